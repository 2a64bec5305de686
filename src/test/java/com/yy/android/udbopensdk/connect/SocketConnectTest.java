/*
 * Sends request objects straight through SocketConnect.INSTANCE.connect to LoginServer and checks
 * the typed acks, without going through OpenUdbSdk. The send helper pairs each request with a
 * fresh Recorder and waits for its answer, so calls run in sequence, except in the repeat test,
 * which fires two identical requests before waiting. Side effects are checked on the server, by
 * which SMS codes it issued, and in DbUtils, by whether an SMS login stored the account.
 */
package com.yy.android.udbopensdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.yy.android.tools.ErrorCode;
import com.yy.android.udbopensdk.LoginServerFixture;
import com.yy.android.udbopensdk.connect.request.SMS2LoginReq;
import com.yy.android.udbopensdk.connect.request.UdbLoginReq;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq2;
import com.yy.android.udbopensdk.connect.request.UdbSendSmsReq4Reg;
import com.yy.android.udbopensdk.connect.request.sendSMS4LoginReq;
import com.yy.android.udbopensdk.db.DbUtils;
import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.LoginAck;
import com.yy.android.udbopensdk.entity.SMS2LoginResAck;
import com.yy.android.udbopensdk.entity.SendSMS4LoginResAck;
import com.yy.android.udbopensdk.entity.SendSmsCode4RegAck;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck;
import com.yy.android.udbopensdk.entity.SendSmsCodeAck2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketConnectTest extends LoginServerFixture {

    /**
     * T comes from the assignment or is given explicitly, as in this.<SendSmsCodeAck>send; if the
     * ack type does not match, a ClassCastException is thrown at the caller.
     */
    private <T> T send(ISocketParams params) throws Exception {
        Recorder r = new Recorder();
        SocketConnect.INSTANCE.connect(params, r, System.currentTimeMillis());
        return r.await();
    }

    @Test
    public void loginAndSmsCodeRequestsAreAnswered() throws Exception {
        UdbLoginReq login = new UdbLoginReq();
        login.setUser("tester");
        login.setStaticToken("pass123");
        login.setJumpAppids(new String[]{"5815"});
        LoginAck loginAck = send(login);
        assertEquals(0, loginAck.resCode);
        assertEquals(50001, loginAck.loginData.yyUid);
        // In LoginAck the jump tokens sit on the ack itself, while the yyUid sits in loginData.
        assertEquals("5815", loginAck.jumpTokens.get(0).appId);

        UdbSendSmsReq sms = new UdbSendSmsReq();
        sms.setUser("tester");
        sms.setStaticToken("pass123");
        assertEquals(0, this.<SendSmsCodeAck>send(sms).resCode);
        // The server records the code under 13800000001, the number this test expects for tester's
        // account.
        assertNotNull(server.lastSmsCode("13800000001"));

        UdbSendSmsReq2 sms2 = new UdbSendSmsReq2();
        sms2.setUser("tester2");
        sms2.setUserToken("wrong");
        // With a wrong user token for tester2, the answer is resCode 3 and no code is recorded for
        // 13800000002. The next request then issues one for that number.
        assertEquals(3, this.<SendSmsCodeAck2>send(sms2).resCode);
        assertNull(server.lastSmsCode("13800000002"));

        sendSMS4LoginReq smsLogin = new sendSMS4LoginReq();
        smsLogin.setMobile("13800000002");
        assertEquals(0, this.<SendSMS4LoginResAck>send(smsLogin).resCode);
        assertNotNull(server.lastSmsCode("13800000002"));
    }

    @Test
    public void repeatWithin60sFailsWith120() throws Exception {
        UdbSendSmsReq4Reg req = new UdbSendSmsReq4Reg();
        req.setPhone("13900000001");
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        // Both requests start before either answer is awaited. The second one, for the same phone
        // within 60 seconds, is refused with the ErrorCode text for -120, while the first still
        // answers resCode 0.
        SocketConnect.INSTANCE.connect(req, first, System.currentTimeMillis());
        SocketConnect.INSTANCE.connect(req, second, System.currentTimeMillis());
        assertEquals(ErrorCode.get(-120), second.await());
        assertEquals(0, first.<SendSmsCode4RegAck>await().resCode);
    }

    @Test
    public void smsLoginLogsThePhonesAccountIn() throws Exception {
        String[] apps = {"5815"};
        sendSMS4LoginReq sms = new sendSMS4LoginReq();
        sms.setMobile("13800000001");
        SendSMS4LoginResAck sent = send(sms);
        assertEquals(0, sent.resCode);
        // A wrong code answers resCode 1 with no loginData and stores nothing in DbUtils under the
        // number.
        SMS2LoginResAck wrong = send(new SMS2LoginReq("13800000001", "wrong", sent.context, apps));
        assertEquals(1, wrong.resCode);
        assertNull(wrong.loginData);
        assertNull(DbUtils.getAccountDataByName("13800000001"));

        // The context returned by the send ack goes into the login request and must come back
        // unchanged in the login ack.
        SMS2LoginResAck ack = send(new SMS2LoginReq("13800000001", server.lastSmsCode("13800000001"), sent.context, apps));
        assertEquals(0, ack.resCode);
        assertEquals(sent.context, ack.context);
        assertEquals(50001, ack.yyuid);
        assertEquals("tester", ack.loginData.passport);
        assertEquals("5815", ack.loginData.jumpTokens.get(0).appId);
        // A successful SMS login stores the account under the phone number, holding the yyuid and
        // access token from the ack.
        AccountData stored = DbUtils.getAccountDataByName("13800000001");
        assertEquals(50001, stored.getYyUid());
        assertEquals(ack.loginData.accessToken, stored.getAccessToken());
    }
}
