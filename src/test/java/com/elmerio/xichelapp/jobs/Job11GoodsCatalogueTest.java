package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.GoodsActivity;
import com.elmerio.xichelapp.activity3.GoodsManageActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.BackendStandIn;

/** Job 11, goods catalogue: the goods list (T1 基础配置 商品) adds a product through GoodsActivity. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job11GoodsCatalogueTest {

    private BackendStandIn backend;
    private JSONObject shop;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        shop = JobSupport.shop(backend);
        ShopDesk.goodsHandlers(backend);
        shop.put("products", new JSONArray().put(ShopDesk.product("product_1", "机油", "P0001", 5, 30, 60)));
        // the highest barcode the shop holds
        backend.on("/api/shop_products/get_max_barcode", (params, s) -> {
            String max = "P0000";
            JSONArray all = BackendStandIn.list(s, "products");
            for (int i = 0; i < all.length(); i++) {
                String code = all.getJSONObject(i).optString("barcode");
                if (code.replaceAll("[^0-9]", "").compareTo(max.replaceAll("[^0-9]", "")) > 0) max = code;
            }
            return BackendStandIn.ok().put("barcode", max);
        });
        backend.on("/api/shop_products/add_shop_product", (params, s) -> {
            if (!"store_1".equals(params.get("store_id"))) return BackendStandIn.error(20001, "仓库不存在", "store_id");
            JSONArray all = BackendStandIn.list(s, "products");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("barcode").equals(params.get("barcode"))) {
                    return BackendStandIn.error(20002, "商品编号已存在", "barcode");
                }
            }
            JSONObject p = ShopDesk.product("product_" + (all.length() + 1), ShopDesk.text(params, "name"), ShopDesk.text(params, "barcode"),
                    ShopDesk.toInt(params.get("stock")), Double.parseDouble(ShopDesk.text(params, "cost")), Double.parseDouble(ShopDesk.text(params, "price")))
                    .put("brand", params.get("brand")).put("unit", params.get("unit")).put("stock_warning", ShopDesk.toInt(params.get("stock_warning")))
                    .put("commission_type", ShopDesk.toInt(params.get("commission_type"))).put("is_forbidden", ShopDesk.toInt(params.get("is_forbidden")))
                    .put("metadata", new JSONArray().put(new JSONObject().put("hash", params.get("metadata[0][hash]")).put("value", params.get("metadata[0][value]"))));
            s.put("products", all.put(p));
            return BackendStandIn.ok().put("product", p);
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void addedProductIsHeldAndListed() throws Exception {
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoodsManageActivity.class).putExtra("checkType", 0);
        GoodsManageActivity manage = Robolectric.buildActivity(GoodsManageActivity.class, open).setup().get();
        JobSupport.settle(1500);
        RecyclerView list = manage.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());

        manage.findViewById(R.id.tv_operator).performClick();
        ShadowActivity.IntentForResult add = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(GoodsActivity.class.getName(), add.intent.getComponent().getClassName());
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, add.intent).setup().get();
        JobSupport.settle(1500);
        // the next free number after the shop's highest barcode P0001
        assertEquals("P", ((TextView) goods.findViewById(R.id.service_barcode)).getText().toString());
        assertEquals("0002", ((TextView) goods.findViewById(R.id.second_value)).getText().toString());
        type(goods, R.id.first_value, "玻璃水");
        type(goods, R.id.second_half_value, "蓝星");
        type(goods, R.id.three_value, "2L");
        type(goods, R.id.four_value, "桶");
        type(goods, R.id.five_value, "25");
        type(goods, R.id.eight_value, "10");
        type(goods, R.id.remarks_value, "12");
        goods.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);

        JSONObject held = shop.getJSONArray("products").getJSONObject(1);
        assertEquals("P0002", held.getString("barcode"));
        assertEquals("玻璃水", held.getString("name"));
        assertEquals(10, held.getInt("stock"));
        assertEquals(12.0, held.getDouble("cost"), 0.001);
        assertEquals("2L", held.getJSONArray("metadata").getJSONObject(0).getString("value"));
        assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());
        Intent result = shadowOf(goods).getResultIntent();
        assertEquals("add", result.getStringExtra("type"));
        assertTrue(goods.isFinishing());

        shadowOf(manage).receiveResult(add.intent, Activity.RESULT_OK, result);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = JobSupport.row(list, 0).findViewById(R.id.first_name);
        assertEquals("玻璃水", name.getText().toString());
    }
}
