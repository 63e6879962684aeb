/*
 * Shows a paged history of product-store changes in a swipe-refresh list, 30 rows per request.
 * Each load goes through getData, whose callback only updates the logs field and posts a
 * LOADSUCCESS, LOADEMPTY or LOADFAIL message. The handler then clears both refresh indicators and
 * picks controlSuccess, controlEmpty or controlFail, which read logs to choose between the list
 * and a placeholder. A refresh requests offset 0 and replaces logs. Load-more requests from the
 * adapter's row count and appends to logs.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.ProductStoreLogAdapter;
import com.elmerio.xichelapp.callback.ArrayCallback;
import com.elmerio.xichelapp.entity.ProductStoreLog;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_product_store_logs)
public class ProductStoreLogsActivity extends BaseLoadActivity {
    @ViewInject(R.id.srv_product_store_logs)
    private SwipeRefreshView srv_product_store_logs;
    @ViewInject(R.id.lv_product_store_logs)
    private ListView lv_product_store_logs;

    private ArrayList<ProductStoreLog> logs;
    private ProductStoreLogAdapter adapter;

    /**
     * These message codes are posted by the request callback and matched in handleMessage.
     */
    private final int LOADSUCCESS = 1;
    private final int LOADFAIL = 2;
    private final int LOADEMPTY = 3;
    /**
     * Page size for each request; the first load, refresh and retry all start at offset 0 with
     * this count.
     */
    private final int PAGE_COUNT = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getData(0, PAGE_COUNT);
    }

    private void initView() {
        initTitle("变动记录");
        srv_product_store_logs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(0, PAGE_COUNT);
            }
        });

        srv_product_store_logs.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts at the number of rows already listed; with 30 rows shown
                // this requests offset 30, count 30.
                getData(adapter.getCount(), PAGE_COUNT);
            }
        });
    }

    private void getData(int offset, int pagecount) {
        // The loading placeholder is only shown when no rows are held, so a refresh or load-more
        // over a visible list keeps the list on screen.
        if (logs == null || logs.isEmpty()) loading();
        DPUtils.getProductStoreLogs(this, null, offset, pagecount, new ArrayCallback<ProductStoreLog>() {
            @Override
            public void onSuccess(List<ProductStoreLog> data, int offset, int pagecount, int totalcount) {
                ArrayList<ProductStoreLog> data_ = (ArrayList<ProductStoreLog>) data;
                if (data_.isEmpty()) {
                    // The offset here is the callback's own parameter, not getData's. An empty
                    // first page replaces logs with the empty list, so controlEmpty shows the
                    // no-data placeholder rather than stale rows.
                    if (offset == 0) logs = data_;
                    handler.sendEmptyMessage(LOADEMPTY);
                } else {
                    // Offset 0 (first load or pull-down refresh) replaces the list; any other
                    // offset appends the page to the rows already held.
                    if (offset == 0) logs = data_;
                    else logs.addAll(data_);
                    handler.sendEmptyMessage(LOADSUCCESS);
                }
            }

            @Override
            public void onFailure(int errcode, String errdesc) {
                handler.sendEmptyMessage(LOADFAIL);
            }
        });
    }

    /**
     * Built while the activity is constructed, so handleMessage runs on that thread, and the view
     * updates happen there rather than in the request callback.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Both the pull-down and load-more indicators are stopped on every outcome before
                // the view state is chosen.
                srv_product_store_logs.setRefreshing(false);
                srv_product_store_logs.setLoading(false);
            } catch (Exception e) {

            }

            switch (msg.what) {
                case LOADEMPTY:
                    controlEmpty();
                    break;

                case LOADSUCCESS:
                    controlSuccess();
                    break;

                case LOADFAIL:
                    controlFail();
                    break;
            }
        }
    };

    private void controlSuccess() {
        if (logs == null || logs.isEmpty()) {
            loadFail("暂无数据", "您的机油池变更记录为空", null, null);
        } else {
            loadSuccess();
            // The adapter is created on the first non-empty result; later results hand the current
            // logs list to refresh.
            if (adapter == null) {
                adapter = new ProductStoreLogAdapter(this, logs);
                lv_product_store_logs.setAdapter(adapter);
            } else adapter.refresh(logs);
        }
    }

    private void controlFail() {
        // When rows are already shown, a failure only stops the indicators and leaves the list as
        // it was; the retry placeholder appears only with nothing to show.
        if (logs == null || logs.isEmpty()) {
            loadFail("加载失败", "数据加载出错了，请检查网络重试", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getData(0, PAGE_COUNT);
                }
            });
        }
    }

    /**
     * An empty page shows the placeholder when no rows are listed, as after an empty refresh.
     * Otherwise the end of the list was reached and only a toast is shown.
     */
    private void controlEmpty() {
        if (logs == null || logs.isEmpty()) {
            loadFail("暂无数据", "您的机油池变更记录为空", null, null);
        } else ToastUtil.showShort(this, "没有更多了");
    }
}
