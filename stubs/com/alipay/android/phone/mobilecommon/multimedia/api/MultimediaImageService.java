// Stand-in for the multimedia framework's image service: an upload goes to the file server stand-in (see
// LocalMultimediaFileService), on a thread of its own; an image is loaded (a file path, or a cloud id or URL from the
// file server) into its view on the main thread.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.io.IOException;
import java.nio.file.Files;

public class MultimediaImageService {
    public APMultimediaTaskModel uploadImage(final APImageUpRequest request, String business) {
        final APMultimediaTaskModel task = new APMultimediaTaskModel(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (request.callback != null) {
                    request.callback.onStartUpload(task);
                }
                try {
                    byte[] data = request.fileData != null ? request.fileData : Files.readAllBytes(new File(request.path).toPath());
                    APFileUploadRsp rsp = LocalMultimediaFileService.put(data);
                    if (rsp.getRetCode() != 0) {
                        throw new IOException("upload answered " + rsp.getRetCode());
                    }
                    task.setCloudId(rsp.getCloudId());
                    if (request.callback != null) {
                        request.callback.onSuccess(new APImageUploadRsp(rsp.getCloudId(), data.length));
                    }
                } catch (IOException | RuntimeException e) {
                    if (request.callback != null) {
                        request.callback.onError(new APImageUploadRsp(null, 0), e instanceof Exception ? e : null);
                    }
                }
            }
        }, "apm-image-upload").start();
        return task;
    }

    public APMultimediaTaskModel uploadImage(byte[] data, APImageUploadCallback callback, String business) {
        APImageUpRequest request = new APImageUpRequest();
        request.fileData = data;
        request.callback = callback;
        return uploadImage(request, business);
    }

    public void loadImage(final APImageLoadRequest request, String business) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = read(request.path);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        APImageDownloadRsp rsp = new APImageDownloadRsp();
                        if (bitmap == null) {
                            if (request.callback != null) {
                                request.callback.onError(rsp, new java.io.IOException("no image " + request.path));
                            }
                            return;
                        }
                        if (request.imageView != null) {
                            request.imageView.setImageBitmap(bitmap);
                        }
                        if (request.callback != null) {
                            request.callback.onSucc(rsp);
                        }
                    }
                });
            }
        }, "apm-image-load").start();
    }

    public void loadImage(String path, ImageView view, DisplayImageOptions options, Object callback, String business) {
        APImageLoadRequest request = new APImageLoadRequest();
        request.path = path;
        request.imageView = view;
        loadImage(request, business);
    }

    private static Bitmap read(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (new File(path).isFile()) {
            return BitmapFactory.decodeFile(path);
        }
        String url = path.startsWith("http") ? path : LocalMultimediaFileService.serverUrl() + "/" + path;
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
