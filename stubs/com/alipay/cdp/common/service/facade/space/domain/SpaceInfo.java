// Stand-in for the ad service's space model.
package com.alipay.cdp.common.service.facade.space.domain;

import java.util.List;

public class SpaceInfo {
    public String spaceCode;
    public List<SpaceObjectInfo> spaceObjectList;

    @Override
    public String toString() {
        return "SpaceInfo{" + spaceCode + ", " + spaceObjectList + "}";
    }
}
