package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 短信登录返回结果 (SMS2LoginReq): resCode 0 success (yyuid and loginData are set), otherwise
 * reason tells why, e.g. a wrong or expired SMS code. context is the one the request carried.
 */
public class SMS2LoginResAck implements IUdbResult {
    public String context;
    public int resCode;
    public String reason;
    public long yyuid;
    public LoginDataAck loginData;

/**
 * Defaults avoid null: an empty list, zero-length byte arrays, accessToken as "", and the other
 * strings as the text "null".
 */
public static class LoginDataAck {
	
	public long yyid = 0;
	public long udbuid = 0;
	public String passport = "null";
	public String accessToken = "";
	public String accountInfo = "null";
	public List<JumpTokenAck> jumpTokens = 
			new ArrayList<JumpTokenAck>(0);
	public byte[] ticket = new byte[0];//临时密钥
	public byte[] yyCookie = new byte[0];
	public String cookie = "null";
	
	@Override
	public String toString() {
		// Byte arrays print element by element via Arrays.toString; list entries use their class's
		// default Object form.
		return "LoginDataAck [yyid=" + yyid + ", udbuid=" + udbuid
				+ ", passport=" + passport + ", accessToken=" + accessToken
				+ ", accountInfo=" + accountInfo + ", jumpTokens=" + jumpTokens
				+ ", ticket=" + Arrays.toString(ticket) + ", yyCookie="
				+ Arrays.toString(yyCookie) + ", cookie=" + cookie + "]";
	}

/**
 * Same defaults as the login variant, but without toString, so it prints in Object's default
 * class@hash form.
 */
public static class JumpTokenAck {
	
	public String appId = "null"; 
	public String token = "null";
	public int result = 0;
	public String reason = "null";

}
}
}
