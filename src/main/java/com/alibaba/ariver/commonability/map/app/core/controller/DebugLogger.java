/*
 * Logs a message at one of four levels through RVLogger. When the container's debug tools
 * controller is enabled, it also packs the level, tag and message into a Bundle under the KEY_
 * constants and forwards it as a debugLogger action. The four methods differ only in the level
 * number they send and the RVLogger call they make. i logs through RVLogger.d but reports
 * LOG_LEVEL_INFO.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class DebugLogger extends H5MapController {

    public static final String TAG = "Map";
    public static final String TAG_MAP_CONTEXT = "MapContext";

    /**
     * These are the Bundle keys for level, tag and message, placed inside the action parameters
     * sent to DebugToolsController.
     */
    public static final String KEY_LEVEL = "LEVEL";
    public static final String KEY_TAG = "TAG";
    public static final String KEY_MESSAGE = "MSG";

    /**
     * These are the level numbers sent under KEY_LEVEL, ordered from least to most severe.
     */
    public static final int LOG_LEVEL_DEBUG = 0;
    public static final int LOG_LEVEL_INFO = 1;
    public static final int LOG_LEVEL_WARN = 2;
    public static final int LOG_LEVEL_ERROR = 3;

    public DebugLogger(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * RVLogger is called on every call. The Bundle is built and forwarded only while debug tools
     * are enabled, so no Bundle is created when they are off.
     */
    public void d(String tag, String s) {
        RVLogger.d(tag, s);
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle param = new Bundle();
            param.putInt(KEY_LEVEL, LOG_LEVEL_DEBUG);
            param.putString(KEY_TAG, tag);
            param.putString(KEY_MESSAGE, s);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, param);
        }
    }

    public void i(String tag, String s) {
        // Info messages go to RVLogger at debug level; only the forwarded level number marks them
        // as info.
        RVLogger.d(tag, s);
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle param = new Bundle();
            param.putInt(KEY_LEVEL, LOG_LEVEL_INFO);
            param.putString(KEY_TAG, tag);
            param.putString(KEY_MESSAGE, s);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, param);
        }
    }

    public void w(String tag, String s) {
        RVLogger.w(tag, s);
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle param = new Bundle();
            param.putInt(KEY_LEVEL, LOG_LEVEL_WARN);
            param.putString(KEY_TAG, tag);
            param.putString(KEY_MESSAGE, s);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, param);
        }
    }

    public void e(String tag, String s) {
        RVLogger.e(tag, s);
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle param = new Bundle();
            param.putInt(KEY_LEVEL, LOG_LEVEL_ERROR);
            param.putString(KEY_TAG, tag);
            param.putString(KEY_MESSAGE, s);
            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, param);
        }
    }

}
