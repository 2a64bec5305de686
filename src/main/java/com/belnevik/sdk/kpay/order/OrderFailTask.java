/*
 * Handler task that PollListener posts for the currency and business fail statuses. run() reports
 * the order through onPayPending rather than onPayResult, then finishes the poller's activity.
 */
package com.belnevik.sdk.kpay.order;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;

class OrderFailTask implements Runnable {

    final PollListener listener;

    final String orderId;

    OrderFailTask(PollListener listener, String id) {
        this.listener = listener;
        orderId = id;
    }

    @Override
    public void run() {
        PayStatusCallback callback = KPaySdk.getInstance().getPayStatusCallback();
        if (callback != null) {
            callback.onPayPending(orderId);
        }
        listener.poller.finishActivity();
    }
}
