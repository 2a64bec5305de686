package com.yy.android.udbopensdk.utils;

/**
 * XXTEA (Corrected Block TEA) encryption over 32-bit little-endian words. The data's length is
 * stored as an extra last word, so the server can give back exactly the bytes encrypt took. The
 * key's first 16 bytes are used, zero-padded when shorter.
 */
public class XXTea {
    private static final int DELTA = 0x9E3779B9;

    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        int[] v = toInts(data, true);
        int[] k = toKey(key);
        int n = v.length - 1;
        int z = v[n], y, sum = 0;
        for (int q = 6 + 52 / (n + 1); q > 0; q--) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            for (int p = 0; p <= n; p++) {
                y = v[(p + 1) % (n + 1)];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
        }
        return toBytes(v);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] toKey(byte[] key) {
        byte[] k = new byte[16];
        System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
        return toInts(k, false);
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) / 4;
        int[] v = new int[withLength ? n + 1 : Math.max(n, 2)];
        for (int i = 0; i < data.length; i++) {
            v[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) {
            v[n] = data.length;
        }
        return v;
    }

    private static byte[] toBytes(int[] v) {
        int len = v.length << 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return out;
    }
}
