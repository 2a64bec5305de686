/*
 * Builds a login request for the native protocol layer and turns the native reply back into Java
 * result objects. The request is filled by the constructor, from the device identifier and shared
 * config, and then by setters. getReqByteData encodes the password or ticket and any dynamic
 * token, then hands every field to UdbProtoNative.toLoginReq. The reply moves through
 * parseResultAck (raw bytes to TransMsgAck), parseResultData (its trans_msg to UdbLoginRes) and
 * transResultData (to LoginAck), each taking the output of the one before. getAccountData then
 * merges the request's own credentials with the LoginAck login data.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.DynamicToken;
import com.yy.android.udbopensdk.entity.LoginAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.JumpToken;
import com.yy.android.udbopensdk.parser.UdbProtoParser.PPicCodeLoad;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbLoginRes;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;
import com.yy.android.udbopensdk.utils.XXTea;

import java.util.ArrayList;
import java.util.List;

public class UdbLoginReq implements ISocketParams {
    private final String TAG = UdbLoginReq.class.getSimpleName();
    /**
     * Passed to toLoginReq as the destination module argument, between the app id and the context.
     */
    private static final String DST_MODULE = "lg_udb";

    private String macAddress;

    /**
     * Sent as the request context; the reply's context bytes are copied back into
     * LoginAck.context.
     */
    private String context = "UDBLoginReq";

    private String appId = "";

    private String clientIp;

    private int verInt = 1;

    private String verStr = "";

    private short loginType = 0;

    /**
     * Picks the branch in getDynamicByte: 1 encodes a picture code, 16 encodes a security
     * question, and any other value sends the token's raw tokenContext.
     */
    private short dynamicStra = 0; // 0-不需要使用,1 图形验证码, 16 密保验证码

    private String user = "guest";

    /**
     * Together with loginType, decides in getStaticTokenByte whether the raw ticket or the
     * encrypted password is sent, and in getAccountData whether staticToken is stored as pwd or
     * accountInfo.
     */
    private short stt = 0; // 静态凭证类型， 0=password, 1=static ticket

    private String staticToken = "";

    private DynamicToken dynamicToken;

    private String[] jumpAppids;

    private String[] jumpSession;

    private String extension = "";

    /**
     * Raw ticket bytes, sent unchanged only when stt is 1 and loginType is 0; they stay null
     * unless setStaticTicket is called.
     */
    private byte[] ticket;
    /**
     * Prefix of the XXTea key; getStaticTokenByte appends the user name to it, so the same
     * password gives different ciphertext for different users.
     */
    private String xxTeaHead = "4214c354df72c1f0d0b5cd221eb5aca6";

    public UdbLoginReq() {
        super();
        // The device IMEI fills the macAddress field; appId and both version values come from the
        // UdbConfig singleton when the object is built, so later config changes do not reach this
        // request unless the setters are called.
        setMacAddress(CommonUtils.getImei());

        appId = UdbConfig.INSTANCE.getAppId();
        setVerInt(UdbConfig.INSTANCE.getVerInt());
        setVerStr(UdbConfig.INSTANCE.getVerStr());
    }

    @Override
    public String getDataString() {
        // Stays empty when no dynamic token is set, so the format string still gets a value.
        String dynamic = "";
        if (dynamicToken != null) {
            dynamic = dynamicToken.toString();
        }
        // the static token is a password or ticket and is not written out in plain text
        String maskedStaticToken = (staticToken == null) ? null : "***";
        return String
                .format("context = %s,appId= %s,macAddress = %s,clientIp = %s,verInt = %s,verStr = %s,loginType = %s,dynamicStra = %s,user = %s,stt = %s,staticToken = %s,dynamicToken = %s",
                        context, appId, macAddress, clientIp, verInt, verStr, loginType, dynamicStra, user, stt, maskedStaticToken, dynamic);

    }

    @Override
    public byte[] getReqByteData() {

        // The local IP is read again on every call, so a request rebuilt after a network change
        // carries the current address.
        String localIp = CommonUtils.getLocalIpAddress();
        LogUtil.i(TAG, " login getReqByteData , clientIp = %s ", localIp);
        // clientIp is set before getDataString runs because that string includes it; the native
        // call itself uses localIp directly.
        setClientIp(localIp);

        String dataStr = getDataString();
        LogUtil.e(TAG, "dataString = %s ", dataStr);
        // Both token encodings are done before the native call. Each returns empty bytes rather
        // than null when there is nothing to send, except the ticket path, which returns the
        // stored ticket as it is.
        byte[] staticTokenByte = getStaticTokenByte();
        byte[] dynamicByte = getDynamicByte();

        return UdbProtoNative.toLoginReq(getMacAddress(), getAppId(), DST_MODULE, getContext(), localIp,
                getVerInt(), getVerStr(), getLoginType(), getDynamicStra(), getUser(), getStt(), staticTokenByte,
                dynamicByte, getJumpAppids(), getJumpSession(), getExtension());
    }

    private byte[] getDynamicByte() {
        byte[] dynamicByte = null;
        if (dynamicToken == null) {
            // An empty array, not null, is passed on when no dynamic token exists, whatever
            // dynamicStra says.
            dynamicByte = "".getBytes();
        } else {

            switch (dynamicStra) {
                case 0x01:
                    // 图形验证码
                    if (dynamicToken.loginPicCode != null) {
                        LogUtil.e(TAG, " dynamicToken.getPicCodeId() = %s,dynamicToken.getSecqAns() = %s", dynamicToken.getPicCodeId(), dynamicToken.getPicValiCode());
                        dynamicByte = UdbProtoNative.transLoginPicCode(dynamicToken.getPicCodeId(),
                                dynamicToken.getPicValiCode());
                    } else {
                        dynamicByte = "".getBytes();
                    }
                    break;
                case 16:
                    // 密保
                    if (dynamicToken.loginSecq != null) {
                        LogUtil.e(TAG, " dynamicToken.getSecqQue() = %s", dynamicToken.getSecqQue());
                        dynamicByte = UdbProtoNative.transLoginSecq(dynamicToken.getSecqQue(),
                                dynamicToken.getSecqAns());
                    } else {
                        dynamicByte = "".getBytes();
                    }
                    break;
                default:
                    // Any dynamicStra other than 1 or 16, including 0, sends the token's context
                    // string as bytes, or empty bytes if it is null.
                    if (dynamicToken.tokenContext != null) {
                        dynamicByte = dynamicToken.tokenContext.getBytes();
                    } else {
                        dynamicByte = "".getBytes();
                    }
                    break;
            }

        }
        return dynamicByte;
    }

    private byte[] getStaticTokenByte() {
        byte[] staticTokenByte = null;
        // The ticket path is taken only when both conditions hold. For example, stt 1 with
        // loginType 2 falls through and treats staticToken as a password to hash and encrypt.
        if (stt == 1 && loginType == 0) {
            staticTokenByte = ticket;
        } else {
            if (staticToken != null) {
                // The password is first hashed with SHA-1 through CommonUtils. The resulting
                // string's bytes, not the password's, are XXTea-encrypted with the key built from
                // xxTeaHead plus the user name (for user "guest", xxTeaHead followed by "guest").
                String psd = CommonUtils.sha1(staticToken);
                String encryKey = xxTeaHead + getUser();
                staticTokenByte = XXTea.encrypt(psd.getBytes(), encryKey.getBytes());
            } else {
                staticTokenByte = "".getBytes();
            }

        }
        return staticTokenByte;
    }

    @Override
    public TransMsgAck parseResultAck(byte[] retAckData) {
        LogUtil.i(TAG, " parserResultAck  ");
        TransMsgAck transMsgAck = null;
        // Null or empty reply data yields a null TransMsgAck, which parseResultData in turn treats
        // as "no result".
        if ((retAckData != null) && (retAckData.length > 0)) {
            // The native parser's result is cast straight to TransMsgAck, and its result field is
            // read for logging.
            transMsgAck = (TransMsgAck) UdbProtoNative.nativeParse(retAckData);
            LogUtil.e(TAG, " transMsgAck result  = %s ", transMsgAck.result.name());

        } else {
            LogUtil.e(TAG, "parseResultAck: no data!");
        }
        return transMsgAck;
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        UdbProto result = null;
        // A null ack, or an ack with no trans_msg payload, returns null without calling the native
        // protocol parser.
        if ((transMsgAck != null) && (transMsgAck.trans_msg != null)) {
            UdbLoginRes udbLoginRes = (UdbLoginRes) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
            LogUtil.e(TAG, " udbLoginRes resCode =  %s", udbLoginRes.resCode);

            LogUtil.i(TAG, " _login_data  = {%s} ", String.valueOf(udbLoginRes._login_data));

            result = udbLoginRes;
        } else {
            LogUtil.i(TAG, " udbLoginRes result == null ");
        }
        return result;
    }

    @Override
    public IUdbResult transResultData(UdbProto result) {
        LogUtil.i(TAG, " transResult  ");
        LoginAck loginAck = null;

        // Anything other than a UdbLoginRes, including null, gives a null LoginAck. Byte fields
        // that are null stay unset on the ack instead of being converted.
        if (result != null && result instanceof UdbLoginRes) {
            UdbLoginRes udbLoginRes = (UdbLoginRes) result;
            loginAck = new LoginAck();
            if (udbLoginRes.context != null) {
                loginAck.context = CommonUtils.byteToString(udbLoginRes.context);
            }
            loginAck.resCode = udbLoginRes.resCode;
            if (udbLoginRes.reason != null) {
                loginAck.reason = CommonUtils.byteToString(udbLoginRes.reason);
            }
            int dynamic = udbLoginRes.dynamicStra;
            loginAck.dynamicStra = dynamic;
            if (udbLoginRes.extension != null) {
                loginAck.extension = CommonUtils.byteToString(udbLoginRes.extension);
            }

            // Login data and jump tokens are converted whatever resCode says; each helper returns
            // null when its source field is absent.
            loginAck.loginData = transLoginData(udbLoginRes);
            loginAck.jumpTokens = transToken(udbLoginRes);
            if (udbLoginRes.nextNeed != null) {
                LogUtil.e(TAG, " dynamicStra = %s ", dynamic);
                // Only the lowest bit of dynamicStra is tested. For example, 17 (binary 10001)
                // gives 1, so nextNeed is parsed as a picture-code payload, while 16 gives 0, so
                // nextNeed is kept as a plain string in nextNeedContext.
                if ((dynamic & 0x1) == 1) {
                    // 有图形验证码需要 解析
                    LogUtil.e(TAG, "native parse next Need");
                    PPicCodeLoad picCodeLoad = (PPicCodeLoad) UdbProtoNative.nativeParsePicCode(udbLoginRes.nextNeed);
                    loginAck.nextNeedPicCode = transPicCode(picCodeLoad);
                } else {
                    loginAck.nextNeedContext = CommonUtils.byteToString(udbLoginRes.nextNeed);
                    LogUtil.e(TAG, "udbLoginRes.nextNeed = %s,  loginAck.nextNeedContext = %s ",
                            udbLoginRes.nextNeed.length, loginAck.nextNeedContext);
                }

            }
        } else {
            LogUtil.i(TAG, " transResultData , loginAck  == null ");
        }

        return loginAck;
    }

    // ////////////////////private action //////////////////////
    private LoginAck.LoginDataAck transLoginData(UdbLoginRes udbLoginRes) {
        LogUtil.i(TAG, " transLoginData  begin");
        LoginAck.LoginDataAck loginDataAck = null;
        // With no _login_data in the reply, null is returned, and getAccountData then keeps only
        // the request's own name and credential.
        if (udbLoginRes._login_data != null) {
            LogUtil.i(TAG, " _login_data  = {%s} ", udbLoginRes._login_data.toString());
            loginDataAck = new LoginAck.LoginDataAck();
            loginDataAck.yyUid = udbLoginRes._login_data._yyuid;
            loginDataAck.yyId = udbLoginRes._login_data._yyid;
            LogUtil.i(TAG, "  loginDataAck.yyUid = %s,", loginDataAck.yyUid);
            loginDataAck.udbUid = udbLoginRes._login_data._udbuid;
            loginDataAck.passport = CommonUtils.byteToString(udbLoginRes._login_data._passport);
            loginDataAck.accessToken = CommonUtils.byteToString(udbLoginRes._login_data._accessToken);
            loginDataAck.accountInfo = CommonUtils.byteToString(udbLoginRes._login_data._accountInfo);
            loginDataAck.mobileMask = CommonUtils.byteToString(udbLoginRes._login_data._mobile_mask);
        } else {
            LogUtil.i(TAG, " transLoginData  loginDataAck == null ");
        }
        return loginDataAck;
    }

    /**
     * Copies the native picture-code payload into the ack form; the code is assigned unchanged
     * while the id and reason bytes become strings.
     */
    private LoginAck.PicCodeLoadAck transPicCode(PPicCodeLoad picCodeLoad) {
        LoginAck.PicCodeLoadAck picCodeLoadAck = null;
        if (picCodeLoad != null) {
            picCodeLoadAck = new LoginAck.PicCodeLoadAck();
            picCodeLoadAck.picCode = picCodeLoad._pic_code;
            picCodeLoadAck.picId = CommonUtils.byteToString(picCodeLoad._pic_id);
            picCodeLoadAck.reason = CommonUtils.byteToString(picCodeLoad._reason);
        } else {
            LogUtil.i(TAG, " transPicCode , picCodeLoad  == null ");
        }
        return picCodeLoadAck;
    }

    /**
     * A null _jump_tokens list gives null, not an empty list. Otherwise the result holds one
     * JumpTokenAck per entry, in the same order.
     */
    private List<LoginAck.JumpTokenAck> transToken(UdbLoginRes loginRes) {
        List<LoginAck.JumpTokenAck> tokens = null;
        if (loginRes._jump_tokens != null) {
            int size = loginRes._jump_tokens.size();
            LogUtil.i(TAG, " transLoginData_jump_tokens , list  size ==  " + size);
            tokens = new ArrayList<LoginAck.JumpTokenAck>();
            for (int i = 0; i < size; i++) {
                JumpToken jumpToken = loginRes._jump_tokens.get(i);
                LoginAck.JumpTokenAck ack = new LoginAck.JumpTokenAck();
                ack.appId = CommonUtils.byteToString(jumpToken._appid);
                ack.reason = CommonUtils.byteToString(jumpToken._reason);
                ack.token = CommonUtils.byteToString(jumpToken._token);
                ack.result = jumpToken._result;
                tokens.add(ack);
            }

        } else {
            LogUtil.i(TAG, " transLoginData , list == null ");
        }
        return tokens;

    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public int getVerInt() {
        return verInt;
    }

    public void setVerInt(int verInt) {
        this.verInt = verInt;
    }

    public String getVerStr() {
        return verStr;
    }

    public void setVerStr(String verStr) {
        this.verStr = verStr;
    }

    public short getLoginType() {
        return loginType;
    }

    public void setLoginType(short loginType) {
        this.loginType = loginType;
    }

    public short getDynamicStra() {
        return dynamicStra;
    }

    public void setDynamicStra(short dynamicStra) {
        this.dynamicStra = dynamicStra;
    }

    public short getStt() {
        return stt;
    }

    public void setStt(short stt) {
        this.stt = stt;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getStaticToken() {
        return staticToken;
    }

    public void setStaticToken(String staticToken) {
        this.staticToken = staticToken;
    }

    public DynamicToken getDynamicToken() {
        return dynamicToken;
    }

    public void setDynamicToken(DynamicToken dynamicToken) {
        this.dynamicToken = dynamicToken;
    }

    public String[] getJumpAppids() {
        return jumpAppids;
    }

    public void setJumpAppids(String[] jumpAppids) {
        // The array is cloned, so later edits by the caller do not change the request; a null
        // argument throws NullPointerException from clone.
        this.jumpAppids = jumpAppids.clone();
    }

    public String[] getJumpSession() {
        return jumpSession;
    }

    public void setJumpSession(String[] jumpSession) {
        // Cloned for the same reason as the jump app ids, with the same behaviour on null.
        this.jumpSession = jumpSession.clone();
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setStaticTicket(byte[] ticket) {
        this.ticket = ticket;
    }

    @Override
    public AccountData getAccountData(IUdbResult udbResult) {
        // The account name and credential come from this request, not from the reply. With stt 0
        // the static token is stored as pwd; with any other stt it is stored as accountInfo, which
        // the reply's accountInfo then replaces when login data is present.
        AccountData accountData = new AccountData();
        accountData.accountName = getUser();
        accountData.loginType = stt;
        if (stt == 0) {
            accountData.pwd = staticToken;
        } else {
            accountData.accountInfo = staticToken;
        }
        if ((udbResult != null) && (udbResult instanceof LoginAck)) {
            LoginAck loginAck = (LoginAck) udbResult;
            LoginAck.LoginDataAck loginData = loginAck.loginData;
            if (loginData != null) {
                accountData.mobilePhone = loginData.mobileMask;
                accountData.yyid = loginData.yyId;
                accountData.yyUid = loginData.yyUid;
                accountData.udbUid = loginData.udbUid;
                accountData.accountInfo = loginData.accountInfo;
                accountData.accessToken = loginData.accessToken;
                // The login time is the current epoch time in milliseconds, written as a decimal
                // string, and last_loginType is always set to 0 on this path.
                accountData.last_loginTime = String.valueOf(System.currentTimeMillis());
                accountData.last_loginType = 0;

            }
        }

        return accountData;
    }

    @Override
    public String toString4RepeatChecking() {
        // Returns Object's default identity string, so two separately built requests with the same
        // fields still produce different values.
        return super.toString();
    }

}
