/*
 * Receives the server's order for the payment screen. On success it stores the response in the
 * activity, loads pay channels only when canBuy is false, and refreshes the purchase info. On
 * failure it shows the message and closes the activity.
 */
package com.melvator.boxgame.activitys;

import android.widget.Toast;

import com.melvator.boxgame.async.response.OrderResponse;
import com.melvator.boxgame.business.OrderCallback;
import com.melvator.boxgame.util.LoadingDialog;
import com.belnevik.sdk.kpay.KPaySdk;

class OrderCreateListener implements OrderCallback {
    final HbPayActivity activity;

    OrderCreateListener(HbPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OrderResponse response) {
        activity.orderResponse = response;
        LoadingDialog.dismiss();

        if (!activity.orderResponse.canBuy) {
            // The dialog is opened again here because HbPayChannelListener dismisses it when the
            // channels arrive or fail to load.
            LoadingDialog.show(activity, "正在获取支付方式...", false);
            KPaySdk.getPayApi().loadChannels();
        }

        // 更新界面元素
        activity.updateHbInfo();
    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(activity, "生成订单信息失败：" + message, Toast.LENGTH_LONG).show();
        LoadingDialog.dismiss();

        activity.finish();
        // 从服务取订单信息失败，直接返回
    }
}
