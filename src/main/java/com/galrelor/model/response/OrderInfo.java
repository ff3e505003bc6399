/*
 * Order response from Gson; the pay page address comes from the payurl key.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 下单结果，携带支付页地址
 */
public class OrderInfo {
    @SerializedName("payurl")
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
