// Stand-in for the Baidu map SDK (com.baidu.mapapi): not the maker's code, written from the app's callers.
// One driving route: its steps, each with the points it passes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteLine {
    private final List<DrivingStep> allStep = new ArrayList<>();

    public List<DrivingStep> getAllStep() {
        return allStep;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints = new ArrayList<>();

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
