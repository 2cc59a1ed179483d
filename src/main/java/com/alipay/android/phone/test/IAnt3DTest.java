/*
 * A test hook that registers an FPS listener reporting at a given interval, and configures and
 * controls video playback, with each video addressed by a string tag.
 */
package com.alipay.android.phone.test;

import com.alipay.android.phone.util.FpsMonitor;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface IAnt3DTest {


    void setFPSListener(FpsMonitor.FpsListener listener, int interval);

    void setVideo(String tag, String name, int framerate, String times);

    void playVideo(String tag);

    void pauseVideo(String tag);

    void stopVideo(String tag);
}
