/*
 * Holds one top-level menu entry from JSON, with id, type, url, name and its Subcat children.
 * Through Subcat and SuperSubcat, menus nest up to three levels. Unlike the other models, it also
 * has setters, so entries can be built or changed in code.
 */
package com.torbedor.muskanmail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Menusdrawer {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The JSON key "subcats" appears at this level and in Subcat, each time holding the next level
     * down.
     */
    @SerializedName("subcats")
    @Expose
    private List<Subcat> subcats;

    public void setId(Integer id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Subcat> getSubcats() {
        return subcats;
    }

    public void setSubcats(List<Subcat> subcats) {
        this.subcats = subcats;
    }
}
