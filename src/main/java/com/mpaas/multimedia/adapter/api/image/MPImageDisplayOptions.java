/*
 * Display settings that can be created only through Builder. toDisplayImageOptions translates them
 * into the library's DisplayImageOptions when MPImageService loads an image by path. Width and
 * height default to -1 and are forwarded only when positive, so an unset or non-positive size
 * leaves the library's own value in place. Placeholder, scale type and plugin are forwarded only
 * when non-null, while the memory-cache flag is always forwarded. When loading from bytes,
 * MPImageService reads only the placeholder, width and height through the getters.
 */
package com.mpaas.multimedia.adapter.api.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;

/**
 * <p>该类用于设置图片加载的各种特征，包括宽、高、拉伸方式、占位图以及图片处理插件等。</p>
 * <p>如果需要自定义宽高等图片加载参数，可以使用建造者模式构造：</p>
 * <pre>
 * {@code MPImageDisplayOptions options = new MPImageDisplayOptions.Builder().width(720).height(480).build();
 * mpImageService.loadImage(mPath, mImageIv, null, options);}
 * </pre>
 */
public class MPImageDisplayOptions {

    /**
     * 图片拉伸方式
     */
    public enum ScaleType {

        /**
         * 不做处理
         */
        NONE(0),

        KEEP_RATIO(1),

        CENTER_CROP(2),

        EXACTLY_STRETCHED(3),

        SCALE_AUTO_LIMIT(4);

        /**
         * Integer code returned by getValue; toCutScaleType ignores it and switches on the
         * constant itself.
         */
        private int value;

        ScaleType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Called from toDisplayImageOptions. NONE maps to CutScaleType.NONE_SAFE, and
         * SCALE_AUTO_LIMIT is reached through the default branch.
         */
        final CutScaleType toCutScaleType() {
            switch (this) {
                case NONE:
                    return CutScaleType.NONE_SAFE;
                case KEEP_RATIO:
                    return CutScaleType.KEEP_RATIO;
                case CENTER_CROP:
                    return CutScaleType.CENTER_CROP;
                case EXACTLY_STRETCHED:
                    return CutScaleType.EXACTLY_STRETCHED;
                default:
                    return CutScaleType.SCALE_AUTO_LIMIT;
            }
        }
    }

    /**
     * Image width
     */
    private int width;
    /**
     * Image height
     */
    private int height;
    /**
     * ScaleType
     */
    private ScaleType scaleType;
    /**
     * Placeholder drawable
     */
    private Drawable placeholder;
    /**
     * Plugin for processing image
     */
    private MPImagePlugin imagePlugin;

    /**
     * False unless the builder sets it, and it is passed to the library in either case.
     */
    private boolean cacheInMem;

    /**
     * Private, so the only way to get an instance is Builder.build.
     */
    private MPImageDisplayOptions() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public MPImagePlugin getImagePlugin() {
        return imagePlugin;
    }

    public boolean isCacheInMem() {
        return cacheInMem;
    }


    /**
     * The context is applied only when non-null, and MPImageService passes null. Example: an
     * options object built with only width(720) keeps height -1, so the library builder receives
     * width 720 and no height. A plugin is wrapped in a fresh ImageWorkerPlugin that ignores the
     * task model and calls imagePlugin.process with the bitmap.
     */
    DisplayImageOptions toDisplayImageOptions(Context context) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (context != null) {
            builder.setContext(context);
        }

        if (width > 0) {
            builder.width(width);
        }

        if (height > 0) {
            builder.height(height);
        }

        if (placeholder != null) {
            builder.showImageOnLoading(placeholder);
        }

        if (scaleType != null) {
            builder.imageScaleType(scaleType.toCutScaleType());
        }

        if (imagePlugin != null) {
            builder.setProcessor(new ImageWorkerPlugin() {

                @Override
                public String getPluginKey() {
                    return null;
                }

                @Override
                public Bitmap process(APMultimediaTaskModel apMultimediaTaskModel, Bitmap bitmap) {
                    return imagePlugin.process(bitmap);
                }
            });
        }

        builder.cacheInMem(cacheInMem);

        return builder.build();
    }

    public static final class Builder {
        /**
         * -1 marks a size as unset, since toDisplayImageOptions skips any value that is not above
         * zero.
         */
        private int width = -1;
        private int height = -1;
        private ScaleType scaleType;
        private Drawable placeholder;
        private MPImagePlugin imagePlugin;
        private boolean cacheInMem;

        public Builder() {
        }

        public final Builder width(int val) {
            this.width = val;
            return this;
        }

        public final Builder height(int val) {
            this.height = val;
            return this;
        }

        public final Builder scaleType(ScaleType val) {
            this.scaleType = val;
            return this;
        }

        public final Builder placeholder(Drawable val) {
            this.placeholder = val;
            return this;
        }

        public final Builder cacheInMem(boolean val) {
            this.cacheInMem = val;
            return this;
        }

        public final Builder imagePlugin(MPImagePlugin val) {
            this.imagePlugin = val;
            return this;
        }

        /**
         * Copies every field by assignment, so setter calls made on the builder afterwards do not
         * change options it has already built.
         */
        public final MPImageDisplayOptions build() {
            MPImageDisplayOptions options = new MPImageDisplayOptions();
            options.height = this.height;
            options.imagePlugin = this.imagePlugin;
            options.placeholder = this.placeholder;
            options.scaleType = this.scaleType;
            options.width = this.width;
            options.cacheInMem = this.cacheInMem;
            return options;
        }
    }
}
