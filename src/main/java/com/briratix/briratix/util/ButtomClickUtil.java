/*
 * Debounces taps with one process-wide timestamp shared by every caller, so any click within 500
 * ms of the previous one counts as a repeat.
 */
package com.briratix.briratix.util;

/**
 * 防止按钮快速重复点击
 */
public class ButtomClickUtil {
    private static final long MIN_INTERVAL = 500;

    private static long lastClickTime = 0;

    /**
     * 距上次点击不足 500 毫秒时返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        lastClickTime = time;
        return interval >= 0 && interval < MIN_INTERVAL;
    }
}
