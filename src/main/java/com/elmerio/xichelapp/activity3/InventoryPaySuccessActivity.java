/*
 * Shows a result screen after a return, checkout, stock or order operation, choosing texts and
 * button actions by the integer type extra listed above. onCreate colors the status bar on
 * Lollipop and newer, fills the views from the intent extras, and broadcasts
 * refresh_userauto_detail so listening screens can reload. Back presses and most button taps go
 * through closeView before finishing or opening the next screen. For types 2, 3, 4, 6 and 11,
 * closeView finishes earlier screens of the flow tracked by MimiApplication.getDealActivity; for
 * type 1, it returns to MimiSaasActivity.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.DebtorUnits;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.ShopPurchase;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.view.TouchAlphaTextView;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//type=1 退货成功
//type=2 挂账订单创建成功
//type=3 挂单成功
//type=4 收款成功
//type=5 结账成功
//type=6 入库成功
//type=7 出库成功
//type=8 盘点成功
//type=9 取消订单
//type=10 采购成功
//type=11 结账成功

@ContentView(R.layout.activity_inventory_pay_success)
public class InventoryPaySuccessActivity extends BaseActivity {
    @ViewInject(R.id.tv_close)
    TouchAlphaTextView tvClose;

    @ViewInject(R.id.tv_to_order)
    TouchAlphaTextView tvToOrder;
    @ViewInject(R.id.tv_hint1)
    TextView tv_hint1;
    @ViewInject(R.id.tv_hint2)
    TextView tv_hint2;

    @ViewInject(R.id.notify)
    TextView notify;

    private int type;
    private Orders order;
    /**
     * Read from the price extra and shown only for types 5 and 11; getFloatExtra gives 0 when the
     * extra is absent.
     */
    private Float price;//结账收款金额
    private ShopPurchase shopPurchase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Draws a solid green status bar with the light-status-bar flag; that flag only changes
        // icon color on API 23 and newer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            window.setStatusBarColor(getResources().getColor(R.color.col_06c15a));

        }
        initView();
        sendBroadcast(new Intent("refresh_userauto_detail"));
    }

    private void initView() {
        // Types 2 and 4 dereference debtorUnits and order directly, so callers must send the
        // matching extra for those types.
        DebtorUnits debtorUnits = (DebtorUnits) getIntent().getSerializableExtra("debtorUnits");
        order = (Orders) getIntent().getSerializableExtra("order");
        price = getIntent().getFloatExtra("price", 0);
        type = getIntent().getIntExtra("type", 0);
        // Type 0 (no extra) or any value outside 1 to 11 leaves the layout's default texts
        // untouched.
        if (type == 1) {
            tv_hint1.setText("退货成功");
            tvToOrder.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvToOrder, View.GONE);
        } else if (type == 2) {
            tv_hint1.setText("挂账成功");
            tv_hint2.setText("订单金额已挂账到" + debtorUnits.getUnit_name());
            tvToOrder.setText("查看订单");
        } else if (type == 3) {
            tv_hint1.setText("挂单成功");
        } else if (type == 4) {
            tv_hint1.setText("收款成功");
            String str = "本次收款" + DataUtil.getIntFloat(order.getOne_pay_trade_sum());
            tv_hint2.setText(str);
            tvToOrder.setText("查看订单");
            notify.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(notify, View.VISIBLE);
            notify.setText("点击关闭后可在“业务订单”或“本店业务-订单记录”查看订单信息");
        } else if (type == 5) {
            tvClose.setText("返回挂帐单位列表");
            tvToOrder.setText("关闭");
            tv_hint1.setText("结账成功");
            String str = "本次收款" + DataUtil.getIntFloat(price);
            tv_hint2.setText(str);
        } else if (type == 6) {
            tvClose.setText("返回到本店业务");
            tvToOrder.setText("关闭");
            tv_hint1.setText("入库成功");
        } else if (type == 7) {
            tvClose.setText("返回到本店业务");
            tvToOrder.setText("关闭");
            tv_hint1.setText("出库成功");
        } else if (type == 8) {
            tvClose.setText("返回到本店业务");
            tvToOrder.setText("关闭");
            tv_hint1.setText("盘点成功");
        } else if (type == 9) {
            tvClose.setText("返回订单列表");
            tvToOrder.setText("关闭");
            tv_hint1.setText("取消订单成功");
        } else if (type == 10) {
            tvClose.setText("立即入库");
            tvToOrder.setText("关闭");
            tv_hint1.setText("采购成功");
            // Kept so the tv_close button can hand the purchase on to the stock-in screen.
            shopPurchase = (ShopPurchase) getIntent().getSerializableExtra("purchase");
            notify.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(notify, View.VISIBLE);
        } else if (type == 11) {
            tvClose.setText("返回");
            tvToOrder.setText("关闭");
            tv_hint1.setText("结账成功");
            String str = "本次收款" + DataUtil.getIntFloat(price);
            tv_hint2.setText(str);
        }
    }

    @Event({R.id.tv_to_order, R.id.tv_close, R.id.tv_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_order:
                // Type 1 hides this button in initView, so this branch only finishes.
                if (type==1){
                    finish();
                }else if (type == 2 || type == 4 || type == 3){
                    closeView();
                    HashMap<String, Object> params = new HashMap();
                    params.put("orders", order);
                    openActivityFinish(OrdersDetailActivity.class, params);
                }else {
                    finish();
                }
                break;
            case R.id.tv_close:
                // Type 10 labels this button as stock-in and opens StockInAndOutActivity with type
                // 4 and the purchase, without calling closeView.
                if (type == 10) {
                    HashMap<String, Object> params = new HashMap();
                    params.put("type", 4);
                    params.put("purchase", shopPurchase);
                    openActivityFinish(StockInAndOutActivity.class, params);
                } else {
                    closeView();
                    finish();
                }
                break;
            case R.id.tv_back:
                closeView();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        closeView();
        finish();
    }

    private void closeView() {
        // Finishes any tracked activity whose class name matches one of the five listed screens,
        // so back navigation skips the completed flow.
        if (type == 4 || type == 2 || type == 3 || type == 6 || type == 11) {
            for (int i = 0; i < MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).size(); i++) {
                if (MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).get(i).getClass().getName().equals(InventestActivity.class.getName())) {
                    MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).get(i).finish();
                } else if (MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).get(i).getClass().getName().equals(InventorySelectCarActivity.class.getName())) {
                    MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).get(i).finish();
                } else if (MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).get(i).getClass().getName().equals(CashTradeActivity.class.getName())) {
                    MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).get(i).finish();
                } else if (MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).get(i).getClass().getName().equals(OrdersDetailActivity.class.getName())) {
                    MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).get(i).finish();
                } else if (MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).get(i).getClass().getName().equals(StockPurchaseRecordActivity.class.getName())) {
                    MimiApplication.getDealActivity(InventoryPaySuccessActivity.this).get(i).finish();
                }
            }
        } else if (type==1){
            // Type 1 delegates to backToActivity with MimiSaasActivity; types 5, 7, 8, 9 and 10
            // close nothing here.
            MimiApplication.backToActivity(InventoryPaySuccessActivity.this, MimiSaasActivity.class.getName());
        }
    }
}
