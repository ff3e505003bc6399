/*
 * Init response filled by Gson through reflection; it has only getters, so every value comes from
 * the parsed JSON, and keys missing there leave null, false or zero.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 初始化返回的配置
 */
public class InitInfo {
    /**
     * Fields without SerializedName, such as this one, phone and token, map to JSON keys of the
     * same name.
     */
    private String qq;
    private String phone;
    private String token;
    /**
     * Annotated fields take the lowercase key named in the annotation instead of the field name,
     * for example sessid for session.
     */
    @SerializedName("sessid")
    private String session;
    @SerializedName("forgetpwdurl")
    private String forgetPwdUrl;
    @SerializedName("drawerforgetpwdurl")
    private String drawerForgetPwdUrl;
    /**
     * Read as a JSON boolean; a missing key leaves it false.
     */
    @SerializedName("isshowfloat")
    private boolean showFloatWindow;
    @SerializedName("float_userinfo")
    private String floatUserInfo;
    @SerializedName("float_gs")
    private String floatGs;
    @SerializedName("float_libao")
    private String floatGiftBag;
    @SerializedName("float_tuijian")
    private String floatRecommend;
    @SerializedName("float_gonggao")
    private String floatAnnouncement;
    @SerializedName("float_gs_new")
    private String floatGsNew;
    @SerializedName("float_libao_new")
    private String floatGiftBagNew;
    @SerializedName("float_gonggao_new")
    private String floatAnnouncementNew;
    /**
     * Kept as an int, so callers compare numbers; when the key is absent it stays 0.
     */
    @SerializedName("isnotautologin")
    private int isNotAutoLogin;
    @SerializedName("changesdk")
    private String changeSdk;

    public String getQq() {
        return qq;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getSession() {
        return session;
    }

    public String getForgetPwdUrl() {
        return forgetPwdUrl;
    }

    public String getDrawerForgetPwdUrl() {
        return drawerForgetPwdUrl;
    }

    public boolean isShowFloatWindow() {
        return showFloatWindow;
    }

    public String getFloatUserInfo() {
        return floatUserInfo;
    }

    public String getFloatGs() {
        return floatGs;
    }

    public String getFloatGiftBag() {
        return floatGiftBag;
    }

    public String getFloatRecommend() {
        return floatRecommend;
    }

    public String getFloatAnnouncement() {
        return floatAnnouncement;
    }

    public String getFloatGsNew() {
        return floatGsNew;
    }

    public String getFloatGiftBagNew() {
        return floatGiftBagNew;
    }

    public String getFloatAnnouncementNew() {
        return floatAnnouncementNew;
    }

    public int getIsNotAutoLogin() {
        return isNotAutoLogin;
    }

    public String getChangeSdk() {
        return changeSdk;
    }
}
