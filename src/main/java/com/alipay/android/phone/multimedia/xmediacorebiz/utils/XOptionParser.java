/*
 * Reads the roi, rotation and facing entries from an options map into typed values. Each method
 * returns a default of null, 0 or false when the map is null or the key is absent.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XOptionParser
{
  private static final String TAG = "XOptionParser";

  /**
   * A float[] roi is returned as the same array if it has exactly 4 values. A List must also have
   * 4 elements, each a Double, Float, BigDecimal or Integer; one element of any other type rejects
   * the whole list with null. Any other roi type is logged and gives null, and exceptions while
   * reading the list are caught and give null.
   */
  public static float[] parseROI(Map<String, Object> options)
  {
    float[] roi = null;
    if ((options == null) || (!options.containsKey("roi")))
      return roi;
    Object roiObject = options.get("roi");
    if ((roiObject instanceof float[]))
    {
      float[] roiArray = (float[])roiObject;
      if (roiArray.length != 4)
      {
        XLog.e("XOptionParser", "roi invalid size");
        return null;
      }
      roi = roiArray;
    }
    else if ((roiObject instanceof List))
    {
      try
      {
        List roiList = (List)roiObject;
        if (roiList.size() != 4)
        {
          XLog.e("XOptionParser", "roi invalid size");
          return null;
        }
        roi = new float[roiList.size()];
        for (int i = 0; i < roiList.size(); i++)
        {
          Object value = roiList.get(i);
          if ((value instanceof Double))
          {
            roi[i] = ((Double)value).floatValue();
          }
          else if ((value instanceof Float))
          {
            roi[i] = ((Float)value).floatValue();
          }
          else if ((value instanceof BigDecimal))
          {
            roi[i] = ((BigDecimal)value).floatValue();
          }
          else if ((value instanceof Integer))
          {
            roi[i] = ((Integer)value).floatValue();
          }
          else
          {
            XLog.e("XOptionParser", "roi unsupported data type");
            return null;
          }
        }
      }
      catch (Throwable tr)
      {
        XLog.e("XOptionParser", "parseROI exp:", tr);
        return null;
      }
    }
    else
    {
      XLog.e("XOptionParser", "roi unsupported data type");
    }
    return roi;
  }

  public static int parseRotation(Map<String, Object> options)
  {
    int rotation = 0;
    if ((options != null) && (options.containsKey("rotation")))
      rotation = ((Integer)options.get("rotation")).intValue();
    return rotation;
  }

  public static boolean parseMirror(Map<String, Object> options)
  {
    int facing = 0;
    if ((options != null) && (options.containsKey("facing")))
      facing = ((Integer)options.get("facing")).intValue();
    // Only facing 1 means mirrored; a missing key or any other value gives false.
    return facing == 1;
  }
}
