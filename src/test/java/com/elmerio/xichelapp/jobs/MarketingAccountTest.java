package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.DiscountActivity;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activity3.InsuranceSetEditActivity;
import com.elmerio.xichelapp.activity3.MarketingAccountActivity;
import com.elmerio.xichelapp.activity3.MarketingAutoForOrderSearchActivity;
import com.elmerio.xichelapp.activity3.MarketingAutoListForOrderActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.PolicyVerifyListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Insurance programmes: T1 营销账号 adds the shop's insurer account, listed back; 优惠折扣 and 车险政策 set the customers' rate of an insurer, each shown on the other; 差异化保单 lists no policy yet; 订单 offers no 礼包核销 with no car insured; 礼包核销's search and 筛选 say what they take. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MarketingAccountTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void accountAndInsurerRatesAreStoredAndShown() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Intent intent = JobSupport.tapTile(workbench, "营销账号");
        assertEquals(MarketingAccountActivity.class.getName(), intent.getComponent().getClassName());
        MarketingAccountActivity accounts = Robolectric.buildActivity(MarketingAccountActivity.class, intent).setup().get();
        JobSupport.settle(1000);

        TextView add = accounts.findViewById(R.id.tv_operator);
        assertEquals("新建账号", add.getText().toString());
        JobSupport.fingerTap(add); // no account yet: 无数据 lies under the bar, not over 新建账号
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input_1)).setText("picc_agent_01");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入密码", JobSupport.toast());
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "insurance_company_accounts").length());

        ((TextView) dialog.findViewById(R.id.et_input_2)).setText("s3cret");
        dialog.findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1500);

        JSONArray held = BackendStandIn.list(JobSupport.shop(backend), "insurance_company_accounts");
        assertEquals(1, held.length());
        assertEquals("picc_agent_01", held.getJSONObject(0).getString("info_user"));
        RecyclerView list = accounts.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        String row = JobSupport.texts(JobSupport.row(list, 0));
        assertTrue(row, row.contains("账号：picc_agent_01") && row.contains("待处理"));
        assertEquals("", add.getText().toString());

        // 优惠折扣: 人保's rate for customers, not below the platform's 75 (the app's own check), submitted
        Activity discount = Robolectric.buildActivity(DiscountActivity.class, JobSupport.tapTile(workbench, "优惠折扣")).setup().get();
        assertEquals("7.5折", ((TextView) discount.findViewById(R.id.tv_discount_picc)).getText().toString());
        discount.findViewById(R.id.layout_picc).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((TextView) rate.findViewById(R.id.tv_input_text)).setText("70");
        rate.findViewById(R.id.btnOk).performClick();
        assertEquals("输入折扣不能小于75", JobSupport.toast());
        ((TextView) rate.findViewById(R.id.tv_input_text)).setText("90");
        rate.findViewById(R.id.btnOk).performClick();
        assertEquals("15%", ((TextView) discount.findViewById(R.id.tv_commision_picc)).getText().toString());
        JobSupport.withText(discount.getWindow().getDecorView(), "提交").performClick();
        JobSupport.settle(1500);
        JSONObject info = JobSupport.shop(backend).getJSONObject("shop");
        assertEquals(90, info.getDouble("insurance_user_discount_2"), 0.001);

        // 车险政策, once the shop is loaded again (T4), shows that rate as the shop's profit and the owner's discount; edited there
        workbench.findViewById(R.id.ll_tab_shop).performClick();
        JobSupport.settle(1500);
        Activity policy = Robolectric.buildActivity(InsuranceSetEditActivity.class, JobSupport.tapTile(workbench, "车险政策")).setup().get();
        assertTrue(JobSupport.texts(policy.findViewById(R.id.ll_shop_profit_parent)).startsWith("15.0%\n"));
        assertTrue(JobSupport.texts(policy.findViewById(R.id.ll_auto_owner_coupon)).startsWith("10.0%\n"));
        // each insurer's label stands beside the values the code fills for it, in its order: 人保, 平安, 太平洋
        JobSupport.settle(300);
        int[] insurers = {R.id.iv_company_2, R.id.iv_company_0, R.id.iv_company_1};
        for (int i = 0; i < insurers.length; i++) {
            int[] label = new int[2];
            int[] value = new int[2];
            policy.findViewById(insurers[i]).getLocationInWindow(label);
            ((android.view.ViewGroup) policy.findViewById(R.id.ll_shop_profit_parent)).getChildAt(i).getLocationInWindow(value);
            assertTrue(label[1] == value[1] && label[0] < value[0]);
        }
        assertEquals("人保", ((TextView) policy.findViewById(R.id.iv_company_2)).getText().toString());
        // the platform's table below: each policy name level with the insurers' values, left of them
        int[] name = new int[2];
        int[] rates = new int[2];
        ((android.view.ViewGroup) policy.findViewById(R.id.ll_strategy_name_area)).getChildAt(0).getLocationInWindow(name);
        ((android.view.ViewGroup) policy.findViewById(R.id.ll_company_2_value_area)).getChildAt(0).getLocationInWindow(rates);
        assertTrue(name[1] == rates[1] && name[0] < rates[0]);
        policy.findViewById(R.id.iv_edit_strategy_2).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_input_view)).setText("12");
        edit.findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1500);
        assertEquals(88, info.getDouble("insurance_user_discount_2"), 0.001);
        assertTrue(JobSupport.texts(policy.findViewById(R.id.ll_shop_profit_parent)).startsWith("13.0%\n"));

        // 差异化保单: no policy issued on the shop's orders yet, an empty list (its path answered)
        Activity policies = Robolectric.buildActivity(PolicyVerifyListActivity.class, JobSupport.tapTile(workbench, "差异化保单")).setup().get();
        JobSupport.settle(1500);
        assertTrue(backend.requests().contains("/api/return_rate_analyses/insurance_auto_details"));
        assertEquals("差异化保单", ((TextView) policies.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(JobSupport.texts(policies.findViewById(R.id.include_empty_view)).contains("暂无差异化保单"));
        assertFalse(JobSupport.shownToast("接口不存在"));
        // 订单 with no car insured through the shop: no 礼包核销 on its tabs
        OrdersFragmentActivity orders = Robolectric.buildActivity(OrdersFragmentActivity.class, new Intent(workbench, OrdersFragmentActivity.class)).setup().get();
        JobSupport.settleUntil(() -> orders.adapter != null && backend.requests().contains("/api/shop_marketings/get_marketing_filter_statistic"), 8000);
        JobSupport.settle(500);
        assertFalse(JobSupport.texts(orders.getWindow().getDecorView()).contains("礼包核销"));
        // 礼包核销 as 订单's banner opens it (once a car is insured): its search takes a plate in one line at the top, searched
        // by the keyboard's search action (none found); its 筛选 names each state
        MarketingAutoListForOrderActivity gifts = Robolectric.buildActivity(MarketingAutoListForOrderActivity.class,
                new Intent(orders, MarketingAutoListForOrderActivity.class)).setup().get();
        JobSupport.settle(1500);
        gifts.findViewById(R.id.cet_search_input).performClick();
        Activity search = Robolectric.buildActivity(MarketingAutoForOrderSearchActivity.class,
                JobSupport.started(gifts, MarketingAutoForOrderSearchActivity.class)).setup().get();
        JobSupport.settle(300);
        EditText keyword = search.findViewById(R.id.et_selector_text);
        int[] input = new int[2];
        int[] found = new int[2];
        keyword.getLocationInWindow(input);
        search.findViewById(R.id.rv_search_autos).getLocationInWindow(found);
        assertTrue(input[1] < found[1] && "搜索车牌号".contentEquals(keyword.getHint()) && keyword.getMaxLines() == 1);
        keyword.setText("京A");
        keyword.onEditorAction(keyword.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        JobSupport.settle(1500);
        assertTrue(search.findViewById(R.id.v_empty_view).isShown());
        assertEquals("搜索结果为空", ((TextView) search.findViewById(R.id.tv_load_fail_text1)).getText().toString());
        JobSupport.settle(400);
        gifts.findViewById(R.id.dtv_filter_event).performClick();
        String filter = JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(filter, filter.contains("车险状态\n续保期内\n即将到期\n已脱保") && filter.contains("手机号\n有手机号\n无手机号"));

        // a shop without 车险政策 settings (the test's own setup: no set_discount), in discount mode: 车险政策 opens, with its title and heading
        info.remove("set_discount");
        assertEquals(0, info.optInt("is_payment_total_cost"));
        // the shop loaded again by a new start of the workbench
        int loads = java.util.Collections.frequency(backend.requests(), "/api/shops/basic_info");
        MimiSaasActivity restarted = JobSupport.workbench(backend);
        JobSupport.settleUntil(() -> java.util.Collections.frequency(backend.requests(), "/api/shops/basic_info") > loads, 8000);
        JobSupport.settle(500);
        Activity none = Robolectric.buildActivity(InsuranceSetEditActivity.class, JobSupport.tapTile(restarted, "车险政策")).setup().get();
        String shown = JobSupport.texts(none.getWindow().getDecorView());
        assertTrue(shown, shown.contains("车险政策\n") && shown.contains("合作政策——商业险保单金额最大优惠比例\n"));
    }
}
