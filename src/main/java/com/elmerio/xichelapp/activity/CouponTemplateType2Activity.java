/*
 * Builds and submits a percentage-discount coupon template, which is edited when a CouponTemplate
 * arrives in the intent and created otherwise. The form fills from that template, shows a stored
 * maximum of -1 as an empty field, and keeps expiry picker choices in expiresValue and
 * expiresUnit. submit checks the discount, minimum spend and optional maximum in order, turns a
 * blank maximum into "-1", and posts everything to the edit or add endpoint. A reply that parses
 * opens the success screen with the returned template and closes this one.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.CouponTemplate;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 折扣券编辑
 */
public class CouponTemplateType2Activity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private TextView tv_expires_value;
    private TextView tv_expires_unit;

    private ClearEditText et_value;
    private ClearEditText et_least_price;
    private ClearEditText et_max_price;

    /**
     * Null means creation. Non-null means editing: its id is sent with the request and its
     * discount, minimum, maximum and expiry fill the form.
     */
    private CouponTemplate couponTemplate;

    /**
     * Picker selections, starting at 1 and 年, or at the edited template's expiry. Submit posts these fields, not the text of the two
     * expiry views.
     */
    private String expiresValue = "1";
    /**
     * This keeps the unit label as displayed. submit converts it with StringUtils.yearMonthSeason
     * before posting.
     */
    private String expiresUnit = "年";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_template_type2);
        // This must be read before initView, which fills the form from it.
        couponTemplate = (CouponTemplate) getIntent().getSerializableExtra("couponTemplate");
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("购卡折扣券");

        et_value = (ClearEditText) findViewById(R.id.et_value);
        et_least_price = (ClearEditText) findViewById(R.id.et_least_price);
        et_max_price = (ClearEditText) findViewById(R.id.et_max_price);

        tv_expires_value = (TextView) findViewById(R.id.tv_expires_value);
        tv_expires_unit = (TextView) findViewById(R.id.tv_expires_unit);
        // These defaults are replaced below when an existing template is being edited.
        tv_expires_value.setText(expiresValue);
        tv_expires_unit.setText(expiresUnit);

        tv_expires_value.setOnClickListener(this);
        tv_expires_unit.setOnClickListener(this);

        if (couponTemplate != null){
            et_value.setText(DataUtil.getIntFloat(couponTemplate.getDiscount()));
            et_least_price.setText(DataUtil.getIntFloat(couponTemplate.getLeast_price()));
            // A stored maximum of -1 stands for no cap and shows as an empty field. This matches
            // submit, which posts "-1" when the field is blank, so an uncapped template stays
            // uncapped after an edit.
            if (couponTemplate.getMax_value() == -1){
                et_max_price.setText("");
            }else {
                et_max_price.setText(DataUtil.getIntFloat(couponTemplate.getMax_value()));
            }

            // getExpires_in_unit() is dereferenced without a check, so an edited template must
            // carry it. The unit is converted by the same helper that submit uses.
            expiresValue = ""+couponTemplate.getExpires_in_unit().getValue();
            tv_expires_value.setText(expiresValue);
            expiresUnit = StringUtils.yearMonthSeason(couponTemplate.getExpires_in_unit().getUnit());
            tv_expires_unit.setText(expiresUnit);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_expires_value:
                // Entry i holds the label i+1, giving "1" to "100". The dialog always opens on
                // index 0.
                String[] values = new String[100];
                for (int i = 0; i < values.length; i++) {
                    values[i] = "" + (i + 1);
                }
                VdsAgent.showDialog(DialogUtil.singleSeleteDialog(CouponTemplateType2Activity.this, "请选择有效期", values, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // The chosen position maps back to its label, so position 9 stores "10".
                        expiresValue = (position + 1) + "";
                        tv_expires_value.setText(expiresValue);
                    }
                }));
                break;

            case R.id.tv_expires_unit:
                String[] units = new String[]{"年", "季", "月", "日"};
                VdsAgent.showDialog(DialogUtil.singleSeleteDialog(CouponTemplateType2Activity.this, "请选择有效期单位", units, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // This stores the label text, for example "季" at position 1. It is
                        // converted only when the form is posted.
                        expiresUnit = units[position];
                        tv_expires_unit.setText(expiresUnit);
                    }
                }));
                break;
        }
    }

    public void submit(View v){
        String value = et_value.getText().toString();
        String least_price = et_least_price.getText().toString();
        String max_value = et_max_price.getText().toString();

        // The checks run in order, and each failure shows a toast and stops the method before any
        // request.
        if (StringUtils.isBlank(value)){
            ToastUtil.showShort(CouponTemplateType2Activity.this, "请输入折扣");
        }else if (StringUtils.isBlank(least_price)){
            ToastUtil.showShort(CouponTemplateType2Activity.this, "请输入最低消费");
        }else {
            try {
                // The parse is done only to test the format. Unparseable text such as "8折" throws,
                // and the method returns after the toast.
                Float.valueOf(value);
            }catch (Exception e){
                ToastUtil.showShort(CouponTemplateType2Activity.this, "折扣输入错误");
                return;
            }
            // The discount must lie strictly between 0 and 100. The values 100 and 0 are both
            // rejected, while 85 and 0.5 pass.
            if (Float.valueOf(value)>=100){
                ToastUtil.showShort(CouponTemplateType2Activity.this, "折扣太高了");
            }else if (Float.valueOf(value)<=0){
                ToastUtil.showShort(CouponTemplateType2Activity.this, "折扣太低了");
            }else {
                try {
                    // The minimum spend is checked only for its format. Unlike the amount-off
                    // form, there is no bound against the discount.
                    Float.valueOf(least_price);
                }catch (Exception e){
                    ToastUtil.showShort(CouponTemplateType2Activity.this, "最低消费输入错误");
                    return;
                }
                // An empty maximum becomes "-1", the same marker the form reads back as empty. A
                // non-empty maximum is checked only for its format, so any parseable number,
                // including a negative one, is posted as typed.
                if (StringUtils.isBlank(max_value)){
                    max_value = "-1";
                }else {
                    try {
                        Float.valueOf(max_value);
                    }catch (Exception e){
                        ToastUtil.showShort(CouponTemplateType2Activity.this, "最高减价输入错误");
                        return;
                    }
                }

                // This dialog stays up until one of the two callbacks dismisses it.
                final Dialog dialog = DialogUtil.getWaitDialog(CouponTemplateType2Activity.this, "操作中");
                VdsAgent.showDialog(dialog);

                HashMap<String, String> getParams = new HashMap<>();
                String API = "";
                // Editing adds the template id to the query and uses the edit endpoint. Creating
                // uses the add endpoint without an id.
                if (couponTemplate != null) {
                    getParams.put("coupon_template_id", couponTemplate.get_id());
                    API = Constants.API_EDIT_TEMPLATE;
                } else {
                    API = Constants.API_ADD_TEMPLATE;
                }
                getParams.put("appid", Constants.appid);

                AjaxParams postParams = new AjaxParams();
                // The title is the parsed discount passed through DataUtil.getCoupongetDiscount
                // with "折" appended, while the discount field itself is posted as the raw text.
                postParams.put("title", DataUtil.getCoupongetDiscount(Float.valueOf(value))+"折");
                postParams.put("description", "折扣券");
                postParams.put("promotion_type", "2");
                postParams.put("discount", value);
                postParams.put("least_price", least_price);
                postParams.put("max_value", max_value);
                // This posts the picker fields, not the text of the expiry views.
                postParams.put("expires_value", expiresValue);
                postParams.put("expires_unit", StringUtils.yearMonthSeason(expiresUnit));
                postParams.put("is_exchangeable", "0");

                HttpUtil.post(CouponTemplateType2Activity.this, API, getParams, postParams, false, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            Gson gson = new Gson();
                            JSONObject jo = new JSONObject(o.toString());
                            // The template is read from the "coupon_template" object of the reply.
                            // Any parse failure lands in the catch, shows a toast and keeps this
                            // screen open.
                            CouponTemplate couponTemplate = gson.fromJson(jo.getJSONObject("coupon_template").toString(), CouponTemplate.class);
                            couponTemplate.save(couponTemplate);
                            Intent i = new Intent(CouponTemplateType2Activity.this, CouponTemplateSuccessActivity.class);
                            i.putExtra("couponTemplate",couponTemplate);
                            // The success screen receives the returned template. finish removes
                            // this form, so back does not reopen it.
                            startActivity(i);
                            AnimUtil.leftOut(CouponTemplateType2Activity.this);
                            finish();
                        }catch (Exception e){
                            ToastUtil.showShort(CouponTemplateType2Activity.this, "服务器出错了");
                            e.printStackTrace();
                        }
                        // This sits outside the try/catch, so the dialog closes on both parse
                        // success and parse failure.
                        dialog.dismiss();
                        super.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // On a request failure nothing is cleared, so the same input can be
                        // submitted again.
                        dialog.dismiss();
                        ToastUtil.showShort(CouponTemplateType2Activity.this, "创建失败");
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            }
        }
    }
    public void back(View v){
        // Sends the back view through onBackPressed, so both exits share the same sequence.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
        // The exit animation is set after finish and before the superclass handles the press.
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is paired with the onPause call below, so the analytics agent records each resume
        // and pause of this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
