// Stand-in for the Falcon AR engine (native, not rebuilt). Image targets are kept as 16x16 grey thumbnails: a frame
// whose luma thumbnail lies close to a target's is recognized as that target (its index is the object name) and
// tracked with an identity pose. It finds no faces.
package com.ant.phone.falcon.arplatform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.ant.phone.falcon.ar.brain.FrameInfo;

import java.util.ArrayList;
import java.util.List;

public class FalconARKitRecManager {
    private static final int THUMB = 16;
    private static final int MAX_MODELS = 5;
    private static final float MATCH_DISTANCE = 24f;
    private static FalconARKitRecManager instance;

    private final List<float[]> targets = new ArrayList<>();
    private boolean recognizing;
    private int cameraOrientation;

    public static synchronized FalconARKitRecManager getInstance() {
        if (instance == null) {
            instance = new FalconARKitRecManager();
        }
        return instance;
    }

    public boolean initFalconEngine(Context context, Object config) {
        return true;
    }

    public synchronized void releaseFalconEngine() {
        targets.clear();
        recognizing = false;
    }

    public void updateConfig(Context context) {
    }

    public boolean isSupportRecognize() {
        return true;
    }

    public boolean isSupportFace() {
        return false;
    }

    public int supportMaxModelNum() {
        return MAX_MODELS;
    }

    public void setCameraInfo(int orientation, int cameraType) {
        cameraOrientation = orientation;
    }

    public synchronized List<Integer> attachTarget(List<Bitmap> bitmaps) {
        List<Integer> attached = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                targets.add(thumbnail(bitmap));
                attached.add(i);
            } else {
                targets.add(null);
            }
        }
        return attached;
    }

    public List<Integer> startTracking(List<Bitmap> markers) {
        return attachTarget(markers);
    }

    public boolean startTracking(FalconTrackTarget target) {
        return false;
    }

    public synchronized void dettachTarget(Object target) {
        targets.clear();
    }

    public synchronized void startRecognize() {
        recognizing = true;
    }

    public synchronized void stopRecognize() {
        recognizing = false;
    }

    public synchronized FalconRecObjInfo recognizeFrame(FrameInfo frame, Object extra) {
        FalconRecObjInfo info = new FalconRecObjInfo();
        int index = match(frame);
        if (index >= 0) {
            info.isSuccess = true;
            info.objectName = String.valueOf(index);
        }
        return info;
    }

    public synchronized FalconTrackObjInfo trackFrame(FrameInfo frame, Object extra) {
        FalconTrackObjInfo info = new FalconTrackObjInfo();
        if (match(frame) >= 0) {
            info.isSuccess = true;
            info.markerWidth = 1;
            info.posMatrix = new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        }
        return info;
    }

    private int match(FrameInfo frame) {
        if (!recognizing || frame == null || frame.data == null || frame.width <= 0 || frame.height <= 0) {
            return -1;
        }
        float[] thumb = new float[THUMB * THUMB];
        for (int y = 0; y < THUMB; y++) {
            for (int x = 0; x < THUMB; x++) {
                int sx = (x * 2 + 1) * frame.width / (THUMB * 2);
                int sy = (y * 2 + 1) * frame.height / (THUMB * 2);
                thumb[y * THUMB + x] = frame.data[sy * frame.width + sx] & 0xff;
            }
        }
        for (int i = 0; i < targets.size(); i++) {
            float[] target = targets.get(i);
            if (target != null && distance(target, thumb) < MATCH_DISTANCE) {
                return i;
            }
        }
        return -1;
    }

    private static float distance(float[] a, float[] b) {
        float sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs(a[i] - b[i]);
        }
        return sum / a.length;
    }

    private static float[] thumbnail(Bitmap bitmap) {
        float[] thumb = new float[THUMB * THUMB];
        for (int y = 0; y < THUMB; y++) {
            for (int x = 0; x < THUMB; x++) {
                int color = bitmap.getPixel((x * 2 + 1) * bitmap.getWidth() / (THUMB * 2), (y * 2 + 1) * bitmap.getHeight() / (THUMB * 2));
                thumb[y * THUMB + x] = 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
            }
        }
        return thumb;
    }
}
