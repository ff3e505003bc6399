/*
 * Stand-in for a channel SDK (the class a game names in the channel_sdk_class_name meta-data),
 * written for this project's tests and example run. Its login hands back the JSON string that
 * fusionLoginVerify sends on, its billing answers unpaid through the callback it is given, its exit
 * lets the channel close the game, and it records every call it gets.
 */
package com.galrelor.stub;

import android.app.Activity;
import android.content.Context;

import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.sdk.FusionPayParams;
import com.galrelor.sdk.base.ChannelSdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInChannelSdk extends ChannelSdk {
    /** every call this SDK got, e.g. "login", "pay 6.00", "onPurchase o1" */
    public static final List<String> CALLS = new CopyOnWriteArrayList<>();

    @Override
    public void init(Context context, SdkInitCallback callback) {
        CALLS.add("init");
        callback.onSuccess();
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        CALLS.add("login");
        callback.onSuccess("{\"uid\":\"7\",\"token\":\"channel-token\"}");
    }

    @Override
    public void pay(Context context, Object info, SdkPayCallback callback) {
        CALLS.add("pay " + ((FusionPayParams) info).getAmount());
        callback.onFailure("channel order " + ((FusionPayParams) info).getBillNo() + " not paid");
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        CALLS.add("exit");
        callback.onSuccess(true);
    }

    @Override
    public void logout(Activity activity) {
        CALLS.add("logout");
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        CALLS.add("uploadRoleInfo " + roleInfo.roleId);
    }

    @Override
    public void onAchieveLevel(String level) {
        CALLS.add("onAchieveLevel " + level);
    }

    @Override
    public void onCompleteRegistration(String registrationMethod) {
        CALLS.add("onCompleteRegistration " + registrationMethod);
    }

    @Override
    public void onCompleteTutorial(String contentId, boolean success) {
        CALLS.add("onCompleteTutorial " + contentId + " " + success);
    }

    @Override
    public void onInitiateCheckout(String contentId, String totalPrice) {
        CALLS.add("onInitiateCheckout " + contentId + " " + totalPrice);
    }

    @Override
    public void onPurchase(String contentId) {
        CALLS.add("onPurchase " + contentId);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        CALLS.add("onRoleUp " + roleName + " " + roleLevel);
    }

    @Override
    public void onUnlockAchievement(String description) {
        CALLS.add("onUnlockAchievement " + description);
    }
}
