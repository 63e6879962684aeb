/*
 * Shows a paged list of stock records for one stock type, filtered by a time range picked from
 * preset periods or a calendar screen. Setup builds the record list, then the preset options, then
 * sets a default range of this month and calls baseRequest, which clears the list and fetches the
 * first page. Scrolling the outer NestedScrollView to its bottom fetches the next ten from the
 * current list size. Answers reach hadleData through onSuccess. start_time and end_time hold epoch
 * seconds shared by every request, and EventBus events can replace the range or mark a listed
 * record canceled.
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
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.StockRecordDetailActivity;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.adapter3.StockRecordNewAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.entity.RecordsBean;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.eventbus.EventTime;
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

/**
 * Implements both the pull-to-refresh listener and the HTTP callback, so every request made here
 * reports back to onSuccess or onFailure in this class.
 */
@ContentView(R.layout.fragment_stock_record)
public class StockRecordFragment extends BaseLoadFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {
    /**
     * 主界面布局
     */
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;

    /**
     * Record list; its nested scrolling is turned off in initRecycleViewAndData so the enclosing
     * scroll view does the scrolling and drives paging.
     */
    @ViewInject(R.id.list)
    RecyclerView list;

    /**
     * Preset-period list, shown or hidden by selectTypeHandle and filled on its first opening.
     */
    @ViewInject(R.id.select_list)
    RecyclerView select_list;

    /**
     * Its scroll listener, set in initScorrl, starts loading of the next page.
     */
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;

    /**
     * 选择器布局
     */
    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;

    /**
     * Label of the current period: 本月 by default, the preset name after a pick, or 自定义 after a
     * calendar range.
     */
    @ViewInject(R.id.dtv_customize_time)
    TextView dtvCustomizeTime;

    /**
     * 自定义图标
     */
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;

    /**
     * 选择的起始时间
     */
    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;

    /**
     * 左箭头
     */
    @ViewInject(R.id.left_icon)
    ImageView leftIcon;

    /**
     * 起始时间箭头
     */
    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atvSelector1;

    /**
     * 左边的选择器
     */
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;

    /**
     * 选择的终止时间
     */
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * 右箭头
     */
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;

    /**
     * 右边的选择器
     */
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;

    /**
     * Read from the arguments; 0 sends no type_alias, 1 sends delivery and any other value sends
     * append. Also filters the EventBus events handled below.
     */
    private int stockType;

    /**
     * Gate for scroll paging: set only after a page with records arrives, cleared when a bottom
     * load starts or the list is reset, so one scroll burst sends at most one request.
     */
    private boolean isScroll;

    /**
     * Created on the first opening of the preset list and reused after that.
     */
    private SelectAdapter selectAdapter;

    /**
     * 时间选项集合
     */
    private List<SelectBean> tradeTimeString = new ArrayList<>();

    /**
     * 时间选项列表数组
     */
    private String[] tradeTime =
            new String[]{
                    "今日",
                    "昨日",
                    "本周",
                    "本月",
                    "上月",
                    "今年"
            };

    /**
     * 开始时间
     */
    private Long start_time;

    /**
     * 结束时间
     */
    private Long end_time;

    /**
     * 库存记录列表的适配器
     */
    private StockRecordNewAdapter adapter;

    /**
     * Records on screen, shared with the adapter; its size is the offset sent for the next page.
     */
    private List<Records> dataList = new ArrayList<>();

    /**
     * 最近一次请求返回的bean
     */
    private RecordsBean recordsBean = null;

    /**
     * 已加载的条数
     */
    private int pagemark = 0;

    /**
     * 只有滑动到底部才提示
     */
    private int times = 0;

    /**
     * 自定义时间选择器的请求码
     */
    private int CALENDARREQUESTCODE = 1;

