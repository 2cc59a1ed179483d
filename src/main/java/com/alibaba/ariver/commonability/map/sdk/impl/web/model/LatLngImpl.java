/*
 * Wraps a web map LatLng so it can be passed around as a generic ILatLng, either around an
 * existing node or one built from raw latitude and longitude.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LatLngImpl extends WebMapSDKNode<LatLng> implements ILatLng<LatLng> {

  public LatLngImpl(LatLng sdkNode) {
    super(sdkNode);
  }

  public LatLngImpl(double lat, double lng) {
    super(new LatLng(lat, lng));
  }

  /**
   * Reads the node's public latitude field directly; with no wrapped node the result is 0.0.
   */
  @Override
  public double latitude() {
    double res = 0.0f;
    if (mSDKNode != null) {
      return mSDKNode.latitude;
    }

    return res;
  }

  /**
   * Mirrors latitude(): a direct field read, or 0.0 when there is no node.
   */
  @Override
  public double longitude() {
    double res = 0.0f;
    if (mSDKNode != null) {
      return mSDKNode.longitude;
    }

    return res;
  }
}
