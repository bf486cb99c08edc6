/*
 * Compound title bar that inflates base_title_bar into itself and keeps references to the back
 * area, the title text and the right text button. It reads titleText from the XML attributes, and
 * its setters forward text, visibility and click listeners to those three views.
 */
package com.common.myapplibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 描述:页面顶部标题栏:左边返回(btn_title_left),中间标题,右边文字按钮(btn_title_right2,默认隐藏)。
 * 标题可以在布局中用app:titleText设置
 */
public class BaseTitleBar extends RelativeLayout {

    /**
     * Held as a plain View, so the back area in the layout can be any view type.
     */
    private final View leftLayout;
    private final TextView title;
    private final TextView right2;

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the inflated children are added directly to this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.base_title_bar, this, true);
        leftLayout = findViewById(R.id.btn_title_left);
        title = (TextView) findViewById(R.id.tv_bar_title);
        right2 = (TextView) findViewById(R.id.btn_title_right2);
        // When the one-argument constructor passes null attrs, getString yields null and the title
        // stays empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseTitleBar);
        title.setText(a.getString(R.styleable.BaseTitleBar_titleText));
        // The TypedArray is recycled right after the single value is read.
        a.recycle();
        // White is applied only when XML or a style gave no background, so a background declared
        // in the layout takes priority.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setRightTxt(String text) {
        right2.setText(text);
    }

    public void setLeftLayoutVisibility(int visibility) {
        leftLayout.setVisibility(visibility);
    }

    public void setRightLayoutVisibility2(int visibility) {
        right2.setVisibility(visibility);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener2(OnClickListener listener) {
        right2.setOnClickListener(listener);
    }
}
