// Stand-in for the AMap 3D map SDK (not rebuilt): a marker animation; the stand-in draws no frames, so a started animation runs to its end at once.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.Marker;

public abstract class Animation {
    protected long mDuration;
    protected Interpolator mInterpolator;
    private AnimationListener mListener;

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    /** Starts, applies the end state to the marker, ends. */
    public void runOn(Marker marker) {
        if (mListener != null) {
            mListener.onAnimationStart();
        }
        applyEnd(marker);
        if (mListener != null) {
            mListener.onAnimationEnd();
        }
    }

    protected abstract void applyEnd(Marker marker);
}
