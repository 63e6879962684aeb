package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InventestActivity;
import com.elmerio.xichelapp.activity3.InventoryPayActivity;
import com.elmerio.xichelapp.activity3.InventoryPaySuccessActivity;
import com.elmerio.xichelapp.activity3.InventorySelectCarActivity;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.entity.UserAuto;
import com.google.gson.Gson;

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

import standin.backend.BackendStandIn;

/** Job 9, a work order from a template (本店业务 → template): pick the car, open the order, take cash. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job09WorkOrderPayTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
        backend.on("/api/autos/get_user_auto_by_license", (params, shop) -> {
            JSONArray autos = BackendStandIn.list(shop, "user_autos");
            for (int i = 0; i < autos.length(); i++) {
                JSONObject license = autos.getJSONObject(i).getJSONObject("auto_license");
                if (license.getString("province").equals(params.get("auto_license_province"))
                        && license.getString("number").equals(params.get("auto_license_number"))) {
                    return BackendStandIn.ok().put("user_auto", autos.getJSONObject(i));
                }
            }
            return BackendStandIn.error(20030, "车辆不存在", "auto_license");
        });
        // an order of the sent template: its services and products priced, less the discount
        backend.on("/api/orders/post_shop_order", (params, shop) -> {
            JSONObject template = new JSONObject(params.get("templates"));
            double sum = 0;
            for (String key : new String[]{"businesses", "product_items"}) {
                JSONArray items = template.optJSONArray(key);
                for (int i = 0; items != null && i < items.length(); i++) {
                    sum += items.getJSONObject(i).getDouble("price") * items.getJSONObject(i).optDouble("quantity", 1);
                }
            }
            JSONArray orders = BackendStandIn.list(shop, "orders");
            double promotion = template.optDouble("promotion_sum", 0);
            JSONObject order = new JSONObject().put("_id", "order_" + (orders.length() + 1)).put("status", 1)
                    .put("barcode", "B" + (orders.length() + 1)).put("trade_sum", sum).put("promotion_sum", promotion)
                    .put("pay_sum", sum - promotion).put("paid_amount", 0)
                    .put("user_auto_id", params.get("user_auto_id")).put("shop_product_template", template);
            shop.put("orders", orders.put(order));
            return BackendStandIn.ok().put("order", order);
        });
        // cash (and card) taken for a held order, never more than it still owes
        backend.on("/api/trades/jxc_trade_others", (params, shop) -> {
            JSONObject order = JobSupport.find(shop, "orders", params.get("order_id"));
            if (order == null) {
                return BackendStandIn.error(20031, "订单不存在", "order_id");
            }
            double paid = Double.parseDouble(params.get("trade_sum")) + Double.parseDouble(params.get("user_card_pay_sum"));
            if (order.getDouble("paid_amount") + paid > order.getDouble("pay_sum") + 0.001) {
                return BackendStandIn.error(20032, "收款金额不能大于应收金额", "trade_sum");
            }
            order.put("paid_amount", order.getDouble("paid_amount") + paid).put("one_pay_trade_sum", paid)
                    .put("payment_status", order.getDouble("paid_amount") + 0.001 >= order.getDouble("pay_sum") ? 1 : 0);
            return BackendStandIn.ok().put("order", order);
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void templateOrderForACarIsPaidInCash() throws Exception {
        // the template as the shop's template list gives it: settle at once, one wash at 30
        JSONObject templateJson = new JSONObject().put("_id", "template_1").put("name", "洗车开单").put("payment_method", 1)
                .put("need_businesses", 1).put("params", new JSONArray()).put("product_items", new JSONArray())
                .put("businesses", new JSONArray().put(new JSONObject().put("_id", "business_1").put("name", "普通洗车")
                        .put("price", 30).put("quantity", 1)));
        Intent select = new Intent(RuntimeEnvironment.getApplication(), InventorySelectCarActivity.class);
        select.putExtra("templates", new Gson().fromJson(templateJson.toString(), Templates.class));
        select.putExtra("type", "make");
        Activity car = Robolectric.buildActivity(InventorySelectCarActivity.class, select).setup().get();
        ((TextView) car.findViewById(R.id.tv_area)).setText("京");
        ((TextView) car.findViewById(R.id.et_carnum)).setText("A12345");
        car.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);
        Intent order = next(car, InventestActivity.class);
        assertEquals("user_auto_1", ((UserAuto) order.getSerializableExtra("userauto")).get_id());

        Activity form = Robolectric.buildActivity(InventestActivity.class, order).setup().get();
        JobSupport.settle(500);
        form.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        JSONObject held = JobSupport.find(JobSupport.shop(backend), "orders", "order_1");
        assertNotNull("the shop holds the order", held);
        assertEquals(30, held.getDouble("pay_sum"), 0.001);
        assertEquals("user_auto_1", held.getString("user_auto_id"));
        Intent pay = next(form, InventoryPayActivity.class);
        assertEquals(3, pay.getIntExtra("type", 0));

        Activity cashier = Robolectric.buildActivity(InventoryPayActivity.class, pay).setup().get();
        JobSupport.settle(500);
        cashier.findViewById(R.id.rl_cash_pay).performClick();
        // xUtils drops a second onClick within 300 ms
        JobSupport.settle(400);
        cashier.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);
        assertEquals(30, held.getDouble("paid_amount"), 0.001);
        Intent done = next(cashier, InventoryPaySuccessActivity.class);
        assertEquals(4, done.getIntExtra("type", 0));
        assertEquals(30, ((Orders) done.getSerializableExtra("order")).getOne_pay_trade_sum(), 0.001);
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " opens", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
