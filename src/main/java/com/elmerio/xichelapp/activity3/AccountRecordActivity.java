/*
 * Shows a paged list of tally log records for a chosen time range, fetched from /api/tallies/logs
 * ten at a time. On start the range is today, and the first page loads at once. The user can pick
 * a preset (today, yesterday, this week, this month, last month, this year) from a drop-down list,
 * or pick dates in CalendarRangeSelectorActivity. Every new range goes through baseRequest, which
 * bumps a generation counter, clears the list and asks for offset 0. Scrolling to the bottom asks
 * for the next page at offset dataList.size(). start_time and end_time are shared by every path
 * and hold epoch seconds, not milliseconds.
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
import com.elmerio.xichelapp.adapter3.AccountRecordAdapter;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.entity.TallyLog;
import com.elmerio.xichelapp.entity.TallyLogBean;
import com.elmerio.xichelapp.eventbus.AccountEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The activity is its own refresh listener and HTTP callback, but responses reach onSuccess and
 * onFailure only through the generation-checked wrapper built in getData.
 */
@ContentView(R.layout.activity_select_time_list)
public class AccountRecordActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {
    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;
    @ViewInject(R.id.left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;
    @ViewInject(R.id.dtv_customize_time)
    TextView dtvCustomizeTime;
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;
    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atvSelector1;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.select_list)
    RecyclerView select_list;
    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.btn_cancle)
    TextView btnCancle;
    @ViewInject(R.id.btn_save)
    TextView btnSave;
    private SelectAdapter selectAdapter;
    private List<SelectBean> tradeTimeString = new ArrayList<>();
    /**
     * Order matters: itemHandle picks the range by index, so 0 is today and 5 is this year.
     */
    private String[] tradeTime = {"今日", "昨日", "本周", "本月", "上月", "今年",};
    /**
     * Holds every page loaded for the current range, in arrival order, and the adapter is given
     * this same list. baseRequest empties it.
     */
    private List<TallyLog> dataList = new ArrayList<>();
    private TallyLogBean tallyLogBean;
    private AccountRecordAdapter adapter;
    /**
     * Counts non-empty pages received for the current range. An empty page tells "no more data"
     * (times > 0) apart from "no records at all" (times == 0).
     */
    private int times = 0;
    /**
     * Each response is dropped unless this still equals the value captured when its request was
     * sent. An old range's late reply therefore can't append to a newer list.
     */
    private int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks loading as successful before any data arrives. A later empty first page replaces
        // this with the failure view.
        success();
        // Registered before initView, which sends the first request, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        view.setVisibility(View.GONE);
        bottom.setVisibility(View.VISIBLE);
        findViewById(R.id.base_bar_right_img).setVisibility(View.VISIBLE);
        btnCancle.setVisibility(View.GONE);
        btnSave.setText("记一笔");
        dataList.clear();
        initTitle("记账记录");
        // Paging stays off until a non-empty page arrives.
        isScroll = false;
        initRecycleViewAndData();
    }

    private void initRecycleViewAndData() {
        mainRefresh.setOnRefreshListener(this);    //设置下拉刷新的监听事件
        LinearLayoutManager manager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(manager);
        // The adapter works on dataList itself, so handleData's addAll is what feeds the rows.
        adapter = new AccountRecordAdapter(this, dataList, null);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setmListener(new AccountRecordAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // Entries with is_edit == 1 open the editor with accountType 1 and the record.
                // Otherwise a procurement_cost entry with a settle log opens the pay detail
                // screen. Any other entry only shows a "system bill can't be changed" toast.
                if (dataList.get(position).getTally_category().getIs_edit() == 1) {
                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("data", dataList.get(position));
                    paramMap.put("accountType", 1);
                    openActivity(AccountingManageActivity.class, paramMap);
                } else {
                    //当是采购的时候才使用UI
                    if ("procurement_cost".equals(dataList.get(position).getTally_category().getAlias()) && dataList.get(position).getShop_settle_log() != null) {
                        HashMap<String, Object> paramMap = new HashMap<>();
                        paramMap.put("type", 2);
                        paramMap.put("bean", dataList.get(position).getShop_settle_log());
                        openActivity(AccountUnitPayDetailActivity.class, paramMap);
                    } else {
                        // The toast says system bills can't be changed.
                        ToastUtil.showShort(getBaseContext(), "系统账单不可修改");
                    }
                }
            }
        });
        initSelectData();    //设置时间列表
        initScorrl();
    }

    /**
     * Size of dataList after the last non-empty page, or 0 after an empty page or a reset. Paging
     * needs it to be at least 10, so a first page with fewer than 10 rows never pages.
     */
    private int pagemark;

    private void initScorrl() {
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Paging needs a non-empty list (pagemark > 0), at least one full page of 10
                    // already loaded, and a last response that was not empty with no page still
                    // loading (isScroll).
                    if (pagemark > 0) {
                        if (pagemark >= 10) {
                            if (isScroll) {
                                // 滚动到底
                                if (scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))   //底部
                                {
                                    //加载更多功能的代码
                                    tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
                                    tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
                                    // Cleared before sending so later scroll events can't send the
                                    // same page again. handleData sets it back to true only when
                                    // rows come back.
                                    isScroll = false;
                                    // The offset is the number of rows already held. With 20 rows
                                    // loaded, the next request asks for rows 20 to 29.
                                    requrest(dataList.size(), start_time, end_time);
                                }
                            }

                        }
                    }

                }
            });
        }
    }

    /**
     * True only after a non-empty response and before the next page request is sent.
     */
    private boolean isScroll;
    /**
     * Both bounds are inclusive epoch seconds, multiplied by 1000 whenever a date label is
     * formatted.
     */
    private Long start_time;
    private Long end_time;

    private void setIntent(int type, TallyLog mDatum) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("tallyLog", mDatum);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Event(R.id.base_bar_right_img)
    private void accountBtn(View view) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // accountType 0 opens the editor with no record, for a new entry. List rows pass 1
        // together with the record.
        paramMap.put("accountType", 0);
        openActivity(AccountingManageActivity.class, paramMap);
    }

    @Event({R.id.ll_end_time, R.id.ll_start_time, R.id.rl_customize_time})
    private void customize_time(View view) {
        // Either date box opens the range picker with zero start and end times. The drop-down box
        // instead toggles the preset list.
        Intent intent = new Intent(AccountRecordActivity.this, CalendarRangeSelectorActivity.class);
        switch (view.getId()) {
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
                llStartTime.setSelected(false);
                leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                break;
            case R.id.rl_customize_time:
                // A selected box means the preset list is open, so type 1 hides it and type 2
                // shows it.
                if (rlCustomizeTime.isSelected()) {
                    selectTypeHandle(1);
                } else {
                    selectTypeHandle(2);
                }
                break;
        }
    }

    //初始化时间选项并加载今日数据
    private void initSelectData() {
        // Each preset's position is its array index, which itemHandle switches on.
        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setType(1);
            selectBean.setName(tradeTime[i]);
            selectBean.setPosition(i);
            tradeTimeString.add(selectBean);
        }
        getCalendar();
    }

    private void getCalendar() {
        //本日
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Today's local midnight, in milliseconds.
        start_time = calendar.getTimeInMillis();

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        end_time = calendar.getTimeInMillis();
        // Next midnight minus 1 ms, as whole seconds, is the last second of today. From a start of
        // S ms, start becomes S/1000 and end becomes S/1000 + 86399.
        if (end_time != 0)
            end_time = (end_time - 1l) / 1000;
        if (start_time != 0)
            start_time = start_time / 1000;
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        dtvCustomizeTime.setText("今日");
        // The first load goes straight to requrest without baseRequest. The generation stays 0,
        // and the list is still empty from initView.
        requrest(0, start_time, end_time);
    }

    /**
     * Type 1 collapses the preset list and type 2 expands it. The button state and caret icon are
     * set in initSelectTimeVisibleOrGone.
     */
    private void selectTypeHandle(int type) {
        if (type == 1) {
            select_list.setVisibility(View.GONE);
        } else {
            select_list.setVisibility(View.VISIBLE);

        }
        initSelectTimeVisibleOrGone(type);
    }

    /**
     * 设置信息
     *
     * @param type
     */
    private void initSelectTimeVisibleOrGone(int type) {
        switch (type) {
            case 1:
                rlCustomizeTime.setSelected(false);
                atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                break;
            case 2:
                // Feeds the same preset list into the adapter each time the list is opened.
                initviewSelectList(tradeTimeString);
                rlCustomizeTime.setSelected(true);
                atv_customize.setText(getResources().getText(R.string.fa_caret_up));

                break;
        }
    }

    private void initviewSelectList(List<SelectBean> tradeTimeString) {
        // The adapter and layout manager are built only once. Later openings just refresh the
        // data, while the click listener is set again each time.
        if (selectAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(manager);
            selectAdapter = new SelectAdapter(this, tradeTimeString);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(tradeTimeString);
        }
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean selectBean) {
                itemHandle(selectBean);
            }
        });
    }

    /**
     * 当item被点击的时候
     * 0 今日 1昨日 2本周 3本月 4上月 5今年
     *
     * @param selectBean
     */
    private void itemHandle(SelectBean selectBean) {
        // The list is open at this point, so the drop-down box is selected and this call collapses
        // it.
        customize_time(rlCustomizeTime);
        dtvCustomizeTime.setText(selectBean.getName());
        dtvCustomizeTime.setSelected(true);
        //需要修改的数据
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Every case starts from today's local midnight. The end value is still in milliseconds
        // here and gets the same minus-1-ms-then-seconds step afterwards.
        switch (selectBean.getPosition()) {
            //0 今日
            case 0:
                // Today runs from midnight to the next midnight.
                start_time = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                end_time = calendar.getTimeInMillis();
                break;
            //1昨日
            case 1:
                // Yesterday ends at today's midnight, which is exclusive after the minus-1 ms step
                // below.
                end_time = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_MONTH, -1); //得到前一天
                start_time = calendar.getTimeInMillis();
                break;
            //2本周
            case 2:
                // This week, this month and this year end at the current moment.
                end_time = System.currentTimeMillis();
                // Back to this week's Monday at midnight, whatever the locale's first day.
                calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                start_time = calendar.getTimeInMillis();
                break;
            //3本月
            case 3:
                end_time = System.currentTimeMillis();
                // Start is midnight on the 1st of the current month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = calendar.getTimeInMillis();
                break;
            //4上月
            case 4:
                // Last month ends at midnight on the 1st of this month, which becomes the last
                // second of the previous month after the step below. It starts on the 1st of the
                // previous month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                end_time = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, -1);
                start_time = calendar.getTimeInMillis();
                break;
            //5今年
            case 5:
                // Month 0 is January, so start is midnight on the 1st of January of this year.
                end_time = System.currentTimeMillis();
                calendar.set(Calendar.MONTH, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = calendar.getTimeInMillis();
                break;
        }
        // Turns milliseconds into inclusive seconds. An end at midnight M gives (M - 1) / 1000,
        // one second before M.
        if (end_time != 0)
            end_time = (end_time - 1) / 1000;
        if (end_time != 0)
            start_time = start_time / 1000;
        // Clears the list and reloads from offset 0 with the new range.
        baseRequest();
    }

    private int CALENDARREQUESTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode isn't checked. A result with no extras throws inside the try and is silently
        // ignored, so the range and list stay unchanged.
        if (requestCode == CALENDARREQUESTCODE) {
            try {// 从日历返回
                long startTime = data.getExtras().getLong("startTime");
                long endTime = data.getExtras().getLong("endTime");
                // The header switches to the custom label and collapses the preset state only when
                // a non-zero start comes back.
                if (startTime != 0) {
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                    dtvCustomizeTime.setText("自定义");
                    dtvCustomizeTime.setSelected(false);
                }
                Calendar sCalendar = Calendar.getInstance();
                sCalendar.setTimeInMillis(startTime);
                Calendar eCalendar = Calendar.getInstance();
                eCalendar.setTimeInMillis(endTime);
                // Adding one day and subtracting 1 ms makes the chosen end day fully included,
                // ending at its last millisecond.
                eCalendar.add(Calendar.DAY_OF_MONTH, 1); //得到加上一天的日期
                Long beginDate = sCalendar.getTimeInMillis();
                Long finishDate = eCalendar.getTimeInMillis() - 1;
                tvStartTime.setText(DateUtil.interceptDateStr(beginDate, "yyyy-MM-dd"));
                tvEndTime.setText(DateUtil.interceptDateStr(finishDate, "yyyy-MM-dd"));
                // These are converted to seconds only after the labels are formatted from the
                // millisecond values.
                start_time = sCalendar.getTimeInMillis() / 1000;
                end_time = (eCalendar.getTimeInMillis() - 1) / 1000;
                baseRequest();
            } catch (Exception e) {

            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requrest(int from, Long start_time, Long end_time) {
        // The long values become decimal strings, in seconds, for the query.
        getData("/api/tallies/logs", start_time + "", end_time + "", from + "");
    }

    private void getData(String url, String start_time, String end_time, String from) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from + "");
        // The page size is fixed at 10, which matches the pagemark >= 10 test that allows paging.
        map.put("count", 10 + "");
        map.put("from_sec", start_time);
        map.put("from_usec", "0");
        map.put("to_sec", end_time);
        map.put("to_usec", "0");
        map.put("is_delete", "0");


        // Captured now so the callback can tell whether a newer baseRequest has started since this
        // request was sent.
        final int generation = requestGeneration;
        HttpRequestCallBack callBack = new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Stale responses are dropped silently. For example, if a reload raised the
                // generation from 2 to 3, a late reply tagged 2 is ignored.
                if (generation == requestGeneration) {
                    AccountRecordActivity.this.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (generation == requestGeneration) {
                    AccountRecordActivity.this.onFailure(errorNo, strMsg);
                }
            }
        };

        // Offset 0 uses the overload that takes the extra loading text. Pages after the first use
        // the one without it.
        if (from.equals("0")) {
            HttpUtils.get(AccountRecordActivity.this, url, map, callBack, "加载中");
        } else {
            HttpUtils.get(AccountRecordActivity.this, url, map, callBack);
        }
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // Only JSON syntax errors are caught here. The object is then serialized again as text
            // for Gson to map onto TallyLogBean.
            JSONObject jsonObject = new JSONObject(result.toString());
            TallyLogBean tallyLogBean = new Gson().fromJson(jsonObject.toString(), TallyLogBean.class);
            handleData(tallyLogBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // Any network or server error replaces the list with a plain failure view that has no
        // retry button.
        fail(0, "请重新获取列表");
    }

    /**
     * 处理返回数据
     *
     * @param tallyLogBean
     */
    private void handleData(TallyLogBean tallyLogBean) {
        // A non-empty page appends and re-enables paging. An empty page turns paging off.
        if (tallyLogBean.getTally_logs().size() > 0) {
            isScroll = true;
            // Rows are appended rather than replaced, since each page continues the same range.
            dataList.addAll(tallyLogBean.getTally_logs());
            adapter.refresh(dataList, tallyLogBean);
            // Set to the total loaded, so 10 rows allow paging and 7 don't.
            pagemark = dataList.size();
            times++;
            success();
        } else {
            // Together with pagemark = 0, this stops all further scroll-triggered requests until
            // the next reset.
            isScroll = false;
            pagemark = 0;
            // An empty page after earlier rows is just the end of the list. An empty first page
            // shows the "no records" failure view.
            if (times > 0) {
                ToastUtil.showShort(getBaseContext(), "没有数据了～");
                loadSuccess();
            } else {
                fail(0, "无记账记录");
            }
        }
    }

    @Override
    public void onRefresh() {
        // The reload starts here and finishes later through the callback.
        baseRequest();
        // The spinner is hidden right away and doesn't wait for the response.
        mainRefresh.setRefreshing(false);
    }

    private void success() {
        loadSuccess();
    }

    private void fail(int type, String message) {
        // Type 1 adds a retry action that reloads the current range. Every call here passes 0, so
        // no retry button is shown.
        if (type == 1) {
            loadFail(message, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baseRequest();
                }
            });
        } else {
            loadFail(message, "", null, null);
        }
    }

    private void baseRequest() {
        // Raising the generation before clearing makes any response still in flight for the old
        // range get ignored.
        requestGeneration++;
        pagemark = 0;
        times = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
        // The labels are rebuilt from the stored seconds, so they match the range actually
        // requested.
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        requrest(0, start_time, end_time);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(AccountEvent event) {
        // Posted events reach this on the main thread and reload the current range from offset 0,
        // for example after a record is added or edited.
        baseRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            // Sticky events are removed only while this activity is still registered, then it
            // unregisters.
            EventBus.getDefault().removeAllStickyEvents();
        }
        EventBus.getDefault().unregister(this);
    }
}
