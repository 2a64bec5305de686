/*
 * Delivers a checked pay status on the main thread through onCardPaySuccess of the PayCallbacks
 * status listener, whatever the status value is; the status is passed as the code argument.
 */
package com.belnevik.sdk.kpay.channel;

import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.CardPayCallback;

final class PayStatusNotifier implements Runnable {
    final String orderId;
    final int code;
    final String message;

    PayStatusNotifier(String orderId, int code, String message) {
        this.orderId = orderId;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {

        CardPayCallback cb = PayCallbacks.getStatusListener();
        if (cb != null) {
            cb.onCardPaySuccess(orderId, code, message);
        }
    }
}
