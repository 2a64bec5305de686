/*
 * Handler task for a status that PollListener does not map to a known case. run() forwards the raw
 * status as the code, with its message, to PayStatusCallback.onPayResult when a callback is set,
 * then finishes the poller's activity.
 */
package com.belnevik.sdk.kpay.order;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;

class OrderStatusErrorTask implements Runnable {

    final PollListener listener;

    final String orderId;

    final int code;

    final String message;

    OrderStatusErrorTask(PollListener listener, String id, int code, String msg) {
        this.listener = listener;
        orderId = id;
        this.code = code;
        this.message = msg;
    }

    @Override
    public void run() {
        PayStatusCallback callback = KPaySdk.getInstance().getPayStatusCallback();
        if (callback != null) {
            callback.onPayResult(orderId, code, message);
        }
        listener.poller.finishActivity();
    }
}
