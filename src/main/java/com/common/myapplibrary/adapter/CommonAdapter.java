/*
 * ListView adapter base. getView gets a new or recycled ViewHolder for the row, passes it and the
 * item to the subclass's convert, and returns the holder's root view. The list in mDatas may be
 * null (count 0), can be replaced with refreshData or setData, and can be appended to with
 * addData.
 */
package com.common.myapplibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:ListView通用适配器,子类在convert中填充item
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // There is no bounds check; ListView asks only for positions below getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView carries its old holder, so convert must set every view state it
        // uses; otherwise values from a previous row remain.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);

    /**
     * 替换数据并刷新,可以为null
     */
    public void refreshData(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Same as refreshData; null clears the list to 0 rows.
     */
    public void setData(List<T> datas) {
        refreshData(datas);
    }

    /**
     * 追加数据并刷新
     */
    public void addData(List<T> datas) {
        // Appends into the held list, which may be the caller's list. For example, 10 items plus
        // 10 gives 20, and all rows are redrawn.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
