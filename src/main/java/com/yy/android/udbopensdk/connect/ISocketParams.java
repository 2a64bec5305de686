package com.yy.android.udbopensdk.connect;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;

/**
 * One request as SocketConnect and SocketThread handle it: the bytes to send, and the steps that
 * turn the answer's bytes into the caller's result.
 */
public interface ISocketParams {
    /** The request's fields as text for the log, secrets masked. */
    String getDataString();

    byte[] getReqByteData();

    TransMsgAck parseResultAck(byte[] data);

    UdbProto parseResultData(TransMsgAck transMsgAck);

    IUdbResult transResultData(UdbProto udbProto);

    /** The account to store after a successful answer, or null. */
    AccountData getAccountData(IUdbResult udbResult);

    /** The key SocketConnect refuses a repeat of within 60 s. */
    String toString4RepeatChecking();
}
