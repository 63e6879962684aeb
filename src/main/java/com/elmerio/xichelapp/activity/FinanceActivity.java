/*
 * Shows a shop's finance report screen: today's and this month's totals combined from the shop's
 * offline and online summaries, a customer count and stored-card balance line, and bar charts for
 * the last seven days or six months. Each onResume calls getDataControl, which fetches the shop
 * through DPUtil and posts message 0, or -1 on failure, to the handler. On the UI thread, control
 * fills the summary views, starts a card-balance request and a user-count thread (both post 4),
 * then calls controlMonthAccount. That builds dayaccounts and monthaccounts on a background thread
 * and posts 2 to draw the daily charts. The day and month buttons post 2 or 3, and controlAccount
 * redraws the charts from those shared lists.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Awards;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.AchartengineUtils;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.view.stickyheader.StikkyHeaderBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Activity state is shared between the UI thread and worker threads: shop, userCount,
 * user_cards_balance, dayaccounts and monthaccounts are written off the UI thread and read when
 * handler messages arrive.
 */
public class FinanceActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_error;
    private ProgressBar progressBar;
    private Button btn_show_day;
    private Button btn_show_month;
    private RelativeLayout load;
    private ScrollView scroller_main;
    private RelativeLayout layout_header;
    private RelativeLayout main;
    private TextView tv_shopname;
    private TextView tv_address;
    private TextView tv_dayin;
    private TextView tv_daycount;
    private TextView tv_datrecharge;
    private TextView tv_monthin;
    private TextView tv_monthcount;
    private TextView tv_wx_new_cnt;
    private TextView tv_monthonline_cnt;
    private TextView tv_monthrecharge;
    private TextView tv_monthaward;
    private TextView tv_award;
    private RelativeLayout layout_award;
    private LinearLayout layout_day;
    private LinearLayout layout_month;
    private LinearLayout layout_online;
    /**
     * Reset to false at the start of control and set to true once either day summary parses to a
     * non-null Account.
     */
    private boolean dayHas = false;
    private TextView tv_view1;
    private TextView tv_view2;
    private TextView tv_view3;
    private LinearLayout layout_view1;
    private LinearLayout layout_view2;
    private LinearLayout layout_view3;
    /**
     * Parsed from the "balance" string of the card-balance response; it keeps its previous value
     * (0 at first) if that parse throws.
     */
    private float user_cards_balance; //会员卡总余额
    /**
     * Seven Account entries, oldest first and ending today, each holding the offline figures with
     * online figures added in; null until controlMonthAccount first runs.
     */
    private ArrayList<Account> dayaccounts;
    /**
     * Six Account entries, oldest first and ending with the current month, built the same way as
     * dayaccounts.
     */
    private ArrayList<Account> monthaccounts;
    /**
     * Set while the chart-building thread runs so that controlMonthAccount never starts a second
     * builder at the same time; the thread clears it when it finishes.
     */
    private boolean isRuning = false;
    /**
     * Null until the first shop fetch succeeds; getDataControl passes whether it is still null to
     * DPUtil.getShopData.
     */
    private Shop shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        // Binds views and wires listeners only; data loading is left to onResume, so the report
        // refreshes every time the screen comes back to the foreground.
        initView();
        controlView();
    }

    private void initView() {
        // Only looks up views and sets the title, "财务报表" (finance report); it must run before
        // controlView because the listeners use these fields.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("财务报表");
        scroller_main = (ScrollView) findViewById(R.id.scroller_main);
        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        load = (RelativeLayout) findViewById(R.id.load);
        tv_error = (TextView) findViewById(R.id.tv_error);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        main = (RelativeLayout) findViewById(R.id.main);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_dayin = (TextView) findViewById(R.id.tv_dayin);
        tv_daycount = (TextView) findViewById(R.id.tv_daycount);

        tv_datrecharge = (TextView) findViewById(R.id.tv_datrecharge);
        tv_monthin = (TextView) findViewById(R.id.tv_monthin);
        tv_monthcount = (TextView) findViewById(R.id.tv_monthcount);
        tv_monthrecharge = (TextView) findViewById(R.id.tv_monthrecharge);
        tv_wx_new_cnt = (TextView) findViewById(R.id.tv_wx_new_cnt);
        tv_monthonline_cnt = (TextView) findViewById(R.id.tv_monthonline_cnt);
        tv_monthaward = (TextView) findViewById(R.id.tv_monthaward);
        tv_award = (TextView) findViewById(R.id.tv_award);
        layout_award = (RelativeLayout) findViewById(R.id.layout_award);
        layout_day = (LinearLayout) findViewById(R.id.layout_day);
        layout_month = (LinearLayout) findViewById(R.id.layout_month);
        layout_online = (LinearLayout) findViewById(R.id.layout_online);
        btn_show_day = (Button) findViewById(R.id.btn_show_day);
        btn_show_month = (Button) findViewById(R.id.btn_show_month);

        tv_view1 = (TextView) findViewById(R.id.tv_view1);
        tv_view2 = (TextView) findViewById(R.id.tv_view2);
        tv_view3 = (TextView) findViewById(R.id.tv_view3);
        layout_view1 = (LinearLayout) findViewById(R.id.layout_view1);
        layout_view2 = (LinearLayout) findViewById(R.id.layout_view2);
        layout_view3 = (LinearLayout) findViewById(R.id.layout_view3);
    }

    private void controlView() {
        // Starts with the day view selected; selected buttons use col_06c15a and unselected ones
        // col_32, the same pairing the listeners apply.
        btn_show_day.setSelected(true);
        btn_show_month.setSelected(false);
        btn_show_day.setTextColor(getResources().getColor(R.color.col_06c15a));
        btn_show_month.setTextColor(getResources().getColor(R.color.col_32));
        // The loading overlay works as a retry button: after a failure it hides the error, shows
        // the progress bar and fetches the shop again.
        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_error.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getDataControl();
            }
        });
        btn_show_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_show_day.setSelected(true);
                btn_show_month.setSelected(false);
                btn_show_day.setTextColor(getResources().getColor(R.color.col_06c15a));
                btn_show_month.setTextColor(getResources().getColor(R.color.col_32));
                // Goes through the handler, the same path the chart-building thread uses, so
                // charts are always drawn on the UI thread by controlAccount.
                handler.sendEmptyMessage(2);
            }
        });
        btn_show_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_show_day.setSelected(false);
                btn_show_month.setSelected(true);
                btn_show_day.setTextColor(getResources().getColor(R.color.col_32));
                btn_show_month.setTextColor(getResources().getColor(R.color.col_06c15a));
                handler.sendEmptyMessage(3);
            }
        });
        layout_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the details screen with the current year-month in yyyy-MM form and type 1,
                // the same extras the month panel below sends.
                Intent intent = new Intent(FinanceActivity.this, AccountDetailsActivity.class);
                intent.putExtra("time", DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyy-MM"));
                intent.putExtra("type", 1);
                startActivity(intent);
                AnimUtil.leftOut(FinanceActivity.this);
            }
        });
        layout_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinanceActivity.this, AccountDetailsActivity.class);
                intent.putExtra("time", DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyy-MM"));
                intent.putExtra("type", 1);
                startActivity(intent);
                AnimUtil.leftOut(FinanceActivity.this);
            }
        });
        layout_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a text dialog through DialogUtil from a remote text file, passing type 1.
                Dialog dialog = DialogUtil.getTextShowDialog(FinanceActivity.this, 1, "http://file.example/award.txt");
                dialog.show();
            }
        });
        layout_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online panel opens the withdrawal list without extras.
                Intent intent = new Intent(FinanceActivity.this, WithdrawListActivity.class);
                startActivity(intent);
                AnimUtil.leftOut(FinanceActivity.this);

            }
        });

        // Pins layout_header to the top of scroller_main; while scrolling, the header shrinks no
        // smaller than the size_52dp dimension.
        StikkyHeaderBuilder.stickTo(scroller_main)
                .setHeader(layout_header)
                .minHeightHeaderDim(R.dimen.size_52dp)
                .build();
    }

    /**
     * Fetches the shop and hands the result to the UI thread through the handler. The third
     * argument is true only while shop is still null, that is, on the first load.
     */
    public void getDataControl() {
        DPUtil.getShopData(this, true, shop == null, "1", new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // A null result becomes an empty Shop, so control, which reads shop without a null
                // check, always has an object.
                if (object == null) {
                    shop = new Shop();
                } else {
                    shop = (Shop) object;
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String msg) {
                // Failure posts -1, which shows the error text and hides the progress bar while
                // the overlay stays up, so tapping it retries.
                handler.sendEmptyMessage(-1);
            }
        });
    }

    /**
     * Created in a field initializer with no Looper argument, so it binds to the main thread's
     * Looper and every case runs on the UI thread. Codes: 0 shop ready, 2 daily charts, 3 monthly
     * charts, 4 customer and balance line, -1 load error.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    control();
                    // The fade from the overlay to the content runs only while the overlay is
                    // still visible, so later refreshes from onResume update the figures without
                    // repeating the animation.
                    if (load != null && load.getVisibility() == View.VISIBLE) {
                        AnimUtil.showViewAlpha(FinanceActivity.this, main);
                        AnimUtil.hideViewAlpha(FinanceActivity.this, load);
                    }
                    break;
                case 2://账户点击日后
                    controlAccount(0);
                    break;
                case 3://账户点击月后
                    controlAccount(1);
                    break;
                case 4://显示本店客户数与储值卡总余额
                    // Replaces a null online or offline account from the shop with an empty
                    // Account.
                    if (onLineAccount == null) {
                        onLineAccount = new Account();
                    }
                    if (offLineAccount == null) {
                        offLineAccount = new Account();
                    }
                    // Each control call posts 4 twice, once from the balance callback and once
                    // from the user-count thread, so this line is repainted with whatever
                    // userCount and balance have arrived so far. For example, it may show the
                    // count with the old balance until the balance reply lands.
                    tv_address.setText("本店客户数:" + userCount + ",    储值卡总余额:¥" + DataUtil.getRoundFloat(user_cards_balance));
                    tv_address.setSingleLine();
                    break;
                case -1://初始化错误
                    tv_error.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Written by the worker thread in control and read by message 4.
     */
    private int userCount;
    private Account onLineAccount;
    private Account offLineAccount;

    /**
     * Must run on the UI thread because it writes views directly. It relies on shop being
     * non-null, which getDataControl guarantees.
     */
    private void control() {
        dayHas = false;
        tv_shopname.setText(shop.getName());
        // An empty Awards object keeps the ratio getters below from being called on null.
        if (shop.getAwards() == null) {
            shop.setAwards(new Awards());
        }
        // The award per new WeChat user is PLATFORM_AWARDS_RATIO × ratio × new_online_user, and
        // per online trade it is PLATFORM_AWARDS_RATIO × ratio × online_trade. For example,
        // factors 1, 0.5 and 10 give 5 yuan per person.
        tv_award.setText("本月奖励政策:新微信用户" + Constants.PLATFORM_AWARDS_RATIO * shop.getAwards().getRatio() * shop.getAwards().getNew_online_user() + "元/人，在线交易" + Constants.PLATFORM_AWARDS_RATIO * shop.getAwards().getRatio() * shop.getAwards().getOnline_trade() + "元/单");

        // Clears the figures first, so a summary that fails to parse below leaves zeros rather
        // than numbers from the previous load.
        tv_dayin.setText("¥0");
        tv_daycount.setText("0");
        tv_datrecharge.setText("¥0");
        tv_monthin.setText("¥0");
        tv_monthcount.setText("0");
        tv_monthrecharge.setText("¥0");

        // Requests the balance across "all" cards; on failure nothing is posted and the line keeps
        // its earlier text.
        DPUtil.getUserCardsBalance(this, "all", new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObject = (JSONObject) object;
                    user_cards_balance = Float.valueOf(jsonObject.getString("balance"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(4);
            }

            @Override
            public void onFailed(String msg) {

            }
        });

        // Reads the user count off the UI thread, copies the shop's online and offline accounts,
        // then posts 4 to repaint the customer line.
        new Thread() {
            @Override
            public void run() {
                userCount = new User().getUserCount();
                onLineAccount = shop.getOnline_account();
                offLineAccount = shop.getOffline_account();
                handler.sendEmptyMessage(4);
                super.run();
            }
        }.start();
        // Each summary is JSON with a "month" object keyed by yyyyMM and a "day" object keyed by
        // yyyyMMdd. Each side is parsed in its own try, so a missing online summary still lets the
        // offline figures show. A missing key makes getJSONObject throw, and that Account stays a
        // fresh empty one.
        Gson gson = new Gson();
        try {
            {//显示日数据
                Account dayaccount = new Account();
                Account monthaccount = new Account();
                Account onLinedayaccount = new Account();
                Account onLinemonthaccount = new Account();
                try {
                    {
                        try {
                            JSONObject offLineSummary = new JSONObject(shop.getOffline_summary().toString());
                            JSONObject jsonObject = offLineSummary.getJSONObject("month");
                            monthaccount = gson.fromJson(jsonObject.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM")).toString(), Account.class);
                            jsonObject = offLineSummary.getJSONObject("day");
                            dayaccount = gson.fromJson(jsonObject.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")).toString(), Account.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            JSONObject onlineSummary = new JSONObject(shop.getOnline_summary().toString());
                            JSONObject jsonObject = onlineSummary.getJSONObject("month");
                            onLinemonthaccount = gson.fromJson(jsonObject.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMM")).toString(), Account.class);
                            jsonObject = onlineSummary.getJSONObject("day");
                            onLinedayaccount = gson.fromJson(jsonObject.getJSONObject(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")).toString(), Account.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The null checks that follow turn any null parse result into an empty
                    // Account, so the sums below cannot fail on a missing period.
                    if (dayaccount != null || onLinedayaccount != null) {
                        dayHas = true;
                    }
                    if (dayaccount == null) {
                        dayaccount = new Account();
                    }
                    if (onLinedayaccount == null) {
                        onLinedayaccount = new Account();
                    }
                    if (monthaccount == null) {
                        monthaccount = new Account();
                    }
                    if (onLinemonthaccount == null) {
                        onLinemonthaccount = new Account();
                    }

                    // Today's income is total_income + total_commision + total_award from both
                    // channels. For example, online 100 + 5 + 2 and offline 50 + 0 + 0 gives ¥157.
                    tv_dayin.setText("¥" + DataUtil.getRoundFloat(
                            onLinedayaccount.getTotal_income() + dayaccount.getTotal_income()
                                    + onLinedayaccount.getTotal_commision() + dayaccount.getTotal_commision()
                                    + onLinedayaccount.getTotal_award() + dayaccount.getTotal_award()));
                    // Shows the combined trade count with the online share in brackets; for
                    // example, offline 3 and online 2 gives "5(2)".
                    tv_daycount.setText((dayaccount.getTrade_cnt() + onLinedayaccount.getTrade_cnt()) + "(" + (onLinedayaccount.getTrade_cnt()) + ")");
                    // The recharge figure is the negated sum of total_trade from both channels;
                    // for example, -30 and -20 gives ¥50. A sum of exactly zero shows the fixed
                    // text ¥0.0 instead of the rounded value.
                    if (-dayaccount.getTotal_trade() + -onLinedayaccount.getTotal_trade() == 0) {
                        tv_datrecharge.setText("¥0.0");
                    } else {
                        tv_datrecharge.setText("¥" + DataUtil.getRoundFloat(-dayaccount.getTotal_trade() + -onLinedayaccount.getTotal_trade()));
                    }
                    // The month figures use the same formulas as the day figures, applied to the
                    // current yyyyMM entries.
                    tv_monthin.setText("¥" + DataUtil.getRoundFloat(
                            onLinemonthaccount.getTotal_income() + monthaccount.getTotal_income()
                                    + onLinemonthaccount.getTotal_commision() + monthaccount.getTotal_commision()
                                    + onLinemonthaccount.getTotal_award() + monthaccount.getTotal_award()));
                    tv_monthcount.setText((monthaccount.getTrade_cnt() + onLinemonthaccount.getTrade_cnt()) + "(" + (onLinemonthaccount.getTrade_cnt()) + ")");
                    if (-monthaccount.getTotal_trade() + -onLinemonthaccount.getTotal_trade() == 0) {
                        tv_monthrecharge.setText("¥0.0");
                    } else {
                        tv_monthrecharge.setText("¥" + DataUtil.getRoundFloat(-monthaccount.getTotal_trade() + -onLinemonthaccount.getTotal_trade()));
                    }
                    // These three month figures come from the online summary only: new WeChat
                    // users, online trades and the online award.
                    tv_wx_new_cnt.setText("" + onLinemonthaccount.getNew_user_cnt());
                    tv_monthonline_cnt.setText("" + onLinemonthaccount.getTrade_cnt());
                    tv_monthaward.setText("¥" + (DataUtil.getRoundFloat(onLinemonthaccount.getTotal_award())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the summary views are filled; the charts arrive later, when the builder
        // thread posts 2.
        controlMonthAccount();
    }

    private void controlMonthAccount() {
        // A call made while a build is running is dropped rather than queued, so the charts show
        // the data from the build already in progress.
        if (isRuning) {
            return;
        }
        isRuning = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    JSONObject offLineSummary = null;
                    JSONObject onlineSummary = null;

                    {
                        try {
                            // If a summary fails to parse, its variable stays null. The
                            // getJSONObject call on it below then throws into that section's
                            // catch, which leaves the list as the empty one assigned at the
                            // section's start.
                            offLineSummary = new JSONObject(shop.getOffline_summary().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            onlineSummary = new JSONObject(shop.getOnline_summary().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    {
                        try {
                            // The field is reset to an empty list and only gets the full list
                            // after all seven entries are built, so controlAccount sees either an
                            // empty list, and draws nothing, or a complete one.
                            dayaccounts = new ArrayList<Account>();
                            ArrayList<Account> days = new ArrayList<Account>();
                            JSONObject jsonObject = offLineSummary.getJSONObject("day");
                            // Moving back seven days and then forward one day per pass covers six
                            // days ago through today, oldest first; with today as day N, the keys
                            // run from N-6 to N.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            calendar.add(Calendar.DATE, -7);
                            for (int i = 0; i < 7; i++) {
                                calendar.add(Calendar.DATE, 1);
                                String time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMMdd");
                                Account account = new Account();
                                try {
                                    // A day missing from the offline summary keeps the empty
                                    // Account, so it still gets a bar with zero values.
                                    account = gson.fromJson(jsonObject.getJSONObject(time).toString(), Account.class);
                                } catch (Exception e) {
                                }
                                // Converts the yyyyMMdd key to yyyy-MM-dd; this string is sent as
                                // the "time" extra when its bar is tapped.
                                account.setTime(DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyyMMdd"), "yyyy-MM-dd"));
                                Account onLineAccount = new Account();
                                try {
                                    JSONObject onLineJsonObject = onlineSummary.getJSONObject("day");
                                    onLineAccount = gson.fromJson(onLineJsonObject.getJSONObject(time).toString(), Account.class);
                                } catch (Exception e) {
                                }
                                // Adds the online entry into the offline one field by field. Only
                                // the counts and totals listed here are summed, and every other
                                // field keeps its offline value.
                                if (onLineAccount != null) {
                                    account.setTrade_cnt(account.getTrade_cnt() + onLineAccount.getTrade_cnt());
                                    account.setTotal_trade(account.getTotal_trade() + onLineAccount.getTotal_trade());
                                    account.setRecharge_cnt(account.getRecharge_cnt() + onLineAccount.getRecharge_cnt());
                                    account.setTotal_recharge(account.getTotal_recharge() + onLineAccount.getTotal_recharge());
                                    account.setConsume_cnt(account.getConsume_cnt() + onLineAccount.getConsume_cnt());
                                    account.setTotal_consume(account.getTotal_consume() + onLineAccount.getTotal_consume());
                                    account.setWithdraw_cnt(account.getWithdraw_cnt() + onLineAccount.getWithdraw_cnt());
                                    account.setTotal_withdraw(account.getTotal_withdraw() + onLineAccount.getTotal_withdraw());
                                    account.setBalance(account.getBalance() + onLineAccount.getBalance());
                                    account.setIncome_cnt(account.getIncome_cnt() + onLineAccount.getIncome_cnt());
                                    account.setTotal_income(account.getTotal_income() + onLineAccount.getTotal_income());
                                    account.setOperating_cost_cnt(account.getOperating_cost_cnt() + onLineAccount.getOperating_cost_cnt());
                                    account.setTotal_operating_cost(account.getTotal_operating_cost() + onLineAccount.getTotal_operating_cost());
                                }
                                days.add(account);
                            }
                            dayaccounts = days;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    {
                        try {
                            monthaccounts = new ArrayList<Account>();
                            ArrayList<Account> months = new ArrayList<Account>();
                            // The month chart data follows the same steps as the day data, but
                            // keyed by yyyyMM.
                            JSONObject jsonObject = offLineSummary.getJSONObject("month");
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(System.currentTimeMillis());
                            // Moving back six months and then forward one per pass covers five
                            // months ago through the current month. When Calendar.add clamps the
                            // day of the month, the yyyyMM key is unchanged.
                            calendar.add(Calendar.MONTH, -6);
                            for (int i = 0; i < 6; i++) {
                                calendar.add(Calendar.MONTH, 1);
                                String time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMM");
                                Account account = new Account();
                                try {
                                    account = gson.fromJson(jsonObject.getJSONObject(time).toString(), Account.class);
                                } catch (Exception e) {
                                }
                                // Converts the yyyyMM key to yyyy-MM for the label and the details
                                // extra.
                                account.setTime(DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyyMM"), "yyyy-MM"));
                                Account onLineAccount = new Account();
                                try {
                                    JSONObject onLineJsonObject = onlineSummary.getJSONObject("month");
                                    onLineAccount = gson.fromJson(onLineJsonObject.getJSONObject(time).toString(), Account.class);
                                } catch (Exception e) {
                                }
                                if (onLineAccount != null) {
                                    account.setTrade_cnt(account.getTrade_cnt() + onLineAccount.getTrade_cnt());
                                    account.setTotal_trade(account.getTotal_trade() + onLineAccount.getTotal_trade());
                                    account.setRecharge_cnt(account.getRecharge_cnt() + onLineAccount.getRecharge_cnt());
                                    account.setTotal_recharge(account.getTotal_recharge() + onLineAccount.getTotal_recharge());
                                    account.setConsume_cnt(account.getConsume_cnt() + onLineAccount.getConsume_cnt());
                                    account.setTotal_consume(account.getTotal_consume() + onLineAccount.getTotal_consume());
                                    account.setWithdraw_cnt(account.getWithdraw_cnt() + onLineAccount.getWithdraw_cnt());
                                    account.setTotal_withdraw(account.getTotal_withdraw() + onLineAccount.getTotal_withdraw());
                                    account.setBalance(account.getBalance() + onLineAccount.getBalance());
                                    account.setIncome_cnt(account.getIncome_cnt() + onLineAccount.getIncome_cnt());
                                    account.setTotal_income(account.getTotal_income() + onLineAccount.getTotal_income());
                                    account.setOperating_cost_cnt(account.getOperating_cost_cnt() + onLineAccount.getOperating_cost_cnt());
                                    account.setTotal_operating_cost(account.getTotal_operating_cost() + onLineAccount.getTotal_operating_cost());
                                }
                                months.add(account);
                            }
                            monthaccounts = months;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears the guard before posting 2, so the daily charts are drawn, and the day
                // button reselected, after every build, whichever button was selected before.
                isRuning = false;
                handler.sendEmptyMessage(2);
            }
        }.start();
    }

    /**
     * 控制账户显示
     *
     * @param type 0 为日，1 为月
     */
    private void controlAccount(final int type) {
        // Type 1 draws the three month charts and any other value draws the day charts. Either way
        // it works on a shallow copy of the shared list, so later changes to that list do not
        // reach the chart views.
        if (type == 1) {
            btn_show_day.setSelected(false);
            btn_show_month.setSelected(true);
            // With no data the method returns after selecting the button and leaves whatever
            // charts were drawn before.
            if (monthaccounts == null || monthaccounts.isEmpty()) {
                return;
            }
            ArrayList<Account> currectMonthAccount = new ArrayList<Account>();
            currectMonthAccount.addAll(monthaccounts);
            // Chart titles: "最近6个月在线收入" is online income for the last 6 months, followed by trade
            // count and turnover.
            tv_view1.setText("最近6个月在线收入");
            layout_view1.removeAllViews();
            // Chart index 0, 1 or 2 picks the series. A tapped bar's Account comes back through
            // onSuccess and opens the details screen with that entry's time (yyyy-MM here) and
            // this type.
            View view = AchartengineUtils.getBarView(this, 0, currectMonthAccount, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    Account currectAccount = (Account) object;
                    Intent intent = new Intent(FinanceActivity.this, AccountDetailsActivity.class);
                    intent.putExtra("time", currectAccount.getTime());
                    intent.putExtra("type", type);
                    startActivity(intent);
                    AnimUtil.leftOut(FinanceActivity.this);
                }

                @Override
                public void onFailed(String msg) {

                }
            });
            layout_view1.addView(view);
            tv_view2.setText("最近6个月交易数量");
            layout_view2.removeAllViews();
            view = AchartengineUtils.getBarView(this, 1, currectMonthAccount, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    Account currectAccount = (Account) object;
                    Intent intent = new Intent(FinanceActivity.this, AccountDetailsActivity.class);
                    intent.putExtra("time", currectAccount.getTime());
                    intent.putExtra("type", type);
                    startActivity(intent);
                    AnimUtil.leftOut(FinanceActivity.this);
                }

                @Override
                public void onFailed(String msg) {

                }
            });
            layout_view2.addView(view);
            tv_view3.setText("最近6个月营业额");
            layout_view3.removeAllViews();
            view = AchartengineUtils.getBarView(this, 2, currectMonthAccount, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    Account currectAccount = (Account) object;
                    Intent intent = new Intent(FinanceActivity.this, AccountDetailsActivity.class);
                    intent.putExtra("time", currectAccount.getTime());
                    intent.putExtra("type", type);
                    startActivity(intent);
                    AnimUtil.leftOut(FinanceActivity.this);
                }

                @Override
                public void onFailed(String msg) {

                }
            });
            layout_view3.addView(view);
        } else {
            // The day branch also resets the button text colours, because it is reached from the
            // builder thread as well as from the day button.
            btn_show_day.setSelected(true);
            btn_show_month.setSelected(false);
            btn_show_day.setTextColor(getResources().getColor(R.color.col_06c15a));
            btn_show_month.setTextColor(getResources().getColor(R.color.col_32));
            if (dayaccounts == null || dayaccounts.isEmpty()) {
                return;
            }
            ArrayList<Account> currectDayAccount = new ArrayList<Account>();
            currectDayAccount.addAll(dayaccounts);
            // Chart titles: "最近7日在线收入" is online income for the last 7 days, followed by trade
            // count and turnover.
            tv_view1.setText("最近7日在线收入");
            layout_view1.removeAllViews();
            // The bars map to the seven day entries; a tap sends that day's yyyy-MM-dd time with
            // type 0.
            View view = AchartengineUtils.getBarView(this, 0, currectDayAccount, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    final Account currectAccount = (Account) object;
                    Intent intent = new Intent(FinanceActivity.this, AccountDetailsActivity.class);
                    intent.putExtra("time", currectAccount.getTime());
                    intent.putExtra("type", type);
                    startActivity(intent);
                    AnimUtil.leftOut(FinanceActivity.this);
                }

                @Override
                public void onFailed(String msg) {

                }
            });
            // The chart is added only when getBarView returns a view, so the container can stay
            // empty.
            if (view != null)
                layout_view1.addView(view);
            tv_view2.setText("最近7日交易数量");
            layout_view2.removeAllViews();
            view = AchartengineUtils.getBarView(this, 1, currectDayAccount, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    final Account currectAccount = (Account) object;
                    Intent intent = new Intent(FinanceActivity.this, AccountDetailsActivity.class);
                    intent.putExtra("time", currectAccount.getTime());
                    intent.putExtra("type", type);
                    startActivity(intent);
                    AnimUtil.leftOut(FinanceActivity.this);
                }

                @Override
                public void onFailed(String msg) {

                }
            });
            if (view != null)
                layout_view2.addView(view);
            tv_view3.setText("最近7日营业额");
            layout_view3.removeAllViews();
            view = AchartengineUtils.getBarView(this, 2, currectDayAccount, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    Account currectAccount = (Account) object;
                    Intent intent = new Intent(FinanceActivity.this, AccountDetailsActivity.class);
                    intent.putExtra("time", currectAccount.getTime());
                    intent.putExtra("type", type);
                    startActivity(intent);
                    AnimUtil.leftOut(FinanceActivity.this);
                }

                @Override
                public void onFailed(String msg) {

                }
            });
            if (view != null)
                layout_view3.addView(view);
        }
    }

    @Override
    public void onResume() {
        // The session-timing call is paired with the one in onPause. The shop is fetched again on
        // every resume, so returning from the details screens refreshes all figures.
        MobclickAgent.onResume(this);       //统计时长
        getDataControl();
        super.onResume();
    }

    /**
     * Takes a View so it can be used as a click handler, and routes to the same exit path as the
     * system back key.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity and applies the right-side exit animation before the default back
        // handling runs.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
