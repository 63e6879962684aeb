/*
 * Lets a shop build a gift-coupon promotion for one service and send it out, with a live preview
 * of the coupon. onCreate loads a Business, clears its name and reads an optional gallery from the
 * intent. initView binds the views and controlView wires the listeners. Each change to price,
 * name, expiry, switch or target group updates the shared fields and calls controlCoupon to redraw
 * the preview. submit checks those same fields, asks for confirmation, then sends them to the
 * server and opens OperatorSuccessActivity with the returned promotion id.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.ByteLimitWatcher;
import com.elmerio.xichelapp.dao.OnTwoObjectCallBack;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 业务促销
 */
public class PromationBusinessActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tv_title;
    private TextView tv_activity_des;//签发活动描述

    private TextView tv_template_type;
    private TextView tv_template_right_top;
    private TextView tv_template_right_bottom;
    private TextView tv_template_summary;
    private TextView tv_template_center;


    private SwitchButton sb_price_need;
    private ClearEditText et_price;
    private TextView tv_promation_object;
    private ClearEditText et_promation_business;
    private TextView tv_expires_value;
    private TextView tv_expires_unit;
    private TextView tv_promotion_limit;


    private Button btn_payout;


    /**
     * Defaults are 30 and "日". Both are sent to the server: the value as expires_value, and the
     * unit as expires_unit after StringUtils.yearMonthSeason converts it.
     */
    private String expiresValue = "30";
    private String expiresUnit = "日";
    /**
     * Zero-based index into BussDataControl.shopPromotionsSuitableCase, but sent one-based, so the
     * default 0 goes out as "1". For suitable_trade_time, 0 means the target label gets no
     * trade-time prefix.
     */
    private int suitable_case = 0;
    private int suitable_trade_time = 0;
    /**
     * A value of 0 means a free coupon. price also becomes 0 whenever the price text is not a
     * number or the price switch is turned off.
     */
    private float price = 10;

    /**
     * Maximum byte length of the service name, passed to ByteLimitWatcher in controlView.
     */
    private int byteLimit = 25;


    private BusinessGallery gallery;
    private Business business;

    private String des;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation_business);
        // May be null. It is only read behind a null check in controlView.
        gallery = (BusinessGallery) getIntent().getSerializableExtra("gallery");
        // If no business comes back, the activity leaves before initView runs, so no view is bound
        // and controlCoupon never runs. The name is cleared so the preview and submit only see a
        // name typed in or taken from the gallery.
        business = new Business()._getOthersWithOutCard();
        if (business == null) {
            ToastUtil.showShort(this, "查询业务失败");
            onBackPressed();
            // Without this return, initView would bind views on an activity that is already
            // finishing.
            return;
        }
        business.setName("");
        initView();
    }


    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("业务促销");
        tv_activity_des = (TextView) findViewById(R.id.tv_activity_des);

        tv_template_type = (TextView) findViewById(R.id.tv_template_type);
        tv_template_right_top = (TextView) findViewById(R.id.tv_template_right_top);
        tv_template_right_bottom = (TextView) findViewById(R.id.tv_template_right_bottom);
        tv_template_summary = (TextView) findViewById(R.id.tv_template_summary);
        tv_template_center = (TextView) findViewById(R.id.tv_template_center);

        sb_price_need = (SwitchButton) findViewById(R.id.sb_price_need);
        // Set before controlView adds the listener, so onCheckedChanged does not fire here. Paid
        // mode is the default.
        sb_price_need.setChecked(true);
        et_price = (ClearEditText) findViewById(R.id.et_price);
        tv_promation_object = (TextView) findViewById(R.id.tv_promation_object);
        // Shows the label for the default index 0.
        tv_promation_object.setText(BussDataControl.shopPromotionsSuitableCase[suitable_case]);
        et_promation_business = (ClearEditText) findViewById(R.id.et_promation_business);
        tv_expires_value = (TextView) findViewById(R.id.tv_expires_value);
        tv_expires_unit = (TextView) findViewById(R.id.tv_expires_unit);
        tv_expires_value.setText(expiresValue);
        tv_expires_unit.setText(expiresUnit);
        tv_promotion_limit = (TextView) findViewById(R.id.tv_promotion_limit);
        // Constants.shopPromotionLimit is the count shown as remaining this month. The payout
        // button below is disabled when it is 0 or less.
        tv_promotion_limit.setText("本月还可派发" + Constants.shopPromotionLimit + "次优惠");
        // Float concatenation gives "10.0". The price watcher is not attached yet, so this does
        // not trigger a parse.
        et_price.setText(price + "");


        btn_payout = (Button) findViewById(R.id.btn_payout);

        btn_payout.setEnabled(Constants.shopPromotionLimit > 0);
        controlView();
    }


    private void controlView() {
        // Draws the first preview before any listener can fire.
        controlCoupon();
        tv_expires_value.setOnClickListener(this);
        tv_expires_unit.setOnClickListener(this);
        sb_price_need.setOnCheckedChangeListener(this);
        tv_promation_object.setOnClickListener(this);
        et_price.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                try {
                    // Float.valueOf throws on text such as "" or ".", and the catch turns that
                    // into price 0. For example, clearing the field switches the preview to the
                    // free wording.
                    price = Float.valueOf(s.toString());
                    controlCoupon();
                } catch (Exception e) {
                    price = 0;
                    controlCoupon();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }


            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // The inner watcher copies the whole current text into business on every change, so
        // business.getName() always matches the field within the byte limit.
        et_promation_business.addTextChangedListener(new ByteLimitWatcher(et_promation_business, new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                business.setName(et_promation_business.getText().toString());
                controlCoupon();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }, byteLimit));
        // Runs after both watchers are attached, so these setText calls fire them. That fills
        // business's name and price and redraws the preview without a separate call.
        if (gallery != null && gallery.getShop_business() != null) {
            //如果gallery里有业务给赠送的业务为这个
            et_promation_business.setText(gallery.getShop_business().getName());
            et_price.setText(gallery.getShop_business().getPrice() + "");
        }

    }


    private void controlCoupon() {
        // Caps the summary at half the screen width.
        tv_template_summary.setMaxWidth(Utils.getSecreenWidth(MimiApplication.getInstance()) / 2);

        tv_template_type.setText("礼品券");
        tv_template_right_top.setText("未派发");
        tv_template_right_bottom.setText("有效期：" + expiresValue + expiresUnit);
        if (business == null) {
            tv_template_summary.setText("");
            tv_template_center.setText("");
            return;
        } else {
            tv_template_center.setText("");
        }
        // Exact float comparison. Price 0 with name "X" gives "免费X1次". Price 10 gives
        // DataUtil.getIntFloat(10) + "元X1次".
        if (price == 0) {

            tv_template_summary.setText("免费" + business.getName() + "1次");
        } else {
            tv_template_summary.setText(business.getName());
            tv_template_summary.setText(DataUtil.getIntFloat(price) + "元" + business.getName() + "1次");
        }
        des = "客户得到一张50元打蜡优惠券，下次到店时，扫描本店交易二维码，选择该优惠券，支付50元后，即可将此券消费掉，享受一次打蜡服务。";
        tv_activity_des.setText(des);

    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_expires_value:
                // Offers the choices "1" to "100", with the dialog starting at position 0.
                // Position p becomes expiresValue p+1, so position 29 gives "30".
                String[] values = new String[100];
                for (int i = 0; i < values.length; i++) {
                    values[i] = (i + 1) + "";
                }
                Dialog dialog = DialogUtil.singleSeleteDialog(this, "请选择有效期", values, 0, new DialogUtil.PositionCallBack() {

                    @Override
                    public void onChoice(int position) {
                        expiresValue = (position + 1) + "";
                        tv_expires_value.setText(expiresValue);
                        controlCoupon();
                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
            case R.id.tv_expires_unit:
                // The anonymous callback can read units because the local array is effectively
                // final.
                String[] units = new String[]{"年", "季", "月", "日"};
                Dialog unitDialog = DialogUtil.singleSeleteDialog(this, "请选择有效期单位", units, 0,
                        new DialogUtil.PositionCallBack() {

                            @Override
                            public void onChoice(int position) {
                                expiresUnit = units[position];
                                tv_expires_unit.setText(expiresUnit);
                                controlCoupon();
                            }
                        });
                unitDialog.show();
                VdsAgent.showDialog(unitDialog);
                break;
            case R.id.tv_promation_object:
                // Passes the current selections in, and expects both results back as Integer
                // objects.
                Dialog usDialog = DialogUtil.suitableSelectDialog(this, suitable_case, suitable_trade_time, new OnTwoObjectCallBack() {

                    @Override
                    public void onSuccess(Object caseObj, Object tradeTimeObj) {
                        suitable_case = (Integer) caseObj;
                        suitable_trade_time = (Integer) tradeTimeObj;
                        if (suitable_trade_time == 0) {
                            tv_promation_object.setText(BussDataControl.shopPromotionsSuitableCase[suitable_case]);
                        } else {
                            String casee = BussDataControl.shopPromotionsSuitableCase[suitable_case];
                            String time = BussDataControl.getShopPromotionsSuitableTradeTime(suitable_trade_time);
                            // Drops the last two characters of the trade-time text before putting
                            // it in front of the case label. This assumes the text is at least two
                            // characters long.
                            time = time.substring(0, time.length() - 2);
                            tv_promation_object.setText(time + casee);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
                usDialog.show();
                VdsAgent.showDialog(usDialog);
                break;


            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Turning the switch back on only shows the field again; price stays 0 until a new value
        // is typed.
        if (isChecked) {
            et_price.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(et_price, View.VISIBLE);
        } else {
            // Clearing the text already fires the price watcher, which sets price to 0. The
            // explicit assignment and redraw below repeat that result.
            et_price.setText("");
            et_price.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(et_price, View.GONE);
            price = 0;
            controlCoupon();
        }
    }

    /**
     * Takes a View, which fits Android's XML onClick handler signature. Paid mode needs a non-zero
     * price, and every mode needs a non-blank name.
     */
    public void submit(View view) {
        if (sb_price_need.isChecked() && price == 0) {
            ToastUtil.showShort(this, "请输入付费金额");
            return;
        }
        if (StringUtils.isBlank(business.getName())) {
            ToastUtil.showShort(this, "请输赠送业务");
            return;
        }
        String message;
        // Builds HTML text with a red header line, branching on price the same way as the preview.
        if (price == 0) {
            message = "<font color=\"#FF6464\">此促销成本由商户自行承担</font><br><br>例：客户得到一张免费" + business.getName() + "优惠券，下次到店时，扫描本店交易二维码，选择该优惠券，即可享受一次" + business.getName() + "服务。";

        } else {
            message = "<font color=\"#FF6464\">此促销成本由商户自行承担</font><br><br>例：客户得到一张" + DataUtil.getIntFloat(price)
                    + "元" + business.getName() + "优惠券，下次到店时，扫描本店交易二维码，选择该优惠券，支付" + DataUtil.getIntFloat(price) + "元后，即可将此券消费掉，享受一次" + business.getName() + "服务。";
        }
        Dialog singleDialog = DialogUtil.confirmDialog2(this, "派发确认", message, "确定",
                "取消", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick() {
                        // The wait dialog is dismissed on every success, parse-error and failure
                        // path below.
                        final Dialog dialog = DialogUtil.getWaitDialog(PromationBusinessActivity.this, "操作中");
                        dialog.show();
                        VdsAgent.showDialog(dialog);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("appid", Constants.appid);
                        params.put("business_id", business.get_id());
                        params.put("shop_business_name", business.getName());
                        // price goes out as its float text, for example "10.0". promotion_type is
                        // fixed at "2".
                        params.put("price", "" + price);
                        params.put("suitable_case", (suitable_case + 1) + "");
                        params.put("suitable_trade_time", suitable_trade_time + "");
                        params.put("expires_value", expiresValue);
                        params.put("promotion_type", "2");
                        params.put("expires_unit", StringUtils.yearMonthSeason(expiresUnit));

                        HttpUtils.get(PromationBusinessActivity.this, Constants.API_SEND_MASS_CARD_MESSAGE, params, new HttpRequestCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    // The response must be JSON with a shop_promotion_id string.
                                    // Bad JSON or a missing key throws, and the catch shows the
                                    // "派发失败" toast instead of navigating.
                                    JSONObject o_result = new JSONObject(result.toString());
                                    String shop_promotion_id = o_result.getString("shop_promotion_id");
                                    Intent intent = new Intent(PromationBusinessActivity.this,
                                            OperatorSuccessActivity.class);
                                    // type 2 tells OperatorSuccessActivity which kind of operation
                                    // finished.
                                    intent.putExtra("type", 2);
                                    intent.putExtra("shop_promotion_id", shop_promotion_id);
                                    startActivity(intent);
                                    AnimUtil.leftOut(PromationBusinessActivity.this);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    dialog.dismiss();
                                    ToastUtil.showShort(PromationBusinessActivity.this, "派发失败");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String error) {
                                // A failed request only closes the wait dialog and shows no
                                // message.
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        singleDialog.show();
        VdsAgent.showDialog(singleDialog);
    }


    /**
     * Public View handler for the layout's back control. It reuses onBackPressed so the exit
     * animation runs.
     */
    public void back(View v) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // Finishes the activity, then applies the right-out transition, then runs the default back
        // handling.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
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
