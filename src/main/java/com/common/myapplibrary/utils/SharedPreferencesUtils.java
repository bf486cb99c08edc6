/*
 * Keeps the application context from init and does every read and write on the private preferences
 * file "share_data". init must therefore run before any other call, or getSp fails on a null
 * context.
 */
package com.common.myapplibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述:SharedPreferences工具类,保存登录用户的信息
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    private static Context context;

    /**
     * 在Application的onCreate中调用
     */
    public static void init(Context c) {
        // Keeping the application context rather than the caller means an Activity passed here is
        // not held for the life of the process.
        context = c.getApplicationContext();
    }

    /**
     * init保存的应用Context,供其他工具类使用
     */
    public static Context getContext() {
        return context;
    }

    private static SharedPreferences getSp() {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据,boolean以外的值按字符串保存,null则删除该项
     */
    public static void setParam(String key, Object object) {
        SharedPreferences.Editor editor = getSp().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // An Integer 5 is stored as "5" and must be read back with a String default such as
            // "0".
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取数据
     */
    public static Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = getSp();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Any default other than a Boolean must be a String or null. A key stored as the other
        // type makes the read throw ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * 清除所有数据
     */
    public static void ClearData() {
        getSp().edit().clear().apply();
    }
}
