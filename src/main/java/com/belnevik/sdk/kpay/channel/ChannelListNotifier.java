/*
 * Delivers a loaded channel list on the main thread, split into plain and card channels, to both
 * the PayCallbacks and PayApi channel listeners when they are set.
 */
package com.belnevik.sdk.kpay.channel;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.ChannelListCallback;
import com.belnevik.sdk.kpay.entity.CardPayChannel;
import com.belnevik.sdk.kpay.entity.PayChannel;

import java.util.ArrayList;
import java.util.List;

final class ChannelListNotifier implements Runnable {
    /**
     * A raw list built by ChannelListRequestCallback. Each element must be a PayChannel, and any
     * element whose isCardChannel is true must be a CardPayChannel, or the casts below throw.
     */
    final List channels;

    ChannelListNotifier(List channels) {
        this.channels = channels;
    }

    @Override
    public void run() {
        List<PayChannel> payChannels = new ArrayList<PayChannel>();
        List<CardPayChannel> cardChannels = new ArrayList<CardPayChannel>();
        PayChannel channel;

        for(int i = 0; i < channels.size(); i++) {
            channel = (PayChannel) channels.get(i);
            if(channel.isCardChannel()){
                cardChannels.add((CardPayChannel) channel);
            }else{
                payChannels.add(channel);
            }
        }

        // Both listeners receive the same two list objects, so a change made by one is seen by the
        // other.
        ChannelListCallback cb = PayCallbacks.getChannelListener();
        if (cb != null) {
            cb.onChannelsLoaded(payChannels, cardChannels);
        }

        cb = KPaySdk.getPayApi().getChannelListener();
        if (cb != null) {
            cb.onChannelsLoaded(payChannels, cardChannels);
        }
    }
}
