/*
 * Base class for the payment channels and home of the SDK's server calls. The static fetchChannels
 * and checkPayResult send GET requests whose callbacks parse the reply. The instance method
 * createOrder posts the parameters from buildOrderParams, which subclasses extend, and the reply
 * reaches the subclass's onOrderResponse. Every notify method wraps the outcome in a Runnable
 * posted to a main-looper Handler, so listener callbacks run on the main thread whichever thread
 * the HTTP client answers on.
 */
package com.belnevik.sdk.kpay.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.entity.PayChannel;
import com.belnevik.sdk.kpay.entity.PayRequest;
import com.belnevik.sdk.kpay.http.HttpClient;
import com.belnevik.sdk.kpay.http.HttpRequest;
import com.belnevik.sdk.kpay.http.RequestParams;
import com.belnevik.sdk.kpay.order.OrderUrlBuilder;

import java.util.List;
import java.util.Locale;

public abstract class PayService {
    /**
     * Bound to the main looper at class load, so it can be posted to from any thread.
     */
    private static Handler mainHandler = new Handler( Looper.getMainLooper() );

    public static void fetchChannels() {
        // 创建http业务请求
        String url = OrderUrlBuilder.buildUrl("/payChannel/list");
        HttpRequest req = new HttpRequest(url, "GET", new ChannelListRequestCallback());

        // 参数
        RequestParams params = new RequestParams();
        params.put("proVersion", 3);
        params.put("businessId", KPaySdk.getBusinessId());
        req.setParams(params);

        // 发送请求
        HttpClient.getInstance().send(req);
    }

    public static void checkPayResult(final String orderId) {
        // 创建http业务请求
        String url = OrderUrlBuilder.buildUrl("/payResult/check");
        HttpRequest req = new HttpRequest(url, "GET", new PayResultCallback(orderId));

        // 参数
        RequestParams params = new RequestParams();
        params.put("businessId", KPaySdk.getBusinessId());
        params.put("businessOrderId", orderId);
        req.setParams(params);

        // 发送请求
        HttpClient.getInstance().send(req);
    }

    /**
     * post only queues the task, so it runs later on the main thread and never inline, even when
     * called from the main thread.
     */
    protected static void runOnMainThread(Runnable task) {
        mainHandler.post(task);
    }

    static void notifyFailure(int errCode, String errMsg) {
        runOnMainThread(new ChannelListErrorNotifier(errCode, errMsg));
    }

    static void notifyChannels(List<PayChannel> rs) {
        runOnMainThread(new ChannelListNotifier(rs));
    }

    static void notifyPayStatus(String orderId, int status, String desc) {
        runOnMainThread(new PayStatusNotifier(orderId, status, desc));
    }

    static void notifyPayError(String orderNo, int code, String message) {
        runOnMainThread(new PayErrorNotifier(orderNo, code, message));
    }

    /**
     * Subclasses call this first and then add their own keys. channelId carries the pay mode, not
     * the channel number. The amount is formatted with Locale.US to two decimals, so 12.5 is sent
     * as "12.50".
     */
    protected RequestParams buildOrderParams(final PayRequest param) {
        RequestParams params = new RequestParams();

        params.put("proVersion", 3);
        params.put("businessId", KPaySdk.getBusinessId());

        // 交易信息
        params.put("businessOrderId", param.getOrderNo());// 业务订单号
        params.put("channelId", param.getPayMode());// 渠道id
        params.put("amount", String.format(Locale.US, "%.2f", param.getAmount()));// 产品金额

        // 产品信息
        params.put("currencyType", param.getCurrency());
        params.put("productName", param.getSubject());
        params.put("productDesc", param.getBody());

        return params;
    }

    /**
     * The callback keeps this service, the activity and the request, so the reply is parsed by the
     * same subclass and reported under the same order number.
     */
    public void createOrder(final Activity context, final PayRequest param) {
        // 创建http业务请求
        String url = OrderUrlBuilder.buildUrl("/charge/order");
        HttpRequest req = new HttpRequest(url, "POST", new PayOrderCallback(this, context, param));

        // 参数
        RequestParams params = buildOrderParams(param);
        req.setParams(params);

        // 发送请求
        HttpClient.getInstance().send(req);
    }

    /**
     * Receives the raw reply body, or an empty string when the body is null; implementations
     * report the outcome through the notify methods below.
     */
    public abstract void onOrderResponse(String rs, final Activity context, final PayRequest param);

    protected void notifyPayFailed(String orderNo, int code, String message) {
        runOnMainThread(new PayFailureNotifier(this, orderNo, code, message));
    }

    protected void notifyPayCancelled(String orderNo) {
        runOnMainThread(new ChannelNotifyTask(this, orderNo));
    }

    protected void notifyPayPending(String orderNo) {
        runOnMainThread(new PayPendingNotifier(this, orderNo));
    }
    
    protected void notifyPaySuccess(String orderNo) {
        runOnMainThread(new PaySuccessNotifier(this, orderNo));
    }

}
