/*
 * Holds the Samsung purchase id; the setter returns this so it can be chained.
 */
package com.galrelor.model.request.pay;

/**
 * 三星支付回调参数
 */
public class SamsungReqModel {
    private String purchaseId;

    public String getPurchaseId() {
        return purchaseId;
    }

    public SamsungReqModel setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
        return this;
    }
}
