/*
 * Tests that, with the channel SDK named, the game's calls through UserEventsLogger and FusionSdk
 * reach the channel SDK, whose calls are listed in StandInChannelSdk.CALLS. Role info also goes to
 * the server, and sharing gets a refusal.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.event.UserEventsLogger;
import com.galrelor.stub.StandInChannelSdk;
import com.galrelor.stub.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChannelGameCallsTest {
    /**
     * Kept so a test can check the requests the server received.
     */
    private StandInServer mServer;
    private Activity mGame;

    /** The game names the channel SDK in its manifest and inits. */
    @Before
    public void init() throws Exception {
        Sdk.channel();
        mServer = Sdk.server();
        mGame = Sdk.init();
        // Cleared after init, so each test sees only its own calls and not the channel's init.
        StandInChannelSdk.CALLS.clear();
    }

    @Test
    public void registrationAndEachGameEventReachTheChannelSdk() {
        // Registering through Sdk reports one completed registration to the channel, the first
        // entry in the expected list.
        Sdk.register(mGame, "chgamer", "secret1");
        UserEventsLogger events = UserEventsLogger.getInstance();
        events.logAchieveLevel("10");
        events.logCompleteTutorial("t1", true);
        events.logInitiateCheckout("6.00", "CNY");
        events.logPurchase("o1");
        events.logRoleUp("u1", "Hero");
        events.logUnlockAchievement("first win");
        // Each event maps to one channel call, in call order, with its arguments joined by spaces.
        assertEquals(Arrays.asList("onCompleteRegistration 官方", "onAchieveLevel 10", "onCompleteTutorial t1 true",
                "onInitiateCheckout 6.00 CNY", "onPurchase o1", "onRoleUp u1 Hero", "onUnlockAchievement first win"),
                StandInChannelSdk.CALLS);
    }

    @Test
    public void exitAndRoleInfoGoToTheChannelWhichHasNoShare() {
        boolean[] exit = new boolean[1];
        // The callback writes into a one-element array because a lambda can capture only
        // effectively final locals.
        FusionSdk.getInstance().exit(mGame, e -> exit[0] = e);
        assertTrue(exit[0]);

        RoleInfo role = new RoleInfo();
        role.zoneId = "z1";
        role.roleId = "r1";
        FusionSdk.getInstance().uploadRoleInfo(mGame, role);
        // Only exit and uploadRoleInfo are listed, the latter with just the role id.
        assertEquals(Arrays.asList("exit", "uploadRoleInfo r1"), StandInChannelSdk.CALLS);
        // The server request can arrive after the channel call, so the test waits for one carrying
        // this role id.
        Sdk.await(() -> mServer.requests.stream().anyMatch(r -> r.startsWith("Api/Rolemember/Roleinfo ") && r.contains("roleid=r1")));

        Sdk.Reply reply = new Sdk.Reply();
        FusionSdk.getInstance().share(mGame, new ShareMessage(), reply);
        // Sharing goes to the channel, which has none, so the reply ends with this message.
        assertEquals("Sharing is not supported", reply.last());
    }
}
