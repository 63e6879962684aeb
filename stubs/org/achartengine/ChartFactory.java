// Stand-in for AChartEngine (org.achartengine): not the maker's code, written from the app's callers.
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    private ChartFactory() {
    }

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        // No check is made that the dataset and renderer are non-null with equal series counts;
        // AChartEngine's factory throws IllegalArgumentException then.
        return new GraphicalView(context, dataset, renderer, GraphicalView.Kind.LINE, 0);
    }

    /** A line chart whose lines are smoothed; smoothness 0 gives straight segments. */
    public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                     XYMultipleSeriesRenderer renderer, float smoothness) {
        return new GraphicalView(context, dataset, renderer, GraphicalView.Kind.LINE, smoothness);
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
                                                XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        // The type argument is ignored in this stub, whereas AChartEngine builds its bar chart
        // with that type.
        return new GraphicalView(context, dataset, renderer, GraphicalView.Kind.BAR, 0);
    }
}
