/*
 * Shows employee performance statistics for a chosen time range, loaded from the order-rewards
 * statistics endpoint. On start, getCalendar sets the range from the first day of this month up to
 * now and requests it. The user can pick a preset from a drop-down list or a custom range from
 * CalendarRangeSelectorActivity. Each change stores the range in start_time and end_time as
 * seconds and calls baseRequest, which clears the list and requests from offset 0. Results are
 * appended and sorted by employee name. Tapping a row opens the detail screen with the current
 * range and its label.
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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MeritsAdapter;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.entity.ShopEmployees;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.SoftNameUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 员工业绩
 */
@ContentView(R.layout.activity_select_time_list)
public class MeritsActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener {


    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.select_list)
    RecyclerView select_list;
    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;
    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewInject(R.id.tv_title)

    TextView tvTitle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;

    @ViewInject(R.id.left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.dtv_customize_time)
    TextView dtvCustomizeTime;
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    /**
     * Set true after a non-empty page and false after an empty one or a reload; nothing in the
     * code shown here reads it.
     */
    private boolean isScroll;


    /**
     * One bean per entry of tradeTime, built once in initSelectData; each bean's position is the
     * index that itemHandle's switch uses to pick the range.
     */
    private List<SelectBean> tradeTimeString = new ArrayList<>();
    private String[] tradeTime = {"今日",
            "昨日", "本周",
            "本月", "上月",
            "今年"};
    private SelectAdapter selectAdapter;
    private MeritsAdapter adapter;
    private List<Employees> dataList = new ArrayList<>();

    /**
     * Reset by baseRequest and set to the list size after each non-empty load; the requests made
     * in this code always send from 0.
     */
    private int pagemark = 0;
    /**
     * Held in epoch seconds once converted; end_time is the last whole second of the range, so the
     * range includes its end.
     */
    private Long end_time, start_time;//结束时间、、、开始时间


    /**
     * Request code for the calendar picker, matched in onActivityResult.
     */
    private int CALENDARREQUESTCODE = 1;
    /**
     * Counts non-empty loads since the last reset, so handleData can tell an empty first page from
     * running past the end.
     */
    private int times = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the content state at once; a failed or empty first request later replaces it with
        // the failure view.
        success();
        initView();

    }

    private void initView() {

        isScroll = false;

        initTitle("绩效");


        initRecycleViewAndData();


    }

    private void initRecycleViewAndData() {

        mainRefresh.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(manager);
        // The adapter wraps dataList itself, so adding to or clearing that list and then calling
        // notifyDataSetChanged is how the rows are updated.
        adapter = new MeritsAdapter(this, dataList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setmListener(new MeritsAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                HashMap<String, Object> params = new HashMap<>();
                // The detail screen gets the same range in seconds and the visible label, such as
                // "本月" or "自定义", so it can show what was filtered.
                params.put("start_time", start_time);
                params.put("end_time", end_time);
                params.put("custom", dtvCustomizeTime.getText().toString());
                params.put("shop_employee", dataList.get(position));
                openActivity(MeritsDetailActivity.class,params);
            }
        });


        // Builds the preset list and, through getCalendar, makes the first request.
        initSelectData();

    }

    /**
     * Click handler bound by xUtils. The custom-time row opens or closes the preset list based on
     * its selected state. The start and end rows both open the same range picker with startTime
     * and endTime set to 0, and the result replaces the whole range.
     */
    @Event(value = {R.id.ll_end_time, R.id.ll_start_time,
            R.id.rl_customize_time})
    private void customize_time(View view) {
        //进入选择日期页面

        Intent calendar = new Intent(this, CalendarRangeSelectorActivity.class);

        switch (view.getId()) {
            case R.id.rl_customize_time://自定义日期视图
                // Selected means the list is open, so type 1 closes it; otherwise type 2 opens it.
                if (rlCustomizeTime.isSelected()) {
                    selectTypeHandle(1);
                } else {
                    selectTypeHandle(2);
                }
                break;
            case R.id.ll_start_time://选择日期视图

                if (llStartTime.isSelected()) {
                    llStartTime.setSelected(false);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    llStartTime.setSelected(true);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }
                calendar.putExtra("startTime", 0);
                calendar.putExtra("endTime", 0);
                startActivityForResult(calendar, CALENDARREQUESTCODE);

                // Resets the row and arrow right after launching, in the same call, so the row
                // ends up unselected with the down arrow.
                llStartTime.setSelected(false);
                leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));

                break;
            case R.id.ll_end_time://选择日期视图

                if (llEndTime.isSelected()) {
                    llEndTime.setSelected(false);
                    rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    llEndTime.setSelected(true);
                    rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }

                calendar.putExtra("startTime", 0);
                calendar.putExtra("endTime", 0);
                startActivityForResult(calendar, CALENDARREQUESTCODE);
                // Same reset as the start row, for the end row and its arrow.
                llEndTime.setSelected(false);
                rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                break;
        }
    }


    private void initSelectData() {
        // Marks each preset as type 1 and stores its index as its position.
        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean bean = new SelectBean();
            bean.setType(1);
            bean.setName(tradeTime[i]);
            bean.setPosition(i);
            tradeTimeString.add(bean);
        }
        // getCalendar needs the start and end TextViews, which are injected by this point.
        getCalendar();
    }

    /**
     * Default range: start is midnight on the 1st of this month and end is now. For example, now =
     * 1700000000500 ms gives end_time = (1700000000500 - 1) / 1000 = 1700000000 s.
     */
    private void getCalendar() {

        Calendar now_Calendar = Calendar.getInstance();
        now_Calendar.setTimeInMillis(System.currentTimeMillis());
        now_Calendar.set(Calendar.HOUR_OF_DAY, 0);
        now_Calendar.set(Calendar.MINUTE, 0);
        now_Calendar.set(Calendar.SECOND, 0);
        now_Calendar.set(Calendar.MILLISECOND, 0);

        end_time = System.currentTimeMillis();

        now_Calendar.set(Calendar.DAY_OF_MONTH, 1);
        start_time = now_Calendar.getTimeInMillis();


        // Both conversions depend on end_time being non-zero, which the current time always is.
        // Subtracting 1 ms before dividing keeps a range end that falls exactly on a second
        // boundary inside the previous second.
        if (end_time != 0)
            end_time = (end_time - 1) / 1000;
        if (end_time != 0)
            start_time = start_time / 1000;

        // The stored seconds are multiplied back to milliseconds for display.
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));

        dtvCustomizeTime.setText("本月");
        // Calls requrest directly instead of baseRequest; the list is still empty, so nothing
        // needs resetting.
        requrest(0, start_time, end_time);
    }

    /**
     * Type 1 hides the preset list and any other type shows it; each change is also reported to
     * the GrowingIO agent.
     */
    private void selectTypeHandle(int type) {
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

    //切换筛选列表的选中状态
    private void initSelectTimeVisibleOrGone(int type) {
        // Type 2 fills the list and marks the row open with an up caret; any other type marks it
        // closed with a down caret.
        switch (type) {
            case 2:
                initviewSelectList(tradeTimeString);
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
     * 筛选---
     *
     * @param selectList 更新数据
     */
    private void initviewSelectList(List<SelectBean> selectList) {

        // Creates the adapter and layout once; later calls only refresh the data. The click
        // listener is set again on every call.
        if (selectAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(manager);
            selectAdapter = new SelectAdapter(this, selectList);

            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();

        } else {

            selectAdapter.refresh(selectList);
        }
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean bean) {

                itemHandle(bean);


            }
        });

    }

    /**
     * Closes the preset list first: the row is selected while the list is open, so customize_time
     * sends type 1. Then it sets the label and computes the range in milliseconds from today's
     * midnight.
     */
    private void itemHandle(SelectBean bean) {

        customize_time(rlCustomizeTime);

        dtvCustomizeTime.setText(bean.getName());
        dtvCustomizeTime.setSelected(true);

        Calendar now_Calendar = Calendar.getInstance();
        now_Calendar.setTimeInMillis(System.currentTimeMillis());
        now_Calendar.set(Calendar.HOUR_OF_DAY, 0);
        now_Calendar.set(Calendar.MINUTE, 0);
        now_Calendar.set(Calendar.SECOND, 0);
        now_Calendar.set(Calendar.MILLISECOND, 0);
        // Ranges run from a start midnight to an end that "end_time - 1" makes inclusive. Yesterday is
        // [previous midnight, today midnight). Last month is [1st of last month, 1st of this
        // month). Week, month and year end at the current moment. In the week case, the start
        // steps back to the latest Monday.
        switch (bean.getPosition()) {
            case 0://今日
                start_time = now_Calendar.getTimeInMillis();
                now_Calendar.add(Calendar.DAY_OF_MONTH, 1);
                end_time = now_Calendar.getTimeInMillis();
                break;
            case 1://昨日
                end_time = now_Calendar.getTimeInMillis();

                now_Calendar.add(Calendar.DAY_OF_MONTH, -1);

                start_time = now_Calendar.getTimeInMillis();
                break;
            case 2://本周
                end_time = System.currentTimeMillis();
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so (d + 5) % 7 is the number
                // of days since Monday. Monday gives (2 + 5) % 7 = 0, Wednesday gives (4 + 5) % 7
                // = 2, and Sunday gives (1 + 5) % 7 = 6.
                now_Calendar.add(Calendar.DAY_OF_MONTH, -((now_Calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                start_time = now_Calendar.getTimeInMillis();
                break;
            case 3://本月
                end_time = System.currentTimeMillis();

                now_Calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = now_Calendar.getTimeInMillis();
                break;
            case 4://上月
                now_Calendar.set(Calendar.DAY_OF_MONTH, 1);
                end_time = now_Calendar.getTimeInMillis();//这月第一天0点

                now_Calendar.add(Calendar.MONTH, -1);
                start_time = now_Calendar.getTimeInMillis();

                break;
            case 5://今年
                end_time = System.currentTimeMillis();
                // Moving to January and then to day 1 gives midnight on 1 January of this year.
                now_Calendar.set(Calendar.MONTH, Calendar.JANUARY);

                now_Calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = now_Calendar.getTimeInMillis();

                break;
        }

        // Worked example for yesterday: end is today's midnight, say 1700006400000 ms, which
        // becomes (1700006400000 - 1) / 1000 = 1700006399 s, the last second of yesterday.
        if (end_time != 0)
            end_time = (end_time - 1) / 1000;
        if (end_time != 0)
            start_time = start_time / 1000;

        // baseRequest also rewrites the date labels from the new seconds.
        baseRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Extras are read whatever the result code; if the picker returns no data, the exception
        // is caught and the range stays as it was.
        if (requestCode == CALENDARREQUESTCODE) {
            try {
                long startTime = data.getExtras().getLong("startTime");
                long endTime = data.getExtras().getLong("endTime");
                // A start of 0 means no custom range was picked, so the label, preset state and
                // range are left as they were.
                if (startTime != 0) {
                    //起始日期不等于0，选择的是自定义某一个日期段
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                    dtvCustomizeTime.setText("自定义");
                    dtvCustomizeTime.setSelected(false);

                    Calendar startTimeCal = Calendar.getInstance();
                    startTimeCal.setTimeInMillis(startTime);

                    Calendar endTimeCal = Calendar.getInstance();
                    endTimeCal.setTimeInMillis(endTime);
                    // Adding a day and then subtracting 1 ms makes the end reach the last
                    // millisecond of the chosen end day, when endTime is that day's midnight.
                    endTimeCal.add(Calendar.DAY_OF_MONTH, +1);

                    Long start = startTimeCal.getTimeInMillis();
                    Long end = endTimeCal.getTimeInMillis() - 1;

                    tvStartTime.setText(DateUtil.interceptDateStr(start, "yyyy-MM-dd"));
                    tvEndTime.setText(DateUtil.interceptDateStr(end, "yyyy-MM-dd"));

                    // The same millisecond-to-second conversion as the presets, with the 1 ms step
                    // back taken before dividing.
                    start_time = startTimeCal.getTimeInMillis() / 1000;
                    end_time = (endTimeCal.getTimeInMillis() - 1) / 1000;
                    baseRequest();
                }

            } catch (Exception e) {
            }

        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 维度业绩统计列表
     *
     * @param from
     * @param fromSec
     * @param toSec
     */
    private void requrest(int from, Long fromSec, Long toSec) {
        // Turns the offset and the second values into strings for the query parameters.
        String url = "/api/shop_products/statistics_order_rewards";
        getData(url, fromSec + "", toSec + "", from + "");

    }

    private void getData(String url, String start_time, String end_time, String from) {

        // Pages are 15 rows; both microsecond parts are always 0 and is_delete is always 0.
        HashMap<String, String> params = new HashMap<>();
        params.put("from", from);
        params.put("count", "15");
        params.put("from_sec", start_time);
        params.put("from_usec", 0 + "");
        params.put("to_sec", end_time);
        params.put("to_usec", 0 + "");
        params.put("is_delete", 0 + "");

        HttpUtils.get(this, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // Re-reads the response through JSONObject before Gson parses it. A
                    // JSONException shows the failure view with a retry button (type 1), while a
                    // network failure shows it without one (type 0).
                    JSONObject json = new JSONObject(o.toString());
                    ShopEmployees products = new Gson().fromJson(json.toString(), ShopEmployees.class);
                    handleData(products);

                } catch (JSONException e) {
                    e.printStackTrace();
                    fail(1, "请重新获取列表");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                fail(0, "请重新获取列表");
            }

        }, "加载中");
    }

    /**
     * 成功数据处理
     *
     * @param products
     */
    private void handleData(ShopEmployees products) {
        //列表展示
        if (products.getShop_employees().size() > 0) {
            // A non-empty page is appended and the whole list is sorted again by employee name, so
            // rows from different pages are mixed in name order.
            isScroll = true;

            dataList.addAll(products.getShop_employees());
            Collections.sort(dataList,SoftNameUtil.getInstance().getSortEmployeeName());
            adapter.notifyDataSetChanged();

            pagemark = dataList.size();
            times++;
            success();
        } else {
            // An empty page after at least one load only shows a toast; an empty first load shows
            // the "no data" failure view.
            pagemark = 0;
            isScroll = false;
            //滑动到底部了
            if (times > 0) {
                ToastUtil.showShort(getBaseContext(), "滑动到底了～");
                success();
            } else {
                //首次是空数据
                fail(0, "列表无数据");
            }
        }


    }

    @Override
    public void onRefresh() {
        // The spinner is hidden right after the request is sent, not when it finishes.
        baseRequest();
        mainRefresh.setRefreshing(false);
    }

    //显示加载成功的界面
    private void success() {
        loadSuccess();
    }

    //显示加载失败的界面
    private void fail(int type, String message) {
        //刷新类型，重新加载
        if (type == 1) {
            // Type 1 adds a "重新获取" button that reloads the current range through baseRequest;
            // other types show the message with no button.
            loadFail(message, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    baseRequest();
                }
            });
        } else {
            loadFail(message, "", null, null);
        }
    }

    //数据重新请求
    private void baseRequest() {
        // Resets the paging state and clears the shown rows before the new range loads, so results
        // from the old range are not mixed in.
        pagemark = 0;
        isScroll = false;
        times = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
        // Keeps the start and end labels in step with whatever set the range, whether a preset or
        // the picker.
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));

        requrest(0, start_time, end_time);
    }
}
