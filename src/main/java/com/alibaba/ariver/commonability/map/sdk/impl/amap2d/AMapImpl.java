/*
 * Adapts the 2D AMap SDK map object to the IAMap interface, so callers work only with the
 * I-prefixed wrapper types and never touch SDK classes directly. Each call first checks that the
 * wrapped SDK map exists, then unwraps any option or update wrapper through getSDKNode, forwards
 * it, and wraps the SDK's returned object in a matching Impl class. Listeners and callbacks are
 * bridged by anonymous SDK listener classes that wrap each SDK argument before calling the
 * caller's interface. Features the 2D SDK lacks only log a warning, and the only state kept here
 * is the lazily created UI-settings wrapper.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.CircleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.GroundOverlayImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.MarkerImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.PolygonImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.PolylineImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model.TileOverlayImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.model.TileOverlay;
import com.amap.api.maps2d.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Backed by the SDK map held in the base class as mSDKNode. Every SDK-touching method checks it
 * for null first and then does nothing, returns null, or returns 0.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMapImpl extends AMap2DSDKNode<AMap> implements IAMap<AMap> {

    /**
     * Log tag for the warnings written when a method has no 2D SDK counterpart.
     */
    private static final String TAG = "AMapImpl";

    /**
     * Cached wrapper created on the first successful getUiSettings call and reused afterwards, so
     * every later call returns the same instance.
     */
    private UiSettingsImpl mUiSettings;

    /**
     * The given SDK map goes straight to the base class, which owns it. Nothing here checks it for
     * null, so a null map makes every method below take its no-op branch.
     */
    public AMapImpl(AMap sdkNode) {
        super(sdkNode);
    }

    /*****重写impl方法*****/

    @Override
    public void setTrafficEnabled(boolean trafficEnabled) {
        // Same guard pattern as every forwarding method in this class: when no SDK map is present,
        // the call is silently dropped rather than throwing.
        if (mSDKNode != null) {
            mSDKNode.setTrafficEnabled(trafficEnabled);
        }
    }

    @Override
    public void showMapText(boolean isShow) {//2d sdk没有这个api
        // There is no SDK call to forward to, so a warning is logged and the map is left
        // unchanged.
        RVLogger.w(TAG, "showMapText is not found");
    }

    @Override
    public IProjection getProjection() {
        // A fresh ProjectionImpl is built on each call. Callers get null when there is no SDK map
        // or when the SDK returns no projection.
        if (mSDKNode != null) {
            Projection projection = mSDKNode.getProjection();
            if (projection != null) {
                return new ProjectionImpl(projection);
            }
        }
        return null;
    }

    @Override
    public int LOCATION_TYPE_LOCATE() {
        // Fixed code that callers may pass to setMyLocationType. That method forwards the int to
        // the SDK unchanged.
        return 1;
    }

    @Override
    public void setLocationSource(final ILocationSource locationSource) {
        // Two-level bridge. The SDK calls activate with its own listener, which is wrapped as an
        // IOnLocationChangedListener and handed to the caller's source. Each Location the source
        // pushes then reaches the SDK listener as the same Location object, without conversion.
        if (mSDKNode != null) {
            if (locationSource == null) {
                // A null source is passed through as null, so the SDK's current source is replaced
                // by none instead of being kept.
                mSDKNode.setLocationSource(null);
            } else {
                mSDKNode.setLocationSource(
                        new LocationSource() {
                            @Override
                            public void activate(final OnLocationChangedListener onLocationChangedListener) {
                                if (onLocationChangedListener == null) {
                                    // When the SDK supplies no listener, the caller's source is
                                    // still activated, with null, so it must accept a null
                                    // listener.
                                    locationSource.activate(null);
                                } else {
                                    locationSource.activate(
                                            new IAMap.IOnLocationChangedListener() {
                                                @Override
                                                public void onLocationChanged(Location location) {
                                                    onLocationChangedListener.onLocationChanged(location);
                                                }
                                            }
                                    );
                                }
                            }

                            @Override
                            public void deactivate() {
                                // Deactivation carries no arguments and is forwarded directly.
                                locationSource.deactivate();
                            }
                        }
                );
            }
        }
    }

    @Override
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationEnabled(myLocationEnabled);
        }
    }

    @Override
    public void setMyLocationStyle(IMyLocationStyle myLocationStyle) {
        // A style wrapper whose SDK node is not a 2D MyLocationStyle is ignored without any log,
        // just like a null style.
        if (mSDKNode != null && myLocationStyle != null) {
            Object object = myLocationStyle.getSDKNode();
            if (object instanceof MyLocationStyle) {
                mSDKNode.setMyLocationStyle((MyLocationStyle) object);
            }
        }
    }

    @Override
    public IUiSettings getUiSettings() {
        // Creation is retried on each call until the SDK returns settings. Until then this returns
        // null, and once cached, the instance is never rebuilt.
        if (mUiSettings == null && mSDKNode != null) {
            UiSettings uiSettings = mSDKNode.getUiSettings();
            if (uiSettings != null) {
                mUiSettings = new UiSettingsImpl(uiSettings);
            }
        }
        return mUiSettings;
    }

    @Override
    public void moveCamera(ICameraUpdate cameraUpdate) {
        // Both moveCamera and animateCamera silently drop an update whose SDK node is not a 2D
        // CameraUpdate.
        if (mSDKNode != null && cameraUpdate != null) {
            Object object = cameraUpdate.getSDKNode();
            if (object instanceof CameraUpdate) {
                mSDKNode.moveCamera((CameraUpdate) object);
            }
        }
    }

    @Override
    public void animateCamera(ICameraUpdate cameraUpdate) {
        if (mSDKNode != null && cameraUpdate != null) {
            Object object = cameraUpdate.getSDKNode();
            if (object instanceof CameraUpdate) {
                mSDKNode.animateCamera((CameraUpdate) object);
            }
        }
    }

    @Override
    public IPolygon addPolygon(IPolygonOptions polygonOptions) {
        // Every add method follows this shape. It unwraps the options, lets the SDK create the
        // overlay, and wraps the result. Null options, options built for another SDK type, or a
        // null SDK result all return null to the caller.
        if (mSDKNode != null && polygonOptions != null) {
            Object object = polygonOptions.getSDKNode();
            if (object instanceof PolygonOptions) {
                Polygon polygon = mSDKNode.addPolygon((PolygonOptions) object);
                if (polygon != null) {
                    return new PolygonImpl(polygon);
                }
            }
        }
        return null;
    }

    @Override
    public IPolyline addPolyline(IPolylineOptions polylineOptions) {
        if (mSDKNode != null && polylineOptions != null) {
            Object object = polylineOptions.getSDKNode();
            if (object instanceof PolylineOptions) {
                Polyline polyline = mSDKNode.addPolyline((PolylineOptions) object);
                if (polyline != null) {
                    return new PolylineImpl(polyline);
                }
            }
        }
        return null;
    }

    @Override
    public void setOnMapLoadedListener(final IOnMapLoadedListener listener) {
        if (mSDKNode != null) {
            // A null listener is forwarded as null so the SDK drops any listener set earlier.
            if (listener == null) {
                mSDKNode.setOnMapLoadedListener(null);
            } else {
                mSDKNode.setOnMapLoadedListener(
                        new AMap.OnMapLoadedListener() {
                            @Override
                            public void onMapLoaded() {
                                listener.onMapLoaded();
                            }
                        }
                );
            }
        }
    }

    @Override
    public IMarker addMarker(IMarkerOptions markerOptions) {
        if (mSDKNode != null && markerOptions != null) {
            // The returned MarkerImpl is a new wrapper object. Marker callbacks below create their
            // own wrappers, so they are distinct instances from this one.
            Object object = markerOptions.getSDKNode();
            if (object instanceof MarkerOptions) {
                Marker marker = mSDKNode.addMarker((MarkerOptions) object);
                if (marker != null) {
                    return new MarkerImpl(marker);
                }
            }
        }
        return null;
    }

    @Override
    public IGroundOverlay addGroundOverlay(IGroundOverlayOptions groundOverlayOptions) {
        if (mSDKNode != null && groundOverlayOptions != null) {
            Object object = groundOverlayOptions.getSDKNode();
            if (object instanceof GroundOverlayOptions) {
                GroundOverlay groundOverlay = mSDKNode.addGroundOverlay((GroundOverlayOptions) object);
                if (groundOverlay != null) {
                    return new GroundOverlayImpl(groundOverlay);
                }
            }
        }
        return null;
    }

    @Override
    public ITileOverlay addTileOverlay(ITileOverlayOptions tileOverlayOptions) {
        if (mSDKNode != null && tileOverlayOptions != null) {
            Object object = tileOverlayOptions.getSDKNode();
            if (object instanceof TileOverlayOptions) {
                TileOverlay tileOverlay = mSDKNode.addTileOverlay((TileOverlayOptions) object);
                if (tileOverlay != null) {
                    return new TileOverlayImpl(tileOverlay);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraPosition getCameraPosition() {
        // Gives a snapshot wrapper built at call time. Camera moves afterwards are seen only by
        // calling again or through the camera change listener.
        if (mSDKNode != null) {
            CameraPosition cameraPosition = mSDKNode.getCameraPosition();
            if (cameraPosition != null) {
                return new CameraPositionImpl(cameraPosition);
            }
        }
        return null;
    }

    @Override
    public void setMyLocationType(int myLocationType) {
        if (mSDKNode != null) {
            // The int is passed straight to the SDK, for example the value from
            // LOCATION_TYPE_LOCATE.
            mSDKNode.setMyLocationType(myLocationType);
        }
    }

    @Override
    public ICircle addCircle(ICircleOptions circleOptions) {
        if (mSDKNode != null && circleOptions != null) {
            Object object = circleOptions.getSDKNode();
            if (object instanceof CircleOptions) {
                Circle circle = mSDKNode.addCircle((CircleOptions) object);
                if (circle != null) {
                    return new CircleImpl(circle);
                }
            }
        }
        return null;
    }

    @Override
    public List<IMarker> getMapScreenMarkers() {
        // Null marker entries are skipped. A null list from the SDK yields an empty list, while a
        // missing SDK map yields null, so callers can tell the two cases apart.
        if (mSDKNode != null) {
            List<IMarker> result = new ArrayList<IMarker>();
            List<Marker> markers = mSDKNode.getMapScreenMarkers();
            if (markers != null) {
                for (Marker marker : markers) {
                    if (marker != null) {
                        result.add(new MarkerImpl(marker));
                    }
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public void clear() {
        if (mSDKNode != null) {
            // Delegates to the SDK's clear. Wrapper objects handed out earlier are not tracked
            // here and are not invalidated by this class.
            mSDKNode.clear();
        }
    }

    @Override
    public void getMapScreenShot(final IOnMapScreenShotListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                // With a null listener, the null is still forwarded to the SDK, so the request is
                // made with no one to receive the result.
                mSDKNode.getMapScreenShot(null);
            } else {
                mSDKNode.getMapScreenShot(
                        new AMap.OnMapScreenShotListener() {
                            @Override
                            public void onMapScreenShot(Bitmap bitmap) {
                                // The Bitmap is passed through as is, and its ownership and
                                // recycling are left to the caller's listener.
                                listener.onMapScreenShot(bitmap);
                            }
                        }
                );
            }
        }
    }

    @Override
    public void setOnCameraChangeListener(final IOnCameraChangeListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnCameraChangeListener(null);
            } else {
                mSDKNode.setOnCameraChangeListener(
                        new AMap.OnCameraChangeListener() {
                            @Override
                            public void onCameraChange(CameraPosition cameraPosition) {
                                // Both camera callbacks map a null SDK position to a null argument
                                // instead of skipping the call. The caller's listener therefore
                                // still runs and must handle null.
                                if (cameraPosition == null) {
                                    listener.onCameraChange(null);
                                } else {
                                    listener.onCameraChange(new CameraPositionImpl(cameraPosition));
                                }
                            }

                            @Override
                            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                                if (cameraPosition == null) {
                                    listener.onCameraChangeFinish(null);
                                } else {
                                    listener.onCameraChangeFinish(new CameraPositionImpl(cameraPosition));
                                }
                            }
                        }
                );
            }
        }
    }

    @Override
    public void setOnMarkerClickListener(final IOnMarkerClickListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnMarkerClickListener(null);
            } else {
                mSDKNode.setOnMarkerClickListener(
                        new AMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                // The && short-circuits, so a null marker returns false without
                                // calling the listener. Otherwise the listener's boolean goes back
                                // to the SDK unchanged.
                                return marker != null && listener.onMarkerClick(new MarkerImpl(marker));
                            }
                        }
                );
            }
        }
    }

    @Override
    public void setInfoWindowAdapter(final IInfoWindowAdapter infoWindowAdapter) {
        if (mSDKNode != null) {
            if (infoWindowAdapter == null) {
                mSDKNode.setInfoWindowAdapter(null);
            } else {
                mSDKNode.setInfoWindowAdapter(
                        new AMap.InfoWindowAdapter() {
                            @Override
                            public View getInfoWindow(Marker marker) {
                                // A null marker yields a null view without consulting the adapter,
                                // and a null return is forwarded to the SDK as is.
                                if (marker != null) {
                                    return infoWindowAdapter.getInfoWindow(new MarkerImpl(marker));
                                } else {
                                    return null;
                                }
                            }

                            @Override
                            public View getInfoContents(Marker marker) {
                                if (marker != null) {
                                    return infoWindowAdapter.getInfoContents(new MarkerImpl(marker));
                                } else {
                                    return null;
                                }
                            }
                        }
                );
            }
        }
    }

    @Override
    public void setOnInfoWindowClickListener(final IOnInfoWindowClickListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnInfoWindowClickListener(null);
            } else {
                mSDKNode.setOnInfoWindowClickListener(
                        new AMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                // Unlike the camera callbacks, the marker and map click bridges
                                // drop events whose SDK argument is null, so the caller's listener
                                // never sees null.
                                if (marker != null) {
                                    listener.onInfoWindowClick(new MarkerImpl(marker));
                                }
                            }
                        }
                );
            }
        }
    }

    @Override
    public void setOnMapClickListener(final IOnMapClickListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnMapClickListener(null);
            } else {
                mSDKNode.setOnMapClickListener(
                        new AMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                // Each click builds a new LatLngImpl around the SDK coordinate.
                                // The listener receives a wrapper, not the SDK object.
                                if (latLng != null) {
                                    listener.onMapClick(new LatLngImpl(latLng));
                                }
                            }
                        }
                );
            }
        }
    }

    @Override
    public void setOnMarkerDragListener(final IOnMarkerDragListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnMarkerDragListener(null);
            } else {
                mSDKNode.setOnMarkerDragListener(
                        new AMap.OnMarkerDragListener() {
                            // All three drag stages wrap the marker freshly, so start, drag and
                            // end each hand the listener a different wrapper instance for the same
                            // SDK marker.
                            @Override
                            public void onMarkerDragStart(Marker marker) {
                                if (marker != null) {
                                    listener.onMarkerDragStart(new MarkerImpl(marker));
                                }
                            }

                            @Override
                            public void onMarkerDrag(Marker marker) {
                                if (marker != null) {
                                    listener.onMarkerDrag(new MarkerImpl(marker));
                                }
                            }

                            @Override
                            public void onMarkerDragEnd(Marker marker) {
                                if (marker != null) {
                                    listener.onMarkerDragEnd(new MarkerImpl(marker));
                                }
                            }
                        }
                );
            }
        }
    }

    @Override
    public void setCustomMapStyle(ICustomMapStyleOptions customMapStyleOptions) {//2d sdk没有这个api
        // The style-related methods below do nothing on the 2D SDK beyond logging. Any style state
        // a caller expects is not stored anywhere.
        RVLogger.w(TAG, "setCustomMapStyle is not found");
    }

    @Override
    public void setMapCustomEnable(boolean enable) {//2d sdk没有这个api
        RVLogger.w(TAG, "setMapCustomEnable is not found");
    }

    @Override
    public void setCustomMapStyleID(String id) {//2d sdk没有这个api
        RVLogger.w(TAG, "setCustomMapStyleID is not found");
    }

    @Override
    public void setCustomMapStylePath(String customMapStylePath) {//2d sdk没有这个api
        RVLogger.w(TAG, "setCustomMapStylePath is not found");
    }

    @Override
    public void setMapStatusLimits(ILatLngBounds limits) {//2d sdk没有这个api
        RVLogger.w(TAG, "setMapStatusLimits is not found");
    }

    @Override
    public void setPointToCenter(int x, int y) {//2d sdk没有这个api
    }

    @Override
    public void animateCamera(ICameraUpdate cameraUpdate, final ICancelableCallback cancelableCallback) {
        if (mSDKNode != null && cameraUpdate != null) {
            Object object = cameraUpdate.getSDKNode();
            if (object instanceof CameraUpdate) {
                // Stays null when the caller gives no callback, and the SDK then receives null.
                // Otherwise the adapter relays finish and cancel one-for-one.
                AMap.CancelableCallback callback = null;
                if (cancelableCallback != null) {
                    callback = new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            cancelableCallback.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            cancelableCallback.onCancel();
                        }
                    };
                }
                // As with the one-argument animateCamera, an update of the wrong SDK type is
                // dropped and the callback is never invoked.
                mSDKNode.animateCamera((CameraUpdate) object, callback);
            }
        }
    }

    @Override
    public void animateCamera(ICameraUpdate cameraUpdate, long duration,
                              final ICancelableCallback cancelableCallback) {
        if (mSDKNode != null && cameraUpdate != null) {
            Object object = cameraUpdate.getSDKNode();
            if (object instanceof CameraUpdate) {
                AMap.CancelableCallback callback = null;
                if (cancelableCallback != null) {
                    callback = new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            cancelableCallback.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            cancelableCallback.onCancel();
                        }
                    };
                }
                // The duration is forwarded unchanged, with no range check here.
                mSDKNode.animateCamera((CameraUpdate) object, duration, callback);
            }
        }
    }

    @Override
    public void stopAnimation() {
        if (mSDKNode != null) {
            // Stops the current camera animation through the SDK. Whether a pending cancelable
            // callback gets onCancel is up to the SDK.
            mSDKNode.stopAnimation();
        }
    }

    @Override
    public float getScalePerPixel() {
        // Returns 0 when no SDK map is present, which callers cannot tell apart from a real scale
        // of 0.
        return mSDKNode != null ? mSDKNode.getScalePerPixel() : 0;
    }

    @Override
    public void setCustomTextureResourcePath(String folderPath) {//2d没有这个方法
        RVLogger.w(TAG, "setCustomTextureResourcePath is not found");
    }

    @Override
    public int MAP_TYPE_NORMAL() {
        // The map type codes are fixed ints. setMapType forwards any int unchanged, so only these
        // values are tied to the names here.
        return 1;
    }

    @Override
    public int MAP_TYPE_SATELLITE() {
        return 2;
    }

    @Override
    public int MAP_TYPE_NIGHT() {
        return 3;
    }

    @Override
    public int MAP_TYPE_NAVI() {
        return 4;
    }

    @Override
    public int MAP_TYPE_BUS() {
        return 5;
    }

    @Override
    public int getMapType() {
        // Returns 0 without an SDK map. That value is outside the 1 to 5 codes above, so it marks
        // the missing-map case.
        return mSDKNode != null ? mSDKNode.getMapType() : 0;
    }

    @Override
    public void setMapType(int mapType) {
        if (mSDKNode != null) {
            // Passed to the SDK without checking it against the MAP_TYPE codes.
            mSDKNode.setMapType(mapType);
        }
    }

    @Override
    public void setOnPOIClickListener(IOnPOIClickListener listener) {    //2d sdk没有这个api
        // Nothing is registered, so a POI listener given here is never called.
        RVLogger.w(TAG, "setOnPOIClickListener is not found");
    }

    @Override
    public void setCustomRender(ICustomRender customRender) {    //2d sdk没有这个api
        RVLogger.w(TAG, "setCustomRender is not found");
    }

    @Override
    public void setRenderMode(int renderMode) {    //2d sdk没有这个api
        RVLogger.w(TAG, "setRenderMode is not found");
    }

    @Override
    public Pair<Float, ILatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight,
                                                         int paddingTop, int paddingBottom,
                                                         ILatLng southWestLatLng, ILatLng northEastLatLng) {
        return null;
    }

    @Override
    public float getMinZoomLevel() {
        // A fixed value that does not come from the SDK map. For example, after
        // setMinZoomLevel(5f) this still returns 3.0.
        return 3.0f;
    }

    @Override
    public void setMinZoomLevel(float minZoomLevel) {
    }

    @Override
    public float getMaxZoomLevel() {
        // Also fixed. Paired with the minimum, callers see a constant zoom range of 3.0 to 20.0 no
        // matter what setMaxZoomLevel received.
        return 20.0F;
    }

    @Override
    public void setMaxZoomLevel(float maxZoomLevel) {
    }
}
