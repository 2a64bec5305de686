/*
 * Races TCP connects to a list of "ip[:port]" addresses and hands the caller the first socket to
 * connect. tryConnect empties the shared connectlist, parses each address and starts one
 * GetConnect thread per entry. Each thread times its connect and passes a connected socket to the
 * synchronized addSocket. The first socket of the round goes to SocketConnectTop and later ones
 * are closed, while every failed connect is reported to SocketConnectTopError on its own, even
 * when another address has already succeeded.
 */
package com.yy.android.udbopensdk.utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SocketConnectHelper {
    /**
     * Holds the sockets connected in the current round; only its size is read, to pick the first.
     */
    private static List<Socket> connectlist = new ArrayList<Socket>();

    static synchronized void addSocket(Socket socket,long rtt,SocketConnectTopIpListener listener,String address){
        if(socket != null){
            connectlist.add(socket);
            // tryConnect clears connectlist, so the first socket connected in each round reaches
            // the listener. The later ones of the round are closed.
            if(connectlist.size() == 1){
                listener.SocketConnectTop(socket,rtt,address);
            } else {
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

    }

    public static void tryConnect(String[] iplist, String longlinkspcode, int defaultport,int linkTime,SocketConnectTopIpListener topIpListener) {
        if (iplist != null && iplist.length > 0) {
            connectlist.clear();
            for (String address : iplist) {
                // Only str[0] and str[1] are read, so anything after a second colon is ignored.
                String str[] = address.split(":");
                int port = defaultport;
                if (str.length >= 2) {
                    try {
                        port = Integer.parseInt(str[1]);
                    } catch (NumberFormatException e) { //端口不是数字，则用默认端口
                    }
                }
                if (port < 0 || port > 65535) { //如果端口不对，则设置为默认端口
                    port = defaultport;
                }
                String ip = str[0];
                new Thread(new GetConnect(ip, port, linkTime,topIpListener)).start();
            }
        } else {
            // No thread is started in this case, so this error is the only callback.
            if(topIpListener != null){
                topIpListener.SocketConnectTopError("iplist  is null or size is 0!");
            }
        }
    }

    /**
     * Told the first socket tryConnect opens (address "ip:port", rtt in milliseconds), or why none.
     */
    public interface SocketConnectTopIpListener {
        void SocketConnectTop(Socket socket, long rtt, String address);

        void SocketConnectTopError(String error);
    }

    /**
     * Opens one socket to ip:port within linkTime milliseconds and hands it to
     * SocketConnectHelper.addSocket with the time the connect took; a failure goes to the listener's
     * SocketConnectTopError.
     */
    static class GetConnect implements Runnable {
        private final String ip;
        private final int port;
        private final int linkTime;
        private final SocketConnectTopIpListener listener;

        GetConnect(String ip, int port, int linkTime, SocketConnectTopIpListener listener) {
            this.ip = ip;
            this.port = port;
            this.linkTime = linkTime;
            this.listener = listener;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            // Created before connect so the catch can close it whichever step failed.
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
                    // Failures include timeouts and unresolvable hosts; the message joins the
                    // address with the exception text.
                    listener.SocketConnectTopError(ip + ":" + port + " " + e);
                }
            }
        }
    }
}
