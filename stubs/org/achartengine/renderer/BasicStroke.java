// Stand-in for AChartEngine (org.achartengine): not the maker's code, written from the app's callers.
// A line style: SOLID draws unbroken lines.
package org.achartengine.renderer;

public class BasicStroke {
    public static final BasicStroke SOLID = new BasicStroke(null);

    private final float[] intervals;

    private BasicStroke(float[] intervals) {
        this.intervals = intervals;
    }

    /** Dash on/off lengths, or null for a solid line. */
    public float[] getIntervals() {
        return intervals;
    }
}
