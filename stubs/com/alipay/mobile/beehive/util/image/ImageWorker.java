// Stand-in for beehive's image loader: decodes a local file or an http(s) URL on a worker thread (the bounds are not applied).
package com.alipay.mobile.beehive.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;
import java.net.URL;

public class ImageWorker {
    private final Context context;

    public ImageWorker(Context context) {
        this.context = context;
    }

    /**
     * Every callback, onStart included, runs on this new worker thread, and onProgress and
     * onCancel are never called.
     */
    public void loadImage(final String path, final ImageWorkerCallback callback, final int maxWidth, final int maxHeight) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(path);
                try {
                    byte[] data;
                    if (path.startsWith("http://") || path.startsWith("https://")) {
                        try (InputStream in = new URL(path).openStream()) {
                            data = in.readAllBytes();
                        }
                    } else {
                        data = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
                    }
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        callback.onFailure(path, 1, "not an image");
                        return;
                    }
                    callback.onSuccess(path, new BitmapDrawable(context.getResources(), bitmap));
                } catch (Exception e) {
                    callback.onFailure(path, 2, String.valueOf(e));
                }
            }
        }, "image-worker").start();
    }
}
