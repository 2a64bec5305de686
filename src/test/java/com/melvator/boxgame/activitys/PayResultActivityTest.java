/*
 * Checks that PayResultActivity renders its four extras as text, with the cash shown to two
 * decimals (6f shows as 6.00), and that its close button finishes it.
 */
package com.melvator.boxgame.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melvator.boxgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayResultActivityTest {

    @Test
    public void showsTheResultFromItsExtrasAndCloses() {
        // A paid result with 6 yuan cash, 300 coins and a pay type label.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PayResultActivity.class)
                .putExtra("pay_result", true).putExtra("pay_cash", 6f).putExtra("hb_used", 300)
                .putExtra("pay_type", "支付宝");
        PayResultActivity activity = Robolectric.buildActivity(PayResultActivity.class, start).setup().get();
        assertEquals("支付成功|支付金额：6.00元|使用盒币：300|支付方式：支付宝",
                text(activity, R.id.pay_result_title) + "|" + text(activity, R.id.pay_result_cash) + "|"
                        + text(activity, R.id.pay_result_hb) + "|" + text(activity, R.id.pay_result_type));
        activity.findViewById(R.id.pay_result_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads a view's text whatever its visibility, unlike the pay dialog test's helper, which
     * shows hidden views as "-".
     */
    private static String text(PayResultActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
