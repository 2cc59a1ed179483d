// Stand-in for mPaaS's location value: the LBS SDK's location, read through.
package com.alipay.mobile.mpaas.adapter;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

public class MPLocation {
    private final LBSLocation location;

    private MPLocation(LBSLocation location) {
        this.location = location;
    }

    /** null for no location. */
    public static MPLocation create(LBSLocation location) {
        return location == null ? null : new MPLocation(location);
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public ReGeocodeResult getReGeocodeResult() {
        return location.getReGeocodeResult();
    }
}
