package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.AutoPartsActivity;
import com.elmerio.xichelapp.activity.OrderDetails2Activity;
import com.elmerio.xichelapp.activity.OrderDetails3Activity;
import com.elmerio.xichelapp.activity.ProductSuccessToUserActivity;
import com.elmerio.xichelapp.activity.ProductsConsumableActivity;
import com.elmerio.xichelapp.activity.ProductsDetailActivity;
import com.elmerio.xichelapp.activity.SelectAutoActivity;
import com.elmerio.xichelapp.activity.SelectMimiShopActivity;
import com.elmerio.xichelapp.activity.ShopingCartActivity;
import com.elmerio.xichelapp.activity.TradeWithQrcode;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.ProductAddressEditActivity;
import com.elmerio.xichelapp.activity3.ProductAddressManagerActivity;
import com.elmerio.xichelapp.activity3.ProductCategoryActivity;
import com.elmerio.xichelapp.activity3.ProductCouponActivity;
import com.elmerio.xichelapp.activity3.ProductSubmitActivity;
import com.elmerio.xichelapp.activity3.SelectReservationTimeActivity;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Orders;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/**
 * The mall (T1 采购管理 米米商城): the platform's goods by kind, two put in the cart, a delivery address made
 * on the way, the order placed; the pay code is shown, nothing pays it, and the order stays unpaid. An ordinary goods
 * item is bought at once for a customer, and that order stays unpaid too. The platform's oil is ordered less the litres of the
 * 机油池 the platform granted and its mall coupon, which is used up; its 订单详情 shows each part of its price, its address and
 * counts; that order cancelled, the litres, the coupon and the goods are given back, and the oil bought at once from 米米余额
 * is stored paid. The mall's 钣喷 is booked for a car: its parts chosen on the car's picture, a 钣喷厂 and a time; the
 * order stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MallTest {

    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    /** On a goods detail: way (加入购物车 or 选择规格), plus tapped (times) in its spec dialog, its 加入购物车 tapped by finger. */
    private static void addToCart(Intent open, int plus, String way) throws Exception {
        Activity detail = Robolectric.buildActivity(ProductsDetailActivity.class, open).setup().get();
        JobSupport.settle(1000);
        assertTrue(JobSupport.tapText(detail.getWindow().getDecorView(), way));
        Dialog spec = ShadowDialog.getLatestDialog();
        for (int i = 0; i < plus; i++) {
            JobSupport.tapText(spec.getWindow().getDecorView(), "＋");
        }
        JobSupport.settle(400);
        JobSupport.fingerTap(JobSupport.withText(spec.getWindow().getDecorView(), "加入购物车"));
        JobSupport.settle(500);
        assertEquals("加入购物车成功", JobSupport.toast());
    }

    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (JobSupport.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void suppliesAreOrderedAndStayUnpaid() throws Exception {
        backend = JobSupport.signedIn();
        JSONObject shop = JobSupport.shop(backend);
        MimiSaasActivity workbench = JobSupport.workbench(backend);
        // T1 洗车: the platform's goods of that category, laid out in the same screen's list
        Activity wash = Robolectric.buildActivity(ProductsConsumableActivity.class, JobSupport.tapTile(workbench, "洗车")).setup().get();
        JobSupport.settle(1500);
        String washGoods = JobSupport.laidOutRows(wash.findViewById(R.id.lvsv_products));
        assertTrue(washGoods, washGoods.contains("洗车海绵 10只装") && washGoods.contains("超细纤维洗车毛巾 10条装"));
        workbench.findViewById(R.id.ll_tab_promotion).performClick();
        JobSupport.settle(1000);
        // T1 (its header, then its sections): scrolled down to the second section, 采购管理
        RecyclerView sections = workbench.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list);
        sections.scrollToPosition(2);
        JobSupport.settle(500);
        Intent open = JobSupport.tapTile(workbench, "米米商城");
        Activity mall = Robolectric.buildActivity(ProductsConsumableActivity.class, open).setup().get();
        JobSupport.settle(1500);
        ListView goods = mall.findViewById(R.id.lvsv_products);
        assertEquals(5, goods.getAdapter().getCount());
        GridView kinds = mall.findViewById(R.id.gvisv_categorys);
        assertEquals(5, kinds.getAdapter().getCount()); // its five kinds, not the mall itself

        // 洗车用品 → its one goods → two of it in the cart
        int washing = ((Categorie) kinds.getAdapter().getItem(0)).getName().equals("洗车用品") ? 0 : 1;
        kinds.performItemClick(kinds.getAdapter().getView(washing, null, kinds), washing, washing);
        Activity kind = Robolectric.buildActivity(ProductCategoryActivity.class, JobSupport.started(mall, ProductCategoryActivity.class)).setup().get();
        JobSupport.settle(1500);
        ListView kindGoods = kind.findViewById(R.id.lv_products);
        assertEquals(1, kindGoods.getAdapter().getCount());
        assertTrue(JobSupport.texts(kindGoods.getAdapter().getView(0, null, kindGoods)).contains("泡沫洗车液 20L"));
        kindGoods.performItemClick(null, 0, 0);
        addToCart(JobSupport.started(kind, ProductsDetailActivity.class), 1, "加入购物车");
        // the other goods, from the mall's list: one of it
        int wax = position(goods, "镀晶蜡 500ml");
        goods.performItemClick(null, wax, wax);
        addToCart(JobSupport.started(mall, ProductsDetailActivity.class), 0, "加入购物车");

        Activity cart = Robolectric.buildActivity(ShopingCartActivity.class, new Intent(mall, ShopingCartActivity.class)).setup().get();
        JobSupport.settle(1000);
        assertTrue(JobSupport.texts(cart.findViewById(R.id.tv_price_all)).contains("¥481.0")); // 2 × 198 + 85, the platform's price to shops
        cart.findViewById(R.id.btn_order).performClick();
        Activity submit = Robolectric.buildActivity(ProductSubmitActivity.class, JobSupport.started(cart, ProductSubmitActivity.class)).setup().get();
        JobSupport.settle(1500);
        // no address yet: the app's message, nothing ordered
        submit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请完善收货信息", JobSupport.toast());
        assertEquals(0, BackendStandIn.list(shop, "platform_orders").length());

        // an address made in the picker's 立即添加, then chosen
        JobSupport.settle(400); // xUtils takes no tap within 300 ms of the last
        submit.findViewById(R.id.ll_address_empty).performClick();
        ShadowActivity.IntentForResult pick = JobSupport.startedForResult(submit, ProductAddressManagerActivity.class);
        ActivityController<ProductAddressManagerActivity> addresses = Robolectric.buildActivity(ProductAddressManagerActivity.class, pick.intent).setup();
        JobSupport.settle(1000);
        addresses.get().findViewById(R.id.tv_load_fail_button).performClick();
        Activity edit = Robolectric.buildActivity(ProductAddressEditActivity.class,
                JobSupport.started(addresses.get(), ProductAddressEditActivity.class)).setup().get();
        JobSupport.settle(1000);
        ((TextView) edit.findViewById(R.id.et_name)).setText("李师傅");
        ((TextView) edit.findViewById(R.id.et_mobile)).setText("13912345678");
        ((TextView) edit.findViewById(R.id.et_address_detail)).setText("建国路88号3号库");
        edit.findViewById(R.id.ll_region).performClick();
        JobSupport.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        JobSupport.settle(400);
        JobSupport.tapText(edit.getWindow().getDecorView(), "保存");
        JobSupport.settle(1500);
        assertEquals("保存成功", JobSupport.toast());
        assertEquals("朝阳区", BackendStandIn.list(shop, "product_shop_addresses").getJSONObject(0).getJSONObject("district").getString("name"));
        addresses.pause().resume(); // back on the list
        JobSupport.settle(1000);
        ListView rows = addresses.get().findViewById(R.id.lv_address);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.view_select).performClick();
        shadowOf(submit).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(addresses.get()).getResultIntent());
        JobSupport.settle(400);
        assertTrue(JobSupport.texts(submit.findViewById(R.id.tv_address_connect)).contains("李师傅"));

        // ordered (WeChat pay, the default): held unpaid, the goods taken from the platform's stock
        submit.findViewById(R.id.btn_submit).performClick();
        JobSupport.settle(1500);
        JSONArray orders = BackendStandIn.list(shop, "platform_orders");
        assertEquals(1, orders.length());
        JSONObject order = orders.getJSONObject(0);
        assertEquals(481, order.getDouble("trade_sum"), 0.001);
        assertEquals(1, order.getInt("payment_status"));
        assertEquals("李师傅", order.getJSONObject("delivery").getString("consignee"));
        assertEquals(48, JobSupport.find(shop, "platform_products", "mall_product_1").getInt("inventory"));

        // WeChat is not on the device: the pay code for the order is shown; asked again, the order is still unpaid
        Intent pay = JobSupport.started(submit, TradeWithQrcode.class);
        assertEquals(order.getString("_id"), pay.getStringExtra("order_id"));
        Activity code = Robolectric.buildActivity(TradeWithQrcode.class, pay).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/products/order_detail"), 5000);
        assertEquals(View.VISIBLE, code.findViewById(R.id.layout_qcord_success).getVisibility());
        assertFalse(code.isFinishing());
        code.onBackPressed();
        assertEquals(1, order.getInt("payment_status"));

        // the mall again: what was bought leads its best sellers
        Activity again = Robolectric.buildActivity(ProductsConsumableActivity.class, open).setup().get();
        JobSupport.settle(1500);
        GridView hot = again.findViewById(R.id.gvisv_hotproducts);
        assertEquals(2, hot.getAdapter().getCount());
        assertTrue(JobSupport.texts(hot.getAdapter().getView(0, null, hot)).contains("泡沫洗车液 20L"));

        // the ordinary goods item: 直接购买 orders it at once for a customer (to the shop, the customer's mobile first left out)
        ListView all = again.findViewById(R.id.lvsv_products);
        int scent = position(all, "车载香薰 100ml");
        all.performItemClick(null, scent, scent);
        Activity detail = Robolectric.buildActivity(ProductsDetailActivity.class, JobSupport.started(again, ProductsDetailActivity.class)).setup().get();
        JobSupport.settle(1000);
        assertTrue(JobSupport.tapText(detail.getWindow().getDecorView(), "直接购买"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_metadata_enter).performClick();
        Activity buy = Robolectric.buildActivity(OrderDetails3Activity.class, JobSupport.started(detail, OrderDetails3Activity.class)).setup().get();
        JobSupport.settle(1000);
        assertTrue(JobSupport.texts(buy.findViewById(R.id.tv_order_title)).contains("车载香薰 100ml"));
        // the price stands by its word and its 修改价格, which asks for a price; the remark says what it takes
        assertTrue(JobSupport.texts(buy.getWindow().getDecorView()).contains("订单价格：\n¥45.0\n修改价格"));
        assertTrue(JobSupport.tapText(buy.getWindow().getDecorView(), "修改价格"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("订单备注（选填）", ((TextView) buy.findViewById(R.id.et_order_remark)).getHint().toString());
        assertTrue(JobSupport.tapText(buy.getWindow().getDecorView(), "提交订单"));
        assertEquals("请输入客户联系方式", JobSupport.toast());
        // 快递上门 shows the consignee's fields in place of the customer's mobile, and asks for them; then back to 配送到店
        buy.findViewById(R.id.rb_shipping_2).performClick();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.layout_consignee).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.layout_telephone).getVisibility());
        JobSupport.tapText(buy.getWindow().getDecorView(), "提交订单");
        assertEquals("请输入收货人姓名", JobSupport.toast());
        buy.findViewById(R.id.rb_shipping_1).performClick();
        assertEquals(View.GONE, buy.findViewById(R.id.layout_consignee).getVisibility());
        ((TextView) buy.findViewById(R.id.et_user_phone_2)).setText("13700001234");
        JobSupport.tapText(buy.getWindow().getDecorView(), "提交订单");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick(); // the price: the platform's price to shops
        JobSupport.settleUntil(buy::isFinishing, 5000);
        JSONObject bought = orders.getJSONObject(1);
        assertEquals(3, bought.getInt("service_category"));
        assertEquals(45, bought.getDouble("trade_sum"), 0.001);
        assertEquals("13700001234", bought.getString("contact_mobile"));
        assertEquals(1, bought.getInt("payment_status"));
        assertEquals(19, JobSupport.find(shop, "platform_products", "mall_product_3").getInt("inventory"));
        Activity done = Robolectric.buildActivity(ProductSuccessToUserActivity.class, JobSupport.started(buy, ProductSuccessToUserActivity.class)).setup().get();
        assertTrue(JobSupport.texts(done.getWindow().getDecorView()).contains(bought.getString("barcode")));
        assertTrue(JobSupport.texts(done.getWindow().getDecorView()).contains("订单提交成功"));

        // 订单: each order's row names its first goods and the chosen items
        String listed = JobSupport.texts(JobSupport.orders(workbench));
        assertTrue(listed, listed.contains("商品：泡沫洗车液 20L\n已选：标准装 × 2、标准装 × 1") && listed.contains("商品：车载香薰 100ml\n已选：标准装 × 1"));

        // the cart again (each put in by 选择规格's 加入购物车), two lines, by finger: 镀晶蜡 (the second line) raised to 2 with its ＋ keeps its 2 when the cart
        // opens again; 泡沫洗车液 deleted (编辑, 选择, 确定) is gone when it opens again, and 下单 buys 镀晶蜡 alone
        for (String name : new String[]{"泡沫洗车液 20L", "镀晶蜡 500ml"}) {
            int line = position(all, name);
            all.performItemClick(null, line, line);
            addToCart(JobSupport.started(again, ProductsDetailActivity.class), 0, "选择规格");
        }
        ActivityController<ShopingCartActivity> basket = openCart(again);
        ListView lines = basket.get().findViewById(R.id.lv_product_item);
        lines.setSelection(1); // scrolled to it, where the screen shows only its top
        JobSupport.settle(300);
        JobSupport.fingerTap(JobSupport.withText(lines.getChildAt(1 - lines.getFirstVisiblePosition()), "＋"));
        basket = reopen(basket, again);
        lines = basket.get().findViewById(R.id.lv_product_item);
        assertTrue(JobSupport.laidOutRows(lines), JobSupport.laidOutRows(lines).contains("镀晶蜡 500ml\n标准装\n¥120.0\n－\n2\n＋"));
        JobSupport.fingerTap(basket.get().findViewById(R.id.tv_more));
        JobSupport.fingerTap(lines.getChildAt(0).findViewById(R.id.layout_checkbox));
        JobSupport.fingerTap(JobSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        JobSupport.settle(400);
        basket = reopen(basket, again);
        lines = basket.get().findViewById(R.id.lv_product_item);
        assertFalse(JobSupport.laidOutRows(lines).contains("泡沫洗车液 20L"));
        JobSupport.fingerTap(basket.get().findViewById(R.id.btn_order));
        Orders buying = (Orders) JobSupport.started(basket.get(), ProductSubmitActivity.class).getSerializableExtra("order");
        assertEquals(1, buying.getProduct_items().size());
        assertEquals(2, buying.getProduct_items().get(0).getSale());

        // the platform's oil (全合成机油 4L, 4 L an item): four of it join 镀晶蜡's two in the cart; the order screen takes the
        // 机油池's 12 L off the oil (12 × 240 ÷ 4), its row listing the deduction, and the platform's 润滑油 coupon (满200减30);
        // ordered, the stored order's amount is the total shown
        int oil = position(all, "全合成机油 4L");
        all.performItemClick(null, oil, oil);
        addToCart(JobSupport.started(again, ProductsDetailActivity.class), 3, "加入购物车");
        basket = reopen(basket, again);
        JobSupport.fingerTap(basket.get().findViewById(R.id.btn_order));
        ProductSubmitActivity oilOrder = Robolectric.buildActivity(ProductSubmitActivity.class,
                JobSupport.started(basket.get(), ProductSubmitActivity.class)).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/coupons/coupons_new"), 5000);
        JobSupport.settle(500);
        assertEquals("（抵扣12L）", ((TextView) oilOrder.findViewById(R.id.tv_product_store_des)).getText().toString());
        assertEquals("-¥720", ((TextView) oilOrder.findViewById(R.id.tv_product_store_sum)).getText().toString());
        JobSupport.fingerTap(oilOrder.findViewById(R.id.rl_product_store));
        Activity pool = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.ProductStoreActivity.class,
                JobSupport.started(oilOrder, com.elmerio.xichelapp.activity3.ProductStoreActivity.class)).setup().get();
        JobSupport.settle(300);
        String pooled = JobSupport.laidOutRows(pool.findViewById(R.id.lv_shop_product_store));
        assertTrue(pooled, pooled.contains("全合成机油池") && pooled.contains("12L") && pooled.contains("抵扣12L"));
        // its 优惠券, chosen on the order screen (the coupon let go, then taken again, each time 保存d; the chosen row marked)
        TextView couponSum = oilOrder.findViewById(R.id.tv_exchange_coupon);
        assertEquals("-¥30", couponSum.getText().toString());
        for (boolean chosen : new boolean[]{false, true}) {
            JobSupport.settle(400);
            JobSupport.fingerTap(oilOrder.findViewById(R.id.rl_coupon_exchange));
            ShadowActivity.IntentForResult choose = JobSupport.startedForResult(oilOrder, ProductCouponActivity.class);
            Activity couponScreen = Robolectric.buildActivity(ProductCouponActivity.class, choose.intent).setup().get();
            JobSupport.settle(300);
            ListView couponRows = couponScreen.findViewById(R.id.lv_shop_coupons);
            String offered = JobSupport.laidOutRows(couponRows);
            assertTrue(offered, offered.contains("商城券-润滑油满减") && offered.contains("满200元可用") && offered.contains("润滑油可用"));
            JobSupport.fingerTap(couponRows.getChildAt(0));
            JobSupport.settle(400);
            assertEquals(chosen, marked(couponRows.getChildAt(0).findViewById(R.id.ltv_hint_text))); // the chosen row's corner mark
            JobSupport.fingerTap(couponScreen.findViewById(R.id.tv_operator)); // 保存
            shadowOf(oilOrder).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(couponScreen).getResultIntent());
            JobSupport.settle(300);
            assertEquals(chosen ? "-¥30" : "", couponSum.getText().toString());
        }
        String total = ((TextView) oilOrder.findViewById(R.id.tv_all_tradesun)).getText().toString();
        JobSupport.settle(400);
        JobSupport.fingerTap(oilOrder.findViewById(R.id.ll_address_empty));
        pick = JobSupport.startedForResult(oilOrder, ProductAddressManagerActivity.class);
        addresses = Robolectric.buildActivity(ProductAddressManagerActivity.class, pick.intent).setup();
        JobSupport.settle(1000);
        rows = addresses.get().findViewById(R.id.lv_address);
        JobSupport.fingerTap(rows.getChildAt(0).findViewById(R.id.view_select));
        shadowOf(oilOrder).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(addresses.get()).getResultIntent());
        JobSupport.settle(400);
        JobSupport.fingerTap(oilOrder.findViewById(R.id.btn_submit));
        JobSupport.settleUntil(() -> orders.length() == 3, 5000);
        JSONObject oilBought = orders.getJSONObject(2);
        assertEquals(total, "¥" + com.elmerio.xichelapp.utils.DataUtil.getIntFloat((float) oilBought.getDouble("trade_sum")));
        assertEquals(380, oilBought.getDouble("trade_sum"), 0.001); // 2 × 85 + 4 × 240 − 720 − 30
        JSONObject store = JobSupport.find(shop, "product_stores", "product_store_1");
        assertEquals(0, store.getInt("count"));
        assertEquals(12, store.getInt("used_cnt"));
        JSONArray logs = BackendStandIn.list(shop, "product_store_logs");
        assertEquals(2, logs.length());
        assertEquals(2, logs.getJSONObject(1).getInt("type"));
        assertEquals(-12, logs.getJSONObject(1).getInt("count"));
        // the coupon is used: 卡包 lists no usable coupon
        assertEquals(10, JobSupport.find(shop, "platform_coupons", "platform_coupon_1").getInt("status"));
        com.elmerio.xichelapp.activity3.ProductCardBagActivity bag = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.ProductCardBagActivity.class,
                JobSupport.shopTile(workbench, "卡包")).setup().get();
        JobSupport.settleUntil(() -> JobSupport.texts(bag.getWindow().getDecorView()).contains("没有有效的优惠券！"), 5000);
        assertTrue(JobSupport.texts(bag.getWindow().getDecorView()).contains("没有有效的优惠券！"));

        // 订单: the oil order's row opens 订单详情 (the goods at their price, the litres, the amount due, the coupon; each line's
        // count; the address as entered); the unpaid order cancelled by its row's 取消订单 gives the 12 L back (取消订单)
        RecyclerView orderRows = JobSupport.orders(workbench);
        View oilRow = JobSupport.laidOutRow(orderRows, "全合成机油 4L");
        JobSupport.fingerTap(oilRow);
        Activity shown = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.OrderDetailNewActivity.class,
                JobSupport.started((Activity) orderRows.getContext(), com.elmerio.xichelapp.activity3.OrderDetailNewActivity.class)).setup().get();
        JobSupport.settleUntil(() -> backend.requests().contains("/api/devices/get_related_order_devices"), 5000);
        JobSupport.settle(300);
        String detailed = JobSupport.texts(shown.getWindow().getDecorView());
        assertTrue(detailed, detailed.contains("商品金额\n¥1130\n机油池抵扣(12L)\n¥720\n支付金额\n¥380\n优惠券-润滑油满减\n30.0")
                && detailed.contains("全合成机油 4L\n标准装\n¥240\nx4\n镀晶蜡 500ml\n标准装\n¥85\nx2") && detailed.contains("北京市北京市朝阳区建国路88号3号库"));
        JobSupport.fingerTap(oilRow.findViewById(R.id.btn_order_cancle));
        JobSupport.fingerTap(JobSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        JobSupport.settleUntil(() -> oilBought.getInt("status") == 100, 5000);
        assertEquals(12, store.getInt("count"));
        assertEquals(0, store.getInt("used_cnt"));
        assertEquals(3, logs.length());
        assertEquals(4, logs.getJSONObject(2).getInt("type"));
        assertEquals(12, logs.getJSONObject(2).getInt("count"));
        // and the coupon back: 卡包 lists it as usable again
        Activity bagAgain = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.ProductCardBagActivity.class, JobSupport.shopTile(workbench, "卡包")).setup().get();
        JobSupport.settleUntil(() -> JobSupport.laidOutRows(bagAgain.findViewById(R.id.lv_shop_coupons)).contains("商城券-润滑油满减"), 5000);
        assertEquals(1, JobSupport.find(shop, "platform_coupons", "platform_coupon_1").getInt("status"));
        assertTrue(JobSupport.laidOutRows(bagAgain.findViewById(R.id.lv_shop_coupons)).contains("满200元可用"));
        // and its goods back in the mall: the oil's detail reads 已售0件 again, its stock 60 as before the order
        all.performItemClick(null, oil, oil);
        Activity oilAgain = Robolectric.buildActivity(ProductsDetailActivity.class, JobSupport.started(again, ProductsDetailActivity.class)).setup().get();
        JobSupport.settle(1000);
        assertEquals("已售0件", ((TextView) oilAgain.findViewById(R.id.tv_sale_count)).getText().toString());
        assertEquals(60, JobSupport.find(shop, "platform_products", "mall_product_6").getInt("inventory"));
        // three of it bought at once (选择规格, 直接购买) from 米米余额: the 机油池's 12 L cover it all (3 × 240 − 720), ¥0 due; it is
        // stored paid, the balance as it was, and 下单成功's 查看订单 shows it paid
        double balance = shop.getJSONObject("shop").getJSONObject("online_account").optDouble("balance", 0);
        assertTrue(JobSupport.tapText(oilAgain.getWindow().getDecorView(), "选择规格"));
        Dialog spec = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 2; i++) {
            JobSupport.tapText(spec.getWindow().getDecorView(), "＋");
        }
        JobSupport.tapText(spec.getWindow().getDecorView(), "直接购买");
        ProductSubmitActivity byBalance = Robolectric.buildActivity(ProductSubmitActivity.class,
                JobSupport.started(oilAgain, ProductSubmitActivity.class)).setup().get();
        JobSupport.settleUntil(() -> "（抵扣12L）".contentEquals(((TextView) byBalance.findViewById(R.id.tv_product_store_des)).getText()), 5000);
        JobSupport.settle(400);
        JobSupport.fingerTap(byBalance.findViewById(R.id.ll_address_empty));
        pick = JobSupport.startedForResult(byBalance, ProductAddressManagerActivity.class);
        addresses = Robolectric.buildActivity(ProductAddressManagerActivity.class, pick.intent).setup();
        JobSupport.settle(1000);
        JobSupport.fingerTap(((ListView) addresses.get().findViewById(R.id.lv_address)).getChildAt(0).findViewById(R.id.view_select));
        shadowOf(byBalance).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(addresses.get()).getResultIntent());
        JobSupport.settle(400);
        View cash = byBalance.findViewById(R.id.rl_pay_cash);
        ((View) cash.getParent().getParent()).scrollBy(0, cash.getHeight() * 4); // the page scrolled down to the pay rows
        JobSupport.fingerTap(cash);
        JobSupport.settle(400);
        JobSupport.fingerTap(byBalance.findViewById(R.id.btn_submit));
        JobSupport.fingerTap(JobSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        JobSupport.settleUntil(() -> orders.length() == 4, 5000);
        JSONObject paid = orders.getJSONObject(3);
        assertEquals(0, paid.getDouble("trade_sum"), 0.001);
        assertEquals(2, paid.getInt("payment_status"));
        assertEquals(balance, shop.getJSONObject("shop").getJSONObject("online_account").getDouble("balance"), 0.001);
        Activity success = Robolectric.buildActivity(com.elmerio.xichelapp.activity.ProductOrderSuccessActivity.class,
                JobSupport.started(byBalance, com.elmerio.xichelapp.activity.ProductOrderSuccessActivity.class)).setup().get();
        JobSupport.fingerTap(success.findViewById(R.id.btn_order_detail));
        Activity paidShown = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.OrderDetailNewActivity.class,
                JobSupport.started(success, com.elmerio.xichelapp.activity3.OrderDetailNewActivity.class)).setup().get();
        JobSupport.settleUntil(() -> JobSupport.texts(paidShown.getWindow().getDecorView()).contains("订单状态：\n已支付"), 5000);
        assertTrue(JobSupport.texts(paidShown.getWindow().getDecorView()).contains("订单状态：\n已支付\n商品金额\n¥720\n机油池抵扣(12L)\n¥720\n支付金额\n¥0"));

        // 钣喷: 钣金喷漆's goods (service_category 2) open 选择车型; a brand and series lead to the car's parts, where 下一步 first asks
        // for one; two chosen by a finger on their marks on the car's picture (¥400 each), the 预约订单: the plate typed (its privileges
        // asked), 仅接车服务 (its pickup's fields shown, not the return's or the contact's) with a 钣喷厂, a time, submitted
        int paint = 0;
        kinds = again.findViewById(R.id.gvisv_categorys);
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            paint = ((Categorie) kinds.getAdapter().getItem(i)).getName().equals("钣金喷漆") ? i : paint;
        }
        kinds.performItemClick(kinds.getAdapter().getView(paint, null, kinds), paint, paint);
        Activity paintKind = Robolectric.buildActivity(ProductCategoryActivity.class, JobSupport.started(again, ProductCategoryActivity.class)).setup().get();
        JobSupport.settle(1500);
        ((ListView) paintKind.findViewById(R.id.lv_products)).performItemClick(null, 0, 0);
        Activity cars = Robolectric.buildActivity(SelectAutoActivity.class, JobSupport.started(paintKind, SelectAutoActivity.class)).setup().get();
        JobSupport.settle(1500);
        ((ListView) cars.findViewById(R.id.lv_car)).performItemClick(null, 1, 1); // the first brand, under the hot brands
        JobSupport.settle(1000);
        ((ListView) cars.findViewById(R.id.lv_car_model)).performItemClick(null, 0, 0);
        JobSupport.settle(1000);
        Activity parts = Robolectric.buildActivity(AutoPartsActivity.class, JobSupport.started(cars, AutoPartsActivity.class)).setup().get();
        JobSupport.settle(500);
        JobSupport.fingerTap(parts.findViewById(R.id.btn_next));
        assertEquals("请选择维修部位", JobSupport.toast());
        touchMark(parts, 0); // 前保险杠
        touchMark(parts, 7); // 左前门
        assertEquals("2个受损部位", ((TextView) parts.findViewById(R.id.tv_parts_selected)).getText().toString());
        JobSupport.settle(400);
        JobSupport.fingerTap(parts.findViewById(R.id.btn_next));
        Activity booking = Robolectric.buildActivity(OrderDetails2Activity.class, JobSupport.started(parts, OrderDetails2Activity.class)).setup().get();
        JobSupport.settle(500);
        JobSupport.fingerTap(booking.findViewById(R.id.auto_number));
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (int key : new int[]{R.id.btn_a, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_finish}) {
            keyboard.findViewById(key).performClick();
        }
        JobSupport.settleUntil(() -> backend.requests().contains("/api/user_privileges/privileges"), 5000);
        inSight(booking.findViewById(R.id.tv_collect_delivery_type));
        Dialog ways = ShadowDialog.getLatestDialog();
        JobSupport.fingerTap(ways.findViewById(R.id.layout_collect_only));
        JobSupport.fingerTap(ways.findViewById(R.id.btn_ok));
        assertTrue(booking.findViewById(R.id.et_user_name).isShown());
        assertFalse(booking.findViewById(R.id.et_user_name_delivery).isShown() || booking.findViewById(R.id.et_user_name_connect).isShown());
        inSight(booking.findViewById(R.id.layout_mimi_shop));
        ShadowActivity.IntentForResult garagePick = JobSupport.startedForResult(booking, SelectMimiShopActivity.class);
        Activity garages = Robolectric.buildActivity(SelectMimiShopActivity.class, garagePick.intent).setup().get();
        JobSupport.settle(1000);
        JobSupport.fingerTap(((ListView) garages.findViewById(R.id.lv_mimi_shop)).getChildAt(0));
        JobSupport.fingerTap(garages.findViewById(R.id.iv_add));
        shadowOf(booking).receiveResult(garagePick.intent, Activity.RESULT_OK, shadowOf(garages).getResultIntent());
        inSight(booking.findViewById(R.id.tv_car_get_time));
        ShadowActivity.IntentForResult timePick = JobSupport.startedForResult(booking, SelectReservationTimeActivity.class);
        Activity times = Robolectric.buildActivity(SelectReservationTimeActivity.class, timePick.intent).setup().get();
        JobSupport.settle(1000);
        JobSupport.fingerTap(((ListView) times.findViewById(R.id.lv_reservation_date)).getChildAt(1)); // tomorrow: all its sections open
        JobSupport.settle(300);
        JobSupport.fingerTap(((ListView) times.findViewById(R.id.lv_reservation_section)).getChildAt(0));
        JobSupport.settle(400);
        JobSupport.fingerTap(times.findViewById(R.id.tv_reservation_confirm));
        shadowOf(booking).receiveResult(timePick.intent, Activity.RESULT_OK, shadowOf(times).getResultIntent());
        JobSupport.settle(400);
        inSight(JobSupport.withText(booking.getWindow().getDecorView(), "提交订单"));
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btnOk);
        assertNotNull(JobSupport.toast(), confirm); // the order's confirmation, not a refusal
        JobSupport.fingerTap(confirm);
        JobSupport.settleUntil(booking::isFinishing, 5000);
        JSONObject booked = orders.getJSONObject(orders.length() - 1);
        assertEquals(800, booked.getDouble("trade_sum"), 0.001);
        assertEquals("朝阳钣喷中心", booked.getJSONObject("garage").getString("name"));
        Activity bookedScreen = Robolectric.buildActivity(ProductSuccessToUserActivity.class, JobSupport.started(booking, ProductSuccessToUserActivity.class)).setup().get();
        assertTrue(JobSupport.texts(bookedScreen.getWindow().getDecorView()).contains("提交成功"));
        String listedAgain = JobSupport.texts(JobSupport.orders(workbench));
        assertTrue(listedAgain, listedAgain.contains("车型：丰田卡罗拉2021款 舒适版\n已选部位：前保险杠 × 1、左前门 × 1"));
        // its row opens 订单详情: the plate typed, 商户结算金额 the parts' prices to shops (2 × 320); 订单状态 lists its submission
        RecyclerView paintRows = JobSupport.orders(workbench);
        JobSupport.fingerTap(JobSupport.laidOutRow(paintRows, "已选部位：前保险杠"));
        Activity paintShown = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.OrderDetailNewActivity.class,
                JobSupport.started((Activity) paintRows.getContext(), com.elmerio.xichelapp.activity3.OrderDetailNewActivity.class)).setup().get();
        JobSupport.settle(500);
        String paintDetail = JobSupport.texts(paintShown.getWindow().getDecorView());
        assertTrue(paintDetail, paintDetail.contains("车牌号：\n京A12345\n") && paintDetail.contains("商户结算金额\n¥640\n"));
        JobSupport.fingerTap(paintShown.findViewById(R.id.order_status));
        Activity statuses = Robolectric.buildActivity(com.elmerio.xichelapp.activity.ConstructionOrderStatusActivity.class,
                JobSupport.started(paintShown, com.elmerio.xichelapp.activity.ConstructionOrderStatusActivity.class)).setup().get();
        JobSupport.settle(1000);
        String statusRows = JobSupport.laidOutRows(statuses.findViewById(R.id.lv_order_status));
        assertTrue(statusRows, statusRows.contains("订单提交成功\n") && statusRows.contains("订单号：" + booked.getString("barcode") + ",请耐心等待处理"));
    }

    /** A finger on the middle of the part's mark, where the car's picture shows it (the part's picture as its view draws it). */
    private static void touchMark(Activity parts, int part) throws InterruptedException {
        android.widget.ImageView view = parts.findViewById(parts.getResources().getIdentifier("iv_auto" + (part + 1), "id", parts.getPackageName()));
        android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        float[] at = {0, 0};
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0) {
                at[0] += i % picture.getWidth();
                at[1] += i / picture.getWidth();
                count++;
            }
        }
        at[0] /= count;
        at[1] /= count;
        view.getImageMatrix().mapPoints(at);
        int[] place = new int[2];
        view.getLocationInWindow(place);
        long down = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent touch = android.view.MotionEvent.obtain(down, down, action, place[0] + at[0], place[1] + at[1], 0);
            parts.getWindow().getDecorView().dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    /** A finger's tap on view, once its screen has scrolled it into sight. */
    private static void inSight(View view) throws InterruptedException {
        JobSupport.settle(400); // a tap within 300 ms of the last is not taken
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        JobSupport.fingerTap(view);
    }

    /** Whether the view, sized, draws its mark (a path), as a chosen coupon's corner mark does. */
    private static boolean marked(View mark) {
        boolean[] drawn = {false};
        mark.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, mark.getWidth()), Math.max(1, mark.getHeight()),
                android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(android.graphics.Path path, android.graphics.Paint paint) {
                drawn[0] = true;
            }
        });
        return drawn[0] && mark.getWidth() > 0 && mark.getHeight() > 0;
    }

    /** The cart, opened from screen and loaded. */
    private static ActivityController<ShopingCartActivity> openCart(Activity screen) throws Exception {
        ActivityController<ShopingCartActivity> cart = Robolectric.buildActivity(ShopingCartActivity.class, new Intent(screen, ShopingCartActivity.class)).setup();
        JobSupport.settle(1000);
        return cart;
    }

    /** The cart left by its back button, then opened again from screen. */
    private static ActivityController<ShopingCartActivity> reopen(ActivityController<ShopingCartActivity> cart, Activity screen) throws Exception {
        cart.get().onBackPressed();
        cart.pause().stop().destroy();
        JobSupport.settle(500);
        return openCart(screen);
    }
}
