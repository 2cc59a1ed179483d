/*
 * Receives the gestures AliceTouchListener derives from a scene view's touches, along with each
 * raw event.
 */
package com.alipay.android.phone.alice.internal;

import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The gestures on a scene's view, as AliceTouchListener recognizes them.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface AliceGestureListener {
    /**
     * The scale is a ratio between spans on successive moves, so 1 means no change.
     */
    void onScale(float scale);

    void onRotate(float x, float y);

    void onMove(float x, float y);

    void onGesture(int type, float x, float y, float value);

    void onTouch(View view, MotionEvent event);
}
