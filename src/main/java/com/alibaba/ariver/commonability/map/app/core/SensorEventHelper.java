/*
 * Tracks the device heading and turns the current map marker to match it. The heading comes either
 * from the accelerometer plus magnetometer pair or from the orientation sensor, chosen once in the
 * constructor. registerSensorListener and unRegisterSensorListener must follow the same branch.
 * onSensorChanged drops events that arrive less than 200 ms apart and turns each reading into
 * degrees within -180..180. It ignores changes under 3 degrees, stores the rest in mAngle and
 * pushes them to the marker through updateMarkerRotate.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description: 方向传感器辅助类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@SuppressLint("DeprecatedSdkApiDetector")
public class SensorEventHelper implements SensorEventListener {
    /**
     * Set only at the end of onSensorChanged. In the two-sensor path, the early returns for a
     * missing reading or a change under 3 degrees leave it unchanged, so the next event is not
     * throttled.
     */
    private long mLastTime = 0; // 上次检测时间
    /**
     * Milliseconds that must pass since mLastTime before an event is processed. For example, an
     * event at 1150 after a last time of 1000 is dropped.
     */
    private final int TIME_SENSOR = 200; // 传感器间隔时间
    private SensorManager mSensorManager;
    private Sensor mSensor; // 传感器实例
    private Sensor mSensorMagnetic; // 地磁传感器
    /**
     * Holds the event's own values array, not a copy. It stays null until the first accelerometer
     * event arrives.
     */
    private float[] mGravityValues; // 加速度传感器
    private float[] mGeomagneticValues; // 地理磁场传感器
    /**
     * Last heading applied, in degrees. It stays 0 until a reading is accepted, and
     * setCurrentMarker treats 0 as no heading known yet.
     */
    private float mAngle = 0; // 当前的角度
    private Context mContext;
    private H5MapMarker mMarker;
    /**
     * Fixed at construction. It picks which sensors are fetched, registered and read.
     */
    private final boolean mMultiSensors;

	/**
	 * 构造方法
	 *
	 * @param context {@link Context}
	 */
    public SensorEventHelper(final Context context, final boolean useMultiSensors) {
        mContext = context;

		mMultiSensors = useMultiSensors;
		mSensorManager = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
        if (mMultiSensors) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        else {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
	}

	/**
	 * // 注册方向传感器监听器
	 */
	public void registerSensorListener() {
		if (mSensorManager != null) {
            try {
                if (mMultiSensors) {
                    // Both sensors are registered to the same listener, and onSensorChanged tells
                    // their events apart by sensor type.
                    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    mSensorManager.registerListener(this, mSensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
                }
                else {
                    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            } catch (Throwable e) {
                // A registration failure is only logged, so heading updates simply never start.
                RVLogger.e("RVEmbedMapView", e);
            }
        }
	}

	/**
	 * // 解除传感器注册
	 */
	public void unRegisterSensorListener() {
		if (mSensorManager != null) {
            if (mMultiSensors) {
                mSensorManager.unregisterListener(this, mSensor);
                mSensorManager.unregisterListener(this, mSensorMagnetic);
            }
            else {
                mSensorManager.unregisterListener(this, mSensor);
            }
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
        float x;
		long currentTime = System.currentTimeMillis();
		if ((currentTime - mLastTime) < TIME_SENSOR) {
			return;
		}
		if (mMultiSensors) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // Each event fills only the slot for its own type. No heading is computed
                    // until both slots have held at least one reading.
                    mGravityValues = event.values;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    mGeomagneticValues = event.values;
                    break;
			}

            if (mGravityValues == null || mGeomagneticValues == null) {
                return;
            }
            final float[] angle = new float[3];
            final float[] r = new float[9];
            SensorManager.getRotationMatrix(r, null, mGravityValues,
                    mGeomagneticValues);
            // getOrientation writes the azimuth in radians into angle[0], within -π..π.
            SensorManager.getOrientation(r, angle);
            // Converts to degrees in 0..360. For example, an azimuth of -π/2 gives -90 + 360 =
            // 270, and the check below then turns 270 into -90.
            x = (float) ((angle[0] * 180 / Math.PI + 360) % 360);

            if (x > 180) {
                x = x - 360;
            } else if (x < -180) {
                x = x + 360;
            }
            // A NaN heading fails this comparison and goes on to be stored as 0.
            if (Math.abs(mAngle - x) < 3.0) {
                return;
            }
            if (Float.isNaN(x)) {
                x = 0;
            }
            mAngle = x;
            updateMarkerRotate();
        }
        else {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ORIENTATION:
                    x = event.values[0];
                    // Adds the screen rotation. For example, a reading of 300 in 90-degree
                    // landscape gives 390 % 360 = 30. Java's % keeps the sign, so 10 - 90 stays
                    // -80.
                    x = (x + getScreenRotationOnPhone(mContext)) % 360;

                    if (x > 180) {
                        x = x - 360;
                    } else if (x < -180) {
                        x = x + 360;
                    }
                    // Same 3-degree threshold as the two-sensor path, and readings within it leave
                    // the marker untouched.
                    if (!(Math.abs(mAngle - x) < 3.0)) {
                        if (Float.isNaN(x)) {
                            x = 0;
                        }
                        mAngle = x;
                        updateMarkerRotate();
                    }
                    break;
            }
        }
		mLastTime = currentTime;
	}

    protected void updateMarkerRotate() {
        if (mMarker != null) {
            Marker markerData = mMarker.marker;
            if (markerData == null || markerData.rotate == null) {
                // The marker is turned by 360 - mAngle, so a heading of 30 gives 330 and -90 gives
                // 450. Markers whose data carries their own rotate value are never overridden.
                mMarker.setRotateAngle(360 - mAngle);
            }
        }
    }

    public void setCurrentMarker(final H5MapMarker mMarker) {
        this.mMarker = mMarker;
        // 当前标记物的角度设置
        if (mAngle != 0) {
            updateMarkerRotate();
        }
    }

    public H5MapMarker getCurrentMarker() {
        return mMarker;
    }

	/**
	 * 获取手机屏幕方向
	 *
	 * @param context
	 * @return
	 */
	public static int getScreenRotationOnPhone(Context context) {
		// Maps the display's rotation constant to degrees. ROTATION_270 becomes -90, which is the
		// same modulo 360. If getRotation fails or returns an unknown value, the result is 0.
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int rotation = 0;
        try {
            rotation = display.getRotation();
        } catch (Throwable e) {
            RVLogger.e("SensorEventHelper", e);
        }
		switch (rotation) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return -90;
		}
		return 0;
	}
}
