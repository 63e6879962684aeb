/*
 * Shows a shop's income summary for a date range. The server's business data summary for the
 * chosen start and end days is split into five list rows and given to the list adapter along with
 * the summary header. The range starts from intent extras, and can then come from a preset in the
 * drop-down select list or from the calendar range picker returned in onActivityResult. start_time
 * and end_time are the shared state that every path updates before calling baseRequest.
 * baseRequest rewrites both date labels and sends the request, and onSuccess parses the reply with
 * Gson and hands it to handleData.
 */
package com.elmerio.xichelapp.activity3;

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
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.DataRevenueIncomeAdapter;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.BusiniseeDataSummary;
import com.elmerio.xichelapp.entity.RevenueData;
import com.elmerio.xichelapp.entity.RevenueDataContentData;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 收入
 */
@ContentView(R.layout.activity_revenue_income)
public class RevenueIncomeActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener,HttpRequestCallBack {

    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.list)
    RecyclerView list;
    private LinearLayoutManager layoutManager;
    private DataRevenueIncomeAdapter adapter;
    @ViewInject(R.id.select_list)
    RecyclerView select_list;
    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;
    @ViewInject(R.id.dtv_customize_time) //自定义时间范围
            TextView dtvCustomizeTime;
    @ViewInject(R.id.rl_customize_time)  //自定义时间选择器
            LinearLayout rlCustomizeTime;
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;
    private SelectAdapter selectAdapter;
    private List<SelectBean> tradeTimeString = new ArrayList<>(); //今日、昨日、本周、本月、上月、今年
    /**
     * Epoch milliseconds. itemHandle and onActivityResult store end_time as the last millisecond
     * of the range, so the end day sent to the server is inclusive.
     */
    private  Long start_time,end_time; //开始时间 ,结束时间
    /**
     * Label for the preset area; it comes straight from the intent extra and is null when that
     * extra is absent.
     */
    private String custom; //自定义显示的日期
    private String [] tradeTime = {"今日","昨日","本周", "本月", "上月", "今年"};
    private BusiniseeDataSummary headData;  //数据总览头
    /**
     * Row objects created once in onCreate and reused on every refresh; handleData sets only one
     * sum on each.
     */
    private RevenueDataContentData rechargeCardPaySum,  //充值减扣
            cashSum,         //现金支付
            openOrderSum,    //消费金额
            serviceSum,
            awardSum;
    private Intent intent;
    /**
     * Request code for the calendar picker, matched in onActivityResult.
     */
    private int CALENDARREQUESTCODE = 1;
    /**
     * Day-only format for the request parameters, so the time of day in start_time and end_time is
     * dropped when they are sent.
     */
    private static final String FORMAT_DAY = "yyyyMMdd";
    @ViewInject(R.id.left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;
    private List<RevenueDataContentData> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadSuccess is called here, before any data has been requested.
        success();
        intent = getIntent();
        if(intent != null){
            // Without these extras, both times are the current moment, so the first request covers
            // the single current day.
            start_time    = intent.getLongExtra("start_time",System.currentTimeMillis()); //默认本次时间
            end_time      = intent.getLongExtra("end_time",System.currentTimeMillis());   //默认本次个时间
            custom       =intent.getStringExtra("custom");
        }
        layoutManager  = new LinearLayoutManager(this);
        // These objects must exist before initView: the adapter is built with headData, and
        // handleData fills the row objects.
        headData       = new BusiniseeDataSummary();
        rechargeCardPaySum = new RevenueDataContentData();
        cashSum = new RevenueDataContentData();
        openOrderSum = new RevenueDataContentData();
        serviceSum = new RevenueDataContentData();
        awardSum = new RevenueDataContentData();

        initView();
    }

    private void initView() {
        initTitle("收入");
        mainRefresh.setOnRefreshListener(this);
        if(adapter == null){
            // The adapter holds dataList itself, and handleData clears and refills that same list.
            adapter = new DataRevenueIncomeAdapter(this,dataList,headData,0,null);
        }
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Only builds the preset beans; the select list adapter is created the first time the list
        // is opened.
        initSelectData();
        baseRequest();
    }
    private void baseRequest() {
        tvStartTime.setText(DateUtil.interceptDateStr(start_time, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time, "yyyy-MM-dd"));
        requrest(0, start_time, end_time);
    }

    private void requrest(int page, Long startTime, Long endTime){
        getData("/api/shops/home_business_data_summary",startTime,endTime);
    }

    /**
     * Sends type=income plus the start and end days. For the preset "today", end_time is
     * tomorrow's midnight minus 1 ms, which formats to today's day, so the range stays one day
     * long.
     */
    private void getData(String URL, Long startTime, Long endTime) {
        HashMap<String,String> pars = new HashMap<>();
        String startDate = DateUtil.interceptDateStr(startTime, FORMAT_DAY);
        String endDate = DateUtil.interceptDateStr(endTime, FORMAT_DAY);
        pars.put("type", "income");
        pars.put("start_date",  startDate);
        pars.put("end_date", endDate);
        HttpUtils.get(this, URL, pars, this, "加载中");
    }

    @Override
    public void onSuccess(Object result) {
        RevenueData data = null;
        try {
            // result is turned into text and read as a JSONObject before Gson maps it to
            // RevenueData; only JSONException is caught, and then neither success nor fail is
            // called.
            JSONObject jsonObject = new JSONObject(result.toString());
            Gson gson = new Gson();
            data = gson.fromJson(jsonObject.toString(), RevenueData.class);
            handleData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, String s) {
        fail(1, "请重新获取数据");
    }

    /**
     * Clears the list, shows the new header, then copies each of five summary sums into its own
     * row. The rows are added in a fixed order: recharge card, cash, open order, service, award.
     */
    private void handleData(RevenueData data) {
        dataList.clear();
        headData   = data.getBusiness_data_summary();
        adapter.refresh(headData);  //获取头部数据
        rechargeCardPaySum.setRecharge_card_pay_sum(headData.getRecharge_card_pay_sum());
        cashSum.setCash_sum(headData.getCash_sum());
        openOrderSum.setOpen_order_sum(headData.getOpen_order_sum());
        serviceSum.setService_sum(headData.getService_sum());
        awardSum.setAward_sum(headData.getAward_sum());

        dataList.add(rechargeCardPaySum);
        dataList.add(cashSum);
        dataList.add(openOrderSum);
        dataList.add(serviceSum);
        dataList.add(awardSum);
        adapter.refresh(dataList); //获取列表数据
        success();
    }

    @Override
    public void onRefresh() {
        baseRequest();
        // The spinner is stopped right after the request is sent, not when the reply arrives.
        mainRefresh.setRefreshing(false);
    }

    private void success(){
        loadSuccess();
    }

    private void fail(int type, String err) {
        // Only onFailure calls this, with type 1, so the retry button, which calls baseRequest
        // again, is always shown.
        if (type == 1) {
            loadFail(err, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseRequest();
                }
            });
        } else {
            loadFail(err, "", null, null);
        }
    }
    /**
     * Also called directly by itemHandle with rlCustomizeTime to close the preset list. The intent
     * built below is only used by the two date fields.
     */
    @Event(value = {R.id.rl_customize_time,
            R.id.ll_start_time, R.id.ll_end_time,})
    private void customize_time(View view) {
        Intent intent = new Intent(this, CalendarRangeSelectorActivity.class);
        switch (view.getId()) {
            case R.id.rl_customize_time:  //定制时间  定制展示日期
                // The selected state of rlCustomizeTime marks the preset list as open, so a click
                // closes an open list and opens a closed one.
                if (rlCustomizeTime.isSelected()) {
                    selectTypeHandle(1);//不可见
                } else {
                    selectTypeHandle(2);
                }
                break;
            case R.id.ll_start_time:   //开始时间
                if (llStartTime.isSelected()) {
                    llStartTime.setSelected(false);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    llStartTime.setSelected(true);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }
                // Both date fields open the same range picker with zero times and the same request
                // code. Its result replaces start and end together.
                intent.putExtra("startTime", 0);
                intent.putExtra("endTime", 0);
                startActivityForResult(intent, CALENDARREQUESTCODE);
                // Selection and arrow are reset as soon as the picker is launched, so the up arrow
                // set above does not last past this call.
                llStartTime.setSelected(false);
                leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));

                break;
            case R.id.ll_end_time:    //结束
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
        }

    }

    /**
     * 初始化选择日期列表
     */
    private void initSelectData() {
        // Each bean's position is the value itemHandle switches on, so the order of tradeTime must
        // match cases 0 to 5 there.
        for (int i = 0; i < tradeTime.length; i++) { //"今日","昨日","本周", "本月", "上月", "今年"
            SelectBean selectBean = new SelectBean();
            selectBean.setType(1);
            selectBean.setName(tradeTime[i]);
            selectBean.setPosition(i);
            tradeTimeString.add(selectBean);
        }
        dtvCustomizeTime.setText(custom);
    }
    /**
     * 日期选择按钮点击事件处理
     *
     * @param type
     */
    private void selectTypeHandle(int type ) {
        // Any type other than 1 shows the list; initSelectTimeVisibleOrGone then sets the matching
        // toggle state.
        if (type != 1) {
            select_list.setVisibility(View.VISIBLE);
        } else {
            select_list.setVisibility(View.GONE);
        }
        initSelectTimeVisibleOrGone(type);
    }
    /**
     * 初始化日期选择器列表
     *
     * @param data
     */
    private void initviewSelectList(List<SelectBean> data) {
        // The adapter is built on the first open; later opens pass the same list to refresh. The
        // click listener is set again on every call.
        if (selectAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RevenueIncomeActivity.this);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(linearLayoutManager);
            selectAdapter = new SelectAdapter(this, data);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(data);

        }
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {  //子条目点击事件处理  选择日期
            @Override
            public void OnItemClickListener(int position, SelectBean bean) {
                itemHandle(bean);
            }
        });
    }
    /**
     * 列表子条目选项
     *
     * @param bean
     */
    private void itemHandle(SelectBean bean) {
        // The list is open when an item is clicked, so this call closes it. The range is then
        // worked out from local midnight today.
        customize_time(rlCustomizeTime);
        dtvCustomizeTime.setText(bean.getName());
        dtvCustomizeTime.setSelected(true);
        //"今日","昨日","本周", "本月", "上月", "今年"
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
        switch (bean.getPosition()) {
            case 0:
                // Today: from midnight to the next midnight, which becomes 23:59:59.999 today
                // after the subtraction below.
                start_time = currentDate.getTimeInMillis();
                currentDate.add(Calendar.DAY_OF_MONTH, 1);
                end_time = currentDate.getTimeInMillis();
                break;
            case 1:
                // Yesterday: from yesterday's midnight to today's midnight, which becomes the last
                // millisecond of yesterday.
                end_time = currentDate.getTimeInMillis();
                currentDate.add(Calendar.DAY_OF_MONTH, -1);
                start_time = currentDate.getTimeInMillis();
                break;
            case 2:
                // This week ends at the current moment, not at a day boundary.
                end_time = System.currentTimeMillis();
                // This moves to the Monday of the current week, at 00:00 because the time was
                // cleared above.
                currentDate.add(Calendar.DATE, -((currentDate.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                // Example: on a Sunday, DAY_OF_WEEK is 1, so (1 + 5) % 7 = 6 days are taken off,
                // which gives the Monday before.
                start_time = currentDate.getTimeInMillis();

                break;
            case 3:
                end_time = System.currentTimeMillis();
                // This month: from midnight on the 1st to the current moment.
                currentDate.set(Calendar.DAY_OF_MONTH, 1);
                start_time = currentDate.getTimeInMillis();

                break;
            case 4:
                // Last month: end is midnight on the 1st of this month, and the start moves back
                // one month. Calendar.add rolls the year back when this is January.
                currentDate.set(Calendar.DAY_OF_MONTH, 1);
                end_time = currentDate.getTimeInMillis();
                currentDate.add(Calendar.MONTH, -1);
                start_time = currentDate.getTimeInMillis();
                break;
            case 5:
                end_time = System.currentTimeMillis();
                // This year: from midnight on January 1 to the current moment.
                currentDate.set(Calendar.MONTH, Calendar.JANUARY);
                currentDate.set(Calendar.DAY_OF_MONTH, 1);
                start_time = currentDate.getTimeInMillis();
                break;
        }
        // Turns an exclusive end into an inclusive one. Any other position leaves both times as
        // they were, but end_time still loses 1 ms.
        end_time = end_time != 0 ? end_time - 1 : end_time;
        baseRequest();
    }

    /**
     * 初始化当前选择那 自定义的状态
     *
     * @param type
     */
    private void initSelectTimeVisibleOrGone(int type) {
        // Case 2 builds or refreshes the preset list and shows the up caret. Every other value
        // marks the toggle unselected and shows the down caret.
        switch (type) {
            case 2://展开日期选择列表
                initviewSelectList(tradeTimeString);
                rlCustomizeTime.setSelected(true);
                atv_customize.setText(getResources().getText(R.string.fa_caret_up));
                break;
            case -1:
            case 1://隐藏日期列表
            default:
                rlCustomizeTime.setSelected(false);
                atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Long startTime;
        Long endTime;
        // If the picker returns no data or extras, the exception is caught by the empty catch
        // below and the range is left unchanged.
        if (requestCode == CALENDARREQUESTCODE) {
            try {
                startTime = data.getExtras().getLong("startTime");
                endTime = data.getExtras().getLong("endTime");
                // A nonzero start returns the preset area to its closed state and labels it as a
                // custom range.
                if (startTime != 0) {
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                    dtvCustomizeTime.setText("自定义");
                    dtvCustomizeTime.setSelected(false);

                }
                Calendar cstart = Calendar.getInstance();
                cstart.setTimeInMillis(startTime);
                Calendar cEnd = Calendar.getInstance();
                cEnd.setTimeInMillis(endTime);
                // Moving the end forward a day and then taking off 1 ms makes the end day
                // inclusive. A picker end at midnight becomes 23:59:59.999 of that day.
                cEnd.add(Calendar.DAY_OF_MONTH, 1);
                start_time = cstart.getTimeInMillis();
                end_time = cEnd.getTimeInMillis() - 1;

                tvStartTime.setText(DateUtil.interceptDateStr(start_time, "yyyy-MM-dd"));
                tvEndTime.setText(DateUtil.interceptDateStr(end_time, "yyyy-MM-dd"));
                baseRequest();

            } catch (Exception e) {
            }

        }
        // super is called for every request code, including the picker's.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // removeAllStickyEvents clears every sticky event on the default bus, not just those
            // meant for this activity.
            EventBus.getDefault().removeAllStickyEvents();
        }
        EventBus.getDefault().unregister(this);
    }

}
