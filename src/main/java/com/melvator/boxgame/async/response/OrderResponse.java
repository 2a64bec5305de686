/*
 * Serializable holder for a consume-order reply, filled by ConsumeOrderHandler;
 * BusinessApi.consume later sends its orderId.
 */
package com.melvator.boxgame.async.response;

import java.io.Serializable;

public class OrderResponse implements Serializable {
    public boolean canBuy;
    public float needBi;
    public float needCash;
    public float hbRate;
    public int currentHb;
    public String orderId;
    public String businessOrderId;
    public float price;
}
