/*
 * Card channel: adds the card number, password and face value to the common order parameters, and
 * treats a successful order response as pending rather than paid.
 */
package com.belnevik.sdk.kpay.channel;

import android.app.Activity;

import com.belnevik.sdk.kpay.entity.PayRequest;
import com.belnevik.sdk.kpay.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class CardPayService extends PayService {
    @Override
    protected RequestParams buildOrderParams(final PayRequest param) {
        RequestParams params = super.buildOrderParams(param);

        // 卡支付
        params.put("cardNum", param.getProduct().getCardNum());
        params.put("cardPass", param.getProduct().getCardPassword());
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so a card
        // amount of 50 is sent as "50.00".
        params.put("cardAmount", String.format(Locale.US, "%.2f", param.getProduct().getCardAmount()));

        return params;
    }

    @Override
    public void onOrderResponse(String rs, Activity context, PayRequest param) {
        JSONObject data;
        String message;
        int code;

        try {
            data = new JSONObject(rs);
            code = data.getInt("code");

            // Code 200 only reports pending. Any other code reports failure with the server's
            // message, and unparseable JSON fails with -10001.
            switch ( code ) {
                case 200:
                    notifyPayPending(param.getOrderNo());
                    break;

                default:
                    message = data.getString("message");
                    notifyPayFailed(param.getOrderNo(), code, message);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyPayFailed(param.getOrderNo(), -10001, "Json Parse Error.");
        }
    }
}
