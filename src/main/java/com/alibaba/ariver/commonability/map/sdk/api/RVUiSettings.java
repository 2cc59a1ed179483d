/*
 * Wraps the SDK's IUiSettings so that map controls, gestures and the logo can be configured
 * without a null check at each call site. Every setter forwards its argument unchanged when an SDK
 * node exists and does nothing otherwise. Every getter returns the SDK's value, or false when
 * there is no node.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * UiSettings class
 */
@MpaasClassInfo(ExportJarName = "unknown",
    Level = "product",
    Product = ":com-alibaba-ariver-commonability")
public class RVUiSettings extends RVMapSDKNode<IUiSettings> {

    private static final String TAG = "RVUiSettings";

    /**
     * A null node is accepted and only logged. After that, all settings are silently ignored and
     * all queries report false, so a false result can mean either disabled or no SDK.
     */
    public RVUiSettings(IUiSettings sdkNode) {
        super(sdkNode, sdkNode);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationButtonEnabled(enabled);
        }
    }

    public void setZoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomControlsEnabled(enabled);
        }
    }

    public void setScaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setScaleControlsEnabled(enabled);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setCompassEnabled(enabled);
        }
    }

    public void setZoomInByScreenCenter(boolean zoomInByScreenCenter) {
        if (mSDKNode != null) {
            mSDKNode.setZoomInByScreenCenter(zoomInByScreenCenter);
        }
    }

    /**
     * The position value is passed through as it is; this class neither checks nor maps it.
     */
    public void setLogoPosition(int logoPosition) {
        if (mSDKNode != null) {
            mSDKNode.setLogoPosition(logoPosition);
        }
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setRotateGesturesEnabled(enabled);
        }
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setTiltGesturesEnabled(enabled);
        }
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomGesturesEnabled(enabled);
        }
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setScrollGesturesEnabled(enabled);
        }
    }

    public void setGestureScaleByMapCenter(boolean isScaleByMapCenter) {
        if (mSDKNode != null) {
            mSDKNode.setGestureScaleByMapCenter(isScaleByMapCenter);
        }
    }

    /**
     * This is one forwarded call. The class keeps no per-gesture state, so how this interacts with
     * the individual gesture setters depends only on the SDK.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setAllGesturesEnabled(enabled);
        }
    }

    /**
     * x and y go to the SDK unchanged, with no range check here.
     */
    public void setLogoCenter(int x, int y) {
        if (mSDKNode != null) {
            mSDKNode.setLogoCenter(x, y);
        }
    }

    /**
     * Defaults to false rather than throwing when there is no node, as do the three getters below.
     */
    public boolean isScaleControlsEnabled() {
        return mSDKNode != null ? mSDKNode.isScaleControlsEnabled() : false;
    }

    public boolean isZoomControlsEnabled() {
        return mSDKNode != null ? mSDKNode.isZoomControlsEnabled() : false;
    }

    public boolean isCompassEnabled() {
        return mSDKNode != null ? mSDKNode.isCompassEnabled() : false;
    }

    public boolean isMyLocationButtonEnabled() {
        return mSDKNode != null ? mSDKNode.isMyLocationButtonEnabled() : false;
    }

}
