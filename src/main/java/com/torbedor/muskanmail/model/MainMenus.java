/*
 * Wraps a menu response read by Gson: a success flag and the top-level Menusdrawer entries.
 */
package com.torbedor.muskanmail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainMenus {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private List<Menusdrawer> data;

    public Boolean getSuccess() {
        return success;
    }

    public List<Menusdrawer> getData() {
        return data;
    }
}
