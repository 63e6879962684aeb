// Stand-in for the Baidu map SDK (com.baidu.mapapi): not the maker's code, written from the app's callers.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    private PlanNode from;
    private PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