    /**
     * The stock type travels in the arguments bundle so it is restored with the fragment; onCreate
     * reads it back.
     */
    public static StockRecordFragment newInstance(int stockType) {
        StockRecordFragment myFragment = new StockRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("stockType", stockType);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids EventBus rejecting a second registration of the same
        // instance; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Without arguments stockType keeps its default 0, which requests records with no type
        // filter.
        Bundle args = getArguments();
        if (args != null) {
            stockType = args.getInt("stockType");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the load state successful before anything is fetched; hadleData and fail set it
        // again once the first page answers.
        success();
        initView();

    }

    private void initView() {
        isScroll = false;

        initRecycleViewAndData();
    }

    /**
     * 初始化入库和出库列表的数据
     */
    private void initRecycleViewAndData() {
        mainRefresh.setOnRefreshListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setHasFixedSize(true);
        // With nested scrolling off the outer NestedScrollView scrolls the whole page, which is
        // why paging listens to that view instead of the RecyclerView.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
        adapter = new StockRecordNewAdapter(getContext(), dataList, null);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setmListener(new StockRecordNewAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                HashMap<String, Object> map = new HashMap<>();
                // Maps record type codes to the detail screen's type: codes 1, 101 and 5 open it
                // as 1, code 3 as 3, and any other code as 2.
                if ((dataList.get(position).getType() == 1) ||
                        (dataList.get(position).getType() == 101) ||
                        (dataList.get(position).getType() == 5)) {
                    /**
                     * 入库
                     */
                    map.put("type", 1);

                } else if (dataList.get(position).getType() == 3) {
                    /**
                     * 减库
                     */
                    map.put("type", 3);
                } else {
                    /**
                     * 出库
                     */
                    map.put("type", 2);
                }
                // pageType tells the detail screen which stock type list the record came from; the
                // record object itself is passed along.
                map.put("pageType", stockType);
                map.put("bean", dataList.get(position));
                ((BaseActivity) getActivity()).openActivity(StockRecordDetailActivity.class, map);
            }
        });

