/*
 * Shows a shop's daily account entries for one selected month in a list. getData fetches the shop
 * once through DPUtil. The handler then runs on the main thread and turns message 0 into
 * controlData. controlData parses the shop's online summary on a background thread, sorts the
 * days, drops those outside the month held in time, and posts the list back as message 1. The
 * before, after and edit buttons change time and send message 0 again, and loadId tags each load
 * so only the newest result reaches the adapter.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.AccountAdapter;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.AwsomeTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class WithdrawListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Shop shop;
    private TextView tv_time, tv_title;
    private ListView lv_day_account;
    private ArrayList<Account> dayAccounts;
    private AccountAdapter adapter;
    /**
     * Selected month as a "yyyy-MM" string, starting at the current month; every load and every
     * button click reads it.
     */
    private String time;
    /**
     * Counter bumped by each controlData call; a result is shown only if it carries the current
     * value.
     */
    private int loadId;
    private AwsomeTextView atv_before, atv_after, atv_edit;

    /**
     * Main-thread dispatcher: -1 reports a failed shop fetch, 0 (re)loads the month from the
     * cached shop, 1 delivers a parsed list in obj with its load id in arg1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    ToastUtil.showShort(WithdrawListActivity.this, "获取数据失败");
                    break;
                case 0:
                    controlData();
                    break;
                case 1:
                    // Drops stale results: if two month clicks start loads 1 and 2 and load 1
                    // finishes last, its arg1 of 1 no longer equals loadId 2, so it is ignored.
                    if (msg.arg1 == loadId) {
                        dayAccounts = (ArrayList<Account>) msg.obj;
                        controlDayAccount();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_list);
        initView();
        getData();
    }

    private void initView() {
        time = DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyy-MM");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("奖励列表");
        tv_time = (TextView) findViewById(R.id.tv_time);
        lv_day_account = (ListView) findViewById(R.id.lv_day_account);
        atv_before = (AwsomeTextView) findViewById(R.id.atv_before);
        atv_after = (AwsomeTextView) findViewById(R.id.atv_after);
        atv_edit = (AwsomeTextView) findViewById(R.id.atv_edit);
        atv_before.setOnClickListener(this);
        atv_edit.setOnClickListener(this);
        atv_after.setOnClickListener(this);
        lv_day_account.setOnItemClickListener(this);
    }

    private void getData() {
        // Results arrive on the callback's thread, so they are forwarded to the handler instead of
        // touching views here; shop must be set before message 0 is sent because controlData reads
        // it.
        DPUtil.getShopData(this, false, true, "1", new DPUtil.GetDataCallBack() {
            @Override
            public void onSuccess(Object data) {
                shop = (Shop) data;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailed(String errorString) {
                handler.sendEmptyMessage(-1);
            }
        });
    }

    private void controlData() {
        // Round-trips the "yyyy-MM" string through a timestamp to show it in the "yyyy年MM月" form.
        tv_time.setText(DateUtil.interceptDateStr(DateUtil.getLongOfString(time, "yyyy-MM"), "yyyy年MM月"));
        // Both values are copied into finals so the thread keeps the month and id it was started
        // for, even if time changes while it runs.
        final int id = ++loadId;
        final String month = time;
        new Thread() {
            @Override
            public void run() {
                Gson gson = new Gson();
                JSONObject object = null;
                JSONObject dayObject;
                final ArrayList<Account> dayAccounts = new ArrayList<>();
                try {
                    // If this fails, object stays null, so the getJSONObject call below throws and
                    // is caught, leaving the list empty; an empty list is still posted.
                    object = new JSONObject(shop.getOnline_summary().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    dayObject = object.getJSONObject("day");
                    // Each key of the "day" object is a "yyyyMMdd" date and its value is one
                    // Account; the key becomes the account's "yyyy-MM-dd" time.
                    Iterator<String> iterator = dayObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Account account = gson.fromJson(dayObject.getJSONObject(key).toString(), Account.class);
                        account.setTime(DateUtil.interceptDateStr(DateUtil.getLongOfString(key, "yyyyMMdd"), "yyyy-MM-dd"));
                        if (account != null) {
                            dayAccounts.add(account);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dayAccounts != null) {
                    try {
                        // Sorts ascending by day. JSONObject key order is not fixed, so without
                        // this the list order could vary; a parse failure inside the comparator
                        // only leaves the list unsorted.
                        Collections.sort(dayAccounts, new Comparator<Account>() {
                            @Override
                            public int compare(Account o1, Account o2) {
                                return Long.compare(DateUtil.getLongOfString(o1.getTime(), "yyyy-MM-dd"), DateUtil.getLongOfString(o2.getTime(), "yyyy-MM-dd"));
                            }
                        });
                    } catch (Exception e) {

                    }
                    // keep only the days of the selected month
                    for (int i = 0; i < dayAccounts.size(); i++) {
                        // A "yyyy-MM-dd" time contains the "yyyy-MM" month exactly when it falls
                        // in that month.
                        if (!dayAccounts.get(i).getTime().contains(month)) {
                            dayAccounts.remove(i);
                            // After a removal the next entry shifts into index i, so i steps back
                            // to check it too.
                            i--;
                        }
                    }
                    handler.obtainMessage(1, id, 0, dayAccounts).sendToTarget();
                }
                super.run();
            }
        }.start();
    }

    private void controlDayAccount() {
        // The first result creates the adapter; later results reuse it through refresh.
        if (adapter == null) {
            adapter = new AccountAdapter(this, dayAccounts, 1);
            lv_day_account.setAdapter(adapter);
        } else {
            adapter.refresh(dayAccounts);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Calendar calendar = Calendar.getInstance();
        // Starts from the first instant of the selected month, so adding ±1 month always lands on
        // a valid month.
        calendar.setTime(new Date(DateUtil.getLongOfString(time, "yyyy-MM")));
        switch (v.getId()) {
            case R.id.atv_before:
                calendar.add(Calendar.MONTH, -1);
                break;
            case R.id.atv_after:
                calendar.add(Calendar.MONTH, 1);
                break;
            case R.id.atv_edit:
                // The picker opens at the current month and takes the current time as its upper
                // bound; on OK it sets time to the picked month and triggers a load.
                Dialog timeDialog = DialogUtil.getTimeDialog(this, calendar.getTimeInMillis(), 1, 0, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object object) {
                        calendar.setTime(new Date((Long) object));
                        time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM");
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                timeDialog.show();
                VdsAgent.showDialog(timeDialog);
                break;
        }
        // For the edit button the calendar is unchanged, so this reloads the current month right
        // away; the dialog's OK handler loads again later with the picked month.
        time = DateUtil.interceptDateStr(calendar.getTimeInMillis(), "yyyy-MM");
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes with the right-out transition before the default back handling.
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
