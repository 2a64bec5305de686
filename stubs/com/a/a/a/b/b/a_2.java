/*
 * Stand-in for the QQ wallet SDK's pay request (obfuscated names kept): its fields and the parameter check.
 */
package com.a.a.a.b.b;

import android.text.TextUtils;

public class a_2 {

    /** app id */
    public String a;
    /** serial number (the order number) */
    public String e;
    /** callback scheme */
    public String f;
    /** public account */
    public String g;
    /** public account hint, may be empty */
    public String h;
    /** token id */
    public String i;
    /** nonce */
    public String j;
    /** time stamp, seconds */
    public long k;
    /** bargainor id */
    public String l;
    /** signature type */
    public String m;
    /** signature */
    public String n;

    /** Every field but the hint must be set, and the time stamp positive. */
    public boolean c() {
        for (String value : new String[]{a, e, f, g, i, j, l, m, n}) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return k > 0;
    }
}
