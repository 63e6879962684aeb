// Stand-in for AChartEngine (org.achartengine): not the maker's code, written from the app's callers.
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        DEFAULT
    }
}
