// Stand-in for beehive's image loading callback.
package com.alipay.mobile.beehive.util.image;

import android.graphics.drawable.BitmapDrawable;

public interface ImageWorkerCallback {
    void onStart(String path);

    void onProgress(String path, double progress);

    void onSuccess(String path, BitmapDrawable drawable);

    void onFailure(String path, int code, String msg);

    void onCancel(String path);
}
