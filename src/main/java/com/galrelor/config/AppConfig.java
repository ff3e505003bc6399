/*
 * A process-wide static store for the SDK's configuration and session state, filled in stages:
 * sdkInitParams takes the game's init parameters, initConfig takes the server init response,
 * loginConfig takes the login response, and payConfig takes the pay config. Getters return the
 * stored fields. isDebug and isOverseas instead consult com.galrelor.fusion.BuildConfig through
 * reflection first. loginConfig and logout toggle isLoginSuccess and isSwitching between them.
 */
package com.galrelor.config;

import android.content.Context;

import com.galrelor.common.EJYXApplication;
import com.galrelor.log.Logger;
import com.galrelor.model.InitParams;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.BuildConfigReader;
import com.galrelor.utils.MetaUtil;
import com.galrelor.utils.SdkParamUtil;

public class AppConfig {
    private static String announcementUrl;
    private static String agent;
    private static String appId;
    private static String appKey;
    private static String customerServicePhone;
    private static String customerServiceQq;
    private static String customerServiceUrl;
    private static String drawerForgetPwUrl;
    private static String floatUrl;
    private static String forgetPwUrl;
    private static String giftBagUrl;
    /**
     * Defaults to true until initConfig replaces it from getIsNotAutoLogin().
     */
    private static boolean isAllowAutoLogin = true;
    private static boolean isLoginSuccess;
    private static boolean isOverseas;
    public static boolean isPaying;
    /**
     * These float-menu flags default to true, so they read as shown until initConfig overwrites
     * them.
     */
    private static boolean isShowFloatAnnouncement = true;
    public static boolean isShowFloatAnnouncementNew = true;
    private static boolean isShowFloatCs = true;
    public static boolean isShowFloatCsNew = true;
    private static boolean isShowFloatGiftBag = true;
    public static boolean isShowFloatGiftBagNew = true;
    public static boolean isShowFloatLogoNew = true;

    private static boolean isShowFloatRecommend = true;
    private static boolean isShowFloatUser = true;
    private static boolean isShowFloatWindow;
    private static boolean isSwitchAccountAutoLogin;

    private static boolean isSwitching;
    private static String platformPayUrl;
    private static String portraitUrl;
    private static String recommendUrl;
    /**
     * Starts non-null so getSessionId and getToken never return null before initConfig; initConfig
     * then stores whatever InitInfo returns.
     */
    private static String sessionId = "";
    private static String token = "";
    private static String uid;
    private static String userInfoUrl;
    private static String userName;

    /**
     * Holds the fixed names used elsewhere: asset file, meta-data keys, BuildConfig class names,
     * the log tag and the permission sets.
     */
    public interface Constance {
        String ASSET_CHANNEL_FILE_NAME = "ejyx.properties";
        long CALL_TIMEOUT = 10000L;
        String CHANNEL_SDK_METADATA_NAME = "channel_sdk_class_name";
        String CLASSNAME_CHANNEL_BUILD_CONFIG = "com.galrelor.channel.BuildConfig";
        String CLASSNAME_FUSION_SDK_BUILD_CONFIG = "com.galrelor.fusion.BuildConfig";
        String DEFAULT_AGENT = "csaz";
        String DEFAULT_VERSION = "1.1";
        String LOG_TAG = "EJSDK";
        String REF_APPLICATION_METADATA_NAME = "ref_application_class_name";

        String SDK_VERSION = "2.2";

        /**
         * Both permission sets hold the same entries, so getRequestPermissions returns the same
         * permissions either way.
         */
        String[] REQUEST_PERMISSIONS_INLAND = {"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"};
        String[] REQUEST_PERMISSIONS_OVERSEAS = {"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"};
    }


    public static class Channel {
        /**
         * Set by loginConfig from the login response's account id.
         */
        public static String accountId;
    }


    public static void sdkInitParams(Context context, String appId, String appKey) {
        // Fields other than appId and appKey keep their InitParams defaults.
        InitParams initParams = new InitParams();
        initParams.appId = appId;
        initParams.appKey = appKey;
        sdkInitParams(context, initParams);

    }


    public static void sdkInitParams(Context context, InitParams initParams) {
        appId = initParams.appId;
        appKey = initParams.appKey;
        isSwitchAccountAutoLogin = initParams.isSwitchAccountAutoLogin;
        isOverseas = initParams.isOverseas;
        try {
            // If SdkParamUtil throws, the error is logged and agent keeps its previous value,
            // which is null on the first call.
            agent = SdkParamUtil.getAgent(context);
        } catch (Exception e) {
            Logger.e(e);
        }

    }

    /**
     * 保存初始化返回的配置
     */
    public static void initConfig(InitInfo initInfo) {
        customerServiceQq = initInfo.getQq();
        customerServicePhone = initInfo.getPhone();
        token = initInfo.getToken();
        sessionId = initInfo.getSession();
        forgetPwUrl = initInfo.getForgetPwdUrl();
        drawerForgetPwUrl = initInfo.getDrawerForgetPwdUrl();
        isShowFloatWindow = initInfo.isShowFloatWindow();
        isShowFloatUser = "1".equals(initInfo.getFloatUserInfo());
        isShowFloatCs = "1".equals(initInfo.getFloatGs());
        isShowFloatGiftBag = "1".equals(initInfo.getFloatGiftBag());
        isShowFloatRecommend = "1".equals(initInfo.getFloatRecommend());
        isShowFloatAnnouncement = "1".equals(initInfo.getFloatAnnouncement());
        isShowFloatCsNew = "1".equals(initInfo.getFloatGsNew());
        isShowFloatGiftBagNew = "1".equals(initInfo.getFloatGiftBagNew());
        isShowFloatAnnouncementNew = "1".equals(initInfo.getFloatAnnouncementNew());
        // Auto-login is allowed only when getIsNotAutoLogin() is 0; for example, 1 disables it.
        isAllowAutoLogin = initInfo.getIsNotAutoLogin() == 0;
    }

