/*
 * Shows a paged list of debtor log records for one debtor unit in one of three modes, chosen by
 * the launching intent: charges on account, settled records, or picking unpaid records to settle.
 * Each load runs requrest, then getData, which builds query parameters from the current filters
 * and seconds-based time range; HttpUtils then calls onSuccess, which parses the reply with Gson
 * and passes it to handleRequrest to append rows and update paging. Scrolling to the bottom
 * fetches the next page at the loaded row count. Filter changes and pull-to-refresh go through
 * BaseRequest, which clears rows, paging and selection and reloads from offset 0.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.adapter3.UnitRecordAndBillAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DebtorLogBean;
import com.elmerio.xichelapp.entity.DebtorLogs;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.MyCheckBox;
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

/**
 * The layout is bound by the xUtils ContentView annotation, the ViewInject fields are filled from
 * the matching view ids, and the Event methods receive clicks for the listed ids, so renaming a
 * resource id means updating the annotation too.
 */
@ContentView(R.layout.activity_account_unit_record)
public class UnitRecordAndBillActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.list)
    RecyclerView list;
    /**
     * Created in initRecycleViewAndData; the adapter shares the data list by reference, so rows
     * added to data show up after notifyDataSetChanged.
     */
    private LinearLayoutManager layoutManager;
    private UnitRecordAndBillAdapter adapter;

    private Intent intent;

    /**
     * Read from the intent; getData refuses to request without it and shows a toast instead.
     */
    private String debtor_unit_id;

    @ViewInject(R.id.layout_selector_1)
    RelativeLayout layoutSelector1;
    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atvSelector1;
    @ViewInject(R.id.tv_selector_1)
    TextView tvSelector1;
    @ViewInject(R.id.iv_selector)
    ImageView ivSelector;
    @ViewInject(R.id.view_selector)
    View viewSelector;

    @ViewInject(R.id.layout_selector_2)
    RelativeLayout layoutSelector2;
    @ViewInject(R.id.atv_selector_2)
    AwsomeTextView atvSelector2;
    @ViewInject(R.id.tv_selector_2)
    TextView tvSelector2;
    @ViewInject(R.id.iv_selector2)
    ImageView ivSelector2;
    @ViewInject(R.id.view_selector2)
    View viewSelector2;

    @ViewInject(R.id.layout_selector_3)
    RelativeLayout layoutSelector3;
    @ViewInject(R.id.atv_selector_3)
    AwsomeTextView atvSelector3;
    @ViewInject(R.id.tv_selector_3)
    TextView tvSelector3;
    @ViewInject(R.id.iv_selector3)
    ImageView ivSelector3;
    @ViewInject(R.id.view_selector3)
    View viewSelector3;
    @ViewInject(R.id.select_list_type)
    RecyclerView select_list;
    /**
     * Created lazily by initviewSelectList the first time a filter panel opens, then reused for
     * all three option lists.
     */
    private SelectAdapter selectAdapter;
    @ViewInject(R.id.select_type)
    View select_type;

    @ViewInject(R.id.check_item)
    MyCheckBox check_item;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.bottom)
    View bottom;
    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.all_select)
    LinearLayout allSelect;
    @ViewInject(R.id.second)
    TextView second;   //选择数量
    @ViewInject(R.id.four)
    TextView four;   //合计金额
    @ViewInject(R.id.next)
    TextView next;  //结账

    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;

    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.view1)
    View view1;

    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    private int type;
    //1：挂帐记录，2：结账记录，3：结账
    private int checkType;  //1:选择结账


    /**
     * ids holds the selected ids, which after an untick under select-all include rows not yet
     * loaded. idsAll holds every matching id reported by the server.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Option rows for the three filter panels, built by initSelectData; their type is 1, 2 or 3
     * for template, amount and time, and their position picks the branch in itemHandle.
     */
    private List<SelectBean> tradeTypeString = new ArrayList<>();
    private List<SelectBean> tradeSumString = new ArrayList<>();
    private List<SelectBean> tradeTimeString = new ArrayList<>();
    private List<Templates> templates = new ArrayList<>();
    /**
     * Indexes here match the amount cases in itemHandle, so reordering this array changes which
     * min and max are sent.
     */
    private String[] tradeSum = {"全部", "20元以下", "20-50元", "50-100元", "100-500元", "500-1000元", "1000元以上"};
    /**
     * Index 7 is the custom range; itemHandle opens the calendar picker for it, and
     * onActivityResult replaces this label with the picked dates.
     */
    private String[] tradeTime = {"全部", "今日", "昨日", "本周", "本月", "上月", "今年", "自定义：xxxx年xx月xx--xxxx年xx月xx"};
    private boolean isAllCheck;
    /**
     * Held in milliseconds only while being computed; after conversion both are Unix seconds, and
     * getData sends them as from_sec and to_sec.
     */
    private long startTime, endTime;
    /**
     * Request code matched in onActivityResult to recognise the calendar picker's reply.
     */
    private int CALENDARREQUESTCODE = 1;

    /**
     * Number of rows loaded so far, or 0 after an empty page or a reset; handleScoll loads more
     * only while it is at least 10.
     */
    private int pagemark;
    /**
     * False while a page request is pending or after an empty page, which stops handleScoll from
     * sending the same page twice.
     */
    private boolean isScroll;
    /**
     * Mode sent to requrest; set from type in initRecycleViewAndData.
     */
    private int selectType;

    private List<DebtorLogs> data = new ArrayList<>();

    //高级筛选
    private int minSum = 0;
    private int maxSum = 0;
    /**
     * Template filter; blank (null or empty) means getData leaves template_id out of the query.
     */
    private String template_id;

    private int num = 0;  //所选数量
    private Float price = 0.0f;  //总金额
    /**
     * The custom-range option row kept so onActivityResult can rewrite its label after the picker
     * returns.
     */
    private SelectBean selectCurrent;


    /**
     * Server-reported total of all matching unpaid records, replaced on every page response; shown
     * and sent on when select-all is on.
     */
    private Float allPrice = 0.0f;
    /**
     * Count of non-empty pages received since the last reset; lets handleRequrest tell "no more
     * pages" apart from "no data at all".
     */
    private int times = 0;
    /**
     * Replaced from log_ids on every response, so it holds all matching ids, not just loaded ones;
     * num is compared with its size to decide the select-all tick.
     */
    private List<String> idsAll = new ArrayList<>();

    private int checkNum = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The loading state is cleared before any request is made; the first request later shows
        // its own loading text because it starts at offset 0.
        super.onCreate(savedInstanceState);

        success();

        //获取本月第一天时间
        Calendar calendar = Calendar.getInstance();
        // The default range runs from midnight on the first day of the current month to now.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);    //时
        calendar.set(Calendar.MINUTE, 0);     //分
        calendar.set(Calendar.SECOND, 0);    //秒
        calendar.set(Calendar.MILLISECOND, 0);    //毫秒
        // Taken before the calendar is moved to the 1st, so it stays the current moment.
        endTime = System.currentTimeMillis();

        calendar.set(Calendar.DATE, 1);
        startTime = calendar.getTimeInMillis();
        // Both values become seconds; one millisecond is taken off the end first, so an end of
        // exactly 12:00:00.000 becomes 11:59:59, just inside the previous second.
        if (endTime != 0) {
            endTime = (endTime - 1) / 1000;
        }

        if (startTime != 0) {
            startTime = startTime / 1000;
        }

        intent = getIntent();
        if (intent != null) {
            // With no extras, the defaults are charge-record mode (1) and checkType 0.
            type = intent.getIntExtra("type", 1);
            checkType = intent.getIntExtra("checkType", 0);
            debtor_unit_id = intent.getStringExtra("debtor_unit_id");
        } else {
            type = 1;
            checkType = 0;
        }
        initView();
    }

    private void initView() {
        // The select-all box is display only; all_select in next toggles it.
        check_item.setClickable(false);
        check_item.setEnabled(false);
        view.setVisibility(View.GONE);
        isAllCheck = false;
        second.setText(num + "");
        four.setText("0.0");

        // Only charge mode shows the filter bar and the settle action, and only it loads templates
        // for the type filter; selection mode shows the bottom bar with count, total and the next
        // button.
        switch (type) {
            case 1:
                tvSelector1.setText("开单类型");
                select_type.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.GONE);
                initTitle("挂帐记录");
                initOperator("结账");
                getTemplates();
                break;
            case 2:
                bottom.setVisibility(View.GONE);
                select_type.setVisibility(View.GONE);
                initTitle("结账记录");
                break;
            case 3:
                bottom.setVisibility(View.VISIBLE);
                select_type.setVisibility(View.GONE);
                initTitle("选择未结账订单");
                break;
        }

        initRecycleViewAndData();
        itemClickAndScoll();
    }

    @Event({R.id.tv_operator})
    private void pay(View v) {
        if (type == 1) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", 3);
            map.put("checkType", 1);
            map.put("debtor_unit_id", debtor_unit_id);
            openActivityFinish(UnitRecordAndBillActivity.class, map);
        }
    }

    private void initRecycleViewAndData() {
        // ids and data are cleared before the adapter is built so a fresh list starts with no
        // selection.
        ids.clear();
        data.clear();
        isScroll = false;
        mainRefresh.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        // Nested scrolling is off because the list sits inside the NestedScrollView, whose scroll
        // listener drives paging.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(layoutManager);
        adapter = new UnitRecordAndBillAdapter(this, data, type, checkType);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        selectType = type;
        //1：挂帐记录，2：结账记录，3：结账
        requrest(selectType, 0);
    }

    //item 点击事件
    private void itemClickAndScoll() {
        // One map reused for every click; the id and type keys are overwritten before each
        // openActivity call.
        final HashMap<String, Object> map = new HashMap<>();
        adapter.setmListener(new UnitRecordAndBillAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // In selection mode a tap toggles the row; in charge mode it opens the record's
                // detail with type 0 and the record id; in settled mode it opens the detail with
                // type 1 and the linked order id.
                if (type == 3) {
                    if (data.get(position).isChkeck()) {  //已经选择
                        data.get(position).setChkeck(false);
                        if (ids.contains(data.get(position).get_id())) {
                            ids.remove(data.get(position).get_id());
                            if (!isAllCheck) {
                                // Normal case: num and price are changed by this one row, e.g. 3
                                // rows worth 150.0 minus a row of 40.0 gives 2 rows and 110.0.
                                num -= 1;
                                price = price - data.get(position).getAmount();
                            } else {
                                // Under select-all, ids holds only the loaded rows. The selection
                                // and totals are rebuilt from the server-wide idsAll and allPrice,
                                // minus the row being removed, and select-all ends.
                                ids.clear();
                                ids.addAll(idsAll);
                                ids.remove(data.get(position).get_id());
                                num = ids.size();
                                price = allPrice - data.get(position).getAmount();
                                isAllCheck = false;
                            }
                        }
                        // The tick stays on only when the picked count equals every matching id on
                        // the server, not just the loaded rows.
                        if (num != idsAll.size()) {
                            check_item.setChecked(false);
                        } else {
                            check_item.setChecked(true);
                        }
                    } else {
                        data.get(position).setChkeck(true);
                        // The contains check stops a row already in ids from being counted twice.
                        if (!ids.contains(data.get(position).get_id())) {
                            ids.add(data.get(position).get_id());
                            num += 1;
                            price = price + data.get(position).getAmount();
                        }
                        if (num == idsAll.size()) {
                            check_item.setChecked(true);
                        } else {
                            check_item.setChecked(false);
                        }
                    }

                    second.setText(num + "");
                    // Both labels and the adapter are refreshed after every toggle so the ticks
                    // and totals stay in step.
                    four.setText(DataUtil.getIntFloat(price));
                    adapter.notifyDataSetChanged();
                } else if (type == 1) {
                    map.put("id", data.get(position).get_id());
                    map.put("type", 0);
                    openActivity(AccountUnitPayDetailActivity.class, map);
                } else if (type == 2) {
                    map.put("id", data.get(position).getOrder().get_id());
                    map.put("type", 1);
                    openActivity(AccountUnitPayDetailActivity.class, map);
                }
            }
        });

        // Paging is driven by the outer scroll view rather than the RecyclerView.
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    handleScoll(nestedScrollView, scrollY);
                }
            });
        }
    }


    @Event({R.id.all_select, R.id.next})
    private void next(View v) {
        switch (v.getId()) {
            case R.id.all_select:  //全选
                // Selecting all marks only the loaded rows but shows the server totals from idsAll
                // and allPrice; isAllCheck tells next to send those server lists. Clearing it
                // zeroes the labels and the local selection.
                if (check_item.isChecked()) {
                    check_item.setChecked(false);
                    setList(false);
                    second.setText("0");
                    four.setText("0");
                    isAllCheck = false;
                } else {
                    check_item.setChecked(true);
                    setList(true);
                    second.setText(idsAll.size() + "");
                    four.setText(DataUtil.getIntFloat(allPrice));
                    isAllCheck = true;
                }
                break;
            case R.id.next:
                HashMap<String, Object> map = new HashMap<>();
                // With select-all off, only the hand-picked ids and their summed price are sent;
                // with select-all on, every server-side id and allPrice are sent. An empty choice
                // shows a toast and stops here.
                if (!isAllCheck) {
                    if (ids.size() > 0) {
                        map.put("ids", ids);
                        if (price != null) {
                            map.put("price", price);
                        }
                    } else {
                        ToastUtil.showShort(this, "请选择未结账单");
                        return;
                    }
                } else {
                    if (idsAll.size() > 0) {
                        map.put("ids", idsAll);
                        map.put("price", allPrice);
                    } else {
                        ToastUtil.showShort(this, "无未结账单");
                        return;
                    }
                }
                map.put("type", 1);
                // The unit id is read from the first loaded row, so at least one row must be in
                // data at this point.
                map.put("debtor_unit_id", data.get(0).getDebtor_unit().get_id());
                // This screen finishes after handing over, so the payment screen does not return
                // to a stale selection.
                openActivityFinish(AccountUnitPayActivity.class, map);
                break;
        }
    }

    private void setList(boolean ischeck) {
        // Rebuilds ids and price from the loaded rows alone; with ischeck true and 3 rows of 10.0,
        // 20.0 and 5.0, ids gets 3 entries and price becomes 35.0.
        ids.clear();
        price = 0.0f;
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChkeck(ischeck);
            if (ischeck) {
                ids.add(data.get(i).get_id());
                price += data.get(i).getAmount();
            } else {
                ids.remove(data.get(i).get_id());
            }
        }

        // num and price are set outright rather than adjusted, so any earlier partial selection is
        // discarded.
        if (ischeck) {
            num = data.size();
        } else {
            num = 0;
            price = 0.0f;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // BaseRequest starts the reload and shows its own loading state, so the swipe spinner is
        // hidden at once instead of waiting for the reply.
        BaseRequest();
        mainRefresh.setRefreshing(false);
    }


    private void requrest(int type, int from) {
        // Times go out as the seconds held in startTime and endTime; from is the row offset, 0 for
        // a fresh list or data.size() for the next page.
        getData(type, "/api/debtor_units/debtor_logs", startTime + "", endTime + "", from + "");
    }


    private void getData(int type, String url, String s_time, String e_time, String from) {
        HashMap<String, String> map = new HashMap<>();

        // count is fixed at 10, which is why handleScoll waits for pagemark to reach 10 before
        // paging.
        map.put("from", from+"");
        map.put("count", "10");
        // Only charge mode sends the chosen time range; the other modes send zeros for all four
        // time fields.
        if (type == 1) {
            map.put("from_sec", s_time + "");
            map.put("from_usec", "0");
            map.put("to_sec", e_time + "");
            map.put("to_usec", "0");
        }else{
            map.put("from_sec", "0");
            map.put("from_usec", "0");
            map.put("to_sec",  "0");
            map.put("to_usec","0");
        }

        map.put("is_delete", "0");

        // Selection mode asks for charge records (type 1) that are unpaid (is_paid 0), while modes
        // 1 and 2 pass their own number.
        if (type != 3) {
            map.put("type", type + "");
        } else {
            map.put("type", "1");
            map.put("is_paid", "0");
        }
        if (!StringUtils.isBlank(debtor_unit_id)) {
            map.put("debtor_unit_id", debtor_unit_id);
        } else {
            ToastUtil.showShort(this, "无单位ID");
            return;
        }
        map.put("trade_sum_min", minSum + "");
        map.put("trade_sum_max", maxSum + "");
        if (!StringUtils.isBlank(template_id)) {
            map.put("template_id", template_id);
        }

        // Only the first page uses the overload with loading text, so loading more pages shows no
        // blocking loader.
        if (from.equals("0")) {
            HttpUtils.get(this, url, map, this, "加载中");
        } else {
            HttpUtils.get(this, url, map, this);
        }
    }


    @Override
    public void onSuccess(Object result) {
        try {
            // The reply is first parsed as a JSONObject; if the text is not valid JSON, the
            // JSONException is printed and no rows or totals change.
            JSONObject jsonObject = new JSONObject(result.toString());
            Gson gson = new Gson();
            DebtorLogBean response = gson.fromJson(jsonObject.toString(), DebtorLogBean.class);
            handleRequrest(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int code, String result) {
        // Passes type 0 to fail, so a network error shows the message with no retry button.
        fail(0, "网络请求失败");
    }

    private void handleRequrest(DebtorLogBean response) {
        // idsAll and allPrice are replaced, not added to, because each page response carries the
        // totals for the whole query.
        idsAll.clear();
        if (response.getLog_ids() != null && response.getLog_ids().size() > 0) {
            idsAll.addAll(response.getLog_ids());
        }
        allPrice = response.getTotal_amount();
        // A non-empty page is appended and pagemark becomes the total loaded count, e.g. 10 after
        // the first page and 20 after the second, which keeps handleScoll paging.
        if (response.getDebtor_logs().size() > 0) {
            isScroll = true;
            data.addAll(response.getDebtor_logs());
            adapter.notifyDataSetChanged();
            pagemark = data.size();
            success();
            times++;
        } else {
            // An empty page ends paging; if earlier pages were loaded the list just stays as is,
            // otherwise an empty-state message for the current mode is shown.
            pagemark = 0;
            if (times > 0) {
                success();
            } else {
                if (type == 1) {
                    fail(0, "无挂帐记录数据");
                } else if (type == 2) {
                    fail(0, "无结账记录数据");
                } else if (type == 3) {
                    fail(0, "无未结账记录数据");
                }

            }
            isScroll = false;
        }
    }

    private void handleScoll(NestedScrollView nestedScrollView, int scrollY) {
        // Stops paging when no rows are loaded, when fewer than 10 are loaded (the first page was
        // short, so nothing more is expected), or while a request is pending.
        if (pagemark <= 0 || pagemark < 10 || !isScroll) {
            return;
        }
        // 判断滚动到底部
        if (scrollY >= nestedScrollView.getChildAt(0).getMeasuredHeight()
                - nestedScrollView.getMeasuredHeight()) {
            // Cleared before the request so later scroll events cannot fire a second load;
            // handleRequrest sets it true again once rows arrive.
            isScroll = false;
            requrest(selectType, data.size());
        }
    }


    @Event({R.id.layout_selector_1, R.id.layout_selector_2, R.id.layout_selector_3})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.layout_selector_1:
                // Tapping an open selector closes every panel (1); tapping a closed one opens its
                // own panel (2, 3 or 4 for template, amount or time), which closes the others.
                if (layoutSelector1.isSelected()) {
                    selectTypeHandle(1);
                } else {
                    selectTypeHandle(2);
                }
                break;
            case R.id.layout_selector_2:
                if (layoutSelector2.isSelected()) {
                    selectTypeHandle(1);
                } else {
                    selectTypeHandle(3);
                }
                break;
            case R.id.layout_selector_3:
                if (layoutSelector3.isSelected()) {
                    selectTypeHandle(1);
                } else {
                    selectTypeHandle(4);
                }
                break;
        }
    }

    private void selectTypeHandle(int type) {
        // Mode 1 hides the option list; 2, 3 and 4 show it. Each init method below opens its own
        // selector only when its mode matches and closes it otherwise, so at most one panel is
        // open.
        if (type != 1) {
            select_list.setVisibility(View.VISIBLE);
        } else {
            select_list.setVisibility(View.GONE);
        }
        initSelectTypeVisibleOrGone(type);
        initSelectPriceVisibleOrGone(type);
        initSelectTimeVisibleOrGone(type);
    }

    private void initSelectTypeVisibleOrGone(int type) {
        if (type != 2) {
            layoutSelector1.setSelected(false);
            atvSelector1.setText(getResources().getText(R.string.fa_caret_down));
            ivSelector.setVisibility(View.GONE);
            viewSelector.setVisibility(View.VISIBLE);
        } else {
            // Loads this panel's options into the shared option list before marking the selector
            // as open.
            initviewSelectList(tradeTypeString);
            layoutSelector1.setSelected(true);
            atvSelector1.setText(getResources().getText(R.string.fa_caret_up));
            ivSelector.setVisibility(View.VISIBLE);
            viewSelector.setVisibility(View.GONE);
        }
    }

    private void initSelectPriceVisibleOrGone(int type) {
        if (type != 3) {
            layoutSelector2.setSelected(false);
            atvSelector2.setText(getResources().getText(R.string.fa_caret_down));
            ivSelector2.setVisibility(View.GONE);
            viewSelector2.setVisibility(View.VISIBLE);
        } else {
            initviewSelectList(tradeSumString);
            layoutSelector2.setSelected(true);
            atvSelector2.setText(getResources().getText(R.string.fa_caret_up));

            ivSelector2.setVisibility(View.VISIBLE);
            viewSelector2.setVisibility(View.GONE);
        }
    }

    private void initSelectTimeVisibleOrGone(int type) {
        if (type != 4) {
            layoutSelector3.setSelected(false);
            atvSelector3.setText(getResources().getText(R.string.fa_caret_down));
            ivSelector3.setVisibility(View.GONE);
            viewSelector3.setVisibility(View.VISIBLE);
        } else {
            initviewSelectList(tradeTimeString);
            layoutSelector3.setSelected(true);
            atvSelector3.setText(getResources().getText(R.string.fa_caret_up));
            ivSelector3.setVisibility(View.VISIBLE);
            viewSelector3.setVisibility(View.GONE);
        }
    }


    private void getTemplates() {
        // Template loading runs only in charge mode; a failed load calls nothing, so
        // initSelectData never runs and all three option lists stay empty.
        DPUtils.getTemplates(this, null, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to a template list without a check, so the callback must
                // deliver ArrayList<Templates>.
                ArrayList<Templates> response = (ArrayList<Templates>) result;

                if (response.size() > 0) {
                    // Appended, so each call adds to templates.
                    templates.addAll(response);
                }
                initSelectData();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        });


    }

    private void initSelectData() {

        // Loops one more time than there are templates so that position 0 can be the "all" entry
        // and position i maps to template i - 1.
        for (int i = 0; i < templates.size() + 1; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setType(1);
            if (i == 0) {
                selectBean.setName("全部");
                selectBean.set_id("qb");
            } else {
                selectBean.setName(templates.get(i - 1).getName());
                selectBean.set_id(templates.get(i - 1).get_id());
            }
            selectBean.setPosition(i);
            tradeTypeString.add(selectBean);
        }

        for (int i = 0; i < tradeSum.length; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setType(2);
            selectBean.setName(tradeSum[i]);
            selectBean.setPosition(i);
            tradeSumString.add(selectBean);
        }

        for (int i = 0; i < tradeTime.length; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setType(3);
            selectBean.setName(tradeTime[i]);
            selectBean.setPosition(i);
            tradeTimeString.add(selectBean);
        }

    }

    private void initviewSelectList(List<SelectBean> data) {
        // The adapter and layout manager are set up only once; later calls swap the rows through
        // refresh.
        if (selectAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(layoutManager);
            selectAdapter = new SelectAdapter(this, data);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(data);
        }
        // The click listener is set again on every call; each tap goes to itemHandle, which tells
        // the lists apart by the option's type.
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean bean) {
                itemHandle(bean);
            }
        });
    }

    private void itemHandle(SelectBean bean) {
        switch (bean.getType()) {
            case 1:
                // Calling onclick on the open selector closes all panels before the choice is
                // applied.
                onclick(layoutSelector1);
                if (bean.getPosition() == 0) {
                    tvSelector1.setText("开单类型");
                    tvSelector1.setSelected(false);
                } else {
                    tvSelector1.setText(bean.getName());
                    tvSelector1.setSelected(true);
                }
                // Position 0 clears the template filter with an empty string, which getData treats
                // as blank and leaves out.
                if (bean.getPosition() != 0) {
                    template_id = bean.get_id();
                } else {
                    template_id = "";
                }
                break;
            case 2:
                onclick(layoutSelector2);
                if (bean.getPosition() == 0) {
                    tvSelector2.setText("交易金额");
                    tvSelector2.setSelected(false);
                } else {
                    tvSelector2.setText(bean.getName());
                    tvSelector2.setSelected(true);
                }
                // Picks min and max for the amount filter by option position; e.g. position 3
                // sends trade_sum_min 50 and trade_sum_max 100.
                switch (bean.getPosition()) {
                    case 0:
                        minSum = 0;
                        maxSum = 100000;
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
                        maxSum = 0;
                        break;
                }
                break;
            case 3:
                onclick(layoutSelector3);
                // The custom option (position 7) does not update the label here; onActivityResult
                // sets it to the picked dates.
                if (bean.getPosition() == 0) {
                    tvSelector3.setText("交易时间");
                    tvSelector3.setSelected(false);
                } else if (bean.getPosition() != 7) {
                    tvSelector3.setText(bean.getName());
                    tvSelector3.setSelected(true);
                }

                //今日零点
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, 0);    //时
                calendar.set(Calendar.MINUTE, 0);     //分
                calendar.set(Calendar.SECOND, 0);    //秒
                calendar.set(Calendar.MILLISECOND, 0);    //毫秒

                // Each branch sets startTime and endTime in milliseconds from today's midnight;
                // e.g. position 2 gives yesterday's midnight to today's midnight.
                switch (bean.getPosition()) {
                    case 0:
                        // "All" sends startTime 0, which skips the seconds conversion below;
                        // endTime is now.
                        startTime = 0;
                        endTime = System.currentTimeMillis();
                        break;
                    case 1:
                        // Today runs from midnight to the next midnight; after conversion that is,
                        // e.g., 1700006400 to 1700092799.
                        startTime = calendar.getTimeInMillis();
                        calendar.add(Calendar.DATE, 1);
                        endTime = calendar.getTimeInMillis();
                        break;
                    case 2:
                        endTime = calendar.getTimeInMillis();
                        calendar.add(Calendar.DATE, -1);
                        startTime = calendar.getTimeInMillis();
                        break;
                    case 3:
                        endTime = System.currentTimeMillis();
                        // Counts back to Monday: DAY_OF_WEEK is 1 for Sunday, so Sunday goes back
                        // (1+5)%7 = 6 days, Monday (2+5)%7 = 0, Wednesday (4+5)%7 = 2.
                        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                        startTime = calendar.getTimeInMillis();
                        break;
                    case 4:
                        endTime = System.currentTimeMillis();
                        calendar.set(Calendar.DATE, 1);
                        startTime = calendar.getTimeInMillis();
                        break;
                    case 5:
                        // Last month runs from the 1st of last month up to the 1st of this month,
                        // both at midnight.
                        calendar.set(Calendar.DATE, 1);
                        endTime = calendar.getTimeInMillis();
                        calendar.add(Calendar.MONTH, -1);
                        startTime = calendar.getTimeInMillis();
                        break;
                    case 6:
                        endTime = System.currentTimeMillis();
                        calendar.set(Calendar.MONTH, Calendar.JANUARY);
                        calendar.set(Calendar.DATE, 1);
                        startTime = calendar.getTimeInMillis();
                        break;
                    case 7:
                        // Kept so the label can be rewritten once the picker returns.
                        selectCurrent = bean;
                        //跳转时间选择器
                        Intent intent = new Intent(this, CalendarRangeSelectorActivity.class);
                        intent.putExtra("startTime", 0);
                        intent.putExtra("endTime", 0);
                        startActivityForResult(intent, CALENDARREQUESTCODE);
                        break;
                }

                // The custom range is converted in onActivityResult, so it is skipped here; the
                // other options get the same seconds conversion as in onCreate.
                if (bean.getPosition() != 7) {
                    if (endTime != 0) {
                        endTime = (endTime - 1) / 1000;
                    }

                    if (startTime != 0) {
                        startTime = startTime / 1000;
                    }
                }
                break;
        }
        // 自定义时间在选择器返回后再请求
        if (bean.getType() != 3 || bean.getPosition() != 7) {
            // Every choice except the custom time range reloads at once through BaseRequest; the
            // custom range waits for the picker reply.
            BaseRequest();
        }
    }


    //接受返回回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; if the returned intent or its extras are missing, the
        // exception is caught and the filters stay unchanged.
        if (requestCode == CALENDARREQUESTCODE) {
            try {
                // 起始时间
                Long startDate = data.getExtras().getLong("startTime");
                // 结束时间
                Long endDate = data.getExtras().getLong("endTime");

                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTimeInMillis(startDate);

                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTimeInMillis(endDate);

                // One day is added to the end date and one millisecond taken off, so the range
                // covers the whole last day, e.g. a picked end at midnight on the 10th becomes
                // 23:59:59.999 on the 10th.
                calendarEnd.add(Calendar.DATE, 1);
                startDate = calendarStart.getTimeInMillis();
                endDate = calendarEnd.getTimeInMillis() - 1;
                // Rewrites the custom option's label in the open list so it shows the chosen dates
                // the next time the panel opens.
                selectCurrent.setName("自定义：" + (DateUtil.interceptDateStr(startDate, "yyyy-MM-dd")
                        + "--" + DateUtil.interceptDateStr(endDate, "yyyy-MM-dd")));
                selectAdapter.notifyDataSetChanged();

                tvSelector3.setText(DateUtil.interceptDateStr(startDate, "MM/dd") + "-" + DateUtil.interceptDateStr(endDate, "MM/dd"));
                tvSelector3.setSelected(true);

                // Stored in seconds in the same form the preset options use, then the list reloads
                // from offset 0.
                startTime = calendarStart.getTimeInMillis() / 1000;
                endTime = (calendarEnd.getTimeInMillis() - 1) / 1000;


                BaseRequest();
            } catch (Exception e) {
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void success() {
        loadSuccess();
    }

    /**
     * Type 1 shows a retry button that reloads through BaseRequest; any other type shows only the
     * message.
     */
    private void fail(int type, String info) {
        if (type == 1) {
            loadFail(info, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseRequest();
                }
            });
        } else {
            loadFail(info, "", null, null);
        }
    }


    private void BaseRequest() {
        // Resets rows, page counter and paging flag so the next response is treated as a first
        // page, including the empty-state check that uses times.
        ids.clear();
        data.clear();
        adapter.notifyDataSetChanged();
        times = 0;
        pagemark = 0;
        isScroll = false;
        // In selection mode the picked ids, count, total and select-all tick are cleared too,
        // since the reloaded rows may differ.
        if (type == 3) {
            price = 0.0f;
            num = 0;
            second.setText("0");
            four.setText("0.0");
            check_item.setChecked(false);
            isAllCheck = false;
        }
        requrest(selectType, 0);
    }

}
