/*
 * Singleton adapter that turns MPFileReq requests into calls on the multimedia file service and
 * wraps the task models and responses it returns in MPMediaTask and MPFileRes. getInstance runs
 * the shared media environment setup before it creates the instance, and the underlying file
 * service is fetched lazily on first use. The asynchronous upload and download wrap the caller's
 * callback in an adapter that converts each event. The synchronous variants return the converted
 * response directly. Cancel and cache deletion pass their ids through unchanged.
 */
package com.mpaas.multimedia.adapter.api.file;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.NoAlipayFrameworkUtils;
import com.mpaas.multimedia.adapter.api.MPMediaService;
import com.mpaas.multimedia.adapter.api.MPMediaTask;

public class MPFileService extends MPMediaService {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile MPFileService INSTANCE;

    /**
     * Fetched on the first getService call and reused by every later call.
     */
    private APMFileService fileService;

    private MPFileService() {
    }

    /**
     * init runs before the instance exists, so the media environment is prepared before any method
     * fetches the service. The context is used only on the call that creates the instance; later
     * calls ignore it.
     */
    public static MPFileService getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (MPFileService.class) {
                if (INSTANCE == null) {
                    MPFileService.init(context);
                    INSTANCE = new MPFileService();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Looks up the file service from the media framework under the class lock on first use, then
     * returns the cached reference.
     */
    private APMFileService getService() {
        if (fileService == null) {
            synchronized (MPFileService.class) {
                if (fileService == null) {
                    fileService = NoAlipayFrameworkUtils.getMediaService(APMFileService.class);
                }
            }
        }

        return fileService;
    }

    /**
     * When callback is null the underlying service receives no callback, so the upload runs
     * without notifications. Progress forwards only the integer progress argument; the two long
     * values are dropped.
     */
    public MPMediaTask upload(MPFileReq req, MPFileUploadCallback callback) {
        return MPMediaTask.from(getService().upLoad(req.toAPFileUploadReq(), callback == null ? null : new APFileUploadCallback() {
            @Override
            public void onUploadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                callback.onStart(MPMediaTask.from(apMultimediaTaskModel));
            }

            @Override
            public void onUploadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {
                callback.onProgress(MPMediaTask.from(apMultimediaTaskModel), i);
            }

            @Override
            public void onUploadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileUploadRsp apFileUploadRsp) {
                callback.onFinish(MPMediaTask.from(apMultimediaTaskModel), MPFileRes.from(apFileUploadRsp));
            }

            @Override
            public void onUploadError(APMultimediaTaskModel apMultimediaTaskModel, APFileUploadRsp apFileUploadRsp) {
                callback.onError(MPMediaTask.from(apMultimediaTaskModel), MPFileRes.from(apFileUploadRsp));
            }
        },null));
    }

    /**
     * Passes null for both extra arguments and converts whatever response the blocking call
     * returns.
     */
    public MPFileRes uploadSync(MPFileReq req) {
        return MPFileRes.from(getService().upLoadSync(req.toAPFileUploadReq(), null, null));
    }

    /**
     * Adapts events the same way as upload, including the null-callback case; batch progress
     * events are not forwarded.
     */
    public MPMediaTask download(MPFileReq req, MPFileDownloadCallback callback) {
        return MPMediaTask.from(getService().downLoad(req.toAPFileDownloadReq(), callback == null ? null : new APFileDownCallback() {
            @Override
            public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                callback.onStart(MPMediaTask.from(apMultimediaTaskModel));
            }

            @Override
            public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {
                callback.onProgress(MPMediaTask.from(apMultimediaTaskModel), i);
            }

            // Left empty because MPFileDownloadCallback has no batch progress method.
            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, int i1, long l, long l1) {

            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                callback.onFinish(MPMediaTask.from(apMultimediaTaskModel), MPFileRes.from(apFileDownloadRsp));
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                callback.onError(MPMediaTask.from(apMultimediaTaskModel), MPFileRes.from(apFileDownloadRsp));
            }
        }, null));
    }

    /**
     * Blocking counterpart of download; it passes null for both extra arguments and converts the
     * response.
     */
    public MPFileRes downloadSync(MPFileReq req) {
        return MPFileRes.from(getService().downLoadSync(req.toAPFileDownloadReq(), null, null));
    }

    public void cancelUpload(String taskId) {
        getService().cancelUp(taskId);
    }

    public void cancelDownload(String taskId) {
        getService().cancelLoad(taskId);
    }

    /**
     * Returns the underlying service's boolean result for the given cloud id unchanged.
     */
    public boolean deleteFileCache(String cloudId) {
        return getService().deleteFileCache(cloudId);
    }

}
