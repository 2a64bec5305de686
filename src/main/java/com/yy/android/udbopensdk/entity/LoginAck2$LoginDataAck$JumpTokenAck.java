package com.yy.android.udbopensdk.entity;

/**
 * String fields default to the text "null" and result to 0, so toString never prints a missing
 * value.
 */
public class LoginAck2$LoginDataAck$JumpTokenAck {
	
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
