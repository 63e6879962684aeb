package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InventoryOrderListActivity;
import com.elmerio.xichelapp.activity3.InventoryPaySuccessActivity;
import com.elmerio.xichelapp.activity3.InventoryRefundActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Job 10, take back goods (T1 客户退货): a car's order list, then returning one item without a refund puts it back in stock. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job10GoodsReturnTest {

    private BackendStandIn backend;
    private JSONObject shop;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        shop = JobSupport.shop(backend);
        ShopDesk.goodsHandlers(backend);
        shop.put("products", new JSONArray().put(ShopDesk.product("product_1", "机油", "P0001", 5, 30, 60)));
        JSONObject item = ShopDesk.product("product_1", "机油", "P0001", 0, 30, 60).put("quantity", 2).put("total_price", 120);
        shop.put("orders", new JSONArray().put(new JSONObject().put("_id", "order_1").put("barcode", "D0001").put("paid_amount", 120)
                .put("created", System.currentTimeMillis() / 1000).put("license", "京A12345")
                .put("shop_product_template", new JSONObject().put("product_items", new JSONArray().put(item)))));
        backend.on("/api/orders/get_shop_orders", (params, s) -> {
            JSONArray found = new JSONArray();
            JSONArray all = BackendStandIn.list(s, "orders");
            for (int i = 0; i < all.length(); i++) {
                if (!params.containsKey("license") || all.getJSONObject(i).optString("license").equals(params.get("license"))) {
                    found.put(all.get(i));
                }
            }
            JSONArray page = new JSONArray();
            int count = params.containsKey("count") ? ShopDesk.toInt(params.get("count")) : found.length();
            for (int i = ShopDesk.toInt(params.get("from")); i < found.length() && page.length() < count; i++) page.put(found.get(i));
            return BackendStandIn.ok().put("orders", page).put("total", found.length());
        });
        // type 4: goods taken back from an order return to stock, up to what the order sold
        backend.on("/api/shop_products/append_shop_products", (params, s) -> {
            if (!"store_1".equals(params.get("store_id")) || !"4".equals(params.get("type"))) {
                return BackendStandIn.error(20001, "参数错误", "store_id");
            }
            JSONObject order = null;
            JSONArray orders = BackendStandIn.list(s, "orders");
            for (int i = 0; i < orders.length(); i++) {
                if (orders.getJSONObject(i).getString("_id").equals(params.get("order_id"))) order = orders.getJSONObject(i);
            }
            if (order == null) return BackendStandIn.error(20006, "订单不存在", "order_id");
            JSONArray sold = order.getJSONObject("shop_product_template").getJSONArray("product_items");
            JSONArray products = BackendStandIn.list(s, "products");
            for (int i = 0; i < sold.length(); i++) {
                String n = params.get("product_items[" + i + "][stock]");
                if (n == null) continue;
                JSONObject line = sold.getJSONObject(i);
                int back = line.optInt("returned") + Integer.parseInt(n);
                if (back > line.getInt("quantity")) return BackendStandIn.error(20007, "退货数量不能大于购买数量", "stock");
                line.put("returned", back);
                for (int j = 0; j < products.length(); j++) {
                    JSONObject p = products.getJSONObject(j);
                    if (p.getString("_id").equals(params.get("product_items[" + i + "][_id]"))) p.put("stock", p.getInt("stock") + Integer.parseInt(n));
                }
            }
            return BackendStandIn.ok();
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void returnedItemGoesBackToStock() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InventoryOrderListActivity.class).putExtra("license", "京A12345");
        InventoryOrderListActivity orders = Robolectric.buildActivity(InventoryOrderListActivity.class, open).setup().get();
        JobSupport.settle(1500);
        // row 0 of the pull-to-refresh list is its header
        View row = JobSupport.row((RecyclerView) orders.findViewById(R.id.clv_list), 1);
        assertEquals("D0001", ((TextView) row.findViewById(R.id.tv_code)).getText().toString());
        row.findViewById(R.id.btn_refund).performClick();
        Intent refundIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(InventoryRefundActivity.class.getName(), refundIntent.getComponent().getClassName());

        InventoryRefundActivity refund = Robolectric.buildActivity(InventoryRefundActivity.class, refundIntent).setup().get();
        JobSupport.settle(1000);
        ListView products = refund.findViewById(R.id.lv_product);
        products.getAdapter().getView(0, null, products).findViewById(R.id.et_num).performClick();
        JobSupport.answerCountDialog("1");
        refund.findViewById(R.id.btn_bottom).performClick();
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // 不退款只退货
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
        JobSupport.settle(1500);

        assertEquals(6, shop.getJSONArray("products").getJSONObject(0).getInt("stock"));
        assertEquals(1, shop.getJSONArray("orders").getJSONObject(0).getJSONObject("shop_product_template")
                .getJSONArray("product_items").getJSONObject(0).getInt("returned"));
        Intent next = shadowOf(refund).getNextStartedActivity();
        assertEquals(InventoryPaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
