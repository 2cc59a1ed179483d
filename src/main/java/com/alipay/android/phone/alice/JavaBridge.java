/*
 * Callbacks through which the scene engine reports its events, from initialization and animation
 * progress to gestures, frames and free-form named events; EngineEventCallback extends this
 * interface, so a page receives the same set.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The engine's scene events, as GameProcessor hands them to the view.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface JavaBridge {
    void onInit();

    void onBegin(String animName);

    void onEnd(String animName);

    void onTouch(int instance, int x, int y);

    void onClick(String nodeId, int x, int y);

    void onSwipe(int instance, int x, int y);

    void onPinch(int instance, int x, float scale);

    void onEngineFrame(double instance);

    void onTrackChange(int newTrackMode);

    void onEvent(String event, String extra);
}
