/*
 * Runnable that reports an order as pending to a single receiver. run() prefers the result
 * listener registered through PayCallbacks and falls back to the SDK-wide PayStatusCallback only
 * when that is null. With both null, the order number is dropped.
 */
package com.belnevik.sdk.kpay.channel;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;

class PayPendingNotifier implements Runnable {

    final PayService channel;

    final String orderNo;

    PayPendingNotifier(PayService service, String orderNo) {
        this.channel = service;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        PayStatusCallback listener = PayCallbacks.getResultListener();
        if (listener != null) {
            listener.onPayPending(orderNo);
        } else {
            listener = KPaySdk.getInstance().getPayStatusCallback();
            if (listener != null) {
                listener.onPayPending(orderNo);
            }
        }
    }
}
