/*
 * Click listener that reads the holder's adapter position when the click happens, not at bind
 * time, so the reported position follows inserts, removals and moves.
 */
package com.common.myapplibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 描述:点击时带上item位置的监听
 */
public class ListenerWithPosition implements View.OnClickListener {

    private final RecyclerView.ViewHolder holder;
    private final OnClickWithPositionListener listener;

    public ListenerWithPosition(RecyclerView.ViewHolder holder, OnClickWithPositionListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View v) {
        if (listener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1), for example for a
            // removed item, and that value is passed on as is. The raw listener type lets the
            // holder be passed as T without a check.
            listener.onClick(v, holder.getAdapterPosition(), holder);
        }
    }

    public interface OnClickWithPositionListener<T> {
        void onClick(View v, int position, T holder);
    }
}
