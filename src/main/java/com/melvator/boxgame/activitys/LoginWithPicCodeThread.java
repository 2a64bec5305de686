/*
 * Runs the password login with a captcha answer on a separate thread. activity.ticket is read only
 * when run executes, so it must already hold the captcha id saved by LoginResultListener or
 * PicCodeListener. The result arrives through activity.udbListener.
 */
package com.melvator.boxgame.activitys;

import com.yy.android.udbopensdk.OpenUdbSdk;

class LoginWithPicCodeThread extends Thread {
    final LoginActivity activity;
    final String username;
    final String password;
    final String picCode;

    LoginWithPicCodeThread(LoginActivity activity, String username, String password, String picCode) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.picCode = picCode;
    }

    @Override
    public void run() {
        //登录，带图片验证码
        OpenUdbSdk.INSTANCE.LoginWithPassword(username, password, activity.ticket, picCode, activity.appIds, activity.timestamps, null, activity.udbListener);
    }
}
