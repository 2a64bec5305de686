/*
 * Handler task for the final success status. run() reports the order id through
 * PayStatusCallback.onOrderCreated when a callback is set. It then finishes the poller's activity,
 * which also cancels the queued poll and timeout tasks.
 */
package com.belnevik.sdk.kpay.order;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;

class OrderSuccessTask implements Runnable {

    final PollListener listener;

    final String orderId;

    OrderSuccessTask(PollListener listener, String id) {
        this.listener = listener;
        orderId = id;
    }

    @Override
    public void run() {
        PayStatusCallback callback = KPaySdk.getInstance().getPayStatusCallback();
        if (callback != null) {
            callback.onOrderCreated(orderId);
        }
        listener.poller.finishActivity();
    }
}
