/*
 * Collects a card channel, a face value, a card number and a password, and turns them into a
 * PayRequest sent through KPaySdk. It then starts an OrderPoller on the order with a three-minute
 * timeout and three-second interval. The channel list, virtual currency, card type and header
 * styling come from intent extras. Checking a channel rebuilds the value choices from that
 * channel's value list, and checking a value shows its virtual-currency equivalent. Each radio
 * button carries its model object as its view tag, which is how onCheckedChanged and submit map a
 * checked id back to data.
 */
package com.belnevik.sdk.kpay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevik.sdk.kpay.KPaySdk;
import com.belnevik.sdk.kpay.R;
import com.belnevik.sdk.kpay.entity.CardPayChannel;
import com.belnevik.sdk.kpay.entity.Currency;
import com.belnevik.sdk.kpay.entity.PayRequest;
import com.belnevik.sdk.kpay.entity.ProductInfo;
import com.belnevik.sdk.kpay.entity.VirtualCurrency;
import com.belnevik.sdk.kpay.order.OrderPoller;

import java.util.List;

/**
 * 卡类支付页：选择卡渠道与面额，填写卡号卡密后下单，随后轮询订单结果，得到最终状态或超时后关闭
 */
public class CardPayActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Timeout handed to OrderPoller: 3 * 60 * 1000 = 180000 ms.
     */
    static final long TIMEOUT_MS = 3 * 60 * 1000L;

    /**
     * Poll interval handed to OrderPoller; against the 180000 ms timeout this allows about 60
     * polls.
     */
    static final long POLL_MS = 3000L;

    /**
     * Order number from the launching intent, used both as the PayRequest order number and as the
     * id the poller checks.
     */
    private String orderId;

    /**
     * May be null; then checking a value updates no currency line.
     */
    private VirtualCurrency virtualCurrency;

    private RadioGroup channelGroup;

    private RadioGroup valueGroup;

    /**
     * Null until a complete submit, which is why onDestroy checks it.
     */
    private OrderPoller poller;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kpay_card_pay);
        orderId = getIntent().getStringExtra("orderId");
        virtualCurrency = (VirtualCurrency) getIntent().getSerializableExtra("virtualCurrency");
        // Only PHONE_CARD selects the phone-card title; any other value, including a missing extra
        // (null), gets the game-card title.
        CardPayChannel.CardType cardType = (CardPayChannel.CardType) getIntent().getSerializableExtra("cardType");
        ((TextView) findViewById(R.id.kpay_title)).setText(cardType == CardPayChannel.CardType.PHONE_CARD
                ? R.string.kpay_card_title_phone : R.string.kpay_card_title_game);
        ((Button) findViewById(R.id.kpay_back_btn)).setCompoundDrawablesWithIntrinsicBounds(
                getIntent().getIntExtra("icon", R.drawable.kpay_back), 0, 0, 0);
        ((View) findViewById(R.id.kpay_title).getParent()).setBackgroundColor(getIntent().getIntExtra("color", 0xFF80C26A));
        findViewById(R.id.kpay_back_btn).setOnClickListener(this);

        channelGroup = (RadioGroup) findViewById(R.id.kpay_card_channels);
        valueGroup = (RadioGroup) findViewById(R.id.kpay_card_values);
        // Each channel becomes a radio button tagged with the CardPayChannel itself; the value
        // group stays empty until a channel is checked.
        for (CardPayChannel channel : (List<CardPayChannel>) getIntent().getSerializableExtra("cardPayChannelList")) {
            addChoice(channelGroup, channel.getTitle(), channel);
        }
        // Both groups share this activity as listener, and onCheckedChanged tells them apart by
        // group id.
        channelGroup.setOnCheckedChangeListener(this);
        valueGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.kpay_card_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kpay_back_btn:
                finish();
                break;
            case R.id.kpay_card_submit:
                submit();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.kpay_card_channels:
                // If a value was checked, clearCheck reports the value group with id -1.
                // findViewById then yields null, so the value branch skips its update. Removing
                // the views afterwards leaves no choice from the previous channel.
                valueGroup.clearCheck();
                valueGroup.removeAllViews();
                for (Integer value : ((CardPayChannel) findViewById(checkedId).getTag()).getValueList()) {
                    // Each face value becomes a button labelled through the kpay_card_value format
                    // and tagged with the Integer itself, which the currency display and submit
                    // read back.
                    addChoice(valueGroup, getString(R.string.kpay_card_value, value), value);
                }
                break;
            case R.id.kpay_card_values:
                View choice = findViewById(checkedId);
                // Example: a face value of 50 with a rate of 10 shows 500 followed by the currency
                // name.
                if (choice != null && virtualCurrency != null) {
                    ((TextView) findViewById(R.id.kpay_card_currency)).setText(getString(R.string.kpay_card_currency,
                            (Integer) choice.getTag() * virtualCurrency.getRate(), virtualCurrency.getName()));
                }
                break;
        }
    }

    private void addChoice(RadioGroup group, String text, Object tag) {
        RadioButton button = new RadioButton(this);
        // Generated ids keep the added buttons unique, since checked ids are resolved through
        // findViewById across the whole activity.
        button.setId(View.generateViewId());
        button.setText(text);
        button.setTag(tag);
        group.addView(button);
    }

    /**
     * Sends the card order (channel type 2, the channel id as pay mode) and starts polling its result.
     */
    private void submit() {
        // With nothing checked, getCheckedRadioButtonId returns -1 and findViewById(-1) yields
        // null, which the check below treats as incomplete.
        View channelChoice = findViewById(channelGroup.getCheckedRadioButtonId());
        View valueChoice = findViewById(valueGroup.getCheckedRadioButtonId());
        String number = ((EditText) findViewById(R.id.kpay_card_number)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.kpay_card_password)).getText().toString().trim();
        // Number and password were trimmed first, so whitespace-only input counts as empty.
        if (channelChoice == null || valueChoice == null || TextUtils.isEmpty(number) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.kpay_card_incomplete, Toast.LENGTH_SHORT).show();
            return;
        }
        CardPayChannel channel = (CardPayChannel) channelChoice.getTag();
        int value = (Integer) valueChoice.getTag();

        ProductInfo product = new ProductInfo();
        product.setCardNum(number);
        product.setCardPassword(password);
        product.setCardAmount(value);
        PayRequest request = new PayRequest();
        request.setOrderNo(orderId);
        request.setPayChannel(channel.getType());
        request.setPayMode(channel.getId());
        // The face value is sent both as the request amount and as the card amount; the currency
        // is sent as the ordinal of RMB.
        request.setAmount(value);
        request.setCurrency(Currency.RMB.ordinal());
        request.setProduct(product);
        KPaySdk.getInstance().pay(this, request);

        // Disabling submit keeps a second tap from sending the order again and replacing the
        // poller field.
        findViewById(R.id.kpay_card_submit).setEnabled(false);
        Toast.makeText(this, R.string.kpay_card_pending, Toast.LENGTH_SHORT).show();
        // Polling starts as soon as pay returns, bound to a main-looper Handler.
        poller = new OrderPoller(this, new Handler(Looper.getMainLooper()), orderId, TIMEOUT_MS, POLL_MS);
        poller.start();
    }

    @Override
    protected void onDestroy() {
        // Null when the user leaves without a complete submit.
        if (poller != null) {
            poller.destroy();
        }
        super.onDestroy();
    }
}
