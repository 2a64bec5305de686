/*
 * Runnable that OrderPoller posts at each poll interval. run() only asks
 * PayCallbacks.checkPayResult about the poller's order id.
 */
package com.belnevik.sdk.kpay.order;

import com.belnevik.sdk.kpay.api.PayCallbacks;

class PollTask implements Runnable {

    final OrderPoller poller;

    PollTask(OrderPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        PayCallbacks.checkPayResult(poller.orderId);
    }
}
