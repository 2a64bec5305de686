package com.yy.android.udbopensdk.entity;

/**
 * Same defaults as the login variant, but without toString, so it prints in Object's default
 * class@hash form.
 */
public class SMS2LoginResAck$LoginDataAck$JumpTokenAck {
	
	public String appId = "null"; 
	public String token = "null";
	public int result = 0;
	public String reason = "null";

}
