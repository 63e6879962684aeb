/*
 * Drives the shop's goods and service screens end to end under Robolectric against a backend
 * object that setUp signs in and tearDown stops, so each test starts from a fresh shop. The single
 * test builds each screen from an explicit Intent, clicks its views, and captures the intent the
 * screen starts for a result. It then builds the child screen from that intent and hands the
 * child's result intent back with receiveResult, standing in for the system's result delivery.
 * After each save it reads the shop JSON held by the backend to check what was stored. The looper
 * is paused, so nearly every action is followed by a JobSupport.settle wait before its effects are
 * asserted.
 */
package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.GoodsActivity;
import com.elmerio.xichelapp.activity3.GoodsManageActivity;
import com.elmerio.xichelapp.activity3.ServiceActivity;
import com.elmerio.xichelapp.activity3.ServiceManageActivity;
import com.elmerio.xichelapp.utils.ServiceListUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Goods and services: T1 基础配置 商品 adds goods through GoodsActivity; 服务 (or T4 业务设置) adds a service through ServiceActivity. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GoodsCatalogueTest {

    /**
     * Assigned in setUp and stopped in tearDown, so no backend state carries over between tests.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Casts whatever view has this id to TextView; an EditText works, and a view of another type
     * would throw ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A 服务 tab (TabLayout's TabView, holding the title, takes taps without a click listener), then its page's load. */
    private static void tapTab(Activity services, String tab) throws InterruptedException {
        ((View) JobSupport.withText(services.findViewById(R.id.tab_layout), tab).getParent()).performClick();
        // Waits after every tab tap so the page's load has a chance to finish before the caller
        // reads its rows.
        JobSupport.settle(1000);
    }

    @Test
    public void goodsAndServiceAreHeldAndListed() throws Exception {
        // Read again after the saves below; the assertions depend on this object showing what the
        // backend stored.
        JSONObject shop = JobSupport.shop(backend);
        // as T1's 商品 tile opens it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodsManageActivity.class).putExtra("checkType", 0);
        // setup() takes the activity through create, start and resume, so its views are laid out
        // before the first lookup.
        GoodsManageActivity manage = Robolectric.buildActivity(GoodsManageActivity.class, open).setup().get();
        JobSupport.settle(1500);
        RecyclerView list = manage.findViewById(R.id.list);
        // A new shop has no products, so the list must start empty.
        assertEquals(0, list.getAdapter().getItemCount());

        manage.findViewById(R.id.tv_operator).performClick();
        // Pops the intent the 新增 click started; if nothing was started this is null and the next
        // line fails.
        ShadowActivity.IntentForResult add = shadowOf(manage).getNextStartedActivityForResult();
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, add.intent).setup().get();
        JobSupport.settle(1500);
        // a new shop's first barcode
        assertEquals("P", ((TextView) goods.findViewById(R.id.service_barcode)).getText().toString());
        // The barcode is split across two views, prefix and sequence; together they give the P0001
        // checked after the save.
        assertEquals("0001", ((TextView) goods.findViewById(R.id.second_value)).getText().toString());
        // no name: the app's message, nothing sent
        goods.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(500);
        assertEquals("商品名称不能为空", JobSupport.toast());
        // An empty name must be rejected before any request, so the shop still has no products key
        // at all.
        assertFalse(shop.has("products"));
        JobSupport.addGoods(goods, "玻璃水", "蓝星", "2L", "桶", "25", "10", "12");
        JobSupport.settle(1500);

        JSONObject held = shop.getJSONArray("products").getJSONObject(0);
        assertEquals("P0001", held.getString("barcode"));
        assertEquals("玻璃水", held.getString("name"));
        // The sixth and seventh addGoods arguments come back as stock 10 and cost 12.0, and the
        // spec 2L lands in the first metadata entry.
        assertEquals(10, held.getInt("stock"));
        assertEquals(12.0, held.getDouble("cost"), 0.001);
        assertEquals("2L", held.getJSONArray("metadata").getJSONObject(0).getString("value"));
        // A finished save closes the form; its result intent is what the manage screen receives
        // next.
        assertTrue(goods.isFinishing());
        shadowOf(manage).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(goods).getResultIntent());
        // a second goods through the shown 新增: the list lays out both rows
        JobSupport.settle(400);
        // tapText returns false when no view shows 新增, which would fail the test here rather than
        // on a null intent.
        assertTrue(JobSupport.tapText(manage.getWindow().getDecorView(), "新增"));
        ShadowActivity.IntentForResult again = shadowOf(manage).getNextStartedActivityForResult();
        GoodsActivity wiper = Robolectric.buildActivity(GoodsActivity.class, again.intent).setup().get();
        JobSupport.settle(1500);
        JobSupport.addGoods(wiper, "雨刮", "博世", "24寸", "对", "80", "4", "40");
        JobSupport.settle(1500);
        shadowOf(manage).receiveResult(again.intent, Activity.RESULT_OK, shadowOf(wiper).getResultIntent());
        JobSupport.settle(500);
        String rows = JobSupport.laidOutRows(list);
        // Both names must be in the laid-out rows, not only in the adapter, so the list must have
        // redrawn after the second result.
        assertTrue(rows, rows.contains("玻璃水") && rows.contains("雨刮"));

        // 服务 → 新增: a 保养 service of the shop's own (the workbench, as at the start, holds the shop's services on the device)
        JobSupport.workbench(backend);
        // The check type lives in a shared singleton, so it is set before the service screen is
        // built, which reads it during setup.
        ServiceListUtils.getIntance().setCheckType(0);
        Intent services = new Intent(RuntimeEnvironment.getApplication(), ServiceManageActivity.class);
        ServiceManageActivity serviceList = Robolectric.buildActivity(ServiceManageActivity.class, services).setup().get();
        JobSupport.settle(1500);
        // browsing: no 确认 bar under the services; the next page, not loaded yet, shows its loading sign
        assertFalse(serviceList.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_save).isShown());
        View waiting = serviceList.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.load_loading);
        // The neighbouring page's fragment already exists but has not loaded, so its loading view
        // must be visible, measured and given a background.
        assertTrue(waiting.isShown() && waiting.getWidth() > 0 && waiting.getBackground() != null);
        serviceList.findViewById(R.id.tv_operator).performClick();
        ShadowActivity.IntentForResult addService = shadowOf(serviceList).getNextStartedActivityForResult();
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class, addService.intent).setup().get();
        JobSupport.settle(1500);
        // Services use the FW barcode prefix, where goods used P.
        assertEquals("FW", ((TextView) service.findViewById(R.id.service_barcode)).getText().toString());
        // the goods' brand input, which a service never sends, doesn't show on the service form
        assertFalse(service.findViewById(R.id.second_half_value).isShown());
        type(service, R.id.first_value, "换机油");
        type(service, R.id.five_value, "300");
        service.findViewById(R.id.btn_save).performClick();
        // Saving with a name and price but no category gives this message instead of a request.
        assertEquals("请选择服务类别", JobSupport.toast());
        service.findViewById(R.id.ll_add).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView typeList = types.findViewById(R.id.list);
        // rowWith returns null when no row carries the text, so this asserts that 其他 is not
        // offered.
        assertNull(JobSupport.rowWith(typeList, "其他")); // the platform's 其他 (10) is no kind for a new service
        JobSupport.rowWith(typeList, "保养").performClick();
        // xUtils drops a second onClick within 300 ms
        JobSupport.settle(400);
        service.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        JSONObject made = JobSupport.find(shop, "businesses", "business_5");
        assertNotNull("the shop holds the service", made);
        assertEquals("换机油", made.getString("name"));
        assertEquals(300, made.getDouble("price"), 0.001);
        // Choosing 保养 is expected to store the car_maintain type alias.
        assertEquals("car_maintain", made.getJSONObject("type").getString("alias"));
        shadowOf(serviceList).receiveResult(addService.intent, Activity.RESULT_OK, shadowOf(service).getResultIntent());
        JobSupport.settle(1500);
        RecyclerView shown = serviceList.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.clv_service_list);
        assertTrue("the list shows it with its type", JobSupport.texts(JobSupport.rowWith(shown, "换机油")).contains("业务类型: 保养"));
        // the tabs, far apart and back: each page shows its own services
        ViewPager pager = serviceList.findViewById(R.id.vp_service);
        // The taps run through distant tabs and return, ending on 标准精洗, so the last page must show
        // only its own services.
        for (String tab : new String[] {"美容", "保养", "其他", "全部", "标准精洗"}) {
            tapTab(serviceList, tab);
        }
        // The current page is looked up through the adapter at the pager's current index rather
        // than through the fragment list.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        String washes = JobSupport.laidOutRows(page.getView().findViewById(R.id.clv_service_list));
        // The washes page must list 精洗 rows and must not show the 换机油 maintenance service added
        // above.
        assertTrue(washes, washes.contains("精洗") && !washes.contains("换机油"));
        // 新增 from the 美容 tab: back on it, the tab shows the new service
        tapTab(serviceList, "美容");
        serviceList.findViewById(R.id.tv_operator).performClick();
        ShadowActivity.IntentForResult addCoating = shadowOf(serviceList).getNextStartedActivityForResult();
        ServiceActivity coating = Robolectric.buildActivity(ServiceActivity.class, addCoating.intent).setup().get();
        JobSupport.settle(1500);
        type(coating, R.id.first_value, "全车镀膜");
        type(coating, R.id.five_value, "800");
        coating.findViewById(R.id.ll_add).performClick();
        JobSupport.rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.list), "美容").performClick();
        JobSupport.settle(400);
        coating.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        shadowOf(serviceList).receiveResult(addCoating.intent, Activity.RESULT_OK, shadowOf(coating).getResultIntent());
        JobSupport.settle(1500);
        // Re-read after the result, since the page may have been rebuilt while the form was open.
        page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        String beauty = JobSupport.laidOutRows(page.getView().findViewById(R.id.clv_service_list));
        assertTrue(beauty, beauty.contains("全车镀膜"));
        // the workbench again (it holds the new one on the device), 服务: 镀膜 in the search box and the keyboard's search find it on 全部 and on 美容
        JobSupport.workbench(backend);
        ServiceManageActivity reopened = Robolectric.buildActivity(ServiceManageActivity.class, services).setup().get();
        JobSupport.settle(1500);
        ViewPager pages = reopened.findViewById(R.id.vp_service);
        for (String tab : new String[] {"全部", "美容"}) {
            tapTab(reopened, tab);
            EditText search = reopened.findViewById(R.id.et_search);
            search.setText("镀膜");
            // Calling onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; no
            // button is clicked.
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            JobSupport.settle(500);
            String found = JobSupport.pulledRows(((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.clv_service_list));
            // The search must narrow each tab's rows, so the plain wash service must drop out
            // while 全车镀膜 stays.
            assertTrue(found, found.contains("全车镀膜") && !found.contains("普通洗车"));
        }
    }
}
