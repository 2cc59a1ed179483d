/*
 * Adapts the platform-neutral map interface onto a web map object that it holds as the wrapped SDK
 * node. Every call first checks that node for null. When it is missing, setters do nothing and
 * getters return null or 0. Options, updates and bounds are unwrapped with getSDKNode and an
 * instanceof check, so only objects built on the web map's own types take effect. Objects the map
 * returns are wrapped again in web model classes such as MarkerImpl. Listeners are bridged by
 * anonymous adapters that wrap each native argument, and features the web map lacks here only log
 * a warning or return fixed values.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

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
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.CameraPositionImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.CircleImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.GroundOverlayImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.MarkerImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.PolygonImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.PolylineImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.web.model.TileOverlayImpl;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.CameraUpdate;
import com.alipay.mobile.map.web.LocationSource;
import com.alipay.mobile.map.web.Projection;
import com.alipay.mobile.map.web.UiSettings;
import com.alipay.mobile.map.web.WebMap;
import com.alipay.mobile.map.web.model.CameraPosition;
import com.alipay.mobile.map.web.model.Circle;
import com.alipay.mobile.map.web.model.CircleOptions;
import com.alipay.mobile.map.web.model.GroundOverlay;
import com.alipay.mobile.map.web.model.GroundOverlayOptions;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.LatLngBounds;
import com.alipay.mobile.map.web.model.Marker;
import com.alipay.mobile.map.web.model.MarkerOptions;
import com.alipay.mobile.map.web.model.Polygon;
import com.alipay.mobile.map.web.model.PolygonOptions;
import com.alipay.mobile.map.web.model.Polyline;
import com.alipay.mobile.map.web.model.PolylineOptions;
import com.alipay.mobile.map.web.model.TileOverlay;
import com.alipay.mobile.map.web.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the wrapped web map, the only state is the settings wrapper, which is built lazily.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMapImpl extends WebMapSDKNode<WebMap> implements IAMap<WebMap> {

    /**
     * Starts as null and is set the first time getUiSettings finds native settings. After that,
     * every call returns this same wrapper instance.
     */
    private UiSettingsImpl mUiSettings;

    public AMapImpl(WebMap sdkNode) {
        super(sdkNode);
    }

    /**
     * These fixed type codes go unchanged to setMapType. When no map is held, getMapType returns
     * 0, which matches none of these codes.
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

    @Override
    public int getMapType() {
        return mSDKNode != null ? mSDKNode.getMapType() : 0;
    }

    @Override
    public void setMapType(int mapType) {
        if (mSDKNode != null) {
            mSDKNode.setMapType(mapType);
        }
    }

    /**
     * This is the only location type code offered, and setMyLocationType ignores any value it is
     * given.
     */
    @Override
    public int LOCATION_TYPE_LOCATE() {
        return 1;
    }

    /**
     * This setter and the two after it accept their input but only write a warning under TAG; the
     * web map is never touched.
     */
    @Override
    public void setMyLocationType(int type) {
        RVLogger.w(TAG, "setMyLocationType is not found");
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        RVLogger.w(TAG, "setMyLocationEnabled is not found");
    }

    @Override
    public void setMyLocationStyle(IMyLocationStyle iMyLocationStyle) {
        RVLogger.w(TAG, "setMyLocationStyle is not found");
    }

    @Override
    public void setLocationSource(final ILocationSource iLocationSource) {
        // Without a map the source is dropped, so the caller's activate is never invoked.
        if (mSDKNode == null) {
            return;
        }
        // A null source clears any source set on the map earlier.
        if (iLocationSource == null) {
            mSDKNode.setLocationSource(null);
        } else {
            // The adapter captures iLocationSource. When the map activates it, the map's listener
            // is wrapped, so each Location the caller pushes flows straight back to the map.
            mSDKNode.setLocationSource(new LocationSource() {
                @Override
                public void activate(final LocationSource.OnLocationChangedListener onLocationChangedListener) {
                    // A null listener from the map reaches the caller as null, not as a wrapper
                    // whose use would fail on the null listener inside it.
                    if (onLocationChangedListener == null) {
                        iLocationSource.activate(null);
                    } else {
                        iLocationSource.activate(new IOnLocationChangedListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                onLocationChangedListener.onLocationChanged(location);
                            }
                        });
                    }
                }

                // Deactivation is forwarded with no extra handling.
                @Override
                public void deactivate() {
                    iLocationSource.deactivate();
                }
            });
        }
    }

    /**
     * Each call wraps the map's projection in a new ProjectionImpl, so two calls give distinct
     * wrapper objects.
     */
    @Override
    public IProjection getProjection() {
        if (mSDKNode == null) {
            return null;
        }
        Projection projection = mSDKNode.getProjection();
        if (projection != null) {
            return new ProjectionImpl(projection);
        } else {
            return null;
        }
    }

    @Override
    public void moveCamera(ICameraUpdate iCameraUpdate) {
        // The update's node must be the web map's CameraUpdate; an update built on any other type
        // is ignored without a log entry.
        if (mSDKNode != null && iCameraUpdate != null) {
            Object object = iCameraUpdate.getSDKNode();
            if (object instanceof CameraUpdate) {
                mSDKNode.moveCamera((CameraUpdate) object);
            }
        }
    }

    @Override
    public void animateCamera(ICameraUpdate iCameraUpdate) {
        // Uses the same unwrap check as moveCamera, but the map animates to the new camera instead
        // of jumping there.
        if (mSDKNode != null && iCameraUpdate != null) {
            Object object = iCameraUpdate.getSDKNode();
            if (object instanceof CameraUpdate) {
                mSDKNode.animateCamera((CameraUpdate) object);
            }
        }
    }

    @Override
    public IUiSettings getUiSettings() {
        // If the map returned null settings, mUiSettings stays null, so a later call asks the map
        // again instead of caching the failure.
        if (mUiSettings == null && mSDKNode != null) {
            UiSettings uiSettings = mSDKNode.getUiSettings();
            if (uiSettings != null) {
                mUiSettings = new UiSettingsImpl(uiSettings);
            }
        }
        return mUiSettings;
    }

    /**
     * Unwraps the options, adds the shape to the map and wraps the result. A missing map, null
     * options, options of another type, or a null polygon from the map each yield null.
     */
    @Override
    public IPolygon addPolygon(IPolygonOptions iPolygonOptions) {
        if (mSDKNode == null || iPolygonOptions == null) {
            return null;
        }
        Object object = iPolygonOptions.getSDKNode();
        if (object instanceof PolygonOptions) {
            Polygon polygon = mSDKNode.addPolygon((PolygonOptions) object);
            if (polygon != null) {
                return new PolygonImpl(polygon);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Follows the same unwrap, add and wrap steps as addPolygon, for polylines.
     */
    @Override
    public IPolyline addPolyline(IPolylineOptions iPolylineOptions) {
        if (mSDKNode == null || iPolylineOptions == null) {
            return null;
        }
        Object object = iPolylineOptions.getSDKNode();
        if (object instanceof PolylineOptions) {
            Polyline polyline = mSDKNode.addPolyline((PolylineOptions) object);
            if (polyline != null) {
                return new PolylineImpl(polyline);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A null listener clears the map's listener; otherwise each load event is forwarded through an
     * adapter.
     */
    @Override
    public void setOnMapLoadedListener(final IOnMapLoadedListener iOnMapLoadedListener) {
        if (mSDKNode == null) {
            return;
        }
        if (iOnMapLoadedListener == null) {
            mSDKNode.setOnMapLoadedListener(null);
        } else {
            mSDKNode.setOnMapLoadedListener(new WebMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    iOnMapLoadedListener.onMapLoaded();
                }
            });
        }
    }

    /**
     * Follows the same unwrap, add and wrap steps as addPolygon. Every call yields a new
     * MarkerImpl, even for the same native marker.
     */
    @Override
    public IMarker addMarker(IMarkerOptions iMarkerOptions) {
        if (mSDKNode == null || iMarkerOptions == null) {
            return null;
        }
        Object object = iMarkerOptions.getSDKNode();
        if (object instanceof MarkerOptions) {
            Marker marker = mSDKNode.addMarker((MarkerOptions) object);
            if (marker != null) {
                return new MarkerImpl(marker);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Follows the same unwrap, add and wrap steps as addPolygon, for ground overlays.
     */
    @Override
    public IGroundOverlay addGroundOverlay(IGroundOverlayOptions iGroundOverlayOptions) {
        if (mSDKNode == null || iGroundOverlayOptions == null) {
            return null;
        }
        Object object = iGroundOverlayOptions.getSDKNode();
        if (object instanceof GroundOverlayOptions) {
            GroundOverlay groundOverlay = mSDKNode.addGroundOverlay((GroundOverlayOptions) object);
            if (groundOverlay != null) {
                return new GroundOverlayImpl(groundOverlay);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Follows the same unwrap, add and wrap steps as addPolygon, for tile overlays.
     */
    @Override
    public ITileOverlay addTileOverlay(ITileOverlayOptions iTileOverlayOptions) {
        if (mSDKNode == null || iTileOverlayOptions == null) {
            return null;
        }
        Object object = iTileOverlayOptions.getSDKNode();
        if (object instanceof TileOverlayOptions) {
            TileOverlay tileOverlay = mSDKNode.addTileOverlay((TileOverlayOptions) object);
            if (tileOverlay != null) {
                return new TileOverlayImpl(tileOverlay);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Wraps the map's current position in a new CameraPositionImpl on each call. Returns null if
     * there is no map or no position.
     */
    @Override
    public ICameraPosition getCameraPosition() {
        if (mSDKNode == null) {
            return null;
        }
        CameraPosition cameraPosition = mSDKNode.getCameraPosition();
        if (cameraPosition != null) {
            return new CameraPositionImpl(cameraPosition);
        } else {
            return null;
        }
    }

    /**
     * Follows the same unwrap, add and wrap steps as addPolygon, for circles.
     */
    @Override
    public ICircle addCircle(ICircleOptions iCircleOptions) {
        if (mSDKNode == null || iCircleOptions == null) {
            return null;
        }
        Object object = iCircleOptions.getSDKNode();
        if (object instanceof CircleOptions) {
            Circle circle = mSDKNode.addCircle((CircleOptions) object);
            if (circle != null) {
                return new CircleImpl(circle);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public List<IMarker> getMapScreenMarkers() {
        // Returns null only when no map is held.
        if (mSDKNode == null) {
            return null;
        }
        // When a map is held the result is always a new list, and it is empty if the map returns
        // null.
        List<IMarker> iMarkers = new ArrayList<>();
        List<Marker> markers = mSDKNode.getMapScreenMarkers();
        if (markers != null) {
            // Null entries are skipped and order is kept. For example, native [m1, null, m2] gives
            // two MarkerImpl wrappers, for m1 then m2.
            for (Marker marker : markers) {
                if (marker != null) {
                    iMarkers.add(new MarkerImpl(marker));
                }
            }
        }
        return iMarkers;
    }

    @Override
    public void clear() {
        // Removes whatever the web map holds; wrappers handed out earlier keep referring to their
        // native objects.
        if (mSDKNode != null) {
            mSDKNode.clear();
        }
    }

    @Override
    public void getMapScreenShot(final IOnMapScreenShotListener iOnMapScreenShotListener) {
        if (mSDKNode == null) {
            return;
        }
        // A null listener is still passed on as null, so the map is asked for a screenshot with no
        // callback.
        if (iOnMapScreenShotListener == null) {
            mSDKNode.getMapScreenShot(null);
        } else {
            // Only the one-argument callback reaches the caller. The overload that also carries an
            // int is received and not passed on.
            mSDKNode.getMapScreenShot(new WebMap.OnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    iOnMapScreenShotListener.onMapScreenShot(bitmap);
                }

                @Override
                public void onMapScreenShot(Bitmap bitmap, int i) {
                    // do nothing
                }
            });
        }
    }

    /**
     * Both camera events create a new CameraPositionImpl per event, and a null position reaches
     * the caller as null.
     */
    @Override
    public void setOnCameraChangeListener(final IOnCameraChangeListener iOnCameraChangeListener) {
        if (mSDKNode == null) {
            return;
        }
        if (iOnCameraChangeListener == null) {
            mSDKNode.setOnCameraChangeListener(null);
        } else {
            mSDKNode.setOnCameraChangeListener(new WebMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    if (cameraPosition == null) {
                        iOnCameraChangeListener.onCameraChange(null);
                    } else {
                        iOnCameraChangeListener.onCameraChange(new CameraPositionImpl(cameraPosition));
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (cameraPosition == null) {
                        iOnCameraChangeListener.onCameraChangeFinish(null);
                    } else {
                        iOnCameraChangeListener.onCameraChangeFinish(new CameraPositionImpl(cameraPosition));
                    }
                }
            });
        }
    }

    /**
     * The boolean the caller returns goes back to the web map unchanged. A click with a null
     * marker is answered with false and never reaches the caller.
     */
    @Override
    public void setOnMarkerClickListener(final IOnMarkerClickListener iOnMarkerClickListener) {
        if (mSDKNode == null) {
            return;
        }
        if (iOnMarkerClickListener == null) {
            mSDKNode.setOnMarkerClickListener(null);
        } else {
            mSDKNode.setOnMarkerClickListener(new WebMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (marker != null) {
                        return iOnMarkerClickListener.onMarkerClick(new MarkerImpl(marker));
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Each request wraps the marker in a fresh MarkerImpl. A null marker yields a null view
     * without asking the caller.
     */
    @Override
    public void setInfoWindowAdapter(final IInfoWindowAdapter infoWindowAdapter) {
        if (mSDKNode == null) {
            return;
        }
        if (infoWindowAdapter == null) {
            mSDKNode.setInfoWindowAdapter(null);
        } else {
            mSDKNode.setInfoWindowAdapter(new WebMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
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
            });
        }
    }

    /**
     * A click with a null marker is skipped, so the caller is not notified at all.
     */
    @Override
    public void setOnInfoWindowClickListener(final IOnInfoWindowClickListener iOnInfoWindowClickListener) {
        if (mSDKNode == null) {
            return;
        }
        if (iOnInfoWindowClickListener == null) {
            mSDKNode.setOnInfoWindowClickListener(null);
        } else {
            mSDKNode.setOnInfoWindowClickListener(new WebMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    if (marker != null) {
                        iOnInfoWindowClickListener.onInfoWindowClick(new MarkerImpl(marker));
                    }
                }
            });
        }
    }

    /**
     * A click whose native LatLng is null is skipped; otherwise the point is wrapped in a new
     * LatLngImpl.
     */
    @Override
    public void setOnMapClickListener(final IOnMapClickListener iOnMapClickListener) {
        if (mSDKNode == null) {
            return;
        }
        if (iOnMapClickListener == null) {
            mSDKNode.setOnMapClickListener(null);
        } else {
            mSDKNode.setOnMapClickListener(new WebMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (latLng != null) {
                        iOnMapClickListener.onMapClick(new LatLngImpl(latLng));
                    }
                }
            });
        }
    }

    /**
     * Drag listeners and the custom style calls below are accepted but only logged; nothing
     * reaches the web map.
     */
    @Override
    public void setOnMarkerDragListener(IOnMarkerDragListener iOnMarkerDragListener) {
        RVLogger.w(TAG, "setOnMarkerDragListener is not found");
    }

    @Override
    public void setCustomMapStyle(ICustomMapStyleOptions iCustomMapStyleOptions) {
        RVLogger.w(TAG, "setCustomMapStyle is not found");
    }

    @Override
    public void setMapCustomEnable(boolean enable) {
        RVLogger.w(TAG, "setMapCustomEnable is not found");
    }

    @Override
    public void setCustomMapStyleID(String styleId) {
        RVLogger.w(TAG, "setCustomMapStyleID is not found");
    }

    @Override
    public void setCustomMapStylePath(String stylePath) {
        RVLogger.w(TAG, "setCustomMapStylePath is not found");
    }

    /**
     * Zoom bounds are fixed at 3 and 20. The paired setters ignore their arguments, so these
     * getters never change.
     */
    @Override
    public float getMinZoomLevel() {
        return 3f;
    }

    @Override
    public void setMinZoomLevel(float minZoom) {
        /// do nothing
    }

    @Override
    public float getMaxZoomLevel() {
        return 20f;
    }

    @Override
    public void setMaxZoomLevel(float maxZoom) {
        /// do nothing
    }

    /**
     * A null argument clears the limits. A bounds object not backed by the web map's LatLngBounds
     * leaves the current limits in place.
     */
    @Override
    public void setMapStatusLimits(ILatLngBounds iLatLngBounds) {
        if (mSDKNode == null) {
            return;
        }
        if (iLatLngBounds == null) {
            mSDKNode.setMapStatusLimits(null);
        } else {
            Object object = iLatLngBounds.getSDKNode();
            if (object instanceof LatLngBounds) {
                mSDKNode.setMapStatusLimits((LatLngBounds) object);
            }
        }
    }

    /**
     * The callback adapter is built only when a callback is given; otherwise the map receives null
     * as its callback.
     */
    @Override
    public void animateCamera(ICameraUpdate iCameraUpdate, final ICancelableCallback iCancelableCallback) {
        if (mSDKNode == null || iCameraUpdate == null) {
            return;
        }
        Object object = iCameraUpdate.getSDKNode();
        if (object instanceof CameraUpdate) {
            WebMap.CancelableCallback cancelableCallback = null;
            if (iCancelableCallback != null) {
                cancelableCallback = new WebMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        iCancelableCallback.onFinish();
                    }

                    @Override
                    public void onCancel() {
                        iCancelableCallback.onCancel();
                    }
                };
            }
            mSDKNode.animateCamera((CameraUpdate) object, cancelableCallback);
        }
    }

    /**
     * The duration goes to the web map unchanged.
     */
    @Override
    public void animateCamera(ICameraUpdate iCameraUpdate, long duration, final ICancelableCallback iCancelableCallback) {
        // Follows the same checks and callback bridging as the two-argument form above.
        if (mSDKNode == null || iCameraUpdate == null) {
            return;
        }
        Object object = iCameraUpdate.getSDKNode();
        if (object instanceof CameraUpdate) {
            WebMap.CancelableCallback cancelableCallback = null;
            if (iCancelableCallback != null) {
                cancelableCallback = new WebMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        iCancelableCallback.onFinish();
                    }

                    @Override
                    public void onCancel() {
                        iCancelableCallback.onCancel();
                    }
                };
            }
            mSDKNode.animateCamera((CameraUpdate) object, duration, cancelableCallback);
        }
    }

    /**
     * Forwarded only when a map is held.
     */
    @Override
    public void stopAnimation() {
        if (mSDKNode != null) {
            mSDKNode.stopAnimation();
        }
    }

    /**
     * Always returns 0 after logging, so a caller dividing by it gets infinity or NaN.
     */
    @Override
    public float getScalePerPixel() {
        RVLogger.w(TAG, "getScalePerPixel is not found");
        return 0f;
    }

    /**
     * This setter and the next one only log their names; the path and mode are ignored.
     */
    @Override
    public void setCustomTextureResourcePath(String imagePath) {
        RVLogger.w(TAG, "setCustomTextureResourcePath is not found");
    }

    @Override
    public void setRenderMode(int type) {
        RVLogger.w(TAG, "setRenderMode is not found");
    }

    @Override
    public void showMapText(boolean show) {
        // The flag goes straight to the map with no state kept here, so nothing here can report it
        // back.
        if (mSDKNode != null) {
            mSDKNode.showMapText(show);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        // The flag goes straight to the map, like showMapText.
        if (mSDKNode != null) {
            mSDKNode.setTrafficEnabled(enabled);
        }
    }

    /**
     * POI clicks are never bridged, so the given listener is never called.
     */
    @Override
    public void setOnPOIClickListener(IOnPOIClickListener iOnPOIClickListener) {
        RVLogger.w(TAG, "setOnPOIClickListener is not found");
    }

    /**
     * The coordinates are ignored and no centering offset is applied.
     */
    @Override
    public void setPointToCenter(int x, int y) {
        /// do nothing
    }

    /**
     * Always returns null whatever the padding and corners are, so callers get neither a zoom
     * level nor a center.
     */
    @Override
    public Pair<Float, ILatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, ILatLng leftDown, ILatLng rightUp) {
        return null;
    }

    /**
     * The renderer is ignored apart from the logged warning.
     */
    @Override
    public void setCustomRender(ICustomRender iCustomRender) {
        RVLogger.w(TAG, "setCustomRender is not found");
    }

    /**
     * This log tag is shared by every "is not found" warning above.
     */
    private static final String TAG = "AMapImpl";
}
