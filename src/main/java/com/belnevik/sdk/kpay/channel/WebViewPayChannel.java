/*
 * Payment channel that opens the pay page in PayWebViewActivity. On a 200 reply it starts that
 * activity with the order id, payUrl and retryMs as intent extras. Any other code is forwarded
 * with the server's message to notifyPayFailed, and a JSON error reports -10001.
 */
package com.belnevik.sdk.kpay.channel;

import android.app.Activity;
import android.content.Intent;

import com.belnevik.sdk.kpay.activity.PayWebViewActivity;
import com.belnevik.sdk.kpay.entity.PayRequest;
import com.belnevik.sdk.kpay.entity.order.WebViewOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web中转支付的渠道
 */
public class WebViewPayChannel extends PayService {

    @Override
    public void onOrderResponse(String response, Activity activity, PayRequest request) {
        try {
            JSONObject object = new JSONObject(response);
            int code = object.getInt("code");
            String message;
            switch (code) {
                case 200:
                    WebViewOrder order = new WebViewOrder(request.getOrderNo());
                    JSONObject data = object.getJSONObject("data");
                    order.setUrl(data.getString("payUrl"));
                    Intent intent = new Intent(activity, PayWebViewActivity.class);
                    // The extras use the plain string keys "orderId", "URL" and "retryMs", so
                    // PayWebViewActivity must read them under the same names. The WebViewOrder
                    // only carries the id and URL across to this point.
                    intent.putExtra("orderId", order.getOrderId());
                    intent.putExtra("URL", order.getUrl());
                    // add intent extra info
                    intent.putExtra("retryMs", data.getLong("retryMs"));
                    activity.startActivity(intent);
                    break;

                default:
                    message = object.getString("message");
                    notifyPayFailed(request.getOrderNo(), code, message);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyPayFailed(request.getOrderNo(), -10001, "Json Parse Error.");
        }
    }
}
