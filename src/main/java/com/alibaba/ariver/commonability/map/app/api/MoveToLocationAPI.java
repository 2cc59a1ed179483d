/*
 * Moves the map camera either to coordinates given in the request or, when none are given, to the
 * user's current location. Explicit coordinates are animated to directly. Otherwise the call may
 * first run a location-authorization bridge call; on a granted result it re-enters the
 * four-argument call with firstTry false, so authorization is not requested again. The location
 * path uses the location controller's current fix. When configured, it instead waits for a new fix
 * through a listener raced against a five-second main-looper timeout.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MoveToLocationAPI extends H5MapAPI {
    /**
     * Error code in the authorization reply that, like 5 and 2001, is treated as a refusal.
     */
    public static final int ERROR_CODE_SILENT_DENY = 2002;

    @Override
    public void call(final H5MapContainer mapContainer, final JSONObject data, final H5JsCallback callback) {
        // Both keys must be present to take the direct path; if either is missing, the request
        // falls back to moving to the current location.
        if (JSONUtils.contains(data, "latitude") && JSONUtils.contains(data, "longitude")) {
            double latitude = H5MapUtils.getDoubleValue(data, "latitude", Double.NaN);
            double longitude = H5MapUtils.getDoubleValue(data, "longitude", Double.NaN);
            // A value that getDoubleValue cannot read comes back as the NaN default and is
            // rejected as invalid, rather than falling back to the location path.
            if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
                callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
                return;
            }
            RVAMap map = mapContainer.getMap();
            if (map == null) {
                callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                return;
            }
            // The direct path keeps the current zoom (newLatLng), whereas doMoveToLocation also
            // sets the zoom to SCALE_DEFAULT.
            map.animateCamera(RVCameraUpdateFactory.newLatLng(new RVLatLng(map, latitude, longitude)));
            callback.sendSuccess();
            RVLogger.d("RVEmbedMapView", "moveToLocation: " + latitude + " " + longitude);
        } else {
            call(mapContainer, data, callback, true);
        }
    }

    /**
     * firstTry true means authorization may still be requested. False, used on the re-entry after
     * a grant, goes straight to the location logic.
     */
    protected void call(final H5MapContainer mapContainer, final JSONObject data, final H5JsCallback callback, boolean firstTry) {
        // Short-circuit: when firstTry is true and authLocation returns true, authorization has
        // only been queued and this invocation does nothing more. The inner callback later either
        // sends error 2001 or re-enters with firstTry false. When authLocation returns false
        // (disabled, or posting failed), the location logic runs at once.
        if (!firstTry || !authLocation(mapContainer, new H5DataCallback<JSONObject>() {
            @Override
            public void callback(JSONObject ret) {
                if (ret == null) {
                    callback.sendError(2001, "user not grant");
                } else {
                    // auth ok, try again
                    MoveToLocationAPI.this.call(mapContainer, data, callback, false);
                }
            }
        })) {
            // Both a map view and an active location display are required, because the fix comes
            // from the location controller.
            if (mapContainer.getMapView() != null && mapContainer.locationController.isShowLocation()) {
                final H5MapLocation location = mapContainer.locationController.getLocation();
                if (location != null) {
                    doMoveToLocation(mapContainer, location.getLatitude(), location.getLongitude(), callback);
                } else if (!mapContainer.configController.isMoveToLocationByTimeout()) {
                    callback.sendError(3, "location is null");
                } else {
                    // 监听定位结果，有结果时回调，超时则报错
                    final Handler timeoutHandler = new Handler(Looper.getMainLooper());
                    // The listener and the timeout runnable each unregister the other before
                    // answering, so whichever fires first decides the reply. The listener also
                    // removes itself on its first update, whether that update is good or bad.
                    final RVLocationSource.OnLocationChangedListener locationListener = new RVLocationSource.OnLocationChangedListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            mapContainer.locationController.removeLocationChangeLister(this);
                            timeoutHandler.removeCallbacksAndMessages(null);
                            // Only a non-null location with error code 0 counts as a fix.
                            // Otherwise the error code is logged and reported when a location
                            // object exists, and code 3 is sent either way.
                            if (location != null && H5MapLocation.getErrorCode(location) == 0) {
                                doMoveToLocation(mapContainer, location.getLatitude(), location.getLongitude(), callback);
                            } else {
                                if (location != null) {
                                    RVLogger.e("RVEmbedMapView", "moveToLocation: " + H5MapLocation.getErrorCode(location) + " " + H5MapLocation.getErrorInfo(location));
                                    mapContainer.reportController.reportJsApiError("moveToLocation", H5MapLocation.getErrorCode(location), "error");
                                }
                                callback.sendError(3, "location error");
                            }
                        }
                    };
                    final Runnable timeoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            mapContainer.locationController.removeLocationChangeLister(locationListener);
                            mapContainer.reportController.reportJsApiError("moveToLocation", 3, "timeout");
                            callback.sendError(3, "timeout");
                        }
                    };
                    // 5000 ms: if no update arrives within five seconds, the runnable unregisters
                    // the listener, reports a timeout and sends error 3.
                    timeoutHandler.postDelayed(timeoutRunnable, 5000);
                    mapContainer.locationController.addLocationChangeLister(locationListener);
                }
            } else {
                callback.sendError(3, "mapView is null or not show location");
            }
        }
    }

    /**
     * Shared by the current-fix path and the listener path; it animates to the point at the
     * container's default zoom and then reports success.
     */
    private void doMoveToLocation(H5MapContainer mapContainer, double latitude, double longitude, H5JsCallback callback) {
        RVAMap map = mapContainer.getMap();
        RVLatLng location = new RVLatLng(map, latitude, longitude);
        map.animateCamera(RVCameraUpdateFactory.newLatLngZoom(location, H5MapContainer.SCALE_DEFAULT));
        callback.sendSuccess();
        RVLogger.d("RVEmbedMapView", "moveToLocation: " + latitude + " " + longitude);
    }

    /**
     * 地图授权
     *
     * @param callback 授权结果，授权失败或拒绝授权，回调中JSONObject为null
     * @return 是否处理
     */
    protected boolean authLocation(final H5MapContainer mapContainer, final H5DataCallback<JSONObject> callback) {
        // When authorization is disabled, nothing is posted and false is returned, so the caller
        // proceeds straight to locating.
        boolean authEnabled = mapContainer.configController.isMapAuthLocationEnabled();
        if (authEnabled) {
            if (mapContainer.debuggable) {
                RVLogger.d("RVEmbedMapView", "start authLocation");
            }
            try {
                // The bridge call is posted to the main handler, so this method returns before
                // authorization has happened. The return value only says whether the request was
                // queued.
                mapContainer.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The bridge API name depends on config: getCurrentLocation when
                            // authorizing through LBS, otherwise authMapLocation. In both cases
                            // the params are an empty object.
                            String method = mapContainer.configController.isMapAuthLocationByLbs() ? "getCurrentLocation" : "authMapLocation";
                            final Page page = mapContainer.getPage();
                            NativeCallContext nativeCallContext = new NativeCallContext.Builder()
                                    .node(page)
                                    .name(method)
                                    .params(new JSONObject())
                                    .id(String.valueOf(NativeCallContext.generateUniqueId()))
                                    .build();
                            SendToNativeCallback innerBridgeResponse = new SendToNativeCallback() {
                                @Override
                                public void onCallback(final JSONObject jsonObject, boolean isFinalCallback) {
                                    if (mapContainer.debuggable) {
                                        RVLogger.d("RVEmbedMapView", "authLocation: " + jsonObject);
                                    }
                                    // A reply without an error field reads as 0 and is treated as
                                    // granted.
                                    int errorCode = JSONUtils.getInt(jsonObject, "error", 0);
                                    // Codes 5, 2001 and ERROR_CODE_SILENT_DENY become a null
                                    // result, which the caller reports as "user not grant". Any
                                    // other code, even a non-zero one, passes the JSON through as
                                    // a grant.
                                    if (errorCode == 5 || errorCode == 2001 || errorCode == ERROR_CODE_SILENT_DENY) {
                                        // 授权失败
                                        RVLogger.d("RVEmbedMapView", "authLocation failed");
                                        // Both outcomes are delivered to the caller's callback on
                                        // the main thread.
                                        ExecutorUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.callback(null);
                                                }
                                            }
                                        });
                                    } else {
                                        ExecutorUtils.runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.callback(jsonObject);
                                                }
                                            }
                                        });
                                    }
                                }
                            };
                            DefaultApiContext defaultApiContext = new DefaultApiContext(page, nativeCallContext.getPluginId());
                            defaultApiContext.callBridgeApi(nativeCallContext, innerBridgeResponse, true);
                        } catch (Throwable throwable) {
                            RVLogger.e("RVEmbedMapView", throwable);
                        }
                    }
                });
                authEnabled = true;
            } catch (Throwable throwable) {
                // If posting throws, false is returned, so the caller goes on to the location
                // logic without authorization instead of waiting.
                authEnabled = false;
                RVLogger.e("RVEmbedMapView", throwable);
            }
        }
        return authEnabled;
    }

}
