package com.yy.android.udbopensdk.callback;

/**
 * What SocketConnect and SocketThread report a request's end to, on their own threads.
 */
public interface ISocketCallBack {
    void onFail(String failMsg);

    void onSuccess(IUdbResult result);
}
