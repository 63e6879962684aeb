/*
 * Shows marketing log records for one customer id in a pull-to-refresh list, taking the marketing
 * type from the type argument. onViewCreated reads the arguments, sets the empty-state texts and
 * calls initData, which asks DPUtils for up to 30 logs from offset mLoadFrom. Success and failure
 * both end in stopLoading and bindingMarketingLog, which builds the adapter on its first call and
 * refreshes it after that. The static flag MarketVisitActivity.mRefreshData, checked in onResume,
 * triggers a reload from offset 0 and is then cleared.
 */
package com.elmerio.xichelapp.fragment3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MarketVisitActivity;
import com.elmerio.xichelapp.adapter.base.listview.CommonAdapter;
import com.elmerio.xichelapp.adapter3.MarketingAutoLogAdapter;
import com.elmerio.xichelapp.adapter3.MarketingAutoLogAdapter2;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.ShopMarketingLog;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.refresh.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_visit_log)
public class VisitLogFragment extends BaseFragment{
    @ViewInject(R.id.rlv_visit)
    CustomRecyclerView rlv_visit;

    @ViewInject(R.id.include_empty_layout)
    View include_empty_layout;

    @ViewInject(R.id.tv_load_fail_text1)
    TextView tv_load_fail_text1;

    @ViewInject(R.id.tv_load_fail_button)
    TextView tv_load_fail_button;

    @ViewInject(R.id.tv_load_fail_text2)
    TextView tv_load_fail_text2;

    @ViewInject(R.id.plv_list)
    PullToRefreshListView plv_list;

    private Context context;

    private int type;

    private String userauto_id;

    private MarketingAutoLogAdapter2 mLogAdapter;

    /**
     * Offset for the request; at 0 a successful answer replaces the list instead of adding to it.
     */
    private int mLoadFrom = 0;

    /**
     * Shared with mLogAdapter, which is refreshed with it after each answer.
     */
    private List<ShopMarketingLog> mLogList = new ArrayList<>();
    private MarketingAutoLogAdapter mMarketingLogAdapter;

    /**
     * onViewCreated reads the arguments without a null check, so they must be set as done here.
     */
    public static VisitLogFragment newInstance(int type, String userauto_id) {
        VisitLogFragment myFragment = new VisitLogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("userauto_id", userauto_id);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity at creation and used by the request callbacks and the adapter.
        context = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        type = arguments.getInt("type");
        userauto_id = arguments.getString("userauto_id");

        // Empty-state view: first text blank, button hidden, second text 记录是空的 on white;
        // bindingMarketingLog attaches it as the list's empty view.
        tv_load_fail_text1.setText("");
        tv_load_fail_button.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_load_fail_button, View.GONE);
        tv_load_fail_text2.setText("记录是空的");
        include_empty_layout.setBackgroundColor(getResources().getColor(R.color.white));

        initData();
    }

    public void initData() {
        int marketing_type = 0;
        // Type 0 and any unknown value map to marketing type 7, type 1 to 1 and type 2 to 6.
        if (type == 0) {
            marketing_type = 7;
        } else if (type == 1) {
            marketing_type = 1;
        } else if (type == 2) {
            marketing_type = 6;
        } else {
            marketing_type = 7;
        }
        String loadText = "";
        // A loading message is passed only for later offsets while no refresh is pending;
        // otherwise the empty text is passed.
        if (mLoadFrom > 0 && !MarketVisitActivity.mRefreshData) {
            loadText = "努力加载中..";
        }
        DPUtils.getMarketingLogs(context, marketing_type, userauto_id, mLoadFrom, 30,
                new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        stopLoading();
                        ArrayList<ShopMarketingLog> logData = (ArrayList<ShopMarketingLog>) data;
                        // Offset 0 means a fresh load, so old entries are dropped before adding; a
                        // null result adds nothing.
                        if (mLoadFrom == 0) {
                            mLogList.clear();
                        }
                        if (logData != null) {
                            mLogList.addAll(logData);
                        }

                        bindingMarketingLog();
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        stopLoading();
                        ToastUtil.showShort(context, strMsg);
                        // Binding on failure too makes sure the adapter and empty view exist and
                        // show the current list.
                        bindingMarketingLog();
                    }
                }, loadText);
    }

    private void bindingMarketingLog() {
        if (mLogAdapter == null) {
            mLogAdapter = new MarketingAutoLogAdapter2(context, mLogList, plv_list.getRefreshableView()
                    , R.layout.item_marketing_record);
            plv_list.setAdapter(mLogAdapter);
            plv_list.setEmptyView(include_empty_layout);
            // Only pulling from the end of the list is enabled.
            plv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            mLogAdapter.setWhenItemClickListener(new CommonAdapter.WhenItemClickListener() {
                @Override
                public void whenItemClick(ViewGroup parent, View view, int position, long id) {
                    ToastUtil.showShort(context, "position:" + position);
                }
            });

            // Both pull handlers only show a short toast.
            plv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    ToastUtil.showShort(context,"down");
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    ToastUtil.showShort(context,"up");
                }
            });
        } else {
            mLogAdapter.refresh(mLogList);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is static and shared; the first instance that resumes with it set reloads from
        // offset 0 and clears it, so others resuming later do not reload.
        if (MarketVisitActivity.mRefreshData) {
            mLoadFrom = 0;
            initData();
            MarketVisitActivity.mRefreshData = false;
        }
    }

    private void stopLoading() {
        // Ends the loading state of both the recycler view and the pull list after each answer.
        rlv_visit.loadComplete();
        rlv_visit.refreshComplete();
        plv_list.onRefreshComplete();
    }
}
