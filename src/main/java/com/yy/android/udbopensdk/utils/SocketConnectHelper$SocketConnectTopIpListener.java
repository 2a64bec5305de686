package com.yy.android.udbopensdk.utils;

import java.net.Socket;

/**
 * Told the first socket tryConnect opens (address "ip:port", rtt in milliseconds), or why none.
 */
public interface SocketConnectHelper$SocketConnectTopIpListener {
    void SocketConnectTop(Socket socket, long rtt, String address);

    void SocketConnectTopError(String error);
}
