/*
 * Creates the 2D map implementations behind the map SDK interfaces, giving callers one entry point
 * for views, fragments, overlay options and helper objects. Methods starting with new build a
 * fresh object on every call. Methods starting with static create their object on first use, keep
 * it in a field and return that same object afterwards; the cache belongs to each factory
 * instance, not to the class. Animations, map projection and custom map style options are not
 * provided: those methods log a warning and return null, so callers must check the result before
 * using it.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;

import com.alibaba.ariver.commonability.map.api.sdk.amap2d.IAMap2DSDKFactory;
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
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.BitmapDescriptorFactoryImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.CircleOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.GroundOverlayOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.LatLngBoundsBuilderImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.MarkerOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.MyLocationStyleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.PolygonOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.PolylineOptionsImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.TileOverlayOptionsImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMap2DSDKFactory implements IAMap2DSDKFactory {
    /**
     * Log tag used by every warning this factory writes for unsupported features.
     */
    private static final String TAG = "AMap2DSDKFactory";
    /**
     * Cached shared objects, each null until the matching static method first runs and then reused
     * for the life of this factory.
     */
    private IAMap mGlobalAMap;
    private IAMapOptions mGlobalAMapOptions;
    private IAMapUtils mGlobalAMapUtils;
    private IBitmapDescriptorFactory mGlobalBitmapDescriptorFactory;
    private ICameraUpdateFactory mGlobalCameraUpdateFactory;
    private IMapsInitializer mGlobalMapsInitializer;
    private IMyLocationStyle mGlobalMyLocationStyle;

    /**
     * Unsupported here: always logs a warning and returns null, whatever the fill-after flag.
     */
    public IAnimationSet newAnimationSet(boolean isFillAfter) {
        RVLogger.w(TAG, "AnimationSet is not found");
        return null;
    }

    /**
     * Unsupported: the scale range arguments are ignored and null is returned after a warning.
     */
    public IScaleAnimation newScaleAnimation(float xFrom, float xTo, float yFrom, float yTo) {
        RVLogger.w(TAG, "ScaleAnimation is not found");
        return null;
    }

    /**
     * Unsupported: the target is ignored and null is returned after a warning.
     */
    public ITranslateAnimation newTranslateAnimation(ILatLng target) {
        RVLogger.w(TAG, "TranslateAnimation is not found");
        return null;
    }

    public ILatLng newLatLng(double latitude, double longitude) {
        return new LatLngImpl(latitude, longitude);
    }

    /**
     * First call builds the initializer and caches it; every later call returns that same cached
     * object.
     */
    public IMapsInitializer staticMapsInitializer() {
        if (mGlobalMapsInitializer == null) {
            mGlobalMapsInitializer = new MapsInitializerImpl();
        }
        return mGlobalMapsInitializer;
    }

    /**
     * Each overload passes its arguments straight to the matching MapViewImpl constructor and
     * returns a new view per call, so two calls never share a view.
     */
    public IMapView newMapView(Context context, IAMapOptions aMapOptions) {
        return new MapViewImpl(context, aMapOptions);
    }

    public IMapView newMapView(Context context) {
        return new MapViewImpl(context);
    }

    public IMapView newMapView(Context context, AttributeSet attributeSet) {
        return new MapViewImpl(context, attributeSet);
    }

    public IMapView newMapView(Context context, AttributeSet attributeSet, int defStyle) {
        return new MapViewImpl(context, attributeSet, defStyle);
    }

    /**
     * Same pattern as the map view overloads, but each call returns a new TextureMapViewImpl.
     */
    public ITextureMapView newTextureMapView(Context context, IAMapOptions aMapOptions) {
        return new TextureMapViewImpl(context, aMapOptions);
    }

    public ITextureMapView newTextureMapView(Context context) {
        return new TextureMapViewImpl(context);
    }

    public ITextureMapView newTextureMapView(Context context, AttributeSet attributeSet) {
        return new TextureMapViewImpl(context, attributeSet);
    }

    public ITextureMapView newTextureMapView(Context context, AttributeSet attributeSet, int defStyle) {
        return new TextureMapViewImpl(context, attributeSet, defStyle);
    }

    /**
     * Builds a fresh style through the no-argument constructor, so changes to it stay separate
     * from the shared style returned by staticMyLocationStyle.
     */
    public IMyLocationStyle newMyLocationStyle() {
        return new MyLocationStyleImpl();
    }

    /**
     * Unlike newMyLocationStyle, this passes null to the constructor and caches the result, so
     * every caller of this method gets the same object.
     */
    public IMyLocationStyle staticMyLocationStyle() {
        if (mGlobalMyLocationStyle == null) {
            mGlobalMyLocationStyle = new MyLocationStyleImpl(null);
        }
        return mGlobalMyLocationStyle;
    }

    /**
     * Shared map object built with a null argument on first use; later calls return the cached
     * instance rather than a new one.
     */
    public IAMap staticAMap() {
        if (mGlobalAMap == null) {
            mGlobalAMap = new AMapImpl(null);
        }
        return mGlobalAMap;
    }

    public IAMapOptions newAMapOptions() {
        return new AMapOptionsImpl();
    }

    /**
     * Cached counterpart of newAMapOptions, built once with a null argument and then reused.
     */
    public IAMapOptions staticAMapOptions() {
        if (mGlobalAMapOptions == null) {
            mGlobalAMapOptions = new AMapOptionsImpl(null);
        }
        return mGlobalAMapOptions;
    }

    public IAMapUtils staticAMapUtils() {
        if (mGlobalAMapUtils == null) {
            mGlobalAMapUtils = new AMapUtilsImpl(null);
        }
        return mGlobalAMapUtils;
    }

    public ICameraUpdateFactory staticCameraUpdateFactory() {
        if (mGlobalCameraUpdateFactory == null) {
            mGlobalCameraUpdateFactory = new CameraUpdateFactoryImpl(null);
        }
        return mGlobalCameraUpdateFactory;
    }

    public ISupportMapFragment newSupportMapFragment() {
        return new SupportMapFragmentImpl();
    }

    /**
     * A null options argument falls back to the no-argument fragment: newSupportMapFragment(null)
     * gives the same kind of object as newSupportMapFragment().
     */
    public ISupportMapFragment newSupportMapFragment(IAMapOptions options) {
        if (options != null) {
            return new SupportMapFragmentImpl(options);
        }
        return newSupportMapFragment();
    }

    /**
     * A new builder on each call, so points added to one builder never appear in bounds built by
     * another.
     */
    public ILatLngBounds.IBuilder newLatLngBoundsBuilder() {
        return new LatLngBoundsBuilderImpl();
    }

    /**
     * Unsupported: always logs a warning and returns null, and nothing is cached.
     */
    public IMapProjection staticMapProjection() {
        RVLogger.w(TAG, "MapProjection is not found");
        return null;
    }

    /**
     * Created once with a null argument and then shared, like the other static accessors.
     */
    public IBitmapDescriptorFactory staticBitmapDescriptorFactory() {
        if (mGlobalBitmapDescriptorFactory == null) {
            mGlobalBitmapDescriptorFactory = new BitmapDescriptorFactoryImpl(null);
        }
        return mGlobalBitmapDescriptorFactory;
    }

    /**
     * Passes target, zoom, tilt and bearing through unchanged; the values are not checked here.
     */
    public ICameraPosition newCameraPosition(ILatLng target, float zoom, float tilt, float bearing) {
        return new CameraPositionImpl(target, zoom, tilt, bearing);
    }

    public ICircleOptions newCircleOptions() {
        return new CircleOptionsImpl();
    }

    /**
     * Unsupported: always logs a warning and returns null.
     */
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        RVLogger.w(TAG, "CustomMapStyleOptions is not found");
        return null ;
    }

    /**
     * Each options method from here to the end of the class returns a new, unshared options
     * object.
     */
    public IGroundOverlayOptions newGroundOverlayOptions() {
        return new GroundOverlayOptionsImpl();
    }

    public IMarkerOptions newMarkerOptions() {
        return new MarkerOptionsImpl();
    }

    public IPolygonOptions newPolygonOptions() {
        return new PolygonOptionsImpl();
    }

    public IPolylineOptions newPolylineOptions() {
        return new PolylineOptionsImpl();
    }

    public ITileOverlayOptions newTileOverlayOptions() {
        return new TileOverlayOptionsImpl();
    }
}
