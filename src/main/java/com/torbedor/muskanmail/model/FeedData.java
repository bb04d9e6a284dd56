package com.torbedor.muskanmail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of a feed: a story (title, image, url) or a member or organisation (name, image,
 * description, member_stories_url). A story has no "name", which is how ListAdapter tells them apart.
 */
public class FeedData {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("member_stories_url")
    @Expose
    private String member_stories_url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getMember_stories_url() {
        return member_stories_url;
    }
}
