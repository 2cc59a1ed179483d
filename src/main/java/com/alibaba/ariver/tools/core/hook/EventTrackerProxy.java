/*
 * Wraps the EventTracker registered in RVProxy so that timing calls are also reported to the tools
 * manager. Each stub or cost call first builds a STARTUP_TIME operation request from the key and
 * the time, then forwards to the wrapped tracker and returns its result. replaceEventTracker
 * installs the wrapper and resetEventTracker restores the wrapped tracker. Both do nothing when
 * the registration is already in the target state, so repeated calls never nest wrappers. Reports
 * are sent only while an RVToolsManager is registered. The other methods forward unchanged, except
 * that error and event also print the key to standard output.
 */
package com.alibaba.ariver.tools.core.hook;

import android.os.SystemClock;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.Event;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class EventTrackerProxy implements EventTracker {

    /**
     * The tracker registered before replacement; every interface call is delegated here.
     */
    private EventTracker realEventTracker;

    private EventTrackerProxy( EventTracker eventTracker ) {
        this.realEventTracker = eventTracker;
    }

    public static void replaceEventTracker() {
        EventTracker tracker = RVProxy.get(EventTracker.class);
        // A null tracker is not wrapped, since every delegated call would fail on it. An existing
        // proxy is not wrapped again, which would report each timing twice.
        if ( tracker instanceof EventTrackerProxy || tracker == null ) {
            return;
        }

        RVProxy.set( EventTracker.class, new EventTrackerProxy( tracker ) );
    }

    public static void resetEventTracker() {
        EventTracker tracker = RVProxy.get(EventTracker.class);
        // instanceof is false for null, so a missing tracker or a non-proxy tracker is left as is;
        // only one wrapper level is removed.
        if ( false == tracker instanceof EventTrackerProxy ) {
            return;
        }

        RVProxy.set( EventTracker.class, ((EventTrackerProxy)tracker).getRealEventTracker() );
    }

    EventTracker getRealEventTracker() {
        return this.realEventTracker;
    }

    @Override
    public Event stub(Node node, String key) {

        // No start time is given, so the current elapsedRealtime is reported; the report goes out
        // before the real tracker is called.
        dispatchStartupTime(key, SystemClock.elapsedRealtime());

        return realEventTracker.stub(node, key);
    }

    @Override
    public Event stub(Node node, String key, long startTime) {

        // The caller's start time is reported unchanged.
        dispatchStartupTime(key, startTime);

        return realEventTracker.stub(node, key, startTime);
    }

    @Override
    public Event cost(Node node, String key, long costTime) {


        dispatchCostTime(key, costTime);

        return realEventTracker.cost(node, key, costTime);
    }

    @Override
    public Event error(Node node, String key, String msg) {

        System.out.println( key );

        return realEventTracker.error(node, key, msg);
    }

    @Override
    public Event whiteScreen(Node node, String code, String message, Map<String, Object> params) {
        return realEventTracker.whiteScreen(node, code, message, params);
    }

    @Override
    public Event whiteScreen(Node node, String code, String message, String messageDetail, Map<String, Object> params) {
        return realEventTracker.whiteScreen(node, code, message, messageDetail, params);
    }

    @Override
    public Event whiteScreen(String appId, String message, Map<String, Object> params) {
        return realEventTracker.whiteScreen(appId, message, params);
    }

    @Override
    public Event interceptLoad(Node node, String url, Map<String, Object> params) {
        return realEventTracker.interceptLoad( node, url, params );
    }

    @Override
    public void event(Node node, Event event) {

        System.out.println( event.getKey() );

        realEventTracker.event(node, event);
    }

    @Override
    public void addAttr(Node node, String appId, String className) {
        realEventTracker.addAttr( node, appId, className );
    }

    @Override
    public void logPageAbnormal(Node node) {
        realEventTracker.logPageAbnormal( node );
    }

    /**
     * The manager is looked up in RVProxy on every call, so reporting stops as soon as it is
     * unregistered. For key "k" at 12345 the params are {"trackId":"k","timestamp":12345}.
     */
    private static void dispatchStartupTime( String key, long startTime ) {

        if ( RVProxy.get( RVToolsManager.class ) != null ) {
            JSONObject params = new JSONObject();
            params.put("trackId", key);
            params.put("timestamp", startTime);

            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.STARTUP_TIME, params));
        }
    }

    /**
     * Sent with the same STARTUP_TIME type as stub reports. A cost of 0 or less is left out, e.g.
     * cost -1 sends only {"trackId":key}.
     */
    private static void dispatchCostTime( String key, long costTime ) {

        if (RVProxy.get( RVToolsManager.class ) != null) {
            JSONObject params = new JSONObject();
            params.put("trackId", key);
            if (costTime > 0) {
                params.put("costTime", costTime);
            }
            RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.STARTUP_TIME, params));
        }
    }
}
