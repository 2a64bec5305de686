/*
 * Checks and requests Android permissions, mostly the overlay permission. checkAlertPermission
 * picks a strategy by Build.MANUFACTURER and SDK level; when the permission is missing it opens
 * GuideActivity with a TYPE_ constant in the "type" extra. The open*Settings methods start a
 * vendor or system settings screen for result with REQUEST_CODE, falling back to the app details
 * screen when the vendor screen cannot be started. Permission state comes from AppOpsManager by
 * reflection on API 19 and above, and from an application flag bit below that.
 */
package com.melvator.boxgame.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.melvator.boxgame.R;
import com.melvator.boxgame.activitys.GuideActivity;

import java.lang.reflect.Method;

public class PermissionUtils {
    /**
     * Request code for every startActivityForResult here, so one onActivityResult check covers all
     * of them.
     */
    public static final int REQUEST_CODE = 11;
    /**
     * Values sent to GuideActivity under EXTRA_TYPE; checkAlertPermission picks one per device
     * branch.
     */
    public static final int TYPE_APPOPS = 1;
    public static final int TYPE_OVERLAY = 2;
    public static final int TYPE_HUAWEI = 3;
    public static final int TYPE_VIVO = 4;
    public static final String EXTRA_TYPE = "type";

    /**
     * Returns true when the app may proceed and false after a guide has been opened. The
     * manufacturer checks run before the SDK checks, so the five named manufacturers never reach
     * the API 23 branch; one of them is allowed without any check, and other devices below API 19
     * also return true unchecked. Names must match exactly, including case.
     */
    public static boolean checkAlertPermission(Activity activity) {
        LogUtil.debug("checkAlertPermission-----MANUFACTURER = " + Build.MANUFACTURER);
        boolean result = true;
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            result = requireOverlayPermission(activity, TYPE_APPOPS);
        } else if ("Meizu".equals(Build.MANUFACTURER)) {
            result = requireOverlayPermission(activity, TYPE_APPOPS);
        } else if ("smartisan".equals(Build.MANUFACTURER)) {
            result = true;
        } else if ("HUAWEI".equals(Build.MANUFACTURER)) {
            result = requireOverlayPermission(activity, TYPE_HUAWEI);
        } else if ("vivo".equals(Build.MANUFACTURER)) {
            result = requireOverlayPermission(activity, TYPE_VIVO);
        } else if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above for other makers, op 24 is checked directly and the guide opens
            // with TYPE_OVERLAY, without the toast that requireOverlayPermission shows.
            if (!PermissionUtils.checkAppOps(activity, 24)) {
                PermissionUtils.openGuideActivity(activity, TYPE_OVERLAY);
                result = false;
            }
        } else if ((Build.VERSION.SDK_INT >= 19)) {
            result = requireOverlayPermission(activity, TYPE_APPOPS);
        }
        return result;
    }

    /**
     * Returns true if already granted; otherwise fires the runtime request and returns false, so
     * the outcome arrives later in the activity's onRequestPermissionsResult with the given
     * request code.
     */
    public static boolean requestPermission(Activity activity, String permission, int request) {
        int checkPermission = ContextCompat.checkSelfPermission(activity, permission);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, request);
            LogUtil.info("request permission");
            return false;
        } else {
            LogUtil.info("has no request permission");
            return true;
        }
    }

    /**
     * Shows a toast and opens the guide when the permission is missing; returns true only if it is
     * already held.
     */
    public static boolean requireOverlayPermission(Activity ctx, int type) {
        if (PermissionUtils.hasOverlayPermission(ctx)) {
            return true;
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.request_overlay_tip), Toast.LENGTH_SHORT).show();
            PermissionUtils.openGuideActivity(ctx, type);
        }

        return false;
    }

    public static boolean hasOverlayPermission(Context ctx) {
        if (Build.VERSION.SDK_INT >= 19) {
            return checkAppOps(ctx, 24);
        } else {
            // Below API 19 the answer comes from bit 27 of ApplicationInfo.flags.
            return (ctx.getApplicationInfo().flags & (1 << 27)) == (1 << 27);
        }
    }

    /**
     * Calls the hidden checkOp(int, int, String) by reflection with the calling uid and this
     * package; true only when the mode equals MODE_ALLOWED, false on any reflection error or below
     * API 19.
     */
    @TargetApi(19)
    public static boolean checkAppOps(Context context, int ops) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> appOpsManager = Class.forName(manager.getClass().getName());
                Method method = appOpsManager.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                Object property = method.invoke(manager, ops, Binder.getCallingUid(), context.getPackageName());
                int mode = (Integer) property;
                LogUtil.debug("AppOpsManager property = " + mode);
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug("ERROR = " + e.toString());
            }
        } else {
            LogUtil.debug("Below API 19 cannot invoke!");
        }
        return false;
    }

    public static void openOverlaySettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE);
        Toast.makeText(activity, activity.getString(R.string.request_overlay_tip), Toast.LENGTH_SHORT).show();
    }

    public static void openGuideActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Tries the vendor permission editor for this package and falls back to the app details screen
     * only on ActivityNotFoundException; the two vendor openers below catch any Exception instead.
     */
    public static void openXiaomiPermissionSettings(Activity activity) {
        try {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", "com.melvator.boxgame");
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            PermissionUtils.openAppDetailSettings(activity);
        }
    }

    public static void openHuaweiPermissionSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            intent.setComponent(comp);
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            PermissionUtils.openAppDetailSettings(activity);
        }
    }

    public static void openVivoPermissionSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.iqoo.secure", "com.iqoo.secure.authority.FloatWindowManager");
            intent.setComponent(comp);
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            PermissionUtils.openAppDetailSettings(activity);
        }
    }

    /**
     * Opens the system app-details page for the package name written here, which is not read from
     * the activity.
     */
    private static void openAppDetailSettings(Activity activity) {
        final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.melvator.boxgame", null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
