/*
 * Exercises HbPayActivity, the pay dialog, against box and pay servers started for each test, with
 * ServerUrls and the pay SDK's OrderUrlBuilder pointed at them. Each dialog is opened through
 * open, which saves the fixture user and waits for the first order answer. The tests then read the
 * on-screen texts, the last pay_result broadcast and the next started activity. They cover closing
 * with no user or a stale key, box-coin paying with a refused second payment, channel paying
 * through the SDK's QR screen followed by a box-server poll, the close and back keys, and
 * OrderPollCallback's retry rules.
 */
package com.melvator.boxgame.activitys;

import static com.melvator.boxgame.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.activity.QRCodeScanActivity;
import com.belnevik.sdk.kpay.order.OrderUrlBuilder;
import com.melvator.boxgame.BoxGameApplication;
import com.melvator.boxgame.R;
import com.melvator.boxgame.aidl.Game;
import com.melvator.boxgame.aidl.OrderInfo;
import com.melvator.boxgame.model.UserInfo;
import com.melvator.boxgameaidl.ServerUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.BoxServer;
import stub.PayServer;

@RunWith(RobolectricTestRunner.class)
public class HbPayActivityTest {

    /**
     * Answers the dialog's order and status calls; adding an id to paidCharges makes it report
     * that charge as paid.
     */
    private BoxServer box;
    /**
     * Sits behind the pay SDK; orderParams records each order's request fields by order id, and
     * paidOrders marks orders as paid.
     */
    private PayServer pay;

    @Before
    public void startServers() throws Exception {
        box = BoxServer.start();
        // The base and https urls both point at the box server, so box calls over either scheme
        // reach it.
        ServerUrls.baseUrl = ServerUrls.httpsUrl = box.url();
        pay = PayServer.start();
        OrderUrlBuilder.setHost(pay.url());
    }

    @After
    public void stopServers() {
        // The host is static and outlives this test, so it is reset before the servers stop.
        OrderUrlBuilder.setHost(null);
        box.stop();
        pay.stop();
    }

    /**
     * The default amount is 6 yuan, which the price texts asserted below expect.
     */
    private HbPayActivity open(String buid, String key) throws Exception {
        return open(buid, key, 6);
    }

