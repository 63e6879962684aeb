/*
 * Lists app update logs in pages, with pull-to-refresh, load-more and a tap-through detail screen.
 * getData asks DPUtils.getUpdateLogs for a range, and its callback replaces or extends
 * updateInfoList. controlSuccess and controlFail then stop both swipe indicators and either sort
 * the list into a new or refreshed adapter, or show an empty or error state. Every retry button
 * reloads from offset 0 with the full-screen loading state.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.UpdateVersionLogDetailsActivity;
import com.elmerio.xichelapp.adapter3.UpdateVersionLogAdapter;
import com.elmerio.xichelapp.comparator.UpdateLogComparator;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.view.SwipeRefreshView;

import java.util.ArrayList;
import java.util.Collections;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_update_version_logs2)
public class UpdateVersionLogsActivity extends BaseLoadActivity {

    @ViewInject(R.id.ptlv_update_logs)
    private ListView listview;
    @ViewInject(R.id.main)
    private SwipeRefreshView swipeRefreshView;
    private UpdateVersionLogAdapter mAdapter;
    private ArrayList<UpdateInfo> updateInfoList;
    private Context context;

    /**
     * Page size, despite its name; every request uses it as the limit.
     */
    private int pageNum = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("更新日志");
        context = this;
        initView();
        // Only this first load and the retry buttons pass true, showing the full-screen loading
        // state; refresh and load-more rely on the swipe indicators.
        getData(0, pageNum, true);
    }

    private void initView() {
        swipeRefreshView.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of rows already shown, e.g. 30 rows give start 30 and
                // limit 30; this needs mAdapter, which exists only after a non-empty successful
                // load.
                getData(mAdapter.getCount(), pageNum, false);
            }
        });

        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(0, pageNum, false);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Ignores clicks on positions past the adapter's data rows.
                if (position >= mAdapter.getCount()) return;
                UpdateInfo updateInfo = mAdapter.getItem(position);
                Intent intent = new Intent(context, UpdateVersionLogDetailsActivity.class);
                intent.putExtra("updateInfo", updateInfo);
                startActivity(intent);
                AnimUtil.leftOut(context);
            }
        });
    }

    public void getData(int start, int limit, boolean isShowFlag) {
        if (isShowFlag)
            loading();

        DPUtils.getUpdateLogs(context, start, limit, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object list, int size, int limit, int start) {
                loadSuccess();
                // A result with size 0, or no rows held yet, replaces the list; otherwise the page
                // is appended, e.g. 30 held plus 12 returned gives 42.
                if (size == 0 || updateInfoList == null || updateInfoList.isEmpty()) {
                    updateInfoList = (ArrayList<UpdateInfo>) list;
                } else {
                    updateInfoList.addAll((ArrayList<UpdateInfo>) list);
                }
                controlSuccess();
            }

            @Override
            public void onFailed(String errMsg) {
                controlFail();
            }
        });
    }

    private void controlSuccess() {
        // Both the refresh and load-more indicators are stopped; an exception from setLoading is
        // only printed so the list update still runs.
        swipeRefreshView.setRefreshing(false);
        try {
            swipeRefreshView.setLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (updateInfoList == null || updateInfoList.isEmpty()) {
            loadFail("暂无数据", "暂无更新记录哦，点击再试试", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    getData(0, pageNum, true);
                }
            });
        } else {
            // The whole list is re-sorted on every success, so appended pages fall into the
            // comparator's order; the adapter is built once and later refreshed with the same
            // list.
            Collections.sort(updateInfoList, UpdateLogComparator.getInstance());
            if (mAdapter == null) {
                mAdapter = new UpdateVersionLogAdapter(context, updateInfoList, listview);
                listview.setAdapter(mAdapter);
            } else {
                mAdapter.refresh(updateInfoList);
            }
        }
    }

    private void controlFail() {
        swipeRefreshView.setRefreshing(false);
        try {
            swipeRefreshView.setLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When rows are already shown, a failure keeps them and only stops the indicators.
        if (updateInfoList == null || updateInfoList.isEmpty()) {
            // Error state whose button reloads from offset 0 with the full-screen loading state.
            loadFail("加载失败", "数据加载出错了，点击重试", "加载", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    getData(0, pageNum, true);
                }
            });
        }
    }

    /**
     * The view-bound back action takes the same path as the hardware back key.
     */
    @Override
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes explicitly so the right-out transition can be set before the default back
        // handling runs.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

}
