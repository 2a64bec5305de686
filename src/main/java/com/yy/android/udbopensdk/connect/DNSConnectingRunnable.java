/*
 * Resolves a host name and tries its addresses one at a time, handing the first socket that
 * connects to the ConnectListener. Addresses named in skipList are passed over, and the loop stops
 * once listener.needConnecting() turns false. Each failure is reported per address, and
 * onSubThreadEnd is called once at the end whatever happened.
 */
package com.yy.android.udbopensdk.connect;

import com.yy.android.udbopensdk.connect.SocketConnect.ConnectListener;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * 解析域名，依次连接解析出的ip（跳过已由其他线程尝试的地址），直到有一个连接成功
 */
class DNSConnectingRunnable implements Runnable {
    /**
     * Connect timeout per address, in milliseconds, so a host with three unreachable addresses can
     * take up to 60 s.
     */
    private final int SUB_TIME_OUT = 20000;

    private final ConnectListener listener;
    private final String name;
    private final String host;
    private final int port;
    private final String[] skipList;

    public DNSConnectingRunnable(ConnectListener listener, String name, String host, int port, String[] skipList) {
        this.listener = listener;
        this.name = name;
        this.host = host;
        this.port = port;
        this.skipList = skipList;
    }

    @Override
    public void run() {
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (!listener.needConnecting()) {
                    break;
                }
                String ipport = address.getHostAddress() + ":" + port;
                // skipList entries match only if they use the same address:port text built just
                // above.
                if (skipList != null && Arrays.asList(skipList).contains(ipport)) {
                    continue;
                }
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(address, port), SUB_TIME_OUT);
                    // onConnected closes the socket itself when another thread won already.
                    listener.onConnected(socket, ipport, name);
                    break;
                } catch (Exception e) {
                    // The failed socket is closed before the next address gets a fresh Socket.
                    socket.close();
                    listener.onSubConnectFailed(ipport);
                }
            }
        } catch (Exception e) {
            // the name did not resolve
            listener.onSubConnectFailed(host + ":" + port);
        }
        listener.onSubThreadEnd();
    }
}
