package com.yy.android.udbopensdk.utils;

import android.content.Context;
import android.provider.Settings;

import com.yy.android.udbopensdk.OpenUdbSdk;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Collections;

public class CommonUtils {

    /**
     * The device id: the Android id of the SDK's context, "" before OpenUdbSdk.init.
     */
    public static String getImei() {
        Context context = OpenUdbSdk.INSTANCE.getContext();
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The first IPv4 address of an interface that is not loopback, or "127.0.0.1".
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * SHA-1 of the UTF-8 text as 40 lower-case hex digits.
     */
    public static String sha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * UTF-8 text of the bytes; null stays null.
     */
    public static String byteToString(byte[] data) {
        return byteToString(data, "UTF-8");
    }

    public static String byteToString(byte[] data, String charset) {
        return data == null ? null : new String(data, Charset.forName(charset));
    }
}
