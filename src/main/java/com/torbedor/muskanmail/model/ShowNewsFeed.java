/*
 * Holds the first item of a details response as Gson reads it: title, header image, HTML
 * description and three media lists. A list whose key is missing from the JSON stays null, and
 * DetailsActivity treats that like an empty list.
 */
package com.torbedor.muskanmail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A story or a page as DetailsActivity shows it; only a story carries images, audios and videos.
 */
public class ShowNewsFeed {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Holds HTML, which DetailsActivity renders with Html.fromHtml.
     */
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Each of the three list types is Parcelable, so DetailsActivity can pass it on in an intent.
     */
    @SerializedName("images")
    @Expose
    private List<GalleryImage> images;
    @SerializedName("audios")
    @Expose
    private List<AudioFile> audios;
    @SerializedName("videos")
    @Expose
    private List<YoutubeVideo> videos;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public List<GalleryImage> getImages() {
        return images;
    }

    public List<AudioFile> getAudios() {
        return audios;
    }

    public List<YoutubeVideo> getVideos() {
        return videos;
    }
}
