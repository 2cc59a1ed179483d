/*
 * Listens to the accelerometer and magnetometer to provide device orientation angles in degrees
 * and shake callbacks with a running count. Orientation is recomputed on each magnetometer reading
 * from the latest stored accelerometer sample. Shakes are detected on accelerometer readings,
 * using the total acceleration plus two time windows. Listening starts in the constructor; onPause
 * unregisters both sensors and onResume registers them again, so the owner pairs these calls with
 * its own lifecycle.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product",
        Product = ":android-phone-wallet-arplatform")
public class MotionDetector implements SensorEventListener {
    /**
     * Total acceleration, in multiples of standard gravity, that a reading must exceed to count as
     * a shake; a device at rest reads about 1.
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final String TAG = "MotionDetector";
    private Sensor accelerometerSensor;
    private float[] accelerometerValues;
    private OnShakeListener mListener;
    private Sensor magneticSensor;
    private int mShakeCount;
    private SensorManager mSensorManager;
    private long mShakeTimestamp;
    private float yaw = 0.0f;
    private float pitch = 0.0f;
    private float roll = 0.0f;
    /**
     * A shake that comes more than this long after the previous counted shake restarts the count
     * at 1.
     */
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    /**
     * Shakes closer than this to the previous counted one are ignored, so one physical shake that
     * spans several readings counts once.
     */
    private static final int SHAKE_SLOP_TIME_MS = 500;

    /**
     * A missing sensor stays null and is simply not registered. The constructor ends by
     * registering, so events can arrive before setOnShakeListener is called.
     */
    public MotionDetector(Context context) {
        this.accelerometerValues = new float[3];
        try {
            this.mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            this.accelerometerSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.magneticSensor = this.mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        } catch (Exception e) {
            Logger.e(TAG, "Failed to get default sensor", e);
        }
        onResume();
    }

    /**
     * Receives the shake count, which starts at 1 and keeps growing while shakes come within 3000
     * ms of each other.
     */
    @MpaasClassInfo(ExportJarName = "unknown",
            Level = "product",
            Product = ":android-phone-wallet-arplatform")
    public interface OnShakeListener {
        void onShake(int count);
    }

    public void onResume() {
        try {
            if (this.accelerometerSensor != null) {
                this.mSensorManager.registerListener(this, this.accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (this.magneticSensor != null) {
                this.mSensorManager.registerListener(this, this.magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "registerListener exception", t);
        }
    }

    public void onPause() {
        try {
            this.mSensorManager.unregisterListener(this);
        } catch (Throwable t) {
            Logger.e(TAG, "unregisterListener exception", t);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The sensor's identity picks the branch, so each event updates only one of the two
        // inputs.
        if (event.sensor == this.magneticSensor) {
            float[] magneticFieldValues = event.values.clone();
            float[] values = new float[3];
            float[] R = new float[9];
            // Combines the latest stored accelerometer sample with this magnetometer reading into
            // a rotation matrix, from which getOrientation gives azimuth, pitch and roll in
            // radians.
            SensorManager.getRotationMatrix(R, null, this.accelerometerValues, magneticFieldValues);
            SensorManager.getOrientation(R, values);
            this.yaw = (float) Math.toDegrees(values[0]);
            // Pitch is negated, which flips the sign that getOrientation reports.
            this.pitch = -((float) Math.toDegrees(values[1]));
            this.roll = (float) Math.toDegrees(values[2]);
        } else if (event.sensor == this.accelerometerSensor) {
            this.accelerometerValues = event.values.clone();
            // Dividing by standard gravity makes gForce unitless, so a resting device gives about
            // 1 and the 2.7 threshold means nearly three times gravity.
            float ax = event.values[0] / SensorManager.GRAVITY_EARTH;
            float ay = event.values[1] / SensorManager.GRAVITY_EARTH;
            float az = event.values[2] / SensorManager.GRAVITY_EARTH;
            float gForce = (float) Math.sqrt((ax * ax) + (ay * ay) + (az * az));
            if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                long now = System.currentTimeMillis();
                // Example: counted shakes at t and t+700 give counts 1 and 2. A reading at t+900
                // is dropped by the 500 ms slop. The next one at t+4000 is more than 3000 ms after
                // t+700, so the count resets and the listener gets 1.
                if (this.mShakeTimestamp + SHAKE_SLOP_TIME_MS <= now) {
                    if (this.mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                        this.mShakeCount = 0;
                    }
                    this.mShakeTimestamp = now;
                    int count = this.mShakeCount + 1;
                    this.mShakeCount = count;
                    if (this.mListener != null) {
                        this.mListener.onShake(count);
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Azimuth in degrees, from -180 to 180.
     */
    public float getYaw() {
        return this.yaw;
    }

    public float getPitch() {
        return this.pitch;
    }

    public float getRoll() {
        return this.roll;
    }

    /**
     * Passing null stops the callbacks, but shakes are still counted.
     */
    public void setOnShakeListener(OnShakeListener listener) {
        this.mListener = listener;
    }
}
