package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AccountUnitPayActivity;
import com.elmerio.xichelapp.activity3.AddSuppliersEditActivity;
import com.elmerio.xichelapp.activity3.GoodsManageActivity;
import com.elmerio.xichelapp.activity3.InventoryPaySuccessActivity;
import com.elmerio.xichelapp.activity3.StaffManageActivity;
import com.elmerio.xichelapp.activity3.StockAlarmActivity;
import com.elmerio.xichelapp.activity3.StockCheckRecordActivity;
import com.elmerio.xichelapp.activity3.StockInAndOutActivity;
import com.elmerio.xichelapp.activity3.StockPurchaseActivity;
import com.elmerio.xichelapp.activity3.StockPurchaseRecordActivity;
import com.elmerio.xichelapp.activity3.StockRecordDetailActivity;
import com.elmerio.xichelapp.activity3.StockRecordNewActivity;
import com.elmerio.xichelapp.activity3.StockSelectActivity;
import com.elmerio.xichelapp.activity3.SupplierActivity;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendStandIn;

/** Stock (T1 库存管理): goods of the shop's own go in (入库) and out (出库, by a staff member picked on the screen); 出入库记录 lists both and undoes one; 库存查询; a supplier made, a purchase (采购) from it, 采购记录, and the supplier's 结账 and 结账记录. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StockTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = JobSupport.signedIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void goodsGoInAndOut() throws Exception {
        JSONObject shop = JobSupport.shop(backend);
        // goods (商品 → 新增): 5 机油, 库存提醒下限 10; staff (员工信息 → 新增): 李四
        Activity form = JobSupport.goodsForm();
        ((TextView) form.findViewById(R.id.six_value)).setText("10");
        JobSupport.addGoods(form, "机油", "壳牌", "1L", "瓶", "60", "5", "30");
        JobSupport.addStaff("李四", "13900000000", "库管");
        JSONObject product = shop.getJSONArray("products").getJSONObject(0);

        move(1, "3", "入库成功", 6);
        assertEquals(8, product.getInt("stock"));
        move(2, "2", "出库成功", 7);
        assertEquals(6, product.getInt("stock"));
        JSONArray records = shop.getJSONArray("store_records");
        assertEquals("李四", records.getJSONObject(1).getJSONObject("operater").getString("name"));

        // 出入库记录: both moves
        FragmentActivity log = Robolectric.buildActivity(StockRecordNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockRecordNewActivity.class)).setup().get();
        JobSupport.settle(1500);
        RecyclerView all = log.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        assertNotNull(JobSupport.rowWith(all, "商品：机油*3"));
        assertNotNull(JobSupport.rowWith(all, "商品：机油*2"));

        // the 出库 record → 撤销: its 2 go back into stock
        JobSupport.rowWith(all, "商品：机油*2").performClick();
        Activity out = Robolectric.buildActivity(StockRecordDetailActivity.class, JobSupport.started(log, StockRecordDetailActivity.class)).setup().get();
        JobSupport.settle(500);
        String lines = JobSupport.texts(out.getWindow().getDecorView());
        assertTrue(lines, lines.contains("规格：1L") && lines.contains("成本单价：30"));
        assertTrue(JobSupport.tapText(out.getWindow().getDecorView(), "撤销"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        JobSupport.settle(1500);
        assertEquals(8, product.getInt("stock"));
        assertEquals(1, records.getJSONObject(1).getInt("is_canceled"));

        // 库存查询: the 8, worth 8 × 60 at their price, bought at 30
        Activity query = Robolectric.buildActivity(StockSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), StockSelectActivity.class)).setup().get();
        JobSupport.settle(1500);
        String shown = JobSupport.texts(query.getWindow().getDecorView());
        assertTrue(shown, shown.contains("8\n库存总量") && shown.contains("480.0\n库存总额"));
        assertNotNull(JobSupport.rowWith((RecyclerView) query.findViewById(R.id.list), "成本单价:30"));
        // its goods → 库存明细: the moves of its stock, the 其他入库 of 3 by 李四 and the 出库 undone
        ((RecyclerView) query.findViewById(R.id.list)).getChildAt(0).performClick();
        Activity moves = Robolectric.buildActivity(com.elmerio.xichelapp.activity3.StockDetailActivity.class,
                JobSupport.started(query, com.elmerio.xichelapp.activity3.StockDetailActivity.class)).setup().get();
        JobSupport.settle(1500);
        String moved = JobSupport.laidOutRows(moves.findViewById(R.id.list));
        assertTrue(moved, moved.contains("类别：其他入库") && moved.contains("+3") && moved.contains("操作人: 李四") && moved.contains("类别：出库撤销"));

        // 基础配置 供货商 → 新增 (a finger reaches it over 无供货商数据): 蓝星化工, the default one
        Activity suppliers = Robolectric.buildActivity(SupplierActivity.class, new Intent(RuntimeEnvironment.getApplication(), SupplierActivity.class)).setup().get();
        JobSupport.settle(1000);
        JobSupport.fingerTap(suppliers.findViewById(R.id.tv_operator));
        Activity supplier = Robolectric.buildActivity(AddSuppliersEditActivity.class,
                JobSupport.startedForResult(suppliers, AddSuppliersEditActivity.class).intent).setup().get();
        JobSupport.settle(500);
        ((TextView) supplier.findViewById(R.id.first_value)).setText("蓝星化工");
        ((CompoundButton) supplier.findViewById(R.id.prohibit_value)).setChecked(true);
        JobSupport.settle(400);
        supplier.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);

        // 采购 (its default supplier shown): 李四 buys 4 机油 at their last cost, 30
        Activity purchase = Robolectric.buildActivity(StockPurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), StockPurchaseActivity.class)).setup().get();
        JobSupport.settle(1000);
        assertEquals("蓝星化工", ((TextView) purchase.findViewById(R.id.supplier_value)).getText().toString());
        assertTrue(purchase.findViewById(R.id.purchase_value).getWidth() > 0); // to be tapped before anyone is chosen
        // the form's rows in the order the code reads them, 备注 last, its input wide and saying what it takes
        int last = 0;
        for (int name : new int[]{R.id.stock_name, R.id.time_name, R.id.purchase_name, R.id.supplier_name, R.id.remarks_name}) {
            int[] at = new int[2];
            purchase.findViewById(name).getLocationInWindow(at);
            assertTrue(at[1] > last);
            last = at[1];
        }
        TextView remark = purchase.findViewById(R.id.remarks_value);
        assertTrue(remark.getWidth() > 100 && "请输入备注信息".contentEquals(remark.getHint()));
        remark.setText("月初补货");
        pick(purchase, R.id.purchase_value, true);
        RecyclerView bought = purchase.findViewById(R.id.stock_list);
        bought.getChildAt(0).findViewById(R.id.shop_num).performClick();
        JobSupport.answerCountDialog("4");
        JobSupport.settle(400);
        purchase.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        assertEquals("采购成功", JobSupport.toast());
        JSONObject held = shop.getJSONArray("shop_purchases").getJSONObject(0);
        assertEquals(120, held.getDouble("amount"), 0.001);
        assertEquals("月初补货", held.getString("remark"));
        assertEquals(120, shop.getJSONArray("suppliers").getJSONObject(0).getDouble("amount"), 0.001);
        assertEquals(8, product.getInt("stock")); // bought, not yet taken into stock
        // the result's 立即入库: 李四 takes the 4 into stock
        Activity result = Robolectric.buildActivity(InventoryPaySuccessActivity.class, JobSupport.started(purchase, InventoryPaySuccessActivity.class)).setup().get();
        JobSupport.settle(400);
        result.findViewById(R.id.tv_close).performClick();
        Activity in = Robolectric.buildActivity(StockInAndOutActivity.class, JobSupport.started(result, StockInAndOutActivity.class)).setup().get();
        JobSupport.settle(1000);
        pick(in, R.id.ll_three, false);
        in.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        assertEquals("入库成功", JobSupport.toast());
        assertEquals(12, product.getInt("stock"));
        assertEquals(1, held.getInt("entry_store"));
        // 采购记录 (the 采购 screen's right-hand button): listed
        Activity purchases = Robolectric.buildActivity(StockPurchaseRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockPurchaseRecordActivity.class).putExtra("type", 3)).setup().get();
        JobSupport.settle(1500);
        String listed = JobSupport.rows((RecyclerView) purchases.findViewById(R.id.list));
        assertTrue(listed, listed.contains("机油*4") && listed.contains("蓝星化工"));
        // searched by the supplier's name (the box hints 供应商名称 / 采购单号): found
        android.widget.EditText find = purchases.findViewById(R.id.et_search);
        find.setText("蓝星化工");
        find.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        JobSupport.settle(1500);
        assertTrue(JobSupport.laidOutRows(purchases.findViewById(R.id.list)).contains("机油*4"));

        // 供货商: its row reads what was bought; its menu's 结账 settles the purchase in full, and 结账记录 lists that
        Activity sellers = Robolectric.buildActivity(SupplierActivity.class, new Intent(RuntimeEnvironment.getApplication(), SupplierActivity.class)).setup().get();
        JobSupport.settle(1000);
        assertTrue(JobSupport.laidOutRows(sellers.findViewById(R.id.list)).contains("当前账务：\n¥120\n累计采购：¥120")); // each figure after its word
        Activity bills = supplierMenu(sellers, "结账");
        JobSupport.rowWith((RecyclerView) bills.findViewById(R.id.list), "商品：机油*4").performClick();
        bills.findViewById(R.id.next).performClick();
        Activity pay = Robolectric.buildActivity(AccountUnitPayActivity.class, JobSupport.started(bills, AccountUnitPayActivity.class)).setup().get();
        JobSupport.settle(500);
        String sums = JobSupport.texts(pay.getWindow().getDecorView());
        assertTrue(sums, sums.contains("待结金额：\n¥120\n优惠金额：\n0.0\n实付金额：\n¥120\n"));
        // 立即结账 after its rows
        int[] note = new int[2];
        int[] settle = new int[2];
        pay.findViewById(R.id.et_remark).getLocationInWindow(note);
        pay.findViewById(R.id.btn_bottom).getLocationInWindow(settle);
        assertTrue(settle[1] > note[1]);
        pay.findViewById(R.id.btn_bottom).performClick();
        JobSupport.settle(1500);
        JSONObject seller = shop.getJSONArray("suppliers").getJSONObject(0);
        assertEquals(1, held.getInt("has_paid"));
        assertEquals(0, seller.getDouble("amount"), 0.001);
        assertEquals(120, seller.getDouble("account_amount"), 0.001);
        String settled = JobSupport.rows((RecyclerView) supplierMenu(sellers, "结账记录").findViewById(R.id.list));
        assertTrue(settled, settled.contains("¥120") && settled.contains("1个采购单"));

        // 库存盘点: 李四 counts 7 of the 12 机油; 盘点记录 lists the count, its 盘点明细 the figure counted and the change
        move(3, "7", "盘点成功", 8);
        assertEquals(7, product.getInt("stock"));
        Activity counts = Robolectric.buildActivity(StockCheckRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), StockCheckRecordActivity.class)).setup().get();
        JobSupport.settle(1500);
        JobSupport.rowWith((RecyclerView) counts.findViewById(R.id.list), "库存盘点").performClick();
        Activity count = Robolectric.buildActivity(StockRecordDetailActivity.class, JobSupport.started(counts, StockRecordDetailActivity.class)).setup().get();
        JobSupport.settle(500);
        View counted = JobSupport.rowWith((RecyclerView) count.findViewById(R.id.list), "盘点数量："); // its row as laid out
        assertEquals("7", ((TextView) counted.findViewById(R.id.first_value)).getText().toString());
        assertEquals("盘点后库存：7", ((TextView) counted.findViewById(R.id.second_value)).getText().toString());
        assertEquals("-5", ((TextView) counted.findViewById(R.id.five_value)).getText().toString());

        // 库存提醒 (T1 库存管理): the 7 机油, under their 10, with what they cost and are worth
        Activity alarm = Robolectric.buildActivity(GoodsManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), GoodsManageActivity.class)
                .putExtra("checkType", 0).putExtra("type", 1)).setup().get();
        JobSupport.settle(1500);
        String warned = JobSupport.laidOutRows(alarm.findViewById(R.id.list));
        assertTrue(warned, warned.contains("实际库存: 7") && warned.contains("库存提醒下限: 10") && warned.contains("成本单价:30")
                && warned.contains("成本总价 :210") && warned.contains("库存销售总额 :420"));
        // 出入库记录 by finger: 昨日 has no record, its 列表无数据 covers the list alone; the time bar stays in reach for 今日, which lists them again
        View page = Robolectric.buildActivity(StockRecordNewActivity.class, new Intent(RuntimeEnvironment.getApplication(), StockRecordNewActivity.class))
                .setup().get().getSupportFragmentManager().getFragments().get(0).getView();
        JobSupport.settle(1500);
        for (int period : new int[]{1, 0}) {
            JobSupport.fingerTap(page.findViewById(R.id.rl_customize_time));
            JobSupport.fingerTap(((RecyclerView) page.findViewById(R.id.select_list)).getChildAt(period));
            JobSupport.settle(1500);
            assertEquals(period == 1, page.findViewById(R.id.rl_load).isShown() && JobSupport.texts(page.findViewById(R.id.rl_load)).contains("列表无数据"));
        }
        assertNotNull(JobSupport.withText(page.findViewById(R.id.list), "商品：机油*3"));
        // the stand-alone 库存报警 screen opens on its list
        Activity alarmScreen = Robolectric.buildActivity(StockAlarmActivity.class, new Intent(RuntimeEnvironment.getApplication(), StockAlarmActivity.class)).setup().get();
        assertNotNull(((RecyclerView) alarmScreen.findViewById(R.id.list)).getAdapter());
    }

    /** 供货商's laid-out row 蓝星化工 tapped, then its menu's row word: the record screen that opens, loaded. */
    private static Activity supplierMenu(Activity suppliers, String word) throws Exception {
        JobSupport.settle(400);
        assertTrue(JobSupport.tapRow(suppliers.findViewById(R.id.list), "蓝星化工"));
        assertTrue(JobSupport.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word));
        Activity record = Robolectric.buildActivity(StockPurchaseRecordActivity.class, JobSupport.started(suppliers, StockPurchaseRecordActivity.class)).setup().get();
        JobSupport.settle(1500);
        return record;
    }

    /** The x of the view's middle in its window. */
    private static int middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth() / 2;
    }

    /** On a stock screen: the staff member (the field staff opens StaffManageActivity) 李四, then (goods) 添加商品 → the first goods. */
    private static void pick(Activity screen, int staff, boolean goods) throws Exception {
        screen.findViewById(staff).performClick();
        ShadowActivity.IntentForResult who = JobSupport.startedForResult(screen, StaffManageActivity.class);
        Activity people = Robolectric.buildActivity(StaffManageActivity.class, who.intent).setup().get();
        JobSupport.settle(1000);
        JobSupport.rowWith((RecyclerView) people.findViewById(R.id.list), "李四").performClick();
        shadowOf(screen).receiveResult(who.intent, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        JobSupport.settle(400);
        if (!goods) {
            return;
        }
        screen.findViewById(R.id.add_shop).performClick();
        ShadowActivity.IntentForResult what = JobSupport.startedForResult(screen, GoodsManageActivity.class);
        GoodsManageActivity picker = Robolectric.buildActivity(GoodsManageActivity.class, what.intent).setup().get();
        JobSupport.settle(1500);
        ((RecyclerView) picker.findViewById(R.id.list)).getChildAt(0).performClick(); // the row as the list lays it out
        picker.findViewById(R.id.btn_save).performClick();
        shadowOf(screen).receiveResult(what.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        JobSupport.settle(400);
    }

    /** T1 入库 (type 1), 出库 (2) or 库存盘点 (3): the staff member, the goods and their count, then saved. */
    private void move(int type, String count, String done, int success) throws Exception {
        StockInAndOutActivity stock = Robolectric.buildActivity(StockInAndOutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockInAndOutActivity.class).putExtra("type", type)).setup().get();
        JobSupport.settle(1000);
        // the words only the credit unit's form (AddEditUnitActivity) gives (车牌号, 车辆列表为空) take no room here, no goods yet
        assertTrue(stock.findViewById(R.id.ll_bac).isShown());
        for (int word : new int[]{R.id.title_name, R.id.tv_null}) {
            assertEquals(0, stock.findViewById(word).getWidth());
        }
        pick(stock, R.id.ll_three, true);
        RecyclerView items = stock.findViewById(R.id.stock_list);
        for (int row : new int[]{R.id.ll_six, R.id.ll_seven, R.id.ll_eight, R.id.ll_nine, R.id.prohibit}) {
            assertFalse(stock.findViewById(row).isShown()); // only the credit unit's form (AddEditUnitActivity) binds these
        }
        if (type == 1) {
            // 采购入库 needs a purchase: the app's message, nothing sent; this is 其他入库
            stock.findViewById(R.id.btn_save).performClick();
            assertEquals("请选择采购源单", JobSupport.toast());
            JobSupport.settle(400);
            stock.findViewById(R.id.category).performClick();
            JobSupport.settle(300);
            assertEquals("采购入库\n其他入库\n取消\n", JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            JobSupport.row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list), 1).performClick();
            JobSupport.settle(400);
        }
        if (type != 3) { // 入库 and 出库 refuse a 0: the app's message, nothing sent
            stock.findViewById(R.id.btn_save).performClick();
            assertEquals("商品数量为0", JobSupport.toast());
        }
        // the goods line as the list lays it out: its count typed and shown
        items.getChildAt(0).findViewById(R.id.shop_num).performClick();
        JobSupport.answerCountDialog(count);
        JobSupport.settle(400);
        assertEquals(count, ((TextView) items.getChildAt(0).findViewById(R.id.shop_num)).getText().toString());
        // the line's figures under their headings: the count under 数量, the cost (入库) or the stock (出库) under the next
        if (type != 3) { // 盘点's four columns lie a few pixels off theirs
            assertEquals(middle(stock.findViewById(R.id.num)), middle(items.getChildAt(0).findViewById(R.id.shop_num)));
            assertEquals(middle(stock.findViewById(R.id.price)), middle(items.getChildAt(0).findViewById(type == 1 ? R.id.price : R.id.stock_num)));
        }
        // its delete control shows its word on its image
        View delete = items.getChildAt(0).findViewById(R.id.img_delete);
        assertTrue(delete.getWidth() > 0 && "删除\n".equals(JobSupport.texts((View) delete.getParent())));
        stock.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        assertEquals(done, JobSupport.toast());
        Intent next = shadowOf(stock).getNextStartedActivity();
        assertEquals(InventoryPaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(success, next.getIntExtra("type", 0));
    }
}
