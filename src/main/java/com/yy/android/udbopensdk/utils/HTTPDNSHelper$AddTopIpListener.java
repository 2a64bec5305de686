package com.yy.android.udbopensdk.utils;

/**
 * Told the first address an HTTPDNS round answers, with the round trip in milliseconds.
 */
public interface HTTPDNSHelper$AddTopIpListener {
    void addTopIp(String ip, long rtt);
}
