/*
 * A latitude and longitude pair in degrees from the page that also serves as a WKT.WKTPoint, so
 * WKT text can be read into it. getLatLng turns it into the map SDK's RVLatLng, and toPoints turns
 * a list of those back.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A point the page gives: {latitude, longitude}.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class Point implements Serializable, WKT.WKTPoint {
    public double latitude;
    public double longitude;

    public Point() {
    }

    public Point(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public RVLatLng getLatLng(MapSDKContext context) {
        return new RVLatLng(context, latitude, longitude);
    }

    /**
     * A null list gives an empty list, never null. Order is kept, and each entry becomes a new
     * Point holding only its two coordinates.
     */
    public static List<Point> toPoints(List<RVLatLng> latLngs) {
        List<Point> points = new ArrayList<>();
        if (latLngs != null) {
            for (RVLatLng latLng : latLngs) {
                points.add(new Point(latLng.getLatitude(), latLng.getLongitude()));
            }
        }
        return points;
    }
}
