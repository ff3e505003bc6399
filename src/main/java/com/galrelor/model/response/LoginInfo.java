/*
 * Receives a login response through Gson, mapping JSON keys onto string fields for the account,
 * the tokens and a set of service URLs, with a plain getter and setter for each field. Fields
 * without a SerializedName use the field name itself as the JSON key.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

public class LoginInfo {

    /**
     * Every field is a String and starts null, so a key absent from the response leaves its getter
     * returning null.
     */
    private String accountId;
    /**
     * Each SerializedName gives a JSON key that differs from the field name; for example, the key
     * gonggaourl fills announcementUrl.
     */
    @SerializedName("gonggaourl")
    private String announcementUrl;
    @SerializedName("float_url")
    private String floatUrl;
    @SerializedName("gametoken")
    private String gameToken;
    @SerializedName("gameurl")
    private String gameUrl;
    @SerializedName("libaourl")
    private String giftBagUrl;
    @SerializedName("service")
    private String gsUrl;
    @SerializedName("orderurl")
    private String orderUrl;
    /**
     * Parsing accepts either pwd or password as the key, but serializing writes only pwd, because
     * Gson uses alternate names only when parsing.
     */
    @SerializedName(value = "pwd",alternate = "password")
    private String pwd;
    @SerializedName("upload_url")
    private String portraitUrl;
    @SerializedName("tuijian")
    private String recommendUrl;
    /**
     * The time is kept as the raw string from the response and is not parsed into a number or a
     * date.
     */
    private String time;
    private String uid;
    @SerializedName("uname")
    private String userName;
    @SerializedName("userurl")
    private String userInfoUrl;
    /**
     * valid is also kept as the raw response string, and nothing here interprets it.
     */
    private String valid;

    /**
     * Getters return the stored value unchanged, including null for keys the response did not
     * contain.
     */
    public String getAccountId() {
        return accountId;
    }

    public String getAnnouncementUrl() {
        return announcementUrl;
    }

    public String getFloatUrl() {
        return floatUrl;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGiftBagUrl() {
        return giftBagUrl;
    }

    public String getGsUrl() {
        return gsUrl;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public String getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getValid() {
        return valid;
    }

    /**
     * Setters assign without validation, so an instance can be filled in code as well as by Gson.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAnnouncementUrl(String announcementUrl) {
        this.announcementUrl = announcementUrl;
    }

    public void setFloatUrl(String floatUrl) {
        this.floatUrl = floatUrl;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setGiftBagUrl(String giftBagUrl) {
        this.giftBagUrl = giftBagUrl;
    }

    public void setGsUrl(String gsUrl) {
        this.gsUrl = gsUrl;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserInfoUrl(String userInfoUrl) {
        this.userInfoUrl = userInfoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

}
