package com.yy.android.udbopensdk.entity;

/**
 * A one-time password and the session it belongs to.
 */
public class OtpCode {
    public String sessionId;
    public String otp;

    public String getSessionId() {
        return sessionId;
    }

    public String getOtp() {
        return otp;
    }
}
