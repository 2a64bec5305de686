/*
 * Exercises SocketConnectHelper.tryConnect with one listener that puts every callback onto a
 * blocking queue: on success the address followed by the socket, on failure a single "error ..."
 * string. The test polls the queue with timeouts in call order. It covers a refused port, a good
 * address, a port that is not a number, an empty list, and two addresses that both connect, where
 * only one socket reaches the listener.
 */
package com.yy.android.udbopensdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.yy.android.udbopensdk.LoginServerFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SocketConnectHelperTest extends LoginServerFixture {

    @Test
    public void eachRoundReportsItsFirstSocket() throws Exception {
        final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
        // The address and the socket are queued in that order, so the test polls the address with
        // the long timeout and then the socket with a short one.
        SocketConnectHelper.SocketConnectTopIpListener listener = new SocketConnectHelper.SocketConnectTopIpListener() {
            @Override
            public void SocketConnectTop(Socket socket, long rtt, String address) {
                heard.add(address);
                heard.add(socket);
            }

            @Override
            public void SocketConnectTopError(String error) {
                heard.add("error " + error);
            }
        };
        // port 0 is reserved: no one listens there, the connect is refused
        SocketConnectHelper.tryConnect(new String[]{"127.0.0.1:0"}, "", 80, 2000, listener);
        // The error text starts with the failing address followed by a space.
        assertTrue(((String) heard.poll(10, TimeUnit.SECONDS)).startsWith("error 127.0.0.1:0 "));
        // two rounds; in the second the port is not a number, so the default port is used
        for (String address : new String[]{"127.0.0.1:" + server.port(), "127.0.0.1:abc"}) {
            // The default port argument is the server's port, so the "abc" address falls back to
            // it and reports the same address as the first round.
            SocketConnectHelper.tryConnect(new String[]{address}, "", server.port(), 2000, listener);
            assertEquals("127.0.0.1:" + server.port(), heard.poll(10, TimeUnit.SECONDS));
            Socket socket = (Socket) heard.poll(1, TimeUnit.SECONDS);
            assertTrue(socket.isConnected());
            socket.close();
        }
        SocketConnectHelper.tryConnect(new String[0], "", 80, 2000, listener);
        // An empty list fails at once, and its message, including the double space, is matched
        // exactly.
        assertEquals("error iplist  is null or size is 0!", heard.poll(1, TimeUnit.SECONDS));

        // both addresses connect: the first reaches the listener, the other is closed
        try (ServerSocket listening = new ServerSocket(0)) {
            String address = "127.0.0.1:" + listening.getLocalPort();
            SocketConnectHelper.tryConnect(new String[]{address, address}, "", 80, 2000, listener);
            Socket first = listening.accept();
            Socket second = listening.accept();
            assertEquals(address, heard.poll(10, TimeUnit.SECONDS));
            Socket top = (Socket) heard.poll(1, TimeUnit.SECONDS);
            // The accepted socket whose remote port equals top's local port is top's peer, and the
            // other is the one the helper dropped.
            Socket lost = top.getLocalPort() == first.getPort() ? second : first;
            assertNotEquals(top.getLocalPort(), lost.getPort());
            lost.setSoTimeout(5000);
            // A read of -1 shows the dropped socket was closed by the helper's side; the 5-second
            // timeout keeps the test from hanging if it was not.
            assertEquals(-1, lost.getInputStream().read());
            top.close();
        }
    }
}
