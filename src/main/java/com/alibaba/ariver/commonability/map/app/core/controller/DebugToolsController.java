/*
 * Gates a set of map lifecycle, view and message hooks on one flag, set in onCreate. The flag is
 * true only when the app info controller reports debug and the config enables debug tools. Each
 * hook returns true at once when the flag is off, and logs then returns false when it is on.
 * sendDebugMessage(String, Bundle) wraps an action type, its parameters and the current time into
 * a Message and hands it to sendDebugMessage(Message), which logs it.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class DebugToolsController extends H5MapController {

    /**
     * These are the action types sent under KEY_ACTION_TYPE; DebugLogger uses ACTION_DEBUG_LOGGER.
     */
    public static final String ACTION_DEBUG_LOGGER = "debugLogger";
    public static final String ACTION_RENDER_CHANGE = "renderChange";

    /**
     * These are the keys of the outer Bundle built in sendDebugMessage; the caller's own Bundle is
     * nested under KEY_ACTION_PARAM.
     */
    public static final String KEY_ACTION_TYPE = "actionType";
    public static final String KEY_ACTION_PARAM = "actionParam";
    public static final String KEY_ACTION_TIME = "actionTime";

    /**
     * The flag is false until onCreate turns it on. No method in this class sets it back to false,
     * so once on it stays on for this instance.
     */
    protected boolean mEnabled;

    public DebugToolsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * This must run before the other hooks, because they all read mEnabled. If the flag stays
     * false, every hook does nothing and returns true.
     */
    public boolean onCreate() {
        if (mMapContainer.appInfoController.isDebug() && mMapContainer.configController.isDebugToolsEnabled()) {
            mEnabled = true;
        }
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onCreate");
        return false;
    }

    public boolean onResume() {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onResume");
        return false;
    }

    public boolean onPause() {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onPause");
        return false;
    }

    public boolean onDestroy() {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onDestroy");
        return false;
    }

    /**
     * The view hooks ignore their viewId, stageCode and params arguments and only log when
     * enabled.
     */
    public boolean getView(int viewId, int stageCode, Map<String, String> params) {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.getView");
        return false;
    }

    public boolean afterGetView(int viewId, int stageCode, Map<String, String> params) {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.afterGetView");
        return false;
    }

    public boolean restoreView(int viewId, int stageCode, Map<String, String> params) {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.restoreView");
        return false;
    }

    public boolean afterRestoreView(int viewId, int stageCode, Map<String, String> params) {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.afterRestoreView");
        return false;
    }

    public boolean onAttached() {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onAttached");
        return false;
    }

    public boolean onDetached() {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onDetached");
        return false;
    }

    public boolean onReceivedRender(JSONObject data) {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onReceivedRender");
        return false;
    }

    public boolean onReceivedMessage(String name, JSONObject data) {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.onReceivedMessage: " + name);
        return false;
    }

    /**
     * With tools off, this returns true before any Bundle or Message is created. Otherwise it
     * returns the result of the Message overload, which is false when enabled.
     */
    public boolean sendDebugMessage(String actionType, Bundle actionParam) {
        if (!mEnabled) {
            return true;
        }

        Bundle data = new Bundle();
        data.putString(KEY_ACTION_TYPE, actionType);
        data.putParcelable(KEY_ACTION_PARAM, actionParam);
        // The time is stamped here, at send time, in milliseconds since the epoch.
        data.putLong(KEY_ACTION_TIME, System.currentTimeMillis());

        // The Message is built with new and carries only the data Bundle, with no target or what
        // code set.
        Message msg = new Message();
        msg.setData(data);
        return sendDebugMessage(msg);
    }

    /**
     * When enabled, this writes the message's string form to the log and returns false.
     */
    public boolean sendDebugMessage(Message msg) {
        if (!mEnabled) {
            return true;
        }

        RVLogger.d("RVEmbedMapView", "DebugToolsController.sendMessage: " + msg);
        return false;
    }

}
