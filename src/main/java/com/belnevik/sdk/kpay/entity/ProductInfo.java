/*
 * Describes what is being bought: an id, a name and a price, plus the card number, password and
 * face value used when paying by card. All fields are plain accessor pairs without validation, so
 * unset numbers read back as 0.0 and unset strings as null.
 */
package com.belnevik.sdk.kpay.entity;

public class ProductInfo {
    /**
     * 商品id
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;

    /**
     * 商品价格
     */
    private double price;

    /**
     * 卡号、卡密与卡面额（卡类支付）
     */
    private String cardNum;

    private String cardPassword;

    /**
     * The card face value is kept apart from price, and nothing here requires the two to match.
     */
    private double cardAmount;

    public String getProductId() {
        return productId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardPassword() {
        return cardPassword;
    }

    public void setCardPassword(String cardPassword) {
        this.cardPassword = cardPassword;
    }

    public double getCardAmount() {
        return cardAmount;
    }

    public void setCardAmount(double cardAmount) {
        this.cardAmount = cardAmount;
    }
}
