/*
 * Holds a user record that Gson reads from JSON: id, name, email, mobile number and paid flag,
 * each taken from the key named in its SerializedName.
 */
package com.torbedor.muskanmail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataRegister {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;
    /**
     * Kept as the raw string from the JSON, not converted to a boolean.
     */
    @SerializedName("is_paid")
    @Expose
    private String isPaid;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getIsPaid() {
        return isPaid;
    }
}
