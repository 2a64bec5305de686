/*
 * Holds the status, memo and result that AliPayService.parseResult extracts from an Alipay result
 * string.
 */
package com.belnevik.sdk.kpay.channel;

class AliPayResult {
    String resultStatus;
    String memo;
    String result;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
