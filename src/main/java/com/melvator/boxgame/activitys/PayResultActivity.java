package com.melvator.boxgame.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvator.boxgame.R;

/**
 * 支付结果页：是否支付成功、支付金额、使用的盒币和支付方式.
 */
public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // A missing pay_result counts as failure, and a failed payment shows 0 coins whatever
        // hb_used holds; a missing pay_cash shows 0.
        boolean paid = getIntent().getBooleanExtra("pay_result", false);
        ((TextView) findViewById(R.id.pay_result_title)).setText(paid ? R.string.pay_result_success : R.string.pay_result_fail);
        ((TextView) findViewById(R.id.pay_result_cash)).setText(getString(R.string.pay_result_cash,
                getIntent().getFloatExtra("pay_cash", 0)));
        ((TextView) findViewById(R.id.pay_result_hb)).setText(getString(R.string.pay_result_hb,
                paid ? getIntent().getIntExtra("hb_used", 0) : 0));
        ((TextView) findViewById(R.id.pay_result_type)).setText(getString(R.string.pay_result_type,
                getIntent().getStringExtra("pay_type")));
        // Close is the only listener; it just finishes the page.
        findViewById(R.id.pay_result_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_result_close:
                finish();

                break;
        }
    }
}
