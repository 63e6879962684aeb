/*
 * Shows one day's trade or income summary above that day's trade log list, and lets the user step
 * a day back or forward or pick a date. onCreate reads the type (1 trade, 2 online income, 3 total
 * income) and a yyyyMMdd date, sets the labels, then getAccount loads the logs and the summary for
 * that date. The network callbacks only store results in fields and post a code to the handler,
 * which was created on the main thread: 0 shows a toast, 1 draws the server summary, 2 reloads for
 * the current time and 3 fills the list. The date buttons change time and post 2, so every change
 * of day runs the same load again.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.DealLogAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class TradeListDayActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title, tv_daycount, tv_datrecharge, tv_day_cnt, tv_day_sum, tv_time;
    private AwsomeTextView atv_before, atv_edit, atv_after;
    private ListView lv_day_logs;
    private Account account;
    /**
     * Chooses the title and labels, which summary counts are shown and which order type is
     * requested; a value other than 1, 2 or 3 leaves the layout's own label text and shows no
     * summary numbers.
     */
    private int type;
    private int from = 0;
    private int count = 100;
    /**
     * time is the day being shown, as yyyyMMdd; onClick and the handler's reload both read and
     * write it.
     */
    private String time, currentTime;
    private ArrayList<TradeLog> tradeLogs;
    private DealLogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_list_day);
        // A missing extra falls back to type 1, the trade view.
        type = getIntent().getIntExtra("type", 1);
        time = getIntent().getStringExtra("time");
        initView();
        getAccount(time);
    }

    private void initView() {
        // A blank or absent date falls back to today, so getAccount has a day string to parse.
        if (StringUtils.isBlank(time))
            time = DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd");
        currentTime = time;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_daycount = (TextView) findViewById(R.id.tv_daycount);
        tv_datrecharge = (TextView) findViewById(R.id.tv_datrecharge);
        tv_day_cnt = (TextView) findViewById(R.id.tv_day_cnt);
        tv_day_sum = (TextView) findViewById(R.id.tv_day_sum);
        atv_before = (AwsomeTextView) findViewById(R.id.atv_before);
        tv_time = (TextView) findViewById(R.id.tv_time);
        atv_edit = (AwsomeTextView) findViewById(R.id.atv_edit);
        atv_after = (AwsomeTextView) findViewById(R.id.atv_after);
        lv_day_logs = (ListView) findViewById(R.id.lv_day_logs);
        if (type == 1) {
            tv_title.setText("今日交易");
            tv_day_cnt.setText("今日交易数");
            tv_day_sum.setText("今日交易额");
        } else if (type == 2) {
            tv_title.setText("今日在线收入");
            tv_day_cnt.setText("今日在线收入数");
            tv_day_sum.setText("今日在线收入额");
        } else if (type == 3) {
            tv_title.setText("今日总收入");
            tv_day_cnt.setText("今日总收入数");
            tv_day_sum.setText("今日总收入额");
        }
        controlView();
    }

    private void controlView() {
        atv_before.setOnClickListener(this);
        atv_edit.setOnClickListener(this);
        atv_after.setOnClickListener(this);
    }

    private void getAccount(String time) {
        // The query window is one day: end_time is begin_time plus 86,400,000 ms (1000 × 60 × 60 ×
        // 24).
        long begin_time = DateUtil.getLongOfString(time, "yyyyMMdd");
        long end_time = begin_time + 1000 * 60 * 60 * 24;
        // Only the first 100 logs of the day are requested; from and count never change here. On
        // failure the list is emptied and the load-failure toast is shown.
        new TradeLog().getTradeLogs(from, count,
                begin_time, end_time, type, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        tradeLogs = (ArrayList<TradeLog>) object;
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void onFailed(String exception) {
                        tradeLogs = new ArrayList<TradeLog>();
                        handler.sendEmptyMessage(3);
                        handler.sendEmptyMessage(0);
                    }
                });
        // Set when the cached shop summary holds an entry for this day in the online or the
        // offline section; only when neither does is the server asked for the summary.
        boolean has_local = false;
        if (Constants.shop != null) {
            Account onlineAccount = null;
            Account offlineAccount = null;
            try {
                tv_time.setText(DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyyMMdd"), "yyyy年MM月dd日"));
                Gson gson = new Gson();
                // Each summary must be JSON with a "day" object keyed by the yyyyMMdd string; a
                // missing key throws, the exception is swallowed and that side's account stays
                // null.
                JSONObject onlineObject = new JSONObject(Constants.shop.getOnline_summary().toString());
                JSONObject offlineObject = new JSONObject(Constants.shop.getOffline_summary().toString());
                try {
                    onlineAccount = gson.fromJson(onlineObject.getJSONObject("day").getJSONObject(time).toString(), Account.class);
                    has_local = true;
                } catch (Exception e) {

                }
                try {
                    offlineAccount = gson.fromJson(offlineObject.getJSONObject("day").getJSONObject(time).toString(), Account.class);
                    has_local = true;
                } catch (Exception e) {

                }
            } catch (Exception e) {

            }
            // A side with no entry is replaced by a new Account, so the sums below can still read
            // the side that was found.
            if (onlineAccount == null)
                onlineAccount = new Account();
            if (offlineAccount == null)
                offlineAccount = new Account();
            if (type == 1) {
                tv_daycount.setText(onlineAccount.getTrade_cnt() + offlineAccount.getTrade_cnt() + "");
                tv_datrecharge.setText("¥" + DataUtil.getRoundFloat(onlineAccount.getTotal_trade() + offlineAccount.getTotal_trade()));
            } else if (type == 2) {
                // Type 2 counts online income only, so the offline side is ignored.
                tv_daycount.setText(onlineAccount.getIncome_cnt() + "");
                tv_datrecharge.setText("¥" + DataUtil.getRoundFloat(onlineAccount.getTotal_income()));
            } else if (type == 3) {
                tv_daycount.setText(onlineAccount.getIncome_cnt() + offlineAccount.getIncome_cnt() + "");
                tv_datrecharge.setText("¥" + DataUtil.getRoundFloat(onlineAccount.getTotal_income() + offlineAccount.getTotal_income()));
            }
        }
        if (!has_local) {
            // The server is asked for "total" for types 1 and 3 and "online" for type 2.
            String orderType = "total";
            if (type == 1) {
                orderType = "total";
            } else if (type == 2) {
                orderType = "online";
            } else if (type == 3) {
                orderType = "total";
            }
            // The wait dialog is dismissed on success, on a parse error and on failure, so it
            // never stays on screen after a reply.
            final Dialog dialog = DialogUtil.getWaitDialog(this, "加载中");
            dialog.show();
            DPUtil.getFinanceSummary(this, orderType, "day", time, new GetArryDataCallBack() {
                @Override
                public void onSuccess(Object object, int start, int per_page, int total) {
                    try {
                        ArrayList<Account> accounts = (ArrayList<Account>) object;
                        // Only the first element is used; an empty list or a result of the wrong
                        // type throws and is reported through code 0 as a load failure.
                        account = accounts.get(0);
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        handler.sendEmptyMessage(0);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onFailed(String error) {
                    handler.sendEmptyMessage(0);
                    dialog.dismiss();
                }
            });
        }
    }

    private void controlAccount() {
        // account is only set by a successful server fallback, so this draws nothing until one has
        // arrived.
        if (account != null) {
            // The account's yyyyMMdd index is reformatted for display and stored on the account
            // before it is shown as the date.
            account.setTime(DateUtil.interceptDateStr(DateUtil.getLongOfString(account.getIndex(), "yyyyMMdd"), "yyyy年MM月dd日"));
            tv_time.setText(account.getTime());
            if (type == 1) {
                tv_daycount.setText(account.getTrade_cnt() + "");
                tv_datrecharge.setText("¥" + DataUtil.getRoundFloat((account.getTotal_trade())));
            } else if (type == 2) {
                tv_daycount.setText(account.getIncome_cnt() + "");
                tv_datrecharge.setText("¥" + DataUtil.getRoundFloat((account.getTotal_income())));
            } else if (type == 3) {
                // Type 3 reads the same fields as type 2 here, because for type 3 the server was
                // asked for the "total" summary.
                tv_daycount.setText(account.getIncome_cnt() + "");
                tv_datrecharge.setText("¥" + DataUtil.getRoundFloat((account.getTotal_income())));
            }
        }
    }

    private void controlTradeLogs() {
        // The first load creates the adapter and attaches it; later loads after a change of day
        // hand the new list to refresh instead.
        if (adapter == null) {
            adapter = new DealLogAdapter(this, false, tradeLogs);
            lv_day_logs.setAdapter(adapter);
        } else {
            adapter.refresh(tradeLogs);
        }
    }


    @Override
    public void onClick(View v) {
        // The calendar starts at the day now shown, so each button moves relative to it.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(DateUtil.getLongOfString(time, "yyyyMMdd")));
        switch (v.getId()) {
            case R.id.atv_before:
                calendar.add(Calendar.DATE, -1);
                time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMMdd");
                handler.sendEmptyMessage(2);
                break;
            case R.id.atv_edit:
                // The picker opens on the shown day and is bounded above by the current time;
                // choosing a date replaces time and posts a reload.
                DialogUtil.getTimeDialog(this, calendar.getTimeInMillis(), 0, 0, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object object) {
                        calendar.setTime(new Date((Long) object));
                        time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMMdd");
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }).show();
                break;
            case R.id.atv_after:
                // Moves one day forward; unlike the picker, this step has no upper bound.
                calendar.add(Calendar.DATE, 1);
                time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyyMMdd");
                handler.sendEmptyMessage(2);
                break;
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished and the right-out animation is applied before the default back
        // handling runs.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    /**
     * Every result from a callback is routed through here, so all view updates happen on the main
     * thread; unknown codes are ignored.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showShort(TradeListDayActivity.this, "数据加载失败");
                    break;
                case 1:
                    controlAccount();
                    break;
                case 2:
                    // Reloads with the field time, which onClick has already moved to the new day.
                    getAccount(time);
                    break;
                case 3:
                    controlTradeLogs();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
