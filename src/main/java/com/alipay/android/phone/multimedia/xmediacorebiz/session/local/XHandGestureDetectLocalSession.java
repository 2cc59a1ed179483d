/*
 * Runs a hand-gesture detector on each frame and can filter detections by per-label confidence
 * thresholds. initInner replaces the algo config with a fixed one, applies optional image-output
 * flags and initializes the detector. runInner maps the ROI into frame space, records the targets
 * thresholds from the run options and runs the detector. It then maps each detection's points to
 * view space, derives a bounding box, and attaches the ROI and result images. postProcess reads
 * the targets field last set by runInner to drop detections that don't meet a threshold.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XHandGestureDetectResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XDataUtils;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XOptionParser;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XPositionHelper;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XStatistics;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.algorithm.GestureDetect;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.AlgoResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XHandGestureDetectLocalSession extends XLocalSession {
  private GestureDetect detector;

  /**
   * Maps a label to its minimum confidence, taken from the most recent runInner's "targets"
   * option; it is null when the option is absent, empty or unparsable.
   */
  private Map<String, Float> targets;

  public static boolean isSupported8(){
    return GestureDetect.isSupported();
  }

  private final boolean newWay;

  public XHandGestureDetectLocalSession(XSessionConfig xSessionConfig) {
    super(xSessionConfig);
    newWay = false;
  }

  @Override protected boolean initInner() {
    boolean ret = true;

    GestureDetect.Options options = new GestureDetect.Options();

    // This fixed JSON replaces any config from the session, so both options.algoConfig and the xnn
    // config below come from it.
    mAlgoConfig = " {\n        \"xNN_config\": \"common:xnnnextgen=1|xNNSec:enginenames=xInt8$\",\n        \"newWay\":1,\n        \"timeInterval\":180\n    }";
    options.algoConfig = mAlgoConfig;

    options.xnnConfig = XConfigManager.getInstance().getXnnConfig(mAlgoConfig);
    // Sampling is 1 when XStatistics.inSampling(mSampling) holds and 0 otherwise.
    options.sampling = XStatistics.inSampling(mSampling) ? 1 : 0;
    options.timeInterval = 100;
    XLog.d(TAG, "init newWay: " + newWay);

    // The image-output flags are set only when their keys are present; the (int) cast needs an
    // Integer value.
    if (mInitOptions.containsKey("roiImageOutput")) {
      options.roiImageOutput = (int) mInitOptions.get("roiImageOutput");
    }

    if (mInitOptions.containsKey("resultImageOutput")) {
      options.resultImageOutput =
          (int) mInitOptions.get("resultImageOutput");
    }

    detector = new GestureDetect();

    if (!detector.init(mXSessionConfig.appId, mModelId,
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
    XHandGestureDetectResult xResult = null;
    if (frame == null) {
      mErrorCode = 1;
    } else {
      float[] roi = XOptionParser.parseROI(options);
      int rotation = XOptionParser.parseRotation(options);
      boolean mirror = XOptionParser.parseMirror(options);

      // coordinate map
      if (roi != null) {
        roi = XPositionHelper.mapViewRoi(mXPositionHandler, roi, frame.width, frame.height, rotation,
            mirror);
      }

      // Targets are replaced on every run, so thresholds never carry over; a present key must hold
      // a JSONObject or the cast throws.
      if (options.containsKey("targets")) {
        targets = parseTargets((JSONObject) options.get("targets"));
      } else {
        targets = null;
      }

      GestureDetect.Result result = detector.run(frame, roi, rotation, mirror, options);

      // A null result maps to 4, engine code 0 to 0, 1005 to 3, and anything else to 4 with a log;
      // success with null algoResults returns null with code 0.
      if (result == null) {
        mErrorCode = 4;
      } else if (result.errorInfo.mCode == 0) {
        if (result.algoResults != null) {

          xResult = new XHandGestureDetectResult();

          List<XAlgoResult> xAlgoResults = new ArrayList<>();
          for (AlgoResult algoResult : result.algoResults) {
            XAlgoResult xAlgoResult = new XAlgoResult();
            xAlgoResult.setLabel(algoResult.label);
            xAlgoResult.setConf(algoResult.conf);
            PointF[] pointFS = new PointF[algoResult.pos.length];
            for (int i = 0; i < pointFS.length; i++) {
              // Each detector point is mapped from frame space to view space using the position
              // handler, rotation and mirror.
              pointFS[i] = XPositionHelper.mapFramePoint(mXPositionHandler, algoResult.pos[i],
                  frame.width, frame.height, rotation, mirror);
            }
            xAlgoResult.setPoints(pointFS);
            // The box is x, y, width, height, taken from the first two mapped points as opposite
            // corners; for example (0.1, 0.2) and (0.4, 0.6) give [0.1, 0.2, 0.3, 0.4]. This needs
            // at least two points.
            float[] bbox = new float[4];
            bbox[0] = pointFS[0].x;
            bbox[1] = pointFS[0].y;
            bbox[2] = pointFS[1].x - pointFS[0].x;
            bbox[3] = pointFS[1].y - pointFS[0].y;
            xAlgoResult.setBoundingBox(bbox);
            xAlgoResults.add(xAlgoResult);
          }
          xResult.setAlgoResults(xAlgoResults);
          // Both images are looked up by key in the detector's extraData and cast to Bitmap.
          xResult.setRoiImage((Bitmap) result.extraData.get("roiImage"));
          xResult.setResultImage(
              (Bitmap) result.extraData.get("resultImage"));
        }
        mErrorCode = 0;
      } else if (result.errorInfo.mCode == 1005) {
        mErrorCode = 3;
      } else {
        mErrorCode = 4;
        XLog.e(mXSessionConfig, TAG, "run error:" + result.errorInfo.toString());
      }
    }

    return xResult;
  }

  /**
   * A null or empty result and an absent targets map pass through unchanged. Otherwise only
   * detections whose label is a key and whose conf is strictly above its threshold are kept; for
   * example with {"ok": 0.8}, "ok" at 0.85 stays, while "ok" at 0.8 or any other label is removed.
   */
  @Override protected XResult postProcess(XResult xResult) {
    XHandGestureDetectResult xs = (XHandGestureDetectResult) super.postProcess(xResult);
    if (xs == null || xs.getAlgoResults() == null || xs.getAlgoResults().isEmpty()) {
      return xs;
    }

    if (targets == null || targets.isEmpty()) {
      return xs;
    } else {

      // The list is edited in place through its iterator, so the caller's result object itself
      // shrinks.
      Iterator<XAlgoResult> iterator = xs.getAlgoResults().iterator();
      while (iterator.hasNext()) {
        XAlgoResult xResult1 = iterator.next();
        boolean isTarget = false;
        for (String key : targets.keySet()) {
          if (xResult1.getLabel().equals(key)
              && xResult1.getConf() > targets.get(key)) {
            isTarget = true;
            break;
          }
        }
        if (!isTarget) {
          iterator.remove();
        }
      }
      // When nothing survives, null is returned instead of an empty result.
      return xs.getAlgoResults().isEmpty() ? null : xs;
    }
  }

  @Override protected void releaseInner() {
    if (detector != null) {
      detector.release();
      // Nulling after release makes a second releaseInner a no-op.
      detector = null;
    }
  }

  private Map<String, Float> parseTargets(JSONObject jsonObject) {
    // An empty object gives null, which postProcess treats as "no filtering".
    if (jsonObject.isEmpty()) {
      return null;
    }
    try {
      Map<String, Float> targets = new HashMap<>();
      Set<String> keys = jsonObject.keySet();
      for (String k : keys) {
        targets.put(k, jsonObject.getFloatValue(k));
      }
      return targets;
    } catch (Throwable throwable) {
      XLog.e(mXSessionConfig, TAG, "parse targets exp:", throwable);
    }
    return null;
  }
}
