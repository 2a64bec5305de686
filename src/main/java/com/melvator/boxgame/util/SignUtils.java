/*
 * Builds request signatures: parameters are sorted by key and joined as key=value pairs, wrapped
 * between a prefix and a key, and hashed with MD5 into lowercase hex.
 */
package com.melvator.boxgame.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;

public class SignUtils {
    // / 获取MD5编码后字符串
    public static String md5(String srcStr) {
        // Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or null for null input or
        // when the digest or charset is unavailable.
        if (srcStr == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(srcStr.getBytes("utf8"));
            byte md5Bytes[] = md5.digest();
            return bytesToHex(md5Bytes);
        } catch (NoSuchAlgorithmException e1) {

        } catch (UnsupportedEncodingException e) {

        }
        return null;
    }

    // / 将二进制流转换成16进制字符串
    public static String bytesToHex(byte[] bits) {
        if (bits == null) return null;
        char[] hex = Hex.encodeHex(bits);
        return String.valueOf(hex);
    }

    /**
     * Returns null if any argument is null. Example: params {b=2, a=1} with KEY_VALUE "k" and
     * appKey "s" hash the string "ka=1b=2s".
     */
    public static String sign(Map<String, Object> paraMap, String KEY_VALUE, String appKey) {
        if (paraMap == null || KEY_VALUE == null || appKey == null) {
            return null;
        } else {
            String srcStr = KEY_VALUE + buildQueryString(paraMap, null) + appKey;
            return md5(srcStr);
        }
    }

    // / 构造url字符串
    // / <param name="paraMap">请求参数</param>
    // / <param name="exceptionKeys">假设不为空则排除这些键参与生成</param>
    // / <returns>生成的url字符串</returns>
    public static String buildQueryString(Map<String, Object> paraMap, String[] exceptionKeys) {
        // Keys are sorted in natural String order and pairs are concatenated with no separator
        // between them; a null value becomes an empty string, keys in exceptionKeys are skipped,
        // and a null map gives null.
        if (paraMap == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(200);
        List<String> excelList = null;
        if (exceptionKeys != null) {
            excelList = Arrays.asList(exceptionKeys);
        }
        List<String> keyList = new ArrayList<String>(paraMap.keySet());
        Collections.sort(keyList);
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            if (exceptionKeys != null && excelList.contains(key)) {
                continue;
            }
            String value = paraMap.get(key) == null ? "" : paraMap.get(key).toString();
            sb.append(key).append("=").append(value);
        }
        return sb.toString();
    }
}
