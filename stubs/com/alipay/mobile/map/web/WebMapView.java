// Stand-in for the WebMap 2D map SDK (not rebuilt): a map view owning one map; the map tells it is loaded after onCreate/onResume, a tap goes to the map.
package com.alipay.mobile.map.web;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class WebMapView extends FrameLayout {
    private final WebMap mMap;
    private float mDownX;
    private float mDownY;

    public WebMapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public WebMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMap = new WebMap(this);
        setWillNotDraw(false);
    }

    public WebMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle bundle) {
        mMap.postLoaded();
    }

    public void onResume() {
        mMap.postLoaded();
    }

    public void onPause() {
    }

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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mMap.drawMarkers(canvas);
    }
}
