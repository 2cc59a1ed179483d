/*
 * Wraps an AMap map object behind the IAMap interface so callers work with the interface and model
 * wrappers rather than the map library's own classes. The constructor hands the map to the base
 * class, and the methods read it back through the inherited mSDKNode field, skipping the work when
 * it is null. Option and update arguments are unwrapped through getSDKNode() and checked against
 * the matching AMap type before use. Results and callback arguments are wrapped again in the Impl
 * model classes. Listener setters install anonymous AMap adapters that forward each event to the
 * interface listener.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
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
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CircleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.GroundOverlayImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.MarkerImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PoiImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolygonImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.PolylineImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.TileOverlayImpl;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CustomRenderer;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Adapter over a single AMap instance; apart from the lazily cached UI settings wrapper it keeps
 * no state of its own, so each call goes straight to the wrapped map.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMapImpl extends AMap3DSDKNode<AMap> implements IAMap<AMap> {
    /**
     * Cached wrapper built on the first successful getUiSettings call and returned on later calls;
     * it stays null while the map is absent or returns no settings.
     */
    private UiSettingsImpl mUiSettings;

    /**
     * The map passed here becomes the base class's mSDKNode; if it is null, the wrapper methods do
     * nothing and return null, 0 or the documented fallbacks.
     */
    public AMapImpl(AMap sdkNode) {
        super(sdkNode);
    }

    /**
     * Returns a fixed code and does not consult the map, so it works even when no map is wrapped.
     */
    @Override
    public int LOCATION_TYPE_LOCATE() {
        return 1;
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setTrafficEnabled(enabled);
        }
    }

    @Override
    public void showMapText(boolean show) {
        if (mSDKNode != null) {
            mSDKNode.showMapText(show);
        }
    }

    /**
     * Returns a new ProjectionImpl on each call, or null when the map is missing or gives no
     * projection.
     */
    @Override
    public IProjection getProjection() {
        if (mSDKNode != null) {
            Projection projection = mSDKNode.getProjection();
            if (projection != null) {
                return new ProjectionImpl(projection);
            }
        }
        return null;
    }

    /**
     * Bridges in both directions. The AMap source calls activate with its own listener, and that
     * listener is wrapped as an IOnLocationChangedListener so the caller's source can push a
     * Location object straight through to the map. Passing null detaches any source.
     */
    @Override
    public void setLocationSource(final ILocationSource source) {
        if (mSDKNode != null) {
            if (source == null) {
                mSDKNode.setLocationSource(null);
            } else {
                mSDKNode.setLocationSource(new LocationSource() {
                    // A null map listener is passed on as null rather than wrapped, so the
                    // caller's source must accept a null activate argument.
                    @Override
                    public void activate(final OnLocationChangedListener listener) {
                        if (listener == null) {
                            source.activate(null);
                        } else {
                            source.activate(new IOnLocationChangedListener() {
                                @Override
                                public void onLocationChanged(Location location) {
                                    listener.onLocationChanged(location);
                                }
                            });
                        }
                    }

                    @Override
                    public void deactivate() {
                        source.deactivate();
                    }
                });
            }
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationEnabled(enabled);
        }
    }

    /**
     * The style is applied only when its SDK node is a MyLocationStyle; any other kind of style
     * object is silently ignored and the current style stays in place.
     */
    @Override
    public void setMyLocationStyle(IMyLocationStyle style) {
        if (mSDKNode != null && style != null) {
            Object sdkNode = style.getSDKNode();
            if (sdkNode instanceof MyLocationStyle) {
                mSDKNode.setMyLocationStyle((MyLocationStyle) sdkNode);
            }
        }
    }

    /**
     * If the map returns null settings, nothing is cached and the next call asks the map again.
     * Once cached, the same wrapper is returned even if the underlying map later changes.
     */
    @Override
    public IUiSettings getUiSettings() {
        if (mUiSettings == null && mSDKNode != null) {
            UiSettings uiSettings = mSDKNode.getUiSettings();
            if (uiSettings != null) {
                mUiSettings = new UiSettingsImpl(uiSettings);
            }
        }
        return mUiSettings;
    }

    /**
     * Moves the camera at once. An update whose SDK node is not an AMap CameraUpdate, for example
     * one built for another map library, is dropped without any error.
     */
    @Override
    public void moveCamera(ICameraUpdate cameraUpdate) {
        if (mSDKNode != null && cameraUpdate != null) {
            Object sdkNode = cameraUpdate.getSDKNode();
            if (sdkNode instanceof CameraUpdate) {
                mSDKNode.moveCamera((CameraUpdate) sdkNode);
            }
        }
    }

    /**
     * Animated counterpart of moveCamera, with the same silent rejection of updates that are not
     * AMap CameraUpdate objects.
     */
    @Override
    public void animateCamera(ICameraUpdate cameraUpdate) {
        if (mSDKNode != null && cameraUpdate != null) {
            Object sdkNode = cameraUpdate.getSDKNode();
            if (sdkNode instanceof CameraUpdate) {
                mSDKNode.animateCamera((CameraUpdate) sdkNode);
            }
        }
    }

    /**
     * Every add method below follows the same pattern: it returns null when the map or options are
     * null, when the options' SDK node is the wrong AMap options type, or when the map returns
     * nothing. Otherwise it wraps the new shape. For example, passing polyline options here yields
     * null, not an error.
     */
    @Override
    public IPolygon addPolygon(IPolygonOptions options) {
        if (mSDKNode != null && options != null) {
            Object sdkNode = options.getSDKNode();
            if (sdkNode instanceof PolygonOptions) {
                Polygon polygon = mSDKNode.addPolygon((PolygonOptions) sdkNode);
                if (polygon != null) {
                    return new PolygonImpl(polygon);
                }
            }
        }
        return null;
    }

    @Override
    public IPolyline addPolyline(IPolylineOptions options) {
        if (mSDKNode != null && options != null) {
            Object sdkNode = options.getSDKNode();
            if (sdkNode instanceof PolylineOptions) {
                Polyline polyline = mSDKNode.addPolyline((PolylineOptions) sdkNode);
                if (polyline != null) {
                    return new PolylineImpl(polyline);
                }
            }
        }
        return null;
    }

    /**
     * Passing null clears the map's listener; otherwise the wrapper forwards onMapLoaded with no
     * arguments.
     */
    @Override
    public void setOnMapLoadedListener(final IOnMapLoadedListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnMapLoadedListener(null);
            } else {
                mSDKNode.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        listener.onMapLoaded();
                    }
                });
            }
        }
    }

    /**
     * Each successful call returns a new MarkerImpl around the Marker the map created.
     */
    @Override
    public IMarker addMarker(IMarkerOptions options) {
        if (mSDKNode != null && options != null) {
            Object sdkNode = options.getSDKNode();
            if (sdkNode instanceof MarkerOptions) {
                Marker marker = mSDKNode.addMarker((MarkerOptions) sdkNode);
                if (marker != null) {
                    return new MarkerImpl(marker);
                }
            }
        }
        return null;
    }

    @Override
    public IGroundOverlay addGroundOverlay(IGroundOverlayOptions options) {
        if (mSDKNode != null && options != null) {
            Object sdkNode = options.getSDKNode();
            if (sdkNode instanceof GroundOverlayOptions) {
                GroundOverlay groundOverlay = mSDKNode.addGroundOverlay((GroundOverlayOptions) sdkNode);
                if (groundOverlay != null) {
                    return new GroundOverlayImpl(groundOverlay);
                }
            }
        }
        return null;
    }

    /**
     * Tile overlay options are unwrapped and checked like the other add methods, so only
     * TileOverlayOptions reach the map.
     */
    @Override
    public ITileOverlay addTileOverlay(ITileOverlayOptions tileOverlayOptions) {
        if (mSDKNode != null && tileOverlayOptions != null) {
            Object sdkNode = tileOverlayOptions.getSDKNode();
            if (sdkNode instanceof TileOverlayOptions) {
                TileOverlay tileOverlay = mSDKNode.addTileOverlay((TileOverlayOptions) sdkNode);
                if (tileOverlay != null) {
                    return new TileOverlayImpl(tileOverlay);
                }
            }
        }
        return null;
    }

    /**
     * Builds a new snapshot wrapper on each call, or null when the map is absent or has no
     * position.
     */
    @Override
    public ICameraPosition getCameraPosition() {
        if (mSDKNode != null) {
            CameraPosition cameraPosition = mSDKNode.getCameraPosition();
            if (cameraPosition != null) {
                return new CameraPositionImpl(cameraPosition);
            }
        }
        return null;
    }

    /**
     * The type code is passed through unchecked; LOCATION_TYPE_LOCATE above is one of the values
     * callers can use.
     */
    @Override
    public void setMyLocationType(int type) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationType(type);
        }
    }

    @Override
    public ICircle addCircle(ICircleOptions options) {
        if (mSDKNode != null && options != null) {
            Object sdkNode = options.getSDKNode();
            if (sdkNode instanceof CircleOptions) {
                Circle circle = mSDKNode.addCircle((CircleOptions) sdkNode);
                if (circle != null) {
                    return new CircleImpl(circle);
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no map is wrapped, but an empty list when the map returns a null list.
     * Null entries are skipped, so a map list of [m1, null, m2] gives two wrappers.
     */
    @Override
    public List<IMarker> getMapScreenMarkers() {
        List<IMarker> result = null;
        if (mSDKNode != null) {
            result = new ArrayList<>();
            List<Marker> markers = mSDKNode.getMapScreenMarkers();
            if (markers != null) {
                for (Marker marker : markers) {
                    if (marker != null) {
                        result.add(new MarkerImpl(marker));
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void clear() {
        if (mSDKNode != null) {
            mSDKNode.clear();
        }
    }

    /**
     * A null listener is passed on as null. Otherwise only the single-argument callback forwards
     * the bitmap to the caller; the status-taking form never reaches the caller's listener.
     */
    @Override
    public void getMapScreenShot(final IOnMapScreenShotListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.getMapScreenShot(null);
            } else {
                mSDKNode.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                    @Override
                    public void onMapScreenShot(Bitmap bitmap) {
                        listener.onMapScreenShot(bitmap);
                    }

                    public void onMapScreenShot(Bitmap bitmap, int status) {
                        // do nothing
                    }
                });
            }
        }
    }

    /**
     * Both camera events are forwarded, and a null position from the map is passed on as null
     * rather than wrapped, so listeners must handle null.
     */
    @Override
    public void setOnCameraChangeListener(final IOnCameraChangeListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnCameraChangeListener(null);
            } else {
                mSDKNode.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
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
                });
            }
        }
    }

    /**
     * A null marker from the map is reported as not handled by returning false without calling the
     * caller's listener. Otherwise the caller's boolean result goes back to the map unchanged.
     */
    @Override
    public void setOnMarkerClickListener(final IOnMarkerClickListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnMarkerClickListener(null);
            } else {
                mSDKNode.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        if (marker != null) {
                            return listener.onMarkerClick(new MarkerImpl(marker));
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Both adapter methods return null for a null marker without asking the caller's adapter. A
     * new MarkerImpl is built for each request, so the caller gets a different wrapper object
     * every time.
     */
    @Override
    public void setInfoWindowAdapter(final IInfoWindowAdapter adapter) {
        if (mSDKNode != null) {
            if (adapter == null) {
                mSDKNode.setInfoWindowAdapter(null);
            } else {
                mSDKNode.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        if (marker != null) {
                            return adapter.getInfoWindow(new MarkerImpl(marker));
                        }
                        return null;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        if (marker != null) {
                            return adapter.getInfoContents(new MarkerImpl(marker));
                        }
                        return null;
                    }
                });
            }
        }
    }

    /**
     * Clicks carrying a null marker are dropped; the caller's listener hears only about real
     * markers.
     */
    @Override
    public void setOnInfoWindowClickListener(final IOnInfoWindowClickListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnInfoWindowClickListener(null);
            } else {
                mSDKNode.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        if (marker != null) {
                            listener.onInfoWindowClick(new MarkerImpl(marker));
                        }
                    }
                });
            }
        }
    }

    /**
     * Taps whose LatLng is null are dropped; the others are delivered as new LatLngImpl wrappers.
     */
    @Override
    public void setOnMapClickListener(final IOnMapClickListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnMapClickListener(null);
            } else {
                mSDKNode.setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if (latLng != null) {
                            listener.onMapClick(new LatLngImpl(latLng));
                        }
                    }
                });
            }
        }
    }

    /**
     * Each of the three drag phases skips null markers and builds a fresh MarkerImpl per event, so
     * start, move and end calls for the same drag carry different wrapper objects.
     */
    @Override
    public void setOnMarkerDragListener(final IOnMarkerDragListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnMarkerDragListener(null);
            } else {
                mSDKNode.setOnMarkerDragListener(new AMap.OnMarkerDragListener() {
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
                });
            }
        }
    }

    /**
     * Unlike the other methods, this one does not check mSDKNode. It looks up the V7 factory in
     * the shared MapSDKProxyPool and hands this wrapper and the options to that factory's map
     * invoker, which must unwrap the map itself. If the factory or invoker is absent, the call
     * does nothing.
     */
    @Override
    public void setCustomMapStyle(ICustomMapStyleOptions styleOptions) {
        IAMap3DSDKFactoryV7 sdkFactoryV7 = MapSDKProxyPool.INSTANCE.aMap3DSDKFactoryV7.get();
        if (sdkFactoryV7 != null) {
            IAMapInvokerV7 mapInvokerV7 = sdkFactoryV7.getMapInvoker();
            if (mapInvokerV7 != null) {
                mapInvokerV7.setCustomMapStyle(this, styleOptions);
            }
        }
    }

    /**
     * Turns custom styling on or off for the map; the style itself comes from the ID, path or
     * options set by the neighbouring methods.
     */
    @Override
    public void setMapCustomEnable(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setMapCustomEnable(enable);
        }
    }

    /**
     * The style ID string is passed through unchecked, including null.
     */
    @Override
    public void setCustomMapStyleID(String styleId) {
        if (mSDKNode != null) {
            mSDKNode.setCustomMapStyleID(styleId);
        }
    }

    /**
     * The path is passed to the map as given; this wrapper does not check whether the file exists.
     */
    @Override
    public void setCustomMapStylePath(String stylePath) {
        if (mSDKNode != null) {
            mSDKNode.setCustomMapStylePath(stylePath);
        }
    }

    /**
     * Null clears the limits. A bounds object whose SDK node is not an AMap LatLngBounds is
     * ignored, so the previous limits stay in force instead of being cleared.
     */
    @Override
    public void setMapStatusLimits(ILatLngBounds bounds) {
        if (mSDKNode != null) {
            if (bounds == null) {
                mSDKNode.setMapStatusLimits(null);
            } else {
                Object sdkNode = bounds.getSDKNode();
                if (sdkNode instanceof LatLngBounds) {
                    mSDKNode.setMapStatusLimits((LatLngBounds) sdkNode);
                }
            }
        }
    }

    /**
     * When the callback is null, the map receives a null callback, so the animation still runs but
     * nobody is told when it finishes or is cancelled.
     */
    @Override
    public void animateCamera(ICameraUpdate cameraUpdate, final ICancelableCallback callback) {
        if (mSDKNode != null && cameraUpdate != null) {
            Object sdkNode = cameraUpdate.getSDKNode();
            if (sdkNode instanceof CameraUpdate) {
                AMap.CancelableCallback c = null;
                if (callback != null) {
                    // Adapter that forwards onFinish and onCancel one-for-one to the caller's
                    // callback.
                    c = new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            callback.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }
                    };
                }
                mSDKNode.animateCamera((CameraUpdate) sdkNode, c);
            }
        }
    }

    /**
     * Same as the two-argument form, except that the duration is passed to the map unchanged.
     */
    @Override
    public void animateCamera(ICameraUpdate cameraUpdate, long duration,
                              final ICancelableCallback callback) {
        if (mSDKNode != null && cameraUpdate != null) {
            Object sdkNode = cameraUpdate.getSDKNode();
            if (sdkNode instanceof CameraUpdate) {
                AMap.CancelableCallback c = null;
                if (callback != null) {
                    c = new AMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            callback.onFinish();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }
                    };
                }
                mSDKNode.animateCamera((CameraUpdate) sdkNode, duration, c);
            }
        }
    }

    /**
     * Stops any camera animation now running on the map; with no map wrapped, nothing happens.
     */
    @Override
    public void stopAnimation() {
        if (mSDKNode != null) {
            mSDKNode.stopAnimation();
        }
    }

    /**
     * Falls back to 0 when no map is wrapped, so callers dividing by this value must guard against
     * zero.
     */
    @Override
    public float getScalePerPixel() {
        return mSDKNode != null ? mSDKNode.getScalePerPixel() : 0F;
    }

    /**
     * The image path is forwarded unchanged to the map.
     */
    @Override
    public void setCustomTextureResourcePath(String imagePath) {
        if (mSDKNode != null) {
            mSDKNode.setCustomTextureResourcePath(imagePath);
        }
    }

    /**
     * The MAP_TYPE methods return fixed codes 1 to 5 without touching the map, for use with
     * setMapType and for comparison with getMapType.
     */
    @Override
    public int MAP_TYPE_NORMAL() {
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

    /**
     * Returns 0 when no map is wrapped, which matches none of the MAP_TYPE codes 1 to 5.
     */
    @Override
    public int getMapType() {
        return mSDKNode != null ? mSDKNode.getMapType() : 0;
    }

    /**
     * Any int is forwarded to the map unchecked, not only the MAP_TYPE codes.
     */
    @Override
    public void setMapType(int mapType) {
        if (mSDKNode != null) {
            mSDKNode.setMapType(mapType);
        }
    }

    /**
     * Taps on points of interest with a null Poi are dropped; the others arrive wrapped as
     * PoiImpl.
     */
    @Override
    public void setOnPOIClickListener(final IOnPOIClickListener listener) {
        if (mSDKNode != null) {
            if (listener == null) {
                mSDKNode.setOnPOIClickListener(null);
            } else {
                mSDKNode.setOnPOIClickListener(new AMap.OnPOIClickListener() {
                    @Override
                    public void onPOIClick(Poi poi) {
                        if (poi != null) {
                            listener.onPOIClick(new PoiImpl(poi));
                        }
                    }
                });
            }
        }
    }

    /**
     * Passes all four render callbacks straight through, renaming the map's OnMapReferencechanged
     * to the caller's onMapReferenceChanged. The GL objects and sizes are forwarded untouched, so
     * drawing code runs on whatever thread the map calls it from.
     */
    @Override
    public void setCustomRender(final ICustomRender customRender) {
        if (mSDKNode != null) {
            if (customRender == null) {
                mSDKNode.setCustomRenderer(null);
            } else {
                mSDKNode.setCustomRenderer(new CustomRenderer() {
                    @Override
                    public void OnMapReferencechanged() {
                        customRender.onMapReferenceChanged();
                    }

                    @Override
                    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                        customRender.onSurfaceCreated(gl, config);
                    }

                    @Override
                    public void onSurfaceChanged(GL10 gl, int width, int height) {
                        customRender.onSurfaceChanged(gl, width, height);
                    }

                    @Override
                    public void onDrawFrame(GL10 gl) {
                        customRender.onDrawFrame(gl);
                    }
                });
            }
        }
    }

    /**
     * The render mode code is forwarded to the map without checking.
     */
    @Override
    public void setRenderMode(int type) {
        if (mSDKNode != null) {
            mSDKNode.setRenderMode(type);
        }
    }

    /**
     * Both corners must unwrap to AMap LatLng objects; otherwise the method returns null. The
     * map's resulting centre is wrapped as LatLngImpl, while the zoom in result.first is passed
     * through as is. A result with a null centre also returns null.
     */
    @Override
    public Pair<Float, ILatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop,
                                                         int paddingBottom, ILatLng leftDown,
                                                         ILatLng rightUp) {
        if (mSDKNode != null && leftDown != null && rightUp != null) {
            Object sdkLeftDown = leftDown.getSDKNode();
            Object sdkRightUp = rightUp.getSDKNode();
            if (sdkLeftDown instanceof LatLng && sdkRightUp instanceof LatLng) {
                LatLng latLngLeftDown = (LatLng) sdkLeftDown;
                LatLng latLngRightUp = (LatLng) sdkRightUp;
                Pair<Float, LatLng> result = mSDKNode.calculateZoomToSpanLevel(paddingLeft, paddingRight, paddingTop, paddingBottom, latLngLeftDown, latLngRightUp);
                if (result != null && result.second != null) {
                    return new Pair<>(result.first, new LatLngImpl(result.second));
                }
            }
        }
        return null;
    }

    /**
     * Falls back to zoom 3.0 when no map is wrapped; getMaxZoomLevel uses 20.0, so the fallback
     * range is 3.0 to 20.0.
     */
    @Override
    public float getMinZoomLevel() {
        return mSDKNode != null ? mSDKNode.getMinZoomLevel() : 3.0f;
    }

    /**
     * Passed through without checking it against getMaxZoomLevel.
     */
    @Override
    public void setMinZoomLevel(float minZoom) {
        if (mSDKNode != null) {
            mSDKNode.setMinZoomLevel(minZoom);
        }
    }

    @Override
    public float getMaxZoomLevel() {
        return mSDKNode != null ? mSDKNode.getMaxZoomLevel() : 20.0f;
    }

    /**
     * Passed through without checking it against getMinZoomLevel.
     */
    @Override
    public void setMaxZoomLevel(float maxZoom) {
        if (mSDKNode != null) {
            mSDKNode.setMaxZoomLevel(maxZoom);
        }
    }

    /**
     * Screen coordinates are forwarded unchanged; no map means no effect.
     */
    @Override
    public void setPointToCenter(int x, int y) {
        if (mSDKNode != null) {
            mSDKNode.setPointToCenter(x, y);
        }
    }
}
