/*
 * Runs each HttpRequest on a shared cached thread pool. For GET it appends the encoded query to
 * the URL; for POST it writes the query as a form body. It then delivers the UTF-8 body, or the
 * IOException, to the request's callback on that worker thread. Any status other than 200 is
 * turned into an IOException so it reaches onFailure. Each request opens and disconnects its own
 * HttpURLConnection.
 */
package com.belnevik.sdk.kpay.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程发送请求；HTTP 200 的响应体交给 onSuccess，其他状态码与网络异常交给 onFailure
 */
public class HttpClient {

    /**
     * 15 seconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 15000;

    private static HttpClient instance;

    /**
     * A cached pool starts a thread per concurrent request and reuses idle ones, so send returns
     * without waiting for the network.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void send(final HttpRequest request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = execute(request);
                } catch (IOException e) {
                    // The return keeps onSuccess from also running after a failure.
                    request.callback.onFailure(e);
                    return;
                }
                request.callback.onSuccess(body);
            }
        });
    }

    private String execute(HttpRequest request) throws IOException {
        // UnsupportedEncodingException is an IOException, so an encoding problem also ends in
        // onFailure.
        String query = request.params.encode();
        boolean post = "POST".equalsIgnoreCase(request.method);
        // Example: GET to "/pay?a=1" with query "b=2" becomes "/pay?a=1&b=2", and "/pay" becomes
        // "/pay?b=2". A POST or an empty query leaves the URL unchanged.
        String url = post || query.isEmpty() ? request.url : request.url + (request.url.contains("?") ? "&" : "?") + query;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Any method other than POST, compared case-insensitively, is sent as GET.
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                // The body is written and closed before getResponseCode, which waits for the
                // server's reply.
                out.close();
            }
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // The message names the base URL, without the GET query.
                throw new IOException("HTTP " + status + " for " + request.url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return buffer.toString("UTF-8");
        } finally {
            // Runs on success, on a non-200 status and on read errors alike.
            conn.disconnect();
        }
    }
}
