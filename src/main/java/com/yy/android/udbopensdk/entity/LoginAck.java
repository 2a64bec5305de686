/*
 * Carries the server's reply to a login request: a result code with reason, an optional
 * picture-code challenge, login data, per-app jump tokens and passthrough context and extension
 * fields. The code constants map to Chinese descriptions in a shared static SparseArray filled
 * when the class loads. Both the static lookup and the instance lookup on resCode read that array
 * and fall back to a fixed "unknown result" text. toString flattens the nested parts and writes ""
 * for any that are null.
 */
package com.yy.android.udbopensdk.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.List;

/**
 * 登录包返回结果
 */

public class LoginAck implements IUdbResult{

    //成功
    final public static int SUC = 0;
    //失败，需要进一步验证
    final public static int NEED_VERIFY = 1;
    //需要进行动态验证
    final public static int NEED_DYNAMIC_VERIFY = 2;
    //账号或者密码错误
    final public static int ACCOUNT_OR_PWD_ERROR = 3;
    //票据验证失败
    final public static int TOKEN_ERROR = 4;
    //账号被锁定
    final public static int ACCOUNT_LOCK = 5;
    //账号被临时冻结
    final public static int ACCOUNT_FREEING = 6;
    //非法操作拒绝处理
    final public static int ILLEGAL_OPERA = 7;
    //手机令牌错误
    final public static int PHONE_TOKEN_ERROR = 8;
    //硬件令牌错误
    final public static int HARDWARE_TOKEN_ERROR = 9;
    //图片验证码错误
    final public static int IMAGE_VERIFICATION_CODE_ERROR = 10;
    //密保问题验证错误
    final public static int PASSWORD_VERIFICATION_ERROR = 11;
    //系统短信验证码错误
    final public static int MESSAGE_AUTH_ERROR = 12;
    //无YY号登录权限
    final public static int YID_LOGIN_REJECT = 13;
    //无登录权限
    final public static int USER_NO_LOGIN_AUTH = 14;
    //web封禁
    final public static int USER_NO_WEB_LOGIN_AUTH = 21;
    //系统暂时错误，需重试
    final public static int SERVER_SYSTEM_ERROR = 99;
    //参数错误
    final public static int PARAMS_ERROR = 100;

    /**
     * Shared by all instances and filled when the class loads, so the static lookup knows every
     * code before any LoginAck has been built.
     */
    private static SparseArray<String> resCodeInfos;
    static {
        // The array must exist before initResCodeInfo runs, because that method only puts into it.
        resCodeInfos = new SparseArray<>();
        initResCodeInfo();
    }

    public LoginAck(){
        // Puts the same 18 entries again. SparseArray.put replaces the value under an existing
        // key, so the table keeps 18 entries however many instances are built.
        initResCodeInfo();
    }

    /**
     * The codes are not contiguous: 15 to 20 and 22 to 98 have no entry. For example,
     * getResCodeInfo(15) gets null from the array and returns the fallback text.
     */
    public static String getResCodeInfo(int code) {
        String resCodeInfo = resCodeInfos.get(code);
        if (TextUtils.isEmpty(resCodeInfo)) {
            resCodeInfo = "未知结果返回";
        }
        return resCodeInfo;
    }

