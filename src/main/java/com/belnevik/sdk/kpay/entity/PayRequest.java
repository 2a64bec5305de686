/*
 * Mutable holder for one payment order's parameters: amount, channel id, product, merchant order
 * number, status, callback addresses, pay mode, currency and descriptive text. Every field is set
 * and read through plain accessors with no checks, so unset numbers stay 0 and unset references
 * stay null.
 */
package com.belnevik.sdk.kpay.entity;

public class PayRequest {


    /**
     * 支付金额
     */
    private double amount;

    /**
     * 通道id
     */
    private int payChannel;

    /**
     * 商品
     */
    private ProductInfo product;
    /**
     * 商户订单号
     */
    private String orderNo;


    /**
     * Integer status code; nothing here limits which values may be stored.
     */
    private int status;


    /**
     * 通知地址
     */
    private String notifyUrl;


    /**
     * 返回地址
     */
    private String returnUrl;


    private int payMode;

    /**
     * 货币类型（Currency 的 ordinal）
     */
    private int currency;

    /**
     * 商品名称
     */
    private String subject;

    /**
     * 商品描述
     */
    private String body;


    public ProductInfo getProduct() {
        return product;
    }


    /**
     * The amount is stored apart from the product's price, and nothing here keeps the two equal.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * For card payments, the card number, password and face value travel inside this product
     * object, not in separate request fields.
     */
    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public int getPayMode() {
        return payMode;
    }

    public double getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    /**
     * Expects the ordinal described above, so reordering that enum's constants would change what
     * stored values mean.
     */
    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public int getCurrency() {
        return currency;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
