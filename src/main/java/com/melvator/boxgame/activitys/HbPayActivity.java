/*
 * Runs the payment dialog for one in-game purchase, charged either fully in box dollars or through
 * an external pay SDK. onCreate reads the game and order from the launching intent, stamps the
 * logged-in user's key and buid on the order, starts order creation and registers callbacks with
 * the KPaySdk singleton. Once orderResponse is set, updateHbInfo chooses between the box-dollar
 * button and the channel list, and setupChannelButtons shows one button per known channel in
 * channels. A click starts a payment and records payTypeName and payChannelId. queryOrderStatus
 * then shows the pending panel while polling, and onPayFinished broadcasts the outcome and hands
 * off to PayResultActivity.
 */
package com.melvator.boxgame.activitys;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvator.boxgame.BoxGameApplication;
import com.melvator.boxgame.R;
import com.melvator.boxgame.aidl.Game;
import com.melvator.boxgame.aidl.OrderInfo;
import com.melvator.boxgame.async.response.OrderResponse;
import com.melvator.boxgame.business.BusinessApi;
import com.melvator.boxgame.util.DeviceUtils;
import com.melvator.boxgame.util.LoadingDialog;
import com.squareup.picasso.Picasso;
import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.callback.ChannelListCallback;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;
import com.belnevik.sdk.kpay.entity.CardPayChannel;
import com.belnevik.sdk.kpay.entity.Currency;
import com.belnevik.sdk.kpay.entity.PayChannel;
import com.belnevik.sdk.kpay.entity.PayRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * title:盒币支付对话框类.
 * <p/>
 * desc:用盒币支付的对话框，支持盒币支付、微信支付、支付宝支付、QQ钱包支付
 */
