/*
 * Drives BindingActivity against the login and box servers that StandInTest starts for each test.
 * The first test binds the visitor found by device id to a typed account. It then waits for the
 * dialog to close, for the current user and the local_account preferences to hold the bound id,
 * and for the binding thread to end. The second test feeds answers that carry no user straight
 * into BindingResponseHandler.
 */
package com.melvator.boxgame.activitys;

import static com.melvator.boxgame.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melvator.boxgame.BoxGameApplication;
import com.melvator.boxgame.async.HttpClientHelper;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest extends StandInTest {

    @Test
    public void bindingLinksTheVisitorToTheLoginAccount() throws Exception {
        // This static id picks which visitor the box server binds, so the fixture visitor's id
        // 10002 is the buid expected below.
        HttpClientHelper.deviceId = "dev-visitor"; // the fixture visitor 10002
        BindingActivity a = open(BindingActivity.class, null);
        a.etAccount.setText("tester2");
        a.etPassword.setText("pass456");
        a.btnBind.performClick();
        waitFor(a::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10002", BoxGameApplication.getInstance().getUserInfo().getBuid());
        assertEquals("10002", a.getSharedPreferences("local_account", Context.MODE_PRIVATE).getString("buid", null));
        // the login ran on the binding thread, which has no Looper of its own; once the connect is over it ends
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof BindingThread));
    }

    @Test
    public void bindingAnswersWithoutAUserFailAndClose() throws Exception {
        // Each answer lacks a usable user: a 409 error, a 200 with only a key, and a bare 200.
        // Each must end in the bind-failed toast and a finishing dialog.
        String[] answers = {"{\"status\":409,\"message\":\"bound\"}",
                "{\"status\":200,\"data\":{\"mcboxKey\":\"k\"}}", "{\"status\":200}"};
        for (String answer : answers) {
            BindingActivity a = open(BindingActivity.class, null);
            new BindingResponseHandler(a).onSuccess(200, new Header[0], new JSONObject(answer));
            assertTrue(a.isFinishing());
            assertEquals("绑定失败", ShadowToast.getTextOfLatestToast());
        }
        // None of the three answers may leave a current user behind.
        assertNull(BoxGameApplication.getInstance().getUserInfo());
    }
}
