/*
 * Loads the URL from the "URL" extra in a JavaScript-enabled WebView. Meanwhile an OrderPoller
 * checks the order from the "orderId" extra for up to ten minutes, at the "retryMs" interval or
 * 3000 ms by default. The poller is started in onCreate and destroyed in onDestroy; the back
 * button only finishes the page.
 */
package com.belnevik.sdk.kpay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belnevik.sdk.kpay.R;
import com.belnevik.sdk.kpay.order.OrderPoller;

/**
 * Web中转支付页：在 WebView 中打开 payUrl，同时每 retryMs 轮询订单结果，得到最终状态或超时后关闭
 */
public class PayWebViewActivity extends Activity implements View.OnClickListener {

    /**
     * 10 * 60 * 1000 = 600000 ms, longer than the card page's three minutes and the QR page's
     * five.
     */
    static final long TIMEOUT_MS = 10 * 60 * 1000L;

    private OrderPoller poller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpay_pay_webview);
        ((TextView) findViewById(R.id.kpay_title)).setText(R.string.kpay_web_title);
        findViewById(R.id.kpay_back_btn).setOnClickListener(this);

        WebView webView = (WebView) findViewById(R.id.kpay_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links and redirects inside this WebView instead of handing
        // them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));

        poller = new OrderPoller(this, new Handler(Looper.getMainLooper()), getIntent().getStringExtra("orderId"),
                TIMEOUT_MS, getIntent().getLongExtra("retryMs", 3000L));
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
        // Stops the poller created in onCreate before the page goes away.
        poller.destroy();
        super.onDestroy();
    }
}
