/*
 * Loads an image from a URL or file path into an ImageView with Glide, showing the placeholder
 * while loading and on error.
 */
package com.common.myapplibrary.imageload;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 描述:加载网络图片或本地文件图片
 */
public class ImageLoadUtils {

    /**
     * url可以是http地址或本地文件路径;加载中和失败时显示placeholder。
     * 用ImageView所在应用的Context加载,页面关闭后回调到这里也不会出错
     */
    public static void showImageView(Context context, int placeholder, String url, ImageView imageView) {
        // A null view returns without starting any load.
        if (imageView == null) {
            return;
        }
        // The context argument is not used. The request is bound to the view's application
        // context, so Glide ties it to the application rather than to an activity's lifecycle.
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }
}
