// Stand-in for the ant3d engine's lip-sync animation (the native library is not rebuilt), loaded by Robolectric
// (robolectric.properties): it takes each generated animation and keeps it.
package com.alipay.android.phone.wallet.ant3d.component;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XSTAResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(value = SpeechToAnimationManager.class, isInAndroidSdk = false)
public class ShadowSpeechToAnimationManager {
    public static final List<XSTAResult> animations = new CopyOnWriteArrayList<>();

    @Implementation
    protected static boolean generateAnimation(XSTAResult result) {
        animations.add(result);
        return true;
    }
}
