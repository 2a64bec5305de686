package com.belnevik.sdk.kpay.channel;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;

class ChannelNotifyTask implements Runnable {

    final PayService channel;

    final String orderNo;

    ChannelNotifyTask(PayService service, String orderNo) {
        this.channel = service;
        this.orderNo = orderNo;
    }

    @Override
    public void run() {
        PayStatusCallback listener = PayCallbacks.getResultListener();
        // Prefers the listener registered through PayCallbacks and falls back to the SDK-wide
        // callback. If both are null, the order number is dropped and nothing is reported.
        if (listener != null) {
            // This task reports through onPayCancel.
            listener.onPayCancel(orderNo);
        } else {
            listener = KPaySdk.getInstance().getPayStatusCallback();
            if (listener != null) {
                listener.onPayCancel(orderNo);
            }
        }
    }
}
