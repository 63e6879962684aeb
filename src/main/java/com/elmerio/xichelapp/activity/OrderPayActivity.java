/*
 * Pays the part of an order that the shop's balance does not cover, using WeChat Pay or Alipay.
 * initView works out the usable balance and the shortfall, finds the views and preselects WeChat;
 * controlView then writes the figures, so it must run after initView. pay() hands the shortfall to
 * WxUtils or AliPayUtils with this activity as the callback. On success from either provider,
 * payforUser tells the server about the payment and opens a success screen chosen by the returned
 * order's service category.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.AliPayCallBack;
import com.elmerio.xichelapp.dao.WxPayCallBack;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.AliPayUtils;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.WxUtils;
import com.elmerio.xichelapp.view.TouchRelativeLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderPayActivity extends BaseActivity implements View.OnClickListener, WxPayCallBack, AliPayCallBack {

    private TextView            tv_title;
    private TextView            tv_order_barcord;
    private TextView            tv_order_time;
    private TextView            tv_order_sum;
    private TextView            tv_mimibalance;
    private TextView            tv_other_pay;
    private TouchRelativeLayout layout_wxpay;
    private ImageView           cb_wxpay;
    private RelativeLayout      layout_wxpay_sum;
    private TextView            tv_wxpay_sum;
    private TouchRelativeLayout layout_alipay;
    private ImageView           cb_alipay;
    private RelativeLayout      layout_alipay_sum;
    private TextView            tv_alipay_sum;
    /**
     * Online account balance minus the frozen balance minus getNudeducted(); it is 0 when any part
     * of that chain throws.
     */
    private float               balance;
    /**
     * Order sum minus balance, passed through DataUtil.getRoundUpFloat. With a balance of 0 it is
     * the full order sum. This amount is charged and shown in every "¥" label.
     */
    private float               recharge;
    private Orders              order;
    /**
     * Built from the app id plus the current time in milliseconds. The request id is the same
     * string, and both go to whichever payment utility runs.
     */
    private String              device_data_id;
    private String              device_request_id;
    private int                 mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        // initView and controlView both dereference order, so the "order" extra has to be present.
        order = (Orders) getIntent().getSerializableExtra("order");
        initView();
        controlView();
    }

    private void initView() {
        device_data_id = Constants.appid + System.currentTimeMillis();
        device_request_id = device_data_id;
        // Any exception from a missing shop or account falls back to a zero balance, which makes
        // recharge cover the whole order.
        try {
            balance = Variable.getShop().getOnline_account().getBalance() - Variable.getShop().getOnline_account().getFrozen_balance()
                    - Variable.getShop().getNudeducted();
        } catch (Exception e) {
            balance = 0;
        }
        recharge = DataUtil.getRoundUpFloat(order.getOrig_trade_sum() - balance);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("代付订单");

        tv_order_barcord = (TextView) findViewById(R.id.tv_order_barcord);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_sum = (TextView) findViewById(R.id.tv_order_sum);
        tv_mimibalance = (TextView) findViewById(R.id.tv_mimibalance);
        tv_other_pay = (TextView) findViewById(R.id.tv_other_pay);
        layout_wxpay = (TouchRelativeLayout) findViewById(R.id.layout_wxpay);
        cb_wxpay = (ImageView) findViewById(R.id.cb_wxpay);
        layout_wxpay_sum = (RelativeLayout) findViewById(R.id.layout_wxpay_sum);
        tv_wxpay_sum = (TextView) findViewById(R.id.tv_wxpay_sum);
        layout_alipay = (TouchRelativeLayout) findViewById(R.id.layout_alipay);
        cb_alipay = (ImageView) findViewById(R.id.cb_alipay);
        layout_alipay_sum = (RelativeLayout) findViewById(R.id.layout_alipay_sum);
        tv_alipay_sum = (TextView) findViewById(R.id.tv_alipay_sum);

        layout_wxpay.setOnClickListener(this);
        layout_alipay.setOnClickListener(this);
        // Calls the click handler directly to preselect WeChat; it must come after the checkbox
        // and sum views are assigned.
        onClick(layout_wxpay);

    }

    private void controlView() {
        tv_order_barcord.setText(order.getBarcode());
        tv_order_time.setText(DateUtil.interceptDateStrPhp(order.getCreated(), "yyyy.MM.dd"));
        tv_order_sum.setText(DataUtil.getIntFloat(order.getOrig_trade_sum()));
        tv_mimibalance.setText("米米余额仅剩¥" + DataUtil.getIntFloat(balance));
        tv_other_pay.setText("您需要使用其他方式支付¥" + recharge);

        tv_wxpay_sum.setText("¥" + recharge);
        tv_alipay_sum.setText("¥" + recharge);
    }

    /**
     * The payment choice is stored only as the selected flag on cb_wxpay and cb_alipay. Each
     * branch sets one flag and clears the other, and shows only the matching sum row.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_wxpay:
                cb_wxpay.setSelected(true);
                cb_alipay.setSelected(false);
                layout_wxpay_sum.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_wxpay_sum, View.VISIBLE);
                layout_alipay_sum.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_alipay_sum, View.GONE);
                break;
            case R.id.layout_alipay:
                cb_wxpay.setSelected(false);
                cb_alipay.setSelected(true);
                layout_wxpay_sum.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layout_wxpay_sum, View.GONE);
                layout_alipay_sum.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(layout_alipay_sum, View.VISIBLE);
                break;
        }
    }

    /**
     * WeChat is used when its checkbox is selected and Alipay otherwise; both get recharge and the
     * same ids.
     */
    public void pay(View view) {
        if (cb_wxpay.isSelected()) {
            WxUtils.wxPay(this, device_data_id, device_request_id, recharge, 1, this);
        } else {
            AliPayUtils.aliPay(this, device_data_id, device_request_id, recharge, 1, this);
        }
    }

    public void cancle(View view) {
        onBackPressed();
    }

    /**
     * A WeChat failure is ignored and the screen stays open; onAliPayFailed below behaves the same
     * way.
     */
    @Override
    public void onFailed(int error_code) {

    }

    @Override
    public void onAliPaySuccess(Object obj) {
        payforUser();
    }

    /**
     * WeChat success; both providers funnel into payforUser.
     */
    @Override
    public void onSuccess(Object obj) {
        payforUser();
    }

    private void payforUser() {
        // The waiting dialog is dismissed on both the success and the failure path of the request.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "支付中");
        dialog.show();
        VdsAgent.showDialog(dialog);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.appid);
        params.put("order_id", order.get_id());
        // Sends the app id, the order id and paymethod "3" to Constants.API_PAY.
        params.put("paymethod", "3");
        HttpUtils.get(this, Constants.API_PAY, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object t) {

                try {
                    // The response is parsed into Orders. Service category 18 opens
                    // GroupBuy4SPaySuccessActivity and any other category opens
                    // InsuranceOrderSuccessActivity. A parse error shows the failure toast
                    // instead.
                    Orders orders = new Gson().fromJson(new JSONObject(t.toString()).toString(), Orders.class);
                    Intent intent = null;
                    if(orders.getService_category() == 18){
                         intent = new Intent(OrderPayActivity.this, GroupBuy4SPaySuccessActivity.class);
                    }else{
                         intent = new Intent(OrderPayActivity.this, InsuranceOrderSuccessActivity.class);
                    }
                    intent.putExtra("order", orders);
                    startActivity(intent);
                    AnimUtil.leftOut(OrderPayActivity.this);
                    ToastUtil.showShort(OrderPayActivity.this, "支付成功");
                    // Runs after starting the next screen, so this screen is removed only once the
                    // next one is launched.
                    finish();
                } catch (Exception e) {
                    ToastUtil.showShort(OrderPayActivity.this, "支付失败");
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String strMsg) {
                dialog.dismiss();
                ToastUtil.showShort(OrderPayActivity.this, "支付失败");
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }

    /**
     * Finishes with the right-out animation instead of calling the superclass, so back, cancel and
     * the back button all leave the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
        AnimUtil.rightOut(OrderPayActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onAliPayFailed(String failedMsg) {
        
    }
}
