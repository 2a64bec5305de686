package com.melvator.boxgame.util;

import android.content.Context;
import android.util.Log;

/**
 * 统计事件，记录到日志
 * Stand-in for the statistics service, which can't be had here: each event is one log line.
 */
public class EventReporter {
    public static void onEvent(Context context, String eventId, String text) {
        Log.i("EventReporter", eventId + " " + text);
    }

    public static void report(Context context, String eventId, String text) {
        onEvent(context, eventId, text);
    }
}
