/*
 * Sends an SMS-code login for a phone number and maps the server's reply into an SMS2LoginResAck,
 * then into AccountData that records the phone as the account. Besides the phone and code, the
 * request bytes carry the context from the earlier SMS send, the device IMEI, the local IP and the
 * SDK version. The reply is decoded by parseResultAck, parseResultData and transResultData, each
 * feeding the next. getAccountData combines the ack from transResultData with the mobile held by
 * this object, so both must come from the same request instance.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SMS2LoginResAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.JumpToken;
import com.yy.android.udbopensdk.parser.UdbProtoParser.SMS2LoginRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;

/**
 * 短信登录请求 (answers SMS2LoginResAck): the phone, the SMS code sendSMS4LoginReq had sent to it,
 * and the context its answer (SendSMS4LoginResAck) handed back. appIds are the apps to get jump
 * tokens for.
 */
public class SMS2LoginReq implements ISocketParams {
    public static String DST_MODULE = "lg_udb";

    private final String TAG = SMS2LoginReq.class.getSimpleName();

    private final String mobile;
    private final String smsCode;
    private final String context;
    private final String[] appIds;

    public SMS2LoginReq(String mobile, String smsCode, String context, String[] appIds) {
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.context = context;
        this.appIds = appIds;
    }

    @Override
    public String getDataString() {
        // The SMS code is masked so it stays out of logs; phone and context are printed as given.
        return String.format("phone[%s],smsCode[***],context[%s]", mobile, context);
    }

    @Override
    public byte[] getReqByteData() {
        return UdbProtoNative.sms2Login(DST_MODULE, context, UdbConfig.INSTANCE.getAppId(), CommonUtils.getImei(),
                CommonUtils.getLocalIpAddress(), UdbConfig.INSTANCE.getVerStr(), mobile, smsCode, appIds);
    }

    @Override
    public TransMsgAck parseResultAck(byte[] data) {
        // Null or empty bytes give null instead of calling the native parser.
        return data == null || data.length == 0 ? null : (TransMsgAck) UdbProtoNative.nativeParse(data);
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        return transMsgAck == null || transMsgAck.trans_msg == null ? null
                : (SMS2LoginRes) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
    }

    @Override
    public IUdbResult transResultData(UdbProto udbProto) {
        if (!(udbProto instanceof SMS2LoginRes)) {
            return null;
        }
        SMS2LoginRes res = (SMS2LoginRes) udbProto;
        SMS2LoginResAck ack = new SMS2LoginResAck();
        // Every field is copied whatever resCode says; on failure, reason carries the server's
        // explanation.
        ack.context = CommonUtils.byteToString(res.context);
        ack.resCode = res.resCode;
        ack.reason = CommonUtils.byteToString(res.reason);
        ack.yyuid = res.yyuid;
        // Without loginData in the reply, ack.loginData stays null.
        if (res.loginData != null) {
            ack.loginData = new SMS2LoginResAck.LoginDataAck();
            ack.loginData.yyid = res.loginData.yyid;
            ack.loginData.udbuid = res.loginData.udbuid;
            ack.loginData.passport = CommonUtils.byteToString(res.loginData.passport);
            // ISO-8859-1 maps each byte to exactly one char, so the raw token bytes survive and
            // getBytes("iso8859-1") restores them; the other fields use the one-argument
            // byteToString.
            ack.loginData.accessToken = CommonUtils.byteToString(res.loginData.accessToken, "iso8859-1");
            ack.loginData.accountInfo = CommonUtils.byteToString(res.loginData.accountInfo);
            if (res.loginData.jumpTokens != null) {
                for (JumpToken token : res.loginData.jumpTokens) {
                    SMS2LoginResAck.LoginDataAck.JumpTokenAck tokenAck = new SMS2LoginResAck.LoginDataAck.JumpTokenAck();
                    tokenAck.appId = CommonUtils.byteToString(token._appid);
                    // Same byte-preserving charset as accessToken.
                    tokenAck.token = CommonUtils.byteToString(token._token, "iso8859-1");
                    tokenAck.result = token._result;
                    tokenAck.reason = CommonUtils.byteToString(token._reason);
                    // No list is created here; this relies on LoginDataAck starting with an empty
                    // jumpTokens list.
                    ack.loginData.jumpTokens.add(tokenAck);
                }
            }
        }
        LogUtil.i(TAG, " transResultData, resCode = %d, reason = %s", ack.resCode, ack.reason);
        return ack;
    }

    @Override
    public AccountData getAccountData(IUdbResult udbResult) {
        // Any other result type, including null, yields no account.
        if (!(udbResult instanceof SMS2LoginResAck)) {
            return null;
        }
        SMS2LoginResAck ack = (SMS2LoginResAck) udbResult;
        AccountData accountData = new AccountData();
        // The phone serves as both account name and mobile, and the account name is the key
        // AccountFactory stores the row under.
        accountData.accountName = mobile;
        accountData.mobilePhone = mobile;
        // Copied whatever resCode is; with no loginData, yyid, udbUid, accountInfo and accessToken
        // keep AccountData's defaults (0 or null).
        accountData.yyUid = ack.yyuid;
        if (ack.loginData != null) {
            accountData.yyid = ack.loginData.yyid;
            accountData.udbUid = ack.loginData.udbuid;
            accountData.accountInfo = ack.loginData.accountInfo;
            accountData.accessToken = ack.loginData.accessToken;
        }
        // Epoch milliseconds as decimal text.
        accountData.last_loginTime = String.valueOf(System.currentTimeMillis());
        // Same last login type the password login sets; pwd stays null because this login has no
        // password.
        accountData.last_loginType = 0;
        return accountData;
    }

    @Override
    public String toString4RepeatChecking() {
        // Identity string of this instance, not of the phone or code it carries.
        return super.toString();
    }
}
