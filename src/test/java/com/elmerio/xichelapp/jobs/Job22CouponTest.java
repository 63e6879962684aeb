package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.CouponTemplateListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 22, coupons: the template list (T3 优惠券) filters by kind and deletes a template. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job22CouponTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        JobSupport.shop(backend).put("coupon_templates", new JSONArray()
                .put(new JSONObject().put("_id", "coupon_template_1").put("title", "满100减20").put("promotion_type", 1)
                        .put("value", 20).put("least_price", 100).put("status", 1)
                        .put("expires_in_unit", new JSONObject().put("unit", "month").put("value", 1)))
                .put(new JSONObject().put("_id", "coupon_template_2").put("title", "洗车8折").put("promotion_type", 2)
                        .put("discount", 0.8).put("status", 1)
                        .put("expires_in_unit", new JSONObject().put("unit", "year").put("value", 1))));
        // the shop's templates of the asked promotion_type (0: all), a page from/count
        backend.on("/api/coupons/coupon_templates", (params, shop) -> {
            int type = toInt(params.get("promotion_type"));
            JSONArray all = BackendStandIn.list(shop, "coupon_templates");
            JSONArray matching = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (type == 0 || all.getJSONObject(i).optInt("promotion_type") == type) {
                    matching.put(all.getJSONObject(i));
                }
            }
            int from = toInt(params.get("from"));
            int count = toInt(params.get("count"));
            JSONArray page = new JSONArray();
            for (int i = from; i < matching.length() && page.length() < count; i++) {
                page.put(matching.get(i));
            }
            return BackendStandIn.ok().put("coupon_templates", page).put("from", from).put("count", page.length())
                    .put("total", matching.length());
        });
        // the shop cards that give the template away, when any
        backend.on("/api/coupons/check_coupon_template_by_shop_card", (params, shop) -> {
            JSONArray cards = BackendStandIn.list(shop, "shop_cards");
            JSONArray giving = new JSONArray();
            for (int i = 0; i < cards.length(); i++) {
                if (cards.getJSONObject(i).toString().contains("\"" + params.get("coupon_template_id") + "\"")) {
                    giving.put(cards.get(i));
                }
            }
            JSONObject answer = BackendStandIn.ok();
            return giving.length() == 0 ? answer : answer.put("shop_cards", giving);
        });
        backend.on("/api/coupons/delete_template", (params, shop) -> {
            JSONArray all = BackendStandIn.list(shop, "coupon_templates");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("_id").equals(params.get("coupon_template_id"))) {
                    all.remove(i);
                    return BackendStandIn.ok();
                }
            }
            return BackendStandIn.error(30001, "优惠券不存在", "coupon_template_id");
        });
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void minusTabListsItsTemplateWhichIsThenDeleted() throws Exception {
        // as MimiMarketingFragment starts it: no extras
        CouponTemplateListActivity coupons = Robolectric.buildActivity(CouponTemplateListActivity.class).setup().get();
        JobSupport.settle(1500);
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.lv_list_view)).getRefreshableView();
        assertEquals(2, rows(list));

        coupons.findViewById(R.id.tv_minus).performClick();
        JobSupport.settle(1500);
        assertEquals(1, rows(list));

        list.performItemClick(null, 1, 1);
        Dialog menu = ShadowDialog.getLatestDialog();
        ((ListView) menu.findViewById(R.id.listView)).performItemClick(null, 4, 4); // 删除
        JobSupport.settle(1500);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1500);

        JSONArray held = BackendStandIn.list(JobSupport.shop(backend), "coupon_templates");
        assertEquals(1, held.length());
        assertEquals("coupon_template_2", held.getJSONObject(0).getString("_id"));
        assertEquals("删除成功", JobSupport.toast());
        assertEquals(0, rows(list));
    }
}
