/*
 * Routes a payment request to one channel service and starts its order. pay checks that the SDK is
 * initialized and passes the request through resolveAlipayChannel, which may replace a channel 4
 * request with a new one. resolveChannel then maps channel and mode to one of the five services
 * built in the constructor, and that service's createOrder sends the order. A request that maps to
 * no service is dropped without a callback. The two listeners stored here are read by the channel
 * notifiers alongside those in PayCallbacks.
 */
package com.belnevik.sdk.kpay.api.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.api.PayApi;
import com.belnevik.sdk.kpay.callback.ChannelListCallback;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;
import com.belnevik.sdk.kpay.channel.AliPayService;
import com.belnevik.sdk.kpay.channel.CardPayService;
import com.belnevik.sdk.kpay.channel.PayService;
import com.belnevik.sdk.kpay.channel.QqPayChannel;
import com.belnevik.sdk.kpay.channel.QrCodePayChannel;
import com.belnevik.sdk.kpay.channel.WebViewPayChannel;
import com.belnevik.sdk.kpay.entity.PayRequest;
import com.belnevik.sdk.kpay.order.AppInstallChecker;

public class PayApiImpl implements PayApi{

	private WebViewPayChannel mWebViewService;
	private CardPayService mCardService;
	private AliPayService mAliPayService;
	private QrCodePayChannel mQrCodeService;
	private QqPayChannel mQqPayService;

	private ChannelListCallback channelListener;
	private PayStatusCallback resultListener;

	public PayApiImpl(){
		mWebViewService = new WebViewPayChannel();
		mCardService = new CardPayService();
		mAliPayService = new AliPayService();
		mQrCodeService = new QrCodePayChannel();
		mQqPayService = new QqPayChannel();
	}

	/**
	 * Returns null for a null request, for an unknown channel (which is logged), and for channel 3
	 * with a mode other than 9 or 14. For example, channel 3 with mode 14 selects the QQ service.
	 * Channel 4 never reaches this method from pay, because resolveAlipayChannel rewrites it
	 * first.
	 */
	private PayService resolveChannel(PayRequest param) {
		PayService service = null;
		if(param != null){
			switch (param.getPayChannel()) {
				case 1:
					service = mWebViewService;
					break;

				case 2:
					service = mCardService;
					break;

				case 3:
					// channel 3 is chosen further by pay mode
					switch (param.getPayMode()) {
						case 9:
							service = mAliPayService;
							break;

						case 14:
							service = mQqPayService;
							break;

						default:
							break;
					}
					break;

				case 5:
					service = mQrCodeService;
					break;

				default:
					Log.e("KPayApiImpl", "unknown channel type for pay param: " + param.getPayChannel());
					break;
			}
		}
		return service;
	}

	// Channel 4 becomes the Alipay app (channel 3, mode 9) when it is installed, else channel 1 with mode 10
	private PayRequest resolveAlipayChannel( Context context, PayRequest param ) {
		// Requests on other channels are returned as the same object. For channel 4 a fresh
		// request is built that copies only status, amount, notify URL, order number, return URL
		// and product, so the caller's request is left unchanged.
		PayRequest retParam = param;

		if ( param.getPayChannel() == 4 ) {
			PayRequest newParam = new PayRequest();
			newParam.setStatus(param.getStatus());
			newParam.setAmount(param.getAmount());
			newParam.setNotifyUrl(param.getNotifyUrl());
			newParam.setOrderNo(param.getOrderNo());
			newParam.setReturnUrl(param.getReturnUrl());
			newParam.setProduct(param.getProduct());

			// The installed-app check runs only when the incoming mode is 9. A channel 4 request
			// with any other mode goes to channel 1, mode 10 without any check.
			if(param.getPayMode() == 9){
				final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
				if ( AppInstallChecker.isAppInstalled( context, ALIPAY_PACKAGE) ) {
					newParam.setPayMode(9);
					newParam.setPayChannel(3);

				} else {
					newParam.setPayMode(10);
					newParam.setPayChannel(1);
				}
			}else{
				newParam.setPayMode(10);
				newParam.setPayChannel(1);
			}
			retParam = newParam;
		}
		return retParam;
	}

	@Override
	public void loadChannels() {
		if ( KPaySdk.getInstance().isInitialized() ) {
			PayService.fetchChannels();
		}
	}

	@Override
	public void setChannelListener(ChannelListCallback listener) {
		channelListener = listener;
	}

	@Override
	public void setResultListener(PayStatusCallback listener) {
		resultListener = listener;
	}

	@Override
	public ChannelListCallback getChannelListener(){
		return channelListener;
	}

	@Override
	public PayStatusCallback getResultListener(){
		return resultListener;
	}

	@Override
	public void pay(final Activity context, final PayRequest param) {
		// param must be non-null, because resolveAlipayChannel reads its channel before any null
		// check.
		if ( KPaySdk.getInstance().isInitialized() ) {
			PayRequest newParam = resolveAlipayChannel(context, param);
			PayService channelService = resolveChannel(newParam);

			if ( channelService != null ) {
				channelService.createOrder(context, newParam);
			}
		}
	}

}
