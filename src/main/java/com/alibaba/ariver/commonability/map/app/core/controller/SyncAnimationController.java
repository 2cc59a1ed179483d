/*
 * Runs one shared animation tick for a smooth-moving marker and a smooth-moving polyline on the
 * container's main handler, re-posting itself every 25 ms while either controller reports it is
 * still running. The start and stop methods use a volatile flag so only one chain of ticks is
 * queued at a time. On each tick, each controller may skip its step before advancing. isSyncable
 * checks whether a marker and a polyline can share these ticks.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.SmoothMoveMarker;
import com.alibaba.ariver.commonability.map.app.data.SmoothMovePolyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SyncAnimationController extends H5MapController implements Runnable {

    /**
     * Delay in milliseconds between ticks, passed to postDelayed.
     */
    public static final int ANIM_DURATION = 25;

    /**
     * Set only by start. Cleared by stop, by run once both animations finish, or by run after an
     * error.
     */
    private volatile boolean mRunning;

    public SyncAnimationController(H5MapContainer mapContainer){
        super(mapContainer);
    }

    /**
     * Returns false and schedules nothing if a tick chain is already active.
     */
    public boolean start(){
        boolean execute = true;
        if(mRunning){
            execute = false;
        }else{
            mRunning = true;
            mMapContainer.mainHandler.postDelayed(this, ANIM_DURATION);
        }
        return execute;
    }

    public boolean stop(){
        boolean execute = false;
        if(mRunning){
            mRunning = false;
            // Drops any pending tick, which ends the self-posting loop.
            mMapContainer.mainHandler.removeCallbacks(this);
            execute = true;
        }
        return execute;
    }

    @Override
    public void run() {
        try{
            // Both vetoes are read before either controller advances.
            boolean canMoveMarker = !mMapContainer.smoothMoveMarkerController.interceptRunSyncAnimation();
            boolean canMovePolyline = !mMapContainer.smoothMovePolylineController.interceptRunSyncAnimation();

            if(canMoveMarker){
                mMapContainer.smoothMoveMarkerController.runSyncAnimation();
            }
            if(canMovePolyline) {
                mMapContainer.smoothMovePolylineController.runSyncAnimation();
            }

            // keep ticking while either animation is still running
            if (mMapContainer.smoothMoveMarkerController.isRunning() ||
                    mMapContainer.smoothMovePolylineController.isRunning()) {
                mMapContainer.mainHandler.postDelayed(this, SyncAnimationController.ANIM_DURATION);
            } else {
                mRunning = false;
            }
        }catch (Throwable t){
            // Clearing the flag lets a later start schedule again, since no tick is re-posted
            // after a failure.
            mRunning = false;
            RVLogger.e("RVEmbedMapView", t);
        }
    }

    /**
     * True only when both are non-null with equal durations and equal point counts: 5 points each
     * gives true, 5 against 6 gives false.
     */
    public boolean isSyncable(SmoothMoveMarker marker,SmoothMovePolyline polyline){
        boolean result = true;
        if (marker == null || polyline == null ||
                marker.duration != polyline.duration){
            result = false;
        }else{
            List<Point> markerPoints = marker.obtainPoints();
            List<Point> polylinePoints = polyline.obtainPoints();

            if(markerPoints == null ||
                    polylinePoints == null ||
                    markerPoints.size() != polylinePoints.size()){
                result = false;
            }
        }

        return result;
    }
}
