// Stand-in for the IMU engine (native, not rebuilt): the device's rotation vector sensor, each reading handed on as
// a 4x4 rotation matrix.
package com.ant.phone.imu;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RotationTracker implements SensorEventListener {
    private final SensorManager sensorManager;
    private final List<IMUListener> listeners = new CopyOnWriteArrayList<>();

    public interface IMUListener {
        void onIMUChanged(float[] matrix);
    }

    private RotationTracker(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static RotationTracker createRotationTracker(Context context) {
        return new RotationTracker(context);
    }

    public void startTracking() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stopTracking() {
        sensorManager.unregisterListener(this);
    }

    public void registerListener(IMUListener listener) {
        listeners.add(listener);
    }

    public void unRegisterListener(IMUListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] matrix = new float[16];
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        for (IMUListener listener : listeners) {
            listener.onIMUChanged(matrix);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
