/*
 * All state is static and guarded by the class lock, except the report methods, which only log.
 * Groups are created on first write and kept in insertion order. beginViewSession drops the view
 * group, beginEngineSession drops the engine and render groups and zeroes both counters, and reset
 * drops everything. putString and putTime overwrite a key, record keeps its first value, and
 * flushStopEvents logs the whole map and both counters without clearing them.
 */
package com.alipay.android.phone.report;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the load and render milestones of a view and an engine session (times and strings per group, drawn
 * and shown frames) and writes them to the log when the engine stops; the other reports go to the log at once.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class LoadReporter {
    private static final String TAG = "LoadReporter";
    /**
     * Maps each group name to its key/value map; both levels keep insertion order, so the log
     * lists milestones as they were first written.
     */
    private static final Map<String, Map<String, Object>> sGroups = new LinkedHashMap<>();
    private static int sDraws;
    private static int sFrames;

    public static synchronized void beginViewSession() {
        // Only the view's group is dropped; engine groups and counters carry on.
        sGroups.remove("video_view_");
    }

    public static synchronized void beginEngineSession() {
        sGroups.remove("video_engine_");
        sGroups.remove("video_render_");
        sDraws = 0;
        sFrames = 0;
    }

    public static synchronized void putString(String group, String key, String value) {
        group(group).put(key, value);
    }

    public static synchronized void putTime(String group, String key, long time) {
        group(group).put(key, time);
    }

    /** Keeps the first time of each milestone in a session. */
    public static synchronized void record(String group, String key, long time) {
        // record(g, "first", 100) followed by record(g, "first", 250) leaves 100.
        Map<String, Object> values = group(group);
        if (!values.containsKey(key)) {
            values.put(key, time);
        }
    }

    public static synchronized void commitDraw() {
        sDraws++;
    }

    public static synchronized void commitFrame() {
        sFrames++;
    }

    public static synchronized void flushStopEvents() {
        // Nothing is cleared here; a later session start or reset does that.
        LogUtil2.info(TAG, "session " + sGroups + " draws = " + sDraws + " frames = " + sFrames);
    }

    public static synchronized void reset() {
        sGroups.clear();
        sDraws = 0;
        sFrames = 0;
    }

    public static void report(String ant3dId, String bizContext) {
        LogUtil2.info(TAG, "report ant3dId = " + ant3dId + " bizContext = " + bizContext);
    }

    public static void reportEngineStart(String bizId, String appId, String modelId) {
        LogUtil2.info(TAG, "engine start bizId = " + bizId + " appId = " + appId + " modelId = " + modelId);
    }

    public static void reportDeviceInfo(String deviceInfo) {
        LogUtil2.info(TAG, "device " + deviceInfo);
    }

    public static void reportInitResult(int result) {
        LogUtil2.info(TAG, "init result " + result);
    }

    public static void reportJsEngineLoad(boolean loaded, long time) {
        LogUtil2.info(TAG, "js engine loaded = " + loaded + " in " + time + "ms");
    }

    public static void reportLoadTime(long time, String params) {
        LogUtil2.info(TAG, "load " + time + "ms " + params);
    }

    public static void reportHevcLoad(String params) {
        LogUtil2.info(TAG, "hevc load " + params);
    }

    public static void reportTrackMode(int mode) {
        LogUtil2.info(TAG, "track mode " + mode);
    }

    /**
     * Creates the group on first use, so every put writes into an existing map; all callers
     * already hold the class lock.
     */
    private static Map<String, Object> group(String group) {
        Map<String, Object> values = sGroups.get(group);
        if (values == null) {
            values = new LinkedHashMap<>();
            sGroups.put(group, values);
        }
        return values;
    }
}
