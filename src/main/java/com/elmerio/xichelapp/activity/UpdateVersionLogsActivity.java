/*
 * Lists version update logs in a pull-to-refresh list, fetched page by page through
 * DPUtil.getUpdateLogs. onCreate wires the views, then load() requests the first page. The fetch
 * callback stores the results in updateInfos and posts a code to handler, which ends the refresh
 * and either rebuilds the list through controlData or reports a failure. Pulling down reloads from
 * offset 0 and replaces the list; pulling up asks for the next page starting at the current item
 * count and appends it. Tapping an item opens its detail screen with that UpdateInfo in the
 * intent.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class UpdateVersionLogsActivity extends BaseActivity {

    /**
     * Page size passed as the count of every request, for first loads, refreshes and load-more
     * alike.
     */
    private int pageNum = 30 ;
    private RelativeLayout load, main, layout_fail;
    private TextView tv_title ;
    private ProgressBar progressBar;
    private PullToRefreshListView ptlv_update_logs;
    private ListView listView;
    private MyAdapter adpter ;
    /**
     * Backing list shared by the fetch callback and MyAdapter; it is replaced on a first page and
     * grown on later pages.
     */
    private ArrayList<UpdateInfo> updateInfos;

    /**
     * Built with no Looper argument, the Handler binds to the thread that constructs the activity,
     * so handleMessage and its view changes run there; what codes 0, -1, -2 and -3 mean is set in
     * getData.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Initial load failed: the spinner is swapped for the tap-to-retry layout.
                case -1:
                    progressBar.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    ptlv_update_logs.onRefreshComplete();
                    controlData();
                    break;
                // Load-more failed: the list already holds data, so only a toast is shown.
                case -2:
                    ptlv_update_logs.onRefreshComplete();
                    ToastUtil.showShort(UpdateVersionLogsActivity.this,"加载失败");
                    break;
                // Pull-down refresh failed: the current list is kept and a toast is shown.
                case -3:
                    ptlv_update_logs.onRefreshComplete();
                    ToastUtil.showShort(UpdateVersionLogsActivity.this,"刷新失败");
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_version_logs);
        initView();
        load();
    }

    private void initView() {
        load = (RelativeLayout) findViewById(R.id.load);
        main = (RelativeLayout) findViewById(R.id.main);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        ptlv_update_logs = (PullToRefreshListView) findViewById(R.id.ptlv_update_logs);
        tv_title = (TextView) findViewById(R.id.tv_title);
        controlView();
    }

    private void controlView() {
        tv_title.setText("更新日志");

        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                load();
            }
        });

        // OnRefreshListener2 gives separate callbacks for each pull direction, which lets the two
        // use different offsets.
        ptlv_update_logs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(0,pageNum,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is the number of items already shown; with 30 loaded, this asks for
                // from=30, count=30, and a full page grows the list to 60.
                getData(adpter.getCount(),pageNum,false);
            }
        });
        // BOTH turns on pull-down refresh and pull-up load-more on the same list.
        ptlv_update_logs.setMode(PullToRefreshBase.Mode.BOTH);
        listView = ptlv_update_logs.getRefreshableView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                try {
                    // The code treats position as one past the adapter index; a position that maps
                    // outside updateInfos throws, and the catch absorbs it so the tap does
                    // nothing.
                    UpdateInfo updateInfo = (UpdateInfo) adpter.getItem(position-1);
                    Intent intent = new Intent(UpdateVersionLogsActivity.this,UpdateVersionLogDetailsActivity.class);
                    intent.putExtra("updateInfo",updateInfo);
                    startActivity(intent);
                    AnimUtil.leftOut(UpdateVersionLogsActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * from and isrefresh are final so the anonymous callback can read them; onSuccess receives its
     * own from parameter, which shadows the outer one inside that method.
     */
    public void getData(final int from, int count, final boolean isrefresh)  {
        DPUtil.getUpdateLogs(this, from, count, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object data, int from, int count, int total) {
                // A first page, or any page while the list is null or empty, replaces the whole
                // list; only a later page onto existing data is appended.
                if (from == 0||updateInfos == null||updateInfos.isEmpty()){
                    updateInfos = (ArrayList<UpdateInfo>) data;
                } else {
                    updateInfos.addAll((ArrayList<UpdateInfo>) data);
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String msg) {
                // Here from is getData's argument: offset 0 with isrefresh gives -3, offset 0
                // without it (initial load or retry) gives -1, and any other offset gives -2.
                if (from == 0) {
                    if (isrefresh) {
                        handler.sendEmptyMessage(-3);
                    } else {
                        handler.sendEmptyMessage(-1);
                    }
                } else {
                    handler.sendEmptyMessage(-2);
                }
            }
        }) ;

    }


    private void controlData() {
        // An empty result is handled like a failed first load: the load overlay comes back with
        // the retry layout, so tapping it calls load() again.
        if (updateInfos == null || updateInfos.isEmpty()) {
            load.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            layout_fail.setVisibility(View.VISIBLE);
        } else {
            load.setVisibility(View.GONE);
            //适配器
            if (adpter == null) {
                adpter = new MyAdapter();
                listView.setAdapter(adpter);
            } else {
                adpter.notifyDataSetChanged();
            }
        }
    }
    public void load() {
        // The fetch runs only while the load overlay is visible, so a retry tap or repeat call is
        // ignored once the list is showing.
        if (load.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
            //联网获取网络数据
            getData(0,pageNum,false);
        }
    }
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }
    /**
     * Reads updateInfos directly, so it must not be created before the list holds data;
     * controlData creates it only in that case.
     */
    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return updateInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return updateInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard holder reuse: a recycled row keeps its looked-up TextViews in the tag, so
            // findViewById runs only when a row is first inflated.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(UpdateVersionLogsActivity.this).inflate(R.layout.item_update_log,null);

                viewHolder.tv_update_version_string = (TextView) convertView.findViewById(R.id.tv_update_version_string);
                viewHolder.tv_update_time = (TextView) convertView.findViewById(R.id.tv_update_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UpdateInfo updateInfo = updateInfos.get(position);
            try {
                String appName = UpdateVersionLogsActivity.this.getResources().getString(R.string.app_name);
                viewHolder.tv_update_version_string.setText(appName + updateInfo.getVersion()+"更新");
                // Multiplying by the long 1000L makes the product a long, so a value in the
                // billions, such as 1,500,000,000 becoming 1,500,000,000,000, cannot wrap as int
                // arithmetic would.
                viewHolder.tv_update_time.setText(DateUtil.timeToString(updateInfo.getCreated().getSec()*1000L));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder{

            TextView tv_update_version_string;
            TextView tv_update_time;

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
