/*
 * Single-layout RecyclerView adapter. Each holder inflates layoutId, and binding passes the holder
 * and the item at that position to the registered ItemDataListener. The list can be replaced or
 * appended to, and every change refreshes all rows through notifyDataSetChanged.
 */
package com.common.myapplibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:RecyclerView适配器,item的数据由ItemDataListener填充
 */
public class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    private final int layoutId;
    /**
     * May be null; getItemCount then reports 0, so no row is bound.
     */
    private List<T> datas;
    private ItemDataListener<T> itemDataListener;

    public BaseRecyclerViewAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Without a listener, rows stay as inflated. Setting the listener later rebinds all rows
        // because its setter notifies.
        if (itemDataListener != null) {
            itemDataListener.setItemData(holder, datas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setItemDataListener(ItemDataListener<T> itemDataListener) {
        this.itemDataListener = itemDataListener;
        notifyDataSetChanged();
    }

    /**
     * 替换数据并刷新
     */
    public void setDatas(List<T> datas) {
        // The reference is kept as given, not copied, so later edits to the caller's list show
        // only after the next notify.
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * 追加数据并刷新
     */
    public void addData(List<T> datas) {
        // New items are appended into the held list itself, which may be the caller's list. For
        // example, 3 held plus 2 passed gives 5 rows. A null argument only triggers a refresh.
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public interface ItemDataListener<T> {
        void setItemData(BaseViewHolder holder, T item);
    }
}
