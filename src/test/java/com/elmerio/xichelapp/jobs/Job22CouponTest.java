package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AutoReceivedCouponActivity;
import com.elmerio.xichelapp.activity3.CouponAddActivity;
import com.elmerio.xichelapp.activity3.CouponControllerActivity;
import com.elmerio.xichelapp.activity3.CouponTemplateListActivity;
import com.elmerio.xichelapp.activityMvp.MimiAutoListActivity;
import com.elmerio.xichelapp.entity.UserAuto;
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
 * Job 22, coupons: T3 优惠券 adds a goods coupon template (no goods named first), edits it, gives one to a
 * car, which redeems it from its coupons, and deletes the template.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job22CouponTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static ListAdapter adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int rows(ListView list) {
        return adapter(list) == null ? 0 : adapter(list).getCount();
    }

    /** The Intent for target among those screen started (others, such as a redirect, are named on failure). */
    private static Intent started(Activity screen, Class<?> target) {
        StringBuilder others = new StringBuilder();
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            others.append(next).append(' ');
        }
        throw new AssertionError("no " + target.getSimpleName() + " started; others: " + others);
    }

    /** Picks entry pos of the open single-choice dialog. */
    private static void pick(Activity screen, int view, int pos) {
        screen.findViewById(view).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.keyListView)).performItemClick(null, pos, pos);
    }

    /** Opens the template's action menu and taps entry pos (0 派发 ... 3 编辑, 4 删除). */
    private static void menu(ListView list, int pos) {
        list.performItemClick(null, 1, 1);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, pos, pos);
    }

    /** The shown row of a pull-to-refresh list that holds text, or null. */
    private static android.view.View shownRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (JobSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void templateIsAddedEditedGivenRedeemedAndDeleted() throws Exception {
        // as MimiMarketingFragment starts it: no extras
        ActivityController<CouponTemplateListActivity> screen = Robolectric.buildActivity(CouponTemplateListActivity.class).setup();
        CouponTemplateListActivity coupons = screen.get();
        JobSupport.settle(1500);
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.lv_list_view)).getRefreshableView();
        assertEquals(0, rows(list));

        // 添加 → 商品兑换券, first with no goods named
        coupons.findViewById(R.id.iv_operator).performClick();
        CouponAddActivity kinds = Robolectric.buildActivity(CouponAddActivity.class, started(coupons, CouponAddActivity.class)).setup().get();
        JobSupport.withText(kinds.getWindow().getDecorView(), "商品兑换券").performClick();
        CouponControllerActivity form = Robolectric.buildActivity(CouponControllerActivity.class,
                started(kinds, CouponControllerActivity.class)).setup().get();
        form.findViewById(R.id.bt_commit).performClick();
        JobSupport.settle(1200);
        assertTrue(JobSupport.shownToast("请输入促销车品名称"));
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "coupon_templates").length());

        ((EditText) form.findViewById(R.id.et_phy_promotion_cars)).setText("玻璃水");
        pick(form, R.id.tib_phy_coupon_limit_time, 2);
        pick(form, R.id.tv_date_unit, 2);
        form.findViewById(R.id.bt_commit).performClick();
        JobSupport.settleUntil(form::isFinishing, 8000);
        JSONObject held = BackendStandIn.list(JobSupport.shop(backend), "coupon_templates").getJSONObject(0);
        assertEquals("免费玻璃水", held.getString("title"));
        assertEquals(3, held.getInt("promotion_type"));
        assertEquals("month", held.getJSONObject("expires_in_unit").getString("unit"));
        assertEquals(3, held.getJSONObject("expires_in_unit").getInt("value"));

        screen.pause().resume();
        JobSupport.settleUntil(() -> rows(list) == 1, 8000);
        assertTrue(JobSupport.texts(adapter(list).getView(0, null, list)).contains("有效期3月"));

        // 编辑: the form shows the template; a new name is kept
        menu(list, 3);
        CouponControllerActivity edit = Robolectric.buildActivity(CouponControllerActivity.class,
                started(coupons, CouponControllerActivity.class)).setup().get();
        EditText name = edit.findViewById(R.id.et_phy_promotion_cars);
        assertEquals("免费玻璃水", name.getText().toString());
        name.setText("免费玻璃水两瓶");
        edit.findViewById(R.id.bt_commit).performClick();
        JobSupport.settleUntil(edit::isFinishing, 8000);
        assertTrue(JobSupport.shownToast("优惠券编辑成功"));
        assertEquals("免费玻璃水两瓶", held.getString("title"));

        // 派发 to the first car, without the WeChat notice
        screen.pause().resume();
        JobSupport.settleUntil(() -> JobSupport.texts(adapter(list).getView(0, null, list)).contains("两瓶"), 8000);
        menu(list, 0);
        MimiAutoListActivity cars = Robolectric.buildActivity(MimiAutoListActivity.class,
                started(coupons, MimiAutoListActivity.class)).setup().get();
        RecyclerView carList = cars.findViewById(R.id.user_auto_list);
        JobSupport.settleUntil(() -> carList.getAdapter() != null && carList.getAdapter().getItemCount() > 2, 8000);
        JobSupport.row(carList, 1).findViewById(R.id.v_select_view).performClick();
        JobSupport.settle(300);
        cars.findViewById(R.id.tv_send_button).performClick();
        android.app.Dialog give = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) give.findViewById(R.id.checkbox_txt)).setChecked(false);
        give.findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(cars::isFinishing, 8000);
        assertEquals(1, BackendStandIn.list(JobSupport.shop(backend), "coupons").length());
        JSONObject coupon = BackendStandIn.list(JobSupport.shop(backend), "coupons").getJSONObject(0);
        JSONObject owner = JobSupport.find(JobSupport.shop(backend), "user_autos", coupon.getString("user_auto_id"));
        assertEquals(1, held.getInt("coupon_cnt"));

        // the car's coupons (car file → 优惠券): 使用 redeems it
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), AutoReceivedCouponActivity.class)
                .putExtra("user_auto", new Gson().fromJson(owner.toString(), UserAuto.class));
        AutoReceivedCouponActivity received = Robolectric.buildActivity(AutoReceivedCouponActivity.class, mine).setup().get();
        RecyclerView couponList = received.findViewById(R.id.crv_coupon_list);
        JobSupport.settleUntil(() -> shownRow(couponList, "两瓶") != null, 8000);
        shownRow(couponList, "两瓶").performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 0, 0); // 使用
        JobSupport.settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 8000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick(); // 确定要核销该优惠券吗
        JobSupport.settleUntil(() -> coupon.optInt("status") == 2, 8000);
        assertEquals(2, coupon.getInt("status"));

        // 删除
        menu(list, 4);
        JobSupport.settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 8000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settleUntil(() -> rows(list) == 0, 8000);
        assertEquals(0, BackendStandIn.list(JobSupport.shop(backend), "coupon_templates").length());
        assertTrue(JobSupport.shownToast("删除成功"));
    }
}
