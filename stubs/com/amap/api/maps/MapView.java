// Stand-in for the AMap 3D map SDK (not rebuilt): a map view owning one map; the map tells it is loaded after onCreate/onResume, a tap goes to the map,
// the shown info window lies over it at its marker.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap mMap;
    private float mDownX;
    private float mDownY;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMap = newMap();
        setWillNotDraw(false);
    }

    public MapView(Context context, AMapOptions options) {
        this(context);
        if (options != null) {
            if (options.getCamera() != null) {
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(options.getCamera()));
            }
            UiSettings settings = mMap.getUiSettings();
            settings.setCompassEnabled(options.getCompassEnabled());
            settings.setScaleControlsEnabled(options.getScaleControlsEnabled());
            settings.setZoomControlsEnabled(options.getZoomControlsEnabled());
            settings.setScrollGesturesEnabled(options.getScrollGesturesEnabled());
            settings.setZoomGesturesEnabled(options.getZoomGesturesEnabled());
            settings.setTiltGesturesEnabled(options.getTiltGesturesEnabled());
            settings.setRotateGesturesEnabled(options.getRotateGesturesEnabled());
            settings.setLogoPosition(options.getLogoPosition());
        }
    }

    /** The map this view owns; a view of another map SDK makes its own kind. */
    protected AMap newMap() {
        return new AMap(this);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle bundle) {
        mMap.postLoaded();
    }

    public void onResume() {
        mMap.postLoaded();
    }

    /**
     * Empty here, unlike the SDK, which pauses the map's drawing.
     */
    public void onPause() {
    }

    /**
     * Empty here, unlike the SDK, which saves the map's state into the bundle.
     */
    public void onSaveInstanceState(Bundle bundle) {
    }

    public void onDestroy() {
        mMap.clear();
    }

    public void loadWorldVectorMap(boolean load) {
        MapsInitializer.loadWorldVectorMap(load);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap reaches the map here; drags and pinches do not move the camera as they do in
        // the SDK.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - mDownX) < 20 && Math.abs(event.getY() - mDownY) < 20) {
            mMap.onTap(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mMap.layoutInfoWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mMap.drawMarkers(canvas);
    }
}
