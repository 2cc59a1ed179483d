/*
 * Presents a web SDK WebMapView through the IMapView interface. Each constructor builds a new
 * WebMapView from the given context and attributes and hands it to the base class, where the
 * methods reach it as mSDKNode. Child-view calls, onCreate and onDestroy are forwarded to that
 * view, while onResume, onPause, onSaveInstanceState and loadWorldVectorMap do nothing. getMap
 * builds the map wrapper on its first call and reuses it afterwards.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.WebMapView;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
public class MapViewImpl extends RVMapSDKNode<WebMapView> implements IMapView<WebMapView> {

    private static final String TAG = "MapViewImpl";
    /**
     * Cached map wrapper; it stays null until getMap is first called.
     */
    protected IAMap mMap;

    public MapViewImpl(Context context, IAMapOptions aMapOptions) {
        super(new WebMapView(context));
        // The options are not applied to the view; only a null value is noted in the log.
        if (aMapOptions == null) {
            RVLogger.w(TAG, "options is null");
        }

    }

    public MapViewImpl(Context context) {
        super(new WebMapView(context));
    }

    public MapViewImpl(Context context, AttributeSet attrs) {
        super(new WebMapView(context, attrs));
    }

    public MapViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new WebMapView(context, attrs, defStyleAttr));
    }

    @Override
    public IAMap getMap() {
        if (mMap == null) {
            // Created once and cached, so every later call returns the same AMapImpl around
            // whatever mSDKNode.getMap returned the first time.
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

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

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
        // Returns the WebMapView itself, so callers can place it in a layout.
        return mSDKNode;
    }

    @Override
    public void loadWorldVectorMap(boolean enableWorldVector) {

    }
}
