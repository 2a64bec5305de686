/*
 * Tests how KPaySdk.pay routes a request by pay channel and mode: to the web screen, the QR
 * screen, an installed app, a card task that starts no screen, or a result callback.
 * payAndGetScreen pays and returns the intent the caller started. install registers a package
 * together with a launcher activity, so that channels which look for an app can find one.
 */
package com.belnevik.sdk.kpay.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.PayFixture;
import com.belnevik.sdk.kpay.activity.PayWebViewActivity;
import com.belnevik.sdk.kpay.activity.QRCodeScanActivity;
import com.belnevik.sdk.kpay.entity.PayRequest;
import com.belnevik.sdk.kpay.entity.order.QRCodeOrder;
import com.melvator.boxgame.Waiter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PayApiImplTest {
    private PayFixture fixture;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        fixture = new PayFixture(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        fixture.close();
    }

    private Intent payAndGetScreen(PayRequest request) throws InterruptedException {
        KPaySdk.getInstance().pay(activity, request);
        ShadowActivity shadow = shadowOf(activity);
        Waiter.waitFor(() -> shadow.peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so the next call sees only the screen of the
        // next payment.
        return shadow.getNextStartedActivity();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "8.2.0";
        shadowOf(activity.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        // A launcher ResolveInfo is registered as well as the PackageInfo, so a launcher-intent
        // query for the package finds an activity to start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    @Test
    public void payRoutesEachChannelTypeToItsScreenOrTask() throws Exception {
        Intent web = payAndGetScreen(PayFixture.request("web-1", 1, 2, 6));
        assertEquals(PayWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("web-1", web.getStringExtra("orderId"));
        assertEquals(fixture.server.url() + "/pay/page?order=web-1", web.getStringExtra("URL"));
        // orderId, URL and retryMs travel as intent extras under exactly these keys.
        assertEquals(1000, web.getLongExtra("retryMs", 0));

        Intent qr = payAndGetScreen(PayFixture.request("qr-1", 5, 13, 6));
        assertEquals(QRCodeScanActivity.class.getName(), qr.getComponent().getClassName());
        // The order is passed serialized under EXTRA_ORDER. Channel 5 with mode 13 gets this scan
        // label, and the amount 6 is kept as given.
        QRCodeOrder order = (QRCodeOrder) qr.getSerializableExtra(QRCodeScanActivity.EXTRA_ORDER);
        assertEquals("微信扫码", order.getChannelName());
        assertEquals(6, order.getAmount(), 0);

        // With no app installed, channel 3 with mode 9 starts no screen and ends in a cancel
        // callback.
        KPaySdk.getInstance().pay(activity, PayFixture.request("ali-1", 3, 9, 6));
        Waiter.waitFor(() -> fixture.events.contains("cancel:ali-1"));

        install("com.tencent.mobileqq");
        KPaySdk.getInstance().pay(activity, PayFixture.request("qq-1", 3, 14, 6));
        // The app is started through the application, not the caller activity, so the test checks
        // the application's shadow.
        Waiter.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent qq = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());

        // A channel 2 card order takes the card number, password and amount from its ProductInfo,
        // starts no screen and ends as pending.
        PayRequest card = PayFixture.request("card-1", 2, 20, 30);
        card.getProduct().setCardNum("1234");
        card.getProduct().setCardPassword("5678");
        card.getProduct().setCardAmount(30);
        KPaySdk.getInstance().pay(activity, card);
        Waiter.waitFor(() -> fixture.events.contains("pending:card-1"));

        KPaySdk.getInstance().pay(activity, PayFixture.request("bad-1", 1, 2, 0));
        // A zero amount is reported through onPayResult with status 400 rather than through
        // onError.
        Waiter.waitFor(() -> fixture.events.contains("result:bad-1:400"));
    }

    @Test
    public void channel4UsesAlipayAppOnlyWhenInstalledAndModeIs9() throws Exception {
        PayRequest auto = PayFixture.request("auto-1", 4, 9, 6);
        // Without the app, channel 4 with mode 9 falls back to the web screen, and the request
        // keeps its channel and mode unchanged.
        assertEquals(PayWebViewActivity.class.getName(), payAndGetScreen(auto).getComponent().getClassName());
        assertEquals(4, auto.getPayChannel());
        assertEquals(9, auto.getPayMode());

        install("com.eg.android.AlipayGphone");
        // With the app installed, mode 2 still opens the web screen, so only mode 9 is sent to the
        // app.
        assertEquals(PayWebViewActivity.class.getName(),
                payAndGetScreen(PayFixture.request("auto-2", 4, 2, 6)).getComponent().getClassName());
        KPaySdk.getInstance().pay(activity, PayFixture.request("auto-3", 4, 9, 6));
        Waiter.waitFor(() -> fixture.events.contains("cancel:auto-3"));
        // A size of 1 proves that cancel was the only callback of the whole test, since the web
        // screen payments report nothing.
        assertTrue(fixture.events.toString(), fixture.events.size() == 1);
    }
}
