/*
 * Handles notifyPaySuccess on the main thread by calling onOrderCreated with the order number. The
 * PayCallbacks result listener is chosen first, and the PayApi listener is used only when that one
 * is unset.
 */
package com.belnevik.sdk.kpay.channel;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;

class PaySuccessNotifier implements Runnable {
    final PayService service;
    final String orderNo;

    PaySuccessNotifier(PayService service, String orderNo) {
        this.service = service;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        PayStatusCallback callback = PayCallbacks.getResultListener();
        if (callback != null) {
            callback.onOrderCreated(orderNo);

        } else {
            callback = KPaySdk.getPayApi().getResultListener();
            if (callback != null) {
                callback.onOrderCreated(orderNo);
            }
        }
    }
}
