/*
 * Follows the register path from the login dialog. Its register link starts RegisterActivity,
 * which asks the login server for an SMS code and registers with it. On finishing, it starts a
 * login dialog prefilled with the phone that carries the same game.
 */
package com.melvator.boxgame.activitys;

import static com.melvator.boxgame.Waiter.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melvator.boxgame.R;
import com.melvator.boxgame.aidl.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends StandInTest {

    @Test
    public void registerByPhoneFromTheDialogReturnsToLoginWithThePhone() throws Exception {
        LoginActivity dialog = open(LoginActivity.class, null);
        dialog.tvRegister.performClick();
        // The register screen is opened from the intent the dialog started, so it carries the
        // dialog's game extra.
        RegisterActivity a = open(RegisterActivity.class, shadowOf(dialog).getNextStartedActivity());

        String phone = "13900000009";
        a.etPhone.setText(phone);
        a.findViewById(R.id.btn_get_sms_code).performClick();
        // The server records codes per phone, so the test reads the issued code instead of
        // receiving an SMS.
        waitFor(() -> loginServer.lastSmsCode(phone) != null);
        a.etSmsCode.setText(loginServer.lastSmsCode(phone));
        a.etPassword.setText("newpass1");
        a.findViewById(R.id.btn_do_register).performClick();
        waitFor(a::isFinishing);

        Intent next = shadowOf(a).getNextStartedActivity();
        LoginActivity login = open(LoginActivity.class, next);
        assertEquals(phone, login.etUsername.getText().toString());
        // 1001 is the game id that open puts on a default intent, and it is passed along through
        // both screens.
        assertEquals("1001", ((Game) next.getParcelableExtra("intent_param_game_key")).getGameId());
    }
}
