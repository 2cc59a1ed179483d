/*
 * Works out the straight-line distance between two coordinates using the utilities of the SDK that
 * produced them, and returns 0 whenever that cannot be done.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVAMapUtils {
	/**
	 * Both points must be non-null and come from the same SDK. For example, one point from the web
	 * SDK and one from another SDK gives 0 without any call to an SDK. The factory is chosen from
	 * start, and its static utils receive the unwrapped nodes.
	 */
	public static float calculateLineDistance(RVLatLng start, RVLatLng end) {
		float result = 0;
		IAMapUtils sNode = null;
		if (start != null && end != null && start.getMapSDK() == end.getMapSDK()) {
			IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(start);
			sNode = factory != null ? factory.staticAMapUtils() : null;
			if (sNode != null) {
				result = sNode.calculateLineDistance(start.getSDKNode(), end.getSDKNode());
			}
		}
		return result;
	}
}
