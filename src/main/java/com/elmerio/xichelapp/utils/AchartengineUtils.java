/*
 * Builds achartengine chart views from account statistics: a seven-slot bar chart, one- and
 * two-series line charts over the days of a month, and a smoothed trend line from parallel label
 * and value arrays. The first three methods each replace the shared static dataset and renderer
 * fields before configuring them, so those fields hold the objects of the most recently built
 * chart; the trend chart uses only locals. Points are placed at x = index + 1, with text labels
 * attached at the same positions, and numeric x labels are hidden.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Account;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class AchartengineUtils {
	/**
	 * Reassigned by getBarView, getLineView and getAccountInComeLineView on every call; no method
	 * reads a value left by an earlier call.
	 */
	private static XYMultipleSeriesDataset dataset;
	private static XYMultipleSeriesRenderer renderer;

	/**
	 * Returns null when any step throws, so callers must check the result. Clicking a bar passes
	 * the matching Account to callBack, because bars are added in list order and the point index
	 * equals the list index.
	 */
	public static GraphicalView getBarView(Context context, final int type, final ArrayList<Account> list,
                                           OnObjectCallBack callBack) {
		try {
			dataset = new XYMultipleSeriesDataset();
			String titleStr = "";
			// type selects the title here and, below, the plotted field: 1 is the trade count, 2
			// is absolute turnover, and any other value is the sum of income, award and
			// commission.
			if (type == 1) {
				titleStr = "次数";
			} else if (type == 2) {
				titleStr = "营业额" + "(元)";
			} else {
				titleStr = "在线收入(元)";
			}

			CategorySeries categorySeries = new CategorySeries(titleStr);

			renderer = new XYMultipleSeriesRenderer();
			SimpleSeriesRenderer render = new SimpleSeriesRenderer();
			render.setColor(context.getResources().getColor(R.color.col_06c15a));
			render.setChartValuesTextSize(context.getResources().getDimension(R.dimen.size_12dp));
			render.setDisplayChartValues(true);
			render.setChartValuesTextAlign(Paint.Align.RIGHT);
			renderer.setApplyBackgroundColor(true);
			renderer.setLabelsTextSize(context.getResources().getDimension(R.dimen.size_8dp));
			renderer.setAxisTitleTextSize(context.getResources().getDimension(R.dimen.size_8dp));
			renderer.setChartTitleTextSize(context.getResources().getDimension(R.dimen.size_8dp));
			//设置标签和标题背景色
			renderer.setMarginsColor(Color.WHITE);
			//设置背景属性
			renderer.setBackgroundColor(Color.WHITE);
			//坐标轴颜色
			renderer.setAxesColor(Color.BLACK);
			//轴标签颜色
			renderer.setLabelsColor(Color.BLACK);
			//X轴标签颜色
			renderer.setXLabelsColor(Color.BLACK);
			//Y轴标签颜色
			renderer.setYLabelsColor(0,Color.BLACK);

			renderer.setPanEnabled(false,false);

			renderer.addSeriesRenderer(render);
			renderer.setBarSpacing(0.3);
			renderer.setXLabelsAlign(Paint.Align.CENTER);
			renderer.setYLabelsAlign(Paint.Align.RIGHT);
			renderer.setXTitle("时间");
			// With bars at x = 1..n, this range shows seven bars with half a slot of padding on
			// each side. An eighth item would fall outside the visible axis.
			renderer.setXAxisMin(0.5);
			renderer.setXAxisMax(7.5);
			renderer.setYAxisMin(0);
			//显示表格
			renderer.setShowGrid(true);
			// Zero automatic x labels leaves only the text labels added for each bar.
			renderer.setXLabels(0);
			double yMax = 0;

			int size = list.size();
			if (type == 1) {
				//次数
				for (int i =0 ;i<size; i++){
					if (yMax < list.get(i).getTrade_cnt()) {
						yMax = list.get(i).getTrade_cnt();
					}
					categorySeries.add(list.get(i).getTrade_cnt());

					renderer.addXTextLabel((i + 1), list.get(i).getTime());
				}

				renderer.setYTitle("数量");
				// Adds 20% headroom above the tallest bar, e.g. a yMax of 50 gives an axis top of
				// 60. An empty list leaves both at 0.
				renderer.setYAxisMax(yMax * 1.2);
			}
			else if (type == 2) {
				//营业额
				for (int i =0 ;i<size; i++){
					if (yMax < Math.abs(list.get(i).getTotal_trade())) {
						yMax = Math.abs(list.get(i).getTotal_trade());
					}
					// The cast truncates before abs is applied, so -12.7 plots as 12 while yMax is
					// compared against 12.7.
					categorySeries.add(Math.abs((int) list.get(i).getTotal_trade()));

					renderer.addXTextLabel((i + 1), list.get(i).getTime());
				}

				renderer.setYTitle("金额");
				renderer.setYAxisMax(yMax * 1.2);
			}else{
				//在线相加
				for (int i =0 ;i<size; i++){
					// The sum of three float fields is truncated to int for both the bar and yMax,
					// e.g. 99.9 plots as 99 and gives an axis top of 118.8.
					float onlineIncome = list.get(i).getTotal_income()+list.get(i).getTotal_award()+list.get(i).getTotal_commision();
					if (yMax < onlineIncome) {
						yMax = (int)onlineIncome;
					}
					categorySeries.add((int) onlineIncome);

					renderer.addXTextLabel((i + 1), list.get(i).getTime());
				}
				renderer.setYTitle("金额");
				renderer.setYAxisMax(yMax * 1.2);
			}
            // The category series becomes an XY series with x = 1..n, which matches the text
            // labels placed at i + 1.
            dataset.addSeries(categorySeries.toXYSeries());
			final GraphicalView myCharView = ChartFactory.getBarChartView(context, dataset, renderer,
					BarChart.Type.DEFAULT);
			renderer.setSelectableBuffer(100);  //可点击结果反应渲染区域的缓冲敏感度
			renderer.setClickEnabled(true);     //设置表格可点击
			// The selection's point index is used directly as a list index. Any exception, such as
			// an index outside list, is swallowed, and the click then does nothing.
			myCharView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					SeriesSelection seriesSelection = myCharView.getCurrentSeriesAndPoint();
					myCharView.toRealPoint(0);
					if (seriesSelection != null) {
						try {
							int pointIndex = seriesSelection.getPointIndex();
							Account a =  list.get(pointIndex);
							callBack.onSuccess(a);
						} catch (Exception e) {

						}
					}
				}
			});
			return myCharView;

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Plots one point per list item at x = i + 1 on an axis that runs to day 31. type 1 uses
	 * absolute turnover, types 2 and 3 both use absolute income, and any other type plots zeros.
	 * month is used only as the prefix of the day labels.
	 */
	public static GraphicalView getLineView(Context context, String month, int type, ArrayList<Account> list) {

		dataset = new XYMultipleSeriesDataset();

		XYSeries seriesOrder = new XYSeries("");
		double maxCount = 0;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			float count = 0;
			if (type == 1) {
				count = Math.abs(list.get(i).getTotal_trade());
			} else if (type == 2) {
				count = Math.abs(list.get(i).getTotal_income());
			} else if (type == 3) {
				count = Math.abs(list.get(i).getTotal_income());
			}
			seriesOrder.add(i + 1, count);
			if (maxCount < count) {
				maxCount = count;
			}
        }

		dataset.addSeries(seriesOrder);

		renderer = new XYMultipleSeriesRenderer();
		renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(30);
		renderer.setLabelsTextSize(18);
		renderer.setLegendTextSize(20);
		renderer.setShowLegend(false);
		renderer.setPointSize(0);
		renderer.setYAxisMin(0);
		// There is no headroom, so the highest point touches the top edge. An empty list gives an
		// axis top of 0.
		renderer.setYAxisMax(maxCount);
		renderer.setXAxisMax(31);
		renderer.setShowGrid(true);

		// Labels sit at days 4, 8, through 28, written as month followed by a two-digit day, e.g.
		// a month of "X" gives "X.04".
		renderer.addXTextLabel(4, month + ".04");
		renderer.addXTextLabel(8, month + ".08");
		renderer.addXTextLabel(12, month + ".12");
		renderer.addXTextLabel(16, month + ".16");
		renderer.addXTextLabel(20, month + ".20");
		renderer.addXTextLabel(24, month + ".24");
		renderer.addXTextLabel(28, month + ".28");
		// Hides numeric x labels so the seven day labels above are the only ones drawn.
		renderer.setXLabels(0);
		renderer.setYLabelsVerticalPadding(-6);

		renderer.setMarginsColor(Color.WHITE);
		// 图标左y轴颜色
		renderer.setXLabelsColor(context.getResources().getColor(R.color.col_32));
		renderer.setYLabelsColor(0, context.getResources().getColor(R.color.col_32));

		XYSeriesRenderer orderRenderer = new XYSeriesRenderer();
		orderRenderer.setColor(context.getResources().getColor(R.color.col_06c15a));
		orderRenderer.setLineWidth(2);
		renderer.addSeriesRenderer(orderRenderer);
		final GraphicalView myCharView = ChartFactory.getLineChartView(context, dataset, renderer);
		myCharView.setBackgroundColor(Color.WHITE);
		return myCharView;
	}


	/**
	 * Draws two lines on the same axes, list first and accounts second. Each point is income plus
	 * commission plus award at x = i + 1. Both loops update the same maxCount, so the y axis fits
	 * the larger of the two series.
	 */
	public static GraphicalView getAccountInComeLineView(Context context, String month, ArrayList<Account> list,ArrayList<Account> accounts) {

		dataset = new XYMultipleSeriesDataset();

		XYSeries seriesOrder = new XYSeries("");
		float maxCount = 0;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			float count = list.get(i).getTotal_income() + list.get(i).getTotal_commision()+list.get(i).getTotal_award();
			seriesOrder.add(i + 1, count);
			if (maxCount < count) {
				maxCount = count;
			}
		}
		XYSeries seriesOrder2 = new XYSeries("");
		int size2 = accounts.size();
		for (int i = 0; i < size2; i++) {
			float count = accounts.get(i).getTotal_income() + accounts.get(i).getTotal_commision()+accounts.get(i).getTotal_award();
			seriesOrder2.add(i + 1, count);
			if (maxCount < count) {
				maxCount = count;
			}
		}

		// Series order must match the order of the series renderers below: the first series is
		// drawn in col_06c15a and the second in col_f5a623.
		dataset.addSeries(seriesOrder);
		dataset.addSeries(seriesOrder2);
		renderer = new XYMultipleSeriesRenderer();
		renderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(30);
		renderer.setLabelsTextSize(18);
		renderer.setLegendTextSize(20);
		renderer.setShowLegend(false);
		renderer.setPointSize(0);
		renderer.setYAxisMin(0);
		// There is no headroom, so the single highest point of either series sits on the top edge.
		renderer.setYAxisMax(maxCount);
		renderer.setXAxisMax(31);
		renderer.setShowGrid(true);

		renderer.addXTextLabel(4, month + ".04");
		renderer.addXTextLabel(8, month + ".08");
		renderer.addXTextLabel(12, month + ".12");
		renderer.addXTextLabel(16, month + ".16");
		renderer.addXTextLabel(20, month + ".20");
		renderer.addXTextLabel(24, month + ".24");
		renderer.addXTextLabel(28, month + ".28");
		renderer.setXLabels(0);
		renderer.setYLabelsVerticalPadding(-6);

		renderer.setMarginsColor(Color.WHITE);
		// 图标左y轴颜色
		renderer.setXLabelsColor(context.getResources().getColor(R.color.col_32));
		renderer.setYLabelsColor(0, context.getResources().getColor(R.color.col_32));

		XYSeriesRenderer orderRenderer = new XYSeriesRenderer();
		orderRenderer.setColor(context.getResources().getColor(R.color.col_06c15a));
		orderRenderer.setLineWidth(2);
		renderer.addSeriesRenderer(orderRenderer);

		XYSeriesRenderer orderRenderer1 = new XYSeriesRenderer();
		orderRenderer1.setColor(context.getResources().getColor(R.color.col_f5a623));
		orderRenderer1.setLineWidth(2);
		renderer.addSeriesRenderer(orderRenderer1);
		final GraphicalView myCharView = ChartFactory.getLineChartView(context, dataset, renderer);
		myCharView.setBackgroundColor(Color.WHITE);
		return myCharView;
	}

	/**
	 * 消费趋势折线图
	 */
	public static GraphicalView getDataTemplateChart(Context mContext, String[] strings, double[] average, int templateColor) {
		String chartTitle = "";
		int color = mContext.getResources().getColor(templateColor);
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		// Text sizes are 12 density-independent units converted to pixels, e.g. 24 px at density
		// 2.
		float fontSize = mContext.getResources().getDisplayMetrics().density;
		mRenderer.setAxisTitleTextSize(12 * fontSize);
		mRenderer.setChartTitleTextSize(12 * fontSize);
		mRenderer.setLabelsTextSize(12 * fontSize);
		mRenderer.setXLabelsAngle((float) 45);
		mRenderer.setLegendTextSize(12 * fontSize);
		mRenderer.setShowGridX(true);
		mRenderer.setShowLegend(false);
		mRenderer.setGridColor(Color.LTGRAY);
		// achartengine orders margins as top, left, bottom, right, so the large bottom margin
		// leaves room for the 45-degree x labels.
		mRenderer.setMargins(new int[]{30, 70, 130, 30});
		mRenderer.setXLabelsPadding(5);
		mRenderer.setYLabelsPadding(5);
		mRenderer.setPanEnabled(false, false);

		mRenderer.setXLabelsColor(mContext.getResources().getColor(R.color.col_ac));
		mRenderer.setZoomEnabled(false, false);
		mRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mRenderer.setYLabelsColor(0, mContext.getResources().getColor(R.color.col_ac));
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setAxesColor(Color.GRAY);
		mRenderer.setMarginsColor(mContext.getResources().getColor(R.color.white));
		mRenderer.setLabelsColor(Color.GRAY);
		mRenderer.setXLabels(0);
		mRenderer.setPointSize((float) 6);
		mRenderer.setClickEnabled(true);
		mRenderer.setSelectableBuffer(20);

		XYSeriesRenderer renderer2 = new XYSeriesRenderer();
		renderer2.setColor(color);
		renderer2.setChartValuesSpacing(10);
		renderer2.setDisplayChartValuesDistance(10);
		renderer2.setFillBelowLine(true);
		renderer2.setFillBelowLineColor(mContext.getResources().getColor(R.color.col_2606A863));
		renderer2.setPointStyle(PointStyle.CIRCLE);
		renderer2.setFillPoints(true);
		renderer2.setLineWidth(3);
		renderer2.setStroke(BasicStroke.SOLID);
		mRenderer.addSeriesRenderer(renderer2);// set series render

		XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
		// The series gets padding points: for average {3, 5} it holds (0,3), (1,3), (2,5) and
		// (3,5), so the visible line neither starts nor ends on a chart edge.
		XYSeries series = new XYSeries(chartTitle, 0);
		// 第一个数据设为0 为了在第一个Y轴数据点与左边间距一些距离
		series.add(0, average[0]);
		double YMax = average[0];
		for (int i = 0; i < average.length; i++) {
			if (average[i] > YMax) {
				YMax = average[i];
			}
			series.add(i + 1, average[i]);
			if (i == (average.length - 1)) {
				series.add(average.length + 1, average[i]);// 最后一个数据加一个新数据 准备设的可以不与右侧贴着
			}
		}

		//自适应
		double max  = YMax;
		// Headroom scales with the power of ten strictly below the value. Up to 10 it adds 10, e.g. 5 → 15.
		// Otherwise it adds YMax minus that power, e.g. 50 → 90 and 350 → 600.
		if (YMax <= 10) {
			max = YMax + 10;
		} else if (10 < YMax && YMax <= 100) {
			max = YMax + (YMax - 10);
		} else if (100 < YMax && YMax <= 1000) {
			max = YMax + (YMax - 100);
		} else if (1000 < YMax && YMax <= 10000) {
			max = YMax + (YMax - 1000);
		} else if (10000 < YMax && YMax <= 100000) {
			max = YMax + (YMax - 10000);
		} else if (100000 < YMax && YMax <= 1000000) {
			max = YMax + (YMax - 100000);
		} else if (1000000 < YMax && YMax <= 10000000) {
			max = YMax + (YMax - 1000000);
		} else if (10000000 < YMax && YMax <= 100000000) {
			max = YMax + (YMax - 10000000);
		} else if (100000000 < YMax && YMax <= 1000000000) {
			max = YMax + (YMax - 100000000);
		} else if (1000000000 < YMax) {
			max = YMax + (YMax - 1000000000);
		}

		// Exact powers of ten fall into the lower band, e.g. 100 gives 100 + 90 = 190 and 1000
		// gives 1900. Zero or negative maxima take the first branch, so 0 gives 10.
		mRenderer.setYAxisMax(max);

		mDataset.addSeries(series);
		// Blank labels at 0 and at strings.length + 1 line up with the padding points, so only
		// real data positions carry text. This holds only when strings and average have the same
		// length.
		mRenderer.addXTextLabel(0, "");
		for (int i = 0; i < strings.length; i++) {
			String data = strings[i];
			mRenderer.addXTextLabel(i + 1, data.toString());
			if (i == (strings.length - 1)) {
				mRenderer.addXTextLabel(strings.length + 1, "");// 最后一个数据加一个新数据 准备设的可以不与右侧贴着
			}
		}
		// 0.25 is the curve smoothness passed to the cubic line chart.
		return ChartFactory.getCubeLineChartView(mContext, mDataset, mRenderer, 0.25f);
	}

}
