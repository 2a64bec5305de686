package com.belnevik.sdk.kpay.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belnevik.sdk.kpay.PayFixture;
import com.belnevik.sdk.kpay.entity.PayChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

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

    private static String item(int id, int type) {
        return "{\"id\":" + id + ",\"channelType\":" + type + ",\"title\":\"c" + id + "\",\"channelRate\":100,\"chId\":\"x\""
                + (type == 2 ? ",\"amountList\":[5,15]" : "") + "}";
    }

    private String load(String reply) throws InterruptedException {
        fixture.events.clear();
        new ChannelListRequestCallback().onSuccess(reply);
        PayFixture.await(() -> !fixture.events.isEmpty());
        List<Integer> ids = new ArrayList<>();
        for (PayChannel channel : fixture.channels) {
            ids.add(channel.getId());
        }
        return ids + " cards " + fixture.cards.size() + " " + fixture.cards.get(0).getValueList();
    }

    @Test
    public void channelListDropsId10BesideId9AndSplitsCards() throws Exception {
        String card = item(20, 2);
        assertEquals("[9, 2] cards 1 [5, 15]", load("{\"code\":200,\"data\":[" + item(9, 4) + "," + item(10, 1) + ","
                + card + "," + item(2, 1) + "]}"));
        assertEquals("[10, 2] cards 1 [5, 15]", load("{\"code\":200,\"data\":[" + item(10, 1) + "," + card + "," + item(2, 1) + "]}"));

        fixture.events.clear();
        new ChannelListRequestCallback().onSuccess("{\"code\":200,\"data\":[{\"id\":9,\"channelType\":4,\"title\":\"a\"}]}");
        new ChannelListRequestCallback().onSuccess("{\"code\":500,\"message\":\"busy\"}");
        PayFixture.await(() -> fixture.events.size() == 2);
        assertEquals("[error:-10001, error:500]", fixture.events.toString());
    }

    @Test
    public void parseResultReadsAlipayFields() {
        AliPayResult result = AliPayService.parseResult("resultStatus={9000};memo={done};result={a=\"1\"&b={2}}");
        assertEquals("9000", result.getResultStatus());
        assertEquals("done", result.getMemo());
        assertEquals("a=\\\"1\\\"&b=2", result.result);

        result = AliPayService.parseResult("resultStatus={6001};memo={};result={}");
        assertEquals("6001", result.getResultStatus());
        assertEquals("", result.getMemo());
        assertEquals("", result.result);
        assertNull(AliPayService.parseResult(""));
        assertNull(AliPayService.parseResult(null));
    }
}
