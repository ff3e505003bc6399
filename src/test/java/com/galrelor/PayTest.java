/*
 * Drives FusionSdk's pay flow under Robolectric against a Billing server whose paid answer the
 * tests switch on and off. game() starts that server once for the class and points WebApi at it,
 * then builds a game activity with Sdk.init and registers a freshly numbered player in each test.
 * pay() calls FusionSdk.pay and pumps the main looper until the Reply holds a callback or an
 * activity start is queued. The tests then build EjPayActivity from that queued intent and click
 * the grid's pay types or the close icon. The server and the user counter are static, so any test
 * that changes server state restores it in a finally block.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.fragment.EjPayWebFragment;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.http.WebApi;
import com.galrelor.model.PayParams;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /** The server stand-in, whose billing the test code alone may set paid. */
    private static class Billing extends StandInServer {
        /**
         * Volatile, so a value the test sets is seen by whichever thread calls paid().
         */
        volatile boolean paid;

        @Override
        protected boolean paid(Map<String, String> form) {
            return paid;
        }
    }

    /**
     * Created on the first game() call and kept for every later test in the class.
     */
    private static Billing sServer;
    /**
     * Pre-incremented in game(), so the first player is "player1"; tests read it back to expect
     * the current account name.
     */
    private static int sUsers;
    /**
     * JUnit makes a new instance for each test, so each test gets its own game activity and its
     * own logged-in user.
     */
    private Activity mGame;

    /** The game inits and a user logs in, once per test. */
    private Activity game() throws Exception {
        if (sServer == null) {
            sServer = new Billing();
            // start() returns the server, which is why the key can be registered in the same
            // statement; requests signed with any other key are refused.
            sServer.start().appKeys.put(Sdk.APP_ID, Sdk.APP_KEY);
            WebApi.BASE_URL = sServer.baseUrl();
        }
        if (mGame == null) {
            mGame = Sdk.init();
            Sdk.register(mGame, "player" + ++sUsers, "secret1");
        }
        return mGame;
    }

    /** The game pays; returns the reply once the pay screen opened or the pay ended. */
    private Sdk.Reply pay(Object params) throws Exception {
        Sdk.Reply reply = new Sdk.Reply();
        FusionSdk.getInstance().pay(game(), params, reply);
        // Either a callback came with no screen (a refusal or a failure) or a start is queued;
        // peek leaves the intent in place for Sdk.started to take.
        Sdk.await(() -> reply.last() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return reply;
    }

    private static PayParams params() {
        PayParams params = new PayParams();
        // nanoTime keeps the order ids distinct, even for two pays in one test.
        params.orderId = "cp" + System.nanoTime();
        params.amount = "6.00";
        params.serverId = "s1";
        return params;
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(ResIdUtil.getViewId(activity, name));
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    /** Clicks the pay type at the position, as the user taps it in the grid. */
    private static void choose(EjPayActivity screen, int position) {
        GridView grid = (GridView) view(screen, "ej_pay_mode_gv");
        // Uses the laid-out child view, so the grid must already be showing its items.
        grid.getChildAt(position).performClick();
    }

    @Test
    public void payTypePlacesTheOrderAndShowsItsWebPage() throws Exception {
        Sdk.Reply reply = pay(params());
        EjPayActivity screen = Sdk.started(EjPayActivity.class);
        assertEquals("Account: player" + sUsers, text(screen, "ej_pay_account_tv"));
        assertEquals("Customer service QQ: 800100", text(screen, "ej_pay_cs_qq_tv"));
        assertEquals("Customer service phone: 400-100-100", text(screen, "ej_pay_cs_phone_tv"));
        Spanned amount = (Spanned) ((TextView) view(screen, "ej_pay_order_amount_tv")).getText();
        // Takes the first red span and checks it covers exactly "¥6.00", not the whole amount
        // line.
        ForegroundColorSpan red = amount.getSpans(0, amount.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals("¥6.00", amount.subSequence(amount.getSpanStart(red), amount.getSpanEnd(red)).toString());
        assertEquals(3, ((GridView) view(screen, "ej_pay_mode_gv")).getAdapter().getCount());

        // Position 2 only shows a toast; position 0 then places the order.
        choose(screen, 2);
        assertEquals("SMS payment is not supported", ShadowToast.getTextOfLatestToast());
        choose(screen, 0);
        // The web fragment replaces the first one only after the order request answers, hence the
        // wait.
        Sdk.await(() -> screen.getSupportFragmentManager().getFragments().get(0) instanceof EjPayWebFragment);
        String url = shadowOf((WebView) view(screen, "ej_pay_web_view")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(sServer.baseUrl() + "page/pay?") && url.contains("paychar=alipay"));
        // Opening the web page does not report to the game; the callback stays empty until the
        // screen is closed.
        assertNull(reply.last());

        view(screen, "dialog_title_close_iv").performClick();
        assertEquals("cancel", reply.last());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void platformPayRefusedOpensThePlatformPageAndPaidReportsSuccess() throws Exception {
        Sdk.Reply reply = pay(params());
        EjPayActivity screen = Sdk.started(EjPayActivity.class);
        choose(screen, 1);
        // With paid false, position 1 reports the server's refusal, opens the platform page
        // through ACTION_VIEW and finishes the pay screen.
        assertEquals("platform balance not enough", reply.await());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(sServer.baseUrl() + "page/platformpay", page.getDataString());
        assertTrue(screen.isFinishing());

        // With paid true, the same choice reports success and the screen stays open; finally
        // resets the flag for later tests.
        sServer.paid = true;
        try {
            Sdk.Reply paid = pay(params());
            EjPayActivity second = Sdk.started(EjPayActivity.class);
            choose(second, 1);
            assertEquals("success", paid.await());
            assertFalse(second.isFinishing());
        } finally {
            sServer.paid = false;
        }
    }

    @Test
    public void secondPayWhileOneRunsIsRefusedUntilTheFirstReports() throws Exception {
        Sdk.Reply first = pay(params());
        EjPayActivity screen = Sdk.started(EjPayActivity.class);
        Sdk.Reply second = pay(params());
        // The second pay is answered at once while the first screen is still open, and the first
        // pay gets no reply from it.
        assertEquals("Processing, please wait", second.last());
        assertNull(first.last());

        view(screen, "dialog_title_close_iv").performClick();
        assertEquals("cancel", first.last());
        // After the cancel a new pay is accepted again; passing a String instead of PayParams gets
        // the parameter failure.
        assertEquals("Payment failed: invalid parameters", pay("6.00").last());
    }

    @Test
    public void refusedPayConfigFailsThePayWithoutAScreen() throws Exception {
        // game() runs first so the server exists and the user is logged in before the key is
        // swapped.
        game();
        sServer.appKeys.put(Sdk.APP_ID, "another key");
        try {
            assertEquals("sign error", pay(params()).last());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            sServer.appKeys.put(Sdk.APP_ID, Sdk.APP_KEY);
        }
    }
}
