/*
 * Process-wide settings singleton for the login SDK. Key, source, app id, debug server and
 * reporting flag live in its own fields, while the timeout, server address and module-name setters
 * write straight into static fields of the socket and request classes, so their effect is global.
 * Each of those forwarding setters ignores invalid input: negative timeouts, null or empty address
 * arrays and null module names leave the current value in place.
 */
package com.yy.android.udbopensdk;

import com.yy.android.udbopensdk.connect.SocketConnect;
import com.yy.android.udbopensdk.connect.SocketThread;
import com.yy.android.udbopensdk.connect.request.SMS2LoginReq;
import com.yy.android.udbopensdk.connect.request.UdbLoginReq2;
import com.yy.android.udbopensdk.connect.request.UdbRegister4PhoneReq;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq4Reg;
import com.yy.android.udbopensdk.connect.request.sendSMS4LoginReq;

public enum UdbConfig {

    INSTANCE;

    private String appKey = "YOUR_APP_KEY";
    private String from = "official";

    private String verUDB = "4.3.0";
    /**
     * Built once during enum initialisation from verUDB, giving mob_and_sdk_4.3.0.
     */
    private String verStr = "mob_and_sdk_" + verUDB;
    private int verInt = 1;
    private String verProto = "V4.0.0";

    private String appId = "";

    private boolean isDebug = false;
    private String debugAddress;
    private int debugPort;
    // 是否开启上报
    private boolean isreportms1log = false;

    public String getAppId() {
        return appId;
    }


    /**
     * The protected accessors for key and source are reachable only from this package.
     */
    protected String getAppKey() {
        return appKey;
    }

    public String getDebugAddress() {
        return debugAddress;
    }

    /**
     * 获取调试服务器端口
     */
    public int getDebugPort() {
        return debugPort;
    }

    protected String getFrom() {
        return from;
    }

    public int getVerInt() {
        return verInt;
    }

    public String getVerProto() {
        return verProto;
    }

    public String getVerStr() {
        return verStr;
    }

    public String getVerUDB() {
        return verUDB;
    }

    /**
     * 是否开启调试
     */
    public boolean isDebug() {
        return isDebug;
    }

    public boolean isReport() {
        return isreportms1log;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    protected void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * 设置连接超时
     */
    public void setConnetTimeout(int connnettimeout) {
        // Zero passes this check; only negative values are rejected.
        if (connnettimeout >= 0) {
            SocketConnect.INSTANCE.connnettimeout = connnettimeout;
        }
    }

    /**
     * 是否开启调试
     */
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * 设置调试服务器地址
     */
    public void setDebugAddress(String debugAddress) {
        this.debugAddress = debugAddress;
    }

    /**
     * 设置调试服务器端口
     */
    public void setDebugPort(int debugPort) {
        this.debugPort = debugPort;
    }

    protected void setFrom(String from) {
        this.from = from;
    }

    /**
     * 是否开启httpdns
     **/
    @Deprecated
    public void setHttpDNS(boolean openhttpsdns) {
        // Writes a static flag on SocketConnect directly, without any check.
        SocketConnect.openhttpsdns = openhttpsdns;
    }

    /**
     * 是否开启ms1日志回传
     */
    public void setIsReportMS1log(boolean isreportms1log) {
        this.isreportms1log = isreportms1log;
    }

    /**
     * 设置接收请求回复的超时
     */
    public void setRcvTimeOut(long MAX_INTERVAL) {
        if (MAX_INTERVAL >= 0) {
            SocketThread.MAX_INTERVAL = MAX_INTERVAL;
        }
    }

    public void setRealIPaddress(String[] ip) {
        if (ip != null && ip.length > 0) {
            // The caller's array is stored by reference, so later changes to its elements show
            // through.
            SocketConnect.releaseAddress_LOL = ip;
        }
    }


    /**
     * 设置接收方注册模块名
     */
    public void setRegServerName(String regDstModule) {
        if (null != regDstModule) {
            // One name is applied to both registration request types, keeping SMS sending and
            // phone registration on the same module.
            UdbSendSmsReq4Reg.DST_MODULE = regDstModule;
            UdbRegister4PhoneReq.DST_MODULE = regDstModule;
        }
    }

    /**
     * 设置接收方短信登录模块名
     */
    public void setSMSLoginName(String SMSDstModule) {
        if (null != SMSDstModule) {
            SMS2LoginReq.DST_MODULE = SMSDstModule;
            // Copied from SMS2LoginReq so both SMS login request types share one module name.
            sendSMS4LoginReq.DST_MODULE = SMS2LoginReq.DST_MODULE;
        }
    }

    /**
     * 设置接收方模块名
     */
    public void setServerName(String dstModule) {
        if (null != dstModule) {
            // Only the login request type changes; the registration and SMS module names keep
            // their own settings.
            UdbLoginReq2.DST_MODULE = dstModule;
        }
    }
}
