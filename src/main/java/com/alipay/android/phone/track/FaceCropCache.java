package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A face crop of the tracker, as the face feature detectors take it.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class FaceCropCache {

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static class CropData {
        public int[][] cropData;
        public int[][] facePoints;
        public int width;
        public int height;
    }
}
