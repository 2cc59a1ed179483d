/*
 * Map view container that asks the current SDK's factory for a texture map view and adds that view
 * as its child. The four constructors pass straight to BaseMapView. onCreateMapView fills the
 * inherited mMapSDK and mSDKNode fields and reads the inherited mMapOptions.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Map view backed by the SDK's texture map view.
 */
@MpaasClassInfo(ExportJarName = "unknown",
    Level = "product",
    Product = ":com-alibaba-ariver-commonability")
public class RVTextureMapView extends BaseMapView {

    public RVTextureMapView(Context context, RVAMapOptions options) {
        super(context, options);
    }

    public RVTextureMapView(Context context) {
        super(context);
    }

    public RVTextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RVTextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks the factory call from the most specific input available: options first (also taking
     * the SDK from them), then attrs with a non-zero style, then attrs alone, then the context
     * only. When there is no factory or no view, the call throws NullPointerException instead of
     * leaving an empty container.
     */
    @Override
    protected void onCreateMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(this);
        if (factory != null) {
            if (mMapOptions != null) {
                mMapSDK = mMapOptions.getMapSDK();
                mSDKNode = factory.newTextureMapView(context, mMapOptions.getSDKNode());
            } else if (attrs != null && defStyleAttr != 0) {
                mSDKNode = factory.newTextureMapView(context, attrs, defStyleAttr);
            } else if (attrs != null) {
                mSDKNode = factory.newTextureMapView(context, attrs);
            } else {
                mSDKNode = factory.newTextureMapView(context);
            }
        } // else keep mSDKNode null
        View view = mSDKNode != null ? mSDKNode.getMapView() : null;
        if (view != null) {
            addView(view);
        } else {
            throw new NullPointerException("map view is null");
        }
    }

}
