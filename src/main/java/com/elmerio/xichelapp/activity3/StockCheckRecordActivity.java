/*
 * Shows stock-check records for a time range as a list that loads 10 at a time from the server,
 * and lets the user pick the range from a quick list or a calendar picker. getCalendar sets the
 * current month as the starting range, and every later range change or retry goes through
 * baseRequest, which resets paging and requests the first page. HttpUtils calls back onSuccess or
 * onFailure; hadleData appends each page to dataList, which the adapter shares. Scrolling to the
 * bottom requests the next page from dataList.size(), and EventBus record events mark loaded
 * records as canceled.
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
import com.elmerio.xichelapp.adapter3.StockRecordNewAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.entity.RecordsBean;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.eventbus.RecordEvent;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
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

@ContentView(R.layout.activity_stock_check_record)
public class StockCheckRecordActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {

    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.select_list)
    RecyclerView select_list;
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;
    @ViewInject(R.id.dtv_customize_time)
    TextView dtvCustomizeTime;
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;
    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;
    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;
    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atvSelector1;
    /**
     * isScroll gates bottom-of-scroll paging. It becomes true only after a non-empty page arrives,
     * and is cleared when a next-page request is sent, on an empty page and on every reset, so one
     * scroll gesture cannot fire duplicate requests.
     */
    private boolean isScroll;
    private StockRecordNewAdapter adapter;
    private SelectAdapter selectAdapter;
    private List<SelectBean> tradeTimeString = new ArrayList<>();

    /**
     * Range bounds sent to the server. After getCalendar, itemHandle or onActivityResult finish,
     * they hold epoch seconds, and end_time is the last second inside the range.
     */
    private Long start_time;
    private Long end_time;
    /**
     * Labels for the quick-range list. Each label's index becomes its SelectBean position, which
     * itemHandle switches on, so this order must match cases 0 to 5 there.
     */
    private String[] tradeTime = {"今日", "昨日", "本周", "本月", "上月", "今年"};

    /**
     * Records shown so far. The list is shared with the adapter, appended per page and cleared
     * only by baseRequest.
     */
    private List<Records> dataList = new ArrayList<>();
    private RecordsBean recordsBean = null;
    /**
     * pagemark mirrors dataList.size() after each non-empty page and drops to 0 on an empty page
     * or a reset. times counts non-empty pages since the last reset, which tells hadleData whether
     * an empty page means the end of the list or no data.
     */
    private int pagemark = 0;
    private int times = 0;
    private int CALENDARREQUESTCODE = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering the same instance twice; getRecordEvent receives events
        // only after this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The load state is marked successful before initView triggers the first request through
        // getCalendar.
        success();
        initView();
    }

    private void initView() {
        isScroll = false;
        initTitle("盘点记录");
        initRecycleViewAndData();
    }

    private void initRecycleViewAndData() {
        mainRefresh.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        // Nested scrolling is off so the list does not scroll on its own; paging relies on the
        // scroll view listener set up in initScorrl.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);

        adapter = new StockRecordNewAdapter(this, dataList, null);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setmListener(new StockRecordNewAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // The detail screen receives the tapped record itself plus the fixed values type 3
                // and pageType 4. The position indexes dataList directly.
                HashMap map = new HashMap();
                map.put("type", 3);
                map.put("pageType", 4);
                map.put("bean", dataList.get(position));
                openActivity(StockRecordDetailActivity.class, map);

            }
        });
        initScorrl();
        // initSelectData ends in getCalendar, which issues the first request, so the adapter and
        // scroll listener must already be in place here.
        initSelectData();
    }

    /**
     * Loads the next page when the scroll view reaches the bottom.
     */
    private void initScorrl() {
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (pagemark > 0) {

                        // Fewer than 10 records held means the first page came back short of the
                        // page size of 10, so no further page is fetched. For example, a 7-record
                        // first page leaves pagemark at 7 and paging off, while a 10-record page
                        // sets it to 10 and the next bottom hit requests from offset 10.
                        if (pagemark < 10) {
                        } else {
                            // The bottom is reached when the scroll offset covers the child's
                            // height minus the viewport. isScroll is cleared while a page is
                            // loading and by an empty page, which stops further requests.
                            if (isScroll && scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                                isScroll = false;
                                requrest(dataList.size(), start_time, end_time);
                            }
                        }
                    }
                }
            });
        }
    }

    private void requrest(int from, Long start, Long end) {
        // The Long bounds are sent as their decimal strings. from is the offset into the server's
        // list and equals the number of records already held.
        getData("/api/shop_products/shop_store_record_list", start + "", end + "", from + "");
    }

    private void getData(String url, String from_sec, String to_sec, String from) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        // Page size; the 10-record threshold in initScorrl relies on this value.
        map.put("count", "10");
        map.put("from_sec", from_sec);
        // The usec fields are fixed at 0, so ranges are whole seconds.
        map.put("from_usec", 0 + "");
        map.put("to_sec", to_sec);
        map.put("to_usec", 0 + "");
        map.put("is_delete", 0 + "");
        map.put("type_alias", "check");  //check 盘点
        // Only the first page (offset "0") shows the loading message; later pages load silently
        // below the list.
        if (from.equals("0")) {
            HttpUtils.get(this, url, map, this, "加载中");
        } else {
            HttpUtils.get(this, url, map, this);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject jObject = null;
        try {
            // The response text is parsed as a JSONObject, then re-serialised for Gson. A
            // JSONException is only logged, which leaves the list and load state as they were.
            jObject = new JSONObject(obj.toString());
            recordsBean = new Gson().fromJson(jObject.toString(), RecordsBean.class);
            hadleData(recordsBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, String s) {
        // Any failure code and message lead to the same retry screen, whose button restarts from
        // the first page through baseRequest.
        fail(1, "请重新获取列表");
    }

    private void hadleData(RecordsBean bean) {
        // A non-empty page is appended rather than replacing earlier ones, and it re-enables
        // paging; an empty page ends paging.
        if (bean.getRecords().size() > 0) {
            isScroll = true;
            dataList.addAll(bean.getRecords());
            adapter.refresh(dataList, null);
            pagemark = dataList.size();
            times++;
            success();
        } else {
            isScroll = false;
            pagemark = 0;
            // times above 0 means earlier pages were shown, so an empty page is just the end of
            // the list: a toast appears and the existing rows stay. With times at 0 the range has
            // no records, and the empty state is shown without a retry button.
            if (times > 0) {
                ToastUtil.showShort(this, "滑动到底了～");
                success();
            } else {
                fail(0, "列表无数据");
            }
        }
    }

    @Override
    public void onRefresh() {
        baseRequest();
        // The spinner is hidden right after the request is sent, not when the response arrives.
        mainRefresh.setRefreshing(false);
    }

    private void success() {
        loadSuccess();
    }

    private void fail(int type, String message) {
        // Type 1 adds a retry action that reloads from the first page; any other type shows the
        // message alone.
        if (type == 1) {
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

    private void baseRequest() {
        // All paging state and the list are cleared before the first-page request, so its response
        // starts a fresh list.
        pagemark = 0;
        isScroll = false;
        times = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
        // start_time and end_time are in seconds here, hence the factor of 1000 for the
        // millisecond-based formatter.
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000L, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000L, "yyyy-MM-dd"));
        requrest(0, start_time, end_time);
    }

    private void initSelectData() {
        // Each label is stored with type 1 and position i; itemHandle uses the position to choose
        // the range.
        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean vipSelectBean = new SelectBean();
            vipSelectBean.setType(1);
            vipSelectBean.setName(tradeTime[i]);
            vipSelectBean.setPosition(i);
            tradeTimeString.add(vipSelectBean);
        }
        getCalendar();
    }

    private void getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // The default range is the current month: midnight on day 1 up to one millisecond before
        // now, both truncated to seconds.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        end_time = System.currentTimeMillis();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        start_time = calendar.getTimeInMillis();
        // end_time is the current time in milliseconds here, so both divisions run. (end - 1) /
        // 1000 drops to a whole second, so 1,500 ms gives 1 s.
        if (end_time != 0) {
            end_time = (end_time - 1) / 1000;
        }
        if (end_time != 0) {
            start_time = (start_time) / 1000;
        }
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        dtvCustomizeTime.setText("本月");
        baseRequest();
    }

    @Event(value = {R.id.ll_start_time, R.id.ll_end_time, R.id.rl_customize_time})
    private void customize_time(View view) {
        // Both time boxes open the same picker with 0 for both extras and share one request code,
        // so onActivityResult handles either box the same way.
        Intent intent = new Intent(this, CalendarRangeSelectorActivity.class);
        switch (view.getId()) {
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
                startActivityForResult(intent, CALENDARREQUESTCODE);

                // The selected state and up icon set above are reset right after the picker is
                // launched, so after the click the box always ends unselected with the down icon.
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
                // The quick list toggles: a selected header closes it (state 1), and otherwise it
                // opens (state 2).
                if (rlCustomizeTime.isSelected()) {
                    selectTypeHandle(1);
                } else {
                    selectTypeHandle(2);
                }
                break;
        }
    }

    /**
     * @param state 1 hides the quick time list, anything else shows it
     */
    private void selectTypeHandle(int state) {
        switch (state) {
            case 1:
                select_list.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility((View) select_list, View.GONE);
                break;
            default:
                select_list.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility((View) select_list, View.VISIBLE);
                break;
        }
        initSelectTimeVisibleOrGone(state);
    }

    private void initSelectTimeVisibleOrGone(int state) {
        switch (state) {
            default:
                // Any state other than 2, including 1, closes the header: it becomes unselected
                // with a down caret.
                rlCustomizeTime.setSelected(false);
                atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                break;
            case 2:
                // Opening rebuilds the list from tradeTimeString each time.
                initviewSelectList(tradeTimeString);
                rlCustomizeTime.setSelected(true);
                atv_customize.setText(getResources().getText(R.string.fa_caret_up));
                break;
        }

    }

    private void initviewSelectList(List<SelectBean> list) {
        // The adapter and layout manager are created once, and later openings only refresh the
        // data. The listener is set on every call, replacing the previous one.
        if (selectAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(layoutManager);
            selectAdapter = new SelectAdapter(this, list);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(list);
        }

        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean bean) {
                itemHandle(bean);
            }
        });
    }

    private void itemHandle(SelectBean bean) {
        // While the list is open the header is selected, so this call closes the list before the
        // range is applied.
        customize_time(rlCustomizeTime);
        dtvCustomizeTime.setText(bean.getName());
        dtvCustomizeTime.setSelected(true);

        // calendar starts at today's midnight. Each case sets an inclusive start, and an end that
        // is either the exclusive boundary or now; the -1 ms below makes the end inclusive.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        switch (bean.getPosition()) {
            // Today runs from midnight to the next midnight. For example, with midnight at
            // 86,400,000 ms, the end becomes (172,800,000 - 1) / 1000 = 172,799 s, the last second
            // of today.
            case 0:
                start_time = calendar.getTimeInMillis();
                calendar.add(Calendar.DATE, +1);
                end_time = calendar.getTimeInMillis();
                break;
            // Yesterday runs from the previous midnight to today's midnight, which becomes the
            // last second of yesterday.
            case 1:
                end_time = calendar.getTimeInMillis();
                calendar.add(Calendar.DATE, -1);
                start_time = calendar.getTimeInMillis();
                break;
            case 2:
                end_time = System.currentTimeMillis();
                // The week start is resolved within the current week, taken as beginning on
                // Monday.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                start_time = calendar.getTimeInMillis();

                break;
            // This month runs from midnight on day 1 up to now.
            case 3:
                end_time = System.currentTimeMillis();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = calendar.getTimeInMillis();
                break;
            // For last month, the end is midnight on day 1 of this month and the start is one
            // month earlier; add(MONTH, -1) also rolls the year back when run in January.
            case 4:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                end_time = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, -1);
                start_time = calendar.getTimeInMillis();

                break;
            // This year runs from midnight on the first day of January up to now.
            case 5:

                end_time = System.currentTimeMillis();
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = calendar.getTimeInMillis();
                break;
        }

        // All bounds are in milliseconds here, so both divisions run, turning them into seconds
        // after taking 1 ms off the end.
        if (end_time != 0) {
            end_time = (end_time - 1) / 1000;
        }
        if (end_time != 0) {
            start_time = (start_time) / 1000;
        }


        baseRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CALENDARREQUESTCODE) {
            try {
                // getLong returns 0 for a missing key. The label and header switch to the custom
                // state only when a nonzero start comes back, but the range below is applied
                // either way.
                long startTime = data.getExtras().getLong("startTime");
                long endTime = data.getExtras().getLong("endTime");
                if (startTime != 0) {
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                    dtvCustomizeTime.setText("自定义");
                    dtvCustomizeTime.setSelected(false);
                }
                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(startTime);
                Calendar endDate = Calendar.getInstance();
                endDate.setTimeInMillis(endTime);

                // One day is added to the end and 1 ms taken off, so the range covers all of the
                // chosen end day. An end at midnight of a day becomes one millisecond before the
                // next midnight, then that day's last whole second.
                endDate.add(Calendar.DAY_OF_MONTH, 1);
                Long startLongTime = startDate.getTimeInMillis();
                Long endLongTime = endDate.getTimeInMillis() - 1;
                tvStartTime.setText(DateUtil.interceptDateStr(startLongTime, "yyyy-MM-dd"));
                tvEndTime.setText(DateUtil.interceptDateStr(endLongTime, "yyyy-MM-dd"));

                start_time = (startDate.getTimeInMillis() / 1000);
                end_time = (endDate.getTimeInMillis() - 1) / 1000;
                baseRequest();
            } catch (Exception e) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRecordEvent(RecordEvent event) {
        // Only type 4 events apply. The first record whose id matches the event's record id is
        // marked canceled and redrawn, and the loop stops there; a record not yet loaded is
        // ignored.
        if (event.getType() == 4) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).get_id().equals(event.getRecord_id())) {
                    dataList.get(i).setIs_canceled(1);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

}
