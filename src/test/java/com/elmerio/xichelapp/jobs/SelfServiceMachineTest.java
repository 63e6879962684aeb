/*
 * Runs one long Robolectric scenario over the self-service machine's settings against a backend
 * that is signed in for the test and stopped afterwards. The workbench's 硬件设备 tile leads to the
 * device list and then to SettingAboutSaasActivity. Each of that screen's lv_setting rows,
 * positions 0 to 6, is tapped in turn to open the ad slots, business gallery marketing, card
 * recommendation, service recommendation, member mall, fuel-rebate card and game settings. Every
 * next screen is built by the test from the intent the previous one started, driven by clicks or
 * dispatched touches, and checked both on screen and in the shop data the backend holds. Steps
 * depend on earlier ones: the two card plans added first, the gallery businesses saved along the
 * way and the ids the backend numbers in creation order.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.BusinessAddEditActivity;
import com.elmerio.xichelapp.activity.BusinessGalleryAccountActivity;
import com.elmerio.xichelapp.activity.BusinessGalleryActivity;
import com.elmerio.xichelapp.activity.BusinessGalleryPriorityActivity;
import com.elmerio.xichelapp.activity.BusinessGallerySaleClueDetailsActivity;
import com.elmerio.xichelapp.activity.BusinessGallerySaleCluesActivity;
import com.elmerio.xichelapp.activity.CreditPointActivity;
import com.elmerio.xichelapp.activity.CreditPointAddEditActivity;
import com.elmerio.xichelapp.activity.FlkManagerActivity;
import com.elmerio.xichelapp.activity.GameSetActivity;
import com.elmerio.xichelapp.activity.RecommendBusinessActivity;
import com.elmerio.xichelapp.activity.RecommendCardActivity;
import com.elmerio.xichelapp.activity.ShopAdvertisementActivity;
import com.elmerio.xichelapp.activity.ShopAdvertisementBusinessActivity;
import com.elmerio.xichelapp.activity.ShopAdvertisementBusinessPriceActivity;
import com.elmerio.xichelapp.activity.ShopAdvertisementProductActivity;
import com.elmerio.xichelapp.activity.VerificationActivity;
import com.elmerio.xichelapp.activity3.CouponAddActivity;
import com.elmerio.xichelapp.activity3.CouponTemplateListActivity;
import com.elmerio.xichelapp.activity3.DeviceActivity;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.ServiceActivity;
import com.elmerio.xichelapp.activity3.ServiceManageActivity;
import com.elmerio.xichelapp.activity3.SettingAboutSaasActivity;

import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.Shop_card;
import com.elmerio.xichelapp.utils.ServiceListUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** The self-service machine: T4 硬件设备 lists the shop's self-service machine; its settings fill two ad slots (lines, a price list) from their templates, held and listed, type goods into a third, note a sales clue, offer 添加业务 the platform's gallery templates, recommend a card and the services, set the fuel-rebate card, put up an award in the member mall and set the game's prizes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SelfServiceMachineTest {

    /**
     * The backend the test signs in to; its shop JSON is read back through JobSupport.shop and
     * BackendStandIn.list to check what each screen saved.
     */
    private BackendStandIn backend;

    /**
     * A new signed-in backend for each test, stopped again in tearDown.
     */
    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Inflates the row through the adapter with no convertView and passes that detached view to
     * performItemClick, using the position as both position and id; this works for rows the list
     * has not laid out.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A finger held on row from until the drag starts, moved onto row to and lifted there. */
    private static void drag(ListView list, int from, int to) throws InterruptedException {
        // a and b receive the window coordinates of the source and target rows, and root those of
        // the root view; subtracting root's gives coordinates relative to the root view, which is
        // where the events are dispatched.
        int[] a = new int[2], b = new int[2], root = new int[2];
        list.getChildAt(from).getLocationInWindow(a);
        list.getChildAt(to).getLocationInWindow(b);
        list.getRootView().getLocationInWindow(root);
        // x is the middle of the list's width; y starts at the middle of the source row and end is
        // the same offset into the target row. Example: source row at window y 200 with height 100
        // and the root at 0 give y = 250; a target row at 300 gives end = 350.
        float x = list.getWidth() / 2f, half = list.getChildAt(from).getHeight() / 2f, y = a[1] - root[1] + half, end = b[1] - root[1] + half;
        // All seven events share this down time, as a single MotionEvent gesture requires.
        long down = android.os.SystemClock.uptimeMillis();
        // Seven events: step 0 is ACTION_DOWN, steps 1 to 5 ACTION_MOVE and step 6 ACTION_UP. y
        // moves linearly by (end - y) * step / 6; with 250 and 350 the moves land near 266.7,
        // 283.3, 300, 316.7 and 333.3, and the lift at 350.
        for (int step = 0; step <= 6; step++) {
            int action = step == 0 ? android.view.MotionEvent.ACTION_DOWN : step == 6 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y + (end - y) * step / 6, 0);
            list.getRootView().dispatchTouchEvent(touch);
            // The event is not kept after dispatch, so it goes back to MotionEvent's pool.
            touch.recycle();
            // The 800 ms after the press is the hold before any movement; each move and the lift
            // are then followed by a 20 ms settle.
            JobSupport.settle(step == 0 ? 800 : 20);
        }
    }

    @Test
    public void theMachineOpensItsAdSlots() throws Exception {
        // These two plans are the ones 推荐会员卡 lists further down, where exactly two rows are
        // expected.
        JobSupport.addCardPlan("洗车年卡", "1000", "200");
        JobSupport.addCardPlan("精洗次卡", "500", "50");
        MimiSaasActivity workbench = JobSupport.workbench(backend);

        // shopTile gives the intent of the 硬件设备 tile; the device list is built from it.
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class, JobSupport.shopTile(workbench, "硬件设备")).setup().get();
        ListView machines = devices.findViewById(R.id.lv_device);
        // The adapter is set only once the device list has loaded, so a non-null adapter marks the
        // end of loading.
        JobSupport.settleUntil(() -> machines.getAdapter() != null, 8000);
        assertEquals(1, machines.getAdapter().getCount());
        assertTrue(JobSupport.texts(machines.getAdapter().getView(0, null, machines)).contains("米米自助机"));
        tapRow(machines, 0);
        Intent about = shadowOf(devices).getNextStartedActivity();
        assertEquals(SettingAboutSaasActivity.class.getName(), about.getComponent().getClassName());

        Activity settings = Robolectric.buildActivity(SettingAboutSaasActivity.class, about).setup().get();
        // Settings row 0 opens the ad slots.
        tapRow(settings.findViewById(R.id.lv_setting), 0);
        Activity ads = Robolectric.buildActivity(ShopAdvertisementActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView slots = ads.findViewById(R.id.lv_shop_advertisement);
        JobSupport.settleUntil(() -> slots.getAdapter() != null, 8000);
        // Four slots: position 0 takes lines of text, 1 a price list and 3 goods; position 2 is
        // not visited.
        assertEquals(4, slots.getAdapter().getCount());
        tapRow(slots, 0);
        ShopAdvertisementBusinessActivity slot = Robolectric.buildActivity(ShopAdvertisementBusinessActivity.class,
                shadowOf(ads).getNextStartedActivity()).setup().get();
        RecyclerView templates = slot.findViewById(R.id.gv_advertisement_temp);
        JobSupport.settleUntil(() -> templates.getAdapter() != null, 8000);
        // One template is offered; its corner mark being laid out with a size shows it is already
        // the chosen one.
        assertEquals(1, templates.getAdapter().getItemCount());
        JobSupport.settle(300);
        View mark = templates.getChildAt(0).findViewById(R.id.ltv_hint_text); // the chosen template's corner mark
        assertTrue(mark.getWidth() > 0 && mark.getHeight() > 0);
        // Submitted before any text is typed: refused on the first line, and no advertisements
        // array exists in the shop yet.
        slot.submit(slot.findViewById(R.id.gv_advertisement_temp));
        assertEquals("请输入第一行文字", JobSupport.toast());
        assertTrue(JobSupport.shop(backend).optJSONArray("advertisements") == null);
        ((EditText) slot.findViewById(R.id.et_text1)).setText("精洗特惠");
        ((EditText) slot.findViewById(R.id.et_text2)).setText("每周三半价");
        ((EditText) slot.findViewById(R.id.et_banner_extra)).setText("欢迎光临");
        slot.submit(slot.findViewById(R.id.gv_advertisement_temp));
        // The advertisements array appears only once the backend has stored the first ad; the
        // extra settle lets the success toast show before it is read.
        JobSupport.settleUntil(() -> JobSupport.shop(backend).has("advertisements"), 8000);
        JobSupport.settle(300);
        JSONObject ad = JobSupport.shop(backend).getJSONArray("advertisements").getJSONObject(0);
        assertEquals("shop_business", ad.getString("alias"));
        assertEquals("每周三半价", ad.getJSONObject("details").getJSONArray("texts").getString(1));
        assertEquals("欢迎光临", ad.getJSONObject("advertisement_extra").getString("content"));
        // The submit also uploads an image, whose URL under the backend's /uploads/ path the ad
        // holds.
        assertTrue(ad.getString("image_url").startsWith(backend.url() + "/uploads/"));
        assertEquals("提交成功", JobSupport.toast());
        // back on the slots, the first one is the shop's ad
        ((ShopAdvertisementActivity) ads).getData();
        JobSupport.settleUntil(() -> ((Advertisement) slots.getAdapter().getItem(0)).get_id() != null, 8000);
        assertEquals("advertisement_1", ((Advertisement) slots.getAdapter().getItem(0)).get_id());
        // the saved slot (审核中): its switch turned off by a finger is kept so after the next load, and its row still opens by a finger
        JobSupport.settle(300);
        // A dispatched tap on the switch in the laid-out 主推业务 row, not performClick, so the row's
        // touch handling is exercised too.
        JobSupport.fingerTap(JobSupport.laidOutRow(slots, "主推业务").findViewById(R.id.sc_is_show));
        // The reload waits for the show request to reach the backend; reloading earlier could read
        // back the old value.
        JobSupport.settleUntil(() -> backend.requests().contains("/api/shops/show_advertisement"), 8000);
        // getData replaces the adapter, so a different adapter instance than this one marks the
        // reload as done.
        android.widget.ListAdapter before = slots.getAdapter();
        ((ShopAdvertisementActivity) ads).getData();
        JobSupport.settleUntil(() -> slots.getAdapter() != before, 8000);
        assertFalse(((CompoundButton) JobSupport.laidOutRow(slots, "主推业务").findViewById(R.id.sc_is_show)).isChecked());
        // The stored ad's show is 0, matching the unchecked switch after the reload.
        assertEquals(0, JobSupport.shop(backend).getJSONArray("advertisements").getJSONObject(0).getInt("show"));
        JobSupport.fingerTap(JobSupport.laidOutRow(slots, "主推业务"));
        // peekNextStartedActivity only looks, so the started intent is still there for the
        // assertion below to take.
        JobSupport.settleUntil(() -> shadowOf(ads).peekNextStartedActivity() != null, 3000);
        assertEquals(ShopAdvertisementBusinessActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
        // 价目表: with no business it is refused; three typed into the rows laid out, the last deleted by a finger, two are held as the ad's rows
        tapRow(slots, 1);
        Activity prices = Robolectric.buildActivity(ShopAdvertisementBusinessPriceActivity.class, shadowOf(ads).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        // Submitted with no rows: refused with 请添加业务.
        JobSupport.tapText(prices.getWindow().getDecorView(), "提交");
        assertEquals("请添加业务", JobSupport.toast());
        ListView lines = prices.findViewById(R.id.lv_business_price);
        String[][] typed = {{"精洗", "80"}, {"打蜡", "120"}, {"洗车", "30"}};
        // Each 添加业务 appends a row, so after the short settle the row at child index i is the one
        // just added and gets typed[i].
        for (int i = 0; i < typed.length; i++) {
            JobSupport.tapText(prices.getWindow().getDecorView(), "添加业务");
            JobSupport.settle(100);
            View line = lines.getChildAt(i);
            ((EditText) line.findViewById(R.id.et_name)).setText(typed[i][0]);
            ((EditText) line.findViewById(R.id.et_price)).setText(typed[i][1]);
        }
        // Deleting the third row, the 洗车 row, leaves two children, so only 精洗 and 打蜡 are
        // submitted.
        JobSupport.fingerTap(lines.getChildAt(2).findViewById(R.id.atv_delete));
        assertEquals(2, lines.getChildCount());
        ((EditText) prices.findViewById(R.id.et_banner_extra)).setText("价格实惠");
        JobSupport.tapText(prices.getWindow().getDecorView(), "提交");
        // The price list is the shop's second ad, so a length of 2 marks it as stored.
        JobSupport.settleUntil(() -> JobSupport.shop(backend).getJSONArray("advertisements").length() == 2, 8000);
        // The stored rows keep their typed order: index 1 is 打蜡 at 120.
        org.json.JSONArray rows = JobSupport.shop(backend).getJSONArray("advertisements").getJSONObject(1).getJSONObject("details").getJSONArray("businesses");
        assertEquals(2, rows.length());
        assertEquals("打蜡", rows.getJSONObject(1).getString("name"));
        assertEquals(120, rows.getJSONObject(1).getDouble("price"), 0);
        ((ShopAdvertisementActivity) ads).getData();
        JobSupport.settleUntil(() -> ((Advertisement) slots.getAdapter().getItem(1)).get_id() != null, 8000);
        // The second slot now carries the second stored ad's id.
        assertEquals("advertisement_2", ((Advertisement) slots.getAdapter().getItem(1)).get_id());
        // 车品: two goods added and typed in the rows laid out; refused without their photos
        tapRow(slots, 3);
        Activity goods = Robolectric.buildActivity(ShopAdvertisementProductActivity.class, shadowOf(ads).getNextStartedActivity()).setup().get();
        ListView goodsRows = goods.findViewById(R.id.lv_shop_products);
        String[][] items = {{"雨刮", "冬季特惠", "59"}, {"玻璃水", "买二送一", "15"}};
        for (int i = 0; i < items.length; i++) {
            JobSupport.settle(300);
            ((View) JobSupport.withText(goodsRows, "车品" + (i + 1)).getParent()).performClick();
            JobSupport.settle(300);
            // The field ids run in the same order as each items row: name, remark, price.
            int[] fields = {R.id.et_product_name, R.id.et_product_remark, R.id.et_product_price};
            for (int f = 0; f < fields.length; f++) {
                ((EditText) goodsRows.getChildAt(i).findViewById(fields[f])).setText(items[i][f]);
            }
        }
        goodsRows.setSelection(3); // scrolled to the end: the last two laid out as empty slots, none showing another row's text
        JobSupport.settle(300);
        String laid = JobSupport.laidOutRows(goodsRows);
        assertTrue(laid, laid.contains("车品2\n删除\n玻璃水\n买二送一\n15\n车品3\n车品4\n"));
        JobSupport.tapText(goods.getWindow().getDecorView(), "提交");
        // Both goods have name, remark and price but no photos, so the submit is refused with
        // 请完善商品信息.
        assertEquals("请完善商品信息", JobSupport.toast());

        // 业务营销 → 销售线索: none yet; a clue with no plate is refused, one typed in (赵先生) is held and listed, 待首拨
        tapRow(settings.findViewById(R.id.lv_setting), 1);
        Activity gallery = Robolectric.buildActivity(BusinessGalleryActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        JobSupport.settle(400);
        gallery.findViewById(R.id.layout_actionbar_gallery_cule).performClick();
        Activity clues = Robolectric.buildActivity(BusinessGallerySaleCluesActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        // layout_empty becomes visible once the clue list has loaded with no clues.
        JobSupport.settleUntil(() -> clues.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE, 8000);
        clues.findViewById(R.id.tv_more).performClick();
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // OK on the empty form is refused on the missing plate.
        form.findViewById(R.id.btnOk).performClick();
        assertEquals("请输入车牌号", JobSupport.toast());
        JobSupport.fingerTap(form.findViewById(R.id.et_auto_licence)); // one tap opens the plate keyboard
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_auto_provice).isShown());
        // The plate keyboard dialog is closed; the form is still reached through the form view
        // kept above.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) form.findViewById(R.id.et_auto_licence)).setText("A12345");
        ((EditText) form.findViewById(R.id.et_user_name)).setText("赵先生");
        ((EditText) form.findViewById(R.id.et_user_phone)).setText("13700000001");
        form.findViewById(R.id.btnOk).performClick();
        ListView clueRows = ((PullToRefreshListView) clues.findViewById(R.id.lv_sale_clue)).getRefreshableView();
        JobSupport.settleUntil(() -> clueRows.getAdapter() != null, 8000);
        assertEquals("13700000001", JobSupport.shop(backend).getJSONArray("business_sales_clues").getJSONObject(0).getString("mobile"));
        // The refreshable list carries header views, so the first clue's adapter position is
        // getHeaderViewsCount(), not 0.
        String clue = JobSupport.texts(clueRows.getAdapter().getView(clueRows.getHeaderViewsCount(), null, clueRows));
        // The row shows name and mobile joined by three spaces, the plate, and the new clue's
        // status 待首拨.
        assertTrue(clue, clue.contains("赵先生   13700000001") && clue.contains("A12345") && clue.contains("待首拨"));
        JobSupport.settle(300); // the laid-out row's 跟进, by a finger: the follow-up dialog
        JobSupport.fingerTap(JobSupport.withText(clueRows, "跟进"));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.gv_log_status).isShown());
        ShadowDialog.getLatestDialog().dismiss();
        BusinessGalleryActivity week = Robolectric.buildActivity(BusinessGalleryActivity.class).setup().get(); // 业务营销 again: the week's clue count
        JobSupport.settleUntil(() -> "1".contentEquals(((TextView) week.findViewById(R.id.tv_sale_clue_cnt)).getText()), 8000);
        assertTrue(JobSupport.texts(week.findViewById(R.id.layout_gallery_data)).contains("销售线索\n1"));
        // Fragment index 1 is the 未展示 tab, listing the shop's services with its empty hint hidden.
        View offline = week.getSupportFragmentManager().getFragments().get(1).getView(); // 未展示: the services, no empty hint beside them
        assertTrue(JobSupport.laidOutRows(offline.findViewById(R.id.lv_business)).contains("普通洗车") && !offline.findViewById(R.id.tv_emptyHint).isShown());
        // its 添加业务: the platform's gallery templates beside 自定义; one picked fills the description and the album
        offline.findViewById(R.id.btn_add_business1).performClick();
        // started finds the intent week started for BusinessAddEditActivity; the screen is built
        // from it.
        BusinessAddEditActivity business = Robolectric.buildActivity(BusinessAddEditActivity.class, JobSupport.started(week, BusinessAddEditActivity.class)).setup().get();
        android.widget.AdapterView<?> galleryTemplates = business.findViewById(R.id.lv_gallery_template);
        JobSupport.settleUntil(() -> galleryTemplates.getAdapter() != null, 8000);
        // Three platform templates are offered; the first one's row mentions 精致洗车.
        assertEquals(3, galleryTemplates.getAdapter().getCount());
        assertTrue(JobSupport.texts(galleryTemplates.getAdapter().getView(0, null, galleryTemplates)).contains("精致洗车"));
        // Picking template 0 fills the description and attaches its three photos, as the album
        // label's count shows.
        galleryTemplates.performItemClick(null, 0, 0);
        assertTrue(((TextView) business.findViewById(R.id.et_description)).getText().toString().startsWith("泡沫预洗"));
        assertEquals("相册（已上传3张照片）", ((TextView) business.findViewById(R.id.tv_gallery_img_text)).getText().toString());
        // with its type, its name and that gallery shown, it is added; 业务营销 loaded again shows it under 展示中
        business.findViewById(R.id.layout_business_type).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.keyListView);
        JobSupport.settleUntil(() -> JobSupport.withText(types, "美容") != null, 8000);
        // The types load into the dialog after it opens, hence the wait; the click passes the 美容
        // row's own view and its position from getPositionForView.
        types.performItemClick(JobSupport.withText(types, "美容"), types.getPositionForView(JobSupport.withText(types, "美容")), 0);
        ((EditText) business.findViewById(R.id.et_business_name)).setText("精致洗车");
        ((CompoundButton) business.findViewById(R.id.sb_show_gallery)).setChecked(true);
        JobSupport.tapText(business.getWindow().getDecorView(), "保存");
        // The backend numbers the saved business business_5; later steps refer to it by that id.
        JobSupport.settleUntil(() -> JobSupport.find(JobSupport.shop(backend), "businesses", "business_5") != null, 8000);
        BusinessGalleryActivity online = Robolectric.buildActivity(BusinessGalleryActivity.class).setup().get();
        // Fragment index 0 is the 展示中 tab of a newly built 业务营销 screen.
        ListView shownList = online.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_business);
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(shownList).contains("精致洗车"), 8000);
        assertEquals("展示中（1）", ((TextView) online.findViewById(R.id.tv_gallery_online)).getText().toString());
        assertTrue(JobSupport.laidOutRows(shownList), JobSupport.laidOutRows(shownList).contains("精致洗车\n￥30.0~￥60.0"));
        // its 数据 (a finger's tap): its gallery's figures laid out, the week's clue (赵先生's, of no gallery) not among them
        JobSupport.fingerTap(shownList.getChildAt(0).findViewById(R.id.layout_data));
        Activity data = Robolectric.buildActivity(BusinessGalleryAccountActivity.class, JobSupport.started(online, BusinessGalleryAccountActivity.class)).setup().get();
        ListView figures = data.findViewById(R.id.lv_account);
        JobSupport.settleUntil(() -> figures.getAdapter() != null, 8000);
        // Scrolling to position 4 lays out the clue figures row; laidOutRows reads only rows that
        // are laid out.
        figures.setSelection(4);
        JobSupport.settle(300);
        // The gallery's clue figures stay at 0, since the clue noted earlier belongs to no
        // gallery.
        assertTrue(JobSupport.laidOutRows(figures), JobSupport.laidOutRows(figures).contains("销售线索（条）\n0\n0条 | 0条"));
        // its 销售线索 (a finger's tap): two leads noted there, both new (待首拨)
        assertTrue(JobSupport.laidOutRows(shownList), JobSupport.laidOutRows(shownList).contains("新销售线索：0"));
        JobSupport.fingerTap(shownList.getChildAt(0).findViewById(R.id.layout_cules));
        BusinessGallerySaleCluesActivity leads = Robolectric.buildActivity(BusinessGallerySaleCluesActivity.class,
                JobSupport.started(online, BusinessGallerySaleCluesActivity.class)).setup().get();
        ListView leadRows = ((PullToRefreshListView) leads.findViewById(R.id.lv_sale_clue)).getRefreshableView();
        // Each entry is plate, name and mobile for one lead noted through the gallery's own clue
        // list.
        String[][] noted = {{"Q6M3T8", "林听澜", "13700000002"}, {"K9R2D5", "许言蹊", "13700000003"}};
        for (String[] lead : noted) {
            JobSupport.settle(500);
            leads.findViewById(R.id.tv_more).performClick();
            View leadForm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ((EditText) leadForm.findViewById(R.id.et_auto_licence)).setText(lead[0]);
            ((EditText) leadForm.findViewById(R.id.et_user_name)).setText(lead[1]);
            ((EditText) leadForm.findViewById(R.id.et_user_phone)).setText(lead[2]);
            leadForm.findViewById(R.id.btnOk).performClick();
            // Each lead must be listed before the next form is opened, so each form is filled
            // after the previous submit has reloaded the list.
            JobSupport.settleUntil(() -> JobSupport.laidOutRows(leadRows).contains(lead[1]), 8000);
        }
        BusinessGalleryActivity fresh = Robolectric.buildActivity(BusinessGalleryActivity.class).setup().get();
        ListView freshList = fresh.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_business);
        // A newly built gallery screen counts both new leads.
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(freshList).contains("新销售线索：2"), 8000);
        assertTrue(JobSupport.laidOutRows(freshList), JobSupport.laidOutRows(freshList).contains("新销售线索：2"));
        // 林听澜's 跟进 by a finger: a tag (marked as the one chosen), a remark and the next date, 确定
        JobSupport.fingerTap(JobSupport.laidOutRow(leadRows, "林听澜").findViewById(R.id.tv_status));
        android.app.Dialog followUp = ShadowDialog.getLatestDialog();
        android.widget.GridView tags = followUp.findViewById(R.id.gv_log_status);
        JobSupport.settle(300); // the dialog's tags laid out
        JobSupport.fingerTap(JobSupport.withText(tags, "待回访（有意向）"));
        JobSupport.settle(300); // a grid's click comes once its row's pressed state ends
        TextView chosen = (TextView) JobSupport.withText(tags, "待回访（有意向）"), first = (TextView) JobSupport.withText(tags, "待首拨");
        // The tapped tag is selected and drawn in a different text colour from 待首拨, which is not
        // selected.
        assertTrue(chosen.isSelected() && !first.isSelected() && chosen.getCurrentTextColor() != first.getCurrentTextColor());
        ((EditText) followUp.findViewById(R.id.et_remark)).setText("周六到店看大灯");
        JobSupport.fingerTap(followUp.findViewById(R.id.tv_next_promotion_date));
        // Next year's date lies in the future; answering with month index 2 shows as 03, as months
        // are zero-based like Calendar's, and the day shows as 01.
        int nextYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        JobSupport.answerDateDialog(nextYear, 2);
        assertEquals(nextYear + "年03月01日", ((TextView) followUp.findViewById(R.id.tv_next_promotion_date)).getText().toString());
        JobSupport.fingerTap(followUp.findViewById(R.id.btnOk));
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(leadRows).contains("待回访（有意向）"), 8000);
        // No 接口不存在 toast, so the backend answered the follow-up request.
        assertFalse(JobSupport.shownToast("接口不存在"));
        assertTrue(JobSupport.texts(JobSupport.laidOutRow(leadRows, "林听澜")).contains("待回访（有意向）"));
        // The second lead is untouched and still 待首拨.
        assertTrue(JobSupport.texts(JobSupport.laidOutRow(leadRows, "许言蹊")).contains("待首拨"));
        // the status tabs follow it: 待回访（有意向） lists 林听澜 alone
        JobSupport.fingerTap(leads.findViewById(R.id.layout_selector_2));
        ListView statuses = leads.findViewById(R.id.lv_selector_status);
        JobSupport.fingerTap(JobSupport.withText(statuses, "待回访（有意向）"));
        // The filter is applied once the second lead drops out of the laid-out rows.
        JobSupport.settleUntil(() -> !JobSupport.laidOutRows(leadRows).contains("许言蹊"), 8000);
        assertTrue(JobSupport.laidOutRows(leadRows), JobSupport.laidOutRows(leadRows).contains("林听澜") && !JobSupport.laidOutRows(leadRows).contains("许言蹊"));
        // 线索详情 lists the follow-up: its remark and time
        JobSupport.fingerTap(JobSupport.laidOutRow(leadRows, "林听澜").findViewById(R.id.layout_text));
        Activity details = Robolectric.buildActivity(BusinessGallerySaleClueDetailsActivity.class,
                JobSupport.started(leads, BusinessGallerySaleClueDetailsActivity.class)).setup().get();
        JobSupport.settle(300);
        String followed = JobSupport.laidOutRows(details.findViewById(R.id.lv_sale_clue_promotion_logs));
        // The follow-up log shows the remark and today's date in yyyy年MM月dd日 form.
        assertTrue(followed, followed.contains("周六到店看大灯") && followed.contains(new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date())));
        // a long press on 林听澜's row, 确定: the lead is deleted, and the next load lists it no more
        JobSupport.laidOutRow(leadRows, "林听澜").findViewById(R.id.layout_text).performLongClick();
        JobSupport.fingerTap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        JobSupport.settleUntil(() -> !JobSupport.laidOutRows(leadRows).contains("林听澜"), 8000);
        assertFalse(JobSupport.shownToast("接口不存在"));
        JobSupport.settle(400); // a tap within 300 ms of the last one is not taken
        JobSupport.fingerTap(leads.findViewById(R.id.layout_selector_2));
        // The filter goes back to 全部客户 so that the deletion itself, not the filter, is what leaves
        // the first lead out.
        JobSupport.fingerTap(JobSupport.withText(statuses, "全部客户"));
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(leadRows).contains("许言蹊"), 8000);
        assertFalse(JobSupport.laidOutRows(leadRows), JobSupport.laidOutRows(leadRows).contains("林听澜"));
        // 业务营销 again: one lead of the row still new
        BusinessGalleryActivity after = Robolectric.buildActivity(BusinessGalleryActivity.class).setup().get();
        ListView afterList = after.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_business);
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(afterList).contains("新销售线索：1"), 8000);
        assertTrue(JobSupport.laidOutRows(afterList), JobSupport.laidOutRows(afterList).contains("新销售线索：1"));
        // The screen's own tv_cule_num badge shows the single remaining new lead too.
        assertEquals("1", ((TextView) after.findViewById(R.id.tv_cule_num)).getText().toString());

        // 推荐会员卡: the shop's two plans; the one tapped is recommended on the machine
        tapRow(settings.findViewById(R.id.lv_setting), 2);
        RecommendCardActivity recommend = Robolectric.buildActivity(RecommendCardActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView cards = recommend.findViewById(R.id.lv_card);
        JobSupport.settleUntil(() -> cards.getAdapter() != null, 8000);
        // The two plans added at the start of the test.
        assertEquals(2, cards.getAdapter().getCount());
        tapRow(cards, 1);
        String picked = ((Shop_card) cards.getAdapter().getItem(1)).get_id();
        JobSupport.settle(300); // the recommended plan's row shows its mark
        android.widget.ImageView markShown = cards.getChildAt(1).findViewById(R.id.iv_recommend);
        // A non-null drawable with a positive intrinsic width shows that a real mark image is
        // displayed, not just an empty view.
        assertTrue(markShown.isShown() && markShown.getDrawable() != null && markShown.getDrawable().getIntrinsicWidth() > 0);
        // The recommendation is saved when the screen is left, so the backend is checked only
        // after the back press.
        recommend.onBackPressed();
        JobSupport.settleUntil(() -> JobSupport.find(JobSupport.shop(backend), "shop_cards", picked).optInt("is_recommend") == 1, 8000);
        assertEquals(1, JobSupport.find(JobSupport.shop(backend), "shop_cards", picked).getInt("is_recommend"));
        // optInt reads 0 when is_recommend is absent, so the untapped plan passes whether it holds
        // 0 or no value at all.
        assertEquals(0, JobSupport.find(JobSupport.shop(backend), "shop_cards", ((Shop_card) cards.getAdapter().getItem(0)).get_id())
                .optInt("is_recommend"));

        // a service of the platform's 美容 kind made on the service form (服务 → 新增)
        ServiceListUtils.getIntance().setCheckType(0);
        ServiceManageActivity serviceList = Robolectric.buildActivity(ServiceManageActivity.class).setup().get();
        JobSupport.settle(1500);
        serviceList.findViewById(R.id.tv_operator).performClick();
        // tv_operator starts the service form for a result; the form is built from that request's
        // intent.
        ServiceActivity made = Robolectric.buildActivity(ServiceActivity.class, shadowOf(serviceList).getNextStartedActivityForResult().intent).setup().get();
        JobSupport.settle(1500);
        ((EditText) made.findViewById(R.id.first_value)).setText("镀晶");
        ((EditText) made.findViewById(R.id.five_value)).setText("300");
        made.findViewById(R.id.ll_add).performClick();
        // ll_add opens a dialog of the platform's kinds; the 美容 row is clicked.
        JobSupport.rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.list), "美容").performClick();
        JobSupport.settle(400);
        made.findViewById(R.id.btn_save).performClick();
        // The new service is stored as business_6, which 推荐业务 switches on next.
        JobSupport.settleUntil(() -> JobSupport.find(JobSupport.shop(backend), "businesses", "business_6") != null, 8000);
        // 推荐业务: the shop's services laid out, the washes always recommended, 镀晶 switched on; kept so when the screen is left
        tapRow(settings.findViewById(R.id.lv_setting), 3);
        RecommendBusinessActivity services = Robolectric.buildActivity(RecommendBusinessActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        String listed = JobSupport.texts(services.getWindow().getDecorView());
        // 精洗 laid out and no 点击重试 shown means the services loaded.
        assertTrue(listed, JobSupport.laidOutRows(services.findViewById(R.id.lv_business)).contains("精洗") && !listed.contains("点击重试"));
        CompoundButton box = ((View) JobSupport.withText(services.findViewById(R.id.lv_business), "镀晶").getParent()).findViewById(R.id.cb_name);
        // 镀晶's box can be toggled.
        assertTrue(box.isEnabled());
        box.performClick();
        // The recommendation is saved when the screen is left, so the backend is checked after the
        // back press.
        services.onBackPressed();
        JobSupport.settleUntil(() -> JobSupport.find(JobSupport.shop(backend), "businesses", "business_6").optInt("is_recommend") == 1, 8000);
        // business_2, one of the washes, holds is_recommend 1 as well.
        assertEquals(1, JobSupport.find(JobSupport.shop(backend), "businesses", "business_2").getInt("is_recommend"));
        tapRow(settings.findViewById(R.id.lv_setting), 3);
        Activity shownAgain = Robolectric.buildActivity(RecommendBusinessActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        // A screen built again from a new intent shows 镀晶 checked, read back from the backend.
        assertTrue(((CompoundButton) ((View) JobSupport.withText(shownAgain.findViewById(R.id.lv_business), "镀晶").getParent()).findViewById(R.id.cb_name)).isChecked());
        // 加油返利卡: the platform's card, joined; 精洗 on it at 45 with a note, kept and shown again
        tapRow(settings.findViewById(R.id.lv_setting), 5);
        Activity rebate = Robolectric.buildActivity(FlkManagerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        // The rule text is checked only at its start and at its third numbered line.
        String rule = ((TextView) rebate.findViewById(R.id.flk_rule)).getText().toString(); // the platform's policy, numbered
        assertTrue(rule, rule.startsWith("1.  车主在线充值加油返利卡") && rule.contains("\n3.  卡内金额不可提现"));
        // Joins the platform's card before a business is put on it.
        rebate.findViewById(R.id.flk_all_check).performClick();
        JobSupport.settle(300);
        JobSupport.tapText(rebate.getWindow().getDecorView(), "精洗");
        // Tapping the 60.0元/次 price opens a cost dialog; 45 is typed and confirmed.
        JobSupport.tapText(rebate.getWindow().getDecorView(), "60.0元/次");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_cost)).setText("45");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        ((EditText) rebate.findViewById(R.id.flk_explain)).setText("加满送洗车");
        JobSupport.tapText(rebate.getWindow().getDecorView(), "保存");
        // Saving finishes the screen, which marks the request as done.
        JobSupport.settleUntil(rebate::isFinishing, 8000);
        // The new price is held on shop_card_0's first business.
        assertEquals(45, JobSupport.find(JobSupport.shop(backend), "shop_cards", "shop_card_0").getJSONArray("businesses").getJSONObject(0).getDouble("price"), 0);
        tapRow(settings.findViewById(R.id.lv_setting), 5);
        Activity kept = Robolectric.buildActivity(FlkManagerActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        JobSupport.settle(500);
        String card = JobSupport.texts(kept.getWindow().getDecorView());
        // Opened again, the card shows 45.0元/次 and the note.
        assertTrue(card, card.contains("精洗\n45.0元/次") && card.contains("加满送洗车"));

        // 会员商城: no award for points put up yet
        tapRow(settings.findViewById(R.id.lv_setting), 4);
        ActivityController<CreditPointActivity> mallScreen = Robolectric.buildActivity(CreditPointActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        View onSale = mallScreen.get().getSupportFragmentManager().getFragments().get(0).getView();
        // The empty state is checked only after the award list request has reached the backend.
        JobSupport.settleUntil(() -> backend.requests().contains("/api/credit_points/list_credit_awards"), 8000);
        assertEquals(View.VISIBLE, onSale.findViewById(R.id.layout_empty).getVisibility());
        assertFalse(JobSupport.shownToast("接口不存在"));
        // an award put up through its form: none without a coupon template; the shop's coupon (made in 优惠券) for 100 points, 20 of them
        onSale.findViewById(R.id.layout_add_credit_product).performClick();
        Activity award = Robolectric.buildActivity(CreditPointAddEditActivity.class, JobSupport.started(mallScreen.get(), CreditPointAddEditActivity.class)).setup().get();
        // With no coupon template the submit is refused, and no edit request is sent.
        award.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择优惠券模版", JobSupport.toast());
        assertFalse(backend.requests().contains("/api/credit_points/edit_credit_award"));
        // A goods coupon for 雨刮 is made on the coupon screen; the award later names it 免费雨刮.
        CouponAddActivity kinds = Robolectric.buildActivity(CouponAddActivity.class).setup().get();
        JobSupport.addGoodsCoupon(kinds, "雨刮");
        award.findViewById(R.id.layout_select_coupon_template).performClick();
        ShadowActivity.IntentForResult choose = JobSupport.startedForResult(award, CouponTemplateListActivity.class);
        Activity couponList = Robolectric.buildActivity(CouponTemplateListActivity.class, choose.intent).setup().get();
        ListView offered = ((PullToRefreshListView) couponList.findViewById(R.id.lv_list_view)).getRefreshableView();
        // Waits for more than two rows, then picks position 1 with id 1 as the award's template.
        JobSupport.settleUntil(() -> offered.getAdapter() != null && offered.getAdapter().getCount() > 2, 8000);
        offered.performItemClick(null, 1, 1);
        // The template list's result is handed back to the award form by hand, since Robolectric
        // does not return it.
        shadowOf(award).receiveResult(choose.intent, shadowOf(couponList).getResultCode(), shadowOf(couponList).getResultIntent());
        ((EditText) award.findViewById(R.id.et_point)).setText("100");
        ((EditText) award.findViewById(R.id.et_limit)).setText("20");
        // Next year's months with indexes 0 and 5 give a begin date before the end date.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        award.findViewById(R.id.tv_begin_time).performClick();
        JobSupport.answerDateDialog(year, 0);
        award.findViewById(R.id.tv_end_time).performClick();
        JobSupport.answerDateDialog(year, 5);
        award.findViewById(R.id.btn_submit).performClick();
        JobSupport.settleUntil(award::isFinishing, 8000);
        JSONObject putUp = JobSupport.shop(backend).getJSONArray("credit_awards").getJSONObject(0);
        assertEquals(100, putUp.getInt("points"));
        assertEquals("免费雨刮", putUp.getJSONObject("coupon_template").getString("title"));
        // Pausing and resuming the mall screen makes it load its awards again.
        mallScreen.pause().resume();
        ListView awards = onSale.findViewById(R.id.lv_credit_products);
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(awards).contains("共20张，已兑换0张"), 8000);
        String row = JobSupport.laidOutRows(awards);
        assertTrue(row, row.contains("共20张，已兑换0张") && row.contains("雨刮") && row.contains("删除"));
        assertEquals("积分商城", ((TextView) mallScreen.get().findViewById(R.id.tv_title)).getText().toString());
        // 删除: the award's status 0 is kept, and the list loaded again leaves it out
        JobSupport.tapRow(awards, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Status 0 on the stored award is what the delete keeps; the award stays in the array.
        JobSupport.settleUntil(() -> putUp.getInt("status") == 0, 8000);
        mallScreen.pause().resume();
        JobSupport.settle(1500);
        assertTrue(onSale.findViewById(R.id.layout_empty).isShown() && !JobSupport.laidOutRows(awards).contains("雨刮"));

        // 游戏中心: the shop joins the machine's game and sets a prize for each mode; 核销奖品 finds no code won yet
        tapRow(settings.findViewById(R.id.lv_setting), 6);
        GameSetActivity game = Robolectric.buildActivity(GameSetActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView ordinary = game.findViewById(R.id.gameset_list);
        ListView senior = game.findViewById(R.id.gameset_high_list);
        JobSupport.settleUntil(() -> ordinary.getAdapter() != null, 8000);
        ((CompoundButton) game.findViewById(R.id.gameset_all_check)).setChecked(true);
        JSONObject held = JobSupport.shop(backend).getJSONObject("shop");
        JobSupport.settleUntil(() -> held.getJSONObject("promotion_activities").getInt("game_mimi") == 1, 8000);
        assertEquals(1, held.getJSONObject("promotion_activities").getInt("game_mimi"));
        game.findViewById(R.id.gameset_save).performClick();
        // Save with no prize is refused on the ordinary mode first.
        assertEquals("普通模式至少选择一种奖品", JobSupport.toast());
        String[] prizes = {"免费洗车一次", "精洗一次"};
        ListView[] modes = {ordinary, senior};
        for (int m = 0; m < modes.length; m++) {
            // Row 0 of each mode's adapter is inflated detached; its number control is clicked and
            // its name set to that mode's prize.
            android.view.View prize = modes[m].getAdapter().getView(0, null, modes[m]);
            prize.findViewById(R.id.tv_gsNumber).performClick();
            ((EditText) prize.findViewById(R.id.et_gsName)).setText(prizes[m]);
        }
        game.findViewById(R.id.gameset_save).performClick();
        // schema index 0 holds the ordinary mode's awards and index 1 the senior mode's, matching
        // the modes array.
        org.json.JSONArray schema = JobSupport.shop(backend).getJSONArray("games").getJSONObject(0).getJSONArray("schema");
        // The senior mode's awards are the last to be saved, so their presence marks the save as
        // done.
        JobSupport.settleUntil(() -> schema.getJSONObject(1).getJSONArray("awards").length() > 0, 8000);
        for (int m = 0; m < modes.length; m++) {
            assertEquals(prizes[m], schema.getJSONObject(m).getJSONArray("awards").getJSONObject(0).getString("text"));
        }
        tapRow(settings.findViewById(R.id.lv_setting), 6); // opened again, the prizes are the shop's
        Activity again = Robolectric.buildActivity(GameSetActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView shown = again.findViewById(R.id.gameset_list);
        JobSupport.settleUntil(() -> shown.getAdapter() != null, 8000);
        assertEquals(prizes[0], ((EditText) shown.getAdapter().getView(0, null, shown).findViewById(R.id.et_gsName)).getText().toString());
        // The original game screen's tv_more opens VerificationActivity, built from its started
        // intent.
        game.findViewById(R.id.tv_more).performClick();
        Activity verify = Robolectric.buildActivity(VerificationActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ((EditText) verify.findViewById(R.id.ver_et_number)).setText("MM2024");
        verify.findViewById(R.id.ver_tv_search).performClick();
        // The code has not been won, so the search answers with this toast.
        JobSupport.settleUntil(() -> "查无此码，请输入正确领奖码".equals(JobSupport.toast()), 8000);
        assertEquals("查无此码，请输入正确领奖码", JobSupport.toast());

        // 业务排序: a second gallery (the second template's, 打蜡护理) added lists above 精致洗车; dragged below it by a finger and saved, 业务营销 lists 精致洗车 first again
        offline.findViewById(R.id.btn_add_business1).performClick();
        BusinessAddEditActivity second = Robolectric.buildActivity(BusinessAddEditActivity.class, JobSupport.started(week, BusinessAddEditActivity.class)).setup().get();
        android.widget.AdapterView<?> offeredAgain = second.findViewById(R.id.lv_gallery_template);
        JobSupport.settleUntil(() -> offeredAgain.getAdapter() != null, 8000);
        // Template 1 is picked this time.
        offeredAgain.performItemClick(null, 1, 1);
        second.findViewById(R.id.layout_business_type).performClick();
        ListView typesAgain = ShadowDialog.getLatestDialog().findViewById(R.id.keyListView);
        JobSupport.settleUntil(() -> JobSupport.withText(typesAgain, "美容") != null, 8000);
        typesAgain.performItemClick(JobSupport.withText(typesAgain, "美容"), typesAgain.getPositionForView(JobSupport.withText(typesAgain, "美容")), 0);
        ((EditText) second.findViewById(R.id.et_business_name)).setText("打蜡护理");
        ((CompoundButton) second.findViewById(R.id.sb_show_gallery)).setChecked(true);
        JobSupport.tapText(second.getWindow().getDecorView(), "保存");
        // The second gallery business is stored as business_7.
        JobSupport.settleUntil(() -> JobSupport.find(JobSupport.shop(backend), "businesses", "business_7") != null, 8000);
        BusinessGalleryActivity two = Robolectric.buildActivity(BusinessGalleryActivity.class).setup().get();
        // The 展示中 count reaching 2 shows that both galleries loaded.
        JobSupport.settleUntil(() -> "展示中（2）".contentEquals(((TextView) two.findViewById(R.id.tv_gallery_online)).getText()), 8000);
        JobSupport.fingerTap(two.findViewById(R.id.btn_change_proprity)); // 调整排序
        Activity sort = Robolectric.buildActivity(BusinessGalleryPriorityActivity.class, JobSupport.started(two, BusinessGalleryPriorityActivity.class)).setup().get();
        ListView order = sort.findViewById(R.id.lv_business_gallery);
        JobSupport.settle(300);
        // The business added later is listed first before sorting.
        assertTrue(JobSupport.laidOutRows(order), JobSupport.laidOutRows(order).startsWith("打蜡护理"));
        // Row 0, the later one, is dragged onto row 1, so 精致洗车 moves to the top.
        drag(order, 0, 1);
        JobSupport.fingerTap(sort.findViewById(R.id.tv_operator)); // 保存
        JobSupport.settleUntil(sort::isFinishing, 8000);
        // Saved with two galleries, the one now on top, business_5, holds priority 2.
        assertEquals(2, JobSupport.find(JobSupport.shop(backend), "businesses", "business_5").getJSONObject("business_gallery").getInt("priority"));
        BusinessGalleryActivity reopened = Robolectric.buildActivity(BusinessGalleryActivity.class).setup().get();
        ListView shownSorted = reopened.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_business);
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(shownSorted).contains("打蜡护理"), 8000);
        String sorted = JobSupport.laidOutRows(shownSorted); // each row its picture and name first, then its buttons
        // indexOf finds each text's first occurrence: 精致洗车 comes before its own 编辑业务, and the
        // first row's 生成海报 comes before 打蜡护理, so the whole first row is 精致洗车's.
        assertTrue(sorted, sorted.indexOf("精致洗车") < sorted.indexOf("编辑业务") && sorted.indexOf("生成海报") < sorted.indexOf("打蜡护理"));
    }
}
