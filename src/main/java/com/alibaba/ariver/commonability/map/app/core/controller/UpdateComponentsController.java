/*
 * updateComponents marks the parameters with optimize, fills in the camera's current centre and
 * zoom where the page gave none, and passes them to renderController.doReceivedRender.
 * updateComponentsForSetting sends each Setting switch to mapSettingController and the location
 * marker to locationController. updateComponentsForLimitRegion sets the map's status limits from
 * the region's points.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * updateComponents: the attributes given replace those of the last render (the rest stay, and
 * the camera stays where it is unless they move it), and the map is drawn again; the setting and
 * the limit region as a render applies them.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class UpdateComponentsController extends H5MapController {

    public UpdateComponentsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void updateComponents(JSONObject param, H5JsCallback callback) {
        // A null parameter object becomes an empty one, so the camera fields can still be added.
        JSONObject data = new JSONObject(param != null ? param : new JSONObject());
        data.put("optimize", true);
        RVAMap map = mMapContainer.getMap();
        RVCameraPosition camera = map != null ? map.getCameraPosition() : null;
        if (camera != null && camera.target != null) {
            // The centre is filled only when both keys are missing; if the page sends only
            // latitude, longitude is not filled from the camera.
            if (!data.containsKey("latitude") && !data.containsKey("longitude")) {
                data.put("latitude", camera.target.getLatitude());
                data.put("longitude", camera.target.getLongitude());
            }
            // Sending the camera's current zoom as scale keeps the zoom unchanged when the update
            // does not mention it.
            if (!data.containsKey("scale")) {
                data.put("scale", camera.zoom);
            }
        }
        mMapContainer.renderController.doReceivedRender(data, callback);
    }

    public void updateComponentsForSetting(RVAMap map, MapData.Setting setting) {
        if (map == null || setting == null) {
            return;
        }
        MapSettingController settings = mMapContainer.mapSettingController;
        // -1 leaves a switch alone; 1 turns it on, and any other value, such as 0 or 2, turns it
        // off. The same holds for the switches below.
        if (setting.showScale != -1) {
            settings.setShowScale(setting.showScale == 1);
        }
        if (setting.gestureEnable != -1) {
            settings.setGestureEnable(setting.gestureEnable == 1);
        }
        if (setting.tiltGesturesEnabled != -1) {
            settings.setTiltGesturesEnable(setting.tiltGesturesEnabled == 1);
        }
        if (setting.showMapText != -1) {
            settings.setShowMapText(setting.showMapText == 1);
        }
        if (setting.locationMarker != null) {
            mMapContainer.locationController.updateLocationMarker(setting.locationMarker);
        }
    }

    /** Keeps the camera inside the region round the points; false if they make none. */
    public boolean updateComponentsForLimitRegion(RVAMap map, List<Point> region) {
        // With fewer than two points the method returns false and leaves any existing limits
        // unchanged.
        if (map == null || region == null || region.size() < 2) {
            return false;
        }
        RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(map);
        for (Point point : region) {
            builder.include(point.getLatLng(map));
        }
        // The bounds cover every given point, and the map keeps the camera within them.
        map.setMapStatusLimits(builder.build());
        return true;
    }
}
