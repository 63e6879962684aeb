/*
 * Shows the shop's online account: the full balance, the withdrawable amount (balance minus frozen
 * balance), this month's total award, and recent online trade logs. Data reloads on every onResume
 * and again when a push message mentions a trade, withdrawal or award event. The two fetches
 * answer independently through handler codes: 0 redraws the account and 1 redraws the trade logs.
 * Code 2 shows a request-failure toast and code 3 offers the withdrawal list. The withdraw button
 * first checks for an unfinished withdrawal application before opening the withdrawal form.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.DealLogAdapter;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.Withdraw_applies;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.NotificationUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.elmerio.xichelapp.view.TouchRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class OnLineAccountActivity extends BaseActivity implements PushMessageCallBack {

    private TextView tv_title;
    private TextView tv_dayin;
    private TextView tv_monthin;
    private TextView tv_totalin;
    private ListViewInScrollView lv_log;
    private DealLogAdapter adapter;
    private ArrayList<TradeLog> tradeLogs;
    private TouchRelativeLayout layout_menue;
    /**
     * Balance minus frozen balance, set in controlAccount and passed as the "balance" extra to
     * both withdrawal screens; it stays 0 until shop data has loaded once.
     */
    private float withdraw_balance;
    private Shop shop;
    private Button iv_add;
    private RelativeLayout load;
    private RelativeLayout layout_old_account;
    private LinearLayout layout_day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_account);

        initView();

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_dayin = (TextView) findViewById(R.id.tv_dayin);
        tv_monthin = (TextView) findViewById(R.id.tv_monthin);
        tv_totalin = (TextView) findViewById(R.id.tv_totalin);
        lv_log = (ListViewInScrollView) findViewById(R.id.lv_log);
        load = (RelativeLayout) findViewById(R.id.load);
        layout_old_account = (RelativeLayout)findViewById(R.id.layout_old_account) ;
        layout_day = (LinearLayout)findViewById(R.id.layout_day) ;
        tv_title.setText("在线账户");
        iv_add = (Button) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setText("提现");
        layout_menue = (TouchRelativeLayout) findViewById(R.id.layout_menue);
        layout_menue.setVisibility(View.GONE);
        layout_day.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(OnLineAccountActivity.this,WithdrawListActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(OnLineAccountActivity.this);
            }
        });
    }

    /**
     * Two independent requests. Each posts its code on failure as well as on success, so the
     * screen redraws either way; a failed fetch leaves shop or tradeLogs at their previous value,
     * which may be null.
     */
    public void getData() {
        DPUtil.getShopData(this, true, true, "1", new DPUtil.GetDataCallBack() {

            @Override
            public void onSuccess(Object data) {
                // The callback only stores the result; all view changes happen in the handler.
                shop = (Shop) data;
                handler.sendEmptyMessage(0);

            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(0);
            }
        });
        new TradeLog().getOnLineTradeLog(0, 10, new GetArryDataCallBack() {


            @Override
            public void onSuccess(Object data, int from, int count, int total) {
                tradeLogs = (ArrayList<TradeLog>) data;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(1);
            }
        });
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    controlAccount();
                    break;
                case 1:
                    // The loading view is hidden whenever the trade-log request settles, whether
                    // or not it succeeded.
                    load.setVisibility(View.GONE);
                    controlTradeLog();
                    break;
                case 2:
                    ToastUtil.showShort(OnLineAccountActivity.this,"请求失败");
                    break;
                case 3:
                    // Code 3 comes from operator when an application with status 1 or 2 exists;
                    // confirming opens the withdrawal list with the current withdrawable amount.
                    Dialog confirmDialog = DialogUtil.confirmDialog(OnLineAccountActivity.this,"已有处理中的提现,是否查看提现记录?", "确定", "取消", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            Intent intent = new Intent(OnLineAccountActivity.this, WithdrawDepositListActivity.class);
                            intent.putExtra("balance", withdraw_balance);
                            startActivity(intent);
                            AnimUtil.leftOut(OnLineAccountActivity.this);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    if (confirmDialog instanceof Dialog){
                        VdsAgent.showDialog(confirmDialog);
                    }else {
                        confirmDialog.show();
                    }

                    break;
            }


            super.handleMessage(msg);
        }
    };
    /**
     * Does nothing while shop is null. tv_dayin gets the full balance and tv_monthin the
     * withdrawable part, e.g. balance 120.5 and frozen 20 give 120.5 and 100.5, both before
     * DataUtil.getRoundFloat.
     */
    private void controlAccount() {
        if (shop!=null){
                Account onLineAccount = shop.getOnline_account();
                if(onLineAccount!=null){
                    tv_dayin.setText("¥"+ DataUtil.getRoundFloat(onLineAccount.getBalance()));
                    tv_monthin.setText("¥"+DataUtil.getRoundFloat(onLineAccount.getBalance()-onLineAccount.getFrozen_balance()));
                    withdraw_balance = onLineAccount.getBalance() - onLineAccount.getFrozen_balance();
            }
            try {
                Gson gson = new Gson();
                // online_summary must hold a "month" object keyed by the current time formatted as
                // yyyyMM; a missing key or bad JSON throws, is caught, and leaves tv_totalin
                // unchanged.
                JSONObject onLineReport = new JSONObject(shop.getOnline_summary().toString());
                JSONObject monthReport = onLineReport.getJSONObject("month");
                Account monthaccount = gson.fromJson(monthReport.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(),"yyyyMM")).toString(), Account.class);
                if (monthaccount != null)
                    tv_totalin.setText("¥" + monthaccount.getTotal_award());;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void controlTradeLog() {
        // A null list hides the whole trade-log section; once the adapter exists, later loads pass
        // the new list to refresh instead of building a new adapter.
        if (tradeLogs==null){
            layout_old_account.setVisibility(View.GONE);
        }else {
            layout_old_account.setVisibility(View.VISIBLE);
            if(adapter==null){
                adapter = new DealLogAdapter(this,true,tradeLogs);
                lv_log.setAdapter(adapter);
            }else {
                adapter.refresh(tradeLogs);
            }

        }
    }

    /**
     * Requests withdrawal applications with a limit of 1000000, meaning all of them in practice,
     * and looks for any with status 1 or 2. If one exists, code 3 offers the withdrawal list;
     * otherwise the withdrawal form opens with withdraw_balance. The wait dialog closes on every
     * path.
     */
    public void operator(View view){
        final Dialog dialog = DialogUtil.getWaitDialog(this,"操作中");
        if (dialog instanceof Dialog){
            VdsAgent.showDialog(dialog);
        }else {
            dialog.show();
        }
        DPUtil.getWithdrawApplies(this, 0, 1000000, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object data, int from, int count, int total) {
                ArrayList<Withdraw_applies> withdrawApplies = new ArrayList<Withdraw_applies>();
                // A null result leaves the empty list in place, so no applications means the form
                // opens.
                if (data != null) {
                    withdrawApplies = (ArrayList<Withdraw_applies>) data;
                }

                boolean hasDoing = false;
                if (withdrawApplies != null && !withdrawApplies.isEmpty()) {
                    for (int i = 0; i < withdrawApplies.size(); i++) {
                        // The loop runs over every application; one status 1 or 2 entry is enough
                        // to block a new withdrawal.
                        if (withdrawApplies.get(i).getStatus() == 1 || withdrawApplies.get(i).getStatus() == 2) {
                            hasDoing = true;
                        }
                    }
                }

                if(hasDoing){
                    handler.sendEmptyMessage(3);
                }else {
                    Intent intent = new Intent(OnLineAccountActivity.this, WithdrawDepositActivity.class);
                    intent.putExtra("balance", withdraw_balance);
                    startActivity(intent);
                    AnimUtil.leftOut(OnLineAccountActivity.this);
                }

                dialog.dismiss();
            }
            @Override
            public void onFailed(String msg) {
                handler.sendEmptyMessage(2);
                dialog.dismiss();
            }
        });
    }

    public void onLineLog(View view){
        Intent intent = new Intent(this, SearchTradeLogActivity.class);
        // Opens the trade-log search with onLineOfflineType 1.
        intent.putExtra("onLineOfflineType", 1);
        startActivity(intent);
        AnimUtil.leftOut(OnLineAccountActivity.this);
    }
    public void back(View view) {
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }
    @Override
    protected void onResume() {
        // The data is fetched before the push receiver is registered;
        // NotificationUtil.deleteById(3) removes the notification with id 3.
        getData();
        GeTuiIntentService.setPushMessageReceiver(this);
        NotificationUtil.deleteById(3);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Cleared on pause, so push events stop triggering reloads while the screen is hidden.
        GeTuiIntentService.setPushMessageReceiver(null);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPush(Object pushed) {
        // String.valueOf turns a null push into the text "null", which matches none of the
        // keywords. The match is by substring anywhere in the pushed text.
        String result = String.valueOf(pushed);
        if (!StringUtils.isBlank(result)) {
            if (result.contains("new_trade_log") || result.contains("withdraw_completed") ||
                    result.contains("withdraw_apply_denied") || result.contains("award_is_delivered")) {
                getData();
            }
        }
    }
}
