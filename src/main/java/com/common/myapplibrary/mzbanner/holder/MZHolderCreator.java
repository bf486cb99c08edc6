/*
 * Factory that MZBannerView.setPages calls once per data item to obtain a fresh holder.
 */
package com.common.myapplibrary.mzbanner.holder;

/**
 * 描述:为每一页创建一个MZViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
