// Stand-in for GalleryPick's GalleryConfig: how to pick (single or several images, optional centre crop) and whom to tell.
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;

public class GalleryConfig {

    private final Builder builder;
    private IHandlerCallBack iHandlerCallBack;
    private boolean multiSelect;
    private int maxSize = 1;
    private boolean crop;
    private float aspectRatioX = 1;
    private float aspectRatioY = 1;
    private int maxWidth;
    private int maxHeight;

    private GalleryConfig(Builder builder) {
        this.builder = builder;
    }

    /** The builder that made this config; its setters change this same config. */
    public Builder getBuilder() {
        return builder;
    }

    public IHandlerCallBack getIHandlerCallBack() {
        return iHandlerCallBack;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isCrop() {
        return crop;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public static class Builder {
        private final GalleryConfig config = new GalleryConfig(this);

        public Builder iHandlerCallBack(IHandlerCallBack callBack) {
            config.iHandlerCallBack = callBack;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        /** How many images may be picked when multiSelect is on. */
        public Builder maxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** Crops the picked image's centre to aspectRatioX:aspectRatioY and scales it to maxWidth x maxHeight. */
        public Builder crop(boolean crop, float aspectRatioX, float aspectRatioY, int maxWidth, int maxHeight) {
            config.crop = crop;
            config.aspectRatioX = aspectRatioX;
            config.aspectRatioY = aspectRatioY;
            config.maxWidth = maxWidth;
            config.maxHeight = maxHeight;
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}
