/*
 * setTrackMode first stops any earlier rotation tracker, then registers this object with a new one
 * for the sensor mode. Each rotation is sent relative to the first reading taken while the static
 * active flag is set. The compass is separate: getHeading lazily registers accelerometer and
 * magnetometer listeners whose readings land in a two-slot array under the instance lock, and
 * reset unregisters them along with the tracker. In SLAM mode, lifting a finger becomes a
 * plane-click event for the script.
 */
package com.alipay.android.phone.track;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.render.RenderController;
import com.alipay.android.phone.util.AppContextHolder;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.video.model.HitResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.imu.RotationTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the scene's camera from the track mode: with the sensor mode the device's rotation (relative to the
 * first reading) goes to the engine as its GL transform; other modes only tell the engine the mode. It also
 * answers the scene script's tracking questions (plane hits, heading, vibration, face tracking).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class TrackController implements TrackerCallBack, RotationTracker.IMUListener {
    private static final String TAG = "TrackController";
    /**
     * Static and volatile: one switch, settable from any thread, gates the rotation output of
     * every controller.
     */
    private static volatile boolean sActive;

    private final GameProcessor mGameProcessor;
    private final RenderController mRenderController;
    /**
     * Changed only under the instance lock; onTouch reads it without the lock.
     */
    private TrackMode mTrackMode;
    private TrackExtra mTrackExtra;
    private RotationTracker mRotationTracker;
    /**
     * Inverse of the reference rotation; stopSensor clears it, so each tracking run takes a new
     * reference.
     */
    private float[] mInitInverse;
    private SensorEventListener mCompassListener;
    /**
     * Slot 0 holds the last accelerometer reading and slot 1 the last magnetic field reading; each
     * stays null until first read.
     */
    private final float[][] mCompass = new float[2][];

    public TrackController(GameProcessor gameProcessor, RenderController renderController) {
        mGameProcessor = gameProcessor;
        mRenderController = renderController;
    }

    public static void setActive(boolean active) {
        sActive = active;
    }

    public synchronized void setTrackMode(TrackMode trackMode) {
        // The old tracker stops even when the same sensor mode is set again, so the reference
        // rotation starts over.
        stopSensor();
        mTrackMode = trackMode;
        // Setting null only clears the mode; the engine is not told.
        if (trackMode == null) {
            return;
        }
        if (trackMode instanceof TrackModeSensor) {
            mRotationTracker = RotationTracker.createRotationTracker(AppContextHolder.getContext());
            mRotationTracker.registerListener(this);
            mRotationTracker.startTracking();
        }
        mGameProcessor.aliceSetTrackChange(trackMode.mode);
    }

    public synchronized void setTrackExtra(TrackExtra trackExtra) {
        mTrackExtra = trackExtra;
    }

    public synchronized TrackMode getCurrentTrackMode() {
        return mTrackMode;
    }

    public synchronized void reset() {
        stopSensor();
        // The compass listeners are unregistered here, so the next getHeading registers them again
        // and answers -1 until new readings arrive.
        if (mCompassListener != null) {
            ((SensorManager) AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(mCompassListener);
            mCompassListener = null;
        }
        mTrackMode = null;
        mTrackExtra = null;
    }

    @Override
    public synchronized void onIMUChanged(float[] matrix) {
        // Readings outside sensor mode, or while inactive, are dropped before a reference is
        // taken, so the reference is the first reading while active.
        if (!sActive || !(mTrackMode instanceof TrackModeSensor)) {
            return;
        }
        if (mInitInverse == null) {
            mInitInverse = new float[16];
            // With R0 the reference and R the current matrix, R·R0⁻¹ is the identity for the first
            // reading and the rotation since then afterwards.
            Matrix.invertM(mInitInverse, 0, matrix, 0);
        }
        float[] relative = new float[16];
        Matrix.multiplyMM(relative, 0, matrix, 0, mInitInverse, 0);
        mGameProcessor.aliceTransformGL(relative);
    }

    public void onTouch(View view, MotionEvent event) {
        // Only a finger lift in SLAM mode counts as a plane click; other actions and modes are
        // ignored.
        if (event.getAction() == MotionEvent.ACTION_UP && mTrackMode instanceof TrackModeSlam) {
            clickInPlane(event.getX(), event.getY());
        }
    }

    /** The points where a ray through the screen point meets the scene's plane (engine coordinates). */
    public List<HitResult> getPlaneHitResult(float x, float y) {
        List<HitResult> results = new ArrayList<>();
        // The screen point is cut to whole pixels. A null or short answer gives an empty list;
        // otherwise the first three values become the one hit's translation.
        float[] hit = mGameProcessor.aliceHitPlane((int) x, (int) y, HitResult.PLANE_VIRTUAL, 0, 0, 0, null);
        if (hit != null && hit.length >= 3) {
            HitResult result = new HitResult();
            result.screenX = x;
            result.screenY = y;
            result.transX = hit[0];
            result.transY = hit[1];
            result.transZ = hit[2];
            results.add(result);
        }
        return results;
    }

    @Override
    public void clickInPlane(float x, float y) {
        // The JSON is built by concatenation: x = 10.5 and y = 20.0 give {"x":10.5,"y":20.0}.
        mGameProcessor.aliceOnJsEvent("onPlaneClick", "{\"x\":" + x + ",\"y\":" + y + "}");
    }

    @Override
    public void enableFaceTrack(String extraInfo, boolean enable) {
        LogUtil2.info(TAG, "enableFaceTrack enable = " + enable + " status = " + TrackerCallBack.getFaceStatus());
    }

    @Override
    public String getFaceInfo(String faceId) {
        // No face data is held, so every id gets an empty JSON object.
        return "{}";
    }

    /**
     * The compass heading in degrees, from the last accelerometer and magnetic field readings; the first call
     * starts listening and, like any call before both have been read, answers -1.
     */
    @Override
    public synchronized double getHeading(boolean trueNorth) {
        if (mCompassListener == null) {
            mCompassListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    synchronized (TrackController.this) {
                        // The slot is chosen by sensor type, and only these two types are
                        // registered. The values are cloned because the event's array may be
                        // reused.
                        mCompass[event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? 0 : 1] = event.values.clone();
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            SensorManager sm = (SensorManager) AppContextHolder.getContext().getSystemService(Context.SENSOR_SERVICE);
            sm.registerListener(mCompassListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            sm.registerListener(mCompassListener, sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
        }
        float[] rotation = new float[9];
        // getRotationMatrix also fails, for example in free fall, and that too answers -1.
        if (mCompass[0] == null || mCompass[1] == null || !SensorManager.getRotationMatrix(rotation, null, mCompass[0], mCompass[1])) {
            return -1;
        }
        float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
        // The azimuth in -180..180 degrees maps to 0..360: -90 gives (-90 + 360) % 360 = 270, and
        // 90 gives 450 % 360 = 90.
        return (Math.toDegrees(orientation[0]) + 360) % 360;
    }

    @Override
    public void setFaceConfig(String config) {
        LogUtil2.info(TAG, "setFaceConfig " + config);
    }

    @Override
    public void vibrate(int level) {
        Vibrator vibrator = (Vibrator) AppContextHolder.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Level 1 or below vibrates for 50 ms, level 2 for 150 ms, and level 3 or above for
            // 400 ms.
            vibrator.vibrate(level <= 1 ? 50 : level == 2 ? 150 : 400);
        }
    }

    private void stopSensor() {
        if (mRotationTracker != null) {
            mRotationTracker.unRegisterListener(this);
            mRotationTracker.stopTracking();
            mRotationTracker = null;
        }
        // Clearing the reference here makes the next tracking run measure from its own first
        // reading.
        mInitInverse = null;
    }
}
