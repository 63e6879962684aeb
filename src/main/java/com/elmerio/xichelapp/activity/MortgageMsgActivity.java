/*
 * Shows a vehicle's valuation and lets the user either apply for a mortgage loan or start a
 * second-hand sale, with the mode taken from an int intent extra. onCreate reads the mode and an
 * earlier AutoLoanLog evaluation record, initView binds views and sets mode-specific labels, and
 * controlView fills the inputs from that record. The autoLoanLog field is the shared state: a
 * record with status 100 enables submit and disables the price button, and editing the licence,
 * mileage, date, brand/series or model sets it to null so a new evaluation is needed.
 * controlMortgagePrice checks the inputs, requests a price, and then fetches the full record by
 * the id it gets back. Submit then either collects a name and phone and posts the loan, or passes
 * the record on to the second-hand order screen.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.SecondHandSubmitOrderActivity;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnMultiObjectCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.entity.DialogHelperBean;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class MortgageMsgActivity extends BaseActivity implements View.OnClickListener, InputMethodRelativeLayout.OnSizeChangedListenner {
    /**
     * Values for the PARAM_BUSINESS_MODE extra. onCreate finishes when the extra is absent (-1),
     * and any value other than BUSINESS_MODE_MORTGAGE gets the second-hand labels and submit path.
     */
    public static final int BUSINESS_MODE_MORTGAGE = 0x0001000A;//抵押贷款
    public static final int BUSINESS_MODE_SECOND_CAR = 0x0001000B;//二手车

    public static final String PARAM_BUSINESS_MODE = "business_mode";//参数：业务模式

    private Context mContext;

    private InputMethodRelativeLayout layout_bac;
    private TextView tv_bottom_text;
    private Button btn_submit;
    private TextView tv_title;//标题
    private TextView tv_mortgage_price;//车款余额

    private RelativeLayout layout_province;
    private TextView tv_province;//省份

    private EditText et_auto_licence;//车牌号码
    private TextView tv_auto_brand_serise;//品牌车系
    private TextView tv_auto_model;//汽车车型
    private TextView tv_regist_data;//注册日期
    private EditText et_mileage;//行驶里程
    private Button btn_get_price;//获取评估价按钮

    /**
     * Current evaluation, or null once an input changes. controlButton enables submit only when it
     * is non-null with status 100, and submit sends its id or the whole record onward.
     */
    private AutoLoanLog autoLoanLog;//评估价数据；查询console,由外面传过来
    /**
     * Selections that controlMortgagePrice requires. They start from autoLoanLog and are replaced
     * by the picker screens in onActivityResult.
     */
    private AutoBrandX autoBrand;
    private AutoSerieX autoSerie;
    private AutoModelX autoModel;

    private int mBusinessMode;

    /**
     * Request codes that onActivityResult uses to tell the brand/series picker apart from the
     * model picker.
     */
    private final int REQUEST_BRAND_SERISE = 1;//选择品牌车系
    private final int REQUEST_MODEl = 2;//选择品牌车型

    /**
     * Kept so fillInfoDialog can dismiss an earlier contact dialog before it shows a new one.
     */
    private Dialog mInfoDialog;//填写信息dialog


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mortgage_msg);
        mContext = MortgageMsgActivity.this;

        // The mode is checked before any view work because initView picks its labels from it.
        autoLoanLog = (AutoLoanLog) getIntent().getSerializableExtra("autoLoanLog");
        mBusinessMode = getIntent().getIntExtra(PARAM_BUSINESS_MODE, -1);
        if (mBusinessMode == -1) {
            ToastUtil.showShort(mContext, "参数错误！");
            finish();
            return;
        }
        initView();
        controlView();
    }

    private void initView() {
        layout_bac = findViewById(R.id.layout_bac);
        tv_bottom_text = findViewById(R.id.tv_bottom_text);
        // Underlined so the bottom text reads as a link. Its click opens the modify screen.
        tv_bottom_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_bottom_text.getPaint().setAntiAlias(true);
        tv_title = findViewById(R.id.tv_title);
        btn_submit = findViewById(R.id.btn_submit);
        TextView tv_business_balance_info = findViewById(R.id.tv_business_balance_info);
        // Only the exact mortgage value gets these labels. Every other mode, including unknown
        // ones, gets the second-hand texts.
        if (mBusinessMode == BUSINESS_MODE_MORTGAGE) {//PS：默认按抵押贷款显示，否则按二手车
            tv_title.setText("抵押贷款");
            tv_business_balance_info.setText("本车最高\n贷款额度");
        } else {
            tv_title.setText("高价卖车");
            btn_submit.setText("高价卖车");
            tv_bottom_text.setText("修改车辆信息，重新计算估值");
            tv_business_balance_info.setText("本车最高\n车辆估值");
        }
        tv_mortgage_price = findViewById(R.id.tv_mortgage_price);

        layout_province = findViewById(R.id.layout_province);
        tv_province = findViewById(R.id.tv_province);

        et_auto_licence = findViewById(R.id.et_auto_licence);
        tv_auto_brand_serise = findViewById(R.id.tv_auto_brand_serise);
        tv_auto_model = findViewById(R.id.tv_auto_model);
        tv_regist_data = findViewById(R.id.tv_regist_data);
        et_mileage = findViewById(R.id.et_mileage);
        btn_get_price = findViewById(R.id.btn_get_price);

        // Default province, replaced in controlView when the record carries a licence.
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        layout_province.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        et_auto_licence.setOnClickListener(this);
        tv_auto_brand_serise.setOnClickListener(this);
        tv_auto_model.setOnClickListener(this);
        tv_regist_data.setOnClickListener(this);
        btn_get_price.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // onSizeChange is driven by this layout's size changes and is used to react to the soft
        // keyboard.
        layout_bac.setOnSizeChangedListenner(this);
        tv_bottom_text.setOnClickListener(this);
    }

    private void controlView() {
        LogUtil.d("AAAAAAAAAA"+autoLoanLog.toString());
        // The number and province are copied only when the licence's string form is non-empty.
        // Otherwise the licence field is cleared and the default province stays.
        if (autoLoanLog != null && autoLoanLog.getAuto() != null && autoLoanLog.getAuto().getAuto_license() != null) {
            String licence;
            if (autoLoanLog.getAuto() != null && autoLoanLog.getAuto().getAuto_license() != null
                    && !TextUtils.isEmpty(autoLoanLog.getAuto().getAuto_license().getString())) {
                licence = autoLoanLog.getAuto().getAuto_license().getNumber();
                tv_province.setText(autoLoanLog.getAuto().getAuto_license().getProvince());
            } else {
                licence = "";
            }
            et_auto_licence.setText(licence);
        }
        autoBrand = autoLoanLog.getLoan_brand();
        autoSerie = autoLoanLog.getLoan_series();
        autoModel = autoLoanLog.getLoan_model();

        if (autoBrand != null && autoSerie != null) {
            tv_auto_brand_serise.setText(autoBrand.getBrand_name() + autoSerie.getSeries_name());
        }
        if (autoModel != null) {
            tv_auto_model.setText(autoModel.getModel_name());
        }
        if (autoLoanLog.getReg_date() != null) {
            // Stored as yyyyMMdd and shown at month precision, in the same yyyy年MM月 form that
            // controlMortgagePrice parses back.
            long date = DateUtil.getLongOfString(autoLoanLog.getReg_date(), "yyyyMMdd");
            String data = DateUtil.interceptDateStr(date, "yyyy年MM月");
            tv_regist_data.setText(data);
        }
        if (autoLoanLog.getMileage() != 0) {
            // Stored mileage is in kilometres and is shown in units of 10,000 km, so 35000 becomes
            // 3.5. A zero value leaves the field empty.
            float mileage = ((float) autoLoanLog.getMileage()) / 10000;
            et_mileage.setText(DataUtil.getIntFloat(mileage));
        }
        // The watcher is added after the prefill above, so the initial setText does not throw away
        // the prefilled evaluation. Any later typing clears it.
        et_mileage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                autoLoanLog = null;
                controlButton();
            }
        });
        // Sets the buttons for the prefilled record. A status-100 record lets the user submit at
        // once.
        controlButton();

    }

    //控制按钮
    private void controlButton() {
        // Shows loan_sum followed by 万. The other branch leaves any amount shown earlier in place.
        if (autoLoanLog != null && autoLoanLog.getStatus() == 100) {//评估成功
            btn_get_price.setEnabled(false);
            btn_submit.setEnabled(true);
            tv_mortgage_price.setText(" " + DataUtil.getIntFloat(autoLoanLog.getLoan_sum()) + " 万");
        } else {//未评估、状态不为100，则需重新评估
            btn_get_price.setEnabled(true);
            btn_submit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_get_price://获取评估
                controlMortgagePrice();
                break;
            case R.id.btn_submit://提交
                // Submit is enabled only while autoLoanLog has status 100, and both branches rely
                // on that record.
                if (mBusinessMode == BUSINESS_MODE_MORTGAGE) {//抵押贷款
                    fillInfoDialog();
                } else {//二手车
                    Intent intent = new Intent(mContext, SecondHandSubmitOrderActivity.class);
                    intent.putExtra("auto_info", autoLoanLog);//评估价数据，查询console
                    startActivity(intent);
                }
                break;
            case R.id.et_auto_licence:
                // Tapping the licence field clears it and opens the licence keyboard dialog. The
                // dialog gets the current province, this field and the province view.
                autoLoanLog = null;//控制重新评估
                controlButton();
                String province = tv_province.getText().toString().trim();
                et_auto_licence.setText("");//清空
                Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(MortgageMsgActivity.this, province, (EditText) v, tv_province, true, null);
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
            case R.id.tv_auto_brand_serise://选择品牌车系
                Intent intent = new Intent(MortgageMsgActivity.this, SelectAutoActivity.class);//选择品牌车系
                intent.putExtra("type", 4);
                intent.putExtra("isLoanType", true);//是否是贷款类型 true user_loan
                startActivityForResult(intent, REQUEST_BRAND_SERISE);
                AnimUtil.leftOut(MortgageMsgActivity.this);//存在请求码的界面
                break;
            case R.id.tv_auto_model://汽车车型
                // Models are listed per series, so a series must be chosen first. The brand and
                // series are passed to the model screen.
                if (autoSerie == null) {
                    ToastUtil.showShort(MortgageMsgActivity.this, "请选择汽车车系");
                    return;
                }
                Intent modelsIntent = new Intent(MortgageMsgActivity.this, AutoModelsActivity.class);//选择车型
                modelsIntent.putExtra("autoBrand", autoBrand);//品牌
                modelsIntent.putExtra("autoSerie", autoSerie);//车系
                modelsIntent.putExtra("type", 3);//贷款类型
                modelsIntent.putExtra("isLoanType", true);//是否是贷款类型 true user_loan
                startActivityForResult(modelsIntent, REQUEST_MODEl);
                AnimUtil.leftOut(MortgageMsgActivity.this);//存在请求码的界面
                break;
            case R.id.tv_regist_data://注册日期
                // The picker opens at the current time. A picked date is shown in month form and
                // clears the evaluation, while cancel changes nothing.
                Dialog dialog1 = DialogUtil.getTimeDialog(MortgageMsgActivity.this, System.currentTimeMillis(),
                        0, 0, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
                            @Override
                            public void onOKClick(Object object) {
                                try {
                                    // The picker writes the same year-month form as the prefill.
                                    String dt = DateUtil.interceptDateStr((long) object, "yyyy年MM月");
                                    tv_regist_data.setText(dt);
                                    autoLoanLog = null;//控制重新评估
                                    controlButton();
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                dialog1.show();
                VdsAgent.showDialog(dialog1);
                break;
            case R.id.tv_bottom_text://修改车辆信息
                // Passes the mode and the current record, which may be null after an edit.
                Intent modifyIntent = new Intent(MortgageMsgActivity.this, MortgageModifyActivity.class);
                modifyIntent.putExtra(PARAM_BUSINESS_MODE, mBusinessMode);
                modifyIntent.putExtra("autoLoanLog", autoLoanLog);
                startActivity(modifyIntent);
                AnimUtil.leftOut(mContext);
                break;
            default:
                break;
        }
    }

    //填写信息dialog
    private void fillInfoDialog() {
        // Dismissing and dropping the old dialog keeps at most one contact dialog tracked by
        // mInfoDialog.
        if (mInfoDialog != null) {
            mInfoDialog.dismiss();
            mInfoDialog = null;
        }
        DialogHelperBean bean = new DialogHelperBean.Builder()
                .setTitle("请输入客户联系信息")
                .setHint1("请输入客户姓名")
                .setHint2("请输入客户手机号")
                .setPromptMsg1("请输入客户姓名")
                .setPromptMsg2("请输入正确的客户手机号")
                .setInputType2(InputType.TYPE_CLASS_PHONE)
                .build();
        Dialog dialog = DialogView.doubleInputDialog(mContext, bean, new OnMultiObjectCallBack() {
            @Override
            public void onSuccess(Object... object) {
                // The dialog returns the name first and the phone second, matching its two hint
                // and prompt pairs.
                String name = object[0].toString();
                String phone = object[1].toString();
                controlSubmit(name, phone);
            }

            @Override
            public void onFailed(String error) {

            }
        });
        mInfoDialog = dialog;
        mInfoDialog.show();
        VdsAgent.showDialog(mInfoDialog);
    }

    //控制获取抵押价格
    private void controlMortgagePrice() {
        //省份
        String province = tv_province.getText().toString().trim();
        //车牌号
        String auto_licence = et_auto_licence.getText().toString().trim();
        //里程
        String mileage = et_mileage.getText().toString().trim();
        String register_data = tv_regist_data.getText().toString().trim();
        // Checks run in screen order and stop at the first failure with a toast, before any
        // request is built.
        if (StringUtils.isBlank(auto_licence)) {
            ToastUtil.showShort(MortgageMsgActivity.this, "请输入您的车牌号");
            return;
        }
        float k;
        try {
            k = Float.valueOf(mileage) * 10000;
        } catch (Exception e) {
            e.printStackTrace();
            k = 0;
        }
        // The typed 万公里 in kilometres; accepted range is 0 to 1000000 km inclusive.
        if (k < 0 || k > 1000000) {
            ToastUtil.showShort(mContext, "请输入正确的里程数");
            return;
        }
        if (StringUtils.isBlank(register_data)) {
            ToastUtil.showShort(MortgageMsgActivity.this, "请选择车辆注册日期");
            return;
        }

        if (autoBrand == null || autoSerie == null) {
            ToastUtil.showShort(MortgageMsgActivity.this, "请选择车辆品牌车系");
            return;
        }
        if (autoModel == null) {
            ToastUtil.showShort(MortgageMsgActivity.this, "请选择车辆车型");
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("auto_license_province", province);
        params.put("auto_license_number", auto_licence);
        if (!StringUtils.isBlank(mileage)) {
            // Empty or unparseable mileage falls back to 0, passes the range check, and is then
            // left out of the request. Otherwise the typed 万公里 are sent in kilometres.
            params.put("mileage", (int) k + "");
        }
        // The month-form display text is parsed and written again as yyyyMMdd for the request.
        params.put("register_date", DateUtil.interceptDateStr(DateUtil.getLongOfString(register_data, "yyyy年MM月"), "yyyyMMdd"));
        params.put("brand_id", autoBrand.get_id());
        params.put("series_id", autoSerie.get_id());
        params.put("model_id", autoModel.get_id());

        params.put("brand_name", autoBrand.getBrand_name());
        params.put("series_name", autoSerie.getSeries_name());
        params.put("model_name", autoModel.getModel_name());

        // The wait dialog is dismissed on every path below: HTTP failure, parse failure, and both
        // results of the record fetch.
        final Dialog dialog = DialogUtil.getWaitDialog(MortgageMsgActivity.this, "查询中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        HttpUtils.get(MortgageMsgActivity.this, Constants.API_AUTO_LOAN_REQUEST_PRICE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    // The price call returns only a record id. The full AutoLoanLog, with status
                    // and loan_sum, comes from the second fetch.
                    String id = jsonObject.getString("auto_loan_log_id");
                    DPUtil.getAutoLoanLog(MortgageMsgActivity.this, id, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            dialog.dismiss();
                            AutoLoanLog autoLoanLog = (AutoLoanLog) object;
                            controlResult(autoLoanLog);
                        }

                        @Override
                        public void onFailed(String error) {
                            dialog.dismiss();
                            // Here autoLoanLog is the activity field, so a failed fetch stores the
                            // current record again and leaves the buttons as they were.
                            controlResult(autoLoanLog);
                        }
                    });
                } catch (Exception e) {
                    // A response without auto_loan_log_id, or one that is not JSON, ends here with
                    // a retry toast.
                    ToastUtil.showShort(MortgageMsgActivity.this, "查询失败,请重试");
                    dialog.dismiss();
                }

            }

            @Override
            public void onFailure(int id, String desc) {
                // A transport failure only closes the dialog. State and buttons stay as they were.
                dialog.dismiss();
            }
        });
    }

    /**
     * 控制请求结果
     *
     * @param autoLoanLog
     */
    private void controlResult(AutoLoanLog autoLoanLog) {
        // The record is stored whatever its status. controlButton then enables submit only for
        // status 100, and status 101 also shows a failure toast.
        MortgageMsgActivity.this.autoLoanLog = autoLoanLog;
        if (autoLoanLog != null && autoLoanLog.getStatus() == 101) {//评估失败
            ToastUtil.showShort(MortgageMsgActivity.this, "估价失败，请确认信息后重试");
        }
        controlButton();
    }

    /**
     * 控制提交 需要去客户联系信息
     */
    private void controlSubmit(String name, String number) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        // The evaluation id ties the customer's contact details to the valued vehicle.
        params.put("auto_loan_log_id", autoLoanLog.get_id());//评估数据ID
        params.put("name", name);//客户名称
        params.put("mobile", number);//客户手机号

        final Dialog dialog = DialogUtil.getWaitDialog(MortgageMsgActivity.this, "提交中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        HttpUtils.get(MortgageMsgActivity.this, Constants.API_POST_AUTO_LOAN, params, new HttpRequestCallBack() {

            @Override
            public void onFailure(int id, String desc) {
                dialog.dismiss();
            }

            @Override
            public void onSuccess(Object object) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(object.toString());
                    // The response's order object is mapped to Orders with Gson and passed to the
                    // success screen. A missing or malformed order goes to the catch, which shows
                    // a toast and stays on this screen.
                    Orders orders = new Gson().fromJson(obj.getJSONObject("order").toString(), Orders.class);

                    //跳转
                    Intent successIntent = new Intent(mContext, MortgageSuccessActivity.class);
                    successIntent.putExtra("order", orders);
                    startActivity(successIntent);
                    AnimUtil.leftOut(mContext);
                    // Finishing removes this screen, so going back from the success screen does
                    // not return to the submitted form.
                    finish();
                } catch (Exception e) {
                    ToastUtil.showShort(mContext, "提交失败");
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            switch (requestCode) {
                case REQUEST_BRAND_SERISE:
                    // resultCode is not checked. If the picker returns no data, the exception from
                    // data.getExtras skips the reset below and keeps the current evaluation.
                    autoBrand = (AutoBrandX) data.getExtras().getSerializable("autoBrand");
                    autoSerie = (AutoSerieX) data.getExtras().getSerializable("autoSerie");
                    tv_auto_brand_serise.setText(autoBrand.getBrand_name() + autoSerie.getSeries_name());//显示汽车品牌 车系
                    // A new series makes the chosen model invalid, so the model is cleared and
                    // must be picked again before a price can be requested.
                    tv_auto_model.setText("");//车型清空
                    autoModel=null;
                    break;
                case REQUEST_MODEl:
                    autoModel = (AutoModelX) data.getExtras().getSerializable("autoModel");
                    tv_auto_model.setText(autoModel.getModel_name());
                    break;
                default:
                    break;
            }
            // Any returned selection, including an unknown request code, clears the evaluation so
            // the price must be fetched again.
            autoLoanLog = null;
            controlButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the view-based back action through onBackPressed so both exits use the same finish and
     * animation.
     */
    public void back(View view) {
        onBackPressed();
    }

    //been called when click back
    public void onBackPressed() {
        // The AnimUtil.rightOut transition is applied after finish, in place of the default back
        // handling.
        finish();
        AnimUtil.rightOut(MortgageMsgActivity.this);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * flag is true when the layout reports the keyboard shown. A negative 60dp top padding then
     * shifts the content up and the bottom link is hidden; otherwise both are restored.
     */
    public void onSizeChange(boolean flag, int w, int h) {
        if (flag) {
            layout_bac.setPadding(0, Utils.dip2px(this, -60), 0, 0);//布局内容向上偏移60dp，隐藏图片，以显示软键盘
            tv_bottom_text.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_bottom_text, View.GONE);
        } else {//软键盘隐藏：隐藏掉隐藏图片标记
            layout_bac.setPadding(0, 0, 0, 0);
            tv_bottom_text.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_bottom_text, View.VISIBLE);
        }
    }
}
