/*
 * A RecyclerView that lays out vertically by default and leaves scrolling to its parent.
 */
package com.common.myapplibrary.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 描述:可以放在ScrollView中的RecyclerView,布局中没有指定layoutManager时竖直排列
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The super constructor applies any layoutManager named in the layout attributes, so a
        // vertical LinearLayoutManager is added only when none was given.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
        // With nested scrolling disabled, the list does not handle flings itself inside an outer
        // scroll view.
        setNestedScrollingEnabled(false);
    }
}
