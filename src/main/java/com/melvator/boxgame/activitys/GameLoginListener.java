/*
 * Handles the game-login HTTP reply for LoginActivity. A reply counts as success only when its
 * status is 200 and data holds a user object and a non-empty mcboxKey. On success the user JSON is
 * parsed with Gson into a UserInfo, kept in the application and in LocalAccountStore, and the
 * activity finishes. Any other reply, and both failure callbacks, send MSG_LOGIN_FAILED to the
 * activity's handler.
 */
package com.melvator.boxgame.activitys;

import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melvator.boxgame.BoxGameApplication;
import com.melvator.boxgame.account.LocalAccountStore;
import com.melvator.boxgame.async.response.UserInfoResponse;
import com.melvator.boxgame.model.UserInfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONObject;

/**
 * 游戏登录结果：成功时保存当前用户并关闭登录框，失败时提示并恢复登录按钮
 */
class GameLoginListener extends JsonHttpResponseHandler {
    final LoginActivity activity;

    GameLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // The JSON "status" field decides success, not the HTTP status code; optInt yields 0 when
        // it is missing.
        if (response.optInt("status") == 200 && data != null && data.optJSONObject("user") != null
                && data.optString("mcboxKey").length() > 0) {
            UserInfoResponse user = new Gson().fromJson(data.optJSONObject("user").toString(), UserInfoResponse.class);
            // The buid is the numeric user id turned into a string; the login type comes from the
            // activity's loginInfo.
            UserInfo userInfo = new UserInfo(user.getUserId() + "", data.optString("mcboxKey"), activity.loginInfo.type);
            userInfo.setNickName(user.getNickName());
            BoxGameApplication.getInstance().saveUserInfo(userInfo);
            // The same buid, key and type are also written to the local_account preferences.
            LocalAccountStore.saveAccount(activity, userInfo.getBuid(), userInfo.getMcboxKey(), activity.loginInfo.type);
            Toast.makeText(activity.getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        else {
            activity.handler.sendEmptyMessage(LoginActivity.MSG_LOGIN_FAILED);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        activity.handler.sendEmptyMessage(LoginActivity.MSG_LOGIN_FAILED);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        activity.handler.sendEmptyMessage(LoginActivity.MSG_LOGIN_FAILED);
    }
}
