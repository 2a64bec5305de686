/*
 * Opens one socket by starting several connect threads that race, and passes the first socket that
 * works to a SocketThread. connect first rejects a request whose key was accepted less than 60 s
 * ago, then starts one debug thread or three threads (best address, fixed list, DNS) that all
 * report to one MyHandlerListener. That listener is a Handler on the calling thread's Looper, and
 * its compare-and-set flag lets just one of three events decide the outcome: success, the overall
 * timeout message, or the last thread ending without success. If connect has to prepare a Looper
 * itself, it then blocks in Looper.loop.
 */
package com.yy.android.udbopensdk.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.android.sdkServices.SharedPreferencesHelper;
import com.yy.android.tools.ErrorCode;
import com.yy.android.udbopensdk.OpenUdbSdk;
import com.yy.android.udbopensdk.UdbConfig;
import com.yy.android.udbopensdk.callback.ISocketCallBack;

import java.net.Socket;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public enum SocketConnect {

	INSTANCE;

	private static final String TAG = SocketConnect.class.getSimpleName();
	private static final int MSG_CONNECTTION_TIME_OUT = 8845;

	/**
	 * 每次的客户端发起的连接间隔，如果小于这个间隔的连接不会成功
	 */
	private static final int REPEAT_TIME_INTERVAL = 60;

	/**
	 * May be null, because merge and getServerList both accept a null list.
	 */
	public static String[] releaseAddress_LOL;
	private static final String releaseAddress = "login.service.example";
	private static final int releasePort = 80;
	private static final String[] releaseIp = new String[] { "203.0.113.107:80",
			"203.0.113.108:80" };
	public static boolean openhttpsdns = false;
	/**
	 * Overall timeout in seconds; 60 becomes a delayed message of 60,000 ms.
	 */
	public int connnettimeout = 60;

	/**
	 * Maps each request's repeat key to the time in ms that it was last accepted.
	 */
	private ConcurrentHashMap<String, Long> connectMap = new ConcurrentHashMap<String, Long>();

	/**
	 * Null until setBestIpPort runs; IPinfo.getIPinfo drops a null entry, so the best thread then
	 * tries nothing and ends at once.
	 */
	private AtomicReference<String> bestIp = new AtomicReference<String>();

	private boolean isRepeatRequest(ISocketParams socketParams,
			ISocketCallBack iSocketCallBack) {
		try {
			// 检查是否重复连接
			boolean is_repeat = false;
			long nowTime = System.currentTimeMillis();
			String key = socketParams.toString4RepeatChecking();
			if (connectMap.containsKey(key)) {
				// Whole seconds are compared: a gap of 59,999 ms gives 59 and is a repeat, while
				// 60,000 ms gives 60 and is accepted.
				if (((nowTime - connectMap.get(key).longValue()) / 1000) < REPEAT_TIME_INTERVAL) {
					if (iSocketCallBack != null) {
						iSocketCallBack.onFail(ErrorCode.get(-120));
					}
					is_repeat = true;
				}
			}
			// Only an accepted request refreshes the time, so repeated requests do not stretch the
			// window.
			if (!is_repeat) {
				connectMap.put(key, nowTime);
			}

			return is_repeat;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (iSocketCallBack != null) {
				iSocketCallBack.onFail(ErrorCode.get(-129));
			}
		}
		// Reached only after an exception, which has already been reported as -129; returning true
		// makes connect stop.
		return true;
	}

	/**
	 * Returns one input unchanged if the other is null or empty, and null if both are; otherwise
	 * {a,b} and {c} give {a,b,c}.
	 */
	private String[] merge(String[] left, String[] right) {
		if (left == null || left.length <= 0) {
			return right;
		} else if (right == null || right.length <= 0) {
			return left;
		}
		String[] strList = new String[left.length + right.length];
		System.arraycopy(left, 0, strList, 0, left.length);
		System.arraycopy(right, 0, strList, left.length, right.length);
		return strList;
	}

	public void connect(ISocketParams socketParams,
			final ISocketCallBack iSocketCallBack, long currTime) {
		// 检查是否重复连接
		boolean is_repeat = isRepeatRequest(socketParams, iSocketCallBack);
		if (is_repeat) {
			return;
		}

		// The timeout Handler needs a Looper on this thread. If one is prepared here,
		// Looper.loop() at the end blocks this thread until the last connect thread ends.
		boolean isNewLooper = false;
		if (Looper.myLooper() == null) {
			Looper.prepare();
			isNewLooper = true;
		}

		MyHandlerListener myHandlerListener = null;
		// [start] 获取service地址
		if (UdbConfig.INSTANCE.isDebug()) {
			String debugAddress = UdbConfig.INSTANCE.getDebugAddress() + ":"
					+ UdbConfig.INSTANCE.getDebugPort();
			myHandlerListener = new MyHandlerListener(this, socketParams,
					iSocketCallBack, currTime, 1, isNewLooper);
			new Thread(new IPConnectingRunnable(myHandlerListener, "debug",
					new String[] { debugAddress }, null, null)).start();
		} else {
			// 启动连接
			String[] bestList = new String[] { bestIp.get() };
			// The 3 must equal the number of threads started below. The bgp thread skips the best
			// address, which the best thread already tries.
			myHandlerListener = new MyHandlerListener(this, socketParams,
					iSocketCallBack, currTime, 3, isNewLooper);
			// best
			new Thread(new IPConnectingRunnable(myHandlerListener, "best",
					bestList, null, null)).start();
			// bgp
			new Thread(new IPConnectingRunnable(myHandlerListener, "bgp",
					releaseIp, releaseAddress_LOL, bestList)).start();
			// dns
			new Thread(new DNSConnectingRunnable(myHandlerListener, "dns",
					releaseAddress, releasePort, merge(merge(
							releaseIp, releaseAddress_LOL), bestList))).start();
		}// [end] 获取service地址

		// Posted after all threads start; it is removed on success or on failure of every thread.
		myHandlerListener.sendEmptyMessageDelayed(
				MSG_CONNECTTION_TIME_OUT, connnettimeout * 1000);

		if (isNewLooper) {
			Looper.loop();
		}
	}

	/**
	 * Lets the same request be accepted again at once, without waiting out the 60 s window.
	 */
	public void removeConnect(ISocketParams socketParams) {
		if (socketParams != null) {
			connectMap.remove(socketParams.toString4RepeatChecking());
		}
	}

	/**
	 * Ignored in debug mode; otherwise the address is also saved so it can be reused.
	 */
	public void setBestIpPort(String ipport) {
		if (!UdbConfig.INSTANCE.isDebug()) {
			bestIp.set(ipport);
			SharedPreferencesHelper.saveIp(ipport);
		}
	}

	public interface ConnectListener {

		boolean needConnecting();

		void onConnected(Socket socket, String ipport, String connectType);

		void onSubConnectFailed(String ipport);

		void onSubThreadEnd();

	}

	/**
	 * Shared by all threads of one connect call; isConntected becomes true at the first decided
	 * outcome and stays true.
	 */
	static class MyHandlerListener extends Handler implements ConnectListener {
		final SocketConnect socketConnect;
		StringBuffer mFailedIps = null;
		ISocketParams params = null;
		ISocketCallBack iSocketCallBack = null;
		long linked;
		long start;
		AtomicBoolean isConntected = null;
		/**
		 * Counts the threads still running; the last onSubThreadEnd brings it to 0.
		 */
		AtomicInteger threadNumber = null;
		/**
		 * True only when connect prepared the Looper, which must then be quit so that connect
		 * returns.
		 */
		final boolean quitLooper;

		public MyHandlerListener(SocketConnect socketConnect, ISocketParams sp,
				ISocketCallBack isc, long lk, int threads, boolean quitLooper) {
			this.socketConnect = socketConnect;
			params = sp;
			iSocketCallBack = isc;
			linked = lk;
			start = System.currentTimeMillis();
			isConntected = new AtomicBoolean(false);
			threadNumber = new AtomicInteger(threads);
			this.quitLooper = quitLooper;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CONNECTTION_TIME_OUT:
				// Makes needConnecting false, so running threads stop and a late onConnected
				// closes its socket. A success or -135 that came first keeps the outcome.
				if (!isConntected.compareAndSet(false, true)) {
					break;
				}
				// 删除重复检查key
				socketConnect.removeConnect(params);
				OpenUdbSdk.INSTANCE.currip = "";

				if (iSocketCallBack != null) {
					iSocketCallBack.onFail(ErrorCode.get(-122));
				}
				DataReport.Report_new("socketconnect_all", linked, start,
						System.currentTimeMillis(), "", "", "-1", "-1",
						"-122",
						ErrorCode.get(-122),
						mFailedIps == null ? "" : mFailedIps.toString());
				break;
			}

			super.handleMessage(msg);
		}

		@Override
		public boolean needConnecting() {
			return !isConntected.get();
		}

		@Override
		public void onConnected(Socket socket, String ipport, String connectType) {
			// Only the first caller wins; every socket after it is closed.
			if (!isConntected.compareAndSet(false, true)) {
				try {
					socket.close();
				} catch (Exception e) {

				}
			} else {
				removeMessages(MSG_CONNECTTION_TIME_OUT);
				OpenUdbSdk.INSTANCE.currip = ipport;

				// From here the socket belongs to SocketThread.
				SocketThread sockthread = new SocketThread(socket, params,
						iSocketCallBack);
				new Thread(sockthread).start();

				DataReport.Report_new("socketconnect_" + connectType, linked, start,
						System.currentTimeMillis(), "", "", "-1", "-1", "success",
						"", ipport);
			}
		}

		@Override
		public void onSubConnectFailed(String ipport) {
			// Builds "a:1|b:2" for the failure reports.
			if (mFailedIps == null) {
				mFailedIps = new StringBuffer();
			} else {
				mFailedIps.append("|");
			}
			mFailedIps.append(ipport);
		}

		@Override
		public void onSubThreadEnd() {
			// Only the last thread to end reports -135, and only if nothing connected and the
			// timeout has not fired. It also ends a Looper that connect prepared.
			if (threadNumber.decrementAndGet() <= 0) {
				if (isConntected.compareAndSet(false, true)) {
					// 删除重复检查key
					socketConnect.removeConnect(params);
					removeMessages(MSG_CONNECTTION_TIME_OUT);
					OpenUdbSdk.INSTANCE.currip = "";
					if (iSocketCallBack != null) {
						iSocketCallBack.onFail(ErrorCode.get(-135));
					}
					DataReport.Report_new("socketconnect_all", linked, start,
							System.currentTimeMillis(), "", "", "-1", "-1",
							"-135",
							ErrorCode.get(-135),
							mFailedIps == null ? "" : mFailedIps.toString());
				}
				// Quits the Looper even after a success, once every thread has ended.
				if (quitLooper) {
					getLooper().quit();
				}
			}

		}

	}

}
