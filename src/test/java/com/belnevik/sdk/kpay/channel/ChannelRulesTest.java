/*
 * Tests ChannelListRequestCallback's parsing of channel list JSON, which reports through the
 * fixture's channel callback or onError. Also tests AliPayService.parseResult on result strings
 * with braced values.
 */
package com.belnevik.sdk.kpay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnevik.sdk.kpay.PayFixture;
import com.melvator.boxgame.Waiter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {
    private PayFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new PayFixture(true);
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private static String item(int id) {
        // Builds one full channel object of channelType 1 with the given id.
        return "{\"id\":" + id + ",\"channelType\":1,\"title\":\"c" + id + "\",\"channelRate\":100,\"chId\":\"x\"}";
    }

    @Test
    public void channelListKeepsId10WithoutId9AndReportsJsonErrors() throws Exception {
        // The callback is fed JSON directly. A list with id 10 and no id 9 keeps both entries,
        // with 10 still first.
        new ChannelListRequestCallback().onSuccess("{\"code\":200,\"data\":[" + item(10) + "," + item(2) + "]}");
        Waiter.waitFor(() -> fixture.channels != null);
        assertEquals(2, fixture.channels.size());
        assertEquals(10, fixture.channels.get(0).getId());

        new ChannelListRequestCallback().onSuccess("{\"code\":200,\"data\":[{\"id\":9,\"channelType\":4,\"title\":\"a\"}]}");
        // A single id 9 entry that lacks channelRate and chId is reported as error -10001.
        Waiter.waitFor(() -> fixture.events.contains("error:-10001"));
    }

    @Test
    public void parseResultReadsAlipayFields() {
        AliPayResult result = AliPayService.parseResult("resultStatus={9000};memo={done};result={a=\"1\"&b={2}}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("done", result.getMemo());
        // Each braced value loses its outer braces, and inside result the quotes come back escaped
        // while {2} becomes 2.
        assertEquals("a=\\\"1\\\"&b=2", result.result);
        // A missing memo gives "", and null input gives null.
        assertEquals("", AliPayService.parseResult("resultStatus={6001};result={}").getMemo());
        assertNull(AliPayService.parseResult(null));
    }
}
