/*
 * Collects a business name and an amount for the without-card business, lets the user pick WeChat
 * Pay or Alipay from a two-item grid, and after a confirmation dialog opens TradeWithQrcode with
 * the business and the chosen channel. onCreate loads the business; initView binds the fields and
 * builds the grid. The grid's click listener keeps tradeType and the adapter's highlighted item in
 * step. submit checks the input, writes the name and price onto that same business object, and
 * hands it on only from the dialog's OK callback. Umeng analytics are told of every resume and
 * pause.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.RadioButtonAdapter;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.GridViewInScrollView;
import com.umeng.analytics.MobclickAgent;

public class DealQcordActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ClearEditText et_type;
    private ClearEditText et_cost;
    private Business business;
    /**
     * 判断充值方式
     */
    private int tradeType = 1;
    /**
     * 支付方式
     */
    private GridViewInScrollView gv_pay_type;
    /**
     * Order matters: positions 0 and 1 are the only values tradeType takes and the values
     * onOKClick checks, 0 for WeChat Pay and 1 for Alipay.
     */
    private String[] payType = new String[]{"微信支付", "支付宝"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_qcord);
        // Views are bound and the grid is set up only when a without-card business exists;
        // otherwise a toast is shown and the screen closes.
        business = new Business().getWithoutCardBusiness();
        if (business == null) {
            ToastUtil.showShort(DealQcordActivity.this, "不支持该业务");
            finish();
        } else initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付宝");
        et_type = (ClearEditText) findViewById(R.id.et_type);
        et_cost = (ClearEditText) findViewById(R.id.et_cost);
        et_cost.requestFocus();
        gv_pay_type = (GridViewInScrollView) findViewById(R.id.gv_pay_type);

        // The adapter is given tradeType, which starts at 1, so the Alipay entry is highlighted
        // from the start and matches the field's initial value.
        final RadioButtonAdapter adapterPay = new RadioButtonAdapter(this, payType, tradeType);
        gv_pay_type.setAdapter(adapterPay);

        gv_pay_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid position equals the payType index, so a tap leaves tradeType at 0 or 1 and
                // refresh moves the highlight to the tapped entry.
                tradeType = position;
                adapterPay.refresh(payType, position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void submit(View v) {
        String business_name = et_type.getText().toString().trim();
        String trade_sum = et_cost.getText().toString().trim();
        float trade_sum_float;
        // Float.valueOf throws on empty or non-numeric text, so an empty amount field ends here
        // with the wrong-amount toast.
        try {
            trade_sum_float = Float.valueOf(trade_sum);
        } catch (Exception e) {
            ToastUtil.showShort(DealQcordActivity.this, "输入金额有误!");
            return;
        }
        // The limit is inclusive: 9999 is accepted and 9999.01 is rejected. Zero or less is
        // refused as a wrong amount.
        if (trade_sum_float <= 0) {
            ToastUtil.showShort(DealQcordActivity.this, "输入金额有误!");
        } else if (trade_sum_float > 9999.0f) {
            ToastUtil.showShort(DealQcordActivity.this, "交易最大限额为¥9999.0");
        } else if (StringUtils.isBlank(business_name)) {
            ToastUtil.showShort(DealQcordActivity.this, "请输入业务名称!");
        } else if (StringUtils.isBlank(trade_sum)) {
            ToastUtil.showShort(DealQcordActivity.this, "请输入交易金额!");
        } else {
            // The name and price are written onto the shared business object before the dialog
            // opens, so whichever branch of onOKClick runs sends the updated entity.
            business.setName(business_name);
            business.setPrice(trade_sum_float);
            // The trade goes ahead only from onOKClick; cancelling does nothing, but business has
            // already been given the new name and price.
            DialogUtil.passVerify(DealQcordActivity.this, 1, false, "", trade_sum_float, new DialogUtil.ConfirmDialog() {
                @Override
                public void onCancelClick() {

                }

                @Override
                public void onOKClick() {
                    // Both branches send the same extras except tryadeType, which carries the
                    // channel index, and both slide the screen out to the left.
                    if (tradeType == 0) {//微信
                        Intent intent = new Intent(DealQcordActivity.this, TradeWithQrcode.class);
                        intent.putExtra("type", 0);
                        //微信
                        intent.putExtra("tryadeType", 0);
                        intent.putExtra("business", business);
                        intent.putExtra("operator", "");
                        intent.putExtra("remark", "");
                        startActivity(intent);
                        AnimUtil.leftOut(DealQcordActivity.this);
                    } else if (tradeType == 1) {//支付宝
                        Intent intent = new Intent(DealQcordActivity.this, TradeWithQrcode.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("tryadeType", 1);
                        intent.putExtra("business", business);
                        intent.putExtra("operator", "");
                        intent.putExtra("remark", "");
                        startActivity(intent);
                        AnimUtil.leftOut(DealQcordActivity.this);
                    }
                }
            });
        }

    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation runs after super.onBackPressed, so the finishing screen slides out to
        // the right.
        AnimUtil.rightOut(DealQcordActivity.this);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause calls paired on every resume and
        // pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
