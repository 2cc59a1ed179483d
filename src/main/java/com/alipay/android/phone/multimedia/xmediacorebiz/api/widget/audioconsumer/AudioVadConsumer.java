/*
 * Pipeline stage that feeds each captured audio frame to an XVoiceVad and then passes the frame on
 * unchanged. Thresholds come from the XMEDIA_VOICE_DETECT config, read in the constructor, and
 * reach the native detector through doInit; each per-block integer result is relayed to the
 * AudioVadCallback in a Bundle.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.widget.audioconsumer;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.audio.XVoiceVad;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.capture.api.AudioCaptureOutput;
import com.alipay.xmedia.common.basicmodule.pcmodel.impl.MediaDataConsumer;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class AudioVadConsumer extends MediaDataConsumer<AudioCaptureOutput, AudioCaptureOutput> {
    private static final String TAG = "AudioVadConsumer";
    private XVoiceVad mXVoiceVad;
    private AudioVadCallback mAudioVadCallback;

    /**
     * Defaults kept for any key the config lacks; they are set before the constructor body runs
     * initVadConfig.
     */
    private float mThreshold = 0.8f;
    private float mDelayTime = 2.f;
    private float mTimeOut = 15.f;
    private float mNoiseFloor = -40.f;

    public AudioVadConsumer() {
        initVadConfig();
        mXVoiceVad = new XVoiceVad();
        // mXVoiceVadCallback is initialized with the other fields before this body runs, so a
        // non-null callback is registered.
        mXVoiceVad.addCallback(mXVoiceVadCallback);
    }

    private XVoiceVad.Callback mXVoiceVadCallback = new XVoiceVad.Callback() {
        @Override
        public void onError(int error) {
            if (mAudioVadCallback != null) {
                mAudioVadCallback.onError(error, "");
            }
        }

        @Override
        public void onResult(int result) {
            if (mAudioVadCallback != null) {
                Bundle bundle = new Bundle();
                // A new Bundle per result under voice_status; with no listener set the result is
                // discarded.
                bundle.putInt("voice_status", result);
                mAudioVadCallback.onVadInfo(bundle);
            }
        }


    };

    public void doInit(APMAudioConfig inputConfig) {
        // The boolean from init is discarded, so a rejected audio format is visible only in the
        // log.
        mXVoiceVad.init(inputConfig, mThreshold, mDelayTime, mTimeOut, mNoiseFloor);
    }

    private void initVadConfig() {
        // If parsing yields null, all four defaults stay; values are read once per instance.
        JSONObject jsonObject = JSONObject.parseObject(XConfigManager.getInstance().getConfig("XMEDIA_VOICE_DETECT"));
        if (jsonObject != null) {
            if (jsonObject.containsKey("threshold")) {
                mThreshold = jsonObject.getFloatValue("threshold");
            }
            if (jsonObject.containsKey("delayTime")) {
                mDelayTime = jsonObject.getFloatValue("delayTime");
            }
            if (jsonObject.containsKey("timeOut")) {
                mTimeOut = jsonObject.getFloatValue("timeOut");
            }
            if (jsonObject.containsKey("noiseFloor")) {
                mNoiseFloor = jsonObject.getFloatValue("noiseFloor");
            }
        }
    }

    public void doRelease() {
        mXVoiceVad.release();
    }

    private void detectAudio(short[] audio) {
        mXVoiceVad.process(audio);
    }

    @Override
    public void executeConsume(AudioCaptureOutput inputData) {
        // Samples are analysed before notifyConsumer, so onVadInfo for a frame fires before
        // downstream consumers see it.
        detectAudio(inputData.outputData);
        notifyConsumer(inputData);
    }

    public void setAudioInfoListener(AudioVadCallback audioVadCallback) {
        // The listener may be replaced or cleared at any time; each relay checks it when a result
        // arrives.
        mAudioVadCallback = audioVadCallback;
    }
}
