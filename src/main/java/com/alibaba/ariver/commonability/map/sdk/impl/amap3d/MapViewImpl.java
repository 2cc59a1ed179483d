/*
 * Wraps the 3D SDK's MapView so the map component can host it, drive its lifecycle and add child
 * views without touching SDK types. Lifecycle and child-view calls forward straight to the wrapped
 * view, so the owner calls them in the order the SDK view expects. getMap wraps the SDK map once
 * and caches the wrapper. loadWorldVectorMap is handed off to an optional MapBox invoker.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapViewInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.MapView;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapViewImpl extends AMap3DSDKNode<MapView> implements IMapView<MapView> {
    /**
     * Cached wrapper for the SDK map. It stays null until the first getMap call and is then
     * reused, so all callers share one wrapper.
     */
    protected IAMap mMap;

    public MapViewImpl(Context context, IAMapOptions<AMapOptions> options) {
        // The options must wrap SDK AMapOptions. A null options argument throws at this point.
        super(new MapView(context, options.getSDKNode()));
    }

    public MapViewImpl(Context context) {
        super(new MapView(context));
    }

    public MapViewImpl(Context context, AttributeSet attributeSet) {
        super(new MapView(context, attributeSet));
    }

    public MapViewImpl(Context context, AttributeSet attributeSet, int defStyle) {
        super(new MapView(context, attributeSet, defStyle));
    }

    @Override
    public IAMap getMap() {
        if (mMap == null) {
            // Wraps whatever the SDK view returns, and fetches it only on this first call.
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }

    @Override
    public void onCreate(Bundle bundle) {
        mSDKNode.onCreate(bundle);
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
    public void onSaveInstanceState(Bundle bundle) {
        mSDKNode.onSaveInstanceState(bundle);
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
    public void removeView(View view) {
        mSDKNode.removeView(view);
    }

    @Override
    public View getMapView() {
        // Returns the SDK view itself so callers can place it in a view hierarchy.
        return mSDKNode;
    }

    @Override
    public void loadWorldVectorMap(boolean enable) {
        // The MapBox factory in the proxy pool is optional. When the factory or its invoker is
        // absent the call does nothing; otherwise this wrapper, not the SDK view, is passed along.
        IMapBoxSDKFactory mapBoxSDKFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (mapBoxSDKFactory != null) {
            IMapBoxMapViewInvoker mapViewInvoker = mapBoxSDKFactory.getMapViewInvoker();
            if (mapViewInvoker != null) {
                mapViewInvoker.loadWorldVectorMap(this, enable);
            }
        }
    }
}
