/*
 * Holds a place-order response as parsed by Gson. Fields marked with @SerializedName are bound to
 * the server's JSON keys, and the others bind by their own field names. Its fields overlap with
 * those of FusionPayParams, but the two are separate types and nothing here copies between them.
 */
package com.galrelor.model.sdk;

import com.google.gson.annotations.SerializedName;

public class PlaceOrderInfo {

    private String uid;
    private String accessKey;
    /**
     * The JSON key orderid fills orderId; without this annotation Gson would look for the key
     * orderId and leave the field null.
     */
    @SerializedName("orderid")
    private String orderId;
    private String orderNumber;
    @SerializedName("payself")
    private String paySelf;
    private String purl;
    @SerializedName("order_sign")
    private String orderSign;
    private String productId;

    /**
     * is_google and is_mycard map onto googlePay and myCardPay, and both stay strings, as they are
     * in FusionPayParams.
     */
    @SerializedName("is_google")
    private String googlePay;
    @SerializedName("is_mycard")
    private String myCardPay;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getPaySelf() {
        return paySelf;
    }

    public void setPaySelf(String paySelf) {
        this.paySelf = paySelf;
    }

    public String getPurl() {
        return purl;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGooglePay() {
        return googlePay;
    }

    public void setGooglePay(String googlePay) {
        this.googlePay = googlePay;
    }

    public String getMyCardPay() {
        return myCardPay;
    }

    public void setMyCardPay(String myCardPay) {
        this.myCardPay = myCardPay;
    }
}
