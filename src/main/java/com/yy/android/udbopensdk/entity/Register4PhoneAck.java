package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 手机注册结果: resCode 0 success (the phone is the new passport), 1 wrong SMS code, 2 phone already
 * registered.
 */
public class Register4PhoneAck implements IUdbResult {
    public String strSeq;
    public int resCode;
    public long yyid;
    public long yyuid;
    public String passport;
    public String reason;
    public String ms0;

    public String getResCodeInfo() {
        return SendSmsCode4RegAck.info(resCode);
    }
}
