/*
 * Lists inventory refund records from the server for a chosen time range, ten per page, and opens
 * the detail screen for a tapped row. The range comes from the current month at start, from one of
 * six preset periods, or from a calendar picker result. Each path stores start_time and end_time
 * in seconds and calls baseRequest, which resets paging and requests offset 0. The HTTP callbacks
 * append the rows to dataList, update pagemark, times and isScroll, and report a loaded or failed
 * state to the base class. Scrolling to the bottom then asks for the next page, starting at the
 * current list size.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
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
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.MakeOrderRefundListAdapter;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.entity.RecordsBean;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_inventory_refund_list)
public class InventoryRefundListActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {

    private Context context;

    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;

    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;
    @ViewInject(R.id.select_list)
    RecyclerView select_list;

    @ViewInject(R.id.left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;
    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;
    @ViewInject(R.id.dtv_customize_time)
    TextView dtvCustomizeTime;
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;
    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atvSelector1;

    /**
     * Range bounds sent to the server in whole seconds. end_time is the last second inside the
     * range, made by taking off one millisecond before dividing by 1000.
     */
    private Long start_time, end_time;

    private List<SelectBean> tradeTimeString = new ArrayList<>();
    /**
     * An entry's index becomes its SelectBean position, and itemHandle switches on that position,
     * so this order must match its cases 0 to 5.
     */
    private String[] tradeTime = {"今日", "昨日", "本周", "本月", "上月", "今年"};
    private SelectAdapter selectAdapter;

    private MakeOrderRefundListAdapter adapter;
    private List<Records> dataList = new ArrayList<>();
    /**
     * True only between the arrival of a non-empty page and the start of the next request, so one
     * scroll to the bottom starts at most one page load.
     */
    private boolean isScroll;

    private RecordsBean recordsBean = null;
    /**
     * Number of rows loaded so far, reset to 0 on a new query or an empty page. The scroll
     * listener needs at least 10, so a first page with fewer than ten rows never asks for more.
     */
    private int pagemark = 0;
    /**
     * Count of non-empty pages since the last reset. It lets hadleData tell the end of the list
     * (times > 0) apart from no data at all.
     */
    private int times = 0;
    /**
     * One request code serves both date fields, and onActivityResult checks it.
     */
    private int CALENDARREQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initView();
    }

    private void initView() {
        initTitle("退货记录");

        isScroll = false;
        mainRefresh.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(manager);
        adapter = new MakeOrderRefundListAdapter(context, dataList, list, R.layout.item_lv_refund);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int type) {
                HashMap<String, Object> map = new HashMap<>();
                // The key "record" matches the extra the detail screen reads back with
                // getSerializableExtra.
                map.put("record",dataList.get(position));
                openActivity(InventoryRefundDetailActivity.class,map);
            }
        });
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // load the next page once scrolled to the bottom
                    if (pagemark > 0 && pagemark >= 10 && isScroll
                            && scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        // Cleared before requesting so later scroll events cannot send a second
                        // request for the same offset. hadleData sets it again when a page
                        // arrives.
                        isScroll = false;
                        // The offset is the number of rows already shown, so after 20 rows the
                        // next request starts at 20.
                        requrest(dataList.size());
                    }
                }

            });
        }

        initSelectData();

    }

    private void initSelectData() {
        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setType(1);
            selectBean.setName(tradeTime[i]);
            selectBean.setPosition(i);
            tradeTimeString.add(selectBean);
        }

        // Midnight today in the device's default time zone; the current-month range used at start
        // is built from it.
        Calendar mNow = Calendar.getInstance();
        mNow.setTimeInMillis(System.currentTimeMillis());
        mNow.set(Calendar.HOUR_OF_DAY, 0);// 设置小时
        mNow.set(Calendar.MINUTE, 0);// 设置分钟
        mNow.set(Calendar.SECOND, 0);// 设置秒
        mNow.set(Calendar.MILLISECOND, 0);// 设置毫秒

        /** 本月开始和结束时间 **/
        {
            end_time = System.currentTimeMillis();
            // The start range runs from midnight on day 1 of this month to the current moment.
            mNow.set(Calendar.DAY_OF_MONTH, 1);
            start_time = mNow.getTimeInMillis();
        }

        // Both fields hold milliseconds until here, so this conversion must run exactly once per
        // new range. Taking off 1 ms before dividing makes a midnight end exclusive:
        // 1,700,006,400,000 ms becomes 1,700,006,399 s.
        if (end_time != 0)
            end_time = (end_time - 1) / 1000;
        if (end_time != 0)
            start_time = start_time / 1000;


        // start_time is now in seconds, so it is multiplied back to milliseconds for formatting.
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        dtvCustomizeTime.setText("本月");
        baseRequest();
    }

    private void baseRequest() {
        // Resets paging so the reply to requrest(0) is treated as a first page. An empty reply
        // then shows the no-data state rather than the end-of-list toast.
        pagemark = 0;
        isScroll = false;
        times = 0;
        // dataList is the same list the adapter holds, so clearing it empties the shown rows once
        // refreshData runs in requrest.
        dataList.clear();
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        requrest(0);
    }

    private void requrest(int from) {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        // The page size of ten matches the threshold of 10 in the scroll listener.
        params.put("count", "10");
        params.put("from_sec", String.valueOf(start_time));
        params.put("from_usec", "0");
        params.put("to_sec", String.valueOf(end_time));
        params.put("to_usec", "0");
        params.put("type", String.valueOf(4));
        // The first page uses the overload that takes a loading message, while later pages load
        // without one. Replies come back to this activity's onSuccess or onFailure.
        if (from == 0)
            HttpUtils.get(context, "/api/shop_products/shop_store_record_list", params, InventoryRefundListActivity.this, "加载中");
        else
            HttpUtils.get(context, "/api/shop_products/shop_store_record_list", params, InventoryRefundListActivity.this);
        // Runs as soon as the request is sent, before any reply, so a new query first shows the
        // cleared list. Appended rows are shown later by hadleData.
        adapter.refreshData(dataList);

    }

    @Override
    public void onRefresh() {
        baseRequest();
        // The refresh spinner stops at once rather than on reply.
        mainRefresh.setRefreshing(false);
    }

    @Override
    public void onSuccess(Object result) {
        try {
            JSONObject o = new JSONObject(result.toString());
            // A body that is not a JSON object throws JSONException, which is only printed and
            // leaves the load state as it was. Otherwise Gson maps the body to RecordsBean.
            recordsBean = new Gson().fromJson(o.toString(), RecordsBean.class);
            // Any rt other than 1 shows the error state with a retry button and also a toast.
            if (recordsBean.getRt() == 1) {
                hadleData(recordsBean);
            } else {
                fail(1, "数据错误，请重试");
                ToastUtil.showShort(context, "数据错误，请重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // A request failure also uses mark 1, so the error view offers a retry that reloads from
        // the first page.
        fail(1, "请重新获取列表");
    }


    private void hadleData(RecordsBean recordsBean) {
        if (recordsBean.getRecords().size() > 0) {
            isScroll = true;
            dataList.addAll(recordsBean.getRecords());
            adapter.refreshData(dataList);
            // pagemark becomes the total row count, for example 10 after the first full page and
            // 20 after the second.
            pagemark = dataList.size();
            times++;
            success();
        } else {
            // An empty page ends paging. After earlier pages it shows an end-of-list toast and
            // keeps the rows; on the first page it shows an empty state with no retry button.
            pagemark = 0;
            isScroll = false;
            if (times > 0) {
                ToastUtil.showShort(context, "滑动到底了～");
                success();
            } else {
                fail(0, "列表无数据");
            }

        }
    }

    private void success() {
        loadSuccess();
    }

    /**
     * Mark 1 adds a retry button that calls baseRequest; any other mark shows the message alone.
     */
    private void fail(int mymark, String state) {
        if (mymark == 1)
            loadFail(state, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    baseRequest();
                }
            });
        else
            loadFail(state, "", null, null);
    }

    /**
     * Handles taps on the start field, the end field and the preset header. itemHandle also calls
     * it directly with the header view to close the preset list.
     */
    @Event(value = {R.id.ll_start_time, R.id.ll_end_time, R.id.rl_customize_time})
    private void customize_time(View view) {
        Intent intent = new Intent(context, CalendarRangeSelectorActivity.class);
        switch (view.getId()) {
            case R.id.rl_customize_time:
                // The header's selected state tracks whether the preset list is open. When
                // selected, a tap closes the list (1); otherwise it opens it (2).
                if (rlCustomizeTime.isSelected()) {
                    selectTypeHandle(1);
                } else {
                    selectTypeHandle(2);
                }
                break;
            case R.id.ll_start_time:
                if (llStartTime.isSelected()) {
                    llStartTime.setSelected(false);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    llStartTime.setSelected(true);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }
                // Both date fields open the same picker with zero start and end, and both results
                // arrive under one request code. The picker therefore sets the whole range,
                // whichever field was tapped.
                intent.putExtra("startTime", 0);
                intent.putExtra("endTime", 0);
                startActivityForResult(intent, CALENDARREQUESTCODE);
                // The up state set above is undone in the same call, so the field and arrow are
                // back to down as soon as the picker starts.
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
        }
    }

    /**
     * Type 1 hides the preset list and marks the header closed. Type 2 shows the list, builds or
     * refreshes its adapter and marks the header open.
     */
    private void selectTypeHandle(int type) {
        //是否可见
        if (type == 1) {
            select_list.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(select_list, View.GONE);
        } else {
            select_list.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(select_list, View.VISIBLE);
        }
        initSelectTimeVisibleOrGone(type);
    }

    private void initSelectTimeVisibleOrGone(int type) {
        if (type == 2) {
            initviewSelectList(tradeTimeString);
            rlCustomizeTime.setSelected(true);
            atv_customize.setText(getResources().getText(R.string.fa_caret_up));
        } else {
            rlCustomizeTime.setSelected(false);
            atv_customize.setText(getResources().getText(R.string.fa_caret_down));
        }
    }

    private void initviewSelectList(List<SelectBean> datas) {
        // The layout manager and adapter are created on the first opening only; later openings
        // pass the data to refresh. The click listener is set again on every opening.
        if (selectAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(layoutManager);
            selectAdapter = new SelectAdapter(context, datas);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(datas);
        }
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean selectBean) {
                itemHandle(selectBean);
            }
        });
    }

    private void itemHandle(SelectBean selectBean) {
        // Passing the header view runs its branch, and since the header is selected while the list
        // is open, this closes the list.
        customize_time(rlCustomizeTime);

        dtvCustomizeTime.setText(selectBean.getName());
        dtvCustomizeTime.setSelected(true);
        Calendar mNow = Calendar.getInstance();
        mNow.setTimeInMillis(System.currentTimeMillis());
        mNow.set(Calendar.HOUR_OF_DAY, 0);// 设置小时
        mNow.set(Calendar.MINUTE, 0);// 设置分钟
        mNow.set(Calendar.SECOND, 0);// 设置秒
        mNow.set(Calendar.MILLISECOND, 0);// 设置毫秒
        // Each case sets both bounds in milliseconds, and bounds taken from mNow are local
        // midnights. For example, case 1 runs from midnight yesterday to midnight today, which the
        // conversion below turns into the last second of yesterday.
        switch (selectBean.getPosition()) {
            case 0:
                //今日
                start_time = mNow.getTimeInMillis();
                // Ends at midnight tomorrow, which becomes 23:59:59 today after the conversion.
                mNow.add(Calendar.DAY_OF_MONTH, 1);
                end_time = mNow.getTimeInMillis();
                break;
            case 1:
                //昨日
                end_time = mNow.getTimeInMillis();
                mNow.add(Calendar.DAY_OF_MONTH, -1);
                start_time = mNow.getTimeInMillis();
                break;
            case 2:
                //本周
                end_time = System.currentTimeMillis();
                // With Monday as the first day of the week, setting DAY_OF_WEEK to 2
                // (Calendar.MONDAY) moves to this week's Monday at midnight.
                mNow.setFirstDayOfWeek(Calendar.MONDAY);
                mNow.set(Calendar.DAY_OF_WEEK, 2);
                start_time = mNow.getTimeInMillis();
                break;
            case 3:
                //本月
                end_time = System.currentTimeMillis();
                mNow.set(Calendar.DAY_OF_MONTH, 1);
                start_time = mNow.getTimeInMillis();
                break;
            case 4:
                //上月
                mNow.set(Calendar.DAY_OF_MONTH, 1);
                end_time = mNow.getTimeInMillis();
                mNow.add(Calendar.MONTH, -1);
                start_time = mNow.getTimeInMillis();
                break;
            case 5:
                //今年
                end_time = System.currentTimeMillis();
                // Calendar months count from 0, so the start is midnight on 1 January of this
                // year.
                mNow.set(Calendar.MONTH, 0);
                mNow.set(Calendar.DAY_OF_MONTH, 1);
                start_time = mNow.getTimeInMillis();
                break;
        }
        // This is the same millisecond-to-second conversion as at start. It must stay after the
        // switch so it runs once on the fresh millisecond values.
        if (end_time != 0)
            end_time = (end_time - 1) / 1000;
        if (end_time != 0)
            start_time = start_time / 1000;

        baseRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the picker returns no intent, getExtras throws and the empty catch keeps the current
        // range and list unchanged.
        if (requestCode == CALENDARREQUESTCODE) {
            try {
                long startmilli = data.getExtras().getLong("startTime");
                long endmilli = data.getExtras().getLong("endTime");
                // A nonzero start closes the preset header and labels the range as custom. The
                // range below is applied even when start is zero.
                if (startmilli != 0) {
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                    dtvCustomizeTime.setText("自定义");
                    dtvCustomizeTime.setSelected(false);
                }
                Calendar mNow = Calendar.getInstance(), endNow = Calendar.getInstance();
                mNow.setTimeInMillis(startmilli);
                endNow.setTimeInMillis(endmilli);
                // The end day plus one day, minus 1 ms, is the last millisecond of the chosen day,
                // so the whole end day is covered. For example, an end of 86,400,000 ms gives
                // 172,799,999 ms, stored as 172,799 s.
                endNow.add(Calendar.DAY_OF_MONTH, 1);
                Long start, end;
                start = mNow.getTimeInMillis();
                end = endNow.getTimeInMillis() - 1;
                tvStartTime.setText(DateUtil.interceptDateStr(start, "yyyy-MM-dd"));
                tvEndTime.setText(DateUtil.interceptDateStr(end, "yyyy-MM-dd"));
                // The values are converted to seconds here, so this path does not use the preset
                // conversion block.
                start_time = mNow.getTimeInMillis() / 1000;
                end_time = (endNow.getTimeInMillis() - 1) / 1000;
                baseRequest();
            } catch (Exception e) {
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
