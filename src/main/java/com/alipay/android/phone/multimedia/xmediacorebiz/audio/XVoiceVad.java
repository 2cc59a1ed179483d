/*
 * Feeds 16 kHz mono PCM to the native xmaudio voice endpoint detector and reports one integer per
 * full block. init checks the format and calls nativeInit when no instance exists; process
 * collects samples in a 1920-sample direct buffer and hands each nativeProcess result to the
 * single Callback. process and release act only while mNativeInstance, never assigned by the Java
 * code here, is nonzero.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.audio;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.common.biz.log.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XVoiceVad {
    private static final String TAG = "XVoiceVad";
    private long mNativeInstance;
    private ByteBuffer mBuffer;
    private Callback mCallback;

    static {
        System.loadLibrary("xmaudio");
    }

    /**
     * Same sizing as XVoiceDetector: 3840 bytes, 1920 samples, 120 ms at 16000 Hz.
     */
    private static int CAPACITY = 16000 * 2 * 60 / 1000;

    /**
     * 回调类
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static abstract class Callback {

        public void onError(int error) {
        }

        public void onResult(int value) {
        }
    }

    public void addCallback(Callback callback) {
        // Only one callback is held; a later call replaces it, and removeCallback clears it.
        mCallback = callback;
    }

    public void removeCallback() {
        mCallback = null;
    }

    /**
     * native层实现语音端点检测接口
     *
     * @param vadThresh 端点检测阈值
     * @param delayTime 延迟时间
     * @param timeOut   最大超时时间
     * @param noiseFloor 底噪阈值
     */
    private native void nativeInit(float vadThresh, float delayTime, float timeOut, float noiseFloor);

    private native int nativeProcess(ByteBuffer data);

    private native void nativeRelease();

    /**
     * 语音端点检测初始化接口
     *
     * @param inputConfig  音频输入参数
     * @param vadThresh   端点检测阈值
     * @param delayTime   延迟时间
     * @param timeOut     最大超时时间
     * @param noiseFloor  底噪阈值
     * @return true：语音端点检测模块初始化成功
     */
    public boolean init(APMAudioConfig inputConfig, float vadThresh, float delayTime, float timeOut, float noiseFloor) {
        boolean success = true;
        // check
        if (inputConfig.numberOfChannels() != 1
                || inputConfig.getSampleRateInHz() != 16000
                || inputConfig.getEncodeBit() != 2) {
            Logger.E(TAG, "wrong audio config");
            return false;
        }

        if (mNativeInstance != 0) {
            Logger.I(TAG, "native already init");
        } else {
            // nativeInit returns nothing, so init returns true whenever the format check passes.
            nativeInit(vadThresh, delayTime, timeOut, noiseFloor);
        }

        return success;
    }

    /**
     * 处理语音端点检测
     *
     * @param data pcm数据
     */
    public void process(short[] data) {
        // Without an instance every call reports -1 through onError and the samples are dropped.
        if (mNativeInstance == 0) {
            Logger.E(TAG, "native not init yet");
            if (mCallback != null) {
                mCallback.onError(-1);
            }
            return;
        }

        if (mBuffer == null) {
            mBuffer = ByteBuffer.allocateDirect(CAPACITY * 2).order(ByteOrder.nativeOrder());
        }
        int dataLen = data.length;
        int readOffset = 0;

        // Same chunking as XVoiceDetector.process: a partial block stays buffered across calls,
        // and a long array may complete several blocks in one call.
        do {
            int pos = mBuffer.position();
            int len = mBuffer.remaining() / 2;
            len = (dataLen > len) ? len : dataLen;
            mBuffer.asShortBuffer().put(data, readOffset, len);
            mBuffer.position(pos + len * 2);
            dataLen -= len;
            readOffset += len;

            if (mBuffer.position() == mBuffer.capacity()) {
                // Unlike XVoiceDetector there is no error query: each full block's value is logged
                // and passed to onResult.
                int result = nativeProcess(mBuffer);
                Logger.E(TAG, "vad result"+result);
                if (mCallback != null) {
                    mCallback.onResult(result);
                }
                // Rewinding restarts filling at position 0 with the limit left at capacity.
                mBuffer.rewind();
            }
        } while (dataLen > 0);

    }

    /**
     * 释放语音端点检测模块
     */
    public void release() {
        if (mNativeInstance != 0) {
            nativeRelease();
        }
    }
}
