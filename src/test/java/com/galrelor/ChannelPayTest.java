package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.model.PayParams;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.stub.StandInChannelSdk;
import com.galrelor.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {
    private final String[] mReply = new String[1];
    private final SdkPayCallback mCallback = new SdkPayCallback() {
        @Override
        public void onSuccess() {
            mReply[0] = "success";
        }

        @Override
        public void onFailure(String msg) {
            mReply[0] = msg;
        }

        @Override
        public void onCancel() {
            mReply[0] = "cancel";
        }
    };

    @Test
    public void channelPayPlacesTheFusionOrderAndPaysThroughTheChannelOrOfficialSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("channel_sdk_class_name", StandInChannelSdk.class.getName());
        StandInServer server = Sdk.server();
        Activity game = Sdk.init();
        Object[] login = new Object[1];
        FusionSdk.getInstance().login(game, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object result) {
                login[0] = result;
            }

            @Override
            public void onFailure(String msg) {
                login[0] = msg;
            }

            @Override
            public void onCancel() {
                login[0] = "cancel";
            }
        });
        Sdk.await(() -> login[0] != null);

        PayParams params = new PayParams();
        params.orderId = "cp1";
        params.amount = "6.00";
        FusionSdk.getInstance().pay(game, params, mCallback);
        Sdk.await(() -> mReply[0] != null);
        assertTrue(mReply[0], mReply[0].matches("channel order F\\d+ not paid")); // the fusion order's id
        assertTrue(StandInChannelSdk.CALLS.contains("pay 6.00"));
        String order = server.requests.get(server.requests.size() - 1);
        assertTrue(order, order.startsWith("Api/Member/FusionPay ") && order.contains("channel-token"));

        server.paySelf = "1";
        mReply[0] = null;
        FusionSdk.getInstance().pay(game, params, mCallback);
        Sdk.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        EjPayActivity screen = Sdk.started(EjPayActivity.class);
        screen.findViewById(ResIdUtil.getViewId(screen, "dialog_title_close_iv")).performClick();
        assertEquals("cancel", mReply[0]);
    }
}
