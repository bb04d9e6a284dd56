/*
 * Holds the URL of one story image and passes it through a Parcel as a single string.
 */
package com.torbedor.muskanmail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image of a story. Parcelable, since MoreDetailsActivity reads the list from its intent's extras.
 */
public class GalleryImage implements Parcelable {

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Android uses this creator to rebuild each GalleryImage from the intent extras.
     */
    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    protected GalleryImage(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
