/*
 * Default CardPayUi that keeps the back icon and color chosen by the app and packs them, with the
 * order details, into an Intent that opens CardPayActivity.
 */
package com.belnevik.sdk.kpay.api.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.R;
import com.belnevik.sdk.kpay.activity.CardPayActivity;
import com.belnevik.sdk.kpay.api.CardPayUi;
import com.belnevik.sdk.kpay.entity.CardPayChannel;
import com.belnevik.sdk.kpay.entity.CardPayChannel.CardType;
import com.belnevik.sdk.kpay.entity.VirtualCurrency;

import java.util.ArrayList;
import java.util.List;

public class CardPayUiImpl implements CardPayUi{
	private String orderId;
	private int icon = R.drawable.kpay_back;
	/**
	 * Default accent color until setColor is called; a six-digit value parses to an opaque ARGB
	 * int.
	 */
	private int color = Color.parseColor("#80C26A");
	
	@Override
	public String getOrderId() {
		return orderId;
	}

	@Override
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public int getIcon() {
		return icon;
	}

	@Override
	public void setIcon(int icon) {
		this.icon = icon;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void startCardPay( final Context context, final String orderId, final List<CardPayChannel> channelList, final CardType cardType, VirtualCurrency virtualCurrency){
		if ( KPaySdk.getInstance().isInitialized() ) {
			if ( context != null ) {
				Intent intent = new Intent(context, CardPayActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("cardType", cardType);
				intent.putExtra("virtualCurrency", virtualCurrency);
				intent.putExtra("icon", icon);
				intent.putExtra("color", color);
				// The channels are copied into an ArrayList because Intent.putExtra has no List
				// overload, so the list is passed as a Serializable extra.
				ArrayList<CardPayChannel> arr = new ArrayList<CardPayChannel>();
				arr.addAll(channelList);
				intent.putExtra("cardPayChannelList", arr);
				context.startActivity(intent);
			}
		}
	}

}
