/*
 * Bridges engine callbacks for one page element to the web side by relaying two lifecycle events
 * and raw engine events. onReady and onInit send named events to the Page's render through
 * sendEventToWeb. That method tags each payload with the element id and drops the event if the
 * Page has been collected. onEvent skips the Page and passes its strings unchanged to a native JS
 * bridge method.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.EngineEventCallback;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.WeakReference;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component",Product = ":android-phone-wallet-ant3d")
class H5EventSenderWithNativeBridge implements EngineEventCallback {

    private static final String TAG = "H5EventSenderWithNativeBridge";

    private String mElementId;
    /**
     * Held weakly so this callback does not keep the Page alive; once it is collected, getBridge
     * returns null and web events are dropped.
     */
    private WeakReference<Page> mJSBridgeRef;
    H5EventSenderWithNativeBridge(Page bridge, String elementId) {
        mJSBridgeRef = new WeakReference<>(bridge);
        mElementId = elementId;
    }

    public void onReady() {
        JSONObject data = new JSONObject();
        sendEventToWeb("nbcomponent.ar.ready", data);
    }

    @Override
    public void onInit() {
        JSONObject data = new JSONObject();
        sendEventToWeb("nbcomponent.ar.onLoad", data);
    }

    @Override
    public void onBegin(String animName) {

    }

    @Override
    public void onEnd(String animName) {

    }

    @Override
    public void onTouch(int state, int id, int pointTotal) {

    }

    @Override
    public void onClick(String nodeName, int isDoubleClick, int which) {

    }

    @Override
    public void onSwipe(int direction, int velocityX, int velocityY) {

    }

    @Override
    public void onPinch(int x, int y, float scale) {

    }

    @Override
    public void onEngineFrame(double dt) {

    }

    @Override
    public void onTrackChange(int event) {

    }

    /**
     * Event name and data go to the native bridge as given, with no element id added and no Page
     * lookup.
     */
    @Override
    public void onEvent(String event, String data) {
        sendEventToNativeJsBridge(event, data);
    }

    public void enableFrameEvent(boolean need) {

    }

    private static native void sendEventToNativeJsBridge(String event, String data);

    private Page getBridge() {
        return mJSBridgeRef.get();
    }

    /**
     * The caller's data object is changed in place by adding "element". For example, onInit on
     * element "x" sends "nbcomponent.ar.onLoad" with payload {"data":{"element":"x"}}.
     */
    private void sendEventToWeb(String event, JSONObject data) {
        Page bridge = getBridge();
        if(bridge == null || data == null){
            LogUtil2.debug(TAG, "called sendToWeb with bridge null.");
            return;
        }
        JSONObject json = new JSONObject();
        data.put("element", mElementId);
        json.put("data", data);
        EngineUtils.sendToRender(bridge.getRender(), event, json, null);
    }
}
