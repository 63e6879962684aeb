/*
 * Shows a shop's online account: balance, withdrawable amount, this month's award, and the time of
 * the newest withdrawal, trade and recharge record. Each onResume passes the shop from
 * Variable.getShop to controlAccount, then starts three one-record fetches. Each fetch callback
 * stores its result in a field and posts a message number to the handler, which formats the time
 * into the matching row. The withdrawable amount worked out in controlAccount is kept in
 * withdraw_balance and passed as the "balance" extra to the withdrawal screens.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.TradeLogsActivity;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 在线账户
 *
 */
public class OnLineAccountShopActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title,tv_mimi_balance,tv_balance_withdraw,tv_award_month;
    private RelativeLayout layout_without_commision,layout_withdraw_logs,layout_recharge_logs,layout_trade_logs;  // 未计入出入明细 查看提现记录 充值记录 交易明细
    private TextView tv_commision_time,tv_withdraw_time,tv_recharge_time,tv_tradelog_time;
    /**
     * These hold the newest record from each fetch so the handler can read it after the callback
     * posts its message.
     */
    private TradeLog leastTradeLog,leastBalanceTradeLog;
    private ArrayList<Withdraw_applies> withdrawApplies;
    /**
     * Stays 0 until controlAccount has seen a shop that has an online account.
     */
    private float withdraw_balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_account_shop);
        initView();
    }

    private void initView(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("在线账户");
        tv_mimi_balance = (TextView) findViewById(R.id.tv_mimi_balance);
        tv_balance_withdraw = (TextView) findViewById(R.id.tv_balance_withdraw);
        tv_award_month = (TextView) findViewById(R.id.tv_award_month);
        layout_without_commision = (RelativeLayout) findViewById(R.id.layout_without_commision);
        layout_withdraw_logs = (RelativeLayout) findViewById(R.id.layout_withdraw_logs);
        layout_recharge_logs = (RelativeLayout) findViewById(R.id.layout_recharge_logs);
        layout_trade_logs = (RelativeLayout) findViewById(R.id.layout_trade_logs);
        tv_commision_time = (TextView) findViewById(R.id.tv_commision_time);
        tv_withdraw_time = (TextView) findViewById(R.id.tv_withdraw_time);
        tv_recharge_time = (TextView) findViewById(R.id.tv_recharge_time);
        tv_tradelog_time = (TextView) findViewById(R.id.tv_tradelog_time);

        layout_without_commision.setOnClickListener(this);
        layout_withdraw_logs.setOnClickListener(this);
        layout_recharge_logs.setOnClickListener(this);
        layout_trade_logs.setOnClickListener(this);
    }


    private void controlAccount(Shop shop){
        if (shop!=null){
            Account account = shop.getOnline_account();
            if (account!=null){
                tv_commision_time.setText("¥"+ DataUtil.getIntFloat(account.getDues_commision())); //代收费用未计入记录
                tv_mimi_balance.setText(DataUtil.getRoundFloat(account.getBalance())+""); //米觅余额
                // Withdrawable means balance less frozen balance; with a balance of 500 and 120
                // frozen, the label shows ¥ followed by the rounded 380.
                tv_balance_withdraw.setText("¥"+ DataUtil.getRoundFloat(DataUtil.floatMinusFloat(account.getBalance(),account.getFrozen_balance()))); //可提现米觅余额
                // The same difference is kept as a raw float for the withdrawal screens' "balance"
                // extra.
                withdraw_balance = account.getBalance()-account.getFrozen_balance();
            }
            // Any failure in the summary lookup, such as no entry for the current month, is caught
            // and leaves tv_award_month as it was.
            try {
                JSONObject json = new JSONObject(shop.getOnline_summary().toString());
                // Inside "month", the entry is keyed by the current time formatted as yyyyMM; that
                // object is mapped onto Account only to read total_award.
                json = json.getJSONObject("month").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(),"yyyyMM"));
                Gson gson = new Gson();
                Account monthAccount = gson.fromJson(json.toString(),Account.class);
                if (monthAccount!=null){
                    tv_award_month.setText("¥"+monthAccount.getTotal_award()); // 本月奖励
                }
            }catch (Exception e){

            }
        }
    }
    /**
     * 获取一条提现记录
     */
    public void getLeastWithdraw(){
        // Asks for a single record with the arguments 0 and 1. Message 1 is posted only for a
        // non-empty list, which the handler depends on when it reads element 0.
        DPUtil.getWithdrawApplies(this, 0, 1, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object arry, int page, int per_page, int total_count) {
                withdrawApplies = (ArrayList<Withdraw_applies>)arry;
                if(withdrawApplies!=null&&!withdrawApplies.isEmpty())
                    handler.sendEmptyMessage(1);
            }

            // A failed fetch is ignored, leaving the withdrawal time row unchanged.
            @Override
            public void onFailed(String failedMsg) {

            }
        });
    }
    /**
     * 在线交易明细最新的一条记录
     */
    private void getOnLineTradeLog(){
        TradeLog log = new TradeLog();
        // Uses the same one-record pattern for the online trade log; the newest entry is stored
        // before message 2 is sent.
        log.getOnLineTradeLog(0, 1, new GetArryDataCallBack() {
            @Override
            public void onSuccess(Object arry, int page, int per_page, int total_count) {
                ArrayList<TradeLog> logs = (ArrayList<TradeLog>)arry;
                if (logs!=null&&!logs.isEmpty()){
                    leastTradeLog = logs.get(0);
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailed(String failedMsg) {

            }
        });
    }
    /**
     * 获取米觅余额最新一条充值记录
     */
    public void getBalanceTradeLog(){
        TradeLog log = new TradeLog();
        // Fetches the newest balance recharge record, which message 3 then displays.
        log.getBalanceRechargeTradeLog(0, 1, new GetArryDataCallBack() {
            @Override
            public void onSuccess(Object arry, int page, int per_page, int total_count) {
                ArrayList<TradeLog> logs = (ArrayList<TradeLog>)arry;
                if (logs!=null&&!logs.isEmpty()){
                    leastBalanceTradeLog = logs.get(0);
                    handler.sendEmptyMessage(3);
                }

            }

            @Override
            public void onFailed(String failedMsg) {

            }
        });
    }
    /**
     * Messages 1, 2 and 3 map to the withdrawal, trade and recharge rows. Because the handler is
     * built with the activity on the main thread, the labels are set there and not inside the
     * fetch callbacks.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://提现记录
                    // Record times are treated as seconds; multiplying by 1000L gives milliseconds
                    // in long arithmetic, so large values do not overflow int.
                    tv_withdraw_time.setText(DateUtil.timeToString(withdrawApplies.get(0).getCreatedTime()*1000L));
                    break;
                case 2://交易明细
                    tv_tradelog_time.setText(DateUtil.timeToString(leastTradeLog.getTime()*1000L));
                    break;
                case 3://充值记录
                    tv_recharge_time.setText(DateUtil.timeToString(leastBalanceTradeLog.getTime()*1000L));
                    break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            // This row and the recharge row both open TradeLogsActivity and differ only in the
            // selectPositionTradeType value they pass.
            case R.id.layout_without_commision://已收费用未计入明细
                Intent intent = new Intent(this,TradeLogsActivity.class);
                intent.putExtra("selectPositionTradeType", 11);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_withdraw_logs: // 提现记录
                // Passes the cached withdrawable amount, so it reflects the most recent
                // controlAccount run.
                intent = new Intent(this,WithdrawDepositListActivity.class);
                intent.putExtra("balance",withdraw_balance);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_recharge_logs:// 充值记录
                intent = new Intent(this,TradeLogsActivity.class);
                intent.putExtra("selectPositionTradeType", 7);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
            case R.id.layout_trade_logs:// 交易明细
                intent = new Intent(this,TradeLogsActivity.class);
                // Passes onLineOfflineType and no trade type selection, unlike the other two
                // TradeLogsActivity rows.
                intent.putExtra("onLineOfflineType",1);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
            default:

                break;
        }
    }
    /**
     * 提现
     * @param v
     */
    public void withdraw(View v){
        // Uses the same withdraw_balance extra as the withdrawal list row.
        Intent intent = new Intent(this,WithdrawDepositActivity.class);
        intent.putExtra("balance",withdraw_balance);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }
    /**
     * 充值
     * @param v
     */
    public void recharge(View v){
        // Opens the recharge screen with no extras; coming back runs onResume, which reloads the
        // balance.
        startActivity(new Intent(this,MimiBalanceRechargeActivity.class));
        AnimUtil.leftOut(this);
    }
    /**
     * 返回
     * @param v
     */
    public void back(View v){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Both back(View) and the system back key end here, finishing before the rightOut
        // transition.
        finish();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        //获取在线账户
        Shop shop = Variable.getShop();
        // Runs on every resume, so the numbers refresh after returning from the withdrawal or
        // recharge screens. The three fetches run at the same time, and their rows may update in
        // any order.
        controlAccount(shop);
        getLeastWithdraw();// 获取一条提现记录
        getOnLineTradeLog();//在线交易明细最新的一条记录
        getBalanceTradeLog();//获取米觅余额一条充值记录
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
