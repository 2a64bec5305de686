/*
 * Reacts to the OpenUdbSdk password-login result on the binding screen. On resCode 0 the access
 * token's bytes are Base64-encoded into accountInfo, and exchangeTicket continues with the
 * returned yyuid. Every other listed or unlisted code makes the bind button clickable again and
 * shows a message chosen for that code. A transport failure is forwarded to the activity's handler
 * as message 4.
 */
package com.melvator.boxgame.activitys;

import android.util.Log;
import android.widget.Toast;

import com.yy.android.tools.ShowMsg;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.utils.Base64Tools;

import java.io.UnsupportedEncodingException;

class BindingResultListener implements OnResultListener {
    final BindingActivity activity;

    BindingResultListener(BindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String failMsg) {
        // Posting to the handler instead of touching views here leaves the toast and button reset
        // to BindingHandler.
        activity.handler.sendEmptyMessage(4);
        Log.e("BindingActivity", " failMsg = " + failMsg);
    }

    @Override
    public void onResult(IUdbResult udbResult) {
        // instanceof is false for null, so a null result also reaches the else branch, where
        // nothing is appended to the message.
        if (udbResult != null && udbResult instanceof LoginAck2) {
            LoginAck2 loginAck2 = (LoginAck2) udbResult;
            LoginAck2.LoginDataAck loginData = loginAck2.loginData;
            switch (loginAck2.resCode) {
                case 0: {
                    if (null != loginData) {
                        byte[] accessToken = null;
                        try {
                            // ISO8859-1 maps each char from 0 to 255 to one byte, turning the
                            // string back into raw bytes before Base64 encoding; a char above 255
                            // would become '?'.
                            accessToken = loginData.accessToken.getBytes("ISO8859-1");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (accessToken != null) {
                            activity.accountInfo.token = Base64Tools.encode(accessToken);
                        }
                    }
                    // exchangeTicket runs even when loginData is null, and in that case
                    // accountInfo.token keeps whatever value it held before.
                    activity.exchangeTicket(loginAck2.yyuid);
                    break;
                }
                case 3: {
                    // 用户名或密码错误
                    Toast.makeText(activity.getApplicationContext(), "用户名和密码错误", Toast.LENGTH_SHORT).show();
                    activity.btnBind.setClickable(true);
                    activity.btnBind.setText("确认绑定");
                    break;
                }
                case 1: {
                    // 需要图片验证码
                    Log.i("BindingActivity", "NEED_PICCODE_VERIFY");
                    // Unlike the other failure codes, this branch leaves the button text unchanged
                    // and shows nothing to the user.
                    activity.btnBind.setClickable(true);
                    break;
                }
                case 13: {
                    // 第三方登录被拒绝
                    activity.resetBindingState();
                    activity.btnBind.setClickable(true);
                    activity.btnBind.setText("确认绑定");
                    break;
                }
                case 18:
                    // 运营封禁
                    ShowMsg.showMsg(activity.getApplicationContext(), loginAck2.getResCodeInfo() + ", 请联系官方客服。");
                    activity.btnBind.setClickable(true);
                    activity.btnBind.setText("确认绑定");
                    break;
                default: {
                    ShowMsg.showMsg(activity.getApplicationContext(), loginAck2.getResCodeInfo());
                    activity.btnBind.setClickable(true);
                    activity.btnBind.setText("确认绑定");
                    break;
                }

            }
        } else {
            ShowMsg.showMsg(activity.getApplicationContext(), "绑定失败，未知错误" + (udbResult != null ? udbResult.toString() : ""));
        }
    }
}
