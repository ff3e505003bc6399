/*
 * Checks the official init: the answer and local config it stores, the order of its first two
 * requests, and how a refused init and a network failure are reported back to the game.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galrelor.config.AppConfig;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.model.InitParams;
import com.galrelor.stub.StandInServer;
import com.galrelor.utils.WrapStringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void officialInitStoresTheAnswerOrReportsTheFailure() throws Exception {
        StandInServer server = Sdk.server();
        Sdk.init();
        assertEquals(Sdk.APP_ID, AppConfig.getAppId());
        assertEquals("a1001", AppConfig.getAgent()); // from assets/ejyx.properties
        assertEquals("800100", AppConfig.getCustomerServiceQq());
        // The first two logged requests are init and then update; only the path before the first
        // space is compared.
        assertEquals("Api/Common/SdkInit", server.requests.get(0).split(" ")[0]);
        assertEquals("Api/Common/SdkUpdate", server.requests.get(1).split(" ")[0]);

        // A refused init and a network failure reach the game with their messages.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // A wrong app key makes the server answer "sign error", which Sdk.init returns; the
        // overseas flag is stored even so.
        InitParams params = Sdk.params("wrong key");
        params.isOverseas = true;
        assertEquals("sign error", Sdk.init(game, params));
        assertEquals(true, AppConfig.isOverseas());

        // With the server stopped, both init and the HttpClient pay-config call fail with the
        // localized connection message instead of a server answer.
        server.stop();
        String network = WrapStringUtil.getString("ej_msg_network_connection_failed");
        assertEquals(network, Sdk.init(game, Sdk.params(Sdk.APP_KEY)));
        // The HttpClient path answers a refused connection the same way.
        assertEquals("error: " + network, Sdk.call(l -> new HttpClientApiRequest().getPayConfig(game, l)));
    }
}
