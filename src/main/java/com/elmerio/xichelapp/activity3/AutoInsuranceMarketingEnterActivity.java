/*
 * Builds the car-insurance marketing dashboard: it fetches summary counts from the server, shows
 * them in tiles, and opens a vehicle list for whichever tile is tapped. Control runs from onCreate
 * to requestFactors, then through the DPUtils callback to parseData and on to bindingFactorsData.
 * mFilterBean is shared between the bottom summary and the rl_bottom click, which forwards it.
 * onResume reloads everything once whenever the static flag mRefreshData is set.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xiche.base.BaseApplication;
import com.elmerio.xiche.base.utils.Common;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.InsuranceMarketingStatisticFilter;
import com.elmerio.xichelapp.entity.MarketingFilterFactor;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.view.LineTextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_auto_insurance_marketing_enter2)
public class AutoInsuranceMarketingEnterActivity extends BaseActivity {
    @ViewInject(R.id.tv_wait_verify_value)
    TextView tv_wait_verify_value;
    @ViewInject(R.id.tv_wait_release_value)
    TextView tv_wait_release_value;
    @ViewInject(R.id.ll_gift_wait_verify_info)
    LinearLayout ll_gift_wait_verify_info;
    @ViewInject(R.id.ll_reward_wait_info)
    LinearLayout ll_reward_wait_info;

    @ViewInject(R.id.rv_marketing_factor_list)
    RecyclerView rv_marketing_factor_list;

    @ViewInject(R.id.ltv_import_customers)
    LineTextView ltv_import_customers; // 导入客户
    @ViewInject(R.id.tv_renew_value)
    TextView tv_renew_value;
    @ViewInject(R.id.tv_expire_in_15_value)
    TextView tv_expire_in_15_value;
    @ViewInject(R.id.tv_revisit_value)
    TextView tv_revisit_value;
    @ViewInject(R.id.tv_revisit_today_value)
    TextView tv_revisit_today_value;
    @ViewInject(R.id.tv_intent_value)
    TextView tv_intent_value;
    @ViewInject(R.id.tv_shop_insured_value)
    TextView tv_shop_insured_value;

    @ViewInject(R.id.vs_stub)
    ViewStub vs_stub;

    @ViewInject(R.id.v_bottom_mimi_logo)
    View v_bottom_mimi_logo;
    @ViewInject(R.id.v_follow_mimi_logo)
    View v_follow_mimi_logo;

    private Context mContext;

    /**
     * Both fields are filled only by parseData, so they stay null until the first successful
     * response; onEvent checks mFilterBean before forwarding it.
     */
    private ArrayList<MarketingFilterFactor> mFactorList;
    private InsuranceMarketingStatisticFilter mFilterBean;

    /**
     * Public and static, so its value outlives this instance; onResume clears it after one reload.
     */
    public static boolean mRefreshData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("车险营销");
        mContext = this;

        // onResume also runs right after this call, so if mRefreshData is already true at
        // creation, the data is requested twice.
        requestFactors();
    }

    private void requestFactors() {
        DPUtils.getMarketingListFactors(mContext, 1, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // A JSONException is only printed, and the tiles keep whatever values they already
                // show.
                try {
                    parseData(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        }, "加载中..");
    }

    private void parseData(Object data) throws JSONException {

        // The response must hold both keys: optJSONArray and optJSONObject return null for a
        // missing key, and the toString calls below would then throw a NullPointerException, which
        // the JSONException handler does not catch.
        JSONObject root = new JSONObject(data.toString());
        JSONArray jsonArray = root.optJSONArray("marketing_filter_statistic"); // 车险客户数据
        JSONObject filter_statistic = root.optJSONObject("insurance_marketing_filter_statistic");

        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic type, so Gson builds an ArrayList
        // of MarketingFilterFactor rather than of plain maps.
        mFactorList = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<MarketingFilterFactor>>() {
        }.getType());
        mFilterBean = gson.fromJson(filter_statistic.toString(), InsuranceMarketingStatisticFilter.class);

        bindingFactorsData();
    }

    private void bindingFactorsData() {

        /// 底部 数据

        int insurance_order_auto_cnt = mFilterBean.getInsurance_order_auto_cnt(); // 投保车辆

        int not_send_award_cnt = mFilterBean.getNot_send_award_cnt(); // 合计待发放奖励数
        float not_send_award_sum = mFilterBean.getNot_send_award_sum(); // 合计待发放奖励金额
        int not_used_gift_coupon_cnt = mFilterBean.getNot_used_gift_coupon_cnt(); // 合计待核销礼品数
        float not_used_gift_coupon_sum = mFilterBean.getNot_used_gift_coupon_sum(); // 合计待核销金额
        int intent_auto_cnt = mFilterBean.getIntent_auto_cnt(); // 意向客户

        // Counters start at zero, so any alias missing from the response shows as 0.
        int importCount = 0;
        int expireAllCount = 0;
        int expireIn15Count = 0;
        int allCount = 0;
        int todayCount = 0;

        // Each factor is matched by alias, and aliases that are not listed are ignored. If an
        // alias appears twice, the later value wins. For example, [{alias:"import_auto", value:7}]
        // gives importCount 7 and the text "导入客户：7", and every other counter stays 0.
        for (MarketingFilterFactor factor : mFactorList) {
            String alias = factor.getAlias();
            int value = factor.getValue();
            if ("insurance_expired_in_15_day".equals(alias)) {
                expireIn15Count = value;
            } else if ("import_auto".equals(alias)) {
                importCount = value;
            } else if ("insurance_expired_all".equals(alias)) {
                expireAllCount = value;
            } else if ("insurance_marketing_all_visit".equals(alias)) {
                allCount = value;
            } else if ("insurance_marketing_today_visit".equals(alias)) {
                todayCount = value;
            }
        }

        ltv_import_customers.setText("导入客户：".concat(String.valueOf(importCount)));
        tv_renew_value.setText(String.valueOf(expireAllCount));
        tv_expire_in_15_value.setText(String.valueOf(expireIn15Count));
        tv_revisit_value.setText(String.valueOf(allCount));
        tv_revisit_today_value.setText(String.valueOf(todayCount));

        tv_intent_value.setText(String.valueOf(intent_auto_cnt));
        tv_shop_insured_value.setText(String.valueOf(insurance_order_auto_cnt));

        // Each line is the count, then the amount in brackets with a yuan sign, formatted by
        // DataUtil; with a count of 3 the text begins "3 (￥".
        String wait_submit_gift_coupon_value = not_used_gift_coupon_cnt + " (￥" + DataUtil.getIntFloatWithoutPoint(not_used_gift_coupon_sum) + ")";
        String wait_submit_reward_value = not_send_award_cnt + " (￥" + DataUtil.getIntFloatWithoutPoint(not_send_award_sum) + ")";

        tv_wait_verify_value.setText(wait_submit_gift_coupon_value);
        tv_wait_release_value.setText(wait_submit_reward_value);

        // The gift row is hidden only when both the count and the sum are zero or less; a count of
        // 0 with a sum of 20.5 still shows it.
        if (not_used_gift_coupon_cnt <= 0 && not_used_gift_coupon_sum <= 0) {
            ll_gift_wait_verify_info.setVisibility(View.GONE);
        } else {
            ll_gift_wait_verify_info.setVisibility(View.VISIBLE);
        }
    }

    @Event({R.id.rl_expire_in_15_days, R.id.rl_all_revisit_customer, R.id.rl_will_expire_customer,
            R.id.rl_intent_customer, R.id.rl_today_revisit, R.id.ltv_import_customers, R.id.rl_bottom})
    private void onEvent(View v) {

        // A fresh map is built for each tap, so no parameter carries over from an earlier tap.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.clear();
        switch (v.getId()) {
            // The bottom summary forwards the whole filter bean under "shop_local_bean", but only
            // after a response has arrived, and always sends type 99.
            case R.id.rl_bottom:
                if (mFilterBean != null) {
                    paramMap.put("shop_local_bean", mFilterBean);
                }
                paramMap.put(Common.AUTO_TYPE, 99);
                openActivity(MimiAutoListActivity.class, paramMap);
                break;
            case R.id.ltv_import_customers:
                openMarketingAutoListActivity("import_auto"); // 查看导入客户
                break;
            // This case and rl_will_expire_customer both set the global XB_TYPE to 2 and record a
            // "renewal_module_click" before opening the list. They differ only in the AUTO_TYPE
            // they pass.
            case R.id.rl_expire_in_15_days: // 15日内到期客户
                BaseApplication.XB_TYPE = 2;
                DPUtils.requestAddClickRecord(getApplication(), "renewal_module_click", "");
                paramMap.put(Common.AUTO_TYPE, Common.AUTO_TYPE_MARKET_TODAY_XB_15);
                openActivity(MimiAutoListActivity.class, paramMap);

                break;
            case R.id.rl_all_revisit_customer:
                paramMap.put(Common.AUTO_TYPE, Common.AUTO_TYPE_MARKET_VISIT);
                openActivity(MimiAutoListActivity.class, paramMap);
                break;
            case R.id.rl_will_expire_customer:
                BaseApplication.XB_TYPE = 2;
                DPUtils.requestAddClickRecord(getApplication(), "renewal_module_click", "");
                paramMap.put(Common.AUTO_TYPE, Common.AUTO_TYPE_MARKET_XB);
                openActivity(MimiAutoListActivity.class, paramMap);

                break;
            case R.id.rl_today_revisit:
                paramMap.put(Common.AUTO_TYPE, Common.AUTO_TYPE_MARKET_TODAY_VISIT);
                openActivity(MimiAutoListActivity.class, paramMap);
                break;
            case R.id.rl_intent_customer:
                paramMap.put(Common.AUTO_TYPE, Common.AUTO_TYPE_MARKET);
                openActivity(MimiAutoListActivity.class, paramMap);
                break;
        }
    }

    private void openMarketingAutoListActivity(String filter) {
    }

    private void openNewMarketingAutoListActivity() {
        HashMap<String, Object> paramMap = new HashMap<>();
        openActivity(MarketingAutoListForOrderActivity.class, paramMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the request starts, not when the reply arrives, so each
        // time it is set it causes exactly one reload.
        if (mRefreshData) {
            requestFactors();
            mRefreshData = false;
        }
    }
}
