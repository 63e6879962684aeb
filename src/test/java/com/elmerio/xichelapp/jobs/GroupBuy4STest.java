package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.AutoModelsActivity;
import com.elmerio.xichelapp.activity.AutoSeriesActivity;
import com.elmerio.xichelapp.activity.GroupBuy4SMainActivity;
import com.elmerio.xichelapp.activity.GroupBuy4SPaySuccessActivity;
import com.elmerio.xichelapp.activity.GroupBuy4SServiceOptionsActivity;
import com.elmerio.xichelapp.activity.GroupBuyFillOrderActivity;
import com.elmerio.xichelapp.activity.InsuranceOrderPayActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.entity.Orders;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** 4S group buying: T1 4S团购 → brand, series, model (its style) → the dealer's service → plate and phone → the group purchase order, unpaid, on the pay screen until paid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GroupBuy4STest {

    /**
     * Set by the test through JobSupport.signedIn before any screen is built; tearDown stops it.
     */
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens what from started for a result, taps its list row, and hands the result back to from; answers the rows its list laid out. */
    private static String pick(Activity from, Class<? extends Activity> screen, int list, int row) throws Exception {
        // Takes the next start-for-result recorded on from, so the click that opens the picker
        // must come just before pick is called.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        // The picker is built with the very intent from asked, so any extras the main screen put
        // on it reach the picker.
        Activity picker = Robolectric.buildActivity(screen, asked.intent).setup().get();
        JobSupport.settle(1000);
        // The rows are read before the click, so the answer is the list as it was first laid out.
        String rows = JobSupport.laidOutRows(picker.findViewById(list));
        ((ListView) picker.findViewById(list)).performItemClick(null, row, row);
        // Handing the picker's result code and intent back against the same intent is what makes
        // the main screen receive its activity result.
        Shadows.shadowOf(from).receiveResult(asked.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        JobSupport.settle(1000);
        return rows;
    }

    @Test
    public void chosenServiceOfAModelIsOrdered() throws Exception {
        backend = JobSupport.signedIn();
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Activity main = Robolectric.buildActivity(GroupBuy4SMainActivity.class, JobSupport.tapTile(workbench, "4S团购")).setup().get();
        JobSupport.settle(500);
        // before a choice, each choice row says what to choose
        String[] hints = {"请选择车系", "请选择车型", "请选择款型"};
        int[] choices = {R.id.tv_choice_series, R.id.tv_choice_mode, R.id.tv_choice_model_style};
        // hints[i] belongs to choices[i], so both arrays must keep the same length and order.
        for (int i = 0; i < choices.length; i++) {
            TextView choice = main.findViewById(choices[i]);
            // A width and height above zero show the row is laid out, not just present.
            assertTrue(choice.getWidth() > 0 && choice.getHeight() > 0 && hints[i].contentEquals(choice.getHint()));
        }
        main.findViewById(R.id.bt_next_step).performClick();
        // Going on before any series is chosen is refused with this toast.
        assertEquals("请先选择车系", JobSupport.toast());

        // The brand is chosen on the main screen before its series picker is opened.
        assertTrue(JobSupport.tapRow(main.getWindow().getDecorView(), "丰田"));
        main.findViewById(R.id.tv_choice_series).performClick();
        pick(main, AutoSeriesActivity.class, R.id.lv_car_series, 0);
        assertEquals("卡罗拉", ((TextView) main.findViewById(R.id.tv_choice_series)).getText().toString());
        main.findViewById(R.id.tv_choice_mode).performClick();
        // Row 1, the second model, is picked; the laid-out rows serve as the failure message and
        // must not show null.
        String models = pick(main, AutoModelsActivity.class, R.id.lv_auto_model, 1);
        assertTrue(models, models.contains("2021款 舒适版 1.8L") && !models.contains("null"));
        String style = ((TextView) main.findViewById(R.id.tv_choice_model_style)).getText().toString();
        assertTrue(style, style.endsWith("款 1.8L 自动"));

        main.findViewById(R.id.bt_next_step).performClick();
        // Kept so its auto_model_id extra can be matched against the stored order's model.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        Activity options = Robolectric.buildActivity(GroupBuy4SServiceOptionsActivity.class, next).setup().get();
        JobSupport.settle(1000);
        // each service row: its group price and its list price (struck through), each beside its word
        android.view.View option = ((ListView) options.findViewById(R.id.ll_group_service_product)).getChildAt(0);
        String row = JobSupport.texts(option);
        assertTrue(row, row.contains("机油保养\n") && row.contains("团购价\n¥398.0\n原价\n¥498.0\n"));
        // The AND with STRIKE_THRU_TEXT_FLAG is nonzero only when the original price is drawn
        // struck through.
        assertTrue((((TextView) option.findViewById(R.id.ltv_original_price)).getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // its 4S店 tab: the dealer's phone and principal
        ((android.view.View) JobSupport.withText(options.getWindow().getDecorView(), "4S店").getParent()).performClick(); // its tab
        JobSupport.settle(500);
        String dealer = JobSupport.texts(options.getWindow().getDecorView());
        assertTrue(dealer, dealer.contains("010-65001001 王经理") && !dealer.contains("null"));
        options.findViewById(R.id.tv_next_step).performClick();
        Activity fill = Robolectric.buildActivity(GroupBuyFillOrderActivity.class, Shadows.shadowOf(options).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        // one finger tap on the plate opens the plate keyboard; its province sheet: 吉, shown on the form
        JobSupport.fingerTap(fill.findViewById(R.id.et_input_car_num));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_auto_provice).performClick();
        JobSupport.settle(200);
        assertTrue(JobSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "吉"));
        assertEquals("吉", ((TextView) fill.findViewById(R.id.tv_car_num_province)).getText().toString());
        ((TextView) fill.findViewById(R.id.et_input_car_num)).setText("F66778");
        fill.findViewById(R.id.bt_to_pay).performClick();
        assertEquals("请填写手机号", JobSupport.toast());
        // A refused submit stores no order.
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "platform_orders").length());
        ((TextView) fill.findViewById(R.id.et_input_phone)).setText("13800138000");
        fill.findViewById(R.id.bt_to_pay).performClick();
        JobSupport.settle(1500);

        JSONArray orders = BackendStandIn.list(JobSupport.shop(backend), "platform_orders");
        assertEquals(1, orders.length());
        JSONObject order = orders.getJSONObject(0);
        // 398.0 is the group price the first service row showed.
        assertEquals(398.0, order.getDouble("trade_sum"), 0.001); // the first service, chosen by default
        assertEquals(1, order.getInt("payment_status")); // unpaid
        assertEquals(next.getStringExtra("auto_model_id"), order.getJSONObject("auto_model").getString("_id"));
        // The stored plate is the province 吉 followed by the typed F66778.
        assertEquals("吉F66778", order.getJSONObject("auto_license").getString("string"));
        Intent pay = Shadows.shadowOf(fill).getNextStartedActivity();
        assertEquals(InsuranceOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("_id"), ((Orders) pay.getSerializableExtra("order")).get_id());

        // the pay screen checks the order's payment status until the customer has paid by its code (the test's own call):
        // then the success screen shows the service and the dealer
        Activity payScreen = Robolectric.buildActivity(InsuranceOrderPayActivity.class, pay).setup().get();
        JobSupport.settle(1000);
        // Right after loading, the order is still unpaid, so no success screen has been started.
        assertNull(JobSupport.started(payScreen, GroupBuy4SPaySuccessActivity.class));
        order.put("payment_status", 2);
        JobSupport.settle(2000);
        Intent success = JobSupport.started(payScreen, GroupBuy4SPaySuccessActivity.class);
        // The success intent carries the order with status 2, as the test set it.
        assertEquals(2, ((Orders) success.getSerializableExtra("order")).getPayment_status());
        Activity paid = Robolectric.buildActivity(GroupBuy4SPaySuccessActivity.class, success).setup().get();
        assertEquals("机油保养", ((TextView) paid.findViewById(R.id.tv_service_option_value)).getText().toString());
        assertEquals("丰田4S店", ((TextView) paid.findViewById(R.id.tv_4s_shop_name_value)).getText().toString());
        // its 服务识别码 is the order's own code, beside its word
        String code = order.getJSONObject("consume_code").getString("code");
        TextView shown = paid.findViewById(R.id.tv_service_identify_code);
        // The code must be non-empty so that an empty shown text cannot match it.
        assertTrue(code, !code.isEmpty() && code.contentEquals(shown.getText()));
        // The parent's texts are joined with a newline after each, so the label and the code
        // follow each other in that order.
        assertEquals("服务识别码\n" + code + "\n", JobSupport.texts((android.view.View) shown.getParent()));
    }
}
