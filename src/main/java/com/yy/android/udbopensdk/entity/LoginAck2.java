/*
 * Holds the answer to a password login as the listener receives it: a result code with its display
 * text, the account's login data, the picture to show when one is asked for, and any dynamic-token
 * prompts. getResCodeInfo turns resCode into a user-facing message. The nested classes carry the
 * login data, each app's jump token and each token request.
 */
package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.List;

/**
 * 登录包返回结果 (UdbLoginReq2): resCode 0 success, 1 a picture code is needed (picId, picData),
 * 3 wrong account or password, 10 wrong picture code.
 */
public class LoginAck2 implements IUdbResult {
    public int resCode;
    public long yyuid;
    public String picId;
    public byte[] picData;
    public LoginDataAck loginData;
    public List<DynamicTokenReqAck> dynamicTokenReqs;

    /**
     * Any code not in the switch, negative ones included, falls to the default text; for example,
     * resCode 2 gives 未知结果返回.
     */
    public String getResCodeInfo() {
        switch (resCode) {
            case 0: return "成功";
            case 1: return "需要图片验证码";
            case 3: return "账号或者密码错误";
            case 4: return "票据验证失败";
            case 10: return "图片验证码错误";
            case 13: return "无YY号登录权限";
            case 18: return "账号被运营封禁";
            case 99: return "系统暂时错误，需重试";
            case 100: return "参数错误";
            default: return "未知结果返回";
        }
    }

    public static class LoginDataAck {
        public long yyid;
        public long udbuid;
        public String passport;
        /** Raw token bytes as ISO8859-1 characters, so getBytes("ISO8859-1") gives them back. */
        public String accessToken;
        public String accountInfo;
        public List<JumpTokenAck> jumpTokens;

        public static class JumpTokenAck {
	
	/**
	 * Fields start as the text "null" rather than a null reference, so an unset field shows up in
	 * toString as that word.
	 */
	public String appId = "null"; 
	public String token = "null";
	public int result = 0;
	public String reason = "null";
	@Override
	public String toString() {
		return "JumpTokenAck [appId=" + appId + ", token=" + token
				+ ", result=" + result + ", reason=" + reason + "]";
	}
	

        }
    }

    public static class DynamicTokenReqAck {
	
	/**
	 * token类型
	 */
	public int  tokenType = 0;
	
	/**
	 * 选择提示
	 */
	public String verificationSelectionTitle = "null";
	
	/**
	 * 动态验证提示不同类型，呈现不同的界面
	 */
	public String verificationTitle = "null";
	
	/*
	 * token字段
	 */
	public String tokenData = "null";

    }
}
