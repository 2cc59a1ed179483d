/*
 * Bridges the getCities and setLocatedCity actions to the native city picker. getCities registers
 * a local broadcast receiver once, sends a ChooseCityRequestModel through ApiExecutor, and turns
 * the ChooseCityResponseModel into a JSON reply. The receiver forwards each location-complete
 * broadcast to the page's render as a locatedComplete event and remembers its id. setLocatedCity
 * requires a match with that id before it broadcasts the chosen located city. onFinalized
 * unregisters the receiver, and the page is held weakly through setNode.
 */
package com.mpaas.mriver.jsapi.city;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ParamRequired;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.jsapi.city.view.City;
import com.mpaas.mriver.jsapi.executor.ApiExecutor;
import com.mpaas.mriver.jsapi.executor.ResponseCallback;
import com.mpaas.mriver.jsapi.executor.ResponseModel;

import java.lang.ref.WeakReference;

/**
 * Chose-City API接口的实现扩展
 *
 **/
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class CityPickerBridgeExtension extends SimpleBridgeExtension implements NodeAware<Page> {
    public static final String ACTION_LOCATION_COMPLETE = "com.mpaas.internal.location.complete";

    /* 定位地址的ID */
    public static final String LOCATED_CITY_ID = "locatedCityId";

    /* 定位地址的的名称 */
    public static final String LOCATED_CITY_NAME = "locatedCityName";

    /* 定位城市的ADCode值*/
    public static final String LOCATED_CITY_AD_CODE = "locatedCityAdCode";

    /**
     * Created on the first getCities call from that call's activity and cleared on finalize;
     * receiverRegistered tracks whether locationReceiver is currently registered with it.
     */
    private LocalBroadcastManager localBroadcastManager;
    private boolean receiverRegistered = false;
    private WeakReference<Page> pageRef;
    /**
     * Id from the latest location broadcast received, or null before any arrives; setLocatedCity
     * compares against it.
     */
    private String locatedCityId;

    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        public void onReceive(Context ctx, Intent intent) {
            // If no page was set or the page has been collected, the broadcast is dropped and
            // locatedCityId is not updated.
            Page page = null;
            if (pageRef != null) {
                page = pageRef.get();
            }
            String action = intent.getAction();
            if (ACTION_LOCATION_COMPLETE.equals(action) && page != null) {
                JSONObject params = new JSONObject();
                locatedCityId = intent.getStringExtra("id");
                params.put(LOCATED_CITY_ID, locatedCityId);
                // Missing coordinates default to 0.
                params.put("longitude", intent.getDoubleExtra("longitude", 0));
                params.put("latitude", intent.getDoubleExtra("latitude", 0));
                MREngineUtils.sendToRender(page.getRender(), "locatedComplete", params, null);
            }
        }
    };

    @Override
    public void onFinalized() {
        super.onFinalized();
        // Unregisters only if getCities registered the receiver, so finalizing an extension that
        // never served getCities does nothing here.
        if (receiverRegistered) {
            localBroadcastManager.unregisterReceiver(locationReceiver);
            localBroadcastManager = null;
            receiverRegistered = false;
        }
    }


    @SuppressWarnings("unused")
    @ActionFilter
    @AutoCallback
    @ParamRequired
    public BridgeResponse setLocatedCity(@BindingParam(LOCATED_CITY_ID) String id,
                                         @BindingParam(LOCATED_CITY_NAME) String name,
                                         @BindingParam(LOCATED_CITY_AD_CODE) String adCode,
                                         @BindingApiContext ApiContext apiContext) {
        Intent intent = new Intent();
        intent.setAction("com.mpaas.internal.setLocatedCity");
        /* 缺少ID或名称 */
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            return BridgeResponse.newError(12, "");
        }
        /* ID与最近一次定位结果不一致 */
        if (!id.equals(locatedCityId)) {
            // locatedCityId is null until a location broadcast arrives, so any call before then
            // also fails here; only the id from the latest broadcast passes.
            return BridgeResponse.newError(13, "");
        }
        intent.putExtra(LOCATED_CITY_ID, id);
        intent.putExtra(LOCATED_CITY_NAME, name);
        intent.putExtra(LOCATED_CITY_AD_CODE, adCode);
        // The broadcast goes through the local broadcast manager, so only receivers registered in
        // this process see it; the caller gets back just the name.
        LocalBroadcastManager.getInstance(apiContext.getActivity()).sendBroadcast(intent);
        JSONObject result = new JSONObject();
        result.put(LOCATED_CITY_NAME, name);
        return new BridgeResponse(result);
    }

    @ActionFilter("getCities")
    public void getCities(
            @BindingApiContext ApiContext apiContext,
            @BindingRequest JSONObject params,
            @BindingCallback final BridgeCallback bridgeCallback) {

        final Activity activity = apiContext.getActivity();
        // Registration happens once per extension instance, and later calls reuse the manager from
        // the first call's activity.
        if (!receiverRegistered) {
            localBroadcastManager = LocalBroadcastManager.getInstance(activity);
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_LOCATION_COMPLETE);
            localBroadcastManager.registerReceiver(locationReceiver, filter);
            receiverRegistered = true;
        }
        // If needHotCity is missing, hot cities are shown. currentCity only has to be present, so
        // even false turns the located city on. customHotCities and customCities are passed in
        // their string form. A missing setLocatedCity means false.
        Boolean showHotCityStr = params.getBoolean("needHotCity");
        ChooseCityRequestModel request = new ChooseCityRequestModel();
        request.showHotCities = (showHotCityStr != null) ? showHotCityStr : true;
        request.showLocatedCity = params.containsKey("currentCity");
        request.hotCities = params.containsKey("customHotCities") ? params.getString("customHotCities") : null;
        request.cities = params.containsKey("customCities") ? params.getString("customCities") : null;
        request.setLocatedCity = params.getBooleanValue("setLocatedCity");
        ApiExecutor.execute(activity, request, new ResponseCallback() {
            @Override
            public void onResponse(ResponseModel responseModel) {
                ChooseCityResponseModel response = (ChooseCityResponseModel) responseModel;
                // On success, city is used without a null check; its name and adCode are always
                // sent, while coordinates are added only when set.
                if (response.success) {
                    City city = response.city;
                    JSONObject result = new JSONObject();
                    result.put("city", city.name);
                    result.put("adCode", city.adcode);
                    if (city.longitude != null) {
                        result.put("longitude", city.longitude);
                    }

                    if (city.latitude != null) {
                        result.put("latitude", city.latitude);
                    }

                    bridgeCallback.sendJSONResponse(result);
                } else {
                    /* 未选择成功时，返回错误码 11（用户取消） */
                    JSONObject result = new JSONObject();
                    result.put("error", 11);
                    result.put("message", "用户取消");
                    bridgeCallback.sendJSONResponse(result);
                }
            }
        });
    }

    /**
     * The framework supplies the page here; holding it weakly lets it be collected, which the
     * receiver then treats as no page.
     */
    @Override
    public void setNode(WeakReference<Page> weakReference) {
        this.pageRef = weakReference;
    }

    @Override
    public Class<Page> getNodeType() {
        return Page.class;
    }
}
