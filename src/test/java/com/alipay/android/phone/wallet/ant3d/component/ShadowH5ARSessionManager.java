// Stand-in for the ant3d engine's JS side of an AR session (the native library is not rebuilt), loaded by Robolectric
// (robolectric.properties): it keeps the frames and tracking events the session sends to the page.
package com.alipay.android.phone.wallet.ant3d.component;

import com.alipay.android.phone.xreal.core.XFrame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(value = H5ARSessionManager.class, isInAndroidSdk = false)
public class ShadowH5ARSessionManager {
    public static final List<XFrame> frames = new CopyOnWriteArrayList<>();
    public static final List<String> events = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void sessionUpdate(XFrame xFrame) {
        frames.add(xFrame);
    }

    @Implementation
    protected static void sendTrackingEventToJs(String type, String info) {
        events.add(type + " " + info);
    }
}
