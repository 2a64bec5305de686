/*
 * Payment entry point: loadChannels requests the channel list, pay starts an order for a request,
 * and the two listeners receive channel-list and payment-result notifications.
 */
package com.belnevik.sdk.kpay.api;

import android.app.Activity;

import com.belnevik.sdk.kpay.callback.ChannelListCallback;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;
import com.belnevik.sdk.kpay.entity.PayRequest;

public interface PayApi{
	public void loadChannels();
	public void pay(final Activity context, final PayRequest param);
	public void setChannelListener(ChannelListCallback listener);
	public void setResultListener(PayStatusCallback listener);
	public ChannelListCallback getChannelListener();
	public PayStatusCallback getResultListener();
}
