/*
 * Calls LoginApi and GameConfigApi directly against a box server started for each test and checks
 * each JSON answer. handler resets the shared answer field and returns a handler that stores the
 * response. data waits for that response, requires status 200 and returns its data object, so each
 * call must be awaited before the next handler is made. The test chains a visitor login, a token
 * check, a bind and two config calls.
 */
package com.melvator.boxgame.async;

import static com.melvator.boxgame.Waiter.waitFor;
import static org.junit.Assert.assertEquals;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvator.boxgame.model.LoginInfo;
import com.melvator.boxgameaidl.ServerUrls;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.BoxServer;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    BoxServer server;
    /**
     * Holds the latest response; handler resets it to null, so data waits for the new answer
     * instead of reading the previous one.
     */
    JSONObject answer;

    @Before
    public void setUp() throws Exception {
        server = BoxServer.start();
        ServerUrls.baseUrl = ServerUrls.httpsUrl = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    JsonHttpResponseHandler handler() {
        answer = null;
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                answer = response;
            }
        };
    }

    JSONObject data() throws Exception {
        waitFor(() -> answer != null);
        assertEquals(200, answer.getInt("status"));
        return answer.getJSONObject("data");
    }

    @Test
    public void visitorLoginCheckUserBindAndGameConfig() throws Exception {
        // The key from this visitor login becomes the token for the check that follows.
        LoginInfo visitor = new LoginInfo("1001");
        visitor.deviceId = "dev-new";
        LoginApi.visitorLoginWithInfo(visitor, handler());
        JSONObject login = data();
        String key = login.getString("mcboxKey");

        RequestParams params = new RequestParams("token", key);
        LoginApi.checkUser(params, "com.example.game", handler());
        // The token must resolve to the same userId that the visitor login returned.
        assertEquals(login.getJSONObject("user").getLong("userId"), data().getJSONObject("user").getLong("userId"));

        LoginApi.bindYY(new RequestParams("deviceId", "dev-new", "tokenId", "50002", "token", "dG9r", "ms1", "bXMx"), handler());
        // Binding the device with tokenId 50002 must show that id as the user's yyuid.
        assertEquals(50002, data().getJSONObject("user").getLong("yyuid"));

        GameConfigApi.initConfig(new RequestParams("gameId", "1001"), handler());
        // Only the status 200 check inside data is asserted for the two config calls.
        data();
        GameConfigApi.updatePlugin(new RequestParams("version", "1"), handler());
        data();
    }
}
