// Stand-in for the AMap location SDK (not rebuilt): gets the fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
