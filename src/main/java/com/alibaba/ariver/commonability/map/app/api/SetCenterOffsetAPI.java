/*
 * Moves the screen point that the map treats as its centre to a fraction of the view's size, so an
 * offset of [0.5, 0.5] puts it in the middle of the view. It checks for a map view, a map and a
 * laid-out view, then validates the two-element offset. It applies the offset in pixels through
 * setPointToCenter and records the fractions in the render controller. A missing view or map, or a
 * view with zero width and height, gives an unknown error; a bad offset gives invalid-param.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SetCenterOffsetAPI extends H5MapAPI {

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        RVTextureMapView mapView = mapContainer.getMapView();
        if (mapView == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        RVAMap map = mapView.getMap();
        if (map == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // The offset is scaled by the view size, so a view whose width and height are both 0 is
        // rejected. A view with only one side at 0 still passes.
        if (mapView.getWidth() == 0 && mapView.getHeight() == 0) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        JSONArray offset = data.getJSONArray("offset");
        if (offset == null || offset.size() != 2) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        double offsetX = H5MapUtils.getDoubleValue(offset, 0, -1d);
        double offsetY = H5MapUtils.getDoubleValue(offset, 1, -1d);
        // -1 marks an element that could not be read; every other out-of-range value is caught by
        // the 0..1 check below.
        if (offsetX == -1d || offsetY == -1d) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        if (offsetX < 0 || offsetX > 1 || offsetY < 0 || offsetY > 1) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Fractions become pixels and are truncated, e.g. width 1080 * 0.5 = 540, and height 1921
        // * 0.5 = 960.5, which becomes 960.
        double x = mapView.getWidth() * offsetX;
        double y = mapView.getHeight() * offsetY;
        map.setPointToCenter((int) x, (int) y);
        // The render controller stores the fractions, not the pixel values.
        mapContainer.renderController.setCenterOffset(offsetX, offsetY);
        callback.sendSuccess();
    }

}
