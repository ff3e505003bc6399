/*
 * Holds Google Play purchase data for the pay callback; each setter returns the same instance, so
 * all three values can be set in one chained expression.
 */
package com.galrelor.model.request.pay;

/**
 * Google Play 支付回调参数
 */
public class GoogleReqModel {
    private String originalJson;
    private String signature;
    /**
     * Kept as a string, so any numeric form is left to whoever reads it.
     */
    private String amount;

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getAmount() {
        return amount;
    }

    public GoogleReqModel setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
        return this;
    }

    public GoogleReqModel setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public GoogleReqModel setAmount(String amount) {
        this.amount = amount;
        return this;
    }
}
