// Stand-in for the LBS SDK's location: a fix with its time and, when asked for, its reverse geocode.
package com.alipay.mobile.common.lbs;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

public class LBSLocation {
    private final double latitude;
    private final double longitude;
    private final long locationtime;
    private ReGeocodeResult reGeocodeResult;
    /**
     * LBSLocationManagerProxy never sets accuracy or address, so on its locations they stay 0 and
     * null.
     */
    private float accuracy;
    private String address;

    public LBSLocation(double latitude, double longitude, long locationtime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationtime = locationtime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getLocationtime() {
        return locationtime;
    }

    public ReGeocodeResult getReGeocodeResult() {
        return reGeocodeResult;
    }

    public void setReGeocodeResult(ReGeocodeResult reGeocodeResult) {
        this.reGeocodeResult = reGeocodeResult;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
