/*
 * Lists Renbao QR code wash records in a pull-to-refresh list, fetched through DPUtil in pages of
 * pageNum records. load() sends the first request while the full-screen load layout is visible.
 * Pulling down reloads from offset 0, and pulling up asks for the page that follows the rows
 * already in the adapter. getData's callback replaces or extends renbaoQrcodeHistories and posts a
 * code to handler, which ends the refresh animation, shows a toast or the fail layout, and on
 * success hands the list to controlData. Tapping a record that has a commission trade log uuid
 * opens TradeLogsActivity.
 */
package com.elmerio.xichelapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.adapter.RenBaoQrcodeLogsAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.RenbaoQrcodeHistory;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

public class PiccWashCarQrcodeLogsActivity  extends AppCompatActivity{
    private TextView tv_title;
    private PullToRefreshListView ptlv_qrcode_logs;
    private ListView listView;
    /**
     * This is the number of records each request asks for, not a page index.
     */
    private int pageNum = 30;
    /**
     * load covers the list until the first successful response. layout_fail is shown after a
     * first-page failure, and tapping it retries.
     */
    private RelativeLayout load,layout_fail;
    private ProgressBar progressBar;
    private RenBaoQrcodeLogsAdapter adpter;
    /**
     * Holds the rows on screen; a first-page load replaces it, later pages append to it, and
     * controlData passes it to the adapter.
     */
    private ArrayList<RenbaoQrcodeHistory> renbaoQrcodeHistories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picc_wash_car_qrcode_logs);
        initView();
        load();
    }

    private void initView() {
        load = (RelativeLayout) findViewById(R.id.load);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout) findViewById(R.id.layout_fail);
        ptlv_qrcode_logs = (PullToRefreshListView) findViewById(R.id.ptlv_qrcode_logs);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("人保洗车记录");
        controlView();
    }

    private void controlView() {
        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // load() only sends a request while load is visible, so this retry has an effect
                // only before the first success.
                load();
            }
        });

        ptlv_qrcode_logs.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(0,pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is the adapter's row count. With 30 rows after one full page, the
                // next request asks for 30 records starting at 30. Before any adapter exists, it
                // starts at 0.
                getData(adpter == null ? 0 : adpter.getCount(),pageNum);
            }
        });

        // BOTH turns on the pull-down and pull-up gestures, so both listener methods can fire.
        ptlv_qrcode_logs.setMode(PullToRefreshBase.Mode.BOTH);
        listView = ptlv_qrcode_logs.getRefreshableView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                // The refreshable ListView puts the pull-to-refresh header before the data rows,
                // so position 1 maps to item 0.
                RenbaoQrcodeHistory history = (RenbaoQrcodeHistory) adpter.getItem(position - 1);
                if(!(StringUtils.isBlank(history.getCommission_trade_log_uuid()))){

                    Intent intent = new Intent(PiccWashCarQrcodeLogsActivity.this,TradeLogsActivity.class);
                    // Only the trade type 6 and source type 1 are passed; the tapped record itself
                    // is not put in the intent.
                    intent.putExtra("selectPositionTradeType",6);
                    intent.putExtra("sourceType", 1);
                    startActivity(intent);
                    AnimUtil.leftOut(PiccWashCarQrcodeLogsActivity.this);
                }
            }
        });

    }

    public void getData(final int from, int size)
    {
        DPUtil.getRenbaoQrcodeHistorys(this, from, size, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {

                ArrayList<RenbaoQrcodeHistory> renbaoQrcodeHistories1 = (ArrayList<RenbaoQrcodeHistory>) object;
                // Offset 0 replaces the list, so a pull-down throws away any pages loaded earlier.
                if(from == 0)
                {
                    renbaoQrcodeHistories = renbaoQrcodeHistories1;
                    handler.sendEmptyMessage(0);
                }else{
                    // If nothing is held yet, a later page becomes the whole list.
                    if(renbaoQrcodeHistories==null||renbaoQrcodeHistories.isEmpty())
                    {
                        renbaoQrcodeHistories = renbaoQrcodeHistories1;
                        handler.sendEmptyMessage(0);
                    }else
                    {
                        // An empty page at a nonzero offset means there is nothing more: code -3,
                        // and the list is left unchanged.
                        if(renbaoQrcodeHistories1.isEmpty())
                        {
                            handler.sendEmptyMessage(-3);
                        }else
                        {
                            renbaoQrcodeHistories.addAll(renbaoQrcodeHistories1);
                            handler.sendEmptyMessage(0);
                        }
                    }

                }
            }

            @Override
            public void onFailed(String Msg) {
                // The code depends on the offset: -1 for the first page brings up the fail layout,
                // and -2 for later pages only shows a toast.
                if(from == 0)
                {
                    handler.sendEmptyMessage(-1);
                }else
                {
                    handler.sendEmptyMessage(-2);
                }
            }
        });

    }
    /**
     * The codes are 0 for success, -1 for a first-page failure, -2 for a later-page failure and -3
     * for no more records; every case first ends the refresh animation. This Handler is created
     * with the activity on the main thread, so its view work runs there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case -3:
                    ptlv_qrcode_logs.onRefreshComplete();
                    ToastUtil.showShort(PiccWashCarQrcodeLogsActivity.this,"没有更多了");
                    break;
                case -2:
                    ptlv_qrcode_logs.onRefreshComplete();
                    ToastUtil.showShort(PiccWashCarQrcodeLogsActivity.this,"加载失败");
                    break;
                case -1:
                    ptlv_qrcode_logs.onRefreshComplete();
                    // The toast appears only once load is already hidden after an earlier success;
                    // on the first load the fail layout reports the error by itself.
                    if(PiccWashCarQrcodeLogsActivity.this.load.getVisibility() != View.VISIBLE)
                    {
                        ToastUtil.showShort(PiccWashCarQrcodeLogsActivity.this,"加载失败");
                    }
                    ProgressBar progressBar = PiccWashCarQrcodeLogsActivity.this.progressBar;
                    progressBar.setVisibility(View.GONE);
                    // Each visibility change is also reported to VdsAgent with the same view and
                    // value.
                    VdsAgent.onSetViewVisibility((View) progressBar, View.GONE);
                    RelativeLayout layout_fail = PiccWashCarQrcodeLogsActivity.this.layout_fail;
                    layout_fail.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility((View) layout_fail, View.VISIBLE);
                    break;
                case 0:
                    ptlv_qrcode_logs.onRefreshComplete();
                    // Hiding load after the first success makes later load() calls do nothing, so
                    // from then on only pull gestures fetch data.
                    RelativeLayout load = PiccWashCarQrcodeLogsActivity.this.load;
                    load.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility((View) load, View.GONE);
                    controlData();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    private void controlData() {
        // The first success builds the adapter and attaches it to the list; later results reach
        // the existing adapter through refresh.
        if(adpter==null)
        {
            adpter = new RenBaoQrcodeLogsAdapter(PiccWashCarQrcodeLogsActivity.this,renbaoQrcodeHistories);
            listView.setAdapter(adpter);
        }else
        {
            adpter.refresh(renbaoQrcodeHistories);
        }

    }


    public void load()
    {

        if(load.getVisibility()== View.VISIBLE) {
            ProgressBar progressBar = this.progressBar;
            progressBar.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) progressBar, View.VISIBLE);
            RelativeLayout layout_fail = this.layout_fail;
            layout_fail.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) layout_fail, View.GONE);
            getData(0,pageNum);
        }
    }

    public void back(View view)
    {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
