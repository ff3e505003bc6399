/*
 * Tests pay through FusionSdk with a channel SDK. The fusion order is placed with the server and
 * paid by the channel, or by the official EjPayActivity screen when the server sets paySelf. A pay
 * that never answers blocks other pays only until CALL_TIMEOUT passes on the main looper.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.PayParams;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.stub.StandInChannelSdk;
import com.galrelor.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {

    @Test
    public void channelPayPlacesTheFusionOrderAndPaysThroughTheChannelOrOfficialSdk() throws Exception {
        Sdk.channel();
        StandInServer server = Sdk.server();
        Activity game = Sdk.init();
        Sdk.Reply login = new Sdk.Reply();
        // Pay needs a login first; a successful login replies with a RequestResult.
        FusionSdk.getInstance().login(game, login);
        assertTrue(login.await() instanceof RequestResult);

        PayParams params = new PayParams();
        params.orderId = "cp1";
        params.amount = "6.00";
        Sdk.Reply reply = new Sdk.Reply();
        FusionSdk.getInstance().pay(game, params, reply);
        String paid = (String) reply.await();
        // The id in the reply is the fusion order's, F plus digits, not the game's cp1.
        assertTrue(paid, paid.matches("channel order F\\d+ not paid")); // the fusion order's id
        assertTrue(StandInChannelSdk.CALLS.contains("pay 6.00"));
        String order = server.requests.get(server.requests.size() - 1);
        // The last request is the fusion pay order, and it carries the channel's token.
        assertTrue(order, order.startsWith("Api/Member/FusionPay ") && order.contains("channel-token"));

        // With paySelf "1" the server routes the pay to the official screen instead of the
        // channel.
        server.paySelf = "1";
        reply = new Sdk.Reply();
        FusionSdk.getInstance().pay(game, params, reply);
        Sdk.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        EjPayActivity screen = Sdk.started(EjPayActivity.class);
        // Closing the screen reports cancel to the same reply.
        screen.findViewById(ResIdUtil.getViewId(screen, "dialog_title_close_iv")).performClick();
        assertEquals("cancel", reply.last());
    }

    @Test
    public void payThatNeverAnswersBlocksOtherPaysForTheCallTimeoutOnly() throws Exception {
        Sdk.channel();
        Sdk.server().paySelf = "0"; // the channel SDK pays
        Activity game = Sdk.init();
        Sdk.Reply login = new Sdk.Reply();
        FusionSdk.getInstance().login(game, login);
        assertTrue(login.await() instanceof RequestResult);

        // A non-PayParams argument starts a pay the channel path leaves unanswered, so a pay stays
        // in progress.
        FusionSdk.getInstance().pay(game, "not PayParams", new Sdk.Reply()); // the channel path never answers it
        PayParams params = new PayParams();
        params.orderId = "cp2";
        params.amount = "1.00";
        Sdk.Reply reply = new Sdk.Reply();
        FusionSdk.getInstance().pay(game, params, reply);
        // A second pay in the meantime is turned away at once.
        assertEquals("Processing, please wait", reply.last());
        // Advancing the main looper by CALL_TIMEOUT ends the wait on the first pay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.Constance.CALL_TIMEOUT));
        FusionSdk.getInstance().pay(game, params, reply);
        // reply has now had the refusal and the channel's answer, two in all.
        Sdk.await(() -> reply.got.size() == 2);
        String paid = (String) reply.last();
        assertTrue(paid, paid.matches("channel order F\\d+ not paid"));
    }
}
