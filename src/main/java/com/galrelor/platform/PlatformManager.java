/*
 * Process-wide registry of platform SDKs and of the one used to log in; both methods synchronize
 * on the single instance.
 */
package com.galrelor.platform;

import com.galrelor.sdk.base.SimplePlatformSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已注册的平台和当前登录的平台。
 */
public class PlatformManager {

    private final List<SimplePlatformSdk> mPlatforms = new ArrayList<>();
    private SimplePlatformSdk mLoginPlatform;

    /**
     * Created on the first getInstance call through lazy class initialization.
     */
    private static class Holder {
        private static final PlatformManager INSTANCE = new PlatformManager();
    }

    private PlatformManager() {
    }

    public static PlatformManager getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void addPlatform(SimplePlatformSdk platform) {
        // Duplicates by equals are skipped, so registering twice keeps one entry.
        if (!mPlatforms.contains(platform)) {
            mPlatforms.add(platform);
        }
    }

    public synchronized void setLoginPlatform(SimplePlatformSdk platform) {
        mLoginPlatform = platform;
    }
}
