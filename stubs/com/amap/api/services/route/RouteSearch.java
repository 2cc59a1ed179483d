// Stand-in for the AMap search SDK (not rebuilt): route planning without the route server. A route runs straight
// from the start through the given through points to the end; its duration comes from the mode's speed in metres a
// second (settings amap.route.speed.walk|ride|drive|bus, defaults 1.2, 4, 11, 6). Points outside the service area
// (setting amap.route.area "south,west,north,east", default mainland China's box) answer error 3000. The answer comes
// on the main looper, as the SDK's does; 1000 is success.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_INVALID_PARAMS = 1901;
    public static final int CODE_OUT_OF_SERVICE = 3000;
    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class BusRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final String city;
        final int nightFlag;

        /**
         * This stub reads only fromAndTo, so mode, city and nightFlag change nothing, unlike the
         * SDK, which uses them to pick the bus strategy, the city and whether night buses count.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedByPoints;

        /**
         * avoidPolygons and avoidRoad are dropped and mode goes unread, so the route runs straight
         * through areas to avoid, unlike the SDK, which plans around them by the chosen strategy.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final List<LatLonPoint> points = points(query.fromAndTo, null);
        final int code = check(points);
        post(() -> {
            WalkRouteResult result = null;
            if (code == CODE_SUCCESS) {
                List<WalkStep> steps = new ArrayList<>();
                for (int i = 1; i < points.size(); i++) {
                    steps.add(new WalkStep(leg(points, i), speed("walk", 1.2)));
                }
                result = new WalkRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                        Collections.singletonList(new WalkPath(steps)));
            }
            mListener.onWalkRouteSearched(result, code);
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        final List<LatLonPoint> points = points(query.fromAndTo, null);
        final int code = check(points);
        post(() -> {
            RideRouteResult result = null;
            if (code == CODE_SUCCESS) {
                List<RideStep> steps = new ArrayList<>();
                for (int i = 1; i < points.size(); i++) {
                    steps.add(new RideStep(leg(points, i), speed("ride", 4)));
                }
                result = new RideRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                        Collections.singletonList(new RidePath(steps)));
            }
            mListener.onRideRouteSearched(result, code);
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final List<LatLonPoint> points = points(query.fromAndTo, query.passedByPoints);
        final int code = check(points);
        post(() -> {
            DriveRouteResult result = null;
            if (code == CODE_SUCCESS) {
                List<DriveStep> steps = new ArrayList<>();
                for (int i = 1; i < points.size(); i++) {
                    steps.add(new DriveStep(leg(points, i), speed("drive", 11)));
                }
                result = new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                        Collections.singletonList(new DrivePath(steps)));
            }
            mListener.onDriveRouteSearched(result, code);
        });
    }

    /** One bus line from the start's stop to the end's stop. */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        final List<LatLonPoint> points = points(query.fromAndTo, null);
        final int code = check(points);
        post(() -> {
            BusRouteResult result = null;
            if (code == CODE_SUCCESS) {
                RouteBusLineItem line = new RouteBusLineItem(points, speed("bus", 6),
                        new BusStationItem("start", points.get(0)), new BusStationItem("end", points.get(points.size() - 1)));
                result = new BusRouteResult(query.fromAndTo.from, query.fromAndTo.to,
                        Collections.singletonList(new BusPath(Collections.singletonList(new BusStep(line)))));
            }
            mListener.onBusRouteSearched(result, code);
        });
    }

    private static List<LatLonPoint> points(FromAndTo fromAndTo, List<LatLonPoint> through) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(fromAndTo.from);
        if (through != null) {
            points.addAll(through);
        }
        points.add(fromAndTo.to);
        return points;
    }

    private static List<LatLonPoint> leg(List<LatLonPoint> points, int end) {
        List<LatLonPoint> leg = new ArrayList<>();
        leg.add(points.get(end - 1));
        leg.add(points.get(end));
        return leg;
    }

    private static int check(List<LatLonPoint> points) {
        String[] area = System.getProperty("amap.route.area", "3.8,73.5,53.6,135.1").split(",");
        for (LatLonPoint point : points) {
            if (point == null) {
                return CODE_INVALID_PARAMS;
            }
            if (point.getLatitude() < Double.parseDouble(area[0]) || point.getLongitude() < Double.parseDouble(area[1])
                    || point.getLatitude() > Double.parseDouble(area[2]) || point.getLongitude() > Double.parseDouble(area[3])) {
                return CODE_OUT_OF_SERVICE;
            }
        }
        return CODE_SUCCESS;
    }

    private static double speed(String mode, double defaultSpeed) {
        return Double.parseDouble(System.getProperty("amap.route.speed." + mode, String.valueOf(defaultSpeed)));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Metres along the polyline, great-circle. */
    static float length(List<LatLonPoint> polyline) {
        double metres = 0;
        for (int i = 1; i < polyline.size(); i++) {
            LatLonPoint a = polyline.get(i - 1);
            LatLonPoint b = polyline.get(i);
            double lat1 = Math.toRadians(a.getLatitude());
            double lat2 = Math.toRadians(b.getLatitude());
            double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
            metres += 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(h)));
        }
        return (float) metres;
    }
}
