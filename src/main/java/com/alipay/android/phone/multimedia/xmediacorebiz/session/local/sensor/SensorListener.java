package com.alipay.android.phone.multimedia.xmediacorebiz.session.local.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A sensor listener that takes only the readings; accuracy changes are ignored.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public abstract class SensorListener implements SensorEventListener {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
