/*
 * The container calls onPrepare to register every action in ACTIONS, so only those actions reach
 * handleEvent. Separately, bind stores a receiver and replaces any earlier one, so the receiver
 * bound last gets all later events. handleEvent reads that receiver under the class lock that bind
 * also holds, then hands the action name, its parameters and the bridge context to it. Answering
 * the page is left to the receiver, through that context.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.lang.ref.WeakReference;

/**
 * The H5 container's plug-in for the scene actions of an `ar` element: each bridge event it is registered for goes to
 * the event receiver of the `ar` view made last. Without one, the call is answered with an invalid parameter.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class H5Ant3DPlugin extends H5SimplePlugin {
    /** The scene actions of the event receiver. */
    static final String[] ACTIONS = {
            "getTrackMode", "setFaceTrackingNode", "getFaceTrackingStatus", "startFaceTracking", "stopFaceTracking",
            "enableBeauty", "setBeautyLevel", "getNodePosition", "setNodePosition", "setNodeVisible", "getFaceInfo",
            "resetScene", "translateScene", "rotateScene", "scaleScene", "setLightAmbientColor", "setLightColor",
            "setLightRange", "setLightInnerAngle", "setLightOuterAngle", "emitParticle", "enableGuidePlane",
            "setGuidePlaneLineColor", "setGuidePlanePlaneColor", "setGuidePlaneScale", "bindGuidePlaneNodeId",
            "getNodeRotation", "getNodeScale", "translateNode", "rotateNode", "scaleNode", "transformCoordinate",
            "hitTest", "isNodeVisible", "setNodeBillboard", "setNodeStatic", "setNodeTexture", "removeTextureCache",
            "modulateAlpha", "modulateColor", "startEnvironmentTexturing", "stopEnvironmentTexturing",
            "playAnimation", "pauseAnimation", "stopAnimation", "createAnimation", "createAnimationClip",
            "crossFadeAnimation", "loadAnimation", "setAnimationAdditiveBlending", "clearAnimationAdditiveBlending",
            "getSmileDetectingStatus", "startSmileDetecting", "stopSmileDetecting", "getSmileDetectingScore",
            "getGestureDetectingStatus", "startGestureDetecting", "stopGestureDetecting",
            "getGestureDetectingResult", "getGestureDetectingScore", "getPoseDetectingStatus", "startPoseDetecting",
            "stopPoseDetecting", "getPoseDetectingScore", "getPoseDetectingResult", "getImageDetectingStatus",
            "startImageDetecting", "stopImageDetecting", "setVideo", "playVideo", "pauseVideo", "stopVideo",
            "setAudio", "playAudio", "pauseAudio", "stopAudio", "stopAllAudio", "snapshot", "startRecording",
            "stopRecording"
    };
    /**
     * Held weakly, so the plug-in keeps no receiver alive; once the receiver is collected, get
     * returns null and calls are refused as if none were bound.
     */
    private static WeakReference<H5EventReceiver> sReceiver = new WeakReference<>(null);

    static synchronized void bind(H5EventReceiver receiver) {
        sReceiver = new WeakReference<>(receiver);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        H5EventReceiver receiver;
        // Uses the same monitor as the static synchronized bind, so this read and a rebind cannot
        // interleave.
        synchronized (H5Ant3DPlugin.class) {
            receiver = sReceiver.get();
        }
        if (receiver == null) {
            // Answers the page with INVALID_PARAM and returns whatever sendError reports.
            return context.sendError(event, H5Event.Error.INVALID_PARAM);
        }
        receiver.handleH5Event(event.getAction(), event.getParam(), context);
        // Returns true once the event is handed off; the reply is left to the receiver.
        return true;
    }
}
