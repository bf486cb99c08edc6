/*
 * Activity base. onCreate registers with ActivityCollector, sets the layout unless findLayout
 * returns 0, binds ButterKnife, then calls initView, initData and addLisener in that order;
 * onDestroy unregisters. A static helper tints the status bar and is shared with BaseFrgment.
 * dispatchTouchEvent takes over a rightward drag that starts at the left edge, slides the content
 * view with it and finishes the activity past a threshold. Start helpers add optional extras.
 */
package com.common.myapplibrary.highversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.common.myapplibrary.utils.ActivityCollector;

import butterknife.ButterKnife;

/**
 * 描述:Activity基类,onCreate中依次调用findLayout、setContentView、ButterKnife绑定、
 * initView、initData、addLisener;支持从左边缘右滑返回
 */
public abstract class BaseActivity extends FragmentActivity {

    /** 是否设置状态栏颜色 */
    private boolean stateColor = true;
    /** 是否可以右滑返回 */
    private boolean swipeBackEnable = true;
    /**
     * Raw screen coordinates of the last ACTION_DOWN. edgeDown records whether that down was near
     * the left edge; swiping records whether the current gesture has been taken over.
     */
    private float downX;
    private float downY;
    private boolean edgeDown;
    private boolean swiping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        int layout = findLayout();
        // 返回0时由子类自己设置布局
        if (layout != 0) {
            setContentView(layout);
        }
        // ButterKnife binds against whatever content view exists at this point.
        ButterKnife.bind(this);
        // Views are set up before data loads and listeners attach, so later hooks can rely on the
        // earlier ones.
        initView();
        initData();
        addLisener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * 布局id
     */
    protected abstract int findLayout();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void addLisener() {
    }

    /**
     * 设置状态栏颜色,isDark为true时状态栏使用深色图标
     */
    public void customStatusBar(int color, boolean isDark) {
        // Does nothing once setStateColor(false) has been called.
        if (stateColor) {
            statusBar(this, color, isDark);
        }
    }

    /**
     * 是否允许customStatusBar设置状态栏颜色
     */
    public void setStateColor(boolean stateColor) {
        this.stateColor = stateColor;
    }

    /**
     * Package-private and static so BaseFrgment can reuse it. It returns early below Lollipop
     * because setStatusBarColor exists only from API 21.
     */
    static void statusBar(Activity activity, int color, boolean isDark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared and the draw-system-bar-backgrounds flag is set;
        // setStatusBarColor has no effect otherwise.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // The light-status-bar flag exists from API 23. Only that bit is toggled and the other
        // visibility flags are kept, so isDark true gives dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(isDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 开启或关闭右滑返回
     */
    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /**
     * 右滑返回:从屏幕左边缘按下并向右拖动,页面跟随手指,超过三分之一屏宽松手即关闭
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // android.R.id.content is the frame holding the activity layout, and it is the view that
        // gets slid.
        View content = findViewById(android.R.id.content);
        if (!swipeBackEnable || content == null) {
            return super.dispatchTouchEvent(ev);
        }
        // Measured from the last down. On ACTION_DOWN this uses the previous gesture's downX, but
        // that value is not used in that case.
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                // 20dp is converted to pixels; at density 3.0 a down within 60px of the left edge
                // counts.
                edgeDown = downX < 20 * getResources().getDisplayMetrics().density;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takeover needs all of these: the down was at the edge, there is no swipe yet,
                // the finger moved right past the touch slop, and it moved more horizontally than
                // vertically. For example, with a slop of 24px, dx 30 and dy 10 starts a swipe,
                // while dx 30 and dy 40 leaves the event to children.
                if (edgeDown && !swiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                        && dx > Math.abs(ev.getRawY() - downY)) {
                    swiping = true;
                    // 子View不再接收这次触摸
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // Clamped at 0, so dragging back past the start leaves the page in place
                    // instead of moving it left.
                    content.setTranslationX(Math.max(0, dx));
                    // Consumed without calling super, so children get no more moves in this
                    // gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Only ACTION_UP can close the page, never a cancel. Integer division sets the
                    // threshold: width 1080 gives 360, so releasing at dx 400 closes and at dx 300
                    // springs back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > content.getWidth() / 3) {
                        // The content slides off to the right in 150ms, and the activity then
                        // finishes with no transition because the slide already played.
                        content.animate().translationX(content.getWidth()).setDuration(150)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                        overridePendingTransition(0, 0);
                                    }
                                });
                    } else {
                        // Below the threshold, or on cancel, the content animates back to 0.
                        content.animate().translationX(0).setDuration(150);
                    }
                    return true;
                }
                break;
        }
        // Events the swipe does not consume go through normal dispatch.
        return super.dispatchTouchEvent(ev);
    }

    public void mystartActivity(Class<?> cls) {
        mystartActivity(cls, null);
    }

    /**
     * Extras are copied onto the intent only when bundle is non-null.
     */
    public void mystartActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void mystartActivityForResult(Class<?> cls, int requestCode) {
        mystartActivityForResult(cls, null, requestCode);
    }

    /**
     * The result comes back to this activity's onActivityResult with requestCode.
     */
    public void mystartActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
