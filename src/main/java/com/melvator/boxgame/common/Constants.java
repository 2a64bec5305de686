/*
 * Holds process-wide shared state; imei starts as an empty string.
 */
package com.melvator.boxgame.common;

public class Constants {
    /** 设备标识，应用启动时设置 */
    public static String imei = "";
}
