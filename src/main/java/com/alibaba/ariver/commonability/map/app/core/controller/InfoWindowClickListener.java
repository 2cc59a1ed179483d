/*
 * Forwards taps on a marker's info window (callout) to the web layer as a JS event. It looks up
 * the marker's data and builds a payload with the position, marker id and element id. It then
 * sends the payload under an event name chosen by container type and logs the tap.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Click the label event listener to send event to the JS layer.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class InfoWindowClickListener extends H5MapController implements RVAMap.OnInfoWindowClickListener {
    public InfoWindowClickListener(H5MapContainer aMapContainer) {
        super(aMapContainer);
    }

    @Override
    public void onInfoWindowClick(RVMarker aMarker) {
        String markerId;
        Marker marker = H5MapMarker.getMarkerData(aMarker);
        // A tap is dropped silently when the native marker has no attached data or the container
        // has no page.
        if (marker == null || mMapContainer.getPage() == null) {
            return;
        }
        RVLogger.d("RVEmbedMapView", "onInfoWindowClick " + marker.id);
        JSONObject param = new JSONObject(); // JS event param
        JSONObject data = new JSONObject(); // param.data
        RVLatLng position = aMarker.getPosition();
        // Latitude and longitude are left out of the payload when the native marker reports no
        // position.
        if (position != null) {
            data.put("latitude", position.getLatitude());
            data.put("longitude", position.getLongitude());
        }
        // A null id is sent as an empty string, so the markerId key is always present.
        if (marker.id == null) {
            markerId = "";
        } else {
            markerId = marker.id;
        }
        data.put("markerId", markerId);
        data.put("element", mMapContainer.getElementId());
        param.put("data", data);
        // Cube containers get "calloutTap"; all other containers get the namespaced
        // "nbcomponent.map.bindcallouttap" event.
        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "calloutTap" : "nbcomponent.map.bindcallouttap",
                param);
        mMapContainer.debugLogger.d("MapContext", "onCalloutTap " + markerId);
    }
}
