/*
 * Tries a list of host:port addresses one at a time on its own thread until a socket connects,
 * then hands that socket to a ConnectListener. getServerList builds the list once: it joins two
 * address lists, drops duplicates and the addresses in repeatList, parses each entry, and shuffles
 * the result. run asks the listener before every attempt whether connecting is still wanted,
 * reports each failed address, and calls onSubThreadEnd when its loop exits. The listener is
 * shared with other such threads, so it decides which socket wins.
 */
package com.yy.android.udbopensdk.connect;

import com.yy.android.udbopensdk.connect.SocketConnect.ConnectListener;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * 依次连接一个或多个ip，直到有一个连接成功
 * 
 */
class IPConnectingRunnable implements Runnable {
	private static final String TAG = IPConnectingRunnable.class.getSimpleName();
	/**
	 * Per-address connect timeout in milliseconds, separate from the caller's overall timeout.
	 */
	private final int SUB_TIME_OUT = 20000;

	String[] serverList1 = null;
	String[] serverList2 = null;
	/**
	 * Addresses removed from the union of the two lists, so that another thread does not try them
	 * twice.
	 */
	String[] repeatList = null;
	String name = null;
	ConnectListener listener = null;

	public IPConnectingRunnable(ConnectListener listener, String name, String[] sl1, String[] sl2,
			String[] repeatList) {
		this.listener = listener;
		this.name = name;
		serverList1 = sl1;
		serverList2 = sl2;
		this.repeatList = repeatList;
	}

	/**
	 * Example: sl1 {a:1, b:2}, sl2 {b:2, c:3}, repeatList {a:1} gives b:2 and c:3 in random order;
	 * null lists are skipped, and null or unparsable entries are dropped.
	 */
	private ArrayList<IPinfo> getServerList() {
		HashSet<String> ipInfoSet = new HashSet<String>();
		if (serverList1 != null)
			for (String s : serverList1)
				ipInfoSet.add(s);
		if (serverList2 != null)
			for (String s : serverList2)
				ipInfoSet.add(s);
		if (repeatList != null) {
			for (String s : repeatList) {
				ipInfoSet.remove(s);
			}
		}
		ArrayList<IPinfo> list = new ArrayList<IPinfo>();
		for (String s : ipInfoSet) {
			IPinfo ipInfo = IPinfo.getIPinfo(s);
			if (ipInfo != null)
				list.add(ipInfo);
		}
		Collections.shuffle(list);
		return list;
	}

	@Override
	public void run() {
		ArrayList<IPinfo> serverInfo = getServerList();
		int index = 0;
		int length = serverInfo.size();

		while (listener.needConnecting() && index < length) {
			Socket socket = new Socket();
			IPinfo ipinfo = serverInfo.get(index);
			try {
				socket.connect(new InetSocketAddress(ipinfo.ip, ipinfo.port),
						SUB_TIME_OUT);
				// The outcome may have been decided while connect was blocking, so this late
				// socket is closed instead of being passed on.
				if (!listener.needConnecting()) {
					try {
						socket.close();
					} catch (Exception ex) {
					}
					break;
				}
				listener.onConnected(socket, ipinfo.toString(), name);
				break;
			} catch (Exception e) {
				// Any failure, including a refused connection or SUB_TIME_OUT (20000 ms) passing,
				// is recorded and moves on to the next address.
				listener.onSubConnectFailed(ipinfo.toString());
				index++;
			}
		}
		// Runs after each exit from the loop, so the listener can count finished threads.
		listener.onSubThreadEnd();
	}

}
