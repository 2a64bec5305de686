/*
 * Receives the pay SDK's channel list for the payment screen. On success it replaces the
 * activity's channel and card-channel lists with the loaded ones and rebuilds the channel buttons.
 * On error it shows the message. Both paths dismiss the loading dialog.
 */
package com.melvator.boxgame.activitys;

import android.widget.Toast;

import com.melvator.boxgame.util.LoadingDialog;
import com.belnevik.sdk.kpay.callback.ChannelListCallback;
import com.belnevik.sdk.kpay.entity.CardPayChannel;
import com.belnevik.sdk.kpay.entity.PayChannel;

import java.util.List;

/**
 * 获取支持的支付方式回调
 */
class HbPayChannelListener implements ChannelListCallback {
  final   HbPayActivity activity;

    HbPayChannelListener(HbPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        LoadingDialog.dismiss();
        Toast.makeText(activity, "获取支付方式失败：" + errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onChannelsLoaded(List<PayChannel> payChannels, List<CardPayChannel> cardPayChannels) {
        LoadingDialog.dismiss();
        // Clearing before addAll keeps repeated loads from appending duplicate entries.
        activity.channels.clear();
        activity.channels.addAll(payChannels);

        activity.cardChannels.clear();
        activity.cardChannels.addAll(cardPayChannels);

        activity.setupChannelButtons();
    }
}
