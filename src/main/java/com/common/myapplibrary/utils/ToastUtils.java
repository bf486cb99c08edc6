/*
 * Shows non-empty messages as short toasts without needing a context from the caller.
 */
package com.common.myapplibrary.utils;

import android.widget.Toast;

/**
 * 描述:显示Toast,使用应用Context(SharedPreferencesUtils.init保存的)
 */
public class ToastUtils {

    /**
     * msg为空时不显示;time未使用,都是短时间显示
     */
    public static void showToast(String msg, int time) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        // Before SharedPreferencesUtils.init runs, the context is null and makeText cannot build
        // the toast.
        Toast.makeText(SharedPreferencesUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
