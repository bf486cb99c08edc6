/*
 * RecyclerView counterpart of CommonAdapter. Each holder inflates layoutId, binding calls the
 * subclass's convert with the holder and the item, and a null list means zero items.
 */
package com.common.myapplibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:RecyclerView通用适配器,子类在convert中填充item
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public CommonRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public CommonRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the root gets RecyclerView layout params without being
        // attached; RecyclerView attaches the view itself.
        return new CommonRecyclerHolder(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonRecyclerHolder holder, int position) {
        // No bounds check; RecyclerView binds only positions below getItemCount, which is 0 while
        // mDatas is null.
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract void convert(CommonRecyclerHolder holder, T item);

    /**
     * Keeps the given reference; null empties the list.
     */
    public void refreshData(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Adds to the held list in place. For example, 10 items plus 5 gives 15, and the whole list
     * rebinds.
     */
    public void addData(List<T> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }
}
