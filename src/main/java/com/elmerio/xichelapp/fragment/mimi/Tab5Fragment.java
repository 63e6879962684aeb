/*
 * Shows UserAuto entries (the class comment calls them vehicles on site) in a pull-to-refresh
 * list. It loads them through DPUtil.getPresentVehicleList and reports the outcome to the handler
 * by message code. A successful load stores the list in presentVehicleList, swaps the loading
 * overlay for the list and renders it with CustomerAdapter. Loads start from a pull-down, from the
 * adapter's refresh callback and from onFragmentInteraction, not from onResume. The add button it
 * wires up belongs to the host activity's layout.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.SearchUserActivity;
import com.elmerio.xichelapp.adapter.CustomerAdapter;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.inter.OnRefreshDataListener;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.NotificationUtil;

import java.util.List;

/**
 * 在场车辆列表
 */
@Instrumented
public class Tab5Fragment extends Fragment implements OnFragmentInteractionListener {

    private View rootView;                            //填充视图
    /**
     * Captured in onCreateView and used for DPUtil requests, for finding iv_add and for the
     * adapter.
     */
    private Activity activity;                        //上下文环境
    /**
     * Looked up in the host activity's view tree, not in rootView.
     */
    private ImageView iv_add;                        //添加出车记录
    private ListView listView;                        //展示下列表
    private RelativeLayout load;
    private RelativeLayout rl_auto;
    private PullToRefreshListView lv_customer;
    public CustomerAdapter adapter;
    private TextView tv_error;
    private ProgressBar progressBar;
    /**
     * Null until the first successful load. It is replaced whole on each success and read by
     * showData.
     */
    private List<UserAuto> presentVehicleList = null;
    private static final int PRESENT_DATA_SUCCESS = 1;
    private static final int PRESENT_DATA_FAIL = 0;    //加载出车失败
    /**
     * 处理数据更新
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On failure it stops the refresh indicator, shows the error text and hides the
                // spinner. The load overlay is left as it is.
                case PRESENT_DATA_FAIL:
                    if (lv_customer != null && lv_customer.isRefreshing()) {
                        lv_customer.onRefreshComplete();
                    }
                    //隐藏加载进度条
                    tv_error.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                // On success it stops the refresh indicator and, on the first success only, fades
                // the overlay out and rl_auto in before rendering.
                case PRESENT_DATA_SUCCESS:
                    if (lv_customer != null && lv_customer.isRefreshing()) {
                        lv_customer.onRefreshComplete();
                    }
                    if (load != null && load.getVisibility() == View.VISIBLE) {
                        AnimUtil.showViewAlpha(getActivity(), rl_auto);
                        AnimUtil.hideViewAlpha(getActivity(), load);
                    }
                    showData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {// 判断布局是否为空
            rootView = inflater.inflate(R.layout.fragment_tab5, container, false);
        }//声明布局填充

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然rootView对象会发生冲突
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Kept here so it is already set when onActivityCreated uses it.
        activity = getActivity();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_error = (TextView) rootView.findViewById(R.id.tv_error);
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        rl_auto = (RelativeLayout) rootView.findViewById(R.id.rl_auto);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        lv_customer = (PullToRefreshListView) rootView.findViewById(R.id.lv_customer);
        iv_add = (ImageView) activity.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), SearchUserActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(getActivity());
            }
        });
        controlView();
    }

    @Override
    public void onResume() {
        // Unlike Tab3Fragment, resuming starts no load. Data arrives only through a pull, the
        // adapter callback or onFragmentInteraction.
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    /**
     * 控制页面
     */
    private void controlView() {
        //刷新数据
        lv_customer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        // Pull-down refresh only; this list has no pull-up paging.
        lv_customer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = lv_customer.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is only forwarded to VdsAgent and opens nothing.
                VdsAgent.onItemClick(this, parent, view, position, id);
            }
        });
    }

    /**
     * No thread is created here. The DPUtil callback only stores the result and posts a message
     * code, and the handler does all view changes.
     */
    private void getData() {
        //加在出车列表
        DPUtil.getPresentVehicleList(activity, "", new OnObjectCallBack() {
            @Override
            public void onSuccess(Object data) {
                presentVehicleList = (List<UserAuto>) data;
                handler.sendEmptyMessage(PRESENT_DATA_SUCCESS);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(PRESENT_DATA_FAIL);
            }
        });
    }

    /**
     * Reuses the single adapter after the first render, passing it the newest list.
     */
    private void showData() {
        if (adapter == null) {
            adapter = new CustomerAdapter(activity, presentVehicleList);
            listView.setAdapter(adapter);
        } else {
            adapter.refresh(presentVehicleList);
        }
        // Set again on every render, replacing the previous listener. It lets the adapter ask for
        // a full reload.
        adapter.setOnRefreshDataListener(new OnRefreshDataListener() {
            @Override
            public void refreshData() {
                getData();
            }
        });
    }

    @Override
    public void onFragmentInteraction(int positon) {
        // Clears notification id 2, then reloads the whole list.
        NotificationUtil.deleteById(2);
        getData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
