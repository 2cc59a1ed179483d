/*
 * Adapts a web map Marker to the generic IMarker interface by forwarding calls to the marker held
 * in mSDKNode. Generic arguments such as ILatLng and IBitmapDescriptor are unwrapped to their web
 * SDK nodes before forwarding. Web results such as the position and icon are wrapped back into
 * LatLngImpl or BitmapDescriptorImpl. Forwarding methods first check that a marker is wrapped;
 * with none, setters do nothing and getters return null, false or zero. Four operations only log a
 * warning and have no effect.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.BitmapDescriptor;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.Marker;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerImpl extends WebMapSDKNode<Marker> implements IMarker<Marker> {
  /**
   * Log tag used by the warning-only methods below.
   */
  private static final String TAG = "MarkerImpl";

  public MarkerImpl(Marker sdkNode) {
    super(sdkNode);
  }

  /**
   * Returns whatever the web marker reports as its attached object, or null when no marker is
   * wrapped.
   */
  @Override
  public Object getObject() {
    Object res = null;
    if (mSDKNode != null) {
      res =  mSDKNode.getObject();
    }

    return res;
  }

  @Override
  public boolean isInfoWindowShown() {
    boolean res = false;
    if (mSDKNode != null) {
      res = mSDKNode.isInfoWindowShown();
    }

    return res;
  }

  @Override
  public void showInfoWindow() {
    if (mSDKNode != null) {
      mSDKNode.showInfoWindow();
    }
  }

  @Override
  public void hideInfoWindow() {
    if (mSDKNode != null) {
      mSDKNode.hideInfoWindow();
    }
  }

  /**
   * Ignored unless a marker is wrapped and the icon carries a web BitmapDescriptor. A null icon
   * leaves the current icon in place rather than clearing it.
   */
  @Override
  public void setIcon(IBitmapDescriptor icon) {
    if (mSDKNode != null) {
      if (icon != null) {
        Object sdkNodeObj = icon.getSDKNode();
        if (sdkNodeObj instanceof BitmapDescriptor) {
          mSDKNode.setIcon((BitmapDescriptor) sdkNodeObj);
        }
      }
    }
  }

  /**
   * Wraps the marker's current web LatLng in a new LatLngImpl on each call. Returns null when
   * either the marker or its position is missing.
   */
  @Override
  public ILatLng getPosition() {
    ILatLng position = null;

    if (mSDKNode != null) {
      LatLng latLng = mSDKNode.getPosition();
      if (latLng != null) {
        position = new LatLngImpl(latLng);
      }
    }

    return position;
  }

  @Override
  public String getTitle() {
    String res = null;

    if (mSDKNode != null) {
      res = mSDKNode.getTitle();
    }

    return res;
  }

  @Override
  public String getSnippet() {
    String res = null;

    if (mSDKNode != null) {
      res = mSDKNode.getSnippet();
    }

    return res;
  }

  @Override
  public void setVisible(boolean visible) {
    if (mSDKNode != null) {
      mSDKNode.setVisible(visible);
    }
  }

  @Override
  public void setTitle(String title) {
    if (mSDKNode != null) {
      mSDKNode.setTitle(title);
    }
  }

  @Override
  public void setSnippet(String snippet) {
    if (mSDKNode != null) {
      mSDKNode.setSnippet(snippet);
    }
  }

  @Override
  public void setRotateAngle(float rotateAngle) {
    if (mSDKNode != null) {
      mSDKNode.setRotateAngle(rotateAngle);
    }
  }

  /**
   * Does not consult the marker: it logs a warning and always returns 0, so a value given to
   * setRotateAngle is not read back here.
   */
  @Override
  public float getRotateAngle() {
    RVLogger.w(TAG, "getRotateAngle is not found");
    return 0;
  }

  @Override
  public void setObject(Object object) {
    if (mSDKNode != null) {
      mSDKNode.setObject(object);
    }
  }

  /**
   * Always returns a non-null list with zero or one entry, since the web marker is asked for a
   * single icon. The list is empty when there is no marker or no icon.
   */
  @Override
  public List<IBitmapDescriptor> getIcons() {
    List<IBitmapDescriptor> res = new ArrayList<>();
    if (mSDKNode != null) {
      BitmapDescriptor bitmapDescriptor = mSDKNode.getIcon();
      if (bitmapDescriptor != null) {
        res.add(new BitmapDescriptorImpl(bitmapDescriptor));
      }
    }

    return res;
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
   * The parameter is named after its type. Only an ILatLng whose node is a web LatLng moves the
   * marker; anything else is ignored.
   */
  @Override
  public void setPosition(ILatLng ILatLng) {
    if (mSDKNode != null) {
      if (ILatLng != null) {
        Object object = ILatLng.getSDKNode();
        if (object instanceof LatLng) {
          mSDKNode.setPosition((LatLng) object);
        }
      }
    }
  }

  /**
   * Screen pixel coordinates are passed straight to the web marker, with no conversion here.
   */
  @Override
  public void setPositionByPixels(int x, int y) {
    if (mSDKNode != null) {
      mSDKNode.setPositionByPixels(x, y);
    }
  }

  @Override
  public String getId() {
    String res = null;
    if (mSDKNode != null) {
      res = mSDKNode.getId();
    }

    return res;
  }

  /**
   * remove and destroy are forwarded separately. This wrapper keeps its node reference after
   * either call, so later calls still reach the same web marker.
   */
  @Override
  public void remove() {
    if (mSDKNode != null) {
      mSDKNode.remove();
    }
  }

  @Override
  public void destroy() {
    if (mSDKNode != null) {
      mSDKNode.destroy();
    }
  }

  /**
   * setAnimation, startAnimation and setFlat only log a warning. The animation argument is neither
   * stored nor used.
   */
  @Override
  public void setAnimation(IAnimation iAnimation) {
    RVLogger.w(TAG, "setAnimation is not found");
  }

  @Override
  public void startAnimation() {
    RVLogger.w(TAG, "startAnimation is not found");
  }

  @Override
  public void setFlat(boolean flat) {
    RVLogger.w(TAG, "setFlat is not found");
  }

  /**
   * Returns 0.0 when no marker is wrapped.
   */
  @Override
  public float getZIndex() {
    float zIndex = 0.0f;

    if (mSDKNode != null) {
      zIndex = mSDKNode.getZIndex();
    }

    return zIndex;
  }

  @Override
  public void setZIndex(float zIndex) {
    if (mSDKNode != null) {
      mSDKNode.setZIndex(zIndex);
    }
  }
}
