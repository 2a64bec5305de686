/*
 * Holds the same fields as SendSmsCodeAck plus a description, for the answer to the second SMS
 * code request.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 短信验证码下发结果 (UdbSendSmsReq2).
 */
public class SendSmsCodeAck2 implements IUdbResult {
    public String context;
    public int resCode;
    public String reason;
    public String description;
    public String extension;
}
