/*
 * An Application subclass that creates one static ApplicationLoader from a manifest meta-data
 * class name in attachBaseContext, then forwards every lifecycle callback to it. attachBaseContext
 * hands the loader a Callback that stores the static context, installs MultiDex and registers two
 * Logger adapters, one for the console and one writing to a file. The static path helpers and
 * getAppContext read that stored context, so they return null until that callback has run. The
 * other overrides use sLoader without a null check and rely on the framework calling
 * attachBaseContext first.
 */
package com.galrelor.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.core.ApplicationLoader;
import com.galrelor.log.AndroidLogAdapter;
import com.galrelor.log.FileStrategy;
import com.galrelor.log.Logger;
import com.galrelor.log.PrettyFormatStrategy;
import com.galrelor.utils.MetaUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 代理 Application，将生命周期回调转交给 meta-data 中配置的目标 Application
 */
@SuppressLint("StaticFieldLeak")
public class EJYXApplication extends Application {


    /**
     * Assigned inside the attachBaseContext callback and null before that; getAppCachePath,
     * getAppFilesPath and getAppContext all read it.
     */
    private static Context mContext;
    /**
     * Static, so one loader serves the whole process; the null check in attachBaseContext keeps a
     * later call from replacing it.
     */
    private static ApplicationLoader sLoader;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards with a null callback, as onLowMemory, onTerminate and onTrimMemory also do.
        sLoader.onConfigurationChanged(newConfig, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The callback passed here suppresses the hidden-API warning on Android 9 (API 28) and
        // later; whether and when it runs is decided by the loader.
        sLoader.onCreate(new ApplicationLoader.Callback() {
            @Override
            public void onExecute() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    closeAndroidPDialog();
                }
            }
        });


    }

    /**
     * 反射关闭安卓P以上版本中的对话框隐藏API提示弹窗
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.e(e);
        }
        // Gets the current ActivityThread through its static currentActivityThread() method and
        // sets its mHiddenApiWarningShown field to true, so the framework treats the warning as
        // already shown. Any reflection failure, such as a missing field or denied access, is
        // caught and logged at debug level, so startup continues.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Logger.d("关闭对话框失败");

        }

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (sLoader == null) {
            // The target Application class name comes from the manifest meta-data key
            // REF_APPLICATION_METADATA_NAME.
            sLoader = new ApplicationLoader(MetaUtil.getApplicationMetaValue(this, AppConfig.Constance.REF_APPLICATION_METADATA_NAME));
        }
        sLoader.attachBaseContext(base, new ApplicationLoader.Callback() {
            @Override
            public void onExecute() {

                // This must come before the file adapter below, because getAppCachePath reads
                // mContext. With mContext still null, the path would come back null and the log
                // file path would become "null/log.txt".
                mContext = EJYXApplication.this;
                // Installs MultiDex at this early point, before classes in secondary dex files are
                // needed.
                MultiDex.install(EJYXApplication.this);
                Logger.tag(AppConfig.Constance.LOG_TAG);
                // The console adapter uses the default PrettyFormatStrategy.
                Logger.addAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().build()));
                // The second adapter writes through FileStrategy to log.txt in the cache
                // directory, for example "<externalCacheDir>/log.txt".
                PrettyFormatStrategy fileFormatStrategy = PrettyFormatStrategy.newBuilder().logStrategy(new FileStrategy(getAppCachePath() + File.separator + "log.txt")).build();
                Logger.addAdapter(new AndroidLogAdapter(fileFormatStrategy));
            }
        });


    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        sLoader.onLowMemory(null);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        sLoader.onTerminate(null);
    }

    @Override
    @SuppressLint("NewApi")
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        sLoader.onTrimMemory(level, null);
    }


    /**
     * 获取缓存路径
     * 外部存储已挂载或不可移除时优先使用外部缓存目录，否则使用内部缓存目录
     */
    public static String getAppCachePath() {
        String cachePath = null;
        File file;
        try {
            // The external cache is tried when storage is mounted or is non-removable.
            // getExternalCacheDir can still return null, which leaves cachePath empty and triggers
            // the fallback below.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                file = mContext.getExternalCacheDir();
                if (file != null) {
                    cachePath = file.getAbsolutePath();
                }
            }
            // Falls back to the internal cache dir. Exceptions are swallowed, so the method
            // returns null if mContext is unset.
            if (TextUtils.isEmpty(cachePath)) {
                file = mContext.getCacheDir();
                cachePath = file.getAbsolutePath();
            }
        } catch (Exception ignored) {
        }
        return cachePath;
    }

    /**
     * Follows the same external-then-internal rule as getAppCachePath, but for the files
     * directories, and also returns null on any exception.
     */
    public static String getAppFilesPath() {
        String filesPath = null;
        File file;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                file = mContext.getExternalFilesDir("");
                if (file != null) {
                    filesPath = file.getAbsolutePath();
                }
            }
            if (TextUtils.isEmpty(filesPath)) {
                file = mContext.getFilesDir();
                filesPath = file.getAbsolutePath();
            }
        } catch (Exception ignored) {
        }
        return filesPath;
    }

    public static String getAppCachePath(String folder) {
        // No separator check is made: a null base gives "null/" + folder, and folder is appended
        // as given.
        return EJYXApplication.getAppCachePath() + File.separator + folder;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static Application getRefApplication() {
        // Returns whatever the loader created; this needs attachBaseContext to have run so that
        // sLoader is set.
        return sLoader.getTargetApplication();
    }
}
