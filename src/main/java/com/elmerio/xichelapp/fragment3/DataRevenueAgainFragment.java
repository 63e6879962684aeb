/*
 * Shows a shop's revenue summary for a chosen time range and lets the user switch between an
 * income breakdown and an expense breakdown. Each range change writes start_time and end_time and
 * then calls baseRequest, which fetches the business data summary for those days. A range change
 * comes from the default day set at view creation, a preset picked in the popup list, or a custom
 * range arriving as an EventTime event. The response is parsed into RevenueData, and handleData
 * refills reused per-category holders into dataList and dataExpenseList; two
 * DataRevenueIncomeAdapter instances display these lists, and the income and expense tabs swap
 * which adapter the RecyclerView uses. Tapping a category row comes back through
 * onclickRevenueAll, which forwards the current range to a detail screen.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.RevenuePayAndProfitActivity;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.adapter3.DataRevenueIncomeAdapter;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.BusiniseeDataSummary;
import com.elmerio.xichelapp.entity.RevenueData;
import com.elmerio.xichelapp.entity.RevenueDataContentData;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.eventbus.EventTime;
import com.elmerio.xichelapp.eventbus.RevenueNewItemClick;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.PopupWindowView;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 收益
 */
@ContentView(R.layout.fragment_revenue_again)
public class DataRevenueAgainFragment extends BaseFragment implements HttpRequestCallBack, RevenueNewItemClick {

    /**
     * Date pattern for the start_date and end_date request parameters. Because it keeps only the
     * day, the time of day in start_time and end_time is dropped, so an end of 23:59:59.999 still
     * names that same day.
     */
    private static final String FORMAT_DAY = "yyyyMMdd";

    /**
     * Replaced by the summary from each response in handleData; the instance made in onCreate is
     * not read before that.
     */
    private BusiniseeDataSummary headData;

    /**
     * Income category holders, created once in onCreate and reused across responses. handleData
     * sets only the one matching field on each holder and adds them to dataList in this
     * declaration order.
     */
    private RevenueDataContentData rechargeCardPaySum;
    private RevenueDataContentData cashSum;
    private RevenueDataContentData openOrderSum;
    private RevenueDataContentData serviceSum;
    private RevenueDataContentData awardSum;
    private RevenueDataContentData debtor_repayment_income_sum;
    private RevenueDataContentData tally_income_sum;
    private RevenueDataContentData mimi_refund_income_sum;

    /**
     * Expense category holders, handled the same way and added to dataExpenseList in this order.
     */
    private RevenueDataContentData shop_consume_expense_sum;
    private RevenueDataContentData platform_charge_expense_sum;
    private RevenueDataContentData purchase_expense_sum;
    private RevenueDataContentData tally_expense_sum;
    private RevenueDataContentData shop_refund_expense_sum;

    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;
    @ViewInject(R.id.dtv_customize_time)
    DrawableTextView dtvCustomizeTime;

    @ViewInject(R.id.income)
    View income;
    @ViewInject(R.id.left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.first_name)
    TextView firstName;
    @ViewInject(R.id.income_price)
    TextView incomePrice;
    @ViewInject(R.id.first_value)
    TextView firstValue;
    @ViewInject(R.id.second_name)
    TextView secondName;
    @ViewInject(R.id.second_value)
    TextView secondValue;
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;
    @ViewInject(R.id.data_income_select)
    LinearLayout dataIncomeSelect;
    @ViewInject(R.id.data_pay_select)
    LinearLayout dataPaySelect;
    @ViewInject(R.id.tv_pay)
    TextView tvPay;
    @ViewInject(R.id.tv_income)
    TextView tvIncome;
    @ViewInject(R.id.data_pay)
    LinearLayout dataPay;
    @ViewInject(R.id.data_income)
    LinearLayout dataIncome;
    @ViewInject(R.id.data_time)
    TextView dataTime;

    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;
    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewInject(R.id.mCollapsingToolbarLayout)
    CoordinatorLayout mCollapsingToolbarLayout;
    @ViewInject(R.id.select_list)
    RecyclerView select_list;
    @ViewInject(R.id.ll_time)
    LinearLayout llTime;

