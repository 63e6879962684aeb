/*
 * Runs one coupon template through its whole life under Robolectric with a paused main looper, so
 * nothing async happens until JobSupport.settle or settleUntil advances time. Each next screen is
 * built by hand from the Intent the previous screen queued, taken off that queue by started. The
 * backend's own JSONObject records (held, coupon, voided, owner, other) are kept and read again
 * later, so the asserts see the app's writes without a new lookup. The single test method's steps
 * must run in this order, because each relies on the templates, coupons and trades the earlier
 * steps left in the backend.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.CouponConsumeSuccessActivity;
import com.elmerio.xichelapp.activity3.AutoCouponHistoryActivity;
import com.elmerio.xichelapp.activity3.AutoReceivedCouponActivity;
import com.elmerio.xichelapp.activity3.CouponAddActivity;
import com.elmerio.xichelapp.activity3.CouponControllerActivity;
import com.elmerio.xichelapp.activity3.CouponDistributeLogActivity;
import com.elmerio.xichelapp.activity3.CouponSendDetailActivity;
import com.elmerio.xichelapp.activity3.CouponTemplateChoiceActivity;
import com.elmerio.xichelapp.activity3.CouponTemplateListActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.activityMvp.MimiUserAutoInterAllActivity;
import com.elmerio.xichelapp.entity.UserAuto;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * Coupons: T3 优惠券 adds a goods coupon template (no goods named first), edits it (a price to pay on use),
 * gives one to each of two cars and one to a customer scanning its 领取优惠券 code; one car redeems it from its coupons paying
 * in cash; 派发记录 shows the cars and the use, its row the 派发详情 of each; the other car's coupon is voided (作废) and shows
 * in its history, and 派发新券 gives that car two more; the template is deleted.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CouponTest {

    /**
     * Made fresh before each test and stopped after it; every shop lookup below reads from it.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test, failed or not, so the backend is stopped even when an
        // assert throws midway.
        backend.stop();
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter, whose
        // count includes those views; unwrapping leaves only the data rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int rows(ListView list) {
        // A list not bound to an adapter yet counts as 0 rows, so the empty check right after the
        // first settle cannot throw.
        return adapter(list) == null ? 0 : adapter(list).getCount();
    }

    /** The Intent for target among those screen started (others, such as a redirect, are named on failure). */
    private static Intent started(Activity screen, Class<?> target) {
        StringBuilder others = new StringBuilder();
        // Drains the shadow's queue of started Intents in order; each non-matching Intent is
        // consumed and only kept for the failure message, while Intents queued after the match
        // stay for the next call.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            // Intents with no component are never a match and go to the failure list.
            if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            others.append(next).append(' ');
        }
        throw new AssertionError("no " + target.getSimpleName() + " started; others: " + others);
    }

    /** Picks entry pos of the open single-choice dialog. */
    private static void pick(Activity screen, int view, int pos) {
        // The click opens a dialog whose list has id keyListView; performItemClick with position
        // and id both pos stands for tapping that entry.
        screen.findViewById(view).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, pos, pos);
    }

    /** Opens the template's action menu and taps entry pos (0 派发 ... 3 编辑, 4 删除). */
    private static void menu(ListView list, int pos) {
        // Taps raw list position 1, the one template row in this test, then entry pos of the menu
        // dialog that tap opens, found by its listView id.
        list.performItemClick(null, 1, 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, pos, pos);
    }

    /** The shown row of a pull-to-refresh list that holds text, or null. */
    private static android.view.View shownRow(RecyclerView list, String text) {
        // Scans only the children the RecyclerView has attached, so a row scrolled out of view is
        // not found; the null result is what the settleUntil waits poll for, both for a row to
        // appear and for one to go.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (JobSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The list (view id list) of the screen's tab page pos. */
    private static RecyclerView page(FragmentActivity screen, int pos, int list) {
        // Relies on the fragment manager listing the tab pages in tab order, so pos 0 is the first
        // tab; the fragment's view must exist, so this is called after setup.
        return screen.getSupportFragmentManager().getFragments().get(pos).getView().findViewById(list);
    }

    @Test
    public void templateIsAddedEditedGivenRedeemedAndDeleted() throws Exception {
        JobSupport.workbench(backend); // the start: the workbench loads the shop (领取优惠券's code names it)
        // as MimiMarketingFragment starts it: no extras
        ActivityController<CouponTemplateListActivity> screen = Robolectric.buildActivity(CouponTemplateListActivity.class).setup();
        CouponTemplateListActivity coupons = screen.get();
        // With the looper paused the first load only lands here; before it, rows could read 0 for
        // the wrong reason.
        JobSupport.settle(1500);
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.lv_list_view)).getRefreshableView();
        assertEquals(0, rows(list));
        // the empty list says so under the five filter tabs, and its button shows what it does
        android.widget.TextView add = coupons.findViewById(R.id.tib_empty_event);
        // isShown and a non-zero width prove the button is laid out and visible, not merely
        // present in the tree.
        assertTrue(add.isShown() && add.getWidth() > 0 && "添加优惠券".contentEquals(add.getText()));
        assertTrue(JobSupport.texts(coupons.getWindow().getDecorView()).contains("全部\n折扣券\n减价券\n服务券\n商品券\n您还没有添加任何优惠券"));

        // 添加优惠券 → 商品兑换券, first with no goods named
        add.performClick();
        // Building from the queued Intent hands the new screen the extras the app put on it, as a
        // real start would.
        CouponAddActivity kinds = Robolectric.buildActivity(CouponAddActivity.class, started(coupons, CouponAddActivity.class)).setup().get();
        JobSupport.withText(kinds.getWindow().getDecorView(), "商品兑换券").performClick();
        CouponControllerActivity form = Robolectric.buildActivity(CouponControllerActivity.class,
                started(kinds, CouponControllerActivity.class)).setup().get();
        assertEquals("请输入促销车品名称", ((EditText) form.findViewById(R.id.et_phy_promotion_cars)).getHint().toString());
        // Committing with no goods name must stop in the form: the hint's message shows as a toast
        // and the backend still holds no template.
        form.findViewById(R.id.bt_commit).performClick();
        JobSupport.settle(1200);
        assertTrue(JobSupport.shownToast("请输入促销车品名称"));
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "coupon_templates").length());

        ((EditText) form.findViewById(R.id.et_phy_promotion_cars)).setText("玻璃水");
        // Entry 2 of the validity picker and entry 2 of the unit picker give the template 3
        // months, as the expires_in_unit asserts below check: value 3, unit month.
        pick(form, R.id.tib_phy_coupon_limit_time, 2);
        pick(form, R.id.tv_date_unit, 2);
        form.findViewById(R.id.bt_commit).performClick();
        JobSupport.settleUntil(form::isFinishing, 8000);
        // held is the backend's record itself, kept so the edit, the coupon count and the deletion
        // can be checked on it later.
        JSONObject held = BackendStandIn.list(JobSupport.shop(backend), "coupon_templates").getJSONObject(0);
        // The title is the typed name 玻璃水 with 免费 put in front by the app.
        assertEquals("免费玻璃水", held.getString("title"));
        assertEquals(3, held.getInt("promotion_type"));
        assertEquals("month", held.getJSONObject("expires_in_unit").getString("unit"));
        assertEquals(3, held.getJSONObject("expires_in_unit").getInt("value"));

        // The list is expected to reload on resume; the wait then polls until the one template row
        // is bound.
        screen.pause().resume();
        JobSupport.settleUntil(() -> rows(list) == 1, 8000);
        assertTrue(JobSupport.texts(adapter(list).getView(0, null, list)).contains("有效期3月"));
        assertFalse(JobSupport.texts(coupons.getWindow().getDecorView()).contains("您还没有添加任何优惠券"));

        // 编辑: the form shows the template; a new name and a price to pay on use are kept
        menu(list, 3);
        CouponControllerActivity edit = Robolectric.buildActivity(CouponControllerActivity.class,
                started(coupons, CouponControllerActivity.class)).setup().get();
        EditText name = edit.findViewById(R.id.et_phy_promotion_cars);
        assertEquals("免费玻璃水", name.getText().toString());
        name.setText("玻璃水两瓶");
        ((EditText) edit.findViewById(R.id.et_phy_need_pay_balance)).setText("20");
        edit.findViewById(R.id.bt_commit).performClick();
        JobSupport.settleUntil(edit::isFinishing, 8000);
        assertTrue(JobSupport.shownToast("优惠券编辑成功"));
        // Read from the same held object, unfetched: the backend changed it in place.
        assertEquals("玻璃水两瓶", held.getString("title"));
        assertEquals(20, held.getDouble("sale_price"), 0.001);

        // 派发 to both cars, without the WeChat notice
        screen.pause().resume();
        // Waiting for the edited name makes sure the menu opens on the updated template.
        JobSupport.settleUntil(() -> JobSupport.texts(adapter(list).getView(0, null, list)).contains("两瓶"), 8000);
        menu(list, 0);
        MimiAutoListActivity cars = Robolectric.buildActivity(MimiAutoListActivity.class,
                started(coupons, MimiAutoListActivity.class)).setup().get();
        RecyclerView carList = cars.findViewById(R.id.user_auto_list);
        // More than two items must be bound because positions 1 and 2 are selected next.
        JobSupport.settleUntil(() -> carList.getAdapter() != null && carList.getAdapter().getItemCount() > 2, 8000);
        JobSupport.row(carList, 1).findViewById(R.id.v_select_view).performClick();
        JobSupport.row(carList, 2).findViewById(R.id.v_select_view).performClick();
        JobSupport.settle(300);
        cars.findViewById(R.id.tv_send_button).performClick();
        android.app.Dialog give = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) give.findViewById(R.id.checkbox_txt)).setChecked(false);
        give.findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(cars::isFinishing, 8000);
        assertEquals(2, BackendStandIn.list(JobSupport.shop(backend), "coupons").length());
        // Coupon 0 and its car become the pair redeemed later, coupon 1 and its car the pair whose
        // coupon is voided; both are picked now by list order.
        JSONObject coupon = BackendStandIn.list(JobSupport.shop(backend), "coupons").getJSONObject(0);
        JSONObject owner = JobSupport.find(JobSupport.shop(backend), "user_autos", coupon.getString("user_auto_id"));
        JSONObject voided = BackendStandIn.list(JobSupport.shop(backend), "coupons").getJSONObject(1);
        JSONObject other = JobSupport.find(JobSupport.shop(backend), "user_autos", voided.getString("user_auto_id"));
        // coupon_cnt on the template counts every coupon made from it: 2 after this step.
        assertEquals(2, held.getInt("coupon_cnt"));
        // 领取优惠券: its code, scanned by a customer's WeChat, hands them a coupon of it, once (the code is spent then)
        menu(list, 1);
        // The code image is drawn only after its load, so the wait needs both the view and its
        // drawable.
        JobSupport.settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.imageView) != null
                && ((android.widget.ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageView)).getDrawable() != null, 8000);
        android.widget.ImageView claimCode = ShadowDialog.getLatestDialog().findViewById(R.id.imageView);
        JobSupport.scan(claimCode);
        // Scanned twice, the code yields only one more coupon: 2 given plus 1 claimed makes 3, and
        // coupon_cnt goes from 2 to 3.
        JobSupport.scan(claimCode);
        assertEquals(3, BackendStandIn.list(JobSupport.shop(backend), "coupons").length());
        assertEquals("玻璃水两瓶", BackendStandIn.list(JobSupport.shop(backend), "coupons").getJSONObject(2).getString("title"));
        assertEquals(3, held.getInt("coupon_cnt"));
        ShadowDialog.getLatestDialog().dismiss();

        // the car's file (车辆详情, as its list row opens it) reads 有优惠券待使用; its 优惠券 opens the car's coupons (it has no
        // gift packages): 使用 redeems it, its ¥20 paid in cash
        ActivityController<MimiUserAutoInterAllActivity> file = Robolectric.buildActivity(MimiUserAutoInterAllActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MimiUserAutoInterAllActivity.class).putExtra("userAuto", new Gson().fromJson(owner.toString(), UserAuto.class))).setup();
        android.widget.TextView couponLine = file.get().findViewById(R.id.inter_coupon_notify);
        // The notice line starts empty and is filled once the car's data loads.
        JobSupport.settleUntil(() -> couponLine.getText().length() > 0, 8000);
        assertEquals("有优惠券待使用", couponLine.getText().toString());
        file.get().findViewById(R.id.coupon).performClick();
        Intent mine = JobSupport.started(file.get(), AutoReceivedCouponActivity.class);
        AutoReceivedCouponActivity received = Robolectric.buildActivity(AutoReceivedCouponActivity.class, mine).setup().get();
        RecyclerView couponList = received.findViewById(R.id.crv_coupon_list);
        JobSupport.settleUntil(() -> shownRow(couponList, "两瓶") != null, 8000);
        java.util.Calendar expiry = java.util.Calendar.getInstance();
        // Calendar.add clamps to the month's last day when the target month is shorter, e.g. a day
        // 31 given in a month whose third month after has 30 days expires on day 30.
        expiry.add(java.util.Calendar.MONTH, 3); // the template's 有效期3月, from the day it was given
        assertTrue(JobSupport.texts(shownRow(couponList, "两瓶")).contains("到期时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime())));
        assertEquals(0, ((ListView) received.findViewById(R.id.lv_insurance_package)).getAdapter().getCount());
        // More than three quarters of the window's height: the empty package list leaves the room
        // to the coupons.
        assertTrue(couponList.getHeight() > received.getWindow().getDecorView().getHeight() * 3 / 4); // the coupons have the height left
        shownRow(couponList, "两瓶").performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0); // 使用
        JobSupport.settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 8000);
        // The ¥20 comes from the sale_price set in the edit step.
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("核销该优惠券需支付¥20元"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("现金支付"), 8000);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0); // 现金支付
        // coupon is the backend record, polled until the redemption writes status 10; the other
        // coupon reads 1 while unused and 0 once voided.
        JobSupport.settleUntil(() -> coupon.optInt("status") == 10, 8000);
        assertEquals(10, coupon.getInt("status"));
        JSONObject paid = BackendStandIn.list(JobSupport.shop(backend), "trade_logs").getJSONObject(0);
        assertEquals(20, paid.getDouble("trade_sum"), 0.001);
        // The trade is booked on the redeemed car, matched by its _id.
        assertEquals(owner.getString("_id"), paid.getJSONObject("user_auto").getString("_id"));
        JobSupport.settle(500);
        // The success screen is the next Intent the coupon screen queued, read off once here.
        assertEquals(CouponConsumeSuccessActivity.class.getName(), shadowOf(received).getNextStartedActivity().getComponent().getClassName());
        file.pause().stop().restart().resume(); // back on the car's file, which loads the car again: its one coupon is used
        JobSupport.settleUntil(() -> "暂无优惠券".contentEquals(couponLine.getText()), 8000);
        assertEquals("暂无优惠券", couponLine.getText().toString());

        // 派发记录: the cars it went to, two coupons, one used; its row opens 派发详情: 已使用 the redeemed car's, 未使用 the other's
        String ownerPlate = owner.getJSONObject("auto_license").getString("string");
        // Plates are kept so the log and detail rows can be matched by text.
        String otherPlate = other.getJSONObject("auto_license").getString("string");
        menu(list, 2);
        CouponDistributeLogActivity log = Robolectric.buildActivity(CouponDistributeLogActivity.class,
                started(coupons, CouponDistributeLogActivity.class)).setup().get();
        RecyclerView sent = log.findViewById(R.id.crv_log_list);
        // The row counts only the two coupons given to cars, one of them redeemed; the claimed
        // coupon shows only in the header total.
        JobSupport.settleUntil(() -> shownRow(sent, "派发张数：2张（已核销1）") != null, 8000);
        assertEquals("3", ((android.widget.TextView) log.findViewById(R.id.tv_sent_count_value)).getText().toString()); // the claimed one too
        // The row names the redeemed car's plate and the number of cars.
        assertTrue(JobSupport.texts(shownRow(sent, "派发张数：2张（已核销1）")).contains("派发车辆：" + ownerPlate + "等2辆"));
        shownRow(sent, "派发张数：2张（已核销1）").performClick();
        CouponSendDetailActivity detail = Robolectric.buildActivity(CouponSendDetailActivity.class,
                started(log, CouponSendDetailActivity.class)).setup().get();
        // Page 0 of the detail lists used coupons and page 1 unused ones; both are read now and
        // polled until each car shows on its page.
        RecyclerView usedRows = page(detail, 0, R.id.clv_coupon_log_detail_list);
        RecyclerView unusedRows = page(detail, 1, R.id.clv_coupon_log_detail_list);
        JobSupport.settleUntil(() -> shownRow(usedRows, ownerPlate) != null && shownRow(unusedRows, otherPlate) != null, 8000);
        assertTrue(JobSupport.texts(shownRow(usedRows, ownerPlate)).contains("核销时间："));
        // Each car appears on its own page only.
        assertTrue(shownRow(usedRows, otherPlate) == null && shownRow(unusedRows, ownerPlate) == null);

        // the other car's coupons: 作废, confirmed; kept voided, gone from its coupons, shown in its history's 已作废
        AutoReceivedCouponActivity theirs = Robolectric.buildActivity(AutoReceivedCouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AutoReceivedCouponActivity.class)
                        .putExtra("user_auto", new Gson().fromJson(other.toString(), UserAuto.class))).setup().get();
        RecyclerView theirList = theirs.findViewById(R.id.crv_coupon_list);
        JobSupport.settleUntil(() -> shownRow(theirList, "两瓶") != null, 8000);
        // its ¥20 by 支付宝: the scanner hands on the customer's code, the pay service has no payment for it: not redeemed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        shownRow(theirList, "两瓶").performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0); // 使用
        JobSupport.settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 8000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付宝支付"), 8000);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 2, 2); // 支付宝支付
        // The scanner is started for a result; the test builds it from that Intent, feeds it a
        // code with handleResult and hands its result back with receiveResult, as the framework
        // would on return.
        org.robolectric.shadows.ShadowActivity.IntentForResult scan = shadowOf(theirs).getNextStartedActivityForResult();
        com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture scanner = Robolectric.buildActivity(com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture.class, scan.intent).setup().get();
        scanner.handleResult("284567890123456789", null, 0, 0);
        shadowOf(theirs).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        JobSupport.settle(1500);
        // The payment fails, so both failure toasts show and the coupon stays status 1, unused.
        assertTrue(JobSupport.shownToast("交易失败（不确定原因）") && JobSupport.shownToast("优惠券核销失败"));
        assertEquals(1, voided.getInt("status"));
        shownRow(theirList, "两瓶").performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1); // 作废
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认要作废该优惠券吗"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> shownRow(theirList, "两瓶") == null, 8000);
        // Voided, the coupon is kept with status 0 rather than removed, and leaves the car's
        // coupon list.
        assertEquals(0, voided.getInt("status"));
        assertTrue(JobSupport.shownToast("优惠券作废成功"));
        JobSupport.settle(400);
        // tv_operator opens the car's coupon history.
        theirs.findViewById(R.id.tv_operator).performClick();
        AutoCouponHistoryActivity history = Robolectric.buildActivity(AutoCouponHistoryActivity.class,
                started(theirs, AutoCouponHistoryActivity.class)).setup().get();
        ((TabLayout) history.findViewById(R.id.tab_layout)).getTabAt(2).select(); // 已作废
        RecyclerView voidRows = page(history, 2, R.id.clv_list);
        JobSupport.settleUntil(() -> shownRow(voidRows, "两瓶") != null, 8000);
        assertTrue(JobSupport.texts(shownRow(voidRows, "两瓶")).contains("作废时间："));

        // 派发新券 from that car's coupons: the template, two of it, given to the car and listed there again
        JobSupport.settle(400);
        theirs.findViewById(R.id.bt_event).performClick();
        // The template choice screen is started for a result, which the coupon screen needs to
        // reload.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = JobSupport.startedForResult(theirs, CouponTemplateChoiceActivity.class);
        CouponTemplateChoiceActivity choice = Robolectric.buildActivity(CouponTemplateChoiceActivity.class, asked.intent).setup().get();
        RecyclerView offered = choice.findViewById(R.id.lv_unselected_templates);
        JobSupport.settleUntil(() -> shownRow(offered, "两瓶") != null, 8000);
        // Plus on the unselected row moves the template into the selected list with one; plus on
        // that selected row makes it two.
        shownRow(offered, "两瓶").findViewById(R.id.atv_plus).performClick();
        JobSupport.settle(300);
        shownRow(choice.findViewById(R.id.lv_selected_templates), "两瓶").findViewById(R.id.atv_plus).performClick();
        JobSupport.settle(400);
        choice.findViewById(R.id.bt_event).performClick(); // 立即派发
        JobSupport.settleUntil(choice::isFinishing, 8000);
        assertTrue(JobSupport.shownToast("派发优惠券成功"));
        org.json.JSONArray all = BackendStandIn.list(JobSupport.shop(backend), "coupons");
        // Three coupons before, five after: the two new ones.
        assertEquals(5, all.length());
        assertEquals(other.getString("_id"), all.getJSONObject(4).getString("user_auto_id"));
        // The last coupon belongs to the other car and is unused, status 1.
        assertEquals(1, all.getJSONObject(4).getInt("status"));
        // Handing the choice screen's result back makes the car's list load again and show the new
        // coupon.
        shadowOf(theirs).receiveResult(asked.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        JobSupport.settleUntil(() -> shownRow(theirList, "两瓶") != null, 8000);
        assertTrue(shownRow(theirList, "两瓶") != null);

        // 删除
        menu(list, 4);
        JobSupport.settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 8000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> rows(list) == 0, 8000);
        // Deletion removes the template from the backend and empties the list.
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "coupon_templates").length());
        assertTrue(JobSupport.shownToast("删除成功"));
    }
}
