/*
 * Android view that hosts a map view created by the SDK factory. init may first replace missing
 * options with web-map options, and then hands off to the base init. onCreateMapView builds the
 * SDK view from the options or from the XML attributes, applies a per-app world vector map
 * setting, and adds the result as a child.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.commonability.map.sdk.utils.BaseMapView;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVMapView extends BaseMapView {

    private static final String TAG = "RVMapView";

    /**
     * 是否使用兜底的Web组件
     */
    protected boolean mEnableFallback;

    /**
     * 兜底组件对应的资源名称
     */
    public static final String ID_ENABLE_FALLBACK = "_200";

    public RVMapView(Context context) {
        super(context);
    }

    public RVMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RVMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RVMapView(Context context, RVAMapOptions options) {
        super(context, options);
    }

    /**
     * This runs only when no options were supplied and the web SDK is enabled. The web map is used
     * if mEnableFallback is set, or if the view's resource name ends with ID_ENABLE_FALLBACK. A
     * failed resource-name lookup is logged and leaves the options unset.
     */
    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        if (mMapOptions == null && RVMapSDKUtils.isWebSdkEnabled()) {
            if (mEnableFallback) {
                mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
            } else {
                int id = getId();
                if (id != View.NO_ID) {
                    String name = null;
                    try {
                        name = context.getResources().getResourceName(id);
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                    if (name != null && name.endsWith(ID_ENABLE_FALLBACK)) {
                        mMapOptions = new RVAMapOptions(MapSDKContext.MapSDK.WebMap);
                    }
                }
            }
        }
        // The base init is called last, so it already sees the options chosen above.
        super.init(context, attrs, defStyle);
    }

    /**
     * The constructor choice follows the order options first, then attrs with a non-zero defStyle,
     * then attrs only, then the context alone. When options exist, the view adopts their SDK.
     */
    @Override
    protected void onCreateMapView(Context context, AttributeSet attrs, int defStyle) {
        View mapView = null;
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(this);
        if (factory != null) {
            if (mMapOptions != null) {
                mMapSDK = mMapOptions.getMapSDK();
                mSDKNode = factory.newMapView(context, mMapOptions.getSDKNode());
            } else if (attrs != null && defStyle != 0) {
                mSDKNode = factory.newMapView(context, attrs, defStyle);
            } else if (attrs != null) {
                mSDKNode = factory.newMapView(context, attrs);
            } else {
                mSDKNode = factory.newMapView(context);
            }
        }
        if (mSDKNode != null) {
            mapView = mSDKNode.getMapView();
        }
        // A missing factory, a missing node or a null view all end here in a NullPointerException,
        // so construction fails instead of producing an empty view.
        if (mapView == null) {
            throw new NullPointerException("map view is null");
        }
        
        // The world vector map flag is read from config for the top app id, defaulting to false,
        // and is applied before the view is attached.
        if (mSDKNode != null) {
            String topAppId = RVMapUtils.getTopAppId();
            boolean loadWorldVectorMap = RVMapConfigUtils.getConfigBooleanOfJSONObject("ta_map_native_world_vector", topAppId, false);
            mSDKNode.loadWorldVectorMap(loadWorldVectorMap);
        }

        addView(mapView);
    }
}
