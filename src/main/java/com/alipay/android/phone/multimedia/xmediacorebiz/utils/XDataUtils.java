/*
 * Turns loosely typed objects into the typed arrays, points and frames the media code works on.
 * Each method checks the runtime type of its argument and returns null when that type is not one
 * it handles, so callers must test the result for null.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Base64;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XCameraFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XFalconFrame;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.params.AFrame;
import com.ant.phone.xmedia.params.ARGBFrame;
import com.ant.phone.xmedia.params.NV21Frame;

import java.math.BigDecimal;
import java.net.URI;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XDataUtils
{
  public static byte[] obtainByteArray(Object data)
  {
    return data instanceof byte[] ? (byte[])data : null;
  }

  /**
   * Accepts a float[] as is, or converts a List element by element; an empty list or any other
   * argument type gives null. Double, Float, Integer and BigDecimal elements are converted, and
   * any other element such as a Long or String becomes 0, so the list [1, 2.5, "x"] yields {1.0,
   * 2.5, 0.0}.
   */
  public static float[] obtainFloatArray(Object data)
  {
    float[] floatArray;
    if ((data instanceof float[]))
    {
      floatArray = (float[])data;
    }
    else if (!(data instanceof List))
    {
      floatArray = null;
    }
    else
    {
      List list = (List)data;
      if (list.isEmpty())
      {
        floatArray = null;
      }
      else
      {
        floatArray = new float[list.size()];
        for (int i = 0; i < list.size(); i++)
          if ((list.get(i) instanceof Double))
            floatArray[i] = ((Double)list.get(i)).floatValue();
          else if ((list.get(i) instanceof Float))
            floatArray[i] = ((Float)list.get(i)).floatValue();
          else if ((list.get(i) instanceof Integer))
            floatArray[i] = ((Integer)list.get(i)).floatValue();
          else if ((list.get(i) instanceof BigDecimal))
            floatArray[i] = ((BigDecimal)list.get(i)).floatValue();
          else
            floatArray[i] = 0.0F;
      }
    }
    return floatArray;
  }

  /**
   * Only the first row of framePoints is read, paired as x, y. An odd trailing value is dropped,
   * so a row of 5 values gives 2 points, and an empty outer array gives a zero-length array rather
   * than null.
   */
  public static Point[] obtainFalconPoints(Object data)
  {
    Point[] points;
    if (((data instanceof XFalconFrame)) && (((XFalconFrame)data).info != null) && (((XFalconFrame)data).info.framePoints != null))
    {
      int length = ((XFalconFrame)data).info.framePoints.length;
      int nums = length == 0 ? 0 : ((XFalconFrame)data).info.framePoints[0].length / 2;
      points = new Point[nums];
      // framePoints[0] holds interleaved x, y coordinates
      for (int i = 0; i < nums; i++)
        points[i] = new Point(((XFalconFrame)data).info.framePoints[0][(i * 2)], ((XFalconFrame)data).info.framePoints[0][(i * 2 + 1)]);
    }
    else
    {
      points = null;
    }
    return points;
  }

  public static AFrame obtainAFrame(Object data)
  {
    AFrame frame;
    if (data instanceof String)
    {
      // Base64 encoded image
      byte[] bitmapBytes = Base64.decode((String)data, 0);
      // Flag 0 is Base64.DEFAULT. The decoded bitmap is created here, so its pixels are copied
      // into an ARGB array and the bitmap is then recycled.
      Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length, null);
      if (bitmap == null)
      {
        frame = null;
      }
      else
      {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        frame = new ARGBFrame(pixels, width, height);
        if (!bitmap.isRecycled())
          bitmap.recycle();
      }
    }
    else if (data instanceof URI)
    {
      // URIs are recognised but not loaded, so they give null.
      frame = null;
    }
    else if (data instanceof Bitmap)
    {
      // Round the dimensions down to even values
      int width = ((Bitmap)data).getWidth() / 2 * 2;
      int height = ((Bitmap)data).getHeight() / 2 * 2;
      // The pixels are read with a row stride equal to the rounded width, so a 641x481 bitmap
      // becomes a 640x480 frame. The bitmap is not recycled here because the caller still owns it.
      int[] pixels = new int[width * height];
      ((Bitmap)data).getPixels(pixels, 0, width, 0, 0, width, height);
      frame = new ARGBFrame(pixels, width, height);
    }
    else if (data instanceof XCameraFrame)
    {
      XCameraFrame cameraFrame = (XCameraFrame)data;
      NV21Frame nv21Frame = new NV21Frame(cameraFrame.data, cameraFrame.width, cameraFrame.height);
      // Invalid camera or Falcon data yields null instead of a frame that fails isValid.
      frame = nv21Frame.isValid() ? nv21Frame : null;
    }
    else if (data instanceof XFalconFrame)
    {
      XFalconFrame falconFrame = (XFalconFrame)data;
      ARGBFrame argbFrame = new ARGBFrame(falconFrame.data, falconFrame.width, falconFrame.height);
      frame = argbFrame.isValid() ? argbFrame : null;
    }
    else
    {
      frame = null;
    }
    return frame;
  }
}
