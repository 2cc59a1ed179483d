/*
 * Contract for an image loader: init is called once, then images load from a URL, a resource,
 * assets or a local path using Options and an optional round value, and the memory or disk cache
 * can be cleared.
 */
package com.zenvabex.asiangameshz.api.utils.Imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads images into views; round 0 is plain, 1000 a circle, other values the corner radius.
 */
public interface ILoader {
    void init(Context context);

    void loadNet(ImageView target, String url, Options options);

    void loadNet(ImageView target, String url, Options options, int round);

    void loadResource(ImageView target, int resId, Options options);

    void loadResource(ImageView target, int resId, Options options, int round);

    void loadAssets(ImageView target, String assetName, Options options);

    void loadLocal(ImageView target, String url, Options options);

    void loadLocal(ImageView target, String url, Options options, int round);

    void clearMemoryCache(Context context);

    void clearDiskCache(Context context);

    /** The placeholder and error images; -1 sets none. */
    class Options {
        public int loadingResId;
        public int loadErrorResId;

        /**
         * Each argument is a drawable resource id, or -1 for no image.
         */
        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }

        public static Options defaultOptions() {
            return new Options(-1, -1);
        }
    }
}
