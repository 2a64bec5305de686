package com.belnevik.sdk.kpay.entity;

/**
 * 支付货币，下单时以 ordinal 作为 currencyType 发送
 */
public enum Currency {
    RMB
}
