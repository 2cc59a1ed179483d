/*
 * Static checks for the map debug tools: whether marker data has entries without an id, whether
 * either location permission is granted, and whether a URL answers at all. The URL check reports
 * its result later through a callback. The methods share no state and can be called in any order.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.HttpURLConnection;
import java.net.URL;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapDataLint {
    /**
     * 检测是否包含没有ID的Marker标识
     *
     * @return boolean
     */
    public static boolean containsMarkerWithoutId(JSONObject data) {
        // A missing markers key yields the empty default, so the loop is skipped and false is
        // returned.
        JSONArray markersArr = JSONUtils.getJSONArray(data, "markers", new JSONArray());
        if (markersArr != null && markersArr.size() != 0) {
            int size = markersArr.size();

            // 检测Marker是否都设置了id标识
            for(int i = 0; i < size; ++i) {
                JSONObject ob = markersArr.getJSONObject(i);
                // Null entries are skipped, and the first object without an id key ends the scan
                // with true; for example, [{id:1},{}] returns true at index 1.
                if (ob != null && !ob.containsKey("id")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 检测是否开启了权限
     *
     * @return boolean
     */
    public static boolean hasLocationPermission(Context context) {
        // Either coarse or fine location is enough, and fine is checked only when coarse is not
        // granted.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void canAccess(String url, final H5DataCallback<Boolean> callback) {
        // With no callback there is nothing to report, so no request is made.
        if (callback != null) {
            ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                @Override
                public final void run() {
                    HttpURLConnection con = null;

                    try {
                        try {
                            con = (HttpURLConnection)(new URL(url)).openConnection();
                            // Any response code, including an error such as 404, counts as
                            // reachable and reports true; only a thrown exception, such as a
                            // malformed URL or no network, reports false.
                            int responseCode = con.getResponseCode();
                            RVLogger.d("RVEmbedMapView", url + " response " + responseCode);
                            callback.callback(true);
                        } catch (Throwable e) {
                            RVLogger.e("RVEmbedMapView", e);
                            callback.callback(false);
                        }
                    } finally {
                        // The connection is released whether or not the request failed, and a
                        // failing disconnect is only logged.
                        if (con != null) {
                            try {
                                con.disconnect();
                            } catch (Throwable ex) {
                                RVLogger.e("RVEmbedMapView", ex);
                            }
                        }

                    }

                }
            });
        }
    }
}
