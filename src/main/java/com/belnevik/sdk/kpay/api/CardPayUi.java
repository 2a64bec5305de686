/*
 * Describes a card-payment screen launcher that holds an order id, a back icon and a color, and
 * starts the card payment flow for a given order, channel list, card type and currency.
 */
package com.belnevik.sdk.kpay.api;

import android.content.Context;

import com.belnevik.sdk.kpay.entity.CardPayChannel;
import com.belnevik.sdk.kpay.entity.CardPayChannel.CardType;
import com.belnevik.sdk.kpay.entity.VirtualCurrency;

import java.util.List;

public interface CardPayUi{
	public String getOrderId();
	public void setIcon(int backIconId);
	
	public void startCardPay( 
			final Context context, final String orderId,
			final List<CardPayChannel> channelList,
			final CardType cardType,
			VirtualCurrency virtualCurrency);

	public void setOrderId(String orderId);
	public int getIcon();
	public void setColor(int color);
	public int getColor();
}
