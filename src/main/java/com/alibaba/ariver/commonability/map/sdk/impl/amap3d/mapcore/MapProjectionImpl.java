/*
 * Adapts the AMap projection's static coordinate conversions to IMapProjection, converting between
 * longitude/latitude and integer geo coordinates. Each method fills a temporary SDK point and then
 * copies its x and y into the caller's output object, so results come back through the argument
 * rather than the return value.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.mapcore;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapProjectionImpl extends AMap3DSDKNode<MapProjection> implements IMapProjection<MapProjection> {

    public MapProjectionImpl(MapProjection sdkNode) {
        super(sdkNode);
    }

    @Override
    public boolean lonLat2Geo(double lon, double lat, Point geoPoint) {
        IPoint iPoint = new IPoint();
        // Static call, so the instance passed to the constructor plays no part; the SDK writes the
        // result into iPoint.
        MapProjection.lonlat2Geo(lon, lat, iPoint);
        geoPoint.x = iPoint.x;
        geoPoint.y = iPoint.y;
        // Returns true whenever no exception is thrown, so success is not signalled by the return
        // value.
        return true;
    }

    @Override
    public boolean geo2LonLat(int x, int y, RVDPoint lonLat) {
        DPoint dPoint = new DPoint();
        // A null lonLat is only detected after the conversion, when its fields are assigned.
        MapProjection.geo2LonLat(x, y, dPoint);
        lonLat.x = dPoint.x;
        lonLat.y = dPoint.y;
        return true;
    }

}
