package com.elmerio.xichelapp.utils;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

/**
 * Map helpers for following a car: markers, a driving route, and the straight-line steps (in
 * latitude) with which a marker glides from one fix to the next.
 */
public class BDLocationUtil {
    /** One step of a glide, in degrees of latitude. */
    private static final double DISTANCE = 0.00002;

    public static MarkerOptions addMarker(double latitude, double longitude, int iconRes) {
        return new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromResource(iconRes));
    }

    public static void planDriveRoute(RoutePlanSearch search, double startLatitude, double startLongitude,
                                      double endLatitude, double endLongitude, OnGetRoutePlanResultListener listener) {
        search.setOnGetRoutePlanResultListener(listener);
        PlanNode from = PlanNode.withLocation(new LatLng(startLatitude, startLongitude));
        PlanNode to = PlanNode.withLocation(new LatLng(endLatitude, endLongitude));
        search.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
    }

    /** The heading from start to end as a marker rotation: degrees counter-clockwise from north. */
    public static double getAngle(LatLng start, LatLng end) {
        double angle = Math.toDegrees(Math.atan2(-(end.longitude - start.longitude), end.latitude - start.latitude));
        return angle < 0 ? angle + 360 : angle;
    }

    /** Latitude change per unit of longitude; Double.MAX_VALUE for a due north/south line. */
    public static double getSlope(LatLng start, LatLng end) {
        if (end.longitude == start.longitude) {
            return Double.MAX_VALUE;
        }
        return (end.latitude - start.latitude) / (end.longitude - start.longitude);
    }

    /** Where the line through point with this slope meets longitude 0. */
    public static double getInterception(double slope, LatLng point) {
        return point.latitude - slope * point.longitude;
    }

    /** The latitude step that moves the marker DISTANCE along the line; 0 for an east/west line. */
    public static double getXMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE) {
            return DISTANCE;
        }
        return Math.abs(DISTANCE * slope / Math.sqrt(1 + slope * slope));
    }
}
