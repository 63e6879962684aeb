/*
 * Shows one month of shop income, split into offline and online sides: four monthly totals, a
 * per-day list and a line chart. Loading runs in two stages. getData fills the two month totals
 * from the shop summary cached in Constants, or from the server when neither side is cached, and
 * then posts message 1. The handler answers with getDaysData, which fetches per-day figures for
 * both sides and posts message 2, and then controlData draws everything. currentTime holds the
 * month on display and moves only once totals for the new month are in. The arrow buttons and the
 * picker reload another month, and tapping a total or a day row opens another screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.AccountInComeAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Shop;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

//月收入明细
public class AccountsMonthActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout layout_line_chart;
    private ListViewInScrollView lv_day_account;
    private AccountInComeAdapter adapter;
    private TextView tv_time, tv_offline_recharge, tv_online_recharge, tv_total_recharge;
    private TextView tv_offline_pos, tv_online_pos, tv_total_pos, tv_offline_commision, tv_online_commision;
    private TextView tv_total_commision, tv_offline_award, tv_online_award, tv_total_award, tv_title;
    private AwsomeTextView atv_before, atv_after, atv_edit;
    private LinearLayout layout_month_recharge, layout_month_pos, layout_month_commision, layout_month_award;

    /**
     * Any instant inside the month on display. Only its year and month are used for queries and
     * labels, except in the current month, where today's day number limits the list.
     */
    private long currentTime;
    /**
     * Wait dialog created in initView and shown by getData. It is dismissed only at the start of
     * controlData, so every load path must end in message 2.
     */
    private Dialog dialog;

    /**
     * Month totals for each side. Every load path sets both to a non-null Account, with a fresh
     * Account standing in for missing data, so controlData can read them without null checks.
     */
    private Account offLineAccount, onLineAccount;
    /**
     * Per-day records for each side. controlData sorts them and pads them to one entry per day,
     * and the adapter and chart read them as parallel lists.
     */
    private ArrayList<Account> offLineDayAccounts, onLineDayAccounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_month);
        // A missing extra reads as 0, which falls back to now, so the screen opens on the current
        // month.
        currentTime = getIntent().getLongExtra("currentTime", 0);
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }
        // initView must run first, because getData shows the dialog that initView creates.
        initView();
        getData(currentTime);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("月度收入详情");

        atv_before = (AwsomeTextView) this.findViewById(R.id.atv_before);
        atv_after = (AwsomeTextView) this.findViewById(R.id.atv_after);
        atv_edit = (AwsomeTextView) this.findViewById(R.id.atv_edit);

        tv_time = (TextView) this.findViewById(R.id.tv_time);
        tv_offline_recharge = (TextView) this.findViewById(R.id.tv_offline_recharge);
        tv_online_recharge = (TextView) this.findViewById(R.id.tv_online_recharge);
        tv_total_recharge = (TextView) this.findViewById(R.id.tv_total_recharge);
        tv_offline_pos = (TextView) this.findViewById(R.id.tv_offline_pos);
        tv_online_pos = (TextView) this.findViewById(R.id.tv_online_pos);
        tv_total_pos = (TextView) this.findViewById(R.id.tv_total_pos);
        tv_offline_commision = (TextView) this.findViewById(R.id.tv_offline_commision);
        tv_online_commision = (TextView) this.findViewById(R.id.tv_online_commision);
        tv_total_commision = (TextView) this.findViewById(R.id.tv_total_commision);
        tv_offline_award = (TextView) this.findViewById(R.id.tv_offline_award);
        tv_online_award = (TextView) this.findViewById(R.id.tv_online_award);
        tv_total_award = (TextView) this.findViewById(R.id.tv_total_award);

        layout_month_recharge = (LinearLayout) this.findViewById(R.id.layout_month_recharge);
        layout_month_pos = (LinearLayout) this.findViewById(R.id.layout_month_pos);
        layout_month_commision = (LinearLayout) this.findViewById(R.id.layout_month_commision);
        layout_month_award = (LinearLayout) this.findViewById(R.id.layout_month_award);

        lv_day_account = (ListViewInScrollView) this.findViewById(R.id.lv_day_account);
        layout_line_chart = (RelativeLayout) this.findViewById(R.id.layout_line_chart);

        dialog = DialogUtil.getWaitDialog(this, "查询中");

        layout_month_recharge.setOnClickListener(this);
        layout_month_pos.setOnClickListener(this);
        layout_month_commision.setOnClickListener(this);
        layout_month_award.setOnClickListener(this);
        atv_before.setOnClickListener(this);
        atv_after.setOnClickListener(this);
        atv_edit.setOnClickListener(this);

        // The list sits inside a scroll view, so it is kept from taking focus.
        lv_day_account.setFocusable(false);
        lv_day_account.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Each row's Account carries its date as yyyy-MM-dd. It is parsed back to
                // milliseconds and handed on as currentTime, the same extra this screen reads in
                // onCreate.
                Account account = (Account) adapter.getItem(position);
                Intent intent = new Intent(AccountsMonthActivity.this, AccountsDayActivity.class);
                intent.putExtra("currentTime", DateUtil.getLongOfString(account.getTime(), "yyyy-MM-dd"));
                startActivity(intent);
                AnimUtil.leftOut(AccountsMonthActivity.this);
            }
        });
    }

    /**
     * changeTime is the month asked for. It is copied into currentTime only when its totals are
     * stored, so the old month stays on screen until then.
     */
    public void getData(final long changeTime) {
        // The dialog is shown through the analytics agent and stays up across both loading stages.
        VdsAgent.showDialog(dialog);
        Account localOffLineAccount = null, localOnLineAccount = null;
        if (Constants.shop != null) {
            Shop shop = Constants.shop;
            Gson gson = new Gson();
            try {
                // The cached summary is read as JSON, then "month", then a key such as 202405
                // built from changeTime with the yyyyMM pattern. Any missing key or parse error
                // throws and is swallowed, which leaves this side null.
                localOffLineAccount = gson.fromJson(new JSONObject(shop.getOffline_summary().toString()).getJSONObject("month").getJSONObject(DateUtil.interceptDateStr(changeTime, "yyyyMM")).toString(), Account.class);
            } catch (Exception e) {
            }
            try {
                localOnLineAccount = gson.fromJson(new JSONObject(shop.getOnline_summary().toString()).getJSONObject("month").getJSONObject(DateUtil.interceptDateStr(changeTime, "yyyyMM")).toString(), Account.class);
            } catch (Exception e) {
            }
        }
        //本地有任一数据就直接展示，都没有才从网络获取
        if (localOffLineAccount != null || localOnLineAccount != null) {
            // One side found in the cache is enough. The other side becomes an empty Account, and
            // the server is not asked for it.
            if (localOffLineAccount == null) {
                localOffLineAccount = new Account();
            }
            offLineAccount = localOffLineAccount;
            if (localOnLineAccount == null) {
                localOnLineAccount = new Account();
            }
            onLineAccount = localOnLineAccount;
            currentTime = changeTime;
            handler.sendEmptyMessage(1);
        } else {
            getHttpData(changeTime);
        }
    }

    private void getHttpData(final long changeTime) {
        // The online total is fetched first and the offline one inside its callback. If offline
        // fails, online is still shown. An empty online list counts as an empty Account; if reading
        // the online result throws, both sides are shown as empty.
        DPUtil.getFinanceSummary(this, "online", "month", DateUtil.interceptDateStr(changeTime, "yyyyMM"), new GetArryDataCallBack() {
            @Override
            public void onSuccess(Object object, int flag, int shopId, int id) {
                // A one-element array, so the inner callback can write the offline result into a
                // local it could not reassign.
                final Account[] netOffLineAccount = new Account[1];
                netOffLineAccount[0] = null;
                try {
                    ArrayList<Account> accounts = (ArrayList<Account>) object;
                    // The server answer is a list. Only its first element is used as the month
                    // total.
                    final Account finalNetOnLineAccount = accounts.isEmpty() ? null : accounts.get(0);
                    DPUtil.getFinanceSummary(AccountsMonthActivity.this, "offline", "month", DateUtil.interceptDateStr(changeTime, "yyyyMM"), new GetArryDataCallBack() {
                        @Override
                        public void onSuccess(Object object, int flag, int shopId, int id) {
                            try {
                                ArrayList<Account> accounts = (ArrayList<Account>) object;
                                // An empty list throws here. It is caught, and the offline side
                                // stays null, which becomes an empty Account below.
                                netOffLineAccount[0] = accounts.get(0);
                            } catch (Exception e) {
                            }
                            // Both totals and currentTime are written together before message 1,
                            // so getDaysData queries the same month the totals belong to.
                            onLineAccount = finalNetOnLineAccount == null ? new Account() : finalNetOnLineAccount;
                            offLineAccount = netOffLineAccount[0] == null ? new Account() : netOffLineAccount[0];
                            currentTime = changeTime;
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFailed(String msg) {
                            onLineAccount = finalNetOnLineAccount == null ? new Account() : finalNetOnLineAccount;
                            offLineAccount = new Account();
                            currentTime = changeTime;
                            handler.sendEmptyMessage(1);
                        }
                    });
                } catch (Exception e) {
                    onLineAccount = new Account();
                    offLineAccount = new Account();
                    currentTime = changeTime;
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailed(String msg) {
                // The offline request is never sent when the online one fails.
                onLineAccount = new Account();
                offLineAccount = new Account();
                currentTime = changeTime;
                handler.sendEmptyMessage(1);
            }
        });
    }

    //获取每天数据
    public void getDaysData() {
        //先从网络获取
        DPUtil.getFinanceSummary(this, "online", "range", DateUtil.getDayByMonth(DateUtil.interceptDateStr(currentTime, "yyyyMM")), new GetArryDataCallBack() {
            @Override
            public void onSuccess(Object object, int flag, int shopId, int id) {
                // Starts empty, so a null answer leaves an empty list and no local day for today
                // is added.
                onLineDayAccounts = new ArrayList<>();
                if (object != null) {
                    onLineDayAccounts = (ArrayList<Account>) object;
                    //当前为本月时，补上今天的本地数据
                    if (DateUtil.interceptDateStr(currentTime, "yyyyMM").equals(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM"))) {
                        Account localOnLineAccount = null;
                        if (Constants.shop != null) {
                            Shop shop = Constants.shop;
                            Gson gson = new Gson();
                            try {
                                localOnLineAccount = gson.fromJson(new JSONObject(shop.getOnline_summary().toString()).getJSONObject("day").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")).toString(), Account.class);
                            } catch (Exception e) {
                            }
                        }
                        if (localOnLineAccount == null) {
                            localOnLineAccount = new Account();
                        }
                        // The date is set in the same yyyy-MM-dd form as server records, so the
                        // sort and the fill loop in controlData treat it like any other day.
                        localOnLineAccount.setTime(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyy-MM-dd"));
                        onLineDayAccounts.add(localOnLineAccount);
                    }
                }
                // The offline day query runs only after the online one succeeds, so both lists are
                // ready before message 2.
                DPUtil.getFinanceSummary(AccountsMonthActivity.this, "offline", "range", DateUtil.getDayByMonth(DateUtil.interceptDateStr(currentTime, "yyyyMM")), new GetArryDataCallBack() {
                    @Override
                    public void onSuccess(Object object, int flag, int shopId, int id) {
                        offLineDayAccounts = new ArrayList<>();
                        if (object != null) {
                            offLineDayAccounts = (ArrayList<Account>) object;
                            //当前为本月时，补上今天的本地数据
                            if (DateUtil.interceptDateStr(currentTime, "yyyyMM").equals(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM"))) {
                                Account localOffLineAccount = null;
                                if (Constants.shop != null) {
                                    Shop shop = Constants.shop;
                                    Gson gson = new Gson();
                                    try {
                                        localOffLineAccount = gson.fromJson(new JSONObject(shop.getOffline_summary().toString()).getJSONObject("day").getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")).toString(), Account.class);
                                    } catch (Exception e) {
                                    }
                                }
                                if (localOffLineAccount == null) {
                                    localOffLineAccount = new Account();
                                }
                                localOffLineAccount.setTime(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyy-MM-dd"));
                                offLineDayAccounts.add(localOffLineAccount);
                            }
                        }
                        // Message 2 follows both success and failure here, so the wait dialog is
                        // always dismissed.
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onFailed(String msg) {
                        offLineDayAccounts = new ArrayList<>();
                        handler.sendEmptyMessage(2);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                // When the online request fails, both lists are emptied and no offline request is
                // made. controlData then fills every day with empty records.
                onLineDayAccounts = new ArrayList<>();
                offLineDayAccounts = new ArrayList<>();
                handler.sendEmptyMessage(2);
            }
        });

    }

    /**
     * Created as the activity is built on the main thread, so it handles messages there. That lets
     * the network callbacks hand off UI work by sending an empty message: 1 for "month totals
     * ready", 2 for "day lists ready".
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getDaysData();
                    break;
                case 2:
                    controlData();
                    break;
                default:
                    break;
            }

        }
    };

    //显示数据
    private void controlData() {
        // This is the only place the wait dialog is closed.
        dialog.dismiss();
        tv_time.setText(DateUtil.interceptDateStr(currentTime, "yyyy年MM月"));

        //未来日期不能点击
        atv_after.setEnabled(DateUtil.interceptDateStr(currentTime, "yyyyMM").equals(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM")) ? false : true);

        //线下
        tv_offline_recharge.setText("¥" + DataUtil.getIntFloat(new Account().getRechargeIncome(new Account(), offLineAccount, currentTime)));
        //线上
        tv_online_recharge.setText("¥" + DataUtil.getIntFloat(new Account().getRechargeIncome(onLineAccount, new Account(), currentTime)));
        //总计
        tv_total_recharge.setText("¥" + DataUtil.getIntFloat(new Account().getRechargeIncome(onLineAccount, offLineAccount, currentTime)));

        // A blank Account with its cash trade count set to 0 is paired with one side to show that
        // side alone.
        Account emptyAccount = new Account();
        emptyAccount.setCash_trade_cnt(0);
        //线下
        tv_offline_pos.setText("¥" + DataUtil.getIntFloat(new Account().getCashTrade(offLineAccount, emptyAccount, currentTime)));
        //线上
        tv_online_pos.setText("¥" + DataUtil.getIntFloat(new Account().getCashTrade(onLineAccount, emptyAccount, currentTime)));
        //总计
        tv_total_pos.setText("¥" + DataUtil.getIntFloat(new Account().getCashTrade(offLineAccount, onLineAccount, currentTime)));

        //线下
        tv_offline_commision.setText("¥" + DataUtil.getIntFloat(offLineAccount.getTotal_commision()));
        //线上
        tv_online_commision.setText("¥" + DataUtil.getIntFloat(onLineAccount.getTotal_commision()));
        //总计
        tv_total_commision.setText("¥" + DataUtil.getIntFloat(offLineAccount.getTotal_commision() + onLineAccount.getTotal_commision()));

        //线下
        tv_offline_award.setText("¥" + DataUtil.getIntFloat(offLineAccount.getTotal_award()));
        //线上
        tv_online_award.setText("¥" + DataUtil.getIntFloat(onLineAccount.getTotal_award()));
        //总计
        tv_total_award.setText("¥" + DataUtil.getIntFloat(offLineAccount.getTotal_award() + onLineAccount.getTotal_award()));

        float f = (onLineAccount.getTotal_income() + offLineAccount.getTotal_income() + onLineAccount.getTotal_commision() + offLineAccount.getTotal_commision() + onLineAccount.getTotal_award() + offLineAccount.getTotal_award());

        // Both lists are sorted by date, ascending. The fill loop below compares position i with
        // day i+1, so it needs sorted lists, and today's local record appended earlier moves into
        // its place.
        Collections.sort(onLineDayAccounts, new Comparator<Account>() {
            @Override
            public int compare(Account lhs, Account rhs) {
                return Long.compare(DateUtil.getLongOfString(lhs.getTime(), "yyyy-MM-dd"), DateUtil.getLongOfString(rhs.getTime(), "yyyy-MM-dd"));
            }
        });
        Collections.sort(offLineDayAccounts, new Comparator<Account>() {
            @Override
            public int compare(Account lhs, Account rhs) {
                return Long.compare(DateUtil.getLongOfString(lhs.getTime(), "yyyy-MM-dd"), DateUtil.getLongOfString(rhs.getTime(), "yyyy-MM-dd"));
            }
        });

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // The number of days in the month on display, for example 28 or 29 for February and 31 for
        // October.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (atv_after.isEnabled() == false) {
            // In the current month only days up to today are listed. On the 12th, max is 12.
            max = Integer.valueOf(DateUtil.interceptDateStr(System.currentTimeMillis(), "dd")).intValue();
        }

        //补充每天的数据，防止缺失
        if (onLineDayAccounts.size() != offLineDayAccounts.size() || onLineDayAccounts.size() != max) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // The calendar walks from day 1 while i indexes the lists. When a list runs short, or
            // its entry at i has another date, an empty Account for this date is inserted at i.
            // Example with max 4 and online days 1, 2, 4: at i = 2 the date is day 3, the entry is
            // day 4, so day 3 is inserted and the list becomes 1, 2, 3, 4. Entries are only
            // inserted, never removed.
            for (int i = 0; i < max; i++) {
                if (onLineDayAccounts.size() - 1 < i || !onLineDayAccounts.get(i).getTime().equals(DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM-dd"))) {
                    Account account = new Account();
                    account.setTime(DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                    onLineDayAccounts.add(i, account);
                }
                if (offLineDayAccounts.size() - 1 < i || !offLineDayAccounts.get(i).getTime().equals(DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM-dd"))) {
                    Account account = new Account();
                    account.setTime(DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                    offLineDayAccounts.add(i, account);
                }
                calendar.add(Calendar.DATE, 1);
            }
        }

        // The adapter is built once. Later loads pass the new lists through refresh.
        if (adapter == null) {
            adapter = new AccountInComeAdapter(this, onLineDayAccounts, offLineDayAccounts);
            lv_day_account.setAdapter(adapter);
        } else {
            adapter.refresh(onLineDayAccounts, offLineDayAccounts);
        }

        // The old chart is removed first, so each reload shows one chart.
        layout_line_chart.removeAllViews();
        layout_line_chart.addView(AchartengineUtils.getAccountInComeLineView(this, DateUtil.interceptDateStr(currentTime, "MM"), onLineDayAccounts, offLineDayAccounts));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Starts from the month on display. The day of month does not matter, because getData uses
        // only yyyyMM.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        switch (v.getId()) {
            case R.id.layout_month_recharge:
            case R.id.layout_month_pos:
            case R.id.layout_month_commision:
            case R.id.layout_month_award:
                controlTradeLogs(v);
                break;
            case R.id.atv_after:
                // Calendar clamps the day when the next month is shorter. For example, the 31st
                // plus one month gives the last day of a 30-day month, which is still in the
                // intended month.
                calendar.add(Calendar.MONTH, 1);
                getData(calendar.getTimeInMillis());
                break;
            case R.id.atv_edit:
                Dialog timeDialog = DialogUtil.getTimeDialog(this, calendar.getTimeInMillis(), 1, 0, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object object) {
                        // The picker returns its choice as a Long of milliseconds.
                        calendar.setTime(new Date((Long) object));
                        getData(calendar.getTimeInMillis());
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                VdsAgent.showDialog(timeDialog);
                break;
            case R.id.atv_before:
                calendar.add(Calendar.MONTH, -1);
                getData(calendar.getTimeInMillis());
                break;
        }
    }

    /**
     * Opens the trade log search for the whole month on display. The index passed for the time
     * choice depends on how that month relates to today, and the trade type depends on which total
     * was tapped.
     */
    private void controlTradeLogs(View v) {
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Time and day are cleared, so startTime is midnight on the first of the month.
        calendar.set(Calendar.DATE, 1);

        // Stays -1 unless the month on display is the current month (4) or the one before it (5).
        int selectPositionTradeTime = -1;

        if (calendarCurrent.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && calendarCurrent.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
            selectPositionTradeTime = 4;
        } else {
            // Today's calendar is stepped back one month to test for "last month". That also works
            // across a year change, for example from January back to December of the previous
            // year.
            calendarCurrent.add(Calendar.MONTH, -1);
            if (calendarCurrent.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && calendarCurrent.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)) {
                selectPositionTradeTime = 5;
            }
        }

        long startTime = calendar.getTimeInMillis();

        calendar.add(Calendar.MONTH, 1);
        // One millisecond before midnight on the first of the next month, so the range is the
        // whole month, whatever its length.
        long endTime = calendar.getTimeInMillis() - 1;

        // Stays 0 if a view other than the four total layouts were passed in.
        int selectPositionTradeType = 0;

        switch (v.getId()) {
            case R.id.layout_month_recharge:
                selectPositionTradeType = 1;
                break;
            case R.id.layout_month_pos:
                selectPositionTradeType = 4;
                break;
            case R.id.layout_month_commision:
                selectPositionTradeType = 6;
                break;
            case R.id.layout_month_award:
                selectPositionTradeType = 5;
                break;
        }

        Intent intent = new Intent(this, SearchTradeLogActivity.class);
        intent.putExtra("selectPositionTradeType", selectPositionTradeType);
        intent.putExtra("selectPositionTradeTime", selectPositionTradeTime);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivity(intent);
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without calling super, so the closing transition set by
        // AnimUtil.rightOut applies to this exit.
        finish();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking. Each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
