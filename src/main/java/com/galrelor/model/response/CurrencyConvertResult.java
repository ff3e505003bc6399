package com.galrelor.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson DTO of a currency conversion, read by the caller: the rate from one currency to another.
 */
public class CurrencyConvertResult {
    @SerializedName("from")
    private String from;
    @SerializedName("to")
    private String to;
    @SerializedName("rate")
    private String rate;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getRate() {
        return rate;
    }
}
