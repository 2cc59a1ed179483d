/*
 * Detecting config for the general detector type; it carries a view width and height and builds
 * XGeneralDetector instances.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XGeneralDetectingConfig extends XDetectingConfig {
    private int mViewWidth;
    private int mViewHeight;

    int getViewWidth() {
        return mViewWidth;
    }

    int getViewHeight() {
        return mViewHeight;
    }

    public XGeneralDetectingConfig(int width, int height) {
        this.mViewWidth = width;
        this.mViewHeight = height;
    }

    @Override
    public XDetector createDetector() {
        // Each call builds a new detector and hands it this config through initWithConfig before
        // returning it.
        XGeneralDetector detector = new XGeneralDetector();
        detector.initWithConfig(this);
        return detector;
    }

    @Override
    public int getConfigTypeValue() {
        return XDetectingConfig.XDETECT_TYPE_GENERAL;
    }
}
