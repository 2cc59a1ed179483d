/*
 * Gathers every scene call a page can make into one type, so a single object serves all of them.
 * Getters return their values directly, while setters and start or stop calls return nothing.
 * GestureEventHandler implements it by forwarding each call to the engine's GameProcessor or to
 * the Ant3DView. Nodes, lights, clips and videos are named by string id, and sounds by their path.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * The scene actions a page asks for through the `ar` embed view's JS API (H5EventReceiver): the scene, lights,
 * guide plane, nodes, animations, face tracking and beauty, detections, videos, sounds, snapshot and recording.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface Ant3DEventHandler {
    int getTrackMode();

    void resetScene(float x, float y);

    void translateScene(float x, float y, float z);

    void rotateScene(float x, float y, float z);

    void scaleScene(float x, float y, float z);

    void setLightAmbientColor(float r, float g, float b);

    void setLightColor(String nodeId, float r, float g, float b);

    void setLightRange(String nodeId, float range);

    void setLightInnerAngle(String nodeId, float angle);

    void setLightOuterAngle(String nodeId, float angle);

    void emitParticle(String nodeId, boolean active);

    void enableGuidePlane(boolean enable);

    void setGuidePlaneLineColor(float r, float g, float b, float alpha);

    void setGuidePlanePlaneColor(float r, float g, float b, float alpha);

    void setGuidePlaneScale(float scale);

    void bindGuidePlaneNodeId(String nodeId);

    /**
     * worldSpace picks world rather than local coordinates for this and the node calls below;
     * GestureEventHandler hands the engine its negation, so any change on either side must keep
     * the two in step.
     */
    float[] getNodePosition(String nodeId, boolean worldSpace);

    float[] getNodeRotation(String nodeId, boolean worldSpace);

    float[] getNodeScale(String nodeId, boolean worldSpace);

    void setNodePosition(String nodeId, float x, float y, float z, boolean worldSpace);

    void translateNode(String nodeId, float x, float y, float z, boolean worldSpace);

    void rotateNode(String nodeId, float x, float y, float z, boolean worldSpace);

    void scaleNode(String nodeId, float x, float y, float z, boolean worldSpace);

    /**
     * The meaning of flag is left to the engine; GestureEventHandler passes it through unchanged.
     */
    float[] transformCoordinate(float x, float y, float z, boolean flag);

    /**
     * Returns the engine's pick result for the point x, y.
     */
    String hitTest(float x, float y);

    boolean isNodeVisible(String nodeId);

    void setNodeVisible(String nodeId, boolean visible);

    void setNodeBillboard(String nodeId, boolean active);

    void setNodeStatic(String nodeId, boolean active);

    void setNodeTexture(String nodeId, String imagePath, int meshPart);

    void removeTextureCache(String imagePath);

    void modulateAlpha(String nodeId, float alpha, int meshPart);

    void modulateColor(String nodeId, float r, float g, float b, float alpha, int meshPart);

    /**
     * Both take the same node id array; GestureEventHandler sends it with true to start and false
     * to stop.
     */
    void startEnvironmentTexturing(String[] nodeIds);

    void stopEnvironmentTexturing(String[] nodeIds);

    void playAnimation(String clipId, int repeat, float speed, float blendWeight);

    void pauseAnimation(String clipId);

    void stopAnimation(String clipId);

    void createAnimation(String animId, String nodeId, int propertyId, int keyCount, int[] keyTimes, float[] keyValues, int type);

    void createAnimationClip(String clipId, String animId, int begin, int end);

    void setAnimationAdditiveBlending(String targetNodeId, int propertyId, float[] keyValues);

    void clearAnimationAdditiveBlending(String targetNodeId);

    void crossFadeAnimation(String srcClipId, String dstClipId, float duration);

    void loadAnimation(String filePath);

    void setFaceTrackingNode(String nodeId, boolean isTrack);

    String getFaceTrackingStatus();

    String getFaceInfo(String faceId);

    /**
     * GestureEventHandler starts and stops face tracking with no extra information, passing null.
     */
    void startFaceTracking();

    void stopFaceTracking();

    /**
     * Beauty is switched on the view, while its level goes to the engine.
     */
    void enableBeauty(boolean enable);

    void setBeautyLevel(double level);

    String getSmileDetectingStatus();

    /**
     * The option string goes to the engine as it is; stopSmileDetecting sends a null option.
     */
    void startSmileDetecting(String option);

    void stopSmileDetecting();

    /**
     * GestureEventHandler narrows the engine's double scores to float here and in the gesture and
     * pose scores.
     */
    float getSmileDetectingScore();

    String getGestureDetectingStatus();

    void startGestureDetecting(String option);

    void stopGestureDetecting();

    String getGestureDetectingResult();

    float getGestureDetectingScore(String gestureId);

    String getPoseDetectingStatus();

    void startPoseDetecting();

    void stopPoseDetecting();

    float getPoseDetectingScore(int poseId);

    String getPoseDetectingResult();

    String getImageDetectingStatus();

    /** An option {images: [file paths]}; the matches go to the scene's script. */
    void startImageDetecting(String option);

    /**
     * The bitmap route takes no file-path option: GestureEventHandler gives the list straight to
     * the engine, while startImageDetecting goes through DetectionEngine first.
     */
    void startImageDetectingWithImages(List<Bitmap> images);

    void stopImageDetecting();

    void setVideo(String nodeId, String videoPath, int repeatCount, String option);

    void playVideo(String nodeId);

    void pauseVideo(String nodeId);

    void stopVideo(String nodeId);

    void setAudio(String audioPath, String option);

    void playAudio(String audioPath);

    void pauseAudio(String audioPath);

    void stopAudio(String audioPath);

    void stopAllAudio();

    /**
     * In GestureEventHandler the listener is handed to the view, which takes the screenshot and
     * reports the result to it.
     */
    void snapshot(Ant3DView.OnScreenshotListener listener);

    /**
     * audioRecording is applied to the view before the recording starts.
     */
    void startRecording(Ant3DView.OnRecordListener listener, boolean audioRecording);

    void stopRecording();
}
