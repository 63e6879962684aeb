/*
 * Settles outstanding bills for a debtor unit or, when the launching intent's type is 2, pays a
 * supplier's purchases. initView reads bill ids, the owed total and the unit or supplier id from
 * the intent, then recomputes the amount to charge whenever the discount field changes. Tapping a
 * payment row stores the choice in payway through controlPayView, and the bottom button acts on
 * it: it posts a supplier payment, starts the QR scanner whose result reaches controlPayOnLine
 * through onActivityResult, or posts a cash trade. A successful trade opens
 * InventoryPaySuccessActivity through openActivityFinish.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.EditViewForPurchase;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_unit_pay)

public class AccountUnitPayActivity  extends  BaseActivity{

    @ViewInject(R.id.btn_bottom)
    Button btn_bottom;

    @ViewInject(R.id.rl_wx_pay)
    RelativeLayout rl_wx_pay;

    @ViewInject(R.id.tv_wx_pay_money)
    TextView tv_wx_pay_money;

    @ViewInject(R.id.iv_wx_pay)
    ImageView iv_wx_pay;

    @ViewInject(R.id.rl_ali_pay)
    RelativeLayout rl_ali_pay;

    @ViewInject(R.id.tv_ali_pay_money)
    TextView tv_ali_pay_money;

    @ViewInject(R.id.iv_ali_pay)
    ImageView iv_ali_pay;

    @ViewInject(R.id.rl_cash_pay)
    RelativeLayout rl_cash_pay;

    @ViewInject(R.id.tv_cash_pay_money)
    TextView tv_cash_pay_money;

    @ViewInject(R.id.iv_cash_pay)
    ImageView iv_cash_pay;

    /**
     * Request codes for the scanner activity; onActivityResult switches on them to pick the WXPAY
     * or ALIPAY endpoint.
     */
    private   final   int  REQUEST_QRCODE_WX=1;
    private   final   int  REQUEST_QRCODE_ALIPAY=2;

    /**
     * Values stored in payway; controlPayView highlights the row matching WXPAY, ALIPAY or
     * CASHPAY.
     */
    private final int WXPAY=1;
    private final int ALIPAY=2;
    private final int CASHPAY=3;
    private final int CARDPAY=4;

    /**
     * 0 means no row chosen yet; the bottom button treats 0 as WXPAY before acting.
     */
    private int payway=0;


    @ViewInject(R.id.tvs_award_money)
    EditViewForPurchase tvsAwardMoney;
    @ViewInject(R.id.tvs_on_account_money)
    TextView tvsOnAccountMoney;
    @ViewInject(R.id.tvs_pay_money)
    TextView tvsPayMoney;
    @ViewInject(R.id.ll_settle_pay)
    LinearLayout llSettlePay;
    @ViewInject(R.id.et_remark)
    EditText et_remark;
    private List<String> ids;
    private String  debtor_unit_id;
    /**
     * Original owed total from the intent, never changed after initView; price - paymoney is what
     * gets sent as promotion_sum.
     */
    private float price;
    /**
     * Amount actually charged, equal to price minus the accepted discount.
     */
    private float paymoney;
    private  Context  context;
    private Intent intent;
    /**
     * 2 selects the supplier purchase flow, which hides the payment rows and calls purchasePay.
     */
    private int type;
    /**
     * When true, the supplier payment sends is_pay_all and leaves out the individual
     * shop_purchases ids.
     */
    private boolean isAll;
    private String shop_supplier_id;

    /**
     * Kept so onClickControl can refuse to open a second keyboard dialog while one is showing.
     */
    private Dialog numberDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        intent = getIntent();
        initView();
    }

    private void initView() {
        initTitle("结账");
        btn_bottom.setText("立即结账");
        // Bill ids, later sent as debtor_log_ids[i] entries or, in the supplier flow, as
        // shop_purchases[i] entries.
        ids = (List<String>) intent.getSerializableExtra("ids");
        debtor_unit_id = intent.getStringExtra("debtor_unit_id");
        price = intent.getFloatExtra("price", 0f);
        shop_supplier_id = intent.getStringExtra("shop_supplier_id");
        type = intent.getIntExtra("type", 0);
        isAll = intent.getBooleanExtra("isAll", false);
        tvsOnAccountMoney.setText("¥" + DataUtil.getIntFloat(price));
        // The "0.0" placeholder is cleared by the click handler below only while the text still
        // equals "0.0", so typing starts from an empty field.
        tvsAwardMoney.setText("0.0");
        tvsPayMoney.setText("¥" + DataUtil.getIntFloat(price));
        // Starting paymoney at the full price means paying without touching the discount charges
        // the whole amount.
        paymoney = price;
        // The supplier flow posts without a payment method, so all three payment rows are hidden.
        if (type == 2) {
            rl_ali_pay.setVisibility(View.GONE);
            rl_cash_pay.setVisibility(View.GONE);
            rl_wx_pay.setVisibility(View.GONE);
        } else {
            rl_ali_pay.setVisibility(View.VISIBLE);
            rl_cash_pay.setVisibility(View.VISIBLE);
            rl_wx_pay.setVisibility(View.VISIBLE);
        }
        // The cursor stays hidden until the field is tapped.
        tvsAwardMoney.setCursorVisible(false);
        tvsAwardMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvsAwardMoney.setCursorVisible(true);
                if (tvsAwardMoney.getText().toString().equals("0.0")) {
                    tvsAwardMoney.setText("");
                    tvsAwardMoney.setSelection(tvsAwardMoney.getText().length());
                }

            }
        });
        tvsAwardMoney.setSelection(tvsAwardMoney.getText().length());
        tvsAwardMoney.setUseSystemInput(true);

        tvsAwardMoney.setTextListener(new EditViewForPurchase.OnTextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input resets the charge to the full price further down.
                if (!StringUtils.isBlank(s.toString())) {
                    // Input that cannot be parsed, such as "." or "-", returns early and leaves
                    // tvsPayMoney and paymoney at their previous values.
                    try {
                        Float.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // The discount must be strictly below price: with price 100, a discount of 100
                    // is rejected and the charge resets to 100, while a discount of 30 gives
                    // paymoney 70.
                    if (price - Float.valueOf(s.toString()) <= 0) {
                        ToastUtil.showShort(getBaseContext(), "优惠金额不能大于等于支付金额");
                        tvsPayMoney.setText("¥" + DataUtil.getIntFloat(price));
                        paymoney = price;
                        return;
                    } else {
                        tvsPayMoney.setText("¥" + DataUtil.getIntFloat(Math.abs(price - Float.valueOf(s.toString()))));
                        paymoney = price - Float.valueOf(s.toString());
                    }
                } else {
                    tvsPayMoney.setText("¥" + DataUtil.getIntFloat(price));
                    paymoney = price;
                }
                // Refreshes the amount label on the selected row; if payway is still 0,
                // controlPayView only clears every row.
                if (type != 2) {
                    controlPayView(payway);
                }
            }
        });
    }



    /**
     * Opens the numeric keyboard dialog for oPrice; on success the entered text goes through
     * Float.valueOf before being written to the discount field, so "5" becomes "5.0".
     */
    public void onClickControl(int type, EditViewForPurchase oPrice) {
        // Ignores the call while the previous keyboard dialog is still showing.
        if (numberDialog != null && numberDialog.isShowing()) {

            return;

        }

        numberDialog = DialogUtil.keyBoardDialog(this, oPrice, new OnObjectCallBack() {

            @Override
            public void onSuccess(Object obj) {
                EditViewForPurchase etv = (EditViewForPurchase) obj;
                tvsAwardMoney.setText("" + Float.valueOf(etv.getText().toString()));
                numberDialog.dismiss();


            }

            @Override
            public void onFailed(String msg) {

                numberDialog.dismiss();

            }

        });

        numberDialog.show();;

    }

    /**
     * xUtils routes clicks on these four views to this method.
     */
    @Event(value = {R.id.rl_wx_pay,R.id.rl_ali_pay,R.id.btn_bottom,R.id.rl_cash_pay})
    private void onClick(View view) {

        switch (view.getId()){

            case R.id.rl_wx_pay:
                controlPayView(WXPAY);
                break;
            case R.id.rl_ali_pay:
                controlPayView(ALIPAY);
                break;
            case R.id.rl_cash_pay:
                controlPayView(CASHPAY);
                break;
            case R.id.btn_bottom:
                // The supplier flow passes price rather than paymoney, so trade_sum is the
                // undiscounted total while promotion_sum still carries the discount.
                if (type == 2) {
                    purchasePay(price);
                } else {
                    // With no row chosen, the payment defaults to WXPAY.
                    if (payway == 0) {
                        payway = WXPAY;
                    }
                    // Only the two scanner-based methods depend on vipServiceValid(); cash goes
                    // ahead regardless.
                    if (!vipServiceValid() && (payway == WXPAY || payway == ALIPAY)) {
                        showVipHintDialog(true, false);
                    } else {
                        if (payway == WXPAY) {
                            // The scanner's code comes back in the "result" extra, handled in
                            // onActivityResult.
                            openActivityForResult(MipcaActivityCapture.class, null, REQUEST_QRCODE_WX);
                        } else if (payway == ALIPAY) {
                            openActivityForResult(MipcaActivityCapture.class, null, REQUEST_QRCODE_ALIPAY);
                        } else {
                            controlPayCash(paymoney);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Resets all three rows to the unselected icon with the amount hidden, then selects the one
     * for paytype; a value that matches no case, such as 0, leaves every row cleared while still
     * being stored in payway.
     */
    private void  controlPayView(int paytype){

        payway=paytype;

        tv_wx_pay_money.setVisibility(View.GONE);
        iv_wx_pay.setBackgroundResource(R.mipmap.ico_radiod);

        tv_ali_pay_money.setVisibility(View.GONE);
        iv_ali_pay.setBackgroundResource(R.mipmap.ico_radiod);

        tv_cash_pay_money.setVisibility(View.GONE);
        iv_cash_pay.setBackgroundResource(R.mipmap.ico_radiod);


        switch (paytype){

            case WXPAY:
                iv_wx_pay.setBackgroundResource(R.mipmap.ico_radioc);
                tv_wx_pay_money.setVisibility(View.VISIBLE);
                tv_wx_pay_money.setText("支付"+ DataUtil.getIntFloat(paymoney)+"元");
                break;
            case ALIPAY:
                iv_ali_pay.setBackgroundResource(R.mipmap.ico_radioc);
                tv_ali_pay_money.setVisibility(View.VISIBLE);
                tv_ali_pay_money.setText("支付"+ DataUtil.getIntFloat(paymoney)+"元");
                break;
            case CASHPAY:
                iv_cash_pay.setBackgroundResource(R.mipmap.ico_radioc);
                tv_cash_pay_money.setVisibility(View.VISIBLE);
                tv_cash_pay_money.setText("支付"+ DataUtil.getIntFloat(paymoney)+"元");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,  int resultCode,  Intent data) {
        // Non-OK results, such as a cancelled scan, start no payment.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        String result = null;
        // Any exception here, for example when data or its extras are null, is swallowed and
        // leaves result null, which is still passed on as auth_code.
        try {
            result = data.getExtras().getString("result");
        }catch (Exception e){

        }
        LogUtil.d(""+result);
        Map<String,String> map = new HashMap<String,String>();
        switch (requestCode){
            case REQUEST_QRCODE_WX:
                controlPayOnLine(result, WXPAY);
                break;
            case REQUEST_QRCODE_ALIPAY:
                controlPayOnLine(result, ALIPAY);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //支付
    private void controlPayOnLine(String auth_code, int type) {
        // The scanned code, amounts, unit id and trade_type 6 go in the header map, while the bill
        // ids and remark go in the form parameters; the endpoint depends on the type argument.
        Map<String, String> parames = new HashMap<String, String>();
        Map<String, String> header = new HashMap<String, String>();

        header.put("auth_code", auth_code);
        // trade_sum is the raw float string, such as "70.0", while promotion_sum is formatted by
        // DataUtil.getIntFloat.
        header.put("trade_sum", paymoney + "");
        header.put("promotion_sum", DataUtil.getIntFloat(price - paymoney));//去掉错误小数位
        // Nothing is sent unless debtor_unit_id is set and ids is non-empty; otherwise a toast
        // names the missing part.
        if (!StringUtils.isBlank(debtor_unit_id)) {
            header.put("debtor_unit_id", debtor_unit_id);
            header.put("trade_type", "6");
            if (ids.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    // Indexed keys: ids ["a","b"] produce debtor_log_ids[0]=a and
                    // debtor_log_ids[1]=b.
                    parames.put("debtor_log_ids[" + i + "]", ids.get(i));
                }

                String remark = et_remark.getText().toString().trim();
                if (StringUtils.isNotBlank(remark)) {
                    parames.put("remark", remark);
                }
                String url = "";
                // Here type is the parameter, not the field.
                if (type == WXPAY) {
                    url = "/api/trades/wxpay_trade_micropay";
                } else {
                    url = "/api/trades/alipay_trade_micropay";
                }
                HttpUtils.post(this, url, header, parames, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            // Success requires a trade_log object in the response; a missing key
                            // throws JSONException, which the catch below turns into a failure
                            // toast.
                            JSONObject jsonObject = new JSONObject(obj.toString()).getJSONObject("trade_log");
                            TradeLog tradeLog = new Gson().fromJson(jsonObject.toString(), TradeLog.class);
                            if (tradeLog != null) {
                                Map<String, Object> map = new HashMap<>();
                                // Type 5 and the charged amount are handed to the success screen;
                                // the supplier flow uses type 11.
                                map.put("type", 5);
                                map.put("price", paymoney);
                                openActivityFinish(InventoryPaySuccessActivity.class, map);
                            } else {
                                ToastUtil.showShort(AccountUnitPayActivity.this, "交易失败");
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(AccountUnitPayActivity.this, "交易失败");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }, "交易中");
            } else {
                ToastUtil.showShort(this, "未结账单ID不存在");
            }
        } else {
            ToastUtil.showShort(this, "单位信息不存在");
        }
    }

    /**
     * Same request shape as controlPayOnLine but without auth_code, posted to the plain trade
     * endpoint; the caller passes paymoney as cash.
     */
    private void controlPayCash(float cash) {

        Map<String, String> parames = new HashMap<String, String>();
        Map<String, String> header = new HashMap<String, String>();

        header.put("trade_sum", cash + "");
        if (!StringUtils.isBlank(debtor_unit_id)) {
            header.put("debtor_unit_id", debtor_unit_id);
            header.put("promotion_sum", DataUtil.getIntFloat(price - paymoney));//去掉错误小数位
            header.put("trade_type", "6");
            // As in the online flow, an empty ids list sends nothing and shows a toast.
            if (ids.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    parames.put("debtor_log_ids[" + i + "]", ids.get(i));
                }

                String remark = et_remark.getText().toString().trim();
                if (StringUtils.isNotBlank(remark)) {
                    parames.put("remark", remark);
                }
                HttpUtils.post(this, "/api/trades/trade", header, parames, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj.toString()).getJSONObject("trade_log");
                            TradeLog tradeLog = new Gson().fromJson(jsonObject.toString(), TradeLog.class);
                            if (tradeLog != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("type", 5);
                                map.put("price", paymoney);
                                openActivityFinish(InventoryPaySuccessActivity.class, map);
                            } else {
                                ToastUtil.showShort(AccountUnitPayActivity.this, "交易失败");
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(AccountUnitPayActivity.this, "交易失败");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                }, "交易中");
            } else {
                ToastUtil.showShort(this, "未结账单ID不存在");
            }
        } else {
            ToastUtil.showShort(this, "单位信息不存在");
        }
    }

    /**
     * 供货商结账
     */
    private void purchasePay(float cash) {
        // Unlike the debtor flows, promotion_sum, trade_sum and the purchase ids go in the form
        // parameters; only is_pay_all and shop_supplier_id go in the header.
        Map<String, String> parames = new HashMap<String, String>();
        Map<String, String> header = new HashMap<String, String>();
        if (isAll) {
            header.put("is_pay_all", "1");
        }
        // Only the supplier id is required; with an empty ids list or isAll set, the request is
        // still posted, just without any shop_purchases entries.
        if (!StringUtils.isBlank(shop_supplier_id)) {
            header.put("shop_supplier_id", shop_supplier_id);
            parames.put("promotion_sum", DataUtil.getIntFloat(price - paymoney));//去掉错误小数位
            parames.put("trade_sum", cash + "");
            if (!isAll) {
                if (ids.size() > 0) {
                    for (int i = 0; i < ids.size(); i++) {
                        parames.put("shop_purchases[" + i + "]", ids.get(i));
                    }
                }
            }
            // The remark is sent only when it is non-blank after trimming.
            String remark = et_remark.getText().toString().trim();
            if (StringUtils.isNotBlank(remark)) {
                parames.put("remark", remark);
            }
            HttpUtils.post(this, "/api/suppliers/pay_shop_purchases", header, parames, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    // The response body is not inspected here; any success callback opens the
                    // success screen with type 11 and the amount in paymoney.
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("type", 11);
                        map.put("price", paymoney);
                        openActivityFinish(InventoryPaySuccessActivity.class, map);
                    } catch (Exception e) {
                        ToastUtil.showShort(AccountUnitPayActivity.this, "交易失败");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            }, "交易中");
        } else {
            ToastUtil.showShort(this, "供货商信息不存在");
        }
    }
}
