package com.yy.android.udbopensdk.utils;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class SocketConnectHelper {
    private static List<Socket> connectlist = new ArrayList<Socket>();

    static synchronized void addSocket(Socket socket,long rtt,SocketConnectHelper$SocketConnectTopIpListener listener,String address){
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

    public static void tryConnect(String[] iplist, String longlinkspcode, int defaultport,int linkTime,SocketConnectHelper$SocketConnectTopIpListener topIpListener) {
        if (iplist != null && iplist.length > 0) {
            connectlist.clear();
            for (String address : iplist) {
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
                new Thread(new SocketConnectHelper$GetConnect(ip, port, linkTime,topIpListener)).start();
            }
        } else {
            if(topIpListener != null){
                topIpListener.SocketConnectTopError("iplist  is null or size is 0!");
            }
        }
    }
}
