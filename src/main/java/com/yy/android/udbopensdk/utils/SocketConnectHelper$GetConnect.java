package com.yy.android.udbopensdk.utils;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens one socket to ip:port within linkTime milliseconds and hands it to
 * SocketConnectHelper.addSocket with the time the connect took; a failure goes to the listener's
 * SocketConnectTopError.
 */
class SocketConnectHelper$GetConnect implements Runnable {
    private final String ip;
    private final int port;
    private final int linkTime;
    private final SocketConnectHelper$SocketConnectTopIpListener listener;

    SocketConnectHelper$GetConnect(String ip, int port, int linkTime, SocketConnectHelper$SocketConnectTopIpListener listener) {
        this.ip = ip;
        this.port = port;
        this.linkTime = linkTime;
        this.listener = listener;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), linkTime);
            SocketConnectHelper.addSocket(socket, System.currentTimeMillis() - start, listener, ip + ":" + port);
        } catch (Exception e) {
            try {
                socket.close();
            } catch (Exception ex) {
            }
            if (listener != null) {
                listener.SocketConnectTopError(ip + ":" + port + " " + e);
            }
        }
    }
}
