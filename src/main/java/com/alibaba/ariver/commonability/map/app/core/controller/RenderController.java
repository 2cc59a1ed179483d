/*
 * Owns one embedded map view and turns render data from the web page into map state. getView calls
 * create, which takes a preloaded view and runs onReady either at once or when the map becomes
 * ready. onReady sets up UI settings and listeners, moves to a saved location, resumes the view
 * and runs any pending restore. Its loaded listener marks the map loaded, sends the init and
 * restore notices, runs the on-load fixes and replays queued calls. doReceivedRender fills in
 * missing camera values, parses the data and hands it to render, which drives the sibling
 * controllers on the container; restoreView destroys the view, recreates it and renders the stored
 * data again. The last camera values, the pause counters and the various "has rendered" flags are
 * shared across these paths.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.ariver.commonability.map.app.api.SetMapTypeAPI;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.core.H5MapPreloadManager;
import com.alibaba.ariver.commonability.map.app.core.StorageCache;
import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.data.MarkerCluster;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformanceReporter;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 地图渲染数据控制器
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
@SuppressLint("DisplayMetricsDetector")
public class RenderController extends H5MapController {

    /**
     * Log tag; the lifecycle logs in onReady and doReceivedRender pass the same text as a literal
     * instead of this constant.
     */
    private static final String TAG = "RVEmbedMapView";

    /**
     * Event name searched for inside bindEvents by render. When auto binding is enabled, its
     * presence attaches the POI click listener and its absence detaches it.
     */
    public static final String BIND_EVENT_ON_POI_TAP = "poitap";

    // 上次相机状态
    protected float mLastScale = H5MapContainer.SCALE_DEFAULT;
    /**
     * Last camera target, written by onCameraChangeFinish. doReceivedRender substitutes these
     * values when latitude or longitude is missing, and render compares against them to skip a
     * move to a position the map already has.
     */
    protected double mLastLatitude = H5MapContainer.LATITUDE_DEFAULT;
    protected double mLastLongitude = H5MapContainer.LONGITUDE_DEFAULT;
    /**
     * Last bearing and tilt, compared by isLastRotateEquals and isLastSkewEquals so that render
     * does not reissue an unchanged rotation or tilt.
     */
    protected float mLastRotate = 0.f;
    protected float mLastSkew = 0.f;

    /**
     * Keys read from render data and from the delayed map-center parameters that
     * fixMapCenterOnLoad takes from the replay controller.
     */
    public static final String KEY_LATITUDE = "latitude";       // 纬度
    public static final String KEY_LONGITUDE = "longitude";     // 经度
    public static final String KEY_SCALE = "scale";            // 缩放级别
    /**
     * Tolerance for the last-camera comparisons. For example, a latitude of 30.0000004 against a
     * stored 30.0 differs by 4e-7, which is below 1e-6, so it counts as equal and no camera move
     * is made.
     */
    protected static final double DEFAULT_ACCURACY = 0.000001;

    // data
    protected MapData mRenderMapData = new MapData();
    /**
     * Set by create and set to null by destroy. getMap, is2dMapSdk, isGoogleMapSdk and getMapSDK
     * return null or false while it is unset.
     */
    protected RVTextureMapView mMapView;
    /**
     * Set on the first map-loaded callback and never cleared, so the load-time report is sent once
     * per controller even when restoreView creates new views later.
     */
    protected boolean mLoadMapTimeTracked;
    /**
     * Incremented on every create call, including one that returns early for a null context.
     * notifyMapRestoreComplete acts only once this exceeds 1, that is, from the second create
     * onward.
     */
    protected long mCreateMapViewCount;
    /**
     * Fractions of the view size used by the delayed restore pass. For example, a width of 1080
     * and an X offset of 0.5 put the center point at x 540.
     */
    protected Double mCenterOffsetX;
    protected Double mCenterOffsetY;
    /**
     * Receives onRenderFinished at most once per controller, because the reported flag below is
     * set on the first load and never reset.
     */
    protected IEmbedPerformanceReporter mEmbedPerformanceReporter;
    protected boolean mEmbedPerformanceReported;
    /**
     * Only Boolean.TRUE enables the Google-map handling in restoreView, onResume and onPause; null
     * behaves the same as FALSE.
     */
    protected Boolean mReuseMapViewOnRestore;

    // flag

    protected AtomicLong mPauseCount = new AtomicLong();
    /**
     * Starts true. The first onPause stores whether the page's render view was not visible, and
     * every later pause forces it back to true. A count of 1 with false therefore means the only
     * pause came while the page was still visible, a case that restoreView and
     * fixRegionChangeOnLoad treat specially.
     */
    protected AtomicBoolean mPauseReally = new AtomicBoolean(true);
    /**
     * Makes onReady move to the saved location at most once per controller, even across recreated
     * views.
     */
    protected boolean mHasRenderSavedLocation;
    /**
     * Wall-clock time of the first render call. restoreView uses its age to decide whether a
     * restore counts as real.
     */
    protected long mReceiveRenderFirstTime;
    /**
     * Set by restoreView when the new map is not ready yet. onReady clears it and runs the restore
     * render; while it is set, the saved location is not applied.
     */
    protected boolean mRestorePending;
    /**
     * Value handed to onRestoreRender, recorded by restoreView after the view has been recreated.
     */
    protected boolean mRestoreReally;
    /**
     * Cleared by onPause and set by onResume. While false, invalidateCamera and a normal render
     * drop the detached camera position, and onIncludePointsChange defers the include points to
     * the next render.
     */
    protected boolean mShowing = true;
    /**
     * Camera captured in onDetachedFromWebView. A restore render moves back to this target, zoom,
     * bearing and tilt instead of using the render data.
     */
    protected RVCameraPosition mCameraPositionWhenDetach;
    /**
     * Set while hidden when include points change. render reads it once and clears it after
     * applying the include points.
     */
    protected AtomicBoolean mForceRenderIncludePoints = new AtomicBoolean(false);
    /**
     * Sticky flags that let render reset zoom limits, map type or satellite mode to their defaults
     * when later data omits them.
     */
    protected boolean mHasRenderedMinMaxScale;
    protected boolean mHasRenderedMapType;
    protected boolean mHasRenderedCustomStyle;
    /**
     * Dirty flag set by the invalidate methods and cleared by checkMapDataChanged, which sends a
     * debug message only while it is set.
     */
    protected boolean mMapDataInvalidate;
    /**
     * Set at the end of onDestroy so that the map view's onDestroy is scheduled only by the first
     * call.
     */
    protected boolean mOnDestroyCalled;

    /**
     * These flags are volatile so that a write made on one thread is visible to the others. This
     * one is reset by create and set by the map-loaded listener.
     */
    protected volatile boolean mHasMapLoaded;
    /**
     * Set by the first doReceivedRender. Together with mHasMapLoaded it gates the init-complete
     * notice, and it stops fixMapCenterOnLoad once real data has arrived.
     */
    protected volatile boolean mHasReceivedRender;
    /**
     * Ensures mapInitComplete is sent once. The notice is tried both on map load and on render, so
     * whichever of the two arrives second sends it.
     */
    protected volatile boolean mHasNotifiedInitComplete;
    protected volatile boolean mHasRenderedSatellite;
    protected volatile boolean mHasRenderedLimitRegion;
    /**
     * True when a normal render with include points arrived before the map had loaded.
     * fixIncludePointsOnLoad then reapplies the points on the 2D SDK.
     */
    protected volatile boolean mNeedFixIncludePointsOnLoad;

    // timer
    protected long mCreateBeginTime;
    /**
     * End of create. The load-time report measures from here to the first map-loaded callback.
     */
    protected long mCreateEndTime;

    public RenderController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Stores the center offset fractions. They take effect only in the delayed pass after a
     * restore render.
     */
    public void setCenterOffset(double x, double y) {
        mCenterOffsetX = x;
        mCenterOffsetY = y;
    }

    public void setPerformanceReporter(IEmbedPerformanceReporter reporter) {
        mEmbedPerformanceReporter = reporter;
    }

    public boolean hasReceivedRender() {
        return mHasReceivedRender;
    }

    /**
     * 获取MapView
     *
     * @return 地图视图
     */
    public RVTextureMapView getMapView() {
        return mMapView;
    }

    /**
     * 通过预加载申请MapView
     *
     * @return 地图视图
     */
    protected RVTextureMapView requestMapView() {
        // Delegates to the preload manager, keyed by context and app id, so a view prepared
        // earlier can be reused.
        return H5MapPreloadManager.INSTANCE.requestMapView(mMapContainer.getContext(), mMapContainer.getAppId());
    }

    /**
     * 步骤1：调用页面的时候触发
     */
    public void onCreate() {
        // Makes sure the shared storage cache holds a location before onReady might move the
        // camera to it.
        if (mMapContainer.configController.isRenderSavedLocation()) {
            if (StorageCache.INSTANCE.getLocation() == null) {
                StorageCache.INSTANCE.initLocation(mMapContainer.getPage());
            }
        }
    }

    /**
     * 步骤2：调用创建的时候触发
     */
    public void create(final int width, final int height) {

        // Start of the timing that ends at mCreateEndTime; it covers only the synchronous part of
        // create, not the asynchronous map readiness.
        mCreateBeginTime = System.currentTimeMillis();

        // The count is taken before the context check, so a failed attempt still makes the next
        // create count as a restore.
        mCreateMapViewCount++;

        Context context = mMapContainer.getContext();
        // With no context the method returns early and mMapView is left as it was. getView then
        // reports a failed render and returns that value.
        if (null == context) {
            RVLogger.d(TAG, "create context is null");
            return;
        }
        RVTextureMapView view = requestMapView();

        // The world vector map option is only passed on when that SDK is present at runtime.
        if (RVMapSDKUtils.isMapBoxExists()) {
            view.loadWorldVectorMap(mMapContainer.configController.isMapWorldVectorEnabled());
        }

        view.setCreateMapTracked(true);
        view.setDetectGesture(true);

        RVLogger.d(TAG, "RenderController.create: " + width + "," + height);
        // With the size limit enabled, the view is told to match the screen size; the display
        // metrics are only logged.
        if (mMapContainer.configController.isLimitMapMaxSize()) {
            view.setMatchScreenSize(true);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            RVLogger.d(TAG, "RenderController.create: max " + displayMetrics.widthPixels + "," + displayMetrics.heightPixels);
        }

        // The loaded flag is reset before the new view is installed, so isReady stays false until
        // this view's own load callback.
        mHasMapLoaded = false;
        mMapView = view;
        // An empty Bundle is passed, so the view never starts from saved instance state.
        mMapView.onCreate(new Bundle());

        RVAMap aMap = mMapView.getMap();
        // onReady runs at once when the map is already ready or is null. With null, the guard in
        // onReady compares null to null and passes, the UI setup is skipped, and the view is still
        // resumed.
        if (aMap == null || aMap.isMapReady()) {
            onReady(aMap);
        } else {
            aMap.setOnMapReadyCallback(new RVAMap.OnMapReadyCallback() {
                @Override
                public void onMapReady(RVAMap aMap) {
                    onReady(aMap);
                }
            });
        }

        // The creation time is stored for performance logging and reported along with whether the
        // SDK is the 2D one.
        mCreateEndTime = System.currentTimeMillis();
        long mapCreateTime = mCreateEndTime - mCreateBeginTime;
        RVLogger.d(TAG, "create cost: " + mapCreateTime + "ms");
        PerformLogController.setMapCreateTime(mapCreateTime);
        mMapContainer.reportController.reportCreateMap(view.is2dMapSdk(), mapCreateTime);
    }

    /**
     * Guards against a stale ready callback. After restoreView replaces the view, a callback
     * carrying the old map no longer equals mMapView.getMap(), so it is ignored.
     */
    protected void onReady(RVAMap aMap) {

        if (mMapView.getMap() != aMap) {
            return;
        }

        if (aMap != null) {

            // 配置UI
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setScaleControlsEnabled(false);
            aMap.getUiSettings().setCompassEnabled(false);
            // 让缩放总是针对地图中心
            aMap.getUiSettings().setGestureScaleByMapCenter(true);
            // 容器按钮缩放，对准中心点
            aMap.getUiSettings().setZoomInByScreenCenter(true);

            // 配置监听
            final long mapStart = SystemClock.elapsedRealtime();
            // mapStart is captured before the listeners are attached, so the loaded-time log spans
            // from ready to loaded.
            RVLogger.d("RVEmbedMapView", "map_lifecycle:map_start:" + aMap.getMapSDK());
            aMap.setOnMapLoadedListener(new RVAMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    RVLogger.d("RVEmbedMapView", "map_lifecycle:map_loaded:" + getMapSDK());
                    final long mapEnd = SystemClock.elapsedRealtime();
                    // 地图渲染完成监听
                    if (mEmbedPerformanceReporter != null && !mEmbedPerformanceReported) {
                        mEmbedPerformanceReported = true;
                        mEmbedPerformanceReporter.onRenderFinished(mapEnd);
                        if (mMapContainer.debuggable) {
                            RVLogger.d(TAG, "embed performance reported: " + mMapContainer.getAppId() + " -> " + mapEnd);
                        }
                    }
                    // performance
                    mMapContainer.performLogController.logMap(mMapView.is2dMapSdk(), mapStart, mapEnd);

                    // 统计“地图加载耗时”
                    if (!mLoadMapTimeTracked) {
                        mLoadMapTimeTracked = true;
                        final long loadMapEnd = System.currentTimeMillis();
                        mMapContainer.reportController.reportLoadMap(mMapView.is2dMapSdk(), (loadMapEnd - mCreateEndTime));
                    }

                    // 标记地图加载完成
                    mHasMapLoaded = true;

                    // 通知地图初始化完成
                    notifyMapInitComplete();

                    // 通知地图重新构造完成
                    notifyMapRestoreComplete();

                    // The order matters. The loaded flag is set before notifyMapInitComplete,
                    // which requires it, and the fixes read data saved by earlier renders. One
                    // exception skips the remaining fixes and the replay, and it is reported.
                    try {
                        // 修复地图加载完成时显示地图文字
                        fixShowMapTextOnLoad();
                        // 修复地图加载完成时地图中心点
                        fixMapCenterOnLoad();
                        // 修复地图加载完成时地图视野范围
                        fixIncludePointsOnLoad();
                        // 修复地图加载完成时地图视野变化
                        fixRegionChangeOnLoad();
                        // 修复指南针
                        fixCompassOnLoad();
                        // 通知重放
                        notifyReplayEvents();
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                        mMapContainer.reportController.reportException("RenderController#onMapLoaded", t.getMessage());
                    }
                }
            });
            // Listener objects are owned by the container and shared across recreated views;
            // destroy detaches them from the old map.
            aMap.setOnPOIClickListener(mMapContainer.poiClickListener);
            aMap.setOnMapClickListener(mMapContainer.onTapClickListener);
            aMap.setOnCameraChangeListener(mMapContainer.onRegionChangeListener);
            aMap.setInfoWindowAdapter(mMapContainer.infoWindowAdapter);
            aMap.setOnInfoWindowClickListener(mMapContainer.infoWindowClickListener);
            aMap.setOnMarkerClickListener(mMapContainer.markerClickListener);
        }

        // 渲染“记住上次位置”
        if (!mHasRenderSavedLocation && !mRestorePending && mMapContainer.configController.isRenderSavedLocation()) {
            // The saved location is skipped during a pending restore, because the restore render
            // positions the camera itself.
            H5MapLocation location = StorageCache.INSTANCE.getLocation();
            if (aMap != null && location != null) {
                mHasRenderSavedLocation = true;
                RVLogger.d(TAG, "RenderController.onReady: render saved location");
                // The saved location is shown at the default scale, not at a stored zoom.
                aMap.moveCamera(RVCameraUpdateFactory.
                        newLatLngZoom(new RVLatLng(aMap, location.getLatitude(), location.getLongitude()), H5MapContainer.SCALE_DEFAULT));
            }
        }

        // 开始渲染地图
        mMapView.onResume();

        // Resuming happens before these calls, so the zoom-control lookup and the route and
        // compass setup see a started view.
        fixZoomControlsInitialState();
        mMapContainer.routeSearchController.onCreate();
        mMapContainer.compassController.onCreate();

        // 如果是restore的view，call restoreView里进来的
        if (mRestorePending) {
            // The flag is cleared before the restore render runs, so a second ready callback
            // cannot run it again.
            mRestorePending = false;
            doRestoreRenderOnMapReady();
        }
    }

    /**
     * 通知地图重新构造完成
     *
     * @return 通知成功
     */
    protected boolean notifyMapRestoreComplete() {
        // Fires only for the second and later view creations. It returns true even when there is
        // no page, in which case no event is sent.
        if (mCreateMapViewCount > 1 && mMapContainer.configController.isDoNotifyRestore()) {
            RVLogger.d(TAG, "notifyMapRestoreComplete: " + mCreateMapViewCount);
            try {
                if (null != mMapContainer.getPage()) {
                    JSONObject event = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("element", mMapContainer.getElementId());
                    event.put("data", data);
                    // The event name depends on the container type; the payload carries only the
                    // element id.
                    mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "mapRestoreComplete" : "nbcomponent.map.bindmaprestorecomplete", event);
                }
                return true;
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
                mMapContainer.reportController.reportException("RenderController#notifyMapRestoreComplete", t.getMessage());
            }
        }

        return false;
    }

    /**
     * 通知地图初始化完成
     *
     * @return 通知成功
     */
    protected boolean notifyMapInitComplete() {
        // Both the load and the first render must have happened. The flag is set even when no page
        // exists, so the notice is never retried after that.
        if (!mHasNotifiedInitComplete && mHasMapLoaded && mHasReceivedRender) {
            try {
                if (null != mMapContainer.getPage()) {
                    JSONObject event = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("element", mMapContainer.getElementId());
                    event.put("data", data);
                    mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "mapInitComplete" : "nbcomponent.map.bindmapinitcomplete", event);
                }
                mHasNotifiedInitComplete = true;
                return true;
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
                mMapContainer.reportController.reportException("RenderController#notifyMapInitComplete", t.getMessage());
            }
        }

        return false;
    }

    /**
     * 地图加载完成时重放事件
     */
    protected void notifyReplayEvents() {
        // Calls queued before the map loaded are played back, and their count is reported.
        int size = mMapContainer.replayController.getQueueSize();
        if (size > 0) {
            mMapContainer.replayController.play();
            mMapContainer.reportController.reportReplayJSAPI(size);
        }
    }

    protected void fixZoomControlsInitialState() {
        // Only the 2D SDK needs this; the control is found by class name within the view tree.
        if ((mMapView != null) && (mMapView.is2dMapSdk())) {
            View zoomControls = H5MapUtils.findViewByClassName(mMapView, "com.amap.api.mapcore2d.ce");
            if (zoomControls != null) {
                // 2D地图的缩放控件需要手动隐藏
                zoomControls.setVisibility(View.GONE);
            } else {
                RVLogger.e(TAG, "zoom controls find error for 2d");
            }
        }
    }

    protected void fixCompassOnLoad() {
        // The compass fix runs only when the last render set a positive rotation or any skew.
        if (!is2dMapSdk()) { // 不支持2D
            if ((mRenderMapData.rotate > 0) || (mRenderMapData.skew != null)) {
                mMapContainer.compassController.fixCompassOnLoad();
            }
        }
    }

    protected void fixShowMapTextOnLoad() {
        if (!is2dMapSdk()) { // 不支持2D
            if (mMapContainer.configController.isFixShowMapTextOnLoad()) {
                // Posted to the main handler. A showMapText of -1 leaves the setting unchanged, 1
                // turns map text on, and any other value, for example 0, turns it off.
                mMapContainer.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mRenderMapData.setting != null && mRenderMapData.setting.showMapText != -1) {
                                mMapContainer.mapSettingController.setShowMapText(mRenderMapData.setting.showMapText == 1);
                                RVLogger.d(TAG, "fixIncludePointsOnLoad");
                            }
                        } catch (Throwable t) {
                            RVLogger.e(TAG, t);
                            mMapContainer.reportController.reportException("RenderController#fixShowMapTextOnLoad", t.getMessage());
                        }
                    }
                });
            }
        }
    }

    protected void fixRegionChangeOnLoad() {
        if (!is2dMapSdk()) { // 不支持2D
            // Tracing the condition: a pause count of 0 fixes the region, a count of 1 with
            // mPauseReally false fixes it, a count of 1 with it true skips, and 2 or more skips.
            if (mPauseCount.get() <= 1 && !(mPauseCount.get() == 1 && mPauseReally.get())) {
                mMapContainer.onRegionChangeListener.fixRegionChangeOnLoad();
            }
        }
    }

    protected void fixMapCenterOnLoad() {
        // Applies only before any render has arrived. Both the latitude and longitude keys must be
        // present; scale falls back to the default when missing.
        if (!mHasReceivedRender && mMapContainer.configController.isFixMapCenterOnLoad()) {
            JSONObject param = mMapContainer.replayController.takeMapCenterDelayed();
            if (param.containsKey(KEY_LATITUDE) && param.containsKey(KEY_LONGITUDE)) {
                double lat = H5MapUtils.getDoubleValue(param, KEY_LATITUDE, H5MapContainer.LATITUDE_DEFAULT);
                double lng = H5MapUtils.getDoubleValue(param, KEY_LONGITUDE, H5MapContainer.LONGITUDE_DEFAULT);
                float scale = H5MapUtils.getFloatValue(param, KEY_SCALE, H5MapContainer.SCALE_DEFAULT);

                RVAMap aMap = null;
                if (mMapView != null) {
                    aMap = mMapView.getMap();
                }
                if (aMap != null) {
                    aMap.moveCamera(RVCameraUpdateFactory.newLatLngZoom(new RVLatLng(aMap, lat, lng), scale));
                }
            }
        }
    }

    protected void fixIncludePointsOnLoad() {
        // Needs all of these: a pending fix set by render, a live view using the 2D SDK, and the
        // config switch. The points come from the stored render data and are applied on the main
        // handler.
        if ((mNeedFixIncludePointsOnLoad) && (mMapView != null) && (mMapView.is2dMapSdk()) && mMapContainer.configController.isFixIncludePointsOnLoad()) {
            mMapContainer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        mMapContainer.includePointsController.setIncludePoints(mRenderMapData.includePoints, mRenderMapData.includePadding, false, mRenderMapData.command);
                        RVLogger.d(TAG, "fixIncludePointsOnLoad");
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                        mMapContainer.reportController.reportException("RenderController#fixIncludePointsOnLoad", t.getMessage());
                    }
                }
            });
        }
    }

    /**
     * The view is created lazily, only on the first call. Failures are reported and rethrown, and
     * the afterRender event with type "getView" is sent only when a creation was attempted without
     * throwing.
     */
    public View getView(int width, int height) {
        if (null == mMapView) {
            boolean isRenderMapSuccess = false;

            try {
                create(width, height);
                if (mMapView != null && !mMapView.isCreateMapFailed()) {
                    isRenderMapSuccess = true;
                }
                mMapContainer.reportController.reportRenderMap(isRenderMapSuccess);
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
                mMapContainer.reportController.reportRenderMap(false);
                mMapContainer.reportController.reportException("RenderController#getView", t.getMessage());

                throw t;
            }

            JSONObject event = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("element", mMapContainer.getElementId());
            data.put("type", "getView");
            event.put("data", data);
            mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "afterRender" : "nbcomponent.map.afterrender", event);
        }

        return mMapView;
    }

    public void restoreView(int width, int height) {
        // Restore is refused for the 2D SDK unless enabled, for the web map SDK, and for Google
        // maps when the view is meant to be reused. In each case the current view is kept
        // untouched.
        if (is2dMapSdk() && !mMapContainer.configController.isRestore2DEnabled()) {
            RVLogger.d(TAG, "restore render is forbidden for 2d");
            return;
        }

        if ((mMapView != null) && mMapView.isWebMapSdk()) {
            RVLogger.d(TAG, "restore render is forbidden for web map");
            return;
        }

        if (Boolean.TRUE.equals(mReuseMapViewOnRestore) && isGoogleMapSdk()) {
            RVLogger.d(TAG, "restore render is forbidden for google map");
            return;
        }

        // 仅当收到渲染数据至少一段时间后才算真正的restore
        boolean reallyRestore;
        // Without any render the restore is not real. In the visible single-pause case with the
        // config on, it needs 2000 ms since the first render, otherwise 500 ms. A restore 800 ms
        // after the first render is therefore real in the normal case but not in that special
        // case.
        if (!mHasReceivedRender) {
            reallyRestore = false;
        } else if ((mPauseCount.get() == 1) && !mPauseReally.get() && mMapContainer.configController.isDoPauseOnRenderByNebula()) {
            reallyRestore = System.currentTimeMillis() - mReceiveRenderFirstTime >= 2000;
        } else {
            reallyRestore = System.currentTimeMillis() - mReceiveRenderFirstTime >= 500;
        }

        RVLogger.d(TAG, "RenderController.restore: " + width + "," + height);
        // This only logs; the restore below goes ahead regardless.
        if (!reallyRestore && (mPauseCount.get() == 1) && !mPauseReally.get() && mMapContainer.configController.isDoPauseOnRenderByNebula()) {
            RVLogger.d(TAG, "restore: this is not a really restore, it is paused by nebula!");
        }

        // destroy clears the overlays, detaches the listeners and resets the last camera, so the
        // next render always moves the camera.
        destroy();

        try {
            create(width, height);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            mMapContainer.reportController.reportException("RenderController#restoreView", t.getMessage());
            throw t;
        }

        // Set after create. If the map is ready at once, onReady has already run without
        // restoring, so the branch below performs the restore directly; otherwise onReady does it
        // later.
        mRestoreReally = reallyRestore;

        RVAMap aMap = getMap();
        if ((null != aMap) && aMap.isMapReady()) {
            mRestorePending = false;
            doRestoreRenderOnMapReady();
        } else {
            mRestorePending = true;
        }
    }

    /**
     * Times the restore render only when the container is debuggable.
     */
    protected void doRestoreRenderOnMapReady() {
        long startTag = 0;
        if (mMapContainer.debuggable) {
            startTag = System.currentTimeMillis();
        }
        onRestoreRender(mRestoreReally);
        if (mMapContainer.debuggable) {
            long endTag = System.currentTimeMillis();
            RVLogger.d(TAG, "RenderController#onRestoreRender: " + (endTag - startTag) + "ms");
        }
    }

    /**
     * 销毁地图
     */
    public void destroy() {
        // 停止平滑移动marker
        mMapContainer.smoothMoveMarkerController.stopSmoothMoveMarker();
        // 停止平滑移动polyline
        mMapContainer.smoothMovePolylineController.stopSmoothMovePolyline();

        // Overlays are cleared while the old map still exists, before the listeners are detached
        // and the view is destroyed.
        clear();

        if (mMapView != null) {
            RVAMap aMap = mMapView.getMap();
            if (aMap != null) {
                aMap.setOnPOIClickListener(null);
                aMap.setOnMapLoadedListener(null);
                aMap.setOnMapClickListener(null);
                aMap.setOnCameraChangeListener(null);
                aMap.setInfoWindowAdapter(null);
                aMap.setOnInfoWindowClickListener(null);
                aMap.setOnMarkerClickListener(null);
            }
            mMapView.onDestroy();
            RVLogger.d(TAG, "destroy mMapView is null");
            mMapView = null;
        }
        // Controls and panels are cleared even when no view exists.
        mMapContainer.mapCtrlController.clear();
        mMapContainer.panelController.clear();

        // 重置上次相机状态
        onCameraChangeFinish(null);
    }

    /**
     * 恢复渲染
     *
     * @param isRestoreReally 是否真的Restore
     */
    public void onRestoreRender(boolean isRestoreReally) {
        // The stored data is reset and then checked before it is replayed. If that throws, mapData
        // stays null and render returns early after clearing the include-points fix flag.
        MapData mapData = null;
        try {
            mRenderMapData.reset();
            mapData = MapData.check(mRenderMapData);
            mRenderMapData = mapData;
            if (mMapContainer.debuggable) {
                RVLogger.d(TAG, "onRestoreRender = " + JSON.toJSONString(mapData) + " mElementId = " + mMapContainer.getElementId());
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
            mMapContainer.reportController.reportException("RenderController#onRestoreRender", e.getMessage());
        }
        try {
            render(mapData, isRestoreReally);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            mMapContainer.reportController.reportException("RenderController#onRestoreRender", t.getMessage());
        }
    }

    /**
     * 恢复父容器
     */
    public void onResume() {
        // Forwarding onResume to the view happens only in the reuse-with-Google-map case; in other
        // cases only the showing flag changes.
        mShowing = true;
        RVLogger.d(TAG, "RenderController onResume");
        if (Boolean.TRUE.equals(mReuseMapViewOnRestore) && (mMapView != null) && isGoogleMapSdk()) {
            mMapView.onResume();
        }
    }

    /**
     * 暂停父容器
     */
    public void onPause() {
        // Only the first pause inspects the page's view visibility; any exception, such as a
        // missing page or render, counts as a real pause.
        mShowing = false;
        RVLogger.d(TAG, "RenderController onPause");
        if (mPauseCount.incrementAndGet() == 1) {
            try {
                mPauseReally.set(!isVisible(mMapContainer.getPage().getRender().getView()));
                if (!mPauseReally.get()) {
                    RVLogger.d(TAG, "This is not really pause, it is pause by nebula for uc.");
                }
            } catch (Throwable t) {
                mPauseReally.set(true);
                mMapContainer.reportController.reportException("RenderController#onPause", t.getMessage());
            }
        } else {
            mPauseReally.set(true);
        }
        if (Boolean.TRUE.equals(mReuseMapViewOnRestore) && (mMapView != null) && isGoogleMapSdk()) {
            mMapView.onPause();
        }
    }

    /**
     * 页面销毁
     */
    public void onDestroy() {
        // The view's onDestroy runs once, only when enabled, either synchronously or on the main
        // thread 500 ms later. The delayed task reads mMapView when it runs, and failures are
        // reported.
        if (!mOnDestroyCalled && mMapView != null && mMapContainer.configController.isCallDestroyOnExit()) {
            final Runnable destroyTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        mMapView.onDestroy();
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                        mMapContainer.reportController.reportException("RenderController#onDestroy", e.getMessage());
                    }
                }
            };
            if (mMapContainer.configController.isCallDestroyOnExitSync()) {
                destroyTask.run();
            } else {
                ExecutorUtils.runOnMain(destroyTask, 500);
            }
        }

        // 停止定位服务
        if (mMapContainer.configController.isDoDestroyOnDead()) {
            // Location updates are stopped only when the config asks for it, and failures are
            // reported rather than thrown.
            try {
                mMapContainer.locationController.deactivate();
            } catch (Exception e) {
                RVLogger.e(TAG, e);
                mMapContainer.reportController.reportException("RenderController#onDestroy", e.getMessage());
            }
        }
        // Set even when nothing was scheduled, so a later call never destroys the view.
        mOnDestroyCalled = true;
    }

    /**
     * 地图是否加载完成
     *
     * @return 是否加载完成
     */
    public boolean isReady() {
        // True only after the current view's map-loaded callback; create resets it.
        return mHasMapLoaded;
    }

    /**
     * 是否正在展示
     *
     * @return 是否正在展示
     */
    public boolean isShowing() {
        return mShowing;
    }

    protected boolean isVisible(View view) {
        // A view counts as visible only when it exists, is shown and has window focus.
        return (view != null) && (view.isShown()) && (view.hasWindowFocus());
    }

    /**
     * 获取当前地图信息对象
     *
     * @return 地图数据
     */
    public MapData getMapData() {
        return mRenderMapData;
    }

    /**
     * 数据设置卷标
     */
    public void invalidateMapData() {
        // Marks the data dirty and recomputes the rendered flags from the stored data. For
        // example, enableSatellite TRUE sets the satellite flag, and a mapType of 0 leaves the
        // map-type flag false. The min/max flag is only ever set here, never cleared.
        mMapDataInvalidate = true;
        if (mRenderMapData != null) {
            mHasRenderedSatellite = false;
            mHasRenderedMapType = false;
            mHasRenderedCustomStyle = false;
            if ((mRenderMapData.enableSatellite != null) && (mRenderMapData.enableSatellite)) {
                mHasRenderedSatellite = true;
            }
            if (mRenderMapData.minScale != null) {
                mHasRenderedMinMaxScale = true;
            }
            if (mRenderMapData.maxScale != null) {
                mHasRenderedMinMaxScale = true;
            }
            if ((mRenderMapData.mapType != null) && (mRenderMapData.mapType.intValue() != 0)) {
                mHasRenderedMapType = true;
            }
            // A custom style counts when customMapStyle is non-empty and not "default", or when
            // the setting has a style id, a style source or an oversea source.
            if ((!TextUtils.isEmpty(mRenderMapData.customMapStyle) && !TextUtils.equals(mRenderMapData.customMapStyle, "default"))
                    || (null != mRenderMapData.setting && ((null != mRenderMapData.setting.customMapStyleId) || (mRenderMapData.setting.customMapStyleSrc != null) || (mRenderMapData.setting.customMapStyleOverseaSrc != null)))) {
                mHasRenderedCustomStyle = true;
            }
        }
    }

    /**
     * 是否被设置过卫星模式
     *
     * @return 是否被设置过卫星模式
     */
    public boolean hasRenderedSatellite() {
        return mHasRenderedSatellite;
    }

    /**
     * 是否设置过地图类型
     *
     * @return 是否设置过地图类型
     */
    public boolean hasRenderedMapType() {
        return mHasRenderedMapType;
    }

    /**
     * 是否设置过自定义地图样式
     *
     * @return 是否设置过自定义地图样式
     */
    public boolean hasRenderedCustomMapStyle() {
        return mHasRenderedCustomStyle;
    }

    public void invalidateCamera() {
        // A camera change while hidden drops the detached camera, so a later restore uses the
        // render data instead.
        mMapDataInvalidate = true;
        // 不在展示时清空保存的相机位置
        if (!mShowing) {
            mCameraPositionWhenDetach = null;
        }
    }

    /**
     * 检测数据变更卷标，如果有变化则发送调试消息
     */
    public void checkMapDataChanged() {
        try {
            // The flag is cleared in finally, so a failed debug send does not cause the message to
            // be repeated.
            if (mMapDataInvalidate) {
                mMapContainer.debugToolsController.sendDebugMessage("renderChange", new Bundle());
                if (mMapContainer.debuggable) {
                    RVLogger.d(TAG, "RenderController#checkMapDataChanged: map data is changed");
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            mMapContainer.reportController.reportException("RenderController#checkMapDataChanged", t.getMessage());
        } finally {
            mMapDataInvalidate = false;
        }
    }

    public void onIncludePointsChange() {
        // While shown, nothing is recorded here; include points are then applied by the normal
        // render path.
        if (!mShowing) {
            mForceRenderIncludePoints.set(true);
        }
    }

    /**
     * Applies only the style parts of raw JSON. A style id takes precedence over the sources; a
     * texture is set only together with a style source; the oversea source is used whenever no id
     * is given. No rendered flags are changed.
     */
    public void doPendingRender(JSONObject _paramsObject) {
        RVAMap aMap = mMapView.getMap();
        if (aMap != null) {
            String customMapStyle = _paramsObject.getString("customMapStyle");
            if (customMapStyle != null) {
                mMapContainer.mapStyleController.setCustomMapStyle(aMap, customMapStyle);
            }
            JSONObject setting = _paramsObject.getJSONObject("setting");
            if (setting != null) {
                // 优先customMapStyleId
                String customMapStyleId = setting.getString("customMapStyleId");
                if (customMapStyleId != null) {
                    mMapContainer.mapStyleController.setCustomMapStyleId(customMapStyleId);
                } else {
                    String sceneUri = setting.getString("customMapStyleSrc");
                    if (sceneUri != null) {
                        mMapContainer.mapStyleController.setCustomMapStyleSource(sceneUri);
                        String textUrl = setting.getString("customTextureSrc");
                        if (textUrl != null) {
                            mMapContainer.mapStyleController.setCustomTextureSource(textUrl);
                        }
                    }
                    String sceneOversea = setting.getString("customMapStyleOverseaSrc");
                    if (sceneOversea != null) {
                        mMapContainer.mapStyleController.setCustomMapStyleSourceOversea(sceneOversea);
                    }
                }
            }
        }
    }

    public void doReceivedRender(JSONObject _data, H5JsCallback _cb) {

        long startTime = System.currentTimeMillis();

        final long dataStart = SystemClock.elapsedRealtime();
        RVLogger.d("RVEmbedMapView", "map_lifecycle:map_data_start:" + getMapSDK());

        // The first-render time is taken here and used by restoreView to judge how old the data
        // is.
        if (!this.mHasReceivedRender) {
            this.mHasReceivedRender = true;
            this.mReceiveRenderFirstTime = System.currentTimeMillis();
        }

        // Covers the case where the map loaded before the first render arrived.
        if (!this.mHasNotifiedInitComplete) {
            notifyMapInitComplete();
        }
        // Data passes through the render optimizer before the missing values are filled in.
        JSONObject realData = mMapContainer.renderOptimizer.wrapData(_data);

        // 如果经纬度或缩放级别为空，则用上次的值
        if (null != realData) {
            Object lat = realData.get(KEY_LATITUDE);
            Object lng = realData.get(KEY_LONGITUDE);
            // Both coordinates are replaced when either one is missing or an empty string. For
            // example, {latitude: 30} without longitude gets both from the last camera, which
            // after destroy is -1.0, -1.0.
            if (lat == null || lng == null || lat instanceof String && String.valueOf(lat).isEmpty() ||
                    lng instanceof String && String.valueOf(lng).isEmpty()) {
                realData.put(KEY_LATITUDE, this.mLastLatitude);
                realData.put(KEY_LONGITUDE, this.mLastLongitude);
            }

            Object scale = realData.get(KEY_SCALE);

            // A missing or empty scale falls back to the last camera zoom.
            if (scale == null || scale instanceof String && String.valueOf(scale).isEmpty()) {
                realData.put(KEY_SCALE, this.mLastScale);
            }

            // The element id is updated from each render, so later events address the latest
            // element.
            mMapContainer.setElementId(realData.getString("element"));
        }

        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "onReceivedRender = " + realData + " mElementId = " + mMapContainer.getElementId());
        }

        MapData mapData = null;
        try {
            // On a parse failure, mapData stays null, the stored data keeps its previous value,
            // and render returns early.
            mapData = MapData.check(JSON.toJavaObject(realData, MapData.class));
            mRenderMapData = mapData;
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            mMapContainer.reportController.reportException("RenderController#doReceivedRender", t.getMessage());
        }

        try {
            // Data from the page is never treated as a restore.
            render(mapData, false);
            if (mMapContainer.debugToolsController.isEnabled()) {
                mMapContainer.debugLogger.i("MapContext", "render success");
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
            if (mMapContainer.debugToolsController.isEnabled()) {
                mMapContainer.debugLogger.i("MapContext", "render error " + t.getMessage());
            }
            mMapContainer.reportController.reportException("RenderController#doReceivedRender", t.getMessage());
        }

        RVLogger.d("RVEmbedMapView", "map_lifecycle:map_data_ready:" + getMapSDK());
        // Data timing is logged from dataStart, taken at entry.
        mMapContainer.performLogController.logData(is2dMapSdk(), dataStart, SystemClock.elapsedRealtime());

        // The afterRender event and the callback's success are sent even when parsing or rendering
        // failed.
        afterRender(_cb);
        mMapContainer.onRegionChangeListener.afterRender();

        // 渲染完成通知
        mMapContainer.debugToolsController.sendDebugMessage("renderChange", new Bundle());

        long endTime = System.currentTimeMillis();
        String jsAPI = "renderMap";
        // A render carrying the "optimize" key is reported under a separate API name.
        if ((_data != null) && (_data.containsKey("optimize"))) {
            jsAPI = "renderMapOptimize";
        }
        mMapContainer.reportController.reportJsApiCall(jsAPI);
        mMapContainer.reportController.reportJsApiTime(jsAPI, (endTime - startTime));
    }

    /**
     * Notifies the page with type "render", then completes the JS callback if one was given.
     */
    protected void afterRender(H5JsCallback cb) {
        JSONObject event = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("element", mMapContainer.getElementId());
        data.put("type", "render");
        event.put("data", data);
        mMapContainer.sendToWeb(mMapContainer.isCubeContainer() ? "afterRender" : "nbcomponent.map.afterrender", event);

        if (null != cb) {
            cb.sendSuccess();
        }
    }

    /**
     * Synchronized on the controller. The native map and location layers are cleared only while a
     * map exists; the other overlay controllers are cleared in every case.
     */
    protected synchronized void clear() {
        if ((null != mMapView) && (null != mMapView.getMap())) {
            mMapView.getMap().clear();
            mMapContainer.locationController.clear();
        }
        mMapContainer.polylineController.clear();
        mMapContainer.markerController.clear();
        mMapContainer.polygonController.clear();
        mMapContainer.tileOverlayController.clear();
        RVLogger.d(TAG, "clear");
    }

    /**
     * 渲染方法
     *
     * @param mapData   地图数据
     * @param isRestore 是否恢复
     */
    protected void render(final MapData mapData, boolean isRestore) {

        // The fix flag is cleared for restores and after the load. It is set only for a normal
        // render with include points before the map has loaded, and it is updated before the null
        // check.
        if (isRestore || mHasMapLoaded) {
            mNeedFixIncludePointsOnLoad = false;
        } else if ((null != mapData) && (null != mapData.includePoints)) {
            mNeedFixIncludePointsOnLoad = true;
        } else {
            mNeedFixIncludePointsOnLoad = false;
        }

        if (mapData == null) {
            RVLogger.d(TAG, "mapData = null");
            return;
        }

        final double latitude = mapData.latitude;
        final double longitude = mapData.longitude;
        final float scale = mapData.scale;
        // Skew is stored in a nullable form and converted here; a negative result means no tilt
        // change.
        final float skew = MapData.valueOfSkew(mapData.skew);
        final float rotate = mapData.rotate;

        RVLogger.d(TAG, "render latitude " + latitude + " longitude " + longitude + " scale " + scale);

        if ((mMapView != null) && (mMapView.getMap() != null)) {
            RVAMap aMap = mMapView.getMap();

            // bindEvents
            if (!TextUtils.isEmpty(mapData.bindEvents)) {
                if (mMapContainer.debuggable) {
                    RVLogger.d(TAG, "bindEvents: " + mapData.bindEvents);
                }
                // With empty bindEvents the POI listener is left as it is; otherwise it follows
                // whether "poitap" is listed.
                if (mMapContainer.configController.isAutoBindPoiTap()) {
                    if (mapData.bindEvents.contains(BIND_EVENT_ON_POI_TAP)) {
                        aMap.setOnPOIClickListener(mMapContainer.poiClickListener);
                    } else {
                        aMap.setOnPOIClickListener(null);
                    }
                }
            }

            // 渲染定位
            mMapContainer.locationController.setShowLocation(mapData.showLocation);
            // Location display is applied before the style and camera changes.
            mMapContainer.locationController.onRender();

            // customMapStyle
            mHasRenderedCustomStyle = false;
            // The flag is recomputed on each render. A style of "default" is still passed to the
            // style controller but does not count as custom.
            if (!TextUtils.isEmpty(mapData.customMapStyle)) {
                if (!TextUtils.equals(mapData.customMapStyle, "default")) {
                    mHasRenderedCustomStyle = true;
                }
                mMapContainer.mapStyleController.setCustomMapStyle(aMap, mapData.customMapStyle);
            }
            // A style id wins over the sources. A texture is set only alongside a style source;
            // the oversea source is checked independently when there is no id.
            if ((null != mapData.setting)) {
                // 优先customMapStyleId
                if (mapData.setting.customMapStyleId != null) {
                    mHasRenderedCustomStyle = true;
                    mMapContainer.mapStyleController.setCustomMapStyleId(mapData.setting.customMapStyleId);
                } else {
                    if (mapData.setting.customMapStyleSrc != null) {
                        mHasRenderedCustomStyle = true;
                        mMapContainer.mapStyleController.setCustomMapStyleSource(mapData.setting.customMapStyleSrc);
                        if (mapData.setting.customTextureSrc != null) {
                            mMapContainer.mapStyleController.setCustomTextureSource(mapData.setting.customTextureSrc);
                        }
                    }
                    if (mapData.setting.customMapStyleOverseaSrc != null) {
                        mHasRenderedCustomStyle = true;
                        mMapContainer.mapStyleController.setCustomMapStyleSourceOversea(mapData.setting.customMapStyleOverseaSrc);
                    }
                }
            }
            // mapType,enableSatellite
            if (!mHasRenderedCustomStyle) {
                // Map type and satellite mode are skipped while a custom style is active. An
                // explicit mapType wins over enableSatellite.
                if (mapData.mapType != null) {
                    SetMapTypeAPI.setMapType(aMap, mapData.mapType);
                    mHasRenderedMapType = true;
                } else {
                    // A mapType set earlier but now absent returns the map to normal before
                    // satellite mode is considered.
                    if (mHasRenderedMapType) {
                        mHasRenderedMapType = false;
                        aMap.setMapType(RVAMap.MAP_TYPE_NORMAL(aMap));
                    }
                    // TRUE switches to satellite. FALSE returns to normal only if satellite was
                    // rendered before. A missing value also clears the flag.
                    if (mapData.enableSatellite != null) {
                        if (mapData.enableSatellite) {
                            mHasRenderedSatellite = mapData.enableSatellite;
                            aMap.setMapType(RVAMap.MAP_TYPE_SATELLITE(aMap));
                        } else if (mHasRenderedSatellite) {
                            aMap.setMapType(RVAMap.MAP_TYPE_NORMAL(aMap));
                        }
                    } else if (mHasRenderedSatellite) {
                        mHasRenderedSatellite = false;
                        aMap.setMapType(RVAMap.MAP_TYPE_NORMAL(aMap));
                    }
                }
            }

            // minScale,maxScale
            if (mapData.minScale == null) {
                // A missing limit is reset to the container default only if a limit was rendered
                // before; otherwise the SDK value is left untouched.
                if (mHasRenderedMinMaxScale) {
                    aMap.setMinZoomLevel(H5MapContainer.MIN_SCALE_DEFAULT);
                }
            } else {
                aMap.setMinZoomLevel(mapData.minScale);
            }
            if (mapData.maxScale == null) {
                if (mHasRenderedMinMaxScale) {
                    aMap.setMaxZoomLevel(H5MapContainer.MAX_SCALE_DEFAULT);
                }
            } else {
                aMap.setMaxZoomLevel(mapData.maxScale);
            }
            // Once any limit has been set, later renders without limits reset them to the
            // defaults.
            if ((mapData.minScale != null) || (mapData.maxScale != null)) {
                mHasRenderedMinMaxScale = true;
            }
            // Include points count only when there are at least two of them.
            boolean hasIncludePoints = (mapData.includePoints != null) && (mapData.includePoints.size() >= 2);
            // limitRegion
            if ((mapData.limitRegion != null) && (mapData.limitRegion.size() >= 2)) {
                // A limit region needs at least two points and is marked rendered only when the
                // update succeeds. When it later disappears, the limits are removed with null.
                if (mMapContainer.updateComponentsController.updateComponentsForLimitRegion(aMap, mapData.limitRegion)) {
                    mHasRenderedLimitRegion = true;
                }
            } else {
                if (mHasRenderedLimitRegion) {
                    mHasRenderedLimitRegion = false;
                    aMap.setMapStatusLimits(null);
                }
            }

            // Read once, so every branch below sees the same value even if another call changes
            // the flag.
            final boolean forceRenderIncludePoints = mForceRenderIncludePoints.get();
            // Set only when include points were forced while a limit region exists and the config
            // allows it. The delayed restore pass then reapplies the points after the limits are
            // in place.
            final boolean fixWithLimitRegion = forceRenderIncludePoints && mHasRenderedLimitRegion && mMapContainer.configController.isFixIncludePointsWithLimitRegion();

            // latitude,longitude,scale,includePoints
            boolean moveToLatlng = (!forceRenderIncludePoints && isRestore) || (!hasIncludePoints) || (!mMapContainer.configController.isIgnoreLatLngWithIncludePoints());
            // 先设置相机状态，再设置includePoints
            if (isRestore && (mCameraPositionWhenDetach != null)) {
                RVLatLng position = mCameraPositionWhenDetach.target;
                // moveToLatlng is true for a restore without forced points, when there are no
                // include points, or when the config does not ignore lat/lng. For example, a
                // normal render with three points and the config on leaves the camera to the
                // include points.
                if (moveToLatlng) {
                    aMap.moveCamera(RVCameraUpdateFactory.newLatLngZoom(position, mCameraPositionWhenDetach.zoom));
                }
                // Forced include points are applied after the target and zoom but before the
                // bearing and tilt are restored.
                if (forceRenderIncludePoints) {
                    mForceRenderIncludePoints.set(false);
                    mMapContainer.includePointsController.setIncludePoints(mapData.includePoints, mapData.includePadding, false, mRenderMapData.command);
                }
                // Bearing and tilt from the detached camera are always reapplied on this path,
                // whatever the render data says.
                aMap.moveCamera(RVCameraUpdateFactory.changeBearing(aMap, mCameraPositionWhenDetach.bearing));
                aMap.moveCamera(RVCameraUpdateFactory.changeTilt(aMap, mCameraPositionWhenDetach.tilt));
            } else {
                // Skipped when the target already matches the last camera within the tolerance,
                // unless the camera is animating.
                if (moveToLatlng && !isLastLatAndLongAndScaleEquals(scale, latitude, longitude)) {
                    // These checks only log and report a parameter error; the camera still moves
                    // to the given values.
                    if (checkScale(scale)) {
                        RVLogger.e(TAG, "scale error");
                    }
                    if (checkLatLon(latitude, longitude)) {
                        RVLogger.e(TAG, "lat or lon error");
                    }

                    RVLatLng position = new RVLatLng(aMap, latitude, longitude);
                    aMap.moveCamera(RVCameraUpdateFactory.newLatLngZoom(position, scale));
                    // A move made while hidden drops the detached camera, so a later restore does
                    // not override it.
                    if (!mShowing) {
                        mCameraPositionWhenDetach = null;
                    }
                }

                // A normal render always applies include points. A restore without a detached
                // camera applies them only when forced.
                if ((forceRenderIncludePoints) || (!isRestore)) {
                    if (forceRenderIncludePoints) {
                        mForceRenderIncludePoints.set(false);
                    }
                    mMapContainer.includePointsController.setIncludePoints(mapData.includePoints, mapData.includePadding, false, mRenderMapData.command);
                }

                // Negative values skip the change, as do values equal to the last camera.
                if ((rotate >= 0) && (!isLastRotateEquals(rotate))) {
                    aMap.moveCamera(RVCameraUpdateFactory.changeBearing(aMap, rotate));
                }
                if ((skew >= 0) && (!isLastSkewEquals(skew))) {
                    aMap.moveCamera(RVCameraUpdateFactory.changeTilt(aMap, skew));
                }
            }

            // 更新markers overlays
            if (mapData != null) {
                // Marker animation caches and routes are reset only for new data; a restore keeps
                // them.
                if (!isRestore) {
                    mMapContainer.markerAnimController.cleanAnimCache();
                    mMapContainer.routeSearchController.clearRoute(null);
                }

                // -1 is passed when there is no setting.
                mMapContainer.compassController.onRender(mapData.setting != null ? mapData.setting.showCompass : -1);

                mMapContainer.updateComponentsController.updateComponentsForSetting(aMap, mapData.setting);

                mMapContainer.tileOverlayController.setTileOverlay(aMap, mapData.tileOverlay);
                mMapContainer.groundOverlayController.setGroundOverlays(aMap, mapData.groundOverlays);
                // Markers are checked with the restore flag before the components are updated.
                mMapContainer.markerController.updateComponentsForMarkers(mMapContainer.markerController.checkMarkers(mapData.markers, isRestore));

                mMapContainer.mapCtrlController.setControls(mapData.controls);
                mMapContainer.panelController.setPanels(mapData.panels);
                mMapContainer.polylineController.setPolyline(aMap, mapData.polyline);
                mMapContainer.circleController.setCircles(aMap, mapData.circles);
                mMapContainer.polygonController.setPolygons(aMap, mapData.polygon);
            }

            // 2D地图有瓦片图层时微调缩放级别以刷新
            boolean fixIncludePoints = aMap.is2dMapSdk() && (mapData != null) && (mapData.tileOverlay != null);
            // On the 2D SDK with a tile overlay, zooming 0.01 up and back to the same level forces
            // a refresh; for example 15 goes to 15.01 and back to 15.
            if (fixIncludePoints && aMap.getCameraPosition() != null) {
                float zoom = aMap.getCameraPosition().zoom;
                aMap.moveCamera(RVCameraUpdateFactory.zoomTo(aMap, zoom + 0.01f));
                aMap.moveCamera(RVCameraUpdateFactory.zoomTo(aMap, zoom));
            }

            // 恢复时延迟一段时间后再修正
            if (isRestore) {
                // The restore follow-up runs 500 ms later on the view. It reads mMapView at that
                // time and reports failures instead of throwing.
                final boolean doFixIncludePoints = fixWithLimitRegion;
                mMapView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A zero width or height skips the center offset, which can happen
                            // before layout. The compass is toggled off and on when enabled.
                            if ((mCenterOffsetX != null) && (mCenterOffsetY != null)) {
                                int width = mMapView.getWidth();
                                int height = mMapView.getHeight();
                                if (width != 0 && height != 0) {
                                    double centerX = width * mCenterOffsetX;
                                    double centerY = height * mCenterOffsetY;
                                    aMap.setPointToCenter((int) centerX, (int) centerY);
                                }
                                if (aMap.getUiSettings().isCompassEnabled()) {
                                    aMap.getUiSettings().setCompassEnabled(false);
                                    aMap.getUiSettings().setCompassEnabled(true);
                                }
                            }
                            // 重新设置一遍setting
                            mMapContainer.updateComponentsController.updateComponentsForSetting(aMap, mMapContainer.mapSettingController.setting);
                            // After the setting is reapplied, routes cleared by destroy are
                            // restored.
                            mMapContainer.routeSearchController.restoreRoute();
                            // Uses the stored data, which on restore is the same object just
                            // rendered.
                            if (doFixIncludePoints) {
                                RVLogger.d(TAG, "fix include points with limit region on restore");
                                mMapContainer.includePointsController.setIncludePoints(mRenderMapData.includePoints, mRenderMapData.includePadding, false, mRenderMapData.command);
                            }
                        } catch (Exception e) {
                            RVLogger.e(TAG, e);
                            mMapContainer.reportController.reportException("RenderController#render", e.getMessage());
                        }
                    }
                }, 500);
            }
        } else {
            // With no view or map, nothing above is applied, but the include-points fix flag was
            // still updated.
            RVLogger.d(TAG, "mMapView is null or getMap is null");
        }
    }

    /**
     * 检测scale是否合理
     *
     * @param scale 值
     * @return false，true
     */
    public boolean checkScale(float scale) {
        // Returns true when the scale is invalid; for example, 0 or -3 reports error code 2.
        if (scale <= 0) {
            mMapContainer.reportController.reportParamError(2);
            return true;
        }

        return false;
    }

    /**
     * 检测经纬度是否合理
     *
     * @param lat 纬度
     * @param lon 经度
     * @return false，true
     */
    public boolean checkLatLon(double lat, double lon) {
        // Returns true when out of range; for example, a latitude of 91 or a longitude of -181
        // reports error code 3. The boundary values ±90 and ±180 pass.
        if ((lat < -90) || (lat > 90) || (lon < -180) || (lon > 180)) {
            mMapContainer.reportController.reportParamError(3);
            return true;
        }

        return false;
    }

    /**
     * 判断经纬度目标相机位置与当前相机位置是否一致，没有才会继续执行
     *
     * @param scale     比例
     * @param latitude  纬度
     * @param longitude 经度
     * @return false，true
     */
    protected boolean isLastLatAndLongAndScaleEquals(float scale, double latitude, double longitude) {
        // While the camera is moving, the stored values may be stale, so false forces the move to
        // be issued.
        if (mMapContainer.onRegionChangeListener.isCameraChanging()) { // 地图有动画渲染，认为无上次相机位置信息
            return false;
        }
        // All three values must be within 1e-6 of the stored camera for the move to be skipped.
        boolean scaleEqual = (Math.abs(mLastScale - scale) < DEFAULT_ACCURACY);
        boolean latitudeEqual = (Math.abs(mLastLatitude - latitude) < DEFAULT_ACCURACY);
        boolean longitudeEqual = (Math.abs(mLastLongitude - longitude) < DEFAULT_ACCURACY);
        return (scaleEqual && latitudeEqual && longitudeEqual);
    }

    /**
     * 根据传递进来的地图旋转角，来判断是否与上次地图的旋转角一致
     *
     * @param rotate 地图旋转角
     * @return false，true
     */
    protected boolean isLastRotateEquals(float rotate) {
        // While the camera is moving this returns false, so the rotation is always reapplied.
        if (mMapContainer.onRegionChangeListener.isCameraChanging()) { // 地图有动画渲染
            return false;
        }
        return Math.abs(mLastRotate - rotate) < DEFAULT_ACCURACY;
    }

    /**
     * 根据传递进来的仰角，来判断是否与上次地图的仰角一致
     *
     * @param skew 地图仰角
     * @return false，true
     */
    protected boolean isLastSkewEquals(float skew) {
        // While the camera is moving this returns false, so the tilt is always reapplied.
        if (mMapContainer.onRegionChangeListener.isCameraChanging()) { // 地图有动画渲染
            return false;
        }
        return Math.abs(mLastSkew - skew) < DEFAULT_ACCURACY;
    }

    /**
     * 地图移动结束后赋值当前相机位置信息
     *
     * @param cameraPosition 相机位置信息
     */
    public void onCameraChangeFinish(RVCameraPosition cameraPosition) {
        // A position without a target resets the state. The -1.0 coordinates and the default scale
        // make the next render's move unlikely to be skipped.
        if (null != cameraPosition && null != cameraPosition.target) {
            mLastLatitude = cameraPosition.target.getLatitude();
            mLastLongitude = cameraPosition.target.getLongitude();
            mLastScale = cameraPosition.zoom;
            mLastSkew = cameraPosition.tilt;
            mLastRotate = cameraPosition.bearing;
        } else {
            mLastLatitude = -1.0;
            mLastLongitude = -1.0;
            mLastScale = H5MapContainer.SCALE_DEFAULT;
            mLastSkew = 0;
            mLastRotate = 0;
        }
    }

    public RVAMap getMap() {
        // These accessors return null or false while no view exists, for example between destroy
        // and create.
        return mMapView != null ? mMapView.getMap() : null;
    }

    public boolean is2dMapSdk() {
        return mMapView != null && mMapView.is2dMapSdk();
    }

    public boolean isGoogleMapSdk() {
        return mMapView != null && mMapView.isGoogleMapSdk();
    }

    public MapSDKContext.MapSDK getMapSDK() {
        return mMapView != null ? mMapView.getMapSDK() : null;
    }

    public MarkerCluster getMarkerCluster() {
        // Read from the last rendered setting; null when there is no data or no setting.
        return mRenderMapData != null && mRenderMapData.setting != null ?
                mRenderMapData.setting.markerCluster : null;
    }

    public MarkerCollision getMarkerCollision() {
        // Same lookup as getMarkerCluster, for the collision options.
        return mRenderMapData != null && mRenderMapData.setting != null ?
                mRenderMapData.setting.markerCollision : null;
    }

    public void onDetachedFromWebView() {
        try {
            // The camera is saved only if the user or code moved it; otherwise the previous value
            // is kept. Any exception, including a missing view, clears it and is reported.
            if (mMapContainer.onRegionChangeListener.isCameraChangeHappened()) {
                mCameraPositionWhenDetach = mMapView.getMap().getCameraPosition();
            }
        } catch (Exception e) {
            mCameraPositionWhenDetach = null;
            RVLogger.e(TAG, e);
            mMapContainer.reportController.reportException("RenderController#onDetachedFromWebView", e.getMessage());
        }
    }
}
