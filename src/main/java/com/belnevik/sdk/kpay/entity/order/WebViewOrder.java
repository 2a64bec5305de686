/*
 * Order subtype adding the payment page URL, set after construction with the order id.
 */
package com.belnevik.sdk.kpay.entity.order;

/**
 * Web中转订单，url 为支付页地址
 */
public class WebViewOrder extends Order {

    private String url;

    public WebViewOrder(String orderId) {
        super(orderId);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
