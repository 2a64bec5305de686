package com.yy.android.tools;

/**
 * Texts of the SDK's own (negative) error codes, the failMsg handed to OnResultListener.onFail.
 */
public class ErrorCode {
    public static String get(int code) {
        switch (code) {
            case -120: return "请求过于频繁，请稍后再试(-120)";
            case -122: return "连接服务器超时(-122)";
            case -123: return "发送请求失败(-123)";
            case -124: return "接收回复超时(-124)";
            case -125: return "服务器未给出有效结果(-125)";
            case -129: return "请求检查异常(-129)";
            case -135: return "所有服务器地址都连接失败(-135)";
            default: return "未知错误(" + code + ")";
        }
    }
}
