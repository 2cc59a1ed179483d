/*
 * Carries one tracking pass into XSession: its contents are merged into the frame, and a non-null
 * previousFrameYUV replaces the camera bytes used for the frame update.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
class XTrackingResult {
    public List<XAnchor> anchors = new ArrayList<XAnchor>();
    public XCamera       camera;
    public byte[]        previousFrameYUV = null;
}
