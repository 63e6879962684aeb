/*
 * Confirms a placed order. The Orders extra is kept in a field because both the summary text and
 * the detail button use it. The detail button passes the order and its barcode to
 * OrderDetailNewActivity and closes this screen. The home button returns through MimiApplication
 * to the MimiSaasActivity already on the stack.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.MimiSaasActivity;
import com.elmerio.xichelapp.activity3.OrderDetailNewActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;

import org.xutils.view.annotation.ContentView;

/**
 * 商城下单成功: shows the order passed under "order" (number and sum), and leads to its detail or
 * back to the workbench.
 */
@ContentView(R.layout.activity_product_order_success)
public class ProductOrderSuccessActivity extends BaseActivity {
    private Orders order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (Orders) getIntent().getSerializableExtra("order");
        initTitle("下单成功");
        TextView tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        TextView tv_trade_sum = (TextView) findViewById(R.id.tv_trade_sum);
        // Without an order, the two text views keep their layout content.
        if (order != null) {
            tv_order_no.setText(order.getBarcode());
            // The sum is formatted by DataUtil.getIntFloat and prefixed with the yuan sign ￥.
            tv_trade_sum.setText("￥" + DataUtil.getIntFloat(order.getTrade_sum()));
        }
        findViewById(R.id.btn_order_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(ProductOrderSuccessActivity.this, OrderDetailNewActivity.class);
                intent.putExtra(OrderDetailNewActivity.PARAM_ORDER, order);
                // The order is sent both whole and as its barcode, under the keys that
                // OrderDetailNewActivity defines.
                intent.putExtra(OrderDetailNewActivity.PARAM_BAR_CODE, order.getBarcode());
                startActivity(intent);
                AnimUtil.leftOut(ProductOrderSuccessActivity.this);
                // Finishing after the start removes the success screen, so going back from the
                // detail does not land here.
                finish();
            }
        });
        findViewById(R.id.btn_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MimiApplication.backToActivity(v.getContext(), MimiSaasActivity.class.getName());
            }
        });
    }
}
