/*
 * Abstract contract for a detector configured by an XDetectingConfig subtype: it is initialised
 * with that config, started, fed camera frames with device parameters, and stopped.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public abstract class XDetector<T extends XDetectingConfig> {

    public abstract void initWithConfig(T config);

    public abstract void start();

    /**
     * Returns a detection for the frame; the callback lets an implementation deliver a result that
     * is produced later, outside this call, through onDetectingAsyncProcessed.
     */
    public abstract XDetection onReceiveCameraFrameData(byte[] data, int dataWidth, int dataHeight, XCameraDeviceParam deviceParam, XDetectingAsnycProcessCallBack callBack);

    public abstract void stop();

    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public interface XDetectingAsnycProcessCallBack {
        void onDetectingAsyncProcessed(XDetector detector, XDetection XDetection);
    }

}
