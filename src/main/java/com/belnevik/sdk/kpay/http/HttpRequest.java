/*
 * Bundles a URL, method and callback for HttpClient.send; params start empty and can be replaced
 * as a whole with setParams.
 */
package com.belnevik.sdk.kpay.http;

/**
 * 一次 HTTP 请求：地址、方法（GET 参数拼在地址后，POST 参数作表单体）与回调
 */
public class HttpRequest {

    final String url;

    final String method;

    final HttpCallback callback;

    RequestParams params = new RequestParams();

    public HttpRequest(String url, String method, HttpCallback callback) {
        this.url = url;
        this.method = method;
        this.callback = callback;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }
}
