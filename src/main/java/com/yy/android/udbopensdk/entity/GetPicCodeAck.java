package com.yy.android.udbopensdk.entity;

import com.yy.android.udbopensdk.callback.IUdbResult;

/**
 * 图片验证码: the image and the id to send back with the code read from it.
 */
public class GetPicCodeAck implements IUdbResult {
    public byte[] imgByte;
    public String strInternalId;
}
