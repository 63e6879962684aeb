/*
 * Keeps one list of TradeLog that both pull directions feed. A reload asks from offset zero and
 * replaces the list only once the answer arrives. A load-more asks from the current size and
 * appends. The adapter gets the same list after every answer. The empty or failure page appears
 * only while the list holds nothing.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.BalanceLogAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.DPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 余额明细: every balance log of the shop, opened from OnlineAccountActivity ("余额明细", "查看全部"
 * and a tap on a recent log). Pages of PAGE_SIZE logs from /api/profits/shop_balance_log; "form" is
 * the number of logs already loaded. Pull down reloads, pull up loads the next page.
 */
@ContentView(R.layout.activity_balance_log)
public class BalanceLogActivity extends BaseLoadActivity {
    private static final int PAGE_SIZE = 20;
    private Context context;
    @ViewInject(R.id.lv_balance_log)
    private PullToRefreshListView lv_balance_log;
    /**
     * Owned by this screen and shared with the adapter; its size is the offset of the next page.
     */
    private final ArrayList<TradeLog> tradeLogs = new ArrayList<>();
    private BalanceLogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initTitle("余额明细");
        adapter = new BalanceLogAdapter(context, tradeLogs);
        lv_balance_log.setAdapter(adapter);
        lv_balance_log.setMode(PullToRefreshBase.Mode.BOTH);
        lv_balance_log.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestLogs(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestLogs(false);
            }
        });
        // loading() runs only before the first request; later pulls rely on the list's own refresh
        // header.
        loading();
        requestLogs(true);
    }

    /**
     * reload true starts again from the first log; otherwise the next page is appended.
     */
    private void requestLogs(final boolean reload) {
        // Example: with 40 logs shown, a pull up asks for 20 logs starting at 40.
        int form = reload ? 0 : tradeLogs.size();
        DPUtils.getShopBalanceProfitLog(context, null, null, null, 0, 0, PAGE_SIZE, form, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                lv_balance_log.onRefreshComplete();
                // Clearing waits for the answer, so a reload that fails leaves the old logs in
                // place.
                if (reload) {
                    tradeLogs.clear();
                }
                if (object != null) {
                    tradeLogs.addAll((ArrayList<TradeLog>) object);
                }
                adapter.refresh(tradeLogs);
                // An empty first page, or a reload that returns nothing, swaps the list for the
                // "暂无余额明细" page.
                if (tradeLogs.isEmpty()) {
                    loadFail("暂无余额明细", null, null, null);
                } else {
                    loadSuccess();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                lv_balance_log.onRefreshComplete();
                // With logs already shown, a failed request only stops the refresh and keeps the
                // list. The retry button repeats a full reload.
                if (tradeLogs.isEmpty()) {
                    loadFail("加载失败", strMsg, "重新加载", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loading();
                            requestLogs(true);
                        }
                    });
                }
            }
        });
    }
}
