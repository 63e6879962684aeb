/*
 * Shows one day's business report for the shop and compares it with the previous figures sent
 * alongside it. onCreate styles the number views, takes the report date from the intent extra (or
 * today) into dailyDate and dateTime, shows the date and requests the report. The callback either
 * binds today's counts and totals or shows a failure toast. For trade count, income and expense,
 * bindingData computes percentage change, arrows and colours against history_data. Clicks open
 * detail screens, passing dateTime so they open on the same day.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.ResultCallback;
import com.elmerio.xichelapp.entity.ShopBusinessDaily;
import com.elmerio.xichelapp.entity.ShopDailyResult;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.CustomBgTextView;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 经营日报页
 */
@ContentView(R.layout.activity_shop_operations)
public class ShopOperationsActivity extends BaseActivity {

    /**
     * Intent extra key; the value should be an 8-digit yyyyMMdd string, and anything else falls
     * back to today.
     */
    public static final String PARAM_DAILY_DATE = "daily_date";//日报日期
    @ViewInject(R.id.tv_use_card_count)
    TextView tv_use_card_count;//刷卡次数
    @ViewInject(R.id.tv_use_cash_count)
    TextView tv_use_cash_count;//现金次数
    @ViewInject(R.id.tv_use_alipay_count)
    TextView tv_use_alipay_count;//支付宝
    @ViewInject(R.id.tv_use_wx_count)
    TextView tv_use_wx_count;//微信次数

    @ViewInject(R.id.iv_trade_arrow)
    ImageView iv_trade_arrow;//交易次数箭头
    @ViewInject(R.id.iv_income_arrow)
    ImageView iv_income_arrow;//收入箭头
    @ViewInject(R.id.iv_expenditure_arrow)
    ImageView iv_expenditure_arrow;//支出箭头

    @ViewInject(R.id.ctv_customer_receiving_gift_package)
    CustomBgTextView ctv_customer_receiving_gift_package;//客户收领礼包数
    @ViewInject(R.id.ctv_old_customer_value)
    CustomBgTextView ctv_old_customer_value;//老客户
    @ViewInject(R.id.ctv_new_customer_value)
    CustomBgTextView ctv_new_customer_value;//新客
    @ViewInject(R.id.ctv_income_value)
    CustomBgTextView ctv_income_value;//收入总额值
    @ViewInject(R.id.ctv_expenditures_value)
    CustomBgTextView ctv_expenditures_value;//支出总额值
    @ViewInject(R.id.ctv_customer_flow_count)
    CustomBgTextView ctv_customer_flow_count;//客流量
    @ViewInject(R.id.ctv_operation_count)
    CustomBgTextView ctv_operation_count;//总交易笔数
    @ViewInject(R.id.tv_date)
    TextView tv_date;
    @ViewInject(R.id.ctv_income_month_on_month_value)
    CustomBgTextView ctv_income_month_on_month_value;
    @ViewInject(R.id.ctv_income_value_currency)
    CustomBgTextView ctv_income_value_currency;//收入货币符号
    @ViewInject(R.id.ctv_expenditures_month_on_month_value)
    CustomBgTextView ctv_expenditures_month_on_month_value;
    @ViewInject(R.id.ctv_expenditures_value_currency)
    CustomBgTextView ctv_expenditures_value_currency;//货币符号
    @ViewInject(R.id.ctv_month_on_month_trade_cnt_value)
    CustomBgTextView ctv_trade_cnt_month_on_month_value;//交易率
    @ViewInject(R.id.ctv_revisit_customer_count)
    CustomBgTextView ctv_revisit_customer_count;//今日已回访客户数量
    @ViewInject(R.id.ctv_wait_revisit_customer_count)
    CustomBgTextView ctv_wait_revisit_customer_count;//等待回访
    @ViewInject(R.id.ctv_send_marketing_msg_count)
    CustomBgTextView ctv_send_marketing_msg_count;//通知

    @ViewInject(R.id.tv_customer_receiving_gift_package)
    TextView tv_customer_receiving_gift_package;
    @ViewInject(R.id.tv_other_wait_visit_customer)
    TextView tv_other_wait_visit_customer;
    @ViewInject(R.id.tv_send_marketing_msg_title)
    TextView tv_send_marketing_msg_title;
    @ViewInject(R.id.tv_wait_visit_customer_title)
    TextView tv_wait_visit_customer_title;

    /**
     * 日期格式：yyyyMMdd
     */
    private int dailyDate;

