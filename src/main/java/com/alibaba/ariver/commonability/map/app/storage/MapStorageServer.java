/*
 * Keeps the last location in memory and mirrors it to SharedPreferences as JSON, so getLocation
 * can restore it when memory is empty. mSaveLocationTime is 0 until the file has been read or
 * written, -1 when nothing usable is stored, and otherwise the time of the last save. setLocation
 * updates memory at once. Both set and a background get write the value back only when
 * isNeedSyncLocationToSharedPreferences allows it.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapStorageServer {

    public static final MapStorageServer INSTANCE = new MapStorageServer();

    private static final String SP_NAME = "h5map_sp_storage_109915";
    private static final String SP_KEY_LOCATION = "l";
    private static final String SP_KEY_LOCATION_TIME = "lt";
    /**
     * Gap in milliseconds (60,000) that a set must exceed past the last save before another save
     * happens.
     */
    private static final long SYNC_DURATION = 1000 * 60;

    private RVDPoint mCurrentLocation;
    private long mSetLocationTime;
    private long mSaveLocationTime;

    public void getLocation(final H5DataCallback<RVDPoint> callback) {
        if (callback != null) {
            RVLogger.d("RVEmbedMapView", "MapLocationServer.getLocation");

            // The in-memory value is returned on the caller's thread without reading the file.
            if (mCurrentLocation != null) {
                callback.callback(mCurrentLocation);
            } else if (mSaveLocationTime == -1) {
                callback.callback(null);
            } else {
                try {
                    // The file is read off the main thread, so the callback then fires on a
                    // background thread.
                    ExecutorUtils.runNotOnMain(ExecutorType.NORMAL, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SharedPreferences sp = ProcessUtils.getContext().getSharedPreferences(
                                        SP_NAME, Context.MODE_PRIVATE);
                                String result = sp.getString(SP_KEY_LOCATION, null);
                                if (result != null) {
                                    RVDPoint point = JSON.parseObject(result, RVDPoint.class);
                                    // Uses the same lock as setLocation, so a set made during the
                                    // read is not replaced by the older stored value.
                                    synchronized (MapStorageServer.this) {
                                    if (mCurrentLocation == null) {
                                        mCurrentLocation = point;
                                        mSaveLocationTime = sp.getLong(SP_KEY_LOCATION_TIME, -1);
                                    } else {
                                        //在主线程setLocation的同时，在另一个线程执行getLocation，
                                        // 本次getLocation取得的实际值可能并非本次set的，而是再上一次保存的，
                                        // 这里做个日志记录
                                        RVLogger.d(
                                                "RVEmbedMapView", "MapLocationServer.getLocation: " +
                                                        "getLocation result by setLocation");
                                        mSaveLocationTime = sp.getLong(SP_KEY_LOCATION_TIME, -1);
                                    }
                                    }
                                    callback.callback(mCurrentLocation);
                                } else {
                                    // With nothing stored, later calls answer null at once until a
                                    // set fills memory.
                                    mSaveLocationTime = -1;
                                    callback.callback(null);
                                }
                            } catch (Throwable throwable) {
                                mSaveLocationTime = -1;
                                // After a read or parse failure, the caller gets whatever is in
                                // memory, which is null unless a set happened meanwhile.
                                callback.callback(mCurrentLocation);
                            }

                            // Now that mSaveLocationTime comes from the file, a set made during
                            // the read can pass the check and be saved.
                            if (isNeedSyncLocationToSharedPreferences()) {
                                syncLocationToSharedPreferences();
                            }
                        }
                    });
                } catch (Throwable threadException) {
                    // If the task cannot be scheduled, the caller gets null.
                    callback.callback(null);
                }
            }
        }
    }

    public void setLocation(RVDPoint point, H5DataCallback<Boolean> callback) {
        // callback is used without a null check on both paths, so it must be non-null.
        if (point == null) {
            callback.callback(false);
        } else {
            RVLogger.d("RVEmbedMapView", "MapLocationServer.setLocation");

            synchronized (this) {
                mCurrentLocation = point;
                mSetLocationTime = System.currentTimeMillis();
            }


            if (isNeedSyncLocationToSharedPreferences()) {
                syncLocationToSharedPreferences();
            }
            callback.callback(true);
        }
    }

    protected boolean isNeedSyncLocationToSharedPreferences() {
        // A value of 0 blocks saving until a get has read the file. For example, a save at T and a
        // set at T + 90,000 give 90,000 > 60,000, so a save runs. With -1, any real set time
        // passes the check.
        return mSaveLocationTime != 0 && (mSetLocationTime - mSaveLocationTime) > SYNC_DURATION;
    }

    protected void syncLocationToSharedPreferences() {
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                try {
                    long saveTime = System.currentTimeMillis();
                    // Serialises whatever is in memory when the task runs, which may be newer than
                    // the value that triggered the save.
                    String value = JSON.toJSONString(mCurrentLocation);
                    SharedPreferences.Editor editor = ProcessUtils.getContext().getSharedPreferences(SP_NAME,
                            Context.MODE_PRIVATE).edit();
                    editor.putString(SP_KEY_LOCATION, value);
                    editor.putLong(SP_KEY_LOCATION_TIME, saveTime);
                    // apply writes to disk asynchronously, and mSaveLocationTime is updated
                    // without waiting for that write.
                    editor.apply();

                    mSaveLocationTime = saveTime;
                    RVLogger.d("RVEmbedMapView", "syncLocationToSharedPreferences done");
                } catch (Throwable throwable) {
                    RVLogger.e("RVEmbedMapView", throwable);
                }
            }
        });
    }
}