    public static void loginConfig(LoginInfo loginInfo) {
        // A null response is ignored and the previous login state is kept.
        if (loginInfo == null) {
            return;
        }
        uid = loginInfo.getUid();
        userName = loginInfo.getUserName();
        floatUrl = loginInfo.getFloatUrl();
        userInfoUrl = loginInfo.getUserInfoUrl();
        giftBagUrl = loginInfo.getGiftBagUrl();
        customerServiceUrl = loginInfo.getGsUrl();
        recommendUrl = loginInfo.getRecommendUrl();
        announcementUrl = loginInfo.getAnnouncementUrl();
        portraitUrl = loginInfo.getPortraitUrl();
        Channel.accountId = loginInfo.getAccountId();
        // Marks the login as done and ends any account switch started by logout.
        isLoginSuccess = true;
        isSwitching = false;
    }

    /**
     * Clears only the flags; uid, userName and the URLs keep their last values until the next
     * loginConfig.
     */
    public static void logout() {
        isLoginSuccess = false;
        isSwitching = true;
    }

    public static boolean isDebug() {
        // Reads the DEBUG field reflectively. Anything that is not a Boolean, including a missing
        // class or field, counts as false.
        Object debug = BuildConfigReader.read(Constance.CLASSNAME_FUSION_SDK_BUILD_CONFIG, "DEBUG");
        return debug instanceof Boolean ? (Boolean) debug : false;
    }

    public static String getChannelSdkClassName() {
        // Reads the meta-data through EJYXApplication.getAppContext(), so it needs that context to
        // be set.
        return MetaUtil.getApplicationMetaValue(EJYXApplication.getAppContext(), Constance.CHANNEL_SDK_METADATA_NAME);
    }


    public static boolean isOverseas() {
        // The BuildConfig OVERSEAS_SDK value wins when it is a Boolean; otherwise the value from
        // sdkInitParams is used.
        Object overseas = BuildConfigReader.read(Constance.CLASSNAME_FUSION_SDK_BUILD_CONFIG, "OVERSEAS_SDK");
        return overseas instanceof Boolean ? (Boolean) overseas : isOverseas;
    }


    public static String getAgent() {
        return agent;
    }

    public static String getAnnouncementUrl() {
        return announcementUrl;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getCustomerServicePhone() {
        return customerServicePhone;
    }

    public static String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public static String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public static String getDrawerForgetPwUrl() {
        return drawerForgetPwUrl;
    }

    public static String getFloatUrl() {
        return floatUrl;
    }

    public static String getForgetPwUrl() {
        return forgetPwUrl;
    }

    public static String getGiftBagUrl() {
        return giftBagUrl;
    }

    public static String getPlatformPayUrl() {
        return platformPayUrl;
    }

    public static String getPortraitUrl() {
        return portraitUrl;
    }

    public static String getRecommendUrl() {
        return recommendUrl;
    }

    public static String[] getRequestPermissions() {
        return isOverseas() ? Constance.REQUEST_PERMISSIONS_OVERSEAS : Constance.REQUEST_PERMISSIONS_INLAND;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getToken() {
        return token;
    }

    public static String getUid() {
        return uid;
    }

    public static String getUserInfoUrl() {
        return userInfoUrl;
    }

    public static String getUserName() {
        return userName;
    }

    public static boolean isAutoLogin() {
        return isAllowAutoLogin;
    }

    public static boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    public static boolean isShowFloatAnnouncement() {
        return isShowFloatAnnouncement;
    }

    public static boolean isShowFloatCs() {
        return isShowFloatCs;
    }

    public static boolean isShowFloatGiftBag() {
        return isShowFloatGiftBag;
    }

    public static boolean isShowFloatLogoNew() {
        // Needs the logo flag and at least one of cs or gift bag; for example, true/false/true
        // gives true, and true/false/false gives false.
        return isShowFloatLogoNew && (isShowFloatCsNew || isShowFloatGiftBagNew);
    }

    public static boolean isShowFloatRecommend() {
        return isShowFloatRecommend;
    }

    public static boolean isShowFloatUser() {
        return isShowFloatUser;
    }

    public static boolean isShowFloatWindow() {
        // Both the FusionSdk instance setting and the server's isShowFloatWindow flag must be
        // true.
        return FusionSdk.getInstance().isShowFloatWindow() && isShowFloatWindow;
    }


    public static boolean isSwitchAccountAutoLogin() {
        return isSwitchAccountAutoLogin;
    }

    public static boolean isSwitching() {
        return isSwitching;
    }

    public static void payConfig(PayConfig payConfig) {
        // payConfig must be non-null; only the platform pay URL is kept.
        platformPayUrl = payConfig.getPlatformPayUrl();
    }
}
