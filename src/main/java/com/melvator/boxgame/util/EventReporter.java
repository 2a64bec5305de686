package com.melvator.boxgame.util;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件，记录到日志
 */
public class EventReporter {
    public static void onEvent(Context context, String eventId, String text) {
        Log.i("EventReporter", eventId + " " + text);
    }

    public static void report(Context context, String eventId, String text) {
        onEvent(context, eventId, text);
    }
}
