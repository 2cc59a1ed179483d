/*
 * Shared cache for one map location. initLocation asks MapStorageClient for a stored point and
 * fills the cache from the callback only if nothing is cached by then. putLocation replaces the
 * cache directly, and getLocation returns whatever is held, which may be null.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 缓存地图中的存储数据
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class StorageCache {
    /* 定位结果缓存 */
    private H5MapLocation mLocation;
    /* 是否已初始化缓存 */
    private boolean mHasInit;

    public void initLocation(final Page page) {
        final App app = page != null ? page.getApp() : null;
        initLocation(app);
    }

    public void initLocation(final App app) {
        // A request goes out only while no callback has arrived and nothing is cached. A second
        // call made before the first callback arrives sends another request.
        if (!mHasInit && mLocation == null) {
            MapStorageClient.INSTANCE.requestLocation(app, new H5DataCallback<RVDPoint>() {
                @Override
                public void callback(final RVDPoint lngLat) {
                    mHasInit = true;
                    // x is the longitude and y the latitude, and -1 in either one means there is
                    // no stored location. Checking mLocation again keeps a location that
                    // putLocation stored while the request was pending.
                    if (lngLat != null && lngLat.x != -1 && lngLat.y != -1 && mLocation == null) {
                        final H5MapLocation loc = new H5MapLocation();
                        loc.setLongitude(lngLat.x);
                        loc.setLatitude(lngLat.y);
                        mLocation = loc;
                    }
                }
            });
        }
    }

    public H5MapLocation getLocation() {
        return mLocation;
    }

    public void putLocation(final H5MapLocation location) {
        // Stores a new H5MapLocation built from the argument rather than the argument itself.
        mLocation = new H5MapLocation(location);
    }

    public static final StorageCache INSTANCE = new StorageCache();
}
