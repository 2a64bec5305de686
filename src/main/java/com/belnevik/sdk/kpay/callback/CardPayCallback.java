package com.belnevik.sdk.kpay.callback;

/**
 * 卡类支付回调
 */
public interface CardPayCallback {


    /**
     * payChannel is the int channel id, the same type as PayRequest's payChannel.
     */
    void onCardPaySuccess(String orderId, int payChannel, String channelName);


    void onCardPayFailure(String orderId, int payChannel, String channelName);

}
