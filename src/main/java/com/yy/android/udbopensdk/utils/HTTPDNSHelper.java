/*
 * Looks up the login host through fixed HTTPDNS servers and reports the first answer to arrive.
 * getIPFromHTTP empties the shared iplist and starts one thread per server group. Each GetIpFrom
 * walks its group in order and stops at its first usable answer, so each thread adds at most one
 * address per round. Those answers meet in the synchronized addip, and only the first of the round
 * is passed to the listener.
 */
package com.yy.android.udbopensdk.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HTTPDNSHelper {
    private static final String TAG = "HTTPDNSHelper";
    /**
     * %s is filled with one server address from the lists below, so every request goes to that
     * server on port 15189.
     */
    private static final String formaturl = "http://%s:15189/ip.php?dns=login-host.example";
    private static final String[] ydiplist = {"203.0.113.1","203.0.113.2"};
    private static final String[] dxiplist = {"203.0.113.3", "203.0.113.4"};
    private static final String[] ltiplist = {"203.0.113.5","203.0.113.6"};
    private static final String[] jyiplist = {"203.0.113.7"};
    /**
     * Shared by all lookup threads and cleared at the start of each round; its size tells addip
     * whether an answer is the round's first.
     */
    private static List<String> iplist = new ArrayList<String>();

    /**
     * Synchronized so that only one caller per round sees the size become 1; e.g. answers arriving
     * as A then B leave [A, B], and only A with its rtt goes to the listener.
     */
    static synchronized void addip(String ip,long rtt,AddTopIpListener addTopIpListener){
        iplist.add(ip);
        if(iplist.size() == 1){
            addTopIpListener.addTopIp(ip,rtt);
        }

    }

    /**
     * Returns at once; the result arrives later on whichever worker thread answers first, so the
     * listener is called off the caller's thread.
     */
    public static void getIPFromHTTP(AddTopIpListener addTopIpListener){
        iplist.clear();
        new Thread(new GetIpFrom(ydiplist,addTopIpListener)).start();
        new Thread(new GetIpFrom(dxiplist,addTopIpListener)).start();
        new Thread(new GetIpFrom(ltiplist,addTopIpListener)).start();
        new Thread(new GetIpFrom(jyiplist,addTopIpListener)).start();
    }

    /**
     * Told the first address an HTTPDNS round answers, with the round trip in milliseconds.
     */
    public interface AddTopIpListener {
        void addTopIp(String ip, long rtt);
    }

    /**
     * Asks the HTTPDNS servers of one list in turn for the login address; the first answer goes to
     * HTTPDNSHelper.addip with the time the request took.
     */
    static class GetIpFrom implements Runnable {
        /**
         * Used for both connect and read, so a dead server can hold its thread up to about ten
         * seconds before the next server in the list is tried.
         */
        private static final int TIME_OUT = 5000;
        private final String[] iplist;
        private final AddTopIpListener listener;

        GetIpFrom(String[] iplist, AddTopIpListener listener) {
            this.iplist = iplist;
            this.listener = listener;
        }

        @Override
        public void run() {
            for (String server : iplist) {
                // Timed per server, so the reported rtt covers only the attempt that answered, not
                // earlier failed ones.
                long start = System.currentTimeMillis();
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(String.format(HTTPDNSHelper.formaturl, server)).openConnection();
                    conn.setConnectTimeout(TIME_OUT);
                    conn.setReadTimeout(TIME_OUT);
                    // HttpURLConnection throws here for error status codes, which lands in the
                    // catch and moves on to the next server.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    String line = reader.readLine();
                    reader.close();
                    // The answer is the address text, e.g. "198.51.100.7"; with several, the first one.
                    String ip = line == null ? "" : line.trim().split("[;,\\s]+")[0];
                    // A 200 with an empty first line also falls through to the next server; if
                    // every server fails, the thread ends without calling addip.
                    if (conn.getResponseCode() == 200 && ip.length() > 0) {
                        HTTPDNSHelper.addip(ip, System.currentTimeMillis() - start, listener);
                        return;
                    }
                } catch (Exception e) {
                    // this server failed: ask the next one of the list
                } finally {
                    if (conn != null) {
                        // Runs on success too, since finally follows the return above.
                        conn.disconnect();
                    }
                }
            }
        }
    }
}
