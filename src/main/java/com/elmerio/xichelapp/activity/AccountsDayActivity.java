/*
 * Shows one day's shop income split into offline and online figures for recharge, POS, commission
 * and award, plus a four-slice pie chart of the day's totals. onCreate takes the day from the
 * "currentTime" extra or uses now, builds the views and a placeholder chart, then getData loads
 * that day. getData reads the cached shop summaries first and falls back to two chained network
 * requests, online then offline. Each load path in the code sets onLineAccount, offLineAccount and
 * currentTime and posts message 1, which runs controlData to render. Date buttons and a picker
 * reload another day, and tapping a row or a slice opens SearchTradeLogActivity for that day.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.GetArryDataCallBack;
import com.elmerio.xichelapp.entity.Account;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.hellocharts.listener.PieChartOnValueSelectListener;
import com.elmerio.xichelapp.view.hellocharts.model.PieChartData;
import com.elmerio.xichelapp.view.hellocharts.model.SliceValue;
import com.elmerio.xichelapp.view.hellocharts.util.ChartUtils;
import com.elmerio.xichelapp.view.hellocharts.view.PieChartView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Listens to its own buttons and rows as a click listener, and to the pie chart as a
 * slice-selection listener, so every interaction routes through onClick.
 */
public class AccountsDayActivity extends BaseActivity implements View.OnClickListener, PieChartOnValueSelectListener {

    private AwsomeTextView atv_before;
    private AwsomeTextView atv_after;
    private AwsomeTextView atv_edit;

    private TextView tv_time;

    private LinearLayout layout_day_recharge;
    private LinearLayout layout_day_commision;
    private LinearLayout layout_day_pos;
    private LinearLayout layout_day_award;
    private TextView tv_offline_recharge;
    private TextView tv_online_recharge;
    private TextView tv_total_recharge;
    private TextView tv_offline_pos;
    private TextView tv_online_pos;
    private TextView tv_total_pos;
    private TextView tv_offline_commision;
    private TextView tv_online_commision;
    private TextView tv_total_commision;
    private TextView tv_offline_award;
    private TextView tv_online_award;
    private TextView tv_total_award;

    private TextView tv_title;
    private LinearLayout layout_income_pic;
    private TextView tv_pic_total_recharge;
    private TextView tv_pic_total_pos;
    private TextView tv_pic_total_award;
    private TextView tv_pic_totla_commission;
    private PieChartView pcv_income;
    private PieChartData pieChartData;

    /**
     * The day being displayed. It is only reassigned once a load has finished, so onClick offsets
     * from the last shown day, not from a day still being fetched.
     */
    private long currentTime;
    /**
     * Wait dialog shown by getData and dismissed in controlData. It must be created in initView
     * before the first getData call.
     */
    private Dialog dialog;

