/*
 * On start, stores the application context in a static field and initialises
 * SharedPreferencesUtils, which the toast and preference helpers depend on.
 */
package com.quadevan.wanchebao;

import android.app.Application;
import android.content.Context;

import com.common.myapplibrary.utils.SharedPreferencesUtils;

/**
 * 描述:应用入口,保存全局Context供工具类使用
 */
public class WBApplication extends Application {

    private static Context context;

    /** 验证码倒计时开始的时间 */
    public static long time;

    /** 验证码倒计时的时长 */
    public static long codeCountdown;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Runs before any Activity is created, so those helpers are ready on every screen.
        SharedPreferencesUtils.init(this);
    }

    public static Context getContext() {
        return context;
    }
}
