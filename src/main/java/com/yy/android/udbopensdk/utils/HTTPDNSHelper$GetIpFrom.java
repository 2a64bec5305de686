package com.yy.android.udbopensdk.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the HTTPDNS servers of one list in turn for the login address; the first answer goes to
 * HTTPDNSHelper.addip with the time the request took.
 */
class HTTPDNSHelper$GetIpFrom implements Runnable {
    private static final int TIME_OUT = 5000;
    private final String[] iplist;
    private final HTTPDNSHelper$AddTopIpListener listener;

    HTTPDNSHelper$GetIpFrom(String[] iplist, HTTPDNSHelper$AddTopIpListener listener) {
        this.iplist = iplist;
        this.listener = listener;
    }

    @Override
    public void run() {
        for (String server : iplist) {
            long start = System.currentTimeMillis();
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(String.format(HTTPDNSHelper.formaturl, server)).openConnection();
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line = reader.readLine();
                reader.close();
                // The answer is the address text, e.g. "198.51.100.7"; with several, the first one.
                String ip = line == null ? "" : line.trim().split("[;,\\s]+")[0];
                if (conn.getResponseCode() == 200 && ip.length() > 0) {
                    HTTPDNSHelper.addip(ip, System.currentTimeMillis() - start, listener);
                    return;
                }
            } catch (Exception e) {
                // this server failed: ask the next one of the list
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
