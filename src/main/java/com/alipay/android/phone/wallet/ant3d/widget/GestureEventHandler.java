package com.alipay.android.phone.wallet.ant3d.widget;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.track.TrackController;
import com.alipay.android.phone.track.TrackMode;
import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The event side of an Ant3DView.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class GestureEventHandler implements EventHandle {
    private final Ant3DView mAnt3DView;
    private final GameProcessor mGameProcessor;
    private final TrackController mTrackController;

    public GestureEventHandler(Ant3DView ant3DView, GameProcessor gameProcessor, TrackController trackController) {
        mAnt3DView = ant3DView;
        mGameProcessor = gameProcessor;
        mTrackController = trackController;
    }

    /** A scene that is not enabled (a camera-only load) takes no drag, rotate or scale gestures. */
    @Override
    public void setSceneEnabled(boolean enabled) {
        mAnt3DView.setGestureConfig(new GestureConfig(enabled, enabled, enabled));
    }

    @Override
    public void reset() {
        mGameProcessor.aliceResetCamera(false);
    }

    /** The mode of the track mode in use (TrackMode.TAG_*), TAG_NONE without one. */
    @Override
    public int getTrackMode() {
        TrackMode mode = mTrackController.getCurrentTrackMode();
        return mode == null ? TrackMode.TAG_NONE : mode.mode;
    }

    @Override
    public void stopRecord() {
        mAnt3DView.stopRecord();
    }
}
