/*
 * Sends login, visitor-login, user-check and account-binding requests to the game server through
 * HttpClientHelper, and calls external OAuth token and user-info URLs. The ...WithInfo methods
 * copy a LoginInfo into RequestParams, add the device's WLAN MAC and the shared IMEI, and hand
 * them to the matching POST method. Server paths are formatted with API_VERSION and appended to
 * the base URL, while the OAuth URLs are used as absolute addresses.
 */
package com.melvator.boxgame.async;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melvator.boxgame.common.Constants;
import com.melvator.boxgame.model.LoginInfo;
import com.melvator.boxgame.util.DeviceUtils;

import java.io.IOException;

public class LoginApi {

    private static final String API_VERSION = "v1";

    /**
     * With API_VERSION "v1" this becomes "api/union/v1/user/checkUser"; the other path constants
     * format the same way.
     */
    private static final String CHECK_USER_PATH = "api/union/%s/user/checkUser";

    private static final String GAME_LOGIN_PATH = "api/union/%s/user/gameLogin";

    private static final String VISITOR_LOGIN_PATH = "api/union/%s/user/gameVisitorLogin";

    /**
     * The %s is filled with the authorization code passed to getWechatAccessToken.
     */
    private static final String WECHAT_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=%s&grant_type=authorization_code";

    /**
     * Filled in order with the access token and then the open id.
     */
    private static final String WECHAT_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";

    private static final String BIND_YY_PATH = "api/union/%s/user/bindYY4Visitor";

    private static final String UNUSED_PATH_1 = "";

    private static final String UNUSED_PATH_2 = "";

    public static void gameLogin(RequestParams params, JsonHttpResponseHandler jsonHandler) {
        HttpClientHelper.post(String.format(GAME_LOGIN_PATH, API_VERSION), params, jsonHandler);
    }

    /**
     * Sends the given package name in the Cookie header for this request only, in place of
     * HttpClientHelper.packageName.
     */
    public static void checkUser(RequestParams params, String packageName, JsonHttpResponseHandler jsonHandler) {
        HttpClientHelper.getFromServerWithPackage(String.format(CHECK_USER_PATH, API_VERSION), params, packageName, jsonHandler);
    }

    // 会调用 { 游戏登录 }
    public static void gameLoginWithInfo(LoginInfo loginInfo, JsonHttpResponseHandler jsonHandler) {
        // Stays null if reading the MAC throws IOException; the login request is still sent.
        String mac = null;
        try {
            mac = DeviceUtils.getWlanMac();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", loginInfo.appId);
        // gameId is sent as a number, so a null or non-numeric string throws NumberFormatException
        // before any request is made.
        requestParams.put("gameId", Integer.parseInt(loginInfo.gameId));
        requestParams.put("type", loginInfo.type);
        requestParams.put("tokenId", loginInfo.tokenId);
        requestParams.put("token", loginInfo.token);
        requestParams.put("ip", loginInfo.ip);
        requestParams.put("deviceId", loginInfo.deviceId);
        requestParams.put("ms1", loginInfo.ms1);
        requestParams.put("mac", mac);
        requestParams.put("imei", Constants.imei);
        // The nick name goes out under the extInfo key; of the three builders, only this one sends
        // it.
        requestParams.put("extInfo", loginInfo.nickName);

        gameLogin(requestParams, jsonHandler);
    }

    public static void getWechatAccessToken(String code, JsonHttpResponseHandler jsonHandler) {
        // Goes through getAbsolute, whose log line drops the query that carries the code.
        HttpClientHelper.getAbsolute(String.format(WECHAT_TOKEN_URL, code), null, jsonHandler);
    }

    public static void getWechatUserInfo(String token, String openId, JsonHttpResponseHandler jsonHandler) {
        HttpClientHelper.getAbsolute(String.format(WECHAT_USERINFO_URL, token, openId), null, jsonHandler);
    }

    public static void visitorLogin(RequestParams params, JsonHttpResponseHandler jsonHandler) {
        HttpClientHelper.post(String.format(VISITOR_LOGIN_PATH, API_VERSION), params, jsonHandler);
    }

    /**
     * Builds the same fields as gameLoginWithInfo except extInfo, then posts them to the visitor
     * login path.
     */
    public static void visitorLoginWithInfo(LoginInfo loginInfo, JsonHttpResponseHandler jsonHandler) {
        String mac = null;
        try {
            mac = DeviceUtils.getWlanMac();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", loginInfo.appId);
        requestParams.put("gameId", Integer.parseInt(loginInfo.gameId));
        requestParams.put("type", loginInfo.type);
        requestParams.put("tokenId", loginInfo.tokenId);
        requestParams.put("token", loginInfo.token);
        requestParams.put("ip", loginInfo.ip);
        requestParams.put("deviceId", loginInfo.deviceId);
        requestParams.put("ms1", loginInfo.ms1);
        requestParams.put("imei", Constants.imei);
        requestParams.put("mac", mac);

        visitorLogin(requestParams, jsonHandler);
    }

    public static void bindYY(RequestParams params, JsonHttpResponseHandler jsonHandler) {
        HttpClientHelper.post(String.format(BIND_YY_PATH, API_VERSION), params, jsonHandler);
    }

    /**
     * Builds the same fields as visitorLoginWithInfo but posts them to the bind path.
     */
    public static void bindYYWithInfo(LoginInfo loginInfo, JsonHttpResponseHandler jsonHandler) {
        String mac = null;
        try {
            mac = DeviceUtils.getWlanMac();
        } catch (IOException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("appId", loginInfo.appId);
        // A non-numeric gameId throws here as well, so no bind request is sent.
        requestParams.put("gameId", Integer.parseInt(loginInfo.gameId));
        requestParams.put("type", loginInfo.type);
        requestParams.put("tokenId", loginInfo.tokenId);
        requestParams.put("token", loginInfo.token);
        requestParams.put("ip", loginInfo.ip);
        requestParams.put("deviceId", loginInfo.deviceId);
        requestParams.put("ms1", loginInfo.ms1);
        requestParams.put("imei", Constants.imei);
        requestParams.put("mac", mac);

        bindYY(requestParams, jsonHandler);
    }

}
