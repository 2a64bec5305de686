/*
 * A TypeToken subclass whose getType gives UserInfoResponse, which BindingResponseHandler passes
 * to Gson to parse the bound user.
 */
package com.melvator.boxgame.activitys;

import com.google.gson.reflect.TypeToken;
import com.melvator.boxgame.async.response.UserInfoResponse;

class UserInfoTypeToken extends TypeToken<UserInfoResponse> {
  final   BindingResponseHandler responseHandler;

    UserInfoTypeToken(BindingResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
}
