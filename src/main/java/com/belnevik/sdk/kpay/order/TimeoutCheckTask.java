/*
 * Checks whether timeoutMs has passed since the poller's startTime. If it has and a handler
 * remains, it posts a TimeoutExpiredTask; otherwise it does nothing and does not reschedule
 * itself.
 */
package com.belnevik.sdk.kpay.order;

class TimeoutCheckTask implements Runnable {

    final OrderPoller poller;

    TimeoutCheckTask(OrderPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - poller.startTime >= poller.timeoutMs && poller.handler != null) {
            poller.handler.post(new TimeoutExpiredTask(this));
        }
    }
}
