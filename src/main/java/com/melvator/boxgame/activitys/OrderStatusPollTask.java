/*
 * Each run counts one attempt in activity.queryAttempts, then queries the charge by id with the
 * order token. OrderPollCallback reads that count to decide on another run.
 */
package com.melvator.boxgame.activitys;

import com.melvator.boxgame.business.BusinessApi;

class OrderStatusPollTask implements Runnable {
    final HbPayActivity activity;
    final String chargeId;

    OrderStatusPollTask(HbPayActivity activity, String chargeId) {
        this.activity = activity;
        this.chargeId = chargeId;
    }

    @Override
    public void run() {
        activity.queryAttempts++;
        BusinessApi.consumeByChargeId(activity.orderInfo.getToken(), chargeId, new OrderPollCallback(this));
    }
}
