/*
 * Holds one YouTube video id and passes it through a Parcel as a single string.
 */
package com.torbedor.muskanmail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One YouTube video of a story. Parcelable, since MoreDetailsActivity reads the list from its intent's extras.
 */
public class YoutubeVideo implements Parcelable {

    @SerializedName("video_id")
    @Expose
    private String video_id;

    /**
     * Android uses this creator to rebuild each YoutubeVideo from the intent extras.
     */
    public static final Creator<YoutubeVideo> CREATOR = new Creator<YoutubeVideo>() {
        @Override
        public YoutubeVideo createFromParcel(Parcel in) {
            return new YoutubeVideo(in);
        }

        @Override
        public YoutubeVideo[] newArray(int size) {
            return new YoutubeVideo[size];
        }
    };

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    protected YoutubeVideo(Parcel in) {
        video_id = in.readString();
    }

    public String getVideo_id() {
        return video_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(video_id);
    }
}
