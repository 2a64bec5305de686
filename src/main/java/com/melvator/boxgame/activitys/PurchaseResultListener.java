/*
 * Ends a purchase request on the payment screen. Both outcomes dismiss the loading dialog and call
 * onPayFinished, but only success shows a toast, and the failure message is not displayed.
 */
package com.melvator.boxgame.activitys;

import android.widget.Toast;

import com.melvator.boxgame.business.ResultCallback;
import com.melvator.boxgame.util.LoadingDialog;

class PurchaseResultListener implements ResultCallback {
    final HbPayActivity activity;

    PurchaseResultListener(HbPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        LoadingDialog.dismiss();
        Toast.makeText(activity, "购买成功", Toast.LENGTH_LONG).show();
        activity.onPayFinished(true);
    }

    @Override
    public void onFailure(String message) {
        LoadingDialog.dismiss();
        activity.onPayFinished(false);
    }
}
