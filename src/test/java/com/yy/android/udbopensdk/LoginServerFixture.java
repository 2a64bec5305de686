package com.yy.android.udbopensdk;

import android.os.Looper;

import com.melvator.boxgame.Waiter;
import com.yy.android.udbopensdk.callback.ISocketCallBack;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stub.LoginServer;

/** Starts stub.LoginServer and points the SDK at it; Recorder keeps what a listener heard. */
public abstract class LoginServerFixture {
    protected LoginServer server;

    @Before
    public void startServer() throws Exception {
        server = LoginServer.start();
        UdbConfig.INSTANCE.setDebug(true);
        UdbConfig.INSTANCE.setDebugAddress("127.0.0.1");
        // The port is read from the server started a few lines above, so each test talks to its
        // own server instance.
        UdbConfig.INSTANCE.setDebugPort(server.port());
        OpenUdbSdk.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static class Recorder implements OnResultListener, ISocketCallBack {
        private final AtomicReference<Object> heard = new AtomicReference<>();
        public final AtomicBoolean offMain = new AtomicBoolean();

        @Override
        public void onFail(String failMsg) {
            record(failMsg);
        }

        @Override
        public void onResult(IUdbResult udbResult) {
            record(udbResult);
        }

        @Override
        public void onSuccess(IUdbResult result) {
            record(result);
        }

        private void record(Object o) {
            // compareAndSet from false keeps the flag true once any callback has run off the main
            // looper; a later callback on the main thread cannot clear it.
            offMain.compareAndSet(false, Looper.myLooper() != Looper.getMainLooper());
            // Only one answer is held, so an answer not yet taken by await is overwritten by the
            // next one.
            heard.set(o);
        }

        /** Waits up to 10 s for the answer (an IUdbResult, or the fail text) and takes it. */
        @SuppressWarnings("unchecked")
        public <T> T await() throws InterruptedException {
            Waiter.waitFor(() -> heard.get() != null);
            // getAndSet(null) empties the slot, so the same Recorder can be awaited again for the
            // next request. The unchecked cast means a wrong T shows up as a ClassCastException at
            // the caller's assignment.
            return (T) heard.getAndSet(null);
        }
    }
}
