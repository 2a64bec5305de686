/*
 * Handles the server's JSON reply to a binding request and always finishes the activity
 * afterwards. Each failure callback shows a failure toast. A success reply also shows one unless
 * it has status 200, a data object, a user object and a user Gson can parse. Only a complete reply
 * caches the user, saves the account locally and reports success.
 */
package com.melvator.boxgame.activitys;

import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.melvator.boxgame.account.LocalAccountStore;
import com.melvator.boxgame.async.response.UserInfoResponse;
import com.melvator.boxgame.model.UserInfo;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class BindingResponseHandler extends JsonHttpResponseHandler {
    final BindingActivity activity;

    BindingResponseHandler(BindingActivity activity) {
        this.activity = activity;
    }

    /**
     * The three onFailure overloads cover the response body types the library can pass (text, JSON
     * array, JSON object), and all three react the same way.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Toast.makeText(activity.getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        Toast.makeText(activity.getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Toast.makeText(activity.getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // optInt gives 0 when status is missing or not numeric, so such a reply takes the failure
        // path at the end.
        final int status = response.optInt("status");
        if (status == 200) {
            final JSONObject data = response.optJSONObject("data");
            if (data != null) {
                final JSONObject user = data.optJSONObject("user");
                // mcboxKey is read before the user check and goes both into the cached UserInfo
                // and into the local account store.
                final String mcboxKey = data.optString("mcboxKey");
                if (user != null) {
                    final Gson gson = new Gson();
                    // The user object is turned back into a string and parsed by Gson as
                    // UserInfoResponse through the type-token subclass.
                    final UserInfoResponse userInfo = gson.fromJson(user.toString(), new UserInfoTypeToken(this).getType());
                    if (userInfo != null) {
                        final UserInfo boxUser = new UserInfo(userInfo.getUserId() + "", mcboxKey, activity.accountInfo.type);
                        boxUser.setNickName(userInfo.getNickName());
                        activity.userInfoCache.saveUserInfo(boxUser);
                        LocalAccountStore.saveAccount(activity.context, boxUser.getBuid() + "", mcboxKey, activity.accountInfo.type);
                        Toast.makeText(activity.context, "绑定成功", Toast.LENGTH_LONG).show();
                        activity.finish();
                        return;
                    }
                }
            }
        }
        Toast.makeText(activity.context, "绑定失败", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
