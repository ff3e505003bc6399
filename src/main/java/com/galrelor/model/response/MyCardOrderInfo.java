package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson DTO of a MyCard order: the auth code that the caller hands to mycardPayCallback.
 */
public class MyCardOrderInfo {
    @SerializedName("authcode")
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
