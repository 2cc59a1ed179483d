/*
 * Handles a tap on the bare map: it first closes every marker window, then sends the page the
 * tapped coordinates and element id.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A tap on the map (no marker, no POI): the page hears tap with the place; callouts close.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class OnTapClickListener extends H5MapController implements RVAMap.OnMapClickListener {

    public OnTapClickListener(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public void onMapClick(RVLatLng latLng) {
        // Runs before the event is sent, so windows close even if the page ignores the tap.
        mMapContainer.markerController.hideAllInfoWindow();
        JSONObject data = new JSONObject();
        // A null position still sends the event, with only the element id.
        if (latLng != null) {
            data.put("latitude", latLng.getLatitude());
            data.put("longitude", latLng.getLongitude());
        }
        data.put("element", mMapContainer.getElementId());
        JSONObject param = new JSONObject();
        param.put("data", data);
        // Cube containers get "tap"; others get "nbcomponent.map.bindtap".
        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "tap" : "nbcomponent.map.bindtap", param);
    }
}
