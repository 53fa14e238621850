package com.talrorio.talrorio.module.account.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills token from the JSON key of the same name.
 */
public class TokenInfo {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
