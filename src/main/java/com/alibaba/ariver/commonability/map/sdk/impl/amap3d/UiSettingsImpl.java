/*
 * Adapts AMap 3D UiSettings to the IUiSettings interface. Each setter forwards its value to the
 * wrapped settings object only when that object is non-null, and does nothing otherwise. Each
 * getter likewise returns false when there is no settings object. setLogoCenter differs from the
 * other methods: it never calls the SDK object directly but goes through an invoker from the
 * limited SDK factory in the shared proxy pool, and any Throwable that invoker raises is logged
 * and not passed to the caller.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedUiSettingsInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.UiSettings;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class UiSettingsImpl extends AMap3DSDKNode<UiSettings> implements IUiSettings<UiSettings> {
    /**
     * Tag used when logging failures from setLogoCenter.
     */
    private static final String TAG = "UiSettingsImpl";

    //---------------------------------------------构造方法---------------------------
    public UiSettingsImpl(UiSettings uiSettings) {
        super(uiSettings);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enable) {
        // A null settings object turns each setter into a no-op instead of a NullPointerException;
        // the same guard repeats in every setter below.
        if (mSDKNode != null) {
            mSDKNode.setMyLocationButtonEnabled(enable);
        }
    }

    @Override
    public void setZoomControlsEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setZoomControlsEnabled(enable);
        }
    }

    @Override
    public void setScaleControlsEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setScaleControlsEnabled(enable);
        }
    }

    @Override
    public void setCompassEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setCompassEnabled(enable);
        }
    }

    @Override
    public void setZoomInByScreenCenter(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setZoomInByScreenCenter(enable);
        }
    }

    @Override
    public void setLogoPosition(int position) {
        // The position code is handed to the SDK unchanged, so it must be one of the values the
        // SDK accepts.
        if (mSDKNode != null) {
            mSDKNode.setLogoPosition(position);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setRotateGesturesEnabled(enable);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setTiltGesturesEnabled(enable);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setZoomGesturesEnabled(enable);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setScrollGesturesEnabled(enable);
        }
    }

    @Override
    public void setGestureScaleByMapCenter(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setGestureScaleByMapCenter(enable);
        }
    }

    @Override
    public void setAllGesturesEnabled(boolean enable) {
        if (mSDKNode != null) {
            // One SDK call covers every gesture type, while the individual gesture setters above
            // each change only a single gesture.
            mSDKNode.setAllGesturesEnabled(enable);
        }
    }

    @Override
    public void setLogoCenter(int left, int top) {
        // Both the factory and its invoker can be absent; in that case the logo centre is left
        // unchanged and no error is reported.
        ILimitedMapSDKFactory mapSDKFactory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (mapSDKFactory != null) {
            ILimitedUiSettingsInvoker uiSettingsInvoker = mapSDKFactory.getUiSettingsInvoker();
            if (uiSettingsInvoker != null) {
                try {
                    // Passes this wrapper so the invoker can reach the underlying settings through
                    // the IUiSettings interface.
                    uiSettingsInvoker.setLogoCenter(this, left, top);
                } catch (Throwable e) {
                    // Catching Throwable, not just Exception, keeps any failure in logo placement
                    // from reaching the caller; it is only logged.
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    @Override
    public boolean isScaleControlsEnabled() {
        // Starts at false, so a missing settings object reports the control as disabled; the
        // getters below follow the same pattern.
        boolean ret = false;
        if (mSDKNode != null) {
            ret = mSDKNode.isScaleControlsEnabled();
        }
        return ret;
    }

    @Override
    public boolean isZoomControlsEnabled() {
        boolean ret = false;
        if (mSDKNode != null) {
            ret = mSDKNode.isZoomControlsEnabled();
        }
        return ret;
    }

    @Override
    public boolean isCompassEnabled() {
        boolean ret = false;
        if (mSDKNode != null) {
            ret = mSDKNode.isCompassEnabled();
        }
        return ret;
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        boolean ret = false;
        if (mSDKNode != null) {
            ret = mSDKNode.isMyLocationButtonEnabled();
        }
        return ret;
    }
}
