/*
 * Robolectric tests of the screens that KPaySdk starts for web, QR and card payments. Each test
 * uses an initialized PayFixture and a caller activity. open waits until the caller has started an
 * activity, checks that activity's class and builds the screen from the same intent. pollUntilPaid
 * lets the stub server answer unpaid to result checks, then marks the order paid and waits for the
 * screen to close.
 */
package com.belnevik.sdk.kpay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.PayFixture;
import com.belnevik.sdk.kpay.R;
import com.belnevik.sdk.kpay.api.impl.CardPayUiImpl;
import com.belnevik.sdk.kpay.entity.CardPayChannel;
import com.belnevik.sdk.kpay.entity.VirtualCurrency;
import com.melvator.boxgame.Waiter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {
    private PayFixture fixture;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        fixture = new PayFixture(true);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // The peek leaves the intent queued. The get then removes it, so the next open call sees
        // only the next screen.
        Waiter.waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the SDK's own intent, so it gets exactly the extras the SDK put
        // in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private long checks() {
        // Only result checks count; channel list and pay requests in the same log are left out.
        return fixture.server.requests.stream().filter("/payResult/check"::equals).count();
    }

    /** Polls while unpaid, then closes on the paid status and reports the order. */
    private void pollUntilPaid(Activity screen, String orderId) throws InterruptedException {
        // Waiting for two checks rather than one proves a second poll was scheduled after an
        // unpaid answer.
        Waiter.waitFor(() -> checks() >= 2);
        assertFalse(screen.isFinishing());
        // From now on the server reports this order as paid. The wait needs both the screen
        // finishing and the created event.
        fixture.server.paidOrders.add(orderId);
        Waiter.waitFor(() -> screen.isFinishing() && fixture.events.contains("created:" + orderId));
    }

    @Test
    public void webScreenPollsUntilPaidAndQrScreenShowsTheOrder() throws Exception {
        KPaySdk.getInstance().pay(caller, PayFixture.request("web-2", 1, 2, 6));
        PayWebViewActivity web = open(PayWebViewActivity.class);
        // The page url is the server url plus /pay/page?order= and the order number.
        assertEquals(fixture.server.url() + "/pay/page?order=web-2",
                shadowOf((WebView) web.findViewById(R.id.kpay_webview)).getLastLoadedUrl());
        pollUntilPaid(web, "web-2");

        KPaySdk.getInstance().pay(caller, PayFixture.request("qr-2", 5, 11, 12.5));
        QRCodeScanActivity qr = open(QRCodeScanActivity.class);
        // The amount 12.5 is shown with two decimals as 12.50, and channel 5 with mode 11 gives
        // this scan channel label.
        assertEquals("支付金额：12.50元", ((TextView) qr.findViewById(R.id.kpay_qrcode_amount)).getText().toString());
        assertTrue(((TextView) qr.findViewById(R.id.kpay_qrcode_channel)).getText().toString().contains("QQ钱包扫码"));
    }

    @Test
    public void cardScreenTitleBarShowsTheCallersIconAndColor() throws Exception {
        CardPayUiImpl ui = new CardPayUiImpl();
        ui.setIcon(android.R.drawable.ic_delete);
        ui.setColor(Color.RED);
        // An empty channel list and a null currency are enough, because only the title bar is
        // checked.
        ui.startCardPay(caller, "card-3", new ArrayList<CardPayChannel>(), CardPayChannel.CardType.GAME_CARD, null);
        Button back = open(CardPayActivity.class).findViewById(R.id.kpay_back_btn);
        // The icon becomes the back button's left compound drawable, and the color becomes the
        // background of the button's parent.
        assertEquals(android.R.drawable.ic_delete, shadowOf(back.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(Color.RED, ((ColorDrawable) ((View) back.getParent()).getBackground()).getColor());
    }

    @Test
    public void cardPaySendsTheChosenCardThenPolls() throws Exception {
        KPaySdk.getPayApi().loadChannels();
        // The test waits for cards, not just the event, because startCardPay is given the card
        // channels the list request returned.
        Waiter.waitFor(() -> fixture.cards != null);
        new CardPayUiImpl().startCardPay(caller, "card-2", fixture.cards, CardPayChannel.CardType.GAME_CARD,
                new VirtualCurrency("金币", 10));
        CardPayActivity card = open(CardPayActivity.class);
        RadioGroup channels = card.findViewById(R.id.kpay_card_channels);
        // Picks the first card channel and the second value. The card values are 10, 30, 50 and
        // 100, so the value is 30, and at 10 coins per unit that gives 300.
        channels.check(channels.getChildAt(0).getId());
        RadioGroup values = card.findViewById(R.id.kpay_card_values);
        values.check(values.getChildAt(1).getId());
        assertEquals("可兑换 300 金币", ((TextView) card.findViewById(R.id.kpay_card_currency)).getText().toString());
        ((EditText) card.findViewById(R.id.kpay_card_number)).setText("1234567");
        ((EditText) card.findViewById(R.id.kpay_card_password)).setText("7654321");
        // the amounts go with a decimal point whatever the device's language writes
        Locale locale = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma. The finally restores the old default even
        // if the click throws, so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            card.findViewById(R.id.kpay_card_submit).performClick();
        } finally {
            Locale.setDefault(locale);
        }

        Waiter.waitFor(() -> fixture.events.contains("pending:card-2"));
        // The exact list shows that pending came on the main looper and that no other callback
        // came before it.
        assertEquals("[channels, pending:card-2]", fixture.events.toString());
        // After reporting pending, the card screen still polls until the server marks card-2 paid.
        pollUntilPaid(card, "card-2");
    }
}
