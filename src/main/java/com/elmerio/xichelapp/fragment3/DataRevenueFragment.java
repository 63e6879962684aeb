/*
 * Shows a shop's revenue figures: it asks the business_data_summary endpoint for data, fills
 * "today" and "this month" text rows for each money category, and draws three charts for cash,
 * card recharge and service from the response's histogram arrays. onViewCreated must look up the
 * chart views and register the pull-to-refresh listener before the first request, because the
 * response handlers write into those views. The three histogram arrays are kept in fields, and
 * mSelectCountTypeIndex is shared by all three charts. When the user picks a different count type,
 * the charts are redrawn from the stored arrays without a new request. Pull-down refresh and
 * refreshData (limited to one request every three minutes) fetch the data again.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.utils.AchartengineUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 营业额界面
 *
 */
@ContentView(R.layout.fragment_operation)
public class DataRevenueFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach and used for the HTTP call, chart creation and every dialog, so none of them
     * can run before the fragment is attached.
     */
    private Context mContext;
    /**
     * Stays 0 until the first response parses without a JSONException, so the first refreshData
     * call always sends a request.
     */
    private long mLastUpdateStamp;
    private TextView tvRevenueTitle; // 除办卡外收款
    private TextView tvTradeTitle;    // 充值办卡金额
    private TextView tvTurnoverTitle; // 增值业务佣金
    private TextView tvRevenueCountType;
    private TextView tvTradeCountType;
    private TextView tvTurnOverCountType;
    // 图表容器
    private FrameLayout mRevenueChartParent;
    private FrameLayout mTradeChartParent;
    private FrameLayout mTurnoverChartParent;

    /**
     * Index into mCountTypeData, 0 by default. bindingData reads it to choose the data series, the
     * number of points, the label spacing and the chart titles.
     */
    private int mSelectCountTypeIndex;
    /**
     * Kept so that opening the picker again first dismisses the previous dialog.
     */
    private Dialog mCountTypeDialog;
    private static final String UNIT_DAY = "day";
    private static final String UNIT_MONTH = "month";
    /**
     * Server dates are parsed with FORMAT_DAY or FORMAT_MONTH and redrawn with the matching
     * *_TRANSLATE pattern; for example, a yyyyMMdd string becomes an MM/dd axis label.
     */
    private static final String FORMAT_DAY = "yyyyMMdd";
    private static final String FORMAT_MONTH = "yyyyMM";
    private static final String FORMAT_DAY_TRANSLATE = "MM/dd";
    private static final String FORMAT_MONTH_TRANSLATE = "M月";
    private final String[] mCountTypeData = {"按周统计", "按月统计", "按年统计"};
    /**
     * The last parsed histogram series are cached here so that changing the count type can redraw
     * the charts offline. Each stays null until a response arrives or when its key is missing.
     */
    private JSONArray mCashArray;
    private JSONArray mCardArray;
    private JSONArray mServiceArray;
    /**
     * These values are passed to bindingData to pick a chart container, title and colour. They are
     * unrelated to the positions in mCountTypeData.
     */
    private final int CASH_INDEX = 0;
    private final int CARD_INDEX = 1;
    private final int SERVICE_INDEX = 2;

    @ViewInject(R.id.tv_all_income_title)
    TextView tv_all_income_title;
    @ViewInject(R.id.tv_all_income_today)
    TextView tv_all_income_today;
    @ViewInject(R.id.tv_all_income_this_month)
    TextView tv_all_income_this_month;

    @ViewInject(R.id.tv_policy_incentives_title)
    TextView tv_policy_incentives_title;
    @ViewInject(R.id.tv_policy_today)
    TextView tv_policy_today;
    @ViewInject(R.id.tv_policy_this_month)
    TextView tv_policy_this_month;

    //营销活动费用
    @ViewInject(R.id.tv_marketing_expenses_title)
    TextView tv_marketing_expenses_title;
    @ViewInject(R.id.tv_marketing_today)
    TextView tv_marketing_today;
    @ViewInject(R.id.tv_marketing_this_month)
    TextView tv_marketing_this_month;

    //增值业务佣金
    @ViewInject(R.id.tv_business_title)
    TextView tv_business_title;
    @ViewInject(R.id.tv_business_today)
    TextView tv_business_today;
    @ViewInject(R.id.tv_business_this_month)
    TextView tv_business_this_month;

    //收入
    @ViewInject(R.id.tv_income_title)
    TextView tv_income_title;
    @ViewInject(R.id.tv_revenue_today)
    TextView tv_revenue_today;
    @ViewInject(R.id.tv_revenue_this_month)
    TextView tv_revenue_this_month;

    //除办卡外收款
    @ViewInject(R.id.tv_trade_title)
    TextView tv_trade_title;
    @ViewInject(R.id.tv_trade_today)
    TextView tv_trade_today;
    @ViewInject(R.id.tv_trade_this_month)
    TextView tv_trade_this_month;


    @ViewInject(R.id.tv_revenue_title)
    TextView tv_revenue_title;

    @ViewInject(R.id.include_latest_revenue_chart)
    View include_latest_revenue_chart;//除办卡外收款图表
    @ViewInject(R.id.include_latest_trade_chart)
    View include_latest_trade_chart;//充值办卡金额图表
    @ViewInject(R.id.include_latest_turnover_chart)
    View include_latest_turnover_chart;//增值业务佣金图表

    @ViewInject(R.id.space_business_of_all)
    View space_business_of_all;
    @ViewInject(R.id.space_income_of_all)
    View space_income_of_all;


    @ViewInject(R.id.space_event_of_revenue)
    View space_event_of_revenue;
    @ViewInject(R.id.space_event_of_trade)
    View space_event_of_trade;
    @ViewInject(R.id.space_event_of_marketing)
    View space_event_of_marketing;
    @ViewInject(R.id.space_event_of_policy)
    View space_event_of_policy;


    /**
     * Each request path, whether success, JSON error or failure, calls onRefreshComplete so the
     * pull indicator does not keep spinning.
     */
    @ViewInject(R.id.prs_refresh_view)
    PullToRefreshScrollView prs_refresh_view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onViewCreated runs, which is where requestData first reads it.
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three init methods must run before requestData, because bindingData writes to
        // tvRevenueTitle and the chart parents that these methods look up.
        initRevenueChart();
        initTradeChart();
        initTurnoverChart();
        requestData();
    }

    private void requestData() {
        // The request always sends unit=month with today's date as index, whatever the count type.
        // The count type only filters the histogram on the client side.
        String format = "yyyyMMdd";
        String index = DateUtil.interceptDateStr(System.currentTimeMillis(), format);
        HashMap<String, String> params = new HashMap<>();
        params.put("unit", "month");
        params.put("index", index);
        params.put("appid", Constants.appid);
        HttpUtils.get(mContext, "/api/shops/business_data_summary", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    parseData(object);
                    // A JSONException skips the timestamp update; the catch still ends the refresh.
                    mLastUpdateStamp = System.currentTimeMillis();
                    prs_refresh_view.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    prs_refresh_view.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the spinner stops and whatever was shown before stays on screen. The
                // timestamp is not updated, so the next refreshData call will request again.
                try {
                    prs_refresh_view.onRefreshComplete();
                } catch (Exception e) {

                }
            }
        });
    }

    private void parseData(Object object) throws JSONException {
        // The raw response is turned into a string and parsed again. A malformed body throws a
        // JSONException, which is handled by the caller's catch.
        JSONObject jsonObject = new JSONObject(object.toString());
        JSONObject jsonObject_business_data_summary = jsonObject.optJSONObject("business_data_summary");
        JSONObject jsonObject_histogram = jsonObject.optJSONObject("histogram");
        // optJSONArray returns null when a key is absent, and bindingData then returns early,
        // leaving that chart as it was.
        mCashArray = jsonObject_histogram.optJSONArray("cash_sum");
        mCardArray = jsonObject_histogram.optJSONArray("rechange_card_sum");
        mServiceArray = jsonObject_histogram.optJSONArray("service_sum");
        bindingHeadData(jsonObject_business_data_summary);
        bindingData(CARD_INDEX, mCardArray);
        bindingData(CASH_INDEX, mCashArray);
        bindingData(SERVICE_INDEX, mServiceArray);

    }

    // 数据绑定
    private void bindingHeadData(JSONObject jsonObject_business_data_summary) {
        // When there is no summary object, all header texts keep their previous values.
        if (jsonObject_business_data_summary == null) return;
        int card_cnt = jsonObject_business_data_summary.optInt("card_cnt");
        // org.json's optDouble returns NaN for a missing key, and String.valueOf then prints "NaN"
        // in the label.
        double card_total_sum = jsonObject_business_data_summary.optDouble("card_total_sum");
        // The "0.00" pattern always gives two decimals, so 1234.5 becomes "1234.50". Only the card
        // total goes through it.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String card_total_sum_text = decimalFormat.format(card_total_sum);
        double day_rechange_card_sum = jsonObject_business_data_summary.optDouble("day_rechange_card_sum");
        double day_cash_sum = jsonObject_business_data_summary.optDouble("day_cash_sum");
        double day_service_sum = jsonObject_business_data_summary.optDouble("day_service_sum");
        double day_all_sum = jsonObject_business_data_summary.optDouble("day_all_sum");

        double day_promotion_cost_sum = jsonObject_business_data_summary.optDouble("day_promotion_cost_sum");
        double day_award_sum = jsonObject_business_data_summary.optDouble("day_award_sum");


        double month_rechange_card_sum = jsonObject_business_data_summary.optDouble("month_rechange_card_sum");
        double month_cash_sum = jsonObject_business_data_summary.optDouble("month_cash_sum");
        double month_service_sum = jsonObject_business_data_summary.optDouble("month_service_sum");
        double month_all_sum = jsonObject_business_data_summary.optDouble("month_all_sum");

        double month_promotion_cost_sum = jsonObject_business_data_summary.optDouble("month_promotion_cost_sum");
        double month_award_sum = jsonObject_business_data_summary.optDouble("month_award_sum");

        // Only the day card-recharge sum is passed through DataUtil.getRoundDouble. The other
        // amounts are printed directly with String.valueOf, so 12.5 shows as "12.5" and not
        // "12.50".
        double day_rechange_card_rounded = DataUtil.getRoundDouble(day_rechange_card_sum, 2);
        // The tv_revenue_* views receive the card-recharge figures and the tv_trade_* views
        // receive the cash figures; the mapping follows these calls, not the view ids.
        tv_revenue_title.setText("会员卡数：".concat(String.valueOf(card_cnt)).concat("， ").concat("会员卡总额：¥").concat(card_total_sum_text));
        tv_revenue_today.setText("今日：¥".concat(String.valueOf(day_rechange_card_rounded)));
        tv_revenue_this_month.setText("本月：¥".concat(String.valueOf(month_rechange_card_sum)));

        tv_trade_today.setText("当日：¥".concat(String.valueOf(day_cash_sum)));
        tv_trade_this_month.setText("本月：¥".concat(String.valueOf(month_cash_sum)));

        tv_marketing_today.setText("当日：¥".concat(String.valueOf(day_promotion_cost_sum)));
        tv_marketing_this_month.setText("本月：¥".concat(String.valueOf(month_promotion_cost_sum)));

        tv_policy_today.setText("当日：¥".concat(String.valueOf(day_award_sum)));
        tv_policy_this_month.setText("本月：¥".concat(String.valueOf(month_award_sum)));

        tv_business_today.setText("当日：¥".concat(String.valueOf(day_service_sum)));
        tv_business_this_month.setText("本月：¥".concat(String.valueOf(month_service_sum)));

        tv_all_income_today.setText("当日：¥".concat(String.valueOf(day_all_sum)));
        tv_all_income_this_month.setText("本月：¥".concat(String.valueOf(month_all_sum)));

    }

    // 图表数据绑定，默认显示按周
    private void bindingData(int type, JSONArray jsonArray) {
        // Called with a null array before any response has arrived, for example after the count
        // type changes, this does nothing.
        if (jsonArray == null) return;
        boolean isCountTypeOfMonth;//是否是按月统计
        boolean isCountTypeOfWeek;//是否是按周统计

        String UNIT_SELECT;
        // Only index 2 selects the "month" series with month formats. Indexes 0 and 1 both use the
        // "day" series and differ only in point count and labels.
        isCountTypeOfMonth = (mSelectCountTypeIndex == 2);
        UNIT_SELECT = isCountTypeOfMonth ? UNIT_MONTH : UNIT_DAY;
        isCountTypeOfWeek = (mSelectCountTypeIndex == 0);
        JSONObject jsonObject = null;
        JSONArray jsonArray_data = null;
        // Takes the data of the first element whose "unit" matches the selected unit. Later
        // elements with the same unit are ignored.
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = (JSONObject) jsonArray.opt(i);
            String unit = jsonObject.optString("unit");
            if (UNIT_SELECT.equals(unit)) {
                jsonArray_data = jsonObject.optJSONArray("data");
                break;
            }
        }
        // If no series has the wanted unit, the method returns and the chart keeps its previous
        // content.
        if (jsonArray_data == null) return;
        int jsonArray_data_length = jsonArray_data.length();
        // Week mode caps the arrays at 7 points, so a 30-item day series gives 7 bars. Other modes
        // use every item sent.
        if (isCountTypeOfWeek && jsonArray_data_length > 7) {
            jsonArray_data_length = 7;
        }
        String[] xText = new String[jsonArray_data_length];//X轴数据
        double[] yValues = new double[jsonArray_data_length];//Y轴数据
        String format = UNIT_SELECT.equals(UNIT_MONTH) ? FORMAT_MONTH : FORMAT_DAY;//日期格式
        String formatTranslate = UNIT_SELECT.equals(UNIT_MONTH) ? FORMAT_MONTH_TRANSLATE : FORMAT_DAY_TRANSLATE;//日期格式
        for (int i = 0; i < jsonArray_data_length; i++) {
            JSONObject jsonObject_data = jsonArray_data.optJSONObject(i);
            String date = jsonObject_data.optString("date");
            long date_long = DateUtil.getLongOfString(date, format);//解析数据中的日期
            date = DateUtil.interceptDateStr(date_long, formatTranslate);//格式化日期
            int countType = mSelectCountTypeIndex;
            // Index 1 keeps labels only where i is 0, 3, 6 and so on. With 30 points, 10 labels
            // remain and the rest are blank.
            if (countType == 1) {//按月统计
                if (i % 3 != 0) {
                    date = "";
                }
            }
            int cnt = jsonObject_data.optInt("cnt");
            // Items are stored in reverse order: with 7 points, the item at i=0 goes to slot 6 and
            // i=6 goes to slot 0, so the server's first item is drawn at the right end.
            int index = jsonArray_data_length - 1 - i;
            // The chart uses the integer "cnt" field as its y value, turned into a double.
            yValues[index] = cnt * 1.0;
            xText[index] = date;
            //过滤数据，保留最近七天的数据
            if (isCountTypeOfWeek) {//按周统计
                // Stops after the seventh item, the same limit as the cap set above.
                if (i >= 6) {
                    break;
                }
            }
        }

        // The title depends only on the unit and week mode: the month series shows "12 months",
        // index 0 shows "7 days", and index 1 shows "30 days".
        if (type == CASH_INDEX) {
            String cashTitle = UNIT_SELECT.equals(UNIT_MONTH) ? "最近12个月除办卡外收款" :
                    (isCountTypeOfWeek ? "最近7天除办卡外收款"
                            : "最近30天除办卡外收款");
            tvRevenueTitle.setText(cashTitle);
            GraphicalView dataTemplateChart = AchartengineUtils.getDataTemplateChart(mContext, xText, yValues, R.color.col_06c15a);
            // Old chart views are removed first, so each rebind replaces the chart instead of
            // stacking a new one on top.
            mRevenueChartParent.removeAllViews();
            mRevenueChartParent.addView(dataTemplateChart);
        } else if (type == CARD_INDEX) {
            String cardTitle = UNIT_SELECT.equals(UNIT_MONTH) ? "最近12个月充值办卡金额" :
                    (isCountTypeOfWeek ? "最近7天充值办卡金额"
                            : "最近30天充值办卡金额");
            tvTradeTitle.setText(cardTitle);
            GraphicalView dataTemplateChart = AchartengineUtils.getDataTemplateChart(mContext, xText, yValues, R.color.col_3ebbff);
            mTradeChartParent.removeAllViews();
            mTradeChartParent.addView(dataTemplateChart);
        } else if (type == SERVICE_INDEX) {
            String serviceTitle = UNIT_SELECT.equals(UNIT_MONTH) ? "最近12个月增值业务佣金" :
                    (isCountTypeOfWeek ? "最近7天增值业务佣金"
                            : "最近30天增值业务佣金");
            tvTurnoverTitle.setText(serviceTitle);
            GraphicalView dataTemplateChart = AchartengineUtils.getDataTemplateChart(mContext, xText, yValues, R.color.col_fd7923);
            mTurnoverChartParent.removeAllViews();
            mTurnoverChartParent.addView(dataTemplateChart);
        }

    }

    // 除办卡外收款图表初始化
    private void initRevenueChart() {
        // The three chart includes reuse the same child ids, so each lookup is scoped to its own
        // include view.
        tvRevenueTitle = include_latest_revenue_chart.findViewById(R.id.tv_chart_title);
        tvRevenueCountType = include_latest_revenue_chart.findViewById(R.id.tv_chart_count_type);
        TextView tvUnit = include_latest_revenue_chart.findViewById(R.id.tv_chart_unit);
        mRevenueChartParent = include_latest_revenue_chart.findViewById(R.id.fl_chart_parent);
        tvRevenueTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showTipDialog("除办卡外收款", R.string.str_revenue_cash_revenue_new_tip);
            }
        });
        tvUnit.setText("元");
        tvRevenueCountType.setText(mCountTypeData[0]);
        tvRevenueCountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeCountType();
            }
        });
        // The refresh listener is registered only here. Pull-down sends a new request, while
        // pull-up does nothing.
        prs_refresh_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        // These views share this fragment's onClick, but only the title ids have cases there, so
        // clicks on the space_* views do nothing beyond the VdsAgent call.
        space_event_of_revenue.setOnClickListener(this);
        space_event_of_trade.setOnClickListener(this);
        space_event_of_marketing.setOnClickListener(this);
        space_event_of_policy.setOnClickListener(this);
        space_business_of_all.setOnClickListener(this);
        space_income_of_all.setOnClickListener(this);
        tv_marketing_expenses_title.setOnClickListener(this);
        tv_policy_incentives_title.setOnClickListener(this);
        tv_income_title.setOnClickListener(this);
        tv_business_title.setOnClickListener(this);
        tv_trade_title.setOnClickListener(this);
        tv_all_income_title.setOnClickListener(this);
    }

    // 充值办卡金额图表初始化
    private void initTradeChart() {
        tvTradeTitle = include_latest_trade_chart.findViewById(R.id.tv_chart_title);
        tvTradeCountType = include_latest_trade_chart.findViewById(R.id.tv_chart_count_type);
        TextView tvUnit = include_latest_trade_chart.findViewById(R.id.tv_chart_unit);
        mTradeChartParent = include_latest_trade_chart.findViewById(R.id.fl_chart_parent);
        // This chart's unit label is "次", while the other two use "元".
        tvUnit.setText("次");
        tvTradeCountType.setText(mCountTypeData[0]);
        tvTradeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showTipDialog("充值办卡金额", R.string.str_revenue_card_revenue_new_tip);
            }
        });
        tvTradeCountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeCountType();
            }
        });
    }

    // 增值业务佣金初始化
    private void initTurnoverChart() {
        tvTurnoverTitle = include_latest_turnover_chart.findViewById(R.id.tv_chart_title);
        tvTurnoverTitle = include_latest_turnover_chart.findViewById(R.id.tv_chart_title);
        tvTurnOverCountType = include_latest_turnover_chart.findViewById(R.id.tv_chart_count_type);
        TextView tvUnit = include_latest_turnover_chart.findViewById(R.id.tv_chart_unit);
        mTurnoverChartParent = include_latest_turnover_chart.findViewById(R.id.fl_chart_parent);
        tvUnit.setText("元");
        tvTurnOverCountType.setText(mCountTypeData[0]);
        tvTurnOverCountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeCountType();
            }
        });
        tvTurnoverTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showTipDialog("增值业务收入", R.string.str_revenue_service_revenue_new_tip);
            }
        });
    }

    private void showTipDialog(String title, int msgs) {
        // The message comes from a string resource. The dialog is shown before VdsAgent.showDialog
        // is called for it.
        String tip = getResources().getString(msgs);
        Dialog alertDialog = DialogView.confirmDialog(mContext, title, tip, "我知道了", "", null);
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);
    }

    // 更改统计类型，根据用户选择的index展示相关折线图数据
    private void changeCountType() {
        // Any open picker is dismissed and cleared first, so repeated taps do not stack dialogs.
        if (mCountTypeDialog != null) {
            mCountTypeDialog.dismiss();
            mCountTypeDialog = null;
        }
        // The picker always opens with position 0 preselected, even when another count type is
        // currently active.
        mCountTypeDialog = DialogUtil.singleSeleteDialog(mContext, "选择统计类型", mCountTypeData, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                // The choice updates all three count-type labels and redraws all three charts from
                // the cached arrays, since the three charts share one setting.
                mSelectCountTypeIndex = position;
                tvTradeCountType.setText(mCountTypeData[mSelectCountTypeIndex]);
                tvRevenueCountType.setText(mCountTypeData[mSelectCountTypeIndex]);
                tvTurnOverCountType.setText(mCountTypeData[mSelectCountTypeIndex]);
                bindingData(CARD_INDEX, mCardArray);
                bindingData(CASH_INDEX, mCashArray);
                bindingData(SERVICE_INDEX, mServiceArray);
            }
        });
        mCountTypeDialog.show();
        VdsAgent.showDialog(mCountTypeDialog);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Each title id opens its own tip dialog. Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.tv_trade_title:
                showTipDialog("除办卡外收款", R.string.str_trade_tip);
                break;
            case R.id.tv_business_title:
                showTipDialog("增值业务佣金", R.string.str_business_tip);
                break;
            case R.id.tv_marketing_expenses_title:
                showTipDialog("营销活动费用", R.string.str_marketing_expenses_tip);
                break;
            case R.id.tv_policy_incentives_title:
                showTipDialog("米米政策奖励", R.string.str_policy_incentives_tip);
                break;
            case R.id.tv_income_title:
                showTipDialog("充值办卡金额", R.string.str_income_cash_tip);
                break;
            case R.id.tv_all_income_title:
                showTipDialog("本店实际收入", R.string.str_all_income_tip);
                break;
        }
    }


    // 距上次更新超过3分钟才重新请求
    public void refreshData() {
        // The limit is 180000 ms, or 3 minutes. Only a successful parse moves mLastUpdateStamp, so
        // failed or unparseable responses do not delay the next request.
        boolean isOverLimit = System.currentTimeMillis() - mLastUpdateStamp > 180000L;
        if (isOverLimit) {
            requestData();
        }
    }

}
