package com.yy.android.udbopensdk.callback;

/**
 * Any answer the SDK hands to an OnResultListener (LoginAck2, JumpCode, GetPicCodeAck, ...).
 */
public interface IUdbResult {
}
