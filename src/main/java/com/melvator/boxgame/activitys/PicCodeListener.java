/*
 * Handles an OpenUdbSdk captcha fetch. A GetPicCodeAck's image is shown, its internal id replaces
 * activity.ticket for the next captcha login, and the entered code is cleared. A failure posts
 * MSG_PIC_CODE_FAILED so that LoginHandler asks for another image.
 */
package com.melvator.boxgame.activitys;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.android.udbopensdk.callback.IUdbResult;
import com.yy.android.udbopensdk.callback.OnResultListener;
import com.yy.android.udbopensdk.entity.GetPicCodeAck;

class PicCodeListener implements OnResultListener {
    final LoginActivity activity;

    PicCodeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String failMsg) {
        activity.handler.sendEmptyMessage(LoginActivity.MSG_PIC_CODE_FAILED);
    }

    @Override
    public void onResult(IUdbResult udbResult) {
        if (udbResult != null && (udbResult instanceof GetPicCodeAck)) {
            // 获取图片验证码成功
            GetPicCodeAck picCodeAck = (GetPicCodeAck) udbResult;
            Bitmap bitmapPic = BitmapFactory.decodeByteArray(picCodeAck.imgByte, 0, picCodeAck.imgByte.length);
            activity.ivCaptcha.setImageBitmap(bitmapPic);
            // 0xFFFFFF has no alpha byte, so this colour is fully transparent rather than white.
            activity.ivCaptcha.setBackgroundColor(0xFFFFFF);
            activity.ticket = picCodeAck.strInternalId;
            // 清空验证码
            activity.etCaptcha.setText("");
        }
    }
}
