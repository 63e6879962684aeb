/*
 * Shows a paged, pull-to-refresh list of shop orders that the user can narrow by product template,
 * trade time and payment status. The filters live in fields (template_id, startTime/endTime sent
 * in seconds, pay_status). requestShopOrders turns them into request parameters along with the
 * offset from and the page size count. Its callback replaces the list when from is 0 and appends
 * to it otherwise. Three header buttons share one dropdown list, and a tap on a dropdown item goes
 * to itemHandle, which updates the filter fields and header labels and starts a fresh request. The
 * dropdown data exists only once getTradeType's template request has finished, and lifecycle and
 * visibility callbacks each restart paging at offset 0.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.activity3.OrdersDetailActivity;
import com.elmerio.xichelapp.adapter3.SelectAdapter;
import com.elmerio.xichelapp.adapter3.ShopOrdersAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.SelectBean;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.dateselector.CalendarRangeSelectorActivity;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_shop_orders)
public class ShopOrdersFragment extends BaseLoadFragment {
    @ViewInject(R.id.select_list_type)
    RecyclerView select_list;//筛选列表
    @ViewInject(R.id.rlv_shop_orders)
    CustomRecyclerView rlv_shop_orders;//列表
    @ViewInject(R.id.iv_selector)
    ImageView iv_selector;
    @ViewInject(R.id.iv_selector2)
    ImageView iv_selector2;
    @ViewInject(R.id.iv_selector_center)
    ImageView iv_selector_center;

    @ViewInject(R.id.atv_selector_1)
    AwsomeTextView atv_selector_1;
    @ViewInject(R.id.atv_selector_2)
    AwsomeTextView atv_selector_2;
    @ViewInject(R.id.atv_selector_center)
    AwsomeTextView atv_selector_center;

    @ViewInject(R.id.view_selector)
    View view_selector;
    @ViewInject(R.id.view_selector2)
    View view_selector2;
    @ViewInject(R.id.view_selector_center)
    View view_selector_center;
    //选择时间
    @ViewInject(R.id.in_select_time)
    RelativeLayout in_select_time;
    @ViewInject(R.id.atv_selector_self_time)
    AwsomeTextView atv_selector_self_time;//自定义时间
    @ViewInject(R.id.tv_selector_trade_time)
    TextView tv_selector_trade_time;
    @ViewInject(R.id.tv_selector_trade_time_zidingyi)
    TextView tv_selector_trade_time_zidingyi;

    //筛选
    @ViewInject(R.id.layout_selector_1)
    RelativeLayout layout_selector_1;
    @ViewInject(R.id.layout_selector_2)
    RelativeLayout layout_selector_2;
    @ViewInject(R.id.layout_selector_center)
    RelativeLayout layout_selector_center;

    @ViewInject(R.id.tv_selector_1)
    TextView tv_selector_1;
    @ViewInject(R.id.tv_selector_2)
    TextView tv_selector_2;
    @ViewInject(R.id.tv_selector_center)
    TextView tv_selector_center;

    @ViewInject(R.id.v_bac)
    View v_bac;

    private Context mContext;
    private LinearLayoutManager layoutManager;
    private ShopOrdersAdapter shopOrdersAdapter;
    /**
     * Backing list for the adapter: a refresh replaces its contents, load more appends to it, and
     * its size is the offset for the next page.
     */
    private List<Orders> shoporders = new ArrayList<Orders>();

    /**
     * Read from the arguments in onCreate; 2 requests status_type 1 and any other value requests
     * 0.
     */
    private int type;//page的序号
    private SelectAdapter selectAdapter;//筛选适配器
    private List<SelectBean> tradeTypeString = new ArrayList<SelectBean>();//交易类型
    private List<SelectBean> tradeTimeString = new ArrayList<SelectBean>();//交易时间
    /**
     * Filled by getTradeType; the type dropdown gets one item per template, after the 全部 item.
     */
    private List<Templates> templates = new ArrayList<Templates>();
    /**
     * Order matters: itemHandle maps positions 1 to 6 to fixed ranges and position 0 to the
     * no-lower-bound case.
     */
    private String[] orderTimeString = {"全部", "今日", "昨日", "本周", "本月", "上月", "今年"};
    private List<SelectBean> payTypeString = new ArrayList<SelectBean>();//支付状态
    /**
     * The index becomes the payment_status value, so 未支付 sends 1 and 已支付 sends 2, while 全部 clears
     * pay_status and 0 is sent.
     */
    private String[] payString = {"全部", "未支付", "已支付"};

    /**
     * Matched in onActivityResult to pick out the calendar range result.
     */
    private int CALENDARREQUESTCODE = 1;//自定义选择时间

    /**
     * Both bounds are sent in seconds, but itemHandle and onActivityResult compute them in
     * milliseconds first and divide afterwards. startTime 0 means no time filter for the header
     * highlight. Until a range is picked, endTime is the moment the fragment was built.
     */
    private long startTime = 0;
    private long endTime = System.currentTimeMillis() / 1000;
    /**
     * A blank value leaves shop_product_template_id out of the request; the 全部 item sets it to an
     * empty string.
     */
    private String template_id;//产品ID
    private String pay_status;//支付状态
    /**
     * Offset of the first row to fetch; 0 marks a refresh whose response replaces the list.
     */
    private int from = 0;
    private String license = null;
    private int count = 30;//请求个数
    /**
     * Set at the end of onCreate so setUserVisibleHint can tell whether the fragment is ready to
     * request.
     */
    private boolean isCreate;//是否初始化完成

    /**
     * Stores type in the arguments bundle so it is read back in onCreate, including after the
     * fragment is recreated.
     */
    public static ShopOrdersFragment newInstance(int type) {
        ShopOrdersFragment fragment = new ShopOrdersFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity; the item click later casts it to BaseActivity to open the detail
        // screen.
        mContext = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
        // Starts the template request at creation so the filter lists are usually ready before a
        // header is opened.
        getTradeType();
        isCreate = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start restarts paging; rows already shown stay until the response replaces them,
        // because the list is not empty.
        from = 0;
        requestShopOrders(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint() && isCreate) {//isCreate 保证不在oncreate之前执行数据请求
            from = 0;
            requestShopOrders(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Giving the backdrop a click listener makes it clickable, so taps on it are consumed
        // instead of reaching the order list under it.
        v_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //拦截背景点击
            }
        });
        initAdapter();
    }

    private void initAdapter() {//初始化列表信息
        layoutManager = new LinearLayoutManager(mContext);
        rlv_shop_orders.setHasFixedSize(true);
        rlv_shop_orders.setNestedScrollingEnabled(false);
        rlv_shop_orders.setLayoutManager(layoutManager);
        shopOrdersAdapter = new ShopOrdersAdapter(mContext, shoporders);
        rlv_shop_orders.setAdapter(shopOrdersAdapter);
        shopOrdersAdapter.notifyDataSetChanged();
        shopOrdersAdapter.setmListener(new ShopOrdersAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // The position indexes shoporders directly, which holds only while the adapter
                // shows that same list in the same order.
                Orders orders = shoporders.get(position);
                if (orders != null) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("orders", orders);
                    ((BaseActivity) mContext).openActivity(OrdersDetailActivity.class, param);
                } else {
                    ToastUtil.showShort(mContext, "订单信息有误，不能查看详情");
                }
            }
        });
        rlv_shop_orders.setEnableLoadMore(true);//设置是否加载更多
        rlv_shop_orders.setEnableRefresh(true);//设置是否刷新
        rlv_shop_orders.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                from = 0;
                requestShopOrders(false);
            }

            @Override
            public void onLoadMore() {
                // Next page starts after the rows held, e.g. 30 loaded rows give from 30, which
                // asks for rows 30 to 59 with count 30.
                from = shoporders.size();
                requestShopOrders(false);
            }
        });
    }

    private void initShopOrderList() {
        // Pushes the current list to the adapter and ends both the refresh and the load-more
        // indicators.
        shopOrdersAdapter.refresh(shoporders);
        rlv_shop_orders.refreshComplete();
        rlv_shop_orders.loadComplete();
    }

    //请求数据
    private void requestShopOrders(boolean isSelect) {
        // Only the first load (offset 0 with nothing shown) or a filter change blanks the list and
        // shows the loader; a pull-to-refresh or load more keeps the old rows visible while
        // waiting.
        if ((from == 0 && shoporders.size() == 0) || isSelect) {
            //为0 且没有数据的情况下才刷新整个列表
            loading();
            shoporders.clear();
            shopOrdersAdapter.refresh(shoporders);
        }
        // type 1 and any value other than 2 give status_type 0.
        int status_type = 0;
        switch (type) {
            case 1:
                status_type = 0;
                break;
            case 2:
                status_type = 1;
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        if (StringUtils.isNotBlank(template_id)) {
            params.put("shop_product_template_id", template_id);//产品ID
        }
        if (StringUtils.isNotBlank(license)) {
            params.put("license", license);
        }
        params.put("from", String.valueOf(from));//加载几
        params.put("count", String.valueOf(count));//多少个
        params.put("status_type", String.valueOf(status_type));
        // The microsecond bounds are always sent as 0; the time filter travels only in from_sec
        // and to_sec.
        params.put("from_usec", String.valueOf(0));
        params.put("to_usec", String.valueOf(0));
        params.put("from_sec", String.valueOf(startTime));//开始时间戳（秒）
        params.put("to_sec", String.valueOf(endTime));//结束时间戳（秒）
        // A blank pay_status sends 0, the same value the 全部 item would have as an index.
        params.put("payment_status", StringUtils.isNotBlank(pay_status) ? pay_status : "0");

        // The callback reads from when the response arrives, not when the request was sent, so it
        // uses whatever value the field holds at that moment.
        DPUtils.getOrders(mContext, params, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                List<Orders> orders = (ArrayList<Orders>) object;
                if (orders != null && orders.size() > 0) {
                    //当前请求已成功
                    if (from == 0) {
                        //说明是刷新，则先清空原来的数据
                        shoporders.clear();
                    }
                    shoporders.addAll(orders);
                    success();
                } else {
                    // An empty response still has to stop both indicators, since success(), which
                    // normally stops them, is not reached.
                    rlv_shop_orders.refreshComplete();
                    rlv_shop_orders.loadComplete();
                    // An empty first page switches to the empty state; an empty later page only
                    // means paging reached the end.
                    if (from == 0) {
                        //刷新的时候在shopOrders处理列表显示为空
                        fail(0);
                    } else {
                        ToastUtil.showShort(mContext, "没有更多数据了");
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // errCode -1 shows only the returned message and leaves the list state as it is.
                if (errCode == -1) {
                    ToastUtil.showShort(mContext, msg);
                } else {
                    if (from == 0) {
                        fail(1);
                    } else {
                        ToastUtil.showShort(mContext, "加载更多失败");
                    }
                }
                // Run after either branch so a failed refresh or load more never leaves a spinner
                // running.
                rlv_shop_orders.refreshComplete();
                rlv_shop_orders.loadComplete();
            }
        });
    }

    private void success() {
        loadSuccess();
        initShopOrderList();
    }

    /**
     * 0 shows the empty page without a button; any other code shows a reload button that calls
     * requestShopOrders again with the current offset and filters.
     */
    private void fail(int s) {
        if (s == 0) {
            loadFail("空", "列表数据为空", null, null);
        } else if (s == 3) {
            loadFail("加载失败", "数据加载异常", "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestShopOrders(false);
                }
            });
        } else {
            loadFail("加载失败", "数据加载失败", "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestShopOrders(false);
                }
            });
        }
    }

    /**
     * The filter lists are built only after the templates load. If the call fails they are built
     * without templates.
     */
    private void getTradeType() {
        // Requested with no parameters; the same callback builds the filter lists on success and
        // on failure.
        DPUtils.getTemplates(mContext, null, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                //当前请求已成功
                List<Templates> templates = (ArrayList<Templates>) object;
                // Appends to the field, not to the local list of the same name, which shadows it
                // here.
                if (templates.size() > 0) {
                    ShopOrdersFragment.this.templates.addAll(templates);
                }
                initSelectData();//初始化筛选信息
            }

            @Override
            public void onFailure(int errCode, String msg) {
                initSelectData();//初始化筛选信息
            }
        });
    }

    private void initSelectData() {
        // One extra slot for the leading 全部 item, e.g. 2 templates give 3 items at positions 0, 1
        // and 2.
        int productSize = templates.size() + 1;
        for (int i = 0; i < productSize; i++) {
            SelectBean selectBean = new SelectBean();
            selectBean.setType(1);
            if (i == 0) {
                selectBean.setName("全部");
                // This id is never sent, because choosing position 0 clears template_id in
                // itemHandle.
                selectBean.set_id("qb");
            } else {
                selectBean.setName(templates.get(i - 1).getName());
                selectBean.set_id(templates.get(i - 1).get_id());
            }
            selectBean.setPosition(i);
            tradeTypeString.add(selectBean);
        }
        for (int i = 0; i < orderTimeString.length; i++) {
            SelectBean selectBean = new SelectBean();
            // The id is the index as text; the time filter in itemHandle uses the position, not
            // this id.
            selectBean.set_id(i + "");
            selectBean.setType(3);//开单类型 1 支付状态 2 交易时间 3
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
     * Also called directly by itemHandle and onActivityResult with a header view, which closes
     * that header's open dropdown.
     */
    @Event({R.id.in_select_time, R.id.atv_selector_self_time, R.id.layout_selector_2, R.id.layout_selector_center, R.id.layout_selector_1})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.atv_selector_self_time:
            case R.id.in_select_time://自定义时间
                Intent intent = new Intent(mContext, CalendarRangeSelectorActivity.class);
                intent.putExtra("startTime", 0);//自定义时间 先传最初时间
                intent.putExtra("endTime", System.currentTimeMillis());//自定义时间 先传当前的时间
                startActivityForResult(intent, CALENDARREQUESTCODE);
                break;
            case R.id.layout_selector_1:
                // Selected means this header's dropdown is open, so a second tap closes everything
                // (1) and a first tap opens its own list (2, 3 or 4).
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
            default:
                break;
        }
    }

    /**
     * All three headers are refreshed so that only the one matching type is expanded. The others
     * collapse but stay highlighted while their filter is set. The time header goes last: the others
     * hide the custom time row, which only the time header shows.
     */
    private void setType(int type) {
        // 1 matches no header, so all three collapse.
        initSelectTypeVisibleOrGone(type);
        initSelectPayVisibleOrGone(type);
        initSelectTimeVisibleOrGone(type);
    }

    private void selectTypeHandle(int type) {//显示 筛选框
        // Closing also hides the custom time row; opening leaves that row to setType, because only
        // the time header shows it.
        if (type == 1) {
            select_list.setVisibility(View.GONE);
            in_select_time.setVisibility(View.GONE);
            v_bac.setVisibility(View.GONE);
        } else {
            v_bac.setVisibility(View.VISIBLE);
            select_list.setVisibility(View.VISIBLE);
        }
    }

    private void initSelectTypeVisibleOrGone(int sign) {
        // Collapsed branch: arrow down, and the header label stays highlighted while a template
        // filter is set.
        if (sign != 2) {
            layout_selector_1.setSelected(false);
            tv_selector_1.setSelected(false);
            atv_selector_1.setText(getResources().getText(R.string.fa_caret_down));
            // The arrow is grayed only when no filter is set; the orange color for a set filter
            // comes from itemHandle.
            if(StringUtils.isBlank(template_id)){
                tv_selector_1.setSelected(false);
                atv_selector_1.setTextColor(getResources().getColor(R.color.col_d8d8d8));
            }else{
                tv_selector_1.setSelected(true);
            }
            iv_selector.setVisibility(View.GONE);
            view_selector.setVisibility(View.VISIBLE);
            in_select_time.setVisibility(View.GONE);
        } else {
            // Expanded branch: loads the template list into the shared dropdown and turns the
            // arrow up and orange.
            in_select_time.setVisibility(View.GONE);
            initviewSelectList(tradeTypeString);
            layout_selector_1.setSelected(true);
            tv_selector_1.setSelected(true);
            atv_selector_1.setText(getResources().getText(R.string.fa_caret_up));
            atv_selector_1.setTextColor(getResources().getColor(R.color.col_ff7300));
            iv_selector.setVisibility(View.VISIBLE);
            view_selector.setVisibility(View.GONE);
        }
    }

    private void initSelectTimeVisibleOrGone(int sign) {
        if (sign != 3) {
            layout_selector_2.setSelected(false);
            tv_selector_2.setSelected(false);
            atv_selector_2.setText(getResources().getText(R.string.fa_caret_down));
            // startTime 0 is the all-time state, so the label loses its highlight.
            if(startTime == 0){
                tv_selector_2.setSelected(false);
                atv_selector_2.setTextColor(getResources().getColor(R.color.col_d8d8d8));
            }else{
                tv_selector_2.setSelected(true);
            }
            iv_selector2.setVisibility(View.GONE);
            view_selector2.setVisibility(View.VISIBLE);
            in_select_time.setVisibility(View.GONE);
        } else {
            // Only the time dropdown shows the custom range row, colored to match the open header.
            in_select_time.setVisibility(View.VISIBLE);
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
        }
    }

    private void initSelectPayVisibleOrGone(int sign) {
        if (sign != 4) {
            layout_selector_center.setSelected(false);
            atv_selector_center.setText(getResources().getText(R.string.fa_caret_down));
            // Highlight follows pay_status; 全部 stores an empty string, which counts as blank.
            if(StringUtils.isBlank(pay_status)){
                tv_selector_center.setSelected(false);
                atv_selector_center.setTextColor(getResources().getColor(R.color.col_d8d8d8));
            }else{
                tv_selector_center.setSelected(true);
            }
            iv_selector_center.setVisibility(View.GONE);
            view_selector_center.setVisibility(View.VISIBLE);
            in_select_time.setVisibility(View.GONE);
        } else {
            in_select_time.setVisibility(View.GONE);
            initviewSelectList(payTypeString);
            layout_selector_center.setSelected(true);
            tv_selector_center.setSelected(true);
            atv_selector_center.setText(getResources().getText(R.string.fa_caret_up));
            atv_selector_center.setTextColor(getResources().getColor(R.color.col_ff7300));
            iv_selector_center.setVisibility(View.VISIBLE);
            view_selector_center.setVisibility(View.GONE);
        }
    }

    private void initviewSelectList(List<SelectBean> list) {
        // The adapter is created the first time a dropdown opens; later calls swap the list in the
        // same adapter.
        if (selectAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            select_list.setHasFixedSize(true);
            select_list.setNestedScrollingEnabled(false);
            select_list.setLayoutManager(layoutManager);
            selectAdapter = new SelectAdapter(mContext, list);
            select_list.setAdapter(selectAdapter);
            selectAdapter.notifyDataSetChanged();
        } else {
            selectAdapter.refresh(list);
        }
        // The listener is set again on every call, so each call leaves exactly one listener on the
        // shared adapter.
        selectAdapter.setmListener(new SelectAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position, SelectBean s) {
                itemHandle(s);

            }
        });
    }

    private void itemHandle(SelectBean s) {
        switch (s.getType()) {
            case 3:
                // The header is open while its item is tapped, so this call closes the dropdown.
                // The labels are set afterwards because closing recomputes the highlight from the
                // filter value before it changes.
                onClick(layout_selector_2);
                if (s.getPosition() == 0) {
                    tv_selector_2.setText("交易时间");
                    tv_selector_2.setSelected(false);
                    atv_selector_2.setTextColor(getResources().getColor(R.color.col_d8d8d8));
                } else {
                    tv_selector_2.setText(s.getName());
                    tv_selector_2.setSelected(true);
                    atv_selector_2.setTextColor(getResources().getColor(R.color.col_ff7300));
                }

                // Local midnight of today, the base for the fixed ranges below.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                switch (s.getPosition()) {
                    case 1://今日
                        startTime = cal.getTimeInMillis();
                        cal.add(Calendar.DATE, 1);//时间切换到明天
                        endTime = cal.getTimeInMillis();
                        break;
                    case 2://昨日
                        endTime = cal.getTimeInMillis();
                        cal.add(Calendar.DATE, -1);//时间切换到昨日
                        startTime = cal.getTimeInMillis();
                        break;
                    case 3://本周
                        endTime = System.currentTimeMillis();
                        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (day + 5) % 7 counts
                        // days back to Monday: Wednesday 4 gives 2, Monday 2 gives 0, Sunday 1
                        // gives 6.
                        cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));//周一
                        startTime = cal.getTimeInMillis();
                        break;
                    case 4://本月
                        endTime = System.currentTimeMillis();
                        cal.set(Calendar.DAY_OF_MONTH, 1);//本月第一天
                        startTime = cal.getTimeInMillis();
                        break;
                    case 5://上月
                        // The exclusive end is the first of this month at midnight, and the start
                        // is the same moment one month earlier.
                        cal.set(Calendar.DAY_OF_MONTH, 1);//本月第一天
                        endTime = cal.getTimeInMillis();
                        cal.add(Calendar.MONTH, -1);//上月第一天
                        startTime = cal.getTimeInMillis();
                        break;
                    case 6://今年
                        endTime = System.currentTimeMillis();
                        cal.set(Calendar.MONTH, 0);//第一月
                        cal.set(Calendar.DAY_OF_MONTH, 1);//第一天
                        startTime = cal.getTimeInMillis();
                        break;
                    case 0:
                        startTime = 0;
                        endTime = System.currentTimeMillis();
                        break;
                }
                // Turns the exclusive millisecond end into an inclusive second, e.g. 86400000 ms
                // gives (86400000 - 1) / 1000 = 86399. A start of 0 stays 0.
                if (endTime != 0) {
                    endTime = (endTime - 1) / 1000;
                }
                if (startTime != 0) {
                    startTime = startTime / 1000;
                }
                break;
            case 2://支付状态
                onClick(layout_selector_center);
                if (s.getPosition() == 0) {
                    tv_selector_center.setText("支付状态");
                    tv_selector_center.setSelected(false);
                    atv_selector_center.setTextColor(getResources().getColor(R.color.col_d8d8d8));
                } else {
                    tv_selector_center.setText(s.getName());
                    tv_selector_center.setSelected(true);
                    atv_selector_center.setTextColor(getResources().getColor(R.color.col_ff7300));
                }

                // The id is the payString index, 1 or 2; 全部 stores an empty string so the request
                // falls back to 0.
                if (s.getPosition() != 0) {
                    pay_status = s.get_id();
                } else {
                    pay_status = "";
                }
                break;
            case 1:
                onClick(layout_selector_1);
                if (s.getPosition() == 0) {
                    tv_selector_1.setText("开单类型");
                    tv_selector_1.setSelected(false);
                    atv_selector_1.setTextColor(getResources().getColor(R.color.col_d8d8d8));
                } else {
                    tv_selector_1.setText(s.getName());
                    tv_selector_1.setSelected(true);
                    atv_selector_1.setTextColor(getResources().getColor(R.color.col_ff7300));
                }
                // The template's own id becomes the product filter; 全部 stores an empty string so
                // the parameter is dropped.
                if (s.getPosition() != 0) {
                    template_id = s.get_id();
                } else {
                    template_id = "";
                }
                break;
        }
        // isSelect true blanks the list and shows the loader, because old rows do not match the
        // new filter.
        from = 0;
        requestShopOrders(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CALENDARREQUESTCODE) {//自定义时间选择
            // If data or its extras are null, the resulting exception is caught and the filter and
            // labels stay as they were.
            try {
                long inStartTime = data.getExtras().getLong("startTime");
                long inEndTime = data.getExtras().getLong("endTime");
                Calendar calendarStart = Calendar.getInstance();
                calendarStart.setTimeInMillis(inStartTime);
                Calendar calendarEnd = Calendar.getInstance();
                calendarEnd.setTimeInMillis(inEndTime);
                // One day is added to the end before 1 ms is taken off, so the range covers the
                // whole end day when the picker returns that day at midnight.
                calendarEnd.add(Calendar.DATE, 1);
                startTime = calendarStart.getTimeInMillis();
                endTime = calendarEnd.getTimeInMillis() - 1;
                String timeSelector = DateUtil.interceptDateStr(startTime, "yyyy年MM月dd--") + DateUtil.interceptDateStr(endTime, "yyyy年MM月dd");
                tv_selector_trade_time.setText(timeSelector);
                String timeSelector2 = DateUtil.interceptDateStr(startTime, "MM/dd-") + DateUtil.interceptDateStr(endTime, "MM/dd");
                tv_selector_2.setText(timeSelector2);
                // Closes the time dropdown, which is open while its custom range row is visible.
                onClick(layout_selector_2);
                // The end already had 1 ms taken off, so it is not decremented again, unlike the
                // preset ranges.
                startTime = startTime / 1000;
                endTime = (endTime) / 1000;
                from = 0;
                requestShopOrders(true);
            } catch (Exception e) {

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, and each call restarts paging at offset 0.
        from = 0;
        requestShopOrders(false);
    }
}