    /** Opens the pay dialog for an order of the given yuan as the given fixture user (null: nobody logged in). */
    private HbPayActivity open(String buid, String key, float amount) throws Exception {
        // A null buid saves no user, which gives the no-login case.
        BoxGameApplication.getInstance().saveUserInfo(buid == null ? null : new UserInfo(buid, key, 1));
        OrderInfo order = new OrderInfo();
        order.setGameId(12);
        order.setNickname("nick");
        order.setProductId("p1");
        order.setProductName("gem");
        order.setProductNum(2);
        // The unit price is half the amount because productNum is 2, so 2 × 3 = 6 matches the
        // amount.
        order.setPrice(amount / 2);
        order.setAmount(amount);
        order.setGameKey("key12");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HbPayActivity.class)
                .putExtra("intent_param_game_key", new Game("12", "key12", null, 1))
                .putExtra("intent_param_orderinfo_key", order);
        // setup drives the activity to resumed, and the order request answers asynchronously,
        // hence the wait below.
        final HbPayActivity activity = Robolectric.buildActivity(HbPayActivity.class, start).setup().get();
        if (buid != null) {
            // Waits for the order answer or for a close on failure; with no user the dialog has
            // already closed during setup, so no wait is needed.
            waitFor(() -> activity.orderResponse != null || activity.isFinishing());
        }
        return activity;
    }

    private static void waitForNewOrder(final HbPayActivity activity) throws Exception {
        // Captures the current order object, so the wait ends only when a later answer replaces
        // it, compared by identity.
        final Object before = activity.orderResponse;
        waitFor(() -> activity.orderResponse != before);
    }

    private static String text(HbPayActivity activity, int id) {
        TextView view = (TextView) activity.findViewById(id);
        // Hidden views read as "-", so one joined string also asserts which fields are shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    /** The last pay result broadcast, as "paid orderId". */
    private static String lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked; the earlier ones stay in the shadow's list, which
        // the close test counts.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("pay_result_receiver_action", last.getAction());
        // Missing extras read as false and null, so an intent without them would give "false
        // null".
        return last.getBooleanExtra("pay_result_intent_key", false) + " " + last.getStringExtra("order_id_intent_key");
    }

    private static Intent nextStarted() {
        // Each call pops the next started intent and returns null when none is left, so repeated
        // calls walk the starts in order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void orderShowsPricesOrClosesWithoutUserOrOnFailure() throws Exception {
        // With no user the dialog toasts a login prompt and closes before any order is made.
        HbPayActivity activity = open(null, null);
        assertEquals("当前无登录信息，请登录", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        activity = open("10001", "key-10001");
        // With 1000 coins at 10 coins per yuan, the 6 yuan order is fully covered: the deduction
        // reads 6.00, the cash-to-pay line is hidden and the coin button is shown.
        assertEquals("gem|nick|商品金额：6.00元|盒币余额：1000（10盒币=1元）|盒币抵扣：6.00元|-|盒币支付",
                text(activity, R.id.hbpay_product_name) + "|" + text(activity, R.id.hbpay_nickname) + "|"
                        + text(activity, R.id.hbpay_amount) + "|" + text(activity, R.id.hbpay_hb_balance) + "|"
                        + text(activity, R.id.hbpay_hb_deduction) + "|" + text(activity, R.id.hbpay_cashtopay) + "|"
                        + text(activity, R.id.btn_boxdollar_pay));
        // Coins cover the whole order, so the channel list stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_hbpay_channels).getVisibility());

        // The same buid with a key the box server rejects makes order creation fail with an
        // expired-login toast and closes the dialog.
        activity = open("10001", "stale-key");
        assertEquals("生成订单信息失败：登录已失效", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void boxCoinPayOpensItsResultAndARefusedOneSpendsNoCoins() throws Exception {
        // Two 60 yuan dialogs (600 coins each) on the tester's 1000 coins: the first is paid, the second refused.
        HbPayActivity first = open("10001", "key-10001", 60);
        // Both orders, O1 and O2, exist before either is paid. After the first spends 600 of the
        // 1000 coins, the second's 600 no longer fit and the server refuses it.
        HbPayActivity second = open("10001", "key-10001", 60);
        first.findViewById(R.id.btn_boxdollar_pay).performClick();
        waitFor(first::isFinishing);
        assertEquals("true O1", lastBroadcast());
        Intent result = nextStarted();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        // The result page gets its values as extras: the paid flag, 60.0 cash, 600 coins used and
        // the pay type.
        assertEquals("true 60.0 600 盒币", result.getBooleanExtra("pay_result", false) + " "
                + result.getFloatExtra("pay_cash", 0) + " " + result.getIntExtra("hb_used", 0) + " "
                + result.getStringExtra("pay_type"));

        second.findViewById(R.id.btn_boxdollar_pay).performClick();
        waitFor(second::isFinishing);
        assertEquals("false O2", lastBroadcast());
        // The refused result page is built from the started intent so its rendered texts can be
        // checked: a failure title and 0 coins used.
        PayResultActivity page = Robolectric.buildActivity(PayResultActivity.class, nextStarted()).setup().get();
        assertEquals("支付失败|使用盒币：0|支付方式：盒币", ((TextView) page.findViewById(R.id.pay_result_title)).getText()
                + "|" + ((TextView) page.findViewById(R.id.pay_result_hb)).getText()
                + "|" + ((TextView) page.findViewById(R.id.pay_result_type)).getText());
    }

    @Test
    public void channelPayGoesThroughThePaySdkAndPollsTheBoxServer() throws Exception {
        // User 10002 has no coins, so the full 6 yuan is owed and the channel buttons take over
        // from the coin button.
        final HbPayActivity activity = open("10002", "key-10002");
        // Waits for the channel list, which can arrive after the order answer that open waited
        // for.
        waitFor(() -> activity.findViewById(R.id.btn_ali_code_pay).getVisibility() == View.VISIBLE);
        assertEquals("还需支付：6.00元|盒币余额：0（10盒币=1元）|-|支付宝支付",
                text(activity, R.id.hbpay_cashtopay) + "|" + text(activity, R.id.hbpay_hb_balance) + "|"
                        + text(activity, R.id.btn_boxdollar_pay) + "|" + text(activity, R.id.btn_ali_pay));
        // No client app is installed in the test environment, so this button only toasts a
        // download prompt.
        activity.findViewById(R.id.btn_wechat_pay).performClick();
        assertEquals("请下载微信客户端", ShadowToast.getTextOfLatestToast());

        // A cancel reported by the pay SDK makes a new order (charge B2).
        KPaySdk.getInstance().getPayStatusCallback().onPayCancel("B1");
        assertEquals("用户取消支付\n订单号：B1", ShadowToast.getTextOfLatestToast());
        // The cancel makes a new order whose business id must be B2, and the channels must be
        // loaded again before the QR button is used.
        waitFor(() -> "B2".equals(activity.orderResponse.businessOrderId) && activity.channels.size() > 0);

        activity.findViewById(R.id.btn_ali_code_pay).performClick();
        final Intent[] scan = new Intent[1];
        // Polls the started-activity queue until the scan screen appears, keeping the first
        // non-null intent because each call pops it.
        waitFor(() -> (scan[0] = scan[0] != null ? scan[0] : nextStarted()) != null);
        assertEquals(QRCodeScanActivity.class.getName(), scan[0].getComponent().getClassName());
        // The pay server received B2 with currency type 0 and with the product name and
        // description both built from the name and count.
        assertEquals("0|消费道具：gem（共2个）|消费道具：gem（共2个）", pay.orderParams.get("B2").get("currencyType")
                + "|" + pay.orderParams.get("B2").get("productName") + "|" + pay.orderParams.get("B2").get("productDesc"));
        // The pay SDK's screen sees the order paid and reports it; the dialog then asks the box server.
        pay.paidOrders.add("B2");
        // B2 is marked paid on both servers: the pay SDK's screen checks the pay server, and the
        // dialog's poll checks the box server.
        box.paidCharges.add("B2");
        // Building the scan activity lets it find B2 paid and report that to the SDK callback,
        // which starts the dialog's status query.
        Robolectric.buildActivity(QRCodeScanActivity.class, scan[0]).setup();
        waitFor(activity::isFinishing);
        // Later toasts replace the query toast, so showedToast searches the whole toast history.
        assertTrue(ShadowToast.showedToast("正在查询订单状态"));
        assertEquals("true O2", lastBroadcast());
        Intent result = nextStarted();
        assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("true 支付宝", result.getBooleanExtra("pay_result", false) + " " + result.getStringExtra("pay_type"));
    }

    @Test
    public void closeButtonAndBackKeyBroadcastUnpaid() throws Exception {
        HbPayActivity activity = open("10001", "key-10001");
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("false O1", lastBroadcast());
        activity.findViewById(R.id.hbpay_close).performClick();
        assertEquals("false O1", lastBroadcast());
        // The back key and the close button each broadcast unpaid for O1; a count of exactly two
        // shows that nothing else was broadcast.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pollRulesOfOrderPollCallback() throws Exception {
        // Paid (100) and failed (3) end the dialog with that result.
        int[] statuses = {100, 3};
        for (int status : statuses) {
            HbPayActivity activity = open("10001", "key-10001");
            // The callback is built directly on a poll task for order B1 instead of being reached
            // through the network.
            new OrderPollCallback(new OrderStatusPollTask(activity, "B1")).onSuccess(status, "");
            // Status 100 must broadcast true and status 3 false; the status is the assertion
            // message so a failure shows which case broke.
            assertEquals(String.valueOf(status), status == 100, lastBroadcast().startsWith("true"));
            assertEquals(PayResultActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }

        // Any other status, or a network failure, polls again in 2 s while fewer than 3 tries were made.
        final HbPayActivity activity = open("10001", "key-10001");
        final int[] runs = new int[1];
        // Replaces the dialog's query step with a counter, so rescheduled polls can be counted
        // without network calls.
        activity.queryTask = new Runnable() {
            public void run() {
                runs[0]++;
            }
        };
        OrderPollCallback callback = new OrderPollCallback(new OrderStatusPollTask(activity, "B1"));
        // Two attempts are below the limit of three, so both the non-final status and the failure
        // schedule a retry.
        activity.queryAttempts = 2;
        callback.onSuccess(1, "");
        callback.onFailure("down");
        // At 1999 ms neither retry has run; one more millisecond reaches the 2 s delay and both
        // run, giving 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(0, runs[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, runs[0]);

        // After the third try the order is given up and a new one is made, for both outcomes.
        activity.queryAttempts = 3;
        // At three attempts the same callback gives up: it shows a lost-order toast and makes a
        // new order instead of retrying.
        callback.onSuccess(1, "");
        assertEquals("订单信息失踪，请重新购买", ShadowToast.getTextOfLatestToast());
        waitForNewOrder(activity);
        callback.onFailure("down");
        // The failure path also gives up after three attempts and replaces the order again.
        waitForNewOrder(activity);
        // No further queries were scheduled, and the dialog stays open for the new order.
        assertEquals(2, runs[0]);
        assertTrue(!activity.isFinishing());
    }
}
