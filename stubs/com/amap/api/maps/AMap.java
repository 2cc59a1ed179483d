// Stand-in for the AMap 3D map SDK (not rebuilt): one map: its camera (moves apply at once, animated ones too),
// Web Mercator projection over the view's size, overlay lists, settings and listeners. A tap on the view hits a
// marker, a POI of the setting amap.pois ("name,lat,lng,id;...") or the map. Nothing is drawn but the markers' icons
// and the info window adapter's view for the marker whose info window is shown.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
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
import com.amap.api.maps.model.Overlay;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Overlay.Overlays {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;
    private static final double TILE = 256;
    private static final int TAP_SLOP = 30;

    private final View mView;
    private final UiSettings mUiSettings = new UiSettings();
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private float mMinZoom = 3;
    private float mMaxZoom = 20;
    private int mMapType = MAP_TYPE_NORMAL;
    private int[] mPointToCenter;
    private LatLngBounds mLimits;
    protected final List<Marker> mMarkers = new ArrayList<>();
    protected final List<Polyline> mPolylines = new ArrayList<>();
    protected final List<Polygon> mPolygons = new ArrayList<>();
    protected final List<Circle> mCircles = new ArrayList<>();
    protected final List<TileOverlay> mTileOverlays = new ArrayList<>();
    protected final List<GroundOverlay> mGroundOverlays = new ArrayList<>();
    private boolean mMyLocationEnabled;
    private int mMyLocationType = MyLocationStyle.LOCATION_TYPE_LOCATE;
    private MyLocationStyle mMyLocationStyle;
    private LocationSource mLocationSource;
    private android.location.Location mMyLocation;
    private boolean mTrafficEnabled;
    private boolean mShowMapText = true;
    private boolean mMapCustomEnable;
    private String mCustomMapStyleId;
    private String mCustomMapStylePath;
    private String mCustomTexturePath;
    private int mRenderMode;
    private CustomRenderer mCustomRenderer;
    private boolean mLoaded;
    private OnMapLoadedListener mOnMapLoadedListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnMarkerDragListener mOnMarkerDragListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private Marker mInfoMarker;
    private View mInfoWindow;
    private OnMapClickListener mOnMapClickListener;
    private OnPOIClickListener mOnPOIClickListener;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        void onMapScreenShot(Bitmap bitmap, int status);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    protected AMap(View view) {
        mView = view;
    }

    /** The view's size, or the screen's while it is not laid out. */
    int getWidth() {
        return mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels;
    }

    int getHeight() {
        return mView.getHeight() > 0 ? mView.getHeight() : mView.getResources().getDisplayMetrics().heightPixels;
    }

    // ---- the map view's lifecycle

    /** Tells the map loaded listener once, after the view was created or resumed. */
    void postLoaded() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mLoaded) {
                mLoaded = true;
                if (mOnMapLoadedListener != null) {
                    mOnMapLoadedListener.onMapLoaded();
                }
            }
        });
    }

    // ---- projection (Web Mercator)

    private double worldSize(float zoom) {
        return TILE * Math.pow(2, zoom);
    }

    private static double[] mercator(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latLng.latitude))));
        return new double[]{(latLng.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    private static LatLng unmercator(double x, double y) {
        double n = Math.PI - 2 * Math.PI * y;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x * 360 - 180);
    }

    private float centerX() {
        return mPointToCenter != null ? mPointToCenter[0] : getWidth() / 2f;
    }

    private float centerY() {
        return mPointToCenter != null ? mPointToCenter[1] : getHeight() / 2f;
    }

    PointF toScreen(LatLng latLng) {
        double size = worldSize(mCamera.zoom);
        double[] p = mercator(latLng);
        double[] c = mercator(mCamera.target);
        double dx = (p[0] - c[0]) * size;
        double dy = (p[1] - c[1]) * size;
        double r = Math.toRadians(-mCamera.bearing);
        return new PointF((float) (centerX() + dx * Math.cos(r) - dy * Math.sin(r)),
                (float) (centerY() + dx * Math.sin(r) + dy * Math.cos(r)));
    }

    LatLng fromScreen(float x, float y) {
        double size = worldSize(mCamera.zoom);
        double r = Math.toRadians(mCamera.bearing);
        double sx = x - centerX();
        double sy = y - centerY();
        double dx = sx * Math.cos(r) - sy * Math.sin(r);
        double dy = sx * Math.sin(r) + sy * Math.cos(r);
        double[] c = mercator(mCamera.target);
        return unmercator(c[0] + dx / size, c[1] + dy / size);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /** Metres a pixel spans at the camera's target. */
    public float getScalePerPixel() {
        return (float) (Math.cos(Math.toRadians(mCamera.target.latitude)) * 2 * Math.PI * 6378137.0 / worldSize(mCamera.zoom));
    }

    /** The zoom and centre that show the two corners whole inside the view less the padding. */
    public Pair<Float, LatLng> calculateZoomToSpanLevel(int paddingLeft, int paddingRight, int paddingTop,
                                                         int paddingBottom, LatLng leftDown, LatLng rightUp) {
        double[] a = mercator(leftDown);
        double[] b = mercator(rightUp);
        double spanX = Math.abs(b[0] - a[0]);
        double spanY = Math.abs(b[1] - a[1]);
        double w = Math.max(1, getWidth() - paddingLeft - paddingRight);
        double h = Math.max(1, getHeight() - paddingTop - paddingBottom);
        double zoom = mMaxZoom;
        if (spanX > 0 || spanY > 0) {
            double zx = spanX > 0 ? Math.log(w / (spanX * TILE)) / Math.log(2) : mMaxZoom;
            double zy = spanY > 0 ? Math.log(h / (spanY * TILE)) / Math.log(2) : mMaxZoom;
            zoom = Math.min(zx, zy);
        }
        float z = (float) Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
        // the centre of the padded rectangle lies at the centre of the corners
        double size = worldSize(z);
        double cx = (a[0] + b[0]) / 2 - (paddingLeft - paddingRight) / 2.0 / size;
        double cy = (a[1] + b[1]) / 2 - (paddingTop - paddingBottom) / 2.0 / size;
        return new Pair<>(z, unmercator(cx, cy));
    }

    // ---- camera

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        applyCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * The duration is ignored in this stub: the move lands at once and onFinish is called straight
     * away, whereas AMap animates the camera over that many milliseconds.
     */
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    /**
     * Empty in this stub, since no animation ever runs here; in AMap this halts a camera animation
     * that is in progress.
     */
    public void stopAnimation() {
    }

    private void applyCamera(CameraUpdate update) {
        CameraPosition next = update.mChange.apply(this, mCamera);
        LatLng target = next.target != null ? next.target : mCamera.target;
        // Only the target is clamped into the limits here, so at low zoom the view can still show
        // ground beyond them, whereas AMap keeps the whole shown region inside the bounds.
        if (mLimits != null) {
            target = new LatLng(Math.max(mLimits.southwest.latitude, Math.min(mLimits.northeast.latitude, target.latitude)),
                    Math.max(mLimits.southwest.longitude, Math.min(mLimits.northeast.longitude, target.longitude)));
        }
        float zoom = Math.max(mMinZoom, Math.min(mMaxZoom, next.zoom));
        mCamera = new CameraPosition(target, zoom, Math.max(0, Math.min(60, next.tilt)), ((next.bearing % 360) + 360) % 360);
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCamera);
            mOnCameraChangeListener.onCameraChangeFinish(mCamera);
        }
        layoutInfoWindow();
    }

    public float getMinZoomLevel() {
        return mMinZoom;
    }

    public void setMinZoomLevel(float zoom) {
        mMinZoom = zoom;
    }

    public float getMaxZoomLevel() {
        return mMaxZoom;
    }

    public void setMaxZoomLevel(float zoom) {
        mMaxZoom = zoom;
    }

    public void setMapStatusLimits(LatLngBounds limits) {
        mLimits = limits;
    }

    public void setPointToCenter(int x, int y) {
        mPointToCenter = new int[]{x, y};
    }

    // ---- overlays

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

    @Override
    public void remove(Overlay overlay) {
        if (overlay == mInfoMarker) {
            removeInfoWindow();
        }
        mMarkers.remove(overlay);
        mPolylines.remove(overlay);
        mPolygons.remove(overlay);
        mCircles.remove(overlay);
        mTileOverlays.remove(overlay);
        mGroundOverlays.remove(overlay);
    }

    public void clear() {
        removeInfoWindow();
        mMarkers.clear();
        mPolylines.clear();
        mPolygons.clear();
        mCircles.clear();
        mTileOverlays.clear();
        mGroundOverlays.clear();
    }

    public List<Marker> getMapScreenMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : mMarkers) {
            PointF p = marker.getPosition() != null ? toScreen(marker.getPosition()) : null;
            if (p != null && p.x >= 0 && p.y >= 0 && p.x <= getWidth() && p.y <= getHeight()) {
                markers.add(marker);
            }
        }
        return markers;
    }

    /** The overlays on the map now (markers, polylines, polygons, circles, tile and ground overlays). */
    public List<Overlay> getOverlays() {
        List<Overlay> all = new ArrayList<>(mMarkers);
        all.addAll(mPolylines);
        all.addAll(mPolygons);
        all.addAll(mCircles);
        all.addAll(mTileOverlays);
        all.addAll(mGroundOverlays);
        return all;
    }

    // ---- taps on the view

    /** A tap at a view point: a marker there, else a POI of the setting there, else the map. */
    void onTap(float x, float y) {
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            if (marker.isVisible() && hits(marker, x, y)) {
                if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        for (Poi poi : settingPois()) {
            PointF p = toScreen(poi.getCoordinate());
            if (Math.abs(p.x - x) <= TAP_SLOP && Math.abs(p.y - y) <= TAP_SLOP) {
                if (mOnPOIClickListener != null) {
                    mOnPOIClickListener.onPOIClick(poi);
                }
                return;
            }
        }
        if (mOnMapClickListener != null) {
            mOnMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    private PointF markerPoint(Marker marker) {
        int[] pixels = marker.getPositionByPixels();
        return pixels != null ? new PointF(pixels[0], pixels[1]) : toScreen(marker.getPosition());
    }

    private boolean hits(Marker marker, float x, float y) {
        PointF p = markerPoint(marker);
        BitmapDescriptor icon = marker.getIcons().isEmpty() ? null : marker.getIcons().get(0);
        int w = icon != null ? icon.getWidth() : 0;
        int h = icon != null ? icon.getHeight() : 0;
        float left = p.x - w * marker.getAnchorU() - TAP_SLOP;
        float top = p.y - h * marker.getAnchorV() - TAP_SLOP;
        return x >= left && x <= left + w + 2 * TAP_SLOP && y >= top && y <= top + h + 2 * TAP_SLOP;
    }

    private static List<Poi> settingPois() {
        List<Poi> pois = new ArrayList<>();
        String setting = System.getProperty("amap.pois", "");
        for (String entry : setting.split(";")) {
            String[] parts = entry.split(",");
            if (parts.length >= 4) {
                pois.add(new Poi(parts[0].trim(), new LatLng(Double.parseDouble(parts[1].trim()),
                        Double.parseDouble(parts[2].trim())), parts[3].trim()));
            }
        }
        return pois;
    }

    /** Draws the marker icons at their screen points. */
    void drawMarkers(Canvas canvas) {
        for (Marker marker : mMarkers) {
            BitmapDescriptor icon = marker.getIcons().isEmpty() ? null : marker.getIcons().get(0);
            if (!marker.isVisible() || icon == null || icon.getBitmap() == null || marker.getPosition() == null) {
                continue;
            }
            PointF p = markerPoint(marker);
            canvas.drawBitmap(icon.getBitmap(), p.x - icon.getWidth() * marker.getAnchorU(),
                    p.y - icon.getHeight() * marker.getAnchorV(), null);
        }
    }

    // ---- the info window

    /**
     * Shows the adapter's view (its window, else its contents) for the one marker whose info window is shown, over the
     * view above the marker's icon; a tap on it that none of its views takes is the info window's click.
     */
    @Override
    public void infoWindowChanged(final Marker marker, boolean moved) {
        if (!marker.isInfoWindowShown() || moved) {
            if (marker == mInfoMarker) {
                if (moved) {
                    layoutInfoWindow();
                } else {
                    removeInfoWindow();
                }
            }
            return;
        }
        Marker previous = mInfoMarker;
        removeInfoWindow();
        if (previous != null && previous != marker) {
            previous.hideInfoWindow();
        }
        mInfoMarker = marker;
        // With no adapter set, this stub shows no window at all, while AMap shows its default
        // window with the marker's title and snippet. A view from getInfoContents is also shown
        // bare here, without the default frame AMap puts around it.
        View content = mInfoWindowAdapter != null ? mInfoWindowAdapter.getInfoWindow(marker) : null;
        if (content == null && mInfoWindowAdapter != null) {
            content = mInfoWindowAdapter.getInfoContents(marker);
        }
        if (content == null || !(mView instanceof ViewGroup)) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout window = new FrameLayout(mView.getContext());
        window.addView(content);
        window.setOnClickListener(v -> {
            if (mOnInfoWindowClickListener != null) {
                mOnInfoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        mInfoWindow = window;
        ((ViewGroup) mView).addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void removeInfoWindow() {
        if (mInfoWindow != null) {
            ((ViewGroup) mView).removeView(mInfoWindow);
        }
        mInfoWindow = null;
        mInfoMarker = null;
    }

    /** Lays the info window out centred above its marker's icon. */
    void layoutInfoWindow() {
        if (mInfoWindow == null || mInfoMarker.getPosition() == null) {
            return;
        }
        PointF p = markerPoint(mInfoMarker);
        BitmapDescriptor icon = mInfoMarker.getIcons().isEmpty() ? null : mInfoMarker.getIcons().get(0);
        int bottom = Math.round(p.y - (icon != null ? icon.getHeight() * mInfoMarker.getAnchorV() : 0));
        int left = Math.round(p.x - mInfoWindow.getMeasuredWidth() / 2f);
        mInfoWindow.layout(left, bottom - mInfoWindow.getMeasuredHeight(), left + mInfoWindow.getMeasuredWidth(), bottom);
    }

    public void getMapScreenShot(OnMapScreenShotListener listener) {
        if (listener == null) {
            return;
        }
        // This stub captures the view's own drawing, which holds only the marker icons and the
        // info window and no map. It hands the bitmap over on the caller's thread and calls both
        // callbacks, the second with a fixed status of 1. AMap captures the rendered map instead.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mView.draw(new Canvas(bitmap));
        listener.onMapScreenShot(bitmap);
        listener.onMapScreenShot(bitmap, 1);
    }

    // ---- settings

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void showMapText(boolean show) {
        mShowMapText = show;
    }

    public boolean isShowMapText() {
        return mShowMapText;
    }

    /** Turning my location on activates the location source; its fixes become the map's location. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == mMyLocationEnabled) {
            return;
        }
        mMyLocationEnabled = enabled;
        if (mLocationSource != null) {
            if (enabled) {
                // Fixes come only from a location source in this stub: with none set, enabling
                // gives no location, whereas AMap then locates on its own. The camera also never
                // moves to the fix here, whatever the location type, unlike AMap's locate type.
                mLocationSource.activate(location -> mMyLocation = location);
            } else {
                mLocationSource.deactivate();
            }
        }
    }

    /** The last fix the location source gave. */
    public android.location.Location getMyLocation() {
        return mMyLocation;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationType(int type) {
        mMyLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    public void setLocationSource(LocationSource source) {
        if (source == mLocationSource) {
            return;
        }
        if (mLocationSource != null && mMyLocationEnabled) {
            mLocationSource.deactivate();
        }
        mLocationSource = source;
        if (source != null && mMyLocationEnabled) {
            source.activate(location -> mMyLocation = location);
        }
    }

    /** Keeps the custom style (the stand-in draws no map, so no style shows). */
    public void setCustomMapStyle(com.amap.api.maps.model.CustomMapStyleOptions options) {
        mMapCustomEnable = options != null && options.isEnable();
        mCustomMapStyleId = options != null ? options.getStyleId() : null;
    }

    public void setMapCustomEnable(boolean enable) {
        mMapCustomEnable = enable;
    }

    public void setCustomMapStyleID(String id) {
        mCustomMapStyleId = id;
    }

    public void setCustomMapStylePath(String path) {
        mCustomMapStylePath = path;
    }

    public void setCustomTextureResourcePath(String path) {
        mCustomTexturePath = path;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setCustomRenderer(CustomRenderer renderer) {
        // The renderer is kept but never called in this stub, whereas AMap calls it on its GL
        // thread as the map draws.
        mCustomRenderer = renderer;
    }

    // ---- listeners

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mOnMapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        // This stub has no marker dragging, so the drag listener is never called; AMap calls it
        // when the user long-presses and drags a draggable marker.
        mOnMarkerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        mOnPOIClickListener = listener;
    }
}
