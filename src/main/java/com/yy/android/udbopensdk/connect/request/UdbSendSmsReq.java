/*
 * Builds the request that asks the server to send an SMS code, and decodes the reply, under the
 * ISocketParams contract. The constructor and UdbConfig supply defaults, and callers then set
 * user, stt and the static token. getReqByteData looks up the local IP, turns the static token
 * into credential bytes, and passes every field to the native toSendSmsReq encoder for the lg_udb
 * module. The reply passes through parseResultAck, parseResultData and transResultData, giving a
 * TransMsgAck, then a UDBSendSmscodeRes, and finally a SendSmsCodeAck. getAccountData always
 * returns null, since this request produces no account.
 */
package com.yy.android.udbopensdk.connect.request;

import android.text.TextUtils;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UDBSendSmscodeRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.XXTea;

/**
 * SendSmsCodeReq
 */
public class UdbSendSmsReq implements ISocketParams {
    private static final String DST_MODULE = "lg_udb";

    private final String TAG = UdbSendSmsReq.class.getSimpleName();

    private String context;

    private String appId;

    private String macAddress;

    /**
     * Has no default; getReqByteData overwrites it with the local address on each call.
     */
    private String clientIp;

    private int verInt;

    private String verStr;

    /**
     * 请求账户名
     */
    private String user;

    /**
     * 请求身份类型 0表示密码类型，静态口令需要进行SHA-1处理-> 将SHA-1处理的数据加密,其他类型原样传送。
     */
    private short stt;

    private String staticToken;

    /**
     * 扩展字段
     */
    private String extension;

    /**
     * XXTea key prefix; getReqByteData appends the user name, so the key differs per account.
     */
    private String xxTeaHead = "SMS_XXTEA_KEY_PLACEHOLDER";

    /**
     * Literal defaults are assigned first, then appId, verStr and verInt are replaced with
     * UdbConfig values. user stays guest and staticToken stays empty until set, and an empty token
     * makes getReqByteData return no request.
     */
    public UdbSendSmsReq() {
        this.context = "UDBSendSmscodeReq";
        this.appId = "";
        this.macAddress = CommonUtils.getImei();
        this.verInt = 1;
        this.verStr = "";
        this.user = "guest";
        this.stt = 0;
        this.staticToken = "";
        this.extension = "";

        appId = UdbConfig.INSTANCE.getAppId();
        setVerStr(UdbConfig.INSTANCE.getVerStr());
        setVerInt(UdbConfig.INSTANCE.getVerInt());
    }

