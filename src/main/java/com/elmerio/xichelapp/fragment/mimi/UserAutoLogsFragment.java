/*
 * Shows a paged, pull-to-refresh list of user auto log entries loaded through
 * DPUtil.departureVehicleList for the current shop. onActivityCreated binds the views and refresh
 * listeners. Pull-down, the retry panel and onFragmentInteraction reload from offset 0, while
 * pull-up appends the next page. Every load result is posted as a message to the handler, which
 * stops the refresh indicator and then shows the adapter, the failure panel, or nothing. The view
 * references must be bound before getData runs, because it reads them at once.
 */
package com.elmerio.xichelapp.fragment.mimi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.UserAutoLogAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.UserAutoLog;
import com.elmerio.xichelapp.utils.DPUtil;

import java.util.ArrayList;

@Instrumented
public class UserAutoLogsFragment extends Fragment implements OnFragmentInteractionListener, PullToRefreshBase.OnRefreshListener2{
    private View rootView;
    private PullToRefreshListView lv_user_auto_logs;
    private ListView listView;
    private RelativeLayout load, layout_fail;
    private ProgressBar progressBar;

    UserAutoLogAdapter autoLogAdapter;

    ArrayList<UserAutoLog> userAutoLogs;

    public UserAutoLogsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStateF) {
        // The inflated view is kept across view re-creations, so the list and its state survive
        // when the fragment's view is rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_auto_logs, container, false);
        }

        // A view can have only one parent, so a reused rootView is detached from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        load = (RelativeLayout) rootView.findViewById(R.id.load);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) rootView.findViewById(R.id.layout_fail);

        lv_user_auto_logs = (PullToRefreshListView) rootView.findViewById(R.id.lv_user_auto_logs);

        // controlView reads lv_user_auto_logs and layout_fail, so it must run after they are found
        // above.
        controlView();
    }

    private void controlView() {
        listView = lv_user_auto_logs.getRefreshableView();
        listView.setDivider(null);

        lv_user_auto_logs.setOnRefreshListener(this);
        // BOTH enables pull-down (reload from 0) and pull-up (load the next page).
        lv_user_auto_logs.setMode(PullToRefreshBase.Mode.BOTH);

        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A retry always restarts from offset 0 with one page.
                getData(0, pageCount);
            }
        });
    }

    private final int pageCount = 30;

    public void getData(final int from, int count) {
        // The full-screen loading overlay appears only when nothing is shown yet, so paging and
        // refreshing keep the current rows visible.
        if (userAutoLogs == null || userAutoLogs.isEmpty()) {
            load.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
        }

        DPUtil.departureVehicleList(getActivity(), Constants.shop_id,from, count, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                ArrayList<UserAutoLog> loadUserAutoLogs = (ArrayList<UserAutoLog>) o;

                // Offset 0 replaces the list. Any other offset appends to it. For example, 30
                // loaded rows plus a page of 30 gives 60.
                if (from == 0 || userAutoLogs == null) {
                    userAutoLogs = loadUserAutoLogs;
                } else {
                    userAutoLogs.addAll(loadUserAutoLogs);
                }

                // The UI is not touched here. The handler applies it on the thread it was created
                // with, the one that constructed the fragment.
                handler.sendEmptyMessage(SUCCESS);
            }

            @Override
            public void onFailed(String msg) {
                // Only a failed first page shows the retry panel. A failed later page keeps the
                // rows already shown.
                if (from == 0) {
                    handler.sendEmptyMessage(FAIL);
                } else {
                    handler.sendEmptyMessage(FAIL_MORE);
                }
            }
        });
    }

    /**
     * Message codes that the handler's switch dispatches on.
     */
    private final int SUCCESS = 1, FAIL = 2, FAIL_MORE = 3;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Called before the switch, so the pull indicator stops on success and on both kinds
            // of failure.
            lv_user_auto_logs.onRefreshComplete();

            switch (msg.what) {
                case SUCCESS:
                    load.setVisibility(View.GONE);
                    controlData();
                    break;
                case FAIL:
                    load.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    break;
                // Nothing beyond stopping the refresh is needed, since the existing list stays as
                // it is.
                case FAIL_MORE:
                    break;
            }
        }
    };

    private void controlData() {
        // The adapter is created and attached once. Later loads pass the current list to refresh.
        if (autoLogAdapter == null) {
            autoLogAdapter = new UserAutoLogAdapter(getActivity(), userAutoLogs);
            listView.setAdapter(autoLogAdapter);
        } else {
            autoLogAdapter.refresh(userAutoLogs);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData(0, pageCount);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (userAutoLogs == null) {
            getData(0, pageCount);
        } else {
            // The current row count is the next offset. With 60 rows, the request is from 60 for
            // 30 more.
            getData(userAutoLogs.size(), pageCount);
        }
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onFragmentInteraction(int positon) {
        // The position argument is ignored, and any interaction reloads the first page.
        getData(0, pageCount);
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
