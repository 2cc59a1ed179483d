package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Camera moves of the map: the page hears each as regionChange (begin, then end with the new
 * centre, scale, skew and rotate); marker collisions follow the camera.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class OnRegionChangeListener extends H5MapController implements RVAMap.OnCameraChangeListener {
    private final MarkerCollisionController mCollisionController;
    private boolean mCameraChanging;
    private boolean mCameraChangeHappened;
    private boolean mRendering;

    public OnRegionChangeListener(H5MapContainer mapContainer) {
        super(mapContainer);
        mCollisionController = new MarkerCollisionController(mapContainer);
    }

    @Override
    public void onCameraChange(RVCameraPosition position) {
        if (!mCameraChanging) {
            mCameraChanging = true;
            send("begin", position);
        }
        mCollisionController.onCameraChanging(position);
    }

    @Override
    public void onCameraChangeFinish(RVCameraPosition position) {
        mCameraChanging = false;
        mCameraChangeHappened = true;
        mMapContainer.renderController.onCameraChangeFinish(position);
        mCollisionController.onCameraChanged(position, !mRendering);
        send("end", position);
    }

    private void send(String type, RVCameraPosition position) {
        JSONObject data = new JSONObject();
        data.put("type", type);
        data.put("causedBy", mRendering ? "update" : "gesture");
        if (position != null && position.target != null) {
            data.put("latitude", position.target.getLatitude());
            data.put("longitude", position.target.getLongitude());
            data.put("scale", position.zoom);
            data.put("skew", position.tilt);
            data.put("rotate", position.bearing);
        }
        data.put("element", mMapContainer.getElementId());
        JSONObject param = new JSONObject();
        param.put("data", data);
        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "regionChange" : "nbcomponent.map.bindregionchange", param);
    }

    public boolean isCameraChanging() {
        return mCameraChanging;
    }

    public boolean isCameraChangeHappened() {
        return mCameraChangeHappened;
    }

    /** After a render the markers may be others: their collisions are worked out again. */
    public void afterRender() {
        mCollisionController.onMarkersChanged();
        RVAMap map = mMapContainer.getMap();
        if (map != null && mCollisionController.isWatchCamera()) {
            mCollisionController.onCameraChanged(map.getCameraPosition(), false);
        }
    }

    /** On load the page hears the region it shows. */
    public void fixRegionChangeOnLoad() {
        RVAMap map = mMapContainer.getMap();
        if (map != null) {
            send("end", map.getCameraPosition());
        }
    }

    /** Camera moves while a render runs are caused by the page, not by a gesture. */
    public void setRendering(boolean rendering) {
        mRendering = rendering;
    }
}
