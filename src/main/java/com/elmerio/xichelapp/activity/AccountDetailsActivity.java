/*
 * Shows a shop's finance figures for one day (type 0) or one month (type 1), taking the period
 * from the "type" and "time" intent extras. onCreate builds the views and calls getData, which
 * loads the shop and posts message 0; controlData then reads the offline and online summaries for
 * the period into two Account objects that fill the totals header. When neither summary holds the
 * period, it asks the server for the online summary and then the offline one. In monthly mode it
 * also builds a per-day list, both on a worker thread and from a server range query, and each
 * delivers its list through message 1. The arrow buttons and the date picker rewrite time and post
 * message 0 to reload, and tapping a day opens this activity again in daily mode.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.AccountAdapter;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.stickyheader.StikkyHeaderBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set by getData. While it is null, controlData skips summary parsing and the worker thread
     * and goes straight to the server requests.
     */
    private Shop shop;

    //0 每日 1每月
    private int type;

    /**
     * Current period as text, "yyyy-MM" in monthly mode and "yyyy-MM-dd" in daily mode. Every
     * parse here uses the pattern that matches type, and the worker thread filters days by whether
     * their text contains this string.
     */
    private String time;

    /**
     * Built once in initView. Only the monthly branch of controlData shows it, and message -2
     * dismisses it.
     */
    private Dialog dialog;

    private TextView tv_title;
    private TextView tv_time;

    private AwsomeTextView atv_before;
    private AwsomeTextView atv_after;
    private AwsomeTextView atv_edit;

    private LinearLayout layout_header;

    /**
     * Period totals from the offline and online halves. controlTopAccount(1) reads both fields, so
     * each path sets both to non-null before it posts message 2.
     */
    private Account topOfflineAccount;
    private Account topOnlineAccount;
    private TextView tv_offline_income;
    private TextView tv_offline_tradecnt;
    private TextView tv_offline_trade;
    private TextView tv_online_income;
    private TextView tv_online_tradecnt;
    private TextView tv_online_trade;
    private TextView tv_all_income;
    private TextView tv_all_tradecnt;
    private TextView tv_all_trade;

    /**
     * Monthly-only section that holds the per-day list; controlView hides it in daily mode.
     */
    private LinearLayout layout_day_account;
    private TextView tv_day_account;
    private ListView lv_day_account;

    /**
     * Created on the first list, then reused through refresh.
     */
    private AccountAdapter adapter;
    /**
     * Rows shown in the day list. Each message 1 replaces this list on the handler's thread.
     */
    private ArrayList<Account> dayAccounts;

    /**
     * Message codes: -2 closes the wait dialog, -1 shows a failure toast, 0 reloads everything for
     * the current time, 1 shows the day list it carries, 2 fills the totals header from the top
     * accounts, 3 zeroes the header.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -2:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case -1:
                    ToastUtil.showShort(AccountDetailsActivity.this, "获取数据失败");
                    break;
                case 0:
                    controlData();
                    break;
                case 1:
                    // Unchecked cast: both senders of message 1 pass the day list as the message
                    // object.
                    dayAccounts = (ArrayList<Account>) msg.obj;
                    controlDayAccount();
                    break;
                case 2:
                    controlTopAccount(1);
                    break;
                case 3:
                    controlTopAccount(0);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);
        // A missing type extra falls back to daily mode. time is used as given, so it must already
        // match the pattern for that type.
        type = getIntent().getIntExtra("type", 0);
        time = getIntent().getStringExtra("time");
        // initView must run first, because controlView and getData's callback both use the views
        // it finds.
        initView();
        controlView();
        getData();
    }

    private void initView() {
        // One wait dialog is shared by every reload.
        dialog = DialogUtil.getWaitDialog(this, "操作中");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        atv_before = (AwsomeTextView) findViewById(R.id.atv_before);
        atv_after = (AwsomeTextView) findViewById(R.id.atv_after);
        atv_edit = (AwsomeTextView) findViewById(R.id.atv_edit);
        atv_before.setOnClickListener(this);
        atv_edit.setOnClickListener(this);
        atv_after.setOnClickListener(this);

        layout_header = (LinearLayout) findViewById(R.id.layout_header);
        tv_offline_income = (TextView) findViewById(R.id.tv_offline_income);
        tv_offline_tradecnt = (TextView) findViewById(R.id.tv_offline_tradecnt);
        tv_offline_trade = (TextView) findViewById(R.id.tv_offline_trade);
        tv_online_income = (TextView) findViewById(R.id.tv_online_income);
        tv_online_tradecnt = (TextView) findViewById(R.id.tv_online_tradecnt);
        tv_online_trade = (TextView) findViewById(R.id.tv_online_trade);
        tv_all_income = (TextView) findViewById(R.id.tv_all_income);
        tv_all_tradecnt = (TextView) findViewById(R.id.tv_all_tradecnt);
        tv_all_trade = (TextView) findViewById(R.id.tv_all_trade);

        layout_day_account = (LinearLayout) findViewById(R.id.layout_day_account);
        tv_day_account = (TextView) findViewById(R.id.tv_day_account);
        lv_day_account = (ListView) findViewById(R.id.lv_day_account);
    }

    /**
     * Sets the title and the day-list visibility from type. It also pins layout_header above the
     * list through StikkyHeaderBuilder, with the minimum height taken from size_100dp.
     */
    private void controlView() {
        if (type == 1) {
            tv_title.setText("月度财务详情");
            layout_day_account.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("每日财务详情");
            layout_day_account.setVisibility(View.GONE);
        }
        lv_day_account.setOnItemClickListener(this);
        StikkyHeaderBuilder.stickTo(lv_day_account)
                .setHeader(layout_header)
                .minHeightHeaderDim(R.dimen.size_100dp).build();
    }

    private void getData() {
        // On success the shop is stored and message 0 is posted, so controlData runs on the
        // handler's thread. On failure message -1 shows a toast.
        DPUtil.getShopData(this, false, true, "1", new DPUtil.GetDataCallBack() {

            @Override
            public void onSuccess(Object obj) {
                shop = (Shop) obj;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String str) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * Argument 0 writes zeros to all nine header fields. Any other value formats the two top
     * accounts, which must both be non-null. The parameter hides the field of the same name.
     */
    private void controlTopAccount(int type) {
        if (type == 0) {
            tv_offline_income.setText("¥0.0");
            tv_offline_tradecnt.setText("" + 0);
            tv_offline_trade.setText("¥0.0");
            tv_online_income.setText("¥0.0");
            tv_online_tradecnt.setText("" + 0);
            tv_online_trade.setText("¥0.0");
            tv_all_income.setText("¥0.0");
            tv_all_tradecnt.setText("" + 0);
            tv_all_trade.setText("¥0.0");
        } else {
            // Income is income plus award plus commission. For example, 100 + 5 + 2.5 shows as
            // ¥107.5 after DataUtil rounding.
            tv_offline_income.setText("¥" + DataUtil.getRoundFloat(topOfflineAccount.getTotal_income() + topOfflineAccount.getTotal_award() + topOfflineAccount.getTotal_commision()));
            tv_offline_tradecnt.setText("" + topOfflineAccount.getTrade_cnt());
            // Trade is shown negated, so a stored total_trade of -35.5 displays as ¥35.5. A zero
            // total is written as ¥0.0 directly instead of being negated.
            if (topOfflineAccount.getTotal_trade() == 0)
                tv_offline_trade.setText("¥0.0");
            else
                tv_offline_trade.setText("¥" + DataUtil.getRoundFloat(-topOfflineAccount.getTotal_trade()));

            tv_online_income.setText("¥" + DataUtil.getRoundFloat(topOnlineAccount.getTotal_income() + topOnlineAccount.getTotal_commision() + topOnlineAccount.getTotal_award()));
            tv_online_tradecnt.setText("" + topOnlineAccount.getTrade_cnt());
            if (topOnlineAccount.getTotal_trade() == 0)
                tv_online_trade.setText("¥0.0");
            else
                tv_online_trade.setText("¥" + DataUtil.getRoundFloat(-topOnlineAccount.getTotal_trade()));

            // The combined column sums all six income parts of both accounts again rather than
            // reading the two TextViews above.
            tv_all_income.setText("¥" + DataUtil.getRoundFloat(topOnlineAccount.getTotal_income() + topOnlineAccount.getTotal_award() + topOnlineAccount.getTotal_commision() + topOfflineAccount.getTotal_income() + topOfflineAccount.getTotal_award() + topOfflineAccount.getTotal_commision()));
            tv_all_tradecnt.setText("" + (topOnlineAccount.getTrade_cnt() + topOfflineAccount.getTrade_cnt()));
            // The combined trade is also negated, and a zero sum is again written as ¥0.0
            // directly.
            if ((topOnlineAccount.getTotal_trade() + topOfflineAccount.getTotal_trade()) == 0)
                tv_all_trade.setText("¥0.0");
            else
                tv_all_trade.setText("¥" + DataUtil.getRoundFloat(-(topOnlineAccount.getTotal_trade() + topOfflineAccount.getTotal_trade())));

        }
    }

    /**
     * Runs on every message 0. It first shows time as a Chinese date label, then looks up the
     * period in the shop's summaries. A JSON path is summary → "month" or "day" → key, where the
     * key is time rewritten as "yyyyMM" or "yyyyMMdd".
     */
    private void controlData() {
        if (type == 1)
            tv_time.setText(DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyy-MM"), "yyyy年MM月"));
        else
            tv_time.setText(DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyy-MM-dd"), "yyyy年MM月dd日"));

        if (shop != null) {
            Gson gson = new Gson();
            // Reset both so that a period missing from the summary does not keep the previous
            // period's figures. The null checks below and the server fallback rely on this reset.
            topOfflineAccount = null;
            topOnlineAccount = null;
            String typeTime;
            String jsontime;
            if (type == 1) {
                typeTime = "month";
                jsontime = DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyy-MM"), "yyyyMM");
            } else {
                typeTime = "day";
                jsontime = DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyy-MM-dd"), "yyyyMMdd");
            }

            // A missing map or key throws JSONException, and a summary that is not a JSONObject
            // fails the cast. Either exception leaves that account null.
            try {
                JSONObject offline_summary = (JSONObject) shop.getOffline_summary();
                topOfflineAccount = gson.fromJson(offline_summary.getJSONObject(typeTime).getJSONObject(jsontime).toString(),
                        Account.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject online_summary = (JSONObject) shop.getOnline_summary();
                topOnlineAccount = gson.fromJson(online_summary.getJSONObject(typeTime).getJSONObject(jsontime).toString(),
                        Account.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Neither side holds the period, so message 3 zeroes the header. If only one side is
            // present, the other becomes an empty Account so that controlTopAccount can add the
            // two together.
            if (topOfflineAccount == null && topOnlineAccount == null) {
                handler.sendEmptyMessage(3);
            } else {
                if (topOfflineAccount == null)
                    topOfflineAccount = new Account();
                if (topOnlineAccount == null)
                    topOnlineAccount = new Account();
                handler.sendEmptyMessage(2);
            }

            if (type == 1) {
                // In monthly mode the per-day list is built on a worker thread, in a list of its
                // own that message 1 hands to the main thread. It starts from the offline "day"
                // map and merges in the online entry with the same day key.
                new Thread() {
                    @Override
                    public void run() {
                        // Uses its own Gson and list, so the field dayAccounts is not touched
                        // until message 1 delivers this list.
                        Gson gson = new Gson();
                        ArrayList<Account> dayAccounts = new ArrayList<>();
                        JSONObject offline_summary = null;
                        JSONObject online_summary = null;
                        try {
                            try {
                                // Both summaries are re-parsed from their text, which gives the
                                // thread new JSONObject instances of its own.
                                offline_summary = new JSONObject(shop.getOffline_summary().toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                online_summary = new JSONObject(shop.getOnline_summary().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If the offline summary or its "day" map is missing, the exception
                            // lands in the outer catch. The days added so far, possibly none, are
                            // still sorted, filtered and posted.
                            JSONObject dayall = offline_summary.getJSONObject("day");
                            for (Iterator<?> iterator = dayall.keys(); iterator.hasNext(); ) {
                                String key = (String) iterator.next();
                                Account dayaccount = gson.fromJson(dayall.getJSONObject(key).toString(),
                                        Account.class);
                                // Turns the "yyyyMMdd" key into "yyyy-MM-dd" text, the form that
                                // the sort and the month filter below parse.
                                dayaccount
                                        .setTime(DateUtil.interceptDateStr(
                                                DateUtil.getLongOfString(key, "yyyyMMdd"),
                                                "yyyy-MM-dd"));

                                // Starts as an empty Account, so a day with no online entry keeps
                                // only its offline figures. A missing online map or key throws
                                // here and leaves this empty Account in place.
                                Account onLinedayaccount = new Account();

                                try {
                                    JSONObject onlinedayall = online_summary.getJSONObject("day");

                                    onLinedayaccount = gson.fromJson(
                                            onlinedayall.getJSONObject(key).toString(),
                                            Account.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (onLinedayaccount != null) {
                                    // Adds the online day into the offline one field by field.
                                    // Award and commission are not among the summed fields.
                                    dayaccount.setTrade_cnt(dayaccount.getTrade_cnt() + onLinedayaccount.getTrade_cnt());
                                    dayaccount.setTotal_trade(dayaccount.getTotal_trade() + onLinedayaccount.getTotal_trade());
                                    dayaccount.setRecharge_cnt(dayaccount.getRecharge_cnt() + onLinedayaccount.getRecharge_cnt());
                                    dayaccount.setTotal_recharge(dayaccount.getTotal_recharge() + onLinedayaccount.getTotal_recharge());
                                    dayaccount.setConsume_cnt(dayaccount.getConsume_cnt() + onLinedayaccount.getConsume_cnt());
                                    dayaccount.setTotal_consume(dayaccount.getTotal_consume() + onLinedayaccount.getTotal_consume());
                                    dayaccount.setWithdraw_cnt(dayaccount.getWithdraw_cnt() + onLinedayaccount.getWithdraw_cnt());
                                    dayaccount.setTotal_withdraw(dayaccount.getTotal_withdraw() + onLinedayaccount.getTotal_withdraw());
                                    dayaccount.setBalance(dayaccount.getBalance() + onLinedayaccount.getBalance());
                                    dayaccount.setIncome_cnt(dayaccount.getIncome_cnt() + onLinedayaccount.getIncome_cnt());
                                    dayaccount.setTotal_income(dayaccount.getTotal_income() + onLinedayaccount.getTotal_income());
                                    dayaccount.setOperating_cost_cnt(dayaccount.getOperating_cost_cnt() + onLinedayaccount.getOperating_cost_cnt());
                                    dayaccount.setTotal_operating_cost(dayaccount.getTotal_operating_cost() + onLinedayaccount.getTotal_operating_cost());
                                }
                                if (dayaccount != null)
                                    dayAccounts.add(dayaccount);
                            }

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                            }
                        }
                        if (dayAccounts != null) {
                            try {
                                // Sorts oldest first by parsed date. Any exception leaves the
                                // map's iteration order.
                                Collections.sort(dayAccounts, new Comparator<Account>() {
                                    @Override
                                    public int compare(Account lhs, Account rhs) {
                                        return Long.compare(DateUtil.getLongOfString(lhs.getTime(), "yyyy-MM-dd"), DateUtil.getLongOfString(rhs.getTime(), "yyyy-MM-dd"));
                                    }
                                });
                            } catch (Exception e) {
                            }
                            // Keeps only the days whose "yyyy-MM-dd" text contains time. The i--
                            // after a removal re-checks the element that shifted into the freed
                            // slot: with three days where index 1 is removed, i goes 1→0→1 and
                            // then tests the old index 2.
                            for (int i = 0; i < dayAccounts.size(); i++) {
                                if (!dayAccounts.get(i).getTime().contains(time)) {
                                    dayAccounts.remove(i);
                                    i--;
                                }
                            }
                            // Posted through the handler because the adapter and the ListView are
                            // updated on the handler's thread.
                            handler.obtainMessage(1, dayAccounts).sendToTarget();
                        }
                        super.run();
                    }

                    ;
                }.start();
            }
        }

        if (type == 1) {
            // The period key in the summaries' format, "yyyyMM" here and "yyyyMMdd" in the daily
            // branch.
            String index = DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyy-MM"), "yyyyMM");
            // Runs only when both top accounts are still null. It chains the online request and
            // then the offline one inside the online callback, so message 2 is sent once both
            // fields are set. A failure or a null result on either request leaves the header as
            // message 3 left it.
            if (topOnlineAccount == null && topOfflineAccount == null)
                DPUtil.getFinanceSummary(this, "online", "month", index, new GetArryDataCallBack() {

                    @Override
                    public void onSuccess(Object obj, int from, int count, int total) {
                        if (obj != null)
                            try {
                                ArrayList<Account> accouts = (ArrayList<Account>) obj;
                                // An empty list stands in as an empty Account, as in controlData,
                                // so the offline side is still asked for.
                                topOnlineAccount = accouts.isEmpty() ? new Account() : accouts.get(0);
                                // The offline request captures the same index, so both halves
                                // describe the same month.
                                DPUtil.getFinanceSummary(AccountDetailsActivity.this, "offline", "month", index, new GetArryDataCallBack() {
                                    @Override
                                    public void onSuccess(Object obj, int from, int count, int total) {
                                        if (obj != null)
                                            try {
                                                ArrayList<Account> accouts = (ArrayList<Account>) obj;
                                                topOfflineAccount = accouts.isEmpty() ? new Account() : accouts.get(0);
                                                // Both fields are set at this point, so
                                                // controlTopAccount(1) can read them.
                                                handler.sendEmptyMessage(2);
                                            } catch (Exception e) {
                                            }

                                    }

                                    @Override
                                    public void onFailed(String str) {
                                    }
                                });
                            } catch (Exception e) {
                            }
                    }

                    @Override
                    public void onFailed(String str) {
                    }
                });

            // Shown for the range query; that query's callbacks send the -2 messages that close
            // it.
            dialog.show();
            // Fetches the month's days as a "range" from the server. Its list and the worker
            // thread's both go to the day list through message 1, so whichever result posts last
            // is what the list shows.
            DPUtil.getFinanceSummary(this, "total", "range", DateUtil.getDayByMonth(index), new GetArryDataCallBack() {

                @Override
                public void onSuccess(Object obj, int from, int count, int total) {
                    if (obj != null) {
                        // Message 1 is queued before -2, so the list is replaced before the dialog
                        // closes.
                        handler.obtainMessage(1, obj).sendToTarget();
                        handler.sendEmptyMessage(-2);
                    }
                }

                @Override
                public void onFailed(String str) {
                    handler.sendEmptyMessage(-2);
                }
            });

        } else {
            // Daily mode has no day list and no dialog. It only refetches the two summaries when
            // both are missing, in the same online-then-offline order.
            String index = DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyy-MM-dd"), "yyyyMMdd");
            if (topOnlineAccount == null && topOfflineAccount == null)
                DPUtil.getFinanceSummary(this, "online", "day", index, new GetArryDataCallBack() {

                    @Override
                    public void onSuccess(Object obj, int from, int count, int total) {
                        if (obj != null)
                            try {
                                ArrayList<Account> accouts = (ArrayList<Account>) obj;
                                // An empty result becomes an empty Account, so the offline request
                                // still runs and the header shows zeros for the online side.
                                topOnlineAccount = accouts.isEmpty() ? new Account() : accouts.get(0);
                                DPUtil.getFinanceSummary(AccountDetailsActivity.this, "offline", "day", index, new GetArryDataCallBack() {
                                    @Override
                                    public void onSuccess(Object obj, int from,
                                                          int count, int total) {
                                        if (obj != null)
                                            try {
                                                ArrayList<Account> accouts = (ArrayList<Account>) obj;
                                                // Fills the offline side and then posts message 2 to
                                                // refresh the header.
                                                topOfflineAccount = accouts.isEmpty() ? new Account() : accouts.get(0);
                                                handler.sendEmptyMessage(2);
                                            } catch (Exception e) {
                                            }

                                    }

                                    @Override
                                    public void onFailed(String str) {
                                    }
                                });
                            } catch (Exception e) {
                            }
                    }

                    @Override
                    public void onFailed(String str) {
                    }
                });
        }
    }

    /**
     * The first list creates the adapter with mode argument 0. Later lists go through refresh, so
     * the ListView keeps the same adapter.
     */
    private void controlDayAccount() {
        if (adapter == null) {
            adapter = new AccountAdapter(this, dayAccounts, 0);
            lv_day_account.setAdapter(adapter);
        } else
            adapter.refresh(dayAccounts);
    }

    @Override
    public void onClick(View v) {
        // Rebuilds a Calendar from time using the mode's pattern. The arrows then move it by one
        // month or one day; Calendar.add carries across fields, so going back one day from the
        // first of a month gives the last day of the previous month.
        Calendar calendar = Calendar.getInstance();
        if (type == 1)
            calendar.setTime(new Date(DateUtil.getLongOfString(time, "yyyy-MM")));
        else
            calendar.setTime(new Date(DateUtil.getLongOfString(time, "yyyy-MM-dd")));
        switch (v.getId()) {
            case R.id.atv_before:

                if (type == 1)
                    calendar.add(Calendar.MONTH, -1);
                else
                    calendar.add(Calendar.DATE, -1);

                break;
            case R.id.atv_after:

                if (type == 1)
                    calendar.add(Calendar.MONTH, +1);
                else
                    calendar.add(Calendar.DATE, +1);

                break;
            case R.id.atv_edit:
                // Opens the picker with the current period's millis, the mode, 0 and the present
                // time. OK rewrites time from the picked millis in the mode's pattern and posts
                // message 0 again.
                DialogUtil.getTimeDialog(this, calendar.getTimeInMillis(), type, 0, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {

                    @Override
                    public void onOKClick(Object obj) {
                        calendar.setTime(new Date((long) obj));

                        if (type == 1)
                            time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM");
                        else
                            time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM-dd");
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).show();
                break;
            default:
                break;
        }

        // Runs after the switch for every click. For the edit button the calendar is unchanged at
        // this point, so time keeps its value and message 0 reloads the same period.
        if (type == 1)
            time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM");
        else
            time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM-dd");
        handler.sendEmptyMessage(0);
    }

    /**
     * Subtracts one from position before the adapter lookup. It then opens a new copy of this
     * activity with the day's "yyyy-MM-dd" time and type 0, which matches the daily pattern that
     * onCreate expects.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Account seleteAccount = (Account) adapter.getItem(position - 1);
        Intent intent = new Intent(this, AccountDetailsActivity.class);
        intent.putExtra("time", seleteAccount.getTime());
        intent.putExtra("type", 0);
        startActivity(intent);
        AnimUtil.leftOut(this);
    }

    /**
     * Public with a single View parameter, the signature Android requires for an onClick handler
     * named in a layout.
     */
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Finishes with the right-out animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Starts Umeng session tracking; onPause ends it.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
