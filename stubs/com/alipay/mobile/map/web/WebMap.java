// Stand-in for the web map SDK (not rebuilt): the AMap 3D stand-in's map (camera, Web Mercator projection, overlay
// lists, listeners) in the web map's own types; its listeners take those types.
package com.alipay.mobile.map.web;

import android.view.View;

import com.alipay.mobile.map.web.model.CameraPosition;
import com.alipay.mobile.map.web.model.Circle;
import com.alipay.mobile.map.web.model.CircleOptions;
import com.alipay.mobile.map.web.model.GroundOverlay;
import com.alipay.mobile.map.web.model.GroundOverlayOptions;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.Marker;
import com.alipay.mobile.map.web.model.MarkerOptions;
import com.alipay.mobile.map.web.model.Polygon;
import com.alipay.mobile.map.web.model.PolygonOptions;
import com.alipay.mobile.map.web.model.Polyline;
import com.alipay.mobile.map.web.model.PolylineOptions;
import com.alipay.mobile.map.web.model.TileOverlay;
import com.alipay.mobile.map.web.model.TileOverlayOptions;
import com.amap.api.maps.AMap;

import java.util.List;

public class WebMap extends AMap {
    private final UiSettings mUiSettings = new UiSettings();

    public interface OnMapLoadedListener extends AMap.OnMapLoadedListener {
    }

    public interface OnMapScreenShotListener extends AMap.OnMapScreenShotListener {
    }

    public interface CancelableCallback extends AMap.CancelableCallback {
    }

    public interface OnCameraChangeListener extends AMap.OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);

        @Override
        default void onCameraChange(com.amap.api.maps.model.CameraPosition position) {
            onCameraChange(CameraPosition.of(position));
        }

        @Override
        default void onCameraChangeFinish(com.amap.api.maps.model.CameraPosition position) {
            onCameraChangeFinish(CameraPosition.of(position));
        }
    }

    public interface OnMarkerClickListener extends AMap.OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);

        @Override
        default boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
            return onMarkerClick((Marker) marker);
        }
    }

    public interface OnInfoWindowClickListener extends AMap.OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        @Override
        default void onInfoWindowClick(com.amap.api.maps.model.Marker marker) {
            onInfoWindowClick((Marker) marker);
        }
    }

    public interface InfoWindowAdapter extends AMap.InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);

        @Override
        default View getInfoWindow(com.amap.api.maps.model.Marker marker) {
            return getInfoWindow((Marker) marker);
        }

        @Override
        default View getInfoContents(com.amap.api.maps.model.Marker marker) {
            return getInfoContents((Marker) marker);
        }
    }

    public interface OnMapClickListener extends AMap.OnMapClickListener {
        void onMapClick(LatLng latLng);

        @Override
        default void onMapClick(com.amap.api.maps.model.LatLng latLng) {
            onMapClick(LatLng.of(latLng));
        }
    }

    WebMap(View view) {
        super(view);
    }

    @Override
    public Projection getProjection() {
        return new Projection(this);
    }

    @Override
    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    @Override
    public CameraPosition getCameraPosition() {
        return CameraPosition.of(super.getCameraPosition());
    }

    /** The markers on screen (web markers, as all this map holds). */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public List getMapScreenMarkers() {
        return super.getMapScreenMarkers();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        mPolylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        mPolygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(this, options);
        mCircles.add(circle);
        return circle;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(this, options);
        mTileOverlays.add(overlay);
        return overlay;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(this, options);
        mGroundOverlays.add(overlay);
        return overlay;
    }
}
