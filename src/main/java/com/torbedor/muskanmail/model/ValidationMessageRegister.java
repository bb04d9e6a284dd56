/*
 * Holds per-field error lists from a JSON reply, one list of messages each for name, email,
 * mobile_no and password. Gson leaves a list null when its key is absent, so a field without
 * errors may read as null.
 */
package com.torbedor.muskanmail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ValidationMessageRegister {

    @SerializedName("name")
    @Expose
    private List<String> name;
    @SerializedName("email")
    @Expose
    private List<String> email;
    /**
     * The JSON key is "mobile_no", mapped to mobileNo here.
     */
    @SerializedName("mobile_no")
    @Expose
    private List<String> mobileNo;
    @SerializedName("password")
    @Expose
    private List<String> password;

    public List<String> getName() {
        return name;
    }

    public List<String> getEmail() {
        return email;
    }

    public List<String> getMobileNo() {
        return mobileNo;
    }

    public List<String> getPassword() {
        return password;
    }
}
