/*
 * Turns a page path into an input stream according to its prefix, reads it fully on an IO executor
 * thread and decodes the bytes into a Bitmap. The result is then posted to the main thread for the
 * callback. If opening, reading or decoding throws, the exception is logged and the callback gets
 * null. An empty path is answered at once on the caller's thread.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.zebra.ZebraLoader;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the images the page names (http(s) URLs, files, the app's assets) off the main thread;
 * the callback gets the bitmap, or null, on the main thread.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ResourceLoader extends H5MapController {
    private static final String TAG = "ResourceLoader";

    public ResourceLoader(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void loadImage(final String path, final ZebraLoader.OnLoadImageCallback callback) {
        // A null or empty path gets null straight away, on the calling thread and without any
        // thread switch.
        if (TextUtils.isEmpty(path)) {
            callback.onComplete(null);
            return;
        }
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] bytes = IOUtils.readToByte(open(path));
                    // decodeByteArray returns null when the bytes are not a decodable image, and
                    // the callback then receives that null.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (Exception e) {
                    RVLogger.e(TAG, "load " + path, e);
                }
                // The bitmap is copied into a final local because the inner Runnable can only
                // capture effectively final values.
                final Bitmap result = bitmap;
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(result);
                    }
                });
            }
        });
    }

    /**
     * Prefixes are checked in order: http(s) URL, then absolute file path, else app asset. For
     * example "./img/a.png" opens asset "img/a.png", while "img/a.png" is used unchanged.
     */
    private InputStream open(String path) throws Exception {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return new URL(path).openStream();
        }
        if (path.startsWith("/")) {
            return new FileInputStream(path);
        }
        return mMapContainer.getContext().getAssets().open(path.startsWith("./") ? path.substring(2) : path);
    }
}
