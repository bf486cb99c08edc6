/*
 * Fragment base. onCreateView inflates the layout and binds ButterKnife; onViewCreated runs
 * initView, initData and addListener, marks the view ready and reports visibility if the fragment
 * is already visible. setUserVisibleHint reports only real changes, and only while the view is
 * ready. onDestroyView clears the ready flag, so hints that arrive while there is no view are not
 * reported.
 */
package com.common.myapplibrary.highversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 描述:Fragment基类,创建View后依次调用ButterKnife绑定、initView、initData、addListener;
 * 在ViewPager中可见性改变时(且View已初始化)回调onFragmentVisibleChange
 */
public abstract class BaseFrgment extends Fragment {

    /** initView等已经执行 */
    private boolean viewReady;

    /**
     * 布局id
     */
    public abstract int findViewByLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View root = inflater.inflate(findViewByLayout(), container, false);
        // Binds against the fragment's root view, since the fragment is not an Activity.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        addListener();
        // The view is marked ready only after the three setup hooks, so a visibility callback
        // never runs before them.
        viewReady = true;
        // ViewPager can set the hint before the view exists, and that call is not reported because
        // viewReady was false. This reports visible = true once for such a page.
        if (getUserVisibleHint()) {
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared before super updates the hint, so setting the same value twice reports nothing.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (viewReady && changed) {
            onFragmentVisibleChange(isVisibleToUser);
        }
    }

    public void initView() {
    }

    public void initData() {
    }

    public void addListener() {
    }

    /**
     * 可见性改变,用于ViewPager中的懒加载
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    public void customStatusBar(int color, boolean isDark) {
        // Uses the host activity; when the fragment is detached, getActivity is null and statusBar
        // returns without doing anything.
        BaseActivity.statusBar(getActivity(), color, isDark);
    }

    public void mystartActivity(Class<?> cls) {
        mystartActivity(cls, null);
    }

    public void mystartActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void mystartActivityForResult(Class<?> cls, int requestCode) {
        mystartActivityForResult(cls, null, requestCode);
    }

    /**
     * 通过Fragment自己的startActivityForResult启动,结果回到本Fragment的onActivityResult
     */
    public void mystartActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        // Started from the fragment itself, so the request code routes the result to the fragment.
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
