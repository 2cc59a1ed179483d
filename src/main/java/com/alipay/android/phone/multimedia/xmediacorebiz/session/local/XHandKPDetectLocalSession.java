/*
 * Runs a hand keypoint detector on each frame. initInner builds options from the algo config, the
 * derived xnn config, the sampling flag and a zero time interval, then initializes the detector
 * with the app id, model id and model paths. runInner turns the input into a frame, maps an
 * optional view ROI into frame space, runs the detector, and maps every detection's points back
 * into view space. Detector error codes are translated to session codes: 0 stays 0, 1005 becomes
 * 3, and anything else becomes 4 and is logged. releaseInner releases and nulls the detector.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.graphics.PointF;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XHandKPDetectResult;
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
import com.ant.phone.xmedia.algorithm.HandKPDetect;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.AlgoResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XHandKPDetectLocalSession extends XLocalSession {
  /**
   * Created in initInner, used by runInner, and nulled in releaseInner.
   */
  private HandKPDetect detector;

  public static boolean isSupported9(){
    return HandKPDetect.isSupported();
  }

  public XHandKPDetectLocalSession(XSessionConfig xSessionConfig) {
    super(xSessionConfig);
  }

  @Override protected boolean initInner() {
    boolean ret = true;

    HandKPDetect.Options options = new HandKPDetect.Options();
    options.algoConfig = mAlgoConfig;
    options.xnnConfig = XConfigManager.getInstance().getXnnConfig(mAlgoConfig);
    // Sampling is 1 when XStatistics.inSampling(mSampling) holds and 0 otherwise.
    options.sampling = XStatistics.inSampling(mSampling) ? 1 : 0;
    options.timeInterval = 0;

    detector = new HandKPDetect();
    // Model paths go in list order; failure returns false with code 4, and success resets the code
    // to 0.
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
    XResult xResult = null;

    AFrame frame = XDataUtils.obtainAFrame(imageData);
    if (frame == null) {
      // When the input cannot be turned into a frame, the error code is 1 and null is returned.
      mErrorCode = 1;
    } else {
      XHandKPDetectResult xHandKPDetectResult = null;
      float[] roi = XOptionParser.parseROI(options);
      int rotation = XOptionParser.parseRotation(options);
      boolean mirror = XOptionParser.parseMirror(options);

      // coordinate map
      if (roi != null) {
        // The view-space ROI is mapped to frame space through rotation and mirror, because the
        // detector works on the raw frame.
        roi = XPositionHelper.mapViewRoi(mXPositionHandler, roi, frame.width, frame.height, rotation,
            mirror);
      }
      HandKPDetect.Result result = detector.run(frame, roi, rotation, mirror, options);
      if (result.errorInfo.mCode == 0) {
        // Success with null algoResults gives a null result but code 0, while an empty list gives
        // a result with an empty list.
        if (result.algoResults != null) {

          xHandKPDetectResult = new XHandKPDetectResult();

          List<XAlgoResult> xAlgoResults = new ArrayList<>();
          for (AlgoResult algoResult : result.algoResults) {
            XAlgoResult xAlgoResult = new XAlgoResult();
            xAlgoResult.setLabel(algoResult.label);
            xAlgoResult.setConf(algoResult.conf);
            PointF[] pointFS = new PointF[algoResult.pos.length];
            for (int i = 0; i < pointFS.length; i++) {
              // Each keypoint is mapped from frame space to view space using the position handler,
              // rotation and mirror.
              pointFS[i] = XPositionHelper.mapFramePoint(mXPositionHandler, algoResult.pos[i],
                  frame.width, frame.height, rotation, mirror);
            }
            xAlgoResult.setPoints(pointFS);
            xAlgoResults.add(xAlgoResult);
          }
          xHandKPDetectResult.setAlgoResults(xAlgoResults);
        }
        mErrorCode = 0;
      } else if (result.errorInfo.mCode == 1005) {
        mErrorCode = 3;
      } else {
        mErrorCode = 4;
        XLog.e(mXSessionConfig, TAG, "run error:" + result.errorInfo.toString());
      }
      // This stays null unless the detector succeeded and returned results.
      xResult = xHandKPDetectResult;
    }

    return xResult;
  }

  @Override protected void releaseInner() {
    if (detector != null) {
      // Nulling after release makes repeated releases a no-op.
      detector.release();
      detector = null;
    }
  }
}
