package com.yy.android.udbopensdk.log;

import android.util.Log;

/**
 * Logs to logcat and keeps each line in LogImpl's buffer. format takes String.format arguments;
 * without arguments it is logged as it is.
 */
public class LogUtil {
    public static void i(String tag, String format, Object... args) {
        String msg = format(format, args);
        Log.i(tag, msg);
        LogImpl.INSTANCE.saveLog(tag + "," + msg);
    }

    public static void e(String tag, String format, Object... args) {
        String msg = format(format, args);
        Log.e(tag, msg);
        LogImpl.INSTANCE.saveLog(tag + "," + msg);
    }

    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
