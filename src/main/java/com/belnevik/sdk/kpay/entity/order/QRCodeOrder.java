/*
 * Order subtype carrying what the QR transfer page reads (QR image URL, amount, channel name) plus
 * a pay URL, channel id and order time that have setters only.
 */
package com.belnevik.sdk.kpay.entity.order;

import java.util.Date;

/**
 * 二维码中转订单
 */
public class QRCodeOrder extends Order {

    private String payUrl;
    private String qrcodeUrl;
    private double amount;
    private int channelId;
    private String channelName;
    /**
     * The Date is stored as passed, so later changes the caller makes to that Date object show
     * here.
     */
    private Date orderTime;

    public QRCodeOrder(String orderId) {
        super(orderId);
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }
}
