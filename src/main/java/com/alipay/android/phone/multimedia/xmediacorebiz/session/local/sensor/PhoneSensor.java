/*
 * Wraps one platform sensor. The constructor looks up the sensor service and the default sensor of
 * the given type, then registers the listener right away. If the service or the sensor is missing,
 * it only logs a warning and registers nothing. unregister detaches the listener from the sensor
 * service.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * sensor wrapper
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class PhoneSensor {
    private SensorManager sensorManager;

    private SensorListener listener;

    public PhoneSensor(Context context, int type, SensorListener listener) {
        this.listener = listener;
        // The manager is kept in a field so unregister can reach the same service later.
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                // Proximity is registered at the fastest delivery rate. Every other type uses the
                // game rate.
                if (type == Sensor.TYPE_PROXIMITY) {
                    sensorManager.registerListener(this.listener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
                } else {
                    sensorManager.registerListener(this.listener, sensor, SensorManager.SENSOR_DELAY_GAME);
                }
            } else {
                XLog.w("PhoneSensor", "sensor not found: " + type);
            }
        } else {
            XLog.w("PhoneSensor", "sensor manager is null");
        }
    }

    public final void unregister() {
        if (listener != null && sensorManager != null) {
            // Removing by listener alone detaches it from every sensor it was registered for on
            // this manager.
            sensorManager.unregisterListener(listener);
        }
    }

}
