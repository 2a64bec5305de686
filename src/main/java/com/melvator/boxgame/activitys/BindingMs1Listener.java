/*
 * Receives the OpenUdbSdk result that continues a binding login. When the result is a JumpCode,
 * its one-time data is Base64-encoded into the activity's accountInfo as ms1, the token id given
 * at construction is stored beside it, and bindAccount carries the binding on. A failure only logs
 * and shows a toast, and any other result type does nothing.
 */
package com.melvator.boxgame.activitys;

import android.widget.Toast;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.JumpCode;
import com.yy.android.udbopensdk.utils.Base64Tools;

class BindingMs1Listener implements OnResultListener {
    final  BindingActivity activity;
    final  long tokenId;

    BindingMs1Listener(BindingActivity activity, long tokenId) {
        this.activity = activity;
        this.tokenId = tokenId;
    }

    @Override
    public void onFail(String failMsg) {
        System.out.println("ms1失败");
        Toast.makeText(activity.getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(final IUdbResult result) {
        if (result instanceof JumpCode) {
            JumpCode jumpCode = ((JumpCode) result);
            System.out.println("ms1成功" + jumpCode.getOtps());
            String ms1 = Base64Tools.encode(jumpCode.getOtps());
            activity.accountInfo.ms1 = ms1;
            // The id is stored as a decimal string, so 12345 becomes "12345".
            activity.accountInfo.tokenId =  tokenId + "";
            activity.bindAccount();
        }
    }
}
