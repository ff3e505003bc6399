package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.http.WebApi;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.RequestResult;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.InitParams;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.stub.StandInChannelSdk;
import com.galrelor.stub.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** What the tests share: the server stand-in, the host's part of starting activities, waiting. */
final class Sdk {
    static final String APP_ID = "1001";
    static final String APP_KEY = "key-1001";

    private Sdk() {
    }

    private static StandInServer sServer;

    /**
     * The server stand-in that knows this game, started once per test class (the Retrofit client
     * keeps the address it was built with), with the SDK pointed at it.
     */
    static StandInServer server() throws Exception {
        if (sServer == null) {
            sServer = new StandInServer().start();
            sServer.appKeys.put(APP_ID, APP_KEY);
            WebApi.BASE_URL = sServer.baseUrl();
        }
        return sServer;
    }

    /** The game names the channel SDK stand-in in its manifest's meta-data. */
    static void channel() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.galrelor")
                .applicationInfo.metaData.putString(AppConfig.Constance.CHANNEL_SDK_METADATA_NAME, StandInChannelSdk.class.getName());
    }

    /**
     * Does what a game does at start: FusionSdk init with its app id and key from its activity,
     * with the permissions already granted; waits for success and returns the game's activity.
     */
    static Activity init() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("success", init(game, params(APP_KEY)));
        return game;
    }

    static InitParams params(String appKey) {
        InitParams params = new InitParams();
        params.appId = APP_ID;
        params.appKey = appKey;
        return params;
    }

    /** The game's init with the given params: "success", or the failure message. */
    static Object init(Activity game, InitParams params) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConfig.getRequestPermissions());
        Reply reply = new Reply();
        FusionSdk.getInstance().init(game, params, reply);
        started(EjPermissionActivity.class);
        return reply.await();
    }

    /**
     * What the game's callbacks got, in order: "success", "cancel", "exit " and the flag, a
     * login's result, or a failure message.
     */
    static class Reply implements SdkInitCallback, SdkLoginCallback, SdkPayCallback, SdkShareCallback, SdkExitCallback {
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess() {
            got.add("success");
        }

        @Override
        public void onSuccess(Object result) {
            got.add(result);
        }

        @Override
        public void onSuccess(boolean exit) {
            got.add("exit " + exit);
        }

        @Override
        public void onFailure(String msg) {
            got.add(msg);
        }

        @Override
        public void onCancel() {
            got.add("cancel");
        }

        /** The last reply, or null while there is none. */
        Object last() {
            return got.isEmpty() ? null : got.get(got.size() - 1);
        }

        /** Waits for a reply and returns the last one. */
        Object await() {
            Sdk.await(() -> !got.isEmpty());
            return last();
        }
    }

    /** Registers an account as the register screen does, which also logs it in. */
    static void register(Activity activity, String user, String password) {
        Object result = call(l -> CommonApiRequest.getDefault().accountRegister(activity, user, password, l));
        assertTrue(String.valueOf(result), result instanceof RequestResult);
    }

    /** Makes a server call; returns the RequestResult, or "failure: msg" / "error: msg". */
    static Object call(Consumer<HttpRequestListener> request) {
        Object[] outcome = new Object[1];
        request.accept(new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                outcome[0] = result;
            }

            @Override
            public void onFailure(Object error) {
                outcome[0] = "failure: " + error;
            }

            @Override
            public void onError(String error) {
                outcome[0] = "error: " + error;
            }
        });
        await(() -> outcome[0] != null);
        return outcome[0];
    }

    /** Runs the main looper until the condition holds; HTTP answers arrive from other threads. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Does what the system does with the activity the SDK started last: creates and shows it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
