/*
 * Form screen for building a coupon template: the user sets a paid or free price, an original
 * price, a business name and an expiry, and sees a preview that is redrawn after each change. When
 * a couponTemplate extra is passed, the form is filled from it, the delete button is shown, and
 * saving edits that template; without it, saving adds a new one. The fields price, expiresValue,
 * expiresUnit and the business name are shared by the input listeners, the preview builder
 * controlCoupon and submit. onCreate must find a business before initView runs, and controlView
 * fills the views before it attaches any listener.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.ByteLimitWatcher;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.HashMap;

import org.json.JSONObject;

public class PromationLianHuanXiCouponEditActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tv_title;
    private TextView tv_template_type;
    private TextView tv_template_right_top;
    private TextView tv_template_right_bottom;
    private TextView tv_template_summary;
    private TextView tv_template_center;
    private SwitchButton sb_price_need;
    private ClearEditText et_price;
    private ClearEditText et_promation_original_price;
    private ClearEditText et_promation_business;
    private TextView tv_expires_value;
    private TextView tv_expires_unit;
    /**
     * Defaults used when creating a new template; editing replaces them in controlView.
     */
    private String expiresValue = "30";
    private String expiresUnit = "日";
    private float price = 10;
    /**
     * Limit handed to ByteLimitWatcher for the business-name field.
     */
    private int byteLimit = 25;

    private CouponTemplate couponTemplate;
    private Business business;


    private TouchImageButton btn_payout;
    private TouchImageButton btn_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promation_lian_huan_xi_coupon_edit);
        // Null when the screen is opened to create a template; this decides add or edit, and
        // whether the delete button is shown.
        couponTemplate = (CouponTemplate) getIntent().getSerializableExtra("couponTemplate");
        // The early return leaves every view field unset, so initView and the listeners never run
        // when no business is found.
        business = new Business()._getOthersWithOutCard();
        if (business == null) {
            ToastUtil.showShort(this, "查询业务失败");
            onBackPressed();
            return;
        }
        // The name is cleared so that submit rejects a blank name until the user types one or the
        // edited template supplies one; the business id is kept and sent as shop_business_id.
        business.setName("");
        initView();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("业务促销");
        tv_template_type = (TextView) findViewById(R.id.tv_template_type);
        tv_template_right_top = (TextView) findViewById(R.id.tv_template_right_top);
        tv_template_right_bottom = (TextView) findViewById(R.id.tv_template_right_bottom);
        tv_template_summary = (TextView) findViewById(R.id.tv_template_summary);
        tv_template_center = (TextView) findViewById(R.id.tv_template_center);
        sb_price_need = (SwitchButton) findViewById(R.id.sb_price_need);
        // No change listener is attached yet, so this call does not trigger onCheckedChanged.
        sb_price_need.setChecked(true);//默认需要付款
        et_price = (ClearEditText) findViewById(R.id.et_price);
        et_promation_original_price = (ClearEditText) findViewById(R.id.et_promation_original_price);
        et_promation_business = (ClearEditText) findViewById(R.id.et_promation_business);
        tv_expires_value = (TextView) findViewById(R.id.tv_expires_value);
        tv_expires_unit = (TextView) findViewById(R.id.tv_expires_unit);
        tv_expires_value.setText(expiresValue);
        tv_expires_unit.setText(expiresUnit);
        // Float concatenation shows the default as "10.0"; the price watcher is not attached yet,
        // so price is not re-parsed here.
        et_price.setText(price + "");

        btn_payout = (TouchImageButton) findViewById(R.id.btn_payout);
        btn_delete = (TouchImageButton) findViewById(R.id.btn_delete);

        controlView();
    }

    /**
     * Listeners are attached only after the template values are written, so the setText and
     * setChecked calls above them do not reset price or fire onCheckedChanged.
     */
    private void controlView() {
        btn_delete.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(btn_delete, View.GONE);
        if (couponTemplate != null) {
            btn_delete.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(btn_delete, View.VISIBLE);
            if (couponTemplate.getShop_business() != null) {//编辑时沿用模板的业务名称
                business.setName(couponTemplate.getShop_business().getName());
                et_promation_business.setText(couponTemplate.getShop_business().getName());
            }
            et_promation_original_price.setText(DataUtil.getIntFloat(couponTemplate.getOrig_sale_price()) + "");
            // The unit is passed through StringUtils.yearMonthSeason for display; submit applies
            // the same helper to the label again before sending it.
            expiresUnit = StringUtils.yearMonthSeason(couponTemplate.getExpires_in_unit().getUnit());
            expiresValue = couponTemplate.getExpires_in_unit().getValue() + "";
            tv_expires_value.setText(couponTemplate.getExpires_in_unit().getValue() + "");
            tv_expires_unit.setText(StringUtils.yearMonthSeason(couponTemplate.getExpires_in_unit().getUnit()));
            price = couponTemplate.getSale_price();
            // A positive sale price shows the price field and checks the switch; zero or less
            // hides the field and unchecks it, while price keeps the template value from the line
            // above.
            if (couponTemplate.getSale_price() > 0) {
                et_price.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(et_price, View.VISIBLE);
                sb_price_need.setChecked(true);
                price = couponTemplate.getSale_price();
                et_price.setText(DataUtil.getIntFloat(couponTemplate.getSale_price()) + "");
            } else {
                et_price.setText("");
                et_price.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(et_price, View.GONE);
                sb_price_need.setChecked(false);
            }
        }
        controlCoupon();
        tv_expires_value.setOnClickListener(this);
        tv_expires_unit.setOnClickListener(this);
        sb_price_need.setOnCheckedChangeListener(this);
        btn_delete.setOnClickListener(this);
        // Any text that does not parse as a float, including an empty field, sets price to 0. For
        // example "12.5" gives 12.5 and "" gives 0, so clearing the field while the switch is on
        // makes submit ask for an amount.
        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    price = Float.valueOf(s.toString());
                    controlCoupon();
                } catch (Exception e) {
                    price = 0;
                    controlCoupon();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each accepted change copies the full text into the business name and redraws the
        // preview, so submit sends whatever the field currently holds.
        et_promation_business.addTextChangedListener(new ByteLimitWatcher(et_promation_business, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                business.setName(et_promation_business.getText().toString());
                controlCoupon();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }, byteLimit));

        // The parsed value is discarded and both branches redraw, so the preview follows any text;
        // whether it is a number is checked only in submit.
        et_promation_original_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    Float.valueOf(s.toString());
                    controlCoupon();
                } catch (Exception e) {
                    controlCoupon();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Rebuilds the preview from the current fields and changes no state. Its summary text matters
     * beyond display, because submit sends it as the template title.
     */
    private void controlCoupon() {
        String original_price = et_promation_original_price.getText().toString().trim();

        // Caps the summary at half the screen width.
        tv_template_summary.setMaxWidth(Utils.getSecreenWidth(MimiApplication.getInstance()) / 2);

        tv_template_type.setText("兑换券");
        tv_template_right_top.setText("原价：" + original_price + "元");
        tv_template_right_bottom.setText("有效期：" + expiresValue + expiresUnit);




        if (business == null) {
            tv_template_summary.setText("");
            tv_template_center.setText("");
        } else {
            tv_template_center.setText("");
            // Zero gives the free wording with the business name and a count of one. Otherwise,
            // with price 10 and name X, the summary is the DataUtil.getIntFloat form of 10, the
            // yuan sign, X and the one-time count.
            if (price == 0) {
                tv_template_summary.setText("免费" + business.getName() + "1次");
            } else {
                tv_template_summary.setText(business.getName());
                tv_template_summary.setText(DataUtil.getIntFloat(price) + "元" + business.getName() + "1次");
            }
        }
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_expires_value:
                // Builds the labels "1" to "100"; position p stores p + 1, so position 0 gives
                // "1". The dialog always opens with index 0 selected.
                String[] values = new String[100];
                for (int i = 0; i < 100; i++) {
                    values[i] = (i + 1) + "";
                }
                Dialog valuesDialog = DialogUtil.singleSeleteDialog(this, "请选择有效期", values, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        expiresValue = (position + 1) + "";
                        tv_expires_value.setText(expiresValue);
                        controlCoupon();
                    }
                });
                valuesDialog.show();
                VdsAgent.showDialog(valuesDialog);
                break;
            case R.id.tv_expires_unit:
                // The chosen label is stored as is and is later converted by
                // StringUtils.yearMonthSeason in submit.
                final String[] units = {"年", "季", "月", "日"};
                Dialog unitsDialog = DialogUtil.singleSeleteDialog(this, "请选择有效期单位", units, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        expiresUnit = units[position];
                        tv_expires_unit.setText(expiresUnit);
                        controlCoupon();
                    }
                });
                unitsDialog.show();
                VdsAgent.showDialog(unitsDialog);
                break;
            // The button is visible only when editing, so couponTemplate is non-null here.
            case R.id.btn_delete:
                couponDelete();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Checking shows the field and refills it with a positive earlier price, for example
        // "10.0". That setText fires the price watcher, which re-parses the text and redraws the
        // preview.
        if (isChecked) {
            et_price.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(et_price, View.VISIBLE);
            if (price > 0) {
                et_price.setText(price + "");
            }
        } else {
            // Clearing the text already fires the watcher, which sets price to 0; price is also
            // set and redrawn here explicitly.
            et_price.setText("");
            et_price.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(et_price, View.GONE);
            price = 0;
            controlCoupon();
        }
    }


    /**
     * Checks run in order: paid but zero price, blank business name, blank original price, then an
     * original price that is not a number. The first failure shows a toast and returns before any
     * wait dialog is shown.
     */
    public void submit(View v) {
        String original_price = et_promation_original_price.getText().toString().trim();
        // With the switch off, price is 0 and a free coupon passes this check.
        if (sb_price_need.isChecked() && price == 0) {
            ToastUtil.showShort(this, "请输入付费金额");
            return;
        }
        if (StringUtils.isBlank(business.getName())) {
            ToastUtil.showShort(this, "请输赠送业务");
            return;
        }
        if (StringUtils.isBlank(original_price)) {
            ToastUtil.showShort(this, "请输入原价");
            return;
        }
        try {
            Float.valueOf(original_price);
        } catch (Exception e) {
            ToastUtil.showShort(this, "输入原价有误");
            return;
        }

        final Dialog dialog = DialogUtil.getWaitDialog(this, "操作中");
        dialog.show();
        VdsAgent.showDialog(dialog);

        // Two maps are passed separately to HttpUtils.post: pams holds appid and, when editing,
        // the template id; params holds the template fields.
        String url;
        HashMap<String, String> pams = new HashMap<>();
        if (couponTemplate != null) {
            pams.put("coupon_template_id", couponTemplate.get_id());
            url = Constants.API_EDIT_TEMPLATE;
        } else {
            url = Constants.API_ADD_TEMPLATE;
        }
        pams.put("appid", Constants.appid);
        HashMap<String, String> params = new HashMap<>();
        // The title is the preview summary, which is current because controlCoupon runs after
        // every input change.
        params.put("title", tv_template_summary.getText().toString());
        params.put("alias", "repeat_washing_shop_coupon");
        params.put("description", "服务券");
        params.put("promotion_type", "4");
        // Float concatenation sends, for example, "0.0" for a free coupon or "10.0" for ten.
        params.put("sale_price", price + "");
        params.put("orig_sale_price", original_price);
        params.put("shop_business_id", business.get_id());
        params.put("shop_business_name", business.getName());
        params.put("expires_value", expiresValue);
        params.put("expires_unit", StringUtils.yearMonthSeason(expiresUnit));
        params.put("is_exchangeable", "0");
        HttpUtils.post(this, url, pams, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // The response must contain a coupon_template object. It is parsed and saved
                    // locally, then the screen closes. Any parse or save error shows a
                    // server-error toast and keeps the screen open; the wait dialog is dismissed
                    // in both cases.
                    CouponTemplate couponTemplate = new Gson().fromJson(new JSONObject(result.toString()).getJSONObject("coupon_template").toString(), CouponTemplate.class);
                    couponTemplate.save(couponTemplate);
                    onBackPressed();
                } catch (Exception e) {
                    ToastUtil.showShort(PromationLianHuanXiCouponEditActivity.this, "服务器出错了");
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int arg0, String arg1) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks for confirmation, then sends a GET to the delete endpoint with appid and the template
     * id. Cancelling does nothing.
     */
    private void couponDelete() {
        Dialog dialog = DialogUtil.confirmDialog(this, "该优惠券删除后不可恢复,确认删除吗？", "确认", "取消", new DialogUtil.ConfirmDialog() {
            @Override
            public void onOKClick() {
                final Dialog dialog = DialogUtil.getWaitDialog(PromationLianHuanXiCouponEditActivity.this, "删除中");
                dialog.show();
                VdsAgent.showDialog(dialog);

                HashMap<String, String> params = new HashMap<>();
                params.put("appid", Constants.appid);
                params.put("coupon_template_id", couponTemplate.get_id());
                HttpUtils.get(PromationLianHuanXiCouponEditActivity.this, Constants.API_DELETE_TEMPLATE, params,
                        new HttpRequestCallBack() {

                            @Override
                            public void onSuccess(Object result) {
                                dialog.dismiss();
                                couponTemplate.deleteTemplate(couponTemplate.get_id());
                                ToastUtil.showShort(PromationLianHuanXiCouponEditActivity.this, "删除成功");
                                onBackPressed();
                            }

                            @Override
                            public void onFailure(int arg0, String arg1) {
                                dialog.dismiss();
                                ToastUtil.showShort(PromationLianHuanXiCouponEditActivity.this, "删除失败");
                            }

                        });
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }


    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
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
