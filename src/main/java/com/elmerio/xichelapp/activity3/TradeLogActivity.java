/*
 * Shows a paged list of trade records, with three header selectors that open filter panels over
 * the list. onCreate starts the first query, then builds the list and the three trade-type grids.
 * getTradeLog sends the paging offset `from` and the filter fields to TradeLog.searchTradeLogs.
 * Its callback updates the shared tradeLogs list and posts a code to handler, which switches the
 * screen between loaded, empty, no-more and failed states. Pull to refresh sets `from` to 0, load
 * more sets it to the list size, and `from == 0` decides whether results replace or append and
 * which failure message is shown.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.DataRevenueTradeLogAdapter;
import com.elmerio.xichelapp.adapter3.TradeTypeAdapter;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.TradeTypeSelect;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaAwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaDrawableTextView;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_trade_log)
public class TradeLogActivity extends BaseLoadActivity {
    /**
     * Each of the three header selectors has five views: a caret text, an indicator image, a
     * label, a clickable container and a divider. onclick switches all five together.
     */
    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atv_selector_1;

    @ViewInject(R.id.iv_selector)
    ImageView iv_selector;

    @ViewInject(R.id.tv_selector_1)
    TextView tv_selector_1;

    @ViewInject(R.id.layout_selector_1)
    RelativeLayout layout_selector_1;

    @ViewInject(R.id.view_selector)
    View view_selector;

    @ViewInject(R.id.atv_selector_2)
    AwsomeTextView atv_selector_2;

    @ViewInject(R.id.iv_selector2)
    ImageView iv_selector2;

    @ViewInject(R.id.tv_selector_2)
    TextView tv_selector_2;

    @ViewInject(R.id.layout_selector_2)
    RelativeLayout layout_selector_2;

    @ViewInject(R.id.view_selector2)
    View view_selector2;


    @ViewInject(R.id.atv_selector_3)
    AwsomeTextView atv_selector_3;

    @ViewInject(R.id.iv_selector3)
    ImageView iv_selector3;

    @ViewInject(R.id.tv_selector_3)
    TextView tv_selector_3;

    @ViewInject(R.id.layout_selector_3)
    RelativeLayout layout_selector_3;

    @ViewInject(R.id.view_selector3)
    View view_selector3;

    //交易记录列表
    @ViewInject(R.id.crlv_log_list)
    CustomRecyclerView crlv_log_list;

    /**
     * Offset of the first record requested. 0 means a first-page load or a refresh: it shows
     * full-screen loading, and results replace the list instead of being appended.
     */
    private int from = 0;
    /**
     * Page size sent to every search. After a full page, load more asks for the next 30 starting
     * at the list size.
     */
    private int count = 30;
    //****************************筛选类型选中位置**********************
    private int selectPositionTradeType = 0;
    /**
     * These filter values go into each search exactly as initialised here. The sum bounds start at
     * -1 and the times at 0.
     */
    private int selectPositionTradeSum = 0;
    private int selectPositionTradeTime = 0;
    private long startTime = 0;
    private long endTime = 0;
    private int minSum = -1;
    private int maxSum = -1;
    //****************************筛选类型选中位置**********************

    private int onLineOfflineType = 0;
    /**
     * Passed unchanged to searchTradeLogs together with onLineOfflineType.
     */
    private int sourceType = 0;
    private LinearLayoutManager layoutManager;
    private DataRevenueTradeLogAdapter adapter;
    /**
     * Set to this in onCreate. The handler's toasts and the adapters use it, so it must be
     * assigned before any of them runs.
     */
    private Context context;
    //更多条件搜索
    private String searchText;
    //****************交易类型相关************************
    @ViewInject(R.id.v_bac)
    View v_bac;

    @ViewInject(R.id.rl_search_bar)
    RelativeLayout rl_search_bar;

    @ViewInject(R.id.et_selector_text)
    EditText et_selector_text;

    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;

    @ViewInject(R.id.ll_type)
    LinearLayout ll_type;

    @ViewInject(R.id.action_bar)
    RelativeLayout action_bar;

    @ViewInject(R.id.lv_select)
    RecyclerView lv_select;

    @ViewInject(R.id.gv_income)
    RecyclerView gv_income;

    @ViewInject(R.id.tv_all_income)
    TextView tv_all_income;

    @ViewInject(R.id.gv_cost)
    RecyclerView gv_cost;

    @ViewInject(R.id.tv_all_cost)
    TextView tv_all_cost;

    @ViewInject(R.id.gv_other)
    RecyclerView gv_other;

    @ViewInject(R.id.tv_all_other)
    TextView tv_all_other;

    @ViewInject(R.id.tat_type_reset)
    TouchAlphaDrawableTextView tat_type_reset;

    @ViewInject(R.id.tat_type_ok)
    TouchAlphaDrawableTextView tat_type_ok;

    @ViewInject(R.id.tat_back)
    TouchAlphaAwsomeTextView tat_back;

    @ViewInject(R.id.tv_head_time)
    TextView tv_head_time;

    private TradeTypeAdapter incomeAdapter;
    private TradeTypeAdapter costAdapter;
    private TradeTypeAdapter otherAdapter;

    /**
     * When either of these is null, the search gets a null id in its place; otherwise it gets the
     * object's _id.
     */
    private UserAuto userAuto;
    private User_cards userCard;


    /**
     * Labels for the three trade-type grids. initTypeView pairs each array index with a numeric
     * code by a switch, so reordering these arrays changes which code a label carries. A new label
     * without a matching case gets code 0.
     */
    private String[] incomeStr = {"办卡", "单笔收款", "开单收入", "米米佣金", "米米奖励", "挂帐结账", "米米业务退款"};
    private String[] costStr = {"商户消费", "平台扣款", "商户退款"};
    private String[] otherStr = {"刷卡交易", "挂帐交易", "提现", "余额充值", "余额转存", "撤销交易"};

    /**
     * The one list behind the record adapter. onSuccess fills it, item clicks index into it, and
     * onLoadMore reads its size as the next offset.
     */
    private ArrayList<TradeLog> tradeLogs = new ArrayList<>();

    /**
     * Message codes: 0 means records arrived, 1 an empty first page, 2 no more pages, 3 a failed
     * first page (with retry), 4 a failed later page. Handler() is bound to the looper of the
     * thread that builds the activity, so these UI changes run there, not in the search callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadSuccess();
                    // Shows the updated records and stops both the refresh and load-more
                    // indicators.
                    initTradeLogList();
                    break;
                case 1:
                    loadFail("数据为空", "未查询到相应交易记录", null, null);
                    break;
                case 2:
                    ToastUtil.showShort(context, "没有更多数据了");
                    // Only stops the footer indicator; the records already shown stay as they are.
                    crlv_log_list.loadComplete();
                    break;
                case 3:
                    loadFail("加载失败", "数据加载失败，可点击重试", "重新加载", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Code 3 is sent only when from is 0, so this retry reloads the first
                            // page unless a refresh or load more changed from in the meantime.
                            getTradeLog();
                        }
                    });
                    break;
                case 4:
                    ToastUtil.showShort(context, "更多数据加载失败");
                    crlv_log_list.loadComplete();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The fetch starts before the adapter exists. This is fine because results reach the
        // adapter only through handler messages, which are handled after onCreate returns.
        getTradeLog();
        initTradeLogAdapter();
        initTypeView();
    }

    /**
     * Builds one TradeTypeSelect list for each grid, storing the label as type and a numeric code
     * as position. For example, income index 3 gets 200 and cost index 1 gets 102. Each list is
     * bound to its grid with item_trade_type rows.
     */
    private void initTypeView() {
        List<TradeTypeSelect> incomeList = new ArrayList<>();
        for (int i = 0; i < incomeStr.length; i++) {
            TradeTypeSelect tradeTypeSelect = new TradeTypeSelect();
            tradeTypeSelect.setType(incomeStr[i]);
            int position = 0;
            // Maps the array index to its code. An index with no case keeps 0.
            switch (i) {
                case 0:
                    position = 1;
                    break;
                case 1:
                    position = 4;
                    break;
                case 2:
                    position = 7;
                    break;
                case 3:
                    position = 200;
                    break;
                case 4:
                    position = 201;
                    break;
                case 5:
                    position = 6;
                    break;
                case 6:
                    position = 100;
                    break;
            }
            tradeTypeSelect.setPosition(position);
            incomeList.add(tradeTypeSelect);
        }
        incomeAdapter = new TradeTypeAdapter(context, incomeList, gv_income, R.layout.item_trade_type);
        gv_income.setAdapter(incomeAdapter);

        List<TradeTypeSelect> costList = new ArrayList<>();
        for (int i = 0; i < costStr.length; i++) {
            TradeTypeSelect tradeTypeSelect = new TradeTypeSelect();
            tradeTypeSelect.setType(costStr[i]);
            int position = 0;
            switch (i) {
                case 0:
                    position = 20;
                    break;
                case 1:
                    position = 102;
                    break;
                case 2:
                    position = 110;
                    break;
            }
            tradeTypeSelect.setPosition(position);
            costList.add(tradeTypeSelect);
        }
        costAdapter = new TradeTypeAdapter(context, costList, gv_cost, R.layout.item_trade_type);
        gv_cost.setAdapter(costAdapter);

        List<TradeTypeSelect> otherList = new ArrayList<>();
        for (int i = 0; i < otherStr.length; i++) {
            TradeTypeSelect tradeTypeSelect = new TradeTypeSelect();
            tradeTypeSelect.setType(otherStr[i]);
            int position = 0;
            switch (i) {
                case 0:
                    position = 10;
                    break;
                case 1:
                    position = 12;
                    break;
                case 2:
                    position = 3;
                    break;
                case 3:
                    position = 5;
                    break;
                case 4:
                    position = 202;
                    break;
                case 5:
                    position = 101;
                    break;
            }
            tradeTypeSelect.setPosition(position);
            otherList.add(tradeTypeSelect);
        }
        otherAdapter = new TradeTypeAdapter(context, otherList, gv_other, R.layout.item_trade_type);
        gv_other.setAdapter(otherAdapter);

    }

    private void showTimeOrMoneyList(int selectPosition) {
    }

    /**
     * Sets up the record list, its click handling, and the refresh and load-more callbacks that
     * drive getTradeLog.
     */
    private void initTradeLogAdapter() {
        layoutManager = new LinearLayoutManager(context);
        crlv_log_list.setHasFixedSize(true);
        crlv_log_list.setNestedScrollingEnabled(false);
        crlv_log_list.setLayoutManager(layoutManager);

        // The adapter is given the same tradeLogs object that onSuccess changes, so the list, the
        // adapter and item clicks all work from one source.
        adapter = new DataRevenueTradeLogAdapter(context, tradeLogs, null);
        crlv_log_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setmListener(new DataRevenueTradeLogAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                TradeLog tradeLog = tradeLogs.get(position);
                // Trade type 13 opens AccountUnitPayDetailActivity with type 1 and the order's
                // barcode, which needs getOrder() to be non-null. Every other type opens
                // TradeLogDetailActivity with the type and the whole TradeLog as extras.
                if (tradeLog.getTrade_type() == 13) {
                    Intent intent = new Intent(context, AccountUnitPayDetailActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("barcode", tradeLog.getOrder().getBarcode());
                    context.startActivity(intent);
                    AnimUtil.leftOut(context);
                } else {
                    Intent intent = new Intent(context, TradeLogDetailActivity.class);
                    intent.putExtra("type", tradeLog.getTrade_type());
                    intent.putExtra("tradeLog", tradeLog);
                    context.startActivity(intent);
                    AnimUtil.leftOut(context);
                }
            }
        });
        crlv_log_list.setEnableLoadMore(true);
        crlv_log_list.setEnableRefresh(true);
        crlv_log_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at offset 0, so a successful result clears the old records
                // before adding the new ones.
                from = 0;
                getTradeLog();
            }

            @Override
            public void onLoadMore() {
                // The next page starts after the records already held. With 30 loaded, from
                // becomes 30.
                from = tradeLogs.size();
                getTradeLog();
            }
        });
    }


    /**
     * Called from either a refresh or a load more, so both indicators are stopped.
     */
    private void initTradeLogList() {
        adapter.refresh(tradeLogs, null);
        crlv_log_list.refreshComplete();
        crlv_log_list.loadComplete();
    }

    private void getTradeLog() {
        // Full-screen loading appears only for a first page; later pages use the list's own footer
        // indicator.
        if (from == 0) {
            loading();
        }
        TradeLog tradeLog = new TradeLog();
        // The callback's count and from parameters hide the fields of the same names, which is why
        // the branches below read TradeLogActivity.this.from.
        tradeLog.searchTradeLogs(this, from, count, selectPositionTradeType, minSum, maxSum, startTime, endTime, searchText, onLineOfflineType, sourceType, userAuto == null ? null : userAuto.get_id(), userCard == null ? null : userCard.get_id(), new GetArryDataCallBack() {
            @Override
            public void onSuccess(Object nearByWash, int count, int from, int size) {
                // A null or empty result counts as no data, not as success.
                ArrayList<TradeLog> logs = (ArrayList<TradeLog>) nearByWash;
                if (logs != null && logs.size() > 0) {
                    // A first page replaces the list. After a refresh with 30 old records and 12
                    // new ones, 12 remain. Later pages append.
                    if (TradeLogActivity.this.from == 0) {
                        tradeLogs.clear();
                    }
                    tradeLogs.addAll(logs);
                    handler.sendEmptyMessage(0);
                } else {
                    // An empty first page shows the empty state; an empty later page only toasts
                    // that there is no more data.
                    if (TradeLogActivity.this.from == 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                // A failed first page shows the error screen with retry; a failed later page only
                // toasts and keeps the current records.
                if (TradeLogActivity.this.from == 0) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        });

    }

    /**
     * xUtils routes clicks on these four ids here. Each selector toggles on its isSelected state.
     */
    @Event({R.id.layout_selector_1, R.id.layout_selector_2, R.id.layout_selector_3, R.id.atv_back})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.layout_selector_1:
                // Closing hides the dimming background v_bac and this selector's panel, turns the
                // caret back down, hides the indicator image and shows the divider again.
                if (layout_selector_1.isSelected()) {
                    v_bac.setVisibility(View.GONE);
                    ll_type.setVisibility(View.GONE);
                    layout_selector_1.setSelected(false);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);
                } else {
                    // Opening selector 1 shows the trade-type grids in ll_type, hides the shared
                    // lv_select list, and resets selectors 2 and 3 to closed, so at most one
                    // selector is marked open.
                    v_bac.setVisibility(View.VISIBLE);
                    ll_type.setVisibility(View.VISIBLE);
                    lv_select.setVisibility(View.GONE);
                    layout_selector_1.setSelected(true);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_up));
                    iv_selector.setVisibility(View.VISIBLE);
                    view_selector.setVisibility(View.GONE);

                    layout_selector_2.setSelected(false);
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);

                    layout_selector_3.setSelected(false);
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layout_selector_2:
                if (layout_selector_2.isSelected()) {
                    v_bac.setVisibility(View.GONE);
                    // Closing selector 2 hides only lv_select. Opening selector 2 had already
                    // hidden ll_type.
                    lv_select.setVisibility(View.GONE);
                    layout_selector_2.setSelected(false);
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);
                } else {
                    // Selectors 2 and 3 both use lv_select. Opening either one hides ll_type and
                    // resets the other two selectors.
                    v_bac.setVisibility(View.VISIBLE);
                    lv_select.setVisibility(View.VISIBLE);
                    ll_type.setVisibility(View.GONE);
                    layout_selector_1.setSelected(false);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);

                    layout_selector_2.setSelected(true);
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_up));
                    iv_selector2.setVisibility(View.VISIBLE);
                    view_selector2.setVisibility(View.GONE);

                    layout_selector_3.setSelected(false);
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.layout_selector_3:
                if (layout_selector_3.isSelected()) {
                    v_bac.setVisibility(View.GONE);
                    lv_select.setVisibility(View.GONE);
                    layout_selector_3.setSelected(false);
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector3.setVisibility(View.GONE);
                    view_selector3.setVisibility(View.VISIBLE);
                } else {
                    v_bac.setVisibility(View.VISIBLE);
                    lv_select.setVisibility(View.VISIBLE);
                    ll_type.setVisibility(View.GONE);
                    layout_selector_1.setSelected(false);
                    atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector.setVisibility(View.GONE);
                    view_selector.setVisibility(View.VISIBLE);

                    layout_selector_2.setSelected(false);
                    atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
                    iv_selector2.setVisibility(View.GONE);
                    view_selector2.setVisibility(View.VISIBLE);

                    layout_selector_3.setSelected(true);
                    atv_selector_3.setText(getResources().getText(R.string.fa_caret_up));
                    iv_selector3.setVisibility(View.VISIBLE);
                    view_selector3.setVisibility(View.GONE);
                }
                break;
            case R.id.atv_back:
                // Closes the screen without any result.
                finish();
                break;
        }
    }
}
