/*
 * Game milestone hooks; in the shown subclasses each is either logged at debug level or forwarded
 * to the chosen SDK.
 */
package com.galrelor.sdk.base;

/**
 * 游戏事件上报
 */
public interface EventLog {
    void onAchieveLevel(String level);

    void onCompleteRegistration(String registrationMethod);

    void onCompleteTutorial(String contentId, boolean success);

    void onInitiateCheckout(String contentId, String totalPrice);

    void onPurchase(String contentId);

    void onRoleUp(String roleName, String roleLevel);

    void onUnlockAchievement(String description);
}
