// Stand-in for the scan service's engine base (the scan service is not rebuilt): a frame processor that the scan task
// hands camera frames to.
package com.alipay.mobile.bqcscanservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.Map;

public abstract class BQCScanEngine {
    public interface EngineCallback {
    }

    public abstract boolean init(Context context, Map<String, Object> params);

    public abstract void start();

    public abstract void destroy();

    public abstract boolean onProcessFinish(BQCScanResult result);

    public abstract BQCScanResult process(Bitmap bitmap);

    public abstract BQCScanResult process(byte[] data, Camera camera, Rect rect, Camera.Size size, int format);

    public abstract void setResultCallback(EngineCallback callback);
}
