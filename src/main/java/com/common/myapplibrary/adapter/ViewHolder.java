/*
 * ListView row holder. A new row view is inflated and tagged with its holder, and a recycled row
 * gets its holder back from the tag, so each row view keeps one holder whose child lookups are
 * cached.
 */
package com.common.myapplibrary.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 描述:CommonAdapter的ViewHolder,缓存item中的View
 */
public class ViewHolder {

    /**
     * Cache from view id to child view, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag ties this holder to its row view; get depends on it when ListView passes the
        // view back for reuse.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView must have been made here; any other tag type causes a
        // ClassCastException.
        ViewHolder holder = convertView == null ? new ViewHolder(context, parent, layoutId)
                : (ViewHolder) convertView.getTag();
        // The position is updated on every reuse. For example, a view first used for row 0 and
        // reused for row 12 reports 12.
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // Misses store null, so an id that is not found is searched again on the next call.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public int getPosition() {
        return position;
    }
}
