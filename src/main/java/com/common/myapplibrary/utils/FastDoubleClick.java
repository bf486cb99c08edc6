/*
 * Throttles clicks app-wide by allowing one every 500ms.
 */
package com.common.myapplibrary.utils;

/**
 * 描述:防止重复点击
 */
public class FastDoubleClick {

    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /**
     * 距上次允许的点击超过500毫秒时返回true(允许点击),否则返回false
     */
    public static synchronized boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        // One shared timestamp covers every caller. A rejected click does not move it, so clicks
        // at 0, 300 and 600ms are allowed, rejected and allowed.
        if (time - lastClickTime < INTERVAL) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
