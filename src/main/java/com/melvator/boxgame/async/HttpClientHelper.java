/*
 * Wraps one shared asynchronous HTTP client for the whole app. Each request method logs its
 * target, sets a Cookie header built from the static device, package and game fields, and sends a
 * GET or POST to the base URL, the https URL or an absolute URL. Because the header and fields are
 * shared statics, a request carries whatever values are in place when it is made.
 */
package com.melvator.boxgame.async;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvator.boxgame.util.LogUtil;
import com.melvator.boxgameaidl.ServerUrls;

public class HttpClientHelper {

    /**
     * A single client is reused by every static method, so headers added to it apply to all later
     * requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public HttpClientHelper() {
        // Timeouts of 60000 ms are set only when an instance is constructed, and then apply to the
        // shared client.
        client.setConnectTimeout(60000);
        client.setResponseTimeout(60000);
    }

    public static String deviceId = "";
    public static String packageName = "";
    public static String gameId = "";

    public static void applyDefaultHeaders() {
        addCookieHeader(packageName);
    }

    public static void addCookieHeader(String packageName) {
        // With deviceId "d1", packageName "p" and gameId "7", the header is
        // "deviceId=d1;packageName=p;gameId=7".
        String cookie = "deviceId=" + deviceId + ";" +
                "packageName=" + packageName + ";" +
                "gameId=" + gameId;
        client.addHeader("Cookie", cookie);
    }

    public static void getFromServer(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        LogUtil.info("serverGet url = " + ServerUrls.baseUrl + url);
        applyDefaultHeaders();
        client.get(null, ServerUrls.baseUrl + url, params, responseHandler);
    }

    public static void getFromServerWithPackage(String url, RequestParams params, String packageName, AsyncHttpResponseHandler responseHandler) {
        LogUtil.info("serverGet url = " + ServerUrls.baseUrl + url + "\npackageName = " + packageName);
        // Uses the caller's package name instead of the static field; the next call through
        // applyDefaultHeaders resets the cookie to the static value.
        addCookieHeader(packageName);
        client.get(null, ServerUrls.baseUrl + url, params, responseHandler);
    }

    public static void postHttps(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        LogUtil.info("serverPostHttps url = " + ServerUrls.httpsUrl + url);
        applyDefaultHeaders();
        client.post(ServerUrls.httpsUrl + url, params, responseHandler);
    }

    public static void getHttps(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        LogUtil.info("serverGetHttps url = " + ServerUrls.httpsUrl + url);
        applyDefaultHeaders();
        client.get(null, ServerUrls.httpsUrl + url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        LogUtil.info("serverPost url = " + ServerUrls.baseUrl + url);
        applyDefaultHeaders();
        client.post(ServerUrls.baseUrl + url, params, responseHandler);
    }

    public static void getAbsolute(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // Only the part of the URL before '?' is logged.
        LogUtil.info("absoluteGet url = " + withoutQuery(url));
        applyDefaultHeaders();
        client.get(url, params, responseHandler);
    }

    public static void postAbsolute(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // No log line is written for absolute POSTs.
        applyDefaultHeaders();
        client.post(url, params, responseHandler);
    }

    // Query strings may carry tokens or secrets, so they are left out of the log.
    private static String withoutQuery(String url) {
        if (url == null) {
            return null;
        }
        int queryStart = url.indexOf('?');
        return queryStart < 0 ? url : url.substring(0, queryStart);
    }

}
