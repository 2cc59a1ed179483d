/*
 * Builds the web-map versions of the shared map SDK objects. Option and value objects such as
 * markers, circles, polylines, bounds builders and camera positions are created fresh on each
 * call, each wrapping a new web SDK node. The static accessors create their wrapper on first use,
 * store it in a field of this factory instance and return that same object afterwards. Every map
 * or texture view creator runs RVWebMapsInitializer.doMapsInitialize() before it builds the view.
 * Features with no web counterpart log a warning under TAG and return null, so callers must check
 * for null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.api.sdk.web.IWebMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.BitmapDescriptorFactoryImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.CircleOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.GroundOverlayOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.LatLngBoundsBuilderImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.MarkerOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.PolygonOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.PolylineOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.TileOverlayOptionsImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@Keep
public class WebMapSDKFactory implements IWebMapSDKFactory {

    /**
     * Log tag shared by every "not found" warning in this factory, so one filter shows every
     * unsupported feature that was asked for.
     */
    private static final String TAG = "WebMapSDKFactory";

    /**
     * These five fields cache the static accessors' wrappers. They belong to each factory
     * instance, not to the class, so two factories hand out different objects. Each stays null
     * until its accessor is first called.
     */
    private IAMap mGlobalAMap;
    private IAMapUtils mGlobalAMapUtils;
    private ICameraUpdateFactory mGlobalCameraUpdateFactory;
    private IMapsInitializer mGlobalMapsInitializer;
    private IBitmapDescriptorFactory mGlobalBitmapDescriptorFactory;

    /**
     * The web map has no animation support here. All three animation creators log and return null,
     * whatever arguments they get.
     */
    @Override
    public IAnimationSet newAnimationSet(boolean isSharedInterpolator) {
        RVLogger.w(TAG, "AnimationSet is not found");
        return null;
    }

    @Override
    public IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY) {
        RVLogger.w(TAG, "ScaleAnimation is not found");
        return null;
    }

    @Override
    public ITranslateAnimation newTranslateAnimation(ILatLng latLng) {
        RVLogger.w(TAG, "TranslateAnimation is not found");
        return null;
    }

    /**
     * The values pass straight to LatLngImpl with no range check. A new wrapper is returned on
     * every call, so two calls with equal coordinates give distinct objects.
     */
    @Override
    public ILatLng newLatLng(double lat, double lng) {
        return new LatLngImpl(lat, lng);
    }

    /**
     * The first call creates MapsInitializerImpl and later calls return it. Getting this object
     * does not run doMapsInitialize; only the view creators below do.
     */
    @Override
    public IMapsInitializer staticMapsInitializer() {
        if (mGlobalMapsInitializer == null) {
            mGlobalMapsInitializer = new MapsInitializerImpl();
        }
        return mGlobalMapsInitializer;
    }

    /**
     * doMapsInitialize runs on every call and before the view is constructed, so a view is never
     * created ahead of map initialization. The other three overloads keep the same order.
     */
    @Override
    public IMapView newMapView(Context context, IAMapOptions aMapOptions) {
        RVWebMapsInitializer.doMapsInitialize();
        return new MapViewImpl(context, aMapOptions);
    }

    @Override
    public IMapView newMapView(Context context) {
        RVWebMapsInitializer.doMapsInitialize();
        return new MapViewImpl(context);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attributeSet) {
        RVWebMapsInitializer.doMapsInitialize();
        return new MapViewImpl(context, attributeSet);
    }

    @Override
    public IMapView newMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        RVWebMapsInitializer.doMapsInitialize();
        return new MapViewImpl(context, attributeSet, defStyleAttr);
    }

    /**
     * The texture-backed views follow the same order: initialize first, then construct, for each
     * of the four overloads.
     */
    @Override
    public ITextureMapView newTextureMapView(Context context, IAMapOptions aMapOptions) {
        RVWebMapsInitializer.doMapsInitialize();
        return new TextureMapViewImpl(context, aMapOptions);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context) {
        RVWebMapsInitializer.doMapsInitialize();
        return new TextureMapViewImpl(context);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attributeSet) {
        RVWebMapsInitializer.doMapsInitialize();
        return new TextureMapViewImpl(context, attributeSet);
    }

    @Override
    public ITextureMapView newTextureMapView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        RVWebMapsInitializer.doMapsInitialize();
        return new TextureMapViewImpl(context, attributeSet, defStyleAttr);
    }

    /**
     * MyLocationStyle is unsupported in both its new and static forms, so both log and return
     * null.
     */
    @Override
    public IMyLocationStyle newMyLocationStyle() {
        RVLogger.w(TAG, "MyLocationStyle is not found");
        return null;
    }

    @Override
    public IMyLocationStyle staticMyLocationStyle() {
        RVLogger.w(TAG, "MyLocationStyle is not found");
        return null;
    }

    /**
     * AMapImpl is built with a null SDK node and cached on first call. Later calls return that
     * same instance.
     */
    @Override
    public IAMap staticAMap() {
        if (mGlobalAMap == null) {
            mGlobalAMap = new AMapImpl(null);
        }
        return mGlobalAMap;
    }

    /**
     * AMapOptions is unsupported, so both accessors return null.
     */
    @Override
    public IAMapOptions newAMapOptions() {
        RVLogger.w(TAG, "AMapOptions is not found");
        return null;
    }

    @Override
    public IAMapOptions staticAMapOptions() {
        RVLogger.w(TAG, "AMapOptions is not found");
        return null;
    }

    /**
     * Same lazy pattern: one AMapUtilsImpl with a null node per factory, created on first request.
     */
    @Override
    public IAMapUtils staticAMapUtils() {
        if (mGlobalAMapUtils == null) {
            mGlobalAMapUtils = new AMapUtilsImpl(null);
        }
        return mGlobalAMapUtils;
    }

    /**
     * One CameraUpdateFactoryImpl with a null node, created on first request and reused after
     * that.
     */
    @Override
    public ICameraUpdateFactory staticCameraUpdateFactory() {
        if (mGlobalCameraUpdateFactory == null) {
            mGlobalCameraUpdateFactory = new CameraUpdateFactoryImpl(null);
        }
        return mGlobalCameraUpdateFactory;
    }

    /**
     * Both fragment creators return null. Only this no-argument form logs a warning.
     */
    @Override
    public ISupportMapFragment newSupportMapFragment() {
        RVLogger.w(TAG, "SupportMapFragment is not found");
        return null;
    }

    @Override
    public ISupportMapFragment newSupportMapFragment(IAMapOptions options) {
        return null;
    }

    /**
     * Returns a new builder each time, so bounds collected for one caller never mix with
     * another's.
     */
    @Override
    public ILatLngBounds.IBuilder newLatLngBoundsBuilder() {
        return new LatLngBoundsBuilderImpl();
    }

    @Override
    public IMapProjection staticMapProjection() {
        RVLogger.w(TAG, "MapProjection is not found");
        return null;
    }

    /**
     * The null node does no harm here, because BitmapDescriptorFactoryImpl's from* methods call
     * static methods of the web SDK factory and never use the node.
     */
    @Override
    public IBitmapDescriptorFactory staticBitmapDescriptorFactory() {
        if (mGlobalBitmapDescriptorFactory == null) {
            mGlobalBitmapDescriptorFactory = new BitmapDescriptorFactoryImpl(null);
        }
        return mGlobalBitmapDescriptorFactory;
    }

    /**
     * latLng must not be null: CameraPositionImpl calls latLng.getSDKNode() on it directly.
     */
    @Override
    public ICameraPosition newCameraPosition(ILatLng latLng, float zoom, float tilt, float bearing) {
        return new CameraPositionImpl(latLng, zoom, tilt, bearing);
    }

    /**
     * Each option creator returns a new wrapper around a new SDK options node. A caller can fill
     * one in without touching options handed to anyone else.
     */
    @Override
    public ICircleOptions newCircleOptions() {
        return new CircleOptionsImpl();
    }

    /**
     * Custom map styles are unsupported; this logs and returns null.
     */
    @Override
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        RVLogger.w(TAG, "CustomMapStyleOptions is not found");
        return null;
    }

    @Override
    public IGroundOverlayOptions newGroundOverlayOptions() {
        return new GroundOverlayOptionsImpl();
    }

    @Override
    public IMarkerOptions newMarkerOptions() {
        return new MarkerOptionsImpl();
    }

    @Override
    public IPolygonOptions newPolygonOptions() {
        return new PolygonOptionsImpl();
    }

    @Override
    public IPolylineOptions newPolylineOptions() {
        return new PolylineOptionsImpl();
    }

    @Override
    public ITileOverlayOptions newTileOverlayOptions() {
        return new TileOverlayOptionsImpl();
    }
}
