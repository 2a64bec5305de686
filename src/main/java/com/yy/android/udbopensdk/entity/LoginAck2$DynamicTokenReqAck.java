package com.yy.android.udbopensdk.entity;

/**
 * String fields start as the literal text "null", not a null reference, so string calls on them do
 * not throw unless they are reassigned.
 */
public class LoginAck2$DynamicTokenReqAck {
	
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
