/*
 * Compresses a local video, uploads it through the multimedia file service, has an RPC service
 * sign the returned cloud id, and builds a share URL from the cloud id, the signature and arId.
 * startUploadVideo runs compression and the upload start on the RPC executor. Upload callbacks
 * post state changes through the handler, which runs on the looper of the thread that built the
 * dialog, so setState touches views there. The positive button hands the link to
 * OnVideoPreparedListener on success or retries on failure. The negative button bumps
 * uploadGeneration, cancels any running task and dismisses, so a stale background run stops before
 * uploading or cancels its task as it starts.
 */
package com.alipay.mobile.scan.arplatform.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.video.data.APAlbumVideoInfo;
import com.alipay.distinguishprod.common.service.gw.api.sign.BizMsgSignManager;
import com.alipay.distinguishprod.common.service.gw.request.sign.SignReqPB;
import com.alipay.distinguishprod.common.service.gw.result.sign.SignResultPB;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.scan.arplatform.Logger;

import java.io.File;
import java.util.concurrent.Executor;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArVideoUploadDialog extends Dialog {

    private static final String TAG = "ArVideoUploadDialog";

    /**
     * The state decides what the positive button does: nothing while uploading, deliver and
     * dismiss on success, retry on failure.
     */
    private static final int STATE_UPLOADING = 0x0;
    private static final int STATE_UPLOAD_FAILED = 0x1;
    private static final int STATE_UPLOAD_SUCCESS = 0x2;

    /**
     * Bound to the looper of the constructing thread; every UI update from the upload callbacks is
     * posted through it.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private TextView title;
    private ProgressBar progressBar;
    private Button positiveButton;
    private Button negativeButton;

    /**
     * Starts as uploading, so a positive click before any run finishes does nothing.
     */
    private int state = STATE_UPLOADING;
    private OnVideoPreparedListener onVideoPreparedListener;

    private String path;
    private String arId;
    // 上传任务 id
    private String uploadTaskId;
    // 生成的视频短链
    private String videoShortLink;
    // Bumped by the cancel button; a run started under an older value does not upload.
    private volatile int uploadGeneration;

    /**
     * path is the local video to compress and arId goes into the share URL; outside touches do not
     * dismiss the dialog.
     */
    public ArVideoUploadDialog(Context context, String path, String arId) {
        super(context, R.style.noTitleTransBgDialogStyle);
        this.path = path;
        this.arId = arId;
        View content = LayoutInflater.from(context).inflate(com.alipay.mobile.scan.arplatform.R.layout.ar_video_upload_dialog, null, false);
        setContentView(content);
        setCanceledOnTouchOutside(false);

        title = (TextView) content.findViewById(com.alipay.mobile.scan.arplatform.R.id.title);
        progressBar = (ProgressBar) content.findViewById(com.alipay.mobile.scan.arplatform.R.id.progress_bar);
        positiveButton = (Button) content.findViewById(com.alipay.mobile.scan.arplatform.R.id.confirm);
        negativeButton = (Button) content.findViewById(com.alipay.mobile.scan.arplatform.R.id.cancel);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While uploading, neither branch runs, and setState also keeps the button
                // disabled then.
                if (state == STATE_UPLOAD_SUCCESS) {
                    if (onVideoPreparedListener != null) {
                        onVideoPreparedListener.onVideoPrepared(videoShortLink);
                    }
                    ArVideoUploadDialog.this.dismiss();
                } else if (state == STATE_UPLOAD_FAILED) {
                    // retry
                    startUploadVideo();
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bumped first so that any run in flight sees a mismatch: if compression is still
                // going it returns without uploading, and if the upload has not reported its start
                // yet, onUploadStart cancels it.
                uploadGeneration++;

                // uploadTaskId is only set between onUploadStart and finish or error, so this only
                // cancels an upload that has started.
                if (uploadTaskId != null) {
                    MultimediaFileService mVideoService = (MultimediaFileService) AlipayApplication.getInstance().getMicroApplicationContext()
                            .findServiceByInterface(MultimediaFileService.class.getName());

                    if (mVideoService != null) {
                        // 取消上传
                        mVideoService.cancelUp(uploadTaskId);
                    }
                }

                ArVideoUploadDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        // Width is the screen width minus 43dp on each side; with a 1080 px screen and 43dp equal
        // to 129 px, that is 1080 - 258 = 822 px.
        if (getWindow() != null) {
            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            windowParams.width = getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 43) * 2;
            getWindow().setAttributes(windowParams);
        }
    }

    public void setOnVideoPreparedListener(OnVideoPreparedListener onVideoPreparedListener) {
        this.onVideoPreparedListener = onVideoPreparedListener;
    }

    /**
     * Touches views through setState before going to the background, so it must be called on the
     * thread that owns the dialog's views; the positive-button retry path already is.
     */
    public void startUploadVideo() {
        setState(STATE_UPLOADING);
        final MultimediaFileService uploadService = (MultimediaFileService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaFileService.class.getName());

        final MultimediaVideoService videoService = (MultimediaVideoService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(MultimediaVideoService.class.getName());

        TaskScheduleService schedulerService = ((TaskScheduleService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TaskScheduleService.class.getName()));
        Executor rpcExecutor = schedulerService.acquireExecutor(TaskScheduleService.ScheduleType.RPC);
        // Captured before the task is queued, so a cancel while the task waits or compresses is
        // still caught.
        final int generation = uploadGeneration;
        rpcExecutor.execute(new Runnable() {
            @Override
            public void run() {

                // The first 10 of the bar stand for compression; setProgress posts to the bar, so
                // it can be called from this worker thread.
                setProgress(10);
                // 压缩视频
                APAlbumVideoInfo compressedVideo = videoService.compressVideo(path, "ARScan");
                // Checked right after compression, the slow step, so a cancelled run never reaches
                // upLoad.
                if (generation != uploadGeneration) {
                    return;
                }
                // A null result or mSuccess false shows the failure state and offers retry.
                if (compressedVideo != null && compressedVideo.mSuccess) {
                    Logger.d(TAG, "about to upload video file: " + compressedVideo.mPath);
                    final APFileReq apFileReq = new APFileReq();
                    // 被压缩后视频保存的路径
                    apFileReq.setSavePath(compressedVideo.mPath);
                    apFileReq.setBizType("ARScan");
                    apFileReq.setIsNeedCache(false);

                    // The alias is the compressed file's name plus ".mp4", e.g. "abc" becomes
                    // "abc.mp4", while "abc.mp4" would become "abc.mp4.mp4".
                    String aliasFileName = new File(compressedVideo.mPath).getName();
                    apFileReq.setAliasFileName(aliasFileName + ".mp4");
                    uploadService.upLoad(apFileReq, new APFileUploadCallback() {

                        @Override
                        public void onUploadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                            Logger.d(TAG, "onUploadStart: task=" + apMultimediaTaskModel);
                            // Stored so the cancel button can cancel this task; if a cancel
                            // already happened before the id was known, the task is cancelled
                            // here.
                            uploadTaskId = apMultimediaTaskModel.getTaskId();
                            if (generation != uploadGeneration && uploadTaskId != null) {
                                uploadService.cancelUp(uploadTaskId);
                            }
                        }

                        @Override
                        public void onUploadProgress(APMultimediaTaskModel apMultimediaTaskModel, final int progress, long uploadedSize, long totalSize) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Maps upload progress 0–100 onto 10–100 of the bar: progress
                                    // 50 gives 10 + 45 = 55.
                                    float fProgress = 10 + progress * .9f;
                                    setProgress(fProgress);
                                }
                            });
                        }

                        @Override
                        public void onUploadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileUploadRsp apFileUploadRsp) {
                            Logger.d(TAG, "onUploadFinished: resp=" + apFileUploadRsp);
                            // Cleared so a later cancel does not target a finished task.
                            uploadTaskId = null;

                            // createVideoShortLink makes a blocking sign RPC on this callback
                            // thread before the UI is updated.
                            String cloudId = apFileUploadRsp.getFileReq().getCloudId();
                            videoShortLink = createVideoShortLink(cloudId);
                            Logger.d(TAG, "generated video short link: " + videoShortLink);

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null link, from an empty cloud id, a missing RPC service,
                                    // a failed sign or an exception, shows failure so the user can
                                    // retry.
                                    setState(videoShortLink != null ? STATE_UPLOAD_SUCCESS : STATE_UPLOAD_FAILED);
                                }
                            });
                        }

                        @Override
                        public void onUploadError(APMultimediaTaskModel apMultimediaTaskModel, APFileUploadRsp apFileUploadRsp) {
                            Logger.d(TAG, "onUploadError: resp=" + apFileUploadRsp);

                            uploadTaskId = null;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setState(STATE_UPLOAD_FAILED);
                                }
                            });
                        }
                    }, "ARScan");
                } else {

                    // Compression failed or returned nothing.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setState(STATE_UPLOAD_FAILED);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the full formatted URL itself, not a shortened one, or null when signing yields
     * nothing; any exception during signing or formatting is logged and also gives null.
     */
    private String createVideoShortLink(String cloudId) {
        String shortLink = null;

        try {
            String signMsg = getSignForCloudId(cloudId);
            if (signMsg == null) {
                return null;
            }

            // 生成分享链接
            String originalUrl = String.format("https://render.example/p/h5/arsite/www/site/index.htm?id=%s&s=%s&arid=%s", cloudId, signMsg, arId);

            Logger.d(TAG, "createVideoShortLink: originalUrl=" + originalUrl);
            shortLink = originalUrl;
        } catch (Exception e) {
            Logger.e(TAG, "failed to createVideoShortLink: ", e);
        }

        return shortLink;
    }

    /**
     * Returns the signature only when cloudId is non-empty, the RPC service is found and the
     * result reports success; in every other case it returns null. The sign call is synchronous.
     */
    private String getSignForCloudId(String cloudId) {
        String signMsg = null;
        if (!TextUtils.isEmpty(cloudId)) {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            if (rpcService != null) {
                BizMsgSignManager signRpc = rpcService.getRpcProxy(BizMsgSignManager.class);
                SignReqPB signReq = new SignReqPB();
                signReq.bizMsg = cloudId;
                SignResultPB signResult = signRpc.sign(signReq);
                Logger.d(TAG, "sign result: " + signResult);
                if (signResult != null && signResult.success) {
                    signMsg = signResult.signBizMsg;
                }
            }
        }
        return signMsg;
    }

    /**
     * Reads the bar's current value at call time but applies the new value later on the bar's
     * thread; once the bar reaches 100, further updates are dropped. The float is truncated, e.g.
     * 55.9 shows as 55.
     */
    private void setProgress(final float progress) {
        if (progressBar.getProgress() < 100) {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress((int) progress);
                }
            });
        }
    }

    /**
     * Stores the state for the click handler and changes views directly, so it must run on the UI
     * thread, which is why background paths post through the handler.
     */
    private void setState(int state) {
        this.state = state;
        if (state == STATE_UPLOADING) {
            // UI 上的逻辑：上传视频中
            progressBar.setVisibility(View.VISIBLE);
            // Resetting to 0 also lets setProgress update again on a retry after a run that
            // reached 100.
            progressBar.setProgress(0);
            title.setText(com.alipay.mobile.scan.arplatform.R.string.video_uploading);
            positiveButton.setText(com.alipay.mobile.scan.arplatform.R.string.share);
            positiveButton.setEnabled(false);
            negativeButton.setText(com.alipay.mobile.scan.arplatform.R.string.cancel);
        } else if (state == STATE_UPLOAD_SUCCESS) {
            // UI 上的逻辑：视频上传成功
            progressBar.setVisibility(View.INVISIBLE);
            title.setText(com.alipay.mobile.scan.arplatform.R.string.video_upload_success);
            positiveButton.setText(com.alipay.mobile.scan.arplatform.R.string.share);
            positiveButton.setEnabled(true);
            negativeButton.setText(com.alipay.mobile.scan.arplatform.R.string.cancel);
        } else if (state == STATE_UPLOAD_FAILED) {
            // UI 上的逻辑：视频上传失败
            progressBar.setVisibility(View.INVISIBLE);
            title.setText(com.alipay.mobile.scan.arplatform.R.string.video_upload_failed);
            positiveButton.setEnabled(true);
            positiveButton.setText(com.alipay.mobile.scan.arplatform.R.string.retry);
            negativeButton.setText(com.alipay.mobile.scan.arplatform.R.string.cancel);
        }
    }

    /**
     * Width in pixels of the default display.
     */
    private static int getScreenWidth(Context context){

        WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Receives the share URL when the user confirms after a successful upload.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface OnVideoPreparedListener {
        void onVideoPrepared(String shortLink);
    }
}
