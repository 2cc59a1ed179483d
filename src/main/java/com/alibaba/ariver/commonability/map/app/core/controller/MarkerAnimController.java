/*
 * Moves one page marker to a destination with the map SDK's translate animation. It first sets the
 * marker's rotation, either facing the destination or to a given angle. One listener both answers
 * the JS call and sends the page its end event. When the SDK has no animation node, the marker is
 * placed at once and the same listener runs immediately. The ids of moving markers are tracked
 * from start to end and can be dropped in bulk by cleanAnimCache.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.TranslateMarker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVTranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * translateMarker: the marker moves to its destination in the given time (turned toward it, or
 * by the given rotation); when it is there the call answers and the page hears
 * markerAnimationEnd.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerAnimController extends H5MapController {
    /**
     * Ids of markers whose move has started and not yet ended. Entries are added on start, removed
     * in onAnimationEnd, and all cleared by cleanAnimCache.
     */
    private final Set<String> mRunning = new HashSet<>();

    public MarkerAnimController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void translateMarker(final TranslateMarker translate, final H5JsCallback callback) {
        RVAMap map = mMapContainer.getMap();
        final H5MapMarker marker = mMapContainer.markerController.getMarker(translate.markerId);
        // Any missing piece (map, page marker, its map marker or destination) answers
        // INVALID_PARAM. Nothing is then moved or recorded.
        if (map == null || marker == null || marker.sdkMarker == null || translate.destination == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        RVLatLng from = marker.getPosition();
        RVLatLng to = translate.destination.getLatLng(map);
        // atan2 of (longitude change, latitude change) gives 0 for north and 90 for east. That
        // value is turned into 360 minus it, modulo 360. Due east gives 270, due north 0, and due
        // west (-90) gives 450 % 360 = 90. If autoRotate is set but the marker has no position,
        // the explicit rotate is used instead.
        if (translate.autoRotate && from != null) {
            double bearing = Math.toDegrees(Math.atan2(to.getLongitude() - from.getLongitude(),
                    to.getLatitude() - from.getLatitude()));
            marker.setRotateAngle((float) (360 - bearing) % 360);
        } else if (translate.rotate != 0) {
            marker.setRotateAngle(translate.rotate);
        }
        mRunning.add(translate.markerId);
        RVTranslateAnimation animation = new RVTranslateAnimation(to);
        animation.setDuration(translate.duration);
        RVAnimation.AnimationListener listener = new RVAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                // Runs once the marker has arrived. It answers the call first, then sends the page
                // the marker id, translateMarkerId and element id.
                mRunning.remove(translate.markerId);
                callback.sendSuccess();
                JSONObject data = new JSONObject();
                data.put("markerId", translate.markerId);
                data.put("translateMarkerId", translate.translateMarkerId);
                data.put("element", mMapContainer.getElementId());
                JSONObject param = new JSONObject();
                param.put("data", data);
                // Cube containers get "markerAnimationEnd"; other containers get
                // "nbcomponent.map.markeranimationend".
                mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "markerAnimationEnd" : "nbcomponent.map.markeranimationend", param);
            }
        };
        if (animation.getSDKNode() == null) {
            // the map SDK has no marker animations (the web and 2D maps): the marker is there at once
            marker.sdkMarker.setPosition(to);
            // Calling the listener directly gives the caller and the page the same answer and
            // event as a finished animation.
            listener.onAnimationEnd();
            return;
        }
        animation.setAnimationListener(listener);
        marker.sdkMarker.setAnimation(animation);
        marker.sdkMarker.startAnimation();
    }

    /** Forgets the markers still moving (a new render brings new markers). */
    public void cleanAnimCache() {
        mRunning.clear();
    }
}
