/*
 * Second menu level, read by Gson: type, title, name, url and its own SuperSubcat children.
 */
package com.torbedor.muskanmail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Subcat {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Same JSON key as in Menusdrawer, here holding the third level.
     */
    @SerializedName("subcats")
    @Expose
    private List<SuperSubcat> subcats;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public List<SuperSubcat> getSubcats() {
        return subcats;
    }
}
