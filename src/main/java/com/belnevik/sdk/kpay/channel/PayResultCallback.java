/*
 * Parses the pay-result check response for one order. A 200 code passes the data's status and
 * description to notifyPayStatus. Any other code, a JSON error (-10001) or a transport failure
 * (-10000) goes to notifyPayError.
 */
package com.belnevik.sdk.kpay.channel;

import android.text.TextUtils;

import com.belnevik.sdk.kpay.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PayResultCallback implements HttpCallback {
    final String orderId;

    PayResultCallback(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(final Object rs) {
        JSONObject data;
        String message;

        try {
            // 解析
            data = new JSONObject(rs.toString());
            int code = data.getInt("code");
            switch ( code ) {
                case 200:
                    data = data.getJSONObject("data");
                    int status = data.getInt("status");
                    message = data.getString("desc");

                    // extra is required, since getString throws when the key is absent. A
                    // non-empty value is appended: desc "paid" with extra "ref1" gives "paid
                    // Extra:ref1".
                    String extra = data.getString("extra");
                    if(!TextUtils.isEmpty(extra)){
                        message += " Extra:" + extra;
                    }

                    PayService.notifyPayStatus(orderId, status, message);
                    break;

                default:
                    message = data.getString("message");
                    PayService.notifyPayError(orderId, code, message);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            PayService.notifyPayError(orderId, -10001, "Json Parse Error.");

        }
    }

    @Override
    public void onFailure(final Object rs) {
        PayService.notifyPayError(orderId, -10000, "KPaySDK网络请求失败");
    }
}
