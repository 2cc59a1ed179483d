package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Map-context calls that come before the map has loaded wait here and run, in order, once it has.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ReplayController extends H5MapController {
    private static final String ACTION_MOVE_TO_LOCATION = "moveToLocation";

    private final List<Object[]> mQueue = new ArrayList<>();

    public ReplayController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public synchronized void add(String action, JSONObject params, H5JsCallback callback) {
        mQueue.add(new Object[]{action, params, callback});
    }

    public synchronized int getQueueSize() {
        return mQueue.size();
    }

    public void play() {
        List<Object[]> queue;
        synchronized (this) {
            queue = new ArrayList<>(mQueue);
            mQueue.clear();
        }
        for (Object[] call : queue) {
            mMapContainer.onReceivedMessage((String) call[0], (JSONObject) call[1], (H5JsCallback) call[2]);
        }
    }

    /**
     * The centre the last waiting moveToLocation with a point asks for (empty if none); that
     * call is answered and leaves the queue, as the map starts there.
     */
    public synchronized JSONObject takeMapCenterDelayed() {
        JSONObject center = new JSONObject();
        Object[] taken = null;
        for (Object[] call : mQueue) {
            JSONObject params = (JSONObject) call[1];
            if (ACTION_MOVE_TO_LOCATION.equals(call[0]) && params != null
                    && params.containsKey("latitude") && params.containsKey("longitude")) {
                taken = call;
            }
        }
        if (taken != null) {
            mQueue.remove(taken);
            center.putAll((JSONObject) taken[1]);
            ((H5JsCallback) taken[2]).sendSuccess();
        }
        return center;
    }
}
