/*
 * Base for dialog-style FragmentActivity pages. onCreate registers the activity with
 * ActivityCollector, sets the layout returned by findViewByLayout and binds ButterKnife views;
 * onDestroy unregisters it. The layout id must be valid because setContentView is always called
 * with it.
 */
package com.common.myapplibrary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.common.myapplibrary.utils.ActivityCollector;

import butterknife.ButterKnife;

/**
 * 描述:对话框样式页面的基类,onCreate中调用findViewByLayout、setContentView、ButterKnife绑定
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(findViewByLayout());
        // Binding runs after setContentView so that ButterKnife can find the layout's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * 布局id
     */
    public abstract int findViewByLayout();

    public void mystartActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
