/*
 * Single-payment screen. The user types an amount on a custom keypad, picks WeChat, Alipay or
 * cash, and confirms. The activity's onSuccess, registered as the keypad callback, checks VIP
 * state and the amount, then writes the amount into businessWithOutCard, the local business with
 * alias others_without_card found by getData. Online payments then launch the QR scanner, and the
 * scan result returns through onActivityResult to controlPayOnLine; cash payments ask for a
 * password and then call controlPayCash. Both paths send a trade request tagged with
 * device_data_id, and when the response contains a trade_log they open TradeSuccessActivity and
 * finish. payType, set by the three pay buttons, is shared state that every later step reads.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.DataListenerCallBack;
import com.elmerio.xichelapp.callback.DataReceiverCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Templates;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.GrowingUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.KeyBoardNumberView;
import com.elmerio.xichelapp.view.labelview.LabelTextView;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_cash_trade)
public class CashTradeActivity extends BaseActivity implements DataListenerCallBack {
    @ViewInject(R.id.tv_auto_license)
    private TextView tv_auto_license;

    @ViewInject(R.id.et_trade_sum)
    private EditText et_trade_sum;

    @ViewInject(R.id.knv_trade_sum)
    private KeyBoardNumberView knv_trade_sum;

    @ViewInject(R.id.rl_pay_wx)
    private RelativeLayout rl_pay_wx;
    @ViewInject(R.id.ltv_pay_wx)
    private LabelTextView ltv_pay_wx;
    @ViewInject(R.id.rl_pay_alipay)
    private RelativeLayout rl_pay_alipay;
    @ViewInject(R.id.ltv_pay_alipay)
    private LabelTextView ltv_pay_alipay;
    @ViewInject(R.id.rl_pay_cash)
    private RelativeLayout rl_pay_cash;
    @ViewInject(R.id.ltv_pay_cash)
    private LabelTextView ltv_pay_cash;

    /**
     * Request codes for the scanner. They match the payType values for WeChat (0x01) and Alipay
     * (0x02); 0x03 means cash.
     */
    private final int REQUEST_QRCODE_WX = 0x01;
    private final int REQUEST_QRCODE_ALIPAY = 0x02;
    private int payType = 0x01;

    private UserAuto userAuto;
    private ArrayList<Business> businesses;
    /**
     * Every trade from this screen is booked against this business, with the amount stored in its
     * price. It stays null until getData's local load finds it, and both payment paths refuse with
     * a toast while it is null.
     */
    private Business businessWithOutCard;

    private String device_data_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userAuto = (UserAuto) getIntent().getSerializableExtra("userAuto");
        // One id per screen instance, made of the app id followed by the current milliseconds, for
        // example "x" and 123 give "x123". It is sent as both device_data_id and device_request_id
        // on every trade started here.
        device_data_id = Variable.getAppid() + System.currentTimeMillis();

        // Hides the system keyboard so that only the custom keypad types into the field;
        // requesting focus gives the field its cursor.
        Utils.hideSystemSoftInput(this, et_trade_sum);
        et_trade_sum.requestFocus();

        initView();
        // Selects WeChat as the default; the pay methods ignore their View argument, so null is
        // accepted.
        payWx(null);
        getData();
    }

    private void initView() {
        initTitle("单笔收款");
        // When no vehicle comes in the intent, a vehicle picker opens at once. Dismissing it
        // through onFailure leaves userAuto null, and trades are then sent without user_auto_id.
        if (userAuto != null) {
            tv_auto_license.setText(userAuto._getShowName());
        } else {
            tv_auto_license.setText("");
            Dialog dialog = DialogView.selectAutoDialog(this, true, true, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    userAuto = (UserAuto) data;
                    if (userAuto != null) {
                        tv_auto_license.setText(userAuto._getShowName());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
        // Connects the keypad to the amount field and registers this activity as its callback, so
        // confirming on the keypad calls onSuccess.
        knv_trade_sum.setEditText(et_trade_sum);
        knv_trade_sum.setCallBack(this);
    }

    /**
     * Reads only the local store. The loop moves the others_without_card entry into
     * businessWithOutCard and drops others_with_card entries; if several entries match, the last
     * one wins. Exceptions per entry are swallowed.
     */
    public void getData() {
        new Business()._getAll(new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                businesses = (ArrayList<Business>) data;
                if (businesses == null) {
                    return;
                }
                for (int i = 0; i < businesses.size(); i++) {
                    try {
                        if (businesses.get(i).getType().getAlias().equals("others_without_card")) {
                            businessWithOutCard = businesses.get(i);
                            businesses.remove(i);
                            i--;
                        }
                    } catch (Exception e2) {
                    }
                    try {
                        if (businesses.get(i).getType().getAlias().equals("others_with_card")) {
                            businesses.remove(i);
                            i--;
                        }
                    } catch (Exception e2) {
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * A row is selected and its label enabled only when payType matches it; any value outside 1 to
     * 3 leaves all three off.
     */
    private void controlPayType() {
        rl_pay_wx.setSelected(payType == 0x01);
        rl_pay_alipay.setSelected(payType == 0x02);
        rl_pay_cash.setSelected(payType == 0x03);

        ltv_pay_wx.setLabelEnable(payType == 0x01);
        ltv_pay_alipay.setLabelEnable(payType == 0x02);
        ltv_pay_cash.setLabelEnable(payType == 0x03);
    }

    @Event(R.id.tv_auto_license)
    private void autoLicense(View v) {
        // Lets the user change the vehicle; a non-null pick replaces userAuto and updates the
        // plate label.
        Dialog dialog = DialogView.selectAutoDialog(this, true, false, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                userAuto = (UserAuto) data;
                if (userAuto != null) {
                    tv_auto_license.setText(userAuto._getShowName());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    //微信支付
    @Event(R.id.rl_pay_wx)
    private void payWx(View v) {
        payType = 0x01;
        controlPayType();
    }

    //支付宝支付
    @Event(R.id.rl_pay_alipay)
    private void payAlipay(View v) {
        payType = 0x02;
        controlPayType();
    }

    //现金支付
    @Event(R.id.rl_pay_cash)
    private void payCash(View v) {
        payType = 0x03;
        controlPayType();
    }

    //模板支付
    @Event(R.id.ll_template_trade)
    private void getTemplate(View v) {
        // The wait dialog is dismissed in both callbacks. Only the first template of type
        // basic_cash_order_template is used, and it is passed to InventestActivity together with
        // the current vehicle. An empty or null list shows the retry toast.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "请稍后");
        dialog.show();
        VdsAgent.showDialog(dialog);
        DPUtils.getTemplates(this, "basic_cash_order_template",
                new DataCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        dialog.dismiss();
                        List<Templates> template = (List<Templates>) data;
                        if (template != null && template.size() > 0) {
                            Templates mTemplates = template.get(0);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("templates", mTemplates);
                            map.put("userauto", userAuto);
                            openActivity(InventestActivity.class, map);
                        } else
                            ToastUtil.showShort(CashTradeActivity.this , "模板信息加载失败，"
                                    + " 请点击重试！");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.showShort(CashTradeActivity.this , "模板信息加载失败，"
                                + " 请点击重试！");
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onSuccess(Object obj) {
        // The checks run in order: VIP, blank input, parse, then the 99999 cap. The VIP check
        // blocks only WeChat and Alipay, so cash still works without VIP. For example, "120.5"
        // passes, "100000" is rejected by the cap, and "abc" fails to parse and shows the format
        // toast.
        if(!vipServiceValid()){
            if(payType == 0x01|| payType == 0x02) {
                showVipHintDialog(true, false);
                return;
            }
        }
        String str = et_trade_sum.getText().toString().trim();
        if (StringUtils.isBlank(str)) {
            ToastUtil.showShort(this, "请输入支付金额");
            return;
        }

        float trade_sum = 0.00f;
        try {
            trade_sum = Float.valueOf(str);
            if (trade_sum > 99999) {
                ToastUtil.showShort(this, "支付金额上限99999");
                return;
            }
        } catch (Exception e) {
            ToastUtil.showShort(this, "请输入正确的支付金额");
            return;
        }

        // The price is set before scanning because controlPayOnLine reads the amount from the
        // business, not from the field.
        if (businessWithOutCard != null) {
            businessWithOutCard.setPrice(trade_sum);
        }

        // A final copy so that the anonymous password callback can capture the amount.
        final float finalTrade_sum = trade_sum;
        switch (payType) {
            case 0x01:
                openActivityForResult(MipcaActivityCapture.class, null, REQUEST_QRCODE_WX);
                break;

            case 0x02:
                openActivityForResult(MipcaActivityCapture.class, null, REQUEST_QRCODE_ALIPAY);
                break;

            case 0x03:
                // A cash payment goes ahead only when the password dialog reports success.
                DialogView.inputPwd(this, getClass().getSimpleName(), "cash", new DataReceiverCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        controlPayCash(finalTrade_sum);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result stays null when no data or extras come back. Any result other than RESULT_OK is
        // passed to super and ends here without a trade.
        String result = null;
        try {
            result = data.getExtras().getString("result");
        } catch (Exception e1) {
        }
        LogUtil.d("" + result);

        HashMap<String, String> apiParams = new HashMap<String, String>();
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Both scan request codes call controlPayOnLine with the current payType rather than the
        // request code.
        switch (requestCode) {
            case REQUEST_QRCODE_WX:
                controlPayOnLine(result, payType);
                break;

            case REQUEST_QRCODE_ALIPAY:
                controlPayOnLine(result, payType);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     *在线支付
     */
    private void controlPayOnLine(String auth_code, final int payType) {
        // Without the others_without_card business there is nothing to book the trade against, so
        // the trade is refused.
        if (businessWithOutCard == null) {
            ToastUtil.showShort(this, "交易异常");
            return;
        }

        String apiUrl;
        // payType 0x01 picks the WeChat endpoint; every other value picks the Alipay endpoint.
        if (payType == 0x01) {
            apiUrl = "/api/trades/wxpay_trade_micropay";
        } else {
            apiUrl = "/api/trades/alipay_trade_micropay";
        }

        HashMap<String, String> apiParams = new HashMap<String, String>();
        if (userAuto != null) {
            apiParams.put("user_auto_id", userAuto.get_id());
        }
        // auth_code is the text read by the scanner.
        apiParams.put("auth_code", auth_code);
        apiParams.put("business_id", businessWithOutCard.get_id()); //本店业务
        apiParams.put("business_name", businessWithOutCard.getName()); //本店业务
        // The amount comes from the price set in onSuccess.
        apiParams.put("trade_sum", "" + businessWithOutCard.getPrice());
        apiParams.put("operator", "");
        apiParams.put("remark", "");

        apiParams.put("device_data_id", device_data_id);
        apiParams.put("device_request_id", device_data_id);

        HttpUtils.get(CashTradeActivity.this, apiUrl, apiParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // The response must be JSON with a trade_log object. A missing key or a parse
                    // error throws, is caught and shows the failure toast. On success the tracking
                    // event is chosen by wallet, and this activity is finished as
                    // TradeSuccessActivity opens.
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    Gson gson = new Gson();
                    TradeLog mTradeLog = gson.fromJson(jsonObject.getJSONObject("trade_log").toString(), TradeLog.class);
                    if (mTradeLog != null) {
                        if (payType == 0x01) {
                            GrowingUtils.getIntance().track("single_price_wx");
                        } else {
                            GrowingUtils.getIntance().track("single_price_ali");
                        }
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("tradeLog", mTradeLog);
                        map.put("userAuto", userAuto);
                        map.put("payType", payType);
                        openActivityFinish(TradeSuccessActivity.class, map);
                    } else {
                        ToastUtil.showShort(CashTradeActivity.this, "交易失败");
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(CashTradeActivity.this, "交易失败");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        }, "交易中");
    }

    /*
     * 现金支付
     */
    private void controlPayCash(float trade_sum) {
        // The same guard as the online path; the price is then set again from the amount passed
        // in.
        if (businessWithOutCard == null) {
            ToastUtil.showShort(this, "交易异常");
            return;
        }
        businessWithOutCard.setPrice(trade_sum);

        HashMap<String, String> apiParams = new HashMap<String, String>();
        apiParams.put("business_id", businessWithOutCard.get_id()); //本店业务
        apiParams.put("business_name", businessWithOutCard.getName()); //本店业务
        apiParams.put("trade_sum", "" + businessWithOutCard.getPrice());
        apiParams.put("operator", "");
        apiParams.put("remark", "");

        apiParams.put("device_data_id", device_data_id);
        apiParams.put("device_request_id", device_data_id);
        if (userAuto != null) {
            apiParams.put("user_auto_id", userAuto.get_id());
        }
        String apiUrl;
        // businessWithOutCard is only ever the entry with alias others_without_card, so this check
        // picks trade_others here; the plain trade endpoint is taken only when the type is null or
        // has another alias.
        if (businessWithOutCard.getType() != null && ("others_without_card".equals(businessWithOutCard.getType().getAlias()) || "others_with_card".equals(businessWithOutCard.getType().getAlias()))) {
            apiUrl = "/api/trades/trade_others";
        } else {
            apiUrl = "/api/trades/trade";
        }
        HttpUtils.get(CashTradeActivity.this, apiUrl, apiParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // Parsed as on the online path. payType is 0x03 in the map, which tells the
                    // success screen this was a cash payment.
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    Gson gson = new Gson();
                    TradeLog mTradeLog = gson.fromJson(jsonObject.getJSONObject("trade_log").toString(), TradeLog.class);
                    if (mTradeLog != null) {
                        GrowingUtils.getIntance().track("single_price_cash");
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("tradeLog", mTradeLog);
                        map.put("userAuto", userAuto);
                        map.put("payType", payType);
                        openActivityFinish(TradeSuccessActivity.class, map);
                    } else {
                        ToastUtil.showShort(CashTradeActivity.this, "交易失败");
                    }
                } catch (Exception e) {
                    ToastUtil.showShort(CashTradeActivity.this, "交易失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        }, "交易中");
    }

}
