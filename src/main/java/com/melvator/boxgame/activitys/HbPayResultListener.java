/*
 * Routes the pay SDK's per-order status callbacks into the payment activity, closing the loading
 * dialog first each time. A failed or cancelled payment toasts the order id and then calls
 * createOrder again. A created or pending order moves on to polling through queryOrderStatus.
 */
package com.melvator.boxgame.activitys;

import android.widget.Toast;

import com.melvator.boxgame.util.LoadingDialog;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;

class HbPayResultListener implements PayStatusCallback {
    final  HbPayActivity activity;

    HbPayResultListener(HbPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOrderCreated(String orderId) {
        // This callback and onPayPending both go on to query order status with the order id.
        LoadingDialog.dismiss();
        activity.queryOrderStatus(orderId);
    }

    @Override
    public void onPayResult(String orderId, int resultCode, String msg) {
        LoadingDialog.dismiss();
        Toast.makeText(activity, "支付失败" + "\n" + "订单号：" + orderId + "\n" + msg, Toast.LENGTH_LONG).show();
        activity.createOrder();
    }

    @Override
    public void onPayPending(String orderId) {
        LoadingDialog.dismiss();
        activity.queryOrderStatus(orderId);
    }

    @Override
    public void onPayCancel(String orderId) {
        LoadingDialog.dismiss();
        Toast.makeText(activity, "用户取消支付" + "\n" + "订单号：" + orderId, Toast.LENGTH_LONG).show();
        activity.createOrder();
    }
}
