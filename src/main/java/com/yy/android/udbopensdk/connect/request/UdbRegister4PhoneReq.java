/*
 * Builds the socket request that registers an account by phone number, and decodes the server's
 * reply, through the ISocketParams contract. A caller sets the phone, SMS code and password.
 * getReqByteData then hashes the password with SHA-1, encrypts the hash with XXTea under a fixed
 * key, and hands everything to the native registerByPhone encoder. The reply is handled in stages:
 * parseResultAck unwraps the raw bytes into a TransMsgAck, and parseResultData parses its
 * trans_msg into a UdbRegister4PhoneRes. transResultData copies that into a Register4PhoneAck with
 * its byte fields turned into strings, and getAccountData maps the ack into an AccountData record.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.Register4PhoneAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbRegister4PhoneRes;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.XXTea;

public class UdbRegister4PhoneReq implements ISocketParams {
    /**
     * Target module name passed to the native encoder; it is public and not final, so code
     * elsewhere can change it for every later request of this class.
     */
    public static String DST_MODULE = "flow_registerd";

    private String phone;

    private String strSmsCode;

    private String strPwd;

    /**
     * Key for the XXTea step in getReqByteData; here it is used on its own, with no user name
     * appended as in the SMS requests.
     */
    private String xxTeaHead = "REGISTER_XXTEA_KEY_PLACEHOLDER";

    private final String TAG = UdbRegister4PhoneReq.class.getSimpleName();

    /**
     * Sent as the appType argument of registerByPhone; it stays 2 unless setAppType changes it.
     */
    private int appType = 2;

    private String deviceId;

    private String appId;

    private String sdkVerStr;

    private String protocolVer;

    private String callbackData;

    /**
     * Device id, app id and version strings are read once here from CommonUtils and the UdbConfig
     * singleton, so later config changes do not reach an existing request; callbackData starts
     * empty.
     */
    public UdbRegister4PhoneReq() {
        deviceId = CommonUtils.getImei();
        appId = UdbConfig.INSTANCE.getAppId();
        sdkVerStr = UdbConfig.INSTANCE.getVerStr();
        protocolVer = UdbConfig.INSTANCE.getVerProto();
        callbackData = "";
    }

    @Override
    public AccountData getAccountData(IUdbResult successResult) {
        AccountData accountData = new AccountData();
        // Returns null unless the result is a Register4PhoneAck; instanceof is false for null, so
        // a null input also yields null.
        if (successResult != null && successResult instanceof Register4PhoneAck) {
            Register4PhoneAck register4PhoneAck = (Register4PhoneAck) successResult;
            if (register4PhoneAck != null) {
                LogUtil.e(TAG, " getAccountData, record ");
                accountData.yyid = register4PhoneAck.yyid;
                accountData.yyUid = register4PhoneAck.yyuid;
                accountData.accountName = register4PhoneAck.passport;
                // The login time is the moment of this call, in epoch milliseconds as a decimal
                // string, not a time taken from the reply.
                accountData.last_loginTime = String.valueOf(System.currentTimeMillis());
                // Login type, udbUid and accountInfo get fixed defaults because the registration
                // reply carries no such values.
                accountData.last_loginType = 0;
                accountData.udbUid = 0;
                accountData.accountInfo = "";
                // ms0 from the reply becomes the access token; transResultData decoded it with the
                // iso8859-1 charset name.
                accountData.accessToken = register4PhoneAck.ms0;
                LogUtil.e(TAG, " getAccountData, record [" + accountData.toString()
                        + "]");
                return accountData;
            }
        }
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public int getAppType() {
        return appType;
    }

    public String getCallbackData() {
        return callbackData;
    }

    /**
     * get有用的数据显示用
     */
    @Override
    public String getDataString() {
        // Only device id, callback data and phone are formatted, so the password and SMS code stay
        // out of this summary.
        return String.format("deviceId[%s],callbackData[%s],phone[%s]", deviceId,
                callbackData, phone);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public byte[] getReqByteData() {
        byte[] xxTeaInput;
        // setStrPwd must run before this method, because strPwd is dereferenced without a null
        // check.
        String pwdSha1 = CommonUtils.sha1(strPwd.toString());

        String strKey = xxTeaHead;
        LogUtil.e(TAG, " getUserTokenByte, password ");
        // The password hash is XXTea-encrypted with the fixed key, using the default charset for
        // both byte conversions; only the encrypted bytes, not the plain password, are passed to
        // the encoder.
        xxTeaInput = XXTea.encrypt(pwdSha1.getBytes(), strKey.getBytes());

        // Argument order must match the native registerByPhone signature; phone and strSmsCode are
        // passed exactly as set, including null if never set.
        return UdbProtoNative.registerByPhone(DST_MODULE, appId, deviceId, sdkVerStr,
                protocolVer, callbackData, phone, appType, xxTeaInput, strSmsCode);
    }

    public String getStrPwd() {
        return strPwd;
    }

    public String getStrSmsCode() {
        return strSmsCode;
    }

    @Override
    public TransMsgAck parseResultAck(byte[] socketResultByteArray) {
        LogUtil.i(TAG, " parserResultAck  ");
        TransMsgAck transMsgAck = null;

        // Null or empty input skips native parsing and returns null, which parseResultData then
        // treats as no data.
        if (socketResultByteArray != null && socketResultByteArray.length > 0) {
            transMsgAck = (TransMsgAck) UdbProtoNative
                    .nativeParse(socketResultByteArray);

            LogUtil.e(TAG, " transMsgAck result  = %s ", transMsgAck.result.name());
        } else {
            LogUtil.e(TAG, "parseResultAck: no data!");
        }
        return transMsgAck;
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        UdbRegister4PhoneRes result = null;

        // A null ack or an ack without trans_msg yields null; otherwise the payload is parsed
        // natively and cast to the registration reply type.
        if (transMsgAck != null && transMsgAck.trans_msg != null) {
            result = (UdbRegister4PhoneRes) UdbProtoNative
                    .nativeProtocolParse(transMsgAck.trans_msg);

            LogUtil.e(TAG, " UDBSendSmscodeRes4Reg resCode =  %s", result.resCode);
        } else {
            LogUtil.i(TAG, " UDBSendSmscodeRes4Reg result == null ");
            result = null;
        }
        return result;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setCallbackData(String callbackData) {
        this.callbackData = callbackData;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStrPwd(String strPwd) {
        this.strPwd = strPwd;
    }

    public void setStrSmsCode(String strSmsCode) {
        this.strSmsCode = strSmsCode;
    }

    /**
     * 用于请求重复判断时使用。
     */
    @Override
    public String toString4RepeatChecking() {
        // Object.toString gives the class name plus an identity hash, so two request objects with
        // equal fields produce different strings.
        return super.toString();
    }

    @Override
    public IUdbResult transResultData(UdbProto successUdbProto) {
        Register4PhoneAck register4PhoneAck = null;
        // Null or any other proto type yields a null ack.
        if (successUdbProto != null
                && successUdbProto instanceof UdbRegister4PhoneRes) {
            UdbRegister4PhoneRes udbRegister4PhoneRes = (UdbRegister4PhoneRes) successUdbProto;
            register4PhoneAck = new Register4PhoneAck();
            // Each byte-array field is converted only when present, so absent fields keep the
            // ack's default values.
            if (udbRegister4PhoneRes.strSeq != null) {
                register4PhoneAck.strSeq = CommonUtils
                        .byteToString(udbRegister4PhoneRes.strSeq);
            }

            // Result code and numeric ids are copied directly with no conversion.
            register4PhoneAck.resCode = udbRegister4PhoneRes.resCode;
            register4PhoneAck.yyid = udbRegister4PhoneRes.yyid;
            register4PhoneAck.yyuid = udbRegister4PhoneRes.yyuid;

            if (udbRegister4PhoneRes.passport != null) {
                register4PhoneAck.passport = CommonUtils
                        .byteToString(udbRegister4PhoneRes.passport);
            }

            if (udbRegister4PhoneRes.reason != null) {
                register4PhoneAck.reason = CommonUtils
                        .byteToString(udbRegister4PhoneRes.reason);
            }

            // ms0 alone is decoded with iso8859-1 instead of the default used for the other
            // fields, so each byte maps to exactly one char of the token handed on by
            // getAccountData.
            if (udbRegister4PhoneRes.ms0 != null) {
                register4PhoneAck.ms0 = CommonUtils.byteToString(
                        udbRegister4PhoneRes.ms0, "iso8859-1");
            }

            LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s, description = %s ",
                    register4PhoneAck.resCode, register4PhoneAck.reason,
                    register4PhoneAck.passport);
        } else {
            LogUtil.i(TAG, " transResultData , ack = null ");
        }
        return register4PhoneAck;
    }
}
