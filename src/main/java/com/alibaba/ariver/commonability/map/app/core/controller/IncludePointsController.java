/*
 * Moves the map camera to show a list of points. A single point only recentres the camera. Several
 * points are gathered into bounds, then either fitted with padding or, when skew or rotation must
 * be kept, turned into an explicit camera position whose zoom and centre come from
 * calculateZoomToSpanLevel. Values in the MapCommand override the animate and padding arguments.
 * After any camera change the render controller is notified.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.util.Pair;

import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.data.MapCommand;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 根据点，进行适配的控制器
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
public class IncludePointsController extends H5MapController {

    public IncludePointsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Null or empty points, or a missing map, return at once without moving the camera or
     * notifying renderController.
     */
    public void setIncludePoints(List<Point> points, IncludePadding includePadding, boolean animate, MapCommand command) {
        if (points != null && points.size() != 0) {
            RVAMap aMap = mMapContainer.getMap();
            if (aMap != null) {
                RVCameraUpdate cameraUpdate = null;
                bail:
                {
                    // One point cannot form bounds, so only the centre changes; the command is not
                    // read on this path, so the animate argument is used as passed.
                    if (points.size() == 1) {
                        cameraUpdate = RVCameraUpdateFactory.changeLatLng(points.get(0).getLatLng(aMap));
                        break bail;
                    }
                    boolean keepSkew = false;
                    boolean keepRotate = false;
                    // When the command carries includePoints, its animate always replaces the
                    // argument, while its padding replaces the argument only when non-null.
                    if (command != null && command.includePoints != null) {
                        keepSkew = command.includePoints.keepSkew;
                        keepRotate = command.includePoints.keepRotate;
                        animate = command.includePoints.animate;
                        if (command.includePoints.padding != null) {
                            includePadding = command.includePoints.padding;
                        }
                    }
                    final RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(aMap);
                    for (Point point : points) {
                        builder.include(point.getLatLng(aMap));
                    }
                    final RVLatLngBounds bounds = builder.build();
                    // Without padding, 48dp is used on every side.
                    if (includePadding == null) {
                        if (keepSkew || keepRotate) {
                            int padding = (int) mMapContainer.metricsController.convertDp(48.0);
                            // The pair's first value is passed as the zoom and its second as the
                            // target; a kept flag copies the current tilt or bearing, and an
                            // unkept one resets it to 0. For example keepSkew true and keepRotate
                            // false keeps the tilt and sets the bearing to 0.
                            Pair<Float, RVLatLng> levelPair = aMap.calculateZoomToSpanLevel(padding, padding, padding, padding, bounds.southwest(), bounds.northeast());
                            if (levelPair != null) {
                                RVCameraPosition currentCamera = aMap.getCameraPosition();
                                if (currentCamera != null) {
                                    cameraUpdate = RVCameraUpdateFactory.newCameraPosition(new RVCameraPosition( levelPair.second, levelPair.first,
                                            keepSkew ? currentCamera.tilt : 0, keepRotate ? currentCamera.bearing : 0));
                                }
                            }
                        }
                        // Used when neither keep flag is set, or when the zoom pair or the current
                        // camera position was null.
                        if (cameraUpdate == null) {
                            cameraUpdate = RVCameraUpdateFactory.newLatLngBounds(bounds, (int) mMapContainer.metricsController.convertDp(48.0));
                        }
                    } else {
                        if (keepSkew || keepRotate) {
                            // Padding goes in left, right, top, bottom order, the same order
                            // newLatLngBoundsRect receives below.
                            Pair<Float, RVLatLng> levelPair = aMap.calculateZoomToSpanLevel(
                                    (int) mMapContainer.metricsController.convertDp(includePadding.left),
                                    (int) mMapContainer.metricsController.convertDp(includePadding.right),
                                    (int) mMapContainer.metricsController.convertDp(includePadding.top),
                                    (int) mMapContainer.metricsController.convertDp(includePadding.bottom),
                                    bounds.southwest(), bounds.northeast());
                            if (levelPair != null) {
                                RVCameraPosition currentCamera = aMap.getCameraPosition();
                                if (currentCamera != null) {
                                    cameraUpdate = RVCameraUpdateFactory.newCameraPosition(new RVCameraPosition(levelPair.second, levelPair.first,
                                            keepSkew ? currentCamera.tilt : 0, keepRotate ? currentCamera.bearing : 0));
                                }
                            }
                        }
                        if (cameraUpdate == null) {
                            cameraUpdate = RVCameraUpdateFactory.newLatLngBoundsRect(bounds,
                                    (int) mMapContainer.metricsController.convertDp(includePadding.left),
                                    (int) mMapContainer.metricsController.convertDp(includePadding.right),
                                    (int) mMapContainer.metricsController.convertDp(includePadding.top),
                                    (int) mMapContainer.metricsController.convertDp(includePadding.bottom));
                        }
                    }
                }
                // animate picks animateCamera over moveCamera; if no update was produced, the case
                // is logged.
                if (cameraUpdate != null) {
                    if (animate) {
                        aMap.animateCamera(cameraUpdate);
                    } else {
                        aMap.moveCamera(cameraUpdate);
                    }
                } else {
                    RVLogger.e("RVEmbedMapView", "no camera update for include points");
                }
                // renderController is notified even when no camera update was produced.
                mMapContainer.renderController.onIncludePointsChange();
                RVLogger.d("RVEmbedMapView", "setIncludePoints");
            }
        }
    }
}
