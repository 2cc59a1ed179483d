/*
 * Passes each view-to-frame and frame-to-view conversion of points and rectangles straight to
 * PositionUtils, with its arguments in the same order, and returns that result. No checking or
 * clamping happens here.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.api.utils.PositionUtils;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XPositionUtils
{
  /**
   * Every method takes the view size before the frame size, then the frame's rotation and mirror
   * flag. Swapping the two size pairs would map against the wrong dimensions.
   */
  public static RectF viewRectToFrameRect(RectF viewRect, int viewWidth, int viewHeight, int frameWidth, int frameHeight, int frameRotation, boolean mirror)
  {
    return PositionUtils.viewRectToFrameRect(viewRect, viewWidth, viewHeight, frameWidth, frameHeight, frameRotation, mirror);
  }

  public static PointF viewPointToFramePoint(PointF viewPoint, int viewWidth, int viewHeight, int frameWidth, int frameHeight, int frameRotation, boolean mirror)
  {
    return PositionUtils.viewPointToFramePoint(viewPoint, viewWidth, viewHeight, frameWidth, frameHeight, frameRotation, mirror);
  }

  public static RectF frameRectToViewRect(RectF frameRect, int viewWidth, int viewHeight, int frameWidth, int frameHeight, int frameRotation, boolean mirror)
  {
    return PositionUtils.frameRectToViewRect(frameRect, viewWidth, viewHeight, frameWidth, frameHeight, frameRotation, mirror);
  }

  public static PointF framePointToViewPoint(PointF framePoint, int viewWidth, int viewHeight, int frameWidth, int frameHeight, int frameRotation, boolean mirror)
  {
    return PositionUtils.framePointToViewPoint(framePoint, viewWidth, viewHeight, frameWidth, frameHeight, frameRotation, mirror);
  }
}
