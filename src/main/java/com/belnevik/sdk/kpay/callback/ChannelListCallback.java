/*
 * Reports a channel load either as an error code with a message, or as the ordinary and card
 * channel lists delivered together.
 */
package com.belnevik.sdk.kpay.callback;

import com.belnevik.sdk.kpay.entity.CardPayChannel;
import com.belnevik.sdk.kpay.entity.PayChannel;

import java.util.List;

/**
 * 渠道列表回调
 */
public interface ChannelListCallback {

    void onError(int code, String message);

    void onChannelsLoaded(List<PayChannel> payChannels, List<CardPayChannel> cardPayChannels);

}
