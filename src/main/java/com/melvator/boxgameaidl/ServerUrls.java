/*
 * Mutable static base addresses for the same host, one plain HTTP and one HTTPS.
 */
package com.melvator.boxgameaidl;

/**
 * 盒子服务器地址，所有请求路径都接在其后
 */
public class ServerUrls {
    public static String baseUrl = "http://box.example.com/";
    public static String httpsUrl = "https://box.example.com/";
}
