/*
 * Runs login-screen work on the handler's thread for three message codes defined in LoginActivity.
 * These are submitting the login info, a login failure that restores the login button, and a
 * captcha fetch failure. Other codes are ignored.
 */
package com.melvator.boxgame.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginHandler extends  Handler {
  final   LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case LoginActivity.MSG_SUBMIT_LOGIN_INFO: {
                // 提交登录信息
                activity.submitLoginInfo();
                break;
            }
            case LoginActivity.MSG_LOGIN_FAILED: {
                Toast.makeText(activity.getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                activity.btnLogin.setClickable(true);
                activity.btnLogin.setText("登录");
                break;
            }
            case LoginActivity.MSG_PIC_CODE_FAILED: {
                Toast.makeText(activity.getApplicationContext(), "验证码获取失败，请换一张", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
