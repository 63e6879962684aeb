/*
 * Shows the refund request screen for an order passed as the serializable extra "order". It
 * computes the refund amount and shows a character counter for the reason text. When type is 1,
 * the amount is the sum of sale × price over the selected items, capped at the order's paid sum;
 * any other type refunds the full paid sum. operator opens RefundSuccessActivity.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Product_item;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;

import java.util.ArrayList;

/**
 * 申请退款
 */
public class RefundApplyctivity extends BaseActivity {

    private Orders order;
    private TextView tv_title;
    /**
     * Read from the "type" extra with a default of 0; only the value 1 switches to the per-item
     * sum.
     */
    private int type;
    private TextView tv_limit;
    /**
     * Starts at 0 and accumulates item amounts in initView.
     */
    private float refundSum;
    private TextView tv_refund_sum;
    private EditText et_refund_reason;
    /**
     * Used only for the remaining-characters text.
     */
    private int limit = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_applyctivity);
        order = (Orders) getIntent().getSerializableExtra("order");
        type = getIntent().getIntExtra("type", 0);
        // Without an order the screen closes before initView, which reads the order.
        if (order == null) {
            onBackPressed();
            return;
        }
        initView();
        controlData();
    }

    private void controlData() {

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("申请退款");

        tv_refund_sum = (TextView) findViewById(R.id.tv_refund_sum);
        et_refund_reason = (EditText) findViewById(R.id.et_refund_reason);
        tv_limit = (TextView) findViewById(R.id.tv_limit);
        tv_limit.setText("还可输入" + limit + "个字");
        et_refund_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining = 300 minus the current length, so 12 typed characters show 288.
                tv_limit.setText("还可输入" + (limit - s.length()) + "个字");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (type == 1) {
            ArrayList<Product_item> items = order.getProduct_items();
            for (int i = 0; i < items.size(); i++) {
                // Only selected items with a positive sale count are added. Sale 2 at 15.5 plus
                // sale 1 at 10 gives 41, which is cut to 30 if the paid sum is 30.
                if (items.get(i).isSelected() && items.get(i).getSale() > 0) {
                    refundSum += items.get(i).getSale() * items.get(i).getPrice();
                }
            }
            if (refundSum > order.getPay_sum()) {
                refundSum = order.getPay_sum();
            }

        } else {
            refundSum = order.getPay_sum();
        }
        tv_refund_sum.setText("¥" + DataUtil.getIntFloat(refundSum));
    }

    public void operator(View view) {
        startActivity(new Intent(this, RefundSuccessActivity.class));
        AnimUtil.leftOut(this);
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass handles back, so the exit animation applies to this closing
        // screen.
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
