/*
 * Static holder for three process-wide listeners: channel list, payment result and card-pay
 * status. Each static accessor reads or writes a field of one instance that getInstance creates on
 * first use, so values set here persist for the process. The notifier tasks consult these
 * listeners, some of them before the ones stored on PayApi. checkPayResult only forwards to
 * PayService.
 */
package com.belnevik.sdk.kpay.api;

import com.belnevik.sdk.kpay.callback.CardPayCallback;
import com.belnevik.sdk.kpay.callback.ChannelListCallback;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;
import com.belnevik.sdk.kpay.channel.PayService;

public class PayCallbacks {
	private static PayCallbacks instance;

	private PayStatusCallback resultListener;
	private CardPayCallback statusListener;
	private ChannelListCallback channelListener;
	
	private PayCallbacks() {

	}

	public static PayStatusCallback getResultListener() {
		return getInstance().resultListener;
	}

	public static void checkPayResult(final String orderId) {
		PayService.checkPayResult(orderId);
	}
	
	public static void setChannelListener(ChannelListCallback listener) {
		getInstance().channelListener = listener;
	}
	
	public static void setResultListener(PayStatusCallback listener) {
		getInstance().resultListener = listener;
	}
	
	public static void setStatusListener(CardPayCallback listener) {
		getInstance().statusListener = listener;
	}
	
	public static CardPayCallback getStatusListener() {
		return getInstance().statusListener;
	}

	public static ChannelListCallback getChannelListener(){
		return getInstance().channelListener;
	}
	
	private static synchronized PayCallbacks getInstance() {
		if ( instance == null ) {
			instance = new PayCallbacks();
		}
		return instance;
	}

}
