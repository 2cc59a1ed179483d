/*
 * Extends Location to copy a platform fix and carry an error code and message in its extras
 * Bundle. The static helpers read these from any Location and fall back to ERROR_OK and null when
 * it is not an H5MapLocation, including null.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapLocation extends Location {

    public static final int ERROR_OK = 0;

    public static final String KEY_ERROR_CODE = "ERROR_CODE";
    public static final String KEY_ERROR_INFO = "ERROR_INFO";

    public H5MapLocation() {
        // The provider starts empty and is replaced when a source is copied.
        super("");
    }

    public H5MapLocation(Location src) {
        this();

        // A null source leaves an empty location whose error code reads as ERROR_OK unless the
        // three-argument constructor sets one.
        if (src == null) {
            return ;
        }

        set(src);
        setAccuracy(src.getAccuracy());
        setAltitude(src.getAltitude());
        setBearing(src.getBearing());
        setExtras(src.getExtras());
        setLatitude(src.getLatitude());
        setLongitude(src.getLongitude());
        setProvider(src.getProvider());
        setSpeed(src.getSpeed());
        setTime(src.getTime());

        // Each block is guarded by the API level that added its methods, 17, 26 and 29, because
        // calling them on older devices fails at run time.
        if (Build.VERSION.SDK_INT >= 17) {
            setElapsedRealtimeNanos(src.getElapsedRealtimeNanos());
        }

        if (Build.VERSION.SDK_INT >= 26) {
            setBearingAccuracyDegrees(src.getBearingAccuracyDegrees());
            setSpeedAccuracyMetersPerSecond(src.getSpeedAccuracyMetersPerSecond());
            setVerticalAccuracyMeters(src.getVerticalAccuracyMeters());
        }

        if (Build.VERSION.SDK_INT >= 29) {
            setElapsedRealtimeUncertaintyNanos(src.getElapsedRealtimeUncertaintyNanos());
        }
    }

    public H5MapLocation(Location src, int errorCode, String errorInfo) {
        this(src);
        // The error fields are written after the copy because setExtras in this(src) would
        // otherwise replace the bundle that holds them.
        setErrorCode(errorCode);
        setErrorInfo(errorInfo);
    }

    /**
     * The setters use this so they always have a non-null Bundle, while the getters read getExtras
     * directly and pass ERROR_OK or null as the default.
     */
    public Bundle obtainExtras() {
        Bundle extras = getExtras();
        if (extras == null) {
            extras = new Bundle();
            setExtras(extras);
        }

        return extras;
    }

    public int getErrorCode(){
        return BundleUtils.getInt(getExtras(), KEY_ERROR_CODE, ERROR_OK);
    }

    public void setErrorCode(int code){
        obtainExtras().putInt(KEY_ERROR_CODE, code);
    }

    public String getErrorInfo(){
        return BundleUtils.getString(getExtras(), KEY_ERROR_INFO, null);
    }

    public void setErrorInfo(String info){
        obtainExtras().putString(KEY_ERROR_INFO, info);
    }

    /**
     * instanceof is false for null, so a null or plain Location gives ERROR_OK here and null from
     * getErrorInfo.
     */
    public static int getErrorCode(Location src){
        if(src instanceof H5MapLocation){
            return ((H5MapLocation)src).getErrorCode();
        }
        return ERROR_OK;
    }

    public static String getErrorInfo(Location src){
        if(src instanceof H5MapLocation){
            return ((H5MapLocation)src).getErrorInfo();
        }
        return null;
    }
}
