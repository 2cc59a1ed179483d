/*
 * Wraps a web map TileOverlay as a generic ITileOverlay. Its only operation forwards removal to
 * the wrapped overlay and does nothing when none is held.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.TileOverlay;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TileOverlayImpl extends WebMapSDKNode<TileOverlay> implements ITileOverlay<TileOverlay> {
  public TileOverlayImpl(TileOverlay sdkNode) {
    super(sdkNode);
  }

  @Override
  public void remove() {
    if (mSDKNode != null) {
      mSDKNode.remove();
    }
  }
}
