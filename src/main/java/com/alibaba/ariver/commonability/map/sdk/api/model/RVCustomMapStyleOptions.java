/*
 * Chainable options for a custom map style, backed by an SDK options object made by the factory
 * found for the given context. It can switch the style on or off, name a style id and point at
 * style data, texture, extra and oversea data paths. Each setter forwards only when an SDK object
 * exists and returns this either way.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVCustomMapStyleOptions extends RVMapSDKNode<ICustomMapStyleOptions> {

    private static final String TAG = "RVCustomMapStyleOptions";

    /**
     * With a null context, a missing factory or a factory that throws, mSDKNode stays unset and
     * every setter becomes a no-op.
     */
    public RVCustomMapStyleOptions(MapSDKContext sdkContext) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
        } else {
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
            try {
                mSDKNode = factory != null ? factory.newCustomMapStyleOptions() : null;
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    public boolean isEnable() {
        // Reports false when no SDK object is present, so the style reads as disabled.
        return mSDKNode != null ? mSDKNode.isEnable() : false;
    }

    public RVCustomMapStyleOptions setEnable(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.setEnable(enable);
        }
        return this;
    }

    /**
     * The id and the paths below are passed through unchecked; null values go straight to the SDK
     * object.
     */
    public RVCustomMapStyleOptions setStyleId(String styleId) {
        if (mSDKNode != null) {
            mSDKNode.setStyleId(styleId);
        }
        return this;
    }

    public RVCustomMapStyleOptions setStyleDataPath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleDataPath(path);
        }
        return this;
    }

    public RVCustomMapStyleOptions setStyleTexturePath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleTexturePath(path);
        }
        return this;
    }

    public RVCustomMapStyleOptions setStyleExtraPath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleExtraPath(path);
        }
        return this;
    }

    public RVCustomMapStyleOptions setStyleDataOverseaPath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleDataOverseaPath(path);
        }
        return this;
    }

}
