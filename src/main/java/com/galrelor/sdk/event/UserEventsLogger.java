/*
 * Lazily created singleton that forwards every log call, with its arguments unchanged, to the
 * FusionSdk method for the same event. It adds no state, checks or buffering of its own.
 */
package com.galrelor.sdk.event;

import com.galrelor.sdk.FusionSdk;

/**
 * 日志记录器。
 */
public class UserEventsLogger {

    private UserEventsLogger() {
    }

    public static UserEventsLogger getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * INSTANCE is created when the JVM first initializes Holder on the first getInstance call. The
     * JVM runs class initialization once, so only one instance is ever made.
     */
    private static class Holder {
        private static final UserEventsLogger INSTANCE = new UserEventsLogger();
    }

    /**
     * 记录达到等级id事件。
     */
    public void logAchieveLevel(String levelId) {
        FusionSdk.getInstance().onAchieveLevel(levelId);
    }

    /**
     * 记录完成注册事件。
     */
    public void logCompleteRegistration(String registrationId) {
        FusionSdk.getInstance().onCompleteRegistration(registrationId);
    }

    /**
     * 记录完成教程事件。
     */
    public void logCompleteTutorial(String tutorialId, boolean finished) {
        FusionSdk.getInstance().onCompleteTutorial(tutorialId, finished);
    }

    /**
     * 记录发起订单事件。
     */
    public void logInitiateCheckout(String amount, String currency) {
        // amount and currency pass through as strings, with no parsing or validation here.
        FusionSdk.getInstance().onInitiateCheckout(amount, currency);
    }

    /**
     * 记录充值事件。
     */
    public void logPurchase(String orderNo) {
        FusionSdk.getInstance().onPurchase(orderNo);
    }

    /**
     * 记录角色升级事件。
     */
    public void logRoleUp(String roleUuid, String roleName) {
        FusionSdk.getInstance().onRoleUp(roleUuid, roleName);
    }

    /**
     * 记录解锁成就事件。
     */
    public void logUnlockAchievement(String achievementId) {
        FusionSdk.getInstance().onUnlockAchievement(achievementId);
    }
}
