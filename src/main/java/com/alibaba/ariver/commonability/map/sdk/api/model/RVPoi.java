/*
 * Reads the coordinate, name and id of a tapped map POI through the SDK object it wraps, giving
 * null for each when none is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A point of interest the user tapped on the map.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVPoi extends RVMapSDKNode<IPoi> {

    public RVPoi(IPoi poi) {
        super(poi, poi);
    }

    public RVLatLng getCoordinate() {
        ILatLng coordinate = mSDKNode != null ? mSDKNode.getCoordinate() : null;
        // The SDK coordinate is wrapped in a new RVLatLng on each call, and a null coordinate
        // gives null rather than a (0, 0) point.
        return coordinate != null ? new RVLatLng(coordinate) : null;
    }

    public String getName() {
        return mSDKNode != null ? mSDKNode.getName() : null;
    }

    public String getPoiId() {
        return mSDKNode != null ? mSDKNode.getPoiId() : null;
    }
}
