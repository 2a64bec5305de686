/*
 * Reports a failed pay-result check on the main thread, through onCardPayFailure of the
 * PayCallbacks card-pay status listener only. Nothing is sent when that listener is unset.
 */
package com.belnevik.sdk.kpay.channel;

import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.CardPayCallback;

final class PayErrorNotifier implements Runnable {
    final String orderId;
    final int code;
    final String message;

    PayErrorNotifier(String orderId, int code, String message) {
        this.orderId = orderId;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        CardPayCallback cb = PayCallbacks.getStatusListener();
        if (cb != null) {
            cb.onCardPayFailure(orderId, code, message);
        }
    }
}
