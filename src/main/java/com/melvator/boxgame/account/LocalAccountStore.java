/*
 * Writes buid, mcboxKey and type into the private "local_account" preferences with apply,
 * overwriting the previous account each time.
 */
package com.melvator.boxgame.account;

import android.content.Context;

/**
 * 本地保存最近登录的帐号
 */
public class LocalAccountStore {
    public static void saveAccount(Context context, String buid, String mcboxKey, int type) {
        context.getSharedPreferences("local_account", Context.MODE_PRIVATE).edit()
                .putString("buid", buid).putString("mcboxKey", mcboxKey).putInt("type", type).apply();
    }
}
