/*
 * Sends pay requests to the union pay endpoints over HTTPS and routes each reply to a dedicated
 * JSON handler that wraps the caller's callback. consumeOrder signs the order fields with
 * SignUtils and posts them, and its OrderCallback receives an OrderResponse whose orderId consume
 * then posts back with the token; consumeByChargeId instead queries by business order id with a
 * GET. post and get share one shape: substitute the version into the path, pair up alternating key
 * and value strings into RequestParams, and hand off to HttpClientHelper.
 */
package com.melvator.boxgame.business;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvator.boxgame.aidl.OrderInfo;
import com.melvator.boxgame.async.HttpClientHelper;
import com.melvator.boxgame.async.response.OrderResponse;
import com.melvator.boxgame.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

public class BusinessApi {

    private static final String TAG = "BusinessApi";

    /**
     * Each path holds a {version} placeholder that post and get replace with v1 before sending.
     */
    private static final String CONSUME_ORDER_URL = "api/union/{version}/pay/consumeOrder";
    private static final String CONSUME_ORDER_BY_ID_URL = "api/union/{version}/pay/consumeOrderById";
    private static final String CONSUME_URL = "api/union/{version}/pay/consume";
    private static final String CONSUME_BY_CHARGE_ID_URL = "api/union/{version}/pay/consumeOrderByChargeId";

    public static void consumeOrder(OrderInfo orderInfo, final OrderCallback listener) {
        JsonHttpResponseHandler handler = new ConsumeOrderHandler(listener);
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", String.valueOf(orderInfo.getGameId()));
        params.put("regionId", String.valueOf(orderInfo.getRegionId()));
        params.put("serverId", String.valueOf(orderInfo.getServerId()));
        params.put("token", orderInfo.getToken());
        params.put("nickname", orderInfo.getNickname());
        params.put("yyuid", orderInfo.getBuid());
        params.put("productId", orderInfo.getProductId());
        params.put("productName", orderInfo.getProductName());
        params.put("productNum", String.valueOf(orderInfo.getProductNum()));
        params.put("price", String.valueOf(orderInfo.getPrice()));
        params.put("amount", String.valueOf(orderInfo.getAmount()));
        params.put("userDefine", orderInfo.getUserDefine());
        params.put("callbackUrl", "");
        // The signature covers exactly the keys put into params above, sorted by name inside
        // SignUtils, so any field added to the post call below must also be added to this map, or
        // the values sent and the values signed will differ.
        String sign = SignUtils.sign(params, "", "YOUR_SIGN_SECRET");

        post(CONSUME_ORDER_URL, handler, "gameId", String.valueOf(orderInfo.getGameId()), "regionId",
                String.valueOf(orderInfo.getRegionId()), "serverId", String.valueOf(orderInfo.getServerId()),
                "token", orderInfo.getToken(), "nickname", orderInfo.getNickname(), "yyuid", orderInfo.getBuid(),
                "productId", orderInfo.getProductId(), "productName", orderInfo.getProductName(),
                "productNum", String.valueOf(orderInfo.getProductNum()), "price", String.valueOf(orderInfo.getPrice()),
                "amount", String.valueOf(orderInfo.getAmount()), "userDefine", orderInfo.getUserDefine(),
                "callbackUrl", "", "signature", sign);
    }

    /**
     * rawParams must alternate key and value; with an odd count the last read of rawParams[i + 1]
     * throws ArrayIndexOutOfBoundsException before any request is sent.
     */
    private static void post(String url, AsyncHttpResponseHandler handler, String... rawParams) {
        url = url.replace("{version}", "v1");
        RequestParams params = new RequestParams();
        for (int i = 0; i < rawParams.length; i = i + 2) {
            params.put(rawParams[i], rawParams[i + 1]);
        }
        HttpClientHelper.postHttps(url, params, handler);
    }

    /**
     * Needs the OrderResponse delivered to a successful consumeOrder callback, since its orderId
     * is the only order data sent along with the token.
     */
    public static void consume(String token, OrderResponse orderResponse, final ResultCallback listener) {
        JsonHttpResponseHandler handler = new ConsumeHandler(listener);
        post(CONSUME_URL, handler, "token", token, "orderId", orderResponse.orderId);
    }

    public static void consumeByChargeId(String token, String chargeId, final ChargeCallback listener) {
        JsonHttpResponseHandler handler = new ConsumeByChargeIdHandler(listener);
        String url = CONSUME_BY_CHARGE_ID_URL;
        get(url, handler, "token", token, "businessOrderId", chargeId);
    }

    private static void get(String url, AsyncHttpResponseHandler handler, String... rawParams) {
        url = url.replace("{version}", "v1");
        RequestParams params = new RequestParams();
        for (int i = 0; i < rawParams.length; i = i + 2) {
            params.put(rawParams[i], rawParams[i + 1]);
        }
        HttpClientHelper.getHttps(url, params, handler);
    }

}
