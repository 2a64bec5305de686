/*
 * Builds a fresh KPaySdk for each test. Reflection clears the SDK's static instance and payApi
 * fields and the static PayCallbacks listeners. A stub PayServer is started and OrderUrlBuilder is
 * pointed at it. The fixture then registers itself as the status and channel callback. close must
 * be called after each test to stop the server and clear the host.
 */
package com.belnevik.sdk.kpay;

import android.os.Looper;

import com.belnevik.sdk.kpay.api.PayCallbacks;
import com.belnevik.sdk.kpay.callback.ChannelListCallback;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;
import com.belnevik.sdk.kpay.entity.CardPayChannel;
import com.belnevik.sdk.kpay.entity.PayChannel;
import com.belnevik.sdk.kpay.entity.PayRequest;
import com.belnevik.sdk.kpay.entity.ProductInfo;
import com.belnevik.sdk.kpay.order.OrderUrlBuilder;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.PayServer;

/** A fresh SDK pointed at a PayServer; records every callback as text ("created:ID", "result:ID:code", ...). */
public class PayFixture implements PayStatusCallback, ChannelListCallback {
    public final PayServer server;
    /**
     * A CopyOnWriteArrayList, because callbacks may be added from another thread while a test's
     * Waiter reads the list.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public List<PayChannel> channels;
    public List<CardPayChannel> cards;

    public PayFixture(boolean init) throws Exception {
        // getDeclaredField throws NoSuchFieldException if KPaySdk renames either field, which
        // fails the fixture before any test runs.
        for (String name : new String[]{"instance", "payApi"}) {
            Field field = KPaySdk.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        PayCallbacks.setStatusListener(null);
        PayCallbacks.setResultListener(null);
        PayCallbacks.setChannelListener(null);
        server = PayServer.start();
        OrderUrlBuilder.setHost(server.url());
        if (init) {
            init("YOUR_BUSINESS_ID");
        }
        // The callbacks are registered whether init ran or not, so an uninitialized SDK still
        // reports to this fixture.
        KPaySdk.getInstance().setPayStatusCallback(this);
        KPaySdk.getInstance().setChannelListCallback(this);
    }

    public void init(String businessId) {
        KPaySdk.getInstance().init(RuntimeEnvironment.getApplication(), businessId, true,
                Collections.<String, Object>singletonMap("qqAppId", "qq-app"));
    }

    public void close() {
        server.stop();
        OrderUrlBuilder.setHost(null);
    }

    /**
     * type goes to the pay channel and mode to the pay mode. For example, request("web-1", 1, 2,
     * 6) is a channel 1, mode 2 order for 6.
     */
    public static PayRequest request(String orderNo, int type, int mode, double amount) {
        PayRequest request = new PayRequest();
        request.setOrderNo(orderNo);
        request.setPayChannel(type);
        request.setPayMode(mode);
        request.setAmount(amount);
        request.setSubject("道具");
        request.setProduct(new ProductInfo());
        return request;
    }

    private void add(String event) {
        // A callback off the main looper gets " OFF-MAIN" appended, so a check such as
        // contains("channels") fails unless the SDK delivered on the main thread.
        events.add(event + (Looper.myLooper() == Looper.getMainLooper() ? "" : " OFF-MAIN"));
    }

    @Override public void onOrderCreated(String orderId) { add("created:" + orderId); }
    @Override public void onPayResult(String orderId, int status, String message) { add("result:" + orderId + ":" + status); }
    @Override public void onPayPending(String orderId) { add("pending:" + orderId); }
    @Override public void onPayCancel(String orderId) { add("cancel:" + orderId); }
    /**
     * Only the code is kept, so errors read like "error:403".
     */
    @Override public void onError(int code, String message) { add("error:" + code); }

    @Override
    public void onChannelsLoaded(List<PayChannel> payChannels, List<CardPayChannel> cardPayChannels) {
        // Both lists are stored before the event is added, so a test that waits for "channels" can
        // read them at once.
        channels = payChannels;
        cards = cardPayChannels;
        add("channels");
    }
}
