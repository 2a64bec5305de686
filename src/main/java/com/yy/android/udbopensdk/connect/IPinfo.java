/*
 * Holds one host and port parsed from "host:port" text, and compares two instances by that text.
 */
package com.yy.android.udbopensdk.connect;

public class IPinfo {

	public String ip;

	public int port;

	public boolean isEmpty() {
		return (ip == null || ip.length() <= 0);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IPinfo))
			return false;
		else {
			IPinfo info = (IPinfo) o;
			return this.toString().equals(info.toString());
		}
	}

	@Override
	public String toString() {
		return ip + ":" + port;
	}

	/**
	 * Example: "h:80" gives ip h and port 80; "h" or null gives null; "h:x" fails in parseInt and
	 * gives null.
	 */
	public static IPinfo getIPinfo(String str) {
		if (str != null && str.contains(":")) {
			try {
				IPinfo info = new IPinfo();
				info.ip = str.split(":")[0];
				info.port = Integer.parseInt(str.split(":")[1]);
				return info;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
