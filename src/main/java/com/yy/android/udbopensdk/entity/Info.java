package com.yy.android.udbopensdk.entity;

/**
 * A named record of the account store: a running index (c_nonce) and a callback value (s_time).
 */
public class Info {
    private final long index;
    private final String callback;

    public Info(long index, String callback) {
        this.index = index;
        this.callback = callback;
    }

    public long getIndex() {
        return index;
    }

    public String getCallback() {
        return callback;
    }
}
