/*
 * Runs one request end to end on its own thread: write, read, close, then parse through the
 * ISocketParams steps and report to the callback. Failures map to ErrorCode values: -123 while
 * sending, -124 while waiting for or reading the answer, and -125 when the answer can't be turned
 * into a result.
 */
package com.yy.android.udbopensdk.connect;

import com.yy.android.tools.ErrorCode;
import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.db.DbUtils;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.log.LogUtil;
import com.yy.android.udbopensdk.parser.UdbProtoParser.TransMsgAck;
import com.yy.android.udbopensdk.parser.UdbProtoParser.UdbProto;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Sends one request over the connected socket and reads its answer. Each packet goes as a 4-byte
 * big-endian length followed by the bytes. A successful login's account data is stored through
 * DbUtils before the callback hears of it.
 */
public class SocketThread implements Runnable {
    private static final String TAG = SocketThread.class.getSimpleName();

    /**
     * How long, in milliseconds, to wait for the answer.
     */
    public static long MAX_INTERVAL = 30 * 1000L;

    private final Socket socket;
    private final ISocketParams params;
    private final ISocketCallBack callBack;

    public SocketThread(Socket socket, ISocketParams params, ISocketCallBack callBack) {
        this.socket = socket;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        byte[] data;
        // step tracks the phase, so an exception while sending reports -123 and an exception after
        // the write reports -124.
        int step = -123;
        try {
            // MAX_INTERVAL is read here on each run, so a change affects later requests; the
            // timeout bounds each blocking read.
            socket.setSoTimeout((int) MAX_INTERVAL);
            byte[] req = params.getReqByteData();
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // writeInt is big-endian, so a 12-byte request goes out as 00 00 00 0C followed by its
            // 12 bytes.
            out.writeInt(req.length);
            out.write(req);
            out.flush();
            step = -124;
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The answer's first four bytes give its length; a negative value throws and is
            // reported as -124.
            data = new byte[in.readInt()];
            in.readFully(data);
        } catch (Exception e) {
            LogUtil.e(TAG, "%s failed: %s", params.getDataString(), e);
            fail(e instanceof SocketTimeoutException ? -124 : step);
            return;
        } finally {
            try {
                // Closed on success and failure alike, before parsing begins; an error from close
                // is ignored.
                socket.close();
            } catch (Exception e) {
            }
        }

        UdbProto proto = null;
        IUdbResult result = null;
        try {
            TransMsgAck ack = params.parseResultAck(data);
            // Only an ack whose result is SUCCESS is parsed further; a null or other ack leaves
            // result null and ends in -125.
            if (ack != null && ack.result == TransMsgAck.Result.SUCCESS) {
                proto = params.parseResultData(ack);
                result = params.transResultData(proto);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "parse answer failed: %s", e);
        }
        if (result == null) {
            fail(-125);
            return;
        }
        // Account data is stored only when the server's resCode is 0 and init has given the SDK a
        // context.
        if (proto.getResCode() == 0 && OpenUdbSdk.INSTANCE.getContext() != null) {
            AccountData accountData = params.getAccountData(result);
            if (accountData != null) {
                DbUtils.insert(accountData);
            }
        }
        if (callBack != null) {
            callBack.onSuccess(result);
        }
    }

    private void fail(int code) {
        if (callBack != null) {
            callBack.onFail(ErrorCode.get(code));
        }
    }
}
