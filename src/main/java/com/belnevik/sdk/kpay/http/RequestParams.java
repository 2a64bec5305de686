/*
 * Collects request fields in a LinkedHashMap and encodes them as key=value pairs joined by '&';
 * putting an existing key replaces its value but keeps its first position.
 */
package com.belnevik.sdk.kpay.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按加入顺序编码为 application/x-www-form-urlencoded；null 值编码为空串
 */
public class RequestParams {

    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public void put(String key, Object value) {
        params.put(key, value);
    }

    String encode() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Example: put("a", 1), put("b", null), put("c d", "x") encode as "a=1&b=&c+d=x",
            // since URLEncoder writes spaces as '+'.
            if (builder.length() > 0) {
                builder.append('&');
            }
            Object value = entry.getValue();
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
        }
        return builder.toString();
    }
}
