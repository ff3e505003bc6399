/*
 * One test of init with a channel SDK: first the server keeps the channel, then a changesdk reply
 * hands over to the official SDK.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrelor.sdk.ChannelSdkProxy;
import com.galrelor.stub.StandInChannelSdk;
import com.galrelor.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelInitTest {

    @Test
    public void channelInitAsksTheServerThenInitsTheChannelOrSwitchesToOfficial() throws Exception {
        Sdk.channel();
        StandInServer server = Sdk.server();
        Sdk.init();
        assertTrue(ChannelSdkProxy.getInstance().isExistsPrincipal());
        // The first request is the fusion init, sent before the channel is inited.
        assertEquals("Api/Common/FusionInit", server.requests.get(0).split(" ")[0]);
        assertEquals("[init]", StandInChannelSdk.CALLS.toString());

        // When the server says changesdk "1", the official SDK takes over and inits itself.
        server.changeSdk = "1";
        // Cleared so the indexes below count from the second init.
        server.requests.clear();
        Sdk.init();
        // CALLS still holds only the first init, so the channel is not inited again.
        assertEquals("[init]", StandInChannelSdk.CALLS.toString());
        // The official SDK's own init follows as the second request.
        assertEquals("Api/Common/SdkInit", server.requests.get(1).split(" ")[0]);
    }
}
