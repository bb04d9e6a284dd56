/*
 * Gson-mapped account response holding a success flag, a token string, a DataRegister parsed from
 * the "data" key and a ValidationMessageRegister parsed from the "message" key; Gson fills the
 * fields directly, so the setters are only for code that builds one by hand.
 */
package com.torbedor.muskanmail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserData {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("data")
    @Expose
    private DataRegister dataRegister;
    /**
     * Under "message" the JSON must hold an object matching ValidationMessageRegister, not a plain
     * string; a string there makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("message")
    @Expose
    private ValidationMessageRegister validationMessageRegister;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DataRegister getDataRegister() {
        return dataRegister;
    }

    public void setDataRegister(DataRegister dataRegister) {
        this.dataRegister = dataRegister;
    }

    /**
     * The accessor names differ from the field, but the JSON key is still "message".
     */
    public ValidationMessageRegister getValidation() {
        return validationMessageRegister;
    }

    public void setValidation(ValidationMessageRegister validationMessageRegister) {
        this.validationMessageRegister = validationMessageRegister;
    }


}
