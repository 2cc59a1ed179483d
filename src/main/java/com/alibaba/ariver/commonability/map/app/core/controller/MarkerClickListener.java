/*
 * Handles a tap on a map marker. It finds the page's marker data attached to that map marker and
 * sends the page its id, position and element id. The return value then decides whether the tap
 * goes on to open the marker's window.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A tap on a page's marker: the page hears markerTap with its id and place; a marker with a
 * title or callout opens it.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerClickListener extends H5MapController implements RVAMap.OnMarkerClickListener {

    public MarkerClickListener(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public boolean onMarkerClick(RVMarker rvMarker) {
        Marker marker = H5MapMarker.getMarkerData(rvMarker);
        if (marker == null) {
            // A map marker with no page data is swallowed: the page hears nothing and no window
            // opens.
            return true;
        }
        JSONObject data = new JSONObject();
        // A marker without an id is reported with an empty string rather than no field.
        data.put("markerId", marker.id != null ? marker.id : "");
        RVLatLng position = rvMarker.getPosition();
        // Without a position, the event carries no latitude or longitude.
        if (position != null) {
            data.put("latitude", position.getLatitude());
            data.put("longitude", position.getLongitude());
        }
        data.put("element", mMapContainer.getElementId());
        JSONObject param = new JSONObject();
        param.put("data", data);
        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "markerTap" : "nbcomponent.map.bindmarkertap", param);
        mMapContainer.debugLogger.d("MapContext", "onMarkerTap " + marker.id);
        // Returns false, letting the map open the window, only when the marker has a title or a
        // callout. Otherwise it returns true.
        return marker.title == null && marker.callout == null;
    }
}