    @ViewInject(R.id.recycler_view)
    RecyclerView recyclerView;
    private DataRevenueIncomeAdapter adapter;

    private DataRevenueIncomeAdapter adapterTwo;
    private LinearLayoutManager layoutManager;
    private SelectAdapter selectAdapter;

    private List<SelectBean> tradeTimeString = new ArrayList<>();
    /**
     * Preset range labels; each index is the position itemHandle switches on: 0 today, 1
     * yesterday, 2 this week, 3 this month, 4 last month, 5 this year.
     */
    private String[] tradeTime = {"今日","昨日","本周","本月","上月","今年"};

    /**
     * Initial range values; getCalendar overwrites both while the view is set up, before the first
     * request is sent.
     */
    private Long start_time = DateUtil.getStartTimestamp().getTime();
    private Long end_time = System.currentTimeMillis();

    /**
     * Request code passed with both calendar launches in customize_time.
     */
    private int CALENDARREQUESTCODE = 1;
    /**
     * Backing lists handed to the two adapters in initView. handleData clears and refills them in
     * place, so the adapters keep pointing at the same list objects.
     */
    private List<RevenueDataContentData> dataList = new ArrayList<>();
    private List<RevenueDataContentData> dataExpenseList = new ArrayList<>();

    public DataRevenueAgainFragment() {
        // Required empty public constructor
    }

    public static DataRevenueAgainFragment newInstance() {
        return new DataRevenueAgainFragment();
    }

    /**
     * app初始data time 时间
     */
    private long initRevenueTime = System.currentTimeMillis();
    /**
     * Sets the day that getCalendar uses for the first request. getCalendar reads it only from
     * initView, so this must be called before the view is created to have an effect.
     */
    public void setRevenueTime(long initRevenueTime) {
        this.initRevenueTime = initRevenueTime;
        // Any value at or below this threshold, including zero or a negative, is treated as unset
        // and replaced by the current time, so the default range becomes today.
        if (this.initRevenueTime <= 31507199000L) {
            this.initRevenueTime = System.currentTimeMillis();
        }
    }


