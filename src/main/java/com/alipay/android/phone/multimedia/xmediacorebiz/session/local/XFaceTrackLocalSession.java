/*
 * Wraps a native face-tracking engine as a local session. initInner builds engine options from the
 * algo config and any optional init options, then initializes the engine with the app id, model id
 * and model paths. runInner turns the input into a frame and maps an optional view ROI into frame
 * space. It then runs the engine and converts each face's rect, keypoints and normalized keypoints
 * back into view space. releaseInner releases the engine and copies its timing costs into
 * mExtraEvents. The shared engine field means runInner relies on initInner having run first and on
 * releaseInner not having run yet.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XFaceTrackResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XFaceTrackResult.XFaceItem;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XOptionParser;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionHelper;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.FaceTrackEngine;
import com.ant.phone.xmedia.algorithm.FaceTrackEngine.FaceItem;
import com.ant.phone.xmedia.params.AFrame;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XFaceTrackLocalSession extends XLocalSession {
  /**
   * Created in initInner, used by runInner, and set to null in releaseInner.
   */
  private FaceTrackEngine engine;

  /**
   * Lets callers check engine support statically, before building a session.
   */
  public static boolean isSupported7() {
    return FaceTrackEngine.isSupported();
  }

  public XFaceTrackLocalSession(XSessionConfig xSessionConfig) {
    super(xSessionConfig);
  }

  @Override protected boolean initInner() {
    boolean ret = true;

    FaceTrackEngine.Options options = new FaceTrackEngine.Options();
    options.algoConfig = mAlgoConfig;
    options.xnnConfig = XConfigManager.getInstance().getXnnConfig(mAlgoConfig);
    // Each of these three keys is applied only when present, so the engine's default Options stay
    // otherwise; the (int) cast unboxes an Integer, and any other value type throws
    // ClassCastException.
    if (mInitOptions.containsKey("faceDetectType")) {
      options.faceDetectType = (int) mInitOptions.get("faceDetectType");
    }
    if (mInitOptions.containsKey("maxFaceNum")) {
      options.maxFaceNum = (int) mInitOptions.get("maxFaceNum");
    }
    if (mInitOptions.containsKey("fit3D")) {
      // fit3D is enabled only by exactly 1; for example 0 or 2 both give false.
      options.fit3D = (int) mInitOptions.get("fit3D") == 1;
    }

    engine = new FaceTrackEngine();
    // Model paths go to the engine in list order; failure returns false with error code 4, and
    // success resets the code to 0.
    if (!engine.init(mXSessionConfig.appId, mModelId,
        mModelPaths.toArray(new String[mModelPaths.size()]), options)) {
      ret = false;
      mErrorCode = 4;
    } else {
      mErrorCode = 0;
    }

    return ret;
  }

  @Override protected XResult runInner(Object imageData, Map<String, Object> options) {
    AFrame frame = XDataUtils.obtainAFrame(imageData);
    XFaceTrackResult xFaceTrackResult = null;
    // When the input cannot be turned into a frame, the error code is 1 and null is returned.
    if (frame == null) {
      mErrorCode = 1;
    } else {
      float[] roi = XOptionParser.parseROI(options);
      int rotation = XOptionParser.parseRotation(options);
      boolean mirror = XOptionParser.parseMirror(options);

      // coordinate map
      if (roi != null) {
        // The ROI is supplied in view coordinates, and the engine works on the raw frame, so it is
        // mapped through rotation and mirror before the run; a null ROI is passed through as null.
        roi = XPositionHelper.mapViewRoi(mXPositionHandler, roi, frame.width, frame.height, rotation,
            mirror);
      }

      FaceItem[] results = engine.run(frame, roi, rotation, mirror, options);

      // The error is read from the engine after every run; a result is built only when it is 0 and
      // results is non-null, so an empty array still yields a result with an empty list.
      mErrorCode = engine.getError();
      if (mErrorCode == 0 && results != null) {
        xFaceTrackResult = new XFaceTrackResult();
        List<XFaceItem> xFaceItems = new ArrayList<>();
        for (FaceItem faceItem : results) {
          XFaceItem xFaceItem = new XFaceItem();
          xFaceItem.id = faceItem.id;
          if (faceItem.rect != null && faceItem.rect.length != 0) {
            // The engine rect is x, y, width, height and is turned into left, top, right, bottom;
            // for example [10, 20, 30, 40] becomes RectF(10, 20, 40, 60).
            RectF rect =
                new RectF(faceItem.rect[0], faceItem.rect[1], faceItem.rect[0] + faceItem.rect[2],
                    faceItem.rect[1] + faceItem.rect[3]);
            xFaceItem.rect = XPositionHelper.mapFrameRect(mXPositionHandler, rect, frame.width,
                frame.height, rotation, mirror);
          }
          if (faceItem.keypoints != null && faceItem.keypoints.length != 0) {
            // Keypoints are interleaved x, y pairs, so the count is length / 2, and an odd
            // trailing value is ignored.
            xFaceItem.keypoints = new PointF[faceItem.keypoints.length / 2];
            for (int i = 0; i < xFaceItem.keypoints.length; i++) {
              // Pixel coordinates are normalized by frame size; for example x 320 in a 640-wide
              // frame gives 0.5.
              PointF pointF =
                  new PointF(faceItem.keypoints[i * 2] / frame.width, faceItem.keypoints[i * 2 + 1]
                      / frame.height);

              int viewWidth = frame.width;
              int viewHeight = frame.height;
              // A 90 or 270 rotation swaps the view size; for example a 640x480 frame becomes a
              // 480x640 view.
              if (rotation == 90 || rotation == 270) {
                viewWidth = frame.height;
                viewHeight = frame.width;
              }
              // keypoints need to be scaled to view
              xFaceItem.keypoints[i] =
                  XPositionUtils.framePointToViewPoint(pointF, viewWidth, viewHeight, frame.width,
                      frame.height, rotation, false);
              // This turns the 0..1 view point back into pixels of the rotated view size.
              xFaceItem.keypoints[i].x *= viewWidth;
              xFaceItem.keypoints[i].y *= viewHeight;
            }
          }

          // Normalized keypoints are already in 0..1 space, so each pair is mapped through the
          // position handler with rotation and mirror and is not scaled.
          if (faceItem.keypointsNormalized != null && faceItem.keypointsNormalized.length != 0) {
            xFaceItem.keypointsNormalized = new PointF[faceItem.keypointsNormalized.length / 2];
            for (int i = 0; i < xFaceItem.keypointsNormalized.length; i++) {
              PointF pointF =
                  new PointF(faceItem.keypointsNormalized[i * 2],
                      faceItem.keypointsNormalized[i * 2 + 1]);
              xFaceItem.keypointsNormalized[i] =
                  XPositionHelper.mapFramePoint(mXPositionHandler, pointF, frame.width,
                      frame.height, rotation, mirror);
            }
          }

          // These fields are assigned directly from the engine item, and no copy is made here.
          xFaceItem.matrix = faceItem.matrix;
          xFaceItem.angle = faceItem.angle;
          xFaceItem.cropWidth = faceItem.cropWidth;
          xFaceItem.cropHeight = faceItem.cropHeight;
          xFaceItem.cropData = faceItem.cropData;

          xFaceItems.add(xFaceItem);
        }
        xFaceTrackResult.setFaceItems(xFaceItems);
      }
    }

    return xFaceTrackResult;
  }

  @Override protected void releaseInner() {
    if (engine != null) {
      engine.release();
      // 整合统计信息
      Map<String, ?> costs = engine.getTimeEvent().getCosts();
      for (String k : costs.keySet()) {
        // Each cost is stored as a string via String.valueOf, so a null value becomes "null" and
        // an existing key in mExtraEvents is overwritten.
        mExtraEvents.put(k, String.valueOf(costs.get(k)));
      }
    }
    // Nulling runs whether or not an engine existed, so a repeated release is harmless and any
    // later run needs initInner again.
    engine = null;
  }
}
