/*
 * Shows the QR code image of a QRCodeOrder passed as a serialized extra, together with its amount
 * and channel name. It also polls that order's id for up to five minutes. Picasso loads the image
 * from the order's QR URL, and the poll interval comes from EXTRA_RETRY_MS, defaulting to 3000 ms.
 * Callers must supply the order under EXTRA_ORDER, because onCreate reads it without a null check.
 */
package com.belnevik.sdk.kpay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevik.sdk.kpay.R;
import com.belnevik.sdk.kpay.entity.order.QRCodeOrder;
import com.belnevik.sdk.kpay.order.OrderPoller;
import com.squareup.picasso.Picasso;

/**
 * 二维码中转支付页：显示二维码、金额与渠道名，轮询订单结果，得到最终状态或超时后关闭
 */
public class QRCodeScanActivity extends Activity implements View.OnClickListener {

    /**
     * Key for the serialized QRCodeOrder, read back with getSerializableExtra.
     */
    public static final String EXTRA_ORDER = "order";

    public static final String EXTRA_RETRY_MS = "retryMs";

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    static final long TIMEOUT_MS = 5 * 60 * 1000L;

    private OrderPoller poller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpay_qrcode);
        ((TextView) findViewById(R.id.kpay_title)).setText(R.string.kpay_qr_title);
        findViewById(R.id.kpay_back_btn).setOnClickListener(this);

        QRCodeOrder order = (QRCodeOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        Picasso.with(this).load(order.getQrcodeUrl()).into((ImageView) findViewById(R.id.kpay_qrcode_image));
        ((TextView) findViewById(R.id.kpay_qrcode_amount)).setText(getString(R.string.kpay_qr_amount, order.getAmount()));
        ((TextView) findViewById(R.id.kpay_qrcode_channel)).setText(getString(R.string.kpay_qr_hint, order.getChannelName()));

        // Polls by the order object's own id rather than a separate orderId extra.
        poller = new OrderPoller(this, new Handler(Looper.getMainLooper()), order.getOrderId(),
                TIMEOUT_MS, getIntent().getLongExtra(EXTRA_RETRY_MS, 3000L));
        poller.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kpay_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        poller.destroy();
        super.onDestroy();
    }
}
