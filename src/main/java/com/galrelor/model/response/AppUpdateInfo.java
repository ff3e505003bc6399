/*
 * Update check response read by Gson; the flag is a string, so it must be compared with string
 * equality.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 检查更新的结果，isupdate 为 "1" 时有新版本
 */
public class AppUpdateInfo {
    @SerializedName("isupdate")
    private String isUpdate;
    private String url;
    private String msg;

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getMsg() {
        return msg;
    }
}
