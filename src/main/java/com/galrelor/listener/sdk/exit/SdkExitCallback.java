package com.galrelor.listener.sdk.exit;

public interface SdkExitCallback {
    /**
     * @param exit true 时由 SDK 负责退出游戏
     */
    void onSuccess(boolean exit);
}
