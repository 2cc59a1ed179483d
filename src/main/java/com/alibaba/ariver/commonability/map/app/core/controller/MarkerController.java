/*
 * Draws the page's markers on the map and keeps two records of them. One is a list of every drawn
 * marker, used to remove them all, hide their windows and restore them. The other is an id map
 * used to look markers up. checkMarkers filters the page's list first, then
 * updateComponentsForMarkers clears the old markers and adds each new one through the map SDK.
 * updateMarker then sets rotation, fixed pixel position, title and an icon, and loads the icon
 * image asynchronously when a path is given. Sizes in dp go through the metrics controller to
 * pixels.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.zebra.ZebraLoader;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page's markers on the map, by id: drawn from their data (place, icon, size, anchor,
 * rotation, alpha, title and callout), redrawn on each render.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerController extends H5MapController {
    /**
     * Icon width and height in dp when the marker names none.
     */
    private static final int DEFAULT_ICON_DP = 24;

    /**
     * Only markers with a non-empty id are put here. ConcurrentHashMap rejects null keys, which is
     * why getMarker checks the id first.
     */
    public final Map<String, H5MapMarker> h5MapMarkers = new ConcurrentHashMap<>();
    /**
     * Every drawn marker, with or without an id. clear removes these from the map, and a restore
     * with no new list reads their data back.
     */
    private final List<H5MapMarker> mAllMarkers = new ArrayList<>();

    public MarkerController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /** The markers to draw: those with a place; on a restore, the last ones if none are given. */
    public List<Marker> checkMarkers(List<Marker> markers, boolean isRestore) {
        List<Marker> result = new ArrayList<>();
        if (markers == null) {
            if (isRestore) {
                for (H5MapMarker marker : mAllMarkers) {
                    if (marker.marker != null) {
                        result.add(marker.marker);
                    }
                }
            }
            return result;
        }
        for (Marker marker : markers) {
            // A fixedPoint marker is kept whatever its coordinates. Other markers need |latitude|
            // ≤ 90 and |longitude| ≤ 180. Latitude 95 is dropped, and so is NaN, because the
            // comparison is false.
            if (marker != null && (marker.fixedPoint != null || (Math.abs(marker.latitude) <= 90 && Math.abs(marker.longitude) <= 180))) {
                result.add(marker);
            } else {
                // Each dropped entry, null included, reports parameter error 2 once.
                mMapContainer.reportController.reportParamError(2);
            }
        }
        return result;
    }

    /** Draws the markers anew: the old ones go, each of these is added. */
    public void updateComponentsForMarkers(List<Marker> markers) {
        RVAMap map = mMapContainer.getMap();
        // Runs before the map check, so old markers are removed even when there is no map or no
        // new list.
        clear();
        if (map == null || markers == null) {
            return;
        }
        for (Marker marker : markers) {
            // The anchor defaults to (0.5, 1) when the page gives none. The callout's "content"
            // becomes the snippet.
            RVMarkerOptions options = new RVMarkerOptions(map)
                    .position(new RVLatLng(map, marker.latitude, marker.longitude))
                    .title(marker.title)
                    .snippet(marker.callout != null ? marker.callout.getString("content") : null)
                    .anchor(marker.anchorX != null ? marker.anchorX : 0.5f, marker.anchorY != null ? marker.anchorY : 1f)
                    .zIndex(marker.zIndex);
            RVMarker sdkMarker = map.addMarker(options);
            // A marker the SDK refuses is skipped and kept in neither record.
            if (sdkMarker == null) {
                continue;
            }
            H5MapMarker h5Marker = new H5MapMarker(marker, sdkMarker);
            mAllMarkers.add(h5Marker);
            // With a duplicate id, the later marker replaces the earlier one in the map. Both stay
            // in the list, so both are removed by clear, but getMarker finds only the later one.
            if (!TextUtils.isEmpty(marker.id)) {
                h5MapMarkers.put(marker.id, h5Marker);
            }
            updateMarker(h5Marker);
        }
        RVLogger.d("RVEmbedMapView", "setMarkers " + markers.size());
    }

    /** Applies a marker's data to its map marker: icon, rotation, fixed point, title. */
    public void updateMarker(final H5MapMarker h5Marker) {
        final Marker marker = h5Marker.marker;
        final RVMarker sdkMarker = h5Marker.sdkMarker;
        if (marker == null || sdkMarker == null) {
            return;
        }
        if (marker.rotate != null) {
            sdkMarker.setRotateAngle(marker.rotate);
        }
        if (marker.fixedPoint != null) {
            // Fixed points are dp offsets in the view. For example, originX 10 at density 3
            // becomes pixel 30, with the fraction cut off by the cast.
            sdkMarker.setPositionByPixels((int) mMapContainer.metricsController.convertDp(marker.fixedPoint.originX),
                    (int) mMapContainer.metricsController.convertDp(marker.fixedPoint.originY));
        }
        if (marker.title != null) {
            sdkMarker.setTitle(marker.title);
        }
        // Example: with no width and density 2, width is 24 dp × 2 = 48 px. Width 30 at density
        // 2.75 gives 82.5, which truncates to 82.
        final int width = (int) mMapContainer.metricsController.convertDp(marker.width != null ? marker.width : DEFAULT_ICON_DP);
        final int height = (int) mMapContainer.metricsController.convertDp(marker.height != null ? marker.height : DEFAULT_ICON_DP);
        // With no icon path the default icon is set at once, and no image is loaded.
        if (TextUtils.isEmpty(marker.iconPath)) {
            setIcon(sdkMarker, defaultIcon(width, height));
            return;
        }
        // The image arrives later through the callback. The icon is set on the captured map marker
        // then.
        mMapContainer.resourceLoader.loadImage(marker.iconPath, new ZebraLoader.OnLoadImageCallback() {
            @Override
            public void onComplete(Bitmap bitmap) {
                // A failed load (null bitmap) gets the default icon at the same size.
                setIcon(sdkMarker, bitmap != null ? H5MapUtils.resizeBitmap(bitmap, width, height) : defaultIcon(width, height));
            }
        });
    }

    private void setIcon(RVMarker sdkMarker, Bitmap bitmap) {
        sdkMarker.setIcon(RVBitmapDescriptorFactory.fromBitmap(sdkMarker, bitmap));
    }

    /** A plain red pin where the page names no icon. */
    private static Bitmap defaultIcon(int width, int height) {
        // Math.max keeps each side at least 1, because Bitmap.createBitmap throws for a zero or
        // negative size. For example, a width of 0 px becomes 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /**
     * Closes every drawn marker's window, not only those with ids. A tap on the map calls this.
     */
    public void hideAllInfoWindow() {
        for (H5MapMarker marker : mAllMarkers) {
            if (marker.sdkMarker != null) {
                marker.sdkMarker.hideInfoWindow();
            }
        }
    }

    /**
     * Empties both records after removing each map marker, so the list and the id map always
     * change together.
     */
    public void clear() {
        for (H5MapMarker marker : mAllMarkers) {
            if (marker.sdkMarker != null) {
                marker.sdkMarker.remove();
            }
        }
        mAllMarkers.clear();
        h5MapMarkers.clear();
    }

    public H5MapMarker getMarker(String id) {
        // A null id returns null instead of reaching the ConcurrentHashMap, which would throw.
        return id != null ? h5MapMarkers.get(id) : null;
    }
}
