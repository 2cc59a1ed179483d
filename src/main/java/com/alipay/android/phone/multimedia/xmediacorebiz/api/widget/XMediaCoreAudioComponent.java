/*
 * Runs one audio recognition session at a time by joining microphone capture, optional encoding
 * and voice activity detection to an XMediaCoreService service. start checks a table-driven status
 * change, queues a ServiceInfo and starts capture. The capture listener then reacts to status
 * codes: it attaches the VAD consumer and the encoder, starts the core service and streams PCM
 * frames to it through requestData. The capture, encoder and VAD listeners act on the head of
 * mServices. A session that still owes a final result after capture removes it waits in
 * mSurvivorServices, where findService finds it again by the transaction id in each response.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.ConditionVariable;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XString;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XHandler;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XMediaCoreService;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XRequest;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XResponse;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.widget.audioconsumer.AudioVadCallback;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.widget.audioconsumer.AudioVadConsumer;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.audioencoder.EncoderManager;
import com.alipay.xmedia.audioencoder.api.APMAudioEncoderConfig;
import com.alipay.xmedia.audioencoder.api.APMEncoderListener;
import com.alipay.xmedia.audioencoder.api.EncodeResult;
import com.alipay.xmedia.capture.api.APMAudioCaptureListener;
import com.alipay.xmedia.capture.api.APMAudioCaptureService;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.api.APMAudioConst;
import com.alipay.xmedia.capture.biz.audio.AudioCaptureService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XMediaCoreAudioComponent {
    private static final String TAG = "XMediaCoreAudioComponent";
    /**
     * vad input data error
     */
    public static final int VAD_ERR_INPUT_DATA = -1;
    /**
     * vad off
     */
    public static final int VAD_VOICE_OFF = 1;
    /**
     * vad on
     */
    public static final int VAD_VOICE_ON = 0;
    /**
     * vad timeout
     */
    public static final int VAD_VOICE_TIMEOUT = 2;

    /**
     * Set once by create and never cleared here, so every caller shares one object with its
     * queues, status and callback.
     */
    public static XMediaCoreAudioComponent instance;
    // 当前服务状态，只允许合法状态转换
    private int mStatus;
    /**
     * These values are used directly as row and column indexes into StatusMachine, so the five
     * states other than STATUS_ERROR must stay 0 to 4 in this order.
     */
    private final int STATUS_ERROR = -1;
    private final int STATUS_CREATED = 0;
    private final int STATUS_STARTED = 1;
    private final int STATUS_CANCELED = 2;
    private final int STATUS_STOPPED = 3;
    private final int STATUS_RELEASED = 4;
    /**
     * Row is the current status and column the requested one, and 1 allows the move. From created
     * only start or release pass; from started, cancel, stop or release; after cancel or stop, a
     * new start or release; after release, start is allowed again but release is not.
     */
    private final int[][] StatusMachine=new int[][]{
            //      createdStatus    startedStatus   canceledStatus  stoppedStatus  releasedStatus
            {        0        ,        1      ,        0       ,       0      ,        1        },//created
            {        0        ,        0      ,        1       ,       1      ,        1        },//started
            {        0        ,        1      ,        0       ,       0      ,        1        },//canceled
            {        0        ,        1      ,        0       ,       0      ,        1        },//stopped
            {        1        ,        1      ,        0       ,       0      ,        0        },//release
    };

    /**
     * Id of the most recent start; cancel and stop report it even when their capture path only
     * logs a failure.
     */
    private String mServiceId;
    /**
     * Numeric form of the last id handed out, which generateServiceId compares against to keep ids
     * strictly increasing.
     */
    private long mLastServiceId;
    // 服务信息队列
    private Queue<ServiceInfo> mServices = new ConcurrentLinkedQueue<>();
    /**
     * Holds sessions already removed from mServices that sent an eos or interrupt signal and still
     * wait for the final response; findService searches here after mServices.
     */
    private Queue<ServiceInfo> mSurvivorServices = new ConcurrentLinkedQueue<>();
    /**
     * Chosen per start from options; only 1 leads to audio capture, while 0 and any other value
     * fail at once.
     */
    private int mSource;
    /**
     * Rebuilt only when start receives captureParams, so a start without them reuses the previous
     * config; if none was ever built, a source-1 start fails.
     */
    private APMAudioConfig mAudioConfig;
    private Context mContext;
    private EncoderManager mEncoderManager;
    private AudioVadConsumer mAudioVadConsumer;
    private APMAudioCaptureService mAudioCaptureService;
    private Callback mCallback;

    /**
     * Takes the shared AudioCaptureService.INS plus a new encoder manager and VAD consumer; status
     * begins at created, from which only start or release is allowed.
     */
    private XMediaCoreAudioComponent(Context context) {
        mContext = context;
        mAudioCaptureService = AudioCaptureService.INS;
        mEncoderManager = new EncoderManager();
        mAudioVadConsumer = new AudioVadConsumer();
        mStatus=STATUS_CREATED;
    }

    /**
     * Builds the instance on first call only; later calls return it unchanged and their context is
     * ignored.
     */
    public static XMediaCoreAudioComponent create(Context context) {
        if (instance == null) {
            instance = new XMediaCoreAudioComponent(context);
        }
        return instance;
    }

    /**
     * Holds a single callback, so a second call replaces the first; every notify site checks for
     * null, so removeCallback just silences events.
     */
    public void addCallback(Callback callback) {
        mCallback = callback;
    }

    public void removeCallback() {
        mCallback = null;
    }

    /**
     * Asks the core service asynchronously whether the config is supported and passes only the
     * error code to Callback.isAvailable, touching no component state.
     */
    public void isAvailable(XServiceConfig serviceConfig) {
        XMediaCoreService.getInstance().isSupportedAsync(serviceConfig, new XMediaCoreService.Callback() {
            @Override
            public void onServiceSupported(XServiceConfig config, int errorCode) {
                if (mCallback != null) {
                    mCallback.isAvailable(errorCode);
                }
            }
        });
    }

    /**
     * A null config reports onStart with id "-1" and result 1, and a refused transition reports id
     * "-1" and result 0, both leaving state unchanged. On the success path onStart is not sent
     * here; it comes later from the capture listener once status 20 arrives and the core service
     * answers.
     */
    public synchronized void start(XServiceConfig serviceConfig, CaptureParams captureParams, EncodeParams encodeParams) {
        if (serviceConfig == null) {
            XLog.e(TAG, "config not set");
            if (mCallback != null) {
                mCallback.onStart("-1", 1);
            }
            return ;
        }
        if(!checkStatus(mStatus,STATUS_STARTED)){
            XLog.e(TAG, "status error, from:" + mStatus + " to:" + STATUS_STARTED);
            if (mCallback != null) {
                mCallback.onStart("-1", 0);
            }
            return ;
        }
        // The state and the queued ServiceInfo are committed before the source is checked. The
        // service is taken off mServices again when the source paths report failure.
        mStatus=STATUS_STARTED;
        mServiceId = generateServiceId();
        // The "source" option defaults to 1 when options or the key are missing, and the cast
        // expects an Integer value.
        mSource = serviceConfig.options != null && serviceConfig.options.containsKey("source") ? (int)serviceConfig.options.get("source"):1;
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.id = mServiceId;
        serviceInfo.config = serviceConfig;
        // Capture is configured for short samples with amplitude monitoring every 300 ms, which
        // drives onAudioAmplitudeChange.
        if(captureParams!=null) {
            mAudioConfig = APMAudioConfig.newInstance(APMAudioConfig.CaptureDataType.SHORT)
                    .business(serviceConfig.id)
                    .audioSource(captureParams.audioSource)
                    .numberOfChannels(captureParams.numberOfChannels)
                    .encodeBit(captureParams.encodeBit)
                    .sampleRate(captureParams.sampleRate)
                    .frameSize(captureParams.frameSize)
                    .setAmplitudeChangeFreqMs(300L)
                    .needAmplitudeMonitor(true)
                    .maxDuration(captureParams.duration)
                    .build();
        }
        serviceInfo.audioConfig = mAudioConfig;
        // The encoder is used only when encodeParams are given; encodeCondition is what onResponse
        // later blocks on until an encoder callback opens it.
        if(encodeParams!=null){
            serviceInfo.encoderConfig = new APMAudioEncoderConfig();
            serviceInfo.encoderConfig.encodeBitRate = encodeParams.encodeBitRate;
            serviceInfo.encoderConfig.encoderFormat = encodeParams.encodeFormat;
            serviceInfo.encoderConfig.recordPath = encodeParams.recordPath;
            serviceInfo.encoderConfig.businessId = serviceConfig.id;
            serviceInfo.encodeCondition = new ConditionVariable();
        }
        serviceInfo.source=mSource;
        // Buffer for PCM bytes gathered between sends; onAudioFrameAvailable writes it and
        // requestData reads it.
        serviceInfo.data = new ByteArrayOutputStream();
        // The session status starts at 1 and is later overwritten with capture status codes 2, 20,
        // 30, 90 and 8, or 6 after any error.
        serviceInfo.status=STATUS_STARTED;
        mServices.add(serviceInfo);
        // Each failure path takes the session off mServices so listeners never treat it as
        // current; mStatus stays started, so a further start is refused until cancel, stop or
        // release.
        if (mSource == 1) {
            if (mAudioConfig != null) {
                mAudioCaptureService.start(serviceInfo.audioConfig, mAudioCaptureListener);
            } else if (mCallback != null) {
                XLog.e(TAG, "start failed, no audio service selected, source:" + mSource);
                mCallback.onStart(serviceInfo.id, 1);
            }
            if (mAudioConfig == null) {
                mServices.remove(serviceInfo);
            }
        } else if (mSource == 0) {
            XLog.e(TAG, "start failed, unsupported source:" + mSource);
            mServices.remove(serviceInfo);
            if (mCallback != null) {
                mCallback.onStart(serviceInfo.id, 1);
            }
        } else {
            XLog.e(TAG, "start failed, unknown source:" + mSource);
            mServices.remove(serviceInfo);
            if (mCallback != null) {
                mCallback.onStart(serviceInfo.id, 1);
            }
        }
    }

    /**
     * Allowed only from started. Capture is cancelled for source 1, and onCancel gets the current
     * id whether or not capture could be cancelled; encoder cancellation is left to the listener's
     * status 9 branch.
     */
    public synchronized void cancel() {
        if(!checkStatus(mStatus,STATUS_CANCELED)){
            XLog.e(TAG, "status error, from:" + mStatus + " to:" + STATUS_CANCELED);
            if (mCallback != null) {
                mCallback.onCancel("-1");
            }
            return ;
        }
        mStatus=STATUS_CANCELED;
        if (mSource == 1) {
            if (mAudioConfig != null) {
                mAudioCaptureService.cancel();
            } else {
                XLog.e(TAG, "cancel failed, no audio service started, but source:" + mSource);
            }
        } else if (mSource == 0) {
            XLog.e(TAG, "cancel failed, unsupported source:" + mSource);
        } else {
            XLog.e(TAG, "cancel failed, unknown source:" + mSource);
        }

        if (mCallback != null) {
            mCallback.onCancel(mServiceId);
        }
    }

    /**
     * Allowed only from started. The final result comes later through the listener: a session
     * marked 30 or 90 gets an eos or interrupt signal from requestData when capture reports 8.
     */
    public synchronized void stop() {
        if(!checkStatus(mStatus,STATUS_STOPPED)){
            XLog.e(TAG, "status error, from:" + mStatus + " to:" + STATUS_STOPPED);
            if (mCallback != null) {
                mCallback.onStop("-1");
            }
            return ;
        }
        mStatus=STATUS_STOPPED;

        if (mSource == 1) {
            if (mAudioConfig != null) {
                mAudioCaptureService.stop();
            } else {
                XLog.e(TAG, "stop failed, no audio service started, but source:" + mSource);
            }
        } else if (mSource == 0) {
            XLog.e(TAG, "stop failed, unsupported source:" + mSource);
        } else {
            XLog.e(TAG, "stop failed, unknown source:" + mSource);
        }
        if (mCallback != null) {
            mCallback.onStop(mServiceId);
        }
    }

    /**
     * Allowed from any state but released. Capture is released first, then both queues are
     * drained: ismis sessions release VAD, sessions with encoder config close the encoder, and
     * each core service is stopped. The null check after poll covers the queue emptying between
     * peek and poll.
     */
    public synchronized void release() {
        if(!checkStatus(mStatus,STATUS_RELEASED)){
            XLog.e(TAG, "status error, from:" + mStatus + " to:" + STATUS_RELEASED);
            return ;
        }
        mStatus=STATUS_RELEASED;
        mAudioCaptureService.release();
        while (mServices.peek() != null) {
            ServiceInfo serviceInfo = mServices.poll();
            if (serviceInfo == null) {
                continue;
            }
            // config.type must be non-null here and in the listener, since equals is called on it
            // directly.
            if (mAudioVadConsumer != null && serviceInfo.config.type.equals("ismis")) {
                mAudioVadConsumer.doRelease();
            }
            if (mEncoderManager != null && serviceInfo.encoderConfig != null) {
                mEncoderManager.closeEncoder();
            }
            XMediaCoreService.getInstance().stopService(serviceInfo.config);
        }
        mServices.clear();
        // Survivor sessions had VAD and encoder closed already at capture status 8, so only their
        // core service is stopped.
        while (mSurvivorServices.peek() != null) {
            ServiceInfo serviceInfo = mSurvivorServices.poll();
            if (serviceInfo == null) {
                continue;
            }
            XMediaCoreService.getInstance().stopService(serviceInfo.config);
        }
        mSurvivorServices.clear();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static class CaptureParams {
        /**
         * Defaults give 16 kHz mono audio with encodeBit 2 and 1024-sample frames; duration is
         * passed to maxDuration unchanged.
         */
        public int sampleRate = 16000;
        public int numberOfChannels = 1;
        public int encodeBit = 2;
        public int audioSource = 1;
        public int frameSize = 1024;
        public long duration = -1;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static class EncodeParams {
        /**
         * Defaults to AAC at 32000; start copies format, bit rate and record path into the encoder
         * config.
         */
        public String encodeFormat = "AAC";
        public int encodeBitRate = 32000;
        public String recordPath = "";
        public String localId = "";
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    private class ServiceInfo {
        public XServiceConfig config;
        public APMAudioConfig audioConfig;
        public APMAudioEncoderConfig encoderConfig;
        public String id;
        public int source;
        public ByteArrayOutputStream data;
        //ConditionVariable for encode finished
        public ConditionVariable encodeCondition;
        /**
         * Set by onEncodeFinished before it opens encodeCondition, so onResponse sees it once
         * block returns; it stays null when the encoder errors or is cancelled, and
         * paddingEncodeResult then adds empty values.
         */
        public EncodeResult encodeResult;
        // 服务状态标记
        public int status;
    }


    /**
     * Every callback acts on mServices.peek(), the oldest session still capturing, and logs and
     * returns when the queue is empty.
     */
    private APMAudioCaptureListener mAudioCaptureListener = new APMAudioCaptureListener() {
        @Override
        public void onError(int errorCode, int source, String error) {
            ServiceInfo serviceInfo = mServices.peek();
            if (serviceInfo == null) {
                XLog.e(TAG, "onCaptureError, no service found in queue");
                return;
            }

            // Maps the capture code as 70 minus the code, e.g. -3 becomes 73; status 6 then makes
            // frames and later status events skip this session.
            int xErrorCode = 70 + errorCode * -1;
            XLog.e(TAG, "onCaptureError, code:" + xErrorCode + " msg:" + error);
            serviceInfo.status = 6;
            if (mCallback != null) {
                mCallback.onError(serviceInfo.id, xErrorCode, error);
            }
            // 音频采集启动失败
            if (source == 2 || source == 1) {
                if (mCallback != null) {
                    mCallback.onStart(serviceInfo.id, xErrorCode);
                }
            }
        }

        @Override
        public void onAudioCaptureStatus(int status) {
            XLog.i(TAG, "capture status changed:" + APMAudioConst.toStatus(status));
            ServiceInfo serviceInfo = mServices.peek();
            if (serviceInfo == null) {
                XLog.e(TAG, "onAudioCaptureStatus, no service found in queue");
                return;
            }
            if (status == 2) {
                // 音频采集组件启动成功
                serviceInfo.status = 2;
                // vad 预处理
                if (serviceInfo.config.type.equals("ismis")) {
                    mAudioVadConsumer.setAudioInfoListener(mAudioVadCallback);
                    mAudioCaptureService.addConsumer(mAudioVadConsumer);
                    mAudioVadConsumer.doInit(mAudioConfig);
                }
                // 编码组件准备
                if (serviceInfo.encoderConfig != null) {
                    // A negative result marks the session 6 and reports the raw code; the encoder
                    // then gets no listener and is not added as a consumer, so nothing is encoded.
                    int openResult = mEncoderManager.openEncoder(serviceInfo.audioConfig, serviceInfo.encoderConfig);
                    if (openResult < 0) {
                        XLog.e(TAG, "openEncoder failed, code:" + openResult);
                        serviceInfo.status = 6;
                        if (mCallback != null) {
                            mCallback.onError(serviceInfo.id, openResult, "open encoder failed");
                        }
                    } else {
                        mEncoderManager.setEncoderListener(mEncoderListener);
                        mAudioCaptureService.addConsumer(mEncoderManager);
                    }
                }
            } else if (status == 20) {
                // 文本识别服务启动
                if (serviceInfo.status == 6) {
                    if (mCallback != null) {
                        mCallback.onStart(serviceInfo.id, 4);
                    }
                } else {
                    if (serviceInfo.config.options == null) {
                        serviceInfo.config.options = new HashMap<>();
                    }
                    // Puts the session id into the config options handed to startService.
                    serviceInfo.config.options.put("serviceId", serviceInfo.id);
                    // onStart is sent in both outcomes with the core error code; on success status
                    // 20 lets the next frame callback flush the buffered audio.
                    XMediaCoreService.getInstance().startService(serviceInfo.config, new XMediaCoreService.Callback() {
                        @Override
                        public void onServiceStarted(XServiceConfig config, int errorCode) {
                            if (errorCode == 0) {
                                serviceInfo.status = 20;
                            } else {
                                serviceInfo.status = 6;
                                if (mCallback != null) {
                                    mCallback.onError(serviceInfo.id, errorCode, "start xmedia core service failed");
                                }
                            }
                            if (mCallback != null) {
                                mCallback.onStart(serviceInfo.id, errorCode);
                            }
                        }
                    });
                }
            } else if (status == 9) {
                if (serviceInfo.audioConfig == null || serviceInfo.encoderConfig == null) {
                    return;
                }
                // 编码组件取消
                mEncoderManager.cancel();
            } else if (status == 30) {
                // 停止识别
                if (serviceInfo.status != 6) {
                    serviceInfo.status = 30;
                }
            } else if (status == 90) {
                // 最大时长录音停止
                if (serviceInfo.status != 6) {
                    serviceInfo.status = 90;
                }
            } else if (status == 8) {
                // 音频组件释放完成
                if (serviceInfo.config.type.equals("ismis")) {
                    mAudioVadConsumer.doRelease();
                }
                if (serviceInfo.encoderConfig != null) {
                    mEncoderManager.closeEncoder();
                }
                // Removal comes before requestData, which puts sessions in status 30 or 90 into
                // mSurvivorServices so their final response can still be matched.
                mServices.remove();
                if (serviceInfo.status == 30) {
                    requestData(serviceInfo, XString.obtain("eos", XString.SIGNAL));
                } else if (serviceInfo.status == 90) {
                    requestData(serviceInfo, XString.obtain("interrupt", XString.SIGNAL));
                } else {
                    serviceInfo.status = 8;
                    XMediaCoreService.getInstance().stopService(serviceInfo.config);
                }
            }
        }

        @Override
        public void onAudioFrameAvailable(short[] shorts, int captureTs) {
            ServiceInfo serviceInfo = mServices.peek();
            if (serviceInfo == null) {
                XLog.e(TAG, "onAudioFrameAvailable, no service found in queue");
                return;
            }

            if (serviceInfo.status == 6) {
                return;
            }
            if (serviceInfo.status == 30) {
                return;
            }
            if (serviceInfo.status == 90) {
                return;
            }
            if (serviceInfo.status == 8) {
                return;
            }
            // Each sample is written low byte first, e.g. 0x1234 as 0x34 then 0x12, matching the
            // LITTLE_ENDIAN read in bytes2Short.
            for (short data : shorts) {
                serviceInfo.data.write(data & 0xFF);
                serviceInfo.data.write((data >> 8) & 0xFF);
            }
            // While status is 2 the bytes pile up; in status 1 or 20 the whole buffer is sent and
            // cleared, so the first send after the core service starts carries all audio captured
            // while waiting.
            if (serviceInfo.status != 2) {
                requestData(serviceInfo, null);
                serviceInfo.data.reset();
            }
        }

        @Override
        public void onAudioAmplitudeChange(double amplitude) {
            ServiceInfo serviceInfo = mServices.peek();
            if (serviceInfo == null) {
                XLog.e(TAG, "onAudioAmplitudeChange, no service found in queue");
                return;
            }

            // Sends the level under key "db" for every session type except nuiAsr.
            if (!serviceInfo.config.type.equals("nuiAsr") && mCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putDouble("db", amplitude);
                mCallback.onInfo(serviceInfo.id, bundle);
            }
        }

    };

    /**
     * Each callback opens the head session's encodeCondition, which releases an onResponse call
     * blocked on it.
     */
    private APMEncoderListener mEncoderListener = new APMEncoderListener() {
        @Override
        public void onEncoderRelease() {
            ServiceInfo serviceInfo = mServices.peek();
            if (serviceInfo == null) {
                XLog.e(TAG, "onEncoderRelease, no service found in queue");
                return;
            }
            XLog.i(TAG, "onEncoderRelease");
            serviceInfo.encodeCondition.open();
        }

        @Override
        public void onEncoderCancel() {
            ServiceInfo serviceInfo = mServices.peek();
            if (serviceInfo == null) {
                XLog.e(TAG, "onEncoderRelease, no service found in queue");
                return;
            }
            XLog.i(TAG, "onEncoderCancel");
            serviceInfo.encodeCondition.open();
        }

        @Override
        public void onEncodeError(int errorCode, String message) {
            ServiceInfo serviceInfo = mServices.peek();
            if (serviceInfo == null) {
                XLog.e(TAG, "onEncodeError, no service found in queue");
                return;
            }
            // 编码错误
            int xErrorCode = (errorCode + 100) * -1 + 90;
            XLog.i(TAG, "onEncodeError, code:" + xErrorCode + " msg:" + message);
            serviceInfo.status = 6;
            if (mCallback != null) {
                mCallback.onError(serviceInfo.id, xErrorCode, message);
            }
            serviceInfo.encodeCondition.open();
        }

        @Override
        public void onEncodeFinished(EncodeResult encodeResult) {
            ServiceInfo serviceInfo = mServices.peek();
            if (serviceInfo == null) {
                XLog.e(TAG, "onEncodeFinished, no service found in queue");
                return;
            }
            XLog.i(TAG, "onEncodeFinished, path:" + encodeResult.path + " duration:" + encodeResult.duration);
            serviceInfo.encodeResult = encodeResult;
            serviceInfo.encodeCondition.open();
        }

    };

    /**
     * Forwards VAD info and errors unchanged, tagged with the head session's id.
     */
    private AudioVadCallback mAudioVadCallback = new AudioVadCallback() {
        @Override
        public void onVadInfo(Bundle bundle) {
            ServiceInfo serviceInfo = mServices.peek();
            if (serviceInfo == null) {
                XLog.e(TAG, "onVadInfo, no service found in queue");
                return;
            }

            if (mCallback != null) {
                mCallback.onInfo(serviceInfo.id, bundle);
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            ServiceInfo serviceInfo = mServices.peek();
            if (serviceInfo == null) {
                XLog.e(TAG, "onVadInfoError, no service found in queue");
                return;
            }
            XLog.e(TAG, "onVadInfoError, code:" + errorCode + " msg:" + message);
            if (mCallback != null) {
                mCallback.onError(serviceInfo.id, errorCode, message);
            }
        }
    };

    /**
     * Sends either a control signal or the buffered PCM as shorts, using the session id as the
     * transaction id; the response handler finds the session again by that id.
     */
    private void requestData(final ServiceInfo serviceInfo, XString xSignal) {
        XRequest request = new XRequest();
        request.setTransId(Long.parseLong(serviceInfo.id));
        request.setServiceConfig(serviceInfo.config);
        if (xSignal != null) {
            request.setData(xSignal);
        } else {
            request.setData(bytes2Short(serviceInfo.data.toByteArray()));
        }
        // Sessions already marked 30 or 90 are removed from mServices by the caller, so they are
        // kept here for findService until the final response.
        if (serviceInfo.status == 30
            || serviceInfo.status == 90) {
            mSurvivorServices.add(serviceInfo);
        }
        XMediaCoreService.getInstance().requestAsync(request, new XHandler() {
            @Override
            public void onResponse(XResponse response) {
                // String.valueOf of the parsed id gives back the original id only because
                // generateServiceId makes digit strings with no leading zero.
                String serviceId = String.valueOf(response.getTransId());
                ServiceInfo service = findService(serviceId);
                if (service == null) {
                    XLog.e(TAG, "requestAsync service:" + serviceId + " not found.");
                    return;
                }
                int err = response.getErrorCode();
                int lastIndicator;
                // isFinalResult is cast to int; missing extra data counts as not final.
                if (response.getExtraData() != null && response.getExtraData().containsKey("isFinalResult")) {
                    lastIndicator = (int) response.getExtraData().get("isFinalResult");
                } else {
                    lastIndicator = 0;
                }
                // Any error other than 0 or 3 reports "{}"; error 3 produces no callback at all.
                String result = "{}";
                if (err == 0) {
                    result = response.getXResult().toJSONString();
                } else if (err == 3) {
                    return;
                }
                if (service.encoderConfig != null) {
                    // 触发编码结束，取消或异常
                    if (lastIndicator == 1) {
                        mEncoderManager.closeEncoder();
                        service.encodeCondition.block();
                    }
                    result = paddingEncodeResult(service.encodeResult, result);
                }
                // The final response stops the core service and removes the session from the
                // survivor queue, ending its life.
                if (lastIndicator == 1) {
                    service.status = 8;
                    XMediaCoreService.getInstance().stopService(service.config);
                    mSurvivorServices.remove(service);
                }
                if (mCallback != null) {
                    mCallback.onResult(service.id, err, result);
                }
            }
        });
    }

    /**
     * The id starts from a 14-digit timestamp with second resolution and is moved past the last
     * id handed out, so no two ids repeat. requestData parses it with
     * Long.parseLong and onResponse turns it back with String.valueOf, so it must stay all digits
     * with no leading zero for the lookup in findService to match.
     */
    private String generateServiceId() {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String serviceId = dataFormat.format(date);
        long id = Long.parseLong(serviceId);
        if (id <= mLastServiceId) {
            id = mLastServiceId + 1;
        }
        mLastServiceId = id;
        serviceId = String.valueOf(id);
        return serviceId;
    }

    /**
     * Looks up APMToolService through the framework's service registry to turn the encoded file
     * path into a local id.
     */
    private String encodeToLocalId(String encodePath) {
        return ((APMToolService) LauncherApplicationAgent.getInstance().
                getMicroApplicationContext().findServiceByInterface(APMToolService.class.getName())).encodeToLocalId(encodePath);
    }

    /**
     * Integer division drops an odd trailing byte, e.g. 2049 bytes give 1024 shorts; null input
     * returns null.
     */
    private short[] bytes2Short(byte[] bytes) {
        short[] shorts = null;
        if (bytes != null ) {
            shorts = new short[bytes.length / 2];
            ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        }
        return shorts;
    }

    /**
     * Only the from index gets a range check before indexing; a 1 in the table means the move is
     * allowed.
     */
    private boolean checkStatus(int from,int to){
        if (from <= StatusMachine.length && to <= StatusMachine[from].length) {
            return StatusMachine[from][to] == 1;
        }
        return false;
    }

    /**
     * Adds localId, duration and size to the result JSON; with no encode result they are "", 0 and
     * 0, and size is the file's byte length, which File.length reports as 0 for a missing file.
     */
    private String paddingEncodeResult(EncodeResult encodeResult, String json) {
        String localId = "";
        long duration = 0;
        long size = 0;
        JSONObject extraInfo = JSONObject.parseObject(json);

        if (encodeResult != null) {
            localId = encodeToLocalId(encodeResult.path);
            duration = encodeResult.duration;
            size = new File(encodeResult.path).length();
        }
        extraInfo.put("localId", localId);
        extraInfo.put("duration", duration);
        extraInfo.put("size", size);

        return extraInfo.toJSONString();
    }
    /**
     * Checks live sessions first and then survivors, returning the first id match or null.
     */
    private ServiceInfo findService(String serviceId) {
        for (ServiceInfo serviceInfo : mServices) {
            if (serviceInfo.id.equals(serviceId)) {
                return serviceInfo;
            }
        }
        for (ServiceInfo serviceInfo : mSurvivorServices) {
            if (serviceInfo.id.equals(serviceId)) {
                return serviceInfo;
            }
        }
        return null;
    }
    /**
     * Every method has an empty default body, so a client overrides only the events it needs.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static abstract class Callback {
        /**
         * 服务可用性回调
         */
        public void isAvailable(int result) {
        }

        /**
         * 服务启动回调
         */
        public void onStart(String serviceId, int result) {
        }

        /**
         * 发生异常回调
         *
         * @param serviceId
         * @param errorCode 错误码
         * @param msg       错误消息
         */
        public void onError(String serviceId, int errorCode, String msg) {
        }

        /**
         * 结果返回回调
         *
         * @param serviceId
         * @param code
         * @param result
         */
        public void onResult(String serviceId, int code, String result) {
        }

        /**
         * 信息回调
         */
        public void onInfo(String serviceId, Bundle bundle) {
        }

        /**
         * 服务取消回调
         */
        public void onCancel(String serviceId) {
        }

        /**
         * 停止识别回调
         */
        public void onStop(String serviceId) {
        }
    }

}
