/*
 * Shows the user's vehicles as a paged list with pull-to-refresh and load-more. Each fetch calls
 * DPUtils.getUserAutos with an offset and a page size of 30. The callback replaces or extends the
 * shared userAutos list, then posts a status code to the handler. The handler stops both spinners
 * and runs the success, failure or empty routine. Those routines show a full-page state only while
 * the list holds nothing; otherwise they keep the current rows.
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
import com.elmerio.xichelapp.adapter3.UserAutosAdapter;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.SwipeRefreshView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_auto_logs)
public class UserAutoLogsActivity extends BaseLoadActivity {

    private final int LOADSUCCESS=1;
    private final int LOADFAIL=2;
    private final int LOADEMPTY=3;
    private final int PAGE_COUNT=30;
    @ViewInject(R.id.srv_user_autos)
    private SwipeRefreshView srv_user_autos;
    @ViewInject(R.id.lv_user_autos)
    private ListView lv_user_autos;
    private UserAutosAdapter adapter;
    private ArrayList<UserAuto> userAutos;

    /**
     * Callback results arrive here as message codes, so list and view updates run on the thread
     * that created this handler.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any exception while stopping the spinners is swallowed, so the status dispatch below
            // still runs.
            try {
                srv_user_autos.setRefreshing(false);
                srv_user_autos.setLoading(false);
            }catch (Exception e){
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getData(0,PAGE_COUNT);
    }

    private void initView() {
        initTitle("全部车辆");
        initOperator(R.mipmap.ico_search);
        srv_user_autos.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData(0,PAGE_COUNT);
            }
        });
        srv_user_autos.setOnLoadMoreListener(new SwipeRefreshView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of rows already shown. For example, after two full
                // pages the adapter holds 60 rows, so the next request asks for 30 starting at 60.
                getData(adapter.getCount(),PAGE_COUNT);
            }
        });
    }

    private void getData(final int from, int count) {
        // The full-page loading state appears only when nothing is listed. A refresh or load-more
        // over existing rows relies on the swipe view's own indicators.
        if(userAutos==null||userAutos.isEmpty())loading();
        DPUtils.getUserAutos(this, null, null,0L,0L, from, count, "", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                ArrayList<UserAuto> ua= (ArrayList<UserAuto>) data;
                // An empty first page or refresh replaces the list, which leads to the empty
                // state. An empty later page keeps the current rows and only shows a toast.
                if(ua.isEmpty()){
                    if (from==0){
                        userAutos=ua;
                    }
                    handler.sendEmptyMessage(LOADEMPTY);
                }else {
                    // Offset 0 means a first load or refresh, so the page replaces the list; any
                    // other offset appends to it.
                    if (from==0){
                        userAutos=ua;
                    }else {
                        userAutos.addAll(ua);
                    }
                    handler.sendEmptyMessage(LOADSUCCESS);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                handler.sendEmptyMessage(LOADFAIL);
            }
        });
    }

    private void controlSuccess() {
        if(userAutos==null||userAutos.isEmpty()) {
            loadFail("暂无数据","您的车辆列表为空",null,null);
        }else {
            loadSuccess();
            // The adapter is built once on the first non-empty result, and later results are
            // passed to refresh.
            if (adapter==null){
                adapter=new UserAutosAdapter(this,userAutos,false);
                lv_user_autos.setAdapter(adapter);
            }else {
                adapter.refresh(userAutos);
            }
        }
    }

    private void controlFail() {
        // A failure with rows already listed changes nothing on screen. Retry reloads from offset
        // 0.
        if(userAutos==null||userAutos.isEmpty())loadFail("加载失败","数据加载出错了，请检查网络重试", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getData(0,PAGE_COUNT);
            }
        });
    }
    private void controlEmpty() {
        if(userAutos==null||userAutos.isEmpty()) {
            loadFail("暂无数据","您的车辆列表为空",null,null);
        }else {
            ToastUtil.showShort(this,"没有更多了");
        }
    }

    /**
     * Opens the vehicle search screen with no extra data.
     */
    public void operator(View view) {
        openActivity(UserAutoSearchActivity.class,null);
    }
}
