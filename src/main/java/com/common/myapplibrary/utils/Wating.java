/*
 * Keeps at most one LoadingUtil per instance. start creates and shows one only when none is held,
 * and stop dismisses it and drops the reference so the next start builds a new one.
 */
package com.common.myapplibrary.utils;

import android.content.Context;

/**
 * 描述:上传等耗时操作时显示的加载框
 */
public class Wating {

    private LoadingUtil loading;

    public void startProgressDialog(Context context) {
        if (loading == null) {
            loading = new LoadingUtil(context);
            loading.startProgressDialog(true);
        }
    }

    /**
     * 没有显示时什么也不做
     */
    public void stopProgressDialog() {
        if (loading != null) {
            loading.stopProgressDialog();
            loading = null;
        }
    }
}
