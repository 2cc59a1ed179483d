/*
 * Builder-style adapter that gathers polyline settings into a web PolylineOptions created by the
 * constructor. Generic points and bitmap descriptors are unwrapped to their web SDK nodes. Widths,
 * colours, the dotted-line flag and z-index are passed through unchanged. Every method returns
 * this, so settings can be chained while the options object accumulates them.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.BitmapDescriptor;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolylineOptionsImpl extends WebMapSDKNode<PolylineOptions> implements IPolylineOptions<PolylineOptions> {

  public PolylineOptionsImpl() {
    super(new PolylineOptions());
  }

  /**
   * Like the other setters here, this calls mSDKNode without a null check, relying on the options
   * object given to the base constructor.
   */
  @Override
  public IPolylineOptions<PolylineOptions> width(float width) {
    mSDKNode.width(width);
    return this;
  }

  /**
   * Only a descriptor backed by a web BitmapDescriptor is applied. A null descriptor, or any other
   * type, leaves the texture untouched.
   */
  @Override
  public IPolylineOptions<PolylineOptions> setCustomTexture(IBitmapDescriptor iBitmapDescriptor) {

    if (iBitmapDescriptor != null) {
      Object objectSdkNode = iBitmapDescriptor.getSDKNode();
      if (objectSdkNode instanceof BitmapDescriptor) {
        mSDKNode.setCustomTexture((BitmapDescriptor) objectSdkNode);
      }
    }

    return this;
  }

  /**
   * The list is forwarded as is; this method neither copies it nor checks it for null.
   */
  @Override
  public IPolylineOptions<PolylineOptions> colorValues(List<Integer> colorValues) {
    mSDKNode.colorValues(colorValues);
    return this;
  }

  @Override
  public IPolylineOptions<PolylineOptions> color(int color) {
    mSDKNode.color(color);
    return this;
  }

  @Override
  public IPolylineOptions<PolylineOptions> setDottedLine(boolean isDottedLine) {
    mSDKNode.setDottedLine(isDottedLine);
    return this;
  }

  /**
   * Single points go through a type check and are skipped if not backed by a web LatLng.
   */
  @Override
  public IPolylineOptions<PolylineOptions> add(ILatLng latLng) {

    if (latLng != null) {
      Object objectSdkNode = latLng.getSDKNode();
      if (objectSdkNode instanceof LatLng) {
        mSDKNode.add((LatLng) objectSdkNode);
      }
    }

    return this;
  }

  /**
   * Unlike add, the batch form forwards every element's SDK node in a raw list without that check,
   * preserving input order. A null list is ignored.
   */
  @Override
  public IPolylineOptions<PolylineOptions> addAll(List<ILatLng> iLatLngList) {

    if (iLatLngList != null) {
      List latLngList = new ArrayList<>();
      for (ILatLng iLatLng : iLatLngList) {
        latLngList.add(iLatLng.getSDKNode());
      }

      mSDKNode.addAll(latLngList);
    }

    return this;
  }

  @Override
  public IPolylineOptions<PolylineOptions> zIndex(float zIndex) {
    mSDKNode.zIndex(zIndex);
    return this;
  }
}
