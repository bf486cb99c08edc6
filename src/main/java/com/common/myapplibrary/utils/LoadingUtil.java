/*
 * Shows a full-screen loading dialog that cannot be cancelled and plays a looping Lottie animation
 * from the asset "loader.json", and dismisses it on request. startProgressDialog must run before
 * stopProgressDialog, because stop uses the dialog field that start sets.
 */
package com.common.myapplibrary.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.common.myapplibrary.R;

public class LoadingUtil {
    private Context context;
    private AlertDialog loading;

    public LoadingUtil(Context context) {
        this.context = context;
    }

    /**
     * When isTransparency is false, the background is opaque white with no dimming. When it is
     * true, the background colour has zero alpha and the screen behind is dimmed by half.
     */
    public void startProgressDialog(boolean isTransparency) {
        // Each call builds a new dialog and overwrites the field, so stopProgressDialog dismisses
        // only the most recent one.
        loading = new AlertDialog.Builder(context, R.style.loading_theme).create();
        // The dialog is shown first so that its window exists before its content view is replaced.
        loading.show();
        //点击外部不消失
        loading.setCanceledOnTouchOutside(false);
        loading.setCancelable(false);
        Window window = loading.getWindow();
        window.setContentView(R.layout.loading_util);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        RelativeLayout load_bg = (RelativeLayout) window.findViewById(R.id.load_bg);
        if (!isTransparency) {
            wlp.dimAmount = 0.f;
            // 白色背景

            load_bg.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            wlp.dimAmount = 0.5f;
            // 灰色背景
            load_bg.setBackgroundColor(Color.parseColor("#00ffffff"));
        }
        // The width, height and dim changes take effect only once the changed attributes are
        // written back to the window.
        window.setAttributes(wlp);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) window.findViewById(R.id.animation_view);
        lottieAnimationView.setAnimation("loader.json");
        // 设置动画循环播放
        lottieAnimationView.loop(true);
        // 开始动画
        lottieAnimationView.playAnimation();
        loading.show();
    }

    public void stopProgressDialog() {

        // This throws a NullPointerException if startProgressDialog was never called.
        loading.dismiss();
    }
}
