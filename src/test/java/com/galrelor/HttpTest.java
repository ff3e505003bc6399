/*
 * Exercises the SDK's two HTTP stacks, CommonApiRequest.getDefault() and HttpClientApiRequest,
 * against the server set up before each test, along with the request signing and response parsing
 * helpers. Calls go through Sdk.call, which hands the lambda a listener and returns what that
 * listener reported. Success comes back as a RequestResult, a server refusal as "failure: " plus
 * the server's message, and a connection failure as "error: " plus the localized network message.
 * Both stacks are ApiRequest, so the auth-code and rate test runs the same assertions over each of
 * them.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.galrelor.http.ApiRequest;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.http.ResponseParser;
import com.galrelor.http.WebApi;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.http.httpClient.HttpClientRequester;
import com.galrelor.http.httpClient.Response;
import com.galrelor.listener.HttpClientListener;
import com.galrelor.model.request.pay.CommonReqModel;
import com.galrelor.model.request.pay.GoogleReqModel;
import com.galrelor.model.sdk.FusionPayParams;
import com.galrelor.model.response.CurrencyConvertResult;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.MyCardOrderInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.SignUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * A fresh activity from Sdk.init() for each test; every request takes it as its context.
     */
    private Activity mGame;

    @Before
    public void setUp() throws Exception {
        // Set up before Sdk.init() so the init requests reach this server.
        Sdk.server();
        mGame = Sdk.init();
    }

    @Test
    public void retrofitPathSendsSignedFieldsAndParses() throws Exception {
        // Registering first makes player1 known to the server, so the login below succeeds and a
        // wrong password is refused.
        Sdk.register(mGame, "player1", "secret1");
        RequestResult<?> login = (RequestResult<?>) Sdk.call(l -> CommonApiRequest.getDefault().accountLogin(mGame, "player1", "secret1", l));
        assertEquals("player1", ((LoginInfo) login.getData()).getUserName());
        // A refused call reaches the caller through HttpRequestListenerImpl with the server's message.
        assertEquals("failure: wrong password", Sdk.call(l -> CommonApiRequest.getDefault().accountLogin(mGame, "player1", "nope", l)));

        // The server answers a Facebook login with "fb" plus the id as the user name, so id 42
        // gives fb42.
        RequestResult<?> fb = (RequestResult<?>) Sdk.call(l -> CommonApiRequest.getDefault().fbLogin(mGame, "42", l));
        assertEquals("fb42", ((LoginInfo) fb.getData()).getUserName());
        // The unsigned pay-verification map reaches the server, whose billing answers unpaid.
        assertEquals("failure: order not paid", Sdk.call(l -> CommonApiRequest.getDefault().googlePayCallback(mGame,
                new CommonReqModel().setOrderId("o1"), new GoogleReqModel().setOriginalJson("{}").setSignature("s").setAmount("6"), l)));

        File avatar = new File(mGame.getCacheDir(), "avatar.png");
        // Five bytes are written so that "uploaded 5 bytes" shows the whole body arrived.
        Files.write(avatar.toPath(), new byte[]{1, 2, 3, 4, 5});
        RequestResult<?> upload = (RequestResult<?>) Sdk.call(l -> CommonApiRequest.getDefault().uploadFile(mGame, avatar, l));
        assertEquals("uploaded 5 bytes", upload.getMsg());

        // two calls at once: no progress dialog is left once both have answered
        Sdk.call(l -> {
            CommonApiRequest.getDefault().accountLogin(mGame, "player1", "secret1", l);
            CommonApiRequest.getDefault().accountLogin(mGame, "player1", "secret1", l);
        });
        // Retried until no CommonProgressDialog is still showing; a dialog left showing by either
        // of the two calls keeps this condition false.
        Sdk.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CommonProgressDialog && d.isShowing()));
    }

    @Test
    public void httpClientPathSendsTheSameRequestsAndUploads() throws Exception {
        // Typed as ApiRequest so the same interface calls as in
        // retrofitPathSendsSignedFieldsAndParses run over the HttpClient classes.
        ApiRequest legacy = new HttpClientApiRequest();
        Sdk.register(mGame, "player2", "secret2");
        RequestResult<?> login = (RequestResult<?>) Sdk.call(l -> legacy.accountLogin(mGame, "player2", "secret2", l));
        assertEquals("player2", ((LoginInfo) login.getData()).getUserName());
        // An unknown account gets its own refusal text, passed through unchanged.
        assertEquals("failure: account does not exist", Sdk.call(l -> legacy.accountLogin(mGame, "nobody", "x", l)));

        File avatar = new File(mGame.getCacheDir(), "avatar.png");
        Files.write(avatar.toPath(), new byte[]{1, 2, 3});
        RequestResult<?> upload = (RequestResult<?>) Sdk.call(l -> legacy.uploadFile(mGame, avatar, l));
        assertEquals("uploaded 3 bytes", upload.getMsg());
        // Uploading a file that was never written answers as a network failure: "error: " plus the
        // localized connection message.
        assertEquals("error: " + WrapStringUtil.getString("ej_msg_network_connection_failed"),
                Sdk.call(l -> legacy.uploadFile(mGame, new File(mGame.getCacheDir(), "missing.png"), l)));

        // A non-2xx answer is the network message, with no result parsed.
        Response<?>[] response = new Response<?>[1];
        // The requester is called directly to see the raw Response; the path "nope" gets a 404
        // from the server, which still arrives through onResponse, and the one-slot array hands it
        // out of the anonymous listener.
        HttpClientRequester.request(mGame, WebApi.BASE_URL + "nope", new HashMap<>(), new HttpClientListener() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public <T> void onResponse(Response<T> r) {
                response[0] = r;
            }
        });
        Sdk.await(() -> response[0] != null);
        assertEquals(404, response[0].getStatusCode());
        assertFalse(response[0].isSuccessful());
    }

    @Test
    public void authCodeAndRateReachTheCallerOverBothPaths() {
        // The server builds the auth code from "A" and the bill number, so bill b7 gives Ab7.
        FusionPayParams order = new FusionPayParams();
        order.setBillNo("b7");
        order.setServerId("z1");
        order.setUid("u7");
        order.setProductName("Gems");
        order.setAmount("30");
        // The same checks run over the default stack and then over the HttpClient one.
        for (ApiRequest api : new ApiRequest[]{CommonApiRequest.getDefault(), new HttpClientApiRequest()}) {
            RequestResult<?> auth = (RequestResult<?>) Sdk.call(l -> api.getAuthCode(mGame, order, true, l));
            assertEquals("Ab7", ((MyCardOrderInfo) auth.getData()).getAuthCode());
            // The rate's from, to and rate are joined so one assertion compares all three: TWD,
            // USD, 0.14.
            CurrencyConvertResult rate = (CurrencyConvertResult) ((RequestResult<?>) Sdk.call(l -> api.currencyConvert(mGame, "TWD", "USD", l))).getData();
            assertEquals("TWD USD 0.14", rate.getFrom() + " " + rate.getTo() + " " + rate.getRate());
        }
    }

    @Test
    public void signatureIsTheMd5OfTheSortedFieldsAndTheKey() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("b", "2");
        fields.put("a", "1");
        fields.put("c", null);
        // The expected input is the fields sorted by name, whatever the HashMap order, joined as
        // name=value with &, with c's null value written as empty and the key appended right
        // after: "a=1&b=2&c=" + "key".
        byte[] md5 = MessageDigest.getInstance("MD5").digest("a=1&b=2&c=key".getBytes("UTF-8"));
        // %032x keeps leading zeros, so the MD5 is always 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), SignUtil.sign(fields, "key"));
    }

    @Test
    public void parserReadsTheDataObjectOrOnlyResultAndMsg() {
        ResponseParser parser = ResponseParser.getInstance();
        // The data object is mapped into LoginInfo, with its uname read as the user name.
        RequestResult<LoginInfo> login = parser.parseResponse(WebApi.getApiLogin(), "{\"result\":true,\"msg\":\"ok\",\"data\":{\"uname\":\"p\"}}");
        assertEquals("p", login.getData().getUserName());
        // When data is an empty array rather than an object, only result and msg are kept and
        // getData() is null.
        RequestResult<LoginInfo> noData = parser.parseResponse(WebApi.getApiLogin(), "{\"result\":false,\"msg\":\"no\",\"data\":[]}");
        assertFalse(noData.isResult());
        assertEquals("no", noData.getMsg());
        assertNull(noData.getData());
    }
}
