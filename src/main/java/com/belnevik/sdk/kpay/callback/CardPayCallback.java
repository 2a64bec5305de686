package com.belnevik.sdk.kpay.callback;

/**
 * 卡类支付回调
 */
public interface CardPayCallback {


    /**
     * status is the int order status, the same type as PayRequest's status.
     */
    void onCardPaySuccess(String orderId, int status, String message);


    void onCardPayFailure(String orderId, int code, String message);

}
