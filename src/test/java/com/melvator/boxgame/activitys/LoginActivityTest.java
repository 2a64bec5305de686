/*
 * Tests LoginActivity against the login and box servers that StandInTest starts, typing into its
 * fields and tapping the button through login. The cases cover a plain login that saves the user
 * and key, the local input and network checks, a wrong password followed by the picture-code step,
 * and GameLoginListener's failures. Those failures must give the button back without setting a
 * user.
 */
package com.melvator.boxgame.activitys;

import static com.melvator.boxgame.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.melvator.boxgame.BoxGameApplication;
import com.melvator.boxgame.model.UserInfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInTest {

    static void login(LoginActivity a, String user, String password) throws InterruptedException {
        // Sleeping past the throttle first makes each call's tap count, even right after the
        // previous one.
        Thread.sleep(510); // ClickThrottle blocks taps within 500 ms
        a.etUsername.setText(user);
        a.etPassword.setText(password);
        a.btnLogin.performClick();
    }

    static void waitForToast(String text) throws InterruptedException {
        // Used for toasts that come from an asynchronous reply; toasts shown during the click
        // itself are asserted at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginMakesTheBoxUserCurrentAndClosesTheDialog() throws Exception {
        LoginActivity a = open(LoginActivity.class, null);
        login(a, "tester", "pass123");
        waitFor(a::isFinishing);
        UserInfo user = BoxGameApplication.getInstance().getUserInfo();
        assertEquals("10001", user.getBuid());
        // The key saved in local_account must equal the current user's key.
        assertEquals(user.getMcboxKey(), a.getSharedPreferences("local_account", Context.MODE_PRIVATE).getString("mcboxKey", null));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogChecksNetworkWrongPasswordAndPictureCode() throws Exception {
        LoginActivity a = open(LoginActivity.class, null);
        login(a, "", "pass123");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        login(a, "tester", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the dialog refuses before sending; the original info is restored
        // afterwards for the later logins.
        shadowOf(cm).setActiveNetworkInfo(null);
        login(a, "tester", "pass123");
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        // The button stays clickable after a failed check, so the user can try again.
        assertTrue(a.btnLogin.isClickable());
        shadowOf(cm).setActiveNetworkInfo(network);

        login(a, "tester", "wrong");
        waitForToast("用户名或密码错误");
        assertTrue(a.btnLogin.isClickable());

        login(a, "tester", "pass123"); // after a wrong password the server asks for a picture code
        // The server answers with a picture-code challenge, which shows the captcha row and sets a
        // ticket.
        waitFor(() -> a.layoutCaptcha.getVisibility() == View.VISIBLE);
        // Remembers the shown ticket, so the refresh below can be seen to fetch a new one.
        String shownTicket = a.ticket;
        login(a, "tester", "pass123");
        // With the captcha row shown, an empty code is refused before any request.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        a.ivCaptcha.performClick();
        // Tapping the image asks for a new code, and the wait ends once the ticket changes.
        waitFor(() -> a.ticket != null && !a.ticket.equals(shownTicket));
        // The login server records the last code it issued, so the test can type the right one.
        a.etCaptcha.setText(loginServer.lastPicCode());
        login(a, "tester", "pass123");
        waitFor(a::isFinishing);
        assertEquals("10001", BoxGameApplication.getInstance().getUserInfo().getBuid());
    }

    @Test
    public void gameLoginFailuresSaySoAndGiveTheButtonBack() throws Exception {
        LoginActivity a = open(LoginActivity.class, null);
        // The answers are a 500 error and, as null, a network failure; both must end in the same
        // failed toast.
        String[] answers = {"{\"status\":500,\"message\":\"error\"}", null};
        for (String answer : answers) {
            // Disabling the button first lets the wait below prove that the listener turns it back
            // on.
            a.btnLogin.setClickable(false);
            GameLoginListener listener = new GameLoginListener(a);
            if (answer == null) {
                listener.onFailure(503, new Header[0], "down", new IOException());
            } else {
                listener.onSuccess(200, new Header[0], new JSONObject(answer));
            }
            waitFor(a.btnLogin::isClickable);
            assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        }
        assertNull(BoxGameApplication.getInstance().getUserInfo());
        // Failures keep the dialog open and leave no current user.
        assertFalse(a.isFinishing());
    }
}
