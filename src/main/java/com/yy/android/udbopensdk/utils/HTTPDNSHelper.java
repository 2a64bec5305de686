package com.yy.android.udbopensdk.utils;

import java.util.ArrayList;
import java.util.List;

public class HTTPDNSHelper {
    private static final String TAG = "HTTPDNSHelper";
    static final String formaturl = "http://%s:15189/ip.php?dns=login-host.example";
    private static final String[] ydiplist = {"203.0.113.1","203.0.113.2"};
    private static final String[] dxiplist = {"203.0.113.3", "203.0.113.4"};
    private static final String[] ltiplist = {"203.0.113.5","203.0.113.6"};
    private static final String[] jyiplist = {"203.0.113.7"};
    private static List<String> iplist = new ArrayList<String>();

    static synchronized void addip(String ip,long rtt,HTTPDNSHelper$AddTopIpListener addTopIpListener){
        iplist.add(ip);
        // Only the first ip added after a clear reaches the listener, so the fastest responder
        // becomes the top ip. Later ones are only stored.
        if(iplist.size() == 1){
            addTopIpListener.addTopIp(ip,rtt);
        }

    }

    public static void getIPFromHTTP(HTTPDNSHelper$AddTopIpListener addTopIpListener){
        // Clearing first lets a new round pick a new top ip. Four threads, one per address list,
        // then race to report.
        iplist.clear();
        new Thread(new HTTPDNSHelper$GetIpFrom(ydiplist,addTopIpListener)).start();
        new Thread(new HTTPDNSHelper$GetIpFrom(dxiplist,addTopIpListener)).start();
        new Thread(new HTTPDNSHelper$GetIpFrom(ltiplist,addTopIpListener)).start();
        new Thread(new HTTPDNSHelper$GetIpFrom(jyiplist,addTopIpListener)).start();
    }
}
