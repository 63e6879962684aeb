/*
 * Shows a paged stock list for the shop's store, with totals for quantity and value, search,
 * pull-to-refresh and load-more. onCreate fixes a month-to-date time range, then initView wires
 * the views and getStock fetches the Store; only after that does requrest(0) fetch the first page.
 * Each response goes through onSuccess into hadleShopProductBean, which appends to dataList and
 * updates pagemark, times and isScroll; the scroll listener reads those to request the next page
 * at offset dataList.size(). Search and refresh both go through baseRequest, which resets that
 * state, and isSearch decides whether the keyword is sent.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.StockSelectAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.ShopProduct;
import com.elmerio.xichelapp.entity.ShopProductBean;
import com.elmerio.xichelapp.entity.Store;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.TouchAlphaImageView;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 库存总览界面
 */
@ContentView(R.layout.activity_stock_select)
public class StockSelectActivity extends BaseLoadActivity implements SwipeRefreshLayout.OnRefreshListener
        , TextView.OnEditorActionListener, HttpRequestCallBack {
    @ViewInject(R.id.et_search)
    EditText search;
    @ViewInject(R.id.main_refresh)
    SwipeRefreshLayout mainRefresh;
    @ViewInject(R.id.list)
    RecyclerView list;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.iv_operator)
    TouchAlphaImageView ivOperator;
    @ViewInject(R.id.tv_operator)
    TouchAlphaTextView tvOperator;
    @ViewInject(R.id.view)
    View view;
    @ViewInject(R.id.scroll)
    NestedScrollView scroll;
    @ViewInject(R.id.include_num)
    View include_num;
    @ViewInject(R.id.first_name)
    TextView firstName;
    @ViewInject(R.id.first_value)
    TextView firstValue;
    @ViewInject(R.id.second_name)
    TextView secondName;
    @ViewInject(R.id.second_value)
    TextView secondValue;
    @ViewInject(R.id.rl_search)
    RelativeLayout rlSearch;

    private StockSelectAdapter adapter;
    /**
     * True only after a non-empty page arrived and before the next load-more starts; it gates the
     * scroll listener.
     */
    private boolean isScroll;
    /**
     * When true, getData sends the search box text as keyword; set by the keyboard search action,
     * cleared by pull-to-refresh.
     */
    private boolean isSearch;
    private List<ShopProduct> dataList = new ArrayList<>();
    /**
     * Number of non-empty pages since the last reset; decides whether an empty page means end of
     * list (toast) or no data at all.
     */
    private int times = 0;

    /**
     * Equals dataList.size() after a non-empty page and 0 after an empty page or a reset;
     * load-more needs it to be at least 10.
     */
    private int pagemark;

    /**
     * Both times are in seconds once onCreate finishes, and are passed unchanged to
     * StockDetailActivity.
     */
    private Long start_time;
    private Long end_time;
    private List<ShopProduct> searchList = new ArrayList<>();
    /**
     * Set by getStock; requrest refuses to load while it is null or has a blank id.
     */
    private Store store;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        success();

        isSearch = false;

        // Midnight of today, then day 1 below, gives the first moment of the current month.
        Calendar aCalendar = Calendar.getInstance();//java.util包
        aCalendar.setTimeInMillis(System.currentTimeMillis());
        aCalendar.set(Calendar.HOUR_OF_DAY, 0);//小时
        aCalendar.set(Calendar.MINUTE, 0);//分钟
        aCalendar.set(Calendar.SECOND, 0);//秒
        aCalendar.set(Calendar.MILLISECOND, 0);//毫秒

        end_time = System.currentTimeMillis();//首先为结束时间和开始时间设默认值，设置为当前月为例

        aCalendar.set(Calendar.DAY_OF_MONTH, 1);//设置为本月1号
        start_time = aCalendar.getTimeInMillis();//获取当前月第一天零点的时间

        // Subtracting 1 ms before the integer division keeps end_time in whole seconds not past
        // now, e.g. 1700000000500 ms becomes 1700000000 s.
        if (end_time != 0) {
            end_time = (end_time - 1) / 1000;//减一毫秒后转为秒
        }

        if (end_time != 0) {

            start_time = start_time / 1000;//转为秒

        }

        //初始化
        initView();
    }

    /**
     * 获取店铺所有的仓库的信息
     */
    private void getStock() {

        // The list can only load once a store id is known. On failure an error with a retry that
        // asks for the store info again is shown.
        DPUtils.getStocksInfo(this, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                store = (Store) data;

                // Offset 0 also makes getData show the loading dialog.
                requrest(0);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                loadFail("请重新获取仓库", "", "重新获取", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getStock();
                    }
                });
            }
        });
    }

    private void initView() {
        view.setVisibility(View.GONE);
        initTitle("库存总览");

        search.setHint("商品名称/商品编号/品牌/规格");
        search.setOnEditorActionListener(this);
        mainRefresh.setOnRefreshListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        list.setHasFixedSize(true);
        // The outer NestedScrollView does all scrolling, so the bottom check in initScorrl sees
        // the end of the list.
        list.setNestedScrollingEnabled(false);//取消RecyclerView自身的滑动
        list.setLayoutManager(manager);

        // The adapter is given dataList itself, so positions in the click listener index straight
        // into dataList.
        adapter = new StockSelectAdapter(StockSelectActivity.this, dataList);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setmListener(new StockSelectAdapter.setOnItemClickListener() {

            @Override
            public void OnItemClickListener(int position) {
                HashMap<String, Object> map = new HashMap<>();
                // The detail screen gets the same month-to-date range in seconds, labelled 本月,
                // plus the item's id.
                map.put("title", dataList.get(position).getName());
                map.put("start_time", start_time);
                map.put("end_time", end_time);
                map.put("custom", "本月");

                map.put("shop_product_item_id", dataList.get(position).get_id());
                openActivity(StockDetailActivity.class, map);
            }
        });
        initScorrl();
        // The scroll listener is set before any data arrives; it stays idle until a page sets
        // isScroll and pagemark.
        getStock();
    }

    private void initScorrl() {
        if (scroll != null) {
            scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {//滑到底部加载更多
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Bottom is reached when scrollY is at least content height minus viewport
                    // height. Example: a first page of 10 items sets pagemark to 10, so reaching
                    // the bottom calls requrest(10); a first page of 7 leaves pagemark at 7 and no
                    // further page is asked for.
                    if (pagemark > 0) {
                        if (pagemark >= 10) {
                            // isScroll is false while a page is loading and after an empty page,
                            // which stops further loads until a page arrives or a reset.
                            if (isScroll && scrollY >= (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                                //请求网络，这里分页数据是判断了当前集合长度
                                isScroll = false;
                                requrest(dataList.size());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action starts a search; it resets the list and reloads from
        // offset 0 with the keyword. Returning false leaves the event to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideSoftInput(search);
            isSearch = true;
            baseRequest();
        }
        return false;
    }


    @Override
    public void onRefresh() {
        isSearch = false;
        baseRequest();
        // The spinner is hidden right away; progress for offset 0 shows in getData's loading
        // dialog instead.
        mainRefresh.setRefreshing(false);
    }

    private void requrest(int num) {
        // Without a store id no request is sent and the list is left as it is, e.g. still empty
        // after baseRequest.
        if (store == null || StringUtils.isBlank(store.get_id())) {
            ToastUtil.showShort(this, "仓库ID为空,请点击仓库获取仓库");
            return;
        }
        getData("/api/shop_products/get_shop_store_products", "" + num, store.get_id());
    }

    private void getData(String api, String from, String store_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("from", from);
        // Page size is fixed at 10, matching the pagemark >= 10 check in initScorrl.
        map.put("count", "10");
        if (isSearch) {
            if (!StringUtils.isBlank(search.getText().toString())) {
                map.put("keyword", search.getText().toString().trim());
            }
        }
        map.put("store_id", store_id);
        // Only the first page shows the 加载中 dialog; load-more pages load silently.
        if (from.equals("0")) {
            HttpUtils.get(this, api, map, this, "加载中");
        } else {
            HttpUtils.get(this, api, map, this);
        }
    }

    @Override
    public void onSuccess(Object t) {
        JSONObject object = null;
        try {
            // A body that is not JSON only prints the stack trace; the screen stays as it is and
            // isScroll stays false, so no further page is asked for until a reset.
            object = new JSONObject(t.toString());

            Gson gson = new Gson();
            ShopProductBean data = gson.fromJson(object.toString(), ShopProductBean.class);
            hadleShopProductBean(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // A failed page at any offset shows the retry view, whose button resets and reloads from
        // offset 0.
        fail(1, "请重新获取列表");
    }

    /**
     * 处理商品数据
     */
    private void hadleShopProductBean(ShopProductBean data) {

        // Outside search mode the box is emptied so it matches the unfiltered list on screen.
        if (!isSearch) {
            search.setText("");
        }
        if (data.getShop_product_items().size() > 0) {
            include_num.setVisibility(View.VISIBLE);
            //可提出成一个方法
            firstName.setText("" + data.getTotal_stock());
            firstValue.setText("库存总量");
            secondName.setText("" + data.getTotal_price());
            secondValue.setText("库存总额");
            isScroll = true;
            // Pages are appended; only baseRequest clears dataList.
            dataList.addAll(data.getShop_product_items());
            pagemark = dataList.size();
            times++;
            success();
        } else {
            isScroll = false;
            pagemark = 0;
            // An empty page after earlier non-empty ones means the end of the list; an empty first
            // page hides the totals and shows 无数据 with no retry button.
            if (times > 0) {
                ToastUtil.showShort(this, "滑动到底了～");
            } else {
                include_num.setVisibility(View.GONE);
                fail(0, "无数据");
            }
        }

        adapter.refresh(dataList);

    }

    /**
     * 刷新数据（包括重新获取列表，搜索，刷新）
     */
    private void baseRequest() {
        // Clearing and notifying first empties the list at once; resetting times makes an empty
        // first response show 无数据 rather than the end toast.
        dataList.clear();
        adapter.notifyDataSetChanged();
        isScroll = false;
        times = 0;
        pagemark = 0;
        requrest(0);
    }

    private void success() {
        loadSuccess();
    }

    private void fail(int a, String msg) {
        // a == 1 adds a retry button that calls baseRequest; any other value shows the message
        // alone.
        if (a == 1) {
            loadFail(msg, "", "重新获取", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    baseRequest();
                }
            });
        } else {
            loadFail(msg, "", null, null);
        }
    }

}
