/*
 * Implements the page's scene calls as one-line hand-offs. Almost every call goes to
 * GameProcessor; only gesture settings, beauty switching, screenshots and recording go to the
 * Ant3DView, and getTrackMode reads the TrackController. The handler keeps no state beyond the
 * three references given at construction, so its results follow whatever those objects are doing
 * when a call arrives. Return values are the engine's own, apart from scores narrowed from double
 * to float and the TAG_NONE default. Image recognition from option text goes through
 * DetectionEngine's shared instance first.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.graphics.Bitmap;

import com.alipay.android.phone.alice.GameProcessor;
import com.alipay.android.phone.track.DetectionEngine;
import com.alipay.android.phone.track.TrackController;
import com.alipay.android.phone.track.TrackMode;
import com.alipay.android.phone.video.model.GestureConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * The event side of an Ant3DView: the scene actions of the page's JS API, handed to the engine's command thread
 * (GameProcessor) or to the view.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class GestureEventHandler implements EventHandle {
    /**
     * The view this handler serves; it takes the gesture, beauty, screenshot and recording calls.
     */
    private final Ant3DView mAnt3DView;
    /**
     * Target of the scene, node, light, animation, detection and media calls; it is never
     * null-checked, so the handler must be built with a live processor.
     */
    private final GameProcessor mGameProcessor;
    /**
     * Read only by getTrackMode, to find the track mode in use.
     */
    private final TrackController mTrackController;

    public GestureEventHandler(Ant3DView ant3DView, GameProcessor gameProcessor, TrackController trackController) {
        mAnt3DView = ant3DView;
        mGameProcessor = gameProcessor;
        mTrackController = trackController;
    }

    /** A scene that is not enabled (a camera-only load) takes no drag, rotate or scale gestures. */
    @Override
    public void setSceneEnabled(boolean enabled) {
        // One flag drives all three GestureConfig switches, so gestures cannot be enabled one by
        // one from here.
        mAnt3DView.setGestureConfig(new GestureConfig(enabled, enabled, enabled));
    }

    @Override
    public void reset() {
        // Passes false, where resetScene passes true; these two methods are the only callers of
        // aliceResetCamera here, and they differ only in that flag.
        mGameProcessor.aliceResetCamera(false);
    }

    /** The mode of the track mode in use (TrackMode.TAG_*), TAG_NONE without one. */
    @Override
    public int getTrackMode() {
        TrackMode mode = mTrackController.getCurrentTrackMode();
        // The null check keeps a missing mode from throwing at mode.mode.
        return mode == null ? TrackMode.TAG_NONE : mode.mode;
    }


    @Override
    public void resetScene(float x, float y) {
        mGameProcessor.aliceResetCamera(true);
    }

    @Override
    public void translateScene(float x, float y, float z) {
        // The scene moves, rotates and scales through the engine by the given x, y and z, with no
        // clamping here.
        mGameProcessor.aliceMove(x, y, z);
    }

    @Override
    public void rotateScene(float x, float y, float z) {
        mGameProcessor.aliceRotate(x, y, z);
    }

    @Override
    public void scaleScene(float x, float y, float z) {
        mGameProcessor.aliceScaleScene(x, y, z);
    }

    @Override
    public void setLightAmbientColor(float r, float g, float b) {
        // Light calls take the light's node id, except for the ambient colour, which has none.
        mGameProcessor.aliceSetLightAmbientColor(r, g, b);
    }

    @Override
    public void setLightColor(String nodeId, float r, float g, float b) {
        mGameProcessor.aliceSetLightColor(nodeId, r, g, b);
    }

    @Override
    public void setLightRange(String nodeId, float range) {
        mGameProcessor.aliceSetLightRange(nodeId, range);
    }

    @Override
    public void setLightInnerAngle(String nodeId, float angle) {
        mGameProcessor.aliceSetLightInnerAngle(nodeId, angle);
    }

    @Override
    public void setLightOuterAngle(String nodeId, float angle) {
        mGameProcessor.aliceSetLightOuterAngle(nodeId, angle);
    }

    @Override
    public void emitParticle(String nodeId, boolean active) {
        mGameProcessor.aliceParticleEmit(nodeId, active);
    }

    @Override
    public void enableGuidePlane(boolean enable) {
        // Guide plane settings go straight to the engine; the colour setters carry alpha as a
        // fourth value.
        mGameProcessor.aliceEnableGuidePlane(enable);
    }

    @Override
    public void setGuidePlaneLineColor(float r, float g, float b, float alpha) {
        mGameProcessor.aliceSetGuidePlaneLineColor(r, g, b, alpha);
    }

    @Override
    public void setGuidePlanePlaneColor(float r, float g, float b, float alpha) {
        mGameProcessor.aliceSetGuidePlanePlaneColor(r, g, b, alpha);
    }

    @Override
    public void setGuidePlaneScale(float scale) {
        mGameProcessor.aliceSetGuidePlaneScale(scale);
    }

    @Override
    public void bindGuidePlaneNodeId(String nodeId) {
        mGameProcessor.aliceBindGuidePlaneNodeId(nodeId);
    }

    @Override
    public float[] getNodePosition(String nodeId, boolean worldSpace) {
        // The engine's last argument is the negation of worldSpace, so true there means not world
        // space; every node getter and transform below does the same.
        return mGameProcessor.getAliceNodePosition(nodeId, !worldSpace);
    }

    @Override
    public float[] getNodeRotation(String nodeId, boolean worldSpace) {
        return mGameProcessor.getAliceNodeRotation(nodeId, !worldSpace);
    }

    @Override
    public float[] getNodeScale(String nodeId, boolean worldSpace) {
        return mGameProcessor.getAliceNodeScale(nodeId, !worldSpace);
    }

    @Override
    public void setNodePosition(String nodeId, float x, float y, float z, boolean worldSpace) {
        mGameProcessor.aliceSetNodePosition(nodeId, x, y, z, !worldSpace);
    }

    @Override
    public void translateNode(String nodeId, float x, float y, float z, boolean worldSpace) {
        mGameProcessor.aliceTranslateNode(nodeId, x, y, z, !worldSpace);
    }

    @Override
    public void rotateNode(String nodeId, float x, float y, float z, boolean worldSpace) {
        mGameProcessor.aliceRotateNode(nodeId, x, y, z, !worldSpace);
    }

    @Override
    public void scaleNode(String nodeId, float x, float y, float z, boolean worldSpace) {
        mGameProcessor.aliceScaleNode(nodeId, x, y, z, !worldSpace);
    }

    @Override
    public float[] transformCoordinate(float x, float y, float z, boolean flag) {
        // flag goes to the engine unchanged, unlike the negated worldSpace of the node calls.
        return mGameProcessor.aliceCoordTransform(x, y, z, flag);
    }

    @Override
    public String hitTest(float x, float y) {
        // Returns the engine's pick for x, y as it is.
        return mGameProcessor.getAlieNodePick(x, y);
    }

    @Override
    public boolean isNodeVisible(String nodeId) {
        return mGameProcessor.aliceIsNodeVisible(nodeId);
    }

    @Override
    public void setNodeVisible(String nodeId, boolean visible) {
        // Visibility is set through aliceSetNodeVisiable and read back through aliceIsNodeVisible.
        mGameProcessor.aliceSetNodeVisiable(nodeId, visible);
    }

    @Override
    public void setNodeBillboard(String nodeId, boolean active) {
        mGameProcessor.aliceSetNodeBillboard(nodeId, active);
    }

    @Override
    public void setNodeStatic(String nodeId, boolean active) {
        mGameProcessor.aliceSetNodeStatic(nodeId, active);
    }

    @Override
    public void setNodeTexture(String nodeId, String imagePath, int meshPart) {
        // The texture, alpha and colour calls pass meshPart on unchanged.
        mGameProcessor.aliceSetNodeTexture(nodeId, imagePath, meshPart);
    }

    @Override
    public void removeTextureCache(String imagePath) {
        mGameProcessor.aliceRemoveTextureCache(imagePath);
    }

    @Override
    public void modulateAlpha(String nodeId, float alpha, int meshPart) {
        mGameProcessor.aliceModulateAlpha(nodeId, alpha, meshPart);
    }

    @Override
    public void modulateColor(String nodeId, float r, float g, float b, float alpha, int meshPart) {
        mGameProcessor.aliceModulateColor(nodeId, r, g, b, alpha, meshPart);
    }

    @Override
    public void startEnvironmentTexturing(String[] nodeIds) {
        // One engine call serves both start and stop, told apart by its boolean: true here, false
        // in stopEnvironmentTexturing.
        mGameProcessor.javaSetEnvironmentTexturing(nodeIds, true);
    }

    @Override
    public void stopEnvironmentTexturing(String[] nodeIds) {
        mGameProcessor.javaSetEnvironmentTexturing(nodeIds, false);
    }

    @Override
    public void playAnimation(String clipId, int repeat, float speed, float blendWeight) {
        // Animation calls go straight to the engine; repeat, speed and blend weight are not
        // range-checked here.
        mGameProcessor.alicePlayAnim(clipId, repeat, speed, blendWeight);
    }

    @Override
    public void pauseAnimation(String clipId) {
        mGameProcessor.alicePausePlayAnim(clipId);
    }

    @Override
    public void stopAnimation(String clipId) {
        mGameProcessor.aliceStopPlayAnim(clipId);
    }

    @Override
    public void createAnimation(String animId, String nodeId, int propertyId, int keyCount, int[] keyTimes, float[] keyValues, int type) {
        // keyTimes and keyValues are passed on with keyCount unchanged; the arrays are not checked
        // against keyCount here.
        mGameProcessor.aliceCreateAnimation(animId, nodeId, propertyId, keyCount, keyTimes, keyValues, type);
    }

    @Override
    public void createAnimationClip(String clipId, String animId, int begin, int end) {
        mGameProcessor.aliceCreateAnimationClip(animId, clipId, begin, end);
    }

    @Override
    public void setAnimationAdditiveBlending(String targetNodeId, int propertyId, float[] keyValues) {
        mGameProcessor.aliceSetAnimationAdditiveBlending(targetNodeId, propertyId, keyValues);
    }

    @Override
    public void clearAnimationAdditiveBlending(String targetNodeId) {
        mGameProcessor.aliceClearAnimationAdditiveBlending(targetNodeId);
    }

    @Override
    public void crossFadeAnimation(String srcClipId, String dstClipId, float duration) {
        mGameProcessor.aliceCrossFadeAnimation(srcClipId, dstClipId, duration);
    }

    @Override
    public void loadAnimation(String filePath) {
        mGameProcessor.aliceLoadAnimation(filePath);
    }

    @Override
    public void setFaceTrackingNode(String nodeId, boolean isTrack) {
        mGameProcessor.aliceSetNodeFaceTrack(nodeId, isTrack);
    }

    @Override
    public String getFaceTrackingStatus() {
        return mGameProcessor.javaGetFaceStatus();
    }

    @Override
    public String getFaceInfo(String faceId) {
        return mGameProcessor.javaGetFaceInfo(faceId);
    }

    @Override
    public void startFaceTracking() {
        // Face tracking is switched with null extra information; only the boolean differs from
        // stopFaceTracking.
        mGameProcessor.javaEnableFaceTrack(null, true);
    }

    @Override
    public void stopFaceTracking() {
        mGameProcessor.javaEnableFaceTrack(null, false);
    }

    @Override
    public void enableBeauty(boolean enable) {
        // Unlike the beauty level, the beauty switch goes to the view rather than the engine.
        mAnt3DView.enableBeauty(enable);
    }

    @Override
    public void setBeautyLevel(double level) {
        mGameProcessor.javaSetFaceBeautyLevel(level);
    }

    @Override
    public String getSmileDetectingStatus() {
        return mGameProcessor.javaGetSmileStatus();
    }

    @Override
    public void startSmileDetecting(String option) {
        // The option string goes to the engine unparsed; stopping passes null in its place.
        mGameProcessor.javaEnableSmileDetect(option, true);
    }

    @Override
    public void stopSmileDetecting() {
        mGameProcessor.javaEnableSmileDetect(null, false);
    }

    @Override
    public float getSmileDetectingScore() {
        // The engine's double score is narrowed to float; the gesture and pose scores below do the
        // same.
        return (float) mGameProcessor.javaGetSmileScore();
    }

    @Override
    public String getGestureDetectingStatus() {
        return mGameProcessor.javaGetGestureStatus();
    }

    @Override
    public void startGestureDetecting(String option) {
        mGameProcessor.javaEnableGestureDetect(option, true);
    }

    @Override
    public void stopGestureDetecting() {
        mGameProcessor.javaEnableGestureDetect(null, false);
    }

    @Override
    public String getGestureDetectingResult() {
        return mGameProcessor.javaGetGestureResult();
    }

    @Override
    public float getGestureDetectingScore(String gestureId) {
        return (float) mGameProcessor.javaGetGestureScore(gestureId);
    }

    @Override
    public String getPoseDetectingStatus() {
        return mGameProcessor.javaGetPoseStatus();
    }

    @Override
    public void startPoseDetecting() {
        // Pose detection takes no option, only the on or off flag.
        mGameProcessor.javaEnablePoseDetect(true);
    }

    @Override
    public void stopPoseDetecting() {
        mGameProcessor.javaEnablePoseDetect(false);
    }

    @Override
    public float getPoseDetectingScore(int poseId) {
        return (float) mGameProcessor.javaGetPoseScore(poseId);
    }

    @Override
    public String getPoseDetectingResult() {
        return mGameProcessor.javaGetPoseResult();
    }

    @Override
    public String getImageDetectingStatus() {
        // The image recognition status comes from the engine, whichever route started the
        // recognition.
        return mGameProcessor.javaGetImageRecognizeStatus();
    }

    @Override
    public void startImageDetecting(String option) {
        // Option text goes to DetectionEngine's shared instance together with this processor and
        // true, rather than straight to the engine as bitmaps do.
        DetectionEngine.getInstance().startImageRecognition(option, mGameProcessor, true);
    }

    @Override
    public void startImageDetectingWithImages(List<Bitmap> images) {
        // Bitmaps skip DetectionEngine and reach the engine with false.
        mGameProcessor.javaStartImageRecognize(images, false);
    }

    @Override
    public void stopImageDetecting() {
        mGameProcessor.javaStopImageRecognize();
    }

    @Override
    public void setVideo(String nodeId, String videoPath, int repeatCount, String option) {
        // Video calls name their node; the engine takes the repeat count and option text as given.
        mGameProcessor.javaSetVideo(nodeId, videoPath, repeatCount, option);
    }

    @Override
    public void playVideo(String nodeId) {
        mGameProcessor.javaPlayVideo(nodeId);
    }

    @Override
    public void pauseVideo(String nodeId) {
        mGameProcessor.javaPauseVideo(nodeId);
    }

    @Override
    public void stopVideo(String nodeId) {
        mGameProcessor.javaStopVideo(nodeId);
    }

    @Override
    public void setAudio(String audioPath, String option) {
        mGameProcessor.javaSetAudio(audioPath, audioPath);
    }

    @Override
    public void playAudio(String audioPath) {
        // Sounds are addressed by their path on each call.
        mGameProcessor.javaPlayAudio(audioPath);
    }

    @Override
    public void pauseAudio(String audioPath) {
        mGameProcessor.javaPauseAudio(audioPath);
    }

    @Override
    public void stopAudio(String audioPath) {
        mGameProcessor.javaStopAudio(audioPath);
    }

    @Override
    public void stopAllAudio() {
        // Stops every sound at once, with no path.
        mGameProcessor.javaStopAllAudio();
    }

    @Override
    public void snapshot(Ant3DView.OnScreenshotListener listener) {
        // The listener is handed to the view, which takes the screenshot.
        mAnt3DView.screenShot(listener);
    }

    @Override
    public void startRecording(Ant3DView.OnRecordListener listener, boolean audioRecording) {
        // The audio flag is set before startRecord, so it is already in place when recording
        // begins.
        mAnt3DView.setAudioRecord(audioRecording);
        mAnt3DView.startRecord(listener);
    }

    @Override
    public void stopRecording() {
        // Ends the recording that was started through the view.
        mAnt3DView.stopRecord();
    }
}
