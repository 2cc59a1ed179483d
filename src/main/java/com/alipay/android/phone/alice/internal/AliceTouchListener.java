/*
 * Tracks one touch sequence and turns it into gesture callbacks. Each event goes raw to the
 * listener first. The masked action then updates shared state: the down point, the last pointer
 * centre, the last two-finger span and whether the touch has moved. Each move compares the new
 * centre and span with that state and then stores them, so every callback reports change since the
 * previous event.
 */
package com.alipay.android.phone.alice.internal;

import android.view.MotionEvent;
import android.view.View;

import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Turns touches on a scene's view into gestures: one finger rotates the scene, two fingers scale it (the ratio of
 * their spans) and move it (their centre), each as the gesture config allows; a touch that does not move is a tap
 * (gesture 0 at its point). Moves are fractions of the surface's size. Every touch is also handed on as it is.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class AliceTouchListener implements View.OnTouchListener {
    public static final int GESTURE_TAP = 0;
    /**
     * Pixels a lone finger must travel from its down point before rotation starts. A move of (6,
     * 8) has length 10, which is not over the slop, so the touch can still end as a tap.
     */
    private static final float TAP_SLOP = 10f;
    /**
     * Shared by every instance. When positive, it is used instead of the view size to turn pixel
     * moves into fractions.
     */
    public static volatile int surfaceWidth;
    public static volatile int surfaceHeight;

    private final AliceGestureListener mListener;
    private GestureConfig mConfig = new GestureConfig();
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private float mLastSpan;
    private boolean mMoved;

    public AliceTouchListener(AliceGestureListener listener) {
        mListener = listener;
    }

    public void setGestureConfig(GestureConfig config) {
        mConfig = config != null ? config : new GestureConfig();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mListener.onTouch(view, event);
        // Math.max(1, ...) keeps the divisor nonzero before the view is laid out.
        float width = surfaceWidth > 0 ? surfaceWidth : Math.max(1, view.getWidth());
        float height = surfaceHeight > 0 ? surfaceHeight : Math.max(1, view.getHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastSpan = span(event);
                mLastX = centreX(event);
                mLastY = centreY(event);
                // A second finger rules out a tap. It also sets a fresh baseline, so the first
                // two-finger move does not jump.
                mMoved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = centreX(event);
                float y = centreY(event);
                if (event.getPointerCount() >= 2) {
                    float span = span(event);
                    if (mConfig.mScale && mLastSpan > 0) {
                        // Spans of 200 then 220 give 1.1.
                        mListener.onScale(span / mLastSpan);
                    }
                    if (mConfig.mDrag) {
                        mListener.onMove((x - mLastX) / width, (y - mLastY) / height);
                    }
                    mLastSpan = span;
                } else if (mMoved || Math.hypot(x - mDownX, y - mDownY) > TAP_SLOP) {
                    mMoved = true;
                    if (mConfig.mRotate) {
                        mListener.onRotate((x - mLastX) / width, (y - mLastY) / height);
                    }
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The event still counts the lifting finger, so its x and y are taken out of the
                // average. With fingers at x 100 and 300 and the right one lifting, (200 * 2 -
                // 300) / 1 = 100, the remaining finger. A zero span makes the next two-finger move
                // store a span without scaling.
                mLastSpan = 0;
                int up = event.getActionIndex();
                int count = event.getPointerCount();
                mLastX = (centreX(event) * count - event.getX(up)) / (count - 1);
                mLastY = (centreY(event) * count - event.getY(up)) / (count - 1);
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    mListener.onGesture(GESTURE_TAP, event.getX(), event.getY(), 0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float centreX(MotionEvent event) {
        float sum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getX(i);
        }
        return sum / event.getPointerCount();
    }

    private static float centreY(MotionEvent event) {
        float sum = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            sum += event.getY(i);
        }
        return sum / event.getPointerCount();
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
