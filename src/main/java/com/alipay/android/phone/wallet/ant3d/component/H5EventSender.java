/*
 * Turns renderer callbacks into H5 events for one page element: init, touches, clicks, swipes,
 * pinches, animation start and end, track changes, custom events and frame ticks. Each callback
 * builds a small JSON payload and passes it to sendEventToWeb. That method tags the payload with
 * the element id, wraps it under "data" and sends it to the bridge worker. The bridge is held
 * weakly, so once it is collected, events are dropped with a warning. Frame events can be switched
 * off.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.Ant3DEventListener;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Event;

import java.lang.ref.WeakReference;

/**
 * Pass some events from render to js
 */
@SuppressWarnings("FieldCanBeLocal")
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
class H5EventSender implements Ant3DEventListener {

    private static final String TAG = "H5EventSender";

    /**
     * Weak, so this listener does not keep the bridge alive; getBridge returns null once it is
     * collected.
     */
    private WeakReference<H5Bridge> mJSBridgeRef;
    private String mElementId;
    private boolean mEnableFrameEvent;
    /**
     * Reused for every frame event instead of building a new object each frame; its "t" and
     * "element" keys are overwritten on each send.
     */
    private JSONObject mFrameJson = new JSONObject();

    /**
     * Constructor
     */
    public H5EventSender(H5Bridge jsBridge, String id) {
        mJSBridgeRef = new WeakReference<>(jsBridge);
        mElementId = id;
        // Frame events stay on until enableFrameEvent(false) is called.
        mEnableFrameEvent = true;
    }

    /**
     * Enable Frame EngineEvent
     */
    public void enableFrameEvent(boolean enable) {
        mEnableFrameEvent = enable;
    }

    private H5Bridge getBridge() {
        return mJSBridgeRef.get();
    }

    @Override
    public void onInit() {
        LogUtil2.info(TAG, "onInit");
        JSONObject params = new JSONObject();
        //TODO 暂时填空，保留字段
        sendEventToWeb(H5Const.onInit, params);
    }

    @Override
    public void onBegin(String clipId) {
        LogUtil2.info(TAG, "onBegin animName = " + clipId);
        JSONObject params = new JSONObject();
        params.put("clipId", clipId);
        sendEventToWeb(H5Const.onBegin, params);
    }

    @Override
    public void onEnd(String clipId) {
        LogUtil2.info(TAG, "onEnd animName = " + clipId);
        JSONObject params = new JSONObject();
        params.put("clipId", clipId);
        sendEventToWeb(H5Const.onEnd, params);
    }

    @Override
    public void onTouch(int x, int y, int state) {
        LogUtil2.info(TAG, "onTouch state = " + state + "x = " + x + " y = " + y);
        JSONObject params = new JSONObject();
        params.put("x", x);
        params.put("y", y);
        params.put("state", state);
        sendEventToWeb(H5Const.onTouch, params);
    }

    @Override
    public void onClick(String nodeId, int x, int y) {
        LogUtil2.info(TAG, "onClick nodeId = " + nodeId + "x = " + x + " y = " + y);
        JSONObject params = new JSONObject();
        params.put("nodeId", nodeId);
        params.put("x", x);
        params.put("y", y);
        sendEventToWeb(H5Const.onClick, params);
    }

    @Override
    public void onSwipe(int x, int y, int direction) {
        LogUtil2.info(TAG, "onSwipe direction = " + direction + "x = " + x + " y = " + y);
        JSONObject params = new JSONObject();
        params.put("x", x);
        params.put("y", y);
        params.put("direction", direction);
        sendEventToWeb(H5Const.onSwipe, params);
    }

    @Override
    public void onPinch(int x, int y, float scale) {
        LogUtil2.info(TAG, "onPinch scale = " + scale  + "x = " + x + " y = " + y);
        JSONObject params = new JSONObject();
        params.put("x", x);
        params.put("y", y);
        params.put("scale", scale);
        sendEventToWeb(H5Const.onPinch, params);
    }


    @Override
    public void onEngineFrame(double frameTimestamp) {
        // Unlike the other callbacks this one logs nothing; its only work is one put and one send.
        if (!mEnableFrameEvent) {
            return;
        }
        mFrameJson.put("t", frameTimestamp);
        sendEventToWeb(H5Const.onEngineFrame, mFrameJson);
    }

    @Override
    public void onTrackChange(int trackMode) {
        LogUtil2.info(TAG, "onTrackChange trackMode = " + trackMode);
        JSONObject params = new JSONObject();
        params.put("trackMode", trackMode);
        sendEventToWeb(H5Const.onTrackchange, params);
    }

    @Override
    public void onEvent(String eventName, String info) {
        LogUtil2.info(TAG, "onEvent eventName = " + eventName + " extra = " + info);
        JSONObject params = new JSONObject();
        params.put("eventName", eventName);
        params.put("extra", info);
        sendEventToWeb(H5Const.onEvent, params);
    }

    /**
     * Send event to js
     */
    private void sendEventToWeb(String event, JSONObject data) {
        H5Bridge bridge = getBridge();
        // A collected bridge or a null payload drops the event apart from the warning; nothing is
        // queued for later.
        if (bridge == null || data == null) {
            LogUtil2.warn(TAG, "called sendToWeb with bridge null.");
            return;
        }
        JSONObject json = new JSONObject();
        // Writes the element key into the caller's own payload object. Example: for onTouch(10,
        // 20, 1) on element "ar1", the event param becomes
        // {"data":{"x":10,"y":20,"state":1,"element":"ar1"}}.
        data.put(H5Const.EVENT_ATTRIBUTES_ELEMENT, mElementId);
        json.put(H5Const.EVENT_ATTRIBUTES_DATA, data);
        // Each event is a one-shot "call" with keepCallback false and a time-based id from
        // System.nanoTime. It is sent to the worker with a null callback, so no reply is handled.
        H5Event h5Event = new H5Event.Builder().action(event).param(json)
                .type("call").keepCallback(false)
                .id(Long.toString(System.nanoTime())).build();
        bridge.sendToWorker(h5Event, null);
    }
}
