/*
 * Shows a paged supplier-purchase list in one of three modes chosen by the "type" extra: 1 picks
 * purchases to settle, or returns a single purchase when isCheckPurchase is set; 2 lists settle
 * logs; 3 browses purchase records by date range and keyword. Each load goes through baseRequest
 * or the scroll listener into requrest and getData, and the HTTP callback parses the reply in
 * onSuccess and appends rows in hadleData. Paging offset, selection counters, the selected id list
 * and the date range in seconds are fields shared by these methods. baseRequest resets them before
 * a fresh first page.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.adapter3.StockPurchaseAccountRecordAdapter;
import com.elmerio.xichelapp.adapter3.StockPurchaseRecordAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.entity.ShopPurchase;
import com.elmerio.xichelapp.entity.ShopPurchaseBean;
import com.elmerio.xichelapp.entity.ShopSettleLogs;
import com.elmerio.xichelapp.eventbus.RecordEvent;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.MyCheckBox;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.io.Serializable;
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

@ContentView(R.layout.activity_purchase_record)
public class StockPurchaseRecordActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener, HttpRequestCallBack {

    @ViewInject(R.id.four)
    TextView four;
    @ViewInject(R.id.next)
    TextView next;
    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.all_select)
    LinearLayout allSelect;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.left_icon)
    ImageView leftIcon;
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;
    @ViewInject(R.id.search)
    View search;
    @ViewInject(R.id.et_search)
    EditText etSearch;
    @ViewInject(R.id.time)
    View time;
    @ViewInject(R.id.dtv_customize_time)
    TextView dtvCustomizeTime;
    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;
    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atvSelector1;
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
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.check_item)
    MyCheckBox check_item;
    @ViewInject(R.id.second)
    TextView second;
    /**
     * Options for the date-range dropdown. They are built once from tradeTime in initSelectData,
     * and each option's position matches a case in itemHandle's switch.
     */
    private List<SelectBean> tradeTimeString = new ArrayList<>();
    private String[] tradeTime = {"今日", "昨日", "本周", "本月", "上月", "今年"};
    /**
     * Range bounds in epoch seconds, not milliseconds. Callers multiply by 1000 before formatting
     * them as dates.
     */
    private Long start_time, end_time;
    private Intent intent;
    /**
     * type picks the mode (1, 2 or 3). checkType is only passed on to StockPurchaseRecordAdapter.
     */
    private int type, checkType;
    private SelectAdapter selectAdapter;
    /**
     * pagemark is the "from" offset for the next page and equals the number of rows already
     * loaded. times counts non-empty pages since the last reset, so an empty reply can tell "end
     * of list" apart from "no data".
     */
    private int pagemark = 0, times = 0;
    /**
     * Request code that onActivityResult uses to recognise the reply from
     * CalendarRangeSelectorActivity.
     */
    private int CALENDARREQUESTCODE = 1;
    private StockPurchaseRecordAdapter adapter;
    private StockPurchaseAccountRecordAdapter accountRecordAdapter;
    private boolean isSearch, isAllCheck, isCheckPurchase;
    private boolean isScroll;
    /**
     * allNum is the server's total row count, or -1 when the reply has no total. num is how many
     * rows the user has ticked.
     */
    private int allNum, num;
    /**
     * allPrice comes from the launching intent and is the amount used when every row is selected.
     * price is the running sum of the ticked rows' amounts.
     */
    private Float allPrice = 0f, price = 0f;
    private List<ShopPurchase> dataList = new ArrayList<>();
    private List<ShopSettleLogs> logs = new ArrayList<>();
    /**
     * The latest parsed reply. The same bean class is used for both endpoints, which fill either
     * shop_purchases or settle_logs.
     */
    private ShopPurchaseBean shopPurchaseBean = null;
    /**
     * Supplier id from the intent. When it is not blank, every request is filtered by
     * shop_supplier_id, and type 3 shows the settle button.
     */
    private String _id = "";
    /**
     * Ids of the ticked purchases. They are sent to the pay screen unless "select all" is active.
     */
    private List<String> ids = new ArrayList<>();


    /**
     * Registers for RecordEvent before initView starts any request, so cancel notifications can
     * reach the list. The isRegistered check avoids a double register.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSearch = false;
        // Marks the load state as successful at the start, before any reply has arrived.
        success();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    /**
     * Resets the selection UI to zero, reads the mode and supplier extras, configures title,
     * bottom bar, date and search views per type, starts the first request, then builds the list
     * adapter.
     */
    private void initView() {
        isScroll = false;
        // The all-select checkbox cannot be clicked itself. Its state is set in code, and the
        // click goes to the all_select container.
        check_item.setClickable(false);
        check_item.setEnabled(false);
        isAllCheck = false;
        second.setText(num + "");
        four.setText("0.0");
        etSearch.setOnEditorActionListener(this);
        // Extras must be read before the switch, since type decides every branch below. With no
        // intent the type stays 0, no case matches, and no request is made here.
        intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            _id = intent.getStringExtra("_id");
            checkType = intent.getIntExtra("checkType", 0);
            isCheckPurchase = intent.getBooleanExtra("isCheckPurchase", false);
            allPrice = intent.getFloatExtra("allPrice", 0f);
        }
        switch (type) {
            // Mode 1 asks only for purchases with payment_status 1, or with entry_store 0 in
            // picking mode (see getData). Only the non-picking variant shows the settle bar.
            case 1:
                if (isCheckPurchase) {
                    initTitle("选择采购源单");
                    bottom.setVisibility(View.GONE);
                } else {
                    initTitle("结账");
                    bottom.setVisibility(View.VISIBLE);
                }
                time.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                // Requests the first page with no date bounds. Date views are hidden in this mode.
                requrest(0, null, null);

                break;
            case 2:
                initTitle("结账记录");
                time.setVisibility(View.GONE);
                search.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                requrest(0, null, null);
                break;
            // Mode 3 makes no request in this case. initSelectData calls getCalendar, which sets
            // this month's range and calls baseRequest.
            case 3:
                initTitle("采购记录");
                time.setVisibility(View.VISIBLE);
                search.setVisibility(View.VISIBLE);
                etSearch.setHint("供应商名称 / 采购单号");
                bottom.setVisibility(View.GONE);
                // The operator button is only added when a supplier id was passed in, because pay
                // forwards that id.
                if (!StringUtils.isBlank(_id))
                    initOperator("结账");
                initSelectData();
                break;
        }
        // Runs after the switch, so adapters exist by the time a reply reaches hadleData.
        initRecycleViewAndData();

    }

    /**
     * Clears any selection and attaches the adapter for the current mode. Both adapters share the
     * field lists dataList and logs, which hadleData later appends to.
     */
    private void initRecycleViewAndData() {
        ids.clear();
        dataList.clear();
        mainRefresh.setOnRefreshListener(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(mLinearLayoutManager);
        // Mode 2 shows settle logs, and a row opens AccountUnitPayDetailActivity with that log and
        // type 2.
        if (type == 2) {
            accountRecordAdapter = new StockPurchaseAccountRecordAdapter(this, logs, null);
            list.setAdapter(accountRecordAdapter);
            accountRecordAdapter.notifyDataSetChanged();
            accountRecordAdapter.setmListener(new StockPurchaseAccountRecordAdapter.setOnItemClickListener() {
                @Override
                public void OnItemClickListener(int position) {
                    HashMap<String, Serializable> map = new HashMap<>();
                    map.put("bean", logs.get(position));
                    map.put("type", 2);
                    openActivity(AccountUnitPayDetailActivity.class, map);
                }
            });
        } else {
            // Modes 1 and 3 share the purchase adapter, but row clicks behave differently per mode
            // below.
            adapter = new StockPurchaseRecordAdapter(this, dataList, null, type, checkType);
            list.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            adapter.setmListener(new StockPurchaseRecordAdapter.setOnItemClickListener() {
                @Override
                public void OnItemClickListener(int position) {
                    if (type == 1) {
                        // Picking mode returns the clicked purchase at once instead of toggling a
                        // selection.
                        if (isCheckPurchase) {
                            Intent intent = new Intent();
                            intent.putExtra("shopPurchase", (Serializable) dataList.get(position));
                            // The chosen purchase is returned to the caller.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // Toggles the row and keeps ids, num and price in step. The
                            // ids.contains checks stop a duplicate id from being counted twice.
                            if (dataList.get(position).isCheck()) {
                                dataList.get(position).setCheck(false);
                                if (ids.contains(dataList.get(position).get_id())) {
                                    ids.remove(dataList.get(position).get_id());
                                    // While "select all" is active, num and price are taken from
                                    // the server totals. For example, with allNum 25 and allPrice
                                    // 500, unticking a row of amount 20 gives num 24 and price
                                    // 480, and select-all is turned off.
                                    if (!isAllCheck) {
                                        num = num - 1;
                                        price = price - dataList.get(position).getAmount();
                                    } else {
                                        num = allNum - 1;
                                        price = allPrice - dataList.get(position).getAmount();
                                        isAllCheck = false;
                                    }
                                }
                                // The header checkbox shows ticked only when the ticked count
                                // equals the server total.
                                if (num != allNum) {
                                    check_item.setChecked(false);
                                } else {
                                    check_item.setChecked(true);
                                }
                            } else {
                                dataList.get(position).setCheck(true);
                                if (!ids.contains(dataList.get(position).get_id())) {
                                    ids.add(dataList.get(position).get_id());
                                    num = num + 1;
                                    price = price + dataList.get(position).getAmount();
                                }
                                if (num == allNum) {
                                    check_item.setChecked(true);
                                } else {
                                    check_item.setChecked(false);
                                }
                            }
                            // Refreshes the count and amount labels and redraws the rows so their
                            // ticks show.
                            second.setText(num + "");
                            four.setText(DataUtil.getIntFloat(price));
                            adapter.notifyDataSetChanged();
                        }
                    } else if (type == 3) {
                        // Mode 3 opens the record detail screen with type 4, pageType 5 and the
                        // clicked purchase.
                        HashMap<String, Serializable> map = new HashMap<>();
                        map.put("type", 4);
                        map.put("pageType", 5);
                        map.put("purchaseBean", dataList.get(position));
                        openActivity(StockRecordDetailActivity.class, map);
                    }
                }
            });
        }
        // Sets up the load-more listener once the adapters exist.
        initScorrl();
    }

    /**
     * Handles the settle button and the select-all row, both bound by xUtils.
     */
    @Event({R.id.next, R.id.all_select})
    private void next(View view) {
        switch (view.getId()) {
            case R.id.next:
                HashMap<String, Object> map = new HashMap<>();
                // Without select-all, the ticked ids and their summed price are sent, and nothing
                // ticked stops with a toast. With select-all, only allPrice is sent, and a zero or
                // negative total stops with a toast.
                if (!isAllCheck) {
                    if (ids.size() > 0) {
                        map.put("ids", ids);
                        if (price != null)
                            map.put("price", price);
                    } else {
                        ToastUtil.showShort(StockPurchaseRecordActivity.this, "请选择未结账单");
                        return;
                    }
                } else {
                    if (allNum > 0)
                        map.put("price", allPrice);
                    else {
                        ToastUtil.showShort(StockPurchaseRecordActivity.this, "无未结账单");
                        return;
                    }
                }
                // isAll tells the pay screen whether to use the id list or the whole set. This
                // screen finishes as the pay screen opens.
                map.put("isAll", isAllCheck);
                map.put("type", 2);
                // The supplier id is read from the first loaded row, so at least one row must be
                // present when this runs.
                map.put("shop_supplier_id", dataList.get(0).getShop_supplier().get_id());
                openActivityFinish(AccountUnitPayActivity.class, map);
                break;
            case R.id.all_select:
                // Toggles select-all. The labels show the server totals (allNum, allPrice), while
                // setList only ticks the rows loaded so far.
                if (check_item.isChecked()) {
                    check_item.setChecked(false);
                    setList(false);
                    second.setText("0");
                    four.setText("0");
                    isAllCheck = false;
                } else {
                    check_item.setChecked(true);
                    setList(true);
                    second.setText(allNum + "");
                    four.setText(DataUtil.getIntFloat(allPrice));
                    isAllCheck = true;
                }
                break;
        }
    }

    /**
     * Ticks or unticks every loaded row and rebuilds ids and price from scratch. num becomes the
     * loaded row count, not allNum. hadleData calls it again after each new page while select-all
     * is on, so later rows are ticked too.
     */
    private void setList(boolean isCheck) {
        ids.clear();
        price = 0f;
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setCheck(isCheck);
            if (isCheck) {
                ids.add(dataList.get(i).get_id());
                price = price + dataList.get(i).getAmount();
            } else {
                ids.remove(dataList.get(i).get_id());
            }
        }
        if (isCheck) {
            num = dataList.size();
        } else {
            num = 0;
            price = 0f;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Triggers the next page when the scroll view reaches its bottom. isScroll acts as a
     * one-request gate: it is cleared here and set again only when a non-empty page arrives.
     */
    private void initScorrl() {
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // pagemark of at least 10 means a full first page of 10 rows came back. Fewer
                    // rows means there is no next page to ask for.
                    if (pagemark > 0)
                        if (pagemark >= 10 && isScroll)
                            if (scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                                // Bottom test: with a content height of 3000 and a viewport of
                                // 1200, a load starts once scrollY reaches 1800.
                                isScroll = false;
                                // The offset is the loaded row count. Mode 1 sends no dates, mode
                                // 3 sends the stored range, and mode 2 counts logs instead of
                                // purchases.
                                if (type == 1) {
                                    requrest(dataList.size(), null, null);
                                } else if (type == 3) {
                                    requrest(dataList.size(), start_time, end_time);
                                } else {
                                    requrest(logs.size(), start_time, end_time);

                                }
                            }
                }
            });
        }
    }

    /**
     * Builds the six dropdown options and then applies the default range, which also performs mode
     * 3's first load.
     */
    private void initSelectData() {
        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setType(1);
            selectBean.setName(tradeTime[i]);
            selectBean.setPosition(i);
            tradeTimeString.add(selectBean);
        }
        getCalendar();
    }

    /**
     * Sets the default range from the first of this month at 00:00 to now, writes both date
     * labels, and loads the first page.
     */
    private void getCalendar() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        // Both bounds are still in milliseconds here. They are converted to seconds below.
        end_time = System.currentTimeMillis();
        date.set(Calendar.DAY_OF_MONTH, 1);
        start_time = date.getTimeInMillis();
        // Subtracting 1 ms before dividing makes an end that falls exactly on a second boundary
        // land on the previous second. For example, 10,000 ms becomes 9 s, and a midnight end
        // becomes 23:59:59 of the day before.
        if (end_time != 0) {
            end_time = (end_time - 1) / 1000;
        }
        if (end_time != 0) {
            start_time = start_time / 1000;
        }
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        dtvCustomizeTime.setText("本月");
        baseRequest();
    }

    //    结算按钮
    @Event({R.id.tv_operator})
    private void pay(View view) {
        // Only mode 3 reacts. It reopens this activity in mode 1 with checkType 1 for the same
        // supplier, and closes the current screen.
        if (type == 3) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 1);
            map.put("checkType", 1);
            map.put("_id", _id);
            openActivityFinish(StockPurchaseRecordActivity.class, map);
        }
    }

    /**
     * The start and end boxes both open the range picker with zero extras. The customize row
     * toggles the preset dropdown instead.
     */
    @Event({R.id.rl_customize_time, R.id.ll_start_time, R.id.ll_end_time})
    private void customize_time(View view) {
        Intent timeIntent = new Intent(this, CalendarRangeSelectorActivity.class);
        switch (view.getId()) {
            case R.id.ll_start_time:
                // The selected state and arrow flip first, then are set back to unselected and the
                // down arrow right after the picker is launched.
                if (llStartTime.isSelected()) {
                    llStartTime.setSelected(false);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                } else {
                    llStartTime.setSelected(true);
                    leftIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_up));
                }

                timeIntent.putExtra("startTime", 0);
                timeIntent.putExtra("endTime", 0);
                startActivityForResult(timeIntent, CALENDARREQUESTCODE);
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

                timeIntent.putExtra("startTime", 0);
                timeIntent.putExtra("endTime", 0);
                startActivityForResult(timeIntent, CALENDARREQUESTCODE);
                llEndTime.setSelected(false);
                rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_down));
                break;
            // A selected row means the dropdown is open, so mode 1 closes it and mode 2 opens it.
            case R.id.rl_customize_time:
                if (rlCustomizeTime.isSelected()) {
                    selectTypeHandle(1);
                } else {
                    selectTypeHandle(2);
                }
                break;
        }
    }

    /**
     * 时间范围下拉列表的显示与隐藏
     */
    private void selectTypeHandle(int mType) {
        // mType 1 hides the dropdown and mType 2 shows it. The arrow and selected state follow in
        // initSelectTimeVisibleOrGone.
        if (mType == 1) {
            select_list.setVisibility(View.GONE);
        } else {
            select_list.setVisibility(View.VISIBLE);
        }
        initSelectTimeVisibleOrGone(mType);
    }

    /**
     * Case 2 also fills the dropdown before marking the row selected and showing the up arrow.
     */
    private void initSelectTimeVisibleOrGone(int type) {
        switch (type) {
            case 1:
                rlCustomizeTime.setSelected(false);
                atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                break;
            case 2:
                initviewSelectList(tradeTimeString);
                rlCustomizeTime.setSelected(true);
                atv_customize.setText(getResources().getText(R.string.fa_caret_up));
                break;
        }
    }

    //初始化下拉列表
    private void initviewSelectList(List<SelectBean> beans) {
        // The adapter and layout manager are created once. Later calls only refresh the data, but
        // the click listener is set again on each call.
        if (selectAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(layoutManager);
            selectAdapter = new SelectAdapter(this, beans);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(beans);
        }
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean bean) {
                itemHandle(bean);
            }
        });
    }

    /**
     * Applies a preset range. Calling customize_time with the open row closes the dropdown, the
     * label shows the preset name, and the bounds are computed from today at 00:00.
     */
    private void itemHandle(SelectBean bean) {
        customize_time(rlCustomizeTime);
        dtvCustomizeTime.setText(bean.getName());
        dtvCustomizeTime.setSelected(true);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(System.currentTimeMillis());
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        // Cases follow the order of tradeTime, since each SelectBean's position is its index in
        // that array.
        switch (bean.getPosition()) {
            case 0:// 今天
                // Today runs from 00:00 to the next 00:00. The later minus 1 ms and divide by 1000
                // turn the end into 23:59:59 today.
                start_time = date.getTimeInMillis();
                date.add(Calendar.DAY_OF_MONTH, 1);
                end_time = date.getTimeInMillis();
                break;
            case 1:// 昨天
                // Yesterday ends at today's 00:00 and starts 24 hours earlier on the calendar.
                end_time = date.getTimeInMillis();
                date.add(Calendar.DAY_OF_MONTH, -1);
                start_time = date.getTimeInMillis();
                break;
            case 2:// 本周
                // For example, on a Wednesday DAY_OF_WEEK is 4, so (4 + 5) % 7 = 2 days back. On a
                // Sunday (1) it is 6 days back, and on a Monday (2) it is 0.
                end_time = System.currentTimeMillis();
                // Back to this week's Monday at 00:00, whatever the locale's first day.
                date.add(Calendar.DATE, -((date.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                start_time = date.getTimeInMillis();
                break;
            case 3:// 本月
                end_time = System.currentTimeMillis();
                date.set(Calendar.DAY_OF_MONTH, 1);
                start_time = date.getTimeInMillis();
                break;
            case 4:// 上月
                // Last month ends at the first of this month and starts one month before that.
                date.set(Calendar.DAY_OF_MONTH, 1);
                end_time = date.getTimeInMillis();
                date.add(Calendar.MONTH, -1);
                start_time = date.getTimeInMillis();
                break;
            case 5:// 今年
                end_time = System.currentTimeMillis();
                // The year starts on January 1 at 00:00 of the current year, and the end is now.
                date.set(Calendar.MONTH, Calendar.JANUARY);
                date.set(Calendar.DAY_OF_MONTH, 1);
                start_time = date.getTimeInMillis();
                break;
        }


        // Same millisecond-to-second conversion as in getCalendar. The request is made with these
        // bounds, and baseRequest also rewrites both date labels.
        if (end_time != 0) {
            end_time = (end_time - 1) / 1000;
        }
        if (end_time != 0) {
            start_time = start_time / 1000;
        }
        baseRequest();
    }

    /**
     * Handles the picker's reply. Its start and end are millisecond times, and the end names a day
     * that is included in full.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CALENDARREQUESTCODE) {
            try {
                // Only the request code is checked here. A reply with no extras throws and is
                // caught below, so the range stays as it was.
                long startTime = data.getExtras().getLong("startTime");
                long endTime = data.getExtras().getLong("endTime");

                // A non-zero start means a custom range was chosen, so the dropdown closes and the
                // label switches to the custom-range text.
                if (startTime != 0) {
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                    dtvCustomizeTime.setText("自定义");
                    dtvCustomizeTime.setSelected(false);
                }

                Calendar cal_1 = Calendar.getInstance();
                cal_1.setTimeInMillis(startTime);

                Calendar cal_2 = Calendar.getInstance();
                cal_2.setTimeInMillis(endTime);
                // Adding a day and then subtracting 1 ms makes the end the last millisecond of the
                // chosen end day.
                cal_2.add(Calendar.DATE, 1);

                Long start_time = cal_1.getTimeInMillis();
                Long end_time = cal_2.getTimeInMillis() - 1;
                tvStartTime.setText(DateUtil.interceptDateStr(start_time, "yyyy-MM-dd"));
                tvEndTime.setText(DateUtil.interceptDateStr(end_time, "yyyy-MM-dd"));
                // Fields are stored in seconds, while the labels above were formatted from
                // millisecond values.
                this.start_time = cal_1.getTimeInMillis() / 1000;
                this.end_time = (cal_2.getTimeInMillis() - 1) / 1000;
                baseRequest();
            } catch (Exception e) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Chooses the endpoint by mode and passes everything as strings. Null bounds are concatenated
     * as they are.
     */
    private void requrest(int pagemark, Long start_time, Long end_time) {
        if (type == 2) {
            getData("/api/suppliers/get_shop_settle_logs", start_time + "", end_time + "", pagemark + "");
        } else
            getData("/api/suppliers/get_shop_purchases", start_time + "", end_time + "", pagemark + "");
    }

    /**
     * Builds the query for one page of 10 records starting at pagemark. Filters are added per
     * mode, supplier and date range.
     */
    private void getData(String url, String start_time, String end_time, String pagemark) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", pagemark);  //  分页（从第几条记录获取）
        map.put("count", "10"); //    数量:每次获取的记录数量
        // The settle mode asks for payment_status 1, and picking mode asks for entry_store 0.
        if (type == 1 && !isCheckPurchase) {
            map.put("payment_status", "1");
        }
        if (isCheckPurchase) {
            map.put("entry_store", "0");
        }
        if (!StringUtils.isBlank(_id))
            map.put("shop_supplier_id", this._id);
        // Date filters are added only when both bounds are non-blank. The sub-second parts are
        // always sent as 0.
        if (!StringUtils.isBlank(start_time) && !StringUtils.isBlank(end_time)) {
            map.put("from_sec", start_time);  //    开始日期(单位:秒)
            map.put("from_usec", "0");  //    开始日期(微秒部分)
            map.put("to_sec", end_time);  //    结束日期(单位:秒)
            map.put("to_usec", "0");  //    结束日期(微秒部分)
        }
        map.put("keyword", etSearch.getText().toString());
        // Only a first-page request passes the loading text to HttpUtils.get. Later pages load
        // without it.
        if (pagemark.equals("0")) {
            HttpUtils.get(StockPurchaseRecordActivity.this, url, map, StockPurchaseRecordActivity.this, "加载中");
        } else {
            HttpUtils.get(StockPurchaseRecordActivity.this, url, map, StockPurchaseRecordActivity.this);
        }
    }

    /**
     * Parses the reply for either endpoint into ShopPurchaseBean, records the total, and appends
     * the rows. A JSON error only prints a stack trace.
     */
    @Override
    public void onSuccess(Object result) {
        try {
            JSONObject jObject = new JSONObject(result.toString());
            // The search box is kept only when the request came from the search key. Otherwise it
            // is cleared after the reply.
            if (!isSearch)
                etSearch.setText("");
            shopPurchaseBean = new Gson().fromJson(jObject.toString(), ShopPurchaseBean.class);
            // A missing total gives -1, so num == allNum never holds and the header checkbox stays
            // unticked.
            if (shopPurchaseBean.getTotal() != null) {
                allNum = shopPurchaseBean.getTotal();
            } else {
                allNum = -1;
            }
            hadleData(shopPurchaseBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any HTTP failure shows a retry button that calls baseRequest, whatever the code or message.
     */
    @Override
    public void onFailure(int code, String msg) {
        fail(1, "请重新获取列表");
    }

    /**
     * Appends a non-empty page, moves pagemark to the new row count and reopens the scroll gate.
     * An empty page closes the gate and resets pagemark.
     */
    private void hadleData(ShopPurchaseBean shopPurchaseBean) {
        if (type == 2) {
            // Mode 2 reads settle_logs. The other modes read shop_purchases.
            if (shopPurchaseBean.getSettle_logs().size() > 0) {
                this.isScroll = true;
                logs.addAll(shopPurchaseBean.getSettle_logs());
                accountRecordAdapter.refresh(logs, null);
                pagemark = logs.size();
                times++;
                success();
            } else {
                pagemark = 0;
                isScroll = false;
                // An empty page after earlier pages is the end of the list, so a toast appears. An
                // empty first page shows the empty state with no retry.
                if (times > 0) {
                    ToastUtil.showShort(StockPurchaseRecordActivity.this, "滑动到底了～");
                    success();
                } else {
                    fail(0, "列表无数据");
                }
            }
        } else {
            if (shopPurchaseBean.getShop_purchases().size() > 0) {
                this.isScroll = true;
                dataList.addAll(shopPurchaseBean.getShop_purchases());
                adapter.refresh(dataList, null);
                // While select-all is on, newly loaded rows are ticked too, and ids, num and price
                // are rebuilt.
                if (isAllCheck) setList(true);
                pagemark = dataList.size();
                times++;
                success();
            } else {
                pagemark = 0;
                isScroll = false;
                if (times > 0) {
                    ToastUtil.showShort(StockPurchaseRecordActivity.this, "滑动到底了～");
                    success();
                } else {
                    fail(0, "列表无数据");
                }
            }
        }
    }

    /**
     * Pull-to-refresh clears the keyword and select-all and reloads from the first page.
     */
    @Override
    public void onRefresh() {
        isSearch = false;
        etSearch.setText("");
        isAllCheck = false;
        baseRequest();
        // The spinner stops at once instead of waiting for the reply.
        mainRefresh.setRefreshing(false);
    }

    private void success() {
        loadSuccess();
    }

    /**
     * Code 1 shows a retry button that reloads from the first page. Any other code shows only the
     * message.
     */
    private void fail(int code, String message) {
        if (code == 1) {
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

    /**
     * Resets paging, the scroll gate, the page counter, the ids and both lists before loading the
     * first page again. Every full reload goes through here.
     */
    private void baseRequest() {
        pagemark = 0;
        isScroll = false;
        times = 0;
        ids.clear();
        dataList.clear();
        // Both adapters are notified right after their lists are cleared, so neither draws rows
        // that are gone.
        if (accountRecordAdapter != null) accountRecordAdapter.notifyDataSetChanged();
        logs.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        // Mode 1 also zeroes the ticked count and amount and unticks the header, since the ids
        // were just cleared.
        if (type == 1) {
            price = 0f;
            num = 0;
            second.setText("0");
            four.setText("0.0");
            check_item.setChecked(false);
        }
        // Mode 3 refreshes the labels from the stored second bounds and sends them. The other
        // modes load without dates.
        if (type == 3) {
            tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
            tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
            requrest(0, start_time, end_time);
        } else {
            requrest(0, null, null);
        }
    }

    /**
     * The search key hides the keyboard and sets isSearch, so onSuccess keeps the keyword, then
     * reloads page one. Returning false leaves the key event unconsumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideSoftInput(search);
            isSearch = true;
            baseRequest();
        }
        return false;
    }

    /**
     * Runs on the main thread. An event of type 5 marks the matching purchase as canceled, redraws
     * the rows, and stops at the first id match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRecordEvent(RecordEvent event) {
        if (5 == event.getType()) {
            for (int j = 0; j < dataList.size(); j++) {
                if (dataList.get(j).get_id().equals(event.getRecord_id())) {
                    dataList.get(j).setIs_canceled(1);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
