package com.alipay.android.phone.track;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;

/**
 * What the scene script asks of the tracking side: plane clicks, face tracking, heading, vibration.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface TrackerCallBack {
    /** Ready where the face tracker can run, else NotSupport. */
    static String getFaceStatus() {
        return FalconARKitRecManager.getInstance().isSupportFace() ? "Ready" : "NotSupport";
    }

    void clickInPlane(float x, float y);

    void enableFaceTrack(String extraInfo, boolean enable);

    String getFaceInfo(String faceId);

    double getHeading(boolean trueNorth);

    void setFaceConfig(String config);

    void vibrate(int level);
}
