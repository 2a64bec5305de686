/*
 * Publishes itself as a static instance on creation, then starts the login SDK and initializes
 * KPaySdk with a business id, the non-test flag and a qqAppId param. It then resolves a device id
 * shared with Constants and HttpClientHelper. It also keeps the logged-in UserInfo in memory for
 * the process and writes report events to the log.
 */
package com.melvator.boxgame;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.belnevik.sdk.kpay.KPaySdk;
import com.melvator.boxgame.async.HttpClientHelper;
import com.melvator.boxgame.common.Constants;
import com.melvator.boxgame.model.UserInfo;
import com.melvator.boxgame.util.DeviceUtils;
import com.yy.android.udbopensdk.OpenUdbSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 盒子应用：启动时初始化登录SDK、支付SDK和请求参数，保存当前登录用户
 */
public class BoxGameApplication extends Application {

    private static BoxGameApplication instance;

    private UserInfo userInfo;

    /**
     * Null until onCreate runs, then set for the rest of the process.
     */
    public static BoxGameApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // 登录SDK保存context并打开帐号库(DbUtils.init)
        OpenUdbSdk.INSTANCE.init(this);

        Map<String, Object> params = new HashMap<>();
        params.put("qqAppId", "YOUR_QQ_APP_ID");
        // false makes KPaySdk.isTestEnv report the non-test environment; the params map is kept by
        // reference.
        KPaySdk.getInstance().init(this, "YOUR_BUSINESS_ID", false, params);

        String deviceId = null;
        // Fallback order: the id from DeviceUtils first, then ANDROID_ID if that throws
        // SecurityException or returns null.
        try {
            deviceId = DeviceUtils.getDeviceIdFromContext(this);
        } catch (SecurityException e) {
            // 新系统不再给出IMEI，改用ANDROID_ID
        }
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Both static holders get the same value, so Constants and request code agree on the
        // device id.
        Constants.imei = deviceId;
        HttpClientHelper.deviceId = deviceId;
        HttpClientHelper.packageName = getPackageName();
    }

    /**
     * Null until saveUserInfo is called, for example by a successful game login; it lives only in
     * memory.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 上报统计事件（记录到日志）
     * Stand-in for the statistics service, which can't be had here: each event is one log line.
     */
    public void reportEvent(String gameKey, String path, String text) {
        Log.i("BoxGameApplication", "event " + gameKey + " " + path + " " + text);
    }
}
