/*
 * A ViewPager subclass that only passes both constructors through, so it behaves exactly like
 * ViewPager in code and layouts.
 */
package com.common.myapplibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 描述:放Fragment的ViewPager
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
