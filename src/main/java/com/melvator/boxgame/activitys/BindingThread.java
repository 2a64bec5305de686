package com.melvator.boxgame.activitys;

import com.yy.android.udbopensdk.OpenUdbSdk;

/**
 * Runs the binding account's password login off the calling thread. The result arrives through a
 * BindingResultListener.
 */
class BindingThread extends Thread {
    final BindingActivity activity;
    final String account;
    final String password;

    BindingThread(BindingActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        OpenUdbSdk.INSTANCE.LoginWithPassword(account, password, activity.appIds,
                new String[]{System.currentTimeMillis() + ""}, null, new BindingResultListener(activity));
    }
}
