/*
 * Immutable name and rate pair; CardPayActivity multiplies a card's face value by the rate to show
 * how much it buys.
 */
package com.belnevik.sdk.kpay.entity;

import java.io.Serializable;

/**
 * 卡类支付兑换的虚拟货币：名称与每元兑换数
 */
public class VirtualCurrency implements Serializable {

    private final String name;

    private final int rate;

    public VirtualCurrency(String name, int rate) {
        this.name = name;
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public int getRate() {
        return rate;
    }
}
