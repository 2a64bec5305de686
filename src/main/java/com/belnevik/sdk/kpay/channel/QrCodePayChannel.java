/*
 * Payment channel that shows a QR code. On a 200 reply it copies the data fields into a
 * QRCodeOrder and starts QRCodeScanActivity with that order and a retry interval as extras. Any
 * other code is reported with the server's message through notifyPayFailed, and a parse error
 * reports -10001.
 */
package com.belnevik.sdk.kpay.channel;

import android.app.Activity;
import android.content.Intent;

import com.belnevik.sdk.kpay.activity.QRCodeScanActivity;
import com.belnevik.sdk.kpay.entity.PayRequest;
import com.belnevik.sdk.kpay.entity.order.QRCodeOrder;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示二维码中转的支付渠道
 */
public class QrCodePayChannel extends PayService {

    @Override
    public void onOrderResponse(String response, Activity activity, PayRequest request) {
        try {
            JSONObject object = new JSONObject(response);
            int code = object.getInt("code");
            String message;
            switch (code) {
                case 200:
                    QRCodeOrder order = new QRCodeOrder(request.getOrderNo());
                    JSONObject data = object.getJSONObject("data");
                    order.setPayUrl(data.getString("payUrl"));
                    order.setQrcodeUrl(data.getString("qrcodeUrl"));
                    order.setAmount(data.getDouble("amount"));
                    order.setChannelId(data.getInt("channelId"));
                    order.setChannelName(data.getString("channelName"));
                    // orderTime is read as a long and wrapped in Date, so it is treated as epoch
                    // milliseconds. Every field here is required, and a missing one aborts before
                    // the activity starts.
                    order.setOrderTime(new Date(data.getLong("orderTime")));
                    Intent intent = new Intent(activity, QRCodeScanActivity.class);
                    intent.putExtra(QRCodeScanActivity.EXTRA_ORDER, order);
                    // retryMs travels as a separate extra, not inside the order.
                    intent.putExtra(QRCodeScanActivity.EXTRA_RETRY_MS, data.getLong("retryMs"));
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
