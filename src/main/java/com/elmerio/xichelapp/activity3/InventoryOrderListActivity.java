/*
 * Shows a paged list of returnable orders for the license passed in the launching intent, fetching
 * 20 rows per request. requestList sends the current offset to DPUtils.getOrders, and its callback
 * replaces or extends the shared orders list, then posts SUCCESS or FAIL to the handler. The
 * handler runs on the main thread and either binds the adapter or shows an empty state, a retry
 * screen or a toast. The from and isRefresh fields are set before each request by initial load,
 * pull-to-refresh, load-more and onRestart, and they decide both whether the full-screen loader
 * appears and how a failure is reported.
 */
package com.elmerio.xichelapp.activity3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.MakeOrderListAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 可退货订单列表
 */

@ContentView(R.layout.activity_inventory_order_list)
public class InventoryOrderListActivity extends BaseLoadActivity {
    @ViewInject(R.id.clv_list)
    CustomRecyclerView clv_list;
    private Context context;
    private String license;
    private ArrayList<Orders> orders = new ArrayList<>();
    private MakeOrderListAdapter adapter;
    /**
     * Offset of the first row to request: 0 means the first page, and load-more sets it to the
     * current item count, e.g. 40 after two full pages.
     */
    private int from = 0;
    //是否刷新请求
    private boolean isRefresh = false;
    //是否上拉加载
    private boolean isLoadmore = false;

    /**
     * Message codes posted from the request callback and dispatched in handleMessage.
     */
    private final int SUCCESS = 1;
    private final int EMPTY = 2;
    private final int FAIL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the first page on return only when rows are already shown; setting isRefresh
        // keeps the list visible instead of the loader, and a failure then shows a toast.
        if (adapter!=null && orders!=null && orders.size()>0){
            from = 0;
            isRefresh = true;
            requestList();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    loadSuccess();
                    // An empty first page clears orders, so EMPTY is shown when nothing is left;
                    // an empty later page keeps the previous rows.
                    if (orders != null && orders.size() > 0) {
                        bindingAdapter();
                    } else {
                        handler.sendEmptyMessage(EMPTY);
                    }
                    break;
                case EMPTY:
                    loadFail("空", "无可退货数据", null, null);
                    break;
                case FAIL:
                    // Offset 0 without refresh is the initial load, so the whole screen becomes a
                    // retry view; offset 0 with refresh only stops the pull indicator; any other
                    // offset is a failed load-more.
                    if (from == 0 && !isRefresh) {
                        //数据加载失败
                        loadFail("加载失败", "数据加载失败，可点击重试！", "重试", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Retry restarts from offset 0 with isRefresh still false, so
                                // requestList shows the full-screen loader again.
                                from = 0;
                                requestList();
                            }
                        });
                    } else if ((from == 0) && isRefresh) {
                        ToastUtil.showShort(context, "刷新失败！");
                        clv_list.refreshComplete();
                    } else {
                        ToastUtil.showShort(context, "加载更多失败！");
                        clv_list.loadComplete();
                    }
                    break;
            }
        }
    };

    private void initData() {
        // The license is both the title (with a fixed fallback when blank) and a request parameter
        // sent unchanged.
        license = getIntent().getStringExtra("license");
        initTitle(StringUtils.isBlank(license) ? "可退货列表" : license);
        requestList();
        clv_list.setLoadListener(new CustomRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                from = 0;
                isRefresh = true;
                requestList();
            }

            @Override
            public void onLoadMore() {
                // The next page starts right after the rows already held, e.g. 20 rows give from =
                // 20.
                from = adapter.getItemCount();
                isLoadmore = true;
                requestList();
            }
        });
        clv_list.setEnableLoadMore(true);
        clv_list.setEnableRefresh(true);
    }

    private void requestList() {
        // Only the initial load covers the screen with a loader; refresh and load-more rely on the
        // list's own indicators.
        if (from == 0 && !isRefresh) {
            loading();
        }
        HashMap params = new HashMap();
        params.put("from", String.valueOf(from));
        params.put("license", license);
        params.put("count", String.valueOf(20));
        // Captures the offset at send time; a result arriving after from has changed (e.g. a
        // refresh reset it to 0 while a load-more at 20 was pending) is dropped so a stale page is
        // not merged.
        final int requestFrom = from;
        DPUtils.getOrders(context, params, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (requestFrom != from) {
                    return;
                }
                ArrayList<Orders> list = (ArrayList<Orders>) result;
                // A first-page result replaces the list, while a later page is appended to the
                // rows already held.
                if (from == 0) {
                    orders.clear();
                }
                if (list != null && list.size() > 0) {
                    if (from == 0) {
                        orders.clear();
                        orders.addAll(list);
                    } else {
                        orders.addAll(list);
                    }

                }
                handler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void onFailure(int code, String msg) {
                handler.sendEmptyMessage(FAIL);
            }
        });
    }

    private void bindingAdapter() {
        // The first bind creates the adapter over the shared orders list; later binds pass that
        // same list to refreshData.
        if (adapter == null) {
            adapter = new MakeOrderListAdapter(orders, context, R.layout.item_lv_makeorder);
            clv_list.setAdapter(adapter);
        } else {
            adapter.refreshData(orders);
        }
        // Both indicators are stopped because a bind can follow either a refresh or a load-more.
        clv_list.loadComplete();
        clv_list.refreshComplete();
    }
}
