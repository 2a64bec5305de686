/*
 * Tests how PollListener turns one poll answer into either more polling or the end of the screen.
 * answer builds a fresh screen and OrderPoller, installs the listener as the global status
 * listener, feeds it one success or failure, and drains the main looper. assertPollsOn then checks
 * that the poll task is still queued and nothing was reported. assertEnds checks that the screen
 * finished, that the task was removed and that exactly one event was reported. A separate test
 * lets the poller's time limit run out.
 */
package com.belnevik.sdk.kpay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belnevik.sdk.kpay.PayFixture;
import com.belnevik.sdk.kpay.api.PayCallbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PollListenerTest {
    private PayFixture fixture;
    private Activity screen;
    private OrderPoller poller;

    @Before
    public void setUp() throws Exception {
        fixture = new PayFixture(true);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    /** Feeds one poll answer (status, or failure code when failed) to a fresh screen's listener. */
    private PollListener answer(int value, boolean failed) {
        fixture.events.clear();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The 60000 limit is far beyond the test's run, so only the answer decides whether polling
        // ends.
        poller = new OrderPoller(screen, new Handler(Looper.getMainLooper()), "o-" + value, 60000, 1000);
        PollListener listener = new PollListener(poller);
        PayCallbacks.setStatusListener(listener);
        if (failed) {
            listener.onCardPayFailure("o-" + value, value, "m");
        } else {
            listener.onCardPaySuccess("o-" + value, value, "m");
        }
        // Draining the main looper runs whatever the listener posted, so finishing, task removal
        // and callbacks are visible to the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return listener;
    }

    private void assertPollsOn(int value, boolean failed) {
        PollListener listener = answer(value, failed);
        assertTrue(poller.handler.hasCallbacks(poller.pollTask));
        assertFalse(screen.isFinishing());
        assertTrue(PayCallbacks.getStatusListener() == listener);
        assertTrue(fixture.events.isEmpty());
    }

    private void assertEnds(int value, boolean failed, String event) {
        answer(value, failed);
        assertTrue(screen.isFinishing());
        assertFalse(poller.handler.hasCallbacks(poller.pollTask));
        assertEquals("[" + event + "]", fixture.events.toString());
    }

    @Test
    public void statusesKeepPollingOrEndTheScreen() {
        // Status 3 and failure code -10000 keep the task queued and leave the listener installed.
        assertPollsOn(3, false);
        assertPollsOn(-10000, true);
        // Status 6 reports created and 102 reports pending. Any other ending answer, such as
        // success 50 or failure 404, reports a result carrying that number.
        assertEnds(6, false, "created:o-6");
        assertEnds(102, false, "pending:o-102");
        assertEnds(50, false, "result:o-50:50");
        assertEnds(404, true, "result:o-404:404");
    }

    @Test
    public void timeoutEndsPollingAsPending() throws Exception {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The limit is 200 ms and the interval 1000 ms. Sleeping 250 ms and then advancing the
        // looper clock by 250 ms passes the limit in both wall time and looper time before the
        // first interval, so polling ends as pending.
        poller = new OrderPoller(screen, new Handler(Looper.getMainLooper()), "slow", 200, 1000);
        poller.start();
        Thread.sleep(250);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(screen.isFinishing());
        assertFalse(poller.handler.hasCallbacks(poller.pollTask));
        assertEquals("[pending:slow]", fixture.events.toString());
    }
}
