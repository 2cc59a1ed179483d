/*
 * Abstract detector configuration: each subtype reports a type value and acts as a factory for its
 * detector. An event listener can be attached so detectors can report key and value events.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public abstract class XDetectingConfig {

    public static final int XDETECT_TYPE_GENERAL = 0;

    /**
     * Package-visible, and stays null if setDetectingEventListener is never called.
     */
    XDetectingEventListener mDetectingEventListener;

    public void setDetectingEventListener(XDetectingEventListener detectingEventListener) {
        this.mDetectingEventListener = detectingEventListener;
    }

    public abstract XDetector createDetector();

    public abstract int getConfigTypeValue();

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface XDetectingEventListener {
        void onDetectingEvent(XDetector detector, String key, String value);
    }
}
