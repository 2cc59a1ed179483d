/*
 * Adapts a web map Polygon to the generic IPolygon interface by forwarding visibility, geometry,
 * styling and removal to the wrapped polygon. Each method checks for a wrapped node first. With
 * none, the setters do nothing and isVisible reports false.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygon;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.Polygon;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolygonImpl extends WebMapSDKNode<Polygon> implements IPolygon<Polygon> {
  public PolygonImpl(Polygon sdkNode) {
    super(sdkNode);
  }

  @Override
  public void remove() {
    if (mSDKNode != null) {
      mSDKNode.remove();
    }
  }

  @Override
  public void setVisible(boolean visible) {
    if (mSDKNode != null) {
      mSDKNode.setVisible(visible);
    }
  }

  @Override
  public boolean isVisible() {
    boolean res = false;

    if (mSDKNode != null) {
      res = mSDKNode.isVisible();
    }

    return res;
  }

  /**
   * Builds a raw list holding each point's SDK node, in input order, and hands the whole list to
   * the web polygon in one call. A null list is ignored, while an empty list is forwarded as is.
   */
  @Override
  public void setPoints(List<ILatLng> points) {
    if (mSDKNode != null && points != null) {
      List latLngList = new ArrayList<>();
      for (ILatLng latLng : points) {
        latLngList.add(latLng.getSDKNode());
      }

      mSDKNode.setPoints(latLngList);
    }
  }

  @Override
  public void setStrokeWidth(float strokeWidth) {

    if (mSDKNode != null) {
      mSDKNode.setStrokeWidth(strokeWidth);
    }
  }

  /**
   * Stroke and fill colours are passed through as the same int, with no format conversion here.
   */
  @Override
  public void setStrokeColor(int color) {
    if (mSDKNode != null) {
      mSDKNode.setStrokeColor(color);
    }
  }

  @Override
  public void setFillColor(int color) {
    if (mSDKNode != null) {
      mSDKNode.setFillColor(color);
    }
  }

  /**
   * Z-index is forwarded unchanged; a missing polygon makes this a no-op.
   */
  @Override
  public void setZIndex(float zIndex) {
    if (mSDKNode != null) {
      mSDKNode.setZIndex(zIndex);
    }
  }
}
