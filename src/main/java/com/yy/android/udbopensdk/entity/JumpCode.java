package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 票据兑换结果: the jump code (otps) issued for a logged-in yyuid.
 */
public class JumpCode implements IUdbResult {
    public byte[] otps;

    public byte[] getOtps() {
        return otps;
    }
}
