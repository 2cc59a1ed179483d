/*
 * Drives the map's own-location display. openLocation hands this controller to the map as its
 * location source and turns on the my-location layer. The map then calls activate and deactivate,
 * and fixes arrive through onLocationChange, which keeps the last fix and draws a single location
 * marker through setLocation. When auth location is on, authLocation posts a bridge call to the
 * main thread whose reply leads to onAuthLocationSuccess or onAuthLocationFailed, and an
 * AtomicBoolean stops a second request while one is running. Subclasses supply the location client
 * through the do* and hasLocationClient hooks, which here do nothing and return false.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.R;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.core.SensorEventHelper;
import com.alibaba.ariver.commonability.map.app.core.StorageCache;
import com.alibaba.ariver.commonability.map.app.data.LocationMarker;
import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 地图的定位逻辑
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LocationController extends H5MapController implements RVLocationSource {
    /**
     * One of three error values, with 5 and 2001, that the authLocation callback treats as a
     * failed authorization.
     */
    public static final int ERROR_CODE_SILENT_DENY = 2002;//没有定位权限，静默拒绝
    /**
     * Set through setShowLocation and read by onRender and onWebViewResume to decide whether to
     * locate at all.
     */
    protected boolean mShowLocation = false;
    /**
     * Last successful fix. It is replaced only when latitude or longitude differ, and deactivate
     * sets it back to null.
     */
    protected H5MapLocation mLocation;
    /**
     * Set by activate and cleared by deactivate; onLocationChange drops every fix while this is
     * null.
     */
    protected RVLocationSource.OnLocationChangedListener mListener;
    /**
     * Once true, authLocation skips the bridge call and returns false. onWebViewPause resets it
     * when auth location is enabled, so the next resume authorizes again.
     */
    protected boolean mAuthMapLocationSuccess;
    /**
     * Set before the auth task is posted. It is cleared when the bridge replies, when the task
     * finds the map destroyed or hidden, or when posting or calling throws.
     */
    protected AtomicBoolean mAuthMapLocationRunning = new AtomicBoolean();
    /**
     * Set on pause when auth location is enabled and consumed by the next onAuthLocationSuccess.
     */
    protected boolean mNeedStartLocationOnceAfterAuth = false;
    /**
     * Created lazily by addLocationChangeLister; volatile so the unsynchronized null check in the
     * double-checked lock sees a fully built list.
     */
    protected volatile List<RVLocationSource.OnLocationChangedListener>
            mLocationChangeListeners;
    /**
     * Created on the first activate and kept across deactivate; only its listener registration
     * follows activate and deactivate.
     */
    protected SensorEventHelper mSensorEventHelper;
    /**
     * Native marker drawn at the current fix; created by setLocation and removed by deactivate.
     */
    protected RVMarker mLocationMarker;
    /**
     * Wrapper around mLocationMarker that is handed to the sensor helper and the marker
     * controller.
     */
    protected H5MapMarker mH5LocationMarker;
    /**
     * Keeps MapStorageClient.postLocation to at most one call per controller.
     */
    protected boolean mHasPostLocationToServer;
    /**
     * Start time set by openLocation. setLocation reports the elapsed time once and then zeroes
     * it, so 0 means nothing to report.
     */
    protected long mOpenLocationTime;
    /**
     * Set by onDestroy; the posted auth task and its callback check it before acting.
     */
    protected boolean mDestroyed;

    /**
     * authLocation does any work only when this and the config's auth-location switch are both
     * true.
     */
    protected boolean mShowLocationAuthEnable = false;

    public LocationController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * A null listener is ignored. The double-checked lock makes sure only one list is ever
     * created. The same listener added twice stays in the list twice and is called twice.
     */
    public void addLocationChangeLister(RVLocationSource.OnLocationChangedListener listener) {
        if (listener != null) {
            if (mLocationChangeListeners == null) {
                synchronized (this) {
                    if (mLocationChangeListeners == null) {
                        mLocationChangeListeners = new CopyOnWriteArrayList<>();
                    }
                }
            }
            mLocationChangeListeners.add(listener);
        }
    }

    /**
     * Does nothing before the first add has created the list.
     */
    public void removeLocationChangeLister(RVLocationSource.OnLocationChangedListener listener) {
        if (listener != null && mLocationChangeListeners != null) {
            mLocationChangeListeners.remove(listener);
        }
    }

    /**
     * Each listener is called once and the list is then cleared, so listeners are one-shot: they
     * hear about a single fix, failed or not, or the destroy. The fix passed in may be null when
     * called from onDestroy.
     */
    public void notifyAllLocationChangeListeners(H5MapLocation aMapLocation) {
        if (mLocationChangeListeners != null) {
            for (RVLocationSource.OnLocationChangedListener listener : mLocationChangeListeners) {
                listener.onLocationChanged(aMapLocation);
            }
            mLocationChangeListeners.clear();
        }
    }

    @Override
    public void activate(RVLocationSource.OnLocationChangedListener onLocationChangedListener) {
        RVLogger.d("RVEmbedMapView", "activate");
        // The listener is stored before the context and permission checks, so fixes are still
        // accepted by onLocationChange even when this method returns early.
        mListener = onLocationChangedListener;
        Context context = mMapContainer.getContext();
        if (context == null) {
            return;
        }
        boolean noPermission = false;
        // Permission is checked only when the config asks for it. It counts as missing only if
        // both coarse and fine location are denied.
        if (mMapContainer.configController.isShowLocationByCheck()) {
            noPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
        }
        if (noPermission) {
            RVLogger.w("RVEmbedMapView", "activate with no location permission");
            return;
        }
        // The hook's result is ignored; subclasses start their client here.
        doActive();
        // The sensor helper is created on the first activate and registered on every activate.
        if (mSensorEventHelper == null) {
            mSensorEventHelper = new SensorEventHelper(context,
                    mMapContainer.configController.isMapMultiSensorsEnabled());
        }
        mSensorEventHelper.registerSensorListener();
    }

    protected boolean doActive() {
        return false;
    }

    @Override
    public void deactivate() {
        RVLogger.d("RVEmbedMapView", "deactivate");
        // Cleared first so that any fix arriving during teardown is dropped by onLocationChange.
        mListener = null;
        if (mSensorEventHelper != null) {
            mSensorEventHelper.unRegisterSensorListener();
        }
        doDeactivate();
        // Removes the marker from the map and drops both references, so the next setLocation
        // builds a new marker.
        if (mLocationMarker != null) {
            mLocationMarker.remove();
            mLocationMarker = null;
            mH5LocationMarker = null;
        }
        // With no cached fix, the next successful fix always counts as new.
        mLocation = null;
    }

    protected boolean doDeactivate() {
        return false;
    }

    public void onLocationChange(H5MapLocation amapLocation) {
        if (mListener == null || amapLocation == null) {
            return;
        }
        // Listeners are notified before the error check, so one-shot listeners also receive failed
        // fixes.
        notifyAllLocationChangeListeners(amapLocation);
        Context context = mMapContainer.getContext();
        if (context == null) {
            return;
        }

        // An error code of 0 means success. A fix at exactly the cached coordinates changes
        // nothing and is not reported again.
        if (amapLocation.getErrorCode() == 0) {
            if (mLocation == null
                    || mLocation.getLatitude() != amapLocation.getLatitude()
                    || mLocation.getLongitude() != amapLocation.getLongitude()) {
                mLocation = amapLocation;
                setLocation();
                mMapContainer.reportController.reportLocation(true);
            }
        } else {
            // On failure the cached fix and marker are left as they were.
            RVLogger.e("RVEmbedMapView",
                    "location failed," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            mMapContainer.reportController.reportLocation(false);
        }
    }

    protected void setLocation() {
        if (mLocation != null) {
            // For example, openLocation at 1000 ms and the first setLocation at 1800 ms report 800
            // ms. The start time is zeroed before the map check, so it is reported at most once.
            if (mOpenLocationTime != 0L) {
                long openLocationTime = mOpenLocationTime;
                mOpenLocationTime = 0L;
                long setLocationTime = System.currentTimeMillis();
                mMapContainer.reportController.reportLocationTime(setLocationTime - openLocationTime);
            }
            RVLogger.d("RVEmbedMapView", "setLocation");
            RVAMap aMap = mMapContainer.getMap();
            if (aMap == null) {
                return;
            }
            // The first call builds the marker: a 30 dp icon centred on the fix and drawn flat. It
            // then applies the page's locationMarker setting if the render data has one. Later
            // calls only move the marker.
            if (mLocationMarker == null) {
                Context ctx = mMapContainer.getContext();
                if (ctx == null) {
                    return;
                }
                RVMarkerOptions markerOptions = new RVMarkerOptions(aMap);
                Bitmap source = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.location);
                Bitmap finalBitmap = H5MapUtils.resizeBitmap(source, DimensionUtil.dip2px(ctx, 30), DimensionUtil.dip2px(ctx, 30));
                markerOptions.icon(RVBitmapDescriptorFactory.fromBitmap(aMap, finalBitmap))
                        .anchor(0.5f, 0.5f).setFlat(true)
                        .position(new RVLatLng(aMap, mLocation.getLatitude(), mLocation.getLongitude()));
                mLocationMarker = aMap.addMarker(markerOptions);
                // The wrapper carries no marker data of its own until updateLocationMarker fills
                // it in.
                mH5LocationMarker = new H5MapMarker(null, mLocationMarker);
                MapData renderData = mMapContainer.renderController.getMapData();
                if (renderData != null && renderData.setting != null && renderData.setting.locationMarker != null) {
                    updateLocationMarker(renderData.setting.locationMarker);
                }
                RVLogger.d("RVEmbedMapView", "add locationMarker");
            } else {
                mLocationMarker.setPosition(new RVLatLng(aMap, mLocation.getLatitude(), mLocation.getLongitude()));
            }
            // The marker is handed to the sensor helper again on every call, including calls that
            // only move it.
            if (mSensorEventHelper != null && mLocationMarker != null) {
                mSensorEventHelper.setCurrentMarker(mH5LocationMarker);
            }
            // Every accepted fix is cached, not only the first.
            StorageCache.INSTANCE.putLocation(mLocation);
            // The fix is posted only once and only when the config enables saved-location
            // rendering. x holds longitude and y latitude.
            if (!mHasPostLocationToServer && mMapContainer.configController.isRenderSavedLocation()) {
                mHasPostLocationToServer = true;
                RVDPoint lngLat = new RVDPoint();
                lngLat.x = mLocation.getLongitude();
                lngLat.y = mLocation.getLatitude();
                MapStorageClient.INSTANCE.postLocation(mMapContainer.getPage(), lngLat);
            }
        }
    }

    /**
     * Drops both references without removing the marker from the map, unlike deactivate.
     */
    public void clear() {
        mLocationMarker = null;
        mH5LocationMarker = null;
    }

    protected void openLocation() {
        RVAMap aMap = mMapContainer.getMap();
        if (aMap != null) {
            // Recorded even before any fix arrives, so setLocation can time the first one.
            mOpenLocationTime = System.currentTimeMillis();
            RVLogger.d("RVEmbedMapView", "openLocation");
            aMap.setLocationSource(this);
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(RVAMap.LOCATION_TYPE_LOCATE(aMap));
        }
    }

    protected boolean hasLocationClient() {
        return false;
    }

    protected boolean doStartLocation() {
        return false;
    }

    protected boolean doStopLocation() {
        return false;
    }

    /**
     * Runs only when location is shown and a subclass provides a client. If authLocation returns
     * true, starting the client waits for onAuthLocationSuccess.
     */
    public void onWebViewResume() {
        if (!mShowLocation || !hasLocationClient()) {
            return;
        }
        if (!authLocation()) {
            RVLogger.d("RVEmbedMapView", "onWebViewResume startLocation");
            doStartLocation();
        }
    }

    public void onWebViewPause() {
        if (hasLocationClient()) {
            RVLogger.d("RVEmbedMapView", "onWebViewPause stopLocation");
            doStopLocation();
        }
        // Forces authorization again after resume, and marks that location must be started once it
        // succeeds.
        if (mMapContainer.configController.isMapAuthLocationEnabled()) {
            mNeedStartLocationOnceAfterAuth = true;
            mAuthMapLocationSuccess = false;
        }
    }

    public void onDestroy() {
        // Flushes the one-shot listeners with the last fix, which may be null.
        mDestroyed = true;
        notifyAllLocationChangeListeners(mLocation);
    }

    public void setShowLocation(boolean showLocation) {
        mShowLocation = showLocation;
    }

    public boolean isShowLocation() {
        return mShowLocation;
    }

    public void onRender() {
        if (mShowLocation) {
            // With no client and a cached fix, the marker is redrawn from the cache. Otherwise
            // authorization comes first, and openLocation runs only when no auth is pending.
            if (!hasLocationClient() && mLocation != null) {
                setLocation();
            } else if (!authLocation()) {
                openLocation();
            }
        } else {
            RVLogger.d("RVEmbedMapView", "closeLocation");
            deactivate();
        }
    }

    public H5MapLocation getLocation() {
        return mLocation;
    }

    /**
     * Does nothing until setLocation has created the marker. A null style restores the default 30
     * dp flat icon and clears title, snippet, object and info window.
     */
    public void updateLocationMarker(LocationMarker marker) {
        Context ctx = mMapContainer.getContext();
        if (ctx == null || mH5LocationMarker == null || mLocationMarker == null) {
            return;
        }
        mH5LocationMarker.marker = marker;
        if (mH5LocationMarker.marker == null) {
            Bitmap source = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.location);
            Bitmap finalBitmap = H5MapUtils.resizeBitmap(source, DimensionUtil.dip2px(ctx, 30), DimensionUtil.dip2px(ctx, 30));
            mLocationMarker.setFlat(true);
            mLocationMarker.setIcon(RVBitmapDescriptorFactory.fromBitmap(mLocationMarker, finalBitmap));
            mLocationMarker.setTitle(null);
            mLocationMarker.setSnippet(null);
            mLocationMarker.setObject(null);
            mLocationMarker.hideInfoWindow();
        } else {
            // The passed style object is changed in place: its latitude and longitude become -1
            // and its fixedPoint null before the marker controller applies it.
            mH5LocationMarker.marker.latitude = -1;
            mH5LocationMarker.marker.longitude = -1;
            mH5LocationMarker.marker.fixedPoint = null;
            // A style with a rotate value makes the marker non-flat and resets its angle to 0.
            // Without one the marker stays flat.
            if (mH5LocationMarker.marker.rotate != null) {
                mLocationMarker.setFlat(false);
                mH5LocationMarker.setRotateAngle(0);
            } else {
                mLocationMarker.setFlat(true);
            }
            mMapContainer.markerController.updateMarker(mH5LocationMarker);
        }
    }

    /**
     * Returns true while an auth request is running or has just been posted, telling the caller
     * not to start locating yet. It returns false when auth is off, has already succeeded, or
     * posting threw.
     */
    protected boolean authLocation() {
        boolean authLocation = false;
        if (mShowLocationAuthEnable
                && mMapContainer.configController.isMapAuthLocationEnabled()
                && !mAuthMapLocationSuccess) {
            if (mAuthMapLocationRunning.get()) {
                RVLogger.d("RVEmbedMapView", "authLocation is running");
                authLocation = true;
            } else {
                if (mMapContainer.debuggable) {
                    RVLogger.d("RVEmbedMapView", "start authLocation");
                }
                try {
                    mAuthMapLocationRunning.set(true);
                    // Runs on the main thread after 16 ms. The task checks destroyed and hidden
                    // states again, since either may change during the delay.
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (mDestroyed) {
                                RVLogger.d("RVEmbedMapView", "run authLocation when destroyed");
                                mAuthMapLocationRunning.set(false);
                            } else if (!mMapContainer.renderController.isShowing()) {
                                RVLogger.d("RVEmbedMapView", "run authLocation when hidden");
                                mAuthMapLocationRunning.set(false);
                            } else {
                                try {
                                    // The config chooses which bridge API does the authorization;
                                    // both are called with empty params.
                                    String name = mMapContainer.configController.isMapAuthLocationByLbs() ? "getCurrentLocation" : "authMapLocation";
                                    Page page = mMapContainer.getPage();
                                    NativeCallContext nativeCallContext = new NativeCallContext.Builder()
                                            .node(page)
                                            .name(name)
                                            .params(new JSONObject())
                                            .id(String.valueOf(NativeCallContext.generateUniqueId())).build();
                                    SendToNativeCallback innerBridgeResponse = new SendToNativeCallback() {
                                        @Override
                                        public void onCallback(JSONObject jsonObject, boolean keepCallback) {
                                            // Cleared as soon as any reply arrives, so a later
                                            // authLocation can try again after a failure.
                                            mAuthMapLocationRunning.set(false);
                                            if (mMapContainer.debuggable) {
                                                RVLogger.d("RVEmbedMapView", "authLocation: " + jsonObject);
                                            }
                                            if (mDestroyed) {
                                                RVLogger.d("RVEmbedMapView", "onAuthLocationSuccess when destroyed");
                                            } else if (!mMapContainer.renderController.isShowing()) {
                                                RVLogger.d("RVEmbedMapView", "onAuthLocationSuccess when hidden");
                                            } else {
                                                // A reply without an error field reads as 0 and is
                                                // treated as success. Only 5, 2001 and 2002 count as
                                                // failure.
                                                int error = JSONUtils.getInt(jsonObject, "error", 0);
                                                if (error == 5
                                                        || error == 2001
                                                        || error == ERROR_CODE_SILENT_DENY) {
                                                    RVLogger.d("RVEmbedMapView", "authLocation failed");
                                                    ExecutorUtils.runOnMain(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            onAuthLocationFailed();
                                                        }
                                                    });
                                                } else {
                                                    ExecutorUtils.runOnMain(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            onAuthLocationSuccess();
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    };
                                    new DefaultApiContext(page, nativeCallContext.getPluginId())
                                            .callBridgeApi(nativeCallContext, innerBridgeResponse, true);
                                } catch (Throwable e) {
                                    RVLogger.e("RVEmbedMapView", e);
                                    mAuthMapLocationRunning.set(false);
                                }
                            }
                        }
                    }, 16L);
                    // True is returned once the task is posted, even though the bridge call has
                    // not run yet.
                    authLocation = true;
                } catch (Throwable e) {
                    RVLogger.e("RVEmbedMapView", e);
                    mAuthMapLocationRunning.set(false);
                }
            }
        }
        return authLocation;
    }

    /**
     * A failed authorization hides location through deactivate; any exception is logged instead of
     * thrown.
     */
    protected void onAuthLocationFailed() {
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "onAuthLocationFailed");
        }
        try {
            deactivate();
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
        }
    }

    /**
     * Marks success so later authLocation calls pass straight through. With no client and a cached
     * fix, the marker is redrawn from the cache and the pending-start flag is cleared if set. In
     * every other case openLocation starts locating.
     */
    protected void onAuthLocationSuccess() {
        if (mMapContainer.debuggable) {
            RVLogger.d("RVEmbedMapView", "onAuthLocationSuccess");
        }
        mAuthMapLocationSuccess = true;
        if (!hasLocationClient() && mLocation != null) {
            if (mNeedStartLocationOnceAfterAuth) {
                mNeedStartLocationOnceAfterAuth = false;
                if (hasLocationClient()) {
                    doStartLocation();
                } else {
                    setLocation();
                }
            } else {
                setLocation();
            }
        } else {
            openLocation();
        }
    }
}
