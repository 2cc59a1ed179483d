/*
 * Sends location get and set requests to MapStorageHandler through RVRemoteUtils. Each request is
 * a Bundle carrying the method name and, for a set, the x and y values. Replies arrive
 * asynchronously in a RemoteCallback. A get hands the caller an RVDPoint built from the reply,
 * while a set only logs whether it worked. The Page overloads resolve the page's App, or null for
 * a null page, and delegate.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.core.ipc.RVRemoteUtils;
import com.alibaba.ariver.commonability.core.ipc.RemoteCallback;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapStorageClient {

    /**
     * Shared instance; the class keeps no state of its own.
     */
    public static final MapStorageClient INSTANCE = new MapStorageClient();

    public void requestLocation(Page page, final H5DataCallback<RVDPoint> callback) {
        requestLocation(page != null ? page.getApp() : null, callback);
    }

    public void requestLocation(App app, final H5DataCallback<RVDPoint> callback) {
        Bundle bundle = new Bundle();
        bundle.putString(MapStorageHandler.KEY_METHOD, MapStorageHandler.METHOD_GET_LOCATION);
        RVRemoteUtils.call(
                app, bundle, MapStorageHandler.class,
                new RemoteCallback() {
                    @Override
                    public void callback(Bundle data) {
                        // A missing error key reads as 0, which equals ERROR_SUCCESS. The
                        // handler's get reply carries no error code, so it is logged as success.
                        boolean success = BundleUtils.getInt(data, MapStorageHandler.KEY_ERROR,
                                0) == MapStorageHandler.ERROR_SUCCESS;
                        RVLogger.d(
                                "RVEmbedMapView", "MapLocationClient.requestLocation: callback " +
                                        success);

                        // The callback gets a new point even when the request failed. Missing
                        // coordinates come back as -1, the same value the handler sends when no
                        // location is stored.
                        if (callback != null) {
                            RVDPoint pos = new RVDPoint();
                            pos.x = BundleUtils.getDouble(data, MapStorageHandler.KEY_X, -1);
                            pos.y = BundleUtils.getDouble(data, MapStorageHandler.KEY_Y, -1);
                            callback.callback(pos);
                        }
                    }
                }
        );
    }

    public void postLocation(Page page, RVDPoint position) {
        postLocation(page != null ? page.getApp() : null, position);
    }

    public void postLocation(App app, RVDPoint position) {
        // A null position is dropped and no request is sent.
        if (position != null) {
            Bundle bundle = new Bundle();
            bundle.putString(MapStorageHandler.KEY_METHOD, MapStorageHandler.METHOD_SET_LOCATION);
            bundle.putDouble(MapStorageHandler.KEY_X, position.x);
            bundle.putDouble(MapStorageHandler.KEY_Y, position.y);
            RVRemoteUtils.call(
                    app, bundle, MapStorageHandler.class,
                    new RemoteCallback() {
                        @Override
                        public void callback(Bundle data) {
                            // The outcome is only logged; callers of postLocation learn nothing
                            // about success or failure.
                            boolean success = BundleUtils.getInt(
                                    data, MapStorageHandler.KEY_ERROR,
                                    0) == MapStorageHandler.ERROR_SUCCESS;
                            RVLogger.d(
                                    "RVEmbedMapView", "MapLocationClient.postLocation: callback " +
                                            success);
                        }
                    }
            );
        }
    }
}
