/*
 * Singleton adapter for uploading, loading and deleting cached images on top of the multimedia
 * image service. getInstance runs the media environment init before it constructs the instance,
 * and getService fetches the underlying protocol on first use. Uploads build an APImageUpRequest
 * from either bytes or a path, plus the options and an adapter callback. Loads choose the bytes
 * branch or the path branch by the request's load type and convert the MPImageDisplayOptions.
 * Invalid input is logged through MPMediaLogger and answered with null rather than an exception,
 * so callers must be ready for a null task.
 */
package com.mpaas.multimedia.adapter.api.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.interf.APMultimediaImageServiceProtocol;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUpRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.NoAlipayFrameworkUtils;
import com.mpaas.multimedia.adapter.api.MPMediaService;
import com.mpaas.multimedia.adapter.api.MPMediaTask;
import com.mpaas.multimedia.adapter.api.log.MPMediaLogger;

public class MPImageService extends MPMediaService {

    private static final String TAG = "MPImageService";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile MPImageService INSTANCE;

    private APMultimediaImageServiceProtocol imageService;

    private MPImageService() {
    }

    /**
     * The context is used only on the call that creates the instance; later calls ignore it.
     */
    public static MPImageService getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MPImageService.class) {
                if (INSTANCE == null) {
                    MPImageService.init(context);
                    INSTANCE = new MPImageService();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Fetches the image service protocol under the class lock on first use, then returns the
     * cached reference.
     */
    private APMultimediaImageServiceProtocol getService() {
        if (imageService == null) {
            synchronized (MPImageService.class) {
                if (imageService == null) {
                    imageService = NoAlipayFrameworkUtils.getMediaService(APMultimediaImageServiceProtocol.class);
                }
            }
        }

        return imageService;
    }

    /**
     * Upload image to cloud.
     *
     * @param imagePath local image path
     * @param callback  upload callback, can be null
     * @param options   upload options
     * @return image upload task
     */
    public MPMediaTask upload(String imagePath, MPImageUploadCallback callback, MPImageUploadOptions options) {
        return doUpload(imagePath, null, callback, options);
    }

    /**
     * Upload image bytes to cloud.
     *
     * @param imageData image bytes
     * @param callback  upload callback, can be null
     * @param options   upload options
     * @return image upload task
     */
    public MPMediaTask upload(byte[] imageData, MPImageUploadCallback callback, MPImageUploadOptions options) {
        return doUpload(null, imageData, callback, options);
    }

    /**
     * Non-empty bytes take priority over the path. For example, an empty byte array with path
     * "/sdcard/a.jpg" uploads the path. When neither is usable the method logs an error and
     * returns null without calling the service.
     */
    @Nullable
    private MPMediaTask doUpload(String imagePath, byte[] imageData, MPImageUploadCallback callback, MPImageUploadOptions options) {
        APImageUpRequest imageUpRequest = new APImageUpRequest();
        if (imageData != null && imageData.length > 0) {
            imageUpRequest.fileData = imageData;
        } else if (!TextUtils.isEmpty(imagePath)) {
            imageUpRequest.path = imagePath;
        } else {
            MPMediaLogger.error(TAG, "try to upload image, but both image path and image data are empty.");
            return null;
        }

        if (callback != null) {
            // The finish and error events take their task from the response's task status, and the
            // exception passed to onError is dropped. With a null callback the request's callback
            // field stays unset.
            imageUpRequest.callback = new APImageUploadCallback() {

                @Override
                public void onCompressSucc(Drawable drawable) {
                    callback.onCompress(drawable);
                }

                @Override
                public void onStartUpload(APMultimediaTaskModel apMultimediaTaskModel) {
                    callback.onStart(MPMediaTask.from(apMultimediaTaskModel));
                }

                @Override
                public void onProcess(APMultimediaTaskModel apMultimediaTaskModel, int i) {
                    callback.onProgress(MPMediaTask.from(apMultimediaTaskModel), i);
                }

                @Override
                public void onSuccess(APImageUploadRsp apImageUploadRsp) {
                    callback.onFinish(MPMediaTask.from(apImageUploadRsp.getTaskStatus()), MPImageRes.from(apImageUploadRsp));
                }

                @Override
                public void onError(APImageUploadRsp apImageUploadRsp, Exception e) {
                    callback.onError(MPMediaTask.from(apImageUploadRsp.getTaskStatus()), MPImageRes.from(apImageUploadRsp));
                }

            };
        }

        // With null options neither the option nor the timeout is set. A timeout of 0 or less is
        // ignored, so the request keeps its own value.
        if (options != null) {
            imageUpRequest.option = options.toAPImageUploadOption();
            int timeout = options.getTimeout();
            if (timeout > 0) {
                imageUpRequest.setTimeout(timeout);
            }
        }

        return MPMediaTask.from(getService().uploadImage(imageUpRequest, null));
    }

    /**
     * Load image by path.
     *
     * @param path      image uri
     * @param imageView target image view
     * @param callback  download callback, can be null
     * @param options   display options
     * @return mobile media task
     */
    public MPMediaTask loadImage(String path, ImageView imageView, MPImageDownloadCallback callback, MPImageDisplayOptions options) {
        // setPath leaves the load type null, so the path branch below handles this request and the
        // RES_ID rejection never applies to it.
        MPImageReq req = new MPImageReq();
        req.setPath(path);
        return loadImage(req, imageView, callback, options);
    }

    /**
     * Load image bytes.
     *
     * @param imageData image bytes
     * @param imageView target image view
     * @param callback  download callback, can be null
     * @param options   display options
     * @return mobile media task
     */
    public MPMediaTask loadImage(byte[] imageData, ImageView imageView, MPImageDownloadCallback callback, MPImageDisplayOptions options) {
        // setBytes sets the load type to BYTES, so null or empty data ends in a logged error and a
        // null return.
        MPImageReq req = new MPImageReq();
        req.setBytes(imageData);
        return loadImage(req, imageView, callback, options);
    }

    /**
     * Load image by MPImageReq.
     *
     * @param req       image request
     * @param imageView target image view
     * @param callback  download callback, can be null
     * @param options   display options
     * @return mobile media task
     */
    @Nullable
    public MPMediaTask loadImage(MPImageReq req, ImageView imageView, MPImageDownloadCallback callback, MPImageDisplayOptions options) {

        // Stays null when no callback is given, and null is then passed to the library.
        APImageDownLoadCallback downLoadCallback = null;
        if (callback != null) {
            downLoadCallback = new APImageDownLoadCallback() {
                @Override
                public void onSucc(APImageDownloadRsp apImageDownloadRsp) {
                    callback.onFinish(MPMediaTask.from(apImageDownloadRsp.taskModel), MPImageRes.from(apImageDownloadRsp));
                }

                @Override
                public void onProcess(String s, int i) {
                    callback.onProcess(i);
                }

                @Override
                public void onError(APImageDownloadRsp apImageDownloadRsp, Exception e) {
                    callback.onError(MPMediaTask.from(apImageDownloadRsp.taskModel), MPImageRes.from(apImageDownloadRsp));
                }
            };
        }

        // Default options have width and height -1, no placeholder, scale type or plugin, and
        // cacheInMem false.
        if (options == null) {
            options = new MPImageDisplayOptions.Builder().build();
        }

        MPImageReq.LoadType type = req.getLoadType();
        APMultimediaTaskModel model;
        // The bytes branch calls the library directly with the placeholder, width and height, so
        // unset sizes arrive as -1. Scale type, plugin and the memory-cache flag are not applied
        // here.
        if (type == MPImageReq.LoadType.BYTES) {
            byte[] imageBytes = req.getBytes();
            if (imageBytes != null && imageBytes.length > 0) {
                model = getService().loadImage(imageBytes, imageView, options.getPlaceholder(), options.getWidth(),
                    options.getHeight(), downLoadCallback, null, null);
            } else {
                MPMediaLogger.error(TAG, "load type is bytes but byte data is empty.");
                return null;
            }
        } else {
            String path = req.getPath();
            if (!TextUtils.isEmpty(path)) {
                // RES_ID requests are rejected even though their path is non-empty, as the log
                // message directs them to loadDrawable().
                if (type == MPImageReq.LoadType.RES_ID) {
                    MPMediaLogger.error(TAG, "load type is RES_ID, should not call loadImage(), try loadDrawable() please.");
                    return null;
                }

                APMultimediaImageServiceProtocol imageService = getService();

                // Passing null means the display options are built without a context.
                DisplayImageOptions displayImageOptions = options.toDisplayImageOptions(null);

                model = imageService.loadImage(path, imageView, displayImageOptions, downLoadCallback, null);
            } else {
                MPMediaLogger.error(TAG, "load type is " + type + ", but image path is empty.");
                return null;
            }
        }

        // A null model from the library becomes a null task instead of being wrapped.
        return model == null ? null : MPMediaTask.from(model);
    }

    /**
     * Delete image cache.
     *
     * @param req image request
     */
    public int deleteCache(MPImageReq req) {
        // Uses only req.getPath(), so a BYTES request deletes by whatever path was set earlier,
        // which may be null. The library's int result is returned unchanged.
        return getService().deleteCache(req.getPath());
    }

}
