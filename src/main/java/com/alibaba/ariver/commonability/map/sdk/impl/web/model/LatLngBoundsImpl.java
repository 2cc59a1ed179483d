/*
 * Exposes a web map LatLngBounds through the generic ILatLngBounds interface, wrapping each corner
 * in a new LatLngImpl on every call.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LatLngBoundsImpl extends WebMapSDKNode<LatLngBounds> implements ILatLngBounds<LatLngBounds> {
  public LatLngBoundsImpl(LatLngBounds sdkNode) {
    super(sdkNode);
  }

  /**
   * Returns null if either the wrapped bounds or its southwest field is null. Otherwise the field
   * value is wrapped afresh on each call.
   */
  @Override
  public ILatLng southwest() {
    LatLngImpl latLngImpl = null;

    if (mSDKNode != null && mSDKNode.southwest != null) {
      latLngImpl = new LatLngImpl(mSDKNode.southwest);
    }

    return latLngImpl;
  }

  /**
   * Follows the same null rule as southwest, applied to the northeast field.
   */
  @Override
  public ILatLng northeast() {
    LatLngImpl latLngImpl = null;

    if (mSDKNode != null && mSDKNode.northeast != null) {
      latLngImpl = new LatLngImpl(mSDKNode.northeast);
    }

    return latLngImpl;
  }
}
