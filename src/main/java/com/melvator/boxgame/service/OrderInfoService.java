/*
 * Bound service whose binder games call. startGame records the game and opens LoginActivity;
 * notifyOrder decodes a Base64 JSON order and opens HbPayActivity with the recorded game. A
 * receiver registered in onCreate takes the pay dialog's result broadcast and calls every
 * registered pay listener. Binder calls can arrive on different threads, which is why the
 * collections are concurrent. startGame should come before notifyOrder, since the pay intent
 * carries whatever game startGame last set.
 */
package com.melvator.boxgame.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.melvator.boxgame.activitys.HbPayActivity;
import com.melvator.boxgame.activitys.LoginActivity;
import com.melvator.boxgame.aidl.Game;
import com.melvator.boxgame.aidl.GameCallback;
import com.melvator.boxgame.aidl.IPayResultListener;
import com.melvator.boxgame.aidl.OrderInfo;
import com.melvator.boxgame.aidl.OrderInfoServiceStub;
import com.melvator.boxgame.aidl.ServiceCallback;
import com.melvator.boxgame.util.DeviceUtils;
import com.melvator.boxgame.util.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bound service games call through IOrderInfoService: it opens the login and pay dialogs for
 * the current game and passes the pay dialog's result broadcast on to the registered listeners.
 */
public class OrderInfoService extends Service {

    /**
     * Written by startGame and read by notifyOrder; it is null until the first startGame.
     */
    Game currentGame;

    /**
     * Each registration replaces the previous callback.
     */
    ServiceCallback serviceCallback;

    /**
     * Holds one callback per gameId, and registering again for the same id replaces it. A null id
     * or callback throws, because ConcurrentHashMap accepts no nulls.
     */
    final Map<String, GameCallback> gameCallbacks = new ConcurrentHashMap<>();

    /**
     * Copy-on-write lets the receiver iterate while binder threads add entries. Nothing removes
     * entries, and a listener added twice hears each result twice.
     */
    final List<IPayResultListener> payListeners = new CopyOnWriteArrayList<>();

    private final OrderInfoServiceStub binder = new OrderInfoServiceStub() {
        @Override
        public void startGame(Game game, String tokenId, String msg1) {
            currentGame = game;
            Intent intent = new Intent(OrderInfoService.this, LoginActivity.class);
            intent.putExtra("intent_param_game_key", game);
            // Needed to start an activity from a Service context, which has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @Override
        public void registerServiceCallback(ServiceCallback callback) {
            serviceCallback = callback;
        }

        @Override
        public void registerPayListener(IPayResultListener listener) {
            payListeners.add(listener);
        }

        @Override
        public void notifyOrder(String encodeOrderInfo) {
            // Malformed JSON makes Gson throw here, before HbPayActivity is started.
            OrderInfo orderInfo = new Gson().fromJson(DeviceUtils.base64Decode(encodeOrderInfo), OrderInfo.class);
            Intent intent = new Intent(OrderInfoService.this, HbPayActivity.class);
            intent.putExtra("intent_param_game_key", currentGame);
            intent.putExtra("intent_param_orderinfo_key", orderInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @Override
        public void registerGameCallback(String gameId, GameCallback callback) {
            gameCallbacks.put(gameId, callback);
        }
    };

    private final BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast lacking these extras is reported as a failure with a null order id.
            boolean success = intent.getBooleanExtra("pay_result_intent_key", false);
            String orderId = intent.getStringExtra("order_id_intent_key");
            for (IPayResultListener listener : payListeners) {
                try {
                    listener.onPayResult(success, orderId);
                } catch (RemoteException e) {
                    // A dead listener is logged and skipped, and the loop goes on to the rest.
                    LogUtil.info("pay listener gone: " + e);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("pay_result_receiver_action");
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the receiver is registered as not exported, so broadcasts from other
            // apps don't reach it.
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            registerReceiver(payResultReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
