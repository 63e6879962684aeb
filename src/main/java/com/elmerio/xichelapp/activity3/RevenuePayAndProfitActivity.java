/*
 * Shows one revenue category, picked by the launching Intent's type extra, as a paged list over a
 * date range, plus a chart popup fed by a separate histogram request. initView reads the extras,
 * sets the title, fetches the histogram into hisBean and binds one of two list shapes; each shape
 * asks for page zero of ten records. Replies come back through onSuccess, which sends five
 * tally-style types to TallyLog records and every other type to TradeLog records, appending them
 * to the matching list. Scrolling to the bottom, pull-to-refresh, a preset range or a calendar
 * result then reset or extend the same lists through baseRequest and requrestlist, which read the
 * shared start_time and end_time fields.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.DataRevenueTradeLogAdapter;
import com.elmerio.xichelapp.adapter3.RevenueExProAdapter;
import com.elmerio.xichelapp.adapter3.RevenueOpenOrderAdapter;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DataRevenueHisBean;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.entity.TallyLog;
import com.elmerio.xichelapp.entity.TallyLogBean;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.DataHandleUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.DrawableTextView;
import com.elmerio.xichelapp.view.PopupWindowView;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;
import com.elmerio.xichelapp.view.hellocharts.view.LineChartView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 营收：支出、利润、收款、开单、商户消费等
 */
