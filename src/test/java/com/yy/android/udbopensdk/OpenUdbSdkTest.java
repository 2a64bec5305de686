/*
 * Drives OpenUdbSdk's public calls against LoginServer and checks the acks that come back:
 * password login, the wrong-password and picture-code flow, ticket exchange, phone registration by
 * SMS code, and the error when no address connects. Each call passes a Recorder and blocks in
 * await, so requests run one after another. Where a code is needed, the test reads it back from
 * the server through lastPicCode or lastSmsCode. Several tests also assert that the callback
 * arrived on the main looper.
 */
package com.yy.android.udbopensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.android.tools.ErrorCode;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.android.udbopensdk.entity.Register4PhoneAck;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenUdbSdkTest extends LoginServerFixture {
    /**
     * One app id with one matching time entry, passed as the two array arguments of
     * LoginWithPassword.
     */
    private static final String[] APPS = {"5815"};
    private static final String[] TIMES = {"0"};

    /**
     * Uses the LoginWithPassword overload that takes a picture id and code, and fails the test if
     * the answer arrives off the main looper.
     */
    private LoginAck2 login(String user, String pwd, String picId, String picCode) throws Exception {
        Recorder r = new Recorder();
        OpenUdbSdk.INSTANCE.LoginWithPassword(user, pwd, picId, picCode, APPS, TIMES, null, r);
        LoginAck2 ack = r.await();
        assertFalse(r.offMain.get());
        return ack;
    }

    @Test
    public void passwordLoginAnswersYyuidAndJumpToken() throws Exception {
        Recorder r = new Recorder();
        OpenUdbSdk.INSTANCE.LoginWithPassword("tester", "pass123", APPS, TIMES, null, r);
        LoginAck2 ack = r.await();
        assertFalse(r.offMain.get());
        // resCode 0 is the success answer; 50001 is the yyuid the server gives tester, and the
        // first jump token is for the one app id sent.
        assertEquals(0, ack.resCode);
        assertEquals(50001, ack.yyuid);
        assertEquals("5815", ack.loginData.jumpTokens.get(0).appId);
    }

    @Test
    public void wrongPasswordThenPictureCodeRoundTrip() throws Exception {
        // A wrong password answers resCode 3.
        assertEquals(3, login("tester2", "nope", null, null).resCode);
        // after a wrong password even the right one needs a picture code
        LoginAck2 need = login("tester2", "pass456", null, null);
        // resCode 1 asks for a picture code and carries the image bytes; sending the wrong code
        // "x" for that picId then answers 10.
        assertEquals(1, need.resCode);
        assertTrue(need.picData.length > 0);
        assertEquals(10, login("tester2", "pass456", need.picId, "x").resCode);
        Recorder r = new Recorder();
        // refreshIdentifyCode fetches a new picture. Its strInternalId and the code the server
        // last generated complete the login.
        OpenUdbSdk.INSTANCE.refreshIdentifyCode(r);
        GetPicCodeAck pic = r.await();
        LoginAck2 ok = login("tester2", "pass456", pic.strInternalId, server.lastPicCode());
        assertEquals(0, ok.resCode);
        assertEquals(50002, ok.yyuid);
    }

    @Test
    public void exchangeTicketOnlyForLoggedInYyuid() throws Exception {
        Recorder r = new Recorder();
        OpenUdbSdk.INSTANCE.ExchangeTicket(50001, "YOUR_EXCHANGE_APP_ID", r);
        // Before any login, exchanging for yyuid 50001 yields the ErrorCode text for -125. After
        // tester logs in, the same call on the same Recorder yields a JumpCode with one-time
        // passwords.
        assertEquals(ErrorCode.get(-125), r.await());
        login("tester", "pass123", null, null);
        OpenUdbSdk.INSTANCE.ExchangeTicket(50001, "YOUR_EXCHANGE_APP_ID", r);
        JumpCode jump = r.await();
        assertTrue(jump.getOtps().length > 0);
    }

    @Test
    public void registerByPhoneThenLogin() throws Exception {
        Recorder r = new Recorder();
        OpenUdbSdk.INSTANCE.sendSmsCode4Reg("13900000009", r);
        assertEquals(0, r.<SendSmsCode4RegAck>await().resCode);
        OpenUdbSdk.INSTANCE.registerByPhone("13900000009", "wrong", "newpass", r);
        // A wrong SMS code answers resCode 1; the code the server last sent to that number
        // completes the registration.
        assertEquals(1, r.<Register4PhoneAck>await().resCode);
        OpenUdbSdk.INSTANCE.registerByPhone("13900000009", server.lastSmsCode("13900000009"), "newpass", r);
        Register4PhoneAck reg = r.await();
        assertEquals(0, reg.resCode);
        // The new account logs in with its phone number and password and gets the yyuid returned
        // at registration.
        assertEquals(reg.yyuid, login("13900000009", "newpass", null, null).yyuid);
        OpenUdbSdk.INSTANCE.sendSmsCode4Reg("13900000009", r);
        // Asking for a registration code again for the now-registered number fails with the
        // server's result text.
        assertEquals("手机号已注册", r.<SendSmsCode4RegAck>await().getResCodeInfo());
    }

    @Test
    public void everyAddressFailingEndsIn135() throws Exception {
        UdbConfig.INSTANCE.setDebugPort(0); // reserved: no one listens there, the connect is refused
        Recorder r = new Recorder();
        OpenUdbSdk.INSTANCE.LoginWithPassword("tester", "pass123", APPS, TIMES, null, r);
        // With no reachable address, the listener gets the ErrorCode text for -135, and it still
        // arrives on the main looper.
        assertEquals(ErrorCode.get(-135), r.await());
        assertFalse(r.offMain.get());
    }
}
