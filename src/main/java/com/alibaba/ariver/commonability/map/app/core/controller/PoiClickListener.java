/*
 * Handles taps on map points of interest. It builds a JSON event with coordinates, name, id and
 * the element id, then sends it to the page under an event name that depends on the container
 * type. It also writes a debug log line and finally hides all info windows. Errors while building
 * or sending are logged and reported, and the info windows are hidden either way.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPoi;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * POI点控制
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PoiClickListener extends H5MapController implements RVAMap.OnPOIClickListener {
    public PoiClickListener(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    @Override
    public void onPOIClick(RVPoi poi) {
        // Without a page it returns early, so nothing is sent and info windows stay open.
        if (mMapContainer.getPage() == null) {
            return;
        }
        RVLogger.d("RVEmbedMapView", "onPoiClick");
        try {
            JSONObject param = new JSONObject();
            JSONObject data = new JSONObject();
            // A null POI still produces an event that carries only the element id.
            if (poi != null) {
                RVLatLng latLng = poi.getCoordinate();
                if (latLng != null) {
                    data.put("latitude", latLng.getLatitude());
                    data.put("longitude", latLng.getLongitude());
                }
                String name = poi.getName();
                data.put("name", name);
                String poiId = poi.getPoiId();
                data.put("id", poiId);
            }
            data.put("element", mMapContainer.getElementId());
            param.put("data", data);
            // A cube container receives "poiTap"; any other container receives the namespaced bind
            // event.
            mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "poiTap" : "nbcomponent.map.bindpoitap", param);

            StringBuilder logs = new StringBuilder();
            logs.append("onPoiTap");
            if (poi != null) {
                logs.append(" ");
                RVLatLng latLng = poi.getCoordinate();
                if (latLng != null) {
                    // The log writes longitude before latitude, unlike the data object sent to the
                    // page.
                    logs.append("at ").append(latLng.getLongitude()).append(",").append(latLng.getLatitude()).append(" ");
                }
                String name = poi.getName();
                if (!TextUtils.isEmpty(name)) {
                    logs.append(name);
                }
            }
            mMapContainer.debugLogger.d("MapContext", logs.toString());
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
            // The exception is reported under this method's tag with only its message.
            mMapContainer.reportController.reportException("PoiClickListener#onPOIClick", e.getMessage());
        }

        //点击poi点后，还需要隐藏提示窗口
        mMapContainer.markerController.hideAllInfoWindow();
    }
}
