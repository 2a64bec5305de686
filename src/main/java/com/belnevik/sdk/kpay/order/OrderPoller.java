/*
 * Drives polling of one order's status on a Handler. start() registers a PollListener with
 * PayCallbacks and schedules PollTask; the listener then either reschedules it or posts a terminal
 * task that ends in finishActivity. The TimeoutCheckTask posted from the constructor measures from
 * startTime, which is set at construction rather than at start(). It ends polling as pending once
 * timeoutMs has passed. The handler, interval, order id and startTime are shared fields that those
 * tasks read directly.
 */
package com.belnevik.sdk.kpay.order;

import android.app.Activity;
import android.os.Handler;

import com.belnevik.sdk.kpay.api.PayCallbacks;

public class OrderPoller {

    Handler handler;

    String orderId;

    long timeoutMs;

    long pollIntervalMs;

    private Activity activity;

    long startTime;

    Runnable pollTask = new PollTask(this);

    private Runnable timeoutTask = new TimeoutCheckTask(this);

    private PollListener listener;

    /**
     * Constructor
     *
     * @param handler the {@link Handler} instance used for polling and the timeout check
     * @param orderId current order id
     */
    public OrderPoller(Activity activity, Handler handler, String orderId, long timeoutMs, long pollIntervalMs) {
        this.handler = handler;
        this.orderId = orderId;
        this.activity = activity;
        this.timeoutMs = timeoutMs;
        this.pollIntervalMs = pollIntervalMs;
        this.startTime = System.currentTimeMillis();
        handler.postDelayed(timeoutTask, timeoutMs);
    }

    final void finishActivity() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler.removeCallbacks(pollTask);
        }
        if (activity != null) {
            activity.finish();
        }
    }

    public void start() {
        // Running the timeout check immediately has an effect only when timeoutMs has already
        // elapsed. For example, a timeoutMs of 0 posts the expiry at once.
        timeoutTask.run();
        if (listener == null) {
            listener = new PollListener(this);
        }
        PayCallbacks.setStatusListener(listener);
        listener.scheduleNext();
    }

    public void clearListener() {
        PayCallbacks.setStatusListener(null);
    }

    /**
     * Clearing handler and activity makes later scheduleNext and TimeoutCheckTask calls do
     * nothing, and finishActivity skips both.
     */
    public void destroy() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
            handler.removeCallbacks(pollTask);
        }
        activity = null;
        handler = null;
        PayCallbacks.setStatusListener(null);
    }
}
