/*
 * Walks through each login screen and dialog once, opening each by the button or link a user would
 * press and checking a view that only that screen has. The first half runs with no saved account,
 * so login opens the domestic method selector. After player01 is registered and overseas params
 * are set, login shows the auto-login dialog instead, and its cancel leads to the account selector
 * and its popup. The ScreensTest helpers find, shown and click address views by resource name.
 */
package com.galrelor;

import static com.galrelor.ScreensTest.click;
import static com.galrelor.ScreensTest.find;
import static com.galrelor.ScreensTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.model.InitParams;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.widget.AutoLoginDialog;
import com.galrelor.widget.CommonProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each login screen and dialog opens through the route the user takes to it. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Test
    public void everyLoginScreenAndDialogOpens() throws Exception {
        // checkActivities(true) makes Robolectric throw when an activity missing from the manifest
        // is started, so every screen launched here must be declared.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Sdk.server();
        Activity game = Sdk.init();
        // A null listener, since this test only looks at the screens and not at what login
        // answers.
        FusionSdk.getInstance().login(game, null);
        View root = Sdk.started(EjLoginActivity.class).getWindow().getDecorView();
        // no saved account: the domestic selector; each route pushes a screen and back pops it
        ((EditText) shown(root, "ej_login_method_phone_et")).setText("13800000000");
        click(root, "ej_login_method_register_btn");
        TextView phoneRegister = (TextView) shown(root, "ej_account_register_phone_register_tv");
        // The phone register text must hold exactly one clickable span.
        assertEquals(1, ((Spanned) phoneRegister.getText()).getSpans(0, phoneRegister.length(), ClickableSpan.class).length);
        click(root, "dialog_title_back_iv");
        // Each pair is the button to press and a view only the opened screen has; back returns to
        // the selector before the next pair.
        String[][] routes = {{"ej_login_method_account_btn", "ej_login_account_forget_password_tv"},
                {"ej_login_method_pwd_login_btn", "ej_phone_login_pwd_password_et"}};
        for (String[] route : routes) {
            click(root, route[0]);
            shown(root, route[1]);
            click(root, "dialog_title_back_iv");
        }
        click(root, "ej_login_method_code_login_btn");
        // The code screen is polled for with find rather than checked once, since it may not be
        // there right after the click.
        Sdk.await(() -> find(root, "ej_phone_verify_code_vcv") != null);
        shown(root, "ej_phone_verify_code_vcv");
        assertNotNull(shown(root, "ej_phone_verify_code_remaining_time_tv").getBackground());
        // Picks the first CommonProgressDialog shown so far; get() fails the test if none was
        // shown.
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CommonProgressDialog).findFirst().get();
        assertNotNull(find(progress.getWindow().getDecorView(), "ej_common_progress_dialog_pb"));
        click(root, "dialog_title_close_iv");

        // a saved account: the auto-login dialog, whose cancel opens the account selector
        Sdk.register(game, "player01", "secret01");
        InitParams params = new InitParams();
        params.appId = Sdk.APP_ID;
        params.appKey = Sdk.APP_KEY;
        params.isOverseas = true;
        // The params go straight to AppConfig.sdkInitParams; it is the overseas flag that makes
        // the popup's add entry open the overseas selector below.
        AppConfig.sdkInitParams(game, params);
        FusionSdk.getInstance().login(game, null);
        // Read right after the call, so the auto-login dialog must already be the latest dialog
        // when login returns.
        Dialog auto = ShadowDialog.getLatestDialog();
        assertTrue(auto instanceof AutoLoginDialog);
        View autoRoot = auto.getWindow().getDecorView();
        assertTrue(((TextView) shown(autoRoot, "ej_logging_tv")).getText().toString().contains("player01"));
        click(autoRoot, "ej_cancel_tv");
        View selector = Sdk.started(EjLoginActivity.class).getWindow().getDecorView();
        assertNotNull(((ImageView) shown(selector, "ej_account_selector_icon_iv")).getDrawable());
        click(selector, "ej_account_selector_account_rl");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // One saved account, player01, gives one row in the popup list.
        assertEquals(1, ((ViewGroup) shown(popup.getContentView(), "ej_account_list_ll")).getChildCount());
        // the popup's add entry replaces the selector by the overseas method selector
        click(popup.getContentView(), "ej_account_list_add_tv");
        shown(selector, "ej_login_method_other_fl");
    }
}
