/*
 * Maps a region of interest, a point or a rectangle between view and frame coordinates through an
 * optional XPositionHandler. With a null handler every mapping is the identity and returns the
 * input unchanged.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XPositionHandler;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XPositionHelper
{
  /**
   * viewRoi needs at least 4 values. With a null handler {10, 20, 100, 50} becomes RectF(10, 20,
   * 110, 70) and converts back to {10, 20, 100, 50}.
   */
  public static float[] mapViewRoi(XPositionHandler handler, float[] viewRoi, int frameWidth, int frameHeight, int frameRotation, boolean mirror)
  {
    // viewRoi is {left, top, width, height}
    RectF viewRect = new RectF(viewRoi[0], viewRoi[1], viewRoi[0] + viewRoi[2], viewRoi[1] + viewRoi[3]);
    RectF frameRect;
    if (handler != null)
      frameRect = handler.viewRectToFrameRect(viewRect, frameWidth, frameHeight, frameRotation, mirror);
    else
      frameRect = viewRect;
    return new float[] { frameRect.left, frameRect.top, frameRect.width(), frameRect.height() };
  }

  public static PointF mapFramePoint(XPositionHandler handler, PointF framePoint, int frameWidth, int frameHeight, int frameRotation, boolean mirror)
  {
    PointF viewPoint;
    // With no handler the same PointF object is returned, not a copy, so changing the result also
    // changes framePoint. mapFrameRect behaves the same way with its RectF.
    if (handler != null)
      viewPoint = handler.framePointToViewPoint(framePoint, frameWidth, frameHeight, frameRotation, mirror);
    else
      viewPoint = framePoint;
    return viewPoint;
  }

  public static RectF mapFrameRect(XPositionHandler handler, RectF frameRect, int frameWidth, int frameHeight, int frameRotation, boolean mirror)
  {
    if (handler != null)
      return handler.frameRectToViewRect(frameRect, frameWidth, frameHeight, frameRotation, mirror);
    return frameRect;
  }
}
