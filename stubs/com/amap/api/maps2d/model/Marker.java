// Stand-in for the AMap 2D map SDK (not rebuilt): a marker on the map; the map holds it as an AMap 3D stand-in marker
// (this SDK's marker gives its icons in its own type, so it handles that marker rather than extending it).
package com.amap.api.maps2d.model;

import java.util.ArrayList;

public class Marker {
    private final com.amap.api.maps.model.Marker mMarker;

    public Marker(com.amap.api.maps.model.Marker marker) {
        mMarker = marker;
    }

    public String getId() {
        return mMarker.getId();
    }

    public LatLng getPosition() {
        return LatLng.of(mMarker.getPosition());
    }

    public void setPosition(LatLng position) {
        mMarker.setPosition(position);
    }

    public void setPositionByPixels(int x, int y) {
        mMarker.setPositionByPixels(x, y);
    }

    public void setIcon(BitmapDescriptor icon) {
        mMarker.setIcon(icon);
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        for (com.amap.api.maps.model.BitmapDescriptor icon : mMarker.getIcons()) {
            icons.add(BitmapDescriptor.of(icon));
        }
        return icons;
    }

    public String getTitle() {
        return mMarker.getTitle();
    }

    public void setTitle(String title) {
        mMarker.setTitle(title);
    }

    public String getSnippet() {
        return mMarker.getSnippet();
    }

    public void setSnippet(String snippet) {
        mMarker.setSnippet(snippet);
    }

    public Object getObject() {
        return mMarker.getObject();
    }

    public void setObject(Object object) {
        mMarker.setObject(object);
    }

    public void setRotateAngle(float rotateAngle) {
        mMarker.setRotateAngle(rotateAngle);
    }

    public boolean isVisible() {
        return mMarker.isVisible();
    }

    public void setVisible(boolean visible) {
        mMarker.setVisible(visible);
    }

    public float getZIndex() {
        return mMarker.getZIndex();
    }

    public void setZIndex(float zIndex) {
        mMarker.setZIndex(zIndex);
    }

    public void showInfoWindow() {
        mMarker.showInfoWindow();
    }

    public void hideInfoWindow() {
        mMarker.hideInfoWindow();
    }

    public boolean isInfoWindowShown() {
        return mMarker.isInfoWindowShown();
    }

    public void remove() {
        mMarker.remove();
    }

    public void destroy() {
        mMarker.destroy();
    }
}
