/*
 * Shows a paged list of stock in/out records for a chosen time range and opens a detail screen
 * when a record is tapped. The range is stored in start_time and end_time as seconds; it comes
 * from the default "this month" setup, a preset in the drop-down list, or the calendar picker's
 * result. Each of these paths ends in baseRequest, which clears the list and asks for the first
 * page. Results arrive through onSuccess or onFailure and go to hadleData, which appends records
 * and updates pagemark, isScroll and times. The scroll listener reads that same state to ask for
 * the next page at the bottom.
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
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.adapter3.StockRecordAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.entity.RecordsBean;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;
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

@ContentView(R.layout.activity_stock_record)
public class StockRecordActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.stock_list)
    RecyclerView list;
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;
    @ViewInject(R.id.dtv_customize_time)
    TextView dtvCustomizeTime;
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;
    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;
    @ViewInject(R.id.left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.select_list)
    RecyclerView select_list;
    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;
    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atvSelector1;

    /**
     * Range bounds in seconds once getCalendar has run; they stay null until then, so baseRequest
     * must not run before getCalendar.
     */
    private Long start_time, end_time;
    /**
     * One SelectBean per tradeTime label, built in initSelectData and shown by the drop-down list.
     */
    private List<SelectBean> tradeTimeString = new ArrayList<>();
    /**
     * Order matters: each label's index becomes its SelectBean position, and itemHandle switches
     * on that position.
     */
    private String[] tradeTime = new String[]{"今日", "昨日", "本周", "本月", "上月", "今年"};//时间选择列表
    private List<Records> dataList = new ArrayList<>();
    private StockRecordAdapter adapter;
    private RecordsBean recordsBean = null;
    private SelectAdapter selectAdapter;
    /**
     * Holds the number of records loaded so far, or 0 after a reset or an empty page; paging only
     * starts once it reaches 10.
     */
    private int pagemark = 0;//是否可以加载标志符
    /**
     * Gate for the scroll listener: set true after a non-empty page and cleared when a request
     * starts, so one bottom reach sends one request.
     */
    private boolean isScroll;
    /**
     * Counts non-empty pages since the last reset, so an empty reply can tell "no data at all"
     * from "end of list".
     */
    private int times = 0;
    private int CALENDARREQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the base loading state as succeeded before the views are set up and the first
        // request is sent.
        success();
        initView();
    }

    private void initView() {
        isScroll = false;
        initTitle("出入库记录");
        initRecycleViewAndData();
    }

    private void initRecycleViewAndData() {
        mainRefresh.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        // Nested scrolling is turned off so the outer NestedScrollView does all scrolling, which
        // is why paging listens to that view rather than to the RecyclerView.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
        adapter = new StockRecordAdapter(this, dataList, null);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Tapping a record passes the current range, the range label and the record's name and id
        // to StockDetailActivity.
        adapter.setmListener(new StockRecordAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("start_time", start_time);
                map.put("end_time", end_time);
                map.put("custom", dtvCustomizeTime.getText().toString());
                map.put("title", dataList.get(position).getName());
                map.put("shop_product_item_id", dataList.get(position).get_id());
                openActivity(StockDetailActivity.class, map);
            }
        });
        initScorrl();
        // Also triggers the first load, because initSelectData ends in getCalendar and then
        // baseRequest.
        initSelectData();
    }

    private void initScorrl() {
        //设置nestscrollview滑动监听的回调事件:NestedScrollView,
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //scrollY:表示View当前滑动的距离
                    //v.getChildAt(0).getMeasuredHeight()-v.getMeasuredHeight())个人理解是, 整个nestedScrollView的高度-手机屏幕的高度=滑动的最大距离
                    if (pagemark > 0) {
                        if (pagemark >= 10) {
                            if (isScroll) {
                                // Bottom reached when scrollY equals the child height minus the
                                // viewport height. Example: after a first page of 10 records,
                                // pagemark is 10; reaching the bottom sends from=10. After 10 then
                                // 3 records, pagemark is 13 and one more request is sent; an empty
                                // reply then ends paging.
                                if (scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                                    isScroll = false;
                                    requrest(dataList.size(), start_time, end_time);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void requrest(int from, Long start, Long end) {
        // The three strings passed on are the start seconds, end seconds and row offset, despite
        // the parameter names in getData.
        getData("/api/shop_products/get_shop_store_records", start + "", end + "", from + "");
    }

    /**
     * 拉取出入库记录，首页请求时显示加载提示
     */
    private void getData(String url, String sinceID, String maxID, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("from", type);
        // Fixed page size of 10, matching the pagemark threshold used by the scroll listener.
        params.put("count", "10");
        params.put("from_sec", sinceID);
        params.put("from_usec", "0");
        params.put("to_sec", maxID);
        params.put("to_usec", "0");
        params.put("is_delete", "0");
        // An offset of "0" means the first page, so only that request shows the loading prompt.
        if (type.equals("0")) {
            HttpUtils.get(this, url, params, this, "加载中");
        } else {
            HttpUtils.get(this, url, params, this);
        }
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // Parsing into a JSONObject first means a reply that is not valid JSON throws
            // JSONException and is only logged, leaving the list as it was.
            JSONObject object = new JSONObject(result.toString());
            recordsBean = new Gson().fromJson(object.toString(), RecordsBean.class);
            hadleData(recordsBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // Every network failure shows the retry screen, whose button reruns baseRequest from
        // offset 0.
        fail(1, "请重新获取列表");
    }

    /**
     * 数据处理
     *
     * @param obj
     */
    private void hadleData(RecordsBean obj) {
        if (obj.getRecords().size() > 0) {
            //设置标志位可以滑动
            isScroll = true;
            // Records are appended, not replaced, so the list keeps earlier pages; only
            // baseRequest clears it.
            dataList.addAll(obj.getRecords());
            adapter.refresh(dataList, obj);
            // The offset for the next page is the total loaded so far.
            pagemark = dataList.size();
            ++times;
            success();
        } else {
            pagemark = 0;
            isScroll = false;
            // An empty reply after at least one non-empty page only shows a toast. An empty first
            // reply shows the fail screen without a retry button.
            if (times > 0) {
                ToastUtil.showShort(getBaseContext(), "滑动到底了～");
                success();
            } else {
                fail(0, "列表无数据");
            }
        }
    }

    @Override
    public void onRefresh() {
        baseRequest();
        // The spinner is hidden right after the request is sent, without waiting for the reply.
        mainRefresh.setRefreshing(false);
    }

    private void success() {
        loadSuccess();
    }

    private void fail(int type, String reasonStr) {
        // Type 1 adds a retry button whose click is passed to VdsAgent before the list is
        // reloaded. Any other type shows only the message.
        if (type == 1) {
            loadFail(reasonStr, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    baseRequest();
                }
            });
        } else {
            loadFail(reasonStr, "", null, null);
        }
    }

    private void baseRequest() {
        // Resets all paging state and empties the list before fetching offset 0, so a new range
        // never mixes with old records.
        pagemark = 0;
        isScroll = false;
        times = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
        // The stored seconds are multiplied back to milliseconds for display, so the labels always
        // match the range that is about to be requested.
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        requrest(0, start_time, end_time);
    }

    private void initSelectData() {
        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean selectBean = new SelectBean();
            // Type 1 and position i are what SelectAdapter and itemHandle read back from each
            // item.
            selectBean.setType(1);
            selectBean.setName(tradeTime[i]);
            selectBean.setPosition(i);
            tradeTimeString.add(selectBean);
        }
        getCalendar();
    }

    /**
     * 默认本月
     */
    private void getCalendar() {
        //获取当前时间
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(System.currentTimeMillis());
        // Truncating to midnight and then setting day 1 gives the first instant of the current
        // month as the start.
        nowTime.set(Calendar.HOUR_OF_DAY, 0);
        nowTime.set(Calendar.MINUTE, 0);
        nowTime.set(Calendar.SECOND, 0);
        nowTime.set(Calendar.MILLISECOND, 0);
        end_time = System.currentTimeMillis();

        nowTime.set(Calendar.DAY_OF_MONTH, 1);
        start_time = nowTime.getTimeInMillis();
        if (end_time != 0) {
            // Converts milliseconds to seconds. Subtracting 1 first keeps an exact-second end
            // inside the range: T = 86,400,000 ms gives 86,399 rather than 86,400.
            end_time = (end_time - 1) / 1000;
        }
        if (end_time != 0) {
            // Start is converted only after end, because the check reads end_time, which is
            // non-zero by this point.
            start_time = start_time / 1000;
        }
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        // Only the label changes here; the drop-down state is untouched, and the request is sent
        // by baseRequest below.
        dtvCustomizeTime.setText("本月");
        baseRequest();
    }

    @Event({R.id.rl_customize_time, R.id.ll_start_time, R.id.ll_end_time})
    private void customize_time(View view) {
        Intent intent = new Intent(this, CalendarRangeSelectorActivity.class);
        // All three views are routed here by the xUtils @Event binding.
        switch (view.getId()) {
            case R.id.ll_start_time:
                // The selected state and icon are flipped, but they are set back to unselected and
                // down right after the picker is launched.
                if (llStartTime.isSelected()) {
                    llStartTime.setSelected(false);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    llStartTime.setSelected(true);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }
                // Both date fields open the same range picker with zero start and end extras, and
                // its result is handled in onActivityResult under CALENDARREQUESTCODE.
                intent.putExtra("startTime", 0);
                intent.putExtra("endTime", 0);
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
                // Selected means the drop-down is open, so a tap closes it (1); otherwise it opens
                // it (2).
                if (rlCustomizeTime.isSelected()) {
                    selectTypeHandle(1);
                } else {
                    selectTypeHandle(2);
                }
                break;
        }
    }

    /**
     * @param selectType 1 收起时间下拉列表，其他值展开
     */
    private void selectTypeHandle(int selectType) {
        switch (selectType) {
            case 1:
                select_list.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(select_list, View.GONE);
                break;
            default:
                select_list.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(select_list, View.VISIBLE);
                break;
        }
        // The same code drives the caret and the selected flag, so only 2 fills and marks the list
        // as open; 1 and any other value show it as closed.
        initSelectTimeVisibleOrGone(selectType);
    }

    private void initSelectTimeVisibleOrGone(int selectType) {
        switch (selectType) {
            case 2:
                //交易时间下拉列表展示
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

    private void initviewSelectList(List<SelectBean> selectTime) {
        // The adapter is created once on the first opening, and later openings only refresh its
        // data.
        if (selectAdapter == null) {
            LinearLayoutManager selectTimeManager = new LinearLayoutManager(this);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(selectTimeManager);
            selectAdapter = new SelectAdapter(this, selectTime);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(selectTime);
        }
        // The listener is set again on every opening, replacing the previous one.
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean selectBean) {
                itemHandle(selectBean);
            }
        });
    }

    /**
     * 交易时间处理
     *
     * @param selectBean bean
     */
    private void itemHandle(SelectBean selectBean) {
        // Called while the drop-down is open, so this closes it before the new range is applied.
        customize_time(rlCustomizeTime);
        dtvCustomizeTime.setText(selectBean.getName());
        dtvCustomizeTime.setSelected(true);
        //获取当前时间
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeInMillis(System.currentTimeMillis());
        nowTime.set(Calendar.HOUR_OF_DAY, 0);
        nowTime.set(Calendar.MINUTE, 0);
        nowTime.set(Calendar.SECOND, 0);
        nowTime.set(Calendar.MILLISECOND, 0);
        // Each case sets start and end in milliseconds from today's midnight, and the conversion
        // below turns end into the last second that is still in range. Example, "yesterday": end
        // is today's midnight M and start is M minus one day, so the request covers yesterday up
        // to (M-1)/1000.
        switch (selectBean.getPosition()) {
            case 0:
                // "Today" ends at tomorrow's midnight, so after conversion it covers the whole
                // current day.
                start_time = nowTime.getTimeInMillis();
                nowTime.add(Calendar.DAY_OF_MONTH, 1);
                end_time = nowTime.getTimeInMillis();
                break;
            case 1:
                end_time = nowTime.getTimeInMillis();
                nowTime.add(Calendar.DAY_OF_MONTH, -1);
                start_time = nowTime.getTimeInMillis();
                break;
            case 2:
                end_time = System.currentTimeMillis();
                // Setting DAY_OF_WEEK stays within the current week as defined by the locale's
                // first day of the week.
                nowTime.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                //周日为一周首日时，周一会落在明天，退回上周一
                if (nowTime.getTimeInMillis() > end_time) {
                    nowTime.add(Calendar.DAY_OF_MONTH, -7);
                }
                start_time = nowTime.getTimeInMillis();
                break;
            case 3:
                end_time = System.currentTimeMillis();
                nowTime.set(Calendar.DAY_OF_MONTH, 1);
                start_time = nowTime.getTimeInMillis();
                break;
            case 4:
                // "Last month" ends at the first of this month and starts one month earlier, both
                // at midnight.
                nowTime.set(Calendar.DAY_OF_MONTH, 1);
                end_time = nowTime.getTimeInMillis();
                nowTime.add(Calendar.MONTH, -1);
                start_time = nowTime.getTimeInMillis();
                break;
            case 5:
                end_time = System.currentTimeMillis();
                // "This year" starts at January 1 at midnight and ends now.
                nowTime.set(Calendar.MONTH, Calendar.JANUARY);
                nowTime.set(Calendar.DAY_OF_MONTH, 1);
                start_time = nowTime.getTimeInMillis();
                break;
        }
        // Same millisecond-to-second conversion as in getCalendar, applied to whichever range was
        // picked.
        if (end_time != 0) {
            end_time = (end_time - 1) / 1000;
        }
        if (end_time != 0) {
            start_time = start_time / 1000;
        }
        baseRequest();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, and the result code is not.
        if (requestCode == CALENDARREQUESTCODE) {
            try {
                long startTime = data.getExtras().getLong("startTime");
                long endTime = data.getExtras().getLong("endTime");
                // A non-zero start marks a custom pick, so the label becomes "自定义" and the
                // drop-down is shown as closed. The range is still recomputed and reloaded when
                // start is 0.
                if (startTime != 0) {
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                    dtvCustomizeTime.setText("自定义");
                    dtvCustomizeTime.setSelected(false);
                }

                Calendar startcal = Calendar.getInstance();
                startcal.setTimeInMillis(startTime);
                Calendar endcal = Calendar.getInstance();
                endcal.setTimeInMillis(endTime);
                // Moving the end forward one day and then subtracting 1 ms gives the last
                // millisecond of the chosen end day. Example: an end day at midnight E gives E +
                // 86,400,000 - 1.
                endcal.add(Calendar.DAY_OF_MONTH, 1);
                Long startDate = startcal.getTimeInMillis();
                Long endDate = endcal.getTimeInMillis() - 1;

                tvStartTime.setText(DateUtil.interceptDateStr(startDate, "yyyy-MM-dd"));
                tvEndTime.setText(DateUtil.interceptDateStr(endDate, "yyyy-MM-dd"));
                start_time = startcal.getTimeInMillis() / 1000;
                // Stored as seconds, like the preset ranges, and baseRequest shows these values
                // again after converting them back to milliseconds.
                end_time = (endcal.getTimeInMillis() - 1) / 1000;

                baseRequest();
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
