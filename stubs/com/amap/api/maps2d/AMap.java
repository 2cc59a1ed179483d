// Stand-in for the AMap 2D map SDK (not rebuilt): the AMap 3D stand-in's map (camera, Web Mercator projection,
// overlay lists, listeners) in the 2D SDK's own types; its listeners take those types.
package com.amap.api.maps2d;

import android.graphics.Bitmap;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.GroundOverlay;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polygon;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.model.TileOverlay;
import com.amap.api.maps2d.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap extends com.amap.api.maps.AMap {
    private final UiSettings mUiSettings = new UiSettings();

    public interface OnMapLoadedListener extends com.amap.api.maps.AMap.OnMapLoadedListener {
    }

    /** This SDK tells only the picture. */
    public interface OnMapScreenShotListener extends com.amap.api.maps.AMap.OnMapScreenShotListener {
        @Override
        default void onMapScreenShot(Bitmap bitmap, int status) {
        }
    }

    public interface CancelableCallback extends com.amap.api.maps.AMap.CancelableCallback {
    }

    public interface OnCameraChangeListener extends com.amap.api.maps.AMap.OnCameraChangeListener {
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

    public interface OnMarkerClickListener extends com.amap.api.maps.AMap.OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);

        @Override
        default boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
            return onMarkerClick(new Marker(marker));
        }
    }

    public interface OnMarkerDragListener extends com.amap.api.maps.AMap.OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        @Override
        default void onMarkerDragStart(com.amap.api.maps.model.Marker marker) {
            onMarkerDragStart(new Marker(marker));
        }

        @Override
        default void onMarkerDrag(com.amap.api.maps.model.Marker marker) {
            onMarkerDrag(new Marker(marker));
        }

        @Override
        default void onMarkerDragEnd(com.amap.api.maps.model.Marker marker) {
            onMarkerDragEnd(new Marker(marker));
        }
    }

    public interface OnInfoWindowClickListener extends com.amap.api.maps.AMap.OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        @Override
        default void onInfoWindowClick(com.amap.api.maps.model.Marker marker) {
            onInfoWindowClick(new Marker(marker));
        }
    }

    public interface InfoWindowAdapter extends com.amap.api.maps.AMap.InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);

        @Override
        default View getInfoWindow(com.amap.api.maps.model.Marker marker) {
            return getInfoWindow(new Marker(marker));
        }

        @Override
        default View getInfoContents(com.amap.api.maps.model.Marker marker) {
            return getInfoContents(new Marker(marker));
        }
    }

    public interface OnMapClickListener extends com.amap.api.maps.AMap.OnMapClickListener {
        void onMapClick(LatLng latLng);

        @Override
        default void onMapClick(com.amap.api.maps.model.LatLng latLng) {
            onMapClick(LatLng.of(latLng));
        }
    }

    AMap(View view) {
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

    /** The markers on screen, as 2D markers. */
    @Override
    @SuppressWarnings("rawtypes")
    public List getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (com.amap.api.maps.model.Marker marker : super.getMapScreenMarkers()) {
            markers.add(new Marker(marker));
        }
        return markers;
    }

    /** The map holds the marker; the 2D marker handles it. */
    public Marker addMarker(MarkerOptions options) {
        return new Marker(super.addMarker(options));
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
