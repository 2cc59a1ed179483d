/*
 * Hides map markers that overlap on screen as the camera moves. onMarkersChanged records whether
 * any marker asks to follow the camera for collision, and that flag gates both camera callbacks.
 * The callbacks run a collision pass only when the map is not the web map SDK and config enables
 * collision. The pass projects each eligible marker to screen coordinates, sorts them by rank and
 * groups them with GridDistance.collision. It then marks every non-reference member of a group as
 * collided and compares the result with mCollisionHideMarkers from the previous pass before
 * storing the new set.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.marker.grid.Cell;
import com.alibaba.ariver.commonability.map.app.marker.grid.GridDistance;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图图钉碰撞控制
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerCollisionController extends H5MapController {
    public MarkerCollisionController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     *  map中所有marker对应的已经碰撞到的marker
     */
    protected ConcurrentHashMap<String, H5MapMarker> mCollisionHideMarkers = new ConcurrentHashMap<>();
    /**
     * True only when at least one current marker reports isWatchCameraForCollision.
     * onMarkersChanged recomputes it, and both camera callbacks check it first, so no collision
     * work runs while it is false.
     */
    protected boolean mWatchCamera;

    /**
     * map中的任意一个marker发生了变化
     */
    public void onMarkersChanged() {
        // Reset before the scan so that removing the last watching marker turns camera-driven
        // collision off; an empty marker map leaves it false, and the loop stops at the first
        // watching marker.
        mWatchCamera = false;
        if (mMapContainer.markerController.h5MapMarkers.size() == 0) {
            return;
        }

        for (Map.Entry<String, H5MapMarker> entry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
            H5MapMarker marker = entry.getValue();
            if (marker.isWatchCameraForCollision()) {
                mWatchCamera = true;
                break;
            }
        }
    }

    public boolean isWatchCamera() {
        return mWatchCamera;
    }

    /**
     * 视角位置开始变化
     */
    public void onCameraChanging(RVCameraPosition position) {
        if (mWatchCamera) {
            RVAMap rvaMap = mMapContainer.getMap();
            // The pass runs when there is no map or the map is not the web map SDK, and only if
            // config enables collision; any Throwable from the pass is logged rather than
            // propagated.
            if ((rvaMap == null || !rvaMap.isWebMapSdk()) && mMapContainer.configController.isMapDoCollisionEnabled()) {
                try {
                    // Collision is also recomputed continuously while the camera is still moving;
                    // byGesture only feeds the debug log line.
                    doCollisionMarkers(position, false);
                } catch (Throwable e) {
                    RVLogger.e("RVEmbedMapView", e);
                }
            }
        }
    }

    /**
     * 视角位置变化结束
     */
    public void onCameraChanged(RVCameraPosition position, boolean byGesture) {
        if (mWatchCamera) {
            RVAMap rvaMap = mMapContainer.getMap();
            if ((rvaMap == null || !rvaMap.isWebMapSdk()) && mMapContainer.configController.isMapDoCollisionEnabled()) {
                try {
                    doCollisionMarkers(position, byGesture);
                } catch (Throwable e) {
                    RVLogger.e("RVEmbedMapView", e);
                }
            }
        }
    }

    /**
     * 进行碰撞计算和绘制
     */
    private void doCollisionMarkers(RVCameraPosition position, boolean byGesture) {
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "doCollisionMarkers: " + position.target.getLatitude() + "," + position.target.getLongitude() + " " + position.zoom + " " + byGesture);
        }

        // 1. 计算每个 marker 在屏幕上的位置
        RVProjection rvProjection = mMapContainer.getMap().getProjection();
        // Both maps exist only to count additions and removals for the summary log at the end.
        Map<String, H5MapMarker> addCollisions = new HashMap<>();
        Map<String, H5MapMarker> deleteCollisions = new HashMap<>();
        // 2. 进行相邻节点碰撞检测
        Map<String, H5MapMarker> collisionMarkers = doCollisionMarkers(rvProjection);

        // 3. 给 marker 设置隐藏状态
        for (Map.Entry<String, H5MapMarker> entry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
            String markerId = entry.getKey();
            H5MapMarker marker = entry.getValue();

            // A marker in the new set but not the previous one counts as newly hidden; the inner
            // pass has already set its collision flag.
            if (collisionMarkers.containsKey(markerId)) {
                if (!mCollisionHideMarkers.containsKey(markerId)) {
                    // 新增碰撞的点
                    addCollisions.put(markerId, marker);
                }
            } else {
                // A marker hidden last pass but not now has its clustered root cleared and its
                // collision flag reset.
                if (mCollisionHideMarkers.containsKey(markerId)) {
                    // 已经不碰撞的点
                    deleteCollisions.put(markerId, marker);
                    marker.setClusteredRoot(null);
                    marker.setCollision(false);
                }
                // Every marker not hidden in this pass is notified, including unchanged ones;
                // hidden markers are not.
                marker.onClusterStateChanged();
            }
        }

        // The previous set is replaced wholesale so the next pass compares against this one. For
        // example, previous {A,B} and new {B,C} gives C added, A removed and reset, and B
        // untouched.
        mCollisionHideMarkers.clear();
        mCollisionHideMarkers.putAll(collisionMarkers);

        RVLogger.d("RVEmbedMapView", "add collision " + addCollisions.size() + " markers and delete collision " + deleteCollisions.size() + " markers with total collision " + collisionMarkers.size() + " markers");
    }

    /**
     * 跟据可视区域内的marker点，进行碰撞检测计算
     */
    private Map<String, H5MapMarker> doCollisionMarkers(RVProjection projection) {
        Map<String, H5MapMarker> allCollisionHide = new HashMap<>();
        MarkerCollision markerCollision = mMapContainer.renderController.getMarkerCollision();
        // With no collision config or no context the result is empty, so the caller releases every
        // previously hidden marker.
        if (markerCollision == null || mMapContainer.getContext() == null) {
            return allCollisionHide;
        }

        List<Cell> allCells = new ArrayList<>();
        for (Map.Entry<String, H5MapMarker> entry : mMapContainer.markerController.h5MapMarkers.entrySet()) {
            H5MapMarker marker = entry.getValue();

            // Only markers that can collide, are visible and are not clustered take part; their
            // projected screenLocation is stored on the marker itself.
            if (marker.canCollision() && marker.isVisible() && !marker.isClustered()) {
                marker.screenLocation = projection.toScreenLocation(marker.getPosition());
                allCells.add(new Cell(marker));
            }
        }

        // Comparing b's rank to a's orders cells in reverse natural order of rank. Cells whose
        // markers lack a marker or rank compare as equal.
        Collections.sort(allCells, new Comparator<Cell>() {
            @Override
            public int compare(Cell a, Cell b) {
                if (!(a.target instanceof H5MapMarker) || !(b.target instanceof H5MapMarker)) {
                    return 0;
                }
                H5MapMarker am = (H5MapMarker) a.target;
                H5MapMarker bm = (H5MapMarker) b.target;
                if (am.marker == null || bm.marker == null || am.marker.rank == null || bm.marker.rank == null) {
                    return 0;
                }
                return bm.marker.rank.compareTo(am.marker.rank);
            }
        });

        // The collision distance is converted by convertDp and cast to int, which truncates; for
        // example, 52.8 becomes 52 pixels.
        int collisionPixels = (int) mMapContainer.metricsController.convertDp(markerCollision.collisionDistance);
        List<Cell> collisionHiddens = GridDistance.collision(allCells, collisionPixels);
        for (Cell cell : collisionHiddens) {
            // A cell whose target is itself a marker holds a single marker; only group cells are
            // processed.
            if (cell.target instanceof H5MapMarker) {
                // 单个 marker 的格子没有碰撞
                continue;
            }
            if (cell.refer != null && cell.refer.target instanceof H5MapMarker) {
                H5MapMarker referMarker = (H5MapMarker) cell.refer.target;
                // The group's reference marker stays shown, while every other marker in the group
                // is flagged as collided.
                referMarker.setCollision(false);
                List<H5MapMarker> children = new ArrayList<>();
                for (Cell child : cell.children) {
                    if (child.target instanceof H5MapMarker) {
                        H5MapMarker childMarker = (H5MapMarker) child.target;
                        // The reference marker is also among the children, so it is skipped here.
                        if (childMarker != referMarker) {
                            childMarker.setCollision(true);
                            children.add(childMarker);
                            // Markers with an empty id are flagged but left out of the returned
                            // map, so the caller's comparison never sees them.
                            if (!TextUtils.isEmpty(childMarker.id)) {
                                allCollisionHide.put(childMarker.id, childMarker);
                            }
                        }
                    } else {
                        RVLogger.w("RVEmbedMapView", "cell child target is not marker");
                    }
                }
            } else {
                RVLogger.w("RVEmbedMapView", "cell refer is not marker");
            }
        }

        return allCollisionHide;
    }
}
