/*
 * Ends polling on timeout. run() clears the PayCallbacks status listener so scheduleNext stops
 * posting, reports the order as pending to the SDK callback when one is set, then finishes the
 * poller's activity.
 */
package com.belnevik.sdk.kpay.order;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;

class TimeoutExpiredTask implements Runnable {

    final TimeoutCheckTask timeoutChecker;

    TimeoutExpiredTask(TimeoutCheckTask checker) {
        timeoutChecker = checker;
    }

    @Override
    public void run() {
        PayCallbacks.setStatusListener(null);
        PayStatusCallback callback = KPaySdk.getInstance().getPayStatusCallback();
        if (callback != null) {
            callback.onPayPending(timeoutChecker.poller.orderId);
        }
        timeoutChecker.poller.finishActivity();
    }
}
