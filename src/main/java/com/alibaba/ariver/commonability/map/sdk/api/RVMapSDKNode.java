/*
 * Generic base that pairs an SDK-specific object (the node) with the map SDK it belongs to,
 * inherited from RVMapSDKContext. Subclasses either receive the node in a constructor or create it
 * themselves after super has set the SDK.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVMapSDKNode<T> extends RVMapSDKContext implements IMapSDKNode<T> {

    protected T mSDKNode;

    public RVMapSDKNode() {
        super();
    }

    /**
     * With no explicit SDK, the SDK is copied from the node when the node is itself a
     * MapSDKContext. Otherwise the SDK stays at whatever the parent default leaves.
     */
    public RVMapSDKNode(T node) {
        mSDKNode = node;
        if (mSDKNode instanceof MapSDKContext) {
            mMapSDK = ((MapSDKContext) mSDKNode).getMapSDK();
        }
    }

    public RVMapSDKNode(MapSDKContext.MapSDK sdk, T node) {
        super(sdk);
        mSDKNode = node;
    }

    public RVMapSDKNode(MapSDKContext.MapSDK sdk) {
        super(sdk);
    }

    public RVMapSDKNode(MapSDKContext context) {
        super(context);
    }

    public RVMapSDKNode(MapSDKContext context, T node) {
        super(context);
        mSDKNode = node;
    }

    @Override
    public T getSDKNode() {
        return mSDKNode;
    }
}
