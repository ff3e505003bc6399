/*
 * Covers the float window shown after login, the three web activities, the page bridge registered
 * as "AndroidWebView", and the update dialog shown at init. game() inits the SDK against the
 * shared StandInServer; login() adds a registered, logged-in user and idles the looper so work
 * posted after the login runs. Helpers read the WebView by resource name, its last loaded URL and
 * its bridge object, and bridge() runs a bridge method on a new thread and joins it, as a page's
 * call would arrive. Tests that change server flags or versions restore them in finally blocks,
 * since the server outlives each test.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.activity.EjWebDrawerActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.stub.StandInServer;
import com.galrelor.utils.JsInterface;
import com.galrelor.widget.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Numbers the registered users "web1", "web2" and so on, so no name is used twice in the
     * class.
     */
    private static int sUsers;

    private static Activity game() throws Exception {
        // The server is started first so WebApi points at it before the SDK init.
        Sdk.server();
        return Sdk.init();
    }

    /** The game inits, a user registers and the game logs in; returns the game once the login has run. */
    private static Activity login() throws Exception {
        Activity game = game();
        Sdk.register(game, "web" + ++sUsers, "secret1");
        Sdk.Reply reply = new Sdk.Reply();
        FusionSdk.getInstance().login(game, reply);
        // Failures arrive as message strings, so a String result means the login failed; the reply
        // itself is the assertion message.
        assertFalse(String.valueOf(reply.await()), reply.last() instanceof String);
        // Lets the work posted after login, such as adding the float window, run.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    private static ViewGroup floatWindow(Activity game) {
        // The float window is found by its tag inside the content view; null when none was added.
        return game.findViewById(android.R.id.content).findViewWithTag("ej_float_window");
    }

    private static Intent next() {
        // Takes the queued intent off the queue, so each start is seen once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static WebView web(Activity page) {
        return page.findViewById(ResIdUtil.getViewId(page, "ej_web_view"));
    }

    private static String url(Activity page) {
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    private static JsInterface js(Activity page) {
        return (JsInterface) shadowOf(web(page)).getJavascriptInterface("AndroidWebView");
    }

    /** Runs a page's call to the bridge on a thread of its own, as the WebView does. */
    private static void bridge(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // Joining makes the call finish before the test goes on.
        thread.join();
    }

    @Test
    public void floatWindowAfterLoginListsThePagesAndOpensThem() throws Exception {
        AppConfig.isShowFloatLogoNew = true; // as when the SDK starts; other tests here open the menu
        Activity game = login();
        ViewGroup floatView = floatWindow(game);
        // Child 0 is the button and child 1 the menu; clicking the button opens the menu and drops
        // the dot layer.
        ImageView button = (ImageView) floatView.getChildAt(0);
        assertTrue(button.getDrawable() instanceof LayerDrawable); // the news dot
        button.performClick();
        assertFalse(button.getDrawable() instanceof LayerDrawable);
        ViewGroup menu = (ViewGroup) floatView.getChildAt(1);
        // Parallel arrays: menu label and the page path it opens, in menu order.
        String[] names = {"User", "Gift bag", "Customer service", "Announcement", "Recommend"};
        String[] pages = {"user", "giftbag", "service", "announcement", "recommend"};
        assertEquals(names.length, menu.getChildCount());
        for (int i = 0; i < names.length; i++) {
            TextView item = (TextView) menu.getChildAt(i);
            assertEquals(names[i], item.getText().toString());
            assertEquals(names[i], i >= 1 && i <= 3, item.getCompoundDrawables()[2] != null); // news not yet seen
            // Each item hides the menu and opens its page; the button click reopens the menu for
            // the next item.
            item.performClick();
            assertEquals(View.GONE, menu.getVisibility());
            button.performClick();
            // Each page is the server's base URL plus "page/" and the item's path, opened in
            // EjWebDrawerActivity.
            assertEquals(Sdk.server().baseUrl() + "page/" + pages[i], url(Sdk.started(EjWebDrawerActivity.class)));
        }
        // After each item was opened once, none of them keeps its badge.
        for (int i = 0; i < names.length; i++) {
            assertNull(((TextView) menu.getChildAt(i)).getCompoundDrawables()[2]);
        }

        // after a logout, neither the open menu nor the button opens the last player's pages
        FusionSdk.getInstance().logout(game);
        // The logout clears the login state asynchronously, hence the wait.
        Sdk.await(() -> !AppConfig.isLoginSuccess());
        menu.getChildAt(0).performClick();
        button.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        // Neither click started any activity.
        assertNull(next());
    }

    @Test
    public void floatWindowLeavesOutWhatInitTurnsOff() throws Exception {
        StandInServer server = Sdk.server();
        // Turning off "float_gs" leaves four items, with no customer service entry.
        server.initFlags.put("float_gs", "0");
        try {
            ViewGroup floatView = floatWindow(login());
            floatView.getChildAt(0).performClick();
            ViewGroup menu = (ViewGroup) floatView.getChildAt(1);
            assertEquals(4, menu.getChildCount());
            for (int i = 0; i < menu.getChildCount(); i++) {
                assertFalse("Customer service".equals(((TextView) menu.getChildAt(i)).getText().toString()));
            }
            // With "isshowfloat" false, a new login adds no float window at all.
            server.initFlags.put("isshowfloat", false);
            assertNull(floatWindow(login()));
        } finally {
            server.initFlags.put("float_gs", "1");
            server.initFlags.put("isshowfloat", true);
        }
    }

    /** The page reports it finished loading a URL that it added to its history, as the host does. */
    private static void visit(WebView web, String url) {
        // The history entry makes canGoBack true, so the page's back handling can be tested.
        shadowOf(web).pushEntryToHistory(url);
        // Calls the activity's own WebViewClient, which is what hides the progress dialog and
        // updates the back icon.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void eachWebPageLoadsItsUrl() throws Exception {
        Activity game = game();
        String base = Sdk.server().baseUrl() + "page/";
        EjWebDialogActivity.startAction(game, base + "a");
        EjWebDialogActivity dialog = Sdk.started(EjWebDialogActivity.class);
        assertEquals(base + "a", url(dialog));
        // The progress dialog shows while the first page loads.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        View back = dialog.findViewById(ResIdUtil.getViewId(dialog, "dialog_title_back_iv"));
        visit(web(dialog), base + "a");
        assertFalse(progress.isShowing());
        // The back icon stays hidden on the first page and appears once there is a page to go back
        // to.
        assertEquals(View.GONE, back.getVisibility());
        visit(web(dialog), base + "b");
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // Back steps the web history instead of closing the dialog.
        assertFalse(web(dialog).canGoBack() || dialog.isFinishing());
        // an HTTPS page runs no plain-HTTP script, and a certificate error is only cancelled
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web(dialog).getSettings().getMixedContentMode());
        String[] answer = {null};
        // A null SslError is passed; only the handler's answer is checked.
        shadowOf(web(dialog)).getWebViewClient().onReceivedSslError(web(dialog), new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        }, null);
        AlertDialog ssl = (AlertDialog) ShadowDialog.getLatestDialog();
        // The SSL dialog offers no positive button, so the only choice is to cancel.
        assertEquals(View.GONE, ssl.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        ssl.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles so the dialog's click handler runs and calls the handler.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", answer[0]);

        // Built directly with the "extra_url" extra, which EjWebActivity reads as its URL.
        Intent page = new Intent(game, EjWebActivity.class).putExtra("extra_url", base + "c");
        assertEquals(base + "c", url(Robolectric.buildActivity(EjWebActivity.class, page).setup().get()));
        EjWebDrawerActivity.startAction(game, base + "d");
        assertEquals(base + "d", url(Sdk.started(EjWebDrawerActivity.class)));
        // An empty URL starts no activity.
        EjWebDrawerActivity.startAction(game, "");
        assertNull(next());
    }

    @Test
    public void drawerIsLockedOpenWalksBackAndClosesOnATapOutside() throws Exception {
        Activity game = game();
        EjWebDrawerActivity.startAction(game, Sdk.server().baseUrl() + "page/a");
        EjWebDrawerActivity drawer = Sdk.started(EjWebDrawerActivity.class);
        // One second of looper time lets the layout and the opening slide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView web = web(drawer);
        DrawerLayout layout = drawer.findViewById(ResIdUtil.getViewId(drawer, "ej_drawer"));
        int width = layout.getWidth();
        // The web panel takes 80 percent of the drawer width in portrait: a 480-pixel drawer gives
        // a 384-pixel panel.
        assertEquals((int) (width * 0.8), web.getLayoutParams().width);
        assertTrue(layout.isDrawerOpen(Gravity.START));
        visit(web, "a");
        visit(web, "b");
        KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history, the back key is consumed and calls goBack exactly once.
        assertTrue(drawer.onKeyDown(KeyEvent.KEYCODE_BACK, backKey));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        long now = SystemClock.uptimeMillis();
        // The tap at width − 5 lies right of the panel: with width 480 it falls at 475, past the
        // panel's edge at 384, so it counts as outside.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width - 5, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, width - 5, 50, 0));
        // Closing (state 4) from open (1): Robolectric's WebView has no size, so the slide cannot end here
        assertEquals(5, (int) ReflectionHelpers.getField(web.getLayoutParams(), "openState"));

        // In landscape the panel width becomes half the display width.
        RuntimeEnvironment.setQualifiers("+land");
        EjWebDrawerActivity.startAction(game, "a");
        Activity wide = Sdk.started(EjWebDrawerActivity.class);
        assertEquals(wide.getResources().getDisplayMetrics().widthPixels / 2, web(wide).getLayoutParams().width);
    }

    @Test
    public void bridgeSavesThePasswordAndSwitchesTheUser() throws Exception {
        Activity game = login();
        EjWebDrawerActivity.startAction(game, AppConfig.getUserInfoUrl());
        EjWebDrawerActivity page = Sdk.started(EjWebDrawerActivity.class);
        JsInterface js = js(page);
        // Saving a password makes the saved account the last login account.
        bridge(() -> js.JavaScriptSavepassword("saved", "pw1", ""));
        assertEquals("saved", AccountManager.getDefault().getLastLoginAccount().getUserName());
        // An outside link is opened through an intent carrying that URL.
        bridge(() -> js.JavascriptGoToout("https://example.org/"));
        assertEquals("https://example.org/", next().getDataString());
        // The password page opens in EjWebDialogActivity at the user info URL.
        bridge(js::JavaScriptToJumppassword);
        assertEquals(AppConfig.getUserInfoUrl(), url(Sdk.started(EjWebDialogActivity.class)));
        bridge(js::JavaScriptToJumpLogin);
        Sdk.started(EjLoginActivity.class);
        // Switching user finishes the page, logs out and then opens the login screen.
        bridge(js::JavascriptSwitchUser);
        assertTrue(page.isFinishing());
        Sdk.await(() -> !AppConfig.isLoginSuccess()); // on the main thread, after the bridge call
        Sdk.started(EjLoginActivity.class);
        StandInServer server = Sdk.server();
        // The logout request reaches the server asynchronously, so its arrival is polled.
        Sdk.await(() -> server.requests.stream().anyMatch(r -> r.startsWith("Api/Member/Loginout")));
    }

    @Test
    public void portraitUploadSendsThePickedImageAndReloadsThePage() throws Exception {
        Activity game = login();
        // the player switches account: a logout, then a login with the saved account on the same session
        FusionSdk.getInstance().logout(game);
        StandInServer server = Sdk.server();
        // The logout must have reached the server before logging in again.
        Sdk.await(() -> server.requests.stream().anyMatch(r -> r.startsWith("Api/Member/Loginout")));
        Sdk.Reply again = new Sdk.Reply();
        FusionSdk.getInstance().login(game, again);
        EjLoginActivity screen = Sdk.started(EjLoginActivity.class);
        // The account selector's login button logs in with the saved account.
        screen.findViewById(ResIdUtil.getViewId(screen, "ej_account_selector_login_btn")).performClick();
        assertFalse(String.valueOf(again.await()), again.last() instanceof String);

        EjWebDrawerActivity.startAction(game, AppConfig.getUserInfoUrl());
        EjWebDrawerActivity page = Sdk.started(EjWebDrawerActivity.class);
        // The bridge opens an image picker for a result.
        bridge(js(page)::JavascriptUploadPortrait);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A result with no data must not upload anything; only the later pick does, so the count
        // below is exactly one.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, null);
        Uri image = Uri.parse("content://media/external/images/1");
        // The picked image is 1234 bytes read through the content resolver.
        shadowOf(page.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[1234]));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // The page reloads once the upload has answered.
        Sdk.await(() -> shadowOf(web(page)).getReloadInvocations() == 1);
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("Api/Game/avatarUpload")).count());
        // The upload request carries avatar=1234, matching the 1234 bytes registered for the
        // picked image.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("Api/Game/avatarUpload") && r.contains("avatar=1234")));
    }

    @Test
    public void updateOfferedForANewerVersionOnlyAndItsButtonOpensTheDownload() throws Exception {
        StandInServer server = Sdk.server();
        // The installed version equals the latest, so no update may be offered.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.galrelor").versionName = "3.0";
        server.latestVersion = "3.0";
        try {
            game();
            long end = System.currentTimeMillis() + 1000;
            // Pumps the looper for a second so a version check would have had time to show its
            // dialog.
            Sdk.await(() -> System.currentTimeMillis() > end);
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CommonDialog));

            // A newer latest version makes the next init show the update dialog.
            server.latestVersion = "9.9";
            Activity game = game();
            Sdk.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
            CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
            TextView msg = dialog.findViewById(ResIdUtil.getViewId(game, "ej_common_dialog_msg_tv"));
            assertEquals("Version 9.9 is out", msg.getText().toString());
            dialog.findViewById(ResIdUtil.getViewId(game, "ej_common_dialog_single_tv")).performClick();
            // Its single button opens the download URL for that version and dismisses the dialog.
            Intent download = next();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(server.baseUrl() + "download/9.9", download.getDataString());
            assertFalse(dialog.isShowing());
        } finally {
            // Reset even when an assertion fails, so later tests in the class get no update dialog
            // for 9.9.
            server.latestVersion = "";
        }
    }
}
