/*
 * Wraps one SDK's IAMap behind SDK-neutral RV* types. Each method checks mSDKNode and, when it is
 * null, does nothing or returns a fallback. Otherwise it unwraps RV* arguments with getSDKNode(),
 * calls the SDK, and wraps any result in a new RV* object. Listener setters install anonymous
 * SDK-side adapters that wrap each callback argument and pass it to the caller's RV* listener.
 * Nothing is queued while the map is absent, so calls made then are lost, not replayed.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The map of a map view, over whichever SDK made it. A null SDK map makes setters do nothing and
 * getters give null or a default.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVAMap extends RVMapSDKNode<IAMap> {

    /**
     * Called only synchronously from setOnMapReadyCallback, and only when the map is already
     * there.
     */
    public interface OnMapReadyCallback {
        void onMapReady(RVAMap map);
    }

    /**
     * These interfaces mirror IAMap's listeners with RV* types in place of I* ones; the setters
     * below translate each into its SDK counterpart.
     */
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    /**
     * Either method can receive null when the SDK reports a null position.
     */
    public interface OnCameraChangeListener {
        void onCameraChange(RVCameraPosition cameraPosition);

        void onCameraChangeFinish(RVCameraPosition cameraPosition);
    }

    /**
     * The result is handed back to the SDK unchanged.
     */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(RVMarker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(RVMarker marker);

        void onMarkerDrag(RVMarker marker);

        void onMarkerDragEnd(RVMarker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(RVMarker marker);

        View getInfoContents(RVMarker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(RVMarker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(RVLatLng latLng);
    }

    public interface OnPOIClickListener {
        void onPOIClick(RVPoi poi);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /**
     * map may be null; it fills both superclass positions because an IAMap is both the wrapped
     * node and, through IMapSDKNode, a MapSDKContext.
     */
    public RVAMap(IAMap map) {
        super(map, map);
    }

    /**
     * Static and taking the map, so callers can ask even without one: MAP_TYPE_NORMAL(null) gives
     * 1. With a map, the SDK's own value is returned, which can differ from these fallbacks, so
     * compare getMapType() with values taken from the same map.
     */
    public static int MAP_TYPE_NORMAL(RVAMap map) {
        return map != null && map.mSDKNode != null ? map.mSDKNode.MAP_TYPE_NORMAL() : 1;
    }

    public static int MAP_TYPE_SATELLITE(RVAMap map) {
        return map != null && map.mSDKNode != null ? map.mSDKNode.MAP_TYPE_SATELLITE() : 2;
    }

    public static int MAP_TYPE_NIGHT(RVAMap map) {
        return map != null && map.mSDKNode != null ? map.mSDKNode.MAP_TYPE_NIGHT() : 3;
    }

    public static int MAP_TYPE_NAVI(RVAMap map) {
        return map != null && map.mSDKNode != null ? map.mSDKNode.MAP_TYPE_NAVI() : 4;
    }

    public static int MAP_TYPE_BUS(RVAMap map) {
        return map != null && map.mSDKNode != null ? map.mSDKNode.MAP_TYPE_BUS() : 5;
    }

    /**
     * Its fallback 1 equals MAP_TYPE_NORMAL's but belongs to a different setting; pass the result
     * to setMyLocationType.
     */
    public static int LOCATION_TYPE_LOCATE(RVAMap map) {
        return map != null && map.mSDKNode != null ? map.mSDKNode.LOCATION_TYPE_LOCATE() : 1;
    }

    /** The SDK map is there as soon as its view is; callers wait for setOnMapReadyCallback otherwise. */
    public boolean isMapReady() {
        return mSDKNode != null;
    }

    /**
     * The callback is not kept: if the map is present it runs at once on the calling thread,
     * otherwise it is dropped and never runs.
     */
    public void setOnMapReadyCallback(OnMapReadyCallback callback) {
        if (callback != null && isMapReady()) {
            callback.onMapReady(this);
        }
    }

    /**
     * Null without a map or when the SDK has no position; each call makes a new RVCameraPosition.
     */
    public RVCameraPosition getCameraPosition() {
        ICameraPosition position = mSDKNode != null ? mSDKNode.getCameraPosition() : null;
        return position != null ? new RVCameraPosition(position) : null;
    }

    /**
     * A null update is ignored; the SDK receives the update's own SDK object.
     */
    public void moveCamera(RVCameraUpdate update) {
        if (mSDKNode != null && update != null) {
            mSDKNode.moveCamera(update.getSDKNode());
        }
    }

    public void animateCamera(RVCameraUpdate update) {
        if (mSDKNode != null && update != null) {
            mSDKNode.animateCamera(update.getSDKNode());
        }
    }

    /**
     * A null callback becomes a null SDK callback through toSDK.
     */
    public void animateCamera(RVCameraUpdate update, CancelableCallback callback) {
        if (mSDKNode != null && update != null) {
            mSDKNode.animateCamera(update.getSDKNode(), toSDK(callback));
        }
    }

    public void animateCamera(RVCameraUpdate update, long duration, CancelableCallback callback) {
        if (mSDKNode != null && update != null) {
            mSDKNode.animateCamera(update.getSDKNode(), duration, toSDK(callback));
        }
    }

    /**
     * Each call makes a new adapter that passes onFinish and onCancel straight through, so two
     * calls with one callback give two distinct SDK objects.
     */
    private static IAMap.ICancelableCallback toSDK(final CancelableCallback callback) {
        return callback == null ? null : new IAMap.ICancelableCallback() {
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

    public void stopAnimation() {
        if (mSDKNode != null) {
            mSDKNode.stopAnimation();
        }
    }

    /**
     * Each call wraps the SDK settings in a new RVUiSettings; null without a map.
     */
    public RVUiSettings getUiSettings() {
        IUiSettings settings = mSDKNode != null ? mSDKNode.getUiSettings() : null;
        return settings != null ? new RVUiSettings(settings) : null;
    }

    public RVProjection getProjection() {
        IProjection projection = mSDKNode != null ? mSDKNode.getProjection() : null;
        return projection != null ? new RVProjection(projection) : null;
    }

    /**
     * Null when the map or the options are missing, and the SDK is not called. The marker is
     * wrapped anew here and in every listener callback, so one SDK marker can reach callers as
     * several distinct RVMarker objects.
     */
    public RVMarker addMarker(RVMarkerOptions options) {
        IMarker marker = mSDKNode != null && options != null ? mSDKNode.addMarker(options.getSDKNode()) : null;
        return marker != null ? new RVMarker(marker) : null;
    }

    /**
     * The add* methods below follow addMarker: null options or no map give null, and no overlay is
     * added.
     */
    public RVPolyline addPolyline(RVPolylineOptions options) {
        IPolyline polyline = mSDKNode != null && options != null ? mSDKNode.addPolyline(options.getSDKNode()) : null;
        return polyline != null ? new RVPolyline(polyline) : null;
    }

    public RVPolygon addPolygon(RVPolygonOptions options) {
        IPolygon polygon = mSDKNode != null && options != null ? mSDKNode.addPolygon(options.getSDKNode()) : null;
        return polygon != null ? new RVPolygon(polygon) : null;
    }

    public RVCircle addCircle(RVCircleOptions options) {
        ICircle circle = mSDKNode != null && options != null ? mSDKNode.addCircle(options.getSDKNode()) : null;
        return circle != null ? new RVCircle(circle) : null;
    }

    public RVGroundOverlay addGroundOverlay(RVGroundOverlayOptions options) {
        IGroundOverlay overlay = mSDKNode != null && options != null
                ? mSDKNode.addGroundOverlay(options.getSDKNode()) : null;
        return overlay != null ? new RVGroundOverlay(overlay) : null;
    }

    public RVTileOverlay addTileOverlay(RVTileOverlayOptions options) {
        ITileOverlay overlay = mSDKNode != null && options != null
                ? mSDKNode.addTileOverlay(options.getSDKNode()) : null;
        return overlay != null ? new RVTileOverlay(overlay) : null;
    }

    /**
     * Never null: with no map or no marker list the result is empty, and each element is a fresh
     * RVMarker.
     */
    public List<RVMarker> getMapScreenMarkers() {
        List<RVMarker> result = new ArrayList<>();
        List<IMarker> markers = mSDKNode != null ? mSDKNode.getMapScreenMarkers() : null;
        if (markers != null) {
            for (IMarker marker : markers) {
                result.add(new RVMarker(marker));
            }
        }
        return result;
    }

    public void clear() {
        if (mSDKNode != null) {
            mSDKNode.clear();
        }
    }

    /**
     * 0 without a map, which matches none of the MAP_TYPE fallbacks 1 to 5.
     */
    public int getMapType() {
        return mSDKNode != null ? mSDKNode.getMapType() : 0;
    }

    public void setMapType(int mapType) {
        if (mSDKNode != null) {
            mSDKNode.setMapType(mapType);
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setTrafficEnabled(enabled);
        }
    }

    public void showMapText(boolean show) {
        if (mSDKNode != null) {
            mSDKNode.showMapText(show);
        }
    }

    public void setPointToCenter(int x, int y) {
        if (mSDKNode != null) {
            mSDKNode.setPointToCenter(x, y);
        }
    }

    /**
     * Without a map the minimum zoom falls back to 3 here and the maximum to 20 in
     * getMaxZoomLevel.
     */
    public float getMinZoomLevel() {
        return mSDKNode != null ? mSDKNode.getMinZoomLevel() : 3f;
    }

    public void setMinZoomLevel(float zoom) {
        if (mSDKNode != null) {
            mSDKNode.setMinZoomLevel(zoom);
        }
    }

    public float getMaxZoomLevel() {
        return mSDKNode != null ? mSDKNode.getMaxZoomLevel() : 20f;
    }

    public void setMaxZoomLevel(float zoom) {
        if (mSDKNode != null) {
            mSDKNode.setMaxZoomLevel(zoom);
        }
    }

    /**
     * 0 without a map, so callers that divide by it must check first.
     */
    public float getScalePerPixel() {
        return mSDKNode != null ? mSDKNode.getScalePerPixel() : 0f;
    }

    /**
     * Null bounds go to the SDK as null, unlike setMyLocationStyle, which skips the call.
     */
    public void setMapStatusLimits(RVLatLngBounds bounds) {
        if (mSDKNode != null) {
            mSDKNode.setMapStatusLimits(bounds != null ? bounds.getSDKNode() : null);
        }
    }

    /** The zoom and centre that show both corners inside the padding; null without a map. */
    public Pair<Float, RVLatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop,
                                                          int paddingBottom, RVLatLng leftDown, RVLatLng rightUp) {
        if (mSDKNode == null || leftDown == null || rightUp == null) {
            return null;
        }
        // A null result or null centre from the SDK yields null; otherwise the zoom is kept and
        // the centre wrapped, e.g. (15f, centre) becomes (15f, new RVLatLng(centre)).
        Pair<Float, ILatLng> result = mSDKNode.calculateZoomToSpanLevel(paddingLeft, paddingRight, paddingTop,
                paddingBottom, leftDown.getSDKNode(), rightUp.getSDKNode());
        return result != null && result.second != null ? new Pair<>(result.first, new RVLatLng(result.second)) : null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationEnabled(enabled);
        }
    }

    /**
     * Takes a value such as LOCATION_TYPE_LOCATE(this).
     */
    public void setMyLocationType(int type) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationType(type);
        }
    }

    /**
     * A null style is ignored rather than passed on.
     */
    public void setMyLocationStyle(RVMyLocationStyle style) {
        if (mSDKNode != null && style != null) {
            mSDKNode.setMyLocationStyle(style.getSDKNode());
        }
    }

    /**
     * Data flows the other way here: the SDK activates the source with its own listener, which is
     * wrapped so the source can push Location objects straight to the SDK. A null source is passed
     * as null. Each activate makes a new wrapper, and a null SDK listener reaches the source as
     * null.
     */
    public void setLocationSource(final RVLocationSource source) {
        if (mSDKNode == null) {
            return;
        }
        mSDKNode.setLocationSource(source == null ? null : new IAMap.ILocationSource() {
            @Override
            public void activate(final IAMap.IOnLocationChangedListener listener) {
                source.activate(listener == null ? null : new RVLocationSource.OnLocationChangedListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }
                });
            }

            @Override
            public void deactivate() {
                source.deactivate();
            }
        });
    }

    /**
     * Null options are ignored, while the style ID, style path and texture path setters below pass
     * null through.
     */
    public void setCustomMapStyle(RVCustomMapStyleOptions options) {
        if (mSDKNode != null && options != null) {
            mSDKNode.setCustomMapStyle(options.getSDKNode());
        }
    }

    public void setMapCustomEnable(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setMapCustomEnable(enable);
        }
    }

    public void setCustomMapStyleID(String styleId) {
        if (mSDKNode != null) {
            mSDKNode.setCustomMapStyleID(styleId);
        }
    }

    public void setCustomMapStylePath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setCustomMapStylePath(path);
        }
    }

    public void setCustomTextureResourcePath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setCustomTextureResourcePath(path);
        }
    }

    public void setRenderMode(int mode) {
        if (mSDKNode != null) {
            mSDKNode.setRenderMode(mode);
        }
    }

    /**
     * A null render is passed as null; each GL callback is forwarded unchanged, with the SDK's
     * arguments.
     */
    public void setCustomRender(final RVCustomRender render) {
        if (mSDKNode == null) {
            return;
        }
        mSDKNode.setCustomRender(render == null ? null : new IAMap.ICustomRender() {
            @Override
            public void onMapReferenceChanged() {
                render.onMapReferenceChanged();
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                render.onSurfaceCreated(gl, config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                render.onSurfaceChanged(gl, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                render.onDrawFrame(gl);
            }
        });
    }

    /**
     * The bitmap arrives later through the listener. Without a map the listener is never called,
     * and a null listener goes to the SDK as null.
     */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        if (mSDKNode != null) {
            mSDKNode.getMapScreenShot(listener == null ? null : new IAMap.IOnMapScreenShotListener() {
                @Override
                public void onMapScreenShot(Bitmap bitmap) {
                    listener.onMapScreenShot(bitmap);
                }
            });
        }
    }

    /**
     * Without a map the listener is dropped, not kept for when a map appears; the same holds for
     * every listener setter below.
     */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (mSDKNode != null) {
            mSDKNode.setOnMapLoadedListener(listener == null ? null : new IAMap.IOnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setOnCameraChangeListener(final OnCameraChangeListener listener) {
        if (mSDKNode != null) {
            mSDKNode.setOnCameraChangeListener(listener == null ? null : new IAMap.IOnCameraChangeListener() {
                @Override
                public void onCameraChange(ICameraPosition position) {
                    // A null SDK position reaches the listener as null instead of as a wrapper.
                    listener.onCameraChange(position != null ? new RVCameraPosition(position) : null);
                }

                @Override
                public void onCameraChangeFinish(ICameraPosition position) {
                    listener.onCameraChangeFinish(position != null ? new RVCameraPosition(position) : null);
                }
            });
        }
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        if (mSDKNode != null) {
            mSDKNode.setOnMarkerClickListener(listener == null ? null : new IAMap.IOnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(IMarker marker) {
                    // The listener's boolean is returned to the SDK unchanged.
                    return listener.onMarkerClick(new RVMarker(marker));
                }
            });
        }
    }

    public void setOnMarkerDragListener(final OnMarkerDragListener listener) {
        if (mSDKNode != null) {
            mSDKNode.setOnMarkerDragListener(listener == null ? null : new IAMap.IOnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(IMarker marker) {
                    // Each of the three drag events wraps the marker anew.
                    listener.onMarkerDragStart(new RVMarker(marker));
                }

                @Override
                public void onMarkerDrag(IMarker marker) {
                    listener.onMarkerDrag(new RVMarker(marker));
                }

                @Override
                public void onMarkerDragEnd(IMarker marker) {
                    listener.onMarkerDragEnd(new RVMarker(marker));
                }
            });
        }
    }

    public void setInfoWindowAdapter(final InfoWindowAdapter adapter) {
        if (mSDKNode != null) {
            mSDKNode.setInfoWindowAdapter(adapter == null ? null : new IAMap.IInfoWindowAdapter() {
                @Override
                public View getInfoWindow(IMarker marker) {
                    // The caller's View, null included, goes back to the SDK as the info window;
                    // getInfoContents works the same way.
                    return adapter.getInfoWindow(new RVMarker(marker));
                }

                @Override
                public View getInfoContents(IMarker marker) {
                    return adapter.getInfoContents(new RVMarker(marker));
                }
            });
        }
    }

    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
        if (mSDKNode != null) {
            mSDKNode.setOnInfoWindowClickListener(listener == null ? null : new IAMap.IOnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(IMarker marker) {
                    listener.onInfoWindowClick(new RVMarker(marker));
                }
            });
        }
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        if (mSDKNode != null) {
            mSDKNode.setOnMapClickListener(listener == null ? null : new IAMap.IOnMapClickListener() {
                @Override
                public void onMapClick(ILatLng latLng) {
                    // Each click gets a fresh RVLatLng around the SDK point.
                    listener.onMapClick(new RVLatLng(latLng));
                }
            });
        }
    }

    public void setOnPOIClickListener(final OnPOIClickListener listener) {
        if (mSDKNode != null) {
            mSDKNode.setOnPOIClickListener(listener == null ? null : new IAMap.IOnPOIClickListener() {
                @Override
                public void onPOIClick(IPoi poi) {
                    // Each POI click gets a fresh RVPoi around the SDK object.
                    listener.onPOIClick(new RVPoi(poi));
                }
            });
        }
    }
}
