/*
 * Serializable channel model parsed from the channel list, with an id, a type code, a title, a
 * rate and a chId; only the type decides whether it is a card channel.
 */
package com.belnevik.sdk.kpay.entity;

import java.io.Serializable;

/**
 * 支付渠道，由渠道列表接口解析而来
 */
public class PayChannel implements Serializable {

    private int id;

    /**
     * channelType: 1 web, 2 card, 3 app, 4 Alipay auto, 5 QR code.
     */
    protected Integer type;

    private String title;

    private int rate;

    private String chId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    /**
     * Checks for null before unboxing, so a channel whose type was never set is not a card
     * channel.
     */
    public boolean isCardChannel() {
        return type != null && type == 2;
    }
}
