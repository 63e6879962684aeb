/*
 * Shows a shop's revenue summary for a chosen date range by fetching one summary from the server
 * and splitting it into a turnover card (sums) and a volume card (counts) for a RecyclerView
 * adapter. The fields start_time and end_time hold the shared range. Every way of changing it
 * (preset list, calendar picker via an EventTime on EventBus, pull-to-refresh, retry) sets those
 * fields and then ends in baseRequest, which updates the date labels and sends the request.
 * onCreate must run before onViewCreated, because the adapter built there is attached in initView.
 * initView also triggers the first request for today.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.RevenueIncomeActivity;
import com.elmerio.xichelapp.activity3.RevenuePayAndProfitActivity;
import com.elmerio.xichelapp.adapter3.DataRevenueNewAdapter;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.BusiniseeDataSummary;
import com.elmerio.xichelapp.entity.RevenueData;
import com.elmerio.xichelapp.entity.RevenueDataBean;
import com.elmerio.xichelapp.entity.RevenueDataContentData;
import com.elmerio.xichelapp.entity.RevenueDataHeadData;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.eventbus.EventTime;
import com.elmerio.xichelapp.eventbus.RevenueItemClick;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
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

@ContentView(R.layout.fragment_revenue_new)
public class DataRevenueNewFragment extends BaseLoadFragment implements SwipeRefreshLayout.OnRefreshListener, RevenueItemClick {
    /**
     * Day-only format for request parameters, so the time of day in start_time and end_time is
     * dropped when they are sent.
     */
    private static final String FORMAT_DAY = "yyyyMMdd";
    private DataRevenueNewAdapter adapter;

    private SelectAdapter selectAdapter;
    private LinearLayoutManager layoutManager;

    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;

    @ViewInject(R.id.list)
    RecyclerView list;

    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;

    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewInject(R.id.left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;
    @ViewInject(R.id.select_list)
    RecyclerView select_list;
    @ViewInject(R.id.dtv_customize_time)
    TextView dtvCustomizeTime;
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;
    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    /**
     * Built once by initSelectData from tradeTime; each bean's position equals its index in
     * tradeTime, and itemHandle switches on that position.
     */
    private List<SelectBean> tradeTimeString = new ArrayList<>();
    private RevenueDataContentData contentDataIncome;
    private RevenueDataContentData contentDataMake;
    /**
     * Reused on every response: dataList is cleared and these same two objects are added again, so
     * the list always holds exactly these two.
     */
    private RevenueDataBean dataBeanIncome, dataBeanMake;
    private String[] tradeTime = {"今日", "昨日", "本周", "本月", "上月", "今年"};
    private List<RevenueDataBean> dataList = new ArrayList<>();
    private RevenueDataHeadData headData;
    /**
     * Set only on a successful response. Starting at 0 means the first refreshData call always
     * passes its three-minute check.
     */
    private long mLastUpdateStamp;
    /**
     * Overwritten by getCalendar during initView before any request uses it.
     */
    private Long start_time = DateUtil.getStartTimestamp().getTime();// timestamp 毫秒
    private Long end_time = System.currentTimeMillis();// timestamp毫秒
    private int CALENDARREQUESTCODE = 1;

    public static DataRevenueNewFragment newInstance() {
        return new DataRevenueNewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        headData = new RevenueDataHeadData();
        contentDataIncome = new RevenueDataContentData();
        contentDataMake = new RevenueDataContentData();
        dataBeanIncome = new RevenueDataBean();
        dataBeanMake = new RevenueDataBean();
        if (adapter == null) {
            adapter = new DataRevenueNewAdapter(getActivity(), dataList, headData,this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView ends in initSelectData, then getCalendar, then baseRequest, so the first
        // request is sent from inside onViewCreated.
        success();
        initView();
    }

    private void initView() {
        layoutManager = new LinearLayoutManager(getActivity());
        mainRefresh.setOnRefreshListener(this);
        list.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own and leaves scrolling to
        // its parent.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        initSelectData();
    }

    /**
     * Labels use yyyy-MM-dd while getData sends FORMAT_DAY; both are derived from the same two
     * fields.
     */
    private void baseRequest() {
        tvStartTime.setText(DateUtil.interceptDateStr(start_time, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time, "yyyy-MM-dd"));
        requrest(0, start_time, end_time);
    }

    /**
     * position is ignored; every call goes to the same summary endpoint.
     */
    private void requrest(int position, Long startTime, Long endTime) {
        getData("/api/shops/home_business_data_summary", startTime, endTime);
    }

    /**
     * @param url 接口地址
     * @desc 工作台的营业数据汇总
     */
    private void getData(String url, Long start_time, Long end_time) {
        HashMap<String, String> map = new HashMap<>();
        // Because only the day is sent, an end_time of 23:59:59.999 and one of 00:00 on the same
        // day give the same end_date; the "- 1" steps elsewhere exist so the end lands on the
        // intended day.
        String start_date = DateUtil.interceptDateStr(start_time, FORMAT_DAY);
        String end_date = DateUtil.interceptDateStr(end_time, FORMAT_DAY);
        map.put("type", "home");
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        HttpUtils.get(getActivity(), url, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object s) {
                try {
                    JSONObject object = new JSONObject(s.toString());
                    LogUtil.i(object.toString());
                    RevenueData revenueData = new Gson().fromJson(object.toString(), RevenueData.class);
                    // Only rt == 1 counts as success; any other value shows the retry error
                    // without touching the current cards.
                    if (revenueData.getRt() == 1) {
                        // Updated only here, so a failed request does not hold off the retry in
                        // refreshData.
                        mLastUpdateStamp = System.currentTimeMillis();
                        dataList.clear();
                        BusiniseeDataSummary summary = revenueData.getBusiness_data_summary();
                        // headData is never changed in this class, so the header is refreshed with
                        // the object created in onCreate.
                        adapter.refresh(headData);
                        contentDataIncome.setWashing_business_sum(summary.getWashing_business_sum());
                        contentDataIncome.setWashing_beauty_order_sum(summary.getWashing_beauty_order_sum());
                        contentDataIncome.setCash_sum(summary.getCash_sum());
                        contentDataIncome.setRepaire_order_sum(summary.getRepaire_order_sum());
                        contentDataIncome.setOther_all_order_sum(summary.getOther_all_order_sum());
                        contentDataMake.setWashing_business_cnt(summary.getWashing_business_cnt());
                        contentDataMake.setWashing_beauty_order_cnt(summary.getWashing_beauty_order_cnt());
                        contentDataMake.setCash_cnt(summary.getCash_cnt());
                        contentDataMake.setRepaire_order_cnt(summary.getRepaire_order_cnt());
                        contentDataMake.setOther_all_order_cnt(summary.getOther_all_order_cnt());
                        // The card label uses the dates the server echoes back, not the ones that
                        // were requested.
                        String sendTime = revenueData.getStart_date();
                        // Assuming the server sends eight digits in yyyyMMdd form, inserting at 4
                        // gives yyyy.MMdd, and inserting at 7 (one further, because the first dot
                        // shifted the digits) gives yyyy.MM.dd.
                        String start_date = insertString(sendTime, ".", 4);
                        String start_date1 = insertString(start_date, ".", 7);
                        String endTime = revenueData.getEnd_date();
                        String end_date = insertString(endTime, ".", 4);
                        String end_date2 = insertString(end_date, ".", 7);
                        dataBeanIncome.setTitle("营业额");
                        dataBeanIncome.setTime(start_date1 + "-" + end_date2);
                        dataBeanIncome.setContentData(contentDataIncome);
                        dataBeanMake.setTitle("交易量");
                        dataBeanMake.setTime(start_date1 + "-" + end_date2);
                        dataBeanMake.setContentData(contentDataMake);
                        // Added in this order, so the turnover card is item 0 and the volume card
                        // is item 1.
                        dataList.add(dataBeanIncome);
                        dataList.add(dataBeanMake);
                        adapter.refresh(dataList);
                        success();
                    } else {
                        fail(1, "数据错误，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    fail(1, "数据错误，请重试");
                }
            }

            @Override
            public void onFailure(int i, String s) {
                fail(1, "请重新获取数据");
            }
        }, "加载中");

    }

    /**
     * StringBuffer.insert throws StringIndexOutOfBoundsException when offset is greater than the
     * string length, so the input must have at least offset characters.
     */
    public String insertString(String s, String ins, int offset) {
        StringBuffer stringBuffer = new StringBuffer(s);
        return stringBuffer.insert(offset, ins).toString();

    }

    @Override
    public void onRefresh() {
        baseRequest();
        // The spinner is cleared right after the asynchronous request is started, not when it
        // finishes.
        mainRefresh.setRefreshing(false);
    }

    private void success() {
        loadSuccess();
    }

    /**
     * Every call here passes 1, which shows a retry button that re-sends the request for the
     * current fields.
     */
    private void fail(int type, String msg) {
        if (type == 1) {
            loadFail(msg, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    baseRequest();
                }
            });
        } else {
            loadFail(msg, "", null, null);
        }
    }

    @Event({R.id.ll_start_time, R.id.ll_end_time, R.id.rl_customize_time})
    private void customize_time(View v) {
        Intent intent = new Intent(getActivity(), CalendarRangeSelectorActivity.class);
        switch (v.getId()) {
            case R.id.ll_start_time:
                if (llStartTime.isSelected()) {
                    llStartTime.setSelected(false);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    llStartTime.setSelected(true);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }
                intent.putExtra("startTime", 0);
                intent.putExtra("endTime", 0);
                intent.putExtra("type",1);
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
            case R.id.rl_customize_time:
                if (rlCustomizeTime.isSelected()) {
                    selectTypeHandle(1);
                } else {
                    selectTypeHandle(2);
                }
                break;
            default:
                break;
        }
    }

    private void initSelectData() {
        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean bean = new SelectBean();
            bean.setType(1);
            bean.setName(tradeTime[i]);
            bean.setPosition(i);
            tradeTimeString.add(bean);
        }
        // getCalendar sets today's range and sends the first request.
        getCalendar();
    }

    /**
     * Default range is today: start is local midnight, and end is the next midnight minus 1 ms,
     * which is 23:59:59.999 today, so both request dates are the same day.
     */
    private void getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        start_time = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, 1);
        end_time = calendar.getTimeInMillis();
        // end_time is a midnight timestamp here and is never 0, so the subtraction always runs.
        if (end_time != 0) {
            end_time = end_time - 1;
        }
        dtvCustomizeTime.setText("今日");
        baseRequest();
    }

    private void selectTypeHandle(int type) {
        // Type 1 hides the preset list; any other value shows it.
        switch (type) {
            case 1:
                select_list.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(select_list, View.GONE);
                break;
            default:
                select_list.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(select_list, View.VISIBLE);
                break;
        }
        initSelectTimeVisibleOrGone(type);
    }

    private void initSelectTimeVisibleOrGone(int type) {
        // default is matched for any value other than 1, even though it is written first.
        switch (type) {
            default:
                initviewSelectList(tradeTimeString);
                rlCustomizeTime.setSelected(true);
                atv_customize.setText(getResources().getText(R.string.fa_caret_up));
                break;
            case 1:
                rlCustomizeTime.setSelected(false);
                atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                break;
        }
    }

    private void initviewSelectList(List<SelectBean> list) {
        // The adapter and layout manager are created only on the first call; later calls just pass
        // the list to refresh.
        if (selectAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(manager);
            selectAdapter = new SelectAdapter(getActivity(), list);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(list);
        }
        // The click listener is set again on every call, so only the most recent one is active.
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int positon, SelectBean bean) {
                itemHandle(bean);
            }
        });
    }

    private void itemHandle(SelectBean bean) {
        // Runs the toggle on the preset header. The list is open at this point, so this closes it
        // and turns the arrow back to down.
        customize_time(rlCustomizeTime);
        dtvCustomizeTime.setText(bean.getName());
        dtvCustomizeTime.setSelected(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int position = bean.getPosition();
        switch (position) {
            // Today: from midnight to the next midnight; the shared "- 1" below makes the end
            // 23:59:59.999.
            case 0:
                start_time = calendar.getTimeInMillis();
                calendar.add(Calendar.DATE, 1);
                end_time = calendar.getTimeInMillis();
                break;
            // Yesterday: from the previous midnight to today's midnight, made exclusive by the "-
            // 1".
            case 1:
                end_time = calendar.getTimeInMillis();
                calendar.add(Calendar.DATE, -1);
                start_time = calendar.getTimeInMillis();
                break;
            case 2:
                end_time = System.currentTimeMillis();
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 is the number
                // of days since Monday: Monday (2) gives 0, Wednesday (4) gives 2, and Sunday (1)
                // gives 6. The week therefore starts on Monday.
                calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                start_time = calendar.getTimeInMillis();
                break;
            case 3:
                end_time = System.currentTimeMillis();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = calendar.getTimeInMillis();
                break;
            case 4:
                // Last month: the start is the 1st of the previous month, and the end is the 1st
                // of this month minus 1 ms.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                end_time = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, -1);
                start_time = calendar.getTimeInMillis();
                break;
            case 5:
                end_time = System.currentTimeMillis();
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = calendar.getTimeInMillis();
                break;
            // An unknown position leaves both fields unchanged but still takes 1 ms off end_time
            // and re-requests.
            default:
                break;
        }
        if (end_time != 0) {
            end_time = end_time - 1;
        }
        baseRequest();
    }

    /**
     * Delivered on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(EventTime o) {
        long selectTime = o.getStart_time();
        long endTime = o.getEnd_time();
        // A zero start leaves the labels unchanged, but the range below is still applied, with the
        // start at epoch 0.
        if (selectTime != 0) {
            rlCustomizeTime.setSelected(false);
            atv_customize.setText(getResources().getText(R.string.fa_caret_down));
            dtvCustomizeTime.setText("自定义");
            dtvCustomizeTime.setSelected(false);
        }
        // These locals shadow the fields, so the labels are set from them first and the fields are
        // then assigned separately before baseRequest sets the labels again.
        Long start_time;
        Long end_time;
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(selectTime);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endTime);
        // Adding a day and subtracting 1 ms moves the end to the last millisecond before the same
        // time the next day; for a midnight value this is the end of the chosen day.
        endCalendar.add(Calendar.DATE, 1);
        start_time = startCalendar.getTimeInMillis();
        end_time = endCalendar.getTimeInMillis() - 1;
        tvStartTime.setText(DateUtil.interceptDateStr(start_time, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time, "yyyy-MM-dd"));
        this.start_time = startCalendar.getTimeInMillis();
        this.end_time = endCalendar.getTimeInMillis() - 1;
        baseRequest();
    }


    public void refreshData() {
        // 3 * 60 * 1000 = 180000 ms, so the request is skipped if the last successful load was
        // less than three minutes ago.
        boolean needRefresh = System.currentTimeMillis() - mLastUpdateStamp > 3 * 60 * 1000L;
        if (needRefresh) {
            tvStartTime.setText(DateUtil.interceptDateStr(start_time, "yyyy-MM-dd"));
            tvEndTime.setText(DateUtil.interceptDateStr(end_time, "yyyy-MM-dd"));
            requrest(0, start_time, end_time);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // removeAllStickyEvents clears every sticky event on the default bus, not just the
            // ones this fragment received.
            EventBus.getDefault().removeAllStickyEvents();
        }
        // Called without a registration check, unlike the sticky-event removal above.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onclickRevenueAll(View v, int postion) {
        switch (postion){
            case 0:
                Intent incomeIntent =new Intent(getActivity(), RevenueIncomeActivity.class);
                // Only the turnover entry passes the current range and preset label; the other two
                // pass only a type string.
                incomeIntent.putExtra("start_time",start_time);
                incomeIntent.putExtra("end_time",end_time);
                incomeIntent.putExtra("custom",dtvCustomizeTime.getText().toString());
                getActivity().startActivity(incomeIntent);
                break;
            case 1:
                Intent expenseIntent =new Intent(getActivity(), RevenuePayAndProfitActivity.class);
                expenseIntent.putExtra("type","expense");
                getActivity().startActivity(expenseIntent);
                break;
            case 2:

                Intent profitIntent =new Intent(getActivity(), RevenuePayAndProfitActivity.class);
                profitIntent.putExtra("type","profit");
                getActivity().startActivity(profitIntent);
                break;

        }
    }
}
