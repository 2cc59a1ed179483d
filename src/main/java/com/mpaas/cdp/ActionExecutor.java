/*
 * Hook installed through CdpAdvertisementService.setActionExecutor that lets the caller take over,
 * or run, the action string attached to an object in an ad space.
 */
package com.mpaas.cdp;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface ActionExecutor {
    /**
     * 该方法作用在于当用户点击广告时，执行该方法，如果返回true，则说明SDK调用方
     * 接管了广告事件，sdk将不进行默认的逻辑，如果用false，则默认走sdk自带的逻辑
     */
    boolean interceptAction(SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, String action);

    /**
     * 执行广告事件
     */
    int executeAction(SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo, String action);
}
