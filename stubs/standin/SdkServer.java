package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Working replacement for the SDK's server, on loopback, for tests and the example. It checks
 * each request's sign (md5 of the Base64 data plus the app's key), keeps members (by device for
 * guest login, by account type and id for switch and bind), their tokens, orders and their
 * payment, and records activation reports and submits. Replies are {code, message, data}.
 */
public class SdkServer {

    private final HttpServer mServer;
    private final Map<String, String> mKeys = new HashMap<>();
    private final List<JSONObject> mMembers = new ArrayList<>();
    private final Map<String, JSONObject> mByDevice = new HashMap<>();
    private final Map<String, JSONObject> mByAccount = new HashMap<>();
    private final Map<String, JSONObject> mOrders = new HashMap<>();
    public final List<Map<String, String>> activations = new ArrayList<>();
    public int submits;

    /** Listens on 127.0.0.1 at port, for the one app appId signing with appKey. */
    public SdkServer(int port, String appId, String appKey) throws IOException {
        mKeys.put(appId, appKey);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public JSONObject order(String xyOrderId) {
        return mOrders.get(xyOrderId);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), form);
        } catch (JSONException | IllegalArgumentException e) {
            reply = fail(400, "bad request: " + e.getMessage());
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        if (path.equals("/device/active")) {
            activations.add(form);
            return ok(null);
        }
        String data = form.getOrDefault("data", "");
        JSONObject payload = new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
        JSONObject common = payload.getJSONObject("common");
        JSONObject body = payload.optJSONObject("data");
        String key = mKeys.get(common.optString("app_id"));
        if (key == null || !md5(data + key).equals(form.get("sign"))) {
            return fail(1, "invalid sign");
        }
        JSONObject member = null;
        for (JSONObject m : mMembers) {
            if (m.getString("app_token").equals(common.optString("app_token"))) {
                member = m;
            }
        }
        switch (path) {
            case "/user/login":
                String device = common.optString("device_id");
                if (device.isEmpty()) {
                    return fail(2, "no device id");
                }
                return login(mByDevice.computeIfAbsent(device, d -> newMember()));
            case "/user/switch":
            case "/user/bind":
                String type = body.getString("acc_type");
                JSONObject info = body.getJSONObject("acc_info");
                String id = info.getString("acc_id");
                if (!SignIn.sign(type, id, info.getString("acc_token")).equals(info.getString("acc_sign"))) {
                    return fail(6, "sign-in refused");
                }
                String account = type + ":" + id;
                if (path.equals("/user/switch")) {
                    member = mByAccount.computeIfAbsent(account, a -> newMember());
                } else if (member == null) {
                    return fail(3, "please log in");
                } else if (mByAccount.containsKey(account) && mByAccount.get(account) != member) {
                    return fail(7, "account bound to another member");
                }
                mByAccount.put(account, member);
                member.put(type, id);
                return path.equals("/user/bind") ? ok(member) : login(member);
            case "/pay/type":
                return ok(new JSONObject().put("pay_types", new JSONArray().put("google")));
            case "/pay/order":
                if (member == null) {
                    return fail(3, "please log in");
                }
                String orderId = "XY" + (10001 + mOrders.size());
                mOrders.put(orderId, new JSONObject().put("member_id", member.getString("member_id"))
                        .put("product_id", body.getString("product_id")).put("money", body.optString("pay_money")));
                return ok(new JSONObject().put("xy_order_id", orderId));
            case "/pay/callback":
                JSONObject order = mOrders.get(body.optString("xy_order_id"));
                if (member == null || order == null || !order.getString("member_id").equals(member.getString("member_id"))) {
                    return fail(4, "unknown order");
                }
                if (!order.getString("product_id").equals(new JSONObject(body.getString("receipt")).optString("productId"))) {
                    return fail(5, "product does not match");
                }
                order.put("paid", form.get("channel_order_id"));
                return ok(null);
            case "/data/submit":
                submits++;
                return ok(null);
            default:
                return null;
        }
    }

    private JSONObject newMember() {
        JSONObject member = new JSONObject();
        try {
            member.put("member_id", String.valueOf(10001 + mMembers.size())).put("app_token", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mMembers.add(member);
        return member;
    }

    /** A new token for the member, who is now logged in. */
    private JSONObject login(JSONObject member) throws JSONException {
        return ok(member.put("app_token", UUID.randomUUID().toString()));
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "ok").put("data", data);
    }

    private static JSONObject fail(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
