// Stand-in for the framework's location service: the last fix of the device's location manager, if any.
package com.alipay.mobile.framework.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class LBSLocationManagerService {
    public LBSLocation getLastKnownLocation(LBSLocationRequest request) {
        LocationManager manager = (LocationManager) LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : manager.getAllProviders()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (fix == null || l.getTime() > fix.getTime())) {
                    fix = l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return fix == null ? null : new LBSLocation(fix.getLatitude(), fix.getLongitude(), fix.getTime());
    }
}
