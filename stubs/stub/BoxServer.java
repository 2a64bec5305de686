/*
 * Stand-in for the box game server (the game's own HTTP server, not the login or pay SDK's):
 * a loopback HTTP server answering the app's api/union/v1/... calls in the shapes its handlers read.
 * Users come from stubs/data/box_users.json ("hb" = box-coin balance; hbRate coins make one yuan):
 *   buid 10001 "tester"  - login-SDK yyuid 50001 (tester/pass123), 1000 coins: can buy with coins; session key "key-10001"
 *   buid 10002 "visitor" - visitor on deviceId "dev-visitor", no login-SDK account, 0 coins: cannot; session key "key-10002"
 * A login (gameLogin, gameVisitorLogin, bindYY4Visitor) issues a new mcboxKey that the pay calls accept as "token".
 * consumeOrder: "amount" (yuan) is the order total; canBuy when the coins cover amount * hbRate.
 * consumeOrderByChargeId is billing: it answers unpaid (data.status 1) for any charge id (the
 * businessOrderId param) unless a test put that id into paidCharges (then 100).
 * Start: BoxServer s = BoxServer.start(); ServerUrls.baseUrl = ServerUrls.httpsUrl = s.url();
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BoxServer {
    /** The secret BusinessApi signs with; the signed fields in sorted order. */
    static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    static final String[] SIGNED = {"amount", "callbackUrl", "gameId", "nickname", "price", "productId", "productName",
            "productNum", "regionId", "serverId", "token", "userDefine", "yyuid"};

    /** Charges (businessOrderId) billing reports paid; only tests add to it. */
    public final Set<String> paidCharges = ConcurrentHashMap.newKeySet();

    static class User {
        Long buid, yyuid;
        String deviceId, nickName, mcboxKey;
        int hb;
    }

    static class Order {
        String orderId, chargeId;
        User user;
        int cost;
        boolean consumed;
    }

    static class Data {
        JsonObject config;
        List<User> users;
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private HttpServer http;

    private BoxServer() throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get("stubs/data/box_users.json")), StandardCharsets.UTF_8), Data.class);
        for (User u : data.users) {
            sessions.put(u.mcboxKey, u);
        }
    }

    public static BoxServer start() throws IOException {
        BoxServer s = new BoxServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath();
        Object body;
        synchronized (this) {
            body = path.startsWith("/api/union/v1/") ? answer(path.substring(14), p) : null;
        }
        byte[] out = gson.toJson(body != null ? body : map("status", 404, "message", "not found")).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body != null ? 200 : 404, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object answer(String path, Map<String, String> p) {
        User u;
        switch (path) {
            case "user/gameLogin":
                if (empty(p.get("tokenId")) || empty(p.get("token")) || empty(p.get("ms1"))) return fail(401, "登录凭证无效");
                u = byYyuid(p.get("tokenId"));
                if (u == null) {
                    u = newUser(null, p.get("extInfo"));
                    u.yyuid = Long.valueOf(p.get("tokenId"));
                }
                return login(u);
            case "user/gameVisitorLogin":
                if (empty(p.get("deviceId"))) return fail(400, "缺少设备号");
                u = visitor(p.get("deviceId"));
                return login(u != null ? u : newUser(p.get("deviceId"), "游客"));
            case "user/bindYY4Visitor":
                if (empty(p.get("tokenId")) || empty(p.get("token")) || empty(p.get("ms1"))) return fail(401, "登录凭证无效");
                if (byYyuid(p.get("tokenId")) != null) return fail(409, "该帐号已绑定");
                u = visitor(p.get("deviceId"));
                if (u == null) return fail(404, "没有游客帐号");
                u.yyuid = Long.valueOf(p.get("tokenId"));
                return login(u);
            case "user/checkUser":
                u = sessions.get(p.get("token"));
                return u == null ? fail(401, "未登录") : ok(map("user", userJson(u)));
            case "game/initConfig":
                return ok(data.config);
            case "game/updatePlugin":
                int latest = data.config.get("pluginVersion").getAsInt();
                return ok(map("version", latest, "needUpdate", parseInt(p.get("version")) < latest));
            case "pay/consumeOrder":
                return consumeOrder(p);
            case "pay/consume":
                u = sessions.get(p.get("token"));
                Order o = orders.get(p.get("orderId"));
                if (u == null) return fail(401, "登录已失效");
                if (o == null || o.user != u) return fail(404, "订单不存在");
                if (o.consumed) return fail(409, "订单已支付");
                if (u.hb < o.cost) return fail(402, "盒币不足");
                u.hb -= o.cost;
                o.consumed = true;
                return ok(map("orderId", o.orderId, "currentHb", u.hb));
            case "pay/consumeOrderByChargeId":
                if (sessions.get(p.get("token")) == null) return fail(401, "登录已失效");
                boolean paid = paidCharges.contains(p.get("businessOrderId"));
                return ok(map("status", paid ? 100 : 1, "statusMsg", paid ? "支付成功" : "未支付"));
            default:
                return null;
        }
    }

    private Object consumeOrder(Map<String, String> p) {
        StringBuilder src = new StringBuilder();
        for (String k : SIGNED) {
            src.append(k).append('=').append(p.containsKey(k) ? p.get(k) : "");
        }
        if (!md5(src + SIGN_SECRET).equals(p.get("signature"))) return fail(403, "签名错误");
        User u = sessions.get(p.get("token"));
        if (u == null || !String.valueOf(u.buid).equals(p.get("yyuid"))) return fail(401, "登录已失效");
        double hbRate = data.config.get("hbRate").getAsDouble();
        double amount = Double.parseDouble(p.get("amount"));
        Order o = new Order();
        o.orderId = "O" + (orders.size() + 1);
        o.chargeId = "B" + (orders.size() + 1);
        o.user = u;
        o.cost = (int) Math.round(amount * hbRate);
        orders.put(o.orderId, o);
        boolean canBuy = u.hb >= o.cost;
        int needBi = canBuy ? o.cost : o.cost - u.hb;
        return ok(map("unionPayConsumeResultForm", map("hbRate", hbRate, "canBuy", canBuy, "needBi", needBi,
                "needCash", canBuy ? 0 : needBi / hbRate, "currentHb", u.hb, "orderId", o.orderId,
                "businessOrderId", o.chargeId, "price", amount)));
    }

    private Object login(User u) {
        u.mcboxKey = UUID.randomUUID().toString();
        sessions.put(u.mcboxKey, u);
        return ok(map("user", userJson(u), "mcboxKey", u.mcboxKey));
    }

    private User newUser(String deviceId, String nickName) {
        User u = new User();
        u.buid = 10001L + data.users.size();
        u.deviceId = deviceId;
        u.nickName = nickName;
        data.users.add(u);
        return u;
    }

    private User byYyuid(String yyuid) {
        for (User u : data.users) {
            if (u.yyuid != null && String.valueOf(u.yyuid).equals(yyuid)) return u;
        }
        return null;
    }

    private User visitor(String deviceId) {
        for (User u : data.users) {
            if (u.yyuid == null && u.deviceId != null && u.deviceId.equals(deviceId)) return u;
        }
        return null;
    }

    private static Map<String, Object> userJson(User u) {
        return map("userId", u.buid, "yyuid", u.yyuid, "nickName", u.nickName);
    }

    private static Map<String, Object> ok(Object data) {
        return map("status", 200, "data", data);
    }

    private static Map<String, Object> fail(int status, String message) {
        return map("status", status, "message", message, "msg", message);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static void parse(String query, Map<String, String> into) {
        if (empty(query)) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
