/*
 * Stand-in for the SDK's sign-in and billing server (WebApi.BASE_URL, every path of ApiService),
 * written for this project's tests and example run. A plain HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that answers each path with the {"result", "msg", "data"} JSON the
 * parsers expect, computed from the request's form fields: it checks the signature of the signed
 * paths, keeps the accounts it registers and the user each session is logged in as, checks
 * passwords and SMS codes, and places orders. The init answer's flags can be set.
 * Billing answers unpaid: platform pay and the pay-verification paths answer result:false.
 */
package com.galrelor.stub;

import com.galrelor.utils.SignUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    private static final List<String> UNSIGNED = Arrays.asList("Api/PayBack/VerBack", "Api/Google/payBack",
            "Api/Mycard/getAuthCode", "Api/Mycard/checkMycardPay", "Api/PayBack/getPayconfig", "Api/Game/avatarUpload");

    /** appid -> appkey of the games this server knows */
    public final Map<String, String> appKeys = new ConcurrentHashMap<>();
    /** user name -> password */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** every request's path and form fields, in order */
    public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** the init answer's changesdk, the fusion order's payself, and the newest app version */
    public volatile String changeSdk = "0";
    public volatile String paySelf = "0";
    public volatile String latestVersion = "";
    /** the real-name flag handed out with each login */
    public volatile String valid = "0";
    /** the init answer's auto-login and float window flags */
    public final Map<String, Object> initFlags = new ConcurrentHashMap<>(data("isshowfloat", true, "float_userinfo", "1",
            "float_gs", "1", "float_libao", "1", "float_tuijian", "1", "float_gonggao", "1", "float_gs_new", "1",
            "float_libao_new", "1", "float_gonggao_new", "1", "isnotautologin", 0));

    private final Map<String, String> mSmsCodes = new ConcurrentHashMap<>();
    /** session -> the user logged in with it, "" while nobody is */
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();
    private final Gson mGson = new Gson();
    private HttpServer mServer;
    private int mNext = 1000;

    public StandInServer start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** The code last sent by SMS to the phone, as its owner would read it. */
    public String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    /** Whether the billing backend reports the order paid: never, here. */
    protected boolean paid(Map<String, String> form) {
        return false;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = type.startsWith("multipart/") ? multipart(body, type) : form(new String(body, StandardCharsets.UTF_8));
        Object answer;
        synchronized (this) {
            requests.add(path + " " + form);
            answer = "GET".equals(exchange.getRequestMethod()) ? null : answer(path, form);
        }
        boolean page = "GET".equals(exchange.getRequestMethod());
        byte[] out = (page ? "<html><body>" + path + "</body></html>" : mGson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", page ? "text/html" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(page || answer != null ? 200 : 404, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The answer to a POST, or null (404) where there is no such API. */
    private Map<String, Object> answer(String path, Map<String, String> f) {
        if (!path.startsWith("Api/")) {
            return null;
        }
        if (!UNSIGNED.contains(path)) {
            String appKey = appKeys.get(String.valueOf(f.get("appid")));
            if (appKey == null) {
                return fail("unknown appid");
            }
            Map<String, String> signed = new HashMap<>(f);
            String sign = signed.remove("sign");
            if (!SignUtil.sign(signed, appKey).equals(sign)) {
                return fail("sign error");
            }
        }
        String session = String.valueOf(f.get("sessid"));
        String user = mSessions.getOrDefault(session, "");
        switch (path) {
            case "Api/Common/SdkInit":
            case "Api/Common/FusionInit":
                return init();
            case "Api/Common/SdkUpdate":
                boolean newer = !latestVersion.isEmpty() && !latestVersion.equals(f.get("pkversion"));
                return ok("ok", data("isupdate", newer ? "1" : "0", "url", baseUrl() + "download/" + latestVersion,
                        "msg", "Version " + latestVersion + " is out"));
            case "Api/Common/RequestSMS":
                if (empty(f, "mobile")) {
                    return fail("phone number is empty");
                }
                if (accounts.containsKey(f.get("mobile"))) {
                    return fail("phone number already registered");
                }
                mSmsCodes.put(f.get("mobile"), String.valueOf(100000 + mNext++ * 7919 % 900000));
                return ok("code sent to " + f.get("mobile"), null);
            case "Api/Common/Register":
                return register(f, session);
            case "Api/Common/Login":
                if (empty(f, "uname") || empty(f, "password")) {
                    return fail("account or password is empty");
                }
                if (!accounts.containsKey(f.get("uname"))) {
                    return fail("account does not exist");
                }
                return f.get("password").equals(accounts.get(f.get("uname"))) ? login(f.get("uname"), session) : fail("wrong password");
            case "Api/Common/FBLogin":
                if (empty(f, "userid")) {
                    return fail("userid is empty");
                }
                accounts.putIfAbsent("fb" + f.get("userid"), "fb" + mNext++);
                return login("fb" + f.get("userid"), session);
            case "Api/Common/FusionLogin":
                return fusionLogin(f.get("verinfo"), session);
            case "Api/Member/GetPay":
                return ok("ok", data("platformpayurl", baseUrl() + "page/platformpay", "paylist", Arrays.asList(
                        data("paychar", "alipay", "payname", "Alipay"), data("paychar", "platform", "payname", "Platform coins"),
                        data("paychar", "smspay", "payname", "SMS"))));
            case "Api/Member/CenterToPay":
                if (empty(f, "uid") || empty(f, "amount") || empty(f, "paychar")) {
                    return fail("order fields missing");
                }
                if ("platform".equals(f.get("paychar")) && !paid(f)) {
                    return fail("platform balance not enough");
                }
                return ok("ok", data("payurl", baseUrl() + "page/pay?billno=" + f.get("billno") + "&paychar=" + f.get("paychar")));
            case "Api/Member/FusionPay":
                if (empty(f, "billno") || empty(f, "amount")) {
                    return fail("order fields missing");
                }
                return ok("ok", data("orderid", "F" + mNext++, "payself", paySelf, "uid", empty(f, "verinfo") || user.isEmpty() ? "" : uid(user),
                        "purl", baseUrl() + "page/pay?billno=" + f.get("billno")));
            case "Api/PayBack/VerBack":
            case "Api/Google/payBack":
            case "Api/Mycard/checkMycardPay":
                return paid(f) ? ok("paid", null) : fail("order not paid");
            case "Api/Mycard/getAuthCode":
                return empty(f, "FacTradeSeq") ? fail("FacTradeSeq is empty") : ok("ok", data("authcode", "A" + f.get("FacTradeSeq")));
            case "Api/PayBack/getPayconfig":
                return empty(f, "from") || empty(f, "to") ? fail("currency missing")
                        : ok("ok", data("from", f.get("from"), "to", f.get("to"), "rate", f.get("from").equals(f.get("to")) ? "1" : "0.14"));
            case "Api/Game/avatarUpload":
                return !user.isEmpty() && f.containsKey("avatar")
                        ? ok("uploaded " + f.get("avatar") + " bytes", data("url", baseUrl() + "page/avatar")) : fail("upload refused");
            case "Api/Rolemember/Roleinfo":
                return empty(f, "roleid") || empty(f, "serverid") ? fail("role fields missing") : ok("ok", null);
            case "Api/Member/Loginout":
                return !user.isEmpty() && mSessions.put(session, "") != null ? ok("logged out", null) : fail("not logged in");
            default:
                return null;
        }
    }

    private Map<String, Object> init() {
        String session = "s" + mNext++;
        mSessions.put(session, "");
        Map<String, Object> data = data("qq", "800100", "phone", "400-100-100", "token", "t" + mNext++, "sessid", session,
                "forgetpwdurl", baseUrl() + "page/forget", "drawerforgetpwdurl", baseUrl() + "page/drawerforget",
                "changesdk", changeSdk);
        data.putAll(initFlags);
        return ok("ok", data);
    }

    private Map<String, Object> register(Map<String, String> f, String session) {
        if ("1".equals(f.get("visitor"))) {
            String name = "visitor" + mNext++;
            accounts.put(name, "p" + mNext++);
            return login(name, session);
        }
        if (empty(f, "uname")) {
            return fail("account is empty");
        }
        if (accounts.containsKey(f.get("uname"))) {
            return fail("account already registered");
        }
        if (!empty(f, "verifycode")) {
            if (!f.get("verifycode").equals(mSmsCodes.get(f.get("uname")))) {
                return fail("wrong verification code");
            }
            mSmsCodes.remove(f.get("uname"));
            accounts.put(f.get("uname"), f.get("verifycode"));
            return login(f.get("uname"), session);
        }
        if (empty(f, "password")) {
            return fail("password is empty");
        }
        accounts.put(f.get("uname"), f.get("password"));
        return login(f.get("uname"), session);
    }

    private Map<String, Object> fusionLogin(String verInfo, String session) {
        try {
            JsonArray array = new JsonParser().parse(verInfo).getAsJsonArray();
            String name = "ch_" + array.get(0).getAsJsonObject().get("uid").getAsString();
            accounts.putIfAbsent(name, "c" + mNext++);
            Map<String, Object> answer = login(name, session);
            // The password travels Base64-encoded with a suffix as long as the user name plus six.
            ((Map<String, Object>) answer.get("data")).put("pwd", Base64.getEncoder().encodeToString(
                    (accounts.get(name) + name + "fusion").getBytes(StandardCharsets.UTF_8)));
            return answer;
        } catch (RuntimeException e) {
            return fail("verinfo refused");
        }
    }

    /** Logs the session in as the user, and answers the user's login data. */
    private Map<String, Object> login(String name, String session) {
        mSessions.put(session, name);
        String base = baseUrl() + "page/";
        String uid = uid(name);
        return ok("ok", data("uid", uid, "uname", name, "pwd", accounts.get(name), "valid", valid, "accountId", "a" + uid,
                "userurl", base + "user", "libaourl", base + "giftbag", "service", base + "service", "tuijian", base + "recommend",
                "gonggaourl", base + "announcement", "float_url", base + "float", "upload_url", base + "portrait"));
    }

    private static String uid(String name) {
        return String.valueOf(Math.abs(name.hashCode()));
    }

    private static boolean empty(Map<String, String> f, String key) {
        return f.get(key) == null || f.get(key).isEmpty();
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> answer = fail(msg);
        answer.put("result", true);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", false);
        answer.put("msg", msg);
        answer.put("data", null);
        return answer;
    }

    private static Map<String, Object> data(Object... pairs) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put((String) pairs[i], pairs[i + 1]);
        }
        return data;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    /** Text parts keep their value; a file part is recorded by its size. */
    private static Map<String, String> multipart(byte[] body, String type) {
        Map<String, String> form = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int nameAt = part.indexOf("name=\"");
            int bodyAt = part.indexOf("\r\n\r\n");
            if (nameAt < 0 || bodyAt < 0) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(bodyAt + 4, part.length() - 2);
            form.put(name, part.substring(0, bodyAt).contains("filename=") ? String.valueOf(value.length()) : value);
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
