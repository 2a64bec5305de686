/*
 * Holds the answer to a registration SMS request; getResCodeInfo turns resCode into a Chinese
 * message through the static info switch.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 注册短信结果: resCode 0 the code was sent, 2 phone already registered.
 */
public class SendSmsCode4RegAck implements IUdbResult {
    public String strSeq;
    public int resCode;
    public String reason;
    public String strCallBack;

    public String getResCodeInfo() {
        return info(resCode);
    }

    static String info(int resCode) {
        switch (resCode) {
            case 0: return "成功";
            case 1: return "短信验证码错误";
            case 2: return "手机号已注册";
            case 100: return "参数错误";
            // Any code other than 0, 1, 2 or 100, negative ones included, gets this text.
            default: return "未知结果返回";
        }
    }
}
