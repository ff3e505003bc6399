/*
 * Drives the game-facing FusionSdk calls (share, exit, role upload, logout, login and account
 * switch) under Robolectric. It checks both what the opened screens show and what reaches the
 * game's listener or the server. Each test builds its game activity through game(), which also
 * replaces mServer, and passes mReply as the listener. mReply.got keeps the answers in order, so
 * tests often compare its string form. Server effects are checked with sent(), usually handed to
 * Sdk.await as a condition rather than checked only once.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjShareActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.event.UserEventsLogger;
import com.galrelor.stub.StandInServer;
import com.galrelor.utils.JsInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    /**
     * Static, so the count runs on across the tests in one run and each registration gets a new
     * name, gamer1 and then gamer2, instead of a name already saved by an earlier test.
     */
    private static int sUsers;

    /**
     * The one listener passed to every SDK call in a test; got records each answer in order, so
     * two cancels in one test read as "[cancel, cancel]".
     */
    private final Sdk.Reply mReply = new Sdk.Reply();
    /**
     * Replaced by every game() call; sent() reads its request log.
     */
    private StandInServer mServer;

    /** The game inits; with a user, one registers (and so logs in) and its name is returned. */
    private Activity game(String[] user) throws Exception {
        // The server is obtained before Sdk.init() so that the init requests are among the
        // requests it logs.
        mServer = Sdk.server();
        Activity game = Sdk.init();
        if (user != null) {
            // The pre-increment makes the first name gamer1; the name is written into the caller's
            // one-slot array so a test can later compare it with the account the login screen
            // shows.
            user[0] = "gamer" + ++sUsers;
            Sdk.register(game, user[0], "secret1");
        }
        return game;
    }

    /**
     * Starts the share with mReply as listener and returns the share activity that the call
     * launched, so the test can read and click its views.
     */
    private EjShareActivity share(Activity game, ShareInfo info) {
        FusionSdk.getInstance().share(game, info, mReply);
        return Sdk.started(EjShareActivity.class);
    }

    /**
     * Looks up a view by its resource name, resolved through ResIdUtil, in the given activity.
     */
    private static View view(Activity activity, String name) {
        return activity.findViewById(ResIdUtil.getViewId(activity, name));
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable; any other drawable fails the cast and so fails
     * the test.
     */
    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Whether the server got a request on the path with every field given as "name=value". */
    private boolean sent(String path, String... fields) {
        return mServer.requests.stream().anyMatch(r -> r.startsWith(path + " ")
                && java.util.Arrays.stream(fields).allMatch(f -> r.contains(f)));
    }

    @Test
    public void shareMessageShowsItsTextAndImageAndPushReportsSuccess() throws Exception {
        ShareMessage message = new ShareMessage();
        message.text = "Join me";
        // With a bitmap attached, the image view is shown; assertSame below requires the very same
        // Bitmap object to be displayed.
        message.image = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        EjShareActivity screen = share(game(null), message);
        assertEquals("Join me", ((TextView) view(screen, "ej_share_msg_content_tv")).getText().toString());
        ImageView image = (ImageView) view(screen, "ej_share_msg_content_iv");
        assertEquals(View.VISIBLE, image.getVisibility());
        assertSame(message.image, bitmap(image));

        // Push answers success as the only entry in mReply.got and closes the screen.
        view(screen, "ej_share_push_tv").performClick();
        assertEquals("[success]", mReply.got.toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareImageShowsItsBitmap() throws Exception {
        ShareImage shot = new ShareImage();
        shot.image = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
        EjShareActivity screen = share(game(null), shot);
        assertSame(shot.image, bitmap((ImageView) view(screen, "ej_share_content_iv")));
        view(screen, "ej_share_push_tv").performClick();
        assertEquals("[success]", mReply.got.toString());
    }

    @Test
    public void exitAnswersThatTheGameExitsItself() throws Exception {
        FusionSdk.getInstance().exit(game(null), mReply);
        assertEquals("[exit false]", mReply.got.toString());
    }

    @Test
    public void roleInfoIsLoggedAndSentToTheServer() throws Exception {
        // A registered user is needed because the role request must carry the uid that AppConfig
        // holds after login.
        Activity game = game(new String[1]);
        RoleInfo role = new RoleInfo();
        role.zoneId = "z1";
        role.zoneName = "North";
        role.roleId = "r1";
        role.roleName = "Hero";
        role.roleLevel = "12";
        FusionSdk.getInstance().uploadRoleInfo(game, role);
        // Passes as long as any log message contains the role's toString() form.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(role.toString())));
        UserEventsLogger.getInstance().logRoleUp("Hero", "12"); // the official path logs game events too
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("onRoleUp roleName=Hero roleLevel=12")));
        // Each RoleInfo field goes out under the server's own name: zoneId as serverid, zoneName
        // as servername, roleId as roleid, roleName as rolename and roleLevel as rolelevel.
        Sdk.await(() -> sent("Api/Rolemember/Roleinfo", "serverid=z1", "servername=North", "roleid=r1",
                "rolename=Hero", "rolelevel=12", "uid=" + AppConfig.getUid()));
    }

    @Test
    public void logoutEndsTheSessionAndTheNextLoginGoesThroughTheLoginScreen() throws Exception {
        String[] user = new String[1];
        Activity game = game(user);
        FusionSdk.getInstance().logout(game);
        assertFalse(AppConfig.isLoginSuccess());
        // The session id is read inside the condition, after logout, so the check holds only if
        // AppConfig still has the id that the logout request sent.
        Sdk.await(() -> sent("Api/Member/Loginout", "sessid=" + AppConfig.getSessionId()));

        // With the session ended, login opens the account selector instead of answering at once;
        // the selector shows the account that was just registered.
        FusionSdk.getInstance().login(game, mReply);
        EjLoginActivity screen = Sdk.started(EjLoginActivity.class);
        assertEquals(user[0], ((TextView) view(screen, "ej_account_selector_account_tv")).getText().toString());
        view(screen, "ej_account_selector_login_btn").performClick();
        // A RequestResult answer marks a successful login, whereas refusals in these tests answer
        // with strings such as "cancel".
        assertTrue(mReply.await() instanceof RequestResult);
        assertTrue(AppConfig.isLoginSuccess());
    }

    @Test
    public void switchUserFromAPageLogsOutAndLogsInAgainForTheGame() throws Exception {
        Activity game = game(new String[1]);
        FusionSdk.getInstance().login(game, mReply); // the saved account logs in after the countdown
        // Waits for the first login answer, which becomes got.get(0), so the switch below starts
        // from a logged-in state.
        Sdk.await(() -> !mReply.got.isEmpty());

        // The page's bridge object is fetched from the Robolectric WebView shadow under the name
        // AndroidWebView, and its switch method is called directly, as page script would call it.
        EjWebDialogActivity.startAction(game, AppConfig.getUserInfoUrl());
        EjWebDialogActivity page = Sdk.started(EjWebDialogActivity.class);
        ((JsInterface) shadowOf((WebView) view(page, "ej_web_view")).getJavascriptInterface("AndroidWebView"))
                .JavascriptSwitchUser();
        assertTrue(page.isFinishing());
        assertFalse(AppConfig.isLoginSuccess());
        EjLoginActivity screen = Sdk.started(EjLoginActivity.class); // no auto login after a switch by default
        view(screen, "ej_account_selector_login_btn").performClick();
        // The switch reuses mReply, so the second login's answer is the second entry.
        Sdk.await(() -> mReply.got.size() == 2);
        assertTrue(mReply.got.get(1) instanceof RequestResult);
    }

    @Test
    public void badSharePayloadReportsFailure() throws Exception {
        // An anonymous ShareInfo subclass is a type the share screen does not handle; its class
        // name, GameCallsTest$ plus a number, appears in the error, so only the prefix is
        // compared.
        EjShareActivity screen = share(game(null), new ShareInfo() {
        });
        assertTrue(mReply.got.toString(), ((String) mReply.got.get(0)).startsWith("param err: shareInfo is com.galrelor.GameCallsTest$"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backKeyAndBackIconReportCancelAndEndTheShare() throws Exception {
        Activity game = game(null);
        ShareMessage message = new ShareMessage();
        message.text = "Join me";
        EjShareActivity first = share(game, message);
        // A message without an image leaves the image view GONE.
        assertEquals(View.GONE, view(first, "ej_share_msg_content_iv").getVisibility());
        // The back key and the back icon each answer cancel; both shares use mReply, hence the two
        // entries below.
        first.onBackPressed();
        EjShareActivity second = share(game, message);
        view(second, "ej_share_back_iv").performClick();
        assertEquals("[cancel, cancel]", mReply.got.toString());
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}
