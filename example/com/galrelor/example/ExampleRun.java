/*
 * Runs the example game under Robolectric against the server stand-in (mvn -q test -Dtest=ExampleRun):
 * the system's part (starting the activities the SDK asks for) and the player's part (granting the
 * permissions, tapping visitor login, a pay type, push), with the game printing each callback.
 */
package com.galrelor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.GridView;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.activity.EjShareActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.http.WebApi;
import com.galrelor.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    private final StandInServer mServer = new StandInServer();

    @Test
    public void play() throws Exception {
        mServer.start().appKeys.put(GameActivity.APP_ID, GameActivity.APP_KEY);
        WebApi.BASE_URL = mServer.baseUrl();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        game.init();
        EjPermissionActivity permissions = start(EjPermissionActivity.class);
        String[] asked = AppConfig.getRequestPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        permissions.onRequestPermissionsResult(EjPermissionActivity.REQUEST_CODE, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();

        game.login();
        EjLoginActivity login = start(EjLoginActivity.class);
        tap(login, "ej_login_method_visitor_btn");
        settle();

        game.enterGame();
        game.pay();
        settle();
        EjPayActivity pay = start(EjPayActivity.class);
        ((GridView) pay.findViewById(ResIdUtil.getViewId(pay, "ej_pay_mode_gv"))).getChildAt(0).performClick();
        settle();
        System.out.println("player: sees the pay page, pays nothing and closes it");
        tap(pay, "dialog_title_close_iv");

        game.share();
        tap(start(EjShareActivity.class), "ej_share_push_tv");
        game.logout();
        game.exit();
        settle();
        mServer.stop();
    }

    private static void tap(Activity activity, String id) {
        activity.findViewById(ResIdUtil.getViewId(activity, id)).performClick();
    }

    /** Lets the main looper run until the server has had no new request for a while. */
    private void settle() throws InterruptedException {
        for (int seen = -1; seen != mServer.requests.size(); ) {
            seen = mServer.requests.size();
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
        }
    }

    /** What the system does with the activity the SDK started last. */
    private static <T extends Activity> T start(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
