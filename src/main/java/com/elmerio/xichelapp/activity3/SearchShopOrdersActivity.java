/*
 * Searches a shop's orders by the keyword in the edit field and shows them in a paged list with
 * pull-to-refresh and load-more. The shared offset from ties the flow together: a refresh or a new
 * keyboard search resets it to 0, and load-more sets it to the number of orders already loaded.
 * requestShopOrders checks the keyword and asks for 30 orders starting at from. onSuccess replaces
 * the list on the first page and appends on later pages, and both callbacks handle first-page and
 * later-page failures differently. Tapping a row opens OrdersDetailActivity with that order.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ShopOrdersAdapter;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 车主搜索界面
 */
@ContentView(R.layout.activity_search_shop_orders)
public class SearchShopOrdersActivity extends  BaseLoadActivity implements TextView.OnEditorActionListener, HttpRequestCallBack {
    private Context mContext;
    @ViewInject(R.id.et_selector_text)
    EditText et_selector_text;
    @ViewInject(R.id.rlv_shop_orders)
    CustomRecyclerView rlv_shop_orders;
    @ViewInject(R.id.rl_load)
    RelativeLayout rl_load;
    /**
     * Overwritten in onCreate by the intent extra, so it is null when the extra is missing;
     * requests read the edit field, not this value.
     */
    private String searchText ="";  //搜索内容
    private LinearLayoutManager layoutManager;
    private List<Orders> shoporders = new ArrayList<>();
    private ShopOrdersAdapter shopOrdersAdapter;
    /**
     * Offset of the first order to request; 0 means the first page.
     */
    private int from = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        searchText    = intent.getStringExtra("searchText");
        mContext = this;
        // Stays hidden until a keyword passes validation in requestShopOrders.
        rl_load.setVisibility(View.GONE);
        et_selector_text.setOnEditorActionListener(this);
        if (StringUtils.isNotBlank(searchText)) {//车主信息不为空，进行赋值
            et_selector_text.setText(searchText);
            // The request is sent before initAdapter runs. success uses shopOrdersAdapter, so this
            // relies on the reply arriving after onCreate has finished.
            requestShopOrders();//搜索车主订单列表
        }
        initAdapter();

    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        layoutManager = new LinearLayoutManager(mContext);
        rlv_shop_orders.setHasFixedSize(true);
        rlv_shop_orders.setNestedScrollingEnabled(false);
        rlv_shop_orders.setLayoutManager(layoutManager);
        // The adapter is given shoporders itself, which onSuccess clears and extends.
        shopOrdersAdapter = new ShopOrdersAdapter(this, shoporders);
        rlv_shop_orders.setAdapter(shopOrdersAdapter);
        shopOrdersAdapter.notifyDataSetChanged();
        shopOrdersAdapter.setmListener(new ShopOrdersAdapter.setOnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                // The click position indexes shoporders directly, so adapter rows must match that
                // list one to one.
                Orders orders = shoporders.get(position);
                HashMap<String, Object> mapData = new HashMap<>();
                mapData.put("orders", orders);
                openActivity(OrdersDetailActivity.class, mapData);
            }
        });
        rlv_shop_orders.setEnableLoadMore(true);
        rlv_shop_orders.setEnableRefresh(true);
        rlv_shop_orders.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // 刷新页面重新获取数据
                from = 0;
                requestShopOrders();
            }

            @Override
            public void onLoadMore() {
                // Example: with 30 orders loaded, the next request asks from offset 30.
                from = shoporders.size();
                requestShopOrders();
            }
        });
    }

    /**
     * 初始化车主订单列表
     */
    private void initShopOrderList() {
        // Redraws the list and ends both the refresh and load-more indicators.
        shopOrdersAdapter.refresh(shoporders);
        rlv_shop_orders.refreshComplete();
        rlv_shop_orders.loadComplete();
    }

    /**
     * 请求车主订单
     */

    private void requestShopOrders(){
        HashMap<String,String> pars = new HashMap<>();
        String keyword =et_selector_text.getText().toString();
        if(StringUtils.isNotBlank(keyword)) {
            pars.put("keyword", keyword); //关键词搜索
            // One-character keywords are rejected; each early exit stops both indicators so the
            // list does not stay busy.
            if (keyword.length() < 2) {
                ToastUtil.showShort( this,"输入搜索信息过短");
                rlv_shop_orders.refreshComplete();
                rlv_shop_orders.loadComplete();
                return;
            }
            if( rl_load.getVisibility() ==View.GONE){
                rl_load.setVisibility(View.VISIBLE);
            }
            if (from == 0) {
                // The full-screen loading state is used only for the first page; load-more relies
                // on the list's own indicator.
                loading();
            }
            pars.put("from", String.valueOf(from));  //分页
            // Page size of 30. The upper time bound is the current time in whole seconds.
            pars.put("count", String.valueOf(30));
            pars.put("status_type", String.valueOf(0));
            pars.put("from_usec", String.valueOf(0));
            pars.put("to_usec", String.valueOf(0));
            pars.put("from_sec", String.valueOf(0));
            pars.put("to_sec", String.valueOf(System.currentTimeMillis() / 1000));
            HttpUtils.get(mContext, "/api/orders/get_shop_orders", pars, this);

        }else{
            ToastUtil.showShort(mContext,"搜索内容不能为空");
            rlv_shop_orders.refreshComplete();
            rlv_shop_orders.loadComplete();
        }

    }

    /**
     * 回调处理
     */
    @Override
    public void onSuccess(Object result) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<Orders>>(){}.getType();
        ArrayList<Orders> datalist = null;
        try {
            // result is cast straight to JSONObject. A failed cast or a missing "orders" array
            // goes to the catch block.
            JSONObject object = (JSONObject) result;
            datalist = (ArrayList<Orders>) gson.fromJson(object.getJSONArray("orders").toString(), type);
            if (datalist != null && datalist.size() > 0) {
                // Only a first-page reply replaces earlier results; later pages are appended.
                if(from==0) {
                    shoporders.clear();
                }
                shoporders.addAll(datalist);
                success();
            } else {
                if (from == 0) {
                    // An empty first page shows the empty state without a retry button and leaves
                    // shoporders unchanged.
                    fail(0);
                } else {
                    ToastUtil.showShort(mContext, "没有更多数据了");
                    success();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (from == 0) {
                // Errors on the first page show the retry state; on later pages only a toast is
                // shown and the indicators are stopped, so the loaded orders stay visible.
                fail(1);
            } else {
                ToastUtil.showShort(mContext, "数据异常");
                rlv_shop_orders.refreshComplete();
                rlv_shop_orders.loadComplete();
            }

        }
    }

    @Override
    public void onFailure(int i, String s) {
        if (from == 0) {
            fail(1);
        } else {
            ToastUtil.showShort(mContext, "加载更多失败");
            rlv_shop_orders.refreshComplete();
            rlv_shop_orders.loadComplete();
        }
    }

    private void success(){
        loadSuccess();
        initShopOrderList();
    }

    /**
     * @param type 0 为无数据，其他为加载失败
     */
    private void fail(int type) {
        if (type == 0) {
            loadFail("空", "没有符合条件的订单数据", null, null);
        } else {
            loadFail("加载失败","数据加载失败", "重新加载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestShopOrders();
                }
            });
        }
    }
    // 软键盘的响应事件
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search. Returning false reports the action as
        // not consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils. hideSoftInput(et_selector_text);
            // 新的搜索从第一页开始
            from = 0;
            requestShopOrders(); //搜索车主订单列表
        }
        return false;
    }

    /**
     * 取消搜索
     */
    @Event(R.id.tv_cancle_search)
    private void cancleSearch(View view) {
        finish();
    }

}
