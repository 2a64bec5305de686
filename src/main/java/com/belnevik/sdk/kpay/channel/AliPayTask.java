/*
 * Runs the Alipay SDK payment for one order off the main thread and maps its outcome to a
 * PayService notification. An empty result fails with -10001, status 9000 succeeds, 4000 fails
 * with -10003 and the memo, 6001 cancels, and any other status reports pending.
 */
package com.belnevik.sdk.kpay.channel;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.belnevik.sdk.kpay.entity.order.AliPayOrder;

class AliPayTask implements Runnable {
    final AliPayService service;
    final Activity activity;
    final AliPayOrder order;

    AliPayTask(AliPayService service, Activity activity, AliPayOrder order) {
        this.service = service;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void run() {
        // pay(url, true) blocks this thread until the Alipay SDK returns its result string.
        String paresult = new PayTask(activity).pay(order.getUrl(), true);
        Log.i("AliPayService", "Pay alipayApp result: " + paresult);

		if ( TextUtils.isEmpty(paresult) ) {
            service.notifyPayFailed(order.getOrderId(), -10001, "Alipay Result Parse Error.");
		} else {
            AliPayResult ap = AliPayService.parseResult(paresult);
			// A missing or non-numeric status leaves 0, which falls to the default branch and
			// reports pending rather than failure.
			int status = 0;
			try {
				status = Integer.valueOf(ap.getResultStatus());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Alipay resultStatus codes
			switch (status) {
				case 9000:
                    service.notifyPaySuccess(order.getOrderId());
					break;

				case 4000:
					service.notifyPayFailed(order.getOrderId(), -10003, "AliPayResult: memo:" + ap.getMemo() + " status:" + status);
					break;

				case 6001:
                    service.notifyPayCancelled(order.getOrderId());
					break;

				default:
                    service.notifyPayPending(order.getOrderId());
					break;
			}
		}
    }

}
