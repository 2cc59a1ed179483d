/*
 * Scores an earlier hand-gesture detection against an expected item id without running any model.
 * preProcess checks that the input is an XHandGestureDetectResult and that options carry a
 * non-empty itemId, storing it. runInner then compares the first detection's label with that id.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.session.local;

import android.text.TextUtils;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XAlgoResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XHandGestureDetectResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XHandGestureScoreResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.result.XResult;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XLocalSession;
import com.alipay.android.phone.multimedia.xmediacorebiz.session.XSessionConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XHandGestureScoreLocalSession extends XLocalSession {

  /**
   * Set in preProcess and read in runInner.
   */
  private String itemId = "";

  public XHandGestureScoreLocalSession(XSessionConfig xSessionConfig) {
    super(xSessionConfig);
  }

  @Override protected void prepare() {
    super.prepare();
    // 此算法为伪算法，prepare直接返回成功；
    mErrorCode = 0;
  }

  @Override protected void preProcess(Object imageData, Map<String, Object> options) {

    // Code 1 is set for a wrong input type, null options, or an itemId that is null or empty; a
    // non-String itemId makes the cast throw.
    if (!(imageData instanceof XHandGestureDetectResult)) {
      mErrorCode = 1;
    } else if (options == null) {
      mErrorCode = 1;
    } else {
      itemId = (String) options.get("itemId");
      if (TextUtils.isEmpty(itemId)) {
        mErrorCode = 1;
      } else {
        mErrorCode = 0;
      }
    }
  }

  @Override protected boolean initInner() {
    return true;
  }

  @Override protected XResult runInner(Object xResult, Map<String, Object> options) {

    // The cast relies on the input having passed preProcess's type check.
    List<XAlgoResult> algoResults = ((XHandGestureDetectResult) xResult).getAlgoResults();

    XHandGestureScoreResult scoreResult = null;
    if (algoResults != null && !algoResults.isEmpty()) {

      scoreResult = new XHandGestureScoreResult();

      // Only the first detection counts: a matching label gives its conf (for example 0.9), any
      // other label gives 0; a null or empty list sets code 1 and returns null.
      scoreResult.setScore(
          TextUtils.equals(algoResults.get(0).getLabel(), itemId) ? algoResults.get(0).getConf()
              : 0);
      mErrorCode = 0;
    } else {
      mErrorCode = 1;
    }

    return scoreResult;
  }

  @Override protected void releaseInner() {
  }
}
