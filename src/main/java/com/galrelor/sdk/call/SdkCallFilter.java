/*
 * Single entry point for SDK requests. Each request method wraps its arguments in the matching
 * call filter, passes it through CallFilterBuilder with the current rule, and starts it with
 * filtration(). The rule is read at call time, so setFilterRule affects only requests made after
 * it. Before any rule is set, null is handed to the builder.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.call.rule.FilterRule;

/**
 * 请求Sdk的入口。
 */
public class SdkCallFilter {

    /**
     * Shared by all five request methods; stays null until setFilterRule is called.
     */
    private FilterRule mFilterRule;

    public void init(Context context, BaseSdk sdk, SdkInitCallback callback) {
        CallFilterBuilder.newBuilder(new InitCallFilter(context, sdk, callback))
                .setFilterRule(mFilterRule)
                .build()
                .filtration();
    }

    public void login(Context context, BaseSdk sdk, SdkLoginCallback callback) {
        CallFilterBuilder.newBuilder(new LoginCallFilter(context, sdk, callback))
                .setFilterRule(mFilterRule)
                .build()
                .filtration();
    }

    public void pay(Context context, BaseSdk sdk, Object params, SdkPayCallback callback) {
        CallFilterBuilder.newBuilder(new PayCallFilter(context, sdk, params, callback))
                .setFilterRule(mFilterRule)
                .build()
                .filtration();
    }

    public void share(Context context, BaseSdk sdk, ShareInfo shareInfo, SdkShareCallback callback) {
        CallFilterBuilder.newBuilder(new ShareCallFilter(context, sdk, shareInfo, callback))
                .setFilterRule(mFilterRule)
                .build()
                .filtration();
    }

    public void exit(Context context, BaseSdk sdk, SdkExitCallback callback) {
        CallFilterBuilder.newBuilder(new ExitCallFilter(context, sdk, callback))
                .setFilterRule(mFilterRule)
                .build()
                .filtration();
    }

    /**
     * 设置过滤规则。
     *
     * @param mFilterRule 过滤规则。
     */
    public void setFilterRule(FilterRule mFilterRule) {
        // Each request method reads this field when it builds its filter, so the new rule takes
        // effect from the next request on.
        this.mFilterRule = mFilterRule;
    }
}
