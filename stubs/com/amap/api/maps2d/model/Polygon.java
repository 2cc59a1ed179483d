// Stand-in for the AMap 2D map SDK (not rebuilt): a polygon on the map.
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends Overlay {
    private List<LatLng> mPoints;
    private int mFillColor;
    private int mStrokeColor;
    private float mStrokeWidth;

    public Polygon(Overlays owner, PolygonOptions options) {
        super(owner, "Polygon");
        mPoints = new ArrayList<>(options.points);
        mFillColor = options.fillColor;
        mStrokeColor = options.strokeColor;
        mStrokeWidth = options.strokeWidth;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void setPoints(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }
}
