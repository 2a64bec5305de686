/*
 * Builds request URLs by putting either the override host from setHost or an https host chosen by
 * KPaySdk.isTestEnv() in front of a path.
 */
package com.belnevik.sdk.kpay.order;

import com.belnevik.sdk.kpay.KPaySdk;

public class OrderUrlBuilder {

    private static final String HOST_PATTER = "https://";

    private static final String BASE_HOST = "api.payment.example";

    private static final String TEST_HOST = "api-test.payment.example";

    /**
     * When set (e.g. "http://127.0.0.1:8080"), replaces the https host; null keeps the defaults.
     */
    private static String host;

    public static void setHost(String host) {
        OrderUrlBuilder.host = host;
    }

    private static String buildBaseHost(boolean isTestEnv) {
        return HOST_PATTER + (isTestEnv ? TEST_HOST : BASE_HOST);
    }

    public static String buildUrl(String requestPath) {
        StringBuilder builder = new StringBuilder();
        // The path is appended with no separator, so any slash must come from requestPath. For
        // "/pay", with no override and the test flag off, the result is HOST_PATTER + BASE_HOST +
        // "/pay".
        builder.append(host != null ? host : OrderUrlBuilder.buildBaseHost(KPaySdk.isTestEnv()));
        builder.append(requestPath);
        return builder.toString();
    }
}
