/*
 * Wraps a 2D SDK MapView behind IMapView. Each constructor creates the SDK view, and the
 * lifecycle, child-view and lookup methods forward straight to it. The host must therefore call
 * onCreate, onResume, onPause, onSaveInstanceState and onDestroy as its own lifecycle runs. getMap
 * wraps the SDK map once and keeps that wrapper.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.MapView;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapViewImpl extends AMap2DSDKNode<MapView> implements IMapView<MapView> {

    /**
     * Set lazily by getMap; it is protected so that subclasses share the same cached wrapper.
     */
    protected IAMap mMap;

    /**
     * Reads the SDK options from aMapOptions directly, so a null aMapOptions throws a
     * NullPointerException here.
     */
    public MapViewImpl(Context context, IAMapOptions<AMapOptions> aMapOptions) {
        super(new MapView(context, aMapOptions.getSDKNode()));
    }

    public MapViewImpl(Context context) {
        super(new MapView(context));
    }

    public MapViewImpl(Context context, AttributeSet attrs) {
        super(new MapView(context, attrs));
    }

    public MapViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new MapView(context, attrs, defStyleAttr));
    }

    /**
     * The first call wraps the SDK map in an AMapImpl; later calls return the same wrapper without
     * asking the view again.
     */
    @Override
    public IAMap getMap() {
        if (mMap == null) {
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }

    /**
     * Does nothing; the flag is ignored.
     */
    @Override
    public void loadWorldVectorMap(boolean load) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mSDKNode.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        mSDKNode.onResume();
    }

    @Override
    public void onPause() {
        mSDKNode.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mSDKNode.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        mSDKNode.onDestroy();
    }

    @Override
    public int getChildCount() {
        return mSDKNode.getChildCount();
    }

    @Override
    public View getChildAt(int index) {
        return mSDKNode.getChildAt(index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        mSDKNode.addView(child, params);
    }

    @Override
    public void removeView(View child) {
        mSDKNode.removeView(child);
    }

    /**
     * Returns the SDK MapView itself as an Android View, for callers that need the view rather
     * than the wrapper.
     */
    @Override
    public View getMapView() {
        return mSDKNode;
    }
}
