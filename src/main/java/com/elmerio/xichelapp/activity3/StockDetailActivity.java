/*
 * Shows a paged list of stock in/out log records fetched from
 * "/api/shop_products/get_shop_store_logs", with dropdown filters for direction, record type and
 * operator, plus a time range chosen from presets or a calendar screen. The intent extras set the
 * product item id, the initial range in seconds, the title, the preset label and checkType. Every
 * load goes through requrest, then getData, then HttpUtils.get with this activity as the callback;
 * onSuccess parses the reply and handleData appends it to dataList. Any filter, time or refresh
 * change calls baseRequest, which clears the paging state and reloads from offset 0. Paging relies
 * on pagemark, isScroll and times, and the filter state is kept in record_type, type, operater_id,
 * start_time and end_time.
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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.adapter3.StockDetailAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Employees;
import com.elmerio.xichelapp.entity.Records;
import com.elmerio.xichelapp.entity.RecordsBean;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StaffListUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_stock_detail)
public class StockDetailActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener, HttpRequestCallBack {

    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.select_type)
    View select_type;
    @ViewInject(R.id.select_list_type)
    RecyclerView select_list;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;

    @ViewInject(R.id.tv_start_time)
    TextView tvStartTime;
    @ViewInject(R.id.tv_end_time)
    TextView tvEndTime;
    @ViewInject(R.id.layout_selector_1)
    RelativeLayout layoutSelector1;
    @ViewInject(R.id.tv_selector_1)
    TextView tvSelector1;
    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atvSelector1;
    @ViewInject(R.id.view_selector)
    View viewSelector;
    @ViewInject(R.id.iv_selector)
    ImageView ivSelector;
    @ViewInject(R.id.layout_selector_2)
    RelativeLayout layoutSelector2;
    @ViewInject(R.id.tv_selector_2)
    TextView tvSelector2;
    @ViewInject(R.id.atv_selector_2)
    AwsomeTextView atvSelector2;
    @ViewInject(R.id.view_selector2)
    View viewSelector2;
    @ViewInject(R.id.iv_selector2)
    ImageView ivSelector2;
    @ViewInject(R.id.layout_selector_3)
    RelativeLayout layoutSelector3;
    @ViewInject(R.id.tv_selector_3)
    TextView tvSelector3;
    @ViewInject(R.id.atv_selector_3)
    AwsomeTextView atvSelector3;
    @ViewInject(R.id.view_selector3)
    View viewSelector3;
    @ViewInject(R.id.iv_selector3)
    ImageView ivSelector3;
    @ViewInject(R.id.select_list)
    RecyclerView selectTimeList;
    @ViewInject(R.id.layout_selector)
    RelativeLayout layoutSelector;
    @ViewInject(R.id.view1)
    View view1;
    @ViewInject(R.id.view2)
    View view2;
    @ViewInject(R.id.rl_customize_time)
    LinearLayout rlCustomizeTime;//自定义时间布局
    @ViewInject(R.id.atv_customize)
    AwsomeTextView atv_customize;//上下箭头
    @ViewInject(R.id.dtv_customize_time)
    TextView dtvCustomizeTime;//自定义时间显示
    @ViewInject(R.id.left_icon)
    ImageView leftIcon;//弹出日历时左边箭头
    @ViewInject(R.id.right_icon)
    ImageView rightIcon;//弹出日历时右边箭头
    @ViewInject(R.id.ll_start_time)
    LinearLayout llStartTime;
    @ViewInject(R.id.ll_end_time)
    LinearLayout llEndTime;
    //===================================时间筛选数据========================================
    private List<SelectBean> tradeTimeString = new ArrayList<>();
    /**
     * Preset labels. Their array index becomes SelectBean position, and itemHandleTime switches on
     * that position, so the order must match the cases there (0 today through 5 this year).
     */
    private String[] tradeTime = {"今日", "昨日", "本周", "本月", "上月", "今年"};
    //===================================出入库数据========================================
    private List<SelectBean> tradeInOutString = new ArrayList<>();
    /**
     * The index is stored as the bean's type and itemHandle copies it into record_type, so 0 means
     * no direction filter, 1 in, 2 out and 3 stocktake. Reordering this array changes the values
     * sent to the server.
     */
    private String[] tradeInOut = {"全部", "入库", "出库", "盘点"};
    //===================================类型数据========================================
    private List<SelectBean> tradeTypeString = new ArrayList<>();
    /**
     * Each label is paired in initSelectData with a server type code and a status group, where 0
     * means all, 1 means an inbound kind and 2 means an outbound kind. The status group is what
     * lets the type list be narrowed to the chosen direction.
     */
    private String[] tradeType = {"全部", "采购入库", "其他入库", "销售出库", "领料出库", "采购退货出库", "报损出库", "其他出库"};
    //===================================操作人数据========================================
    private List<SelectBean> tradeOperaterString = new ArrayList<>();
    private SelectAdapter selectAdapter;
    private SelectAdapter selectTimeAdapter;
    /**
     * Request code used to recognise the calendar result in onActivityResult.
     */
    private int CALENDARREQUESTCODE = 1;
    private StockDetailAdapter adapter;
    private List<Records> dataList = new ArrayList<>();
    private Intent intent;
    /**
     * shop_product_item_id is only sent when checkType is false. custom is the initial text of the
     * preset label.
     */
    private String shop_product_item_id, custom, title;
    /**
     * Range bounds in epoch seconds, because both the intent extras and the request parameters use
     * seconds. itemHandleTime works in milliseconds and divides by 1000 before storing here.
     */
    private long start_time, end_time;
    /**
     * isScroll allows one load-more at a time and is true only after a non-empty page arrives.
     * checkType switches the screen to a stocktake-only mode with the filter bar hidden.
     */
    private boolean isScroll, checkType;
    /**
     * pagemark is the number of loaded rows, or 0 after an empty page. record_type is the
     * direction filter and type is the server type code, where 0 omits the parameter. times counts
     * non-empty pages since the last reset.
     */
    private int pagemark = 0, record_type = 0, type = 0, times = 0;
    /**
     * An empty string means no operator filter, and getData then leaves out the operator_id
     * parameter.
     */
    private String operater_id = "";
    /**
     * Set to 1 once the type dropdown has been opened, and never reset in this class. From then on
     * initviewSelectList narrows any list it refreshes by record_type.
     */
    private int tradeTypeType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The operator list needs the shared staff cache. When the cache is empty it is fetched
        // first and the dropdown data is built in the callback, while initView runs at once
        // without waiting for it.
        success();
        if (StaffListUtils.getIntance().getStaffList().size() == 0) {
            getStaff();
        } else {
            initSelectData();
        }
        initView();
    }

    private void initView() {
        // isScroll starts false so that a scroll event cannot trigger a load-more before the first
        // page has arrived.
        isScroll = false;
        view.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(view, View.GONE);

        intent = getIntent();
        if (intent != null) {
            shop_product_item_id = intent.getStringExtra("shop_product_item_id");//产品明细id
            // If the extras are missing, both bounds default to the current time in seconds,
            // giving a zero-length range.
            start_time = intent.getLongExtra("start_time", System.currentTimeMillis() / 1000);
            end_time = intent.getLongExtra("end_time", System.currentTimeMillis() / 1000);
            custom = intent.getStringExtra("custom");
            title = intent.getStringExtra("title");
            checkType = intent.getBooleanExtra("checkType", false);
        }
        initTitle(title);
        // In checkType mode the filter bar is hidden, and getData sends type=3 in place of the
        // product item and type filters.
        if (checkType) {
            select_type.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(select_type, View.GONE);
        } else {
            select_type.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(select_type, View.VISIBLE);
            tvSelector1.setText("出库/入库");
            tvSelector2.setText("类型");
            tvSelector3.setText("操作人");
        }

        // The bounds are stored in seconds, so they are multiplied by 1000 before formatting as
        // dates.
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        getRecycleViewAndData();
    }

    private void getRecycleViewAndData() {
        // Builds the time-preset beans before the list is set up. It also shows the initial preset
        // label passed in as custom.
        initSelectTimeData();

        mainRefresh.setOnRefreshListener(this);
        LinearLayoutManager templinearLayoutManager = new LinearLayoutManager(this);
        list.setHasFixedSize(true);
        // Nested scrolling is turned off because the outer NestedScrollView drives scrolling, and
        // its scroll listener detects the end of the list.
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(templinearLayoutManager);
        adapter = new StockDetailAdapter(this, dataList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setmListener(new StockDetailAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {

            }
        });

        initScroll();
        // The first page starts at offset 0. getData shows a loading message only for offset 0.
        requrest(0, start_time, end_time);
    }

    private void initScroll() {
        if (scroll != null)
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Load-more is allowed only once at least 10 rows (one full page) are loaded.
                    // A short first page, for example 7 rows, leaves pagemark at 7 so no further
                    // page is requested, and an empty page sets it to 0.
                    if (pagemark > 0 && pagemark >= 10) {
                        // The bottom is reached when scrollY reaches the content height minus the
                        // viewport height. Clearing isScroll before the request stops repeated
                        // scroll events from sending duplicate requests until handleData sets it
                        // again.
                        if (isScroll && scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                            isScroll = false;
                            // The next offset is the number of rows already loaded. For example,
                            // after two pages of 10 the request asks for from=20.
                            requrest(dataList.size(), start_time, end_time);
                        }
                    }
                }
            });
    }

    //========================访问网络获取员工数据========================
    private void getStaff() {
        // The cached staff list is replaced only when the fetch returns entries, so an empty reply
        // keeps whatever was cached. The operator dropdown is built either way, and on failure it
        // holds only the "all" entry plus any cached staff.
        DPUtils.getStaffList(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                List<Employees> T = (List<Employees>) data;
                if (T.size() != 0) {
                    StaffListUtils.getIntance().getStaffList().clear();
                    StaffListUtils.getIntance().getStaffList().addAll(T);
                }
                initSelectData();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                initSelectData();
                fail(1, "没有员工数据");
            }
        });
    }

    @Event({R.id.layout_selector_1, R.id.layout_selector_2, R.id.layout_selector_3})
    private void onclick(View view) {
        // Each header toggles. If it is already selected the dropdown closes (code 1); otherwise
        // its own list opens (2 direction, 3 type, 4 operator). itemHandle also calls this on an
        // open header, which closes the list after a choice.
        switch (view.getId()) {
            case R.id.layout_selector_1:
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
                    // Marks that the type list is being shown, so initviewSelectList narrows it to
                    // the chosen direction.
                    tradeTypeType = 1;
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

    //===================type:2显示出入库list,3：类型list,4：操作人list
    private void selectTypeHandle(int type) {
        // Code 1 hides the shared dropdown list and any other code shows it. The three helpers
        // below each reset their header unless the code matches their own, so at most one header
        // is marked open. Only the matching helper loads its entries into the shared list.
        if (type != 1) {
            select_list.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(select_list, View.VISIBLE);
        } else {
            select_list.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(select_list, View.GONE);
        }
        initSelectTypeVisibleOrGone(type);//出入库
        initSelectPriceVisibleOrGone(type);//类型
        initSelectTimeVisibleOrGone(type);//操作人
    }

    private void initSelectTypeVisibleOrGone(int type) {
        // Every code except 2 returns this header to its closed look. Code 2 fills the shared list
        // with the direction entries and shows the open arrow.
        if (type != 2) {
            layoutSelector1.setSelected(false);
            atvSelector1.setText(getResources().getText(R.string.fa_caret_down));
            ivSelector.setVisibility(View.GONE);
            viewSelector.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewSelector, View.VISIBLE);
        } else {
            initviewSelectList(tradeInOutString);
            layoutSelector1.setSelected(true);
            atvSelector1.setText(getResources().getText(R.string.fa_caret_up));
            ivSelector.setVisibility(View.VISIBLE);
            viewSelector.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewSelector, View.GONE);
        }
    }

    private void initSelectPriceVisibleOrGone(int type) {
        // Every code except 3 returns this header to its closed look. Code 3 fills the shared list
        // with the type entries, which may be narrowed by record_type.
        if (type != 3) {
            layoutSelector2.setSelected(false);
            atvSelector2.setText(getResources().getText(R.string.fa_caret_down));
            ivSelector2.setVisibility(View.GONE);
            viewSelector2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewSelector2, View.VISIBLE);
        } else {
            initviewSelectList(tradeTypeString);
            layoutSelector2.setSelected(true);
            atvSelector2.setText(getResources().getText(R.string.fa_caret_up));
            ivSelector2.setVisibility(View.VISIBLE);
            viewSelector2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewSelector2, View.GONE);
        }
    }

    private void initSelectTimeVisibleOrGone(int type) {
        // Every code except 4 returns this header to its closed look. Code 4 fills the shared list
        // with the operator entries.
        if (type != 4) {
            layoutSelector3.setSelected(false);
            atvSelector3.setText(getResources().getText(R.string.fa_caret_down));
            ivSelector3.setVisibility(View.GONE);
            viewSelector3.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewSelector3, View.VISIBLE);
        } else {
            layoutSelector3.setSelected(true);
            atvSelector3.setText(getResources().getText(R.string.fa_caret_up));
            ivSelector3.setVisibility(View.VISIBLE);
            viewSelector3.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewSelector3, View.GONE);
            initviewSelectList(tradeOperaterString);
        }
    }

    private void initSelectData() {

        // Only the operator list is cleared here. The loop runs to size + 1 because index 0 is the
        // synthetic "all" entry and index i maps to staff entry i - 1.
        tradeOperaterString.clear();
        for (int i = 0; i < StaffListUtils.getIntance().getStaffList().size() + 1; i++) {
            //===============================添加操作人数据===============================================
            SelectBean selectBeanAll = new SelectBean();
            selectBeanAll.setSelectType(3);
            if (i == 0) {
                selectBeanAll.setName("全部");
                // The "all" entry gets a placeholder id. itemHandle checks position 0 before
                // reading ids, so this id is never sent as operator_id.
                selectBeanAll.set_id("qb");
            } else {
                selectBeanAll.setName(StaffListUtils.getIntance().getStaffList().get(i - 1).getName());
                selectBeanAll.set_id(StaffListUtils.getIntance().getStaffList().get(i - 1).get_id());
            }
            selectBeanAll.setPosition(i);
            selectBeanAll.setType(i);
            tradeOperaterString.add(selectBeanAll);
        }

        for (int i = 0; i < tradeInOut.length; i++) {
            //===============================添加出入库数据===============================================
            SelectBean selectBeanAll = new SelectBean();
            // selectType tells itemHandle which filter a tapped bean belongs to: 1 is direction, 2
            // is type and 3 is operator.
            selectBeanAll.setSelectType(1);
            selectBeanAll.setName(tradeInOut[i]);
            selectBeanAll.setType(i);
            selectBeanAll.setPosition(i);
            tradeInOutString.add(selectBeanAll);
        }

        for (int i = 0; i < tradeType.length; i++) {
            //===============================添加类型===============================================
            SelectBean selectBeanAll = new SelectBean();
            selectBeanAll.setSelectType(2);
            selectBeanAll.setName(tradeType[i]);
            selectBeanAll.setPosition(i);
            // 0: all  1:in   2:out;
            switch (i) {
                case 0:
                    selectBeanAll.setType(0);
                    selectBeanAll.setStatus(0);
                    break;
                case 1:
                    selectBeanAll.setType(1);
                    selectBeanAll.setStatus(1);
                    break;
                case 2:
                    selectBeanAll.setType(101);
                    selectBeanAll.setStatus(1);
                    break;
                case 3:
                    selectBeanAll.setType(2);
                    selectBeanAll.setStatus(2);
                    break;
                case 4:
                    selectBeanAll.setType(201);
                    selectBeanAll.setStatus(2);
                    break;
                case 5:
                    selectBeanAll.setType(202);
                    selectBeanAll.setStatus(2);
                    break;
                case 6:
                    selectBeanAll.setType(203);
                    selectBeanAll.setStatus(2);
                    break;
                case 7:
                    selectBeanAll.setType(204);
                    selectBeanAll.setStatus(2);
                    break;
            }
            tradeTypeString.add(selectBeanAll);
        }
    }

    private void initviewSelectList(List<SelectBean> selects) {
        // The first call builds the adapter from the given list as it is. Later calls refresh the
        // same adapter, so one RecyclerView and one adapter are shared by all three dropdowns.
        if (selectAdapter == null) {
            LinearLayoutManager templinearLayoutManager = new LinearLayoutManager(this);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(templinearLayoutManager);
            selectAdapter = new SelectAdapter(this, selects);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            if (tradeTypeType == 1) {//类型
                // With direction inbound (1), entries in status group 2 (outbound) are dropped, so
                // "all" and the inbound types remain. For example, the 8 type entries shrink to 3.
                if (record_type == 1) {//入库
                    List<SelectBean> tempList = new ArrayList<>();
                    for (int i = 0; i < selects.size(); i++) {
                        if (selects.get(i).getStatus() != 2 && selects.get(i).getStatus() != 3) {
                            tempList.add(selects.get(i));
                        }
                    }
                    selectAdapter.refresh(tempList);
                    return;
                } else if (record_type == 2) {//出库
                    List<SelectBean> tempList = new ArrayList<>();
                    for (int i = 0; i < selects.size(); i++) {
                        if (selects.get(i).getStatus() != 1 && selects.get(i).getStatus() != 3) {
                            tempList.add(selects.get(i));
                        }
                    }
                    selectAdapter.refresh(tempList);
                    return;
                } else if (record_type == 3) {//切换至盘点后类型恢复为初始值
                    List<SelectBean> tempList = new ArrayList<>();
                    for (int i = 0; i < selects.size(); i++) {
                        if (selects.get(i).getStatus() != 1 && selects.get(i).getStatus() != 2 && selects.get(i).getStatus() != 3) {
                            tempList.add(selects.get(i));
                        }
                    }
                    selectAdapter.refresh(tempList);
                    return;
                }
            }
            // Reached for the direction and operator lists, for any list before the type dropdown
            // has first been opened, and when no direction is chosen. The list is shown in full.
            selectAdapter.refresh(selects);
        }

        // The listener is replaced on each full pass, and every dropdown uses the same handler.
        // The early returns above skip this step, which is fine because the adapter already has
        // the listener from an earlier call.
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean selectBean) {
                itemHandle(selectBean);
            }
        });
    }

    private void itemHandle(SelectBean selectBean) {
        // Calling onclick on the header that is currently open closes the dropdown before the new
        // filter is applied.
        switch (selectBean.getSelectType()) {
            case 1: //出入库
                onclick(layoutSelector1);
                if (selectBean.getPosition() == 0) {
                    tvSelector1.setText("出库/入库");
                    tvSelector1.setSelected(false);
                    record_type = 0;
                } else {
                    tvSelector1.setText(selectBean.getName());
                    tvSelector1.setSelected(true);
                    record_type = selectBean.getType();
                }
                // Changing the direction resets the type filter to 0 and restores the type header
                // text, since a type picked for one direction may not belong to the other.
                type = 0;
                tvSelector2.setText("类型");
                tvSelector2.setSelected(false);
                break;
            case 2:// 类型
                onclick(layoutSelector2);
                if (selectBean.getPosition() == 0) {
                    tvSelector2.setText("类型");
                    tvSelector2.setSelected(false);
                } else {
                    tvSelector2.setText(selectBean.getName());
                    tvSelector2.setSelected(true);
                }
                // Position 0 ("all") has type 0, which makes getData leave out the type parameter.
                type = selectBean.getType();

                break;
            case 3:// 操作人
                onclick(layoutSelector3);
                if (selectBean.getPosition() == 0) {
                    tvSelector3.setText("操作人");
                    tvSelector3.setSelected(false);
                    operater_id = "";
                } else {
                    tvSelector3.setText(selectBean.getName());
                    tvSelector3.setSelected(true);
                    operater_id = selectBean.get_id();
                }
                break;
        }
        // Every choice, including re-selecting the current one, clears the list and reloads from
        // offset 0.
        baseRequest();
    }

    private void requrest(int from, Long start_time, Long end_time) {
        String url = "/api/shop_products/get_shop_store_logs" ;
        // All values are sent as strings. The time bounds are already in epoch seconds.
        getData(url, start_time + "", end_time + "" , from + "");
    }

    /**
     * 获取数据
     */
    private void getData(String url, String start_time, String end_time, String num) {
        // Pages are fixed at 10 rows, which matches the threshold of 10 in initScroll. The bounds
        // are sent as whole seconds with zero microseconds. Optional filters are added only when
        // set: a non-blank operator id, a non-zero type (outside checkType mode) and a non-zero
        // direction.
        HashMap<String, String> data = new HashMap<>();
        data.put("from", num);
        data.put("count", "10");
        data.put("from_sec", start_time);
        data.put("from_usec", "0");
        data.put("to_sec", end_time);
        data.put("to_usec", "0");
        if (!StringUtils.isBlank(operater_id)) data.put("operater_id", operater_id);

        if (checkType) {
            data.put("type", "3");
        } else {
            data.put("shop_product_item_id", shop_product_item_id);
            if (type != 0) data.put("type", type + "");
        }

        if (record_type != 0) data.put("record_type", record_type + "");

        // Only the first page (offset "0") passes a loading message to HttpUtils. Load-more
        // requests run without one.
        if (num.equals("0")) {
            HttpUtils.get(this, url, data, this, "加载中");
        } else {
            HttpUtils.get(this, url, data, this);
        }
    }

    @Override
    public void onSuccess(Object object) {
        try {
            // The reply must be a JSON object, or JSONObject throws. In that case the error is
            // only logged and the list stays as it was.
            JSONObject jsonObject = new JSONObject(object.toString());//保存了最外围的JSONObject对象
            Gson gson = new Gson();
            handleData(gson.fromJson(jsonObject.toString(), RecordsBean.class));//解析完成
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(int errorNo, String strMsg) {
        fail(1, "请重新获取列表");
    }

    private void handleData(RecordsBean data) {
        // A non-empty page is appended, pagemark becomes the total row count, isScroll is re-armed
        // for the next load-more, and times is incremented.
        if (data.getRecords().size() > 0) {
            isScroll = true;
            dataList.addAll(data.getRecords());
            adapter.notifyDataSetChanged();
            pagemark = dataList.size();
            times++;
            success();
        } else {
            pagemark = 0;
            isScroll = false;
            //===========当times>0的时候已经有请求到数据===============
            if (times > 0) {
                ToastUtil.showShort(getBaseContext(), "滑动到底了～");
                loadSuccess();
            } else {
                fail(0, "列表无数据");
            }
        }
    }

    @Override
    public void onRefresh() {
        baseRequest();
        // The swipe indicator is cleared as soon as the reload is issued, not when the reply
        // arrives.
        mainRefresh.setRefreshing(false);
    }

    private void success() {
        loadSuccess();
    }

    private void baseRequest() {
        // Resets all paging state and empties the list before requesting offset 0, so rows from
        // the previous filter or range are never mixed with the new ones. The date labels are also
        // refreshed from the current bounds, which are in seconds.
        pagemark = 0;
        isScroll = false;
        times = 0;
        dataList.clear();
        adapter.notifyDataSetChanged();
        tvStartTime.setText(DateUtil.interceptDateStr(start_time * 1000, "yyyy-MM-dd"));
        tvEndTime.setText(DateUtil.interceptDateStr(end_time * 1000, "yyyy-MM-dd"));
        requrest(0, start_time, end_time);
    }

    private void fail(int type, String strP) {
        // Type 1 offers a retry button that reloads from the start. Any other type shows only the
        // message.
        if (type == 1) {
            loadFail(strP, "", "重新获取", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    baseRequest();
                }
            });
        } else loadFail(strP, "", null, null);
    }

    //==============================================选择时间============================================================
    //获取筛选时间数据
    private void initSelectTimeData() {
        //===============================添加时间数据===============================================
        for (int i = 0; i < tradeTime.length; i++) {
            // All preset beans share type 1. itemHandleTime reads only the position, which follows
            // the order of tradeTime.
            SelectBean selectBeanAll = new SelectBean();
            selectBeanAll.setType(1);
            selectBeanAll.setName(tradeTime[i]);
            selectBeanAll.setPosition(i);
            tradeTimeString.add(selectBeanAll);
        }
        dtvCustomizeTime.setText(custom);
    }


    //自定义时间下拉框数据（今日 昨日 本周 本月 上月 今年）
    private void selectTimeTypeHandle(int type) {
        // Code 1 closes the preset dropdown and any other code opens it. The arrow and list
        // contents are handled in initSelectCustomTimeVisibleOrGone.
        if (type != 1) {
            selectTimeList.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(selectTimeList, View.VISIBLE);
        } else {
            selectTimeList.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(selectTimeList, View.GONE);
        }
        initSelectCustomTimeVisibleOrGone(type);//上下箭头
    }

    //控制上下箭头
    private void initSelectCustomTimeVisibleOrGone(int type) {
        // Only code 2 loads the preset entries and shows the up arrow. Every other code marks the
        // row closed.
        if (type != 2) {
            rlCustomizeTime.setSelected(false);
            atv_customize.setText(getResources().getText(R.string.fa_caret_down));
        } else {
            initviewSelectTimeList(tradeTimeString);
            rlCustomizeTime.setSelected(true);
            atv_customize.setText(getResources().getText(R.string.fa_caret_up));
        }
    }

    private void initviewSelectTimeList(List<SelectBean> selects) {
        // The preset list has its own adapter and RecyclerView, separate from the filter
        // dropdowns. It is built once and refreshed after that.
        if (selectTimeAdapter == null) {
            LinearLayoutManager templinearLayoutManager = new LinearLayoutManager(this);
            selectTimeList.setHasFixedSize(true);
            selectTimeList.setNestedScrollingEnabled(false);
            selectTimeList.setLayoutManager(templinearLayoutManager);
            selectTimeAdapter = new SelectAdapter(this, selects);
            selectTimeList.setAdapter(selectTimeAdapter);
            selectTimeAdapter.notifyDataSetChanged();
        } else {
            selectTimeAdapter.refresh(selects);
        }

        selectTimeAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean selectBean) {
                itemHandleTime(selectBean);
            }
        });
    }

    /**
     * 0:今日 1:昨日 2:本周 3:本月 4:上月 5:今年
     */
    private Calendar current;//获取Calendar实例

    private void itemHandleTime(SelectBean selectBean) {
        // Passing the preset row, which is open at this point, makes customize_time close the
        // dropdown before the new range is applied.
        customize_time(rlCustomizeTime);
        dtvCustomizeTime.setText(selectBean.getName());
        dtvCustomizeTime.setSelected(true);
        // All cases start from local midnight today, in milliseconds.
        current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        current.set(Calendar.HOUR_OF_DAY, 0);//小时
        current.set(Calendar.MINUTE, 0);//分钟
        current.set(Calendar.SECOND, 0);//秒
        current.set(Calendar.MILLISECOND, 0);//毫秒

        switch (selectBean.getPosition()) {
            case 0://今日 00:00 - 00:00
                // Start is today 00:00 and end is tomorrow 00:00. After the 1 ms subtraction
                // below, the range ends at today 23:59:59.
                start_time = current.getTimeInMillis();
                current.add(Calendar.DATE, 1);
                end_time = current.getTimeInMillis();// 加减一天获取当天0:00 -> 23:59
                break;
            case 1://昨天 00:00 - 00:00
                // End is today 00:00 and start is yesterday 00:00, which gives yesterday 00:00:00
                // to 23:59:59.
                end_time = current.getTimeInMillis();
                current.add(Calendar.DATE, -1);
                start_time = current.getTimeInMillis();
                break;

            case 2://本周 周一 - 现在
                end_time = System.currentTimeMillis();
                // Setting DAY_OF_WEEK moves within the calendar's current week, whose first day
                // depends on the locale. If that lands after now, the check below steps back seven
                // days so the start is never in the future.
                current.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);// 设置为本周周一
                if (current.getTimeInMillis() > end_time) {// 周日时会落到下周一，退回一周
                    current.add(Calendar.DATE, -7);
                }
                start_time = current.getTimeInMillis();
                break;

            case 3: //本月 1号 - 现在
                end_time = System.currentTimeMillis();
                current.set(Calendar.DAY_OF_MONTH, 1);//获取当月得1号
                start_time = current.getTimeInMillis();
                break;

            case 4: //上月 1号 - 上月最后一天
                // End is the 1st of this month at 00:00 and start is the 1st of the previous
                // month. For example, when run in March, the range runs from 1 February 00:00:00
                // to the last day of February at 23:59:59.
                current.set(Calendar.DAY_OF_MONTH, 1);//获取当月得1号
                end_time = current.getTimeInMillis();
                current.add(Calendar.MONTH, -1);//减少一个月获取上个月
                start_time = current.getTimeInMillis();
                break;

            case 5: //今年 1月1日 - 现在
                end_time = System.currentTimeMillis();
                // Moves to 1 January of the current year at midnight. The end is the current
                // moment.
                current.set(Calendar.MONTH, Calendar.JANUARY);//0 代表1 月 一月
                current.set(Calendar.DATE, 1);//1日
                start_time = current.getTimeInMillis();
                break;
        }
        if (end_time != 0) {
            // Subtracting 1 ms before dividing pulls a midnight end back into the previous second.
            // For example, 86,400,000 ms becomes 86,399,999 ms and then 86,399 s.
            end_time = (end_time - 1) / 1000; //减去 1毫秒 求为前一天的23：59：59的timestamp
        }
        if (start_time != 0) {
            start_time = start_time / 1000;
        }
        baseRequest();
    }

    //跳转日历获取起始时间 点击当前view时 选择是是否弹出日历
    @Event({R.id.ll_end_time, R.id.ll_start_time, R.id.rl_customize_time})
    private void customize_time(View view) {
        // Both date rows open the calendar screen with startTime and endTime set to 0. The result
        // comes back through onActivityResult.
        Intent intent = new Intent(this, CalendarRangeSelectorActivity.class);
        switch (view.getId()) {
            case R.id.ll_end_time:
                if (llEndTime.isSelected()) {
                    // The row is marked selected with an up icon, then returned to unselected with
                    // a down icon right after the calendar is launched. It therefore ends in the
                    // down state either way.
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
                // The preset row toggles its dropdown. Code 1 closes it and code 2 opens it.
                if (rlCustomizeTime.isSelected()) {
                    selectTimeTypeHandle(1);
                } else {
                    selectTimeTypeHandle(2);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CALENDARREQUESTCODE) {
            try {
                // The calendar returns both dates in milliseconds. If the returned intent or its
                // extras are missing, this throws, the empty catch swallows it, and the current
                // range and list stay unchanged.
                long startTime = data.getExtras().getLong("startTime");//选择日期
                long endTime = data.getExtras().getLong("endTime");
                // A non-zero start means a range was picked. The preset dropdown is then closed
                // and its label shows the custom-range text.
                if (startTime != 0) {
                    rlCustomizeTime.setSelected(false);
                    atv_customize.setText(getResources().getText(R.string.fa_caret_down));
                    dtvCustomizeTime.setText("自定义");
                    dtvCustomizeTime.setSelected(false);
                }
                Calendar mSearchStartTime = Calendar.getInstance();
                mSearchStartTime.setTimeInMillis(startTime);

                Calendar mSearchEndTime = Calendar.getInstance();
                mSearchEndTime.setTimeInMillis(endTime);
                // Adding one day and subtracting 1 ms makes the range include the whole end day.
                // For example, an end date of the 5th at 00:00 becomes the 5th at 23:59:59.999,
                // which is 23:59:59 in seconds.
                mSearchEndTime.add(Calendar.DATE, 1);

                Long mSearchbeginTime = mSearchStartTime.getTimeInMillis();//起始时间
                Long mSearchendTime = mSearchEndTime.getTimeInMillis() - 1; // 加一天在减一个毫秒 23.59.59

                tvStartTime.setText(DateUtil.interceptDateStr(mSearchbeginTime, "yyyy-MM-dd"));
                tvEndTime.setText(DateUtil.interceptDateStr(mSearchendTime, "yyyy-MM-dd"));

                // 将选中的结束时间的前1毫秒的及上选中的起始开始时间0毫秒求出timeStamp精确到秒
                start_time = mSearchStartTime.getTimeInMillis() / 1000;
                end_time = (mSearchEndTime.getTimeInMillis() - 1) / 1000;

                baseRequest();
            } catch (Exception e) {
            }
        }
        // The superclass still receives every result, including codes other than the calendar one.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
