/*
 * Declares what one map SDK must offer on a live map: camera moves, adding overlays, map type,
 * zoom limits, styling, location and rendering hooks, and one setter per event listener. Arguments
 * and results are the SDK-side I* types. RVAMap wraps each call: it checks for a null map, unwraps
 * RV* arguments with getSDKNode(), and wraps results and callback arguments in RV* objects.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Pair;
import android.view.View;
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
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPoi;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A map of the SDK: camera, overlays, listeners.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IAMap<T> extends IMapSDKNode<T> {
    /**
     * This and the MAP_TYPE_*() values are methods rather than constants, so each SDK supplies its
     * own numbers; RVAMap falls back to 1 to 5 when it has no map.
     */
    int LOCATION_TYPE_LOCATE();

    void setTrafficEnabled(boolean enabled);

    void showMapText(boolean show);

    IProjection getProjection();

    void setLocationSource(ILocationSource source);

    void setMyLocationEnabled(boolean enabled);

    void setMyLocationStyle(IMyLocationStyle style);

    IUiSettings getUiSettings();

    /**
     * Takes the SDK-side update that RVAMap gets from RVCameraUpdate.getSDKNode(); an update made
     * by ICameraUpdateFactory fits here.
     */
    void moveCamera(ICameraUpdate cameraUpdate);

    void animateCamera(ICameraUpdate cameraUpdate);

    /**
     * Each add* method takes an options object filled in beforehand, e.g. from
     * IMapSDKFactory.newPolygonOptions(), and returns the overlay handle that RVAMap wraps.
     */
    IPolygon addPolygon(IPolygonOptions options);

    IPolyline addPolyline(IPolylineOptions options);

    void setOnMapLoadedListener(IOnMapLoadedListener listener);

    IMarker addMarker(IMarkerOptions options);

    IGroundOverlay addGroundOverlay(IGroundOverlayOptions options);

    ITileOverlay addTileOverlay(ITileOverlayOptions tileOverlayOptions);

    ICameraPosition getCameraPosition();

    void setMyLocationType(int type);

    ICircle addCircle(ICircleOptions options);

    /**
     * RVAMap treats a null result as no markers and wraps each element.
     */
    List<IMarker> getMapScreenMarkers();

    void clear();

    /**
     * The screenshot arrives through the listener rather than as a return value.
     */
    void getMapScreenShot(IOnMapScreenShotListener listener);

    void setOnCameraChangeListener(IOnCameraChangeListener listener);

    void setOnMarkerClickListener(IOnMarkerClickListener listener);

    void setInfoWindowAdapter(IInfoWindowAdapter adapter);

    void setOnInfoWindowClickListener(IOnInfoWindowClickListener listener);

    void setOnMapClickListener(IOnMapClickListener listener);

    void setOnMarkerDragListener(IOnMarkerDragListener listener);

    void setCustomMapStyle(ICustomMapStyleOptions styleOptions);

    void setMapCustomEnable(boolean enable);

    void setCustomMapStyleID(String styleId);

    void setCustomMapStylePath(String stylePath);

    void setMapStatusLimits(ILatLngBounds bounds);

    /**
     * These overloads add a completion callback and a duration; RVAMap passes a null
     * ICancelableCallback when its caller gives none.
     */
    void animateCamera(ICameraUpdate cameraUpdate, ICancelableCallback callback);

    void animateCamera(ICameraUpdate cameraUpdate, long duration, ICancelableCallback callback);

    void stopAnimation();

    float getScalePerPixel();

    void setCustomTextureResourcePath(String imagePath);

    int MAP_TYPE_NORMAL();

    int MAP_TYPE_SATELLITE();

    int MAP_TYPE_NIGHT();

    int MAP_TYPE_NAVI();

    int MAP_TYPE_BUS();

    /**
     * Compare the result with the MAP_TYPE_*() values of the same implementation.
     */
    int getMapType();

    void setMapType(int mapType);

    void setOnPOIClickListener(IOnPOIClickListener listener);

    void setCustomRender(ICustomRender customRender);

    void setRenderMode(int type);

    /**
     * Returns the zoom as first and the centre as second; RVAMap turns a result with a null centre
     * into null.
     */
    Pair<Float, ILatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom, ILatLng leftDown, ILatLng rightUp);

    float getMinZoomLevel();

    void setMinZoomLevel(float minZoom);

    float getMaxZoomLevel();

    void setMaxZoomLevel(float maxZoom);

    void setPointToCenter(int x, int y);

    interface IOnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    /**
     * The SDK calls activate with its own listener, and the source pushes Location updates into it
     * until deactivate; data flows into the map here, unlike with the other listeners.
     */
    interface ILocationSource {
        void activate(IOnLocationChangedListener listener);

        void deactivate();
    }

    interface IOnMapLoadedListener {
        void onMapLoaded();
    }

    interface IOnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    interface IOnCameraChangeListener {
        void onCameraChange(ICameraPosition position);

        void onCameraChangeFinish(ICameraPosition position);
    }

    /**
     * RVAMap's adapter returns this boolean to the SDK unchanged.
     */
    interface IOnMarkerClickListener {
        boolean onMarkerClick(IMarker marker);
    }

    /**
     * Both methods return a View the caller builds for the marker; RVAMap forwards whatever its
     * adapter returns, null included.
     */
    interface IInfoWindowAdapter {
        View getInfoWindow(IMarker marker);

        View getInfoContents(IMarker marker);
    }

    interface IOnInfoWindowClickListener {
        void onInfoWindowClick(IMarker marker);
    }

    interface IOnMapClickListener {
        void onMapClick(ILatLng latLng);
    }

    interface IOnMarkerDragListener {
        void onMarkerDragStart(IMarker marker);

        void onMarkerDrag(IMarker marker);

        void onMarkerDragEnd(IMarker marker);
    }

    interface ICancelableCallback {
        void onFinish();

        void onCancel();
    }

    interface IOnPOIClickListener {
        void onPOIClick(IPoi poi);
    }

    /**
     * GL callbacks of the render surface; RVAMap forwards each one unchanged to an RVCustomRender.
     */
    interface ICustomRender {
        void onMapReferenceChanged();

        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }
}
