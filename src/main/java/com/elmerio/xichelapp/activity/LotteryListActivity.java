/*
 * Shows the user's lottery wins as a paged, pull-to-refresh list and opens the matching redemption
 * view when a row is tapped. Each resume calls load(), which asks DPUtil for the first page
 * through getData(). The callback replaces or extends the shared lotteryTickets list and posts a
 * status code to the handler. On the main thread the handler maps that code to the loading,
 * failure or list views and builds or refreshes the adapter. Pull gestures reuse getData() with an
 * offset taken from the adapter's row count.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.adapter.LotteryAdapter;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.LotteryTicket;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;

import java.util.ArrayList;

public class LotteryListActivity extends BaseActivity {

    private TextView tv_title;
    private RelativeLayout load, main, layout_fail;
    private ProgressBar progressBar;
    private LotteryAdapter adapter;
    private PullToRefreshListView lv_lottery;
    private ListView listView;
    private ArrayList<LotteryTicket> lotteryTickets;
    /**
     * Page size sent with every request: each fetch asks for up to 30 tickets.
     */
    private int pageNum=30;






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_list);

        initView();
    }
    /**
     * Looks up every view the later methods use, so it must run before controlView() and before
     * any data arrives.
     */
    private void initView() {
        load = (RelativeLayout)findViewById(R.id.load);
        main = (RelativeLayout)findViewById(R.id.main);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        layout_fail = (RelativeLayout)findViewById(R.id.layout_fail);
        lv_lottery = (PullToRefreshListView)findViewById(R.id.lv_lottery);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("中奖记录");
        // A failure here is swallowed so the rest of the setup still runs.
        try {
            lv_lottery.setFocusable(false);
        } catch (Exception e) {

        }
        controlView();


    }


    /**
     * Wires the retry tap, both pull gestures and row taps. It reads the views found in initView()
     * and assigns listView, which controlData() later uses.
     */
    private void controlView(){
        layout_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        lv_lottery.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down always restarts at offset 0 and passes true, so a failed first-page
                // fetch shows a toast instead of the full failure layout.
                getData(0,pageNum,true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
               // The offset is the number of rows already shown: after one full page of 30 the
               // next request starts at 30. Before the first successful load the adapter is null
               // and the gesture fetches nothing.
               if( adapter!=null)
                getData(adapter.getCount(),pageNum,false);
            }
        });
        // BOTH turns on pull-down and pull-up, so both listener methods above can fire.
        lv_lottery.setMode(PullToRefreshBase.Mode.BOTH);
        listView = lv_lottery.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The row position is shifted down by one to get the ticket index. A tap at
                    // position 0 gives index -1, which throws and is absorbed by the catch below.
                    LotteryTicket ticket = lotteryTickets.get(position-1);
                    // Tickets without an award object are ignored on tap.
                    if(ticket.getLottery_award()!=null){
                        // The QR payload pairs the ticket code with its _id in a fixed text
                        // pattern.
                        String qrContent = "lottery:{code:"+ticket.getCode()+", _id:"+ticket.get_id() +"}";
                        // The award alias picks the redemption view. A null alias throws inside
                        // the switch and is caught below.
                        switch (ticket.getLottery_award().getAlias()){
                            case "tachograph":
                                Dialog qr_tachograph =  DialogUtil.lotteryQrcodeDialog(LotteryListActivity.this, qrContent);
                                qr_tachograph.show();
                                break;
                            case "mobile":
                                Dialog qr_mobile =  DialogUtil.lotteryQrcodeDialog(LotteryListActivity.this, qrContent);
                                qr_mobile.show();
                                break;
                            case "vacuum":
                                Dialog qr_vacuum =  DialogUtil.lotteryQrcodeDialog(LotteryListActivity.this, qrContent);
                                qr_vacuum.show();
                                break;
                            case "cash":
                            // Cash awards have nothing to scan, so the tap opens the trade log
                            // screen with a left-out transition.
                            case "specific_cash":
                                //获取扣款流水
                                Intent intent = new Intent(LotteryListActivity.this, TradeLogsActivity.class);
                                startActivity(intent);
                                AnimUtil.leftOut(LotteryListActivity.this);
                                break;
                            case "consume_coupon":
                                // Coupon awards show the coupon's exchange code rather than a QR
                                // code, and only when the ticket carries a coupon.
                                if(ticket.getCoupon()!=null){
                                    Dialog qr_consume_coupon =  DialogUtil.lotteryCodeDialog(LotteryListActivity.this, ticket.getCoupon().getExchange_code());
                                    qr_consume_coupon.show();
                                }
                                break;
                            case "decorate_coupon":
                                if(ticket.getCoupon()!=null){
                                    Dialog qr_decorate_coupon =  DialogUtil.lotteryCodeDialog(LotteryListActivity.this, ticket.getCoupon().getExchange_code());
                                    qr_decorate_coupon.show();
                                }
                                break;
                            default:
                                // For unknown aliases the checks run in order: a positive cash
                                // award opens the trade log, then a coupon shows its exchange
                                // code, and anything else falls back to the QR dialog.
                                if(ticket.getCash_award()>0){
                                    //获取扣款流水
                                    Intent tradeLogsIntent = new Intent(LotteryListActivity.this, TradeLogsActivity.class);
                                    startActivity(tradeLogsIntent);
                                    AnimUtil.leftOut(LotteryListActivity.this);
                                }else if(ticket.getCoupon()!=null){
                                    if(ticket.getCoupon()!=null){
                                        Dialog qr_other_coupon =  DialogUtil.lotteryCodeDialog(LotteryListActivity.this, ticket.getCoupon().getExchange_code());
                                        qr_other_coupon.show();
                                    }

                                }else{
                                    Dialog qr_other =  DialogUtil.lotteryQrcodeDialog(LotteryListActivity.this, qrContent);
                                    qr_other.show();
                                }

                                break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }






    /**
     * Fetches up to pageSize tickets starting at offset from. The result only reaches the screen
     * through the handler messages posted below, so views are never touched inside the callback.
     */
    public void getData(final int from,int pageSize,final boolean isrefresh) {
        DPUtil.getLotteryList(this, from, pageSize, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // A first page, or an empty or missing list, replaces the list; any later page is
                // appended. For example, 30 shown plus a page of 30 from offset 30 gives 60.
                if(from==0||lotteryTickets==null||lotteryTickets.isEmpty())
                    lotteryTickets = (ArrayList<LotteryTicket>)obj;
                else
                    lotteryTickets.addAll((ArrayList<LotteryTicket>)obj);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String msg) {
                // Failure codes: the first page from load() posts -1 (failure layout), the first
                // page from pull-down posts -3 (refresh toast), and any later page posts -2 (load
                // toast).
                if(from==0) {
                    if(isrefresh)
                        handler.sendEmptyMessage(-3);
                    else
                        handler.sendEmptyMessage(-1);
                }
                else
                    handler.sendEmptyMessage(-2);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so messages are handled on the thread that built
     * the activity, whatever thread the DPUtil callback runs on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Only the first load uses this case: it swaps the spinner for the tappable
                // failure layout, whose click calls load() again.
                case -1:
                    //加载失败
                    progressBar.setVisibility(View.GONE);
                    layout_fail.setVisibility(View.VISIBLE);
                    break;
                case -2:
                    //加载失败
                    lv_lottery.onRefreshComplete();
                    ToastUtil.showShort(LotteryListActivity.this, "加载失败");
                    break;
                case -3:
                    //刷新失败
                    lv_lottery.onRefreshComplete();
                    ToastUtil.showShort(LotteryListActivity.this, "刷新失败");
                    break;
                case 0:
                    //加载成功
                    lv_lottery.onRefreshComplete();
                    load.setVisibility(View.GONE);
                    controlData();
                    break;
            }
            super.handleMessage(msg);
        }
    };






    /**
     * Does nothing until a list exists. The first call creates the adapter and attaches it to the
     * list view; later calls hand the current list, which may be a new object after a first-page
     * reload, to refresh().
     */
    private void controlData(){
        if(lotteryTickets==null)
            return;
        if(adapter==null){
            adapter = new LotteryAdapter(this,lotteryTickets);
            listView.setAdapter(adapter);
        }else {
            adapter.refresh(lotteryTickets);
        }
    }


    /**
     * While the full-screen loading layer is still visible, a retry shows the spinner again and
     * hides the failure layout. It always fetches the first page in non-refresh mode.
     */
    public void load() {
        if (load.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            layout_fail.setVisibility(View.GONE);
        }
        getData(0,pageNum,false);


    }

    /**
     * Takes a View so it can serve as a click handler, and routes to the same exit path as the
     * system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes and sets the right-out transition before the base back handling runs.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        // Reloads the first page on every resume, so returning from the trade log screen shows
        // fresh data.
        load();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
