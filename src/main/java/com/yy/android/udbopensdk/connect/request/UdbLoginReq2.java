/*
 * Sends a password login, optionally with a picture code, and maps the reply into LoginAck2 and
 * then into the AccountData kept for the user. The password never travels plain: getReqByteData
 * hashes it with sha1 and encrypts the hash with XXTea under a key built from xxTeaHead and the
 * user name, so each user name gives a different key. The reply passes through parseResultAck,
 * parseResultData and transResultData in that order. getAccountData then combines the resulting
 * ack with the user and password this instance holds.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.DynamicTokenReq;
import com.yy.android.udbopensdk.parser.UdbProtoParser.JumpToken;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbLoginRes2;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.XXTea;

import java.util.ArrayList;

/**
 * 账号密码登录 (answers LoginAck2), optionally with the picture code the server asked for. The
 * password goes as XXTea(sha1(password)) keyed with xxTeaHead + user, like UdbLoginReq.
 */
public class UdbLoginReq2 implements ISocketParams {
    public static String DST_MODULE = "lg_udb";

    private final String TAG = UdbLoginReq2.class.getSimpleName();

    private String xxTeaHead = "LOGIN_XXTEA_KEY_PLACEHOLDER";

    private final String user;
    private final String password;
    private final String picId;
    private final String picCode;
    private final String[] appIds;
    private final String[] timestamps;
    private final String callbackData;

    public UdbLoginReq2(String user, String password, String picId, String picCode, String[] appIds,
                        String[] timestamps, String callbackData) {
        this.user = user;
        this.password = password;
        this.picId = picId;
        this.picCode = picCode;
        this.appIds = appIds;
        this.timestamps = timestamps;
        this.callbackData = callbackData;
    }

    @Override
    public String getDataString() {
        // Null appIds print as an empty string; the password is masked, and picCode and timestamps
        // are not printed at all.
        return String.format("user = %s, password = ***, picId = %s, appIds = %s, callbackData = %s",
                user, picId, appIds == null ? "" : String.join(",", appIds), callbackData);
    }

    @Override
    public byte[] getReqByteData() {
        LogUtil.e(TAG, "dataString = %s ", getDataString());
        // A null password is hashed as the empty string rather than failing.
        String pwdSha1 = CommonUtils.sha1(password == null ? "" : password);
        // String.getBytes uses the platform default charset (UTF-8 on Android) for both the hash
        // text and the key, so a non-ASCII user name yields multi-byte key input.
        byte[] token = XXTea.encrypt(pwdSha1.getBytes(), (xxTeaHead + user).getBytes());
        return UdbProtoNative.toLoginReq2(DST_MODULE, UdbConfig.INSTANCE.getAppId(), CommonUtils.getImei(),
                CommonUtils.getLocalIpAddress(), UdbConfig.INSTANCE.getVerStr(), user, token, picId, picCode,
                appIds, timestamps, callbackData);
    }

    @Override
    public TransMsgAck parseResultAck(byte[] data) {
        // Null or empty bytes give null without a native call.
        return data == null || data.length == 0 ? null : (TransMsgAck) UdbProtoNative.nativeParse(data);
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        return transMsgAck == null || transMsgAck.trans_msg == null ? null
                : (UdbLoginRes2) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
    }

    @Override
    public IUdbResult transResultData(UdbProto udbProto) {
        if (!(udbProto instanceof UdbLoginRes2)) {
            return null;
        }
        UdbLoginRes2 res = (UdbLoginRes2) udbProto;
        LoginAck2 ack = new LoginAck2();
        ack.resCode = res.resCode;
        ack.yyuid = res.yyuid;
        // picId and picData are copied on every result; when the server asks for a picture code,
        // picId can be passed back in a new UdbLoginReq2.
        ack.picId = CommonUtils.byteToString(res.picId);
        ack.picData = res.picData;
        if (res.loginData != null) {
            ack.loginData = new LoginAck2.LoginDataAck();
            ack.loginData.yyid = res.loginData.yyid;
            ack.loginData.udbuid = res.loginData.udbuid;
            ack.loginData.passport = CommonUtils.byteToString(res.loginData.passport);
            // ISO-8859-1 keeps one char per byte, so the raw token can be restored exactly with
            // getBytes("iso8859-1").
            ack.loginData.accessToken = CommonUtils.byteToString(res.loginData.accessToken, "iso8859-1");
            ack.loginData.accountInfo = CommonUtils.byteToString(res.loginData.accountInfo);
            // LoginAck2.LoginDataAck has no default list, unlike SMS2LoginResAck's, so one is
            // created here; whenever loginData is present, jumpTokens is non-null even if the
            // reply holds no tokens.
            ack.loginData.jumpTokens = new ArrayList<LoginAck2.LoginDataAck.JumpTokenAck>();
            if (res.loginData.jumpTokens != null) {
                for (JumpToken token : res.loginData.jumpTokens) {
                    LoginAck2.LoginDataAck.JumpTokenAck tokenAck = new LoginAck2.LoginDataAck.JumpTokenAck();
                    tokenAck.appId = CommonUtils.byteToString(token._appid);
                    tokenAck.token = CommonUtils.byteToString(token._token, "iso8859-1");
                    tokenAck.result = token._result;
                    tokenAck.reason = CommonUtils.byteToString(token._reason);
                    ack.loginData.jumpTokens.add(tokenAck);
                }
            }
        }
        // When the reply has no dynamic token requests, dynamicTokenReqs stays null rather than
        // empty.
        if (res.dynamicTokenReqs != null) {
            ack.dynamicTokenReqs = new ArrayList<LoginAck2.DynamicTokenReqAck>();
            for (DynamicTokenReq req : res.dynamicTokenReqs) {
                LoginAck2.DynamicTokenReqAck reqAck = new LoginAck2.DynamicTokenReqAck();
                reqAck.tokenType = req.tokenType;
                // The reply's selectionTitle and title become verificationSelectionTitle and
                // verificationTitle on the ack.
                reqAck.verificationSelectionTitle = CommonUtils.byteToString(req.selectionTitle);
                reqAck.verificationTitle = CommonUtils.byteToString(req.title);
                reqAck.tokenData = CommonUtils.byteToString(req.tokenData);
                ack.dynamicTokenReqs.add(reqAck);
            }
        }
        LogUtil.i(TAG, " transResultData, resCode = %d, yyuid = %d", ack.resCode, ack.yyuid);
        return ack;
    }

    @Override
    public AccountData getAccountData(IUdbResult udbResult) {
        // Any other result type, including null, yields no account.
        if (!(udbResult instanceof LoginAck2)) {
            return null;
        }
        LoginAck2 ack = (LoginAck2) udbResult;
        AccountData accountData = new AccountData();
        accountData.accountName = user;
        // The password is kept as entered, not as its sha1 or encrypted form.
        accountData.pwd = password;
        accountData.loginType = 0;
        // Copied whatever resCode is; without loginData, the other ids and the tokens keep
        // AccountData's defaults.
        accountData.yyUid = ack.yyuid;
        if (ack.loginData != null) {
            accountData.yyid = ack.loginData.yyid;
            accountData.udbUid = ack.loginData.udbuid;
            accountData.accountInfo = ack.loginData.accountInfo;
            accountData.accessToken = ack.loginData.accessToken;
        }
        // Epoch milliseconds as decimal text.
        accountData.last_loginTime = String.valueOf(System.currentTimeMillis());
        accountData.last_loginType = 0;
        return accountData;
    }

    @Override
    public String toString4RepeatChecking() {
        // Identity string of this instance, not of the user or password.
        return super.toString();
    }
}
