/*
 * Supplies locations from the platform LocationManager: doActive sets an active flag, lazily picks
 * a provider through initLocationManager and requests updates, and doDeactivate clears the flag
 * and removes the listener. The listener converts each WGS-84 fix to GCJ-02 coordinates before
 * passing it to onLocationChange, and drops fixes that arrive while inactive. mActiveState,
 * mLocationManager and mLocationProvider are shared by these steps, and a provider must be chosen
 * before updates can be requested.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.WGS;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AndroidLocationController extends LocationController {

    protected boolean mActiveState;
    protected LocationManager mLocationManager;
    protected String mLocationProvider;

    public AndroidLocationController(H5MapContainer h5MapContainer) {
        super(h5MapContainer);
    }

    /**
     * Asks for a coarse, low-power provider that need not report altitude or bearing and may cost
     * money; getBestProvider with enabledOnly true gives null when no enabled provider fits, and
     * any failure is only logged, so either field may stay null.
     */
    protected void initLocationManager() {
        try {
            Context context = mMapContainer.getContext();
            if (context != null) {
                // Get the location manager
                mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Criteria for picking the best enabled location provider
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                mLocationProvider = mLocationManager.getBestProvider(criteria, true);
            }
        } catch (Throwable t) {
            RVLogger.e("RVEmbedMapView", t);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    protected boolean doActive() {
        boolean result = false;
        // Returns true only on the switch from inactive to active; the flag is set even when no
        // provider is found and no updates are requested, and a second call returns false.
        if (!mActiveState) {
            mActiveState = true;

            if (mLocationManager == null) {
                initLocationManager();
            }

            if (mLocationManager != null && mLocationProvider != null) {
                // 3 s / 3 m
                mLocationManager.requestLocationUpdates(mLocationProvider, 3000, 3, mLocationListener);
            }
            result = true;
        }
        return result;
    }

    @Override
    @SuppressLint("MissingPermission")
    protected boolean doDeactivate() {
        boolean result = false;
        // Mirrors doActive: true only on the switch from active to inactive, and removing the same
        // listener object cancels the updates requested there.
        if (mActiveState) {
            mActiveState = false;

            if (mLocationManager != null) {
                mLocationManager.removeUpdates(mLocationListener);
            }
            result = true;
        }
        return result;
    }

    protected LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Updates still delivered after doDeactivate are ignored by this check.
            if (mActiveState) {
                RVLogger.d("RVEmbedMapView", "AndroidLocationController.onLocationChanged: " + location);

                H5MapLocation h5Location = null;
                if (location != null) {
                    // Platform fixes carry no error, so the code is 0 and the info null.
                    h5Location = new H5MapLocation(location, 0, null);
                }
                if (h5Location != null) {
                    WGS.LatLng wgsLatLng = new WGS.LatLng(h5Location.getLatitude(), h5Location.getLongitude());
                    // The platform reports WGS-84 coordinates, which are shifted to GCJ-02 here;
                    // if the conversion returns null, the original WGS-84 latitude and longitude
                    // are kept unchanged.
                    WGS.LatLng gcjLatLng = WGS.wgs84ToGcj02(wgsLatLng);
                    if (gcjLatLng != null) {
                        RVLogger.d("RVEmbedMapView", "wgs84ToGcj02: " + wgsLatLng.latitude + "," + wgsLatLng.longitude + " -> " + gcjLatLng.latitude + "," + gcjLatLng.longitude);
                        h5Location.setLatitude(gcjLatLng.latitude);
                        h5Location.setLongitude(gcjLatLng.longitude);
                    }
                }
                // A null location is still forwarded, as null.
                onLocationChange(h5Location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Status and provider changes are only logged; they neither reselect the provider nor
            // change the active state.
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onStatusChanged: " + provider + " " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onProviderEnabled: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onProviderDisabled: " + provider);
        }
    };

}
