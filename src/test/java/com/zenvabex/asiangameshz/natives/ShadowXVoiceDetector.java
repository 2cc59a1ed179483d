package com.zenvabex.asiangameshz.natives;

import com.alipay.android.phone.multimedia.xmediacorebiz.audio.XVoiceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

/**
 * Plain stand-in for the native voice detector of XVoiceDetector (library "xmaudio", not rebuilt): init takes a
 * handle as the library would, and each frame gives an empty result (no voice, no pitch). Named in
 * robolectric.properties.
 */
@Implements(XVoiceDetector.class)
public class ShadowXVoiceDetector {
    @RealObject
    private XVoiceDetector real;

    @Implementation
    protected int nativeInit(float volumeSensitivity, float freConfThreshold, float fConfSmooth, int bgNoise) {
        ReflectionHelpers.setField(real, "mNativeInstance", 1L);
        return 0;
    }

    @Implementation
    protected XVoiceDetector.Result nativeProcess(ByteBuffer data) {
        return new XVoiceDetector.Result();
    }

    @Implementation
    protected void nativeRelease() {
        ReflectionHelpers.setField(real, "mNativeInstance", 0L);
    }

    @Implementation
    protected int nativeError() {
        return 0;
    }
}
