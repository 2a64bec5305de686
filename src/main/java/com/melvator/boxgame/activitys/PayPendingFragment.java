/*
 * Spinning panel shown over the payment dialog while an order's status is checked, with a title
 * and the amount due. The caller sets the message and amount before the fragment is added, because
 * onCreateView reads them only once, when it builds the view.
 */
package com.melvator.boxgame.activitys;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.melvator.boxgame.R;

/**
 * title: 支付中提示小面板
 * <p/>
 * desc: 支付中提示小面板
 */

public class PayPendingFragment extends Fragment {

    ObjectAnimator rotateAnimator;

    float amount;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
             ViewGroup container,
             Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.layout_pay_pending, container, false);

        // Rotates the pending image a full turn every 2000 ms, repeating forever at constant
        // speed. The animator only stops when onDestroyView cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(layout.findViewById(R.id.pay_pending_image),
                "rotation",
                0, 360);

        rotateAnimator.setDuration(2000);

        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        rotateAnimator.setInterpolator(new LinearInterpolator());

        rotateAnimator.start();

        ((TextView) layout.findViewById(R.id.pay_pending_title)).setText(message);

        ((TextView) layout.findViewById(R.id.pay_pending_amount)).setText(String.format("￥%.2f",
                amount));

        return layout;
    }

    @Override
    public void onDestroyView() {
        // rotateAnimator stays null if the view was never created. Cancelling stops the endless
        // animation from running on a detached view.
        if (null != rotateAnimator) {
            rotateAnimator.cancel();
        }

        super.onDestroyView();
    }
}
