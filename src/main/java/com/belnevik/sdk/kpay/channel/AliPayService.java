/*
 * Alipay app channel. Once the server creates the order, its pay URL is handed to the Alipay SDK
 * on a worker thread, and parseResult splits the SDK's raw result string into an AliPayResult.
 */
package com.belnevik.sdk.kpay.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.belnevik.sdk.kpay.entity.PayRequest;
import com.belnevik.sdk.kpay.entity.order.AliPayOrder;
import com.belnevik.sdk.kpay.order.TextExtractor;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayService extends PayService {

    /**
     * Returns null for null or empty input. All braces are removed first, then each value is taken
     * with TextExtractor.between, using null as the end marker for result. Double quotes in result
     * are escaped, so a"b becomes a\"b.
     */
    public static AliPayResult parseResult(String paresult) {
        AliPayResult retObj = null;

        if (!TextUtils.isEmpty(paresult)) {
            retObj= new AliPayResult();
            String pars = paresult.replace("{", "").replace("}", "");
            retObj.resultStatus = TextExtractor.between(pars, "resultStatus=", ";");
            retObj.memo = TextExtractor.between(pars, "memo=", ";");
            retObj.result = TextExtractor.between(pars, "result=", null);
            retObj.result = retObj.result.replace("\"", "\\\"");
        }

        return retObj;
    }

    private void startAliPayApp(final AliPayOrder order, final Activity context) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Outcomes
        // reach listeners through the notify methods, which post to the main thread.
        new Thread(new AliPayTask(this, context, order)).start();
    }

    @Override
    public void onOrderResponse(String rs, Activity context, PayRequest param) {
        JSONObject data;
        String message;
        int code;

        try {
            data = new JSONObject(rs);
            code = data.getInt("code");

            switch ( code ) {
                case 200:
                    data = data.getJSONObject("data");
                    AliPayOrder order = new AliPayOrder(param.getOrderNo());
                    order.setUrl(data.getString("payUrl"));
                    startAliPayApp(order, context);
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
