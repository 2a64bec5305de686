/*
 * Static helpers that read device and network facts from Android system services, the file system
 * and a shell command, and that launch package installs. The local IP lookup chains getNetworkType
 * into getIpAddress, passing the active network's type name to choose between the Wi-Fi manager
 * and a scan of network interfaces. Most lookups return null, or an empty string for file reads,
 * instead of throwing, though getWlanMac propagates IOException and the device-id methods catch
 * nothing.
 */
package com.melvator.boxgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.melvator.boxgame.BoxGameApplication;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class DeviceUtils {

    /**
     * Returns the whole file decoded as UTF-8, or an empty string when the file does not exist or
     * any exception occurs while reading; errors are only printed.
     */
    private static String readFile(File file) {
        String content = "";

        try {
            if (file.exists()) {
                FileInputStream fsInputStream = new FileInputStream(file);
                byte[] buffer = new byte[fsInputStream.available()];
                fsInputStream.read(buffer);
                content = EncodingUtils.getString(buffer, "UTF-8");
                fsInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * The activity's Application must be a BoxGameApplication, otherwise the cast throws
     * ClassCastException; the id comes from TelephonyManager.getDeviceId.
     */
    public static String getDeviceId(Activity context) {
        return ((TelephonyManager) ((BoxGameApplication) context.getApplication()).getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * Encodes the platform-default-charset bytes with Base64.DEFAULT, which wraps long output with
     * line breaks; base64Decode uses the same flags as the inverse.
     */
    public static String base64Encode(String content) {
        return Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
    }

    public static String base64Decode(String content) {
        return new String(Base64.decode(content.getBytes(), Base64.DEFAULT));
    }

    public static void installApk(Context mContext, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * Linear scan of all installed packages comparing names exactly; returns false when none
     * matches.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when there is an active network and it reports itself available.
        return !(info == null || !info.isAvailable());
    }

    /**
     * Reads an id from a hidden file under external storage; the result is empty when the file is
     * absent or unreadable, never null.
     */
    public static String getUuid() {
        String filePath = String.format("%s/.Android/", Environment.getExternalStorageDirectory());
        File configFiles = new File(filePath, ".boxgameuuid");
        return DeviceUtils.readFile(configFiles);
    }

    public static String getNetworkType(Context mContext) {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns the type name, such as "WIFI", that getIpAddress branches on, or null when no
        // usable network exists.
        if (info != null && info.isAvailable()) {
            return info.getTypeName();
        }
        return null;
    }

    /**
     * 获取ip地址
     */
    public static String getIpAddress(Context mContext, String mType) {
        try {
            // A null mType throws NullPointerException here, which the catch below turns into a
            // null result.
            if (mType.equals("WIFI")) {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
                return intToIp(ipAddress);
            } else {
                // Returns the first non-loopback address of the first interface that has one,
                // which may be IPv6, or null when none is found.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the int as four bytes, lowest byte first, as WifiManager reports it: 0x0100A8C0 gives
     * 192.168.0.1.
     */
    public static String intToIp(int i) {
        StringBuilder buffer = new StringBuilder();
        buffer.append((i & 0xFF)).append(".");
        buffer.append((i >> 8 & 0xFF)).append(".");
        buffer.append((i >> 16 & 0xFF)).append(".");
        buffer.append((i >> 24 & 0xFF));
        return buffer.toString();
    }

    public static String getLocalIp(Context mContext) {
        String type = getNetworkType(mContext);
        return type != null ? getIpAddress(mContext, type) : null;
    }


    /**
     * Returns null for a null context or key, when the package lookup fails, when there is no
     * meta-data bundle, or when the key is missing or its value is not a string.
     */
    public static String getMetaData(Context context, String metaKey) {
        Bundle metaData = null;
        String value = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }

            if (null != metaData) {
                value = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return value;
    }

    public static String getDeviceIdFromContext(Context context) {
        return ((TelephonyManager) ((BoxGameApplication) context.getApplicationContext()).getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * Runs cat on the sysfs address file of wlan0 and returns its first output line trimmed, or
     * null when the command prints nothing.
     */
    public static String getWlanMac() throws IOException {
        Process pro;
        String wlanMac = null;
        String result = "";
        pro = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
        InputStreamReader ir = new InputStreamReader(pro.getInputStream());
        LineNumberReader input = new LineNumberReader(ir);
        for (; null != result; ) {
            result = input.readLine();
            if (result != null) {
                wlanMac = result.trim();
                break;
            }
        }
        input.close();
        pro.destroy();
        return wlanMac;
    }

}
