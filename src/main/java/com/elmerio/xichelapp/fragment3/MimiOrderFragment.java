/*
 * Shows one order list that can be filtered by order type, trade time range and pay status, with a
 * drop-down panel for each filter and an optional insurance summary header above the list. Orders
 * load through an OrderPresenter that holds the same dataList as a MimiOrderAdapter. Each filter
 * choice is pushed into the presenter as a category id, a pay status, or a start and end time in
 * seconds, and then requestShopOrders reloads the list. Category options come from an asynchronous
 * request started in onCreate, while time and pay options come from fixed arrays. Picking the
 * category named 车险 first fetches marketing statistics and binds the header, and only after that
 * are the orders reloaded.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.refresh.AutoLoad.AutoLoadRecyclerView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.MarketingAutoListForOrderActivity;
import com.elmerio.xichelapp.adapter3.MimiOrderAdapter;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.baseView.IOrder;
import com.elmerio.xichelapp.comparator.CategoryComparator;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InsuranceMarketingStatisticFilter;
import com.elmerio.xichelapp.entity.MarketingFilterFactor;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.presenter.OrderPresenter;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mimi_order)
public class MimiOrderFragment extends BaseFragment implements IOrder {

    private Context mContext;

    /**
     * Order status read from the "type" argument. initPresenter passes it to the presenter as a
     * string, so 3 becomes "3".
     */
    private int type = 0;

    private MimiOrderAdapter adapter;

    /**
     * Handed to both the adapter and the presenter. onStart treats an empty list as nothing loaded
     * yet, and onDestroy sets it to null.
     */
    private ArrayList<Orders> dataList = new ArrayList<>();

    private OrderPresenter orderPresenter;

    /**
     * Also hosts insuranceLayout as a header view while the 车险 statistics call for it.
     */
    @ViewInject(R.id.rlv_shop_orders)
    AutoLoadRecyclerView rlv_shop_orders;
    @ViewInject(R.id.ll_loading)
    LinearLayout ll_loading;
    @ViewInject(R.id.load)
    View load;
    /**
     * 订单类型选择
     */
    @ViewInject(R.id.tv_selector_1)
    TextView tv_selector_1;
    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atv_selector_1;
    @ViewInject(R.id.iv_selector)
    ImageView iv_selector;
    @ViewInject(R.id.view_selector)
    View view_selector;
    @ViewInject(R.id.layout_selector_1)
    RelativeLayout layout_selector_1;


    /**
     * 订单时间选择
     */
    @ViewInject(R.id.tv_selector_2)
    TextView tv_selector_2;
    @ViewInject(R.id.atv_selector_2)
    AwsomeTextView atv_selector_2;
    @ViewInject(R.id.iv_selector2)
    ImageView iv_selector2;
    @ViewInject(R.id.view_selector2)
    View view_selector2;
    @ViewInject(R.id.layout_selector_2)
    RelativeLayout layout_selector_2;
    @ViewInject(R.id.in_select_time)
    RelativeLayout in_select_time;

    /**
     * 支付状态
     */
    @ViewInject(R.id.tv_selector_center)
    TextView tv_selector_center;
    @ViewInject(R.id.atv_selector_center)
    AwsomeTextView atv_selector_center;
    @ViewInject(R.id.iv_selector_center)
    ImageView iv_selector_center;
    @ViewInject(R.id.view_selector_center)
    View view_selector_center;
    @ViewInject(R.id.layout_selector_center)
    RelativeLayout layout_selector_center;


    /**
     * One drop-down list serves all three filter panels; initviewSelectList swaps in the option
     * list of whichever panel opens.
     */
    @ViewInject(R.id.select_list_type)
    RecyclerView select_list;
    //背景遮罩
    @ViewInject(R.id.v_bac)
    View v_bac;
    /**
     * Created the first time a panel opens and reused after that.
     */
    private SelectAdapter selectAdapter;
    /**
     * Options for the three panels. SelectBean type tells itemHandle which filter an option sets:
     * 1 category, 2 pay status, 3 time. These codes differ from the panel codes that setType uses.
     */
    private List<SelectBean> tradeTypeString = new ArrayList<>();
    private List<SelectBean> tradeTimeString = new ArrayList<>();
    private List<SelectBean> payTypeString = new ArrayList<>();

    @ViewInject(R.id.tv_selector_trade_time)
    TextView tv_selector_trade_time;

    @ViewInject(R.id.tv_selector_trade_time_zidingyi)
    TextView tv_selector_trade_time_zidingyi;
    @ViewInject(R.id.atv_selector_self_time)
    AwsomeTextView atv_selector_self_time;

    /**
     * Holds the categories from the latest non-empty fetch, sorted with
     * CategoryComparator.getInstance(1). An empty reply leaves the earlier contents in place.
     */
    private List<Categorie> categories = new ArrayList<>();

    /**
     * 订单时间
     */
    private String[] orderTimeString = {"全部", "今日", "昨日", "本周", "本月", "上月", "今年"};
    /**
     * The index also serves as the pay status id in initSelectData, so 未支付 is sent as "1" and 已支付
     * as "2". Index 0 clears the filter.
     */
    private String[] payString = {"全部", "未支付", "已支付"};

    /**
     * onActivityResult handles only this request code.
     */
    private int CALENDARREQUESTCODE = 1;
    /**
     * Any code can set this so the next onResume reloads the orders. onResume clears it after one
     * reload.
     */
    public static boolean sREFRESH_ORDERS = false;
    /**
     * Null or blank means no category filter. It is kept here so the closed category header stays
     * highlighted while a filter is set.
     */
    private String categorie_id;
    private String pay_status;
    /**
     * The range sent to the presenter, in seconds once a choice is applied. startTime 0 is the 全部
     * choice and leaves the time header unhighlighted.
     */
    private long startTime = 0L, endTime = System.currentTimeMillis() / 1000;

    /**
     * Summary header shown only for the 车险 category. It is inflated once in onCreate without a
     * parent, then added to or removed from rlv_shop_orders as statistics arrive.
     */
    private View insuranceLayout;

    /**
     * Stores the order status under "type", which onCreate reads back. Without arguments, type
     * stays 0.
     */
    public static MimiOrderFragment newInstance(int type) {
        MimiOrderFragment fragment = new MimiOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        dataList.clear();
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        // Inflated once so the same header instance can be added and removed across filter
        // changes. It starts out GONE.
        insuranceLayout = LayoutInflater.from(mContext).inflate(R.layout.item_insurance_layout, null, false);
        insuranceLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(insuranceLayout, View.GONE);
        // The request is asynchronous. If it fails, the lists are filled without any categories.
        getTradeType();
    }

    public int getType() {
        return type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(load, View.GONE);
        // A clickable mask takes the taps, so views under it don't react while a panel is open.
        v_bac.setClickable(true);
        // initPresenter creates the adapter and presenter only once, so a recreated view reuses
        // the existing ones.
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sREFRESH_ORDERS) {
            requestShopOrders();
            sREFRESH_ORDERS = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only when nothing is held yet, so coming back to a filled list does not reload it.
        // Forced reloads go through sREFRESH_ORDERS in onResume.
        if (dataList.size() <= 0) {
            load.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(load, View.GONE);
            requestShopOrders();
        }
    }

    private void initPresenter() {
        if (adapter == null) {
            adapter = new MimiOrderAdapter(mContext, dataList, this);
        }
        if (orderPresenter == null) {
            orderPresenter = new OrderPresenter(mContext, this);
            orderPresenter.setStatus("" + type);
            // The presenter and the adapter receive the same dataList instance.
            orderPresenter.setRecycleView(adapter, dataList);
        }

    }

    /**
     * IOrder hooks: the presenter gets the order list here, the ll_loading container from
     * getCustomView and the load view from getBaseView.
     */
    @Override
    public AutoLoadRecyclerView getRecycleView() {
        return rlv_shop_orders;
    }

    @Override
    public View getCustomView() {
        return ll_loading;
    }

    @Override
    public View getBaseView() {
        return load;
    }


    /**
     * Hides the base view if it shows, then asks the presenter to load with argument 0, using the
     * filters already set on it. It must run after initPresenter has set orderPresenter and before
     * onDestroy clears it.
     */
    public void requestShopOrders() {

        if (load.getVisibility() == View.VISIBLE) {
            load.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(load, View.GONE);
        }

        orderPresenter.requestShopOrders(0);
    }

    /**
     * Fetches board categories with argument 1. Both callbacks rebuild the option lists, so the
     * time and pay panels have options even when this fetch fails.
     */
    private void getTradeType() {
        DPUtil.getBoardCategories(mContext, 1, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback hands back a plain Object, which is cast to the category list.
                ArrayList<Categorie> categories = (ArrayList<Categorie>) o;
                // An empty reply keeps the earlier categories instead of clearing them.
                if (categories.size() > 0) {
                    MimiOrderFragment.this.categories.clear();
                    MimiOrderFragment.this.categories.addAll(categories);

                    Collections.sort(MimiOrderFragment.this.categories, CategoryComparator.getInstance(1));
                }
                initSelectData();
            }

            @Override
            public void onFailed(String msg) {
                initSelectData();
            }
        });
    }


    /**
     * Rebuilds all three option lists from empty, so repeated calls never duplicate entries. The
     * category list gets categories.size() + 1 rows. Row 0 is 全部 with id "qb", and row i maps to
     * categories[i - 1]. With 3 categories that gives 4 rows at positions 0 to 3.
     */
    private void initSelectData() {
        tradeTypeString.clear();
        tradeTimeString.clear();
        payTypeString.clear();
        LogUtil.d("23333");
        for (int i = 0; i < categories.size() + 1; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setType(1);
            if (i == 0) {
                selectBean.setName("全部");
                selectBean.set_id("qb");
            } else {
                selectBean.setName(categories.get(i - 1).getName());
                selectBean.set_id(categories.get(i - 1).get_id());
            }
            selectBean.setPosition(i);
            tradeTypeString.add(selectBean);
        }

        // Time rows carry no id. itemHandle picks the range by position alone, so the order of
        // orderTimeString must match its switch.
        for (int i = 0; i < orderTimeString.length; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setType(3);
            selectBean.setName(orderTimeString[i]);
            selectBean.setPosition(i);
            tradeTimeString.add(selectBean);
        }

        for (int i = 0; i < payString.length; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.set_id(i + "");
            selectBean.setType(2);
            selectBean.setName(payString[i]);
            selectBean.setPosition(i);
            payTypeString.add(selectBean);
        }


    }

    /**
     * Header taps toggle. Tapping the header of the open panel closes every panel, and tapping
     * another header opens that header's panel. selectTypeHandle sets the mask and list, then
     * setType sets the header states. The custom time row and its icon both open the date range
     * screen.
     */
    @Event({R.id.in_select_time, R.id.layout_selector_1, R.id.layout_selector_2, R.id.layout_selector_center, R.id.atv_selector_self_time})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_selector_1:
                if (layout_selector_1.isSelected()) {
                    selectTypeHandle(1);
                    setType(1);

                } else {
                    selectTypeHandle(2);
                    setType(2);
                }
                break;
            case R.id.layout_selector_2:
                if (layout_selector_2.isSelected()) {
                    selectTypeHandle(1);
                    setType(1);
                } else {
                    selectTypeHandle(3);
                    setType(3);
                }
                break;
            case R.id.layout_selector_center:
                if (layout_selector_center.isSelected()) {
                    selectTypeHandle(1);
                    setType(1);
                } else {
                    selectTypeHandle(4);
                    setType(4);
                }
                break;
            case R.id.in_select_time:
            case R.id.atv_selector_self_time:
                // The extras hand the range screen a start of 0 and an end of now, in
                // milliseconds.
                Intent intent = new Intent(mContext, CalendarRangeSelectorActivity.class);
                intent.putExtra("startTime", 0);
                intent.putExtra("endTime", System.currentTimeMillis());
                startActivityForResult(intent, CALENDARREQUESTCODE);
                break;
        }
    }

    /**
     * Type 1 closes all panels. Type 2 opens the category panel, 3 the time panel and 4 the pay
     * panel. Each method resets its own selector unless the type is its own. The time panel's
     * goes last: the others hide the custom time row, which only the time panel shows.
     */
    private void setType(int type) {
        initSelectTypeVisibleOrGone(type);
        initSelectPayVisibleOrGone(type);
        initSelectTimeVisibleOrGone(type);
    }

    /**
     * Only 1 is treated differently. Any other value shows the mask and the shared list, while 1
     * hides the list, the custom time row and the mask.
     */
    private void selectTypeHandle(int type) {
        if (type != 1) {
            v_bac.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(v_bac, View.VISIBLE);
            select_list.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(select_list, View.VISIBLE);
        } else {
            select_list.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(select_list, View.GONE);
            in_select_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(in_select_time, View.GONE);
            v_bac.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(v_bac, View.GONE);
        }
    }

    /**
     * Category header. For type 2 it loads the category options into the shared list, points the
     * caret up, colors it col_ff7300, shows iv_selector and hides view_selector. For any other
     * type it returns the header to its closed state, keeping the label highlighted only while
     * categorie_id is set.
     */
    private void initSelectTypeVisibleOrGone(int type) {
        if (type != 2) {
            layout_selector_1.setSelected(false);
            tv_selector_1.setSelected(false);
            atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));

            if (StringUtils.isBlank(categorie_id)) {
                tv_selector_1.setSelected(false);
                atv_selector_1.setTextColor(getResources().getColor(R.color.col_d8d8d8));
            } else {
                tv_selector_1.setSelected(true);
            }

            iv_selector.setVisibility(View.GONE);
            view_selector.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_selector, View.VISIBLE);
            in_select_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(in_select_time, View.GONE);
        } else {
            in_select_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(in_select_time, View.GONE);
            initviewSelectList(tradeTypeString);
            layout_selector_1.setSelected(true);
            tv_selector_1.setSelected(true);
            atv_selector_1.setText(getResources().getText(R.string.fa_caret_up));
            atv_selector_1.setTextColor(getResources().getColor(R.color.col_ff7300));
            iv_selector.setVisibility(View.VISIBLE);
            view_selector.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_selector, View.GONE);


        }
    }

    /**
     * Same pattern for the time header with type 3. When open, it also shows in_select_time and
     * colors its texts. When closed, the label stays highlighted while startTime is not 0.
     */
    private void initSelectTimeVisibleOrGone(int type) {
        if (type != 3) {
            layout_selector_2.setSelected(false);
            tv_selector_2.setSelected(false);
            atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));

            if (startTime == 0) {
                tv_selector_2.setSelected(false);
                atv_selector_2.setTextColor(getResources().getColor(R.color.col_d8d8d8));
            } else {
                tv_selector_2.setSelected(true);
            }

            iv_selector2.setVisibility(View.GONE);
            view_selector2.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_selector2, View.VISIBLE);
            in_select_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(in_select_time, View.GONE);

        } else {
            in_select_time.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(in_select_time, View.VISIBLE);
            atv_selector_self_time.setTextColor(getResources().getColor(R.color.col_ff7300));
            tv_selector_trade_time.setTextColor(getResources().getColor(R.color.col_ff7300));
            tv_selector_trade_time_zidingyi.setTextColor(getResources().getColor(R.color.col_ff7300));
            initviewSelectList(tradeTimeString);
            layout_selector_2.setSelected(true);
            atv_selector_2.setText(getResources().getText(R.string.fa_caret_up));
            atv_selector_2.setTextColor(getResources().getColor(R.color.col_ff7300));
            tv_selector_2.setSelected(true);
            iv_selector2.setVisibility(View.VISIBLE);
            view_selector2.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_selector2, View.GONE);

        }
    }

    /**
     * Same pattern for the pay header with type 4. When closed, the label stays highlighted while
     * pay_status is not blank.
     */
    private void initSelectPayVisibleOrGone(int type) {
        if (type != 4) {
            layout_selector_center.setSelected(false);
            atv_selector_center.setText(getResources().getText(R.string.fa_caret_down));

            if (StringUtils.isBlank(pay_status)) {
                tv_selector_center.setSelected(false);
                atv_selector_center.setTextColor(getResources().getColor(R.color.col_d8d8d8));
            } else {
                tv_selector_center.setSelected(true);
            }

            iv_selector_center.setVisibility(View.GONE);
            view_selector_center.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(view_selector_center, View.VISIBLE);
            in_select_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(in_select_time, View.GONE);

        } else {
            in_select_time.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(in_select_time, View.GONE);
            initviewSelectList(payTypeString);
            layout_selector_center.setSelected(true);
            tv_selector_center.setSelected(true);
            atv_selector_center.setText(getResources().getText(R.string.fa_caret_up));
            atv_selector_center.setTextColor(getResources().getColor(R.color.col_ff7300));
            iv_selector_center.setVisibility(View.VISIBLE);
            view_selector_center.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(view_selector_center, View.GONE);

        }
    }

    /**
     * The first call sets the layout manager and adapter on select_list, and later calls pass the
     * new list to refresh. The click listener is set again on every call, and each one routes to
     * itemHandle.
     */
    private void initviewSelectList(List<SelectBean> typeList) {
        if (selectAdapter == null) {
            final LinearLayoutManager manager = new LinearLayoutManager(mContext);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(manager);
            selectAdapter = new SelectAdapter(mContext, typeList);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(typeList);
        }

        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean selectBean) {
                itemHandle(selectBean);
            }
        });

    }

    /**
     * Applies a picked option. Each case first calls onClick on the open panel's header, which is
     * selected, so the call closes all panels. It then sets the header label and stores the filter
     * in both the field and the presenter. At the end, the time range is pushed and orders reload.
     * Position 0 in any list is 全部 and restores the header's default label.
     */
    private void itemHandle(SelectBean selectBean) {

        switch (selectBean.getType()) {
            case 1:
                onClick(layout_selector_1);
                if (selectBean.getPosition() == 0) {
                    tv_selector_1.setText("订单类型");
                    tv_selector_1.setSelected(false);
                    atv_selector_1.setTextColor(getResources().getColor(R.color.col_d8d8d8));
                } else {
                    tv_selector_1.setText(selectBean.getName());
                    tv_selector_1.setSelected(true);
                    atv_selector_1.setTextColor(getResources().getColor(R.color.col_ff7300));

                }
                // Takes any header left by an earlier 车险 choice off the list before another
                // category is applied.
                if (insuranceLayout.getVisibility() == View.VISIBLE) {
                    rlv_shop_orders.removeHeaderView(insuranceLayout);
                    insuranceLayout.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(insuranceLayout, View.GONE);
                    rlv_shop_orders.completeRefresh();
                }

                if (selectBean.getPosition() != 0) {
                    categorie_id = selectBean.get_id();

                    // For this category, returning early skips the order request below. Orders are
                    // requested once the statistics request finishes, whether or not it succeeds.
                    if (selectBean.getName().equals("车险")) {
                        insuranceLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(insuranceLayout, View.GONE);
                        requestStatisticData();
                        return;
                    }

                    orderPresenter.setCategory_id(categorie_id);
                } else {
                    // An empty string rather than null clears the filter in both the field and the
                    // presenter.
                    categorie_id = "";
                    orderPresenter.setCategory_id("");
                }
                break;
            case 2:
                onClick(layout_selector_center);
                if (selectBean.getPosition() == 0) {
                    tv_selector_center.setText("支付状态");
                    tv_selector_center.setSelected(false);
                    atv_selector_center.setTextColor(getResources().getColor(R.color.col_d8d8d8));
                } else {
                    tv_selector_center.setText(selectBean.getName());
                    tv_selector_center.setSelected(true);
                    atv_selector_center.setTextColor(getResources().getColor(R.color.col_ff7300));
                }

                // Position 0 sets pay status to "". Any other position uses the option's id, which
                // is its index string, so position 2 gives "2".
                if (selectBean.getPosition() != 0) {
                    pay_status = selectBean.get_id();
                } else {
                    pay_status = "";
                }
                orderPresenter.setPayStatus(pay_status);
                break;
            case 3:
                onClick(layout_selector_2);
                if (selectBean.getPosition() == 0) {
                    tv_selector_2.setText("交易时间");
                    tv_selector_2.setSelected(false);
                    atv_selector_2.setTextColor(getResources().getColor(R.color.col_d8d8d8));
                } else {
                    tv_selector_2.setText(selectBean.getName());
                    tv_selector_2.setSelected(true);
                    atv_selector_2.setTextColor(getResources().getColor(R.color.col_ff7300));
                }

                // current is today's local midnight in milliseconds. Each case below derives its
                // range from it, with the end still exclusive until the conversion after the
                // switch.
                Calendar current = Calendar.getInstance();
                current.setTimeInMillis(System.currentTimeMillis());
                current.set(Calendar.HOUR_OF_DAY, 0);
                current.set(Calendar.MINUTE, 0);
                current.set(Calendar.SECOND, 0);
                current.set(Calendar.MILLISECOND, 0);
                // 获取今天日期
                switch (selectBean.getPosition()) {
                    // 全部: start is 0 and the end is now.
                    case 0:
                        startTime = 0;
                        endTime = System.currentTimeMillis();
                        break;
                    case 1:
                        // 获取今天0000 - 0000
                        startTime = current.getTimeInMillis();
                        current.add(Calendar.DATE, 1);
                        endTime = current.getTimeInMillis();
                        break;
                    // 昨日: from yesterday's midnight to today's midnight.
                    case 2:
                        endTime = current.getTimeInMillis();
                        current.add(Calendar.DATE, -1);
                        startTime = current.getTimeInMillis();
                        break;
                    // (DAY_OF_WEEK + 5) % 7 counts the days since Monday. Monday (2) gives 0,
                    // Wednesday (4) gives 2 and Sunday (1) gives 6, so the week starts on Monday.
                    case 3:
                        endTime = System.currentTimeMillis();
                        current.add(Calendar.DATE, -((current.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                        startTime = current.getTimeInMillis();
                        break;
                    // 本月: from the first of this month at midnight to now.
                    case 4:
                        endTime = System.currentTimeMillis();
                        current.set(Calendar.DAY_OF_MONTH, 1);
                        startTime = current.getTimeInMillis();
                        break;
                    // 上月: from the first of last month to the first of this month. Calendar.add
                    // rolls January back to December of the year before.
                    case 5:
                        current.set(Calendar.DAY_OF_MONTH, 1);
                        endTime = current.getTimeInMillis();
                        current.add(Calendar.MONTH, -1);
                        startTime = current.getTimeInMillis();
                        break;
                    // 今年: from January 1 at midnight to now.
                    case 6:
                        endTime = System.currentTimeMillis();
                        current.set(Calendar.MONTH, 0);
                        current.set(Calendar.DAY_OF_MONTH, 1);
                        startTime = current.getTimeInMillis();
                        break;
                }

                // Converts both values to seconds and makes the end inclusive. For 今日, the end is
                // next midnight minus 1 ms, which becomes 23:59:59 of today. A startTime of 0
                // stays 0 for 全部.
                if (endTime != 0) {
                    endTime = (endTime - 1) / 1000;
                }
                if (startTime != 0) {
                    startTime = startTime / 1000;
                }
                // Replaces any custom range label that onActivityResult left, since a preset range
                // is now in use.
                tv_selector_trade_time.setText("xxxx年xx月xx--xxxx年xx月xx");
                break;
        }

        // All three cases reach this except the 车险 branch, which returned above. A category or pay
        // change therefore resends the time range already held.
        orderPresenter.setTime(startTime + "", endTime + "");
        requestShopOrders();

    }


    /**
     * Moves the chosen end date one day later and takes off 1 ms, so a range that ends at a day's
     * midnight covers that whole day. For example, 00:00 on the 5th becomes 23:59:59.999 on the
     * 5th. Both labels are formatted from the millisecond values before the values are cut to
     * seconds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CALENDARREQUESTCODE) {
            try {

                long start = data.getExtras().getLong("startTime");
                long end = data.getExtras().getLong("endTime");
                Calendar startcalendar = Calendar.getInstance();
                startcalendar.setTimeInMillis(start);
                Calendar endcalendar = Calendar.getInstance();
                endcalendar.setTimeInMillis(end);
                endcalendar.add(Calendar.DATE, 1);

                startTime = startcalendar.getTimeInMillis();
                endTime = endcalendar.getTimeInMillis() - 1;

                String time = DateUtil.interceptDateStr(startTime, "yyyy年MM月dd--") + DateUtil.interceptDateStr(endTime, "yyyy年MM月dd");
                tv_selector_trade_time.setText(time);
                String times = DateUtil.interceptDateStr(startTime, "MM/dd-") + DateUtil.interceptDateStr(endTime, "MM/dd");
                tv_selector_2.setText(times);
                // The custom row is visible only while the time panel is open, so the time header
                // is selected and this call closes the panels. The header is restyled while
                // startTime is still in milliseconds.
                onClick(layout_selector_2);

                startTime = startTime / 1000;
                endTime = endTime / 1000;

                orderPresenter.setTime(startTime + "", endTime + "");
                requestShopOrders();
            } catch (Exception e) {

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches marketing factors with argument 1 and an empty string. On success the parsed
     * statistics go to bindingInsuranceStatisticsData, which then reloads the orders. On failure
     * the orders reload right away with the chosen category.
     */
    private void requestStatisticData() {
        DPUtils.getMarketingListFactors(mContext, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // Reads the marketing_filter_statistic array and the
                    // insurance_marketing_filter_statistic object from the reply, then maps both
                    // with Gson.
                    JSONArray factorInfo = jsonObject.optJSONArray("marketing_filter_statistic");
                    JSONObject safeInfo = jsonObject.optJSONObject("insurance_marketing_filter_statistic");
                    Gson gson = new Gson();

                    ArrayList<MarketingFilterFactor> factorList = gson.fromJson(factorInfo.toString(), new TypeToken<ArrayList<MarketingFilterFactor>>() {
                    }.getType());
                    InsuranceMarketingStatisticFilter safeFilter = gson.fromJson(safeInfo.toString(), InsuranceMarketingStatisticFilter.class);
                    bindingInsuranceStatisticsData(safeFilter, factorList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // orderPresenter is null after onDestroy, so a reply that arrives later does
                // nothing.
                if (orderPresenter == null) {
                    return;
                }
                orderPresenter.setCategory_id(categorie_id);
                requestShopOrders();
            }
        }, "");
    }

    /**
     * Shows the header when either the insured car count or the insurance_expired_all factor is
     * above 0. With counts 5 and 0, the title reads 本店投保车辆5，续保期车辆0. If several factors share that
     * alias, the last one wins. Tapping the header opens MarketingAutoListForOrderActivity through
     * the host, which must be a BaseActivity. Afterwards the category filter is applied and orders
     * reload, unless the fragment has been destroyed.
     */
    private void bindingInsuranceStatisticsData(InsuranceMarketingStatisticFilter safeFilter, ArrayList<MarketingFilterFactor> factorList) {
        int safeOrderCount = safeFilter.getInsurance_order_auto_cnt();
        int expiredAllCount = 0;
        for (MarketingFilterFactor factor : factorList) {
            if ("insurance_expired_all".equals(factor.getAlias())) {
                expiredAllCount = factor.getValue();
            }
        }

        boolean isShowHeader = false;
        if (safeOrderCount > 0 || expiredAllCount > 0) {
            isShowHeader = true;
        }

        if (isShowHeader) {
            insuranceLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(insuranceLayout, View.VISIBLE);
            String title = "本店投保车辆" + safeOrderCount + "，续保期车辆" + expiredAllCount;
            TextView textView = insuranceLayout.findViewById(R.id.tv_title);
            LinearLayout linearLayout = insuranceLayout.findViewById(R.id.ll_insurance_layout);
            textView.setText(title);
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    ((BaseActivity) mContext).openActivity(MarketingAutoListForOrderActivity.class, null);
                }
            });
            rlv_shop_orders.addHeaderView(insuranceLayout);
        } else {
            insuranceLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(insuranceLayout, View.GONE);
            rlv_shop_orders.removeHeaderView(insuranceLayout);
        }

        rlv_shop_orders.completeRefresh();

        //设置选择
        if (orderPresenter == null) {
            return;
        }
        orderPresenter.setCategory_id(categorie_id);
        requestShopOrders();
    }

    /**
     * Releases the list, adapter and presenter. The asynchronous callbacks check orderPresenter
     * for null because of this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dataList.clear();
        dataList = null;
        adapter = null;
        orderPresenter = null;
    }
}
