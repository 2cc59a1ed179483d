package com.alipay.android.phone.wallet.ant3d.widget;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * What a scene's host asks of its view's event side: whether the scene takes gestures, a reset of the scene's
 * camera, the track mode in use, and stopping a recording.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface EventHandle {
    void setSceneEnabled(boolean enabled);

    void reset();

    int getTrackMode();

    void stopRecord();
}
