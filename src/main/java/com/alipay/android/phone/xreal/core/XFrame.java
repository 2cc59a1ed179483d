/*
 * Holds one camera frame's state: the captured image bytes with their size and capture time, the
 * anchors and detections found for it, and the virtual camera. update or updateWithoutCopy
 * refreshes the image, while mergeTrackingResult and mergeDetectingResult fold results in,
 * replacing older entries of the same anchor type or detection class. Getters hand out the live
 * fields, so callers see and can change the frame's own lists and arrays.
 */
package com.alipay.android.phone.xreal.core;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XFrame {

    long timeStamp = 0;
    int capturedImageWidth = 0;
    int capturedImageHeight = 0;

    byte[] capturedImageData;
    float[] capturedImageMatrix;
    List<XAnchor> anchorList = new ArrayList<>();

    List<XDetection> detectionList = new ArrayList<>();

    /**
     * Starts as a fresh XCamera with identity pose and default projection, and may be replaced
     * wholesale by mergeTrackingResult.
     */
    XCamera virtualCamera = new XCamera();

    public XFrame() {
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getCapturedImageWidth() {
        return capturedImageWidth;
    }

    public int getCapturedImageHeight() {
        return capturedImageHeight;
    }

    public byte[] getCapturedImageData() {
        return capturedImageData;
    }

    public List<XAnchor> getAnchorList() {
        return anchorList;
    }

    public float[] getCapturedImageMatrix() {
        return capturedImageMatrix;
    }

    public List<XDetection> getDetectionList() {
        return detectionList;
    }

    public XCamera getVirtualCamera() {
        return virtualCamera;
    }

    /**
     * Takes the result's camera by reference when it is non-null. Every frame anchor whose type
     * matches any incoming anchor is dropped, then all incoming anchors are appended; for example,
     * frame [WORLD a, IMAGE b] merged with [WORLD c] gives [IMAGE b, WORLD c]. A null or empty
     * anchor list leaves the frame's anchors untouched.
     */
    void mergeTrackingResult(XTrackingResult trackingResult) {
        if (trackingResult != null) {
            if (trackingResult.camera != null) {
                this.virtualCamera = trackingResult.camera;
            }

            if (trackingResult.anchors != null && !trackingResult.anchors.isEmpty()) {
                List<XAnchor> discardedAnchors = new ArrayList<>();
                for (XAnchor anchorInFrame : this.anchorList) {
                    for (XAnchor anchorOfTrackingResult : trackingResult.anchors) {
                        if (anchorOfTrackingResult.sameType(anchorInFrame)) {
                            discardedAnchors.add(anchorInFrame);
                        }
                    }
                }

                this.anchorList.removeAll(discardedAnchors);
                this.anchorList.addAll(trackingResult.anchors);
            }
        }
    }

    /**
     * Keeps one detection per exact runtime class: existing ones of the same class are removed and
     * the new one goes to the end. A null detection changes nothing.
     */
    void mergeDetectingResult(XDetection detection) {
        if (detection != null) {
            List<XDetection> discardedDetectionList = new ArrayList<>();
            for (XDetection detectionInFrame : this.detectionList) {
                if (detection.sameType(detectionInFrame)) {
                    discardedDetectionList.add(detectionInFrame);
                }
            }

            this.detectionList.removeAll(discardedDetectionList);
            this.detectionList.add(detection);
        }
    }

    /**
     * Copies the pixels into a buffer owned by the frame, reusing it while the length stays the
     * same and reallocating when it changes, so the caller may reuse data afterwards. data must
     * not be null; timeStamp is wall-clock milliseconds.
     */
    void update(byte[] data, int width, int height) {
        timeStamp = System.currentTimeMillis();
        capturedImageWidth = width;
        capturedImageHeight = height;

        if (capturedImageData == null || capturedImageData.length != data.length) {
            capturedImageData = new byte[data.length];
        }

        System.arraycopy(data, 0, capturedImageData, 0, data.length);
    }

    /**
     * Stores the caller's array itself, so later writes to it by the caller show up in this frame.
     */
    void updateWithoutCopy(byte[] data, int width, int height) {
        timeStamp = System.currentTimeMillis();
        capturedImageWidth = width;
        capturedImageHeight = height;

        capturedImageData = data;
    }

}
