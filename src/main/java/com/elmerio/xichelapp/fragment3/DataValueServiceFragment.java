/*
 * Shows a shop's monthly service revenue as a header of order counts and commissions per category,
 * plus four line charts of recent insurance, violation, quick-fix and claim orders. One GET to the
 * service summary endpoint returns both parts. The header is bound from the summary, and the four
 * histogram arrays are cached in fields so charts can be redrawn locally. mSelectTime is the
 * shared anchor: it picks the month sent to the server, labels the header, and bounds the
 * trade-log range opened when a category is tapped. mSelectedCountTypeIndex is one week/month/year
 * choice applied to all four charts at once.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.AchartengineUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.Calendar;
import java.util.HashMap;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_valuable)
public class DataValueServiceFragment extends BaseFragment {

    @ViewInject(R.id.prs_refresh_view)
    PullToRefreshScrollView prs_refresh_view;

    @ViewInject(R.id.tv_valuable_revenue_title)
    TextView tv_valuable_revenue_title;

    @ViewInject(R.id.tv_other_order_count)
    TextView tv_other_order_count;
    @ViewInject(R.id.tv_other_commission)
    TextView tv_other_commission;//其他佣金

    @ViewInject(R.id.tv_praise_order_count)
    TextView tv_praise_order_count;//好评订单数
    @ViewInject(R.id.tv_praise_commission)
    TextView tv_praise_commission;//好评佣金

    @ViewInject(R.id.tv_insurance_order_count)
    TextView tv_insurance_order_count;//车险订单数
    @ViewInject(R.id.tv_insurance_commission)
    TextView tv_insurance_commission;//车险佣金

    @ViewInject(R.id.tv_break_rule_order_count)
    TextView tv_break_rule_order_count;//违章订单数
    @ViewInject(R.id.tv_break_rule_commission)
    TextView tv_break_rule_commission;//违章佣金

    @ViewInject(R.id.tv_fix_order_count)
    TextView tv_fix_order_count;//快修订单数
    @ViewInject(R.id.tv_fix_order_commission)
    TextView tv_fix_order_commission;//快修佣金

    @ViewInject(R.id.tv_rebate_order_count)
    TextView tv_rebate_order_count;//理赔订单数
    @ViewInject(R.id.tv_rebate_commission)
    TextView tv_rebate_commission;//理赔佣金

    @ViewInject(R.id.bt_choice_time)
    Button bt_choice_time;

    @ViewInject(R.id.include_insurance_order_chart)
    View include_insurance_order_chart;
    @ViewInject(R.id.include_break_rule_order_chart)
    View include_break_rule_order_chart;
    @ViewInject(R.id.include_fix_order_chart)
    View include_fix_order_chart;
    @ViewInject(R.id.include_claim_order_chart)
    View include_claim_order_chart;


    private Context mContext;

    /**
     * Values passed to bindingData to choose which of the four included chart blocks gets the
     * title and the new chart view.
     */
    private final int TYPE_INSURANCE = 1;
    private final int TYPE_VIOLATION = 2;
    private final int TYPE_FIX = 3;
    private final int TYPE_CLAIM = 4;

    private TextView tvInsuranceTitle;
    private TextView tvInsuranceCountType;
    private FrameLayout mInsuranceChartParent;
    private JSONArray mInsuranceData;

    private TextView tvViolationTitle;
    private TextView tvViolationCountType;
    private FrameLayout mViolationChartParent;
    private JSONArray mViolationData;

    private TextView tvFixTitle;
    private TextView tvFixCountType;
    private FrameLayout mFixChartParent;
    private JSONArray mFixData;

    private TextView tvClaimTitle;
    private TextView tvClaimCountType;
    private FrameLayout mClaimChartParent;
    private JSONArray mClaimData;

    /**
     * Epoch millis of the chosen day. It is reset to now on view creation and on pull-down, and
     * set from the date dialog.
     */
    private long mSelectTime;

    /**
     * Indexes matter: 0 is weekly, 1 is monthly and 2 is yearly, and bindingData tests
     * mSelectedCountTypeIndex against these numbers.
     */
    private final String[] mCountTypeData = new String[]{"按周统计", "按月统计", "按年统计"};
    private static final String UNIT_MONTH = "month";
    private static final String UNIT_DAY = "day";
    /**
     * Parse patterns for the server's "date" strings, chosen by unit. The TRANSLATE patterns below
     * are the axis-label output formats.
     */
    private static final String FORMAT_MONTH = "yyyyMM";
    private static final String FORMAT_DAY = "yyyyMMdd";
    private static final String FORMAT_MONTH_TRANSLATE = "MM月";
    private static final String FORMAT_DAY_TRANSLATE = "MM/dd";
    private static final String FORMAT_YEAR_MONTH = "yyyy年MM月";

    private Dialog mTimeDialog;

    private Dialog mCountTypeDialog;

    /**
     * Set only after a response parses without a JSONException. It stays 0 until then, so the
     * first refreshData call always requests.
     */
    private long mLastUpdateStamp;

    private int mSelectedCountTypeIndex;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the HTTP call, dialogs, charts and intents, which all need a Context after the
        // fragment is attached.
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The chart blocks must be resolved before requestData, because bindingData writes into
        // their title views and chart parents. The insurance init also wires the pull-to-refresh
        // and date button listeners.
        initInsuranceOrderChart();
        initViolationOrderChart();
        initFixOrderChart();
        initClaimOrderChart();
        mSelectTime = System.currentTimeMillis();
        requestData(false);
    }

    /**
     * The server is always asked for the "month" unit with the selected day as a yyyyMMdd index.
     * requestTop only controls how much of the reply parseData binds.
     */
    private void requestData(boolean requestTop) {
        String yearMonthDay = DateUtil.interceptDateStr(mSelectTime, FORMAT_DAY);
        HashMap<String, String> params = new HashMap<>();
        params.put("unit", UNIT_MONTH);
        params.put("index", yearMonthDay);
        params.put("appid", Constants.appid);

        HttpUtils.get(mContext, "/api/shops/service_data_summary", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object res) {
                // The refresh indicator is stopped on both success and failure, so a pull-down
                // never leaves the spinner running.
                prs_refresh_view.onRefreshComplete();
                try {
                    parseData(res, requestTop);
                    mLastUpdateStamp = System.currentTimeMillis();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String retMsg) {
                prs_refresh_view.onRefreshComplete();
            }
        });
    }

    private void parseData(Object res, boolean requestTopOnly) throws JSONException {
        JSONObject bodyObject = new JSONObject(res.toString());
        JSONObject serviceDataSummary = bodyObject.optJSONObject("service_data_summary");
        JSONObject histogram = bodyObject.optJSONObject("histogram");
        // The date-dialog path refreshes only the header. The cached histogram arrays and charts
        // stay as they were for the previous selection.
        if (requestTopOnly) {
            bindingHeadData(serviceDataSummary);
            return;
        }
        // On a full request without a histogram object, the method returns before the header is
        // bound, so neither part changes.
        if (histogram == null)
            return;
        bindingHeadData(serviceDataSummary);
        // Cached so that changeCountType can redraw every chart for a new week/month/year choice
        // without another request.
        mInsuranceData = histogram.optJSONArray("insurance_order");
        mViolationData = histogram.optJSONArray("violation_order");
        mFixData = histogram.optJSONArray("install_order");
        mClaimData = histogram.optJSONArray("claim_order");

        bindingData(TYPE_INSURANCE, mInsuranceData);
        bindingData(TYPE_VIOLATION, mViolationData);
        bindingData(TYPE_FIX, mFixData);
        bindingData(TYPE_CLAIM, mClaimData);
    }

    /**
     * Missing integer keys show as 0 through optInt. Missing sums leave the text after the
     * currency symbol empty instead of failing.
     */
    private void bindingHeadData(JSONObject serviceDataSummary) {
        if (serviceDataSummary == null)
            return;
        String totalCommission = serviceDataSummary.optString("total_commission_sum");

        int insuranceOrderCount = serviceDataSummary.optInt("insurance_order_cnt");
        String insuranceCommission = serviceDataSummary.optString("insurance_commission_sum");

        int violationCount = serviceDataSummary.optInt("violation_order_cnt");
        String violationCommission = serviceDataSummary.optString("violation_commission_sum");

        int otherOrderCount = serviceDataSummary.optInt("other_order_cnt");
        String otherCommission = serviceDataSummary.optString("other_commission_sum");

        int honorableOrderCount = serviceDataSummary.optInt("award_cnt");
        String honorableCommission = serviceDataSummary.optString("award_commission_sum");

        int claimOrderCount = serviceDataSummary.optInt("claim_order_cnt");

        int fixOrderCount = serviceDataSummary.optInt("install_order_cnt");
        String fixOrderCommission = serviceDataSummary.optString("install_commission_sum");

        String claimOrderCommission = serviceDataSummary.optString("claim_commission_sum");



        String insuranceOrderCountStr = "订单数：" + insuranceOrderCount;
        String violationOrderCountStr = "订单数：" + violationCount;
        String honorableOrderCountStr = "订单数：" + honorableOrderCount;
        String otherOrderCountStr = "订单数：" + otherOrderCount;
        String claimOrderCountStr = "订单数：" + claimOrderCount;
        String fixOrderCountCountStr = "订单数：" + fixOrderCount;

        // The header title uses the month of mSelectTime, not of the current time, so it follows
        // the date picked in the dialog.
        String monthDate = DateUtil.interceptDateStr(mSelectTime, FORMAT_YEAR_MONTH);

        String insuranceCommissionStr = "佣金：¥" + insuranceCommission;
        String valuableRevenueStr = monthDate + "收入：¥" + totalCommission;
        String honorableCommissionStr = "奖励：¥" + honorableCommission;
        String violationCommissionStr = "佣金：¥" + violationCommission;
        String otherCommissionStr = "佣金：¥" + otherCommission;
        String claimOrderCommissionStr = "佣金：¥" + claimOrderCommission;
        String fixOrderCommissionStr = "佣金：¥" + fixOrderCommission;

        tv_insurance_order_count.setText(insuranceOrderCountStr);
        tv_break_rule_order_count.setText(violationOrderCountStr);
        tv_other_order_count.setText(otherOrderCountStr);
        tv_praise_order_count.setText(honorableOrderCountStr);
        tv_fix_order_count.setText(fixOrderCountCountStr);
        tv_rebate_order_count.setText(claimOrderCountStr);

        tv_other_commission.setText(otherCommissionStr);
        tv_praise_commission.setText(honorableCommissionStr);
        tv_insurance_commission.setText(insuranceCommissionStr);
        tv_break_rule_commission.setText(violationCommissionStr);
        tv_fix_order_commission.setText(fixOrderCommissionStr);
        tv_rebate_commission.setText(claimOrderCommissionStr);


        tv_valuable_revenue_title.setText(valuableRevenueStr);
    }

    /**
     * Picks the series whose "unit" matches the current count type, converts up to its full length
     * of points into axis labels and counts, and replaces the chart in the block chosen by type.
     * It returns silently if the array or a matching series is absent.
     */
    private void bindingData(int type, JSONArray jsonArray) {
        if (jsonArray == null)
            return;
        JSONArray countData = null;
        // Yearly mode reads the monthly series. Weekly and monthly modes both read the daily
        // series and differ only in how many points are kept and how labels are spaced.
        String targetUnit = mSelectedCountTypeIndex == 2 ? UNIT_MONTH : UNIT_DAY;
        boolean isSelectWeek = mSelectedCountTypeIndex == 0;
        for (int i = 0; i < jsonArray.length(); i++) {
            // Only the first element with a matching unit is used. Later duplicates are ignored
            // because of the break.
            JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
            String unit = jsonObject.optString("unit");
            if (targetUnit.equals(unit)) {
                countData = jsonObject.optJSONArray("data");
                break;
            }
        }
        if (countData == null)
            return;
        int length = countData.length();
        // Weekly mode keeps only the first 7 entries. With a 30-entry daily series, length becomes
        // 7. Monthly and yearly modes keep every entry.
        if (isSelectWeek && length > 7)
            length = 7;
        String[] xData = new String[length];
        double[] yData = new double[length];

        // Monthly data is parsed as yyyyMM and shown as the month. Daily data is parsed as
        // yyyyMMdd and shown as MM/dd.
        String format = targetUnit.equals(UNIT_MONTH) ? FORMAT_MONTH : FORMAT_DAY;
        String targetFormat = targetUnit.equals(UNIT_MONTH) ? FORMAT_MONTH_TRANSLATE : FORMAT_DAY_TRANSLATE;
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = countData.optJSONObject(i);
            long longOfString = DateUtil.getLongOfString(jsonObject.optString("date"), format);
            String interceptDateStr = DateUtil.interceptDateStr(longOfString, targetFormat);
            // In monthly mode only every third label is kept (i = 0, 3, 6, …). The others are
            // blanked so a 30-point axis stays readable, while every count is still plotted.
            if (mSelectedCountTypeIndex == 1) {
                if (i % 3 != 0) {
                    interceptDateStr = "";
                }
            }
            // The series is written in reverse. Entry 0 goes to the last slot, so with 7 points
            // entry 0 lands at index 6 and entry 6 at index 0.
            int tempIndex = length - 1 - i;
            int cnt = jsonObject.optInt("cnt");
            yData[tempIndex] = cnt;
            xData[tempIndex] = interceptDateStr;
            // With length already capped at 7, this stops the loop at the same point the loop
            // bound would.
            if (isSelectWeek && i >= 6) {
                break;
            }
        }
        // Each case differs only in title text, target container and color resource.
        // removeAllViews before addView keeps exactly one chart per block across redraws.
        switch (type) {
            case TYPE_INSURANCE:
                // The title follows the mode: the monthly unit gives the 12-month title, weekly
                // gives 7 days, and the remaining daily case gives 30 days.
                String content = targetUnit.equals(UNIT_MONTH) ? "最近12个月车险订单" : isSelectWeek ? "最近7天车险订单" : "最近30天车险订单";
                tvInsuranceTitle.setText(content);
                GraphicalView dataTemplateChart = AchartengineUtils.getDataTemplateChart(mContext, xData, yData, R.color.col_06c15a);
                mInsuranceChartParent.removeAllViews();
                mInsuranceChartParent.addView(dataTemplateChart);
                break;
            case TYPE_VIOLATION:
                String vContent = targetUnit.equals(UNIT_MONTH) ? "最近12个月违章订单" : isSelectWeek ? "最近7天违章订单" : "最近30天违章订单";
                tvViolationTitle.setText(vContent);
                GraphicalView view = AchartengineUtils.getDataTemplateChart(mContext, xData, yData, R.color.col_3ebbff);
                mViolationChartParent.removeAllViews();
                mViolationChartParent.addView(view);
                break;
            case TYPE_FIX:
                String mContent = targetUnit.equals(UNIT_MONTH) ? "最近12个月快修订单" : isSelectWeek ? "最近7天快修订单" : "最近30天快修订单";
                tvFixTitle.setText(mContent);
                GraphicalView v = AchartengineUtils.getDataTemplateChart(mContext, xData, yData, R.color.col_fd7923);
                mFixChartParent.removeAllViews();
                mFixChartParent.addView(v);
                break;
            case TYPE_CLAIM:
                String oContent = targetUnit.equals(UNIT_MONTH) ? "最近12个月理赔订单" : isSelectWeek ? "最近7天理赔订单" : "最近30天理赔订单";
                tvClaimTitle.setText(oContent);
                GraphicalView vi = AchartengineUtils.getDataTemplateChart(mContext, xData, yData, R.color.col_fe6f6f);
                mClaimChartParent.removeAllViews();
                mClaimChartParent.addView(vi);
                break;
        }
    }

    /**
     * All six category tiles open the same trade log. Only the praise tile passes true, which
     * changes the trade-type extra.
     */
    @Event(value = {R.id.v_event_violation, R.id.v_event_other, R.id.v_event_praise, R.id.v_event_insurance, R.id.v_event_fix, R.id.v_event_claim})
    private void dataEvent(View v) {
        switch (v.getId()) {
            case R.id.v_event_violation:
            case R.id.v_event_other:
            case R.id.v_event_insurance:
            case R.id.v_event_fix:
            case R.id.v_event_claim:
                toSearchTrade(false);
                break;
            case R.id.v_event_praise:
                toSearchTrade(true);
                break;
        }
    }

    /**
     * Builds the full calendar month containing mSelectTime and opens TradeLogsActivity for that
     * range. For a 30-day month, start is day 1 at 00:00:00.000 and end is day 30 at 23:59:59.000.
     */
    private void toSearchTrade(boolean isPraise) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(mSelectTime);
        // Fields are cleared before DAY_OF_MONTH is set to 1, so startTime is exactly the first
        // millisecond of the month.
        instance.set(Calendar.HOUR_OF_DAY, instance.getMinimum(Calendar.HOUR_OF_DAY));
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        long startTime = instance.getTimeInMillis();
        int month = instance.get(Calendar.MONTH);
        // Read after moving to day 1, so the maximum is the length of the selected month, such as
        // 28, 30 or 31.
        int actualMaximum = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        instance.set(Calendar.MONTH, month);
        instance.set(Calendar.DAY_OF_MONTH, actualMaximum);
        // MILLISECOND was zeroed earlier and is not raised, so endTime falls on the last second of
        // the last day, not its last millisecond.
        instance.set(Calendar.HOUR_OF_DAY, instance.getMaximum(Calendar.HOUR_OF_DAY));
        instance.set(Calendar.MINUTE, 59);
        instance.set(Calendar.SECOND, 59);
        long endTime = instance.getTimeInMillis();
        Intent intent = new Intent(mContext, TradeLogsActivity.class);
        // The trade-type values and the other extras are read by TradeLogsActivity. Only the trade
        // type depends on which tile was tapped.
        intent.putExtra("selectPositionTradeType", isPraise ? 201 : 200);
        intent.putExtra("sourceType", 0);
        intent.putExtra("selectPositionTradeTime", -1);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivity(intent);
    }

    /**
     * Besides binding its own chart block, this method wires listeners shared by the whole screen:
     * the date button and pull-to-refresh. They are registered once because it runs once per view
     * creation.
     */
    private void initInsuranceOrderChart() {
        tvInsuranceTitle = include_insurance_order_chart.findViewById(R.id.tv_chart_title);
        tvInsuranceCountType = include_insurance_order_chart.findViewById(R.id.tv_chart_count_type);
        TextView tvUnit = include_insurance_order_chart.findViewById(R.id.tv_chart_unit);
        mInsuranceChartParent = include_insurance_order_chart.findViewById(R.id.fl_chart_parent);
        // Each block's count-type label starts at the weekly entry, which matches
        // mSelectedCountTypeIndex's default of 0.
        tvUnit.setText("个");
        tvInsuranceCountType.setText(mCountTypeData[0]);
        bt_choice_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                selectDate();
            }
        });
        // Clearing compound drawables removes any icon the shared chart layout gives the title.
        tvInsuranceTitle.setCompoundDrawables(null,null,null,null);
        // Every block's count-type label opens the same dialog, and the choice is applied to all
        // four charts.
        tvInsuranceCountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                changeCountType();
            }
        });
        prs_refresh_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                // A pull-down moves the selection back to now and does a full reload, so a month
                // picked earlier is dropped.
                mSelectTime = System.currentTimeMillis();
                requestData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
            }
        });
    }

    /**
     * Binds the violation block the same way as the insurance block but adds no screen-wide
     * listeners.
     */
    private void initViolationOrderChart() {
        tvViolationTitle = include_break_rule_order_chart.findViewById(R.id.tv_chart_title);
        tvViolationCountType = include_break_rule_order_chart.findViewById(R.id.tv_chart_count_type);
        TextView tvUnit = include_break_rule_order_chart.findViewById(R.id.tv_chart_unit);
        mViolationChartParent = include_break_rule_order_chart.findViewById(R.id.fl_chart_parent);

        tvUnit.setText("个");
        tvViolationCountType.setText(mCountTypeData[0]);
        tvViolationTitle.setCompoundDrawables(null,null,null,null);
        tvViolationCountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                changeCountType();
            }
        });

    }

    /**
     * Binds the quick-fix block, which is filled from the histogram's "install_order" series.
     */
    private void initFixOrderChart() {
        tvFixTitle = include_fix_order_chart.findViewById(R.id.tv_chart_title);
        tvFixCountType = include_fix_order_chart.findViewById(R.id.tv_chart_count_type);
        TextView tvUnit = include_fix_order_chart.findViewById(R.id.tv_chart_unit);
        mFixChartParent = include_fix_order_chart.findViewById(R.id.fl_chart_parent);

        tvUnit.setText("个");
        tvFixCountType.setText(mCountTypeData[0]);
        tvFixTitle.setCompoundDrawables(null,null,null,null);
        tvFixCountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                changeCountType();
            }
        });
    }

    /**
     * Binds the claim block. Its chart is filled from the histogram's "claim_order" series.
     */
    private void initClaimOrderChart() {
        tvClaimTitle = include_claim_order_chart.findViewById(R.id.tv_chart_title);
        tvClaimCountType = include_claim_order_chart.findViewById(R.id.tv_chart_count_type);
        TextView tvUnit = include_claim_order_chart.findViewById(R.id.tv_chart_unit);
        mClaimChartParent = include_claim_order_chart.findViewById(R.id.fl_chart_parent);

        tvUnit.setText("个");
        tvClaimCountType.setText(mCountTypeData[0]);
        tvClaimTitle.setCompoundDrawables(null,null,null,null);
        tvClaimCountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                changeCountType();
            }
        });
    }

    private void showTipDialog(String message, int contentType) {
        String truthMsg = getResources().getString(contentType);
        Dialog truthDialog = DialogView.confirmDialog(mContext, message, truthMsg, "确定", "", null);
        truthDialog.show();
        VdsAgent.showDialog(truthDialog);
    }

    private void selectDate() {
        // Any earlier date dialog is dismissed and released first, so the fragment holds at most
        // one, and onDestroy can always reach it.
        if (mTimeDialog != null) {
            mTimeDialog.dismiss();
            mTimeDialog = null;
        }
        long current = System.currentTimeMillis();
        mTimeDialog = DialogView.getTimeDialog(mContext, current, 1, 0L, current, new DataCallBack() {
            @Override
            public void onSuccess(Object res) {
                // The callback result is parsed as epoch millis. A non-numeric result would throw
                // NumberFormatException on this thread.
                mSelectTime = Long.valueOf(res.toString());
                // Passing true updates only the header for the new month, as parseData's early
                // branch shows.
                requestData(true);
            }

            @Override
            public void onFailure(int errorNo, String retMsg) {

            }
        });
        mTimeDialog.show();
        VdsAgent.showDialog(mTimeDialog);
    }

    /**
     * Changes the count type for all four charts at once and redraws them from the cached arrays
     * without a network call. A block whose array was never loaded is skipped by bindingData's
     * null check.
     */
    private void changeCountType() {
        if (mCountTypeDialog != null) {
            mCountTypeDialog.dismiss();
            mCountTypeDialog = null;
        }
        mCountTypeDialog = DialogUtil.singleSeleteDialog(mContext, "选择统计类型", mCountTypeData, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                // Stored before the redraws, because bindingData reads this field to choose unit,
                // length and label spacing.
                mSelectedCountTypeIndex = position;
                tvInsuranceCountType.setText(mCountTypeData[position]);
                tvClaimCountType.setText(mCountTypeData[position]);
                tvFixCountType.setText(mCountTypeData[position]);
                tvViolationCountType.setText(mCountTypeData[position]);
                bindingData(TYPE_INSURANCE, mInsuranceData);
                bindingData(TYPE_VIOLATION, mViolationData);
                bindingData(TYPE_FIX, mFixData);
                bindingData(TYPE_CLAIM, mClaimData);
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
    public void onDestroy() {
        super.onDestroy();
        // Both the date dialog and the count-type dialog are dismissed here.
        if (mTimeDialog != null) {
            mTimeDialog.dismiss();
            mTimeDialog = null;
        }
        if (mCountTypeDialog != null) {
            mCountTypeDialog.dismiss();
            mCountTypeDialog = null;
        }
    }

    /**
     * Public entry for callers that re-show this fragment. It reloads header and charts only when
     * more than 180000 ms have passed since the last parsed response, and always on the first
     * call.
     */
    public void refreshData() {
        //距离上次更新超过三分钟，更新数据
        boolean update = System.currentTimeMillis() - mLastUpdateStamp > 3 * 60 * 1000;
        if (update)
            requestData(false);
    }
}
