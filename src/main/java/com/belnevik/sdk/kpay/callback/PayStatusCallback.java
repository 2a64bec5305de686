/*
 * Receives order lifecycle events by order id: creation, final result with status, pending, and
 * cancellation.
 */
package com.belnevik.sdk.kpay.callback;

/**
 * 支付状态回调
 */
public interface PayStatusCallback {


    void onOrderCreated(String orderId);

    void onPayResult(String orderId, int status, String message);

    void onPayPending(String orderId);

    void onPayCancel(String orderId);


}
