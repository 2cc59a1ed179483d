// Stand-in for the ant3d engine's native side of AliceManager (the alice renderer is not rebuilt), loaded by
// Robolectric (robolectric.properties). A surface gets a handle; a started scene reports that it plays and then its
// first frame, as the engine does after its first draw; the pipelines are none; a node of the playing scene stands
// where it was made (no move, no turn, scale 1). The other native methods answer Robolectric's neutral values.
package com.alipay.android.phone.alice;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.concurrent.atomic.AtomicLong;

@Implements(className = "com.alipay.android.phone.alice.AliceManager", isInAndroidSdk = false)
public class ShadowAliceManager {
    private static final AtomicLong HANDLES = new AtomicLong();

    @RealObject
    private Object realManager;
    /** The started scene's resource folder (its RESOURCE_PATHS). */
    private String resources;

    @Implementation
    protected long nativeInitSurface(Surface surface, String url, AssetManager assets) {
        return HANDLES.incrementAndGet();
    }

    @Implementation
    protected long nativeStart(long nativeObj, Object javaStubbable, Bundle sceneInfo, boolean usePar) {
        AliceManager manager = (AliceManager) realManager;
        resources = sceneInfo == null ? null : sceneInfo.getString("RESOURCE_PATHS");
        manager.setIsPlaying(true);
        manager.nativeToJavaStub("ON_FIRST_FRAME", "");
        return nativeObj;
    }

    @Implementation
    protected String nativeGetPipeLinesInfo(long nativeObj) {
        return "{\"pipelines\":[]}";
    }

    /** A file of the scene: its path in the scene's resource folder. */
    @Implementation
    protected String nativeGetFullPath(long nativeObj, String file) {
        return resources == null ? null : new java.io.File(resources, file).getAbsolutePath();
    }

    @Implementation
    protected float[] nativeGetNodePosition(long hobj, String nodeName, boolean local) {
        return new float[] {0, 0, 0};
    }

    @Implementation
    protected float[] nativeGetNodeRotation(long hobj, String nodeName) {
        return new float[] {0, 0, 0};
    }

    @Implementation
    protected float[] nativeGetNodeScale(long hobj, String nodeName) {
        return new float[] {1, 1, 1};
    }
}
