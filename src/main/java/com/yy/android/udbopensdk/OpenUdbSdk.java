package com.yy.android.udbopensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.connect.SocketConnect;
import com.yy.android.udbopensdk.connect.request.ExchangeTicketReq;
import com.yy.android.udbopensdk.connect.request.GetPicCodeReq;
import com.yy.android.udbopensdk.connect.request.UdbLoginReq2;
import com.yy.android.udbopensdk.connect.request.UdbRegister4PhoneReq;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq4Reg;
import com.yy.android.udbopensdk.db.DbUtils;

/**
 * The login SDK's entry. Each call sends one request through SocketConnect; its answer, or the
 * ErrorCode text of why there is none, reaches the listener on the main thread. Call init first.
 */
public enum OpenUdbSdk {
    INSTANCE;

    /** The "ip:port" of the current connection, "" when none. */
    public String currip = "";

    private Context context;

    /**
     * Keeps the application context and opens the account store.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        DbUtils.init(this.context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * 账号密码登录: answers a LoginAck2. appIds are the apps to get jump tokens for.
     */
    public void LoginWithPassword(String user, String password, String[] appIds, String[] timestamps,
                                  String callbackData, OnResultListener listener) {
        LoginWithPassword(user, password, null, null, appIds, timestamps, callbackData, listener);
    }

    /**
     * 账号密码登录，带图片验证码: picId is the picture's id, picCode what the user read from it.
     */
    public void LoginWithPassword(String user, String password, String picId, String picCode, String[] appIds,
                                  String[] timestamps, String callbackData, OnResultListener listener) {
        send(new UdbLoginReq2(user, password, picId, picCode, appIds, timestamps, callbackData), listener);
    }

    /**
     * 票据兑换: answers the JumpCode of a yyuid that has logged in.
     */
    public void ExchangeTicket(long yyuid, String appId, OnResultListener listener) {
        send(new ExchangeTicketReq(yyuid, appId), listener);
    }

    /**
     * 刷新图片验证码: answers a GetPicCodeAck.
     */
    public void refreshIdentifyCode(OnResultListener listener) {
        send(new GetPicCodeReq(), listener);
    }

    /**
     * 注册短信验证码: answers a SendSmsCode4RegAck.
     */
    public void sendSmsCode4Reg(String phone, OnResultListener listener) {
        UdbSendSmsReq4Reg req = new UdbSendSmsReq4Reg();
        req.setPhone(phone);
        send(req, listener);
    }

    /**
     * 手机号注册: answers a Register4PhoneAck; afterwards the phone logs in with the password.
     */
    public void registerByPhone(String phone, String smsCode, String password, OnResultListener listener) {
        UdbRegister4PhoneReq req = new UdbRegister4PhoneReq();
        req.setPhone(phone);
        req.setStrSmsCode(smsCode);
        req.setStrPwd(password);
        send(req, listener);
    }

    private void send(ISocketParams params, final OnResultListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        SocketConnect.INSTANCE.connect(params, new ISocketCallBack() {
            @Override
            public void onFail(final String failMsg) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(failMsg);
                    }
                });
            }

            @Override
            public void onSuccess(final IUdbResult result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }, System.currentTimeMillis());
    }
}
