/*
 * Hosts one map element and routes everything the page does to it. Lifecycle calls from the host
 * (onCreate, getView or restoreView, attach and detach, resume and pause, onDestroy) are forwarded
 * to a fixed set of controllers in fixed orders. Render data goes to RenderController. Map-context
 * actions are looked up in a static table of H5MapAPI handlers and are held by ReplayController
 * until RenderController reports ready. Every controller gets this container and reaches the
 * others through its public final fields, and events go back to the page through the H5JsCallback
 * given to setExtraJsCallback.
 */
package com.alibaba.ariver.commonability.map.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.api.CalculateDistanceAPI;
import com.alibaba.ariver.commonability.map.app.api.ClearRouteAPI;
import com.alibaba.ariver.commonability.map.app.api.GestureEnableAPI;
import com.alibaba.ariver.commonability.map.app.api.GetCenterLocationAPI;
import com.alibaba.ariver.commonability.map.app.api.GetRotateAPI;
import com.alibaba.ariver.commonability.map.app.api.GetScaleAPI;
import com.alibaba.ariver.commonability.map.app.api.GetSkewAPI;
import com.alibaba.ariver.commonability.map.app.api.H5MapAPI;
import com.alibaba.ariver.commonability.map.app.api.IncludePointsAPI;
import com.alibaba.ariver.commonability.map.app.api.MapToScreenAPI;
import com.alibaba.ariver.commonability.map.app.api.MoveToLocationAPI;
import com.alibaba.ariver.commonability.map.app.api.ScreenToMapAPI;
import com.alibaba.ariver.commonability.map.app.api.SetCenterOffsetAPI;
import com.alibaba.ariver.commonability.map.app.api.SetMapTypeAPI;
import com.alibaba.ariver.commonability.map.app.api.ShowRouteAPI;
import com.alibaba.ariver.commonability.map.app.api.ShowsCompassAPI;
import com.alibaba.ariver.commonability.map.app.api.ShowsScaleAPI;
import com.alibaba.ariver.commonability.map.app.api.SmoothMoveMarkerAPI;
import com.alibaba.ariver.commonability.map.app.api.SmoothMovePolylineAPI;
import com.alibaba.ariver.commonability.map.app.api.TiltGesturesEnabledAPI;
import com.alibaba.ariver.commonability.map.app.api.TranslateMarkerAPI;
import com.alibaba.ariver.commonability.map.app.api.UpdateComponentsAPI;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapRenderOptimizer;
import com.alibaba.ariver.commonability.map.app.core.controller.AndroidLocationController;
import com.alibaba.ariver.commonability.map.app.core.controller.AppInfoController;
import com.alibaba.ariver.commonability.map.app.core.controller.CircleController;
import com.alibaba.ariver.commonability.map.app.core.controller.CompassController;
import com.alibaba.ariver.commonability.map.app.core.controller.ConfigController;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugLogger;
import com.alibaba.ariver.commonability.map.app.core.controller.GroundOverlayController;
import com.alibaba.ariver.commonability.map.app.core.controller.H5MapDebugToolsController;
import com.alibaba.ariver.commonability.map.app.core.controller.IncludePointsController;
import com.alibaba.ariver.commonability.map.app.core.controller.InfoWindowAdapter;
import com.alibaba.ariver.commonability.map.app.core.controller.InfoWindowClickListener;
import com.alibaba.ariver.commonability.map.app.core.controller.LocationController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapCtrlController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapSettingController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapStyleController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerAnimController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerClickListener;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.MetricsController;
import com.alibaba.ariver.commonability.map.app.core.controller.OnRegionChangeListener;
import com.alibaba.ariver.commonability.map.app.core.controller.OnTapClickListener;
import com.alibaba.ariver.commonability.map.app.core.controller.PanelController;
import com.alibaba.ariver.commonability.map.app.core.controller.PerformLogController;
import com.alibaba.ariver.commonability.map.app.core.controller.PoiClickListener;
import com.alibaba.ariver.commonability.map.app.core.controller.PolygonController;
import com.alibaba.ariver.commonability.map.app.core.controller.PolylineController;
import com.alibaba.ariver.commonability.map.app.core.controller.RenderController;
import com.alibaba.ariver.commonability.map.app.core.controller.ReplayController;
import com.alibaba.ariver.commonability.map.app.core.controller.ReportController;
import com.alibaba.ariver.commonability.map.app.core.controller.ResourceLoader;
import com.alibaba.ariver.commonability.map.app.core.controller.RouteSearchController;
import com.alibaba.ariver.commonability.map.app.core.controller.SmoothMoveMarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.SmoothMovePolylineController;
import com.alibaba.ariver.commonability.map.app.core.controller.TileOverlayController;
import com.alibaba.ariver.commonability.map.app.core.controller.UpdateComponentsController;
import com.alibaba.ariver.commonability.map.app.utils.RuntimeConstants;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The map of one {@code <map>} element of a page: its view, the render data the page sends, the
 * map-context calls (by action name, to the API classes) and the events back to the page. Each
 * part of the work is a controller of its own.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapContainer {
    private static final String TAG = "H5MapContainer";

    /**
     * A default zoom of 16 with bounds 3 and 20, and a default centre in degrees, exposed as
     * constants for other classes to read.
     */
    public static final float SCALE_DEFAULT = 16;
    public static final float MIN_SCALE_DEFAULT = 3;
    public static final float MAX_SCALE_DEFAULT = 20;
    public static final double LATITUDE_DEFAULT = 39.90923;
    public static final double LONGITUDE_DEFAULT = 116.397428;

    /** The map-context calls by their action names. */
    private static final Map<String, H5MapAPI> APIS = new HashMap<>();

    static {
        // The table is static, so each action has one handler instance shared by every container;
        // the container and callback are passed into each call. Keys match exactly, and an
        // unlisted action gets the not-supported error in onReceivedMessage.
        APIS.put("getCenterLocation", new GetCenterLocationAPI());
        APIS.put("getScale", new GetScaleAPI());
        APIS.put("getRotate", new GetRotateAPI());
        APIS.put("getSkew", new GetSkewAPI());
        APIS.put("mapToScreen", new MapToScreenAPI());
        APIS.put("screenToMap", new ScreenToMapAPI());
        APIS.put("includePoints", new IncludePointsAPI());
        APIS.put("setCenterOffset", new SetCenterOffsetAPI());
        APIS.put("moveToLocation", new MoveToLocationAPI());
        APIS.put("setMapType", new SetMapTypeAPI());
        APIS.put("showsCompass", new ShowsCompassAPI());
        APIS.put("showsScale", new ShowsScaleAPI());
        APIS.put("gestureEnable", new GestureEnableAPI());
        APIS.put("tiltGesturesEnabled", new TiltGesturesEnabledAPI());
        APIS.put("updateComponents", new UpdateComponentsAPI());
        APIS.put("translateMarker", new TranslateMarkerAPI());
        APIS.put("smoothMoveMarker", new SmoothMoveMarkerAPI());
        APIS.put("smoothMovePolyline", new SmoothMovePolylineAPI());
        APIS.put("showRoute", new ShowRouteAPI());
        APIS.put("clearRoute", new ClearRouteAPI());
        APIS.put("calculateDistance", new CalculateDistanceAPI());
    }

    /**
     * Read once, when the container is built.
     */
    public final boolean debuggable = RuntimeConstants.INSTANCE.isDebug();
    /**
     * Posts to the main thread; onDestroy removes every pending callback and message from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final H5MapRenderOptimizer renderOptimizer = new H5MapRenderOptimizer();
    /**
     * Field initialisers run in the order written, and each controller receives this container
     * while it is still being built. A controller's constructor can therefore find only the fields
     * declared above it set; those below are still null.
     */
    public final ConfigController configController = new ConfigController(this);
    public final MetricsController metricsController = new MetricsController(this);
    public final ResourceLoader resourceLoader = new ResourceLoader(this);
    public final ReportController reportController = new ReportController(this);
    public final AppInfoController appInfoController = new AppInfoController(this);
    public final DebugLogger debugLogger = new DebugLogger(this);
    public final H5MapDebugToolsController debugToolsController = new H5MapDebugToolsController(this);
    public final PerformLogController performLogController = new PerformLogController(this);
    public final RenderController renderController = new RenderController(this);
    /**
     * Declared as the general LocationController type but built as the Android implementation.
     */
    public final LocationController locationController = new AndroidLocationController(this);
    public final MapStyleController mapStyleController = new MapStyleController(this);
    public final MapSettingController mapSettingController = new MapSettingController(this);
    public final MarkerController markerController = new MarkerController(this);
    public final MarkerAnimController markerAnimController = new MarkerAnimController(this);
    public final SmoothMoveMarkerController smoothMoveMarkerController = new SmoothMoveMarkerController(this);
    public final SmoothMovePolylineController smoothMovePolylineController = new SmoothMovePolylineController(this);
    public final PolylineController polylineController = new PolylineController(this);
    public final PolygonController polygonController = new PolygonController(this);
    public final CircleController circleController = new CircleController(this);
    public final TileOverlayController tileOverlayController = new TileOverlayController(this);
    public final GroundOverlayController groundOverlayController = new GroundOverlayController(this);
    public final MapCtrlController mapCtrlController = new MapCtrlController(this);
    public final PanelController panelController = new PanelController(this);
    public final CompassController compassController = new CompassController(this);
    public final IncludePointsController includePointsController = new IncludePointsController(this);
    public final UpdateComponentsController updateComponentsController = new UpdateComponentsController(this);
    public final RouteSearchController routeSearchController = new RouteSearchController(this);
    public final ReplayController replayController = new ReplayController(this);
    /**
     * The map's listeners and info-window adapter are built the same way, with this container as
     * their only argument.
     */
    public final OnRegionChangeListener onRegionChangeListener = new OnRegionChangeListener(this);
    public final OnTapClickListener onTapClickListener = new OnTapClickListener(this);
    public final MarkerClickListener markerClickListener = new MarkerClickListener(this);
    public final InfoWindowAdapter infoWindowAdapter = new InfoWindowAdapter(this);
    public final InfoWindowClickListener infoWindowClickListener = new InfoWindowClickListener(this);
    public final PoiClickListener poiClickListener = new PoiClickListener(this);

    /**
     * Set by onCreate from the activity; null until then.
     */
    private Context mContext;
    private Page mPage;
    /**
     * Set from outside through setElementId; nothing in this class derives it.
     */
    private String mElementId;
    private H5JsCallback mExtraJsCallback;
    /**
     * Only triggerPreSnapshot sets it, and it stays null until a snapshot succeeds.
     */
    private Bitmap mPreSnapshot;

    /**
     * Must come before anything reads getContext, getPage or getAppId. The render controller is
     * started last, after the debug tools, compass and route search controllers.
     */
    public void onCreate(Activity activity, Page page) {
        mContext = activity;
        mPage = page;
        debugToolsController.onCreate();
        compassController.onCreate();
        routeSearchController.onCreate();
        renderController.onCreate();
    }

    public View getView(int width, int height, Map<String, String> params) {
        // The render controller builds the map view at the given size first; then the debug tools
        // are told the same size and the element's params.
        View view = renderController.getView(width, height);
        debugToolsController.afterGetView(width, height, params);
        return view;
    }

    public View restoreView(int width, int height, Map<String, String> params) {
        // The existing view is resized rather than rebuilt, and the view returned is whatever the
        // render controller now holds.
        renderController.restoreView(width, height);
        debugToolsController.afterRestoreView(width, height, params);
        return getMapView();
    }

    public void onAttached() {
        debugToolsController.onAttached();
    }

    public void onDetached() {
        // The render controller is told it left the web view before the debug tools hear of it.
        renderController.onDetachedFromWebView();
        debugToolsController.onDetached();
    }

    public void onResume() {
        // Resume and pause use the same order: render, then location, then debug tools.
        renderController.onResume();
        locationController.onWebViewResume();
        debugToolsController.onResume();
    }

    public void onPause() {
        renderController.onPause();
        locationController.onWebViewPause();
        debugToolsController.onPause();
    }

    public void onDestroy() {
        // The two animations are stopped before the location and render controllers are destroyed.
        smoothMoveMarkerController.stopSmoothMoveMarker();
        smoothMovePolylineController.stopSmoothMovePolyline();
        locationController.onDestroy();
        renderController.onDestroy();
        debugToolsController.onDestroy();
        // A null token removes every pending callback and message, so nothing posted through
        // mainHandler runs after teardown.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** The page's render data; the debug tools check it first. */
    public void onReceivedRender(JSONObject params, H5JsCallback callback) {
        // The debug tools see the raw params before anything renders.
        debugToolsController.onReceivedRender(params);
        // The rendering flag is raised for the whole render and cleared in finally, so it drops
        // even when rendering throws.
        onRegionChangeListener.setRendering(true);
        try {
            renderController.doReceivedRender(params, callback);
        } finally {
            onRegionChangeListener.setRendering(false);
        }
    }

    /** A map-context call: the API of that action name answers through the callback. */
    public void onReceivedMessage(String action, JSONObject params, H5JsCallback callback) {
        // Every action reaches the debug tools, including ones that end up queued or unsupported.
        debugToolsController.onReceivedMessage(action, params);
        if (!renderController.isReady()) {
            // Until the map is ready, the action, params and callback go to the replay controller
            // and nothing answers here. Such an action is not yet checked against the table.
            replayController.add(action, params, callback);
            return;
        }
        H5MapAPI api = APIS.get(action);
        if (api == null) {
            // An unknown action is logged, reported with code 1 and answered with error 1 naming
            // it, so the page still gets an answer.
            RVLogger.w(TAG, "no map api for " + action);
            reportController.reportJsApiError(action, 1, "not supported");
            callback.sendBridgeResponse(BridgeResponse.newError(1, "not supported: " + action));
            return;
        }
        reportController.reportJsApiCall(action);
        // Times only the synchronous part of the call in wall-clock milliseconds. If the call
        // throws, the flag is still cleared but no time is reported.
        long start = System.currentTimeMillis();
        onRegionChangeListener.setRendering(true);
        try {
            // Null params become an empty object, so handlers can read keys without a null check.
            api.call(this, params != null ? params : new JSONObject(), callback);
        } finally {
            onRegionChangeListener.setRendering(false);
        }
        reportController.reportJsApiTime(action, System.currentTimeMillis() - start);
    }

    /** Sends an event to the page. */
    public boolean sendToWeb(String event, JSONObject data) {
        // False when no callback is set; otherwise the callback's own result.
        return mExtraJsCallback != null && mExtraJsCallback.sendToWeb(event, data);
    }

    public void setExtraJsCallback(H5JsCallback callback) {
        mExtraJsCallback = callback;
    }

    /** Events go to the page under the cube container's names when the page runs in one. */
    public boolean isCubeContainer() {
        // Always false in this class; being public and not final, the method can be overridden by
        // a subclass to answer otherwise.
        return false;
    }

    public RVAMap getMap() {
        return renderController.getMap();
    }

    public RVTextureMapView getMapView() {
        return renderController.getMapView();
    }

    public Context getContext() {
        return mContext;
    }

    public Page getPage() {
        return mPage;
    }

    public String getAppId() {
        // Null when there is no page yet or the page has no app.
        return mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : null;
    }

    public String getElementId() {
        return mElementId;
    }

    public void setElementId(String elementId) {
        mElementId = elementId;
    }

    public Bitmap getPreSnapshot() {
        return mPreSnapshot;
    }

    /** Keeps a picture of the map view now, for the page to show while the view is away. */
    public void triggerPreSnapshot() {
        View view = getMapView();
        // A missing or not yet laid out view keeps the previous snapshot. The size check also
        // keeps createBitmap from getting a zero width or height, which it rejects.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            // ARGB_8888 takes four bytes a pixel, so a 1080 by 800 view needs about 3.5 MB.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            mPreSnapshot = bitmap;
        }
    }
}
