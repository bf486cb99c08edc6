/*
 * Reads the display size in pixels from the context's resource DisplayMetrics, so the pair follows
 * the current orientation.
 */
package com.common.myapplibrary.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 描述:屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 屏幕宽高(像素),[0]宽,[1]高
     */
    public static int[] getScreenDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