    @Override
    public AccountData getAccountData(IUdbResult successUdbProto) {
        return null;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getContext() {
        return context;
    }

    @Override
    public String getDataString() {
        // the static token is masked so it never reaches the logs
        return String
                .format("context = %s,appId= %s,macAddress = %s,clientIp = %s,verInt = %s,verStr = %s,user = %s,stt = %s,staticToken = %s",
                        context, appId, macAddress, clientIp, verInt, verStr, user, stt,
                        TextUtils.isEmpty(staticToken) ? "" : "***");
    }

    public String getExtension() {
        return extension;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public byte[] getReqByteData() {
        // The IP is looked up on every call and stored in the field before getDataString runs, so
        // the logged summary shows the address actually sent.
        String clientIp = CommonUtils.getLocalIpAddress();
        LogUtil.i(TAG, " login toSendSmsReq , clientIp = %s ", clientIp);
        setClientIp(clientIp);
        String dataString = getDataString();
        LogUtil.e(TAG, "dataString = %s ", dataString);

        byte input[];
        // A null or empty static token skips encoding and returns an empty byte array instead of a
        // request.
        if (!TextUtils.isEmpty(staticToken)) {
            input = staticToken.getBytes();
            // stt 0 marks a password: the token is SHA-1 hashed and the hash XXTea-encrypted with
            // key xxTeaHead + user, so changing user changes the result. Any other stt sends the
            // token's default-charset bytes unchanged.
            if (stt == 0) {
                byte[] xxTeaInput;
                String pwdSha1 = CommonUtils.sha1(staticToken);
                String strKey = xxTeaHead + getUser();
                xxTeaInput = XXTea.encrypt(pwdSha1.getBytes(), strKey.getBytes());

                input = xxTeaInput;
            }
            // input is reused here: it first holds the credential bytes and is then replaced by
            // the whole encoded request.
            input = UdbProtoNative.toSendSmsReq(getContext(), getAppId(), getMacAddress(),
                    DST_MODULE, clientIp, getVerInt(), getVerStr(), getUser(), getStt(),
                    input, getExtension());
        } else {
            input = "".getBytes();
            LogUtil.e(TAG, " staticToken error ");
        }
        return input;
    }

    public String getStaticToken() {
        return staticToken;
    }

    public short getStt() {
        return stt;
    }

    public String getUser() {
        return user;
    }

    public int getVerInt() {
        return verInt;
    }

    public String getVerStr() {
        return verStr;
    }

    @Override
    public TransMsgAck parseResultAck(byte[] socketResultByteArray) {
        LogUtil.i(TAG, " UdbSendSmsAck parserResultAck  ");
        TransMsgAck transMsgAck = null;

        // No native parse happens for null or empty input; the caller gets null.
        if (socketResultByteArray != null && socketResultByteArray.length > 0) {
            transMsgAck = (TransMsgAck) UdbProtoNative
                    .nativeParse(socketResultByteArray);
        } else {
            LogUtil.e(TAG, "parseResultAck: no data!");
        }
        return transMsgAck;
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        UDBSendSmscodeRes result = null;
        // A null ack or one without trans_msg gives null; otherwise the payload is parsed natively
        // and cast to UDBSendSmscodeRes.
        if (transMsgAck != null && transMsgAck.trans_msg != null) {
            result = (UDBSendSmscodeRes) UdbProtoNative
                    .nativeProtocolParse(transMsgAck.trans_msg);
        } else {
            LogUtil.i(TAG, " UDBSendSmscodeRes result == null ");
            result = null;
        }
        return result;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setStaticToken(String staticToken) {
        this.staticToken = staticToken;
    }

    public void setStt(short stt) {
        this.stt = stt;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVerInt(int verInt) {
        this.verInt = verInt;
    }

    public void setVerStr(String verStr) {
        this.verStr = verStr;
    }

    /**
     * 用于请求重复判断时使用。
     */
    @Override
    public String toString4RepeatChecking() {
        // Object.toString includes an identity hash, so separate request objects never compare
        // equal through this string.
        return super.toString();
    }

    @Override
    public IUdbResult transResultData(UdbProto successUdbProto) {
        SendSmsCodeAck resultAck = null;
        // Only a UDBSendSmscodeRes is converted; null or any other type returns null.
        if (successUdbProto != null
                && successUdbProto instanceof UDBSendSmscodeRes) {
            UDBSendSmscodeRes sendSmscodeRes = (UDBSendSmscodeRes) successUdbProto;
            resultAck = new SendSmsCodeAck();
            // The result code is copied even when every text field is absent; each byte field
            // below is converted only if present.
            resultAck.resCode = sendSmscodeRes._rescode;

            if (sendSmscodeRes._context != null) {
                resultAck.context = CommonUtils.byteToString(sendSmscodeRes._context);
            }
            if (sendSmscodeRes._extension != null) {
                resultAck.extension = CommonUtils
                        .byteToString(sendSmscodeRes._extension);
            }
            if (sendSmscodeRes._reason != null) {
                resultAck.reason = CommonUtils.byteToString(sendSmscodeRes._reason);
            }
        } else {
            LogUtil.i(TAG, " sendSmsCodeAck  ResultData == null ");
            resultAck = null;
        }
        return resultAck;
    }
}
