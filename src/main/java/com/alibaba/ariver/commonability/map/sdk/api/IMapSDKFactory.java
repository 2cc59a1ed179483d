/*
 * Single entry point for creating the SDK-side objects one map SDK offers: points, bounds
 * builders, camera positions, overlay options, animations, map views and fragments. The new*
 * methods make a fresh object from their arguments. The static* methods take no arguments and
 * return an object for reaching SDK-wide members, such as IMapsInitializer.initialize or IAMap's
 * MAP_TYPE_*() getters. Getting every type from one factory keeps the objects a caller combines
 * within the same SDK.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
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
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Makes the SDK objects of one map SDK.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMapSDKFactory {
    IAnimationSet newAnimationSet(boolean shareInterpolator);

    IScaleAnimation newScaleAnimation(float fromX, float toX, float fromY, float toY);

    ITranslateAnimation newTranslateAnimation(ILatLng target);

    ILatLng newLatLng(double latitude, double longitude);

    IMapsInitializer staticMapsInitializer();

    /**
     * The four overloads follow Android's View constructors, plus one that takes IAMapOptions for
     * settings chosen in code; newTextureMapView mirrors them.
     */
    IMapView newMapView(Context context, IAMapOptions options);

    IMapView newMapView(Context context);

    IMapView newMapView(Context context, AttributeSet attrs);

    IMapView newMapView(Context context, AttributeSet attrs, int defStyle);

    ITextureMapView newTextureMapView(Context context);

    ITextureMapView newTextureMapView(Context context, AttributeSet atts);

    ITextureMapView newTextureMapView(Context context, AttributeSet attrs, int defStyle);

    ITextureMapView newTextureMapView(Context context, IAMapOptions options);

    IMyLocationStyle newMyLocationStyle();

    IMyLocationStyle staticMyLocationStyle();

    IAMap staticAMap();

    IAMapOptions newAMapOptions();

    IAMapOptions staticAMapOptions();

    IAMapUtils staticAMapUtils();

    ICameraUpdateFactory staticCameraUpdateFactory();

    ISupportMapFragment newSupportMapFragment();

    ISupportMapFragment newSupportMapFragment(IAMapOptions options);

    /**
     * Returns a builder for ILatLngBounds, the type that ICameraUpdateFactory.newLatLngBounds and
     * IAMap.setMapStatusLimits take.
     */
    ILatLngBounds.IBuilder newLatLngBoundsBuilder();

    IMapProjection staticMapProjection();

    IBitmapDescriptorFactory staticBitmapDescriptorFactory();

    /**
     * Zoom, tilt and bearing follow the target in that order; the result fits
     * ICameraUpdateFactory.newCameraPosition and IAMapOptions.camera.
     */
    ICameraPosition newCameraPosition(ILatLng target, float zoom, float tilt, float bearing);

    /**
     * Each new*Options method returns options to fill in before the matching IAMap.add* call.
     */
    ICircleOptions newCircleOptions();

    ICustomMapStyleOptions newCustomMapStyleOptions();

    IGroundOverlayOptions newGroundOverlayOptions();

    IMarkerOptions newMarkerOptions();

    IPolygonOptions newPolygonOptions();

    IPolylineOptions newPolylineOptions();

    ITileOverlayOptions newTileOverlayOptions();
}
