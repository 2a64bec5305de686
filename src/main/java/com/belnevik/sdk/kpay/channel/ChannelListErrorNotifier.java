/*
 * Delivers a channel-list error on the main thread to both the PayCallbacks listener and the
 * PayApi listener, each only if it is set. When both exist, both receive the error.
 */
package com.belnevik.sdk.kpay.channel;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.ChannelListCallback;

final class ChannelListErrorNotifier implements Runnable {
    final int code;
    final String message;

    ChannelListErrorNotifier(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        ChannelListCallback cb = PayCallbacks.getChannelListener();
        if (cb != null) {
            cb.onError(code, message);
        }

        cb = KPaySdk.getPayApi().getChannelListener();
        if (cb != null) {
            cb.onError(code, message);
        }
    }
}
