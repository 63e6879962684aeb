/*
 * Turns plain arrays into chart models for pie, column and line chart views and installs each
 * model on its view. The column and line builders work the same way: they find the largest Y value
 * and ask getAxisy for Y-axis ticks sized to that maximum. They then label X positions with the
 * non-empty strings and pin the view's maximum viewport to start at 0, with headroom above the
 * maximum stepped by range. Both getAxisy overloads append ticks to the list they are handed and
 * return it. The four-argument one writes 千/万/百万/千万 labels and only handles maxima above 1000.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.view.hellocharts.model.Axis;
import com.elmerio.xichelapp.view.hellocharts.model.AxisValue;
import com.elmerio.xichelapp.view.hellocharts.model.Column;
import com.elmerio.xichelapp.view.hellocharts.model.ColumnChartData;
import com.elmerio.xichelapp.view.hellocharts.model.Line;
import com.elmerio.xichelapp.view.hellocharts.model.LineChartData;
import com.elmerio.xichelapp.view.hellocharts.model.PieChartData;
import com.elmerio.xichelapp.view.hellocharts.model.PointValue;
import com.elmerio.xichelapp.view.hellocharts.model.SliceValue;
import com.elmerio.xichelapp.view.hellocharts.model.SubcolumnValue;
import com.elmerio.xichelapp.view.hellocharts.model.ValueShape;
import com.elmerio.xichelapp.view.hellocharts.model.Viewport;
import com.elmerio.xichelapp.view.hellocharts.view.ColumnChartView;
import com.elmerio.xichelapp.view.hellocharts.view.LineChartView;
import com.elmerio.xichelapp.view.hellocharts.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

public class HelloCartsUtil {
    /**
     * Builds one slice per entry of valueArray, coloured by the same index of colorArray, so
     * colorArray must be at least as long as valueArray or the loop throws
     * ArrayIndexOutOfBoundsException. An empty valueArray gives a pie with no slices.
     */
    public static void getDataTemplatePieChart(PieChartView pieChartView, int colorArray[],
                                             int valueArray[], boolean showAverage, String str1, String averageText) {

        List<SliceValue> values = new ArrayList<>();
        for (int i = 0; i < valueArray.length; i++) {
            SliceValue sliceValue = new SliceValue(valueArray[i], colorArray[i]);
            values.add(sliceValue);
        }
        PieChartData data = new PieChartData(values);
        // Every slice-label option is switched off in both modes, so the only text the chart can
        // show is the centre text set below.
        data.setHasLabels(false);
        data.setHasLabelsOnlyForSelected(false);
        data.setHasLabelsOutside(false);
        data.setHasCenterCircle(true);
        // With showAverage set, the centre circle is larger (scale 0.5) and shows "平均" over averageText. Otherwise
        // it is a smaller, empty hole (scale 0.3).
        if (showAverage) {
            data.setCenterText1("平均");
            data.setCenterText1FontSize(14);
            data.setCenterText2(averageText);
            data.setCenterText2FontSize(14);
            data.setCenterCircleScale(0.5f);
        }else {
            data.setCenterCircleScale(0.3f);
        }

        pieChartView.setPieChartData(data);
    }

    /**
     * Plots one bar per entry of temple_text_x, with its height taken from the same index of
     * temple_num_y, so temple_num_y must be at least as long as temple_text_x. width goes to
     * setFillRatio, isRotated tilts the X labels, and isPercent appends "%" to every Y tick label.
     */
    public static void getDataTemplateColumn(ColumnChartView mColumnChartView, Context context,
                                           String[] temple_text_x, float[] temple_num_y, boolean
                                                   isRotated, float width, boolean isPercent) {
        ColumnChartData columnChartData;
        Axis axisX = new Axis(); //X 轴
        axisX.setLineColor(context.getResources().getColor
                (R.color.col_FFD5D5D5));
        axisX.setTextColor(context.getResources().getColor
                (R.color.col_FFD5D5D5));
        axisX.setTextSize(10);
        axisX.setTypeface(Typeface.DEFAULT);
        axisX.setHasTiltedLabels(isRotated);
        axisX.setHasLines(false);
        axisX.setHasSeparationLine(true);
        axisX.setInside(false);
        Axis axisY = new Axis();  //Y轴
        axisY.setLineColor(context.getResources().getColor
                (R.color.col_FFD5D5D5));
        axisY.setTextColor(context.getResources().getColor
                (R.color.col_FFD5D5D5));
        axisY.setHasLines(true);
        axisY.setTextSize(10);
        // The scan starts from element 0, so an empty temple_num_y throws
        // ArrayIndexOutOfBoundsException. If every value is negative, the maximum stays negative;
        // getAxisy then adds no ticks and the viewport top below is the maximum itself.
        double dataMax=temple_num_y[0];
        for (int i = 0; i < temple_num_y.length; i++) {
            if (dataMax<temple_num_y[i]){
                dataMax=temple_num_y[i];
            }
        }
        List<AxisValue>axisValues=new ArrayList<>();
        if (isPercent){
            axisY.setValues(getAxisy(dataMax,axisValues,"%"));
        }else {
            axisY.setValues(getAxisy(dataMax,axisValues,""));
        }

        List<AxisValue> axisXValues = new ArrayList<AxisValue>();


        // An empty string gets no AxisValue, so that position has no X label even though the loop
        // below still draws its bar. Each AxisValue keeps index i, which lines the label up with
        // the column at the same index.
        for (int i = 0; i < temple_text_x.length; i++) {
            if (!temple_text_x[i].isEmpty()){
                axisXValues.add(new AxisValue(i).setLabel(temple_text_x[i]));
            }
        }
        axisX.setValues(axisXValues);

        List<com.elmerio.xichelapp.view.hellocharts.model.Column> columns=new ArrayList<>();
        for (int i = 0; i < temple_text_x.length; i++) {
            //为每个column添加一个SubcolumnValue
            List<SubcolumnValue>subcolumnValues = new ArrayList<SubcolumnValue>();
            // Each column holds exactly one subcolumn in the col_06c15a colour, and its value
            // label shows only while that column is selected.
            subcolumnValues.add(new SubcolumnValue(temple_num_y[i],context.getResources().getColor
                            (R.color.col_06c15a)));
            com.elmerio.xichelapp.view.hellocharts.model.Column column = new com.elmerio.xichelapp.view.hellocharts.model.Column(subcolumnValues);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(true);
            columns.add(column);
        }


        columnChartData=new ColumnChartData(columns);
        columnChartData.setFillRatio(width);
        columnChartData.setAxisXBottom(axisX);
        columnChartData.setAxisYLeft(axisY);

        // Viewport calculation is on while the data is set and then turned off. The maximum
        // viewport read next is therefore the one the view derived from the new columns, and the
        // manual top and bottom set below are what stay on screen.
        mColumnChartView.setViewportCalculationEnabled(true);
        mColumnChartView.setColumnChartData(columnChartData);
        mColumnChartView.setZoomEnabled(false);
        mColumnChartView.setViewportCalculationEnabled(false);
        final Viewport maxViewport = new Viewport(mColumnChartView.getMaximumViewport());

        // Bottom is pinned at 0 and the top gets headroom that grows with the range. For example,
        // dataMax 37 falls in (10,50] so top becomes 47, and dataMax 8 gives 10. Above 10000, or
        // below 0, top is just dataMax.
        maxViewport.bottom = 0;
        if (dataMax>=0&&dataMax<=5){
            maxViewport.top = (float) (dataMax+1);
        }else if (dataMax>5&&dataMax<=10){
            maxViewport.top = (float) (dataMax+2);
        }else if (dataMax>10&&dataMax<=50){
            maxViewport.top = (float) (dataMax+10);
        }else if (dataMax>50&&dataMax<=100){
            maxViewport.top = (float) (dataMax+20);
        }else if (dataMax>100&&dataMax<=500){
            maxViewport.top = (float) (dataMax+100);
        }else if (dataMax>500&&dataMax<=1000){
            maxViewport.top = (float) (dataMax+200);
        }else if (dataMax>1000&&dataMax<=5000){
            maxViewport.top = (float) (dataMax+1000);
        }else if (dataMax>5000&&dataMax<=10000){
            maxViewport.top = (float) (dataMax+2000);
        } else {
            maxViewport.top = (float) (dataMax);
        }
        // The adjusted copy is applied as both the maximum and the current viewport, so the whole
        // range is visible at once with zoom already disabled.
        mColumnChartView.setMaximumViewport(maxViewport);
        mColumnChartView.setCurrentViewportWithAnimation(maxViewport);
    }
    /*模板lineChart*/
    public static void getDataTemplateChart(LineChartView mLineChartView, Context context, String[] temple_text_x, double[] temple_num_y, boolean useUnitLabels) {
        Line line;
        LineChartData chartData;
        Axis axisY = new Axis();
        Axis axisX = new Axis(); //X轴
        axisX.setLineColor(context.getResources().getColor
                (R.color.col_FFD5D5D5));
        axisX.setTextColor(context.getResources().getColor
                (R.color.col_FFD5D5D5));
        axisX.setTextSize(10);
        axisX.setTypeface(Typeface.DEFAULT);
        axisX.setHasTiltedLabels(false);
        axisX.setHasLines(false);
        axisX.setHasSeparationLine(true);
        axisX.setInside(false);

        axisY.setLineColor(context.getResources().getColor
                (R.color.col_FFD5D5D5));
        axisY.setTextColor(context.getResources().getColor
                (R.color.col_FFD5D5D5));
        axisY.setHasLines(true);
        axisY.setTextSize(10);

        // The same maximum scan as the column builder. An empty temple_num_y throws, and a
        // negative maximum leaves the Y axis without tick values.
        double dataMax=temple_num_y[0];
        for (int i = 0; i < temple_num_y.length; i++) {
            if (dataMax<temple_num_y[i]){
                dataMax=temple_num_y[i];
            }
        }
        List<AxisValue>axisValues=new ArrayList<>();
        // With useUnitLabels set and a maximum over 1000, ticks are labelled in 千/万/百万/千万 units. Otherwise
        // plain numbers are used.
        if (useUnitLabels&&dataMax>1000){
        axisY.setValues(getAxisy(dataMax,axisValues,"",useUnitLabels));
        }else {
            axisY.setValues(getAxisy(dataMax,axisValues,""));
        }

        List<AxisValue> axisXValues = new ArrayList<AxisValue>();

        for (int i = 0; i < temple_text_x.length; i++) {
            // Empty strings are skipped, so that point has no X label; the others keep their index
            // so each label sits under the point with the same index.
            if (!temple_text_x[i].isEmpty()){
                axisXValues.add(new AxisValue(i).setLabel(temple_text_x[i]));
            }
        }
        axisX.setValues(axisXValues);
        List<PointValue> mPointValues = new ArrayList<PointValue>();
        for (int i = 0; i < temple_num_y.length; i++) {
            mPointValues.add(new PointValue(i, (float) temple_num_y[i]));
        }
        List<Line> lines = new ArrayList<Line>(); //存放线的集合
            line = new Line(mPointValues).setColor
                    (context.getResources().getColor(R.color.col_06c15a));  //折线的颜色
            line.setStrokeWidth(1);   //线的粗细
            // The area under the curve is filled and the line is smoothed as a cubic. Points are
            // drawn as circles of radius 3 in the same colour as the 1-pixel line.
            line.setFilled(true);
            line.setCubic(true);
            line.setPointColor
                    (context.getResources().getColor(R.color.col_06c15a));
            line.setPointRadius(3);
            line.setHasLabels(false);//数值是否显示，不是坐标轴
            line.setHasLines(true);  //是否显示线
            line.setHasPoints(true); //是否显示数据点
            line.setShape(ValueShape.CIRCLE);
            line.setHasLabelsOnlyForSelected(true);
            lines.add(line);

        chartData = new LineChartData(lines);

        chartData.setAxisYLeft(axisY);   //坐标轴在左边
        chartData.setAxisXBottom(axisX);//设置X轴

        mLineChartView.setLineChartData(chartData);

        // The maximum viewport read next is whatever the view holds after setLineChartData;
        // viewport calculation is not toggled here as it is in the column builder.
        mLineChartView.setZoomEnabled(false);
        final Viewport maxViewport = new Viewport(mLineChartView.getMaximumViewport());
        // The same stepped headroom as the column chart, extended up to 1000000. For example,
        // dataMax 72000 lies in (50000,100000] so top becomes 92000. Above 1000000, or below 0,
        // top equals dataMax.
        maxViewport.bottom = 0;
        if (dataMax>=0&&dataMax<=5){
            maxViewport.top = (float) (dataMax+1);
        }else if (dataMax>5&&dataMax<=10){
            maxViewport.top = (float) (dataMax+2);
        }else if (dataMax>10&&dataMax<=50){
            maxViewport.top = (float) (dataMax+10);
        }else if (dataMax>50&&dataMax<=100){
            maxViewport.top = (float) (dataMax+20);
        }else if (dataMax>100&&dataMax<=500){
            maxViewport.top = (float) (dataMax+100);
        }else if (dataMax>500&&dataMax<=1000){
            maxViewport.top = (float) (dataMax+200);
        }else if (dataMax>1000&&dataMax<=5000){
            maxViewport.top = (float) (dataMax+1000);
        }else if (dataMax>5000&&dataMax<=10000){
            maxViewport.top = (float) (dataMax+2000);
        }else if (dataMax>10000&&dataMax<=50000){
            maxViewport.top = (float) (dataMax+10000);
        }else if (dataMax>50000&&dataMax<=100000){
            maxViewport.top = (float) (dataMax+20000);
        }else if (dataMax>100000&&dataMax<=500000){
            maxViewport.top = (float) (dataMax+100000);
        }else if (dataMax>500000&&dataMax<=1000000){
            maxViewport.top = (float) (dataMax+200000);
        } else {
            maxViewport.top = (float) (dataMax);
        }
        mLineChartView.setMaximumViewport(maxViewport);
        mLineChartView.setCurrentViewportWithAnimation(maxViewport);
    }
    //处理图标刻度与数据
    private static List<AxisValue> getAxisy(double dataMax,List<AxisValue>axisValues,String text){
        if (dataMax==0){
            // A zero maximum still gets six ticks, 0 through 5, so an all-zero chart has a visible
            // scale.
            for (int i = 0; i <=5; i++) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (0<dataMax&&dataMax<=5){
            // The loop runs while i <= dataMax+1, so dataMax 5 yields ticks 0..6, dataMax 3.2
            // yields 0..4, and dataMax 0.5 yields 0 and 1.
            for (int i = 0; i <=dataMax+1; i++) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (5<dataMax&&dataMax<=10){
            // For exactly 10 the ceiling rises to 12, which matches the viewport top of dataMax+2
            // that the callers set. Any other value in (5,10) stops at 10.
            int j=10;
            if (dataMax==10){
                j=12;
            }
            for (int i = 0; i <=j; i+=2) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (10<dataMax&&dataMax<=50){
            for (int i = 0; i <=50; i+=10) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (50<dataMax&&dataMax<=100){
            for (int i = 0; i <=100; i+=20) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (100<dataMax&&dataMax<=500){
            for (int i = 0; i <=500; i+=100) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (500<dataMax&&dataMax<=1000){
            for (int i = 0; i <=1000; i+=200) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (1000<dataMax&&dataMax<=5000){
            for (int i = 0; i <=5000; i+=1000) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (5000<dataMax&&dataMax<=10000){
            for (int i = 0; i <=10000; i+=2000) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (10000<dataMax&&dataMax<=50000){
            for (int i = 0; i <=50000; i+=10000) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (50000<dataMax&&dataMax<=100000){
            for (int i = 0; i <=100000; i+=20000) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (100000<dataMax&&dataMax<=500000){
            for (int i = 0; i <=500000; i+=100000) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (500000<dataMax&&dataMax<=1000000){
            for (int i = 0; i <=1000000; i+=200000) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (1000000<dataMax&&dataMax<=5000000){
            for (int i = 0; i <=5000000; i+=1000000) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (5000000<dataMax&&dataMax<=10000000){
            for (int i = 0; i <=10000000; i+=2000000) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (10000000<dataMax&&dataMax<=50000000){
            for (int i = 0; i <=50000000; i+=10000000) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }else if (50000000<dataMax&&dataMax<=100000000){
            for (int i = 0; i <=100000000; i+=20000000) {
                axisValues.add(new AxisValue(i).setLabel(i+text));
            }
        }
        // The caller's list is filled in place and the same list is returned, so any entries it
        // already held stay ahead of the new ticks.
        return axisValues;
    }
    /**
     * Uses the same ranges, steps and ceilings as the three-argument version above 1000. Each tick
     * is divided by its unit in integer arithmetic: 1000 for 千, 10000 for 万, 1000000 for 百万 and
     * 10000000 for 千万. For example, dataMax 72000 gives ticks 0..100000 in steps of 20000,
     * labelled 0万, 2万, 4万, 6万, 8万 and 10万. At or below 1000 the list comes back unchanged.
     */
    private static List<AxisValue> getAxisy(double dataMax,List<AxisValue>axisValues,String text,boolean b){
        if (1000<dataMax&&dataMax<=5000){
            for (int i = 0; i <=5000; i+=1000) {
                axisValues.add(new AxisValue(i).setLabel(i/1000+"千"));
            }
        }else if (5000<dataMax&&dataMax<=10000){
            for (int i = 0; i <=10000; i+=2000) {
                axisValues.add(new AxisValue(i).setLabel(i/1000+"千"));
            }
        }else if (10000<dataMax&&dataMax<=50000){
            for (int i = 0; i <=50000; i+=10000) {
                axisValues.add(new AxisValue(i).setLabel(i/10000+"万"));
            }
        }else if (50000<dataMax&&dataMax<=100000){
            for (int i = 0; i <=100000; i+=20000) {
                axisValues.add(new AxisValue(i).setLabel(i/10000+"万"));
            }
        }else if (100000<dataMax&&dataMax<=500000){
            for (int i = 0; i <=500000; i+=100000) {
                axisValues.add(new AxisValue(i).setLabel(i/10000+"万"));
            }
        }else if (500000<dataMax&&dataMax<=1000000){
            for (int i = 0; i <=1000000; i+=200000) {
                axisValues.add(new AxisValue(i).setLabel(i/10000+"万"));
            }
        }else if (1000000<dataMax&&dataMax<=5000000){
            for (int i = 0; i <=5000000; i+=1000000) {
                axisValues.add(new AxisValue(i).setLabel(i/1000000+"百万"));
            }
        }else if (5000000<dataMax&&dataMax<=10000000){
            for (int i = 0; i <=10000000; i+=2000000) {
                axisValues.add(new AxisValue(i).setLabel(i/1000000+"百万"));
            }
        }else if (10000000<dataMax&&dataMax<=50000000){
            for (int i = 0; i <=50000000; i+=10000000) {
                axisValues.add(new AxisValue(i).setLabel(i/10000000+"千万"));
            }
        }else if (50000000<dataMax&&dataMax<=100000000){
            for (int i = 0; i <=100000000; i+=20000000) {
                axisValues.add(new AxisValue(i).setLabel(i/10000000+"千万"));
            }
        }
        return axisValues;
    }
}
