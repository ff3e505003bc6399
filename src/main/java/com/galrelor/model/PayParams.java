/*
 * Carries payment order details as public string fields, which can be filled from FusionPayParams
 * and passed between Android components through a Parcel.
 */
package com.galrelor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrelor.model.sdk.FusionPayParams;

public class PayParams implements Parcelable {

    /**
     * Every field starts as an empty string, so a value that is never set stays empty rather than
     * null, until a Parcel read replaces it.
     */
    public String serverId = "";
    public String orderId = "";
    public String amount = "";
    public String extraInfo = "";
    public String name = "";
    public String subject = "";
    public String isTest = "";
    public String roleName = "";
    public String roleLevel = "";
    public String roleId = "";

    public PayParams() {

    }

    /**
     * 新建PayParams实例
     */
    public PayParams(FusionPayParams params) {
        // The cp bill id becomes orderId, while name has no source here and keeps its empty
        // default.
        this.serverId = params.getServerId();
        this.orderId = params.getCpBillId();
        this.amount = params.getAmount();
        this.extraInfo = params.getExtraInfo();
        this.subject = params.getSubject();
        this.isTest = params.getIsTest();
        this.roleName = params.getRoleName();
        this.roleLevel = params.getRoleLevel();
        this.roleId = params.getRoleId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings are read back by position, so this write order must match
        // createFromParcel exactly; moving name, the third entry, in only one place would shift
        // every later field.
        dest.writeString(serverId);
        dest.writeString(orderId);
        dest.writeString(name);
        dest.writeString(amount);
        dest.writeString(extraInfo);
        dest.writeString(subject);
        dest.writeString(isTest);
        dest.writeString(roleName);
        dest.writeString(roleLevel);
        dest.writeString(roleId);
    }

    public static final Creator<PayParams> CREATOR = new Creator<PayParams>() {
        @Override
        public PayParams createFromParcel(Parcel source) {
            // Starts from the no-arg instance and overwrites each field in the order writeToParcel
            // used; a null that was written reads back as null.
            PayParams params = new PayParams();
            params.serverId = source.readString();
            params.orderId = source.readString();
            params.name = source.readString();
            params.amount = source.readString();
            params.extraInfo = source.readString();
            params.subject = source.readString();
            params.isTest = source.readString();
            params.roleName = source.readString();
            params.roleLevel = source.readString();
            params.roleId = source.readString();
            return params;
        }

        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }
    };
}
