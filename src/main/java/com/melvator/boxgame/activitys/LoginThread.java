/*
 * Runs a plain password login on a separate thread, passing the activity's appIds, timestamps and
 * udbListener. The result arrives later through that listener, not from run.
 */
package com.melvator.boxgame.activitys;

import com.yy.android.udbopensdk.OpenUdbSdk;

class LoginThread extends Thread {
    final LoginActivity activity;
    final String username;
    final String password;

    LoginThread(LoginActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // 账号密码登录，结果通过回调返回
        OpenUdbSdk.INSTANCE.LoginWithPassword(username, password, activity.appIds, activity.timestamps, null, activity.udbListener);
    }
}
