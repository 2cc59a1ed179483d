/*
 * Collects polygon settings into a web PolygonOptions made at construction. add appends one vertex
 * per call, in call order. Every method returns this for chaining.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.PolygonOptions;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolygonOptionsImpl extends WebMapSDKNode<PolygonOptions> implements IPolygonOptions<PolygonOptions> {
  public PolygonOptionsImpl() {
    super(new PolygonOptions());
  }

  /**
   * Vertices that are null or not backed by a web LatLng are skipped. For example, five add calls
   * with one null give a four-point polygon.
   */
  @Override
  public IPolygonOptions<PolygonOptions> add(ILatLng point) {
    if (point != null) {
      Object object = point.getSDKNode();
      if (object instanceof LatLng) {
        mSDKNode.add((LatLng) object);
      }
    }

    return this;
  }

  /**
   * The styling setters call mSDKNode with no null check and pass their values through unchanged.
   */
  @Override
  public IPolygonOptions<PolygonOptions> fillColor(int color) {
    mSDKNode.fillColor(color);
    return this;
  }

  @Override
  public IPolygonOptions<PolygonOptions> strokeColor(int color) {
    mSDKNode.strokeColor(color);
    return this;
  }

  @Override
  public IPolygonOptions<PolygonOptions> strokeWidth(float width) {
    mSDKNode.strokeWidth(width);
    return this;
  }
}
