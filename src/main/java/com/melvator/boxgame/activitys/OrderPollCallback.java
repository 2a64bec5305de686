/*
 * Interprets one order-status reply for the activity of OrderStatusPollTask. Success and failure
 * statuses hide the pending view and end the payment. Any other status, or a network failure,
 * posts queryTask again after two seconds while queryAttempts is below 3. Once the limit is
 * reached, it hides the pending view, asks the user to buy again and creates a new order. Nothing
 * happens once the activity is finishing.
 */
package com.melvator.boxgame.activitys;

import android.util.Log;
import android.widget.Toast;

import com.melvator.boxgame.business.ChargeCallback;

class OrderPollCallback implements ChargeCallback {
    final OrderStatusPollTask pollTask;

    OrderPollCallback(OrderStatusPollTask pollTask) {
        this.pollTask = pollTask;
    }

    @Override
    public void onSuccess(int status, String productName) {
        Log.i("BusinessApi", "queryOrderStatusByChargeId, pending " + status);
        if (!pollTask.activity.isFinishing()) {
            if (status == 100 || status == 4) {
                // 支付成功
                pollTask.activity.hidePendingFragment();
                pollTask.activity.onPayFinished(true);
            } else if (status == 3 || status == 5 || status == 9) {
                // 支付失败
                pollTask.activity.hidePendingFragment();
                pollTask.activity.onPayFinished(false);
            } else {
                // 再查询一次
                if (pollTask.activity.queryAttempts < 3) {
                    pollTask.activity.handler.postDelayed(pollTask.activity.queryTask, 2000L);
                } else {
                    pollTask.activity.hidePendingFragment();
                    Toast.makeText(pollTask.activity, "订单信息失踪，请重新购买", Toast.LENGTH_SHORT).show();
                    pollTask.activity.createOrder();
                }
            }
        }
    }

    @Override
    public void onFailure(String message) {
        Log.i("BusinessApi", "queryOrderStatusByChargeId, network failed...");
        if (!pollTask.activity.isFinishing()) {
            // 再查询一次
            if (pollTask.activity.queryAttempts < 3) {
                pollTask.activity.handler.postDelayed(pollTask.activity.queryTask, 2000L);
            } else {
                pollTask.activity.hidePendingFragment();
                Toast.makeText(pollTask.activity, "订单信息失踪，请重新购买", Toast.LENGTH_SHORT).show();
                pollTask.activity.createOrder();
            }
        }
    }
}
