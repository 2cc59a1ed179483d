/*
 * Adapts the web map's bounds builder to the generic ILatLngBounds.IBuilder interface. Callers
 * feed generic points through include, which unwraps each one to the web LatLng it carries. They
 * then call build to get the finished bounds, wrapped as a LatLngBoundsImpl.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LatLngBoundsBuilderImpl extends WebMapSDKNode<LatLngBounds.Builder> implements ILatLngBounds.IBuilder<LatLngBounds.Builder> {
  /**
   * Each instance starts from its own new web builder, so points added by include accumulate
   * across calls until build.
   */
  public LatLngBoundsBuilderImpl() {
    super(new LatLngBounds.Builder());
  }

  /**
   * Points that are null, or whose SDK node is not a web LatLng, are skipped silently. Returning
   * this lets calls be chained.
   */
  @Override
  public ILatLngBounds.IBuilder<LatLngBounds.Builder> include(ILatLng latLng) {
    if (latLng != null) {
      Object latLngObj = latLng.getSDKNode();
      if (latLngObj instanceof LatLng) {
        mSDKNode.include((LatLng) latLngObj);
      }
    }

    return this;
  }

  /**
   * Returns null instead of a wrapper when the web builder yields no bounds.
   */
  @Override
  public ILatLngBounds build() {
    LatLngBounds latLngBounds = mSDKNode.build();
    LatLngBoundsImpl latLngBoundsImpl = null;
    if (latLngBounds != null) {
      latLngBoundsImpl = new LatLngBoundsImpl(latLngBounds);
    }

    return latLngBoundsImpl;
  }
}
