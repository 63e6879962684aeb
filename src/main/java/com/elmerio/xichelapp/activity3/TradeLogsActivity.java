/*
 * Shows a paged, filterable list of trade records, filtered by a set of trade types, an amount
 * range, a time range and free search text. Every filter change ends in getTradeLog(0, pageNum),
 * which refreshes the three tab labels, shows the loading view and asks DPUtils.searchTradeLogs
 * for the first page. Pull-down reloads from the start, and pull-up asks for the next page at the
 * adapter's current count. Search callbacks post codes to the handler, which swaps the data,
 * loading and failure views and feeds the accumulated list to DealLogAdapter. A generation counter
 * drops replies from any query that a newer first-page request has replaced.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.DealLogAdapter;
import com.elmerio.xichelapp.adapter.SelectorAdapter;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.TradeTypeSelectorView;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_trade_logs)
public class TradeLogsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Container shown during a first-page load and after a first-page failure; it holds
     * progressBar and layout_fail, which are toggled inside it.
     */
    @ViewInject(R.id.load)
    private RelativeLayout load;
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;
    @ViewInject(R.id.layout_fail)
    private RelativeLayout layout_fail;
    @ViewInject(R.id.tv_fail_hint)
    private TextView tv_fail_hint;
    /**
     * Header labels of the three filter tabs (type, amount, time); getTradeLog sets their text and
     * marks them selected while a filter is active.
     */
    @ViewInject(R.id.tv_selector_1)
    private TextView tv_selector_1;
    @ViewInject(R.id.tv_selector_2)
    private TextView tv_selector_2;
    @ViewInject(R.id.tv_selector_3)
    private TextView tv_selector_3;
    /**
     * Caret icons of the three tabs; the open tab shows fa_caret_up and the others show
     * fa_caret_down.
     */
    @ViewInject(R.id.atv_selector_1)
    private AwsomeTextView atv_selector_1;
    @ViewInject(R.id.atv_selector_2)
    private AwsomeTextView atv_selector_2;
    @ViewInject(R.id.atv_selector_3)
    private AwsomeTextView atv_selector_3;
    @ViewInject(R.id.layout_selector_1)
    private RelativeLayout layout_selector_1;
    @ViewInject(R.id.layout_selector_2)
    private RelativeLayout layout_selector_2;
    @ViewInject(R.id.layout_selector_3)
    private RelativeLayout layout_selector_3;
    /**
     * For each tab, exactly one of view_selectorN and iv_selectorN is visible: the iv while that
     * tab is open, the view otherwise.
     */
    @ViewInject(R.id.view_selector)
    private View view_selector;
    @ViewInject(R.id.view_selector2)
    private View view_selector2;
    @ViewInject(R.id.view_selector3)
    private View view_selector3;
    @ViewInject(R.id.iv_selector)
    private ImageView iv_selector;
    @ViewInject(R.id.iv_selector2)
    private ImageView iv_selector2;
    @ViewInject(R.id.iv_selector3)
    private ImageView iv_selector3;
    /**
     * Drop-down lists for the time and amount presets; each gets a footer for custom input, so
     * footer clicks arrive at positions past the preset arrays.
     */
    @ViewInject(R.id.lv_selector_trade_time)
    private ListView lv_selector_trade_time;
    @ViewInject(R.id.lv_selector_trade_sum)
    private ListView lv_selector_trade_sum;
    @ViewInject(R.id.plv_trade_logs)
    private PullToRefreshListView plv_trade_logs;
    @ViewInject(R.id.layout_data)
    private RelativeLayout layout_data;
    /**
     * Search box; its trimmed text is read again on every request, whatever triggered it.
     */
    @ViewInject(R.id.et_selector_text)
    private EditText et_selector_text;
    /**
     * Panel for choosing trade types; show() gets the current selectTradeTypes set, and its
     * confirm callback reloads the first page.
     */
    @ViewInject(R.id.view_selector_trade_type)
    TradeTypeSelectorView view_selector_trade_type;

    /**
     * Both selector adapters are created on the first control* call and refreshed afterwards.
     */
    private SelectorAdapter selectorAdapterTradeSum;
    private SelectorAdapter selectorAdapterTradeTime;
    /**
     * Created on the first successful load in controlTradeLogs; pull-up reads its count as the
     * skip value.
     */
    private DealLogAdapter adapter;

    /**
     * Views in the custom-amount footer of the amount list, found in initView after inflating the
     * footer.
     */
    private TextView tv_selector_trade_sum_zidingyi;
    private EditText et_selector_tradesum_min;
    private EditText et_selector_tradesum_max;
    private TouchImageButton btn_selector_tradesum;

    /**
     * Views in the custom-time footer; the min and max fields and the label are filled from the
     * calendar result in onActivityResult.
     */
    private TextView tv_selector_trade_time_zidingyi;
    private TextView tv_selector_trade_time;//选择时间后的文字显示
    private EditText et_selector_time_min;
    private EditText et_selector_time_max;
    private TouchImageButton btn_selector_time;
    private AwsomeTextView atv_selector_self_time;

    /**
     * Indexes line up with the minSum/maxSum cases in onItemClick; index 0 sets no amount bound.
     */
    private String[] tradeSumString = new String[]{"全部", "20元以下", "20-50元", "50-100元", "100-500元", "500-1000元", "1000元以上"};
    /**
     * Indexes line up with the time-range cases in onItemClick; index 0 clears both times to 0.
     */
    private String[] tradeTimeString = new String[]{"全部", "今日", "昨日", "本周", "本月", "上月","今年"};

    /**
     * Read only from the launching Intent; a non-zero value seeds selectTradeTypes with that one
     * type.
     */
    private int selectPositionTradeType;//交易类型
    /**
     * Trade types sent with every search; an empty set leaves the type label unselected.
     */
    private HashSet<Integer> selectTradeTypes = new HashSet<>();
    /**
     * 0 means all amounts, 1 to 6 a preset row, and -1 a custom range from the footer.
     */
    private int selectPositionTradeSum;//交易金额
    /**
     * Same encoding as selectPositionTradeSum: 0 all, 1 to 6 presets, -1 a custom calendar range.
     */
    private int selectPositionTradeTime;//交易时间
    /**
     * From the Intent; sent with every search, and the value 1 is passed to DealLogAdapter as a
     * boolean flag.
     */
    private int onLineOfflineType;//在线线下交易
    private String searchText;

    /**
     * Query range in epoch milliseconds. 0 and 0 means no range; otherwise endTime is the last
     * included millisecond.
     */
    private long startTime;
    private long endTime;
    /**
     * -1 marks an open bound: "all" sets both to -1, and the 1000-plus preset sets only maxSum to
     * -1.
     */
    private int minSum = -1;
    private int maxSum = -1;
    /**
     * Range from the latest calendar result, kept so the custom-time confirm controls can apply it
     * again.
     */
    private long dialogstartTime;
    private long dialogendTime;

    /**
     * Optional filters from the Intent; their ids go to the search, or null when absent.
     */
    private UserAuto userAuto;
    private User_cards userCard;
    private int sourceType;
    /**
     * Page size used for every request.
     */
    private int pageNum = 30;

    /**
     * Rows shown so far: replaced by a first-page result, extended by later pages, and handed
     * whole to the adapter.
     */
    private ArrayList<TradeLog> tradeLogs;
    /**
     * Raised by every first-page request, so results of requests made for an earlier query are dropped.
     */
    private int requestGeneration;
    /**
     * Request code shared by all three calendar launches, matched in onActivityResult.
     */
    private int CALENDARREQUESTCODE = 1;
    /**
     * Inner ListView of plv_trade_logs, set in initView and given the adapter.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("交易记录");

        // Each extra defaults to 0 when absent, which means "no filter" for the type, time and
        // online fields.
        selectPositionTradeType = getIntent().getIntExtra("selectPositionTradeType", 0);
        if (selectPositionTradeType != 0) {
            selectTradeTypes.add(selectPositionTradeType);
        }
        onLineOfflineType = getIntent().getIntExtra("onLineOfflineType", 0);
        selectPositionTradeTime = getIntent().getIntExtra("selectPositionTradeTime", 0);
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        sourceType = getIntent().getIntExtra("sourceType", 0);
        // These casts give null when the extra is missing; getTradeLog checks for null before
        // reading _id.
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        userCard = (User_cards) getIntent().getSerializableExtra("userCard");
        //清除推送消息记录
        GeTuiIntentService.pushMessageLogs.clear();
        // Must run after the extras are read, because initView ends with the first request that
        // uses them.
        initView();

    }

    /**
     * Wires listeners, builds the two list footers and the selector adapters, then starts the
     * first load.
     */
    private void initView() {
        et_selector_text.setOnEditorActionListener(this);
        layout_selector_1.setOnClickListener(this);
        layout_selector_2.setOnClickListener(this);
        layout_selector_3.setOnClickListener(this);
        lv_selector_trade_sum.setOnItemClickListener(this);
        lv_selector_trade_time.setOnItemClickListener(this);
        // The confirm data is ignored; the request reads selectTradeTypes as it stands.
        view_selector_trade_type.setOnConfirmCallBack(new DataReceiverCallBack() {
            @Override
            public void onSuccess(Object data) {
                // onClick toggles the type tab, so this closes it when it is open, before the
                // reload.
                onClick(layout_selector_1);
                getTradeLog(0, pageNum);
            }
        });

        // The footers must be inflated before getTradeLog runs, since it sets text colours on
        // tv_selector_trade_sum_zidingyi and tv_selector_trade_time_zidingyi.
        View footview_selector_trade_sum = LayoutInflater.from(this).inflate(R.layout.footview_selector_trade_sum, null);
        tv_selector_trade_sum_zidingyi = (TextView) footview_selector_trade_sum.findViewById(R.id.tv_selector_trade_sum_zidingyi);
        et_selector_tradesum_min = (EditText) footview_selector_trade_sum.findViewById(R.id.et_selector_tradesum_min);
        et_selector_tradesum_max = (EditText) footview_selector_trade_sum.findViewById(R.id.et_selector_tradesum_max);
        btn_selector_tradesum = (TouchImageButton) footview_selector_trade_sum.findViewById(R.id.btn_selector_tradesum);
        btn_selector_tradesum.setOnClickListener(this);
        // Added after the presets, so with seven presets the footer is position 7; onItemClick
        // ignores positions at or past the array length.
        lv_selector_trade_sum.addFooterView(footview_selector_trade_sum);

        View footview_selector_trade_time = LayoutInflater.from(this).inflate(R.layout.footview_selector_trade_time, null);
        tv_selector_trade_time_zidingyi = (TextView) footview_selector_trade_time.findViewById(R.id.tv_selector_trade_time_zidingyi);
        et_selector_time_min = (EditText) footview_selector_trade_time.findViewById(R.id.et_selector_time_min);
        et_selector_time_max = (EditText) footview_selector_trade_time.findViewById(R.id.et_selector_time_max);
        btn_selector_time = (TouchImageButton) footview_selector_trade_time.findViewById(R.id.btn_selector_time);
        tv_selector_trade_time = (TextView) footview_selector_trade_time.findViewById(R.id.tv_selector_trade_time);
        atv_selector_self_time = (AwsomeTextView) footview_selector_trade_time.findViewById(R.id.atv_selector_self_time);
        // Tapping the label, the arrow icon or either date field opens the calendar; only
        // btn_selector_time and the label apply the range.
        tv_selector_trade_time.setOnClickListener(this);
        atv_selector_self_time.setOnClickListener(this);
        et_selector_time_min.setOnClickListener(this);
        et_selector_time_max.setOnClickListener(this);
        btn_selector_time.setOnClickListener(this);
        lv_selector_trade_time.addFooterView(footview_selector_trade_time);

        // BOTH makes a pull from the top call onPullDownToRefresh and a pull from the bottom call
        // onPullUpToRefresh.
        plv_trade_logs.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plv_trade_logs.getRefreshableView();
        plv_trade_logs.setOnRefreshListener(this);

        controlTradeSumAdapter();
        controlTradeTimeAdapter();
        getTradeLog(0, pageNum);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Goes through the handler with code 1, which reloads the first page.
        syncData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Uses the number of rows the adapter reports as the skip, so with 30 rows shown the next
        // request skips 30 and asks for 30 more.
        getTradeLog(adapter.getCount(), pageNum);
    }

    /**
     * The pageNum parameter shadows the field of the same name. skipNum 0 starts a new query; any
     * other value fetches a following page for the same filters.
     */
    private void getTradeLog(final int skipNum, int pageNum) {
        // Search text is read each time, so paging and filter changes use what is in the box now.
        searchText = et_selector_text.getText().toString().trim();

        // Both branches set the same text; only the selected state shows whether any type is
        // chosen.
        if (selectTradeTypes.isEmpty()) {
            tv_selector_1.setText("交易类型");
            tv_selector_1.setSelected(false);
        } else {
            tv_selector_1.setText("交易类型");
            tv_selector_1.setSelected(true);
        }

        // The custom-amount footer label is reset to the normal colour and highlighted again only
        // when the custom range is active.
        tv_selector_trade_sum_zidingyi.setTextColor(getResources().getColor(R.color.col_32));
        if (selectPositionTradeSum == 0) {//全部
            tv_selector_2.setText("交易金额");
            tv_selector_2.setSelected(false);
        } else if (selectPositionTradeSum == -1) {//自定义
            // Custom range label, e.g. minSum 20 and maxSum 80 gives "20-80元".
            tv_selector_2.setText(minSum + "-" + maxSum + "元");
            tv_selector_2.setSelected(true);
            tv_selector_trade_sum_zidingyi.setTextColor(getResources().getColor(R.color.col_06c15a));
        } else {
            // Preset label taken from the array, e.g. position 3 gives "50-100元".
            tv_selector_2.setText(tradeSumString[selectPositionTradeSum]);
            tv_selector_2.setSelected(true);
        }

        // Both custom-time labels are reset, then highlighted only for a custom range (-1).
        tv_selector_trade_time_zidingyi.setTextColor(getResources().getColor(R.color.col_32));
        tv_selector_trade_time.setTextColor(getResources().getColor(R.color.col_32));
        if (selectPositionTradeTime == 0) {//全部
            tv_selector_3.setText("交易时间");
            tv_selector_3.setSelected(false);
        } else if (selectPositionTradeTime == -1) {//自定义
            // Shows the custom range as two MM/dd dates joined by a dash.
            tv_selector_3.setText(DateUtil.interceptDateStr(startTime, "MM/dd") + "-" + DateUtil.interceptDateStr(endTime, "MM/dd"));
            tv_selector_3.setSelected(true);
            tv_selector_trade_time_zidingyi.setTextColor(getResources().getColor(R.color.col_06c15a));
            tv_selector_trade_time.setTextColor(getResources().getColor(R.color.col_06c15a));
        } else {
            tv_selector_3.setText(tradeTimeString[selectPositionTradeTime]);
            tv_selector_3.setSelected(true);
        }

        // Only a first-page request hides the list and shows the spinner; a later page keeps the
        // current rows visible.
        if (skipNum == 0) {
            layout_data.setVisibility(View.GONE);
            // Each VdsAgent call reports the preceding visibility change to the GrowingIO agent;
            // they are kept paired with every setVisibility.
            VdsAgent.onSetViewVisibility(layout_data, View.GONE);
            load.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(load, View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(progressBar, View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_fail, View.GONE);
        }

        // A first page raises the counter; a later page takes the current value. E.g. query A has
        // generation 1; a filter change starts generation 2, so A's late reply sees 1 != 2 and
        // returns, as does any page request made under generation 1.
        final int generation = skipNum == 0 ? ++requestGeneration : requestGeneration;
        DPUtils.searchTradeLogs(this, skipNum, pageNum, selectTradeTypes, minSum, maxSum, startTime, endTime, searchText, onLineOfflineType, sourceType, userAuto == null ? null : userAuto.get_id(), userCard == null ? null : userCard.get_id(), new GetArryDataCallBack() {
            @Override
            public void onSuccess(Object data, int resultSkipNum, int resultPageNum, int count) {
                if (generation != requestGeneration) {
                    return;
                }
                ArrayList<TradeLog> list = (ArrayList<TradeLog>) data;
                // A first page replaces the list; the null check covers a later page arriving
                // before any list exists.
                if (skipNum == 0 || tradeLogs == null) {
                    tradeLogs = list;
                } else {
                    tradeLogs.addAll(list);
                }
                // Code 3 shows the data view and rebinds the adapter on the handler's thread.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFailed(String erroeInfo) {
                if (generation != requestGeneration) {
                    return;
                }
                // A failed first page shows the empty state (4); any failed later page is reported
                // as "no more" (5).
                if (skipNum == 0) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        });

    }

    /**
     * Sends code 1 so the reload goes through the handler like every other state change.
     */
    private void syncData() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds the activity; all view changes after a search run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ends any pull animation before each message, so the refresh indicator stops on
            // start, success or failure alike.
            if (plv_trade_logs != null && plv_trade_logs.isRefreshing()) {
                plv_trade_logs.onRefreshComplete();
            }
            switch (msg.what) {
                case 0://同步数据失败
                    ToastUtil.showShort(TradeLogsActivity.this, "刷新失败");
                    break;
                case 1://开始刷新
                    // Reloads from the first page with the current filters.
                    getTradeLog(0, pageNum);
                    break;
                case 2:
                    ToastUtil.showShort(TradeLogsActivity.this, "数据更新中");
                    getTradeLog(0, pageNum);
                    break;
                // Success: shows the list, hides the loading container and rebinds the rows.
                case 3:
                    layout_data.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_data, View.VISIBLE);
                    load.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(load, View.GONE);
                    controlTradeLogs();
                    break;
                // First-page failure: keeps the list hidden, swaps the spinner for the failure
                // layout and shows the no-records hint.
                case 4:
                    layout_data.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layout_data, View.GONE);
                    load.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(load, View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(progressBar, View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_fail, View.VISIBLE);
                    tv_fail_hint.setText("没有查到交易记录");
                    break;
                case 5://没有更多交易记录
                    ToastUtil.showShort(TradeLogsActivity.this, "没有更多了");
                    break;
            }
        }
    };

    /**
     * The online flag is fixed when the adapter is first built; later loads only pass the current
     * list to refresh().
     */
    private void controlTradeLogs() {
        if (adapter == null) {
            adapter = new DealLogAdapter(this, onLineOfflineType == 1, tradeLogs);
            listView.setAdapter(adapter);
        } else {
            adapter.refresh(tradeLogs);
        }
    }

    /**
     * Passes the selected position to the adapter; for a custom range that is -1.
     */
    public void controlTradeSumAdapter() {
        if (selectorAdapterTradeSum == null) {
            selectorAdapterTradeSum = new SelectorAdapter(this, tradeSumString, selectPositionTradeSum);
            lv_selector_trade_sum.setAdapter(selectorAdapterTradeSum);
        } else {
            selectorAdapterTradeSum.refresh(tradeSumString, selectPositionTradeSum);
        }
    }

    /**
     * 交易时间 的选择 操作
     */
    public void controlTradeTimeAdapter() {
        if (selectorAdapterTradeTime == null) {
            selectorAdapterTradeTime = new SelectorAdapter(this, tradeTimeString, selectPositionTradeTime);
            lv_selector_trade_time.setAdapter(selectorAdapterTradeTime);
        } else {
            selectorAdapterTradeTime.refresh(tradeTimeString, selectPositionTradeTime);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key hides the keyboard and reloads from the first page; returning false
        // leaves the event to the default handling as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideSoftInput(et_selector_text);
            getTradeLog(0, pageNum);
        }
        return false;
    }


    @Override
    public void onClick(View V) {
        // Footer controls and tab headers share this handler; the filter branches also call it
        // again with a tab view to close that tab.
        VdsAgent.onClick(this, V);
        switch (V.getId()) {
            case R.id.et_selector_time_min://快捷输入  最小时间
                // Each calendar launch passes the current range so the picker can start from it;
                // the result arrives in onActivityResult.
                Intent calendarIntent3 = new Intent(this, CalendarRangeSelectorActivity.class);
                calendarIntent3.putExtra("startTime", startTime);
                calendarIntent3.putExtra("endTime", endTime);
                startActivityForResult(calendarIntent3, CALENDARREQUESTCODE);
                break;
            case R.id.et_selector_time_max://快捷输入  最大结束时间
                Intent calendarIntent4 = new Intent(this, CalendarRangeSelectorActivity.class);
                calendarIntent4.putExtra("startTime", startTime);
                calendarIntent4.putExtra("endTime", endTime);
                startActivityForResult(calendarIntent4, CALENDARREQUESTCODE);
                break;
            case R.id.atv_selector_self_time:
                Intent calendarIntent2 = new Intent(this, CalendarRangeSelectorActivity.class);
                calendarIntent2.putExtra("startTime", startTime);
                calendarIntent2.putExtra("endTime", endTime);
                startActivityForResult(calendarIntent2, CALENDARREQUESTCODE);
                break;
            case R.id.btn_selector_time: //自定义 时间  点击确定
                // The min field is filled only by onActivityResult, so a blank field means no
                // range was picked yet.
                String etMinTimeText = et_selector_time_min.getText().toString().trim();
                if (StringUtils.isBlank(etMinTimeText)) {
                    ToastUtil.showShort(this, "请选择时间");
                    return;
                }
                // Applies the last calendar range, marks time as custom and closes the open time
                // tab before reloading.
                startTime = dialogstartTime;
                endTime = dialogendTime;
                selectPositionTradeTime = -1;
                controlTradeTimeAdapter();
                onClick(layout_selector_3);
                getTradeLog(0, pageNum);
                break;
            case R.id.btn_selector_tradesum://自定义 金额
                // These locals shadow the time EditText field of the same name inside this case;
                // they hold the amount texts.
                String et_selector_time_min = et_selector_tradesum_min.getText().toString().trim();
                String et_selector_time_max = et_selector_tradesum_max.getText().toString().trim();
                if (StringUtils.isBlank(et_selector_time_min)) {
                    ToastUtil.showShort(this, "请输入最小金额");
                    return;
                }
                if (StringUtils.isBlank(et_selector_time_max)) {
                    ToastUtil.showShort(this, "请输入最大金额");
                    return;
                }
                // Both values are parsed once just to reject non-numeric input before they are
                // compared and stored.
                try {
                    Integer.valueOf(et_selector_time_min);
                    Integer.valueOf(et_selector_time_max);
                } catch (NumberFormatException e) {
                    ToastUtil.showShort(this, "请输入最大金额");
                    return;
                }
                // A minimum greater than the maximum, e.g. 80 and 20, is rejected; equal values
                // pass.
                if (Integer.valueOf(et_selector_time_min) > Integer.valueOf(et_selector_time_max)) {
                    ToastUtil.showShort(this, "请输入最大金额不能小于最小金额");
                    return;
                }
                minSum = Integer.valueOf(et_selector_time_min);
                maxSum = Integer.valueOf(et_selector_time_max);
                // -1 marks the custom range so getTradeLog labels it as "min-max元" and highlights
                // the footer.
                selectPositionTradeSum = -1;
                controlTradeSumAdapter();
                onClick(layout_selector_2);
                getTradeLog(0, pageNum);
                break;

            case R.id.tv_selector_trade_time://自定义 时间  点击确定
                // Leaves without changes when the label text contains "x"; otherwise it applies
                // the range like the confirm button.
                String tvTimeText = tv_selector_trade_time.getText().toString().trim();
                if (tvTimeText.contains("x")) {
                    return;
                }
                startTime = dialogstartTime;
                endTime = dialogendTime;
                selectPositionTradeTime = -1;
                controlTradeTimeAdapter();
                onClick(layout_selector_3);
                getTradeLog(0, pageNum);
                break;
            // Each tab click closes its tab if open, or opens it and closes the others, so at most
            // one tab is open at a time.
            case R.id.layout_selector_1:
                if (layout_selector_1.isSelected()) {
                    layout_selector_1.setSelected(false);
                    layout_selector_2.setSelected(false);
                    layout_selector_3.setSelected(false);
                    view_selector_trade_type.hide();
                    lv_selector_trade_sum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_sum, View.GONE);
                    lv_selector_trade_time.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_time, View.GONE);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector, View.VISIBLE);
                    iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector2, View.VISIBLE);
                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector3, View.VISIBLE);
                } else {
                    layout_selector_1.setSelected(true);
                    layout_selector_2.setSelected(false);
                    layout_selector_3.setSelected(false);
                    // Opens the type panel with the current set; the amount and time lists are
                    // hidden.
                    view_selector_trade_type.show(selectTradeTypes);
                    lv_selector_trade_sum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_sum, View.GONE);
                    lv_selector_trade_time.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_time, View.GONE);

                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_up));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.VISIBLE);
                    view_selector.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view_selector, View.GONE);
                    iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector2, View.VISIBLE);
                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector3, View.VISIBLE);
                }
                break;
            case R.id.layout_selector_2:
                if (layout_selector_2.isSelected()) {
                    layout_selector_1.setSelected(false);
                    layout_selector_2.setSelected(false);
                    layout_selector_3.setSelected(false);
                    view_selector_trade_type.hide();
                    lv_selector_trade_sum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_sum, View.GONE);
                    lv_selector_trade_time.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_time, View.GONE);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector, View.VISIBLE);
                    iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector2, View.VISIBLE);
                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector3, View.VISIBLE);
                } else {
                    layout_selector_1.setSelected(false);
                    layout_selector_2.setSelected(true);
                    layout_selector_3.setSelected(false);
                    view_selector_trade_type.hide();
                    // Opening the amount tab shows only the amount list and turns its caret up.
                    lv_selector_trade_sum.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_sum, View.VISIBLE);
                    lv_selector_trade_time.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_time, View.GONE);

                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_up));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector, View.VISIBLE);
                    iv_selector2.setVisibility(View.VISIBLE);
                    view_selector2.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view_selector2, View.GONE);
                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector3, View.VISIBLE);
                }
                break;
            case R.id.layout_selector_3:
                if (layout_selector_3.isSelected()) {
                    layout_selector_1.setSelected(false);
                    layout_selector_2.setSelected(false);
                    layout_selector_3.setSelected(false);
                    view_selector_trade_type.hide();
                    lv_selector_trade_sum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_sum, View.GONE);
                    lv_selector_trade_time.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_time, View.GONE);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector, View.VISIBLE);
                    iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector2, View.VISIBLE);
                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector3, View.VISIBLE);
                } else {
                    layout_selector_1.setSelected(false);
                    layout_selector_2.setSelected(false);
                    layout_selector_3.setSelected(true);
                    view_selector_trade_type.hide();
                    lv_selector_trade_sum.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_sum, View.GONE);
                    // Opening the time tab shows only the time list and turns its caret up.
                    lv_selector_trade_time.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(lv_selector_trade_time, View.VISIBLE);

                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_up));
                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector, View.VISIBLE);
                    iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(view_selector2, View.VISIBLE);
                    iv_selector3.setVisibility(View.VISIBLE);
                    view_selector3.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view_selector3, View.GONE);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both preset lists report here, told apart by the list id.
        VdsAgent.onItemClick(this, parent, view, position, id);
        switch (parent.getId()) {
            case R.id.lv_selector_trade_sum://交易金额
                // Skips the footer row, whose position equals the array length.
                if (position >= tradeSumString.length) {
                    return;
                }
                // The list is visible only while its tab is open, so this toggle closes the tab.
                onClick(layout_selector_2);
                selectPositionTradeSum = position;
                controlTradeSumAdapter();
                // Maps the preset row to bounds, with -1 as an open bound; e.g. row 6 gives minSum
                // 1000 and no maximum.
                switch (position) {
                    case 0:
                        minSum = -1;
                        maxSum = -1;
                        break;
                    case 1:
                        minSum = 0;
                        maxSum = 20;
                        break;
                    case 2:
                        minSum = 20;
                        maxSum = 50;
                        break;
                    case 3:
                        minSum = 50;
                        maxSum = 100;
                        break;
                    case 4:
                        minSum = 100;
                        maxSum = 500;
                        break;
                    case 5:
                        minSum = 500;
                        maxSum = 1000;
                        break;
                    case 6:
                        minSum = 1000;
                        maxSum = -1;
                        break;
                }
                getTradeLog(0, pageNum);
                break;
            case R.id.lv_selector_trade_time://交易时间
                if (position >= tradeTimeString.length) {
                    return;
                }
                onClick(layout_selector_3);
                selectPositionTradeTime = position;
                controlTradeTimeAdapter();
                // The calendar is cut back to local midnight of today; every case below builds its
                // range from that point.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                switch (position) {
                    case 0:
                        startTime = 0;
                        endTime = 0;
                        break;
                    case 1: //今日
                        // Today: midnight to the next midnight, trimmed to 23:59:59.999 by the
                        // decrement below.
                        startTime = calendar.getTimeInMillis();
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        endTime = calendar.getTimeInMillis();
                        break;
                    case 2://昨日
                        // Yesterday: previous midnight up to today's midnight, which the decrement
                        // makes the last millisecond of yesterday.
                        endTime = calendar.getTimeInMillis();
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        startTime = calendar.getTimeInMillis();
                        break;
                    case 3://本周
                        endTime = System.currentTimeMillis();
                        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (day+5)%7 is 0 on
                        // Monday, 1 on Tuesday and 6 on Sunday; the week starts on Monday.
                        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                        startTime = calendar.getTimeInMillis();
                        break;
                    case 4://本月
                        endTime = System.currentTimeMillis();
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        startTime = calendar.getTimeInMillis();
                        break;
                    case 5://上月
                        // Last month: the first of this month is the end, one month earlier is the
                        // start, and the decrement ends it at the last millisecond of the previous
                        // month.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        endTime = calendar.getTimeInMillis();
                        calendar.add(Calendar.MONTH, -1);
                        startTime = calendar.getTimeInMillis();
                        break;
                    case 6://今年
                        endTime = System.currentTimeMillis();
                        calendar.set(Calendar.MONTH, Calendar.JANUARY);
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        startTime = calendar.getTimeInMillis();
                        break;
                }
                // Makes the end inclusive; the 0 of "all" is kept as 0 so it still means no range.
                if (endTime != 0) {
                    endTime--;
                }
                getTradeLog(0, pageNum);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked; a result with no Intent throws inside the try and is
        // ignored, leaving the filters unchanged.
        if (requestCode == CALENDARREQUESTCODE) {//日期返回
            try {
                long timeStart = data.getExtras().getLong("startTime");
                long timeEnd = data.getExtras().getLong("endTime");
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTimeInMillis(timeStart);
                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTimeInMillis(timeEnd);
                // Adding one day and taking away 1 ms gives the millisecond before the same clock
                // time on the next day; for a midnight value that is the last millisecond of that
                // day.
                calendarEnd.add(Calendar.DAY_OF_MONTH, 1);
                dialogstartTime = calendarStart.getTimeInMillis();
                dialogendTime = calendarEnd.getTimeInMillis() - 1;
                et_selector_time_min.setText(DateUtil.interceptDateStr(dialogstartTime, "MM/dd"));
                et_selector_time_max.setText(DateUtil.interceptDateStr(dialogendTime, "MM/dd"));
                tv_selector_trade_time.setText(DateUtil.interceptDateStr(dialogstartTime, "yyyy年MM月dd--") + DateUtil.interceptDateStr(dialogendTime, "yyyy年MM月dd"));
                // The range is applied and reloaded at once, so the footer confirm controls only
                // apply the same values again.
                startTime = dialogstartTime;
                endTime = dialogendTime;
                selectPositionTradeTime = -1;
                controlTradeTimeAdapter();
                onClick(layout_selector_3);
                getTradeLog(0, pageNum);
            } catch (Exception e) {
            }
        }
        // Called for every request code, after the calendar result is handled.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void back(View view) {
        // The title's back control follows the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A back press first closes an open filter tab; the activity closes only when no tab is
        // open.
        if (layout_selector_1.isSelected()) {
            onClick(layout_selector_1);
            return;
        }
        if (layout_selector_2.isSelected()) {
            onClick(layout_selector_2);
            return;
        }
        if (layout_selector_3.isSelected()) {
            onClick(layout_selector_3);
            return;
        }
        super.onBackPressed();
        // Runs the exit animation after the superclass finishes the back handling.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
