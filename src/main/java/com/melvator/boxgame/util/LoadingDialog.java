/*
 * Keeps at most one ProgressDialog in a static field; every show dismisses the previous dialog
 * before building a new one.
 */
package com.melvator.boxgame.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog on screen: show replaces the one shown before, dismiss closes it.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String message, boolean cancelable) {
        show(context, message, cancelable, false);
    }

    public static void show(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    public static void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when the dialog was already closed, so a second dismiss does
        // nothing.
        dialog = null;
    }
}
