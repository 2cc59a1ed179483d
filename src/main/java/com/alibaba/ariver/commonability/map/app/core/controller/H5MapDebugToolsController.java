/*
 * Wires map debugging into the map container's lifecycle. onCreate builds a debug layer and keeps
 * its toggle button in step with H5MapDebugStateManager for this app id. afterGetView and
 * afterRestoreView attach the layer's view to whichever map view is current. Render and
 * updateComponents payloads are summarised and checked into debugLogger. Debug messages go through
 * sendDebugMessage to a main-looper handler, which pushes them to the developer console, flags
 * errors on the layer, refreshes any open panel and appends them to a bounded queue that dumpLogs
 * and clearLogs read. onCreate must run first, since it creates the handler.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapDebugStateManager;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.ui.debug.H5MapDataLint;
import com.alibaba.ariver.commonability.map.app.ui.debug.H5MapDebugLayer;
import com.alibaba.ariver.commonability.map.app.ui.debug.H5MapDebugPanel;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.console.DebugConsolePoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 地图调试工具的Controller
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
public class H5MapDebugToolsController extends DebugToolsController {

    /**
     * The handler evicts the oldest entries before each add, so the queue never holds more than
     * this many bundles.
     */
    public static final int MAX_LOG_QUEUE_SIZE = 888;     // 记录最新的888个logger消息
    protected H5MapDebugLayer mDebugLayer;
    /**
     * Only the main-thread handler appends to this queue; a concurrent queue lets dumpLogs copy it
     * and clearLogs empty it without extra locking.
     */
    protected Queue<Bundle> mLogQueue;
    /**
     * Set by onDebugPanelShow and cleared by onDebugPanelClose; null means no panel is open, and
     * every use checks for that.
     */
    protected H5MapDebugPanel mDebugPanel;
    /**
     * Stays null until onCreate runs without being interrupted; until then sendDebugMessage drops
     * messages.
     */
    protected H5MapDebugToolsHandler mHandler;
    /**
     * The map view the layer's content view was last added to; afterRestoreView compares against
     * it to detect a replaced map.
     */
    protected RVTextureMapView mCurrentMapView;
    /**
     * Registered in onCreate under the container's app id; it switches to the main thread through
     * runOnMain before touching the layer's view.
     */
    protected H5MapDebugStateManager.DebugButtonStateChangeListener mTinyDebugButtonStateListener
        = new H5MapDebugStateManager.DebugButtonStateChangeListener() {
        @Override
        public void onChanged(String appId, final boolean show) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    mDebugLayer.showToggleButton(show);
                }
            });
        }
    };

    /**
     * The layer and the queue are built here, so they are non-null even when onCreate is
     * interrupted; the listener registration and the handler are not set up here.
     */
    public H5MapDebugToolsController(H5MapContainer mapContainer) {
        super(mapContainer);
        mDebugLayer = new H5MapDebugLayer(this);
        mLogQueue = new ConcurrentLinkedQueue<Bundle>();
    }

    @Override
    public boolean onCreate() {
        // Each lifecycle hook calls super first and does its own work only when super returned
        // false, then passes the same flag on so the chain can stop.
        boolean interrupt = super.onCreate();
        if (!interrupt) {
            Context context = mMapContainer.getContext();
            // Without a context the layer is not created and the listener is not registered, but
            // the handler below is still created, so logs are still queued.
            if (context != null) {
                mDebugLayer.onCreate(context);
                // Applies the state already recorded for this app id before listening for later
                // changes.
                if (H5MapDebugStateManager.INSTANCE.isDebugButtonShowing(mMapContainer.getAppId())) {
                    mDebugLayer.showToggleButton(true);
                }
                H5MapDebugStateManager.INSTANCE.addDebugStateChangeListener(
                    mMapContainer.getAppId(), mTinyDebugButtonStateListener);
            }
            mHandler = new H5MapDebugToolsHandler();
        }
        return interrupt;
    }

    @Override
    public boolean afterGetView(int width, int height, Map<String, String> params) {
        boolean interrupt = super.afterGetView(width, height, params);
        if (!interrupt) {
            // 将debugLayer的视图加在map上
            mCurrentMapView = mMapContainer.renderController.getMapView();
            // The content view can be null, for example when onCreate had no context; the map view
            // can be null when none has been rendered yet.
            if (mCurrentMapView != null && mDebugLayer.getContentView() != null) {
                mCurrentMapView.addView(mDebugLayer.getContentView());
            }
        }
        return interrupt;
    }

    @Override
    public boolean afterRestoreView(int width, int height, Map<String, String> params) {
        boolean interrupt = super.afterRestoreView(width, height, params);
        if (!interrupt) {
            // 地图换了的话，从之前的地图上移除，再加到当前地图上
            RVTextureMapView newMapView = mMapContainer.renderController.getMapView();
            // Removes the view only when the map view changed and the view still has a parent; if
            // the map view is unchanged, the parent check on the add below stops it from being
            // added twice.
            if (newMapView != mCurrentMapView && mCurrentMapView != null && mDebugLayer.getContentView() != null &&
                mDebugLayer.getContentView().getParent() != null) {
                mCurrentMapView.removeView(mDebugLayer.getContentView());
            }
            mCurrentMapView = newMapView;
            if (mCurrentMapView != null && mDebugLayer.getContentView() != null && mDebugLayer.getContentView().getParent() == null) {
                mCurrentMapView.addView(mDebugLayer.getContentView());
            }
        }
        return interrupt;
    }

    @Override
    public boolean onAttached() {
        boolean interrupt = super.onAttached();
        if (!interrupt) {
            // 调试面板置于最上层
            if (mDebugPanel != null) {
                // Keeps an open debug panel above other views attached to the container.
                mDebugPanel.bringToFront();
            }
        }
        return interrupt;
    }

    @Override
    public boolean onReceivedRender(JSONObject functionParams) {
        // 当地图收到Render消息后，进行一系列检查
        boolean interrupt = super.onReceivedRender(functionParams);
        if (!interrupt) {
            // printDebugInfo returns an empty builder when none of its keys carry a value, and
            // then nothing is logged.
            StringBuilder builder = printDebugInfo(functionParams);
            if (builder.length() != 0) {
                builder.insert(0, "render ");
                mMapContainer.debugLogger.d("Map", builder.toString());
            }

            // 检查marker
            if (H5MapDataLint.containsMarkerWithoutId(functionParams)) {
                mMapContainer.debugLogger.w("Map", "render marker without id");
            }

            // 检查location
            if (JSONUtils.getBoolean(functionParams, "show-location", false) && !H5MapDataLint.hasLocationPermission(mMapContainer.getContext())) {
                mMapContainer.debugLogger.w("Map", "render show-location without permission");
            }

            // 检查includePoints
            JSONArray includePoints = JSONUtils.getJSONArray(functionParams, "include-points", new JSONArray());
            // setIncludePoints handles a single point by only recentring the map without fitting
            // the zoom, so that case is flagged.
            if (includePoints != null && includePoints.size() == 1) {
                mMapContainer.debugLogger.w("Map", "render include-points with only one point");
            }

            // 检查tileoverlay
            if (JSONUtils.contains(functionParams, "tile-overlay")) {
                JSONObject tileoverlayObj = JSONUtils.getJSONObject(functionParams,"tile-overlay", null);
                if (tileoverlayObj != null) {
                    String tiles = JSONUtils.getString(tileoverlayObj, "url");
                    // The type and url are logged only when the url is non-empty, and only such a
                    // url is probed for access.
                    if (!TextUtils.isEmpty(tiles)) {
                        int type = JSONUtils.getInt(tileoverlayObj, "type");
                        mMapContainer.debugLogger.d("Map", "render tile-overlay: " + type + " " + tiles);

                        // canAccess reports through the callback; only an explicit FALSE warns,
                        // while TRUE or null stays silent.
                        H5MapDataLint.canAccess(tiles, new H5DataCallback<Boolean>() {
                            @Override
                            public void callback(Boolean accessible) {
                                if (Boolean.FALSE.equals(accessible)) {
                                    mMapContainer.debugLogger.w("Map", "render tile-overlay: cannot access");
                                }
                            }
                        });
                    }
                }
            }
        }
        return interrupt;
    }

    @Override
    public boolean onReceivedMessage(String eventType, JSONObject functionParams) {
        // 收到updateComponents消息后，进行一系列检查
        boolean interrupt = super.onReceivedMessage(eventType, functionParams);
        if (!interrupt) {
            // Only updateComponents is checked here, and without the location and tile-overlay
            // checks that render gets; other event types only pass through the super chain.
            if (TextUtils.equals(eventType, "updateComponents")) {
                StringBuilder builder = printDebugInfo(functionParams);
                if (builder.length() != 0) {
                    builder.insert(0, "updateComponents ");
                    mMapContainer.debugLogger.d("Map", builder.toString());
                }

                // 检查marker
                if (H5MapDataLint.containsMarkerWithoutId(functionParams)) {
                    mMapContainer.debugLogger.w("MapContext", eventType + " marker without id");
                }

                // 检查includePoints
                JSONArray includePoints = JSONUtils.getJSONArray(functionParams, "include-points", new JSONArray());
                if (includePoints != null && includePoints.size() == 1) {
                    mMapContainer.debugLogger.w("Map", eventType + " include-points with only one point");
                }
            }
        }
        return interrupt;
    }


    /**
     * Builds space-separated "key: value" pairs for six camera-related keys, in this fixed order,
     * skipping null values and empty objects or arrays. For example
     * {"scale":10,"latitude":30,"include-points":[]} gives "latitude: 30 scale: 10". Null or empty
     * params give an empty builder, which callers treat as nothing to log.
     */
    protected StringBuilder printDebugInfo(JSONObject functionParams) {
        StringBuilder builder = new StringBuilder();
        if (functionParams != null && !functionParams.isEmpty()) {
            String[] arr = new String[]{
                "latitude", "longitude", "scale", "limit-region", "include-points", "include-padding"
            };
            for (String key : arr) {
                if (functionParams.containsKey(key)) {
                    Object value = functionParams.get(key);
                    // 不打印空对象和空数组的属性
                    if (value != null
                        && !(value instanceof JSONObject && ((JSONObject) value).isEmpty())
                        && !(value instanceof JSONArray && ((JSONArray) value).isEmpty())) {
                        if (builder.length() != 0) {
                            builder.append(" ");
                        }
                        builder.append(key);
                        builder.append(": ");
                        builder.append(value);
                    }
                }
            }
        }
        return builder;
    }

    @Override
    public boolean sendDebugMessage(Message msg) {
        boolean interrupt = super.sendDebugMessage(msg);
        if (!interrupt) {
            if (mHandler != null) {
                // The message is handled later on the main thread in handleMessage; if the handler
                // has not been created it is dropped without notice.
                mHandler.sendMessage(msg);
            }
        }
        return interrupt;
    }

    /**
     * 收集地图日志
     * @return 地图日志的列表
     */
    public List<Bundle> dumpLogs() {
        // Returns a snapshot list, so later queue changes do not affect it; the Bundles inside are
        // the same objects the queue holds.
        return new ArrayList<Bundle>(mLogQueue);
    }

    /**
     * 清除地图日志
     */
    public void clearLogs() {
        mLogQueue.clear();
    }

    public void onDebugPanelShow(H5MapDebugPanel debugPanel) {
        mDebugPanel = debugPanel;
    }

    public void onDebugPanelClose(H5MapDebugPanel debugPanel) {
        mDebugPanel = null;
    }

    /**
     * 发送消息到开发者工具
     * @param data 地图打印的消息
     *
     */
    protected void sendMessageToTinyDebugConsole(Bundle data) {
        // Throwable is caught, so a malformed bundle or a failing console call is only logged.
        try {
            /**
             * 获取content和type
             */
            Bundle actionParams = (Bundle) BundleUtils.getParcelable(data, "actionParam");
            StringBuilder contentBuilder = new StringBuilder();
            int level = BundleUtils.getInt(actionParams, "LEVEL", 0);

            String tag = BundleUtils.getString(actionParams, "TAG", "");
            if (!TextUtils.isEmpty(tag)) {
                contentBuilder.append(tag);
                contentBuilder.append(':');
            }
            // The content is "TAG: MSG", or " MSG" with a leading space when the tag is empty; for
            // example TAG "Map" and MSG "x" give "Map: x".
            contentBuilder.append(' ');
            String msg = BundleUtils.getString(actionParams, "MSG", "");
            contentBuilder.append(msg);

            /**
             * 构造json数据
             */
            JSONObject mainJson = new JSONObject();
            JSONObject dataJson = new JSONObject();
            JSONArray contentArray = new JSONArray();
            contentArray.add(contentBuilder.toString());
            // content holds the string form of a one-element JSON array, not the array object.
            dataJson.put("content", contentArray.toString());
            String type = "console_log";
            // LEVEL 1, 2 and 3 map to info, warn and error; 0 or any other value stays a plain
            // log.
            if (level == 1) {
                type = "console_info";
            } else if (level == 2) {
                type = "console_warn";
            } else if (level == 3) {
                type = "console_error";
            }
            dataJson.put("type", type);
            mainJson.put("data", dataJson);

            /**
             * 发送数据到开发者工具
             */
            if (mMapContainer.getPage() != null && mMapContainer.getPage().getApp() != null) {
                // The console extension is resolved against the page's app; the send is skipped
                // when there is no page or app, or when no extension is created.
                DebugConsolePoint debugConsolePoint = ExtensionPoint.as(DebugConsolePoint.class)
                    .node(mMapContainer.getPage().getApp()).create();
                if (null != debugConsolePoint) {
                    debugConsolePoint.sendMsgToConsoleView(mainJson);
                }
            }
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
    class H5MapDebugToolsHandler extends Handler {
        public H5MapDebugToolsHandler() {
            super(Looper.getMainLooper());
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            /**
             * 收到消息后，有两个处理趋势
             * 1：输出到开发者工具
             * 2：输出到地图调试悬浮窗口
             */
            Bundle bundle = msg.getData();
            // actionType selects between debugLogger and renderChange; any other type is only
            // written to RVLogger.
            String type = BundleUtils.getString(bundle, "actionType");
            Bundle actionParams = (Bundle) BundleUtils.getParcelable(bundle, "actionParam");

            RVLogger.d("RVEmbedMapView", "H5MapDebugToolsHandler.handleMessage: " + type);
            if ("debugLogger".equals(type)) {
                // Level 3 is the error level, the same one the console mapping sends as
                // console_error.
                final int level = BundleUtils.getInt(actionParams, "LEVEL", 0);

                //直接输出到开发者工具
                if (mMapContainer.configController.isPushMsgToTinyDebugPanel()) {
                    sendMessageToTinyDebugConsole(bundle);
                }

                //展示悬浮球警报状态
                if (mDebugLayer != null && level == 3) {
                    mDebugLayer.showWarning();
                }

                //实时更新地图调试面板窗口
                if (mDebugPanel != null) {
                    mDebugPanel.onReceiveDebugLoggerMessage(level, msg.getData());
                }

                // 把日志加入到记录队列中
                while (mLogQueue.size() >= MAX_LOG_QUEUE_SIZE) {
                    mLogQueue.poll();
                }
                // The whole outer bundle is stored, the same one passed to the panel, so dumpLogs
                // returns actionType and actionParam together.
                mLogQueue.add(msg.getData());

            } else if ("renderChange".equals(type)) {
                if (mDebugPanel != null) {
                    mDebugPanel.onReceiveRenderChangeMessage();
                }
            }
        }
    }
}
