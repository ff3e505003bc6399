/*
 * One pay option parsed by Gson from the paychar and payname keys, exposed through getters only.
 */
package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 一种支付方式，paychar 为 "platform"、"smspay" 或渠道标识
 */
public class PayType {
    @SerializedName("paychar")
    private String payChar;
    @SerializedName("payname")
    private String payName;

    public String getPayChar() {
        return payChar;
    }

    public String getPayName() {
        return payName;
    }
}
