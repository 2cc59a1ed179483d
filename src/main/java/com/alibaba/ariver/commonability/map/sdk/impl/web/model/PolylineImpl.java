/*
 * Adapts a web map Polyline to the generic IPolyline interface. Point lists travel in both
 * directions: getPoints wraps each web LatLng into a LatLngImpl, and setPoints unwraps each
 * ILatLng to its SDK node. When no polyline is wrapped, methods do nothing or return an empty list
 * or false. setCustomTexture only logs a warning.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolyline;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.Polyline;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolylineImpl extends WebMapSDKNode<Polyline> implements IPolyline<Polyline> {
  private static final String TAG = "PolylineImpl";

  public PolylineImpl(Polyline sdkNode) {
    super(sdkNode);
  }

  @Override
  public void remove() {
    if (mSDKNode != null) {
      mSDKNode.remove();
    }
  }

  /**
   * Always returns a new, non-null list. Null entries in the web list are dropped, so the result
   * can be shorter than the polyline's own point list.
   */
  @Override
  public List<ILatLng> getPoints() {
    List<ILatLng> iLatLngList = new ArrayList<>();
    if (mSDKNode != null) {
      List<LatLng> latLngList = mSDKNode.getPoints();
      if (latLngList != null) {
        for (LatLng latLng : latLngList) {
          if (latLng != null) {
            iLatLngList.add(new LatLngImpl(latLng));
          }
        }
      }
    }

    return iLatLngList;
  }

  /**
   * Replaces all points in one call with a raw list of SDK nodes in input order. A null list
   * leaves the polyline unchanged.
   */
  @Override
  public void setPoints(List<ILatLng> iLatLngList) {
    if (mSDKNode != null && iLatLngList != null) {
      List latLngList = new ArrayList<>();
      for (ILatLng iLatLng : iLatLngList) {
        latLngList.add(iLatLng.getSDKNode());
      }

      mSDKNode.setPoints(latLngList);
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
      res =  mSDKNode.isVisible();
    }

    return res;
  }

  /**
   * The texture is not applied to an existing polyline here. PolylineOptionsImpl.setCustomTexture
   * is where a texture reaches the web SDK.
   */
  @Override
  public void setCustomTexture(IBitmapDescriptor iBitmapDescriptor) {
    RVLogger.w(TAG, "setCustomTexture is not found");
  }
}
