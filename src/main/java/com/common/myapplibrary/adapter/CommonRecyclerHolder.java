package com.common.myapplibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 描述:CommonRecyclerAdapter的ViewHolder
 */
public class CommonRecyclerHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public CommonRecyclerHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonRecyclerHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 给这些id的View设置点击监听,回调时带上item的位置和本holder
     */
    public void setOnClickListener(ListenerWithPosition.OnClickWithPositionListener listener, int... viewIds) {
        ListenerWithPosition l = new ListenerWithPosition(this, listener);
        for (int id : viewIds) {
            View view = getView(id);
            if (view != null) {
                view.setOnClickListener(l);
            }
        }
    }
}
