/*
 * Wraps an SDK tile overlay object so that callers can remove the overlay without checking whether
 * that object exists.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description: 自定义tile图层
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVTileOverlay extends RVMapSDKNode<ITileOverlay> {
    private static final String TAG = "RVTileOverlay";

    /**
     * constructor
     */
    public RVTileOverlay(ITileOverlay tileOverlay) {
        // The same object is passed as both base-class arguments. A null overlay is accepted and
        // only logged, so every later call has to cope with a null mSDKNode.
        super(tileOverlay, tileOverlay);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * 清除tile图层内容
     */
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
