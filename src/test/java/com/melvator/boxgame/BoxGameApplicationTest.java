/*
 * Checks that the application's onCreate wires up its dependencies. Under Robolectric the runtime
 * application is the singleton, so after onCreate the login SDK holds it as its context and the
 * pay SDK reports itself initialised. The device id set on the telephony shadow must reach both
 * Constants and HttpClientHelper.
 */
package com.melvator.boxgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.belnevik.sdk.kpay.KPaySdk;
import com.melvator.boxgame.async.HttpClientHelper;
import com.melvator.boxgame.common.Constants;
import com.yy.android.udbopensdk.OpenUdbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoxGameApplicationTest {

    @Test
    public void startInitialisesSdksAndRequestParams() {
        BoxGameApplication app = BoxGameApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        // The device id goes in before onCreate because the assertions below expect onCreate to
        // have read it.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-1");
        app.onCreate();
        assertSame(app, OpenUdbSdk.INSTANCE.getContext());
        assertTrue(KPaySdk.getInstance().isInitialized());
        assertEquals("com.melvator.boxgame", HttpClientHelper.packageName);
        assertEquals("imei-1", Constants.imei);
        assertEquals("imei-1", HttpClientHelper.deviceId);
    }
}
