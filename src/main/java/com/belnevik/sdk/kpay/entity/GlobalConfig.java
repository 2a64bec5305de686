/*
 * Two feature switches, for payment and for consumption, with a factory that turns both on.
 */
package com.belnevik.sdk.kpay.entity;

/**
 * 全局配置项
 */
public class GlobalConfig {

    /**
     * 开放支付
     */
    private boolean openPay;
    /**
     * 开放消费
     */
    private boolean openConsume;


    /**
     * A bare new GlobalConfig() leaves both flags false, so use this when the default should allow
     * everything.
     */
    public static GlobalConfig createDefault() {

        GlobalConfig globalConfig = new GlobalConfig();
        globalConfig.setOpenPay(true);
        globalConfig.setOpenConsume(true);
        return globalConfig;
    }

    public void setOpenPay(boolean openPay) {
        this.openPay = openPay;
    }

    public void setOpenConsume(boolean openConsume) {
        this.openConsume = openConsume;
    }

    public boolean isOpenPay() {
        return openPay;
    }

    public boolean isOpenConsume() {
        return openConsume;
    }

    @Override
    public String toString() {
        // For the default this renders GlobalConfig : { openPay: true, openConsume: true }.
        return String.format("GlobalConfig : { openPay: %b, openConsume: %b }", isOpenPay(), isOpenConsume());
    }
}
