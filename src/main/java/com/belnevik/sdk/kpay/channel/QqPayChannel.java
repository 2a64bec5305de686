/*
 * QQ wallet payment channel built on PayService. createOrder checks the configured qqAppId and the
 * object returned by com.a.a.a.a.c.a before handing off to the superclass. onOrderResponse turns
 * the server's order reply into a parameter object and passes it to that same object. Each failing
 * step reports through notifyPayFailed with the order number and then stops.
 */
package com.belnevik.sdk.kpay.channel;

import android.app.Activity;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.entity.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯QQ钱包支付渠道
 */
public class QqPayChannel extends PayService {

    @Override
    public void createOrder(Activity activity, PayRequest request) {
        // The app id comes from the SDK parameter map, and a missing value fails with -10001
        // before any other check runs.
        String qqAppId = (String) KPaySdk.getParam("qqAppId");
        if (qqAppId == null) {
            notifyPayFailed(request.getOrderNo(), -10001, "初始化sdk时候没有设置qq的appid");
        } else {
            com.a.a.a.a.a_2 api = com.a.a.a.a.c.a(activity.getApplicationContext(), qqAppId);
            // Two checks on api run in order and both fail with -10004, each with its own message.
            // Only when both pass is the request handed to PayService.createOrder.
            if (!api.a()) {
                notifyPayFailed(request.getOrderNo(), -10004, "QQ没有安装");
            } else if (!api.a("pay")) {
                notifyPayFailed(request.getOrderNo(), -10004, "当前QQ版本不支持支付功能");
            } else {
                super.createOrder(activity, request);
            }
        }
    }

    @Override
    public void onOrderResponse(String response, Activity activity, PayRequest request) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            String message;
            switch (code) {
                case 200:
                    // The payUrl value holds a JSON string rather than a URL, so it is parsed a
                    // second time. A value that is not JSON lands in the JSONException branch and
                    // reports -10001.
                    String data = json.getJSONObject("data").getString("payUrl");
                    JSONObject qqOrderInfo = new JSONObject(data);

                    com.a.a.a.b.b.a_2 qqParams = new com.a.a.a.b.b.a_2();
                    // The app id is read again from the SDK parameters and copied into qqParams
                    // below.
                    String qqAppId = (String) KPaySdk.getParam("qqAppId");
                    if (qqAppId == null) {
                        // the qq app id must have been set in KPaySdk
                        notifyPayFailed(request.getOrderNo(), code, "you've missed calling KPaySdk.setParam(Constant.PARAM_KEY_QQ_APPID, xxx)");
                        return;
                    }
                    qqParams.a = qqAppId;
                    qqParams.e = request.getOrderNo();
                    qqParams.f = "kpay-qqwallet";

                    // Each of these keys must be present in the decoded order info, because
                    // getString and getLong throw JSONException on a missing key, and that reports
                    // -10001.
                    qqParams.i = qqOrderInfo.getString("tokenId");
                    qqParams.g = qqOrderInfo.getString("pubAcc");
                    qqParams.h = "";
                    qqParams.j = qqOrderInfo.getString("nonce");
                    qqParams.k = qqOrderInfo.getLong("timeStamp");
                    qqParams.l = qqOrderInfo.getString("bargainorId");
                    qqParams.m = qqOrderInfo.getString("sigType");
                    qqParams.n = qqOrderInfo.getString("sig");

                    // The same two api checks as in createOrder run again, with the same codes and
                    // messages.
                    com.a.a.a.a.a_2 api = com.a.a.a.a.c.a(activity.getApplicationContext(), qqParams.a);
                    if (!api.a()) {
                        notifyPayFailed(request.getOrderNo(), -10004, "QQ没有安装");
                        return;
                    }
                    if (!api.a("pay")) {
                        notifyPayFailed(request.getOrderNo(), -10004, "当前QQ版本不支持支付功能");
                        return;
                    }

                    // A false result from qqParams.c() stops the payment with -10001 before
                    // api.a(qqParams) is called.
                    if (!qqParams.c()) {
                        notifyPayFailed(request.getOrderNo(), -10001, "非法参数");
                        return;
                    }

                    // On this path onOrderResponse reports nothing itself.
                    api.a(qqParams);
                    break;

                // Any code other than 200 is passed on unchanged with the server's message. A
                // reply without message throws and reports -10001 instead.
                default:
                    message = json.getString("message");
                    notifyPayFailed(request.getOrderNo(), code, message);
                    break;
            }
        } catch (JSONException e) {
            // Every JSON failure, including a missing key in the nested order info, becomes the
            // same -10001 report, so the server's code is not passed on.
            e.printStackTrace();
            notifyPayFailed(request.getOrderNo(), -10001, "Json Parse Error.");
        }
    }
}
