/*
 * Receives the OpenUdbSdk JumpCode step of login. On success it Base64-encodes the one-time data
 * into loginInfo.ms1, reports an event and calls submitLoginInfo. On failure it posts
 * MSG_LOGIN_FAILED so that LoginHandler resets the button. A result of any other type is ignored.
 */
package com.melvator.boxgame.activitys;

import com.melvator.boxgame.util.EventReporter;
import com.melvator.boxgame.util.LogUtil;
import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.utils.Base64Tools;

class Ms1LoginListener implements OnResultListener {
    final LoginActivity activity;

    Ms1LoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String failMsg) {
        LogUtil.info("ms1失败");
        activity.handler.sendEmptyMessage(LoginActivity.MSG_LOGIN_FAILED);
        EventReporter.report(activity, "event_yy_udb_login_failed", "ms1失败");
    }

    @Override
    public void onResult(final IUdbResult result) {
        if (result instanceof JumpCode) {
            JumpCode jumpCode = ((JumpCode) result);
            LogUtil.info("ms1成功" + jumpCode.getOtps());
            String ms1 = Base64Tools.encode(jumpCode.getOtps());
            // ms1 must be in loginInfo before submitLoginInfo runs two lines later.
            activity.loginInfo.ms1 = ms1;
            EventReporter.report(activity, "event_yy_udb_login_get_device_success", "");
            activity.submitLoginInfo();
        }
    }
}
