/*
 * Gathers live readings from four device sensors into one ten-slot float array that callers can
 * copy at any time. start allocates the array and builds one PhoneSensor per sensor type, and each
 * PhoneSensor registers one of the four listeners. Each listener writes its event values into its
 * own fixed slice of the array. stop unregisters each sensor that start created, and
 * getSensorValues hands back a copy of the current readings.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class AlipaySensor {
    private Context context;
    private PhoneSensor rotationSensor;
    private PhoneSensor gravitySensor;
    private PhoneSensor proximitySensor;
    private PhoneSensor accelerometerSensor;
    /**
     * Slot layout: 0-2 hold the first three rotation-vector values, 3-5 gravity x/y/z, 6 the
     * proximity reading and 7-9 accelerometer x/y/z. Slots stay 0 until the matching sensor
     * delivers an event.
     */
    private float[] sensorValues;

    public AlipaySensor(Context context) {
        this.context = context;
    }

    private SensorListener rotationListener = new SensorListener() {
        @Override
        public final void onSensorChanged(SensorEvent event) {
            // A rotation-vector event can carry more than three values, but only the first three
            // are kept. Events with fewer than three values are ignored, so the slots keep their
            // previous readings.
            if (event.values != null && event.values.length > 2) {
                sensorValues[0] = event.values[0];
                sensorValues[1] = event.values[1];
                sensorValues[2] = event.values[2];
            }
        }
    };

    private SensorListener gravityListener = new SensorListener() {
        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (event.values != null && event.values.length > 2) {
                sensorValues[3] = event.values[0];
                sensorValues[4] = event.values[1];
                sensorValues[5] = event.values[2];
            }
        }
    };

    private SensorListener proximityListener = new SensorListener() {
        @Override
        public final void onSensorChanged(SensorEvent event) {
            // Proximity reports a single value, so one element is enough to take the reading.
            if (event.values != null && event.values.length > 0) {
                sensorValues[6] = event.values[0];
            }
        }
    };

    private SensorListener accelerometerListener = new SensorListener() {
        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (event.values != null && event.values.length > 2) {
                sensorValues[7] = event.values[0];
                sensorValues[8] = event.values[1];
                sensorValues[9] = event.values[2];
            }
        }
    };

    public final void start() {
        // The array is allocated before any sensor is registered because listeners write into it
        // as soon as events arrive. Calling start again replaces the array, so all readings reset
        // to 0.
        sensorValues = new float[10];
        rotationSensor = new PhoneSensor(context, Sensor.TYPE_ROTATION_VECTOR, rotationListener);
        gravitySensor = new PhoneSensor(context, Sensor.TYPE_GRAVITY, gravityListener);
        proximitySensor = new PhoneSensor(context, Sensor.TYPE_PROXIMITY, proximityListener);
        accelerometerSensor = new PhoneSensor(context, Sensor.TYPE_ACCELEROMETER, accelerometerListener);
        XLog.i("AlipaySensor", "register sensor listeners");
    }

    public final void stop() {
        if (rotationSensor != null) {
            rotationSensor.unregister();
        }

        if (gravitySensor != null) {
            gravitySensor.unregister();
        }

        if (proximitySensor != null) {
            proximitySensor.unregister();
        }

        if (accelerometerSensor != null) {
            accelerometerSensor.unregister();
        }

        XLog.i("AlipaySensor", "unregister sensor listeners");
    }

    public final float[] getSensorValues() {
        // A clone is returned, so a caller's snapshot does not change when later events overwrite
        // the shared array.
        return (float[]) sensorValues.clone();
    }
}
