/*
 * Covers the game's login call end to end. That includes the countdown dialog for a saved account;
 * the manual screens for saved account, account, register, phone code and phone password; and what
 * each leaves in AccountManager and AppConfig. One server is shared by the whole class and reset
 * in startGame, whose valid and isnotautologin values decide whether real-name certification
 * follows a register and whether init allows auto login. Tests act through helpers that find views
 * by resource name and drain the main looper after each click, then read the outcome from reply,
 * the latest toast or the last saved account.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.activity.EjWebDrawerActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.http.WebApi;
import com.galrelor.model.InitParams;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.stub.StandInServer;
import com.galrelor.widget.AutoLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The game's login call, then the login screens driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Created only while still null, so later tests reuse the same server; the tests use distinct
     * user names, such as auto_user1 and auto_user2, on it.
     */
    private static StandInServer server;
    private Activity game;
    /**
     * Replaced by every login() call, so reply.last() and success() only see the answers of the
     * latest login.
     */
    private Sdk.Reply reply;

    @Before
    public void startGame() throws Exception {
        if (server == null) {
            server = Sdk.server(); // the SDK keeps the first server address it is given
        }
        // These are the defaults each test starts from. The register test sets valid to "1", and
        // the auto-login test sets isnotautologin to 1 and reruns init.
        server.valid = "0";
        server.initFlags.put("isnotautologin", 0);
        game = Sdk.init(); // also reloads the saved accounts: none on a fresh device
    }

    /** The game's login call; returns the login screen when one opens. */
    private EjLoginActivity login(boolean screen) {
        // A new Reply per call keeps an earlier login's cancel in the same test out of the later
        // assertions.
        reply = new Sdk.Reply();
        FusionSdk.getInstance().login(game, reply);
        // Pass false when no login activity is expected, such as when the countdown dialog shows
        // instead.
        return screen ? Sdk.started(EjLoginActivity.class) : null;
    }

    private LoginInfo success() {
        // The failure message is the actual answer, such as "cancel", when it is not a
        // RequestResult.
        Object result = reply.await();
        assertTrue(String.valueOf(result), result instanceof RequestResult);
        return (LoginInfo) ((RequestResult<?>) result).getData();
    }

    private static View view(View root, String id) {
        // Ids are resolved against the root's own context, so this works for dialog and popup
        // views as well as activity views.
        return root.findViewById(ResIdUtil.getViewId(root.getContext(), id));
    }

    private static View view(Activity a, String id) {
        // Searches the whole window, starting from the decor view.
        return view(a.getWindow().getDecorView(), id);
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static void type(Activity a, String id, String text) {
        ((TextView) view(a, id)).setText(text);
    }

    private static void click(View v) {
        // performClick returns false when the view has no click listener, so an unhandled click
        // fails here; idling the main looper then runs what the click posted.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, String id) {
        click(view(a, id));
    }

    /** Does what the user does and returns the message the user is then shown. */
    private static String toast(Runnable action) {
        // The count taken before the action lets the wait tell a new toast from one an earlier
        // step showed.
        int shown = ShadowToast.shownToastCount();
        action.run();
        Sdk.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static View popup() {
        // Only the most recent popup is returned, so call this right after the click that opens
        // one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static Account saved() {
        return AccountManager.getDefault().getLastLoginAccount();
    }

    private static Intent next() {
        // Robolectric removes the intent it returns, so each call gives the next activity start
        // not yet checked, or null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void autoLoginCountsDownAndLogsInTheLastAccount() {
        // Registering also saves the account, so the login below finds it and shows the countdown
        // dialog instead of a screen.
        Sdk.register(game, "auto_user1", "secret1");
        login(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AutoLoginDialog);
        assertEquals("Logging in as auto_user1", ((TextView) view(dialog.getWindow().getDecorView(), "ej_logging_tv")).getText().toString());
        assertEquals("auto_user1", success().getUserName());
        // The last logged request must be the login, carrying the saved password.
        String request = server.requests.get(server.requests.size() - 1);
        assertTrue(request, request.startsWith("Api/Common/Login") && request.contains("password=secret1"));
        assertNull(next()); // no login screen
    }

    @Test
    public void autoLoginCancelOpensTheAccountSelectorAndCloseReportsCancel() {
        Sdk.register(game, "auto_user2", "secret2");
        login(false);
        // Cancel on the dialog opens the selector showing the saved account.
        click(view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ej_cancel_tv"));
        EjLoginActivity screen = Sdk.started(EjLoginActivity.class);
        assertEquals("auto_user2", text(screen, "ej_account_selector_account_tv"));
        assertEquals("Last login just now", text(screen, "ej_account_selector_last_time_tv"));
        click(screen, "ej_account_selector_account_rl");
        // Add account in the popup switches to the method selector, whose visitor button is then
        // shown.
        click(view(popup(), "ej_account_list_add_tv"));
        assertTrue(view(screen, "ej_login_method_visitor_btn").isShown());
        click(screen, "dialog_title_close_iv");
        // Closing answers cancel to the game and finishes the screen.
        assertEquals("cancel", reply.last());
        assertTrue(screen.isFinishing());

        // after a logout (switch account) the manual screen opens without the countdown
        FusionSdk.getInstance().logout(game);
        // login(true) returns the screen at once; its close answers the new reply with cancel.
        click(login(true), "dialog_title_close_iv");
        assertEquals("cancel", reply.last());
    }

    @Test
    public void autoLoginNotAllowedByInitOpensTheScreenWithTheSavedAccount() {
        Sdk.register(game, "auto_user3", "secret3");
        server.initFlags.put("isnotautologin", 1);
        // The flag only counts once init reads it again, so init is rerun and game becomes the new
        // activity.
        game = Sdk.init();
        EjLoginActivity screen = login(true);
        assertEquals("auto_user3", text(screen, "ej_account_selector_account_tv"));
        click(screen, "dialog_title_close_iv");
    }

    @Test
    public void savedAccountLoginWithTheAccountChosenInThePopup() {
        Sdk.register(game, "first_user", "secret1");
        Sdk.register(game, "second_user", "secret2");
        // second_user, registered last, is the last-login account; the logout makes login open the
        // selector instead of the countdown.
        FusionSdk.getInstance().logout(game);
        EjLoginActivity screen = login(true);
        assertEquals("second_user", text(screen, "ej_account_selector_account_tv"));
        // The icon is compared by the drawable resource it was made from, ej_ic_account_login.
        assertEquals(ResIdUtil.getDrawableId(screen, "ej_ic_account_login"),
                shadowOf(((ImageView) view(screen, "ej_account_selector_icon_iv")).getDrawable()).getCreatedFromResId());
        click(screen, "ej_account_selector_account_rl");
        ViewGroup list = (ViewGroup) view(popup(), "ej_account_list_ll");
        // Both saved accounts are listed with the latest first, so row 1 is first_user.
        assertEquals(2, list.getChildCount());
        click(list.getChildAt(1));
        assertEquals("first_user", text(screen, "ej_account_selector_account_tv"));
        click(screen, "ej_account_selector_login_btn");
        assertEquals("first_user", success().getUserName());
        assertTrue(screen.isFinishing());
        // The account that just logged in becomes the last-login account.
        assertEquals("first_user", saved().getUserName());
    }

    @Test
    public void refusedSavedPasswordOpensAccountLoginPrefilled() {
        Sdk.register(game, "moved_user", "secret1");
        // Changing the server's password after registering makes the saved secret1 be refused.
        server.accounts.put("moved_user", "changed1");
        FusionSdk.getInstance().logout(game);
        EjLoginActivity screen = login(true);
        assertEquals("Wrong password", toast(() -> click(screen, "ej_account_selector_login_btn")));
        // After the refusal, account login opens with the name filled in and only the password
        // left to type.
        assertEquals("moved_user", text(screen, "ej_login_account_et"));
        type(screen, "ej_login_account_password_et", "changed1");
        click(screen, "ej_login_account_login_btn");
        assertEquals("moved_user", success().getUserName());
        // The saved account takes the password that succeeded.
        assertEquals("changed1", saved().getPassword());
    }

    @Test
    public void visitorQuickLoginSavesTheAccountAndShowsTheFloatWindow() {
        EjLoginActivity screen = login(true);
        click(screen, "ej_login_method_visitor_btn");
        LoginInfo info = success();
        assertTrue(info.getUserName().startsWith("visitor"));
        assertEquals(info.getUserName(), saved().getUserName());
        // The visitor account is saved with the VISITOR type and becomes the last-login account.
        assertEquals(Account.UserType.VISITOR, saved().getUserType());
        assertTrue(AppConfig.isLoginSuccess());
        assertEquals(info.getUid(), AppConfig.getUid());
        assertTrue(screen.isFinishing());
        // The looper is idled once more before the float window is looked up by its tag in the
        // game's content view.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.findViewById(android.R.id.content).findViewWithTag("ej_float_window") != null);
    }

    @Test
    public void accountLogin() {
        server.accounts.put("acct_user", "secret1");
        EjLoginActivity screen = login(true);
        click(screen, "ej_login_method_account_btn");
        type(screen, "ej_login_account_et", "acct_user");
        type(screen, "ej_login_account_password_et", "secret1");
        click(screen, "ej_login_account_login_btn");
        assertEquals("acct_user", success().getUserName());
        assertEquals(Account.UserType.ACCOUNT, saved().getUserType());
        assertEquals("secret1", saved().getPassword());
        // A login stamps the saved account with a positive last-login time.
        assertTrue(saved().getLastLoginTime() > 0);
        assertEquals("acct_user", AppConfig.getUserName());
    }

    @Test
    public void accountLoginRefusesEmptyFieldsAndAWrongPassword() {
        server.accounts.put("acct_user2", "secret1");
        EjLoginActivity screen = login(true);
        click(screen, "ej_login_method_account_btn");
        // The back arrow shows on the account screen, and it is GONE again once the method
        // selector is reached.
        assertEquals(View.VISIBLE, view(screen, "dialog_title_back_iv").getVisibility());
        assertEquals("Account cannot be empty", toast(() -> click(screen, "ej_login_account_login_btn")));
        type(screen, "ej_login_account_et", "acct_user2");
        // A password of only spaces is refused as empty, like a blank one.
        type(screen, "ej_login_account_password_et", "  ");
        assertEquals("Password cannot be empty", toast(() -> click(screen, "ej_login_account_login_btn")));
        type(screen, "ej_login_account_password_et", "wrong1");
        // The server's lowercase "wrong password" reaches the toast here, unlike the selector's
        // "Wrong password".
        assertEquals("wrong password", toast(() -> click(screen, "ej_login_account_login_btn")));
        // Refusals stay on the screen and send nothing to the game.
        assertNull(reply.last());
        click(screen, "ej_login_account_forget_password_tv");
        Intent page = next();
        assertEquals(EjWebDrawerActivity.class.getName(), page.getComponent().getClassName());
        // Forgot password opens the drawer page at the server's base URL plus page/drawerforget.
        assertEquals(server.baseUrl() + "page/drawerforget", page.getStringExtra("extra_url"));
        click(screen, "ej_login_account_register_tv");
        assertTrue(view(screen, "ej_account_register_submit_btn").isShown());
        // Two backs lead from register through account login to the method selector; the final
        // back click must still be handled even though its icon is hidden.
        click(screen, "dialog_title_back_iv");
        click(screen, "dialog_title_back_iv");
        assertTrue(view(screen, "ej_login_method_visitor_btn").isShown());
        assertEquals(View.GONE, view(screen, "dialog_title_back_iv").getVisibility());
        click(screen, "dialog_title_back_iv");
    }

    @Test
    public void accountRegisterThenRealNameCertification() {
        // valid "1" makes a successful register go on to the real-name page.
        server.valid = "1";
        EjLoginActivity screen = login(true);
        click(screen, "ej_login_method_register_btn");
        type(screen, "ej_account_register_account_et", "new_user1");
        type(screen, "ej_account_register_password_et", "secret1");
        click(screen, "ej_account_register_submit_btn");
        assertEquals("new_user1", success().getUserName());
        // The server now holds the new account with the typed password.
        assertEquals("secret1", server.accounts.get("new_user1"));
        assertEquals("new_user1", saved().getUserName());
        // next() is read only once the login screen has finished.
        Sdk.await(screen::isFinishing);
        Intent page = next();
        assertEquals(EjWebDialogActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(WebApi.getApiRealName(), page.getStringExtra("extra_url"));
    }

    @Test
    public void accountRegisterRules() {
        EjLoginActivity screen = login(true);
        click(screen, "ej_login_method_register_btn");
        // The request count is taken before the cases; every rule must be checked on the device,
        // so the count is unchanged afterwards.
        int requests = server.requests.size();
        // Each row is account, password and expected message; abcde has 5 characters and the
        // password has 19, each just outside 6 to 18.
        String[][] cases = {{"", "secret1", "Account cannot be empty"}, {"new_user2", " ", "Password cannot be empty"},
                {"abcde", "secret1", "User name must be 6 to 18 characters"},
                {"new_user2", "1234567890123456789", "Password must be 6 to 18 characters"}};
        for (String[] c : cases) {
            type(screen, "ej_account_register_account_et", c[0]);
            type(screen, "ej_account_register_password_et", c[1]);
            assertEquals(c[2], toast(() -> click(screen, "ej_account_register_submit_btn")));
        }
        assertEquals(requests, server.requests.size());
        click(screen, "dialog_title_close_iv");
        assertEquals("cancel", reply.last());
    }

    @Test
    public void phoneRegisterWithTheTextedCode() {
        EjLoginActivity screen = login(true);
        // An empty phone number is refused before any code is requested.
        assertEquals("Phone number cannot be empty", toast(() -> click(screen, "ej_login_method_code_login_btn")));
        type(screen, "ej_login_method_phone_et", "13800138000");
        click(screen, "ej_login_method_code_login_btn");
        Sdk.await(() -> view(screen, "ej_phone_verify_code_remaining_time_tv") != null);
        assertEquals("60", text(screen, "ej_phone_verify_code_remaining_time_tv"));
        // Advancing the main looper 61 seconds runs the 60-second countdown out, so the label
        // turns to Resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Resend", text(screen, "ej_phone_verify_code_remaining_time_tv"));
        // Resend asks for a new code for the same number and restarts the countdown at 60.
        assertEquals("code sent to 13800138000", toast(() -> click(screen, "ej_phone_verify_code_remaining_time_tv")));
        assertEquals("60", text(screen, "ej_phone_verify_code_remaining_time_tv"));
        // Typing into the code view is enough to submit the code: a wrong code toasts here, and
        // the right one below logs in.
        assertEquals("wrong verification code", toast(() -> type(screen, "ej_phone_verify_code_vcv", "000000")));
        // smsCode returns the code the server issued for that number.
        type(screen, "ej_phone_verify_code_vcv", server.smsCode("13800138000"));
        // A phone login or register takes the phone number as its user name.
        assertEquals("13800138000", success().getUserName());
        assertEquals(Account.UserType.PHONE, saved().getUserType());
    }

    @Test
    public void overseasSelectorShowsTheGamesOtherLogin() {
        OtherLogin other = new OtherLogin();
        // The game's fragment is registered through ExtraView before the overseas init; the
        // overseas selector then hosts its view in ej_login_method_other_fl.
        OfficialSdk.getInstance().init(game, OfficialSdk.ExtraView.newBuild().setOtherLoginFragment(other), null);
        InitParams params = Sdk.params(Sdk.APP_KEY);
        params.isOverseas = true;
        assertEquals("success", Sdk.init(game, params));
        EjLoginActivity screen = login(true);
        // The overseas selector has no register button.
        assertNull(view(screen, "ej_login_method_register_btn"));
        assertSame(view(screen, "ej_login_method_other_fl"), other.getView().getParent());
        click(screen, "ej_login_method_account_btn");
        assertTrue(view(screen, "ej_login_account_et").isShown());
        click(screen, "dialog_title_close_iv");
    }

    /**
     * A small fragment handed to the SDK as the game's other-login view; it inflates an SDK layout
     * by name and does nothing else.
     */
    public static class OtherLogin extends EjBaseFragment {
        @Override
        protected int getLayoutId() {
            return ResIdUtil.getLayoutId(getActivity(), "ej_item_account_list");
        }

        @Override
        protected void initView(View view) {
        }

        @Override
        protected void initEvent() {
        }

        @Override
        protected void initData() {
        }
    }

    @Test
    public void phonePasswordLogin() {
        server.accounts.put("13900139000", "secret1");
        EjLoginActivity screen = login(true);
        type(screen, "ej_login_method_phone_et", "13900139000");
        // A number already in server.accounts is refused for code login with this message.
        assertEquals("phone number already registered", toast(() -> click(screen, "ej_login_method_code_login_btn")));
        click(screen, "ej_login_method_pwd_login_btn");
        // The phone password screen opens with the number typed on the selector already filled in.
        assertEquals("13900139000", text(screen, "ej_phone_login_pwd_phone_et"));
        type(screen, "ej_phone_login_pwd_password_et", "secret1");
        click(screen, "ej_phone_login_pwd_login_btn");
        assertEquals("13900139000", success().getUserName());
        assertEquals(Account.UserType.PHONE, saved().getUserType());
    }
}
