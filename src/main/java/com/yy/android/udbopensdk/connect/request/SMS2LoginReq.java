package com.yy.android.udbopensdk.connect.request;

/**
 * 短信登录请求. So far only its server module name is set (UdbConfig.setSMSLoginName).
 */
public class SMS2LoginReq {
    public static String DST_MODULE = "lg_udb";
}
