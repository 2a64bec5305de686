/*
 * Stand-in for the Alipay app's pay entry of the Alipay SDK. Nothing can be paid
 * here: a well-formed order string is answered with the user-cancelled result (unpaid), an empty one
 * with the parameter-error result.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * @param orderInfo   the order string from the pay server
     * @param showLoading whether the Alipay app would show its loading view
     * @return the Alipay result string, "resultStatus={..};memo={..};result={..}"
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (TextUtils.isEmpty(orderInfo)) {
            return "resultStatus={4001};memo={参数错误};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
