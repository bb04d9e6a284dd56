/*
 * Gson-mapped main feed response: a success flag, the list of feed items, and two URL strings,
 * each read and written through plain getters and setters.
 */
package com.torbedor.muskanmail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainFeedData {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<ShowNewsFeed> data = null;
    /**
     * The JSON key is "sharer_url" while the field and its accessors say share_url, so the
     * annotation alone links them.
     */
    @SerializedName("sharer_url")
    @Expose
    private String share_url;

    public String getComment_url() {
        return comment_url;
    }

    public void setComment_url(String comment_url) {
        this.comment_url = comment_url;
    }

    @SerializedName("comment_url")
    @Expose
    private String comment_url;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<ShowNewsFeed> getNewsFeeds() {
        return data;
    }

    public void setData(List<ShowNewsFeed> data) {
        this.data = data;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
