/*
 * Stand-in for the QQ wallet SDK's API factory (obfuscated name kept): makes the API object for an app id.
 */
package com.a.a.a.a;

import android.content.Context;

public class c {

    public static a_2 a(Context context, String appId) {
        return new a_2(context, appId);
    }
}
