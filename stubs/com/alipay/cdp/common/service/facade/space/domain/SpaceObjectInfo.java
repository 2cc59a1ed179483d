// Stand-in for the ad service's space object model.
package com.alipay.cdp.common.service.facade.space.domain;

import java.util.Map;

public class SpaceObjectInfo {
    public String objectId;
    public Map<String, String> bizExtInfo;

    @Override
    public String toString() {
        return "SpaceObjectInfo{" + objectId + ", " + bizExtInfo + "}";
    }
}
