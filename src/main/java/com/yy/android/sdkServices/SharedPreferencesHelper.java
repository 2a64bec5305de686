/*
 * Keeps client state in two stores: Info records fetched by key through DbUtils hold an
 * incrementing nonce and a server time string, and the private preferences file yyudb2 holds app
 * identity and an IP address. Nonce and time reads fall back to the current clock when the key has
 * no record.
 */
package com.yy.android.sdkServices;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.db.DbUtils;
import com.yy.android.udbopensdk.entity.Info;

public class SharedPreferencesHelper {
    private static final String IPADDRESS = "ipaddress";
    private static final String SHAREROOTPATH = "yyudb2";

    private static final String cnonce = "cnonce";
    private static final String stime = "stime";

    /**
     * Synchronized on the class so concurrent callers cannot read the same index before it is
     * written back; a stored index of 41 returns and saves 42.
     */
    public synchronized static long getC_nonce(Context context, String param) {
        long result = 0L;
        Info tempnode = DbUtils.getInfo(param);
        if (null != tempnode) {
            result = tempnode.getIndex() + 1L;
            saveC_nonce(context, result, param);
            return result;
        } else {
            result = System.currentTimeMillis();
            return result;
        }

    }

    /**
     * Returns the stored callback string, or the current milliseconds as decimal text when the key
     * has no record; nothing is written.
     */
    public static String getS_time(Context context, String param) {
        String result = "";
        Info tempnode = DbUtils.getInfo(param);
        if (null != tempnode) {
            result = tempnode.getCallback();
        } else {
            result = "" + System.currentTimeMillis();
        }
        return result;
    }

    public static AppInfo readAppid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE);
        // Missing keys yield the placeholder defaults given here rather than null.
        AppInfo appinfo = new AppInfo(sharedPreferences.getString("AppInfo0x000002", "setudbid"), sharedPreferences.getString("AppInfo0x000003", "setudbidname"), sharedPreferences.getString("AppInfo0x000004", "setudbidversion"));
        return appinfo;
    }

    public static String readIp() {
        // Relies on the SDK singleton's context already being set; an IP that was never saved
        // reads back as an empty string.
        SharedPreferences sharedPreferences = OpenUdbSdk.INSTANCE.getContext().getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE);
        return sharedPreferences.getString(IPADDRESS, "");
    }

    public static void saveApp(Context context, AppInfo appinfo) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE).edit();
        editor.putString("AppInfo0x000002", appinfo.getAppid());
        editor.putString("AppInfo0x000003", appinfo.getAppname());
        editor.putString("AppInfo0x000004", appinfo.getVersion());
        editor.commit();
    }

    private static void saveC_nonce(Context context, long cnonce_new, String param) {
        DbUtils.updateInfoIndex(param, cnonce_new);
    }

    public static void saveIp(String iP) {

        OpenUdbSdk.INSTANCE.getContext().getSharedPreferences(SHAREROOTPATH, Context.MODE_PRIVATE).edit().putString(IPADDRESS, iP).commit();
    }

    public static void saveS_time(Context context, String s_time_new, String param) {
        DbUtils.updateInfoCB(param, s_time_new);
    }
}