    /**
     * Milliseconds parsed from dailyDate in onCreate. Used for the detail-screen parameters and
     * the today check when the customer flow card is clicked.
     */
    private long dateTime;//时间

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initTitle("经营日报");

        // Runs before the request so the font and currency symbols are in place when data is
        // bound.
        initView();

        dailyDate = checkDailyDate(getIntent().getStringExtra(PARAM_DAILY_DATE));
        // The assignment inside the call stores the parsed milliseconds in dateTime; the same
        // value is formatted with dashes for tv_date.
        String dateStr = DateUtil.interceptDateStr(dateTime = DateUtil.getLongOfString(dailyDate + "", "yyyyMMdd"), "yyyy-MM-dd");
        tv_date.setText(dateStr);
        requestBusinessDaily();
    }

    /**
     * 检验日报日期是否合法
     */
    private int checkDailyDate(String manualDailyDate) {
        String systemCurDate = DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd");
        if (!StringUtils.isBlank(manualDailyDate)) {
            if (manualDailyDate.length() == 8 && PatternUtil.isDigitStr(manualDailyDate)) {
                return Integer.parseInt(manualDailyDate);
            }
        }
        return Integer.parseInt(systemCurDate);
    }

    private void initView() {
        // The asset is loaded once and the same Typeface is shared by all the number views.
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "BEBAS.TTF");//加载另外的字体
        ctv_operation_count.setTypeface(mTypeface);//总交易笔数
        ctv_trade_cnt_month_on_month_value.setTypeface(mTypeface);
        ctv_income_month_on_month_value.setTypeface(mTypeface);
        ctv_income_value_currency.setTypeface(mTypeface);
        ctv_income_value.setTypeface(mTypeface);
        ctv_expenditures_month_on_month_value.setTypeface(mTypeface);
        ctv_expenditures_value_currency.setTypeface(mTypeface);
        ctv_expenditures_value.setTypeface(mTypeface);
        ctv_customer_flow_count.setTypeface(mTypeface);
        ctv_old_customer_value.setTypeface(mTypeface);
        ctv_new_customer_value.setTypeface(mTypeface);
        ctv_revisit_customer_count.setTypeface(mTypeface);
        ctv_wait_revisit_customer_count.setTypeface(mTypeface);
        ctv_send_marketing_msg_count.setTypeface(mTypeface);
        ctv_customer_receiving_gift_package.setTypeface(mTypeface);
        // The currency symbol is fixed here and is not part of the response.
        ctv_income_value_currency.setText("￥");//收入货币符号
        ctv_expenditures_value_currency.setText("￥");//货币符号
    }
    private void requestBusinessDaily() {
        // On failure only a toast is shown, and the views keep their layout defaults.
        DPUtils.requestBusinessDaily(context, dailyDate, new ResultCallback<ShopDailyResult>() {
            @Override
            public void onResult(ShopDailyResult response) {
                bindingData(response);
            }

            @Override
            public void onFailure(int erroNo, String strMsg) {
                fail();
            }
        });
    }

    private void bindingData(ShopDailyResult response) {
        // The code assumes data is present; history_data is checked for null below.
        ShopBusinessDaily shopBusinessDaily = response.getData();
        ShopBusinessDaily shopLastBusinessDaily = response.getHistory_data();//历史经营数据

        ctv_operation_count.setText(shopBusinessDaily.getTotal_trade_cnt() + "");//总交易笔数
        ctv_old_customer_value.setText(shopBusinessDaily.getOld_user_auto_cnt() + "");//老客户
        ctv_new_customer_value.setText(shopBusinessDaily.getNew_user_auto_cnt() + "");//新客
        int today_visit_complete_cnt = shopBusinessDaily.getDate_reached_appoint_cnt();
        int since_last_not_visit_cnt = shopBusinessDaily.getDate_no_reached_appoint_cnt();
        int next_day_not_visit_cnt = shopBusinessDaily.getInsurance_waiting_visit_cnt();
        int next_shop_no_trade_msg_cnt = shopBusinessDaily.getShop_waiting_visit_cnt();

        String today_send_msg_cnt = shopBusinessDaily.getSend_notice_total() + "";
        String today_collection_gift_cnt = shopBusinessDaily.getCount_gift_total() + "";

        // A negative reached-appointment count switches the first revisit card to the insurance
        // waiting-visit count and retitles it, so a negative number is never displayed.
        if (shopBusinessDaily.getDate_reached_appoint_cnt() < 0) {
            tv_wait_visit_customer_title.setText("车险待回访客户");
            today_visit_complete_cnt = next_day_not_visit_cnt;
        }

        // Likewise, a negative no-reached count switches the second card to the shop waiting-visit
        // count with its own title.
        if (shopBusinessDaily.getDate_no_reached_appoint_cnt() < 0) {
            tv_other_wait_visit_customer.setText("本店业务待回访");
            since_last_not_visit_cnt = next_shop_no_trade_msg_cnt;
        }

        ctv_revisit_customer_count.setText(today_visit_complete_cnt + "");//今日已回访客户数量
        ctv_wait_revisit_customer_count.setText(since_last_not_visit_cnt + "");//等待回访
        ctv_send_marketing_msg_count.setText(today_send_msg_cnt);//通知
        ctv_customer_receiving_gift_package.setText(today_collection_gift_cnt);
        // Customer flow is the sum of old and new customers, e.g. 12 old plus 3 new shows 15.
        ctv_customer_flow_count.setText((shopBusinessDaily.getOld_user_auto_cnt()+shopBusinessDaily.getNew_user_auto_cnt())+"");//总客流量

        // The card-count view shows the washing business count from the response.
        tv_use_card_count.setText(shopBusinessDaily.getWashing_business_cnt() + "");//刷卡
        tv_use_alipay_count.setText(shopBusinessDaily.getAli_pay_cnt() + "");//支付宝
        tv_use_wx_count.setText(shopBusinessDaily.getWechat_pay_cnt() + "");//微信次数
        tv_use_cash_count.setText(shopBusinessDaily.getCash_pay_cnt() + "");//现金次数

        // Previous values default to 0 when history is missing. The checks below need a positive
        // baseline, so a missing history leaves " --" with no arrow or colour change.
        int trade_cnt_diff = shopLastBusinessDaily != null ? shopLastBusinessDaily.getTotal_trade_cnt() : 0;
        float income_sum_diff = shopLastBusinessDaily != null ? shopLastBusinessDaily.getTotal_income_sum() : 0;
        float expense_sum_diff = shopLastBusinessDaily != null ? shopLastBusinessDaily.getTotal_expense_sum() : 0;

        String trade_cnt_per = " --";
        String income_sum_per = " --";
        String expense_sum_per = " --";

        // A positive baseline is required to avoid dividing by zero.
        if (trade_cnt_diff > 0) {
            // If today equals the baseline, the resource stays 0 and no arrow image is set.
            int trade_arrow_res = 0;
            if (shopBusinessDaily.getTotal_trade_cnt() > trade_cnt_diff) {
                trade_arrow_res = R.mipmap.icon_up_red_arrow;
            } else if (shopBusinessDaily.getTotal_trade_cnt() < trade_cnt_diff) {
                trade_arrow_res = R.mipmap.icon_down_green_arrow;
            }

            iv_trade_arrow.setImageResource(trade_arrow_res);
            // Change is |today - previous| / previous * 100; e.g. 15 trades against 10 gives 50%.
            // The float cast avoids integer division, which would make 5/10 zero. Direction is
            // shown only by the arrow and colour.
            trade_cnt_per = (DataUtil.getIntFloat(Math.abs(((float) shopBusinessDaily.getTotal_trade_cnt() - trade_cnt_diff) / trade_cnt_diff * 100f)) + "%");
            // Growth and no change use col_f73042; a drop uses col_00b216.
            int color = shopBusinessDaily.getTotal_trade_cnt() >= trade_cnt_diff ? R.color.col_f73042 : R.color.col_00b216;
            ctv_trade_cnt_month_on_month_value.setNormalTextColorRes(color);
            ctv_trade_cnt_month_on_month_value.setSelected(false);
        }

        if (income_sum_diff > 0) {
            int income_arrow_res = 0;
            if (shopBusinessDaily.getTotal_income_sum() > income_sum_diff) {
                income_arrow_res = R.mipmap.icon_up_red_arrow;
            } else if (shopBusinessDaily.getTotal_income_sum() < income_sum_diff) {
                income_arrow_res = R.mipmap.icon_down_green_arrow;
            }

            iv_income_arrow.setImageResource(income_arrow_res);

            // Same formula for income; e.g. 80 against a baseline of 100 gives 20% with the down
            // arrow.
            income_sum_per = (DataUtil.getIntFloat(Math.abs((shopBusinessDaily.getTotal_income_sum() - income_sum_diff) / income_sum_diff * 100f)) + "%");

            int color = shopBusinessDaily.getTotal_income_sum() >= income_sum_diff ? R.color.col_f73042 : R.color.col_00b216;
            ctv_income_month_on_month_value.setNormalTextColorRes(color);
            ctv_income_month_on_month_value.setSelected(false);
        }

        if (expense_sum_diff > 0) {
            int expense_arrow_res = 0;
            if (shopBusinessDaily.getTotal_expense_sum() > expense_sum_diff) {
                expense_arrow_res = R.mipmap.icon_up_red_arrow;
            } else if (shopBusinessDaily.getTotal_expense_sum() < expense_sum_diff) {
                expense_arrow_res = R.mipmap.icon_down_green_arrow;
            }

            iv_expenditure_arrow.setImageResource(expense_arrow_res);
            expense_sum_per = (DataUtil.getIntFloat(Math.abs((shopBusinessDaily.getTotal_expense_sum() - expense_sum_diff) / expense_sum_diff * 100f)) + "%");
            int color = shopBusinessDaily.getTotal_expense_sum() >= expense_sum_diff ? R.color.col_f73042 : R.color.col_00b216;
            ctv_expenditures_month_on_month_value.setNormalTextColorRes(color);
            ctv_expenditures_month_on_month_value.setSelected(false);
        }

        // Set after the three blocks, so each keeps " --" unless its baseline was positive.
        ctv_trade_cnt_month_on_month_value.setText(trade_cnt_per);
        ctv_income_month_on_month_value.setText(income_sum_per);
        ctv_expenditures_month_on_month_value.setText(expense_sum_per);
        // Totals are formatted by DataUtil.getIntFloat, the same formatter used for the
        // percentages.
        ctv_income_value.setText(DataUtil.getIntFloat(shopBusinessDaily.getTotal_income_sum()));//收入总额
        ctv_expenditures_value.setText(DataUtil.getIntFloat(shopBusinessDaily.getTotal_expense_sum()));//支出总额
    }

    private void fail() {
        ToastUtil.showShort(context, "请求失败");
    }

    /**
     * xUtils registers onEvent as the click handler for each view ID in this list.
     */
    @Event({2131297084, 2131296856, 2131296859, 2131296858, 2131296997, 2131296861, 2131296998, 2131296857})
    private void onEvent(View view) {
        switch (view.getId()) {
            // The three data regions open DataActivity on the report's day. The expenditure region
            // also passes action_code 2, and each region tracks its own GrowingIO event.
            case R.id.ctv_operation_data_region://经营数据
            case R.id.cbl_income_region://收入
            case R.id.cbl_expenditures_region://支出
                HashMap<String, Object> params = new HashMap<>();
                params.put("init_revenue_time", dateTime);
                if (view.getId() == R.id.cbl_income_region) {
                    GrowingUtils.getIntance().track("daily_shop_income");
                } else if (view.getId() == R.id.cbl_expenditures_region) {
                    params.put("action_code", 2);
                    GrowingUtils.getIntance().track("daily_shop_expenditures");
                } else {
                    GrowingUtils.getIntance().track("daily_trade_count");
                }
                openActivity(DataActivity.class, params);
                break;
            case R.id.cbl_shop_business_revisit_region://本店业务回访
                HashMap<String, Object> params2 = new HashMap<>();
                // log_type 2 opens the shop business revisit log; the insurance region below opens
                // the same screen with no parameters.
                params2.put("log_type", 2);
                openActivity(ReturnVisitLogManagerActivity.class, params2);
                break;

            case R.id.cll_insurance_revisit_count_region://车险回访
                openActivity(ReturnVisitLogManagerActivity.class, null);
                break;
            case R.id.cbl_customer_flow_count_region://客流量
                HashMap<String, Object> params3 = new HashMap<>();
                // For a past day, type 0 is sent with the two day-boundary values from
                // getOneDayBoundary (true for start_time, false for end_time). For today only type
                // 1 is sent.
                if (!DateUtil.isToday(dateTime)) {
                    params3.put("type", 0);//0:时间段  1：今日
                    params3.put("start_time", DateUtil.getOneDayBoundary(dateTime, true));
                    params3.put("end_time", DateUtil.getOneDayBoundary(dateTime, false));
                } else {
                    params3.put("type", 1);
                }
                openActivity(UserAutoSearchActivity.class, params3);
                GrowingUtils.getIntance().track("daily_customer_flow");
                break;
        }
    }
}
