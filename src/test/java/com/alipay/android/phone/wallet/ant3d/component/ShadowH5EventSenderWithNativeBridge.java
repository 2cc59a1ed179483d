// Stand-in for the ant3d engine's JS bridge of an `ar` element (the native library is not rebuilt), loaded by
// Robolectric (robolectric.properties): an engine event for the page's script is logged and kept.
package com.alipay.android.phone.wallet.ant3d.component;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(className = "com.alipay.android.phone.wallet.ant3d.component.H5EventSenderWithNativeBridge", isInAndroidSdk = false)
public class ShadowH5EventSenderWithNativeBridge {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void sendEventToNativeJsBridge(String event, String data) {
        events.add(event + " " + data);
        Log.i("Ant3D.JsBridge", event + " " + data);
    }
}
