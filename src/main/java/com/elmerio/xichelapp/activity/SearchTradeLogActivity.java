/*
 * Searches and lists trade logs. Three dropdown filters (trade type, amount and time) and a
 * free-text box narrow a paged list that is fetched through TradeLog.searchTradeLogs. Each filter
 * change first stores its choice in fields: a selected index, min/max amount, or start/end millis.
 * It then calls getTradeLog from offset 0, which also repaints the three header labels from those
 * same fields. The search and sync callbacks do no UI work themselves; they only post message
 * codes to the handler, whose handleMessage shows the list, an empty hint or a toast. Pulling down
 * syncs logs and then reloads page one, while pulling up appends the next page.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.DealLogAdapter;
import com.elmerio.xichelapp.adapter.SelectorAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as the click, item-click, editor-action and refresh listener for its own views, so each
 * callback branches on the id of the view or parent list that fired it.
 */
public class SearchTradeLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Trade-type labels, where position 0 means no type filter. The selected position itself is
     * what gets sent as the type filter. Entry 6 is rewritten by controlTradeTypeData according to
     * sourceType, and because the array is an instance field, the change stays within this screen.
     */
    private String[] tradeTypeString = new String[]{"全部", "充值", "提现", "洗车卡交易",
            "移动POS", "奖励", "佣金", "余额充值", "订单结算", "退款", "撤销交易"};

    /**
     * Preset amount ranges; positions 1 to 6 become the minSum/maxSum pairs assigned in
     * onItemClick, and position 0 clears both bounds.
     */
    private String[] tradeSumString = new String[]{"全部", "20元以下", "20-50元", "50-100元",
            "100-500元", "500-1000元", "1000元以上"};
    /**
     * Preset time ranges; positions 1 to 6 are turned into start/end millis in onItemClick, and
     * position 0 sets both to 0.
     */
    private String[] tradeTimeString = new String[]{"全部", "今日", "昨日", "本周",
            "本月", "上月", "今年"};
    private EditText et_selector_text;
    private ImageView iv_selector, iv_selector2, iv_selector3;
    private View view_selector, view_selector2, view_selector3;
    /**
     * layout_selector_1 to 3 are the filter headers. Their selected state records which dropdown
     * is open, and each onClick branch leaves at most one of them selected.
     */
    private RelativeLayout layout_selector_1, layout_selector_2, layout_selector_3, layout_data;
    private TextView tv_selector_1, tv_selector_2, tv_selector_3;
    /**
     * These labels live in the list footers inflated in initView. getTradeLog resets their colour
     * and then highlights them only while a custom amount or time range is active.
     */
    private TextView tv_selector_trade_sum_zidingyi, tv_selector_trade_time_zidingyi, tv_selector_trade_time;
    /**
     * Caret glyphs on the headers, switched between caret-up for the open dropdown and caret-down
     * for the others.
     */
    private AwsomeTextView atv_selector_1, atv_selector_2, atv_selector_3, atv_selector_self_time;
    private TouchImageButton btn_selector_tradesum, btn_selector_time;
    private RelativeLayout load, layout_fail;
    private EditText et_selector_tradesum_min, et_selector_tradesum_max, et_selector_time_min, et_selector_time_max;
    private ListView lv_selector_trade_type, lv_selector_trade_sum, lv_selector_trade_time;
    private TextView tv_fail_hint;
    private ProgressBar progressBar;
    private DealLogAdapter adapter;
    private PullToRefreshListView plv_trade_logs;
    private ArrayList<TradeLog> tradeLogs;
    //列表和适配器
    private SelectorAdapter selectorAdapterTradeType, selectorAdapterTradeSum, selectorAdapterTradeTime;
    //快速选择的条目的下标
    private int selectPositionTradeType, selectPositionTradeSum, selectPositionTradeTime;
    //自定义选择的最大和最小值、时间选择的开始结束时间
    private int minSum = -1, maxSum = -1, pageNum = 30;
    /**
     * startTime/endTime are the applied time filter in millis, with 0 meaning no bound.
     * dialogstartTime/dialogendTime hold the last range returned by the calendar screen until a
     * footer control applies it.
     */
    private long startTime, endTime, dialogstartTime, dialogendTime;
    /**
     * Request code for the calendar screen, checked in onActivityResult.
     */
    private int CALENDARREQUESTCODE = 1;
    /**
     * Read again from the search box on every getTradeLog call, so a filter change also uses
     * whatever text is currently typed.
     */
    private String searchText;
    /**
     * onLineOfflineType is sent with every search and, when equal to 1, switches a flag in
     * DealLogAdapter. sourceType (0 to 2 from the dialog) picks the label for type 6 and is sent
     * with every search.
     */
    private int onLineOfflineType, sourceType;
    /**
     * Message codes posted by the data callbacks: 0 means sync failed; 1 reloads page one; 2 shows
     * a data-updating toast and then reloads; 3 shows the loaded list; 4 shows the empty/failure
     * panel; 5 shows a no-more toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the switch so the pull-to-refresh indicator stops for every code,
            // whether the request succeeded or failed.
            if (plv_trade_logs != null && plv_trade_logs.isRefreshing())
                plv_trade_logs.onRefreshComplete();
            switch (msg.what) {
                case 0:
                    ToastUtil.showShort(SearchTradeLogActivity.this, "刷新失败");
                    break;
                case 1:
                    // Sync finished with no cached logs, so page one is simply reloaded.
                    getTradeLog(0, pageNum);
                    break;
                case 2:
                    ToastUtil.showShort(SearchTradeLogActivity.this, "数据更新中");
                    getTradeLog(0, pageNum);
                    break;
                case 3:
                    // Data arrived: hides the loading panel and binds tradeLogs, which the search
                    // callback has already replaced or extended.
                    layout_data.setVisibility(View.VISIBLE);
                    load.setVisibility(View.GONE);
                    controlTradeLogs();
                    break;
                case 4:
                    // Only posted when the first page fails, so the list is hidden and the failure
                    // panel shows its hint in place of the spinner.
                    layout_data.setVisibility(View.GONE);
                    load.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    tv_fail_hint.setText("没有查到交易记录");
                    break;
                case 5:
                    // Posted when a later page fails, so the rows already loaded stay on screen.
                    ToastUtil.showShort(SearchTradeLogActivity.this, "没有更多了");
                    break;
            }
        }
    };
    /**
     * Inner ListView of plv_trade_logs; controlTradeLogs sets the adapter on it.
     */
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_trade_log);
        // Initial filters come from the launching intent, and each defaults to 0, meaning no
        // filter. The time index only chooses the header text; the range actually searched is
        // whatever startTime/endTime were passed.
        selectPositionTradeType = getIntent().getIntExtra("selectPositionTradeType", 0);
        onLineOfflineType = getIntent().getIntExtra("onLineOfflineType", 0);
        selectPositionTradeTime = getIntent().getIntExtra("selectPositionTradeTime", 0);
        startTime = getIntent().getLongExtra("startTime", 0);
        endTime = getIntent().getLongExtra("endTime", 0);
        sourceType = getIntent().getIntExtra("sourceType", 0);
        // Clears the static pushMessageLogs list before the screen is built.
        GeTuiIntentService.pushMessageLogs.clear();
        initView();
    }

    private void initView() {
        et_selector_text = (EditText) findViewById(R.id.et_selector_text);
        layout_selector_1 = (RelativeLayout) findViewById(R.id.layout_selector_1);
        tv_selector_1 = (TextView) findViewById(R.id.tv_selector_1);
        atv_selector_1 = (AwsomeTextView) findViewById(R.id.atv_selector_1);
        layout_selector_2 = (RelativeLayout) findViewById(R.id.layout_selector_2);
        tv_selector_2 = (TextView) findViewById(R.id.tv_selector_2);
        atv_selector_2 = (AwsomeTextView) findViewById(R.id.atv_selector_2);
        layout_selector_3 = (RelativeLayout) findViewById(R.id.layout_selector_3);
        tv_selector_3 = (TextView) findViewById(R.id.tv_selector_3);
        atv_selector_3 = (AwsomeTextView) findViewById(R.id.atv_selector_3);

        iv_selector = (ImageView) findViewById(R.id.iv_selector);
        view_selector = findViewById(R.id.view_selector);
        iv_selector2 = (ImageView) findViewById(R.id.iv_selector2);
        view_selector2 = findViewById(R.id.view_selector2);
        iv_selector3 = (ImageView) findViewById(R.id.iv_selector3);
        view_selector3 = findViewById(R.id.view_selector3);

        lv_selector_trade_type = (ListView) findViewById(R.id.lv_selector_trade_type);
        lv_selector_trade_sum = (ListView) findViewById(R.id.lv_selector_trade_sum);
        lv_selector_trade_time = (ListView) findViewById(R.id.lv_selector_trade_time);
        layout_data = (RelativeLayout) findViewById(R.id.layout_data);
        plv_trade_logs = (PullToRefreshListView) findViewById(R.id.plv_trade_logs);

        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        tv_fail_hint = (TextView) findViewById(R.id.tv_fail_hint);

        // The search box triggers a search only from its IME search action, handled in
        // onEditorAction.
        et_selector_text.setOnEditorActionListener(this);
        layout_selector_1.setOnClickListener(this);
        layout_selector_2.setOnClickListener(this);
        layout_selector_3.setOnClickListener(this);
        lv_selector_trade_type.setOnItemClickListener(this);
        lv_selector_trade_sum.setOnItemClickListener(this);
        lv_selector_trade_time.setOnItemClickListener(this);
        // Custom-amount footer. It is added before controlTradeSumAdapter calls setAdapter, which
        // older ListView versions require for footers. As a row, it takes the position equal to
        // tradeSumString.length, which onItemClick skips.
        View view = LayoutInflater.from(this).inflate(R.layout.footview_selector_trade_sum, null);
        tv_selector_trade_sum_zidingyi = (TextView) view.findViewById(R.id.tv_selector_trade_sum_zidingyi);
        et_selector_tradesum_min = (EditText) view.findViewById(R.id.et_selector_tradesum_min);
        et_selector_tradesum_max = (EditText) view.findViewById(R.id.et_selector_tradesum_max);
        btn_selector_tradesum = (TouchImageButton) view.findViewById(R.id.btn_selector_tradesum);
        btn_selector_tradesum.setOnClickListener(this);
        lv_selector_trade_sum.addFooterView(view);

        // Custom-time footer. Both date boxes and the caret open the calendar screen, while the
        // button and the range label apply the chosen range.
        View timeFooter = LayoutInflater.from(this).inflate(R.layout.footview_selector_trade_time, null);
        tv_selector_trade_time_zidingyi = (TextView) timeFooter.findViewById(R.id.tv_selector_trade_time_zidingyi);
        et_selector_time_min = (EditText) timeFooter.findViewById(R.id.et_selector_time_min);
        et_selector_time_max = (EditText) timeFooter.findViewById(R.id.et_selector_time_max);
        btn_selector_time = (TouchImageButton) timeFooter.findViewById(R.id.btn_selector_time);
        tv_selector_trade_time = (TextView) timeFooter.findViewById(R.id.tv_selector_trade_time);
        atv_selector_self_time = (AwsomeTextView) timeFooter.findViewById(R.id.atv_selector_self_time);
        tv_selector_trade_time.setOnClickListener(this);
        atv_selector_self_time.setOnClickListener(this);
        et_selector_time_min.setOnClickListener(this);
        et_selector_time_max.setOnClickListener(this);
        btn_selector_time.setOnClickListener(this);
        lv_selector_trade_time.addFooterView(timeFooter);

        // BOTH lets the list be pulled down (sync and reload) as well as up (load the next page).
        plv_trade_logs.setMode(PullToRefreshBase.Mode.BOTH);
        listView = plv_trade_logs.getRefreshableView();
        plv_trade_logs.setOnRefreshListener(this);
        // Runs before controlTradeTypeAdapter so the adapter is created with the correct label at
        // index 6 for the incoming sourceType.
        controlTradeTypeData();
        controlTradeTypeAdapter();
        controlTradeSumAdapter();
        controlTradeTimeAdapter();
        // First page load, using the filters taken from the intent.
        getTradeLog(0, pageNum);
    }

    /**
     * Sets the label of type 6 for sourceType 1 or 2, and restores the default label for any other
     * value. Callers must refresh the type adapter afterwards for the list to show the change.
     */
    private void controlTradeTypeData() {
        if (sourceType == 1) {
            tradeTypeString[6] = "线上促销佣金";
        } else if (sourceType == 2) {
            tradeTypeString[6] = "商户营销佣金";
        } else {
            tradeTypeString[6] = "佣金";
        }
    }

    /**
     * Does not search directly; syncData posts code 1 or 2 when it finishes, and that message
     * reloads page one.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        syncData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The offset is the number of rows already shown. For example, with 30 rows loaded this
        // requests rows from 30, 30 more. With no adapter yet, it starts at 0.
        getTradeLog(adapter == null ? 0 : adapter.getCount(), pageNum);
    }

    /**
     * Central fetch used by every filter change. It repaints the header labels from the current
     * filter fields, shows the loading panel for a fresh search (from == 0), and passes all filter
     * fields to searchTradeLogs. The result comes back only through handler messages.
     */
    private void getTradeLog(final int from, int count) {
        searchText = et_selector_text.getText().toString().trim();
        // Position 0 shows the generic header text unselected; any other position shows the chosen
        // label, selected.
        if (selectPositionTradeType == 0) {
            tv_selector_1.setText("交易类型");
            tv_selector_1.setSelected(false);
        } else {
            tv_selector_1.setText(tradeTypeString[selectPositionTradeType]);
            tv_selector_1.setSelected(true);
        }
        // Resets the custom-amount label colour so it is highlighted only when the custom branch
        // below runs.
        tv_selector_trade_sum_zidingyi.setTextColor(getResources().getColor(R.color.col_32));
        if (selectPositionTradeSum == 0) {
            tv_selector_2.setText("交易金额");
            tv_selector_2.setSelected(false);
        } else if (selectPositionTradeSum == -1) {
            tv_selector_2.setText(minSum + "-" + maxSum + "元");
            tv_selector_2.setSelected(true);
            tv_selector_trade_sum_zidingyi.setTextColor(getResources().getColor(R.color.col_06c15a));
        } else {
            tv_selector_2.setText(tradeSumString[selectPositionTradeSum]);
            tv_selector_2.setSelected(true);
        }
        tv_selector_trade_time_zidingyi.setTextColor(getResources().getColor(R.color.col_32));
        tv_selector_trade_time.setTextColor(getResources().getColor(R.color.col_32));
        if (selectPositionTradeTime == 0) {
            tv_selector_3.setText("交易时间");
            tv_selector_3.setSelected(false);
        } else if (selectPositionTradeTime == -1) {
            // Custom ranges show both ends as MM/dd. Because endTime is the last millisecond of
            // its day, the second date is the chosen end day and not the following day.
            tv_selector_3.setText(DateUtil.interceptDateStr(startTime, "MM/dd") + "-" + DateUtil.interceptDateStr(endTime, "MM/dd"));
            tv_selector_3.setSelected(true);
            tv_selector_trade_time_zidingyi.setTextColor(getResources().getColor(R.color.col_06c15a));
            tv_selector_trade_time.setTextColor(getResources().getColor(R.color.col_06c15a));

        } else {
            tv_selector_3.setText(tradeTimeString[selectPositionTradeTime]);
            tv_selector_3.setSelected(true);
        }

        // Only a fresh search swaps the list for the loading panel; loading a further page keeps
        // the current rows visible.
        if (from == 0) {
            layout_data.setVisibility(View.GONE);
            load.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
        }
        new TradeLog().searchTradeLogs(this, from, count, selectPositionTradeType, minSum, maxSum, startTime, endTime, searchText, onLineOfflineType, sourceType, null, null, new GetArryDataCallBack() {
            @Override
            public void onSuccess(Object o, int f, int c, int t) {
                ArrayList<TradeLog> loadTradeLogs = (ArrayList<TradeLog>) o;
                // A fresh search replaces the list and a later page is appended. The null check
                // also covers a page-load result arriving before any list exists.
                if (from == 0 || tradeLogs == null) {
                    tradeLogs = loadTradeLogs;
                } else {
                    tradeLogs.addAll(loadTradeLogs);
                }
                // UI updates go through the handler instead of being made inside the callback.
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFailed(String msg) {
                // The same failure callback becomes an empty screen for page one but only a
                // no-more toast for later pages.
                if (from == 0) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }

    //同步交易记录后重新加载列表，有缓存时提示数据更新中
    private void syncData() {
        // Syncs logs through DPUtil, then picks reload code 1 or 2 depending on whether the "logs"
        // cache entry holds text.
        DPUtil.syncDealLog(this, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object o, int from, int count, int total) {
                String load = null;
                // A failed cache read leaves load null, which is handled like an empty cache.
                try {
                    load = MimiApplication.getCache().getAsString("logs");
                } catch (Exception e) {
                }
                if (StringUtils.isBlank(load)) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailed(String msg) {
                // Sync failure only shows a toast; the existing list is left as it is.
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Creates the adapter on the first successful load and afterwards only refreshes it with the
     * current tradeLogs.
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
     * Each selector adapter is created once and later refreshed with the array and position, so
     * the highlighted row follows the current selection index.
     */
    public void controlTradeTypeAdapter() {
        if (selectorAdapterTradeType == null) {
            selectorAdapterTradeType = new SelectorAdapter(this, tradeTypeString, selectPositionTradeType);
            lv_selector_trade_type.setAdapter(selectorAdapterTradeType);
        } else {
            selectorAdapterTradeType.refresh(tradeTypeString, selectPositionTradeType);
        }
    }

    public void controlTradeSumAdapter() {
        if (selectorAdapterTradeSum == null) {
            selectorAdapterTradeSum = new SelectorAdapter(this, tradeSumString, selectPositionTradeSum);
            lv_selector_trade_sum.setAdapter(selectorAdapterTradeSum);
        } else {
            selectorAdapterTradeSum.refresh(tradeSumString, selectPositionTradeSum);
        }
    }

    public void controlTradeTimeAdapter() {
        if (selectorAdapterTradeTime == null) {
            selectorAdapterTradeTime = new SelectorAdapter(this, tradeTimeString, selectPositionTradeTime);
            lv_selector_trade_time.setAdapter(selectorAdapterTradeTime);
        } else {
            selectorAdapterTradeTime.refresh(tradeTimeString, selectPositionTradeTime);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideSoftInput(et_selector_text);
            getTradeLog(0, pageNum);
        }
        return false;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click through VdsAgent before any handling.
        VdsAgent.onClick(this, view);
        // Header branches act as toggles: clicking the open header closes all three dropdowns, and
        // clicking a closed one opens it and closes the others. Other code calls onClick on the
        // currently open header to close it after a choice.
        switch (view.getId()) {
            case R.id.layout_selector_1:
                if (layout_selector_1.isSelected()) {
                    layout_selector_1.setSelected(false);
                    layout_selector_2.setSelected(false);
                    layout_selector_3.setSelected(false);
                    lv_selector_trade_type.setVisibility(View.GONE);
                    lv_selector_trade_sum.setVisibility(View.GONE);
                    lv_selector_trade_time.setVisibility(View.GONE);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
					iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);
					iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                } else {
                    // Opens the type dropdown, points its caret up, and swaps the divider view for
                    // the indicator image under this header only.
                    layout_selector_1.setSelected(true);
					layout_selector_2.setSelected(false);
					layout_selector_3.setSelected(false);
                    lv_selector_trade_type.setVisibility(View.VISIBLE);
					lv_selector_trade_sum.setVisibility(View.GONE);
					lv_selector_trade_time.setVisibility(View.GONE);
					atv_selector_1.setText(getResources().getText(R.string.fa_caret_up));
					atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
					atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.VISIBLE);
                    view_selector.setVisibility(View.GONE);
					iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);
					iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layout_selector_2:
                if (layout_selector_2.isSelected()) {
                    layout_selector_1.setSelected(false);
					layout_selector_2.setSelected(false);
					layout_selector_3.setSelected(false);
					lv_selector_trade_type.setVisibility(View.GONE);
					lv_selector_trade_sum.setVisibility(View.GONE);
					lv_selector_trade_time.setVisibility(View.GONE);
					atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
					atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
					atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
					iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);
					iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
				} else {
					layout_selector_1.setSelected(false);
					layout_selector_2.setSelected(true);
					layout_selector_3.setSelected(false);
					lv_selector_trade_type.setVisibility(View.GONE);
					lv_selector_trade_sum.setVisibility(View.VISIBLE);
					lv_selector_trade_time.setVisibility(View.GONE);
					atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
					atv_selector_2.setText(getResources().getText(R.string.fa_caret_up));
					atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
					iv_selector.setVisibility(View.GONE);
					view_selector.setVisibility(View.VISIBLE);
					iv_selector2.setVisibility(View.VISIBLE);
					view_selector2.setVisibility(View.GONE);
					iv_selector3.setVisibility(View.GONE);
					view_selector3.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.layout_selector_3:
                if (layout_selector_3.isSelected()) {
					layout_selector_1.setSelected(false);
					layout_selector_2.setSelected(false);
					layout_selector_3.setSelected(false);
                    lv_selector_trade_type.setVisibility(View.GONE);
                    lv_selector_trade_sum.setVisibility(View.GONE);
					lv_selector_trade_time.setVisibility(View.GONE);
					atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
					atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
					atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
					iv_selector.setVisibility(View.GONE);
					view_selector.setVisibility(View.VISIBLE);
					iv_selector2.setVisibility(View.GONE);
					view_selector2.setVisibility(View.VISIBLE);
					iv_selector3.setVisibility(View.GONE);
					view_selector3.setVisibility(View.VISIBLE);
				} else {
					layout_selector_1.setSelected(false);
					layout_selector_2.setSelected(false);
					layout_selector_3.setSelected(true);
					lv_selector_trade_type.setVisibility(View.GONE);
					lv_selector_trade_sum.setVisibility(View.GONE);
					lv_selector_trade_time.setVisibility(View.VISIBLE);
					atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
					atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
					atv_selector_3.setText(getResources().getText(R.string.fa_caret_up));
					iv_selector.setVisibility(View.GONE);
					view_selector.setVisibility(View.VISIBLE);
					iv_selector2.setVisibility(View.GONE);
					view_selector2.setVisibility(View.VISIBLE);
					iv_selector3.setVisibility(View.VISIBLE);
					view_selector3.setVisibility(View.GONE);
				}
				break;
			// Validates the custom amount before applying it: both fields must be non-blank and
			// parse as int, and min must not exceed max. Equal values, such as 50 and 50, pass.
			case R.id.btn_selector_tradesum:
				String minvalue = et_selector_tradesum_min.getText().toString().trim();
				String maxvalue = et_selector_tradesum_max.getText().toString().trim();
				if (StringUtils.isBlank(minvalue)) {
					ToastUtil.showShort(this, "请输入最小金额");
					break;
				}
				if (StringUtils.isBlank(maxvalue)) {
					ToastUtil.showShort(this, "请输入最大金额");
					break;
				}
				try {
					Integer.valueOf(minvalue);
					Integer.valueOf(maxvalue);
				} catch (NumberFormatException e) {
					ToastUtil.showShort(this, "请输入最大金额");
					break;
				}
				if (Integer.valueOf(minvalue) > Integer.valueOf(maxvalue)) {
					ToastUtil.showShort(this, "请输入最大金额不能小于最小金额");
					break;
				}
				minSum = Integer.valueOf(minvalue);
				maxSum = Integer.valueOf(maxvalue);
				// -1 makes getTradeLog show "min-max元" and highlight the custom label, and makes
				// the preset list highlight no preset row.
				selectPositionTradeSum = -1;
				controlTradeSumAdapter();
				// The button sits in the footer of the amount dropdown, which is therefore open,
				// so this toggle closes it.
				this.onClick(layout_selector_2);
				getTradeLog(0, pageNum);
				break;
			case R.id.et_selector_time_min:
			case R.id.et_selector_time_max:
				// Either date box opens the calendar screen preloaded with the applied range. The
				// result is handled in onActivityResult.
				Intent intent = new Intent(this, CalendarRangeSelectorActivity.class);
				intent.putExtra("startTime", startTime);
				intent.putExtra("endTime", endTime);
				startActivityForResult(intent, CALENDARREQUESTCODE);
				break;
			case R.id.btn_selector_time:
				// The start box is filled only by onActivityResult, so a blank box means no range
				// has been picked yet.
				String startTimeString = et_selector_time_min.getText().toString().trim();
				if (StringUtils.isBlank(startTimeString)) {
					ToastUtil.showShort(this, "请选择时间");
					break;
				}
				// Copies the pending calendar range into the applied filter; -1 marks the time
				// filter as custom.
				startTime = dialogstartTime;
				endTime = dialogendTime;
				selectPositionTradeTime = -1;
				controlTradeTimeAdapter();
				this.onClick(layout_selector_3);
				getTradeLog(0, pageNum);
				break;
			case R.id.tv_selector_trade_time:
				// Applies the pending range only when the label text does not contain "x".
				if (!tv_selector_trade_time.getText().toString().trim().contains("x")) {
					startTime = dialogstartTime;
					endTime = dialogendTime;
					selectPositionTradeTime = -1;
					controlTradeTimeAdapter();
					this.onClick(layout_selector_3);
					getTradeLog(0, pageNum);
				}
				break;
			case R.id.atv_selector_self_time:
				Intent intentself = new Intent(this, CalendarRangeSelectorActivity.class);
				intentself.putExtra("startTime", startTime);
				intentself.putExtra("endTime", endTime);
				startActivityForResult(intentself, CALENDARREQUESTCODE);
				break;
			default:
				break;
		}
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, final int selectPositionTradeType, long id) {
		VdsAgent.onItemClick(this, parent, view, selectPositionTradeType, id);
		switch (parent.getId()) {
			case R.id.lv_selector_trade_type:
				this.selectPositionTradeType = selectPositionTradeType;
				// Type 6 first asks for the commission source. Closing the dropdown, refreshing
				// and searching are deferred to onChoice, so nothing is fetched if the dialog is
				// dismissed.
				if (this.selectPositionTradeType == 6) {
					Dialog dialog = DialogUtil.singleSeleteDialog(this, "请选择佣金来源", new String[]{"全部佣金", "线上促销佣金", "商户营销佣金"}, sourceType, new DialogUtil.PositionCallBack() {
						@Override
						public void onChoice(int position) {
							// Dialog positions 0 to 2 become sourceType directly, matching the
							// branches in controlTradeTypeData; the label and adapter are then
							// refreshed before searching.
							sourceType = position;
							controlTradeTypeData();
							onClick(layout_selector_1);
							controlTradeTypeAdapter();
							getTradeLog(0, pageNum);
						}
					});
					if (dialog instanceof Dialog) {
						VdsAgent.showDialog(dialog);
					} else {
						dialog.show();
					}
				} else {
					this.onClick(layout_selector_1);
					controlTradeTypeAdapter();
					getTradeLog(0, pageNum);
				}
				break;
			case R.id.lv_selector_trade_sum:
				// Ignores a click on the footer row, whose position equals the array length (7
				// here).
				if (selectPositionTradeType < tradeSumString.length) {
					this.onClick(layout_selector_2);
					this.selectPositionTradeSum = selectPositionTradeType;
					controlTradeSumAdapter();
					switch (selectPositionTradeType) {
						case 0:
							this.minSum = -1;
							this.maxSum = -1;
							break;
						case 1:
							this.minSum = 0;
							this.maxSum = 20;
							break;
						case 2:
							this.minSum = 20;
							this.maxSum = 50;
							break;
						case 3:
							this.minSum = 50;
							this.maxSum = 100;
							break;
						case 4:
							this.minSum = 100;
							this.maxSum = 500;
							break;
						case 5:
							this.minSum = 500;
							this.maxSum = 1000;
							break;
						case 6:
							this.minSum = 1000;
							// -1 for maxSum marks no upper bound, so this preset means 1000 and
							// above.
							this.maxSum = -1;
							break;
						default:
							break;
					}
					getTradeLog(0, pageNum);
				}
				break;
			case R.id.lv_selector_trade_time:
				if (selectPositionTradeType < tradeTimeString.length) {
					this.onClick(layout_selector_3);
					this.selectPositionTradeTime = selectPositionTradeType;
					controlTradeTimeAdapter();
					// Starts from local midnight today, and every preset is measured from there.
					Calendar current = Calendar.getInstance();
					current.setTimeInMillis(System.currentTimeMillis());
					current.set(Calendar.HOUR_OF_DAY, 0);
					current.set(Calendar.MINUTE, 0);
					current.set(Calendar.SECOND, 0);
					current.set(Calendar.MILLISECOND, 0);
					switch (selectPositionTradeType) {
						case 0:
							this.startTime = 0;
							this.endTime = 0;
							break;
						case 1:
							// Today: starts at midnight and ends at the next midnight; the end is
							// reduced by 1 ms below.
							this.startTime = current.getTimeInMillis();
							current.add(Calendar.DATE, 1);
							this.endTime = current.getTimeInMillis();
							break;
						case 2:
							// Yesterday: runs from the previous midnight to today's midnight.
							this.endTime = current.getTimeInMillis();
							current.add(Calendar.DATE, -1);
							this.startTime = current.getTimeInMillis();
							break;
						case 3:
							this.endTime = System.currentTimeMillis();
							// (DAY_OF_WEEK + 5) % 7 is the number of days since Monday, so Sunday
							// (1) gives 6, Monday (2) gives 0 and Wednesday (4) gives 2. The range
							// ends now.
							current.add(Calendar.DATE, -((current.get(Calendar.DAY_OF_WEEK) + 5) % 7));
							this.startTime = current.getTimeInMillis();
							break;
						case 4:
							this.endTime = System.currentTimeMillis();
							// This month runs from the 1st at midnight to now.
							current.set(Calendar.DAY_OF_MONTH, 1);
							this.startTime = current.getTimeInMillis();
							break;
						case 5:
							// Last month: the end is the 1st of this month and the start is the
							// 1st of the previous month.
							current.set(Calendar.DAY_OF_MONTH, 1);
							this.endTime = current.getTimeInMillis();
							current.add(Calendar.MONTH, -1);
							this.startTime = current.getTimeInMillis();
							break;
						case 6:
							this.endTime = System.currentTimeMillis();
							// This year runs from January 1 at midnight to now.
							current.set(Calendar.MONTH, 0);
							current.set(Calendar.DAY_OF_MONTH, 1);
							this.startTime = current.getTimeInMillis();
							break;
						default:
							break;
					}
					// Makes the end inclusive by moving it back 1 ms, for example from the next
					// midnight to 23:59:59.999 today. A 0 end (no time filter) is left as 0.
					if (this.endTime != 0)
						this.endTime = this.endTime - 1;
					getTradeLog(0, pageNum);
				}
				break;
			default:
				break;
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Converts the picked days into a range from the start of the first day to the last
        // millisecond of the end day. Picking the 3rd to the 5th, for example, gives an end of the
        // 6th at the same time of day minus 1 ms. It then applies the range immediately as a
        // custom time filter.
        if (requestCode == CALENDARREQUESTCODE) {
            // If data is null, data.getExtras() throws inside the try, and the exception is
            // swallowed, so the filters stay unchanged.
            try {
                long startTime = data.getExtras().getLong("startTime");
                long endTime = data.getExtras().getLong("endTime");
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTimeInMillis(startTime);
                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTimeInMillis(endTime);
                calendarEnd.add(Calendar.DATE, 1);
                dialogstartTime = calendarStart.getTimeInMillis();
                dialogendTime = calendarEnd.getTimeInMillis() - 1;
                et_selector_time_min.setText(DateUtil.interceptDateStr(dialogstartTime, "MM/dd"));
                et_selector_time_max.setText(DateUtil.interceptDateStr(dialogendTime, "MM/dd"));
                // Range label shown in the time footer; clicking it reapplies this pending range.
                tv_selector_trade_time.setText(DateUtil.interceptDateStr(dialogstartTime, "yyyy年MM月dd--")
                        + DateUtil.interceptDateStr(dialogendTime, "yyyy年MM月dd"));
                this.startTime = dialogstartTime;
                this.endTime = dialogendTime;
                selectPositionTradeTime = -1;
                controlTradeTimeAdapter();
                // The calendar is opened from the open time dropdown, so this toggle closes it.
                this.onClick(layout_selector_3);
                getTradeLog(0, pageNum);
            } catch (Exception e) {
            }
        }
        // Called for every result, including when the request code does not match.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void back(View view) {
        // Goes through onBackPressed so an open dropdown is closed before the screen is left.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open dropdown first; the screen finishes only when none is open.
        if (layout_selector_1.isSelected()) {
            onClick(layout_selector_1);
        } else if (layout_selector_2.isSelected()) {
            onClick(layout_selector_2);
        } else if (layout_selector_3.isSelected()) {
            onClick(layout_selector_3);
        } else {
            super.onBackPressed();
            AnimUtil.rightOut(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent is given each resume and pause of the screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
