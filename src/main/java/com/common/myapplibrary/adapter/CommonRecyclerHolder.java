/*
 * Holder that shares one ListenerWithPosition across several child ids, so each click reports the
 * holder's current adapter position.
 */
package com.common.myapplibrary.adapter;

import android.view.View;

/**
 * 描述:CommonRecyclerAdapter的ViewHolder
 */
public class CommonRecyclerHolder extends BaseViewHolder {

    public CommonRecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * 给这些id的View设置点击监听,回调时带上item的位置和本holder
     */
    public void setOnClickListener(ListenerWithPosition.OnClickWithPositionListener listener, int... viewIds) {
        ListenerWithPosition l = new ListenerWithPosition(this, listener);
        for (int id : viewIds) {
            View view = getView(id);
            // Ids with no matching view in the item are skipped silently.
            if (view != null) {
                view.setOnClickListener(l);
            }
        }
    }
}
