/*
 * Wraps an AMap 3D TextureMapView behind the ITextureMapView interface so the rest of the map
 * module can drive it without touching the SDK type. Each constructor builds the SDK view and
 * hands it to the base node, and the lifecycle and child-view methods pass their calls straight to
 * that view. The map object is wrapped on the first getMap call and then reused. Loading the world
 * vector map goes through an optional invoker taken from the shared proxy pool, so it only happens
 * when that invoker is present.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxTextureMapViewInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.TextureMapView;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TextureMapViewImpl extends AMap3DSDKNode<TextureMapView> implements ITextureMapView<TextureMapView> {

    //---------------------------------------------构造方法---------------------------
    public TextureMapViewImpl(Context context) {
        super(new TextureMapView(context));
    }

    public TextureMapViewImpl(Context context, IAMapOptions<AMapOptions> amapOptions) {
        // The options wrapper is unwrapped to the SDK AMapOptions here, so a null amapOptions
        // throws before any view is created.
        super(new TextureMapView(context, amapOptions.getSDKNode()));
    }

    public TextureMapViewImpl(Context context, AttributeSet attributeSet) {
        super(new TextureMapView(context, attributeSet));
    }

    public TextureMapViewImpl(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(new TextureMapView(context, attributeSet, defStyleAttr));
    }

    /**
     * Cached map wrapper that stays null until the first getMap call; every later call returns
     * this same AMapImpl.
     */
    protected IAMap mMap;

    @Override
    public IAMap getMap() {
        if (mMap == null) {
            // Wraps the SDK view's map only once, so listeners or state set on the returned
            // wrapper are seen by all callers.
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
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        mSDKNode.addView(view, layoutParams);
    }

    @Override
    public void removeView(View view) {
        mSDKNode.removeView(view);
    }

    @Override
    public View getMapView() {
        // Returns the SDK view itself rather than this wrapper, because only the real View can be
        // placed in a layout.
        return mSDKNode;
    }

    @Override
    public void loadWorldVectorMap(boolean load) {
        // The MapBox factory and its invoker are both optional; if either is missing, the request
        // is dropped without error.
        IMapBoxSDKFactory factory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (factory != null) {
            IMapBoxTextureMapViewInvoker textureMapViewInvoker = factory.getTextureMapViewInvoker();
            if (textureMapViewInvoker != null) {
                // Passes this wrapper, not the raw view, so the invoker works through the
                // ITextureMapView interface.
                textureMapViewInvoker.loadWorldVectorMap(this, load);
            }
        }
    }
}
