/*
 * Handles the OpenUdbSdk password-login result for the login screen and reports each outcome as an
 * analytics event. On resCode 0, loginInfo gets the Base64 access token, fixed app id and type,
 * the yyuid as token id and the device IP, and exchangeTicket continues. The captcha codes show
 * the captcha row; resCode 1 decodes the image sent with the reply. Every non-success outcome
 * re-enables the login button and restores its label. Transport failures reach the activity's
 * handler as MSG_LOGIN_FAILED.
 */
package com.melvator.boxgame.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.melvator.boxgame.util.DeviceUtils;
import com.melvator.boxgame.util.EventReporter;
import com.yy.android.tools.ShowMsg;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.utils.Base64Tools;

import java.io.UnsupportedEncodingException;

class LoginResultListener implements OnResultListener {
    final LoginActivity activity;

    LoginResultListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String failMsg) {
        // Sending a message rather than changing views here leaves the toast and button reset to
        // LoginHandler.
        activity.handler.sendEmptyMessage(LoginActivity.MSG_LOGIN_FAILED);
        Log.e("LoginActivity", " failMsg = " + failMsg);
        EventReporter.report(activity,"event_yy_udb_login_failed", "failMsg = " + failMsg);
    }

    @Override
    public void onResult(IUdbResult udbResult) {
        if (udbResult != null && udbResult instanceof LoginAck2) {
            LoginAck2 loginAck2 = (LoginAck2) udbResult;
            LoginAck2.LoginDataAck loginData = loginAck2.loginData;
            switch (loginAck2.resCode) {
                case 0: {
                    if (null != loginData) {
                        byte[] accessToken = null;
                        try {
                            // ISO8859-1 maps chars 0 to 255 one-to-one onto bytes, so this
                            // recovers the raw token bytes that are then Base64-encoded.
                            accessToken = loginData.accessToken.getBytes("ISO8859-1");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (accessToken != null) {
                            activity.loginInfo.token = Base64Tools.encode(accessToken);
                        }
                        // These fields are set only when loginData is present, but exchangeTicket
                        // is called either way with whatever loginInfo already holds.
                        activity.loginInfo.appId = "5815";
                        activity.loginInfo.type = 4;
                        activity.loginInfo.tokenId = loginAck2.yyuid + "";
                        activity.loginInfo.ip = DeviceUtils.getLocalIp(activity.context);
                    }
                    // The success event is reported before exchangeTicket, so it marks a
                    // successful password step, not a finished login.
                    EventReporter.report(activity, "event_yy_udb_login_success", "");
                    activity.exchangeTicket(loginAck2.yyuid);
                    break;
                }
                case 3: {
                    // 用户名或密码错误
                    ShowMsg.showMsg(activity.getApplicationContext(), "用户名或密码错误");
                    activity.btnLogin.setClickable(true);
                    activity.btnLogin.setText("登录");
                    EventReporter.report(activity, "event_yy_udb_login_failed", "用户名或密码错误");
                    break;
                }
                case 1: {
                    // 需要图片验证码
                    Bitmap bitmapPic = BitmapFactory.decodeByteArray(loginAck2.picData, 0, loginAck2.picData.length);
                    activity.ivCaptcha.setImageBitmap(bitmapPic);
                    activity.ticket = loginAck2.picId;
                    activity.layoutCaptcha.setVisibility(View.VISIBLE);
                    activity.btnLogin.setClickable(true);
                    activity.btnLogin.setText("登录");
                    EventReporter.report(activity, "event_yy_udb_login_failed", "NEED_PICCODE_VERIFY");
                    break;
                }
                case 10: {
                    // 验证码错误
                    activity.refreshIdentifyCode();
                    activity.layoutCaptcha.setVisibility(View.VISIBLE);
                    activity.btnLogin.setClickable(true);
                    activity.btnLogin.setText("登录");
                    ShowMsg.showMsg(activity.getApplicationContext(), "验证码错误");
                    EventReporter.report(activity, "event_yy_udb_login_failed", "验证码错误");
                    break;
                }
                case 13: {
                    // 第三方登录被拒绝
                    activity.showYyNotEnabledMsg();
                    activity.btnLogin.setClickable(true);
                    activity.btnLogin.setText("登录");
                    EventReporter.report(activity, "event_yy_udb_login_failed", "YID_LOGIN_REJECT");
                    break;
                }
                case 18:
                    // 运营封禁
                    ShowMsg.showMsg(activity.getApplicationContext(), loginAck2.getResCodeInfo() + ", 请联系官方客服。");
                    activity.btnLogin.setClickable(true);
                    activity.btnLogin.setText("登录");
                    EventReporter.report(activity, "event_yy_udb_login_failed", "failed:" + "18 运营封禁");
                    break;
                default: {
                    ShowMsg.showMsg(activity.getApplicationContext(), loginAck2.getResCodeInfo());
                    activity.btnLogin.setClickable(true);
                    activity.btnLogin.setText("登录");
                    // Unlisted codes report their SDK text with a default: prefix, which tells
                    // these events apart from the named cases.
                    EventReporter.report(activity, "event_yy_udb_login_failed", "default:" + loginAck2.getResCodeInfo());
                    break;
                }
            }
        } else {
            // instanceof is false for null, so a null result lands here too, with nothing appended
            // to the message.
            ShowMsg.showMsg(activity.getApplicationContext(), "登录失败，未知错误" + (udbResult != null ? udbResult.toString() : ""));
            activity.btnLogin.setClickable(true);
            activity.btnLogin.setText("登录");
            EventReporter.report(activity, "event_yy_udb_login_failed", "登录失败，未知错误");
        }
    }
}
