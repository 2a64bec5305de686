/*
 * Stand-in for the QQ wallet SDK's API object (obfuscated names kept): asks the PackageManager whether
 * the QQ app is installed and new enough to pay, and starts the QQ app's pay intent.
 */
package com.a.a.a.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class a_2 {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** The first QQ major version with the wallet pay API. */
    static final int PAY_MIN_MAJOR_VERSION = 5;

    private final Context context;

    private final String appId;

    a_2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    private PackageInfo qqPackage() {
        try {
            return context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Whether the QQ app is installed. */
    public boolean a() {
        return qqPackage() != null;
    }

    /** Whether the installed QQ app supports the named API ("pay"). */
    public boolean a(String api) {
        PackageInfo info = qqPackage();
        if (info == null || info.versionName == null || !"pay".equals(api)) {
            return false;
        }
        try {
            return Integer.parseInt(info.versionName.split("\\.")[0]) >= PAY_MIN_MAJOR_VERSION;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Starts the QQ app's pay screen for the request; false when the request is invalid. */
    public boolean a(com.a.a.a.b.b.a_2 pay) {
        if (!pay.c() || !appId.equals(pay.a)) {
            return false;
        }
        Uri uri = new Uri.Builder().scheme("mqqwallet").authority("pay")
                .appendQueryParameter("appId", pay.a).appendQueryParameter("serialNumber", pay.e)
                .appendQueryParameter("callbackScheme", pay.f).appendQueryParameter("pubAcc", pay.g)
                .appendQueryParameter("tokenId", pay.i).appendQueryParameter("nonce", pay.j)
                .appendQueryParameter("timeStamp", String.valueOf(pay.k)).appendQueryParameter("bargainorId", pay.l)
                .appendQueryParameter("sigType", pay.m).appendQueryParameter("sig", pay.n).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(QQ_PACKAGE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
