/*
 * Pay config read by Gson; the list is null rather than empty when the paylist key is missing.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 支付配置：可用的支付方式和官网支付页
 */
public class PayConfig {
    @SerializedName("paylist")
    private List<PayType> payList;
    @SerializedName("platformpayurl")
    private String platformPayUrl;

    public List<PayType> getPayList() {
        return payList;
    }

    public String getPlatformPayUrl() {
        return platformPayUrl;
    }
}
