/*
 * Wraps a web SDK CameraUpdate so it can be returned through the ICameraUpdate interface; it adds
 * no behaviour of its own and only hands the object to the base class.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.CameraUpdate;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
public class CameraUpdateImpl extends WebMapSDKNode<CameraUpdate> implements ICameraUpdate<CameraUpdate> {

    public CameraUpdateImpl(CameraUpdate sdkNode) {
        super(sdkNode);
    }
}
