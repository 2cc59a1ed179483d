/*
 * Pipeline stage that runs each captured audio frame through an XVoiceDetector and then passes the
 * frame on unchanged. The constructor reads tuning values from the XMEDIA_NUI_ASR config before
 * creating the detector, doInit hands those values and the capture format to it, and
 * executeConsume feeds every frame's samples. Detector callbacks are relayed to the
 * AudioInfoCallback, each Result repacked into a Bundle.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.widget.audioconsumer;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.audio.XVoiceDetector;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.api.AudioCaptureOutput;
import com.alipay.xmedia.common.basicmodule.pcmodel.impl.MediaDataConsumer;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class AudioInfoConsumer extends MediaDataConsumer<AudioCaptureOutput, AudioCaptureOutput> {
    private static final String TAG = "AudioInfoConsumer";
    private XVoiceDetector mXVoiceDetector;
    private AudioInfoCallback mAudioInfoCallback;

    /**
     * Defaults kept when the config lacks a key; field initializers run before the constructor
     * body, so initAudioInfoConfig overrides them.
     */
    private float mVolumeSensitivity = 5.f;
    private float mFreConfThreshold = 0.11f;
    private float mFConfSmooth = 0.9f;
    private int mBgNoise = 1;

    public AudioInfoConsumer() {
        initAudioInfoConfig();

        mXVoiceDetector = new XVoiceDetector();
        // mXVoiceDetectCallback is a field initializer, so it is already set here even though it
        // appears later in the source.
        mXVoiceDetector.addCallback(mXVoiceDetectCallback);
    }

    private void initAudioInfoConfig() {
        // Read once at construction; if parsing yields null all four defaults stay.
        JSONObject jsonObject = JSONObject.parseObject(XConfigManager.getInstance().getConfig("XMEDIA_NUI_ASR"));
        if (jsonObject != null) {
            if (jsonObject.containsKey("volumeSensitivity")) {
                mVolumeSensitivity = jsonObject.getFloatValue("volumeSensitivity");
            }
            if (jsonObject.containsKey("freConfThreshold")) {
                mFreConfThreshold = jsonObject.getFloatValue("freConfThreshold");
            }
            if (jsonObject.containsKey("fConfSmooth")) {
                mFConfSmooth = jsonObject.getFloatValue("fConfSmooth");
            }
            if (jsonObject.containsKey("bgNoise")) {
                mBgNoise = jsonObject.getIntValue("bgNoise");
            }
        }
        XLog.i(TAG, "params: " + mVolumeSensitivity + ", " + mFreConfThreshold + " ," + mFConfSmooth + ", " + mBgNoise);
    }


    private XVoiceDetector.Callback mXVoiceDetectCallback = new XVoiceDetector.Callback() {
        @Override
        public void onInit(int error) {
            if (mAudioInfoCallback != null) {
                // Only reaches the listener if setAudioInfoListener was called before doInit,
                // since init is the sole source of this callback.
                mAudioInfoCallback.onInit(error);
            }
        }

        @Override
        public void onError(int error) {
            if (mAudioInfoCallback != null) {
                mAudioInfoCallback.onError(error, "");
            }
        }

        @Override
        public void onResult(XVoiceDetector.Result result) {
            // Null results are dropped; otherwise each one becomes a fresh Bundle with keys
            // volume, feqConf (from f0Confidence), frequency (from f0), vad and normalizeVolume,
            // while volumeWithVad is not forwarded.
            if (result == null) {
                return;
            }
            if (mAudioInfoCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putFloat("volume", result.volume);
                bundle.putFloat("feqConf", result.f0Confidence);
                bundle.putFloat("frequency", result.f0);
                bundle.putInt("vad", result.vad);
                bundle.putFloat("normalizeVolume", result.volumeNormalized);
                mAudioInfoCallback.onAudioInfo(bundle);
            }
        }


    };

    public void doInit(APMAudioConfig inputConfig) {
        // The boolean from init is discarded: a rejected format shows up only in the log, a failed
        // native init only through onInit.
        mXVoiceDetector.init(inputConfig, mVolumeSensitivity, mFreConfThreshold, mFConfSmooth, mBgNoise);
    }

    public void doRelease() {
        mXVoiceDetector.release();
    }

    private void detectAudio(short[] audio) {
        mXVoiceDetector.process(audio);
    }

    @Override
    public void executeConsume(AudioCaptureOutput inputData) {
        // Detection runs synchronously on the thread calling executeConsume, so listener callbacks
        // for a frame fire before the next consumer receives it.
        detectAudio(inputData.outputData);
        notifyConsumer(inputData);
    }

    public void setAudioInfoListener(AudioInfoCallback audioInfoCallback) {
        mAudioInfoCallback = audioInfoCallback;
    }
}
