/*
 * Shows a month's report for one of three figures chosen by the "type" extra: a summary count and
 * amount, a per-day list and a line chart. getAccount fills monthAccount and dayAccounts, either
 * from the shop summaries held in Constants.shop or through two chained DPUtil requests. It then
 * posts messages 2 and 1 to the handler, which draws the summary through controlMonthAccount and
 * the list and chart through controlDayAccounts. The time field holds the shown month as yyyyMM
 * and every step reads it; onClick changes it and posts message 3 to reload. Tapping a day row
 * opens TradeListDayActivity for that date.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.AccountDayAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.utils.AchartengineUtils;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.ListViewInScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class TradeListMonthActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_title;
    private TextView tv_day_account,tv_month_cnt, tv_monthcount, tv_month_sum, tv_monthrecharge;
    private TextView tv_list_2, tv_list_3;
    private RelativeLayout layout_line_chart;
    private AwsomeTextView atv_before, atv_edit, atv_after;
    private TextView tv_time;
    /**
     * The yyyyMM string of the month on screen; initView sets it to the current month and only
     * onClick changes it after that.
     */
    private String time;
    /**
     * The month the screen opened in, fixed in initView; getAccount compares time against it to
     * choose local or remote data.
     */
    private String currentTime;
    private int type;//1交易 2在线收入 3总收入
    private ListViewInScrollView lv_day_account;
    private AccountDayAdapter adapter;
    /**
     * Rows for the list and chart, one Account per day; each load replaces the whole list, and the
     * local branch sets each row's index to yyyyMMdd.
     */
    private ArrayList<Account> dayAccounts;
    /**
     * Summary shown at the top; the local branch builds it from online plus offline for types 1
     * and 3, and from online only for type 2.
     */
    private Account monthAccount;

    /**
     * The handler is created with the activity, so network callbacks post here and view updates
     * run on its thread. 1 redraws the day list and chart, 2 redraws the month summary, 3 reloads
     * for time; the 0 sent on failure falls to default and does nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    controlDayAccounts();
                    break;
                case 2:
                    controlMonthAccount();
                    break;
                case 3:
                    getAccount(time);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_list_month);
        // A missing extra defaults to 1; any value outside 1..3 keeps the layout's own labels and
        // matches none of the type branches below.
        type = getIntent().getIntExtra("type", 1);
        initView();
        // initView must run first because it sets time and currentTime, which getAccount reads.
        getAccount(time);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        time = DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM");
        currentTime = time;
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_line_chart = (RelativeLayout) findViewById(R.id.layout_line_chart);
        tv_day_account = (TextView) findViewById(R.id.tv_day_account);
        tv_month_cnt = (TextView) findViewById(R.id.tv_month_cnt);
        tv_monthcount = (TextView) findViewById(R.id.tv_monthcount);
        tv_month_sum = (TextView) findViewById(R.id.tv_month_sum);
        tv_monthrecharge = (TextView) findViewById(R.id.tv_monthrecharge);
        tv_list_2 = (TextView) findViewById(R.id.tv_list_2);
        tv_list_3 = (TextView) findViewById(R.id.tv_list_3);
        atv_before = (AwsomeTextView) findViewById(R.id.atv_before);
        tv_time = (TextView) findViewById(R.id.tv_time);
        atv_edit = (AwsomeTextView) findViewById(R.id.atv_edit);
        atv_after = (AwsomeTextView) findViewById(R.id.atv_after);
        lv_day_account = (ListViewInScrollView) findViewById(R.id.lv_day_account);
        lv_day_account.setFocusable(false);
        lv_day_account.setDividerHeight(1);
        if(type==1){
            tv_title.setText("本月交易");
            tv_month_cnt.setText("本月交易数量");
            tv_month_sum.setText("本月交易额");
            tv_list_2.setText("交易数量");
            tv_list_3.setText("交易额");
            tv_day_account.setText("每日交易报表");
        }else if(type==2){
            tv_title.setText("本月在线收入");
            tv_month_cnt.setText("本月在线收入数");
            tv_month_sum.setText("本月在线收入额");
            tv_list_2.setText("在线收入数量");
            tv_list_3.setText("在线收入额");
            tv_day_account.setText("每日在线收入报表");
        }else if(type==3){
            tv_title.setText("本月总收入");
            tv_month_cnt.setText("本月总收入数");
            tv_month_sum.setText("本月总收入额");
            tv_list_2.setText("总收入数量");
            tv_list_3.setText("总收入额");
            tv_day_account.setText("每日总收入报表");
        }
        controlView();
    }

    /**
     * 控制控件
     */
    private void controlView() {
        atv_before.setOnClickListener(this);
        atv_edit.setOnClickListener(this);
        atv_after.setOnClickListener(this);
        lv_day_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                try {
                    // Rows carry their yyyyMMdd index as the "time" extra, and the day screen is
                    // always opened with type 1 whatever this screen's type is. Any exception here
                    // is swallowed and the tap does nothing.
                    Account account = (Account) adapter.getItem(position);
                    Intent intent = new Intent(TradeListMonthActivity.this, TradeListDayActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("time", account.getIndex());
                    startActivity(intent);
                    AnimUtil.leftOut(TradeListMonthActivity.this);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 获取数据
     * 如果是本月则使用本地数据，否则从网络获取
     *
     */
    private void getAccount(final String time) {
        // Starts from an empty list so the local branch appends fresh rows; the remote branch
        // swaps in the server's list on success.
        dayAccounts = new ArrayList<>();
        // Local data is used only when time equals the opening month and a shop is loaded;
        // otherwise even the current month goes out as a request.
        if(currentTime.equals(time)&&Constants.shop!=null){//本月数据
            Gson gson = new Gson();
            Account monthAccountOnLine = null;
            Account monthAccountOffLine = null;
            try{
                tv_time.setText(DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyyMM"), "yyyy年MM月"));
                // Each summary is rebuilt as a JSONObject from its string form and read at month,
                // then time. Each lookup has its own try, so a missing online entry does not stop
                // the offline one, and any failure leaves that side null.
                JSONObject daySummaryOnLine = new JSONObject(Constants.shop.getOnline_summary().toString());
                JSONObject daySummaryOffLine = new JSONObject(Constants.shop.getOffline_summary().toString());
                try{
                    monthAccountOnLine = gson.fromJson(daySummaryOnLine.getJSONObject("month").getJSONObject(time).toString(), Account.class);
                }catch (Exception e){}
                try{
                    monthAccountOffLine = gson.fromJson(daySummaryOffLine.getJSONObject("month").getJSONObject(time).toString(), Account.class);
                }catch (Exception e){}
            }catch (Exception e){}
            // Nulls become empty Accounts so the sums below and the views never see null.
            monthAccountOnLine = monthAccountOnLine==null?new Account():monthAccountOnLine;
            monthAccountOffLine = monthAccountOffLine==null?new Account():monthAccountOffLine;
            // Types 1 and 3 both combine the two sources with add; they differ only in which
            // fields controlMonthAccount and the adapter show.
            if(type==1){
                monthAccount = new Account().add(monthAccountOnLine,monthAccountOffLine);
            }else if(type==2){
                monthAccount = monthAccountOnLine;
            }else if(type==3){
                monthAccount = new Account().add(monthAccountOnLine,monthAccountOffLine);
            }
            // The summary is posted before the day loop because it does not depend on it.
            handler.sendEmptyMessage(2);

            // Walks the month one day at a time from the instant parsed from time, up to the
            // month's actual length of 28 to 31 days.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(DateUtil.getLongOfString(time, "yyyyMM")));
            int day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < day; i++) {
                // Stops at the first day whose instant lies after now, so the current month lists
                // only days that have started. If time parses to the month's first midnight, the
                // loop yields 10 rows on the 10th.
                if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    break;
                }
                // This key is used to read the day entry and, through setIndex, becomes the row's
                // date for the day screen.
                String index = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMMdd");
                Account dayAccountOnLine = null;
                Account dayAccountOffLine = null;
                try{
                    JSONObject daily_summaryOnLine = new JSONObject(Constants.shop.getOnline_summary().toString());
                    JSONObject daily_summaryOffLine = new JSONObject(Constants.shop.getOffline_summary().toString());
                    try{
                        dayAccountOnLine = gson.fromJson(daily_summaryOnLine.getJSONObject("day").getJSONObject(index).toString(), Account.class);
                    }catch (Exception e){}
                    try{
                        dayAccountOffLine = gson.fromJson(daily_summaryOffLine.getJSONObject("day").getJSONObject(index).toString(), Account.class);
                    }catch (Exception e){}
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Missing day entries become empty Accounts instead of being skipped, so every
                // elapsed day gets a row and a chart point.
                dayAccountOnLine = dayAccountOnLine==null?new Account():dayAccountOnLine;
                dayAccountOffLine = dayAccountOffLine==null?new Account():dayAccountOffLine;
                Account dayAccount = new Account();
                if(type==1){
                    dayAccount = dayAccount.add(dayAccountOnLine,dayAccountOffLine);
                }else if(type==2){
                    // For type 2 the online object itself becomes the row, and setIndex below
                    // writes onto it.
                    dayAccount = dayAccountOnLine;
                }else if(type==3){
                    dayAccount = dayAccount.add(dayAccountOnLine,dayAccountOffLine);
                }
                dayAccount.setIndex(index);
                dayAccounts.add(dayAccount);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Posted after the loop so the list and chart are drawn once with every day present.
            handler.sendEmptyMessage(1);
        }else{//不是本月数据
            // Month summary source: "online" for type 2 and "total" for every other type, unknown
            // ones included.
            String cd = "total";
            if (type == 1) {
                cd = "total";
            } else if (type == 2) {
                cd = "online";
            }else if(type==3){
                cd = "total";
            }
            // The wait dialog stays up until one of the callbacks below dismisses it.
            final Dialog dialog = DialogUtil.getWaitDialog(TradeListMonthActivity.this, "加载中");
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
            // Two chained requests. The first gets the month summary for cd. The second gets
            // per-day data for the range from getDayByMonth, as "online" for type 2 and "total" otherwise.
            DPUtil.getFinanceSummary(TradeListMonthActivity.this, cd, "month", time, new GetArryDataCallBack() {
                @Override
                public void onSuccess(final Object obj, int curPage, int nextPage, int totalPage) {
                    DPUtil.getFinanceSummary(TradeListMonthActivity.this, type == 2 ? "online" : "total", "range", DateUtil.getDayByMonth(time), new GetArryDataCallBack() {
                        @Override
                        public void onSuccess(Object dayObj, int curPage, int nextPage, int totalPage) {
                            dialog.dismiss();
                            // A null month result dismisses the dialog but leaves the summary and
                            // day list as they were. An empty month list shows an empty Account.
                            if (obj != null) {
                                try{
                                    ArrayList<Account> accounts = (ArrayList<Account>) obj;
                                    monthAccount = accounts.isEmpty() ? new Account() : accounts.get(0);
                                    handler.sendEmptyMessage(2);
                                }catch (Exception e){}
                                // The range result replaces dayAccounts outright and is drawn by
                                // message 1.
                                dayAccounts = (ArrayList<Account>) dayObj;
                                handler.sendEmptyMessage(1);
                            }

                        }

                        @Override
                        public void onFailed(String err) {
                            // Message 0 has no handler case, so a failure of either request only
                            // closes the dialog; the screen keeps its previous data and month
                            // label.
                            handler.sendEmptyMessage(0);
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onFailed(String err) {
                    handler.sendEmptyMessage(0);
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 控制月信息
     */
    private void controlMonthAccount() {
        // The month label is set here for both branches, from time.
        tv_time.setText(DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyyMM"), "yyyy年MM月"));
        // Type 1 shows the trade count and total trade; types 2 and 3 both show the income count
        // and total income. The amount is rounded by DataUtil.getRoundFloat and prefixed with ¥.
        if(type==1){
            tv_monthcount.setText(monthAccount.getTrade_cnt()+"");
            tv_monthrecharge.setText("¥" + DataUtil.getRoundFloat(monthAccount.getTotal_trade()));
        }else if(type==2){
            tv_monthcount.setText(monthAccount.getIncome_cnt()+"");
            tv_monthrecharge.setText("¥" + DataUtil.getRoundFloat(monthAccount.getTotal_income()));
        }else if(type==3){
            tv_monthcount.setText(monthAccount.getIncome_cnt()+"");
            tv_monthrecharge.setText("¥" + DataUtil.getRoundFloat(monthAccount.getTotal_income()));
        }
    }

    /**
     * 控制各天账户
     */
    private void controlDayAccounts() {
        // The adapter is built on the first load and reused afterwards, so later months only swap
        // its list.
        if (adapter == null) {
            adapter = new AccountDayAdapter(TradeListMonthActivity.this, type, dayAccounts);
            lv_day_account.setAdapter(adapter);
        } else {
            adapter.refresh(dayAccounts);
        }
        // The chart is rebuilt each time: the old view is removed and a new line view is added,
        // built from the month number (MM) and the same day rows.
        layout_line_chart.removeAllViews();
        layout_line_chart.addView(AchartengineUtils.getLineView(TradeListMonthActivity.this, DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyyMM"), "MM"), type, dayAccounts));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The calendar starts at the shown month, so the arrows step from it; Calendar rolls the
        // year, so one step back from January lands on December of the year before.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(DateUtil.getLongOfString(time, "yyyyMM")));
        switch (v.getId()) {
            case R.id.atv_before:
                calendar.add(Calendar.MONTH, -1);
                time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMM");
                handler.sendEmptyMessage(3);
                break;
            case R.id.atv_edit:
                // The picker opens at the shown month; the chosen millis are cut to yyyyMM and
                // reloaded the same way as the arrows, and cancel changes nothing.
                Dialog dialog = DialogUtil.getTimeDialog(TradeListMonthActivity.this, calendar.getTimeInMillis(), 1, 0, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object obj) {
                        calendar.setTime(new Date((long) obj));
                        time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMM");
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }
                break;
            case R.id.atv_after:
                // Nothing here limits the forward step; any month other than currentTime takes the
                // network branch.
                calendar.add(Calendar.MONTH, 1);
                time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMM");
                handler.sendEmptyMessage(3);
                break;
            default:
                break;
        }
    }

    /**
     * 返回
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish runs before the exit animation and before super.
        finish();
        AnimUtil.rightOut(TradeListMonthActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
