/*
 * A single banner page: createView builds its View, then onBind fills it with one item.
 */
package com.common.myapplibrary.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 描述:轮播图一页的View和数据绑定
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
