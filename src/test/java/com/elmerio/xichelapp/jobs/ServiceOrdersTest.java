/*
 * Runs one long scenario against a BackendStandIn, checking both what the screens show and what
 * the backend's JSON records hold. A claim is filed from the workbench. The order list is then
 * opened through the mortgage screen, where a 4S order is paid for and cancelled and the claim is
 * found and cancelled. Later steps pay a package from the balance and make a second 4S order, then
 * filter, pay and reopen it. Steps depend on each other in order: the backend, the workbench
 * activity and the payment-choice index `shopPays` are shared throughout. Order numbers P000001 to
 * P000003 follow from the order in which the orders are created.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.OrderDetailsSettmentActivity;
import com.elmerio.xichelapp.activity.OrdersFragmentActivity;
import com.elmerio.xichelapp.activity3.CashTradeActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Platform service orders (抵押贷款 → 订单): a 4S order is listed under 全部, offered to the customer's payment and cancelled; a claim (定损理赔) is listed under 服务需求, shown and cancelled; T1 订单查询's 进行中 with 未支付 lists neither a paid nor a cancelled order. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServiceOrdersTest {

    /**
     * Assigned by the test from `JobSupport.signedIn()` and stopped after it in `tearDown`.
     */
    private BackendStandIn backend;

    @After
    public void tearDown() {
        // Releases the backend started by the test so that the next test starts from its own.
        backend.stop();
    }

    /**
     * The view that shows the text is often a plain label inside a clickable row. So this climbs
     * parent by parent until it reaches a view with a click listener, clicks it, and returns that
     * view.
     */
    private static View tap(View root, String text) {
        View v = JobSupport.withText(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        return v;
    }

    @Test
    public void ordersAndClaimsAreListedAndCancelled() throws Exception {
        // Starts the backend with a shop already signed in; every later `JobSupport.shop(backend)`
        // reads that shop's records.
        backend = JobSupport.signedIn();
        // The workbench stays open for the whole test: tiles, the More menu and the orders list
        // are all reached through it.
        MimiSaasActivity workbench = Robolectric.buildActivity(MimiSaasActivity.class).setup().get();
        // With the looper paused, the workbench's loads run only while the test settles, so tiles
        // are tapped only after this wait.
        JobSupport.settle(2000);
        // `tapTile` returns the intent the tile started; the claim screen is built from it so that
        // its extras reach the activity.
        Intent tile = JobSupport.tapTile(workbench, "定损理赔");
        // The first 4S order, for plate H24680; it is the P000001 checked in the 全部 list below.
        JobSupport.groupBuyOrder(workbench, "H24680");
        Activity claim = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.MimiSettlementActivity.class,
                tile).setup().get();
        JobSupport.settle(1000);
        ((TextView) claim.findViewById(R.id.auto_number)).setText("D13579");
        claim.findViewById(R.id.tv_insurance_company).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, 0, 0);
        tap(claim.getWindow().getDecorView(), "提交");
        JobSupport.settle(1500);

        Activity loan = Robolectric.buildActivity(com.elmerio.xichelapp.activity.MortgageActivity.class,
                JobSupport.tapTile(workbench, "抵押贷款")).setup().get();
        // The mortgage screen's order link must start the order list, which the next line checks
        // by class name.
        loan.findViewById(R.id.tv_order_list).performClick();
        Intent list = Shadows.shadowOf(loan).getNextStartedActivity();
        assertEquals(OrdersFragmentActivity.class.getName(), list.getComponent().getClassName());
        OrdersFragmentActivity orders = Robolectric.buildActivity(OrdersFragmentActivity.class, list).setup().get();
        JobSupport.settle(1500);
        // The list's loads must not have reached an endpoint the backend does not answer.
        assertFalse(JobSupport.shownToast("接口不存在"));
        assertEquals("搜索车牌号/订单号", ((TextView) orders.findViewById(R.id.et_selector_text)).getHint().toString());
        // 全部 lists the 4S order, unpaid: its 支付订单 → 客户支付 shows the code of its pay page; then it is cancelled from its row
        androidx.recyclerview.widget.RecyclerView all = orders.adapter.getItem(0).getView().findViewById(R.id.clv_order_list);
        // The first adapter page is the 全部 list; both the order number and its service line must
        // appear in it.
        assertTrue(JobSupport.texts(all), JobSupport.texts(all).contains("P000001") && JobSupport.texts(all).contains("服务项目：机油保养"));
        assertTrue("no empty-list note under the listed order", JobSupport.withText(orders.adapter.getItem(0).getView(), "没有发现订单数据") == null);
        // the bar names the screen; the row shows the order (number, car, time, sum) first and its actions below it
        assertEquals("订单", ((TextView) orders.findViewById(R.id.tv_title)).getText().toString());
        int[] sum = new int[2], pay = new int[2];
        // Compares screen y positions: the trade sum's top must be above the 支付订单 button, so the
        // action row sits below the figures.
        all.findViewById(R.id.tv_trade_sum).getLocationOnScreen(sum);
        JobSupport.withText(all, "支付订单").getLocationOnScreen(pay);
        assertTrue(sum[1] < pay[1]);
        // its 订单详情: the service at its group price beside its list price, the total paid, and the car's model
        all.findViewById(R.id.layout_order_bac).performClick();
        // `started` takes the intent the row click launched, so the detail receives the order it
        // was opened for.
        Activity detail4s = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.OrderDetailNewActivity.class,
                JobSupport.started(orders, com.elmerio.xichelapp.activity3.OrderDetailNewActivity.class)).setup().get();
        JobSupport.settle(500);
        String figures = JobSupport.texts(detail4s.getWindow().getDecorView());
        // The group price of 398 stands beside the list price of 498, and the same 398 is the
        // total.
        assertTrue(figures, figures.contains("机油保养(原价498元)\n¥398\n") && figures.contains("价格总计\n¥398\n"));
        assertEquals("丰田卡罗拉2021款 舒适版", ((TextView) detail4s.findViewById(R.id.tv_service_car_mode_value)).getText().toString());
        // each figure beside its word (plate, phone, dealer, time, number, sum, status); unpaid, so no 申请退货
        assertTrue(figures, figures.contains("车牌号：\n京H24680\n") && figures.contains("联系电话：\n13800138000\n") && figures.contains("4S店：\n丰田4S店\n")
                && figures.matches("(?s).*下单时间：\n\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d\n订单编号：\nP000001\n订单金额：\n¥398\n订单状态：\n已提交\n.*"));
        // The order is unpaid, so the return button must be hidden.
        assertFalse(detail4s.findViewById(R.id.tib_apply_return).isShown());
        tap(all, "支付订单");
        // The pay button opens a list dialog of payment choices.
        JobSupport.settle(300); // the choice drawn: its rows take the tap
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.keyListView);
        // 商户代付: the order's sum with its word, each way to pay in its row (the balance in its own), then the buttons
        int shopPays = ways.getPositionForView(JobSupport.withText(ways, "商户代付"));
        ways.performItemClick(ways.getChildAt(shopPays), shopPays, shopPays);
        android.app.Dialog byShop = ShadowDialog.getLatestDialog();
        String offered = JobSupport.texts(byShop.getWindow().getDecorView());
        // The regex covers the dialog's whole text. The amount must be a positive integer with no
        // leading zero, and the balance may be any run of digits.
        assertTrue(offered, offered.matches("订单-P000001\n支付金额 ¥\n[1-9]\\d*\n微信支付\n支付宝支付\n余额支付\n米米余额（¥\\d+）\n取消\n确定\n"));
        // Closed so that 支付订单 can open a fresh choice dialog for 客户支付.
        byShop.dismiss();
        tap(all, "支付订单");
        JobSupport.settle(300);
        ways = ShadowDialog.getLatestDialog().findViewById(R.id.keyListView);
        int byCustomer = ways.getPositionForView(JobSupport.withText(ways, "客户支付"));
        ways.performItemClick(ways.getChildAt(byCustomer), byCustomer, byCustomer);
        android.app.Dialog code = ShadowDialog.getLatestDialog();
        // The 客户支付 dialog must be showing with an image drawn; the test takes this image to be the
        // code of the pay page.
        assertTrue(code.isShowing() && ((android.widget.ImageView) code.findViewById(R.id.imageView)).getDrawable() != null);
        assertEquals("客户支付", ((TextView) code.findViewById(R.id.title)).getText().toString());
        code.dismiss();
        tap(all, "取消订单");
        // Cancelling asks for confirmation; `btnOk` confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        JobSupport.settle(1500);
        assertEquals("订单取消成功", JobSupport.toast());
        // The backend's first platform order, the one just cancelled, must now hold status 100.
        assertEquals(100, BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(0).getInt("status"));

        // its last tab is 服务需求: swiped to (a tab tap scrolls there smoothly, which needs drawing)
        assertTrue(JobSupport.withText(orders.findViewById(R.id.viewpager_tabs), "服务需求") != null);
        ((androidx.viewpager.widget.ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(orders.adapter.getCount() - 1, false);
        JobSupport.settle(1500);

        // The adapter's last page belongs to the tab swiped to above, 服务需求.
        View page = orders.adapter.getItem(orders.adapter.getCount() - 1).getView();
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.lv_orders)).getRefreshableView();
        // Row position 1 is checked: the pull-to-refresh list keeps its header at position 0, so
        // the claim is at 1.
        assertTrue(JobSupport.texts(rows.getAdapter().getView(1, null, rows)).contains("D13579"));
        rows.performItemClick(null, 1, 1);
        // The row click starts the claim detail, whose intent is taken here.
        Intent one = Shadows.shadowOf(orders).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(OrderDetailsSettmentActivity.class, one).setup().get();
        JobSupport.settle(500);
        String shown = JobSupport.texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("D13579") && shown.contains("修理厂理赔") && shown.contains("待处理"));

        // `tv_more` starts the claim's cancellation, and `btnOk` confirms it.
        detail.findViewById(R.id.tv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        JobSupport.settle(1500);
        // The claim is the first service demand; once cancelled it must hold status 100, like the
        // cancelled order.
        JSONObject demand = BackendStandIn.list(JobSupport.shop(backend), "service_demands").getJSONObject(0);
        assertEquals(100, demand.getInt("status"));
        assertEquals("取消成功", JobSupport.toast());

        // a violation package paid from the balance (a customer's 800 paid by Alipay code: the test's own calls pay the
        // VIP service and the customer's payment), and a new unpaid 4S order
        JobSupport.vip(200);
        // With this flag set on the shop, the backend treats the scanned code payment as paid.
        JobSupport.shop(backend).put("micropay_paid", true);
        // Granted so that the scanner activity can start under Robolectric.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // The cash screen is reached through the More menu item `tv_menu_cash_trade`.
        Activity cash = Robolectric.buildActivity(CashTradeActivity.class, JobSupport.more(workbench, R.id.tv_menu_cash_trade)).setup().get();
        JobSupport.settle(800);
        // Picks the first car in the car picker.
        JobSupport.pickCar(0);
        cash.findViewById(R.id.rl_pay_alipay).performClick();
        // Keys 8, 0, 0 and then enter type the sum 800 on the screen's keypad.
        for (int key : new int[]{R.id.btn_8, R.id.btn_0, R.id.btn_0, R.id.btn_enter}) {
            cash.findViewById(R.id.knv_trade_sum).findViewById(key).performClick();
        }
        // The cash screen asks the scanner for a result; the intent captured here is used both to
        // build the scanner and to deliver its result back.
        ShadowActivity.IntentForResult asked = JobSupport.startedForResult(cash, MipcaActivityCapture.class);
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, asked.intent).setup().get();
        scanner.handleResult("284567890123456789", null, 0, 0);
        // Hands the scanner's result code and intent back to the cash screen, which then goes on
        // with the payment.
        Shadows.shadowOf(cash).receiveResult(asked.intent, Shadows.shadowOf(scanner).getResultCode(), Shadows.shadowOf(scanner).getResultIntent());
        JobSupport.settle(1500);
        Activity violations = Robolectric.buildActivity(com.elmerio.xichelapp.activity.WeiZhangActivity.class, JobSupport.tapTile(workbench, "违章代缴")).setup().get();
        JobSupport.settle(1000);
        violations.findViewById(R.id.include_rule_title).performClick();
        JobSupport.settle(1000);
        Activity packages = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.ShopPackageActivity.class,
                JobSupport.started(violations, com.elmerio.xichelapp.activity3.ShopPackageActivity.class)).setup().get();
        JobSupport.settle(500);
        // Raises the package count by one with the `＋` button before paying.
        JobSupport.withText(packages.findViewById(R.id.qv_number), "＋").performClick();
        packages.findViewById(R.id.btn_pay).performClick();
        JobSupport.settle(1000);
        // The package is the second platform order; after payment its `payment_status` must be 2.
        assertEquals(2, BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(1).getInt("payment_status"));
        // A second 4S order, for plate H11223; after P000001 and the package P000002 it is
        // numbered P000003.
        JobSupport.groupBuyOrder(workbench, "H11223");
        // T1 订单查询: 进行中 with 支付状态 未支付 picked by finger lists the new 4S order only, not the paid nor the cancelled one
        androidx.fragment.app.FragmentActivity query = Robolectric.buildActivity(com.elmerio.xichelapp.activityMvp.MimiOrderActivity.class,
                JobSupport.tapTile(workbench, "订单查询")).setup().get();
        // The first fragment is the 进行中 list.
        View running = query.getSupportFragmentManager().getFragments().get(0).getView();
        androidx.recyclerview.widget.RecyclerView listed = running.findViewById(R.id.rlv_shop_orders);
        // Waits until the unfiltered list shows P000003. The absence checks below are then not met
        // just by a list that has not loaded yet.
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(listed).contains("P000003"), 8000);
        // Opens the pay-status selector and picks 未支付 by touch events rather than direct clicks.
        JobSupport.fingerTap(running.findViewById(R.id.layout_selector_center));
        JobSupport.fingerTap(JobSupport.withText(running.findViewById(R.id.select_list_type), "未支付"));
        // The filter has taken effect once the paid P000002 drops out of the laid-out rows.
        JobSupport.settleUntil(() -> !JobSupport.laidOutRows(listed).contains("P000002"), 8000);
        String unpaid = JobSupport.laidOutRows(listed);
        assertTrue(unpaid, unpaid.contains("P000003") && !unpaid.contains("P000002") && !unpaid.contains("P000001"));
        assertEquals("未支付", ((TextView) running.findViewById(R.id.tv_selector_center)).getText().toString());

        // the shop pays it by finger from 米米余额's 508 (800 + 8 less the package's 300) (支付订单 → 商户代付 → 余额支付 → 确定):
        // 米米余额 shows it less its 398, and the next load's 订单详情 shows its 团购码
        TextView balance = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.OnlineAccountActivity.class).setup().get().findViewById(R.id.tv_mimi_balance);
        // A freshly built account screen loads the balance itself; the wait ends once the text
        // reads 508.00.
        JobSupport.settleUntil(() -> "508.00".contentEquals(balance.getText()), 8000);
        assertEquals("508.00", balance.getText().toString());
        // `JobSupport.orders` returns the order list; `tap` clicks the first 支付订单 it finds.
        tap(JobSupport.orders(workbench), "支付订单"); // its row, the first (newest)
        JobSupport.settle(300);
        ways = ShadowDialog.getLatestDialog().findViewById(R.id.keyListView);
        // Reuses the 商户代付 index found in the first dialog, so it relies on the choices keeping
        // their order.
        ways.performItemClick(ways.getChildAt(shopPays), shopPays, shopPays);
        JobSupport.fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.rl_pay_cash));
        // `rl_pay_cash` selects 余额支付, and `btnOk` confirms the payment.
        JobSupport.fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        JobSupport.settle(1500);
        TextView left = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.OnlineAccountActivity.class).setup().get().findViewById(R.id.tv_mimi_balance);
        // 508.00 less the order's 398 leaves 110.00, read from a new account screen.
        JobSupport.settleUntil(() -> "110.00".contentEquals(left.getText()), 8000);
        assertEquals("110.00", left.getText().toString());
        androidx.recyclerview.widget.RecyclerView reloaded = JobSupport.orders(workbench);
        // After the reload the first row shows 已支付 directly above its 4S团购 title.
        assertTrue(JobSupport.texts(reloaded), JobSupport.texts(reloaded).contains("已支付\n4S团购-P000003\n"));
        reloaded.findViewById(R.id.layout_order_bac).performClick(); // its row, the first
        Activity paid = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.OrderDetailNewActivity.class,
                JobSupport.started((Activity) reloaded.getContext(), com.elmerio.xichelapp.activity3.OrderDetailNewActivity.class)).setup().get();
        JobSupport.settle(500);
        // The paid P000003 is the third platform order, and its `consume_code` holds the code the
        // detail must show.
        String groupCode = BackendStandIn.list(JobSupport.shop(backend), "platform_orders").getJSONObject(2).getJSONObject("consume_code").getString("code");
        // The row holding the code must read the label and then exactly this code.
        assertEquals("团购码：\n" + groupCode + "\n", JobSupport.texts((View) paid.findViewById(R.id.tv_group_buy_code_value).getParent()));
        assertTrue(paid.findViewById(R.id.tv_group_buy_code_value).isShown());
    }
}
