/*
 * Holds one answer to a request that sends an SMS login code: result code, reason, description,
 * context and extension text.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 短信登录验证码下发结果.
 */
public class SendSMS4LoginResAck implements IUdbResult {
    public String context;
    public int resCode;
    public String reason;
    public String description;
    public String extension;
}
