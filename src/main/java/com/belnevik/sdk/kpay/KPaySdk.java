/*
 * Holds the business id, test-environment flag and extra params in a lazily created singleton. It
 * also lazily creates one shared PayApiImpl, and every pay, callback and channel-list call is
 * forwarded to it. init must run before getBusinessId, isTestEnv or getParam return configured
 * values; before that they give null, false, and lookups in an empty map.
 */
package com.belnevik.sdk.kpay;

import android.app.Activity;
import android.content.Context;

import com.belnevik.sdk.kpay.api.PayApi;
import com.belnevik.sdk.kpay.api.impl.PayApiImpl;
import com.belnevik.sdk.kpay.callback.ChannelListCallback;
import com.belnevik.sdk.kpay.callback.PayStatusCallback;
import com.belnevik.sdk.kpay.entity.PayRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 入口：初始化业务参数，持有 PayApi 与支付状态回调
 */
public class KPaySdk {

    private static KPaySdk instance;

    /**
     * Static rather than per instance, so getPayApi hands out the same PayApi to any caller
     * without going through getInstance.
     */
    private static PayApi payApi;

    private String businessId;

    private boolean testEnv;

    /**
     * Starts empty so getParam before init returns null for any key; init replaces the whole map.
     */
    private Map<String, Object> params = new HashMap<String, Object>();

    private boolean initialized;

    private PayStatusCallback payStatusCallback;

    public static synchronized KPaySdk getInstance() {
        if (instance == null) {
            instance = new KPaySdk();
        }
        return instance;
    }

    public static synchronized PayApi getPayApi() {
        if (payApi == null) {
            payApi = new PayApiImpl();
        }
        return payApi;
    }

    /**
     * params holds optional settings read through getParam, e.g. "qqAppId".
     */
    public void init(Context context, String businessId, boolean testEnv, Map<String, Object> params) {
        this.businessId = businessId;
        this.testEnv = testEnv;
        // The caller's map is stored by reference, so later changes the caller makes to it show
        // through getParam.
        this.params = params;
        // Set only here and never cleared; calling init again overwrites the business id, flag and
        // params.
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static String getBusinessId() {
        return getInstance().businessId;
    }

    public static boolean isTestEnv() {
        return getInstance().testEnv;
    }

    public static Object getParam(String key) {
        return getInstance().params.get(key);
    }

    /**
     * Pay results reach this callback: channel notices through the PayApi, poll results directly.
     */
    public void setPayStatusCallback(PayStatusCallback callback) {
        // Stored for getPayStatusCallback readers and also handed to the shared PayApi, so both
        // routes report to the same callback.
        payStatusCallback = callback;
        getPayApi().setResultListener(callback);
    }

    public PayStatusCallback getPayStatusCallback() {
        return payStatusCallback;
    }

    public void setChannelListCallback(ChannelListCallback callback) {
        getPayApi().setChannelListener(callback);
    }

    public void pay(Activity activity, PayRequest request) {
        getPayApi().pay(activity, request);
    }
}
