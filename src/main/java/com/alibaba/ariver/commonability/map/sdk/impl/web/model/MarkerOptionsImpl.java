/*
 * Builder-style adapter that collects marker settings into a web MarkerOptions created by the
 * constructor. Generic ILatLng and IBitmapDescriptor arguments are translated into their web SDK
 * nodes. Each setter returns this, so calls can be chained while the options object accumulates
 * every value set. draggable and setFlat are not forwarded and only log a warning.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.BitmapDescriptor;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.MarkerOptions;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerOptionsImpl extends WebMapSDKNode<MarkerOptions> implements IMarkerOptions<MarkerOptions>{
  private static final String TAG = "MarkerOptionsImpl";

  public MarkerOptionsImpl() {
    super(new MarkerOptions());
  }

  /**
   * Unlike the marker wrapper, these setters call mSDKNode without a null check. They rely on the
   * options object handed to the base constructor.
   */
  @Override
  public IMarkerOptions<MarkerOptions> anchor(float anchorX, float anchorY) {
    mSDKNode.anchor(anchorX, anchorY);
    return this;
  }

  /**
   * A null point, or one whose node is not a web LatLng, leaves the position unchanged.
   */
  @Override
  public IMarkerOptions<MarkerOptions> position(ILatLng latLng) {

    if (latLng != null) {
      Object sdkNode = latLng.getSDKNode();
      if (sdkNode instanceof LatLng) {
        mSDKNode.position((LatLng) sdkNode);
      }
    }


    return this;
  }

  /**
   * Same rule as position: only a web BitmapDescriptor node is applied; anything else keeps the
   * previous icon.
   */
  @Override
  public IMarkerOptions<MarkerOptions> icon(IBitmapDescriptor iBitmapDescriptor) {
    if (iBitmapDescriptor != null) {
      Object sdkNode = iBitmapDescriptor.getSDKNode();
      if (sdkNode instanceof BitmapDescriptor) {
        mSDKNode.icon((BitmapDescriptor) sdkNode);
      }
    }

    return this;
  }

  /**
   * The flag is dropped and the options object is not changed.
   */
  @Override
  public IMarkerOptions<MarkerOptions> draggable(boolean draggable) {
    RVLogger.w(TAG, "draggable is not found");
    return this;
  }

  @Override
  public IMarkerOptions<MarkerOptions> zIndex(float zIndex) {
    mSDKNode.zIndex(zIndex);
    return this;
  }

  @Override
  public IMarkerOptions<MarkerOptions> title(String title) {
    mSDKNode.title(title);
    return this;
  }

  @Override
  public IMarkerOptions<MarkerOptions> snippet(String snippet) {
    mSDKNode.snippet(snippet);
    return this;
  }

  @Override
  public IMarkerOptions<MarkerOptions> visible(boolean visible) {
    mSDKNode.visible(visible);
    return this;
  }

  @Override
  public IMarkerOptions<MarkerOptions> setFlat(boolean isFlat) {
    RVLogger.w(TAG, "setFlat is not found");
    return this;
  }

}
