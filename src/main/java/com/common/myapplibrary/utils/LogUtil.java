/*
 * Thin wrappers over android.util.Log; String.valueOf logs a null message as "null".
 */
package com.common.myapplibrary.utils;

import android.util.Log;

/**
 * 描述:日志工具类
 */
public class LogUtil {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
