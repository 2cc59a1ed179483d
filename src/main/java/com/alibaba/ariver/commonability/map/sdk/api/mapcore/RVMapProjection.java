/*
 * Static entry points for coordinate projection. Each call resolves the SDK factory from a
 * MapSDKContext and delegates to that factory's static map projection, and no state is kept
 * between calls. Both conversions return false instead of throwing when no factory or projection
 * is available, so callers cannot tell that case from a false result returned by the projection
 * itself.
 */
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVMapProjection {

    private static IMapProjection getMapProjection(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        // A missing factory yields null here, and both callers turn that into false.
        return (null != factory) ? factory.staticMapProjection() : null;
    }

    public static boolean lonLat2Geo(MapSDKContext context,double longitude, double latitude, Point geoPoint) {
        IMapProjection mapProjection = getMapProjection(context);
        return (null != mapProjection) ? mapProjection.lonLat2Geo(longitude, latitude, geoPoint) : false;
    }

    public static boolean geo2LonLat(MapSDKContext context,int x, int y, RVDPoint lonlatPoint) {
        IMapProjection mapProjection = getMapProjection(context);
        return (null != mapProjection) ? mapProjection.geo2LonLat(x, y, lonlatPoint) : false;
    }

}
