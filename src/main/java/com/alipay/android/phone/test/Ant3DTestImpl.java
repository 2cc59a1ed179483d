/*
 * The FPS poll is a task on the main looper that reposts itself. Each run reads the engine's rate,
 * hands it to the listener and schedules itself again after the interval. Setting a new listener
 * removes the old task first. The video calls go straight to the engine by tag.
 */
package com.alipay.android.phone.test;

import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.render.RenderController;
import com.alipay.android.phone.track.TrackController;
import com.alipay.android.phone.util.FpsMonitor;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * An Ant3DView's test hook: the engine's frame rate every interval, and videos on scene nodes.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class Ant3DTestImpl implements IAnt3DTest {
    private final GameProcessor mGameProcessor;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mFpsTask;

    public Ant3DTestImpl(RenderController renderController, GameProcessor gameProcessor, TrackController trackController) {
        mGameProcessor = gameProcessor;
    }

    @Override
    public void setFPSListener(final FpsMonitor.FpsListener listener, final int interval) {
        // Any earlier poll is cancelled first, so at most one task reposts at a time; a null
        // listener or an interval of 0 or less just stops polling.
        if (mFpsTask != null) {
            mHandler.removeCallbacks(mFpsTask);
            mFpsTask = null;
        }
        if (listener != null && interval > 0) {
            mFpsTask = new Runnable() {
                @Override
                public void run() {
                    listener.onFps(mGameProcessor.getAliceEngineFPS());
                    // The same Runnable is reposted, so removeCallbacks(mFpsTask) can still cancel
                    // it; the interval is in milliseconds, as postDelayed takes it.
                    mHandler.postDelayed(this, interval);
                }
            };
            mHandler.postDelayed(mFpsTask, interval);
        }
    }

    @Override
    public void setVideo(String tag, String name, int framerate, String times) {
        mGameProcessor.javaSetVideo(tag, name, framerate, times);
    }

    @Override
    public void playVideo(String tag) {
        mGameProcessor.javaPlayVideo(tag);
    }

    @Override
    public void pauseVideo(String tag) {
        mGameProcessor.javaPauseVideo(tag);
    }

    @Override
    public void stopVideo(String tag) {
        mGameProcessor.javaStopVideo(tag);
    }
}
