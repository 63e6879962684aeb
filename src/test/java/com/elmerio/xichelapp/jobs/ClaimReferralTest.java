package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.AutoModelsActivity;
import com.elmerio.xichelapp.activity.CreditCardDetailActivity;
import com.elmerio.xichelapp.activity.CreditCardsActivity;
import com.elmerio.xichelapp.activity.InsuranceSettlementSuccessActivity;
import com.elmerio.xichelapp.activity.MortgageActivity;
import com.elmerio.xichelapp.activity.MortgageModifyActivity;
import com.elmerio.xichelapp.activity.MortgageMsgActivity;
import com.elmerio.xichelapp.activity.MortgageSuccessActivity;
import com.elmerio.xichelapp.activity.QrCodeActivity;
import com.elmerio.xichelapp.activity.SelectAutoActivity;
import com.elmerio.xichelapp.activity3.SecondHandSubmitOrderActivity;
import com.elmerio.xichelapp.activity3.SecondHandVehicleSuccessActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.MimiSettlementActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.backend.BackendStandIn;

/** Claims, credit cards and loans: T1 定损理赔 → a claim referral kept as the shop's service demand; 办理信用卡 → a card's offer, whose application is registered for its QR code; 高价卖车 and 抵押贷款 → a car valued, then sold through a channel and a loan asked on it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ClaimReferralTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void claimCardSaleAndLoanAreStoredAndShown() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        // Gives the workbench time to finish loading before any tile is tapped.
        JobSupport.settle(2000);
        // tapTile hands back the intent the tile started instead of launching it, so the test
        // builds the next activity itself and can check its class first.
        Intent intent = JobSupport.tapTile(workbench, "定损理赔");
        assertEquals(MimiSettlementActivity.class.getName(), intent.getComponent().getClassName());
        Activity claim = Robolectric.buildActivity(MimiSettlementActivity.class, intent).setup().get();
        JobSupport.settle(1000);

        // no plate: the app's own message, nothing sent
        JobSupport.withText(claim.getWindow().getDecorView(), "提交").performClick();
        // The toast together with the still-empty service_demands list shows the plate check runs
        // before anything is sent.
        assertEquals("请输入您的车牌号", JobSupport.toast());
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "service_demands").length());

        ((TextView) claim.findViewById(R.id.auto_number)).setText("C24680");
        claim.findViewById(R.id.tv_insurance_company).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, 1, 1);
        assertEquals("平安保险", ((TextView) claim.findViewById(R.id.tv_insurance_company)).getText().toString());
        // The second submit has both a plate and a company, so this time a demand is expected to
        // be stored.
        JobSupport.withText(claim.getWindow().getDecorView(), "提交").performClick();
        JobSupport.settle(1500);

        JSONArray demands = BackendStandIn.list(JobSupport.shop(backend), "service_demands");
        assertEquals(1, demands.length());
        JSONObject demand = demands.getJSONObject(0);
        // endsWith accepts anything the app puts ahead of the typed plate in the stored licence
        // string.
        assertTrue(demand.getJSONObject("auto_license").getString("string").endsWith("C24680"));
        assertEquals("insurance_company_2", demand.getString("insurance_company"));
        assertEquals("修理厂理赔", demand.getString("category"));
        // getNextStartedActivity consumes the intent, so each started screen can be read exactly
        // once.
        Intent success = Shadows.shadowOf(claim).getNextStartedActivity();
        assertEquals(InsuranceSettlementSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success screen receives the stored demand's name, which ties what is shown to the
        // record.
        assertEquals(demand.getString("name"), success.getStringExtra("name"));
        Activity claimed = Robolectric.buildActivity(InsuranceSettlementSuccessActivity.class, success).setup().get();
        assertEquals("68%", ((TextView) claimed.findViewById(R.id.tv_shop_discount)).getText().toString()); // the shop's discount with 平安

        // 办理信用卡: the platform's card offers, one card's detail, and the customer's application registered for its QR code
        Activity cards = Robolectric.buildActivity(CreditCardsActivity.class, JobSupport.tapTile(workbench, "办理信用卡")).setup().get();
        JobSupport.settle(1000);
        ListView rows = cards.findViewById(R.id.ll_credit_card_list);
        assertEquals(2, rows.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row, so its texts and click target can
        // be used without laying out the list.
        View first = rows.getAdapter().getView(0, null, rows);
        assertTrue(JobSupport.texts(first).contains("招商银行车主信用卡\n加油满100返10\n首年免年费"));
        first.findViewById(R.id.tv_item_credit_card_to_detail).performClick();
        Activity card = Robolectric.buildActivity(CreditCardDetailActivity.class, Shadows.shadowOf(cards).getNextStartedActivity()).setup().get();
        assertEquals("招商银行车主信用卡", ((TextView) card.findViewById(R.id.tv_credit_card_name)).getText().toString());
        JobSupport.withText(card.getWindow().getDecorView(), "立即申请").performClick();
        JobSupport.settle(1500);
        // Tapping 立即申请 is expected to store a promotion scene and open the QR screen; the first
        // scene is the one just made.
        JSONObject scene = BackendStandIn.list(JobSupport.shop(backend), "promotion_scenes").getJSONObject(0);
        assertEquals("apply_credit_card", scene.getString("promotion"));
        assertEquals("credit_card_1", scene.getString("credit_card_id"));
        Intent qr = Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals(backend.url() + "/scene/" + scene.getString("scene_id"), qr.getStringExtra("url"));

        // 高价卖车: a plate, its register month (three years ago) and mileage; the car's model picked when the valuation asks for it
        Activity sale = valuation(workbench, "高价卖车");
        Activity modify = Robolectric.buildActivity(MortgageModifyActivity.class, Shadows.shadowOf(sale).getNextStartedActivity()).setup().get();
        // as on MortgageActivity, each row holds its name and its value; the model row says what to pick
        JobSupport.settle(200);
        String fields = JobSupport.texts(modify.getWindow().getDecorView());
        // Passing fields as the message prints the whole screen text when a row label is missing.
        assertTrue(fields, fields.contains("车牌号码\n选择省份\n") && fields.contains("\n品牌车系\n") && fields.contains("\n车型款式\n") && fields.contains("\n注册日期\n"));
        TextView model = modify.findViewById(R.id.tv_auto_model);
        // A width above zero shows the model row was laid out during the 200 ms settle, not merely
        // inflated.
        assertTrue(model.getWidth() > 0 && "请选择车型款式".contentEquals(model.getHint()));
        modify.findViewById(R.id.tv_auto_brand_serise).performClick();
        // Row 1 skips the header at row 0. Row 0 of the second list, lv_car_model, then picks the
        // series.
        Activity brands = pick(modify, SelectAutoActivity.class, R.id.lv_car, 1);
        ((ListView) brands.findViewById(R.id.lv_car_model)).performItemClick(null, 0, 0);
        // Returns the brand picker's result to modify; only then does the brand row show 丰田卡罗拉.
        answer(modify, brands);
        assertEquals("丰田卡罗拉", ((TextView) modify.findViewById(R.id.tv_auto_brand_serise)).getText().toString());
        modify.findViewById(R.id.tv_auto_model).performClick();
        // pick and answer pair up: pick only peeks at the started intent, and answer takes it.
        answer(modify, pick(modify, AutoModelsActivity.class, R.id.lv_auto_model, 1));
        modify.findViewById(R.id.btn_get_price).performClick();
        JobSupport.settle(1500);
        // valued from the model's list price, age and mileage; sold through a chosen channel
        Activity valued = Robolectric.buildActivity(MortgageMsgActivity.class, Shadows.shadowOf(modify).getNextStartedActivity()).setup().get();
        // The figure is shown with a leading space and the 万 unit, i.e. 7.15 × 10,000 = 71,500
        // yuan.
        assertEquals(" 7.15 万", ((TextView) valued.findViewById(R.id.tv_mortgage_price)).getText().toString());
        // in the order of use: the figure with its words, 高价卖车, 修改车辆信息, the form, 获取评估
        String screen = JobSupport.texts(valued.getWindow().getDecorView());
        assertTrue(screen, screen.contains("本车最高\n车辆估值\n 7.15 万\n高价卖车\n修改车辆信息，重新计算估值\n车牌号码\n") && screen.endsWith("万公里\n获取评估\n"));
        // a mileage edit voids the figure; 获取评估 values the prefilled plate and date again, at 3万 km as before
        assertEquals("J24680", ((TextView) valued.findViewById(R.id.et_auto_licence)).getText().toString());
        // 316 万公里 is past the range (1,000,000 km): refused, nothing valued
        int valuations = BackendStandIn.list(JobSupport.shop(backend), "auto_loan_logs").length();
        ((TextView) valued.findViewById(R.id.et_mileage)).setText("316");
        valued.findViewById(R.id.btn_get_price).performClick();
        JobSupport.settle(1000);
        assertEquals("请输入正确的里程数", JobSupport.toast());
        assertEquals(valuations, BackendStandIn.list(JobSupport.shop(backend), "auto_loan_logs").length());
        ((TextView) valued.findViewById(R.id.et_mileage)).setText("3");
        valued.findViewById(R.id.btn_get_price).performClick();
        JobSupport.settle(1000);
        // The earlier mileage edit disabled submit; a successful 获取评估 enables it again.
        assertTrue(valued.findViewById(R.id.btn_submit).isEnabled());
        assertEquals(" 7.15 万", ((TextView) valued.findViewById(R.id.tv_mortgage_price)).getText().toString());
        valued.findViewById(R.id.btn_submit).performClick();
        Activity seller = Robolectric.buildActivity(SecondHandSubmitOrderActivity.class, Shadows.shadowOf(valued).getNextStartedActivity()).setup().get();
        JobSupport.settle(1000);
        ((TextView) seller.findViewById(R.id.et_user_name_value)).setText("李四");
        ((TextView) seller.findViewById(R.id.et_phone_value)).setText("13600136000");
        seller.findViewById(R.id.tib_commit).performClick();
        // Name and phone alone are refused; a sale needs a service platform chosen.
        assertEquals("请选择服务平台", JobSupport.toast());
        GridView channels = seller.findViewById(R.id.gv_sell_platforms);
        // Choosing grid cell 1 selects the second platform, stored below as service_platform_2.
        channels.getAdapter().getView(1, null, channels).findViewById(R.id.rl_info_area).performClick();
        seller.findViewById(R.id.tib_commit).performClick();
        JobSupport.settle(1500);
        JSONObject sold = BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(0);
        // loan_sum keeps the valuation in 万, 7.15, compared within 0.001.
        assertEquals(7.15, sold.getJSONObject("auto_loan_log").getDouble("loan_sum"), 0.001);
        assertEquals("service_platform_2", sold.getJSONArray("service_platforms").getJSONObject(0).getString("_id"));
        Intent soldScreen = Shadows.shadowOf(seller).getNextStartedActivity();
        assertEquals(SecondHandVehicleSuccessActivity.class.getName(), soldScreen.getComponent().getClassName());
        String shown = JobSupport.texts(Robolectric.buildActivity(SecondHandVehicleSuccessActivity.class, soldScreen).setup().get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("李四") && shown.contains("13600136000") && shown.contains("二手车寄售"));

        // 抵押贷款 on the same car: the service knows its model now; the customer's loan request is stored
        Activity loan = valuation(workbench, "抵押贷款");
        Activity limit = Robolectric.buildActivity(MortgageMsgActivity.class, Shadows.shadowOf(loan).getNextStartedActivity()).setup().get();
        assertEquals(" 7.15 万", ((TextView) limit.findViewById(R.id.tv_mortgage_price)).getText().toString());
        limit.findViewById(R.id.btn_submit).performClick();
        // Submitting the loan opens a dialog for the customer's name and phone instead of a new
        // screen.
        Dialog customer = ShadowDialog.getLatestDialog();
        ((TextView) customer.findViewById(R.id.et_input_box1)).setText("李四");
        ((TextView) customer.findViewById(R.id.et_input_box2)).setText("13600136000");
        customer.findViewById(R.id.tv_confirm).performClick();
        JobSupport.settle(1500);
        // Index 1 is the loan, because the sale was stored first at index 0.
        JSONObject borrowed = BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(1);
        assertEquals(11, borrowed.getInt("service_category"));
        assertEquals("李四", borrowed.getJSONObject("collect_address").getString("consignee"));
        assertEquals(MortgageSuccessActivity.class.getName(), Shadows.shadowOf(limit).getNextStartedActivity().getComponent().getClassName());

        // 订单: the sale's and the loan's rows name the customer and show the valued sum in yuan
        String listed = JobSupport.texts(JobSupport.orders(workbench));
        // The two order rows format the customer differently, one with a space before the slash
        // and one without, so both forms are expected.
        assertTrue(listed, listed.contains("李四 /13600136000") && listed.contains("李四/13600136000"));
        // Splitting on ¥71500 gives one more piece than there are matches. Exactly two matches
        // means both orders show 7.15 万 as 71,500 yuan.
        assertEquals(listed, 2, listed.split("¥71500").length - 1);
    }

    /** Opens the tile's MortgageActivity and asks for a valuation of plate J24680, registered in January three years ago, 30000 km. */
    private static Activity valuation(MimiSaasActivity workbench, String tile) throws InterruptedException {
        // Each call builds a fresh MortgageActivity from the given tile's intent.
        Activity loan = Robolectric.buildActivity(MortgageActivity.class, JobSupport.tapTile(workbench, tile)).setup().get();
        ((TextView) loan.findViewById(R.id.et_auto_licence)).setText("J24680");
        ((TextView) loan.findViewById(R.id.et_mileage)).setText("3");
        TextView date = loan.findViewById(R.id.tv_register_date);
        JobSupport.settle(200);
        // Checks that the date row is laid out and shows its hint before it is tapped.
        assertTrue(date.getWidth() > 0 && date.getHeight() > 0 && "请选择注册日期".contentEquals(date.getHint()));
        date.performClick();
        // Calendar months count from zero, so 0 is January; the year is the current one minus 3.
        JobSupport.answerDateDialog(Calendar.getInstance().get(Calendar.YEAR) - 3, 0);
        loan.findViewById(R.id.btn_next).performClick();
        // Waits for the valuation reply; the caller then reads the started screen from the
        // returned activity.
        JobSupport.settle(1500);
        return loan;
    }

    /** Opens the picker that from started for a result and taps row of its list (the list's header is row 0). */
    private static Activity pick(Activity from, Class<? extends Activity> screen, int list, int row) throws InterruptedException {
        // peek leaves the for-result intent in place, so answer can take it afterwards.
        Intent asked = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), asked.getComponent().getClassName());
        // The picker is built from the very intent from started, carrying any extras it passed.
        Activity picker = Robolectric.buildActivity(screen, asked).setup().get();
        JobSupport.settle(1000);
        ((ListView) picker.findViewById(list)).performItemClick(null, row, row);
        JobSupport.settle(1000);
        return picker;
    }

    /** Hands what picker chose back to from, which started it for a result. */
    private static void answer(Activity from, Activity picker) throws InterruptedException {
        // Consumes the intent that pick peeked at, so each pick must be followed by exactly one
        // answer.
        Intent asked = Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
        // Delivers the picker's result code and data to from as if the picker had finished.
        Shadows.shadowOf(from).receiveResult(asked, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        JobSupport.settle(400);
    }
}
