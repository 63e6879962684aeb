package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceOrderPayActivity;
import com.elmerio.xichelapp.activity.TradeWithQrcode;
import com.elmerio.xichelapp.activity.WeiZhangActivity;
import com.elmerio.xichelapp.activity.WeiZhangEmptyActivity;
import com.elmerio.xichelapp.activity3.AnnualInspectionEnterActivity;
import com.elmerio.xichelapp.activity3.AnnualInspectionFillOrderActivity;
import com.elmerio.xichelapp.activity3.AnnualInspectionInfoActivity;
import com.elmerio.xichelapp.activity3.AnnualInspectionServiceActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.SelectReservationTimeActivity;
import com.elmerio.xichelapp.activity3.ShopPackageActivity;
import com.elmerio.xichelapp.activity3.ViolationResultsNewActivity;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.util.Calendar;

import standin.backend.BackendStandIn;

/** Violations and annual inspection: T1 违章代缴 looks a plate up (none held: the empty screen; the first held car's two: their sums and rows); 办理年检 takes the plate, its dates, the service and the recipient to an unpaid order, and 上门代办年检 with its contact and 预约时间 to another; the banner's query package is bought unpaid (refused from the empty balance). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViolationAnnualTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void plateIsLookedUpForViolationsAndOrderedForAnnualInspection() throws Exception {
        backend = JobSupport.signedIn();
        // Built first because every tile below, including the final order list, is tapped on this
        // same workbench.
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        JobSupport.settle(2000);
        Activity violations = Robolectric.buildActivity(WeiZhangActivity.class, JobSupport.tapTile(workbench, "违章代缴")).setup().get();
        JobSupport.settle(1000);
        // its title bar: 违章查询 and 返回, laid out
        TextView title = violations.findViewById(R.id.tv_title);
        TextView back = violations.findViewById(R.id.tat_back_view);
        assertEquals("违章查询", title.getText().toString());
        // A height or width above zero shows the title bar was actually laid out, not just
        // inflated.
        assertTrue(title.getHeight() > 0 && back.getWidth() > 0 && "返回".contentEquals(back.getText()));
        assertTrue(JobSupport.texts(violations.findViewById(R.id.include_rule_title)).contains("剩余免费查询次数"));
        // With no plate typed, the screen shows a toast and starts nothing.
        violations.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入您的车牌号", JobSupport.toast());
        ((TextView) violations.findViewById(R.id.et_auto_licence)).setText("E11223");
        violations.findViewById(R.id.btn_next).performClick();
        JobSupport.settle(1500);
        // getNextStartedActivity removes the intent it returns, so later reads on this activity
        // see only intents started after this one.
        Intent none = Shadows.shadowOf(violations).getNextStartedActivity();
        assertEquals(WeiZhangEmptyActivity.class.getName(), none.getComponent().getClassName());
        assertTrue(JobSupport.texts(Robolectric.buildActivity(WeiZhangEmptyActivity.class, none).setup().get().getWindow().getDecorView()).contains("恭喜，该车暂无违章记录"));
        // Shows the empty result came from the backend's violation lookup, not from a check made
        // on the device alone.
        assertTrue(backend.requests().contains("/api/autos/get_auto_violation"));
        // the first held car (京A12345): its two recorded violations, their count, summed points and fines, and each row's words as laid out
        ((TextView) violations.findViewById(R.id.et_auto_licence)).setText("A12345");
        JobSupport.settle(400);
        violations.findViewById(R.id.btn_next).performClick();
        JobSupport.settle(1500);
        Activity results = Robolectric.buildActivity(ViolationResultsNewActivity.class, JobSupport.started(violations, ViolationResultsNewActivity.class)).setup().get();
        JobSupport.settle(500);
        // The summary adds up the two rows checked below: points 6 + 3 = 9 and fines 200 + 100 =
        // 300.
        assertTrue(JobSupport.texts(results.getWindow().getDecorView()).contains("违章 \n2\n  扣分 \n9\n  罚款 \n300\n车务咨询"));
        // The list's rows as laid out, one violation after another.
        String recorded = JobSupport.laidOutRows(results.findViewById(R.id.list));
        assertTrue(recorded, recorded.contains("机动车不按交通信号灯规定通行的\n北京市朝阳区建国路与东三环中路路口\n扣分6\n罚款¥200") && recorded.contains("扣分3\n罚款¥100"));

        // The tile returns its intent without a started activity, so the target class is checked
        // before the screen is built.
        Intent intent = JobSupport.tapTile(workbench, "办理年检");
        assertEquals(AnnualInspectionEnterActivity.class.getName(), intent.getComponent().getClassName());
        Activity annual = Robolectric.buildActivity(AnnualInspectionEnterActivity.class, intent).setup().get();
        JobSupport.settle(1000);
        annual.findViewById(R.id.tib_confirm_event).performClick();
        assertEquals("请输入车牌号", JobSupport.toast());
        ((TextView) annual.findViewById(R.id.et_service_param_value)).setText("E11223");
        JobSupport.settle(400); // the screen's click handler ignores a second tap within 300 ms
        annual.findViewById(R.id.tib_confirm_event).performClick();
        JobSupport.settle(1500);
        // Only the tap with a plate typed starts this screen, carrying the plate and the 年检代办
        // product.
        Intent info = Shadows.shadowOf(annual).getNextStartedActivity();
        assertEquals(AnnualInspectionInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("E11223", info.getStringExtra("auto_license"));
        assertEquals("年检代办", ((Product) info.getSerializableExtra("product")).getName());

        // the registry has no record of the plate: its register date (four years ago, this month) and insurance expiry are picked
        Activity car = Robolectric.buildActivity(AnnualInspectionInfoActivity.class, info).setup().get();
        JobSupport.settle(1500);
        Calendar now = Calendar.getInstance();
        // Each pair holds a date field's id and the year to answer: four years back for
        // registration, one ahead for the insurance expiry, both in the current month.
        int[][] dates = {{R.id.tv_register_date_value, now.get(Calendar.YEAR) - 4}, {R.id.tv_force_insurance_expire_date_value, now.get(Calendar.YEAR) + 1}};
        for (int[] date : dates) {
            JobSupport.settle(400); // the screen's click handler ignores a second tap within 300 ms
            car.findViewById(date[0]).performClick();
            // Answers the date dialog that the click just opened.
            JobSupport.answerDateDialog(date[1], now.get(Calendar.MONTH));
        }
        JobSupport.settle(400);
        car.findViewById(R.id.tib_next_step).performClick();
        // inside the six-year exemption the service is collecting the label by post
        Activity service = Robolectric.buildActivity(AnnualInspectionServiceActivity.class, Shadows.shadowOf(car).getNextStartedActivity()).setup().get();
        // Read straight after setup: the registration date picked above already decides the
        // service.
        assertEquals("代领车标", ((TextView) service.findViewById(R.id.tv_tv_service_name)).getText().toString());
        JobSupport.settle(400);
        service.findViewById(R.id.tib_next_step).performClick();
        // The agreement box starts unchecked, so the first tap is refused.
        assertEquals("请查阅并同意服务协议", JobSupport.toast());
        ((CheckBox) service.findViewById(R.id.cb_protocol)).setChecked(true);
        JobSupport.settle(400);
        service.findViewById(R.id.tib_next_step).performClick();
        Activity fill = Robolectric.buildActivity(AnnualInspectionFillOrderActivity.class, Shadows.shadowOf(service).getNextStartedActivity()).setup().get();
        JobSupport.settle(1000);
        // Filled before anything is typed, so the address comes from what the screen loaded.
        assertEquals("建国路88号", ((TextView) fill.findViewById(R.id.tv_address_detail_value)).getText().toString());
        ((TextView) fill.findViewById(R.id.et_contact_person_name)).setText("王");
        ((TextView) fill.findViewById(R.id.et_contact_mobile_value)).setText("13700137000");
        fill.findViewById(R.id.tv_commit_order).performClick();
        // The single character 王 is refused as a recipient name; 王先生 is accepted below.
        assertEquals("请输入收件人姓名", JobSupport.toast());
        ((TextView) fill.findViewById(R.id.et_contact_person_name)).setText("王先生");
        JobSupport.settle(400);
        fill.findViewById(R.id.tv_commit_order).performClick();
        JobSupport.settle(1500);
        // Index 0 because this is the first platform order the test creates; the package and
        // home-service orders follow at indexes 1 and 2.
        JSONObject order = BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(0);
        assertEquals(6, order.getInt("service_category"));
        assertEquals(80, order.getDouble("trade_sum"), 0.001);
        assertEquals(1, order.getInt("payment_status")); // unpaid
        // Only the end is compared, because the stored plate string may carry more before E11223.
        assertTrue(order.getJSONObject("auto_license").getString("string").endsWith("E11223"));
        assertEquals("王先生", order.getJSONObject("collect_address").getString("consignee"));
        Intent pay = Shadows.shadowOf(fill).getNextStartedActivity();
        assertEquals(InsuranceOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.getString("_id"), ((Orders) pay.getSerializableExtra("order")).get_id());
        // its pay screen: the customer's WeChat code; 扫码失败，商户代付 offers the shop's payment: the 米米余额 (¥5 usable) is short, WeChat shows the order's pay code
        Activity payScreen = Robolectric.buildActivity(InsuranceOrderPayActivity.class, pay).setup().get();
        JobSupport.settle(1000);
        assertEquals("用户使用微信扫描二维码，完成支付", ((TextView) payScreen.findViewById(R.id.tv_qrcode_hint)).getText().toString());
        assertTrue(((android.widget.ImageView) payScreen.findViewById(R.id.iv_qrcord)).getDrawable() != null);
        payScreen.findViewById(R.id.tv_other_pos).performClick();
        android.app.Dialog payDialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog shows the same 80 as the stored trade_sum.
        assertEquals("80", ((TextView) payDialog.findViewById(R.id.tv_pay_sum)).getText().toString());
        payDialog.findViewById(R.id.rl_pay_cash).performClick();
        payDialog.findViewById(R.id.btnOk).performClick();
        // With ¥5 usable against ¥80, the balance option is refused with a toast and no screen is
        // started.
        assertEquals("米米余额不足，请先充值", JobSupport.toast());
        payDialog.findViewById(R.id.rl_pay_wx).performClick();
        payDialog.findViewById(R.id.btnOk).performClick();
        Intent wx = Shadows.shadowOf(payScreen).getNextStartedActivity();
        assertEquals(TradeWithQrcode.class.getName(), wx.getComponent().getClassName());
        assertEquals(order.getString("_id"), wx.getStringExtra("order_id"));
        // Read again after the code screen started: opening it leaves the order unpaid.
        assertEquals(1, BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(0).getInt("payment_status"));

        // the violation screen's banner 购买套餐: the query packages; paid from the empty platform balance it is refused
        violations.findViewById(R.id.include_rule_title).performClick();
        JobSupport.settle(1000);
        Activity packages = Robolectric.buildActivity(ShopPackageActivity.class, Shadows.shadowOf(violations).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        packages.findViewById(R.id.btn_pay).performClick(); // none of the preselected 年度套餐 yet
        JobSupport.settle(1000);
        assertEquals("请选择套餐", JobSupport.toast());
        // One tap on the quantity's plus sign selects one annual package: 1 × 300 gives ¥300.
        JobSupport.withText(packages.findViewById(R.id.qv_number), "＋").performClick();
        assertEquals("¥300", ((TextView) packages.findViewById(R.id.tv_pay_sum)).getText().toString());
        assertEquals("合计\n¥300\n", JobSupport.texts((android.view.View) packages.findViewById(R.id.tv_pay_sum).getParent()));
        assertTrue(JobSupport.texts((android.view.View) packages.findViewById(R.id.tv_expires).getParent()).startsWith("有效期\n"));
        JobSupport.settle(400);
        packages.findViewById(R.id.btn_pay).performClick();
        JobSupport.settle(1000);
        assertEquals("余额不足", JobSupport.toast());
        // Still one stored order: the refused balance payment stored nothing.
        assertEquals(1, BackendStandIn.list(JobSupport.shop(backend), "platform_orders").length());
        // by WeChat: the order is stored unpaid and its pay code shown
        packages.findViewById(R.id.rl_wx_pay).performClick();
        JobSupport.settle(400);
        // each way to pay shows its mark in its own row: the chosen one's differs from the others'
        android.view.View wxMark = packages.findViewById(R.id.rl_wx_pay).findViewById(R.id.iv_wx_pay);
        // The chosen WeChat row's mark is laid out and uses a different background than the cash
        // row's mark.
        assertTrue(wxMark.getWidth() > 0 && !wxMark.getBackground().getConstantState().equals(packages.findViewById(R.id.rl_cash_pay).findViewById(R.id.iv_cash_pay).getBackground().getConstantState()));
        packages.findViewById(R.id.btn_pay).performClick();
        JobSupport.settle(1000);
        // The second stored order, created by the WeChat purchase.
        JSONObject bought = BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(1);
        assertEquals("年度套餐", bought.getJSONArray("product_items").getJSONObject(0).getString("name"));
        assertEquals(300, bought.getDouble("trade_sum"), 0.001);
        assertEquals(1, bought.getInt("payment_status"));
        Intent code = Shadows.shadowOf(packages).getNextStartedActivity();
        assertEquals(TradeWithQrcode.class.getName(), code.getComponent().getClassName());
        assertEquals(bought.getString("_id"), code.getStringExtra("order_id"));

        // 订单: the annual order's row names the plate, the recipient and the service; the package's, its plan
        String listed = JobSupport.texts(JobSupport.orders(workbench));
        // Excluding "null" catches any row that prints a missing field.
        assertTrue(listed, listed.contains("E11223/王先生\n服务类型：代领车标") && listed.contains("服务类型：年度套餐") && !listed.contains("null"));

        // 更改服务 → 上门代办年检: each home-service word beside its input, and 预约时间 in its area, picked from the days ahead
        service.findViewById(R.id.tv_operator).performClick();
        ((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, 0, 0);
        // Picking the list's first entry changes the service on this same screen, which stays
        // alive from the first order.
        assertEquals("上门代办年检", ((TextView) service.findViewById(R.id.tv_tv_service_name)).getText().toString());
        JobSupport.settle(400);
        service.findViewById(R.id.tib_next_step).performClick();
        // The intent from the first 下一步 tap was already taken at the fill-order step, so this
        // finds the new one.
        Activity home = Robolectric.buildActivity(AnnualInspectionFillOrderActivity.class, JobSupport.started(service, AnnualInspectionFillOrderActivity.class)).setup().get();
        JobSupport.settle(1000);
        int[][] rows = {{R.id.tv_contact_role, R.id.et_contact_person_name}, {R.id.tv_contact_mobile, R.id.et_contact_mobile_value},
                {R.id.tv_drop_in_region, R.id.tv_drop_in_region_value}, {R.id.tv_address_detail, R.id.tv_address_detail_value}, {R.id.tv_reservation_time, R.id.tv_reservation_time_value}};
        StringBuilder words = new StringBuilder();
        for (int[] row : rows) {
            TextView label = home.findViewById(row[0]), input = home.findViewById(row[1]);
            // Each label shares a parent with its input, and each input is laid out and shows a
            // non-empty hint.
            assertTrue(label.getParent() == input.getParent() && input.getWidth() > 0 && input.getHint().length() > 0);
            words.append(label.getText()).append(' ');
        }
        // Every label is followed by one space, so the joined text ends with a space.
        assertEquals("联系人姓名 联系人电话 上门区域 上门地址 预约时间 ", words.toString());
        assertTrue(home.findViewById(R.id.tv_reservation_time_value).getParent() == home.findViewById(R.id.rl_reservation_time_area));
        ((TextView) home.findViewById(R.id.et_contact_person_name)).setText("赵六");
        ((TextView) home.findViewById(R.id.et_contact_mobile_value)).setText("13500135000");
        home.findViewById(R.id.tv_commit_order).performClick();
        // Contact details alone are refused while no reservation time is set.
        assertEquals("请选择预约时间", JobSupport.toast());
        JobSupport.settle(400);
        home.findViewById(R.id.tv_reservation_time_value).performClick();
        // The request intent is kept so the picker's result can be delivered back against it.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = JobSupport.startedForResult(home, SelectReservationTimeActivity.class);
        Activity times = Robolectric.buildActivity(SelectReservationTimeActivity.class, asked.intent).setup().get();
        JobSupport.settle(1000);
        android.widget.ListView days = times.findViewById(R.id.lv_reservation_date);
        // Counts laid-out children, so all seven days must fit on screen.
        assertEquals(7, days.getChildCount()); // a week from today, each day laid out
        days.performItemClick(null, 1, 1); // tomorrow, whose sections are all open
        ((android.widget.ListView) times.findViewById(R.id.lv_reservation_section)).performItemClick(null, 0, 0);
        times.findViewById(R.id.tv_reservation_confirm).performClick();
        // Hands the picker's result code and intent back to the fill-order screen, as if the
        // picker had closed.
        Shadows.shadowOf(home).receiveResult(asked.intent, Shadows.shadowOf(times).getResultCode(), Shadows.shadowOf(times).getResultIntent());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Formatted in the device's default zone, as the screen shows it.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        // Expected text is the date, a space and the section name, for example a date followed by
        // " 上午 09:00-12:00".
        assertEquals(day + " 上午 09:00-12:00", ((TextView) home.findViewById(R.id.tv_reservation_time_value)).getText().toString());
        JobSupport.settle(400);
        home.findViewById(R.id.tv_commit_order).performClick();
        JobSupport.settle(1500);
        // The third stored order, after the annual and package orders.
        JSONObject visit = BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(2);
        // The home service costs 180 against the posted label's 80.
        assertEquals(180, visit.getDouble("trade_sum"), 0.001);
        assertEquals(1, visit.getInt("payment_status")); // unpaid
        assertEquals("赵六", visit.getJSONObject("collect_address").getString("consignee"));
        // collect_time stores seconds, so they are multiplied by 1000 into milliseconds and
        // formatted in the same zone as the expected day.
        assertEquals(day, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(visit.getJSONObject("collect_time").getLong("sec") * 1000)));
        assertEquals("上午 09:00-12:00", visit.getJSONObject("service_time_section").getString("section_name"));
        // Submitting opens the pay screen for the order just stored.
        assertEquals(visit.getString("_id"), ((Orders) JobSupport.started(home, InsuranceOrderPayActivity.class).getSerializableExtra("order")).get_id());
    }
}
