/*
 * Switches the map's base style from an integer mapType in the request. The static setMapType
 * translates the 0–4 codes defined here into the SDK's own type values for each map instance, and
 * it can also be called on its own. After applying the style, the call stores the type in the
 * render controller's map data and in the render optimizer. It is refused with an unknown error
 * when there is no map or when a custom map style has already been rendered.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SetMapTypeAPI extends H5MapAPI {
    /**
     * Bridge-level codes sent by the page; setMapType maps each one to the value RVAMap provides
     * for the given map.
     */
    public static final int MAP_TYPE_NORMAL = 0;
    public static final int MAP_TYPE_SATELLITE = 1;
    public static final int MAP_TYPE_NIGHT = 2;
    public static final int MAP_TYPE_NAVI = 3;
    public static final int MAP_TYPE_BUS = 4;

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        // -1 is the default for a missing key and is rejected. Other unknown values are accepted
        // here and fall back to the normal type in setMapType.
        int mapType = JSONUtils.getInt(data, "mapType", -1);
        if (mapType == -1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        RVAMap map = mapContainer.getMap();
        if (map == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        } else if (mapContainer.renderController.hasRenderedCustomMapStyle()) {
            RVLogger.d("RVEmbedMapView", "setMapType when customMapStyle rendered");
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        } else {
            setMapType(map, mapType);
            // The map is changed first. Then the stored map data is updated, invalidated and
            // checked for changes, and the same value is put in the render optimizer under
            // "map-type".
            mapContainer.renderController.getMapData().mapType = mapType;
            mapContainer.renderController.invalidateMapData();
            mapContainer.renderOptimizer.put("map-type", mapType);
            mapContainer.renderController.checkMapDataChanged();
            callback.sendSuccess();
        }
    }

    public static void setMapType(RVAMap map, int mapType) {
        int amapType;
        switch (mapType) {
            case MAP_TYPE_NORMAL:
                amapType = RVAMap.MAP_TYPE_NORMAL(map);
                break;
            case MAP_TYPE_SATELLITE:
                amapType = RVAMap.MAP_TYPE_SATELLITE(map);
                break;
            case MAP_TYPE_NIGHT:
                amapType = RVAMap.MAP_TYPE_NIGHT(map);
                break;
            case MAP_TYPE_NAVI:
                amapType = RVAMap.MAP_TYPE_NAVI(map);
                break;
            case MAP_TYPE_BUS:
                amapType = RVAMap.MAP_TYPE_BUS(map);
                break;
            // Any code outside 0–4, e.g. 7, selects the normal type.
            default:
                amapType = RVAMap.MAP_TYPE_NORMAL(map);
                break;
        }
        map.setMapType(amapType);
    }

}
