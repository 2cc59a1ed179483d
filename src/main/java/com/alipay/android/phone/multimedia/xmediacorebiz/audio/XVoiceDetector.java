/*
 * Runs 16 kHz mono PCM through the native xmaudio library for voice endpoint, noise-floor and
 * fundamental-frequency (f0) detection. init checks the format and starts the native side,
 * reporting its code via Callback.onInit; process collects samples in a fixed direct buffer and,
 * each time it fills, calls nativeProcess then nativeError and delivers a Result or an error code.
 * init, process and release all branch on mNativeInstance.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.audio;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.capture.api.APMAudioConfig;
import com.alipay.xmedia.common.biz.log.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XVoiceDetector {
    private static final String TAG = "XVoiceDetector";
    /**
     * Read but never assigned by the Java code here; while zero, init calls nativeInit, process
     * reports -1 and release is skipped.
     */
    private long mNativeInstance;
    private ByteBuffer mBuffer;
    private Callback mCallback;
    /**
     * The buffer is CAPACITY * 2 = 3840 bytes, i.e. 1920 samples, or 120 ms at the 16000 Hz rate
     * init requires.
     */
    private static int CAPACITY = 16000 * 2 * 60 / 1000;

    static {
        System.loadLibrary("xmaudio");
    }

    /**
     * 返回类
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static class Result {
        public int vad;
        public float volume;
        public float volumeWithVad;
        public float volumeNormalized;
        public float f0;
        public float f0Confidence;
    }

    /**
     * 回调类
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public static abstract class Callback {

        public void onError(int error) {
        }

        public void onResult(Result result) {
        }

        public void onInit(int error) {
        }
    }

    /**
     * 添加回调方法
     *
     * @param callback 回调类
     */
    public void addCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * 去除回调方法
     */
    public void removeCallback() {
        mCallback = null;
    }

    /**
     * native层实现语音端点检测，底噪检测，基频检测
     */
    private native int nativeInit(float volumeSensitivity, float freConfThreshold, float fConfSmooth, int bgNoise);

    private native Result nativeProcess(ByteBuffer data);

    private native void nativeRelease();

    private native int nativeError();

    /**
     * 底噪检测，基频检测 初始化接口
     *
     * @param inputConfig       音频输入参数
     * @param volumeSensitivity 底噪阈值
     * @param freConfThreshold  基频检测阈值
     * @param fSmoothConf       基频平滑系数
     * @param bgNoise           背景底噪
     * @return true：底噪检测,基频检测模块初始化成功
     */
    public boolean init(APMAudioConfig inputConfig, float volumeSensitivity, float freConfThreshold, float fSmoothConf, int bgNoise) {
        // Format check comes first: anything but 1 channel, 16000 Hz and an encode-bit value of 2
        // returns false before native code runs.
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
            // onInit fires with the raw code whether or not it is 0; an init while an instance
            // exists returns true without a callback.
            int error = nativeInit(volumeSensitivity, freConfThreshold, fSmoothConf, bgNoise);
            if (mCallback != null) {
                mCallback.onInit(error);
            }
            if (error != 0) {
                Logger.E(TAG, "native init failed:" + error);
                success = false;
            }
        }
        return success;
    }

    /**
     * 处理底噪检测，基频检测
     *
     * @param data pcm数据
     */
    public void process(short[] data) {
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

        // Example with two calls of 1024 samples: the first fills 1024 of 1920 slots, the second
        // adds 896, processes the full block, rewinds and keeps the last 128 for the next call.
        do {
            int pos = mBuffer.position();
            int len = mBuffer.remaining() / 2;
            len = (dataLen > len) ? len : dataLen;
            // The short view starts at the current position but does not move it, so the byte
            // position is advanced by hand.
            mBuffer.asShortBuffer().put(data, readOffset, len);
            mBuffer.position(pos + len * 2);
            dataLen -= len;
            readOffset += len;

            if (mBuffer.position() == mBuffer.capacity()) {
                Result result = nativeProcess(mBuffer);
                // Error state is queried after each block; if nonzero the Result is dropped and
                // onError gets the code.
                int error = nativeError();
                if (error != 0) {
                    Logger.E(TAG, "native process failed:" + error);
                    if (mCallback != null) {
                        mCallback.onError(error);
                    }
                } else if (mCallback != null) {
                    mCallback.onResult(result);
                }
                // Position returns to 0 for the next block; the limit never changed, so the full
                // capacity is reused.
                mBuffer.rewind();
            }
        } while (dataLen > 0);

    }

    /**
     * 释放底噪检测，基频检测模块
     */
    public void release() {
        if (mNativeInstance != 0) {
            nativeRelease();
        }
    }
}
