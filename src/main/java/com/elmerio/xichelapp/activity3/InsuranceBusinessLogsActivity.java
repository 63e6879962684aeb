/*
 * Shows a paged list of insurance records fetched with DPUtils.getConsumeRecords, with pull-down
 * to reload and pull-up to load more. Each request's callback either replaces or extends the
 * shared logs list, then posts a message code to the handler. The handler stops the pull indicator
 * and sends the result to the success, failure or empty branch. The adapter is built on the first
 * successful load and refreshed with the same list after that.
 */
package com.elmerio.xichelapp.activity3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter3.InsuranceBusinessAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.InsuranceBusiness;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_insurance_business_logs)
public class InsuranceBusinessLogsActivity extends BaseLoadActivity implements PullToRefreshBase.OnRefreshListener2 {

    @ViewInject(R.id.lv_logs)
    PullToRefreshListView lv_logs;

    private InsuranceBusinessAdapter adapter;

    private final int LOADSUCCESS = 1;
    private final int LOADFAIL = 2;
    private final int LOADEMPTY = 3;
    private final int PAGE_COUNT = 30;

    private ArrayList<InsuranceBusiness> logs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("核销记录");
        getData(0, PAGE_COUNT);
        lv_logs.setOnRefreshListener(this);
        // BOTH turns on both gestures: pull-down restarts from offset 0, and pull-up asks for the
        // next page.
        lv_logs.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void getData(final int from, int pageCount) {
        // The full-screen loading state is shown only while nothing is listed; during a refresh or
        // load-more the pull indicator is the only feedback.
        if (logs == null || logs.isEmpty()) {
            loading();
        }
        DPUtils.getConsumeRecords(this, from, pageCount, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                ArrayList<InsuranceBusiness> _logs = (ArrayList<InsuranceBusiness>) obj;
                // An empty page leaves logs untouched, so rows already shown stay in place.
                if (_logs.isEmpty()) {
                    handler.sendEmptyMessage(LOADEMPTY);
                } else {
                    // Offset 0 replaces the list, dropping earlier pages; any other offset
                    // appends. For example, with 30 rows shown, a pull-up asks for offset 30 and
                    // the list grows to 60.
                    if (from == 0) {
                        logs = _logs;
                    } else {
                        logs.addAll(_logs);
                    }
                    handler.sendEmptyMessage(LOADSUCCESS);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                handler.sendEmptyMessage(LOADFAIL);
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The refresh indicator is stopped before every outcome, and any exception from it is
            // ignored so the result is still handled.
            try {
                lv_logs.onRefreshComplete();
            } catch (Exception e) {
            }
            switch (msg.what) {
                case LOADSUCCESS:
                    controlSuccess();
                    break;
                case LOADFAIL:
                    controlFail();
                    break;
                case LOADEMPTY:
                    controlEmpty();
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData(0, PAGE_COUNT);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next page starts at the number of rows the adapter currently holds.
        getData(adapter.getCount(), PAGE_COUNT);
    }

    private void controlSuccess() {
        if (logs == null || logs.isEmpty()) {
            loadFail("暂无数据", "没有核销记录", null, null);
        } else {
            loadSuccess();
            if (adapter == null) {
                adapter = new InsuranceBusinessAdapter(InsuranceBusinessLogsActivity.this, logs);
                lv_logs.setAdapter(adapter);
            } else {
                adapter.refresh(logs);
            }
        }
    }

    private void controlFail() {
        // A failure takes over the screen only when there are no rows; otherwise the rows stay and
        // only the indicator stops. Retry reloads from offset 0.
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

    private void controlEmpty() {
        // An empty page with rows already listed means there are no more records, so only a short
        // toast is shown.
        if (logs == null || logs.isEmpty()) {
            loadFail("暂无数据", "没有核销记录", null, null);
        } else {
            ToastUtil.showShort(InsuranceBusinessLogsActivity.this, "没有更多了");
        }
    }
}
