/*
 * Stand-in for the pay SDK's billing server (billing: it never reports a payment it did not see).
 * A loopback HTTP server answering the SDK's calls in the shapes its channel code reads:
 *   GET  /payChannel/list  - the channels in stubs/data/pay_channels.json for a known businessId
 *   POST /charge/order     - creates the order and answers in the shape of the channel (channelId):
 *                            web (type 1) payUrl to /pay/page; QR (type 5) a /pay/qrcode.png image and details;
 *                            id 9 an Alipay order string; id 14 the QQ wallet order as a JSON string;
 *                            card (type 2) checks number, password and face value (200 = accepted, pending)
 *   GET  /payResult/check  - status 3 (paying) for every created order; 6 (paid) only for orders a test
 *                            put into paidOrders; code 404 for unknown orders
 * Errors come as {"code": 4xx, "message": ...}: unknown businessId 403, unknown channel 404, amount <= 0 400.
 * Start: PayServer s = PayServer.start(); OrderUrlBuilder.setHost(s.url());
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class PayServer {

    /** Orders (businessOrderId) that /payResult/check reports paid; only tests add to it. */
    public final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    /** Paths of the requests received, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    /** The parameters of each /charge/order request, by businessOrderId. */
    public final Map<String, Map<String, String>> orderParams = new ConcurrentHashMap<String, Map<String, String>>();

    private final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();

    private final JSONObject data;

    private final HttpServer server;

    private PayServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static PayServer start() throws IOException {
        try {
            return new PayServer(new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/pay_channels.json")),
                    StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.equals("/pay/page")) {
                type = "text/html; charset=utf-8";
                body = ("<html><body>Stand-in pay page for order " + params.get("order") + " (unpaid)</body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/pay/qrcode.png")) {
                type = "image/png";
                body = qrImage(String.valueOf(params.get("order")));
            } else {
                body = answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        boolean known = false;
        JSONArray businesses = data.getJSONArray("businesses");
        for (int i = 0; i < businesses.length(); i++) {
            known |= businesses.getString(i).equals(params.get("businessId"));
        }
        if (!known) {
            return error(403, "unknown businessId");
        }
        String orderId = params.get("businessOrderId");
        switch (path) {
            case "/payChannel/list":
                return new JSONObject().put("code", 200).put("data", data.getJSONArray("channels"));
            case "/charge/order":
                orderParams.put(String.valueOf(orderId), params);
                return order(orderId, params);
            case "/payResult/check":
                if (!orders.containsKey(orderId)) {
                    return error(404, "order not found");
                }
                boolean paid = paidOrders.contains(orderId);
                return ok(new JSONObject().put("status", paid ? 6 : 3).put("desc", paid ? "支付成功" : "付费中").put("extra", ""));
            default:
                return error(404, "no such api");
        }
    }

    private JSONObject order(String orderId, Map<String, String> params) throws JSONException {
        JSONObject channel = null;
        JSONArray channels = data.getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            if (String.valueOf(channels.getJSONObject(i).getInt("id")).equals(params.get("channelId"))) {
                channel = channels.getJSONObject(i);
            }
        }
        double amount = Double.parseDouble(params.getOrDefault("amount", "0"));
        if (channel == null) {
            return error(404, "unknown channel");
        }
        if (orderId == null || orderId.isEmpty() || amount <= 0) {
            return error(400, "invalid order");
        }
        int id = channel.getInt("id");
        String base = url() + "/pay/page?order=" + orderId;
        JSONObject reply = new JSONObject();
        if (channel.getInt("channelType") == 2) {
            JSONArray values = channel.getJSONArray("amountList");
            boolean valid = false;
            for (int i = 0; i < values.length(); i++) {
                valid |= String.format("%d.00", values.getInt(i)).equals(params.get("cardAmount"));
            }
            if (!valid || params.getOrDefault("cardNum", "").isEmpty() || params.getOrDefault("cardPass", "").isEmpty()) {
                return error(400, "invalid card");
            }
            orders.put(orderId, channel);
            return new JSONObject().put("code", 200).put("message", "pending");
        } else if (id == 9) {
            reply.put("payUrl", "out_trade_no=\"" + orderId + "\"&total_fee=\"" + params.get("amount") + "\"");
        } else if (id == 14) {
            reply.put("payUrl", new JSONObject().put("tokenId", "token-" + orderId).put("pubAcc", "kpay").put("nonce", "n" + orderId.hashCode())
                    .put("timeStamp", System.currentTimeMillis() / 1000).put("bargainorId", "stub-bargainor")
                    .put("sigType", "HMAC-SHA1").put("sig", Integer.toHexString(orderId.hashCode())).toString());
        } else if (channel.getInt("channelType") == 5) {
            reply.put("payUrl", base).put("qrcodeUrl", url() + "/pay/qrcode.png?order=" + orderId).put("amount", amount)
                    .put("channelId", id).put("channelName", channel.getString("title"))
                    .put("orderTime", System.currentTimeMillis()).put("retryMs", 1000);
        } else {
            reply.put("payUrl", base).put("retryMs", 1000);
        }
        orders.put(orderId, channel);
        return ok(reply);
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 200).put("data", data);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    /** A 21x21-module black and white pattern drawn from the order id, 8 px a module. */
    private static byte[] qrImage(String order) throws IOException {
        // The image only spreads bits of the order id's hashCode over 8-pixel squares, with the
        // cell index modulo 31 choosing the bit, so it carries no pay link and a QR scanner reads
        // nothing from it, unlike a real payment QR code, which a wallet app scans to pay.
        BufferedImage image = new BufferedImage(168, 168, BufferedImage.TYPE_BYTE_BINARY);
        int seed = order.hashCode();
        for (int x = 0; x < 168; x++) {
            for (int y = 0; y < 168; y++) {
                int cell = (x / 8) * 21 + y / 8;
                image.setRGB(x, y, ((seed >>> (cell % 31)) & 1) == 1 ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<String, String>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
