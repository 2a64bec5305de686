/*
 * Robolectric tests of KPaySdk's channel loading and its pay call. Each test first builds a
 * PayFixture, which resets the SDK, starts a stub PayServer and records callbacks; tearDown closes
 * it. The tests read outcomes from the fixture's event list and from the server's request log.
 * Only the first test starts with an uninitialized SDK.
 */
package com.belnevik.sdk.kpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnevik.sdk.kpay.entity.PayChannel;
import com.belnevik.sdk.kpay.order.OrderUrlBuilder;
import com.melvator.boxgame.Waiter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.PayServer;

@RunWith(RobolectricTestRunner.class)
public class KPaySdkTest {
    private PayFixture fixture;

    @After
    public void tearDown() {
        fixture.close();
    }

    @Test
    public void payAndLoadChannelsWaitForInit() throws Exception {
        fixture = new PayFixture(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The fixture was built with init false, so loadChannels and pay run here on an
        // uninitialized SDK.
        assertFalse(KPaySdk.getInstance().isInitialized());
        KPaySdk.getPayApi().loadChannels();
        KPaySdk.getInstance().pay(activity, PayFixture.request("o-1", 1, 2, 1));

        fixture.init("YOUR_BUSINESS_ID");
        assertTrue(KPaySdk.getInstance().isInitialized());
        KPaySdk.getPayApi().loadChannels();
        Waiter.waitFor(() -> fixture.events.contains("channels"));
        // The log holds one request even though loadChannels ran twice, so the calls made before
        // init never reached the server.
        assertEquals("[/payChannel/list]", fixture.server.requests.toString());
    }

    @Test
    public void loadChannelsReportsListsServerErrorsAndNetworkFailure() throws Exception {
        fixture = new PayFixture(true);
        KPaySdk.getPayApi().loadChannels();
        Waiter.waitFor(() -> fixture.events.contains("channels"));
        List<Integer> ids = new ArrayList<>();
        for (PayChannel channel : fixture.channels) {
            ids.add(channel.getId());
        }
        // These are the ids the stub server's channel list yields, kept in the order it sends
        // them.
        assertEquals("[2, 9, 11, 12, 13, 14]", ids.toString());
        assertEquals(1, fixture.cards.size());
        assertEquals("[10, 30, 50, 100]", fixture.cards.get(0).getValueList().toString());

        // Re-initializing with a business id the server rejects makes the next load report 403
        // through onError.
        fixture.init("other-business");
        KPaySdk.getPayApi().loadChannels();
        Waiter.waitFor(() -> fixture.events.contains("error:403"));

        // A server that is started and then stopped gives a url with nothing listening, so the
        // load fails on the network and reports -10000.
        PayServer closed = PayServer.start();
        closed.stop();
        OrderUrlBuilder.setHost(closed.url());
        KPaySdk.getPayApi().loadChannels();
        Waiter.waitFor(() -> fixture.events.contains("error:-10000"));
    }
}
