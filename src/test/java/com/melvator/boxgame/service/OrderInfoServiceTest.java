/*
 * Tests OrderInfoService through its binder, both in the same process and across a simulated
 * process boundary. bind creates the service and takes the binder from onBind. remote wraps a
 * binder in a plain Binder that forwards transactions, so asInterface finds no local interface and
 * returns the proxy, and each call is marshalled through Parcels. One test has startGame and
 * notifyOrder start the login and pay dialogs; the other registers a listener through two proxies
 * and checks that a pay_result broadcast reaches it.
 */
package com.melvator.boxgame.service;

import static com.melvator.boxgame.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Base64;

import com.melvator.boxgame.activitys.HbPayActivity;
import com.melvator.boxgame.activitys.LoginActivity;
import com.melvator.boxgame.aidl.Game;
import com.melvator.boxgame.aidl.IOrderInfoService;
import com.melvator.boxgame.aidl.OrderInfo;
import com.melvator.boxgame.aidl.OrderInfoServiceStub;
import com.melvator.boxgame.aidl.PayResultListenerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoServiceTest {

    private ServiceController<OrderInfoService> controller;
    /**
     * The service binder, used directly for the local path and wrapped by remote for the proxy
     * path.
     */
    private IBinder binder;

    @Before
    public void bind() {
        controller = Robolectric.buildService(OrderInfoService.class).create();
        binder = controller.get().onBind(new Intent("com.melvator.boxgame.aidl.IOrderInfoService"));
    }

    @After
    public void unbind() {
        // Destroys the service so that each test starts with a freshly created one.
        controller.destroy();
    }

    /** A binder in "another process": no local interface, so asInterface hands out the proxy. */
    private static IBinder remote(final IBinder target) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding through transact keeps the call in this process while still passing
                // it through Parcels.
                return target.transact(code, data, reply, flags);
            }
        };
    }

    @Test
    public void startGameAndNotifyOrderOpenTheDialogsThroughStubAndProxy() throws Exception {
        IOrderInfoService local = OrderInfoServiceStub.asInterface(binder);
        IOrderInfoService proxy = OrderInfoServiceStub.asInterface(remote(binder));
        // The local lookup returns the service binder itself, so nothing is marshalled on that
        // path.
        assertSame(binder, local);
        for (IOrderInfoService service : new IOrderInfoService[]{local, proxy}) {
            // startGame must open the login dialog with the game passed on as its extra.
            service.startGame(new Game("12", "key12", "", 0), "tokenId", "msg1");
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("key12", ((Game) login.getParcelableExtra("intent_param_game_key")).getGameKey());

            String json = "{\"gameId\":12,\"productName\":\"gem\",\"productNum\":2,\"amount\":6.0,\"gameKey\":\"key12\"}";
            // The order arrives as Base64 JSON, and Base64.DEFAULT ends the text with a newline,
            // so decoding must accept it.
            service.notifyOrder(Base64.encodeToString(json.getBytes("UTF-8"), Base64.DEFAULT));
            Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HbPayActivity.class.getName(), pay.getComponent().getClassName());
            assertEquals("12", ((Game) pay.getParcelableExtra("intent_param_game_key")).getGameId());
            OrderInfo order = pay.getParcelableExtra("intent_param_orderinfo_key");
            // The dialog's OrderInfo must show the decoded name, count and amount.
            assertEquals("gem|2|6.0", order.getProductName() + "|" + order.getProductNum() + "|" + order.getAmount());
        }
    }

    @Test
    public void payResultBroadcastReachesListenerInTheGameProcess() throws Exception {
        final String[] got = new String[1];
        PayResultListenerStub listener = new PayResultListenerStub() {
            @Override
            public void onPayResult(boolean success, String msg) {
                got[0] = success + " " + msg;
            }
        };
        // The service and the listener are both reached through forwarding binders, so the
        // listener is called through its proxy as it would be from a game process.
        OrderInfoServiceStub.asInterface(remote(binder))
                .registerPayListener(PayResultListenerStub.asInterface(remote(listener)));

        // Uses the same action and extras that the pay dialog broadcasts; the service must pass
        // them on to the listener as the success flag and the order id.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("pay_result_receiver_action")
                .putExtra("pay_result_intent_key", true).putExtra("order_id_intent_key", "order-7"));
        // Delivery can be posted to the main looper, so the wait idles it until the listener has
        // run.
        waitFor(() -> got[0] != null);
        assertEquals("true order-7", got[0]);
    }
}