        initScorrl();
        // Runs last because it ends in baseRequest, which calls notifyDataSetChanged on the
        // adapter created above.
        initSelectData();
    }

    /**
     * 给内部滚动布局设置滑动监听
     */
    private void initScorrl() {
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Fewer than ten loaded records means the last page was short, so nothing more
                    // is fetched; e.g. a first page of 7 leaves pagemark at 7 and scrolling loads
                    // nothing.
                    if (pagemark <= 0 || pagemark < 10) {
                        return;
                    }
                    if (!isScroll) {
                        return;
                    }
                    // The bottom is reached when the offset equals content height minus viewport
                    // height; e.g. 3000 px of content in a 1200 px viewport triggers at scrollY
                    // 1800.
                    if (scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        //已经拉到底部
                        isScroll = false;
                        // isScroll was cleared just above, so later scroll events are ignored
                        // until this page answers; the offset is the count already shown.
                        requrest(dataList.size(), start_time, end_time);
                    }
                }
            });
        }
    }

    /**
     * 加载数据的方法
     */
    private void requrest(int from, Long start_time, Long end_time) {
        String url = "/api/shop_products/shop_store_record_list";
        // Values are sent as strings, so start_time and end_time must already hold epoch seconds.
        getData(url, "" + start_time, "" + end_time, "" + from);
    }

    /**
     * 请求接口
     *
     * @param url
     * @param from_sec
     */
    private void getData(String url, String from_sec, String to_sec, String from) {
        // Asks for 10 records starting at offset from within from_sec to to_sec, with the
        // microsecond parts fixed at 0 and is_delete sent as 0.
        HashMap<String, String> item = new HashMap<>();
        item.put("from", from);
        item.put("count", "10");
        item.put("from_sec", from_sec);
        item.put("from_usec", "0");
        item.put("to_sec", to_sec);
        item.put("to_usec", "0");
        item.put("is_delete", "0");
        switch (stockType) {
            /**
             * 1是出库
             */
            case 0:
                break;
            case 1:
                item.put("type_alias", "delivery");
                break;
            default:
                /**
                 * 其他情况
                 */
                item.put("type_alias", "append");
                break;
        }
        // Only the first page passes a loading message to HttpUtils.get; later pages use the
        // overload without one.
        if (from.equals("0")) {
            HttpUtils.get(getActivity(), url, item, this, "加载中");
        } else {
            HttpUtils.get(getActivity(), url, item, this);
        }
    }


    @Override
    public void onSuccess(Object result) {
        try {
            // The text is parsed as JSON first, so malformed text raises JSONException, which is
            // only printed and never reaches hadleData; Gson then maps the object text onto
            // RecordsBean.
            JSONObject object = new JSONObject(result.toString());
            recordsBean = (new Gson().fromJson(object.toString(), RecordsBean.class));
            hadleData(recordsBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // Type 1 shows a retry button that reruns baseRequest for the same range.
        fail(1, "请重新获取列表");
    }

    /**
     * 处理数据
     *
     * @param bean
     */
    private void hadleData(RecordsBean bean) {
        // A non-empty page is appended, pagemark becomes the total count and the page is counted
        // in times; an empty page stops paging.
        if (bean.getRecords().size() > 0) {
            isScroll = true;
            dataList.addAll(bean.getRecords());
            adapter.refresh(dataList, null);
            pagemark = dataList.size();
            times++;
            success();
        } else {
            pagemark = 0;
            isScroll = false;
            // times tells whether any page arrived since the last reset: an empty answer after
            // some records only shows a toast, while an empty first answer shows the empty state
            // without a retry button.
            if (times > 0) {
                ToastUtil.showShort(getActivity(), "滑动到底了～");
                success();
            } else {
                fail(0, "列表无数据");
            }
        }
    }

    @Override
    public void onRefresh() {
        baseRequest();
        // The spinner is stopped at once, without waiting for the response.
        mainRefresh.setRefreshing(false);
    }

    /**
     * 界面
     * 加载成功
     */
    private void success() {
        loadSuccess();
    }

    /**
     * 加载失败
     */
    private void fail(int type, String msg) {
        // Type 1 gives an error view with a retry button calling baseRequest; any other type shows
        // only the message.
        if (type == 1) {
            loadFail(msg,
                    "", "重新获取", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            baseRequest();
                        }
                    });
        } else {
            loadFail(msg,
                    "", null, null);
        }
    }

    /**
     * 基本数据
     */
    private void baseRequest() {
        // Resets every paging value before asking for page 0, so hadleData treats the next answer
        // as a fresh list; times at 0 makes an empty answer show the empty state.
        pagemark = 0;
        isScroll = false;
        times = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
        // start_time and end_time are seconds, so they are scaled back to milliseconds for
        // formatting; both must be set first, which getCalendar does before its call.
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        requrest(0, start_time, end_time);
    }

    /**
     * 初始化选择器的默认数据
     */
    private void initSelectData() {
        // Cleared first so repeated calls do not duplicate the six options; each option's position
        // is its index in tradeTime, which itemHandle switches on.
        tradeTimeString.clear();
        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean bean = new SelectBean();
            bean.setType(1);
            bean.setName(tradeTime[i]);
            bean.setPosition(i);
            tradeTimeString.add(bean);
        }
        getCalendar();
    }

    /**
     * 初始化当前时间
     */
    private void getCalendar() {
        // The default range is this month, from 00:00 on day 1 up to the current moment.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        /**
         * 小时清0
         */
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        /**
         * 分钟清0
         */
        calendar.set(Calendar.MINUTE, 0);
        /**
         * 秒数清0
         */
        calendar.set(Calendar.SECOND, 0);
        /**
         * 毫秒数清0
         */
        calendar.set(Calendar.MILLISECOND, 0);

        /**
         * 默认是本月
         */
        end_time = System.currentTimeMillis();
        // Day 1 at midnight, since the time fields were zeroed above.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        start_time = calendar.getTimeInMillis();

        // The end is pulled back 1 ms before flooring to whole seconds, so an end on an exact
        // second falls in the previous one; e.g. 5,000 ms becomes 4 s and 5,001 ms becomes 5 s.
        if (end_time != 0) {
            end_time = (end_time - 1) / 1000;
        }

        // Guarded by end_time, now already in seconds; the start is divided without the 1 ms
        // shift, so midnight stays the first second of the range.
        if (end_time != 0) {
            start_time = start_time / 1000;
        }
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        // Matches preset position 3, whose range itemHandle computes the same way.
        dtvCustomizeTime.setText("本月");
        baseRequest();
    }

    /**
     * 自定义时间
     */
    @Event({R.id.rl_customize_time, R.id.ll_start_time, R.id.ll_end_time})
    private void customize_time(View view) {
        /**
         * 打开自定义日历
         */
        Intent intent = new Intent(getContext(), CalendarRangeSelectorActivity.class);
        // Bound by the xUtils @Event annotation to the header and the two date views; itemHandle
        // also calls it directly with rlCustomizeTime to close the preset list.
        switch (view.getId()) {
            // The header's selected state records whether the preset list is open.
            case R.id.rl_customize_time:
                /**
                 * 自定义时间点击
                 */
                if (rlCustomizeTime.isSelected()) {
                    /**
                     * 收起布局
                     */
                    selectTypeHandle(1);
                } else {
                    /**
                     * 打开布局
                     */
                    selectTypeHandle(2);
                }
                break;
            case R.id.ll_start_time:
                if (llStartTime.isSelected()) {
                    /**
                     * 收起布局
                     */
                    llStartTime.setSelected(false);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    /**
                     * 打开布局
                     */
                    llStartTime.setSelected(true);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }
                // Both date views open the same range calendar with no preselected dates and type
                // stockType + 1.
                intent.putExtra("startTime", 0);
                intent.putExtra("endTime", 0);
                intent.putExtra("type", stockType + 1);
                startActivityForResult(intent, CALENDARREQUESTCODE);
                // Selection and arrow are reset in the same click, so the view ends deselected
                // with the down arrow.
                llStartTime.setSelected(false);
                leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                break;
            case R.id.ll_end_time:
                if (llEndTime.isSelected()) {
                    /**
                     * 收起布局
                     */
                    llEndTime.setSelected(false);
                    rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    /**
                     * 打开布局
                     */
                    llEndTime.setSelected(true);
                    rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }
                intent.putExtra("startTime", 0);
                intent.putExtra("endTime", 0);
                intent.putExtra("type", stockType + 1);
                startActivityForResult(intent, CALENDARREQUESTCODE);
                // Same reset as for the start view, leaving the end view deselected with the down
                // arrow.
                llEndTime.setSelected(false);
                rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                break;
        }
    }

    /**
     * 选择的时间类型的处理
     *
     * @param type
     */
    private void selectTypeHandle(int type) {
        /**
         * 判断隐藏和开关显示
         */
        if (type == 1) {
            /**
             * 隐藏gone
             */
            select_list.setVisibility(View.GONE);
            // VdsAgent is told of each visibility change made here.
            VdsAgent.onSetViewVisibility(select_list, View.GONE);
        } else {
            /**
             * 显示visible
             */
            select_list.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(select_list, View.VISIBLE);
        }
        // Type 1 hides the list and 2 shows it; the header's selected state and caret follow the
        // same type.
        initSelectTimeVisibleOrGone(type);
    }

    /**
     * 自定义时间选择
     *
     * @param type 2 打开布局 其他关闭布局
     */
    private void initSelectTimeVisibleOrGone(int type) {
        // Only opening fills the list; closing leaves the adapter and its data untouched.
        if (type == 2) {
            initviewSelectList(tradeTimeString);
            rlCustomizeTime.setSelected(true);
            atv_customize.setText(getResources().getText(R.string.fa_caret_up));
        } else {
            rlCustomizeTime.setSelected(false);
            atv_customize.setText(getResources().getText(R.string.fa_caret_down));
        }
    }

    /**
     * 初始化选择器的列表
     */
    private void initviewSelectList(List<SelectBean> tradeTimeString) {
        // Layout manager and adapter are set up once; later openings refresh the adapter with the
        // same option list.
        if (selectAdapter == null) {
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(layoutManager);
            selectAdapter = new SelectAdapter(getContext(), tradeTimeString);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(tradeTimeString);
        }
        // The click listener is set again on every opening.
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean selectBean) {
                /**
                 * 根据不同的值显示不同的数据
                 */
                itemHandle(selectBean);
            }
        });
    }

    /**
     * 点击的效果处理
     *
     * @param selectBean
     */
    private void itemHandle(SelectBean selectBean) {
        /**
         * 点击布局就关闭
         */
        customize_time(rlCustomizeTime);

        // A pick happens while the list is open and the header is selected, so the customize_time
        // call above closes it; the picked name then becomes the period label.
        dtvCustomizeTime.setText(selectBean.getName());
        dtvCustomizeTime.setSelected(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        /**
         * 小时清0
         */
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        /**
         * 分钟清0
         */
        calendar.set(Calendar.MINUTE, 0);
        /**
         * 秒数清0
         */
        calendar.set(Calendar.SECOND, 0);
        /**
         * 毫秒数清0
         */
        calendar.set(Calendar.MILLISECOND, 0);
        // Position is the option's index in tradeTime; starts are midnights in milliseconds and
        // each end is either a midnight boundary or the current time.
        switch (selectBean.getPosition()) {
            case 0:
                /**
                 * 当日
                 */
                start_time = calendar.getTimeInMillis();
                // Today runs up to next midnight; the 1 ms shift below turns that into 23:59:59 of
                // today.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                end_time = calendar.getTimeInMillis();
                break;
            case 1:
                /**
                 * 昨日
                 */
                end_time = calendar.getTimeInMillis();
                // Yesterday ends at today's midnight and starts one day earlier.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                start_time = calendar.getTimeInMillis();
                break;
            case 2:
                /**
                 * 本周
                 */
                end_time = System.currentTimeMillis();
                // Steps back to Monday: DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so Monday 2
                // gives (2+5)%7 = 0 days back, Wednesday 4 gives 2 and Sunday 1 gives 6.
                calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                start_time = calendar.getTimeInMillis();
                break;
            case 3:
                /**
                 * 本月
                 */
                end_time = System.currentTimeMillis();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = calendar.getTimeInMillis();
                break;
            case 4:
                /**
                 * 上月
                 */
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // Last month ends at this month's day-1 midnight and starts one month earlier,
                // also on day 1.
                end_time = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, -1);
                start_time = calendar.getTimeInMillis();
                break;
            case 5:
                /**
                 * 今年
                 */
                end_time = System.currentTimeMillis();
                // January 1 at midnight of the current year.
                calendar.set(Calendar.MONTH, 0);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = calendar.getTimeInMillis();
                break;

        }

        // Same conversion as in getCalendar: the end is pulled back 1 ms, then both values are
        // floored to seconds.
        if (end_time != 0) {
            end_time = (end_time - 1) / 1000;
        }

        if (end_time != 0) {
            start_time = start_time / 1000;
        }

        baseRequest();
    }


    /**
     * Receives a calendar range on the main thread; only events whose type equals stockType apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(EventTime eventBus) {
        if (stockType == eventBus.getType()) {
            long start_time_ = eventBus.getStart_time();
            long end_time_ = eventBus.getEnd_time();
            // A non-zero start resets the header to 自定义 and closes its caret; the range below is
            // applied whether or not the start is zero.
            if (start_time_ != 0) {
                rlCustomizeTime.setSelected(false);
                atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                dtvCustomizeTime.setText("自定义");
                dtvCustomizeTime.setSelected(false);
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(start_time_);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(end_time_);
            // One day is added here and 1 ms removed below, so the end day counts in full; e.g. an
            // end at 00:00 on the 10th becomes 23:59:59.999 on the 10th, then 23:59:59 in seconds.
            endCalendar.add(Calendar.DATE, 1);

            Long startDate = calendar.getTimeInMillis();

            Long endDate = endCalendar.getTimeInMillis() - 1;
            tvStartTime.setText(DateUtil.interceptDateStr(startDate, "yyyy-MM-dd"));
            tvEndTime.setText(DateUtil.interceptDateStr(endDate, "yyyy-MM-dd"));
            // Stored in seconds like the preset ranges; baseRequest then sets the date labels
            // again from these values.
            start_time = calendar.getTimeInMillis() / 1000;
            end_time = (endCalendar.getTimeInMillis() - 1) / 1000;
            baseRequest();
        }
    }


    /**
     * Marks the listed record that has the event's record id as canceled in place, without
     * reloading; only events for this stockType apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRecordEvent(RecordEvent eventBus) {
        /**
         * 出库红冲
         */
        if (stockType == eventBus.getType()) {
            for (int i = 0; i < dataList.size(); i++) {
                // Ids are compared with equals and the loop stops at the first match; with no
                // match the list is left as it is.
                if (dataList.get(i).get_id().equals(eventBus.getRecord_id())) {
                    dataList.get(i).setIs_canceled(1);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
