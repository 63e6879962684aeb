// Stand-in for AChartEngine (org.achartengine): not the maker's code, written from the app's callers.
// A view that draws an XY chart (lines, smoothed lines or bars) from its dataset and renderer, plainly:
// axes, Y labels at five steps, the X text labels, optional grid, series, points and value texts.
// It remembers where the last touch went down, so a click can ask which point it hit.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
    enum Kind {
        LINE,
        BAR
    }

    /**
     * Y labels always fall at five even steps of the range here; AChartEngine takes the count from
     * the renderer's Y labels setting and rounds them to neat values.
     */
    private static final int Y_STEPS = 5;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Kind kind;
    private final float smoothness;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();
    private double xMin;
    private double xMax;
    private double yMin;
    private double yMax;
    private float touchX = Float.NaN;
    private float touchY = Float.NaN;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Kind kind,
                  float smoothness) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.kind = kind;
        this.smoothness = smoothness;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is recorded; this stub does no panning or zooming, which
        // AChartEngine's view performs when the renderer enables them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** The point the last touch fell on (within the renderer's selectable buffer), or null. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (Float.isNaN(touchX) || !layoutChart()) {
            return null;
        }
        SeriesSelection best = null;
        double bestDistance = Double.MAX_VALUE;
        int buffer = renderer.getSelectableBuffer();
        float barHalf = barWidth() / 2;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = toScreenX(series.getX(i));
                float py = toScreenY(series.getY(i));
                double distance;
                if (kind == Kind.BAR) {
                    float top = Math.min(py, toScreenY(Math.max(yMin, 0)));
                    float bottom = Math.max(py, toScreenY(Math.max(yMin, 0)));
                    double dx = Math.max(0, Math.abs(touchX - px) - barHalf);
                    double dy = touchY < top ? top - touchY : touchY > bottom ? touchY - bottom : 0;
                    distance = Math.hypot(dx, dy);
                } else {
                    distance = Math.hypot(touchX - px, touchY - py);
                }
                if (distance <= buffer && distance < bestDistance) {
                    bestDistance = distance;
                    best = new SeriesSelection(s, i, series.getX(i), series.getY(i));
                }
            }
        }
        return best;
    }

    /** The chart values (x, y) at the last touch. */
    public double[] toRealPoint(int scale) {
        if (Float.isNaN(touchX) || !layoutChart()) {
            return new double[]{Double.NaN, Double.NaN};
        }
        // The scale argument is ignored in this stub; AChartEngine reads the axis range of the
        // given scale.
        double x = xMin + (touchX - area.left) / area.width() * (xMax - xMin);
        double y = yMin + (area.bottom - touchY) / area.height() * (yMax - yMin);
        return new double[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!layoutChart()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (renderer.getMarginsColor() != 0) {
            paint.setColor(renderer.getMarginsColor());
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(area, paint);
        }
        // No legend is drawn in this stub, while AChartEngine draws one by default.
        drawAxesAndLabels(canvas);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            if (s >= renderer.getSeriesRendererCount()) {
                break;
            }
            if (kind == Kind.BAR) {
                drawBars(canvas, dataset.getSeriesAt(s), renderer.getSeriesRendererAt(s));
            } else {
                drawLine(canvas, dataset.getSeriesAt(s), renderer.getSeriesRendererAt(s));
            }
        }
    }

    /** Works out the drawing area and the value ranges; false when there is nothing to draw on. */
    private boolean layoutChart() {
        int[] m = renderer.getMargins();
        area.set(getPaddingLeft() + m[1], getPaddingTop() + m[0], getWidth() - getPaddingRight() - m[3],
                getHeight() - getPaddingBottom() - m[2]);
        if (area.width() <= 0 || area.height() <= 0) {
            return false;
        }
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
            minY = 0;
            maxY = 1;
        }
        if (kind == Kind.BAR) {
            minX -= 0.5;
            maxX += 0.5;
            minY = Math.min(minY, 0);
        }
        xMin = Double.isNaN(renderer.getXAxisMin()) ? minX : renderer.getXAxisMin();
        xMax = Double.isNaN(renderer.getXAxisMax()) ? maxX : renderer.getXAxisMax();
        yMin = Double.isNaN(renderer.getYAxisMin()) ? minY : renderer.getYAxisMin();
        yMax = Double.isNaN(renderer.getYAxisMax()) ? maxY : renderer.getYAxisMax();
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        return true;
    }

    private float toScreenX(double x) {
        return (float) (area.left + (x - xMin) / (xMax - xMin) * area.width());
    }

    private float toScreenY(double y) {
        return (float) (area.bottom - (y - yMin) / (yMax - yMin) * area.height());
    }

    private float barWidth() {
        float room = area.width() / Math.max(1, (float) (xMax - xMin));
        return (float) (room * (1 - Math.min(0.9, Math.max(0, renderer.getBarSpacing()))));
    }

    private void drawAxesAndLabels(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int i = 0; i <= Y_STEPS; i++) {
            double value = yMin + (yMax - yMin) * i / Y_STEPS;
            float y = toScreenY(value);
            if (renderer.isShowGridX() && i > 0) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(area.left, y, area.right, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getYLabelsColor(0));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label(value), area.left - 4 - renderer.getYLabelsPadding(),
                    y - renderer.getYLabelsVerticalPadding() + renderer.getLabelsTextSize() / 3, paint);
            paint.setStyle(Paint.Style.STROKE);
        }
        for (Map.Entry<Double, String> e : renderer.getXTextLabels().entrySet()) {
            if (e.getKey() < xMin || e.getKey() > xMax) {
                continue;
            }
            float x = toScreenX(e.getKey());
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(x, area.top, x, area.bottom, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getXLabelsColor());
            paint.setTextAlign(renderer.getXLabelsAlign());
            float y = area.bottom + renderer.getLabelsTextSize() + 4 + renderer.getXLabelsPadding();
            canvas.save();
            canvas.rotate(renderer.getXLabelsAngle(), x, y);
            canvas.drawText(e.getValue(), x, y, paint);
            canvas.restore();
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getLabelsColor());
        paint.setTextSize(renderer.getAxisTitleTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        if (!renderer.getXTitle().isEmpty()) {
            canvas.drawText(renderer.getXTitle(), area.centerX(), getHeight() - getPaddingBottom() - 2, paint);
        }
        if (!renderer.getYTitle().isEmpty()) {
            canvas.save();
            canvas.rotate(-90, getPaddingLeft() + renderer.getAxisTitleTextSize(), area.centerY());
            canvas.drawText(renderer.getYTitle(), getPaddingLeft() + renderer.getAxisTitleTextSize(), area.centerY(), paint);
            canvas.restore();
        }
    }

    private void drawLine(Canvas canvas, XYSeries series, SimpleSeriesRenderer seriesRenderer) {
        int n = series.getItemCount();
        if (n == 0) {
            return;
        }
        XYSeriesRenderer xy = seriesRenderer instanceof XYSeriesRenderer ? (XYSeriesRenderer) seriesRenderer : null;
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = toScreenX(series.getX(i));
            ys[i] = toScreenY(series.getY(i));
        }
        Path path = new Path();
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < n; i++) {
            if (smoothness > 0) {
                float dx = (xs[i] - xs[i - 1]) * smoothness;
                path.cubicTo(xs[i - 1] + dx, ys[i - 1], xs[i] - dx, ys[i], xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        canvas.save();
        canvas.clipRect(area);
        if (xy != null && xy.isFillBelowLine()) {
            Path fill = new Path(path);
            fill.lineTo(xs[n - 1], area.bottom);
            fill.lineTo(xs[0], area.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xy.getFillBelowLineColor());
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(seriesRenderer.getColor());
        paint.setStrokeWidth(xy != null ? xy.getLineWidth() : 1);
        float[] dash = seriesRenderer.getStroke() == null ? null : seriesRenderer.getStroke().getIntervals();
        paint.setPathEffect(dash == null ? null : new DashPathEffect(dash, 0));
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
        paint.setStrokeWidth(1);
        canvas.restore();
        float size = renderer.getPointSize();
        // Only circles are drawn as point markers here, so POINT draws nothing, whereas
        // AChartEngine marks each point with a dot for that style.
        if (xy != null && xy.getPointStyle() == PointStyle.CIRCLE && size > 0) {
            paint.setStyle(xy.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            for (int i = 0; i < n; i++) {
                if (area.contains(xs[i], ys[i])) {
                    canvas.drawCircle(xs[i], ys[i], size, paint);
                }
            }
        }
        drawValues(canvas, series, seriesRenderer, xs, ys);
    }

    private void drawBars(Canvas canvas, XYSeries series, SimpleSeriesRenderer seriesRenderer) {
        int n = series.getItemCount();
        float half = barWidth() / 2;
        float base = toScreenY(Math.max(yMin, Math.min(0, yMax)));
        float[] xs = new float[n];
        float[] ys = new float[n];
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(seriesRenderer.getColor());
        for (int i = 0; i < n; i++) {
            xs[i] = toScreenX(series.getX(i));
            ys[i] = toScreenY(series.getY(i));
            canvas.drawRect(xs[i] - half, Math.min(ys[i], base), xs[i] + half, Math.max(ys[i], base), paint);
        }
        drawValues(canvas, series, seriesRenderer, xs, ys);
    }

    private void drawValues(Canvas canvas, XYSeries series, SimpleSeriesRenderer seriesRenderer, float[] xs, float[] ys) {
        if (!seriesRenderer.isDisplayChartValues()) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(seriesRenderer.getColor());
        paint.setTextSize(seriesRenderer.getChartValuesTextSize());
        paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
        float lastX = -Float.MAX_VALUE;
        for (int i = 0; i < xs.length; i++) {
            if (xs[i] - lastX < seriesRenderer.getDisplayChartValuesDistance() && lastX != -Float.MAX_VALUE) {
                continue;
            }
            canvas.drawText(label(series.getY(i)), xs[i], ys[i] - seriesRenderer.getChartValuesSpacing(), paint);
            lastX = xs[i];
        }
    }

    private static String label(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.2f", value);
    }
}
