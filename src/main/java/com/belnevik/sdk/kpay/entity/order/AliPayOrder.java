/*
 * Order subtype adding only a url string, set after construction with the order id.
 */
package com.belnevik.sdk.kpay.entity.order;

/**
 * 支付宝App订单，url 为交给支付宝App的订单串
 */
public class AliPayOrder extends Order {

    private String url;

    public AliPayOrder(String orderId) {
        super(orderId);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
