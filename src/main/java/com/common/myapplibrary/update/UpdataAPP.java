/*
 * Checks a given URL for a newer app version by posting the current version name through
 * UpdateAppManager, using UpdateAppHttpUtil as its HTTP layer. When the callback reports a newer
 * version, the library's update dialog is shown. Otherwise the reason is logged and a toast says
 * the app is current.
 */
package com.common.myapplibrary.update;

import android.app.Activity;
import android.content.Context;

import com.common.myapplibrary.utils.LogUtil;
import com.common.myapplibrary.utils.ToastUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.yancy.gallerypick.utils.AppUtils;

import java.util.HashMap;

/**
 * 更新APP
 */

public class UpdataAPP {
    /**
     * The context is cast to Activity in the builder, so passing any non-Activity Context fails
     * with a ClassCastException.
     */
    public static void updataApp(Context context, String updateUrl) {
        HashMap<String, String> parms = new HashMap<>();
        //用于检测更新的接口中
        parms.put("version", AppUtils.getVersionName(context));
        new UpdateAppManager
                .Builder()
                //当前Activity
                .setActivity((Activity) context)
                .setPost(true)
                .setHttpManager(new UpdateAppHttpUtil())
                //更新地址
                .setUpdateUrl(updateUrl)
                .setParams(parms)
                .build()
                .checkNewApp(new UpdateCallback() {
                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    @Override
                    public void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // The manager passed in already holds the fetched version data, so it can
                        // show its own update dialog.
                        updateAppManager.showDialogFragment();
                    }

                    /**
                     * 网络请求之前
                     */
                    @Override
                    public void onBefore() {

                    }

                    /**
                     * 网路请求之后
                     */
                    @Override
                    public void onAfter() {
                    }

                    @Override
                    protected void noNewApp(String error) {
                        super.noNewApp(error);
                        LogUtil.e("error", error);
                        // The same message is shown whatever text arrives in error.
                        ToastUtils.showToast("当前版本已经是最新的啦!", 100);
                    }
                });

    }
}
