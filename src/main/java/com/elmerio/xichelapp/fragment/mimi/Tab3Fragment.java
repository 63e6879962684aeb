/*
 * Shows users in a pull-to-refresh list, pulled from User.getUsers a page at a time on a
 * background thread. The callback writes the shared users list and posts a message code to the
 * handler, which then updates the views. Constants.isUserChang decides whether a load from zero
 * goes to the network or just re-renders the users already held. Pull-down sets that flag and
 * schedules a full reload. Pull-up appends the next page, starting at the adapter's count. Views
 * are bound in onActivityCreated, before controlView wires the listeners that use them.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.elmerio.xichelapp.activity.UserShopCardActivity;
import com.elmerio.xichelapp.adapter.UserAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;

import java.util.ArrayList;

/**
 * 用户界面
 */
@Instrumented
public class Tab3Fragment extends Fragment implements OnFragmentInteractionListener, View.OnClickListener {

    private View rootView;                            //填充视图
    private LinearLayout main;                        //填充主视图
    private RelativeLayout load;
    /**
     * Page size for each request; with 30 users shown, a pull-up asks for from=30, count=30.
     */
    private int pageNum = 30;                        //每次加载的用户数量
    private PullToRefreshListView ptlv_user;        //下拉刷新listView
    private ListView listView;                        //展示下列表
    private UserAdapter adapter;
    private ClearEditText filter_edit;
    private TextView tv_error;
    private ProgressBar progressBar;
    /**
     * List rendered by message 3 in place of users.
     */
    private ArrayList<User> searchUser;
    /**
     * Users shown in the list: replaced on a load from zero, appended to on later pages, written
     * in the getUsers callback and read by controlData.
     */
    private ArrayList<User> users;
    /**
     * 处理数据更新
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 is a failed load, 1 renders users, 2 is the delayed pull-down reload, 3
            // renders searchUser.
            switch (msg.what) {
                // Code 0 arrives 500 ms after a failed fetch. It ends the refresh animation. If
                // the loading overlay is still showing, it swaps that overlay for the main layout.
                // Otherwise, when users are already listed, it tells the user there are no more.
                case 0:
                    ptlv_user.onRefreshComplete();
                    if (load != null && load.getVisibility() == View.VISIBLE) {
                        AnimUtil.showViewAlpha(getActivity(), main);
                        AnimUtil.hideViewAlpha(getActivity(), load);
                    } else if (users != null && !users.isEmpty() && load != null) {
                        ToastUtil.showShort(getActivity(), "没有更多了!");
                    }
                    break;
                // Code 1 follows a successful fetch or a cached reuse. The refresh check guards
                // against calls that arrive before ptlv_user is bound.
                case 1:
                    if (ptlv_user != null && ptlv_user.isRefreshing()) {
                        ptlv_user.onRefreshComplete();
                    }
                    if (load != null && load.getVisibility() == View.VISIBLE) {
                        AnimUtil.showViewAlpha(getActivity(), main);
                        AnimUtil.hideViewAlpha(getActivity(), load);
                    }
                    controlData();
                    break;
                // Posted one second after a pull-down that has already set isUserChang, so this
                // getData(0, ...) goes to the network instead of the cache.
                case 2:
                    getData(0, pageNum);
                    ptlv_user.onRefreshComplete();
                    break;
                // Reuses the single adapter if it exists, so the list keeps one adapter whether it
                // shows users or searchUser.
                case 3:
                    if (adapter == null) {
                        adapter = new UserAdapter(getActivity(), searchUser);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.refresh(searchUser);
                    }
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
        // The inflated layout is kept across view recreation, so fields bound to it stay valid. A
        // cached view still attached to an old parent must be detached before it is returned.
        if (rootView == null) {// 判断布局是否为空
            rootView = inflater.inflate(R.layout.fragment_tab3, container, false);
        }//声明布局填充

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然rootView对象会发生冲突
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binds views before controlView, which dereferences tv_error and ptlv_user straight away.
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        main = (LinearLayout) rootView.findViewById(R.id.main);
        load = (RelativeLayout) rootView.findViewById(R.id.load);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        tv_error = (TextView) rootView.findViewById(R.id.tv_error);
        ptlv_user = (PullToRefreshListView) rootView.findViewById(R.id.ptlv_user);
        filter_edit = (ClearEditText) rootView.findViewById(R.id.filter_edit);
        filter_edit.setOnClickListener(this);
        controlView();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        // Runs on every resume. While isUserChang is false this only re-renders the cached users
        // through message 1.
        getData(0, pageNum);
        super.onResume();
    }

    /**
     * 控制页面
     */
    private void controlView() {
        // Tapping the error text shows the spinner, hides the text and retries from the start.
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                progressBar.setVisibility(View.VISIBLE);
                tv_error.setVisibility(View.GONE);
                getData(0, pageNum);
            }
        });
        //刷新数据
        ptlv_user.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks the data as changed so the reload that message 2 triggers skips the cache.
                Constants.isUserChang = true;
                handler.sendEmptyMessageDelayed(2, 1000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no adapter nothing has been shown yet, so there is no count to page from.
                if (adapter != null) {
                    getData(adapter.getCount(), pageNum);
                }
            }
        });
        // BOTH enables pull-down refresh and pull-up paging.
        ptlv_user.setMode(PullToRefreshBase.Mode.BOTH);
        listView = ptlv_user.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                try {
                    // The list position is one higher than the adapter index because of the list's
                    // header row, so tapping the first user gives position 1 and item 0. Any
                    // failure, such as a user with no physical card, is caught and printed, and
                    // the tap does nothing.
                    User user = (User) adapter.getItem(position - 1);
                    Intent intent = new Intent(getActivity(), UserShopCardActivity.class);
                    intent.putExtra("physicalId", user.getPhysical_card().getPhysical_id());
                    startActivity(intent);
                    AnimUtil.leftOut(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 获取用户数据，数据未改变且从头加载时直接展示已有数据，否则从网络请求
     */
    public void getData(final int from, final int count) {
        // Cache path: data is unchanged and the request starts at zero, so the fetch is skipped
        // and message 1 re-renders users. If users is null, controlData draws nothing.
        if (!Constants.isUserChang && from == 0) {
            handler.sendEmptyMessage(1);
        } else {
            // The fetch runs on a new thread, and results come back only through handler messages.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new User().getUsers(from, count, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // Only a full reload clears the flag; appending a page leaves it as it
                            // is.
                            if (from == 0) { // 用户数据加载成功，设置未改变
                                Constants.isUserChang = false;
                            }
                            // Appends when paging onto a non-empty list and replaces otherwise;
                            // for example, 30 held plus 30 fetched gives 60.
                            if (from != 0 && users != null && !users.isEmpty()) {
                                users.addAll((ArrayList<User>) data);
                            } else {
                                users = (ArrayList<User>) data;
                            }
                            handler.sendEmptyMessage(1);// 同步展示到对应列表上
                        }

                        @Override
                        public void onFailed(String msg) {
                            handler.sendEmptyMessageDelayed(0, 500);
                        }
                    });
                }
            }).start();
        }
    }

    // 渲染数据
    private void controlData() {
        // Nothing is rendered until both the data and the list view exist.
        if (users != null && listView != null) {
            if (adapter == null) {
                adapter = new UserAdapter(getActivity(), users);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(users);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The filter box opens SearchUserActivity instead of filtering in place.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.filter_edit:
                // 搜索用户
                Intent intent = new Intent(getActivity(), SearchUserActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onFragmentInteraction(int positon) {
        // Clears notification id 2, then reloads from the first user.
        NotificationUtil.deleteById(2);
        getData(0, pageNum);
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
