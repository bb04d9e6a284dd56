/*
 * Wraps one feed response read by Gson: a success flag, the FeedData rows and a share link.
 */
package com.torbedor.muskanmail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedDetails {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<FeedData> data;
    /**
     * The JSON key is "sharer_url"; only the Java field is called share_url.
     */
    @SerializedName("sharer_url")
    @Expose
    private String share_url;

    public Boolean getSuccess() {
        return success;
    }

    public List<FeedData> getData() {
        return data;
    }

    public String getShare_url() {
        return share_url;
    }
}
