/*
 * Turns message 4, which BindingResultListener.onFail posts, into a failure toast and re-enables
 * the bind button with its label; every other message code is ignored.
 */
package com.melvator.boxgame.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BindingHandler extends Handler {
    final BindingActivity activity;

    BindingHandler(BindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 4: {
                Toast.makeText(activity.getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
                activity.btnBind.setClickable(true);
                activity.btnBind.setText("确认绑定");
                break;
            }
        }
    }
}
