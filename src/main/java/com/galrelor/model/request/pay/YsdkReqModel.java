/*
 * Holds one string for the payment notice; the setter returns this for chaining.
 */
package com.galrelor.model.request.pay;

/**
 * 腾讯支付通知参数
 */
public class YsdkReqModel {
    private String verInfo;

    public String getVerInfo() {
        return verInfo;
    }

    public YsdkReqModel setVerInfo(String verInfo) {
        this.verInfo = verInfo;
        return this;
    }
}
