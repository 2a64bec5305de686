package com.belnevik.sdk.kpay.order;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppInstallChecker {

    /**
     * check whether app installed or not.
     *
     * @param context     the context instance, may be null.
     * @param packageName the other app's package name.
     * @return true means installed, false not.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            final PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            installed = launchIntent != null;
        }
        return installed;
    }
}
