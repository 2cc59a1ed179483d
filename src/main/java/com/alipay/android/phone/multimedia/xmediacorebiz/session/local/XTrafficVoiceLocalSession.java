/*
 * Detects an ultrasonic signal by playing a generated wav in a loop on the voice-call stream while
 * capturing microphone audio. Each captured frame, together with sensor readings, goes through an
 * AudioRecognize model, and the integer result is passed to the caller's callback. initInner must
 * succeed first, because it creates the recognizer that startPlayback uses to generate the wav.
 * runAsync then starts playback, the sensor and capture; releaseInner waits for the frame in
 * progress before tearing them down. At release, the first-detection latency and the counts of
 * results 1 and 3 land in mExtraEvents, and the recorded PCM is optionally uploaded.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaAudioService;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.FileUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAsrResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XErrorCode;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.local.sensor.AlipaySensor;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.APMusicPlayerService;
import com.alipay.multimedia.mediaplayer.service.DataSourceBuilder;
import com.alipay.xmedia.capture.api.APMAudioCaptureListener;
import com.alipay.xmedia.capture.api.APMAudioCaptureService;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.biz.audio.AudioCaptureService;
import com.alipay.xmedia.common.biz.report.XMediaLog;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.ant.phone.xmedia.algorithm.AudioRecognize;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 超声检测
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XTrafficVoiceLocalSession extends XLocalSession {

    private final static String TAG = "XTrafficVoiceLocalSession";

    private APMAudioCaptureService captureService;
    private AudioRecognize recognizer;
    private AlipaySensor sensor;
    /**
     * Set in runAsync and cleared first in releaseInner, so frames delivered after release begins
     * are dropped.
     */
    private volatile boolean running = false;
    /**
     * True while a frame callback is inside the recognizer; waitForDetection spins on it so
     * release does not tear down the recognizer mid-run.
     */
    private volatile boolean processing = false;
    /**
     * Voice-call volume as a fraction of the stream maximum, rounded to two decimals, saved before
     * boosting so stopPlayback can restore it when volumeBoosted is set.
     */
    private float volume;
    private boolean volumeBoosted;
    /**
     * Taken in initInner, so the p2 latency includes model init and playback start, not just
     * capture time.
     */
    private long startTime;
    private boolean firstDetected;
    private XSession.ResultCallback resultCallback;
    private Map<String, Object> options;
    /**
     * Number of frames whose result was 1 (count1) or 3 (count3), reported at release as p4 and
     * p3.
     */
    private int count1;
    private int count3;

    /** 麦克风语音监听 */
    private APMAudioCaptureListener captureListener = new APMAudioCaptureListener() {
        @Override
        public void onError(int code, int what, String msg) {
            XLog.e(TAG, "onAudioCaptureError " + code + ":" + msg);
            reportError(4);
        }

        @Override
        public void onAudioFrameAvailable(byte[] bytes, int length) {
            // processing is raised before running is checked, so releaseInner either sees
            // processing true and waits, or this callback sees running false and leaves.
            processing = true;
            if (!running || bytes == null) {
                processing = false;
                return;
            }
            if (bytes != null) {
                try {
                    // Bytes are read as little-endian 16-bit samples, and an odd trailing byte is
                    // dropped. A 10 ms frame of 48 kHz stereo, as configured, gives 48000 × 0.01 ×
                    // 2 = 960 shorts.
                    short[] pcm = new short[bytes.length / 2];
                    ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pcm);

                    int result = 0;
                    if (recognizer != null) {
                        // Any positive value counts as a detection; result stays 0 if no
                        // recognizer exists.
                        result = recognizer.run(pcm, sensor.getSensorValues());
                    }

                    if (result > 0) {
                        XLog.i(TAG, "detect result: " + result);
                        // Latency is recorded only for the first positive result of the session,
                        // in milliseconds, under key p2.
                        if (!firstDetected) {
                            firstDetected = true;
                            long took = (System.currentTimeMillis() - startTime);
                            mExtraEvents.put("p2", String.valueOf(took));
                            XLog.i(TAG, "first detect success, took " + took);
                        }
                        if (3 == result) {
                            count3++;
                        } else if (1 == result) {
                            count1++;
                        }
                    }

                    // The callback gets every processed frame, including result 0, so callers also
                    // see non-detections.
                    XAsrResult xResult = new XAsrResult();
                    xResult.result = result;
                    if (resultCallback != null) {
                        resultCallback.onResult(xResult, options);
                    }

                } finally {
                    // Cleared in finally so an exception from the recognizer cannot leave
                    // releaseInner waiting forever.
                    processing = false;
                }
            }
        }

        @Override
        public void onAudioCaptureStatus(int status) {
            XLog.i(TAG, "onAudioCaptureStatus " + status);
        }
    };

    public XTrafficVoiceLocalSession(XSessionConfig config) {
        super(config);
    }

    /**
     * 语音能力判断
     */
    public static boolean isVoiceDetectSupported() {
        // Static, so callers can check model support before creating a session.
        return AudioRecognize.isSupported();
    }

    @Override
    protected boolean initInner() {
        boolean initResult;
        startTime = System.currentTimeMillis();
        captureService = AudioCaptureService.INS;
        sensor = new AlipaySensor(AppUtils.getApplicationContext());
        recognizer = new AudioRecognize();
        // Model paths are passed as an array. On failure mErrorCode becomes 4, the same code a
        // capture error reports.
        initResult = recognizer.init(mXSessionConfig.appId, mModelId, mModelPaths.toArray(new String[mModelPaths.size()]));
        if (!initResult) {
            mErrorCode = 4;
        } else {
            mErrorCode = 0;
        }
        return initResult;
    }

    @Override
    protected XResult runInner(Object value, Map<String, Object> options) {
        // Synchronous runs yield no result; this session works only through runAsync.
        return null;
    }

    @Override
    public synchronized void runAsync(Object value, Map<String, Object> options, final XSession.ResultCallback callback) {

        // Without a successful init this returns without invoking the callback, so the caller gets
        // no error.
        if (!mInited) {
            XLog.i(TAG, "run failed:" + mErrorCode);
            return;
        }

        // A second call while running is ignored; with synchronized, only one caller can start
        // capture.
        if (running) {
            return;
        }

        running = true;
        this.options = options;
        resultCallback = callback;

        // Playback must be running before capture starts. On failure, 513 is reported and running
        // stays true, so later runAsync calls return at the guard above until release.
        boolean ok = startPlayback();
        if (!ok) {
            reportError(513);
            return;
        }

        if (sensor != null) {
            sensor.start();
        }

        if (captureService != null) {
            // Requests 2-channel 48 kHz byte frames of 10 ms from the microphone, tagged with the
            // same business name used for playback and upload.
            APMAudioConfig config = APMAudioConfig.newInstance(APMAudioConfig.CaptureDataType.BYTE)
                    .business("trafficVoice")
                    .audioSource(MediaRecorder.AudioSource.MIC)
                    .numberOfChannels(2)
                    .encodeBit(2)
                    .sampleRate(48000)
                    .frameSizeByMs(10)
                    .build();

            // Capture is told not to take audio focus, leaving focus with the player started just
            // before.
            captureService.needGrabAudioFocus(false);
            captureService.setAudioCaptureListener(captureListener);
            captureService.start(config);
        }

        XLog.i(TAG, "start detecting");
    }

    @Override
    protected void releaseInner() {
        XLog.i(TAG, "release");

        // Order matters: stop accepting frames, wait for the current one, stop playback and
        // restore volume, optionally save and upload PCM, then stop the inputs. The recognizer is
        // released last so save still works.
        running = false;
        waitForDetection();

        stopPlayback();

        // getAlgoConfigInt gives -1 for a missing or unparseable config, so upload happens only
        // when the key is explicitly 1.
        boolean uploadPcmData = getAlgoConfigInt("UploadPCMFile") == 1;
        if (uploadPcmData) {
            uploadPcmData();
        }

        if (sensor != null) {
            sensor.stop();
        }
        if (captureService != null) {
            captureService.stop();
        }
        if (recognizer != null) {
            recognizer.release();
        }

        // p3 and p4 carry the result-3 and result-1 frame counts; p0 carries the lowercased device
        // manufacturer.
        mExtraEvents.put("p3", "" + count3);
        mExtraEvents.put("p4", "" + count1);
        mExtraEvents.put("p0", Build.MANUFACTURER.toLowerCase()); // 厂商信息
    }

    /**
     * 开始超声播放
     */
    private boolean startPlayback() {

        // 1. 生成wav文件，缓存至文件中
        String audioPath = FileUtils.getCacheDir("audio", false) + File.separator + "out_75.wav";
        // The wav is cached and generated only when absent, so a file already in the cache is
        // reused; generation needs the recognizer from initInner.
        if (!new File(audioPath).exists()) {
            int ret = recognizer.genWav(audioPath);
            if (ret != 0) {
                XLog.e(TAG, "generate wav error: " + ret);
                return false;
            }
        }

        // 2. 调整通话音量
        volume = getStreamVolume();
        // Example: current 3 of max 7 gives 0.43, below 0.7, so the volume is set to (int)(7 ×
        // 0.7) = 4. A failed read returns 0 and also triggers the boost.
        if (volume < 0.7f) {
            volumeBoosted = true;
            setStreamVolume(0.7f);
        }

        // 3. 播放超声音频
        APMusicPlayerService service;
        // If the player service lookup fails, the volume may already be boosted; stopPlayback at
        // release restores it because volumeBoosted is set.
        try {
            service = AppUtils.getService(APMusicPlayerService.class);
        } catch (Throwable e) {
            XLog.e(TAG, "exp:", e);
            return false;
        }

        // Plays on the voice-call stream; looping keeps the signal going until stopPlayback.
        DataSourceBuilder builder = DataSourceBuilder.newInstance()
                .setBusiness("trafficVoice")
                .setDataSource(audioPath)
                .setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
                .build();

        // Speakerphone is opened only when a headset is reported, but stopPlayback closes it in
        // every case.
        if (hasHeadset()) {
            service.openSpeakerPhone(AudioManager.STREAM_MUSIC);
        }
        service.setLooping(true);
        service.setDataSource(builder);
        service.start();

        return true;

    }

    /**
     * The saved volume is restored only after the player stops; an exception from the lookup or
     * stop skips the restore.
     */
    private void stopPlayback() {
        try {
            APMusicPlayerService service = AppUtils.getService(APMusicPlayerService.class);
            service.closeSpeakerPhone();
            service.stop();
            if (volumeBoosted) {
                volumeBoosted = false;
                setStreamVolume(volume);
            }
        } catch (Exception e) {
            XLog.e(TAG, "stop ultra-sound playback error", e);
        }
    }

    private static float getStreamVolume() {
        float volume = 0;
        try {
            AudioManager am = (AudioManager) AppUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int max = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
            int current = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            // Example: 5 of 7 is 0.714, times 100 rounds to 71, giving 0.71.
            volume = (float) current / max;
            volume = (float) Math.round(volume * 100) / 100;
            XLog.i(TAG, "getStreamVolume curVolume=" + current + ", maxVolume=" + max + ", volume=" + volume);
        } catch (Exception e) {
            XLog.e(TAG, "get stream volume error", e);
        }
        return volume;
    }

    @TargetApi(21)
    private static void setStreamVolume(float volume) {
        try {
            AudioManager am = (AudioManager) AppUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // On a fixed-volume device nothing is changed; the SDK check is needed because
            // isVolumeFixed exists from API 21.
            if (Build.VERSION.SDK_INT >= 21 && am.isVolumeFixed()) {
                XLog.e("XTrafficVoiceLocalSession", "The device implements a fixed volume policy.");
            } else {
                int max = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                // The fraction is truncated: 0.7 × 15 = 10.5 becomes level 10.
                int current = (int) (max * volume);
                am.setStreamVolume(AudioManager.STREAM_VOICE_CALL, current, 0);
                XLog.i(TAG, "setStreamVolume dstVolume=" + current + ", maxVolume=" + max);
            }
        } catch (Exception e) {
            XLog.e(TAG, "get stream volume error", e);
        }
    }

    /**
     * A failed service lookup is treated as no headset.
     */
    private static boolean hasHeadset() {
        MultimediaAudioService audioService;
        try {
            audioService = AppUtils.getService(MultimediaAudioService.class);
        } catch (Throwable e) {
            return false;
        }
        return audioService.hasHeadset();
    }

    // ERROR - BEGIN

    private void reportError(int errorCode) {
        // Before runAsync stores a callback, errors are dropped silently.
        if (resultCallback != null) {
            resultCallback.onError(errorCode, XErrorCode.getErrorMsg(errorCode));
        }
    }

    /**
     * Polls every 10 ms with no timeout; an interrupt is swallowed and the loop keeps waiting
     * until the frame callback clears processing.
     */
    private void waitForDetection() {
        int count = 0;
        while (processing) {
            try {
                Thread.sleep(10);
                XLog.i(TAG, "wait:" + count);
            } catch (InterruptedException e) {
            }
            count++;
        }
    }

    private void uploadPcmData() {
        if (recognizer != null) {
            // Any old dump is deleted first so recognizer.save writes a fresh file.
            String tempPath = FileUtils.getCacheDir("audio", false) + File.separator + "tmp.dat";
            File file = new File(tempPath);
            if (file.exists()) {
                file.delete();
            }

            int code = recognizer.save(tempPath);
            if (code != 0) {
                XLog.e(TAG, "save pcm data error: " + code);
                return;
            }

            APFileReq fileReq = new APFileReq();
            // The local path serves as the upload identifier; the upload is marked public.
            fileReq.setUploadIdentifier(tempPath);
            fileReq.setPublic(true);

            MultimediaFileService service;
            try {
                service = AppUtils.getService(MultimediaFileService.class);
            } catch (Throwable e) {
                XLog.e(TAG, "exp:", e);
                return;
            }

            service.upLoad(fileReq, new APFileUploadCallback() {

                @Override
                public void onUploadStart(APMultimediaTaskModel model) {
                }

                @Override
                public void onUploadProgress(APMultimediaTaskModel model, int progress, long uploadedSize, long totalSize) {
                }

                @Override
                public void onUploadFinished(APMultimediaTaskModel model, APFileUploadRsp rsp) {
                    // A null response counts as code -1 and fails. A success is reported only when
                    // the model carries a non-empty cloud id.
                    int retCode = rsp != null ? rsp.getRetCode() : -1;
                    if (0 == retCode) {
                        String cloudId = model.getCloudId();
                        if (!TextUtils.isEmpty(cloudId)) {
                            XLog.i(TAG, "upload finished, cloudId: " + cloudId);
                            reportUploadResult(cloudId);
                        }
                    } else {
                        XLog.e(TAG, "no response:"+retCode);
                    }
                }

                @Override
                public void onUploadError(APMultimediaTaskModel model, APFileUploadRsp rsp) {
                    XLog.e(TAG, "upload error: " + (rsp != null ? rsp.getRetCode() : -1));
                }

            }, "trafficVoice");
        }
    }

    /**
     * Returns -1 for an empty config, a missing key, or a parse error. A key present with a null
     * value fails on unboxing, is caught, and also yields -1.
     */
    private int getAlgoConfigInt(String key) {
        try {
            if (!TextUtils.isEmpty(mAlgoConfig)) {
                JSONObject json = JSON.parseObject(mAlgoConfig);
                if (json != null && json.containsKey(key)) {
                    return json.getInteger(key);
                }
            }
        } catch (Exception e) {
            XLog.e(TAG, "parse algo config error", e);
        }
        return -1;
    }

    private void reportUploadResult(String cloudId) {
        LinkedHashMap<String, String> extras = new LinkedHashMap<>();
        // LinkedHashMap keeps the event extras in insertion order: error code, model id, a
        // constant "0", then the cloud id under p1.
        extras.put("param1", String.valueOf(mErrorCode));
        extras.put("param2", mModelId);
        extras.put("param3", String.valueOf("0"));
        extras.put("p1", cloudId);
        XMediaLog.reportEvent(mXSessionConfig.appId, "UC-XM-C0106-1", extras);
    }
}
