/*
 * Builds the request that asks the server to send a registration SMS code, and turns the server's
 * reply into a result object. getReqByteData hands the fields to the native encoder
 * UdbProtoNative.sendSmsReq4Reg. The reply is then decoded in three steps: parseResultAck turns
 * the raw bytes into a TransMsgAck envelope, parseResultData decodes the envelope's trans_msg into
 * a UDBSendSmscodeRes4Reg, and transResultData copies that into a SendSmsCode4RegAck. Each step
 * returns null when its input is missing, and the next step passes that null on. The constructor
 * fills the device and config fields, but phone stays null until setPhone is called.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser;
import com.yy.android.udbopensdk.utils.CommonUtils;

/**
 * 注册短信请求
 */
public class UdbSendSmsReq4Reg implements ISocketParams {

	private String xxTeaHead = "XXTEA_KEY_PLACEHOLDER";
	/**
	 * Passed as the destination module in every request built by getReqByteData; it is a non-final
	 * static, so reassigning it affects every instance.
	 */
	public static String DST_MODULE = "flow_registerd";

	private final String TAG = UdbSendSmsReq4Reg.class.getSimpleName();

	/**
	 * 客户端类型
	 */
	private int appType = 2;
	/**
	 * 终端设备号:imei
	 */
	private String deviceId;
	/**
	 * app唯一id
	 */
	private String appId;
	/**
	 * 版本号
	 */
	private String sdkVerStr;
	/**
	 * 协议版本号
	 */
	private String protocolVer;
	/**
	 * 数据回调字段
	 */
	private String callbackData;
	/**
	 * 手机号码
	 */
	private String phone;

	/**
	 * Reads the IMEI and the UdbConfig singleton once, when the object is built, so later config
	 * changes are not picked up. callbackData starts empty rather than null.
	 */
	public UdbSendSmsReq4Reg() {
		this.deviceId = CommonUtils.getImei();
		this.appId = UdbConfig.INSTANCE.getAppId();
		this.sdkVerStr = UdbConfig.INSTANCE.getVerStr();
		this.protocolVer = UdbConfig.INSTANCE.getVerProto();
		this.callbackData = "";
	}

	@Override
	public byte[] getReqByteData() {
		// Arguments are positional and must stay in the order the native encoder expects; phone is
		// null here unless setPhone was called.
		return UdbProtoNative.sendSmsReq4Reg(DST_MODULE, appId, deviceId,
				sdkVerStr, protocolVer, callbackData, phone, appType);
	}

	@Override
	public IUdbResult transResultData(UdbProtoParser.UdbProto udbProto) {
		/** 获取结果ack */
		SendSmsCode4RegAck ack = null;
		// Any other proto type, and null, fall to the else branch and yield a null ack.
		if (udbProto != null
				&& udbProto instanceof UdbProtoParser.UDBSendSmscodeRes4Reg) {
			UdbProtoParser.UDBSendSmscodeRes4Reg UDBSendSmscodeRes4Reg = (UdbProtoParser.UDBSendSmscodeRes4Reg) udbProto;

			ack = new SendSmsCode4RegAck();

			// Each byte field is optional; when it is null, the matching ack field keeps its
			// default.
			if (UDBSendSmscodeRes4Reg.strSeq != null)
				ack.strSeq = CommonUtils
						.byteToString(UDBSendSmscodeRes4Reg.strSeq);

			ack.resCode = UDBSendSmscodeRes4Reg.resCode;

			if (UDBSendSmscodeRes4Reg.reason != null)
				ack.reason = CommonUtils
						.byteToString(UDBSendSmscodeRes4Reg.reason);

			if (UDBSendSmscodeRes4Reg.strCallBack != null)
				ack.strCallBack = CommonUtils
						.byteToString(UDBSendSmscodeRes4Reg.strCallBack);

			// The callback string is logged under the "description" label.
			LogUtil.e(TAG,
					" transResultData, rescode = %d, reason = %s, description = %s ",
					ack.resCode, ack.reason, ack.strCallBack);
		} else {
			LogUtil.i(TAG, " transResultData , ack = null ");
			ack = null;
		}
		return ack;
	}

	@Override
	public UdbProtoParser.TransMsgAck parseResultAck(byte[] data) {
		/** 将字节数组解析成 TransMsgAck 对象 */
		UdbProtoParser.TransMsgAck transMsgAck = null;
		LogUtil.i(TAG, " parserResultAck  ");

		if (data != null && data.length > 0) {
			// The cast assumes nativeParse returns a TransMsgAck for this reply.
			transMsgAck = (UdbProtoParser.TransMsgAck) UdbProtoNative
					.nativeParse(data);
			LogUtil.e(TAG, " transMsgAck result  = %s ",
					transMsgAck.result.name());
		} else {
			transMsgAck = null;
			LogUtil.e(TAG, "parseResultAck: no data!");
		}
		return transMsgAck;
	}

	@Override
	public UdbProtoParser.UdbProto parseResultData(
			UdbProtoParser.TransMsgAck transMsgAck) {
		/** 将 TransMsgAck 按照协议解析出来 */
		UdbProtoParser.UDBSendSmscodeRes4Reg result = null;

		if (transMsgAck != null && transMsgAck.trans_msg != null) {
			// The cast assumes trans_msg decodes to the registration SMS response type.
			result = (UdbProtoParser.UDBSendSmscodeRes4Reg) UdbProtoNative
					.nativeProtocolParse(transMsgAck.trans_msg);
			LogUtil.e(TAG, " UDBSendSmscodeRes4Reg resCode =  %s",
					result.resCode);
		} else {
			LogUtil.i(TAG, " UDBSendSmscodeRes4Reg result == null ");
			result = null;
		}
		return result;
	}

	@Override
	public String toString4RepeatChecking() {
		// Object.toString is built from the class name and identity hash code, not from field
		// values, so two requests with the same phone give different strings.
		return super.toString();
	}

	@Override
	public String getDataString() {
		// Used as a text summary of the request; it includes the phone number.
		return String
				.format("deviceId[%s],callbackData[%s],phone[%s]", deviceId,
						callbackData, phone);
	}

	@Override
	public AccountData getAccountData(IUdbResult ack) {
		// This request yields no account record, so it always returns null.
		return null;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCallbackData() {
		return callbackData;
	}

	public void setCallbackData(String callbackData) {
		this.callbackData = callbackData;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String mobile) {
		this.phone = mobile;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

}