    /**
     * 设置是否选中支出
     */
    private boolean choiceExpenditure;
    /**
     * When true, initView switches to the expense tab shortly after the view is created.
     */
    public void setChoiceExpenditure(boolean choiceExpenditure) {
        this.choiceExpenditure = choiceExpenditure;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering a subscriber that is already registered, so registration is
        // guarded; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // All holders are allocated here rather than per response, so handleData must only set
        // their fields and never replace them.
        headData = new BusiniseeDataSummary();
        rechargeCardPaySum = new RevenueDataContentData();
        cashSum = new RevenueDataContentData();
        openOrderSum = new RevenueDataContentData();
        serviceSum = new RevenueDataContentData();
        awardSum = new RevenueDataContentData();
        debtor_repayment_income_sum = new RevenueDataContentData();
        tally_income_sum = new RevenueDataContentData();
        mimi_refund_income_sum = new RevenueDataContentData();
        shop_consume_expense_sum = new RevenueDataContentData();
        platform_charge_expense_sum = new RevenueDataContentData();
        purchase_expense_sum = new RevenueDataContentData();
        tally_expense_sum = new RevenueDataContentData();
        shop_refund_expense_sum = new RevenueDataContentData();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Sets the default tab state, attaches the income adapter, builds the preset list and, through
     * getCalendar, sends the first request. It runs on every view creation, so coming back to this
     * fragment refetches the data.
     */
    private void initView() {
        dataIncome.setSelected(true);
        tvIncome.setVisibility(View.GONE);
        dataPaySelect.setVisibility(View.GONE);
        tvPay.setVisibility(View.VISIBLE);
        dataIncomeSelect.setVisibility(View.VISIBLE);
        // Adapters are kept in fields and built only once. Index 0 is the income list and 1 the
        // expense list, and this fragment is passed as the row click callback that ends in
        // onclickRevenueAll.
        if (adapter == null) {
            adapter = new DataRevenueIncomeAdapter(getContext(), dataList, null, 0, this);
        }
        if (adapterTwo == null) {
            adapterTwo = new DataRevenueIncomeAdapter(getContext(), dataExpenseList, null, 1, this);
        }
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        initSelectData();

        // The click is posted to run 500 ms later. performClick runs the same xUtils-bound
        // incomePay path as a user tap, so the expense tab is selected and adapterTwo is attached.
        if (choiceExpenditure) {
            dataPay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dataPay.performClick();
                }
            }, 500);

        }
    }

    /**
     * Click handler bound by xUtils for the total income area and the two tabs. The tab cases
     * leave exactly one of dataIncome and dataPay selected before selectHandle, which reads
     * dataIncome alone to decide which list to show.
     */
    @Event({R.id.income,R.id.data_pay, R.id.data_income})
    private void incomePay(View view) {
        switch (view.getId()) {
            // Opens the trade log screen with no extras. The host activity must be a BaseActivity,
            // or the cast throws ClassCastException.
            case R.id.income:
                ((BaseActivity) getActivity()).openActivity(TradeLogsActivity.class, null);
                break;
            case R.id.data_income:
                // Only the income tab makes a track call, with the key user_income.
                GrowingUtils.getIntance().track("user_income");
                dataIncome.setSelected(true);
                dataPay.setSelected(false);
                selectHandle();
                break;
            case R.id.data_pay:
                dataPay.setSelected(true);
                dataIncome.setSelected(false);
                selectHandle();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the selection marker under the chosen tab, shows the plain text label of the other
     * tab, and attaches the matching adapter.
     */
    private void selectHandle() {
        if (dataIncome.isSelected()) {
            tvIncome.setVisibility(View.GONE);
            dataPaySelect.setVisibility(View.GONE);
            tvPay.setVisibility(View.VISIBLE);
            dataIncomeSelect.setVisibility(View.VISIBLE);
            rePlaceData(true);
        } else {
            tvIncome.setVisibility(View.VISIBLE);
            dataPaySelect.setVisibility(View.VISIBLE);
            tvPay.setVisibility(View.GONE);
            dataIncomeSelect.setVisibility(View.GONE);
            rePlaceData(false);
        }
    }

    /**
     * true attaches the income adapter and false the expense one. notifyDataSetChanged makes the
     * newly attached adapter draw its current list at once.
     */
    private void rePlaceData(boolean flag) {
        if (flag) {
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            recyclerView.setAdapter(adapterTwo);
            adapterTwo.notifyDataSetChanged();
        }
    }

    /**
     * Display pattern for the range labels tvStartTime and tvEndTime.
     */
    private String FORMAT_YEAR = "yyyy-MM-dd";
    /**
     * Handles the preset toggle and the two date fields. The toggle's selected state tracks
     * whether the preset list is open: when selected, a tap closes it; otherwise the tap opens the
     * popup below llTime and routes the chosen item to itemHandle.
     */
    @Event({R.id.rl_customize_time, R.id.ll_start_time, R.id.ll_end_time})
    private void customize_time(View view) {
        Intent intent = new Intent(getActivity(), CalendarRangeSelectorActivity.class);
        switch (view.getId()) {
            case R.id.rl_customize_time:
                if (rlCustomizeTime.isSelected()) {
                    initSelectTimeVisibleOrGone(1);
                    // rlCustomizeTime becomes selected only in the other branch, which calls
                    // showPopupWindow in the same tap, so mPopupWindow already exists by the time
                    // this branch runs.
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                } else {
                    //点击之后显示选择时间列表
                    initSelectTimeVisibleOrGone(2);
                    showPopupWindow(getContext(), llTime, tradeTimeString, new DataCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            itemHandle((SelectBean) obj);
                        }

                        @Override
                        public void onFailure(int code, String error) {
                        }
                    });
                }
                break;
            // The up icon set here is put back to down right after the calendar is launched, so
            // the arrow only flips for the length of this call.
            case R.id.ll_start_time:
                if (llStartTime.isSelected()) {
                    llStartTime.setSelected(false);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    llStartTime.setSelected(true);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }
                // Both times are sent as 0 and type as 1; the end date branch below sends no type
                // extra.
                intent.putExtra("startTime", 0);
                intent.putExtra("endTime", 0);
                intent.putExtra("type", 1);
                startActivityForResult(intent, CALENDARREQUESTCODE);
                llStartTime.setSelected(false);
                leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                break;
            case R.id.ll_end_time:
                if (llEndTime.isSelected()) {
                    llEndTime.setSelected(false);
                    rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    llEndTime.setSelected(true);
                    rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }
                intent.putExtra("startTime", 0);
                intent.putExtra("endTime", 0);
                startActivityForResult(intent, CALENDARREQUESTCODE);
                llEndTime.setSelected(false);
                rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                break;
            default:
                break;
        }
    }

    /* 推荐时间列表项 */
    private void initSelectData() {
        // Each item's position is its index in tradeTime, and itemHandle switches on that
        // position. Reordering tradeTime therefore means reordering the cases there. The list is
        // cleared and refilled each time.
        tradeTimeString.clear();
        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setType(1);
            selectBean.setName(tradeTime[i]);
            selectBean.setPosition(i);
            tradeTimeString.add(selectBean);
        }
        // Computes the default range and sends the first request once the preset list is built.
        getCalendar();
    }

    /**
     * Builds the full day that contains initRevenueTime, from its midnight up to one millisecond
     * before the next midnight. The range is labelled as today, yesterday or custom.
     */
    private void getCalendar() {
        //默认请求当天数据
        Calendar ststrtDate = Calendar.getInstance();
        ststrtDate.setTimeInMillis(initRevenueTime);
        ststrtDate.set(Calendar.HOUR_OF_DAY, 0);
        ststrtDate.set(Calendar.MINUTE, 0);
        ststrtDate.set(Calendar.SECOND, 0);
        ststrtDate.set(Calendar.MILLISECOND, 0);

        // For an initRevenueTime during some day D, start_time is D 00:00:00.000. After the
        // subtraction below, end_time is D 23:59:59.999.
        start_time = ststrtDate.getTimeInMillis();
        ststrtDate.add(Calendar.DAY_OF_MONTH, 1);
        end_time = ststrtDate.getTimeInMillis();
        // end_time holds the next midnight here. It could be zero only if that midnight were epoch
        // zero; otherwise one millisecond is taken off so the range stops inside day D rather than
        // at the next day's start.
        if (end_time != 0) {
            end_time = end_time - 1;
        }
        String time = "自定义";
        // The DateUtil checks receive seconds, hence the division by 1000.
        if (DateUtil.isToday(initRevenueTime / 1000)) {
            time = "今日";
        } else if (DateUtil.isYesterday(initRevenueTime / 1000)) {
            time = "昨日";
        }
        dtvCustomizeTime.setText(time);
        baseRequest();
    }

    /**
     * 2 marks the preset toggle as open with an up caret. Any other value, such as the 1 used when
     * closing, marks it closed with a down caret.
     */
    private void initSelectTimeVisibleOrGone(int types) {
        switch (types) {
            case 2:
                rlCustomizeTime.setSelected(true);
                atv_customize.setText(getResources().getText(R.string.fa_caret_up));
                break;
            default:
                rlCustomizeTime.setSelected(false);
                atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                break;
        }
    }

    /**
     * Applies a preset. It first calls customize_time on rlCustomizeTime, which is still selected
     * while the popup is open, so that call takes the closing branch; if rlCustomizeTime were not
     * selected, the call would reopen the popup instead. Ranges are computed from today's
     * midnight, not from initRevenueTime.
     */
    private void itemHandle(SelectBean obj) {
        //收起时间选择
        customize_time(rlCustomizeTime);
        dtvCustomizeTime.setText(obj.getName());
        dtvCustomizeTime.setSelected(true);
        Calendar ststrtDate = Calendar.getInstance();
        ststrtDate.setTimeInMillis(System.currentTimeMillis());
        ststrtDate.set(Calendar.HOUR_OF_DAY, 0);
        ststrtDate.set(Calendar.MINUTE, 0);
        ststrtDate.set(Calendar.SECOND, 0);
        ststrtDate.set(Calendar.MILLISECOND, 0);

        switch (obj.getPosition()) {
            case 0:
                // Today runs from midnight to the next midnight, trimmed by 1 ms below.
                start_time = ststrtDate.getTimeInMillis();
                ststrtDate.add(Calendar.DAY_OF_MONTH, 1);
                end_time = ststrtDate.getTimeInMillis();
                break;
            // For yesterday, end is today's midnight and start is the midnight before, so after
            // the trim the range covers the whole of yesterday.
            case 1:
                end_time = ststrtDate.getTimeInMillis();
                ststrtDate.add(Calendar.DAY_OF_MONTH, -1);
                start_time = ststrtDate.getTimeInMillis();
                break;
            case 2:
                //本周
                end_time = System.currentTimeMillis();
                // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, and this offset steps back to
                // Monday. Monday gives (2 + 5) % 7 = 0 days back, Wednesday gives (4 + 5) % 7 = 2,
                // and Sunday gives (1 + 5) % 7 = 6. The week ends at now minus 1 ms.
                ststrtDate.add(Calendar.DATE, -((ststrtDate.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                start_time = ststrtDate.getTimeInMillis();
                break;
            case 3:
                //本月
                end_time = System.currentTimeMillis();
                ststrtDate.set(Calendar.DAY_OF_MONTH, 1);
                start_time = ststrtDate.getTimeInMillis();
                break;
            case 4:
                // For last month, end is the first of this month at midnight, and the month is
                // then stepped back one for the start. After the trim the range covers exactly the
                // previous month, across a year boundary too.
                ststrtDate.set(java.util.Calendar.DAY_OF_MONTH, 1);
                end_time = ststrtDate.getTimeInMillis();
                ststrtDate.add(java.util.Calendar.MONTH, -1);
                start_time = ststrtDate.getTimeInMillis();
                break;
            case 5:
                //今年
                end_time = System.currentTimeMillis();
                // This year runs from January 1 at midnight to now minus 1 ms.
                ststrtDate.set(Calendar.MONTH, 0);
                ststrtDate.set(Calendar.DAY_OF_MONTH, 1);
                start_time = ststrtDate.getTimeInMillis();
                break;
            default:
                break;
        }
        // In each of the six cases, end is either an exclusive midnight boundary or the current
        // time, so one millisecond is subtracted to make it an inclusive end.
        if (end_time != 0) {
            end_time = end_time - 1;
        }
        baseRequest();
    }


    /**
     * Receives a custom range on the main thread. start and end are treated as day starts, and the
     * range becomes start through the last millisecond of end's day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(EventTime eventTime) {
        long start = eventTime.getStart_time();
        long end = eventTime.getEnd_time();
        // A nonzero start switches the label to custom and closes the preset toggle. With a zero
        // start the label and toggle are left as they are, but the range below is still applied.
        if (start != 0) {
            rlCustomizeTime.setSelected(false);
            atv_customize.setText(getResources().getText(R.string.fa_caret_down));
            String time = "自定义";
            dtvCustomizeTime.setText(time);
            dtvCustomizeTime.setSelected(false);
        }

        Calendar ststrtDate = Calendar.getInstance();
        ststrtDate.setTimeInMillis(start);

        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(end);
        //选择时间获取的是零点，所以要加一天，再减一毫秒
        endDate.add(Calendar.DAY_OF_MONTH, 1);

        // For an end at midnight of day E, endTime is E 23:59:59.999. A start at midnight of day S
        // stays unchanged.
        Long startTime = ststrtDate.getTimeInMillis();
        Long endTime = endDate.getTimeInMillis() - 1;

        tvStartTime.setText(DateUtil.interceptDateStr(startTime, FORMAT_YEAR));
        tvEndTime.setText(DateUtil.interceptDateStr(endTime, FORMAT_YEAR));

        // The same values go into the shared range fields; baseRequest then rewrites the two
        // labels from them and sends the request.
        start_time = ststrtDate.getTimeInMillis();
        end_time = endDate.getTimeInMillis() - 1;

        baseRequest();
    }

    /**
     * 加载数据
     */
    private void baseRequest() {
        // The labels always show the range being requested, whichever path set it.
        tvStartTime.setText(DateUtil.interceptDateStr(start_time, FORMAT_YEAR));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time, FORMAT_YEAR));

        requrest(0, start_time, end_time);
    }

    /**
     * requestType is not used; every call fetches the same summary endpoint.
     */
    private void requrest(int requestType, Long start, Long end) {
        getData("/api/shops/home_business_data_summary", start, end);
    }

    /**
     * 请求加载数据
     */
    private void getData(String url, Long start, Long end) {
        // Only whole days are sent, and one response carries both the income and the expense
        // figures that handleData reads.
        HashMap<String, String> params = new HashMap<>();

        String startdate = DateUtil.interceptDateStr(start, FORMAT_DAY);
        String endDate = DateUtil.interceptDateStr(end, FORMAT_DAY);

        params.put("type", "all");
        params.put("start_date", startdate);
        params.put("end_date", endDate);

        // The response comes back through this fragment's onSuccess or onFailure, since the
        // fragment passes itself as the callback.
        HttpUtils.get(getContext(), url, params, this, "加载中");
    }


    /**
     * The response text is first parsed as JSON, so malformed text ends in the JSONException
     * branch and the screen keeps its old data. The re-serialized text is then mapped onto
     * RevenueData with Gson.
     */
    @Override
    public void onSuccess(Object result) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            Gson gson = new Gson();
            RevenueData revenueData = gson.fromJson(jsonObject.toString(), RevenueData.class);

            handleData(revenueData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws the screen from one response in this order: the date label, the three totals, and
     * then both category lists.
     */
    private void handleData(RevenueData revenueData) {
        String start = revenueData.getStart_date();
        String end = revenueData.getEnd_date();
        // Two inserts turn an eight digit YYYYMMDD string into YYYY.MMDD and then YYYY.MM.DD.
        // Index 7 counts the dot already added at index 4.
        String startDate = insertString(start, ".", 4);
        String endDate = insertString(end, ".", 4);

        startDate = insertString(startDate, ".", 7);
        endDate = insertString(endDate, ".", 7);
        dataTime.setText(startDate + "-" + endDate);

        // Both lists are cleared before refilling, so a repeated response never duplicates rows.
        dataExpenseList.clear();
        dataList.clear();
        headData = revenueData.getBusiness_data_summary();
        incomePrice.setText("¥ " + DataUtil.getIntFloat(headData.getAll_total_income_sum().getSum()));
        firstValue.setText("¥ " + DataUtil.getIntFloat(headData.getAll_total_expense_sum().getSum()));
        // Net is income minus the absolute value of expense, so the result is the same whether
        // expense comes as a positive or a negative number: income 100 with expense 30 or -30
        // shows 70.
        secondValue.setText("¥ " + DataUtil.getIntFloat(headData.getAll_total_income_sum().getSum() - Math.abs(headData.getAll_total_expense_sum().getSum())));

        //数据存放item
        rechargeCardPaySum.setRecharge_card_pay_sum(headData.getRecharge_card_pay_sum());
        cashSum.setCash_sum(headData.getCash_sum());
        openOrderSum.setOpen_order_sum(headData.getOpen_order_sum());
        serviceSum.setService_sum(headData.getService_sum());
        awardSum.setAward_sum(headData.getAward_sum());
        debtor_repayment_income_sum.setDebtor_repayment_income_sum(headData.getDebtor_repayment_income_sum());
        tally_income_sum.setTally_income_sum(headData.getTally_income_sum());
        mimi_refund_income_sum.setMimi_refund_income_sum(headData.getMimi_refund_income_sum());

        shop_consume_expense_sum.setShop_consume_expense_sum(headData.getShop_consume_expense_sum());
        platform_charge_expense_sum.setPlatform_charge_expense_sum(headData.getPlatform_charge_expense_sum());
        purchase_expense_sum.setPurchase_expense_sum(headData.getPurchase_expense_sum());
        tally_expense_sum.setTally_expense_sum(headData.getTally_expense_sum());
        shop_refund_expense_sum.setShop_refund_expense_sum(headData.getShop_refund_expense_sum());

        dataList.add(rechargeCardPaySum);
        dataList.add(cashSum);
        dataList.add(openOrderSum);
        dataList.add(serviceSum);
        dataList.add(awardSum);
        dataList.add(debtor_repayment_income_sum);
        dataList.add(tally_income_sum);
        dataList.add(mimi_refund_income_sum);

        dataExpenseList.add(shop_consume_expense_sum);
        dataExpenseList.add(platform_charge_expense_sum);
        dataExpenseList.add(purchase_expense_sum);
        dataExpenseList.add(tally_expense_sum);
        dataExpenseList.add(shop_refund_expense_sum);

        // refresh is given the same list objects that were passed to the adapters' constructors.
        adapter.refresh(dataList);
        adapterTwo.refresh(dataExpenseList);
    }

    /**
     * Inserts insertedString before the character at index. index must not exceed the string's
     * length, or StringBuffer.insert throws StringIndexOutOfBoundsException.
     */
    public String insertString(String oldString, String insertedString, int index) {
        StringBuffer str2 = new StringBuffer(oldString);//创建StringBuffer对象str2
        return str2.insert(index, insertedString).toString();//返回将insertedString插入到str2中的字符串
    }

    /**
     * Created on the first showPopupWindow call, sized to the full display, and reused for later
     * openings.
     */
    private PopupWindowView mPopupWindow = null;


    /**
     * The popup fills the display below showAsView. A tap on bac_view outside the list dismisses it and
     * resets the caret. A new item listener is set on every call, so only the latest callback
     * receives the selection.
     */
    public void showPopupWindow(Context context, View showAsView, List<SelectBean> strings, final DataCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_dialog_selecttime, null);
        RecyclerView select_list = view.findViewById(R.id.select_list);
        View bac_view = view.findViewById(R.id.bac_view);
        // The list adapter is built once with the first items; later calls only pass the new list
        // to refresh.
        if (selectAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(layoutManager);
            selectAdapter = new SelectAdapter(context, strings);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(strings);
        }

        view.setBackgroundColor(context.getResources().getColor(R.color.col_80000000));
        // Width and height are the display's pixel size, so the dimmed backdrop covers the screen
        // below the anchor.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindowView(view, context.getResources().getDisplayMetrics().widthPixels,
                    context.getResources().getDisplayMetrics().heightPixels);
        }
        mPopupWindow.setAnimationStyle(R.style.AnimationPop);
        mPopupWindow.showAsDropDown(showAsView);
        mPopupWindow.setOutsideTouchable(false);
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean selectBean) {
                callBack.onSuccess(selectBean);
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        bac_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                }
            }
        });


        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                }
            }
        });

        // Applies properties changed after showAsDropDown, such as the outside touch setting, to
        // the popup that is already showing.
        mPopupWindow.update();
    }

    /**
     * Row click callback from either adapter. It adds the current range in milliseconds and the
     * range label to the caller's map, then opens RevenuePayAndProfitActivity with that map, so
     * the detail screen uses the same range this screen requested.
     */
    @Override
    public void onclickRevenueAll(View view,HashMap<String,Object> params) {
        params.put("start_time",start_time);
        params.put("end_time", end_time);
        params.put("custom",dtvCustomizeTime.getText().toString());

        ((BaseActivity) getActivity()).openActivity(RevenuePayAndProfitActivity.class, params);
    }

    /**
     * A failed request leaves the screen unchanged.
     */
    @Override
    public void onFailure(int error, String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
