package com.zenvabex.asiangameshz.natives;

import com.alipay.android.phone.multimedia.xmediacorebiz.audio.XVoiceVad;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;

/**
 * Plain stand-in for the native voice activity detector of XVoiceVad (library "xmaudio", not rebuilt): init takes a
 * handle as the library would, and each frame is reported as no voice (0). Named in robolectric.properties.
 */
@Implements(XVoiceVad.class)
public class ShadowXVoiceVad {
    @RealObject
    private XVoiceVad real;

    @Implementation
    protected void nativeInit(float vadThresh, float delayTime, float timeOut, float noiseFloor) {
        ReflectionHelpers.setField(real, "mNativeInstance", 1L);
    }

    @Implementation
    protected int nativeProcess(ByteBuffer data) {
        return 0;
    }

    @Implementation
    protected void nativeRelease() {
        ReflectionHelpers.setField(real, "mNativeInstance", 0L);
    }
}
