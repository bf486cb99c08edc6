/*
 * Builds GalleryPick configurations from one shared instance. getInstance ignores its context.
 */
package com.common.myapplibrary.selectimage;

import android.content.Context;

import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.util.List;

/**
 * 描述:选择图片的配置(GalleryPick)
 */
public class SelectPicUtils {

    private static final SelectPicUtils instance = new SelectPicUtils();

    public static SelectPicUtils getInstance(Context context) {
        return instance;
    }

    /**
     * @param selected 已选的图片(系统的图片选择器不能预选,故不使用)
     * @param max      最多可选几张,大于1时可多选
     * @param callBack 选择结果的回调
     */
    public GalleryConfig initSelectPic(List<String> selected, int max, IHandlerCallBack callBack) {
        // max is passed through as the limit. For example, 9 gives multi-select of up to 9 images,
        // while 1 gives single selection.
        return new GalleryConfig.Builder()
                .iHandlerCallBack(callBack)
                .multiSelect(max > 1)
                .maxSize(max)
                .build();
    }
}
