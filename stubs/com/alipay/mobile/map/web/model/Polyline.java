// Stand-in for the WebMap 2D map SDK (not rebuilt): a polyline on the map.
package com.alipay.mobile.map.web.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Overlay {
    private List<LatLng> mPoints;
    private BitmapDescriptor mCustomTexture;
    private final PolylineOptions mOptions;

    public Polyline(Overlays owner, PolylineOptions options) {
        super(owner, "Polyline");
        mOptions = options;
        mPoints = new ArrayList<>(options.points);
        mCustomTexture = options.customTexture;
        zIndex = options.zIndex;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void setPoints(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
    }

    public void setCustomTexture(BitmapDescriptor customTexture) {
        mCustomTexture = customTexture;
    }

    public int getColor() {
        return mOptions.color;
    }

    public float getWidth() {
        return mOptions.width;
    }

    public boolean isDottedLine() {
        return mOptions.dottedLine;
    }
}
