/*
 * Routes the HTTP reply to an order request back to the channel service that sent it. A null body
 * becomes an empty string, which JSONObject rejects when the channel parses it. A transport
 * failure reports -10000 for the request's order number.
 */
package com.belnevik.sdk.kpay.channel;

import android.app.Activity;

import com.belnevik.sdk.kpay.entity.PayRequest;
import com.belnevik.sdk.kpay.http.HttpCallback;

class PayOrderCallback implements HttpCallback {
    final PayService service;
    final Activity activity;
    final PayRequest param;

    PayOrderCallback(PayService service, Activity activity, PayRequest param) {
        this.service = service;
        this.activity = activity;
        this.param = param;
    }

    @Override
    public void onSuccess(final Object rs) {
        service.onOrderResponse(rs == null ? "" : rs.toString(), activity, param);
    }

    @Override
    public void onFailure(final Object rs) {
        service.notifyPayFailed(param.getOrderNo(), -10000, "KPaySDK网络请求失败");
    }
}