public class HbPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed tag for the single pending panel; showPendingFragment and hidePendingFragment both
     * look it up by this tag, so at most one copy is ever added.
     */
    private static final String PENDING_FRAGMENT_TAG = "PENDING_FRAGMENT_TAG";

    /**
     * Channel IDs are compared with PayChannel.getId(). setupChannelButtons maps each ID to its
     * button, and onPayFinished maps it to a success event; any ID not listed here gets no button.
     */
    private static final int WECHAT_PAY_CHANNEL_ID = 2;

    private static final int ALIPAY_CHANNEL_ID = 9;

    private static final int QQWALLET_CODE_CHANNEL_ID = 11;

    private static final int ALIPAY_CODE_CHANNEL_ID = 12;

    private static final int WECHAT_CODE_PAY_CHANNEL_ID = 13;

    private static final int QQWALLET_CHANNEL_ID = 14;

    Game game;

    OrderInfo orderInfo;

    OrderResponse orderResponse;

    ImageView ivClose;

    TextView tvProductName;

    TextView tvNickname;

    TextView tvAmount;

    TextView tvCashNeeded;

    TextView tvHbBalance;

    TextView tvHbDeduction;

    TextView tvHbUnavailable;

    ImageView ivGameIcon;

    LinearLayout layoutChannels;

    TextView btnAliPay;

    TextView btnWeChatPay;

    TextView btnQqWalletPay;

    TextView btnQqCodePay;

    TextView btnAliCodePay;

    TextView btnWeChatCodePay;

    TextView btnBoxDollarPay;

    /**
     * Channels that setupChannelButtons walks through. Package-private so listener objects built
     * with this activity can reach it.
     */
    final List<PayChannel> channels = new ArrayList<PayChannel>();

    final List<CardPayChannel> cardChannels = new ArrayList<CardPayChannel>();

    /**
     * Reset to zero by each queryOrderStatus call, before the first poll runs.
     */
    int queryAttempts;

    /**
     * Both callbacks are set on the KPaySdk singleton in onCreate and cleared in onDestroy, so the
     * singleton stops holding this activity once it is destroyed.
     */
    ChannelListCallback channelListCallback = new HbPayChannelListener(this);

    private PayStatusCallback payListener = new HbPayResultListener(this);

    /**
     * Created in a field initializer while the activity is built, so it uses the main thread's
     * looper, and anything posted to it runs on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * The current polling runnable. Kept so that a new query, or onDestroy, can remove its pending
     * posts from handler.
     */
    Runnable queryTask;

    /**
     * Set by onClick only after the payment call returns. The pending panel title and the result
     * page's pay_type both read it, so it holds the most recent choice.
     */
    String payTypeName;

    /**
     * Set only by the channel buttons in onClick. A box-dollar purchase leaves it at 0 or at an
     * earlier channel's ID, and onPayFinished reports success events from this value.
     */
    int payChannelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops a touch outside the dialog window from closing it mid-payment.
        setFinishOnTouchOutside(false);

        game = getIntent().getParcelableExtra("intent_param_game_key");

        orderInfo = getIntent().getParcelableExtra("intent_param_orderinfo_key");

        // Both extras are dereferenced below, so the dialog closes at once without either of them.
        if (null == game || null == orderInfo) {
            finish();

            return;
        }

        // No logged-in user means no key for the order, so the dialog warns and closes before any
        // network call.
        if (null == BoxGameApplication.getInstance().getUserInfo()) {
            Toast.makeText(this, "当前无登录信息，请登录", Toast.LENGTH_SHORT)
                    .show();

            finish();

            return;
        }

        // The order must carry the user's key and buid before createOrder sends it to the server.
        orderInfo.setToken(BoxGameApplication.getInstance().getUserInfo().getMcboxKey());

        orderInfo.setBuid(BoxGameApplication.getInstance().getUserInfo().getBuid());

        // The orientation is set before setContentView so the dialog matches the game's screen.
        setRequestedOrientation(game.getScreenOrientation());

        setContentView(R.layout.activity_hbpay_layout);

        initViews();

        createOrder();

        KPaySdk.getInstance()
                .setChannelListCallback(channelListCallback);

        KPaySdk.getInstance()
                .setPayStatusCallback(payListener);

        Picasso.with(this)
                .load(game.getIconUrl())
                .fit()
                .placeholder(R.drawable.ic_hbpay_game_icon_placeholder)
                .error(R.drawable.ic_hbpay_game_icon_placeholder)
                .into(ivGameIcon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // queryTask is still null if no status query was ever started.
        if (null != queryTask) {
            handler.removeCallbacks(queryTask);
        }

        KPaySdk.getInstance()
                .setChannelListCallback(null);
        KPaySdk.getInstance()
                .setPayStatusCallback(null);
    }

    /**
     * Binds views and fills the fields known before the server replies: product name, nickname and
     * amount. The box-dollar and balance fields wait for updateHbInfo.
     */
    private void initViews() {
        tvProductName = (TextView) findViewById(R.id.hbpay_product_name);
        tvNickname = (TextView) findViewById(R.id.hbpay_nickname);
        tvHbBalance = (TextView) findViewById(R.id.hbpay_hb_balance);
        tvHbDeduction = (TextView) findViewById(R.id.hbpay_hb_deduction);
        tvAmount = (TextView) findViewById(R.id.hbpay_amount);
        tvCashNeeded = (TextView) findViewById(R.id.hbpay_cashtopay);
        ivGameIcon = (ImageView) findViewById(R.id.hbpay_game_icon);

        ivClose = (ImageView) findViewById(R.id.hbpay_close);
        ivClose.setOnClickListener(this);

        layoutChannels = (LinearLayout) findViewById(R.id.layout_hbpay_channels);

        tvHbUnavailable = (TextView) findViewById(R.id.hb_unavailable_text);
        btnBoxDollarPay = (TextView) findViewById(R.id.btn_boxdollar_pay);

        tvProductName.setText(orderInfo.getProductName());

        tvNickname.setText(orderInfo.getNickname());

        tvAmount.setText(String.format(getResources().getString(R.string.game_price_amount),
                orderInfo.getAmount()));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Back is consumed (true is returned), so the default back handling never runs. It only
     * broadcasts a failed result and leaves the dialog open; closing is done by the close icon.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                sendPayResultBroadcast(false);

                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 发送支付结果广播
     *
     * @param payResult 支付是否成功
     */
    private void sendPayResultBroadcast(boolean payResult) {
        // An implicit broadcast keyed by action string. The order id is attached only after order
        // creation has produced orderResponse, so a dialog cancelled earlier sends the result
        // alone.
        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction("pay_result_receiver_action");

        broadcastIntent.putExtra("pay_result_intent_key", payResult);

        if (null != orderResponse) {
            broadcastIntent.putExtra("order_id_intent_key",
                    orderResponse.orderId);
        }

        sendBroadcast(broadcastIntent);
    }

    /**
     * 创建订单
     */
    void createOrder() {
        // Shows a loading dialog, then sends orderInfo to BusinessApi.consumeOrder with an
        // OrderCreateListener bound to this activity.
        LoadingDialog.show(this, "正在生成订单信息...", false);

        BusinessApi.consumeOrder(orderInfo, new OrderCreateListener(this));
    }

    /**
     * 更新盒币相关信息.
     */
    final void updateHbInfo() {
        // Does nothing until orderResponse exists. With canBuy the channel list is hidden and only
        // the box-dollar button is shown and wired; otherwise the box-dollar button is hidden and
        // the channels and unavailable notice appear.
        if (null != orderResponse) {
            if (orderResponse.canBuy) {
                layoutChannels.setVisibility(View.GONE);

                tvHbUnavailable.setVisibility(View.GONE);

                btnBoxDollarPay.setVisibility(View.VISIBLE);

                btnBoxDollarPay.setOnClickListener(this);
            }
            else {
                btnBoxDollarPay.setVisibility(View.GONE);

                layoutChannels.setVisibility(View.VISIBLE);

                tvHbUnavailable.setVisibility(View.VISIBLE);
            }

            // The cash line appears only when there is something left to pay in cash.
            if (0 == orderResponse.needCash) {
                tvCashNeeded.setVisibility(View.GONE);
            }
            else {
                tvCashNeeded.setVisibility(View.VISIBLE);

                tvCashNeeded.setText(String.format(getResources().getString(R.string.game_price_cashtopay),
                        orderResponse.needCash));
            }

            // Worked example: price 6 at hbRate 100 gives hbToPay 600. With currentHb 250,
            // maxHbToPay is 250, and the deduction shown is 250 / 100, which is 2.5 cash units
            // when hbRate is floating-point. The (int) cast truncates any fractional box dollars.
            int hbToPay = (int) (orderResponse.price * orderResponse.hbRate);

            int maxHbToPay = Math.min(hbToPay, orderResponse.currentHb);

            tvHbBalance.setText(String.format(getResources().getString(R.string.game_hb_balance),
                    orderResponse.currentHb,
                    (int) orderResponse.hbRate));

            tvHbDeduction.setText(String.format(getResources().getString(R.string.game_hb_deduction),
                    (maxHbToPay / orderResponse.hbRate)));
        }
    }

    /**
     * 初始化支付渠道按钮
     */
    final void setupChannelButtons() {
        // Each channel whose ID matches a constant has its button looked up, made visible and
        // clickable, and tagged with the PayChannel so onClick can read it back. IDs that match
        // none are skipped. If an ID appears twice, the later channel's tag replaces the earlier
        // one.
        for (PayChannel payChannel : channels) {
            final int channelId = payChannel.getId();

            if (WECHAT_PAY_CHANNEL_ID == channelId) {
                btnWeChatPay = (TextView) findViewById(R.id.btn_wechat_pay);

                btnWeChatPay.setOnClickListener(this);

                btnWeChatPay.setVisibility(View.VISIBLE);

                btnWeChatPay.setTag(payChannel);
            }
            else if (ALIPAY_CHANNEL_ID == channelId) {
                btnAliPay = (TextView) findViewById(R.id.btn_ali_pay);

                btnAliPay.setOnClickListener(this);

                btnAliPay.setVisibility(View.VISIBLE);

                btnAliPay.setTag(payChannel);
            }
            else if (QQWALLET_CHANNEL_ID == channelId) {
                btnQqWalletPay = (TextView) findViewById(R.id.btn_qqwallet_pay);

                btnQqWalletPay.setOnClickListener(this);

                btnQqWalletPay.setVisibility(View.VISIBLE);

                btnQqWalletPay.setTag(payChannel);
            }
            else if (QQWALLET_CODE_CHANNEL_ID == channelId) {
                btnQqCodePay = (TextView) findViewById(R.id.btn_qqwallet_code_pay);

                btnQqCodePay.setOnClickListener(this);

                btnQqCodePay.setVisibility(View.VISIBLE);

                btnQqCodePay.setTag(payChannel);
            }
            else if (ALIPAY_CODE_CHANNEL_ID == channelId) {
                btnAliCodePay = (TextView) findViewById(R.id.btn_ali_code_pay);

                btnAliCodePay.setOnClickListener(this);

                btnAliCodePay.setVisibility(View.VISIBLE);

                btnAliCodePay.setTag(payChannel);
            }
            else if (WECHAT_CODE_PAY_CHANNEL_ID == channelId) {
                btnWeChatCodePay = (TextView) findViewById(R.id.btn_wechat_code_pay);

                btnWeChatCodePay.setOnClickListener(this);

                btnWeChatCodePay.setVisibility(View.VISIBLE);

                btnWeChatCodePay.setTag(payChannel);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each pay button sends its tagged channel to payWithChannel, or the box-dollar button
        // calls payWithBoxDollar. It then records payTypeName, sets payChannelId for channel
        // buttons, and reports a click event.
        switch (view.getId()) {
            case R.id.btn_boxdollar_pay:
                payWithBoxDollar();

                payTypeName = "盒币";

                BoxGameApplication.getInstance()
                        .reportEvent(orderInfo.getGameKey(),
                                "pay/boxdollar",
                                "直接用盒币全额支付用户");

                break;
            case R.id.btn_wechat_pay:
                // Checks that a specific client package is installed before this channel is used.
                // If it is missing, the method returns before any payment, field update or event.
                if (!DeviceUtils.isPackageInstalled(this, "com.tencent.mm")) {
                    Toast.makeText(getApplicationContext(), "请下载微信客户端", Toast.LENGTH_SHORT).show();

                    return;
                }

                PayChannel wechatPayChannel = (PayChannel) btnWeChatPay.getTag();

                if (null != wechatPayChannel) {
                    payWithChannel(wechatPayChannel);
                }

                payTypeName = "微信";

                payChannelId = WECHAT_PAY_CHANNEL_ID;

                BoxGameApplication.getInstance()
                        .reportEvent(orderInfo.getGameKey(),
                                "pay/wechat",
                                "点击微信支付事件");

                break;
            case R.id.btn_ali_pay:
                PayChannel aliPayChannel = (PayChannel) btnAliPay.getTag();

                if (null != aliPayChannel) {
                    payWithChannel(aliPayChannel);
                }

                payTypeName = "支付宝";

                payChannelId = ALIPAY_CHANNEL_ID;

                BoxGameApplication.getInstance()
                        .reportEvent(orderInfo.getGameKey(),
                                "pay/ali",
                                "点击支付宝支付事件");

                break;
            case R.id.btn_qqwallet_pay:
                PayChannel qqWalletPayChannel = (PayChannel) btnQqWalletPay.getTag();

                if (null != qqWalletPayChannel) {
                    payWithChannel(qqWalletPayChannel);
                }

                payTypeName = "QQ";

                payChannelId = QQWALLET_CHANNEL_ID;

                BoxGameApplication.getInstance()
                        .reportEvent(orderInfo.getGameKey(),
                                "pay/qqwallet",
                                "点击QQ钱包支付事件");

                break;
            case R.id.btn_qqwallet_code_pay:
                PayChannel qqWalletCodePayChannel = (PayChannel) btnQqCodePay.getTag();

                if (null != qqWalletCodePayChannel) {
                    payWithChannel(qqWalletCodePayChannel);
                }

                payTypeName = "QQ";

                payChannelId = QQWALLET_CODE_CHANNEL_ID;

                BoxGameApplication.getInstance()
                        .reportEvent(orderInfo.getGameKey(),
                                "pay/code/qq",
                                "点击QQ钱包扫码事件");

                break;
            case R.id.btn_ali_code_pay:
                PayChannel aliCodePayChannel = (PayChannel) btnAliCodePay.getTag();

                if (null != aliCodePayChannel) {
                    payWithChannel(aliCodePayChannel);
                }

                payTypeName = "支付宝";

                payChannelId = ALIPAY_CODE_CHANNEL_ID;

                BoxGameApplication.getInstance()
                        .reportEvent(orderInfo.getGameKey(),
                                "pay/code/ali",
                                "点击支付宝扫码事件");

                break;
            case R.id.btn_wechat_code_pay:
                PayChannel weChatCodePayChannel = (PayChannel) btnWeChatCodePay.getTag();

                if (null != weChatCodePayChannel) {
                    payWithChannel(weChatCodePayChannel);
                }

                payTypeName = "微信";

                payChannelId = WECHAT_CODE_PAY_CHANNEL_ID;

                BoxGameApplication.getInstance()
                        .reportEvent(orderInfo.getGameKey(),
                                "pay/code/wechat",
                                "点击微信扫码事件");

                break;
            // Closing counts as a failed payment, so listeners are told before the dialog
            // finishes.
            case R.id.hbpay_close:
                sendPayResultBroadcast(false);

                finish();

                break;
            default:

                break;
        }
    }

    /**
     * 使用某一渠道支付
     *
     * @param payChannel 支付渠道
     */
    private void payWithChannel(PayChannel payChannel) {
        // Builds the SDK request from the server order. The order number is businessOrderId, and
        // the amount is only needCash, the part that box dollars do not cover. The channel's id
        // becomes the pay mode and its type the pay channel. Currency is sent as the RMB enum's
        // ordinal. The product line, name plus count, serves as both subject and body.
        PayRequest request = new PayRequest();

        request.setOrderNo(orderResponse.businessOrderId);

        request.setAmount(orderResponse.needCash);

        request.setPayMode(payChannel.getId());

        request.setPayChannel(payChannel.getType());

        request.setCurrency(Currency.RMB.ordinal());

        String des = String.format("消费道具：%s（共%s个）",
                orderInfo.getProductName(),
                orderInfo.getProductNum());

        request.setSubject(des);

        request.setBody(des);

        KPaySdk.getInstance()
                .pay(this, request);

        // The loading dialog is shown after KPaySdk.pay is called, to cover the wait for the
        // result.
        LoadingDialog.show(this, "订单处理中", true, true);
    }

    /**
     * 使用盒币支付
     */
    void payWithBoxDollar() {
        // The login is checked again because the session may have been cleared since onCreate
        // checked it.
        if (null == BoxGameApplication.getInstance().getUserInfo()) {
            Toast.makeText(this, "当前没有登录信息，请登录", Toast.LENGTH_SHORT)
                    .show();

            return;
        }

        LoadingDialog.show(this, "使用盒币进行消费...", false);

        // The server-side purchase uses the user's key and the whole orderResponse.
        // PurchaseResultListener receives the outcome.
        BusinessApi.consume(BoxGameApplication.getInstance().getUserInfo().getMcboxKey(), orderResponse,
                new PurchaseResultListener(this));
    }

    /**
     * 向服务器查询订单的支付状态
     *
     * @param chargeId 充值id
     */
    void queryOrderStatus(String chargeId) {
        // Cancels any pending post of an earlier poll so that two polling chains never run side by
        // side.
        if (null != queryTask) {
            handler.removeCallbacks(queryTask);
        }

        queryAttempts = 0;

        showPendingFragment();

        Toast.makeText(this, "正在查询订单状态", Toast.LENGTH_SHORT)
                .show();

        // run() is called directly, so the first poll happens at once on the calling thread
        // instead of through handler.
        queryTask = new OrderStatusPollTask(this, chargeId);

        queryTask.run();
    }

    /**
     * 打开结果页面
     *
     * @param payResult 支付是否成功
     */
    private void openResultPage(boolean payResult) {
        // Result page for box-dollar payments: pay_type is fixed, and hb_used is the same capped
        // value updateHbInfo shows, e.g. min(250, 600) = 250.
        Intent resultIntent = new Intent(this, PayResultActivity.class);

        resultIntent.putExtra("pay_result", payResult);

        resultIntent.putExtra("pay_cash", orderResponse.price);

        int hbCost = (int) (orderResponse.price * orderResponse.hbRate);

        resultIntent.putExtra("hb_used", Math.min(orderResponse.currentHb, hbCost));

        resultIntent.putExtra("pay_type", "盒币");

        // The launching intent's extras are merged last, so a key of the same name there would
        // replace a value set above. The dialog then finishes so it leaves the back stack.
        resultIntent.putExtras(getIntent());

        startActivity(resultIntent);

        finish();
    }

    /**
     * 发起支付请求结果处理
     *
     * @param paySuccess 支付是否成功
     */
    final void onPayFinished(boolean paySuccess) {
        // A success event is reported only for a known channel ID. Box-dollar payments and
        // failures fall through without one.
        if (paySuccess) {
            switch (payChannelId) {
                case ALIPAY_CHANNEL_ID:
                    BoxGameApplication.getInstance()
                            .reportEvent(orderInfo.getGameKey(),
                                    "pay/ali/success",
                                    "使用支付宝支付成功用户");

                    break;
                case WECHAT_PAY_CHANNEL_ID:
                    BoxGameApplication.getInstance()
                            .reportEvent(orderInfo.getGameKey(),
                                    "pay/wechat/success",
                                    "使用微信支付成功用户");

                    break;
                case QQWALLET_CHANNEL_ID:
                    BoxGameApplication.getInstance()
                            .reportEvent(orderInfo.getGameKey(),
                                    "pay/qqwallet/success",
                                    "使用QQ钱包支付成功用户");

                    break;
                case ALIPAY_CODE_CHANNEL_ID:
                    BoxGameApplication.getInstance()
                            .reportEvent(orderInfo.getGameKey(),
                                    "pay/code/ali/success",
                                    "使用支付宝扫码成功用户");

                    break;
                case WECHAT_CODE_PAY_CHANNEL_ID:
                    BoxGameApplication.getInstance()
                            .reportEvent(orderInfo.getGameKey(),
                                    "pay/code/wechat/success",
                                    "使用微信扫码成功用户");

                    break;
                case QQWALLET_CODE_CHANNEL_ID:
                    BoxGameApplication.getInstance()
                            .reportEvent(orderInfo.getGameKey(),
                                    "pay/code/qq/success",
                                    "使用QQ钱包扫码成功用户");

                    break;
                default:

                    break;
            }
        }

        // Same hand-off as openResultPage, except pay_type comes from payTypeName and every result
        // is broadcast first.
        sendPayResultBroadcast(paySuccess);

        Intent resultIntent = new Intent(this, PayResultActivity.class);

        resultIntent.putExtra("pay_result", paySuccess);

        resultIntent.putExtra("pay_cash", orderResponse.price);

        int hbCost = (int) (orderResponse.price * orderResponse.hbRate);

        resultIntent.putExtra("hb_used", Math.min(orderResponse.currentHb, hbCost));

        resultIntent.putExtra("pay_type", payTypeName);

        resultIntent.putExtras(getIntent());

        startActivity(resultIntent);

        finish();
    }

    private void showPendingFragment() {
        // The tag lookup keeps repeated queries from stacking panels. commitAllowingStateLoss lets
        // the panel be added even after the activity has saved its state, where commit() would
        // throw.
        if(null == getFragmentManager().findFragmentByTag(PENDING_FRAGMENT_TAG)){
            PayPendingFragment fragment = new PayPendingFragment();

            fragment.setMessage(payTypeName);

            fragment.setAmount(orderResponse.needCash);

            getFragmentManager().beginTransaction()
                    .add(R.id.pay_main_layout_id, fragment, PENDING_FRAGMENT_TAG)
                    .commitAllowingStateLoss();

            // INVISIBLE, not GONE, hides the payment content while it keeps its layout space under
            // the panel.
            findViewById(R.id.pay_content_layout_id).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Removes the pending panel, if present, and shows the payment content again. This undoes
     * showPendingFragment.
     */
    final void hidePendingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(PENDING_FRAGMENT_TAG);

        if (null != fragment) {
            getFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();

            findViewById(R.id.pay_content_layout_id).setVisibility(View.VISIBLE);
        }
    }
}