    /**
     * After the first load both accounts are non-null, because a missing side is replaced by an
     * empty Account. controlData can therefore read their fields without null checks.
     */
    private Account onLineAccount;
    private Account offLineAccount;
    /**
     * Created as a field during activity construction, so it is bound to the main looper. Posting
     * message 1 from the network callbacks makes controlData touch the views on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    controlData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_day);
        // A missing extra reads as 0, which is treated as "today".
        currentTime = getIntent().getLongExtra("currentTime", 0);
        if (currentTime == 0) {
            currentTime = System.currentTimeMillis();
        }
        // initView must run first: getData shows the dialog, and controlData updates pieChartData,
        // and both are created there.
        initView();
        getData(currentTime);

    }

    private void initView() {

        // title
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("每日收入详情");
        atv_before = (AwsomeTextView) findViewById(R.id.atv_before);
        atv_after = (AwsomeTextView) findViewById(R.id.atv_after);
        atv_edit = (AwsomeTextView) findViewById(R.id.atv_edit);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_offline_recharge = (TextView) findViewById(R.id.tv_offline_recharge);
        tv_online_recharge = (TextView) findViewById(R.id.tv_online_recharge);
        tv_total_recharge = (TextView) findViewById(R.id.tv_total_recharge);
        tv_offline_pos = (TextView) findViewById(R.id.tv_offline_pos);
        tv_online_pos = (TextView) findViewById(R.id.tv_online_pos);
        tv_total_pos = (TextView) findViewById(R.id.tv_total_pos);
        tv_offline_commision = (TextView) findViewById(R.id.tv_offline_commision);
        tv_online_commision = (TextView) findViewById(R.id.tv_online_commision);
        tv_total_commision = (TextView) findViewById(R.id.tv_total_commision);
        tv_offline_award = (TextView) findViewById(R.id.tv_offline_award);
        tv_online_award = (TextView) findViewById(R.id.tv_online_award);
        tv_total_award = (TextView) findViewById(R.id.tv_total_award);

        layout_day_recharge = (LinearLayout) findViewById(R.id.layout_day_recharge);
        layout_day_pos = (LinearLayout) findViewById(R.id.layout_day_pos);
        layout_day_commision = (LinearLayout) findViewById(R.id.layout_day_commision);
        layout_day_award = (LinearLayout) findViewById(R.id.layout_day_award);
        layout_income_pic = (LinearLayout) findViewById(R.id.layout_income_pic);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) layout_income_pic.getLayoutParams();
        // The chart area is sized from the screen width, not from the layout. For example, a 1080
        // px wide screen gives 1080 * 5 / 9 = 600 px.
        rlp.height = Utils.getSecreenWidth(this) * 5 / 9;
        layout_income_pic.setLayoutParams(rlp);
        tv_pic_total_recharge = (TextView) findViewById(R.id.tv_pic_total_recharge);
        tv_pic_total_pos = (TextView) findViewById(R.id.tv_pic_total_pos);
        tv_pic_totla_commission = (TextView) findViewById(R.id.tv_pic_totla_commission);
        tv_pic_total_award = (TextView) findViewById(R.id.tv_pic_total_award);
        pcv_income = (PieChartView) findViewById(R.id.pcv_earnings);
        // Slice taps arrive in onValueSelected, which forwards them to the matching row.
        pcv_income.setOnValueTouchListener(this);
        dialog = DialogUtil.getWaitDialog(this, "查询中");
        layout_day_recharge.setOnClickListener(this);
        layout_day_pos.setOnClickListener(this);
        layout_day_commision.setOnClickListener(this);
        layout_day_award.setOnClickListener(this);
        atv_before.setOnClickListener(this);
        atv_after.setOnClickListener(this);
        atv_edit.setOnClickListener(this);

//        收入占比饼图
        controlEarnings();
    }

    /**
     * Creates four equal slices, each with weight 1, so the ring draws evenly before real values
     * exist. Their order is the contract used elsewhere: index 0 is recharge, 1 is POS, 2 is
     * commission and 3 is award. controlData and onValueSelected both depend on this order.
     */
    private void controlEarnings() {
        List<SliceValue> values = new ArrayList<SliceValue>();
        SliceValue sliceValue = new SliceValue(1, getResources().getColor(R.color.col_f5a623));
        values.add(sliceValue);
        SliceValue sliceValue1 = new SliceValue(1, getResources().getColor(R.color.col_f8e71c));
        values.add(sliceValue1);
        SliceValue sliceValue2 = new SliceValue(1, getResources().getColor(R.color.col_3ec1c5));
        values.add(sliceValue2);
        SliceValue sliceValue3 = new SliceValue(1, getResources().getColor(R.color.col_84c65f));
        values.add(sliceValue3);
        pieChartData = new PieChartData(values);
        pieChartData.setHasLabels(false);//是否显示数字
        pieChartData.setHasLabelsOnlyForSelected(false);//是否选中显示数字
        pieChartData.setHasLabelsOutside(false);//是否外面显示
        pieChartData.setHasCenterCircle(true);//是否显示中间区域
        pieChartData.setCenterCircleScale(0.8f);//中间区域比例
        pieChartData.setSlicesSpacing(0);//间隔
        pieChartData.setCenterText1("本日收入");//第一块文字
        pieChartData.setCenterText1Color(getResources().getColor(R.color.col_32));//第一块文字颜色
        pieChartData.setCenterText1FontSize(ChartUtils.px2sp(this.getResources().getDisplayMetrics().scaledDensity,
                (int) getResources().getDimension(R.dimen.textsize_18sp)));//第一块文字大小
        // Placeholder center amount, replaced by the real total at the end of controlData.
        pieChartData.setCenterText2("¥0.0");//第二块文字
        pieChartData.setCenterText2Color(getResources().getColor(R.color.col_32));//第二块文字颜色
        pieChartData.setCenterText2FontSize(ChartUtils.px2sp(this.getResources().getDisplayMetrics().scaledDensity,
                (int) getResources().getDimension(R.dimen.textsize_30sp)));//第二块文字大小
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "Roboto-Thin.ttf");
        pieChartData.setCenterText2Typeface(tf);//第二块文字typeface
        pcv_income.setPieChartData(pieChartData);//控件属性赋值
    }


    public void getData(final long changeTime) {
        // Shown before either source is tried; every path ends in controlData, which dismisses it.
        dialog.show();
//        先从本地店铺汇总中查询当日收入，没有再请求网络
        Account offlineAccount = null;
        Account onlineAccount = null;
        if (Constants.shop != null) {
            Shop shop = Constants.shop;
            try {
                Gson gson = new Gson();
                // The lookup path is summary JSON, then "day", then a key formatted yyyyMMdd from
                // changeTime. A missing summary, day object or key throws, and the empty catch
                // leaves that side null.
                JSONObject offline_summary = new JSONObject(shop.getOffline_summary().toString());
                offlineAccount = gson.fromJson(offline_summary.getJSONObject("day")
                        .getJSONObject(DateUtil.interceptDateStr(changeTime, "yyyyMMdd")).toString(), Account.class);
            } catch (Exception e) {
            }
            try {
                Gson gson = new Gson();
                JSONObject online_summary = new JSONObject(shop.getOnline_summary().toString());
                onlineAccount = gson.fromJson(online_summary.getJSONObject("day")
                        .getJSONObject(DateUtil.interceptDateStr(changeTime, "yyyyMMdd")).toString(), Account.class);
            } catch (Exception e) {
            }
        }
        // The network is used only when neither cached side exists. If just one side is cached,
        // the other becomes an empty Account instead of being fetched.
        if (offlineAccount == null && onlineAccount == null) {
            getHttpData(changeTime);
        } else {
            offLineAccount = offlineAccount == null ? new Account() : offlineAccount;
            onLineAccount = onlineAccount == null ? new Account() : onlineAccount;
            // The day is committed only together with its data, right before rendering.
            currentTime = changeTime;
            handler.sendEmptyMessage(1);
        }
    }

    private void getHttpData(final long changeTime) {
        // Requests the online summary first. The offline request is started only from inside this
        // success callback, so the two never run in parallel.
        DPUtil.getFinanceSummary(this, "online", "day", DateUtil.interceptDateStr(changeTime, "yyyyMMdd"), new GetArryDataCallBack() {
            @Override
            public void onSuccess(Object result, int success, int failed, int total) {
                // A one-element array, so the nested callback can assign the offline result
                // through a captured local that stays effectively final.
                final Account[] netOffLineAccount = {null};
                try {
                    ArrayList<Account> accounts = (ArrayList<Account>) result;
                    // An empty result list counts as an empty Account, and the offline side is still
                    // asked for.
                    final Account netOnLineAccount = accounts.isEmpty() ? null : accounts.get(0);
                    DPUtil.getFinanceSummary(AccountsDayActivity.this, "offline", "day", DateUtil.interceptDateStr(changeTime, "yyyyMMdd"), new GetArryDataCallBack() {
                        @Override
                        public void onSuccess(Object result, int success, int failed, int total) {
                            try {
                                ArrayList<Account> accounts = (ArrayList<Account>) result;
                                // An empty offline list makes get(0) throw. The catch leaves the
                                // slot null, and the next lines turn it into an empty Account.
                                netOffLineAccount[0] = accounts.get(0);
                            } catch (Exception e) {
                            }
                            onLineAccount = netOnLineAccount == null ? new Account() : netOnLineAccount;
                            offLineAccount = netOffLineAccount[0] == null ? new Account() : netOffLineAccount[0];
                            currentTime = changeTime;
                            handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFailed(String msg) {
                            // If the offline request fails, the online result already received is
                            // kept and only the offline side is zeroed.
                            onLineAccount = netOnLineAccount == null ? new Account() : netOnLineAccount;
                            offLineAccount = new Account();
                            currentTime = changeTime;
                            handler.sendEmptyMessage(1);
                        }
                    });
                } catch (Exception e) {
                    // Reached when the cast fails or starting the second request throws. Both
                    // sides are zeroed, so the screen still renders.
                    onLineAccount = new Account();
                    offLineAccount = new Account();
                    currentTime = changeTime;
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailed(String msg) {
                // If the online request fails, the offline side is never asked for, and the day
                // shows all zeros.
                onLineAccount = new Account();
                offLineAccount = new Account();
                currentTime = changeTime;
                handler.sendEmptyMessage(1);
            }
        });

    }

    private void controlData() {
        dialog.dismiss();
        // Dismisses the dialog and labels the shown day; every load path funnels here through the
        // handler.
        tv_time.setText(DateUtil.interceptDateStr(currentTime, "yyyy年MM月dd日"));
        // Disables "next day" while the shown day equals today by the device clock, so forward
        // navigation stops at today. The picker's upper bound is also the current time.
        atv_after.setEnabled(!DateUtil.interceptDateStr(currentTime, "yyyyMMdd")
                .equals(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd")));
//        充值
        tv_offline_recharge.setText("¥" + DataUtil.getIntFloat(
                new Account().getRechargeIncome(new Account(), offLineAccount, currentTime)));
        tv_online_recharge.setText("¥" + DataUtil.getIntFloat(
                new Account().getRechargeIncome(onLineAccount, new Account(), currentTime)));
        tv_total_recharge.setText("¥" + DataUtil.getIntFloat(
                new Account().getRechargeIncome(onLineAccount, offLineAccount, currentTime)));

        // An Account with cash_trade_cnt set to 0, used as the partner account in the per-side POS
        // calls below.
        Account pLine = new Account();
        pLine.setCash_trade_cnt(0);

//        POS
        tv_offline_pos.setText("¥" + DataUtil.getIntFloat(
                new Account().getCashTrade(offLineAccount, pLine, currentTime)));
        tv_online_pos.setText("¥" + DataUtil.getIntFloat(
                new Account().getCashTrade(onLineAccount, pLine, currentTime)));
        tv_total_pos.setText("¥" + DataUtil.getIntFloat(
                new Account().getCashTrade(offLineAccount, onLineAccount, currentTime)));

//        返佣
        tv_offline_commision.setText("¥" + DataUtil.getIntFloat(offLineAccount.getTotal_commision()));
        tv_online_commision.setText("¥" + DataUtil.getIntFloat(onLineAccount.getTotal_commision()));
        tv_total_commision.setText("¥" + DataUtil.getIntFloat(
                offLineAccount.getTotal_commision() + onLineAccount.getTotal_commision()));

//        奖励
        tv_offline_award.setText("¥" + DataUtil.getIntFloat(offLineAccount.getTotal_award()));
        tv_online_award.setText("¥" + DataUtil.getIntFloat(onLineAccount.getTotal_award()));
        tv_total_award.setText("¥" + DataUtil.getIntFloat(
                offLineAccount.getTotal_award() + onLineAccount.getTotal_award()));

        // Sums total_income, commission and award over both sides. This grand total drives both
        // the center text and the zero check below.
        float total_income = onLineAccount.getTotal_income() + offLineAccount.getTotal_income()
                + onLineAccount.getTotal_commision() + offLineAccount.getTotal_commision()
                + onLineAccount.getTotal_award() + offLineAccount.getTotal_award();

        // With no income, all slices go back to weight 1 so the ring stays as four equal parts
        // rather than drawing nothing. The labels are set to "0".
        if (total_income == 0) {
            for (SliceValue sliceValue : pieChartData.getValues()) {
                sliceValue.setTarget(1);
                tv_pic_total_recharge.setText("0");
                tv_pic_total_pos.setText("0");
                tv_pic_totla_commission.setText("0");
                tv_pic_total_award.setText("0");
            }
        } else {
//            充值
            float totalRecharge = new Account().getRechargeIncome(onLineAccount, offLineAccount, currentTime);
            float totalPos = new Account().getCashTrade(offLineAccount, onLineAccount, currentTime);

//            返佣
            float totalCommission = offLineAccount.getTotal_commision() + onLineAccount.getTotal_commision();

//            奖励
            float totalAward = offLineAccount.getTotal_award() + onLineAccount.getTotal_award();

            tv_pic_total_recharge.setText(DataUtil.getIntFloat(totalRecharge));
            tv_pic_total_pos.setText(DataUtil.getIntFloat(totalPos));
            tv_pic_totla_commission.setText(DataUtil.getIntFloat(totalCommission));
            tv_pic_total_award.setText(DataUtil.getIntFloat(totalAward));
            for (SliceValue sliceValue : pieChartData.getValues()) {
                // indexOf gives the slice position, which follows the fixed order from
                // controlEarnings.
                switch (pieChartData.getValues().indexOf(sliceValue)) {
                    case 0:
                        sliceValue.setTarget(totalRecharge);
                        break;
                    case 1:
                        sliceValue.setTarget(totalPos);
                        break;
                    case 2:
                        sliceValue.setTarget(totalCommission);
                        break;
                    case 3:
                        sliceValue.setTarget(totalAward);
                        break;
                }

            }

        }
        // setTarget only records the new weights; startDataAnimation then animates the slices from
        // their current values to those targets.
        pieChartData.setCenterText2("¥" + DataUtil.getRoundFloat(total_income));
        pcv_income.startDataAnimation();
    }

    @Override
    public void onClick(View v) {
        // Starts from the displayed day, so repeated taps step relative to the last loaded day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        switch (v.getId()) {
            case R.id.atv_before:
                // Moves one day back but keeps the time of day. getData only needs the day part
                // when it formats yyyyMMdd.
                calendar.add(Calendar.DATE, -1);
                getData(calendar.getTimeInMillis());
                break;
            case R.id.atv_edit:
                // Opens a date picker that is passed the shown day and the current time. The
                // picked value is reloaded through getData.
                DialogUtil.getTimeDialog(
                        this, calendar.getTimeInMillis(), 0, 0L, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
                            @Override
                            public void onOKClick(Object obj) {
                                // This local shadows the field. The field currentTime changes only
                                // once getData has loaded the picked day.
                                long currentTime = (long) obj;
                                calendar.setTime(new Date(currentTime));
                                getData(calendar.getTimeInMillis());
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                break;
            case R.id.atv_after:
                calendar.add(Calendar.DATE, 1);
                getData(calendar.getTimeInMillis());
                break;
            case R.id.layout_day_recharge:
            case R.id.layout_day_pos:
            case R.id.layout_day_commision:
            case R.id.layout_day_award:
                // All four income rows share one handler, which reads the view id to choose the
                // trade type.
                controlDayTradeLog(v);
                break;
        }
    }

    /**
     * Opens the trade log for the shown day. It passes a day window, a relative-day flag and a
     * type code taken from the tapped row.
     */
    private void controlDayTradeLog(View v) {

//            获取交易记录
        Calendar calendarCurrent = Calendar.getInstance();
        calendarCurrent.setTimeInMillis(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Truncates to local midnight so the window covers the whole shown day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int selectPositionTradeTime;
        // Compares year, month and day: the shown day is today gives 1, yesterday gives 2, and any
        // other day gives -1.
        if (calendarCurrent.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && calendarCurrent.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && calendarCurrent.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
            selectPositionTradeTime = 1;//今日
        } else {
            // Steps the "now" calendar back one day to test for yesterday. Calendar handles month
            // and year rollover.
            calendarCurrent.add(Calendar.DAY_OF_MONTH, -1);
            if (calendarCurrent.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                    && calendarCurrent.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && calendarCurrent.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                selectPositionTradeTime = 2;//昨日
            } else {
                selectPositionTradeTime = -1;
            }
        }

        long startTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // The window runs from midnight to one millisecond before the next midnight, for example
        // 00:00:00.000 through 23:59:59.999 in local time.
        long endTime = calendar.getTimeInMillis() - 1;
        // Stays 0 only if the view is none of the four rows; each row maps to its own code below.
        int selectPositionTradeType = 0;
        switch (v.getId()) {
            case R.id.layout_day_recharge:
                selectPositionTradeType = 1;
                break;
            case R.id.layout_day_pos:
                selectPositionTradeType = 4;
                break;
            case R.id.layout_day_commision:
                selectPositionTradeType = 6;
                break;
            case R.id.layout_day_award:
                selectPositionTradeType = 5;
                break;
        }
        Intent intent = new Intent(AccountsDayActivity.this, SearchTradeLogActivity.class);
        intent.putExtra("selectPositionTradeType", selectPositionTradeType);
        intent.putExtra("selectPositionTradeTime", selectPositionTradeTime);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        startActivity(intent);
    }

    @Override
    public void onValueSelected(int arcIndex, SliceValue value) {
        // arcIndex follows the slice order from controlEarnings. A slice tap is handled exactly
        // like tapping the matching row.
        switch (arcIndex) {
            case 0:
                onClick(layout_day_recharge);
                break;
            case 1:
                onClick(layout_day_pos);
                break;
            case 2:
                onClick(layout_day_commision);
                break;
            case 3:
                onClick(layout_day_award);
                break;
        }
    }

    @Override
    public void onValueDeselected() {
        //取消选中

    }

    /**
     * Public with a View parameter so a view can invoke it, and it closes the screen the same way
     * as the back key.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish() to apply the exit transition animation.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
