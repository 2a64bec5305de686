/*
 * Builds the request that asks the server to send a login SMS code, and decodes the reply. It
 * works the same way as the registration request, but the field set is larger. The constructor
 * stamps context with the current millisecond time and fills the client IP and both version forms
 * from the device and UdbConfig. getReqByteData passes every field to
 * UdbProtoNative.sendSMS4Login. The reply then goes through parseResultAck, parseResultData and
 * transResultData in that order, and each returns null when its input is missing. mobile and
 * extension stay null unless their setters are called before the request is encoded.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SendSMS4LoginResAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser;
import com.yy.android.udbopensdk.utils.CommonUtils;

/**
 * 短信登录请求
 */
public class sendSMS4LoginReq implements ISocketParams {

    private String xxTeaHead = "XXTEA_KEY_PLACEHOLDER";
    /**
     * Destination module for every login SMS request; as a non-final static, changing it affects
     * all instances.
     */
    public static String DST_MODULE = "lg_udb";

    private final String TAG = sendSMS4LoginReq.class.getSimpleName();
    /**
     * The constructor assigns 2 again, so the initializer and the constructor must be kept in
     * agreement.
     */
    private int termtype = 2;// 客户端类型
    private String device_id;// 终端设备号:imei
    private String appid;// app唯一id
    private String ver_str;// 版本号
    /**
     * Numeric version from UdbConfig.getVerInt, sent alongside the string form ver_str.
     */
    private int ver_int;// 版本号
    /**
     * Local IP read once at construction; it can be replaced with setClient_ip.
     */
    private String client_ip;// 客户端ip
    private String callback_data;// 数据回调
    /**
     * Sent as an empty string by default.
     */
    private String vmToken;
    /**
     * Holds the millisecond time as decimal text; the reply carries a context field that
     * transResultData copies to the ack.
     */
    private String context;
    private String mobile;// 手机号码
    /**
     * Never set in the constructor, so it is sent as null unless setExtension is called.
     */
    private String extension;

    /**
     * Reads the IMEI, the IP and the config once, when the object is built.
     */
    public sendSMS4LoginReq() {
        this.termtype = 2;
        this.device_id = CommonUtils.getImei();
        this.appid = UdbConfig.INSTANCE.getAppId();
        this.ver_str = UdbConfig.INSTANCE.getVerStr();
        this.ver_int = UdbConfig.INSTANCE.getVerInt();
        this.client_ip = CommonUtils.getLocalIpAddress();
        this.callback_data = "";
        this.vmToken = "";
        // Concatenating with "" turns the long millisecond count into its decimal string.
        this.context = System.currentTimeMillis() + "";
    }

    @Override
    public byte[] getReqByteData() {
        // Arguments are positional and must match the order of the native sendSMS4Login signature.
        return UdbProtoNative.sendSMS4Login(DST_MODULE, context, appid, termtype, device_id, client_ip,
                ver_int, ver_str, vmToken, mobile, callback_data, extension);
    }

    @Override
    public UdbProtoParser.TransMsgAck parseResultAck(byte[] data) {
        /** 将字节数组解析成 TransMsgAck 对象 */
        UdbProtoParser.TransMsgAck transMsgAck = null;
        LogUtil.i(TAG, " parserResultAck  ");

        if (data != null && data.length > 0) {
            // The cast assumes nativeParse yields a TransMsgAck envelope for these bytes.
            transMsgAck = (UdbProtoParser.TransMsgAck) UdbProtoNative.nativeParse(data);
            LogUtil.e(TAG, " transMsgAck result  = %s ", transMsgAck.result.name());
        } else {
            transMsgAck = null;
            LogUtil.e(TAG, "parseResultAck: no data!");
        }
        return transMsgAck;
    }

    @Override
    public UdbProtoParser.UdbProto parseResultData(UdbProtoParser.TransMsgAck transMsgAck) {
        /** 将 TransMsgAck 按照协议解析出来 */
        UdbProtoParser.sendSMS4LoginRes result = null;

        if (transMsgAck != null && transMsgAck.trans_msg != null) {
            // The cast assumes trans_msg decodes to a sendSMS4LoginRes.
            result = (UdbProtoParser.sendSMS4LoginRes) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
            LogUtil.e(TAG, " sendSMS4LoginRes resCode =  %s", result.resCode);
        } else {
            LogUtil.i(TAG, " sendSMS4LoginRes result == null ");
            result = null;
        }
        return result;
    }

    @Override
    public IUdbResult transResultData(UdbProtoParser.UdbProto udbProto) {
        /** 获取结果ack */
        SendSMS4LoginResAck ack = null;
        // A null proto or a different response type gives a null ack.
        if (udbProto != null && udbProto instanceof UdbProtoParser.sendSMS4LoginRes) {
            UdbProtoParser.sendSMS4LoginRes sendSMS4LoginRes = (UdbProtoParser.sendSMS4LoginRes) udbProto;

            ack = new SendSMS4LoginResAck();

            // Each byte field is optional; a null field leaves the ack's string at its default
            // rather than converting it.
            if (sendSMS4LoginRes.context != null)
                ack.context = CommonUtils.byteToString(sendSMS4LoginRes.context);

            ack.resCode = sendSMS4LoginRes.resCode;

            if (sendSMS4LoginRes.reason != null)
                ack.reason = CommonUtils.byteToString(sendSMS4LoginRes.reason);
            if (sendSMS4LoginRes.description != null)
                ack.description = CommonUtils.byteToString(sendSMS4LoginRes.description);
            if (sendSMS4LoginRes.extension != null)
                ack.extension = CommonUtils.byteToString(sendSMS4LoginRes.extension);

            // Logs only code, reason and description; context and extension are copied but not
            // logged.
            LogUtil.e(TAG, " transResultData, rescode = %d, reason = %s, description = %s ", ack.resCode,
                    ack.reason, ack.description);
        } else {
            LogUtil.i(TAG, " transResultData , ack = null ");
            ack = null;
        }
        return ack;
    }

    @Override
    public String toString4RepeatChecking() {
        // Returns the identity-based Object.toString, so the check never relies on mobile or any
        // other field.
        return super.toString();
    }

    @Override
    public String getDataString() {
        // Reports only the device ID, callback data and phone; context, IP and version are left
        // out.
        return String.format("deviceId[%s],callbackData[%s],phone[%s]", device_id, callback_data, mobile);
    }

    @Override
    public AccountData getAccountData(IUdbResult ack) {
        // Sending a login SMS code produces no account record, so it always returns null.
        return null;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getCallback_data() {
        return callback_data;
    }

    public void setCallback_data(String callback_data) {
        this.callback_data = callback_data;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getTermtype() {
        return termtype;
    }

    public void setTermtype(int termtype) {
        this.termtype = termtype;
    }

    public String getVer_str() {
        return ver_str;
    }

    public void setVer_str(String ver_str) {
        this.ver_str = ver_str;
    }

    public int getVer_int() {
        return ver_int;
    }

    public void setVer_int(int ver_int) {
        this.ver_int = ver_int;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public String getVmToken() {
        return vmToken;
    }

    public void setVmToken(String vmToken) {
        this.vmToken = vmToken;
    }

    public String getContext() {
        return context;
    }

    /**
     * Overrides the timestamp set by the constructor, which changes the context sent and echoed
     * back in the reply.
     */
    public void setContext(String context) {
        this.context = context;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
