/*
 * Carries the full set of string payment fields between components as a Parcelable: writeToParcel
 * flattens all twenty-three fields as strings, and CREATOR rebuilds an instance by reading them
 * back in the same sequence. Getters and setters give plain access with no validation, so any
 * field may be null. ChannelSdkProxy receives one as the data of a place-order response. It checks
 * the paySelf value against "1" and hands the object to the channel SDK when that check fails.
 */
package com.galrelor.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String, including amount, isTest and the pay flags, so any numeric or yes/no
 * meaning is left to whoever reads them.
 */
public class FusionPayParams implements Parcelable {

    private String appId;
    private String appKey;
    private String agent;
    /**
     * Declared fourth but written and read nineteenth; the parcel sequence follows writeToParcel,
     * not the order of the field declarations.
     */
    private String orderNumber;
    private String serverId;
    private String billNo;
    private String cpBillId;
    private String productName;
    private String productId;
    private String amount;
    private String extraInfo;
    private String subject;
    /**
     * Compared with "1" in ChannelSdkProxy.pay to choose OfficialSdk over the channel SDK for the
     * payment.
     */
    private String paySelf;
    private String uid;
    private String isTest;
    private String roleName;
    private String roleLevel;
    private String roleId;
    private String accessKey;
    private String purl;
    private String orderSign;
    private String googlePay;
    private String myCardPay;

    /**
     * Returns the same static CREATOR instance, giving callers a method form of the field that
     * Android looks up by name.
     */
    public static Creator<FusionPayParams> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors go into the parcel.
        return 0;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCpBillId() {
        return cpBillId;
    }

    public void setCpBillId(String cpBillId) {
        this.cpBillId = cpBillId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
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

    /**
     * Writes each field with writeString in a fixed sequence that createFromParcel must mirror
     * exactly. A new field has to be added at the same position in both places, or every later
     * read picks up the wrong field's value. Null fields are written as null strings and come back
     * as null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(appId);
        parcel.writeString(appKey);
        parcel.writeString(agent);
        parcel.writeString(serverId);
        parcel.writeString(billNo);
        parcel.writeString(cpBillId);
        parcel.writeString(productName);
        parcel.writeString(amount);
        parcel.writeString(extraInfo);
        parcel.writeString(subject);
        parcel.writeString(uid);
        parcel.writeString(isTest);
        parcel.writeString(roleName);
        parcel.writeString(roleLevel);
        parcel.writeString(roleId);
        parcel.writeString(paySelf);
        parcel.writeString(purl);
        parcel.writeString(orderSign);
        parcel.writeString(orderNumber);
        parcel.writeString(accessKey);
        parcel.writeString(productId);
        parcel.writeString(googlePay);
        parcel.writeString(myCardPay);
    }

    /**
     * Public static CREATOR that Android requires to rebuild this type from a parcel.
     */
    public static final Creator<FusionPayParams> CREATOR = new Creator<FusionPayParams>() {

        // Reads the fields by position in the same sequence writeToParcel wrote them, appId first
        // and myCardPay last. It assigns the private fields directly, which compiles because the
        // anonymous Creator is nested inside the class.
        @Override
        public FusionPayParams createFromParcel(Parcel parcel) {
            FusionPayParams payParams = new FusionPayParams();
            payParams.appId = parcel.readString();
            payParams.appKey = parcel.readString();
            payParams.agent = parcel.readString();
            payParams.serverId = parcel.readString();
            payParams.billNo = parcel.readString();
            payParams.cpBillId = parcel.readString();
            payParams.productName = parcel.readString();
            payParams.amount = parcel.readString();
            payParams.extraInfo = parcel.readString();
            payParams.subject = parcel.readString();
            payParams.uid = parcel.readString();
            payParams.isTest = parcel.readString();
            payParams.roleName = parcel.readString();
            payParams.roleLevel = parcel.readString();
            payParams.roleId = parcel.readString();
            payParams.paySelf = parcel.readString();
            payParams.purl = parcel.readString();
            payParams.orderSign = parcel.readString();
            payParams.orderNumber = parcel.readString();
            payParams.accessKey = parcel.readString();
            payParams.productId = parcel.readString();
            payParams.googlePay = parcel.readString();
            payParams.myCardPay = parcel.readString();
            return payParams;
        }

        // Returns an array of the requested size with every entry null, as the Creator contract
        // expects.
        @Override
        public FusionPayParams[] newArray(int size) {
            return new FusionPayParams[size];
        }
    };
}
