package com.elmerio.xichelapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.AddEditActivity;
import com.elmerio.xichelapp.activity3.GoodsManageActivity;
import com.elmerio.xichelapp.activity3.InventoryPaySuccessActivity;
import com.elmerio.xichelapp.activity3.StaffManageActivity;
import com.elmerio.xichelapp.activity3.StockInAndOutActivity;
import com.elmerio.xichelapp.activity3.StockRecordNewActivity;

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

/** Job 12, stock (T1 库存管理): goods of the shop's own go in (入库) and out (出库, by a staff member picked on the screen); 出入库记录 lists both. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class Job12StockTest {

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
        // goods (商品 → 新增): 5 机油; staff (员工信息 → 新增): 李四
        JobSupport.addGoods(JobSupport.goodsForm(), "机油", "壳牌", "1L", "瓶", "60", "5", "30");
        Activity staff = Robolectric.buildActivity(AddEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddEditActivity.class).putExtra("type", 0)).setup().get();
        ((EditText) staff.findViewById(R.id.first_value)).setText("李四");
        ((EditText) staff.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) staff.findViewById(R.id.seven_value)).setText("库管");
        // xUtils drops a second onClick within 300 ms
        JobSupport.settle(400);
        staff.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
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
    }

    /** T1 入库 (type 1) or 出库 (2): the staff member, the goods and their count, then saved. */
    private void move(int type, String count, String done, int success) throws Exception {
        StockInAndOutActivity stock = Robolectric.buildActivity(StockInAndOutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockInAndOutActivity.class).putExtra("type", type)).setup().get();
        JobSupport.settle(1000);
        stock.findViewById(R.id.ll_three).performClick();
        ShadowActivity.IntentForResult who = shadowOf(stock).getNextStartedActivityForResult();
        Activity people = Robolectric.buildActivity(StaffManageActivity.class, who.intent).setup().get();
        JobSupport.settle(1000);
        JobSupport.rowWith((RecyclerView) people.findViewById(R.id.list), "李四").performClick();
        shadowOf(stock).receiveResult(who.intent, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        JobSupport.settle(400);
        stock.findViewById(R.id.add_shop).performClick();
        ShadowActivity.IntentForResult what = shadowOf(stock).getNextStartedActivityForResult();
        GoodsManageActivity picker = Robolectric.buildActivity(GoodsManageActivity.class, what.intent).setup().get();
        JobSupport.settle(1500);
        JobSupport.row((RecyclerView) picker.findViewById(R.id.list), 0).performClick();
        picker.findViewById(R.id.btn_save).performClick();
        shadowOf(stock).receiveResult(what.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        JobSupport.settle(400);
        RecyclerView items = stock.findViewById(R.id.stock_list);
        if (type == 1) {
            // 采购入库 needs a purchase: the app's message, nothing sent; this is 其他入库
            stock.findViewById(R.id.btn_save).performClick();
            assertEquals("请选择采购源单", JobSupport.toast());
            JobSupport.settle(400);
            stock.findViewById(R.id.category).performClick();
            JobSupport.row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list), 1).performClick();
            JobSupport.settle(400);
        }
        JobSupport.row(items, 0).findViewById(R.id.shop_num).performClick();
        JobSupport.answerCountDialog(count);
        JobSupport.settle(400);
        stock.findViewById(R.id.btn_save).performClick();
        JobSupport.settle(1500);
        assertEquals(done, JobSupport.toast());
        Intent next = shadowOf(stock).getNextStartedActivity();
        assertEquals(InventoryPaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(success, next.getIntExtra("type", 0));
    }
}
