/*
 * Receives each status query result for an OrderPoller and decides whether polling continues.
 * In-progress statuses and error code -10000 call scheduleNext. Final statuses and other errors
 * post a task to the poller's handler, which reports to the SDK callback and finishes the
 * activity.
 */
package com.belnevik.sdk.kpay.order;

import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.CardPayCallback;
import com.belnevik.sdk.kpay.entity.order.Order;

class PollListener implements CardPayCallback {

    final OrderPoller poller;

    PollListener(OrderPoller poller) {
        this.poller = poller;
    }

    public void scheduleNext() {
        // Polling continues only while a status listener is registered and the poller still has a
        // handler, so clearing the listener or calling destroy() stops the next post.
        if (PayCallbacks.getStatusListener() != null && poller.handler != null) {
            this.poller.handler.postDelayed(poller.pollTask, poller.pollIntervalMs);
        }
    }

    @Override
    public void onCardPaySuccess(String orderId, int status, String message) {
        Order.Status value = Order.Status.valueOf(status);
        // A status with no Order.Status (valueOf gives null) takes the default branch below.
        switch (value == null ? Order.Status.GZ_ORDER_FAIL : value) {

            // 还在处理中，继续轮询
            case START_ORDER:
            case CARD_PAY_START:
            case PENDING:
            case PAY_SUCCESS:
            case NOTICE_CURRENCY_SUCCESS:
                scheduleNext();
                break;

            case NOTICE_BUSINESS_SUCCESS_PAY_SUCCESS:
                // The listener is cleared before posting, so a late result cannot schedule another
                // poll.
                PayCallbacks.setStatusListener(null);
                poller.handler.post(new OrderSuccessTask(this, orderId));
                break;

            case NOTICE_CURRENCY_FAIL:
            case NOTICE_BUSINESS_FAIL:
                // These two statuses end polling through OrderFailTask, which reports the order as
                // pending.
                poller.handler.post(new OrderFailTask(this, orderId));
                break;

            default:
                PayCallbacks.setStatusListener(null);
                poller.handler.post(new OrderStatusErrorTask(this, orderId, status, message));
                break;

        }
    }

    @Override
    public void onCardPayFailure(String orderId, int code, String message) {
        //如果是未处理异常，则继续请求服务器，否则关闭界面，并告诉业务返回
        if (code == -10000) {
            // Code -10000 keeps polling at the normal interval; any other code ends it.
            scheduleNext();
        } else {
            //关闭界面，告诉业务错误信息
            PayCallbacks.setStatusListener(null);
            if (poller.handler != null) {
                poller.handler.post(new OrderErrorCallbackTask(this, orderId, code, message));
            }
        }
    }
}
