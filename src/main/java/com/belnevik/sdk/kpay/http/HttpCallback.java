package com.belnevik.sdk.kpay.http;

/**
 * HTTP 请求结果回调，在请求线程上调用
 */
public interface HttpCallback {

    /**
     * rs is the response body as a String.
     */
    void onSuccess(Object rs);

    /**
     * rs is the Exception that ended the request.
     */
    void onFailure(Object rs);
}
