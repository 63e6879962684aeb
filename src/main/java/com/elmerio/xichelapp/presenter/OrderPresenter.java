/*
 * Loads an order list page by page into a pull-to-refresh recycler view and keeps its loading,
 * empty and no-more states in step. setRecycleView wires the adapter and the refresh and load-more
 * listeners, and both listeners end in requestShopOrders, which builds the query from the filter
 * fields and a paging offset. The model answers through getOrder's callback into onSuccess or
 * onFailure, which merge the page into the shared dataList and post view changes through the
 * handler. The `from` field ties each reply to its request: zero means a refresh, anything else a
 * later page. setRecycleView must run before any request, since requestShopOrders reads dataList.
 */
package com.elmerio.xichelapp.presenter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.callBack.DataCallBack;
import com.elmerio.xiche.base.refresh.AutoLoad.AutoLoadRecyclerView;
import com.elmerio.xiche.base.refresh.LayoutManager.MIMILinearLayoutManager;
import com.elmerio.xiche.base.refresh.PullToLoad.OnLoadListener;
import com.elmerio.xiche.base.refresh.PullToRefresh.OnRefreshListener;
import com.elmerio.xichelapp.adapter3.MimiOrderAdapter;
import com.elmerio.xichelapp.baseView.IOrder;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.model.OrderModel;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderPresenter extends BasePresenter implements IBasePresenter, DataCallBack {
    private WeakReference<IOrder> mIOrder;
    private WeakReference<Context> context;
    /**
     * Page size, sent as "count" with every request.
     */
    private int count = 10;
    /**
     * Offset of the page being asked for; onSuccess, onFailure and the posted view updates read it
     * to tell a refresh (0) from a later page.
     */
    private int from = 0;
    // Counts the requests sent; only the reply to the latest one is taken (see getOrder).
    private volatile int requestNo = 0;
    /**
     * Filter values kept across requests; requestShopOrders swaps a blank one for a default.
     */
    private String keyWord;
    private String category_id;
    private String status;
    private String payment_status;
    private String start;
    private String end;
    private ArrayList<Orders> dataList;
    /**
     * Static, so each new presenter replaces the handler for all instances; it is built with
     * Handler's no-argument constructor, so posted runnables run on the looper of the thread that
     * created the presenter.
     */
    private static OrderHandler handler;

    public OrderPresenter(Context context, IOrder IOrder) {
        super();
        this.mBaseModel = new OrderModel();
        // Weak references keep the presenter from holding the view or context alive; the posted
        // runnables check get() for null before touching views.
        this.mIOrder = new WeakReference<>(IOrder);
        this.context = new WeakReference<>(context);
        handler = new OrderHandler(this.context);
    }

    /**
     * dataList is kept by reference and is cleared and filled in place by requestShopOrders and
     * onSuccess.
     */
    public void setRecycleView(final MimiOrderAdapter orderAdapter, final ArrayList<Orders> dataList) {
        this.dataList = dataList;
        final AutoLoadRecyclerView recyclerView = mIOrder.get().getRecycleView();
        // 1 = vertical orientation
        recyclerView.setLayoutManager(new MIMILinearLayoutManager(1));
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setOuterAdapter(recyclerView.getAdapter());
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // A pull-to-refresh always restarts at offset 0, which clears the list in
                // requestShopOrders.
                requestShopOrders(0);
            }
        });
        recyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int loadingPage) {
                // Load-more asks from the current list size; with 20 rows loaded, from is 20 and
                // the request asks for rows 20 to 29.
                from = dataList.size();
                requestShopOrders(dataList.size());
            }
        });
        recyclerView.getRealAdapter().notifyDataSetChanged();
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPayStatus(String payment_status) {
        this.payment_status = payment_status;
    }

    public void setTime(String start, String end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Sets `from` first so the reply and the posted view updates see this request's offset. On a
     * refresh the list is cleared before the reply arrives and customView is shown;
     * completeRefresh and loadEmpty hide it again.
     */
    public void requestShopOrders(int from) {
        this.from = from;
        if (from == 0) {
            if (dataList.size() > 0) {
                dataList.clear();
                mIOrder.get().getRecycleView().completeRefresh();
                mIOrder.get().getCustomView().setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mIOrder.get().getCustomView(), View.VISIBLE);
            } else {
                mIOrder.get().getCustomView().setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mIOrder.get().getCustomView(), View.VISIBLE);
            }
        }
        // loadEmpty hides the recycler view after an empty refresh; it is shown again here so the
        // next reply can fill it.
        if (mIOrder.get().getRecycleView().getVisibility() == View.GONE) {
            mIOrder.get().getRecycleView().setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mIOrder.get().getRecycleView(), View.VISIBLE);
        }
        // Blank filters get defaults: category_id and keyWord an empty string, status,
        // payment_status and start "0", end the current time. With no filters set, a refresh sends
        // from "0", count "10" and those defaults.
        HashMap<String, String> params = new HashMap<>();
        params.put("from", this.from + "");
        params.put("count", this.count + "");
        if (StringUtils.isNotBlank(category_id)) {
            params.put("category_id", category_id);
        } else {
            params.put("category_id", "");
        }
        if (StringUtils.isNotBlank(status)) {
            params.put("status", status);
        } else {
            params.put("status", "0");
        }
        if (StringUtils.isNotBlank(keyWord)) {
            params.put("keyWord", keyWord);
        } else {
            params.put("keyWord", "");
        }
        if (StringUtils.isNotBlank(start)) {
            params.put("start", start);
        } else {
            params.put("start", "0");
        }
        if (StringUtils.isNotBlank(end)) {
            params.put("end", end);
        } else {
            // Milliseconds divided by 1000 gives Unix seconds, so a blank end bounds the query at
            // the moment of the request.
            params.put("end", (System.currentTimeMillis() / 1000) + "");
        }
        if (StringUtils.isNotBlank(payment_status)) {
            params.put("payment_status", payment_status);
        } else {
            params.put("payment_status", "0");
        }
        // The query map goes in as the model's headMap; no data map is sent.
        getOrder(params, null);
    }

    private void getOrder(HashMap<String, String> headMap, HashMap<String, Object> data) {
        // A reply to an older request (a page asked before a refresh) is dropped, since onSuccess
        // and onFailure judge it by `from`, which the newer request has changed.
        final int asked = ++requestNo;
        // The model is given the weak context reference itself, not the context.
        mBaseModel.getData(context, headMap, data, new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                if (asked == requestNo) {
                    OrderPresenter.this.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                if (asked == requestNo) {
                    OrderPresenter.this.onFailure(error, msg);
                }
            }
        });
    }

    @Override
    public void onSuccess(Object result) {
        ArrayList<Orders> OrdersList = (ArrayList<Orders>) result;
        // `from` here is the field; getOrder lets only the latest request's reply through, so it
        // is the request this answers. An empty reply on a refresh shows the base view as the
        // empty state; on a later page it only marks no more.
        if (OrdersList == null || OrdersList.size() <= 0) {
            if (from == 0) {
                dataList.clear();
                loadEmpty(mIOrder.get().getBaseView());
            } else {
                loadNoMore();
            }

        } else {
            if (from == 0) {
                dataList.clear();
                dataList.addAll(OrdersList);
                // completeRefresh hides the loading and empty views and ends the refresh.
                completeRefresh();
            } else {
                dataList.addAll(OrdersList);
                // The new rows' count goes to the recycler view, so a full page of 10 calls
                // completeLoad(10).
                completeLoad(OrdersList.size());
            }

        }
    }

    @Override
    public void onFailure(int error, String msg) {
        // The list is left as it was; a refresh still ends its spinner and hides its views, and a
        // page reports 0 new rows.
        if (from == 0) {
            completeRefresh();
        } else {
            completeLoad(0);
        }
    }

    @Override
    public void completeRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mIOrder.get() == null) {
                    return;
                }
                if (from == 0) {
                    if (mIOrder.get().getCustomView().getVisibility() == View.VISIBLE) {
                        mIOrder.get().getCustomView().setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mIOrder.get().getCustomView(), View.GONE);
                    }
                }
                if (from == 0) {
                    if (mIOrder.get().getBaseView().getVisibility() == View.VISIBLE) {
                        mIOrder.get().getBaseView().setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mIOrder.get().getBaseView(), View.GONE);
                    }
                }
                mIOrder.get().getRecycleView().completeRefresh();
                mIOrder.get().getRecycleView().setNoMore(false);
            }
        });
    }

    @Override
    public void completeLoad(int loadingPage) {
        final int l = loadingPage;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mIOrder.get() == null) {
                    return;
                }
                mIOrder.get().getRecycleView().completeLoad(l);
                mIOrder.get().getRecycleView().setNoMore(false);
            }
        });
    }

    @Override
    public void loadEmpty(final View view) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mIOrder.get() == null) {
                    return;
                }
                if (from == 0) {
                    if (mIOrder.get().getCustomView().getVisibility() == View.VISIBLE) {
                        mIOrder.get().getCustomView().setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mIOrder.get().getCustomView(), View.GONE);
                    }
                }
                view.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(view, View.VISIBLE);
                mIOrder.get().getRecycleView().setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mIOrder.get().getRecycleView(), View.GONE);
            }
        });
    }

    @Override
    public void loadNoMore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("setNoMore");
                if (mIOrder.get() == null) {
                    return;
                }
                mIOrder.get().getRecycleView().setNoMore(true);
            }
        });
    }

    /**
     * Plain Handler subclass whose posted runnables run on the looper of the thread that
     * constructed it.
     */
    private class OrderHandler extends Handler {
        private WeakReference<Context> contextWeakReference;

        public OrderHandler(WeakReference<Context> context) {
            contextWeakReference = context;
        }
    }
}
