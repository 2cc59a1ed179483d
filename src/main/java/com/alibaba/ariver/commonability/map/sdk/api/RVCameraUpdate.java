/*
 * Wraps a camera update produced by an SDK factory so that callers only handle the shared wrapper
 * type.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVCameraUpdate extends RVMapSDKNode<ICameraUpdate> {
	
	private static final String TAG = "RVCameraUpdate";
	
	/**
	 * Because an interface cannot extend the MapSDK enum, this resolves to the (context, node)
	 * overload, so the SDK is taken from the update itself. A null update is only logged.
	 */
	public RVCameraUpdate(ICameraUpdate cameraUpdate) {
		super(cameraUpdate, cameraUpdate);
		if (mSDKNode == null) {
			RVLogger.w(TAG, "sdk node is null");
		}
	}
}
