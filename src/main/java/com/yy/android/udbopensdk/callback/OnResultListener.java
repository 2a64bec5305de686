package com.yy.android.udbopensdk.callback;

/**
 * The caller's listener for an OpenUdbSdk call; both methods run on the main thread.
 */
public interface OnResultListener {
    /** The request did not get an answer; failMsg is the ErrorCode text. */
    void onFail(String failMsg);

    /** The server's answer, e.g. a LoginAck2 whose resCode tells the outcome. */
    void onResult(IUdbResult udbResult);
}
