// Stand-in for the AMap location SDK (not rebuilt): the location client. Without the location service, the fix is the
// setting amap.location ("latitude,longitude[,city,adcode]", GCJ-02); startLocation gives it to the listener on the main looper, or
// error 4 with the reason when the setting is unset.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption;
    private boolean mStarted;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mStarted = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mStarted || mListener == null) {
                return;
            }
            AMapLocation location = new AMapLocation("lbs");
            String setting = System.getProperty("amap.location");
            if (setting == null || setting.split(",").length < 2) {
                location.setErrorCode(4);
                location.setErrorInfo("no fix: setting amap.location is unset");
            } else {
                location.setLatitude(Double.parseDouble(setting.split(",")[0].trim()));
                location.setLongitude(Double.parseDouble(setting.split(",")[1].trim()));
                location.setTime(System.currentTimeMillis());
                // the address part of the setting ("latitude,longitude,city,adcode"), when an address is asked for
                String[] parts = setting.split(",");
                if (parts.length >= 4 && mOption != null && mOption.isNeedAddress()) {
                    location.setCity(parts[2].trim());
                    location.setAdCode(parts[3].trim());
                }
            }
            mListener.onLocationChanged(location);
        });
    }

    public void stopLocation() {
        mStarted = false;
    }

    public void onDestroy() {
        mStarted = false;
        mListener = null;
    }
}