@ContentView(R.layout.activity_pay_profit)
public class RevenuePayAndProfitActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {
    /**
     * Day format for the start_date, end_date and index request parameters; the on-screen date
     * labels use yyyy-MM-dd instead.
     */
    private static final String FORMAT_DAY = "yyyyMMdd";
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.dtv_customize_time)
    DrawableTextView dtvCustomizeTime;
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;
    @ViewInject(R.id.ll_time)
    LinearLayout llTime;
    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Chart view inside the chart popup; it is assigned only when showPopupWindow inflates that
     * layout, so it is null until the popup has first been shown.
     */
    LineChartView cash_chart;
    @ViewInject(R.id.title_bar)
    View title_bar;
    /**
     * Extra view that is shown by default and hidden for the rechargeCard and washingCardBusiness
     * types.
     */
    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;
    @ViewInject(R.id.left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;
    @ViewInject(R.id.iv_operator)
    ImageView iv_operator;
    private LinearLayoutManager layoutManager;
    private Dialog mCountTypeDialog;
    /**
     * Index into mCountTypeData that is passed to DataHandleUtils when drawing; it is reset to 0
     * each time the chart popup opens so it matches the default label.
     */
    private int mSelectCountTypeIndex;
    /**
     * Gate for scroll paging. It is set true after a page with records and cleared before each
     * page request and on an empty reply, so at most one page request is outstanding.
     */
    private boolean isScroll;
    /**
     * Size of the active list after the last non-empty page, or 0 after an empty one; scroll
     * paging only runs while it is at least 10.
     */
    private int pagemark;
    private PopupWindowView mPopupWindow = null;
    /**
     * Count-type labels for the chart; the chosen position, not the text, is what reaches the
     * chart code.
     */
    private final String[] mCountTypeData = {"最近七天", "最近30天", "最近一年", "本周", "本月", "今年"};
    private DataRevenueTradeLogAdapter adapter;
    private RevenueOpenOrderAdapter revenueOpenOrderAdapter;
    private RevenueExProAdapter revenueExProAdapter;
    /**
     * TradeLog rows for every type outside the five tally-style types; the trade adapter and the
     * open-order adapter both wrap this same list.
     */
    private List<TradeLog> data = new ArrayList<>();
    /**
     * TallyLog rows for expense, profit, tallyExpense, tallyIncome and purchaseExpense.
     */
    private List<TallyLog> dataList = new ArrayList<>();
    /**
     * Number of non-empty pages received since the last reset; it decides whether an empty reply
     * means no more rows (toast) or no data at all (error page).
     */
    private int times = 0;
    private String type;
    private Intent intent;
    /**
     * Latest histogram reply; it stays null until the histogram request succeeds, and bindingData
     * draws nothing while it is null.
     */
    private DataRevenueHisBean hisBean;
    /**
     * True when the chart popup was opened by the operator icon while no popup existed; the next
     * tap on the icon then closes it.
     */
    private boolean isClick;
    /**
     * Counts back taps while a chart popup may exist; only the first tap, at value 1, closes the
     * popup instead of finishing the screen.
     */
    private int clickTimes = 0;
    private List<SelectBean> tradeTimeString = new ArrayList<>();
    /**
     * Preset range labels. Each array index becomes a SelectBean position that itemHandle switches
     * on, so the order must match cases 0 to 5 there.
     */
    private String[] tradeTime = {"今日", "昨日", "本周", "本月", "上月", "今年"};
    private String custom;
    /**
     * Default range runs from DateUtil.getStartTimestamp to now; initView overwrites both when an
     * Intent exists, using the current time for any missing extra.
     */
    private Long start_time = DateUtil.getStartTimestamp().getTime();
    private Long end_time = System.currentTimeMillis();
    private SelectAdapter selectAdapter;
    /**
     * Request code that onActivityResult matches for the calendar range picker.
     */
    private int CALENDARREQUESTCODE = 1;
    /**
     * Preset-range popup; it is created on the first call to the time-selector showPopupWindow and
     * reused on later calls.
     */
    private PopupWindowView mPopupWindowTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the page loaded before initView, whose requests then drive the load state through
        // success, loadSuccess and fail.
        success();
        initView();
    }

    private void initView() {
        // The operator icon starts gray and turns green only while the chart popup is being shown.
        initOperator(R.mipmap.ico_data_gray);
        intent = getIntent();
        view.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(view, View.VISIBLE);
        // Both timestamps come from the caller, and a missing extra falls back to the current
        // time; custom becomes the range label set in initSelectData.
        if (intent != null) {
            type = intent.getStringExtra("type");
            start_time = intent.getLongExtra("start_time", System.currentTimeMillis());
            end_time = intent.getLongExtra("end_time", System.currentTimeMillis());
            custom = intent.getStringExtra("custom");
        }
        // The type extra is required: this chain and all later routing call type.equals, and the
        // same value is sent as the type request parameter. Types not listed here keep the default
        // title.
        if (type.equals("rechargeCard")) {
            initTitle("办卡收入");
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        } else if (type.equals("cash")) {
            initTitle("单笔收款");
        } else if (type.equals("openOrder")) {
            initTitle("开单收款");
        } else if (type.equals("commission")) {
            initTitle("米米业务佣金");
        } else if (type.equals("award")) {
            initTitle("米米政策奖励");
        } else if (type.equals("expense")) {
            initTitle("支出");
        } else if (type.equals("profit")) {
            initTitle("利润");
        } else if (type.equals("debtorRepaymentIncome")) {
            initTitle("挂帐结账收入");
        } else if (type.equals("tallyIncome")) {
            initTitle("记账收入");
        } else if (type.equals("mimiRefundIncome")) {
            initTitle("米米业务退款");
        } else if (type.equals("shopConsumeExpense")) {
            initTitle("商户消费");
        } else if (type.equals("platformChargeExpense")) {
            initTitle("平台扣款");
        } else if (type.equals("purchaseExpense")) {
            initTitle("采购支出");
        } else if (type.equals("tallyExpense")) {
            initTitle("记账支出");
        } else if (type.equals("shopRefundExpense")) {
            initTitle("商户退款");
        }else if (type.equals("washingCardBusiness")) {
            initTitle("刷卡详情");
            view.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view, View.GONE);
        }
        // Order of setup: the preset labels come first, then the histogram request (its result is
        // only stored), then the refresh listener, then the list setup, which sends the first page
        // request itself.
        initSelectData();
        requrestHis(type);
        mainRefresh.setOnRefreshListener(this);
        // Picks the list shape. The five tally-style types use RevenueExProAdapter with state 1,
        // except profit, which gets state 2; every other type uses the TradeLog adapter. onSuccess
        // and the scroll listener repeat this type test, so all three must stay in step.
        if (type.equals("expense") || type.equals("profit") || type.equals("tallyExpense") || type.equals("tallyIncome") || type.equals("purchaseExpense"))
            if (type.equals("expense") || type.equals("tallyExpense") || type.equals("tallyIncome") || type.equals("purchaseExpense"))
                initViewListZS(1);
            else
                initViewListZS(2);
        else
            initViewList();
        initScorrl();
    }

    /**
     * Installs bottom-of-scroll paging. The RecyclerView has nested scrolling turned off, so the
     * outer NestedScrollView is the view that actually scrolls.
     */
    private void initScorrl() {
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Paging runs only after the list holds at least 10 rows. A first page shorter
                    // than the page size of 10 means everything fit, so no further page is
                    // requested. Example: pages of 10 then 3 give pagemark 10 then 13, so a third
                    // request from 13 is still made, and its empty reply shows the no-more toast.
                    if (pagemark > 0 && pagemark >= 10 && isScroll) {
                        // The bottom is reached when the scroll offset covers the content height
                        // minus the viewport height. For example, 2400 px of content in a 1600 px
                        // viewport triggers at scrollY 800. isScroll is cleared before the request,
                        // so only one page request is pending until its reply arrives.
                        if (scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                            isScroll = false;
                            // The next page's offset is the number of rows already held, taken
                            // from whichever list this type fills.
                            if (type.equals("expense") || type.equals("profit") || type.equals("tallyExpense") || type.equals("tallyIncome") || type.equals("purchaseExpense")) {
                                requrestlist(dataList.size(), type);
                            } else {
                                requrestlist(data.size(), type);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void back(View v) {
        // Closes the chart popup on back so it does not stay open after the screen goes away.
        super.back(v);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    @Event({R.id.tat_back_view, R.id.iv_operator})
    private void add(View v) {
        switch (v.getId()) {
            case R.id.tat_back_view:
                // The first back tap while a chart popup exists closes it and resets the counter;
                // a tap with no popup, or any later count, finishes the screen.
                clickTimes++;
                initOperator(R.mipmap.ico_data_gray);
                if (mPopupWindow != null) {
                    if (clickTimes == 1) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                        isClick = false;
                        clickTimes = 0;
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_operator:
                // Three cases when a popup object exists: opened by this icon, so close it; not
                // showing, so show it again; showing without isClick, so close it. With no popup,
                // one is created and isClick is set.
                if (mPopupWindow != null) {
                    if (isClick) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                        isClick = false;
                        clickTimes = 0;
                        initOperator(R.mipmap.ico_data_gray);
                    } else {
                        if (!mPopupWindow.isShowing()) {
                            initOperator(R.mipmap.ico_data_green);
                            showPopupWindow(getBaseContext(), title_bar, null);
                        } else {
                            mPopupWindow.dismiss();
                            mPopupWindow = null;
                            isClick = false;
                            clickTimes = 0;
                            initOperator(R.mipmap.ico_data_gray);
                        }
                    }
                } else {
                    isClick = true;
                    initOperator(R.mipmap.ico_data_green);
                    showPopupWindow(getBaseContext(), title_bar, null);
                }
                break;
        }
    }

    /**
     * 初始化列表
     */
    private void initOpenList() {
        // Adapter over the shared data list, created only once; the wiring is the same as
        // initViewList but uses the open-order row adapter.
        if (revenueOpenOrderAdapter == null) {
            revenueOpenOrderAdapter = new RevenueOpenOrderAdapter(this, data);
        }
        isScroll = false;
        layoutManager = new LinearLayoutManager(this);
        mainRefresh.setOnRefreshListener(this);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(revenueOpenOrderAdapter);
        revenueOpenOrderAdapter.notifyDataSetChanged();
        requrestlist(0, type);
        revenueOpenOrderAdapter.setmListener(new RevenueOpenOrderAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                Intent intent = new Intent(RevenuePayAndProfitActivity.this, TradeLogDetailActivity.class);
                // The trade type travels with the Intent, but the detail screen is started only
                // for types other than 102, so tapping a row of type 102 does nothing.
                intent.putExtra("type", data.get(position).getTrade_type());
                if (data.get(position).getTrade_type() != 102) {
                    intent.putExtra("tradeLog", (Serializable) data.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initViewList() {
        // The adapter wraps the field list itself, so appending to data and then calling
        // notifyDataSetChanged or refresh updates the screen without re-creating the adapter;
        // baseRequest depends on this.
        if (adapter == null) {
            adapter = new DataRevenueTradeLogAdapter(this, data, null);
        }
        // Paging stays off until the first page comes back with records.
        isScroll = false;
        layoutManager = new LinearLayoutManager(this);
        mainRefresh.setOnRefreshListener(this);
        list.setHasFixedSize(true);
        // Nested scrolling is off so the list lays out fully inside the NestedScrollView and
        // paging is detected on the outer scroll.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Sends page zero, at offset 0, with a loading dialog.
        requrestlist(0, type);
        adapter.setmListener(new DataRevenueTradeLogAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                Intent intent = new Intent(RevenuePayAndProfitActivity.this, TradeLogDetailActivity.class);
                intent.putExtra("type", data.get(position).getTrade_type());
                if (data.get(position).getTrade_type() != 102) {
                    intent.putExtra("tradeLog", (Serializable) data.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initViewListZS(int state) {
        if (revenueExProAdapter == null) {
            // Passes the type and the state chosen in initView (2 only for profit) to the adapter;
            // rows of this shape have no click action.
            revenueExProAdapter = new RevenueExProAdapter(this, dataList, type,state);
        }
        isScroll = false;
        layoutManager = new LinearLayoutManager(this);
        mainRefresh.setOnRefreshListener(this);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(revenueExProAdapter);
        revenueExProAdapter.notifyDataSetChanged();
        requrestlist(0, type);
        revenueExProAdapter.setmListener(new RevenueExProAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {

            }
        });
    }

    /**
     * 列表请求接口
     */
    private void requrestlist(int from, String type) {
        // Refreshes the visible date labels from the shared range on every request, so they always
        // show the range being fetched.
        tvStartTime.setText(DateUtil.interceptDateStr(start_time, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time, "yyyy-MM-dd"));
        getDataList(from, type, "/api/shops/home_business_data_list");
    }

    /**
     * 首页营收
     */
    private void getDataList(int from, String type, String url) {
        // Builds the list query from the range as yyyyMMdd days, the type, the row offset from and
        // a fixed page size of 10. Example: with 20 rows loaded, the next request sends from=20
        // and count=10.
        HashMap<String, String> map = new HashMap<>();
        String startTime = DateUtil.interceptDateStr(start_time, FORMAT_DAY);
        String endTime = DateUtil.interceptDateStr(end_time, FORMAT_DAY);
        map.put("start_date", startTime);
        map.put("end_date", endTime);
        map.put("type", type);
        map.put("from", from + "");
        map.put("count", "10");
        // Only the first page shows the loading dialog, and later pages load quietly; both reply
        // to this activity's onSuccess and onFailure.
        if (from == 0) {
            HttpUtils.get(this, url, map, this, "加载中");
        } else {
            HttpUtils.get(this, url, map, this);
        }
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // The local name data holds the JSON reply and shadows the data field here. Parse
            // errors and exceptions thrown in the handlers are printed and dropped, which leaves
            // the screen as it was.
            JSONObject data = new JSONObject(result.toString());
            if (type.equals("expense") || type.equals("profit") || type.equals("tallyExpense") || type.equals("tallyIncome") || type.equals("purchaseExpense"))
                handleExpro(data);
            else
                hanndleSort(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        // Any list or histogram failure shows the error page with a retry button that reloads the
        // list from offset 0.
        fail(1, "请重新获取数据");
    }

    private void handleExpro(JSONObject data) {
        // Tally-style replies are read whole into a TallyLogBean, and its records are appended to
        // dataList.
        TallyLogBean list = new Gson().fromJson(data.toString(), TallyLogBean.class);
        if (list.getRecords().size() > 0) {
            isScroll = true;
            dataList.addAll(list.getRecords());
            revenueExProAdapter.notifyDataSetChanged();
            // pagemark becomes the total row count, not the page size, so after a first full page
            // it stays at 10 or more.
            pagemark = dataList.size();
            times++;
            success();
        } else {
            isScroll = false;
            pagemark = 0;
            // An empty reply after earlier pages means the end has been reached; an empty first
            // reply shows the no-data page without a retry button.
            if (times > 0) {
                ToastUtil.showShort(getBaseContext(), "没有数据了～");
                loadSuccess();
            } else {
                fail(0, "无数据");
            }
        }
    }

    private void hanndleSort(JSONObject data) throws Exception {
        // Trade-style replies are read from the records array as TradeLog rows; a missing records
        // key throws a JSONException, which onSuccess drops.
        List<TradeLog> tmpList = new Gson().fromJson(data.getJSONArray("records").toString(), new TypeToken<ArrayList<TradeLog>>() {
        }.getType());
        if (tmpList.size() > 0) {
            isScroll = true;
            this.data.addAll(tmpList);
            // For the two card types, the adapter also gets a count header built from the reply's
            // total field (0 when it is absent). Example: total 25 gives 共25次 for
            // washingCardBusiness or 共25张 for rechargeCard. Other types only notify the adapter.
            if (type.equals("washingCardBusiness") || type.equals("rechargeCard")) {
                int total = data.optInt("total");
                if (type.equals("washingCardBusiness")){
                    adapter.refresh(this.data, "共" + total + "次");
                }else {
                    adapter.refresh(this.data, "共" + total + "张");
                }
            } else {
                adapter.notifyDataSetChanged();
            }
            pagemark = this.data.size();
            times++;
            success();
        } else {
            isScroll = false;
            pagemark = 0;
            if (times > 0) {
                ToastUtil.showShort(getBaseContext(), "没有数据了～");
                loadSuccess();
            } else {
                fail(0, "无数据");
            }
        }
    }

    /**
     * 营收柱状图
     */
    private void requrestHis(String type) {
        // Fetches histogram data for the type, keyed by today's date; it runs once from initView
        // and is not repeated by baseRequest.
        getData(type, "/api/shops/home_business_data_histogram");
    }

    private void getData(String type, String url) {
        String index = DateUtil.interceptDateStr(System.currentTimeMillis(), FORMAT_DAY);
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("index", index);
        HttpUtils.get(this, url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    {
                        // The reply is only stored here; the chart is drawn from it when the chart
                        // popup opens or a count type is chosen.
                        hisBean = new Gson().fromJson(object.toString(), DataRevenueHisBean.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                fail(1, "请重新获取数据");
            }
        });
    }

    /**
     * 数据绑定
     */
    private void bindingData(DataRevenueHisBean bean) {
        // The bean is null while the histogram has not arrived, and the chart is then left empty.
        // Otherwise the chart popup must already be inflated, since handleUi and the drawing code
        // use tvChartTitle and cash_chart.
        if (bean == null)
            return;
        handleUi();
        // Draws into cash_chart, passing the selected count-type index along with the stored
        // histogram.
        DataHandleUtils.getInstance().data_default(RevenuePayAndProfitActivity.this, mSelectCountTypeIndex, bean, cash_chart);
    }

    /**
     * 初始化ui
     */
    private void handleUi() {
        // Sets the chart title for each type; types not listed keep the title from the layout.
        if (type.equals("rechargeCard")) {
            tvChartTitle.setText("办卡收款");
        } else if (type.equals("cash")) {
            tvChartTitle.setText("单笔收款");
        } else if (type.equals("openOrder")) {
            tvChartTitle.setText("开单收款");
        } else if (type.equals("commission")) {
            tvChartTitle.setText("米米业务佣金");
        } else if (type.equals("award")) {
            tvChartTitle.setText("米米政策奖励");
        } else if (type.equals("expense")) {
            tvChartTitle.setText("支出");
        } else if (type.equals("profit")) {
            tvChartTitle.setText("利润");
        } else if (type.equals("debtorRepaymentIncome")) {
            tvChartTitle.setText("结账收入");
        } else if (type.equals("tallyIncome")) {
            tvChartTitle.setText("记账收入");
        } else if (type.equals("mimiRefundIncome")) {
            tvChartTitle.setText("米米业务退款收入");
        } else if (type.equals("shopConsumeExpense")) {
            tvChartTitle.setText("商户消费支出");
        } else if (type.equals("platformChargeExpense")) {
            tvChartTitle.setText("平台扣款支出");
        } else if (type.equals("purchaseExpense")) {
            tvChartTitle.setText("采购支出");
        } else if (type.equals("tallyExpense")) {
            tvChartTitle.setText("记账支出");
        } else if (type.equals("shopRefundExpense")) {
            tvChartTitle.setText("商户退款支出");
        }else if (type.equals("washingCardBusiness")) {
            tvChartTitle.setText("刷卡交易");
        }
        // Tapping the title opens an explanation dialog, which only rechargeCard, cash, openOrder,
        // commission, expense, profit and award have. The first two checks form a separate chain
        // from the rest, but the type strings all differ, so at most one dialog opens.
        tvChartTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (type.equals("rechargeCard")) {
                    showTipDialog("充值办卡金额", R.string.str_income_cash_tip);
                } else if (type.equals("cash")) {
                    showTipDialog("单笔收款", R.string.str_cash_tip);
                }
                if (type.equals("openOrder")) {
                    showTipDialog("开单收入", R.string.str_open_order_tip);
                } else if (type.equals("commission")) {
                    showTipDialog("米米业务佣金", R.string.str_business_tip);
                } else if (type.equals("expense")) {
                    showTipDialog("支出", R.string.str_expense_tip);
                } else if (type.equals("profit")) {
                    showTipDialog("利润", R.string.str_profit_tip);
                } else if (type.equals("award")) {
                    showTipDialog("米米政策奖励", R.string.str_policy_incentives_tip);
                }
            }
        });
    }

    /**
     * 展示dialog
     */
    private void showTipDialog(String title, int tip) {
        // Shows a single-button confirm dialog whose body text comes from the given string
        // resource.
        Dialog dialog = DialogView.confirmDialog(this, title, getResources().getString(tip), "我知道了", "", null);
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 选择统计类型
     */
    private void changeCountType() {
        // Drops any earlier chooser so only one exists at a time; the list always opens with
        // position 0 preselected, whatever the current choice is.
        if (mCountTypeDialog != null) {
            mCountTypeDialog.dismiss();
            mCountTypeDialog = null;
        }
        mCountTypeDialog = DialogUtil.singleSeleteDialog(this, "选择统计类型", mCountTypeData, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                // Stores the choice, updates the label and redraws from the stored histogram; no
                // new request is made.
                mSelectCountTypeIndex = position;
                tvChartCountType.setText(mCountTypeData[mSelectCountTypeIndex]);
                bindingData(hisBean);
            }
        });
        mCountTypeDialog.show();
        VdsAgent.showDialog(mCountTypeDialog);
    }

    @Override
    public void onRefresh() {
        // Restarts the list from offset 0; the spinner is stopped right away because the
        // first-page request shows its own loading dialog.
        baseRequest();
        mainRefresh.setRefreshing(false);
    }

    private void success() {
        loadSuccess();
    }

    /**
     * A type of 1 shows a retry button wired to baseRequest; any other value shows only the
     * message.
     */
    private void fail(int type, String message) {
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
        // Resets paging state and both lists before fetching page zero, so a refresh or a new
        // range never mixes rows from two ranges.
        isScroll = false;
        pagemark = 0;
        times = 0;
        data.clear();
        dataList.clear();
        // Each adapter is notified only if it was created, since only one list shape is set up for
        // a given type.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (revenueOpenOrderAdapter != null) {
            revenueOpenOrderAdapter.notifyDataSetChanged();
        }
        if (revenueExProAdapter != null) {
            revenueExProAdapter.notifyDataSetChanged();
        }
        requrestlist(0, type);
    }

    @Event({R.id.rl_customize_time, R.id.ll_start_time, R.id.ll_end_time})
    private void customize_time(View view) {
        Intent mIntent = new Intent(RevenuePayAndProfitActivity.this, CalendarRangeSelectorActivity.class);
        switch (view.getId()) {
            case R.id.ll_end_time:
                // The selected state and the arrow flip here and are reset right after the picker
                // is launched, so the arrow is back at its default once this returns.
                if (llEndTime.isSelected()) {
                    llEndTime.setSelected(false);
                    rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    llEndTime.setSelected(true);
                    rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }
                // 日期选择器
                mIntent.putExtra("startTime", 0);
                mIntent.putExtra("endTime", 0);
                // Both ends open the same range picker with 0 for each preset time, and the chosen
                // range comes back in onActivityResult.
                startActivityForResult(mIntent, CALENDARREQUESTCODE);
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
                // 日期选择器
                mIntent.putExtra("startTime", 0);
                mIntent.putExtra("endTime", 0);
                startActivityForResult(mIntent, CALENDARREQUESTCODE);
                llStartTime.setSelected(false);
                leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                break;
            case R.id.rl_customize_time:
                // Toggles the preset popup. When the selector is marked open, the popup is closed;
                // otherwise it is shown under llTime and a choice goes to itemHandle. The open
                // mark is set only by the branch that shows the popup, so mPopupWindowTime exists
                // when the close branch runs.
                if (rlCustomizeTime.isSelected()) {
                    initSelectTimeVisibleOrGone(1);
                    if (mPopupWindowTime.isShowing()) {
                        mPopupWindowTime.dismiss();
                    }
                } else {
                    initSelectTimeVisibleOrGone(2);
                    showPopupWindow(getBaseContext(), llTime, tradeTimeString, new DataCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            itemHandle((SelectBean) result);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                        }
                    });
                }
                break;
        }
    }

    private void initSelectData() {
        // Builds one SelectBean per preset, with its position equal to its index; calling this
        // again would append a second set, and it is called only from initView.
        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean bean = new SelectBean();
            bean.setType(1);
            bean.setName(tradeTime[i]);
            bean.setPosition(i);
            tradeTimeString.add(bean);
        }
        // The label starts as the custom extra from the launching Intent.
        dtvCustomizeTime.setText(custom);
    }

    /**
     * 更改选择时间ui状态
     */
    private void initSelectTimeVisibleOrGone(int num) {
        // A value of 2 marks the preset selector open with an up caret; any other value marks it
        // closed with a down caret.
        switch (num) {
            default:
                rlCustomizeTime.setSelected(false);
                atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                break;
            case 2:
                rlCustomizeTime.setSelected(true);
                atv_customize.setText(getResources().getText(R.string.fa_caret_up));
                break;
        }
    }

    private void itemHandle(SelectBean bean) {
        // Runs the toggle while the selector is still marked open, which closes the popup and
        // resets the caret before the new range is applied.
        customize_time(rlCustomizeTime);
        dtvCustomizeTime.setText(bean.getName());
        dtvCustomizeTime.setSelected(true);
        // Every preset starts from local midnight today.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        switch (bean.getPosition()) {
            // Today: start at midnight and end at the next midnight, minus 1 ms below, giving
            // 00:00:00.000 to 23:59:59.999.
            case 0:
                start_time = calendar.getTimeInMillis();
                calendar.add(Calendar.DATE, 1);
                end_time = calendar.getTimeInMillis();
                break;
            // Yesterday: from midnight yesterday to midnight today minus 1 ms.
            case 1:
                end_time = calendar.getTimeInMillis();
                calendar.add(Calendar.DATE, -1);
                start_time = calendar.getTimeInMillis();
                break;
            // This week: from Monday of this week up to now.
            case 2:
                end_time = System.currentTimeMillis();
                // Steps back to Monday. DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so
                // Wednesday (4) gives (4+5)%7 = 2 days back, Monday gives 0 and Sunday gives 6.
                calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                start_time = calendar.getTimeInMillis();
                break;
            // This month: from the first day at midnight to now.
            case 3:
                end_time = System.currentTimeMillis();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = calendar.getTimeInMillis();
                break;
            // Last month: the end is the first of this month at midnight, minus 1 ms below, and
            // the start is one month earlier. On any day of month M, this gives day 1 of month M-1
            // up to the last millisecond of month M-1.
            case 4:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                end_time = calendar.getTimeInMillis();
                calendar.add(Calendar.MONTH, -1);
                start_time = calendar.getTimeInMillis();
                break;
            // This year: from midnight on the first day of the year to now.
            case 5:
                end_time = System.currentTimeMillis();
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start_time = calendar.getTimeInMillis();
                break;
        }
        // Pulls every end back 1 ms so that a midnight boundary formats as the day before.
        // Example: today's end becomes 23:59:59.999, so its yyyyMMdd is today rather than
        // tomorrow. For the presets that end now, this only trims 1 ms.
        if (end_time != 0) {
            end_time = end_time - 1;
        }
        // Reloads from offset 0 with the new range; requrestlist then updates the date labels.
        baseRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return with this request code is handled. A return without extras throws inside the
        // try and is dropped, leaving the range and the list unchanged.
        if (requestCode == CALENDARREQUESTCODE) {
            try {
                long startTime = data.getExtras().getLong("startTime");
                long endTime = data.getExtras().getLong("endTime");
                // A nonzero start switches the preset label to 自定义 and closes the selector state;
                // the range below is applied even when start is 0.
                if (startTime != 0) {
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                    dtvCustomizeTime.setText("自定义");
                    dtvCustomizeTime.setSelected(false);
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(endTime);
                // The end becomes one day after the returned end time, minus 1 ms, so an end day
                // picked at midnight covers that whole day: 00:00 becomes 23:59:59.999 of the same
                // day.
                calendar2.add(Calendar.DATE, 1);
                start_time = calendar.getTimeInMillis();
                end_time = calendar2.getTimeInMillis() - 1;
                tvStartTime.setText(DateUtil.interceptDateStr(start_time, "yyyy-MM-dd"));
                tvEndTime.setText(DateUtil.interceptDateStr(end_time, "yyyy-MM-dd"));
                baseRequest();
            } catch (Exception e) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Chart popup views; each showPopupWindow call reassigns them, and handleUi, changeCountType
     * and bindingData read them.
     */
    TextView tvChartTitle;
    TextView tvChartCountType;
    TextView tvChartUnit;

    /**
     * 更多数据弹出框
     */
    public void showPopupWindow(Context mContext, View parent, DataCallBack callBack) {
        // Inflates fresh content on each call; the popup is sized to the screen width and the
        // screen height minus the anchor's height, so it fills the area below the title bar.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.include_chart_dialog, null);
        tvChartTitle = (TextView) contentView.findViewById(R.id.title);
        tvChartCountType = (TextView) contentView.findViewById(R.id.tvFirstCountType);
        tvChartUnit = (TextView) contentView.findViewById(R.id.unit);
        cash_chart = (LineChartView) contentView.findViewById(R.id.cash_chart_dialog);
        View bac_view = contentView.findViewById(R.id.bac_view);
        tvChartUnit.setText("元");
        tvChartCountType.setText(mCountTypeData[0]);
        tvChartCountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeCountType();
            }
        });
        contentView.setBackgroundColor(mContext.getResources().getColor(R.color.col_80000000));
        // The PopupWindowView is built only when none exists; every dismiss path in this class
        // also sets the field back to null.
        if (null == mPopupWindow) {
            mPopupWindow = new PopupWindowView(contentView, mContext.getResources().getDisplayMetrics().widthPixels,
                    mContext.getResources().getDisplayMetrics().heightPixels - parent.getHeight());
        }
        // Reset together with the label above so the chart opens on the first count type.
        mSelectCountTypeIndex = 0;
        mPopupWindow.setAnimationStyle(R.style.AnimationPop);
        mPopupWindow.showAsDropDown(parent);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Tapping the dimmed background closes the popup and resets the icon and toggle state, the
        // same way the operator icon does.
        bac_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mPopupWindow.dismiss();
                initOperator(R.mipmap.ico_data_gray);
                mPopupWindow = null;
                isClick = false;
                clickTimes = 0;
            }
        });
        // Drawing happens only after the views above are assigned; if the histogram has not
        // arrived, the chart stays empty.
        bindingData(hisBean);
        mPopupWindow.update();
    }

    /**
     * 时间选择框
     */
    public void showPopupWindow(Context mContext, View parent, List<SelectBean> datas, DataCallBack callBack) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.include_dialog_selecttime, null);
        RecyclerView select_list = (RecyclerView) contentView.findViewById(R.id.select_list);
        View bac_view = contentView.findViewById(R.id.bac_view);
        // The list and its adapter are set up on the first call; later calls only refresh the
        // adapter with the given data.
        if (selectAdapter == null) {
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(mContext);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(layoutManager2);
            selectAdapter = new SelectAdapter(mContext, datas);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(datas);
        }
        contentView.setBackgroundColor(mContext.getResources().getColor(R.color.col_80000000));
        // Full-screen preset popup; touches outside it do not dismiss it, but a tap on the
        // background view does.
        if (null == mPopupWindowTime) {
            mPopupWindowTime = new PopupWindowView(contentView, mContext.getResources().getDisplayMetrics().widthPixels,
                    mContext.getResources().getDisplayMetrics().heightPixels);
        }
        mPopupWindowTime.setAnimationStyle(R.style.AnimationPop);
        mPopupWindowTime.showAsDropDown(parent);
        mPopupWindowTime.setOutsideTouchable(false);
        // A tapped preset is passed to the callback first, and then the popup closes.
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean bean) {
                callBack.onSuccess(bean);
                if (mPopupWindowTime.isShowing()) {
                    mPopupWindowTime.dismiss();
                }
            }
        });
        bac_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mPopupWindowTime.isShowing()) {
                    mPopupWindowTime.dismiss();
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                }
            }
        });
        mPopupWindowTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mPopupWindowTime.isShowing()) {
                    mPopupWindowTime.dismiss();
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                }
            }
        });
        mPopupWindowTime.update();
    }
}
