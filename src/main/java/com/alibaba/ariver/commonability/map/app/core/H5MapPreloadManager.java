/*
 * Preloads a map view for a mini app when the app is created, so that its first map request can
 * reuse that view instead of building one. onH5ApplicationCreated marks the app as running and
 * starts a background task. That task decides whether the app uses a map from remote config,
 * launch parameters, a per-app SharedPreferences marker and app ids tagged earlier in this
 * process, and it builds a view only for the 3D SDK, keeping it by a soft reference keyed by
 * appId. requestMapView takes that cached view out or builds a new one, and
 * onH5ApplicationDestroyed destroys any cached view that was never taken. The per-app
 * AtomicBoolean in mMapAppRunning is both the running flag and the lock that orders the preload
 * build against destroy.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.commonability.map.app.core.controller.PerformLogController;
import com.alibaba.ariver.commonability.map.app.style.CustomMapStyle;
import com.alibaba.ariver.commonability.map.app.utils.RuntimeConstants;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.RVExceptionLogger;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.commonability.map.sdk.utils.RVSDKErrorLogger;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product",
        Product = ":com-alibaba-ariver-commonability")
public class H5MapPreloadManager {
    /**
     * Shared instance through which the lifecycle callbacks and map requests reach the same
     * per-app state.
     */
    public static final H5MapPreloadManager INSTANCE = new H5MapPreloadManager();
    private static final String TAG = "RVEmbedMapView";
    private static final String SP_GROUP_PREFIX = "h5map_sp_";
    private static final String SP_KEY_IS_MAP_APP = "isMapApp";
    private static final String CONFIG_TA_MAP_PRELOAD = "ta_map_preload";
    private static final String CONFIG_TA_MAP_PRELOAD_MODE = "ta_map_preload_mode";
    /**
     * Tri-state for the preload mode: UNKNOWN until isMapPreloadEnable first reads config, then
     * YES or NO from ta_map_preload_mode.
     */
    private static final int MAP_PRELOAD_MODE_UNKNOWN = -1;
    private static final int MAP_PRELOAD_MODE_YES = 1;
    private static final int MAP_PRELOAD_MODE_NO = 0;

    /**
     * Process-wide once-flags: the class preheat and the convert-library setting are each applied
     * at most once, by whichever app reaches them first.
     */
    private static boolean sHasPreheatStrictMode;
    private static boolean sHasConfigDownloadConvertLibrary;
    /**
     * App ids found to use a map in this process, by the preload task or by requestMapView; in YES
     * mode being in this set is enough to let a later launch preload.
     */
    private final Set<String> mMapAppTags = new CopyOnWriteArraySet<>();
    /**
     * Per-app running flag, set on create and cleared on destroy; the same object is the monitor
     * that serializes building a preloaded view against destroying it.
     */
    private final Map<String, AtomicBoolean> mMapAppRunning = new ConcurrentHashMap<>();
    /**
     * Preloaded views waiting for requestMapView; the SoftReference lets a view be collected under
     * memory pressure, in which case requestMapView builds a fresh one.
     */
    private final Map<String, Reference<RVTextureMapView>> mPreloadMap = new ConcurrentHashMap<>();
    /**
     * Set after the first successful preload and never reset, so from then on
     * onH5ApplicationCreated skips all preloading in this process.
     */
    private volatile boolean mHasPreloadMapView;

    /**
     * Written by the background preload task and read on caller threads, hence volatile.
     */
    private volatile JSONArray mMapPreloadConfig = null;
    private volatile int mMapPreloadMode = MAP_PRELOAD_MODE_UNKNOWN;

    /**
     * Filled by isMapPreloadEnable, which the preload task always calls before it reads these.
     */
    private boolean mPreheatStrictEnabled;
    private boolean mDownloadConvertLibrary;
    private JSONArray mPreheatStrictApps;

    private boolean isMapFallbackToWebMap(String appId) {
        return RVMapConfigUtils.getConfigBooleanOfJSONObject("ta_map_web_sdk_fallback", appId, false);
    }

    private boolean isMapWorldVectorEnabled(String appId) {
        return RVMapConfigUtils.getConfigBooleanOfJSONObject("ta_map_world_vector_cfg", appId, false);
    }

    /**
     * Returns true only when appId is listed in the ta_map_preload array; an empty id gives false
     * without loading anything.
     */
    private boolean isMapPreloadEnable(String appId) {
        boolean result = false;
        if (TextUtils.isEmpty(appId)) {
            return result;
        }
        // The first call loads the mode and the other preload settings in order; if the mode read
        // throws, the mode stays UNKNOWN and loading is retried next call, while a later throw
        // leaves the mode set and the fields after it at their defaults.
        if (mMapPreloadMode == MAP_PRELOAD_MODE_UNKNOWN) {
            try {
                mMapPreloadMode = RVMapConfigUtils.getConfigBooleanOfIntString(CONFIG_TA_MAP_PRELOAD_MODE, false) ? MAP_PRELOAD_MODE_YES : MAP_PRELOAD_MODE_NO;
                mMapPreloadConfig = RVMapConfigUtils.getConfigJSONArray(CONFIG_TA_MAP_PRELOAD);
                mPreheatStrictEnabled = RVMapConfigUtils.getConfigBooleanOfIntString("ta_map_preheat_strict", false);
                mPreheatStrictApps = RVMapConfigUtils.getConfigJSONArray("ta_map_preheat_strict_apps");
                mDownloadConvertLibrary = RVMapConfigUtils.getConfigBooleanOfIntString("ta_map_download_convert_lib", true);
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
        // A missing array, whether absent from config or not loaded, means no app is enabled by
        // config.
        if (mMapPreloadConfig != null) {
            if (mMapPreloadConfig.contains(appId)) {
                result = true;
            }
        }
        return result;
    }

    private static boolean isLogSDKError() {
        return RVMapConfigUtils.getConfigBooleanOfIntString("ta_map_log_sdk_error", false);
    }

    /**
     * Follows scene params appInfo, extendInfos, launchParams and components, and returns true
     * only if that array contains "map"; a null app falls back to the top app, and any missing
     * level or thrown error gives false.
     */
    private boolean hasMapComponentParams(App app) {
        boolean result = false;
        app = app == null ? RVMapUtils.getTopApp() : app;
        if (app != null) {
            Bundle bundle = app.getSceneParams();
            if (bundle != null) {
                try {
                    Object object = bundle.get("appInfo");
                    if (object != null && object instanceof AppModel) {
                        AppModel appModel = (AppModel) object;
                        JSONObject extendInfo = appModel.getExtendInfos();
                        if (extendInfo != null) {
                            JSONObject launchParams = extendInfo.getJSONObject("launchParams");
                            if (launchParams != null) {
                                JSONArray components = launchParams.getJSONArray("components");
                                if (components != null && components.contains("map")) {
                                    result = true;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
        return result;
    }

    /**
     * Runs the whole decision and the build on an IO thread so app creation is not blocked; it
     * returns at once only when the mode is already known to be NO, and while the mode is UNKNOWN
     * the task loads config itself and checks again.
     */
    private void preloadMapView(final App app, final Context context, final String appId) {
        if (mMapPreloadMode == MAP_PRELOAD_MODE_NO) {
            return;
        }
        Runnable action = new Runnable() {
            @Override
            public void run() {
                try {
                    // Computed before config may be loaded, so it feeds the checks below in every
                    // mode.
                    boolean hasMapComponentParams = hasMapComponentParams(app);
                    // In YES mode an app goes on only if its launch params name a map, it is in
                    // the preload config, or it was tagged as a map app earlier in this process;
                    // otherwise the task stops here.
                    if (mMapPreloadMode == MAP_PRELOAD_MODE_YES) {
                        if (hasMapComponentParams) {
                            if (RuntimeConstants.INSTANCE.isDebug()) {
                                RVLogger.d(TAG, "map component tag is found in scene params: " + appId);
                            }
                        } else {
                            if ((mMapPreloadConfig == null || !mMapPreloadConfig.contains(appId))
                                    && !mMapAppTags.contains(appId)) {
                                return;
                            }
                        }
                    }
                    // Apps outside the preload config can still qualify through launch params, or,
                    // outside the main process, through the marker that writeMapAppTagsToSettings
                    // stores; in the main process such an app without launch params never
                    // preloads.
                    if (!isMapPreloadEnable(appId)) {
                        if (RuntimeConstants.INSTANCE.isDebug()) {
                            RVLogger.d(TAG, "this is not preload by config service: " + appId);
                        }
                        // Reached when the mode resolved to NO after this task was scheduled.
                        if (mMapPreloadMode == MAP_PRELOAD_MODE_NO) {
                            return;
                        }
                        if (hasMapComponentParams) {
                            if (RuntimeConstants.INSTANCE.isDebug()) {
                                RVLogger.d(TAG, "this is a map application, but not in config service: " + appId);
                            }
                        } else {
                            if (!RuntimeConstants.INSTANCE.isMainProcess()) {
                                SharedPreferences sp = context.getSharedPreferences(SP_GROUP_PREFIX + appId, Context.MODE_PRIVATE);
                                if (sp == null || !sp.getBoolean(SP_KEY_IS_MAP_APP, false)) {
                                    if (RuntimeConstants.INSTANCE.isDebug()) {
                                        RVLogger.d(TAG, "this is not a map application: " + appId);
                                    }
                                    return;
                                }
                            } else {
                                if (RuntimeConstants.INSTANCE.isDebug()) {
                                    RVLogger.d(TAG, "this is not a map application: " + appId);
                                }
                                return;
                            }
                        }
                    }
                    // From here the app counts as a map app for later launches, even if the SDK
                    // checks below stop the preload.
                    mMapAppTags.add(appId);
                    RVLogger.d(TAG, "this is a map application: " + appId);
                    // Warms the saved location cache unless ta_map_render_saved_location is off
                    // for this app; it is on by default.
                    if (RVMapConfigUtils.getConfigBooleanOfJSONObject("ta_map_render_saved_location", appId, true)
                            && StorageCache.INSTANCE.getLocation() == null) {
                        StorageCache.INSTANCE.initLocation(app);
                    }
                    // requestMapView builds a web-map view for such apps, so a native preload
                    // would never be used.
                    if (RVMapSDKUtils.isWebSdkEnabled() && isMapFallbackToWebMap(appId)) {
                        RVLogger.d(TAG, "preload is not enabled when fallback to web map");
                        return;
                    }
                    RVMapSDKContext sdkContext = new RVMapSDKContext(RVMapSDKUtils.getCurrentSDK());
                    // Only the native 2D and 3D SDKs go further; any other SDK stops here.
                    if (!sdkContext.is3dMapSdk() && !sdkContext.is2dMapSdk()) {
                        RVLogger.d(TAG, "preload is not enabled for " + sdkContext.getMapSDK());
                        return;
                    }
                    PerformLogController.setMapTypeUsed(sdkContext.is2dMapSdk() ? "2D" : "3D");
                    // The 2D SDK gets no preloaded view, matching requestMapView, which always
                    // builds 2D views new.
                    if (sdkContext.is2dMapSdk()) {
                        if (RuntimeConstants.INSTANCE.isDebug()) {
                            RVLogger.d(TAG, "map sdk is 2d");
                        }
                    } else {
                        // Registers an exception logger whose download callback does nothing.
                        RVMapsInitializer.setExceptionLogger(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), new RVExceptionLogger() {
                            @Override
                            public void onDownloaderException(int errorCode, int responseCode) {
                            }
                        });
                        if (!sHasConfigDownloadConvertLibrary) {
                            sHasConfigDownloadConvertLibrary = true;
                            RVMapsInitializer.setDownloadCoordinateConvertLibrary(sdkContext, mDownloadConvertLibrary);
                        }
                        if (isLogSDKError()) {
                            RVSDKErrorLogger.setEnabled(true);
                        }
                        // Preload only while the app is still marked running; a destroy that has
                        // already cleared the flag sends this to the log-and-skip branch.
                        AtomicBoolean tag = mMapAppRunning.get(appId);
                        if (tag != null && tag.get()) {
                            synchronized (tag) {
                                // Checked again under the lock: between the unlocked read and
                                // here, destroy may have cleared the flag, or removed this tag so
                                // that a new launch put a different object. Destroy takes the same
                                // lock, so a view built here is either stored before destroy runs
                                // or never built.
                                if (!tag.get() || mMapAppRunning.get(appId) != tag) {
                                    RVLogger.d(TAG, "application is destroyed ???");
                                    return;
                                }
                                // A view already cached for this app is kept; putting a second one
                                // would drop the first without onDestroy.
                                if (mPreloadMap.containsKey(appId)) {
                                    return;
                                }
                                RVTextureMapView mapView = new RVTextureMapView(context);
                                if (RVMapSDKUtils.isMapBoxExists()) {
                                    mapView.loadWorldVectorMap(isMapWorldVectorEnabled(appId));
                                }
                                mapView.setCreateMapTracked(true);
                                mapView.getMap();
                                // Blocks every later preload in this process, see
                                // onH5ApplicationCreated.
                                mHasPreloadMapView = true;
                                mPreloadMap.put(appId, new SoftReference<>(mapView));
                            }
                            // Class preheat runs once per process, after a view was built for an
                            // app listed in ta_map_preheat_strict_apps or when that list contains
                            // "all", and only when ta_map_preheat_strict is on.
                            if (!sHasPreheatStrictMode && mPreheatStrictEnabled
                                    && mPreheatStrictApps != null && (mPreheatStrictApps.contains(appId)
                                    || mPreheatStrictApps.contains("all"))) {
                                sHasPreheatStrictMode = true;
                                preheatStrictMode();
                                RVLogger.d(TAG, "预热小程序地图成功");
                            }
                            // Reached only after the 3D preload path, so style resources are ready
                            // before requestMapView asks for them again.
                            CustomMapStyle.INSTANCE.prepareResources();
                        } else {
                            RVLogger.d(TAG, "application is destroyed ???");
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, e);
                }
            }
        };
        ExecutorUtils.execute(ExecutorType.IO, action);
    }

    // Loads the map SDK classes ahead of first use.
    private void preheatStrictMode() {
        String[] classes = new String[]{
                "com.amap.api.maps.UiSettings",
                "com.amap.api.maps.model.LatLng",
                "com.amap.api.maps.Projection",
                "com.amap.api.maps.CameraUpdateFactory",
                "com.amap.api.maps.CameraUpdate",
                "com.amap.api.maps.model.LatLngBounds",
                "com.amap.api.maps.model.LatLngBounds$Builder",
                "com.amap.api.maps.model.CameraPosition",
                "com.amap.api.maps.model.MarkerOptions",
                "com.amap.api.maps.model.BitmapDescriptorFactory",
                "com.amap.api.maps.model.BitmapDescriptor",
                "com.amap.api.maps.model.Marker",
                "com.amap.api.maps.model.PolylineOptions",
                "com.amap.api.maps.model.Polyline",
                "com.amap.api.maps.model.MyLocationStyle",
                "com.amap.api.maps.model.Circle",
                "com.amap.api.maps.model.CircleOptions",
                "com.amap.api.maps.model.Polygon",
                "com.amap.api.maps.model.PolygonOptions",
                "com.amap.api.maps.ExceptionLogger"
        };
        // Each class is loaded on its own, so a class the SDK lacks is only logged in debug builds
        // and the rest still load.
        for (String className : classes) {
            try {
                Class.forName(className);
            } catch (Throwable e) {
                if (RuntimeConstants.INSTANCE.isDebug()) {
                    RVLogger.e(TAG, e);
                }
            }
        }
        if (RuntimeConstants.INSTANCE.isDebug()) {
            RVLogger.d(TAG, "preheat map classes done");
        }
    }

    /**
     * Marks the app as running and starts the background preload. Once any view has been preloaded
     * it returns before touching the running flag, so later apps are neither marked nor preloaded,
     * and their destroy only logs; an empty appId does nothing.
     */
    public void onH5ApplicationCreated(App app, Context context, String appId) {
        RVLogger.d(TAG, "onH5ApplicationCreated: " + appId);
        if (mHasPreloadMapView) {
            RVLogger.d(TAG, "has preload once");
            return;
        }
        if (!TextUtils.isEmpty(appId)) {
            AtomicBoolean tag = mMapAppRunning.get(appId);
            // An existing flag object is reused, so a preload task that already read it still
            // checks the same instance.
            if (tag == null) {
                tag = new AtomicBoolean(true);
                mMapAppRunning.put(appId, tag);
            } else {
                tag.set(true);
            }
            preloadMapView(app, context, appId);
        }
    }

    /**
     * Clears the running flag at once on the caller's thread, so a preload task that has not yet
     * taken the lock gives up; the cleanup itself runs off the main thread.
     */
    public void onH5ApplicationDestroyed(App app, Context context, final String appId) {
        RVLogger.d(TAG, "onH5ApplicationDestroyed: " + appId);
        if (!TextUtils.isEmpty(appId)) {
            AtomicBoolean tag = mMapAppRunning.get(appId);
            if (tag != null) {
                tag.set(false);
            }
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    try {
                        AtomicBoolean tag = mMapAppRunning.get(appId);
                        if (tag == null) {
                            RVLogger.d(TAG, "application is not created ???");
                        } else {
                            // Same lock as the preload build, so a preload task holding this tag
                            // cannot refill the cache after this removal.
                            synchronized (tag) {
                                Reference<RVTextureMapView> ref = mPreloadMap.remove(appId);
                                if (ref != null) {
                                    // The soft reference may already be cleared, and then there is
                                    // nothing to destroy.
                                    RVTextureMapView mapView = ref.get();
                                    if (mapView != null) {
                                        mapView.onDestroy();
                                    }
                                }
                                // Removing the tag makes a later onH5ApplicationCreated create a
                                // new flag, which preload tasks still holding the old one detect
                                // by identity.
                                mMapAppRunning.remove(appId);
                            }
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                }
            };
            ExecutorUtils.runNotOnMain(ExecutorType.NORMAL, action);
        }
    }

    /**
     * Returns the view a map component should use: a web-map view under web fallback, the cached
     * preload for a 3D SDK with a non-empty appId, and a new native view in every other case.
     */
    public RVTextureMapView requestMapView(final Context context, final String appId) {
        RVTextureMapView mapView;
        if (RVMapSDKUtils.isWebSdkEnabled() && isMapFallbackToWebMap(appId)) {
            RVLogger.d(TAG, "requestMapView: fallback to web-map for " + appId);
            mapView = new RVTextureMapView(context, new RVAMapOptions(MapSDKContext.MapSDK.WebMap));
            return mapView;
        }
        CustomMapStyle.INSTANCE.prepareResources();
        RVMapSDKContext sdkContext = new RVMapSDKContext(RVMapSDKUtils.getCurrentSDK());
        PerformLogController.setMapTypeUsed(sdkContext.is2dMapSdk() ? "2D" : "3D");
        if (!sdkContext.is2dMapSdk() && !TextUtils.isEmpty(appId)) {
            mapView = null;
            // Removed rather than read, so each preloaded view is handed out at most once and
            // destroy later finds nothing left to destroy for this app.
            Reference<RVTextureMapView> mapViewRef = mPreloadMap.remove(appId);
            if (mapViewRef != null) {
                mapView = mapViewRef.get();
            }
            if (mapView == null) {
                RVLogger.d(TAG, "requestMapView from new instance");
                PerformLogController.setIsMapPreload(false);
                mapView = new RVTextureMapView(context);
            } else {
                RVLogger.d(TAG, "requestMapView from preload cache");
                PerformLogController.setIsMapPreload(true);
            }
            if (mMapPreloadMode == MAP_PRELOAD_MODE_YES) {
                // add returns true only when the app was not yet tagged, i.e. not detected by the
                // preload path. Only in that case is the marker persisted, on an IO thread.
                if (mMapAppTags.add(appId)) {
                    Runnable action = new Runnable() {
                        @Override
                        public void run() {
                            writeMapAppTagsToSettings(context, appId);
                        }
                    };
                    ExecutorUtils.execute(ExecutorType.IO, action);
                }
            }
            return mapView;
        }
        // 2D SDK or empty appId: the cache is never consulted.
        PerformLogController.setIsMapPreload(false);
        mapView = new RVTextureMapView(context);
        return mapView;
    }

    /**
     * Stores the isMapApp marker in a per-app preferences file named by prefix plus appId, which
     * the preload task in a non-main process reads on a later launch. The value is written only
     * when absent; commit blocks until written, and requestMapView calls this on an IO thread.
     */
    private void writeMapAppTagsToSettings(Context context, String appId) {
        // The preload task in the main process never reads this marker, so debug builds log when
        // it is written there.
        if (RuntimeConstants.INSTANCE.isDebug() && RuntimeConstants.INSTANCE.isMainProcess()) {
            RVLogger.d(TAG, "this is a map application, something is wrong: " + appId);
        }
        SharedPreferences sp = context.getSharedPreferences(SP_GROUP_PREFIX + appId, Context.MODE_PRIVATE);
        if (sp != null) {
            if (!sp.getBoolean(SP_KEY_IS_MAP_APP, false)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean(SP_KEY_IS_MAP_APP, true);
                editor.commit();
                if (RuntimeConstants.INSTANCE.isDebug()) {
                    RVLogger.d(TAG, "store share preferences to mark map application: " + appId);
                }
            }
        }
    }
}
