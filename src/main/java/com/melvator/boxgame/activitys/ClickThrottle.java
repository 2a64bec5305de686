/*
 * Flags a click as repeated when it comes within an interval of the previous click. Both methods
 * share one static lastClickTime, and every call overwrites it.
 */
package com.melvator.boxgame.activitys;

/*本类用于重复点击拦截*/
class ClickThrottle {

  public static final long DEFAULT_INTERVAL = 500L;
  private static long lastClickTime = 0;
  private static long interval = DEFAULT_INTERVAL;

  public static boolean isRepeatClick() {
    long nowTime = System.currentTimeMillis();
    // A gap of exactly 500 ms still counts as a repeat, while 501 ms does not.
    boolean isRepeat = (nowTime - lastClickTime) > DEFAULT_INTERVAL ? false : true;
    lastClickTime = nowTime;
    return isRepeat;
  }

  public static boolean isRepeatClickWithInterval(long interval) {
    ClickThrottle.interval = interval;
    long nowTime = System.currentTimeMillis();
    boolean isRepeat = (nowTime - lastClickTime) > ClickThrottle.interval ? false : true;
    lastClickTime = nowTime;
    return isRepeat;
  }
}
