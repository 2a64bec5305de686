/*
 * Second form of the SMS-code request, which can identify the user by password, ticket, static
 * token or one-time code. Callers set user, yyuid, userTokenType and the matching credential,
 * either through setUserToken with a String or OtpCode, or through setTicket. getReqByteData reads
 * the local IP, logs a summary, turns the credential into bytes in getUserTokenByte, and passes
 * all fields to the native toSendSmsReq2 encoder. The reply flows from parseResultAck to
 * parseResultData to transResultData, which builds a SendSmsCodeAck2 with resCode, reason,
 * description and extension; getAccountData always returns null.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.OtpCode;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck2;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.XXTea;

/**
 * SendSmsCodeReq
 * 
 */
public class UdbSendSmsReq2 implements ISocketParams {
    private static final String DST_MODULE = "lg_udb";

    private String clientIp;

    /**
     * Raw ticket bytes, read only when userTokenType is 2.
     */
    private byte[] ticket;

    /**
     * Holds either a String or an OtpCode; which kind getUserTokenByte accepts depends on
     * userTokenType.
     */
    private Object userToken;// String or OtpCode

    /**
     * XXTea key prefix; the password branch appends user to it.
     */
    private String xxTeaHead = "SMS_XXTEA_KEY_PLACEHOLDER";

    private final String TAG = UdbSendSmsReq2.class.getSimpleName();

    private String context;

    private int appType = 2;

    private String deviceId;

    private String appId;

    private int sdkVerInt;

    private String sdkVerStr;

    private String protocolVer;

    /** YYuid */
    public long yyuid = 0;

    /**
     * Used both as the request's user field and as the suffix of the password encryption key, so
     * it must be set before getReqByteData when userTokenType is 1.
     */
    public String user = "";

    /**
     * 身份类型，密码类型：1, 票据类型：2，静态口令：3，OTP：4
     */
    public int userTokenType = 1;

    /**
     * 需要回传自定义的数据，原样填写
     */
    private String callbackData;

    /**
     * 用于扩展字段,原样填写
     */
    private String extension;

    /**
     * context defaults to the class name string and callbackData and extension to empty; device,
     * app and version values are read once here from CommonUtils and UdbConfig.
     */
    public UdbSendSmsReq2() {
        this.context = "UdbSendSmsReq2";
        this.deviceId = CommonUtils.getImei();
        this.appId = UdbConfig.INSTANCE.getAppId();
        this.sdkVerInt = UdbConfig.INSTANCE.getVerInt();
        this.sdkVerStr = UdbConfig.INSTANCE.getVerStr();
        this.protocolVer = UdbConfig.INSTANCE.getVerProto();
        this.callbackData = "";
        this.extension = "";
    }

    /**
     * Maps userTokenType to credential bytes: 1 SHA-1 hashes a String token and XXTea-encrypts the
     * hash with key xxTeaHead + user, 2 returns the ticket array, 3 returns the String token's
     * default-charset bytes, and 4 converts an OtpCode natively. A missing or wrong-kind
     * credential, for example type 4 with a String token or type 2 with an empty ticket, falls
     * through to an empty array instead of failing.
     */
    private byte[] getUserTokenByte() {
        byte[] xxTeaInput = null;
        if (userTokenType == 1 && userToken instanceof String) {
            String pwdSha1 = CommonUtils.sha1(userToken.toString());
            String strKey = xxTeaHead + user;
            LogUtil.e(TAG, " getUserTokenByte, password ");
            xxTeaInput = XXTea.encrypt(pwdSha1.getBytes(), strKey.getBytes());
        } else if (userTokenType == 2 && null != ticket && ticket.length > 0) {
            // 票据
            LogUtil.e(TAG, " getUserTokenByte, ticket ");
            // The ticket array is returned by reference, as setTicket stored it, so later changes
            // to the caller's array show up in the next request.
            xxTeaInput = ticket;
        } else if (userTokenType == 3 && userToken instanceof String) {
            // 静态口令
            LogUtil.e(TAG, " getUserTokenByte, accountinfo ");
            xxTeaInput = userToken.toString().getBytes();
        } else if (userTokenType == 4 && userToken instanceof OtpCode) {
            OtpCode otp = (OtpCode) userToken;
            LogUtil.e(TAG, " getUserTokenByte, otp ");
            // appId is an input to the OTP conversion, so any setAppId call must come before
            // getReqByteData.
            xxTeaInput = UdbProtoNative.transOtpCode(otp.getSessionId(), otp.getOtp(),
                    appId);
        } else {
            LogUtil.e(TAG, " getUserTokenByte, illegal param ");
            xxTeaInput = new byte[0];
        }
        return xxTeaInput;
    }

