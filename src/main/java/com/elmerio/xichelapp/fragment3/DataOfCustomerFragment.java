/*
 * Shows a shop's customer and vehicle statistics: a row of summary counts plus two bar charts, one
 * for vehicles entering and one for new users. onViewCreated wires up the chart containers and
 * listeners, then fetches one summary response; parseData caches its two histogram arrays and
 * hands them to bindingData, which draws a chart from the series matching the selected count type.
 * Choosing a count type redraws both charts from the cached arrays without a new request.
 * Pull-to-refresh and refreshData fetch again. The shared state is the cached arrays,
 * mSelectedCountIndex and mLastUpdateStamp.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.DataCustomerSubDetailActivity;
import com.elmerio.xichelapp.activity3.RevenuePayAndProfitActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.AchartengineUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.Calendar;
import java.util.HashMap;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_data_of_customer)
public class DataOfCustomerFragment extends BaseFragment {
    /**
     * Set in onAttach. It is the context used for HTTP calls, chart creation, dialogs and intents.
     */
    private Context mContext;
    @ViewInject(R.id.view_card_num)
    View view;
    @ViewInject(R.id.card_num)
    TextView cardNum;
    @ViewInject(R.id.prs_refresh_view)
    PullToRefreshScrollView prs_refresh_view;
    /**
     * Histogram arrays from the last successful response. changeCountType redraws from them; while
     * they are null, bindingData returns without drawing.
     */
    private JSONArray mEnterArray, mNewCustomerArray;
    private TextView mTvEnterCarTitle, tvVehicleCountType;/* 进场车辆 */
    private FrameLayout mVehicleChartParent;
    private FrameLayout mCustomerChartParent;//新增用户的父布局
    @ViewInject(R.id.add_num)
    TextView addNum;
    @ViewInject(R.id.include_latest_came_chart)
    View include_latest_came_chart;
    @ViewInject(R.id.include_new_customer_chart)
    View include_new_customer_chart;
    private TextView tvNewCustomerTitle, tvCustomerCountType;/* 新增客户 */
    @ViewInject(R.id.tv_month_avi_vehicle)
    TextView tv_month_avi_vehicle;
    @ViewInject(R.id.tv_today_enter_vehicle)
    TextView tv_today_enter_vehicle;
    @ViewInject(R.id.tv_yesterday_enter_vehicle)
    TextView tv_yesterday_enter_vehicle;
    @ViewInject(R.id.tv_vehicle_new)
    TextView tv_vehicle_new;
    @ViewInject(R.id.tv_data_active_customer)
    TextView tv_data_active_customer;
    @ViewInject(R.id.tv_data_customer_with_card)
    TextView tv_data_customer_with_card;
    @ViewInject(R.id.tv_data_lost_customer)
    TextView tv_data_lost_customer;
    private static final String FORMAT_DAY_TRANSLATE = "MM/dd";
    private static final String FORMAT_MONTH_TRANSLATE = "M月";
    private static final String FORMAT_DAY = "yyyyMMdd";
    private static final String FORMAT_MONTH = "yyyyMM";
    private static final String UNIT_DAY = "day";
    private static final String UNIT_MONTH = "month";
    /**
     * Only placeholders: getTime, called from onViewCreated, overwrites both with today's first
     * and last millisecond.
     */
    private Long start_time = DateUtil.getStartTimestamp().getTime();
    private Long end_time = System.currentTimeMillis();

    /**
     * Index into mCountTypeData: 0 is week, 1 is month, 2 is year. Both charts share it.
     */
    private int mSelectedCountIndex = 0;
    private final String[] mCountTypeData = {"按周统计", "按月统计", "按年统计"};
    private Dialog mCountTypeDialog;
    /**
     * Replaced on every bindingData call, so it holds the labels of whichever chart was drawn
     * last.
     */
    private String[] dateArray;
    private GraphicalView vehicleChart, customerChart;
    /**
     * Zero until the first successful parse, so the first refreshData call always requests.
     */
    private long mLastUpdateStamp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both chart inits run before the request, because they look up the chart parents and
        // title views that the response callback writes into.
        initEnterVehicleChart();
        initNewCustomerChart();
        requestData();
        // Fills start_time and end_time, which the card-count click passes on.
        getTime();
    }

    private void requestData() {
        // The index is today's date as yyyyMMdd, sent together with the month unit.
        String index = DateUtil.interceptDateStr(System.currentTimeMillis(), FORMAT_DAY);
        HashMap<String, String> params = new HashMap<>();
        params.put("unit", UNIT_MONTH);
        params.put("index", index);
        params.put("appid", Constants.appid);
        HttpUtils.get(mContext, "/api/shops/user_data_summary", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The pull-to-refresh spinner is stopped on both success and failure, so a failed
                // request does not leave it spinning.
                prs_refresh_view.onRefreshComplete();
                try {
                    parseData(data);
                    // The stamp moves only when parsing succeeds, so a JSONException leaves the
                    // old stamp and lets refreshData retry.
                    mLastUpdateStamp = System.currentTimeMillis();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                prs_refresh_view.onRefreshComplete();
            }
        });
    }

    private void parseData(Object data) throws JSONException {
        JSONObject responseObjFirst = new JSONObject(data.toString());
        JSONObject dataSummaryObj = responseObjFirst.optJSONObject("user_data_summary");
        JSONObject histogram = responseObjFirst.optJSONObject("histogram");
        // Both arrays are kept in fields so a change of count type can redraw without the network.
        mEnterArray = histogram.optJSONArray("today_enter_cnt");
        mNewCustomerArray = histogram.optJSONArray("add_user_cnt");
        bindHeadData(dataSummaryObj);
        bindingData(true, mEnterArray);
        bindingData(false, mNewCustomerArray);
    }

    private void bindingData(boolean is, JSONArray data) {
        if (data == null) return;
        // Year view uses the monthly series, while week and month views both use the daily series.
        // Only the first array entry whose unit matches is used.
        String unit = (mSelectedCountIndex == 2) ? UNIT_MONTH : UNIT_DAY;
        JSONArray histData = null;
        boolean isWeek = mSelectedCountIndex == 0;
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = (JSONObject) data.opt(i);
            String u = obj.optString("unit");
            if (unit.equals(u)) {
                histData = obj.optJSONArray("data");
                break;
            }
        }
        if (histData == null) return;
        int size = histData.length();
        // The week view shows at most seven points. For example, 30 daily entries become 7.
        if (isWeek && size > 7) {
            size = 7;
        }
        dateArray = new String[size];
        // A per-call final reference, so each chart's click listener keeps its own labels even
        // after the other chart's bind replaces dateArray.
        final String[] labels = dateArray;
        double[] input = new double[size];

        String splitFormat = unit.equals(UNIT_MONTH) ? FORMAT_MONTH : FORMAT_DAY;
        String targetFormat = unit.equals(UNIT_MONTH) ? FORMAT_MONTH_TRANSLATE : FORMAT_DAY_TRANSLATE;
        // Entry i is written to slot size-1-i, which reverses the input order. With size 7, entry
        // 0 lands in slot 6 and entry 6 in slot 0.
        for (int i = 0; i < histData.length() && i < size; ++i) {
            JSONObject obj = histData.optJSONObject(i);
            String date = obj.optString("date");
            String splitTime = DateUtil.interceptDateStr(DateUtil.getLongOfString(date, splitFormat), targetFormat);
            // The month view with more than 20 points keeps only every third label, counted on the
            // input index. With 30 points, labels survive at i = 0, 3, …, 27, ten in all, and the
            // rest are blank.
            if (mSelectedCountIndex == 1 && i % 3 != 0 && histData.length() > 20) {
                splitTime = "";
            }
            input[size - 1 - i] = obj.optInt("cnt");
            dateArray[dateArray.length - 1 - i] = splitTime;
            // In week mode this stops after index 6, matching the cap of seven applied above.
            if (isWeek && i >= 6) break;
        }
        if (is) {
            // A new chart view is built on every bind. The parent is cleared first so charts don't
            // stack up.
            vehicleChart = AchartengineUtils.getDataTemplateChart(mContext, dateArray, input, R.color.col_06c15a);
            mVehicleChartParent.removeAllViews();
            mVehicleChartParent.addView(vehicleChart);
            // Titles are fixed text picked by unit and week mode; they are not counted from the
            // data.
            mTvEnterCarTitle.setText(
                    unit.equals(UNIT_MONTH) ? "最近12个月进场车辆" : (isWeek ? "最近7天进场车辆" : "最近30天进场车辆")
            );
            vehicleChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    SeriesSelection seriesSelection = vehicleChart.getCurrentSeriesAndPoint();
                    // X positions 0 and labels.length + 1 are ignored. Any other position is
                    // treated as a 1-based index into labels.
                    if (seriesSelection == null || (int) vehicleChart.getCurrentSeriesAndPoint().getXValue() == 0 || (int) vehicleChart.getCurrentSeriesAndPoint().getXValue() == labels.length + 1) {

                    } else {
                        // Position x maps to labels[x-1]. With seven labels, x = 3 shows the text
                        // of labels[2] followed by the point's value.
                        double selectedValue = seriesSelection.getValue(); // 获取当前点的数值
                        ToastUtil.showShort(getContext(), labels[(int) vehicleChart.getCurrentSeriesAndPoint().getXValue() - 1] + "值为" + selectedValue); // 显示toast

                    }
                }
            });
        } else {
            // Mirrors the vehicle branch, but draws into the new-customer container with that
            // chart's own title and listener.
            customerChart = AchartengineUtils.getDataTemplateChart(mContext, dateArray, input, R.color.col_06c15a);
            mCustomerChartParent.removeAllViews();
            mCustomerChartParent.addView(customerChart);
            tvNewCustomerTitle.setText(
                    unit.equals(UNIT_MONTH) ? "最近12个月新增用户" : (isWeek ? "最近7天新增用户" : "最近30天新增用户")
            );
            customerChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    SeriesSelection seriesSelection = customerChart.getCurrentSeriesAndPoint();
                    if (seriesSelection == null || (int) customerChart.getCurrentSeriesAndPoint().getXValue() == 0 || (int) customerChart.getCurrentSeriesAndPoint().getXValue() == labels.length + 1) {

                    } else {
                        double selectedValue = seriesSelection.getValue(); // 获取当前点的数值
                        ToastUtil.showShort(getContext(), labels[(int) customerChart.getCurrentSeriesAndPoint().getXValue() - 1] + "值为" + selectedValue); // 显示toast

                    }
                }
            });
        }
    }

    /**
     * optInt yields 0 for any missing key, so absent fields show as 0. A null summary leaves the
     * header unchanged.
     */
    private void bindHeadData(JSONObject dataObj) {
        if (dataObj == null) return;
        int active_count = dataObj.optInt("active_user_cnt");
        int hold_count = dataObj.optInt("card_user_cnt");
        int lost_count = dataObj.optInt("lost_user_cnt");

        int vehicle_new_count = dataObj.optInt("add_user_cnt");
        int today_enter = dataObj.optInt("today_enter_cnt");
        int yesterday_enter = dataObj.optInt("yesterday_enter_cnt");
        int month_avi_enter = dataObj.optInt("average_enter_cnt");

        int washing_today = dataObj.optInt("today_washing_business_cnt");
        int washing_tomorrow = dataObj.optInt("yesterday_washing_business_cnt");

        tv_data_active_customer.setText(String.valueOf(active_count));
        tv_data_customer_with_card.setText(String.valueOf(hold_count));
        tv_data_lost_customer.setText(String.valueOf(lost_count));

        tv_vehicle_new.setText(String.valueOf(vehicle_new_count));
        tv_today_enter_vehicle.setText(String.valueOf(today_enter));
        tv_yesterday_enter_vehicle.setText(String.valueOf(yesterday_enter));
        tv_month_avi_vehicle.setText(String.valueOf(month_avi_enter));

        cardNum.setText(String.valueOf(washing_today));
        // Today's count minus the value read from yesterday_washing_business_cnt. A positive
        // result gets an explicit plus sign: 12 and 9 give "+3", 9 and 12 give "-3", and equal
        // counts give "0".
        int diff = washing_today - washing_tomorrow;
        if (diff > 0) {
            addNum.setText("+" + diff);
        } else {
            addNum.setText(diff + "");
        }
    }


    /**
     * Looks up the title, count-type and unit views inside the included chart layout. Only this
     * init also sets up pull-to-refresh.
     */
    private void initEnterVehicleChart() {
        mTvEnterCarTitle = ((TextView) include_latest_came_chart.findViewById(R.id.tv_chart_title));
        tvVehicleCountType = ((TextView) include_latest_came_chart.findViewById(R.id.tv_chart_count_type));
        TextView tv_chart_unit = ((TextView) include_latest_came_chart.findViewById(R.id.tv_chart_unit));

        mVehicleChartParent = include_latest_came_chart.findViewById(R.id.fl_chart_parent);

        tvVehicleCountType.setText(mCountTypeData[0]);
        tv_chart_unit.setText("台");

        mTvEnterCarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showTipDialog("进场车辆", "摄像头识别车牌号或者手动添加车牌号车辆");
            }
        });
        tvVehicleCountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeCountType();
            }
        });
        // Only pulling down from the top triggers a request; the pull-up callback is empty.
        prs_refresh_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        prs_refresh_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

    }

    private void showTipDialog(String title, String content) {
        // Builds a confirm dialog with one labelled button, shows it, and then reports it to
        // VdsAgent.
        Dialog tipDialog = DialogView.confirmDialog(mContext, title, content, "确定", "", null);
        tipDialog.show();
        VdsAgent.showDialog(tipDialog);
    }

    /**
     * Same wiring as the vehicle chart, with the user unit label and its own explanatory tip, but
     * without pull-to-refresh setup.
     */
    private void initNewCustomerChart() {
        tvNewCustomerTitle = ((TextView) include_new_customer_chart.findViewById(R.id.tv_chart_title));
        tvCustomerCountType = ((TextView) include_new_customer_chart.findViewById(R.id.tv_chart_count_type));
        TextView tv_chart_unit = ((TextView) include_new_customer_chart.findViewById(R.id.tv_chart_unit));
        mCustomerChartParent = include_new_customer_chart.findViewById(R.id.fl_chart_parent);

        tvCustomerCountType.setText(mCountTypeData[0]);
        tv_chart_unit.setText("个");

        tvNewCustomerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showTipDialog("新增用户", "历史从未到店车辆第一次到店");
            }
        });
        tvCustomerCountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeCountType();
            }
        });

    }

    /**
     * 更改统计类型
     */
    private void changeCountType() {
        // Any earlier selection dialog is dismissed and dropped before a new one is built, so this
        // fragment holds at most one.
        if (mCountTypeDialog != null) {
            mCountTypeDialog.dismiss();
            mCountTypeDialog = null;
        }
        // The preselected item is the current mSelectedCountIndex.
        mCountTypeDialog = DialogUtil.singleSeleteDialog(mContext, "选择统计类型", mCountTypeData, mSelectedCountIndex,
                new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // One shared index drives both count-type labels, so both charts always
                        // switch together. Redrawing uses the cached arrays and sends no request.
                        mSelectedCountIndex = position;
                        tvCustomerCountType.setText(mCountTypeData[mSelectedCountIndex]);
                        tvVehicleCountType.setText(mCountTypeData[mSelectedCountIndex]);
                        bindingData(false, mNewCustomerArray);
                        bindingData(true, mEnterArray);
                    }
                }
        );
        mCountTypeDialog.show();
        VdsAgent.showDialog(mCountTypeDialog);
    }

    /**
     * Bound by xUtils to the four listed view ids.
     */
    @Event({R.id.view_card_num, R.id.ll_active_customer, R.id.ll_hold_card_user, R.id.ll_lost_customer})
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.view_card_num:
                HashMap<String, Object> params = new HashMap<>();
                // Today's window from getTime, passed together with a fixed business type and
                // caption.
                params.put("start_time", start_time);
                params.put("end_time", end_time);
                params.put("type", "washingCardBusiness");
                params.put("custom", "今日");
                ((BaseActivity) getActivity()).openActivity(RevenuePayAndProfitActivity.class, params);
                break;
            case R.id.ll_active_customer:
                // Each summary row opens the same detail screen with its own fixed data_type code.
                openActivity(26);
                break;
            case R.id.ll_hold_card_user:
                openActivity(42);
                break;
            case R.id.ll_lost_customer:
                openActivity(58);
                break;
            default:
                break;
        }
    }

    private void openActivity(int type) {
        Intent intent = new Intent(mContext, DataCustomerSubDetailActivity.class);
        intent.putExtra("data_type", type);
        startActivity(intent);
    }

    /**
     * Midnight today becomes start_time, and the next midnight minus 1 ms becomes end_time. For
     * example, that is 00:00:00.000 to 23:59:59.999 of the current day.
     */
    private void getTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        start_time = cal.getTimeInMillis();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        end_time = cal.getTimeInMillis();
        if (end_time != 0) {
            end_time = end_time - 1;
        }
    }


    /**
     * Re-requests only when more than 3 × 60 × 1000 = 180000 ms have passed since the last
     * successful parse. Otherwise it does nothing.
     */
    public void refreshData() {
        boolean needUpdate = System.currentTimeMillis() - mLastUpdateStamp > 3 * 60 * 1000;
        if (needUpdate) {
            requestData();
        }
    }
}
