/*
 * Builds the socket request that trades a logged-in yyuid for another app's jump code, and decodes
 * the reply. getReqByteData produces the request bytes. The reply then passes through
 * parseResultAck, parseResultData and transResultData, each taking the previous step's output, so
 * a null at any step ends as a null result. The object holds only the two constructor values and
 * never changes them.
 */
package com.yy.android.udbopensdk.connect.request;

import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.UdbProtoNative;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.connect.ISocketParams;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.JumpToken;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;
import com.yy.android.udbopensdk.utils.CommonUtils;

/**
 * 票据兑换: the jump code of a logged-in yyuid for appId (answers JumpCode). A refused exchange
 * gives no result, so the caller hears onFail.
 */
public class ExchangeTicketReq implements ISocketParams {
    /**
     * Destination module name passed first to the native encoder; the other requests here send the
     * same value.
     */
    private static final String DST_MODULE = "lg_udb";
    private final String TAG = ExchangeTicketReq.class.getSimpleName();

    private final long yyuid;
    private final String appId;

    public ExchangeTicketReq(long yyuid, String appId) {
        this.yyuid = yyuid;
        this.appId = appId;
    }

    @Override
    public String getDataString() {
        return String.format("yyuid[%d],appId[%s]", yyuid, appId);
    }

    @Override
    public byte[] getReqByteData() {
        // Two app ids go out: the SDK's configured one from UdbConfig comes before the IMEI, and
        // the appId field, the app the code is for, comes last.
        return UdbProtoNative.exchangeTicket(DST_MODULE, UdbConfig.INSTANCE.getAppId(), CommonUtils.getImei(), yyuid, appId);
    }

    @Override
    public TransMsgAck parseResultAck(byte[] data) {
        // Null or empty reply bytes give null without a native call, and each later step then
        // passes the null on.
        return data == null || data.length == 0 ? null : (TransMsgAck) UdbProtoNative.nativeParse(data);
    }

    @Override
    public UdbProto parseResultData(TransMsgAck transMsgAck) {
        return transMsgAck == null || transMsgAck.trans_msg == null ? null
                : (JumpToken) UdbProtoNative.nativeProtocolParse(transMsgAck.trans_msg);
    }

    @Override
    public IUdbResult transResultData(UdbProto udbProto) {
        if (!(udbProto instanceof JumpToken)) {
            return null;
        }
        JumpToken token = (JumpToken) udbProto;
        // Any nonzero _result counts as a refusal; its reason bytes are only logged, never handed
        // to the caller.
        if (token._result != 0) {
            LogUtil.e(TAG, "exchange refused: %d %s", token._result, CommonUtils.byteToString(token._reason));
            return null;
        }
        JumpCode jumpCode = new JumpCode();
        // The raw token bytes are handed over as they are, not turned into a string as the login
        // requests do with their tokens.
        jumpCode.otps = token._token;
        return jumpCode;
    }

    @Override
    public AccountData getAccountData(IUdbResult udbResult) {
        // No account is derived from an exchange.
        return null;
    }

    @Override
    public String toString4RepeatChecking() {
        // Object's identity string, so it reflects this instance rather than yyuid or appId; two
        // requests with equal values normally give different strings.
        return super.toString();
    }
}
