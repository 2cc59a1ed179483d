// Stand-in for the Falcon AR engine (native, not rebuilt). Image targets are kept as 16x16 grey thumbnails: a frame
// whose luma thumbnail lies close to a target's is recognized as that target (its index is the object name) and
// tracked with an identity pose. It finds no faces. Model files attached by path (the AR scan's models) are
// pictures here: a frame close to one is recognized with the name of the model's folder.
package com.ant.phone.falcon.arplatform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.ant.phone.falcon.ar.brain.FrameInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FalconARKitRecManager {
    private static final int THUMB = 16;
    private static final int MAX_MODELS = 5;
    private static final float MATCH_DISTANCE = 24f;
    private static FalconARKitRecManager instance;

    /** Held while model files are moved or deleted, so that no recognition reads them meanwhile. */
    public static final Object algoLock = new Object();
    private static final int MAX_VIP_MODELS = 100;

    private final List<float[]> targets = new ArrayList<>();
    private final Map<String, float[]> pathTargets = new LinkedHashMap<>();
    private FalconARErrorCallback errorCallback;
    private boolean vipDataStatus;
    private boolean keyPoints;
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
        pathTargets.clear();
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
        pathTargets.clear();
    }

    public void setFalconARErrorCallback(FalconARErrorCallback callback) {
        errorCallback = callback;
    }

    /** Attaches the model files (pictures); one that cannot be read is reported to the error callback. */
    public synchronized void attachTargetPaths(List<String> paths) {
        for (String path : paths == null ? new ArrayList<String>() : paths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                if (errorCallback != null) {
                    errorCallback.onErrorCallBack(101);
                }
                continue;
            }
            pathTargets.put(path, thumbnail(bitmap));
        }
    }

    /** Adds the models of addList, drops those of delList and reads every attached model again. */
    public synchronized void reloadAllTarget(List<String> addList, List<String> delList) {
        List<String> paths = new ArrayList<>(pathTargets.keySet());
        if (addList != null) {
            paths.addAll(addList);
        }
        if (delList != null) {
            paths.removeAll(delList);
        }
        pathTargets.clear();
        attachTargetPaths(paths);
    }

    public synchronized void reStartScan() {
        recognizing = true;
    }

    public synchronized void startGetKeyPoints() {
        keyPoints = true;
    }

    public synchronized void stopGetKeyPoints() {
        keyPoints = false;
    }

    public int supportMaxVipNum() {
        return MAX_VIP_MODELS;
    }

    public synchronized void setVipDataStatus(boolean status) {
        vipDataStatus = status;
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
        } else {
            String path = matchPath(frame);
            if (path != null) {
                info.isSuccess = true;
                info.objectName = new File(path).getParentFile().getName();
                info.objectModelPath = path;
            }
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

    private String matchPath(FrameInfo frame) {
        float[] thumb = frameThumbnail(frame);
        for (Map.Entry<String, float[]> target : thumb == null ? new ArrayList<Map.Entry<String, float[]>>() : pathTargets.entrySet()) {
            if (distance(target.getValue(), thumb) < MATCH_DISTANCE) {
                return target.getKey();
            }
        }
        return null;
    }

    private int match(FrameInfo frame) {
        float[] thumb = frameThumbnail(frame);
        for (int i = 0; thumb != null && i < targets.size(); i++) {
            float[] target = targets.get(i);
            if (target != null && distance(target, thumb) < MATCH_DISTANCE) {
                return i;
            }
        }
        return -1;
    }

    private float[] frameThumbnail(FrameInfo frame) {
        if (!recognizing || frame == null || frame.data == null || frame.width <= 0 || frame.height <= 0) {
            return null;
        }
        float[] thumb = new float[THUMB * THUMB];
        for (int y = 0; y < THUMB; y++) {
            for (int x = 0; x < THUMB; x++) {
                int sx = (x * 2 + 1) * frame.width / (THUMB * 2);
                int sy = (y * 2 + 1) * frame.height / (THUMB * 2);
                thumb[y * THUMB + x] = frame.data[sy * frame.width + sx] & 0xff;
            }
        }
        return thumb;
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
