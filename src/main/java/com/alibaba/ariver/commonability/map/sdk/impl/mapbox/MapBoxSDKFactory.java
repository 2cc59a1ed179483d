/*
 * Hands out three invokers that load the world vector map through the maps initializer, a MapView
 * and a TextureMapView. Each getter creates its invoker on the first call, stores it in the
 * matching field and returns that same instance on later calls. One factory therefore yields one
 * instance of each kind, and nothing else writes these fields. @Keep asks the Android code
 * shrinker to keep this class.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.mapbox;

import android.support.annotation.Keep;

import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapViewInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxTextureMapViewInvoker;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@Keep
public class MapBoxSDKFactory implements IMapBoxSDKFactory {
    private IMapBoxMapsInitializerInvoker mMapBoxMapsInitializerInvoker;
    private IMapBoxMapViewInvoker mMapBoxMapViewInvoker;
    private IMapBoxTextureMapViewInvoker mMapBoxTextureMapViewInvoker;

    /**
     * The constructor does no work, because each invoker is created lazily by its getter.
     */
    public MapBoxSDKFactory() {

    }

    @Override
    public IMapBoxMapsInitializerInvoker getMapsInitializerInvoker() {
        if (mMapBoxMapsInitializerInvoker == null) {
            mMapBoxMapsInitializerInvoker = new MapBoxMapsInitializerInvoker();
        }
        return mMapBoxMapsInitializerInvoker;
    }

    @Override
    public IMapBoxMapViewInvoker getMapViewInvoker() {
        if (mMapBoxMapViewInvoker == null) {
            mMapBoxMapViewInvoker = new MapBoxMapViewInvoker();
        }
        return mMapBoxMapViewInvoker;
    }

    @Override
    public IMapBoxTextureMapViewInvoker getTextureMapViewInvoker() {
        if (mMapBoxTextureMapViewInvoker == null) {
            mMapBoxTextureMapViewInvoker = new MapBoxTextureMapViewInvoker();
        }
        return mMapBoxTextureMapViewInvoker;
    }
}