    @Override
    public AccountData getAccountData(IUdbResult successUdbProto) {
        return null;
    }

    /**
     * get有用的数据显示用
     */
    @Override
    public String getDataString() {
        // userToken, ticket and extension are left out, so this summary never contains the
        // credential.
        return String
                .format("context = %s, appId = %s, appType = %d, deviceId = %s, "
                        + "clientIp = %s, sdkVerInt = %d, sdkVerStr = %s, protocolVer = %s, "
                        + "yyuid = %d, user = %s, userTokenType = %d, callbackData = %s "
                        , context, appId, appType, deviceId, clientIp, sdkVerInt, sdkVerStr,
                        protocolVer, yyuid, user, userTokenType, callbackData);
    }

    @Override
    public byte[] getReqByteData() {
        // clientIp has no setter and is refreshed on each call, so the local lookup result is
        // always what gets sent.
        clientIp = CommonUtils.getLocalIpAddress();
        LogUtil.i(TAG, " SendSMS getReqByteData , clientIp = %s ", clientIp);

        String dataString = getDataString();
        LogUtil.e(TAG, "dataString = %s ", dataString);

        // The credential is built after logging and just before encoding; an invalid type and
        // token combination still sends a request, with an empty token.
        byte[] token = getUserTokenByte();
        return UdbProtoNative.toSendSmsReq2(DST_MODULE, context, appId, appType,
                deviceId, clientIp, sdkVerInt, sdkVerStr, protocolVer, yyuid, user,
                userTokenType, token, callbackData, extension);
    }

    @Override
    public TransMsgAck parseResultAck(byte[] socketResultByteArray) {
        LogUtil.i(TAG, " parserResultAck  ");
        TransMsgAck transMsgAck = null;

        // Null or empty input skips native parsing and returns null.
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
        UDBSendSmscodeRes2 result = null;

        // A null ack or one without trans_msg yields null; otherwise the payload is parsed
        // natively and cast to UDBSendSmscodeRes2.
        if (transMsgAck != null && transMsgAck.trans_msg != null) {
            result = (UDBSendSmscodeRes2) UdbProtoNative
                    .nativeProtocolParse(transMsgAck.trans_msg);

            LogUtil.e(TAG, " UDBSendSmscodeRes2 resCode =  %s", result.resCode);
        } else {
            LogUtil.i(TAG, " UDBSendSmscodeRes2 result == null ");
            result = null;
        }
        return result;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCallbackData(String callbackData) {
        this.callbackData = callbackData;
    }

    /**
     * set有用的数据
     */
    public void setContext(String context) {
        this.context = context;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setTicket(byte[] ticket) {
        this.ticket = ticket;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserToken(OtpCode userToken) {
        this.userToken = userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserTokenType(int userTokenType) {
        this.userTokenType = userTokenType;
    }

    public void setYYuid(long yyuid) {
        this.yyuid = yyuid;
    }

    /**
     * 用于请求重复判断时使用。
     */
    @Override
    public String toString4RepeatChecking() {
        // Object.toString includes an identity hash, so equal field values in different objects
        // still give different strings.
        return super.toString();
    }

    @Override
    public IUdbResult transResultData(UdbProto successUdbProto) {
        SendSmsCodeAck2 resultAck = null;
        // Only a UDBSendSmscodeRes2 is converted; null or any other type returns null.
        if (successUdbProto != null
                && successUdbProto instanceof UDBSendSmscodeRes2) {
            UDBSendSmscodeRes2 sendSmscodeRes2 = (UDBSendSmscodeRes2) successUdbProto;
            resultAck = new SendSmsCodeAck2();

            // Each byte field is converted only when present, leaving the others at the ack's
            // defaults, while resCode is copied whenever an ack is built.
            if (sendSmscodeRes2.context != null) {
                resultAck.context = CommonUtils.byteToString(sendSmscodeRes2.context);
            }
            /** 结果码 */
            resultAck.resCode = sendSmscodeRes2.resCode;

            if (sendSmscodeRes2.reason != null) {
                /** 失败原因 */
                resultAck.reason = CommonUtils.byteToString(sendSmscodeRes2.reason);
            }

            if (sendSmscodeRes2.description != null) {
                /** 错误描述 */
                resultAck.description = CommonUtils
                        .byteToString(sendSmscodeRes2.description);
            }

            if (sendSmscodeRes2.extension != null) {
                /** 扩展 */
                resultAck.extension = CommonUtils.byteToString(sendSmscodeRes2.extension);
            }

            LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s, description = %s ", resultAck.resCode,resultAck.reason,resultAck.description);
        } else {
            LogUtil.i(TAG, " transResultData , ack = null ");
        }
        return resultAck;
    }
}
