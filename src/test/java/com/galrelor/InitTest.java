package com.galrelor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galrelor.config.AppConfig;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.InitParams;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.FusionSdk;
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
        assertEquals("Api/Common/SdkInit", server.requests.get(0).split(" ")[0]);
        assertEquals("Api/Common/SdkUpdate", server.requests.get(1).split(" ")[0]);

        // A refused init and a network failure reach the game with their messages.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        InitParams params = new InitParams();
        params.appId = Sdk.APP_ID;
        params.appKey = "wrong key";
        params.isOverseas = true;
        String[] result = new String[1];
        FusionSdk.getInstance().init(game, params, new com.galrelor.listener.sdk.init.SdkInitCallback() {
            @Override
            public void onSuccess() {
                result[0] = "success";
            }

            @Override
            public void onFailure(String msg) {
                result[0] = msg;
            }
        });
        Sdk.started(com.galrelor.activity.EjPermissionActivity.class);
        Sdk.await(() -> result[0] != null);
        assertEquals("sign error", result[0]);
        assertEquals(true, AppConfig.isOverseas());

        server.stop();
        String network = WrapStringUtil.getString("ej_msg_network_connection_failed");
        assertEquals(network, Sdk.init(game, Sdk.APP_KEY));
        // The HttpClient path answers a refused connection the same way.
        String[] legacy = new String[1];
        new HttpClientApiRequest().getPayConfig(game, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> r) {
            }

            @Override
            public void onFailure(Object error) {
            }

            @Override
            public void onError(String error) {
                legacy[0] = error;
            }
        });
        Sdk.await(() -> legacy[0] != null);
        assertEquals(network, legacy[0]);
    }
}
