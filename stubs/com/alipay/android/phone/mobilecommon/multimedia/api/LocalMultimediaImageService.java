// Stand-in for the multimedia framework's image service API: uploads as MultimediaImageService does; an image is
// loaded from a local file, an http(s) URL or a cloud id (fetched into the file service's cache from the file server
// stand-in, see LocalMultimediaFileService), decoded on a thread of its own and set on the view on the main thread.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMultimediaImageServiceProtocol;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

public class LocalMultimediaImageService extends MultimediaImageService implements APMultimediaImageServiceProtocol {
    private final LocalMultimediaFileService files = new LocalMultimediaFileService();

    @Override
    public APMultimediaTaskModel loadImage(byte[] data, ImageView imageView, Drawable placeholder, int width, int height,
                                           APImageDownLoadCallback callback, String business, Bundle extra) {
        return load(null, data, imageView, placeholder, null, callback);
    }

    @Override
    public APMultimediaTaskModel loadImage(String path, ImageView imageView, DisplayImageOptions options,
                                           APImageDownLoadCallback callback, String business) {
        return load(path, null, imageView, options.loading, options, callback);
    }

    /** Deletes a cloud id's cached file: 0 when one was deleted, else -1. */
    @Override
    public int deleteCache(String path) {
        return path != null && files.deleteFileCache(path) ? 0 : -1;
    }

    private APMultimediaTaskModel load(final String path, final byte[] data, final ImageView imageView, Drawable placeholder,
                                       final DisplayImageOptions options, final APImageDownLoadCallback callback) {
        final APMultimediaTaskModel task = new APMultimediaTaskModel(path);
        final Handler main = new Handler(Looper.getMainLooper());
        if (placeholder != null && imageView != null) {
            imageView.setImageDrawable(placeholder);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final APImageDownloadRsp rsp = new APImageDownloadRsp();
                rsp.taskModel = task;
                Exception error = null;
                Bitmap bitmap = null;
                try {
                    byte[] bytes = data != null ? data : read(path, task);
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null && options != null && options.processor != null) {
                        bitmap = options.processor.process(task, bitmap);
                    }
                } catch (Exception e) {
                    error = e;
                }
                rsp.retCode = bitmap == null ? 1 : 0;
                rsp.msg = error != null ? String.valueOf(error) : bitmap == null ? "not an image" : "ok";
                final Bitmap shown = bitmap;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (shown != null && imageView != null) {
                            imageView.setImageBitmap(shown);
                        }
                        if (callback == null) {
                            return;
                        }
                        if (shown != null) {
                            callback.onSucc(rsp);
                        } else {
                            callback.onError(rsp, failure);
                        }
                    }
                });
            }
        }, "apm-image-load").start();
        return task;
    }

    private byte[] read(String path, APMultimediaTaskModel task) throws Exception {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            try (InputStream in = new URL(path).openStream()) {
                return in.readAllBytes();
            }
        }
        File file = new File(path);
        if (!file.isFile()) {
            APFileReq req = new APFileReq();
            req.setCloudId(path);
            APFileDownloadRsp rsp = files.downLoadSync(req, null, null);
            if (rsp.getRetCode() != APFileDownloadRsp.CODE_SUCCESS) {
                throw new java.io.IOException(rsp.getMsg());
            }
            file = new File(rsp.getSavePath());
        }
        task.setDestPath(file.getAbsolutePath());
        return Files.readAllBytes(file.toPath());
    }
}
