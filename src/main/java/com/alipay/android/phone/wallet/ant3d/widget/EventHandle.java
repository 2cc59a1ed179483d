package com.alipay.android.phone.wallet.ant3d.widget;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * What a scene's host asks of its view's event side: whether the scene takes gestures and a reset of the scene's
 * camera, beside the page's scene actions.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface EventHandle extends Ant3DEventHandler {
    void setSceneEnabled(boolean enabled);

    void reset();
}
