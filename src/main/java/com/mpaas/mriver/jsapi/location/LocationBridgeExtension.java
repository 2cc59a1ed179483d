/*
 * Serves three location JS APIs. getCurrentLocation asks an AMap client for a single fix and
 * answers later through the bridge callback. openLocation starts the map screen with the page's
 * parameters and answers success at once. beehiveGetPOI gives a CHOOSE_LOCATION request to
 * ApiExecutor and turns the ChooseLocationResponseModel that comes back into the JS result or a
 * cancel error. Nothing is kept between calls: each call has its own client or callback.
 */
package com.mpaas.mriver.jsapi.location;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mpaas.mriver.jsapi.executor.ApiExecutor;
import com.mpaas.mriver.jsapi.executor.RequestModel;
import com.mpaas.mriver.jsapi.executor.RequestType;
import com.mpaas.mriver.jsapi.executor.ResponseCallback;
import com.mpaas.mriver.jsapi.executor.ResponseModel;
import com.mpaas.mriver.jsapi.map.H5MapActivity;

/**
 * The location JS APIs: the current fix (AMap location), a place shown on the map screen
 * (H5MapActivity) and a place chosen among the nearby POIs (H5ChooseLocationActivity).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class LocationBridgeExtension extends SimpleBridgeExtension {
    /* 定位失败 */
    public static final int ERROR_LOCATION_FAILED = 13;

    /* 用户取消 */
    public static final int ERROR_USER_CANCEL = 11;

    @ActionFilter
    public void getCurrentLocation(@BindingApiContext ApiContext apiContext,
                                   @BindingCallback final BridgeCallback bridgeCallback) {
        // A new client is made for each call, bound to the page's activity. The listener destroys
        // it after its answer.
        final AMapLocationClient locationClient = new AMapLocationClient(apiContext.getActivity());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for a single fix rather than continuous updates.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The client is destroyed before the result is looked at, so it is released on
                // both the error path and the success path.
                locationClient.onDestroy();
                // A null location and any error code other than 0 both give error 13. With a null
                // location the message is an empty string.
                if (location == null || location.getErrorCode() != 0) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(ERROR_LOCATION_FAILED,
                            location == null ? "" : location.getErrorInfo()));
                    return;
                }
                JSONObject result = new JSONObject();
                // The page gets exactly these three keys. The address fields of AMapLocation are
                // not passed on.
                result.put("latitude", location.getLatitude());
                result.put("longitude", location.getLongitude());
                result.put("accuracy", location.getAccuracy());
                bridgeCallback.sendJSONResponse(result);
            }
        });
        locationClient.startLocation();
    }

    /**
     * Opens the map screen with one marker; the screen reads the coordinates and the scale as
     * doubles, the name, address and hidden ("1" hides the info window) as strings.
     */
    @ActionFilter
    @AutoCallback
    public BridgeResponse openLocation(@BindingApiContext ApiContext apiContext,
                                       @BindingRequest JSONObject params) {
        Activity activity = apiContext.getActivity();
        Intent intent = new Intent(activity, H5MapActivity.class);
        intent.putExtra("latitude", params.getDoubleValue("latitude"));
        intent.putExtra("longitude", params.getDoubleValue("longitude"));
        // scale is put only when the page sent it, so the screen can tell a missing scale from 0.
        // A missing latitude or longitude goes as 0, because getDoubleValue gives 0 for a missing
        // key.
        if (params.containsKey("scale")) {
            intent.putExtra("scale", params.getDoubleValue("scale"));
        }
        intent.putExtra("name", params.getString("name"));
        intent.putExtra("address", params.getString("address"));
        // Sent as the raw string, or null when absent. Only the screen decides what values other
        // than "1" mean.
        intent.putExtra("hidden", params.getString("hidden"));
        activity.startActivity(intent);
        // Success is reported as soon as the screen is started, not when it closes.
        return BridgeResponse.SUCCESS;
    }

    @ActionFilter
    public void beehiveGetPOI(@BindingApiContext ApiContext apiContext,
                              @BindingCallback final BridgeCallback bridgeCallback) {
        // The callback runs when ChooseLocationProcessor.handleResponse passes back the answer
        // that the location screen built for this request.
        ApiExecutor.execute(apiContext.getActivity(), new RequestModel(RequestType.CHOOSE_LOCATION), new ResponseCallback() {
            @Override
            public void onResponse(ResponseModel responseModel) {
                // The cast relies on CHOOSE_LOCATION answers always being a
                // ChooseLocationResponseModel. Any other ResponseModel here would throw
                // ClassCastException.
                ChooseLocationResponseModel response = (ChooseLocationResponseModel) responseModel;
                // Every unsuccessful answer is reported as error 11, whatever made the screen give
                // up.
                if (!response.success) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(ERROR_USER_CANCEL, "用户取消"));
                    return;
                }
                // The JSON keys match the response fields one to one, so a renamed field must be
                // renamed here too.
                JSONObject result = new JSONObject();
                result.put("name", response.name);
                result.put("address", response.address);
                result.put("longitude", response.longitude);
                result.put("latitude", response.latitude);
                result.put("poiId", response.poiId);
                result.put("provinceName", response.provinceName);
                result.put("cityName", response.cityName);
                bridgeCallback.sendJSONResponse(result);
            }
        });
    }
}
