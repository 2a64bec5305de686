/*
 * Logs under the tag BoxGame only when the compile-time DEBUG is true; as set, debug and info
 * write nothing.
 */
package com.melvator.boxgame.util;

import android.util.Log;

public class LogUtil {

    public static final boolean DEBUG = false;
    private static final String TAG = "BoxGame";

    public static void debug(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (DEBUG) {
            Log.i(TAG, message);
        }
    }

}
