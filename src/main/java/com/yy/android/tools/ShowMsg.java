package com.yy.android.tools;

import android.content.Context;
import android.widget.Toast;

public class ShowMsg {
    /**
     * Shows msg as a short toast.
     */
    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