    private static void initResCodeInfo(){
        resCodeInfos.put(SUC, "成功");
        resCodeInfos.put(NEED_VERIFY, "需要进一步验证，（下发类图片验证码）");
        resCodeInfos.put(NEED_DYNAMIC_VERIFY, "需要进行动态验证");
        resCodeInfos.put(ACCOUNT_OR_PWD_ERROR, "账号或者密码错误");
        resCodeInfos.put(TOKEN_ERROR, "票据验证失败");
        resCodeInfos.put(ACCOUNT_LOCK, "账号被锁定");
        resCodeInfos.put(ACCOUNT_FREEING, "账号被临时冻结");
        resCodeInfos.put(ILLEGAL_OPERA, "非法操作拒绝处理");
        resCodeInfos.put(PHONE_TOKEN_ERROR, "手机令牌错误");
        resCodeInfos.put(HARDWARE_TOKEN_ERROR, "硬件令牌错误");
        resCodeInfos.put(IMAGE_VERIFICATION_CODE_ERROR, "图片验证码错误");
        resCodeInfos.put(PASSWORD_VERIFICATION_ERROR, "密保问题验证错误");
        resCodeInfos.put(MESSAGE_AUTH_ERROR, "系统短信验证码错误");
        resCodeInfos.put(YID_LOGIN_REJECT, "无YY号登录权限");
        resCodeInfos.put(USER_NO_LOGIN_AUTH, "无登录权限");
        resCodeInfos.put(USER_NO_WEB_LOGIN_AUTH, "web封禁");
        resCodeInfos.put(SERVER_SYSTEM_ERROR, "系统暂时错误，需重试");
        resCodeInfos.put(PARAMS_ERROR, "参数错误");
    }

    /**
     * Same lookup as the static method, but keyed on this reply's resCode. A resCode left at its
     * default of 0 reads as success.
     */
    public String getResCodeInfo(){
        String resCodeInfo =  resCodeInfos.get(resCode);
        if(TextUtils.isEmpty(resCodeInfo)){
            resCodeInfo = "未知结果返回";
        }
        return resCodeInfo;
    }

    public String context;//透传字段，需要透传的内容都在此内容中
    /**
     * Compared against the constants above. A value outside them still works in getResCodeInfo,
     * which falls back to the unknown-result text.
     */
    public int resCode;
    public String reason;
    public PicCodeLoadAck nextNeedPicCode;//图片验证码内容
    public LoginDataAck loginData;//获取到的登录数据
    public List<JumpTokenAck> jumpTokens;
    public int dynamicStra;
    public String nextNeedContext;
    public String extension;//Web服务回传的额外参数信息

    public static class LoginDataAck{
        public long yyUid;
        public long yyId;
        public long udbUid;
        public String passport;
        public  String  accessToken;
        public String accountInfo;
        public String mobileMask;

        @Override
        public String toString() {
            return String.format(" yyUid = %s ,yyId = %s, udbUid = %s , passport = %s, accessToken = %s,accountInfo = %s,mobileMask = %s",
                    yyUid,yyId,udbUid,passport,accessToken, accountInfo, mobileMask);
        }
    }

    public static class PicCodeLoadAck{
        public String picId;
        /**
         * Raw image bytes. toString logs only their length, and reports 0 when the array is null.
         */
        public byte[] picCode;
        public String reason;//图片验证码下发的原因

        @Override
        public String toString() {
            int picCodeLen;
            if(picCode != null){
                picCodeLen = picCode.length;
            }else{
                picCodeLen = 0;
            }
            return String.format(" picId = %s ,picCode.length = %s, reason = %s " ,
                    picId,picCodeLen,reason);
        }
    }

    public static class JumpTokenAck{

        public String appId;
        public String token;
        public int result;
        public String reason;

        @Override
        public String toString() {
            return String.format(" appId = %s ,token = %s, result = %s ,reason = %s" ,
                    appId, token, result, reason);
        }
    }

    @Override
    public String toString() {
        String yyIdLogDataStr = "" ;
        if(loginData != null){
            yyIdLogDataStr = loginData.toString();
        }
        String nextNeedPicCodeStr = "";
        if(nextNeedPicCode != null){
            nextNeedPicCodeStr = nextNeedPicCode.toString();
        }

        String jumpTokensStr = "";
        if(jumpTokens != null){
            // List.toString joins each JumpTokenAck's own toString inside brackets, so the tokens
            // appear in the log in full.
            jumpTokensStr = jumpTokens.toString();
        }

        return String.format(" context = %s ,resCode = %s, reason = %s , dynamicStra = %s, loginData = %s,nextNeedPicCode = %s, nextNeedContext = %s,jumpTokens = %s, extension = %s",
                context, resCode, reason, dynamicStra,yyIdLogDataStr,nextNeedPicCodeStr,nextNeedContext,jumpTokensStr, extension);

    }
}
