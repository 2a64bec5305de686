/*
 * Reports a payment failure with its error code on the main thread through onPayResult. The
 * PayCallbacks result listener takes precedence, and the PayApi listener is used only when the
 * first is unset, so at most one listener receives the failure. A null message is passed as an
 * empty string.
 */
package com.belnevik.sdk.kpay.channel;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;

class PayFailureNotifier implements Runnable {
    final PayService service;
    final String orderNo;
    final int code;
    final String message;

    PayFailureNotifier(PayService service, String orderNo, int code, String message) {
        this.service = service;
        this.orderNo = orderNo;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        PayStatusCallback callback = PayCallbacks.getResultListener();
        if (callback != null) {
            callback.onPayResult(orderNo, code, message == null ? "" : message);

        } else {
            callback = KPaySdk.getPayApi().getResultListener();
            if (callback != null) {
                callback.onPayResult(orderNo, code, message == null ? "" : message);
            }
        }
    }
}
