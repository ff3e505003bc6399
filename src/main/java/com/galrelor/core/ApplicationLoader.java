/*
 * Puts a host Application in front of the game's own Application. The host calls each method here
 * from its matching lifecycle method and passes a callback for its own work. attachBaseContext
 * runs that callback, then creates the named class by reflection and attaches it to the same base
 * context. Every later method runs the callback first and then forwards the event to that
 * instance, but only if it was created.
 */
package com.galrelor.core;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.galrelor.log.Logger;

import java.lang.reflect.Method;

/**
 * 创建目标 Application 并把生命周期回调转交给它；没有配置目标时只执行回调
 */
public class ApplicationLoader {

    private final String mTargetClassName;
    private Application mTargetApplication;

    public interface Callback {
        void onExecute();
    }

    /**
     * A null or empty class name means that only the callbacks run and nothing is forwarded.
     */
    public ApplicationLoader(String targetApplicationClassName) {
        mTargetClassName = targetApplicationClassName;
    }

    /**
     * 先执行回调（日志等在此初始化），再反射创建目标 Application 并绑定 base
     */
    public void attachBaseContext(Context base, Callback cb) {
        execute(cb);
        if (TextUtils.isEmpty(mTargetClassName)) {
            return;
        }
        try {
            // The named class needs an accessible no-argument constructor. Any failure, such as a
            // missing class, a wrong type or an error from invoke, is logged, mTargetApplication
            // stays null, and later forwarding is skipped.
            Application application = (Application) Class.forName(mTargetClassName).newInstance();
            // attachBaseContext is protected on ContextWrapper, so it can only be reached through
            // reflection with setAccessible.
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(application, base);
            // The field is set only after attach succeeds, so an instance without a base context
            // never gets lifecycle calls.
            mTargetApplication = application;
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public void onCreate(Callback cb) {
        execute(cb);
        if (mTargetApplication != null) {
            mTargetApplication.onCreate();
        }
    }

    public void onConfigurationChanged(Configuration newConfig, Callback cb) {
        execute(cb);
        if (mTargetApplication != null) {
            mTargetApplication.onConfigurationChanged(newConfig);
        }
    }

    public void onLowMemory(Callback cb) {
        execute(cb);
        if (mTargetApplication != null) {
            mTargetApplication.onLowMemory();
        }
    }

    public void onTerminate(Callback cb) {
        execute(cb);
        if (mTargetApplication != null) {
            mTargetApplication.onTerminate();
        }
    }

    public void onTrimMemory(int level, Callback cb) {
        execute(cb);
        if (mTargetApplication != null) {
            mTargetApplication.onTrimMemory(level);
        }
    }

    /**
     * Returns null when no class was named or creating it failed.
     */
    public Application getTargetApplication() {
        return mTargetApplication;
    }

    private static void execute(Callback cb) {
        if (cb != null) {
            cb.onExecute();
        }
    }
}
