/*
 * Holds a story audio's title and URL as Gson reads them from JSON, and carries them between
 * activities through a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order: title, then url.
 */
package com.torbedor.muskanmail.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One audio of a story. Parcelable, since MoreDetailsActivity reads the list from its intent's extras.
 */
public class AudioFile implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Parcelable requires this static creator; Android uses it to rebuild each AudioFile from the
     * intent extras.
     */
    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them; swapping the two lines would
     * exchange title and URL.
     */
    protected AudioFile(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }
}
