/*
 * Shows a shop's revenue summary for one month: order counts and commissions per category in a
 * header, plus four line charts for insurance, violation, install and claim orders. initView
 * labels every chart with the first range and fires a full request. A successful response fills
 * the header text and caches the four chart arrays. Picking a date re-requests only the header.
 * Tapping a chart opens a range picker that redraws that chart from its cached array without any
 * network call. Header rows open TradeLogsActivity bounded to the selected month, and
 * pull-to-refresh resets everything to the current month.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.utils.DataHandleUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.hellocharts.view.LineChartView;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_service_data)
public class DataNewValueServiceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.tv_valuable_revenue_title)
    TextView tvValuableRevenueTitle;
    @ViewInject(R.id.bt_choice_time)
    Button btChoiceTime;
    @ViewInject(R.id.tv_insurance_car_title)
    TextView tvInsuranceCarTitle;
    @ViewInject(R.id.tv_insurance_order_count)
    TextView tvInsuranceOrderCount;
    @ViewInject(R.id.tv_insurance_commission)
    TextView tvInsuranceCommission;
    @ViewInject(R.id.tv_break_rules_title)
    TextView tvBreakRulesTitle;
    @ViewInject(R.id.tv_break_rule_order_count)
    TextView tvBreakRuleOrderCount;
    @ViewInject(R.id.tv_break_rule_commission)
    TextView tvBreakRuleCommission;
    @ViewInject(R.id.tv_praise)
    TextView tvPraise;
    @ViewInject(R.id.tv_praise_order_count)
    TextView tvPraiseOrderCount;
    @ViewInject(R.id.tv_praise_commission)
    TextView tvPraiseCommission;
    @ViewInject(R.id.tv_others_title)
    TextView tvOthersTitle;
    @ViewInject(R.id.tv_other_order_count)
    TextView tvOtherOrderCount;
    @ViewInject(R.id.tv_other_commission)
    TextView tvOtherCommission;
    @ViewInject(R.id.cash_chart)
    LineChartView cashChart;
    @ViewInject(R.id.tvFirstCountType)
    TextView tvFirstCountType;

    @ViewInject(R.id.tv_rebate_order_title)
    TextView tvRebateOrderTitle;
    @ViewInject(R.id.tv_rebate_order_count)
    TextView tvRebateOrderCount;
    @ViewInject(R.id.tv_rebate_commission)
    TextView tvRebateCommission;
    @ViewInject(R.id.tv_fix_order_title)
    TextView tvFixOrderTitle;
    @ViewInject(R.id.tv_fix_order_count)
    TextView tvFixOrderCount;
    @ViewInject(R.id.tv_fix_order_commission)
    TextView tvFixOrderCommission;
    @ViewInject(R.id.cash_chart_second)
    LineChartView cashChartSecond;
    @ViewInject(R.id.tvSecondCountType)
    TextView tvSecondCountType;
    @ViewInject(R.id.cash_chart_three)
    LineChartView cashChartThree;
    @ViewInject(R.id.tvThreeCountType)
    TextView tvThreeCountType;
    @ViewInject(R.id.cash_chart_four)
    LineChartView cashChartFour;
    @ViewInject(R.id.tvFourCountType)
    TextView tvFourCountType;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;


    /**
     * Sent as the "unit" parameter on every request; the month shown is chosen through the "index"
     * parameter.
     */
    private static final String UNIT_MONTH = "month";
    private static final String FORMAT_YEAR_MONTH = "yyyy年MM月";
    /**
     * Pattern for the "index" parameter: a time on the fifth day of a month becomes an eight-digit
     * year-month-day string ending in 05.
     */
    private static final String FORMAT_DAY = "yyyyMMdd";

    /**
     * Chart identifiers shared by bindingData, dataEvent and changeCountType; bindingData switches
     * on the literals 1 to 4, so these values must stay 1 to 4.
     */
    private final int TYPE_INSURANCE = 1;
    private final int TYPE_VIOLATION = 2;
    private final int TYPE_FIX = 3;
    private final int TYPE_CLAIM = 4;

    private Dialog mTimeDialog;
    private Dialog mCountTypeDialog;

    /**
     * Millisecond time whose month is requested and shown. It is set to now in initView and
     * onRefresh, and replaced by the date picker's result.
     */
    private long mSelectTime;
    /**
     * Updated only after a response parses without a JSONException, and 0 before that, so
     * refreshData always requests until one success.
     */
    private long mLastUpdateStamp;//上次刷新的时间戳
    private Context mContext;
    private int mSelectedCountTypeIndex; //选中的统计类型index

    /**
     * Order matters: a position chosen in the range dialog indexes this array, and the same index
     * is passed to DataHandleUtils for drawing.
     */
    private final String[] mCountTypeData = new String[]{"最近七天", "最近30天", "最近一年", "本周", "本月", "今年"};

    /**
     * Cached chart arrays from the last full response, so a range change can redraw without a
     * request. They are null until a full response carries a histogram and are replaced only by
     * full requests.
     */
    private JSONArray mInsuranceData;
    private JSONArray mViolationData;
    private JSONArray mFixData;
    private JSONArray mClaimData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for HTTP calls, dialogs and intents, all of which run after attach.
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    private void initView() {
        // Every chart starts on range index 0, and the labels are set to match before any data
        // arrives.
        mSelectedCountTypeIndex = 0;
        tvFirstCountType.setText(mCountTypeData[0]);
        tvSecondCountType.setText(mCountTypeData[0]);
        tvThreeCountType.setText(mCountTypeData[0]);
        tvFourCountType.setText(mCountTypeData[0]);
        mainRefresh.setOnRefreshListener(this);
        mSelectTime = System.currentTimeMillis();
        // Full request, so the header and all four charts are filled.
        requestData(false);
        btChoiceTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VdsAgent records the click before the date picker opens.
                VdsAgent.onClick(this, view);
                selectDate();
            }
        });
    }

    /**
     * With onlyHeadData true, only the header is rebound while the charts keep their earlier
     * drawing. Failures are ignored, so nothing changes and mLastUpdateStamp stays as it was.
     */
    private void requestData(final boolean onlyHeadData) {
        String dateStr = DateUtil.interceptDateStr(mSelectTime, FORMAT_DAY);
        HashMap<String, String> params = new HashMap<>();
        params.put("unit", UNIT_MONTH);
        params.put("index", dateStr);
        params.put("appid", Constants.appid);
        HttpUtils.get(mContext, "/api/shops/service_data_summary", params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    parseData(data, onlyHeadData);
                    // Placed after parseData so a parse error leaves the old stamp and a later
                    // refreshData tries again.
                    mLastUpdateStamp = System.currentTimeMillis();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    private void parseData(Object data, boolean onlyHeadData) throws JSONException {
        // The response text must be a JSON object; otherwise the JSONException is caught and
        // printed in onSuccess.
        JSONObject object = new JSONObject(data.toString());
        JSONObject serviceObject = object.optJSONObject("service_data_summary");
        JSONObject histogramObject = object.optJSONObject("histogram");
        // Head-only mode binds the header even when "histogram" is absent. In full mode a missing
        // histogram skips everything, including the header.
        if (onlyHeadData) {
            bindingHeadData(serviceObject);
        } else {
            if (null == histogramObject) {
                return;
            }
            bindingHeadData(serviceObject);
            // optJSONArray yields null for a missing key. That null is cached, and bindingData
            // then leaves the chart as drawn.
            mInsuranceData = histogramObject.optJSONArray("insurance_order");
            mViolationData = histogramObject.optJSONArray("violation_order");
            mFixData = histogramObject.optJSONArray("install_order");
            mClaimData = histogramObject.optJSONArray("claim_order");
            bindingData(TYPE_INSURANCE, mInsuranceData);
            bindingData(TYPE_VIOLATION, mViolationData);
            bindingData(TYPE_FIX, mFixData);
            bindingData(TYPE_CLAIM, mClaimData);
            // Every label takes the shared index, which may have been set by a range change on any
            // single chart.
            tvFirstCountType.setText(mCountTypeData[mSelectedCountTypeIndex]);
            tvSecondCountType.setText(mCountTypeData[mSelectedCountTypeIndex]);
            tvThreeCountType.setText(mCountTypeData[mSelectedCountTypeIndex]);
            tvFourCountType.setText(mCountTypeData[mSelectedCountTypeIndex]);
        }
    }


    /**
     * 列表头部数据绑定
     */
    private void bindingHeadData(JSONObject object) {
        // A missing summary leaves all header views unchanged.
        if (null == object) {
            return;
        }

        // Missing string keys give "" and missing int keys give 0, so an absent commission shows
        // "佣金：¥" with no amount and an absent count shows 0.
        String totalCommission = object.optString("total_commission_sum");
        int insuranceOrderCnt = object.optInt("insurance_order_cnt");
        String insuranceCommission = object.optString("insurance_commission_sum");
        int violationOrderCnt = object.optInt("violation_order_cnt");
        String violationCommission = object.optString("violation_commission_sum");
        int otherOrderCnt = object.optInt("other_order_cnt");
        String otherCommission = object.optString("other_commission_sum");
        int awardOrderCnt = object.optInt("award_cnt");
        String awardCommission = object.optString("award_commission_sum");
        int claimOrderCnt = object.optInt("claim_order_cnt");
        int installOrderCnt = object.optInt("install_order_cnt");
        String installCommission = object.optString("install_commission_sum");
        String claimCommission = object.optString("claim_commission_sum");

        String insuranceOrderCount = "订单数：" + insuranceOrderCnt;
        String violationOrderCount = "订单数：" + violationOrderCnt;
        String praiseOrderCount = "订单数：" + awardOrderCnt;
        String otherOrderCount = "订单数：" + otherOrderCnt;
        String claimOrderCount = "订单数：" + claimOrderCnt;
        String fixOrderCount = "订单数：" + installOrderCnt;

        // Uses mSelectTime, so after a date pick the title names the chosen month.
        String dateStr = DateUtil.interceptDateStr(mSelectTime, FORMAT_YEAR_MONTH);
        String insuranceCommissionCount = "佣金：¥" + insuranceCommission;
        // For example, total_commission_sum "120.50" yields the year-month text, then 收入：¥120.50.
        String totalRevenue = dateStr + "收入：¥" + totalCommission;
        String awardCommissionCount = "奖励：¥" + awardCommission;
        String violationCommissionCount = "佣金：¥" + violationCommission;
        String otherCommissionCount = "佣金：¥" + otherCommission;
        String claimCommissionCount = "佣金：¥" + claimCommission;
        String installCommissionCount = "佣金：¥" + installCommission;


        tvInsuranceOrderCount.setText(insuranceOrderCount);
        tvBreakRuleOrderCount.setText(violationOrderCount);
        tvOtherOrderCount.setText(otherOrderCount);
        tvPraiseOrderCount.setText(praiseOrderCount);
        // Install counts go to the fix row and claim counts to the rebate row; the commissions
        // below are paired the same way.
        tvFixOrderCount.setText(fixOrderCount);
        tvRebateOrderCount.setText(claimOrderCount);


        tvOtherCommission.setText(otherCommissionCount);
        tvPraiseCommission.setText(awardCommissionCount);
        tvInsuranceCommission.setText(insuranceCommissionCount);
        tvBreakRuleCommission.setText(violationCommissionCount);
        tvFixOrderCommission.setText(installCommissionCount);
        tvRebateCommission.setText(claimCommissionCount);

        tvValuableRevenueTitle.setText(totalRevenue);
    }

    /**
     * 图表数据绑定
     */
    private void bindingData(int type, JSONArray object) {
        // A null array leaves the chart's previous drawing in place.
        if (null == object) {
            return;
        }

        switch (type) {
            case 1:
                // The chart is drawn with the shared range index current at call time.
                DataHandleUtils.getInstance().data_default(getContext(), mSelectedCountTypeIndex, object, cashChart);
                break;
            case 2:
                DataHandleUtils.getInstance().data_default(getContext(), mSelectedCountTypeIndex, object, cashChartSecond);
                break;
            case 3:
                DataHandleUtils.getInstance().data_default(getContext(), mSelectedCountTypeIndex, object, cashChartThree);
                break;
            case 4:
                DataHandleUtils.getInstance().data_default(getContext(), mSelectedCountTypeIndex, object, cashChartFour);
                break;
            default:
                break;

        }
    }

    /**
     * xUtils binds clicks on every listed id to this method; an id missing from this list never
     * reaches the switch.
     */
    @Event(value = {R.id.ll_insurance, R.id.ll_break_rules, R.id.ll_praise, R.id.ll_others, R.id.ll_chart_first, R.id.ll_rebate_order, R.id.ll_fix_order, R.id.ll_chart_second, R.id.ll_chart_three, R.id.ll_chart_four})
    private void dataEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_insurance:
            case R.id.ll_break_rules:
            case R.id.ll_others:
            case R.id.ll_fix_order:
            case R.id.ll_rebate_order:
                // Every category row except the award row opens the trade log with the same trade
                // type.
                toSearchTrade(false);
                break;
            case R.id.ll_praise:
                toSearchTrade(true);
                break;


            // Each chart container opens the range picker bound to its own chart.
            case R.id.ll_chart_first:
                changeCountType(TYPE_INSURANCE);
                break;
            case R.id.ll_chart_second:
                changeCountType(TYPE_VIOLATION);
                break;
            case R.id.ll_chart_three:
                changeCountType(TYPE_FIX);
                break;
            case R.id.ll_chart_four:
                changeCountType(TYPE_CLAIM);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the first and last instant of mSelectTime's month in the default time zone and opens
     * the trade log with them.
     */
    private void toSearchTrade(boolean queryPraiseTrade) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mSelectTime);
        // The minimum of HOUR_OF_DAY is 0, so together with the lines below, startTime is
        // 00:00:00.000 on day 1.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DATE, 1);
        long startTime = calendar.getTimeInMillis();
        int month = calendar.get(Calendar.MONTH);
        // Read after moving to day 1 of the same month, so for a 30-day month this is 30 and for
        // February it is 28 or 29.
        int currentMonthMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, currentMonthMax);
        // The maximum of HOUR_OF_DAY is 23 and MILLISECOND is still 0, so endTime is 23:59:59.000
        // on the month's last day.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endTime = calendar.getTimeInMillis();
        Intent intent = new Intent(mContext, TradeLogsActivity.class);
        // Award rows send 201 and all other rows send 200; both times are sent as milliseconds.
        intent.putExtra("selectPositionTradeType", queryPraiseTrade ? 201 : 200);
        intent.putExtra("sourceType", 0);
        intent.putExtra("selectPositionTradeTime", -1);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivity(intent);
    }


    /**
     * Resolves callBackNo as a string resource id and shows it with "确定" in a confirm dialog.
     */
    private void showTipDialog(String str, int callBackNo) {
        String callBackName = this.getResources().getString(callBackNo);
        Dialog dialog = DialogView.confirmDialog(mContext, str, callBackName, "确定", "", null);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    //选择时间
    private void selectDate() {
        // An earlier picker is dismissed and dropped first, so at most one date dialog is held.
        if (null != mTimeDialog) {
            mTimeDialog.dismiss();
            mTimeDialog = null;
        }
        // The current time is read once and passed as both time arguments, with 0L as the other
        // bound.
        long endTime = System.currentTimeMillis();
        Dialog timeDialog = DialogView.getTimeDialog(mContext, endTime, 1, 0L, endTime, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The picker result is parsed as milliseconds; text that is not a number throws
                // NumberFormatException here.
                mSelectTime = Long.valueOf(obj.toString());
                // Head-only request: the header and the trade log bounds follow the new month, but
                // the charts and cached arrays keep the old data.
                requestData(true);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
        mTimeDialog = timeDialog;
        timeDialog.show();
        VdsAgent.showDialog(timeDialog);
    }

    /**
     * 更改图表类型
     */
    private void changeCountType(final int type) {
        // Same single-dialog rule as selectDate, for the range picker.
        if (null != mCountTypeDialog) {
            mCountTypeDialog.dismiss();
            mCountTypeDialog = null;
        }

        // The dialog always opens with position 0 checked, whatever range is currently shown.
        Dialog dialog = DialogUtil.singleSeleteDialog(mContext, "选择统计类型", mCountTypeData, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                // This index is shared. Only the tapped chart is redrawn now, but the next full
                // request draws and labels all four charts with it.
                mSelectedCountTypeIndex = position;
                switch (type) {
                    case TYPE_INSURANCE:
                        // Redraws from the cache without a request. If the cache is null the chart
                        // stays as it was, but its label still changes.
                        bindingData(TYPE_INSURANCE, mInsuranceData);
                        tvFirstCountType.setText(mCountTypeData[position]);
                        break;
                    case TYPE_VIOLATION:
                        bindingData(TYPE_VIOLATION, mViolationData);
                        tvSecondCountType.setText(mCountTypeData[position]);
                        break;
                    case TYPE_FIX:
                        bindingData(TYPE_FIX, mFixData);
                        tvThreeCountType.setText(mCountTypeData[position]);
                        break;
                    case TYPE_CLAIM:
                        bindingData(TYPE_CLAIM, mClaimData);
                        tvFourCountType.setText(mCountTypeData[position]);
                        break;

                }
            }
        });
        mCountTypeDialog = dialog;
        dialog.show();
        VdsAgent.showDialog(dialog);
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
        // Dismissing here keeps the date and range dialogs from outliving the fragment.
        if (null != mTimeDialog) {
            mTimeDialog.dismiss();
            mTimeDialog = null;
        }
        if (null != mCountTypeDialog) {
            mCountTypeDialog.dismiss();
            mCountTypeDialog = null;
        }

    }

    /**
     * Called from outside this class. It requests only when more than three minutes (180000 ms)
     * have passed since the last successful parse; for example, a success 100 s ago means no
     * request.
     */
    public void refreshData() {
        long currentTime = System.currentTimeMillis();
        boolean needRequest = currentTime - mLastUpdateStamp > 3 * 60 * 1000 ? true : false;
        if (needRequest) {
            requestData(false);
        }
    }

    @Override
    public void onRefresh() {
        // Returns to the current month and range index 0, updating all four labels before the full
        // request.
        mSelectTime = System.currentTimeMillis();
        mSelectedCountTypeIndex = 0;
        tvFirstCountType.setText(mCountTypeData[0]);
        tvSecondCountType.setText(mCountTypeData[0]);
        tvThreeCountType.setText(mCountTypeData[0]);
        tvFourCountType.setText(mCountTypeData[0]);
        requestData(false);
        // The spinner is stopped right after requestData returns rather than from its callbacks,
        // so it can vanish before data arrives.
        mainRefresh.setRefreshing(false);
    }

}
