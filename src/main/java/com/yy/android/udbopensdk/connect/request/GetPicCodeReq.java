/*
 * Requests a fresh picture verification code and turns the reply into a GetPicCodeAck holding the
 * image bytes and the picture id. The request carries only the destination module, the SDK app id
 * and the device IMEI. The reply goes through parseResultAck, parseResultData and transResultData
 * in turn, and a null at any step gives a null result.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.PPicCodeLoad;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;

/**
 * 获取新的图片验证码 (answers GetPicCodeAck).
 */
public class GetPicCodeReq implements ISocketParams {
    private static final String DST_MODULE = "lg_udb";

    @Override
    public String getDataString() {
        // Fixed text, because the request has no parameters to log.
        return "GetPicCodeReq";
    }

    @Override
    public byte[] getReqByteData() {
        return UdbProtoNative.getPicCode(DST_MODULE, UdbConfig.INSTANCE.getAppId(), CommonUtils.getImei());
    }

    @Override
    public TransMsgAck parseResultAck(byte[] data) {
        // Null or empty bytes short-circuit to null instead of reaching the native parser.
        return data == null || data.length == 0 ? null : (TransMsgAck) UdbProtoNative.nativeParse(data);
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        return transMsgAck == null || transMsgAck.trans_msg == null ? null
                : (PPicCodeLoad) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
    }

    @Override
    public IUdbResult transResultData(UdbProto udbProto) {
        if (!(udbProto instanceof PPicCodeLoad)) {
            return null;
        }
        PPicCodeLoad picCodeLoad = (PPicCodeLoad) udbProto;
        GetPicCodeAck ack = new GetPicCodeAck();
        // The image array is passed by reference, not copied.
        ack.imgByte = picCodeLoad._pic_code;
        // Converted to a String, which is the form UdbLoginReq2 takes its picId in.
        ack.strInternalId = CommonUtils.byteToString(picCodeLoad._pic_id);
        return ack;
    }

    @Override
    public AccountData getAccountData(IUdbResult udbResult) {
        return null;
    }

    @Override
    public String toString4RepeatChecking() {
        // Identity string of this instance; with no fields to compare, it is the only thing that
        // tells two calls apart.
        return super.toString();
    }
}
