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
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.stub.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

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

    /**
     * Does what a game does at start: FusionSdk init with its app id and key from its activity,
     * with the permissions already granted; waits for success and returns the game's activity.
     */
    static Activity init() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("success", init(game, APP_KEY));
        return game;
    }

    /** The game's init with the given app key: "success", or the failure message. */
    static String init(Activity game, String appKey) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConfig.getRequestPermissions());
        String[] result = new String[1];
        FusionSdk.getInstance().init(game, APP_ID, appKey, new SdkInitCallback() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFailure(String msg) {
                result[0] = msg;
            }
        });
        started(EjPermissionActivity.class);
        await(() -> result[0] != null);
        return result[0];
    }

    /** Registers an account as the register screen does, which also logs it in. */
    static void register(Activity activity, String user, String password) {
        Object[] result = new Object[1];
        CommonApiRequest.getDefault().accountRegister(activity, user, password, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> requestResult) {
                result[0] = requestResult;
            }

            @Override
            public void onFailure(Object error) {
                result[0] = error;
            }

            @Override
            public void onError(String error) {
                result[0] = error;
            }
        });
        await(() -> result[0] != null);
        assertTrue(String.valueOf(result[0]), result[0] instanceof RequestResult);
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
