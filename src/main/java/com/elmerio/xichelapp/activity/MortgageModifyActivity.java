/*
 * Lets the user edit a saved car record (plate, brand and series, model, registration month,
 * mileage) and resubmit it for either a mortgage limit or a second-hand valuation, chosen by an
 * int passed in the intent. onCreate reads the record and the mode, initView binds views and
 * listeners, and controlView fills the fields from the record. Taps open pickers whose results
 * come back through dialog callbacks or onActivityResult. Changing the plate, province, car or
 * date drops the stored record. controlMortgagePrice validates the inputs, sends a request,
 * fetches the record the server created, and controlResult opens MortgageMsgActivity unless that
 * record's status is 101.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.AutoBrandX;
import com.elmerio.xichelapp.entity.AutoLoanLog;
import com.elmerio.xichelapp.entity.AutoModelX;
import com.elmerio.xichelapp.entity.AutoSerieX;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.InputMethodRelativeLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class MortgageModifyActivity extends BaseActivity implements View.OnClickListener,
        InputMethodRelativeLayout.OnSizeChangedListenner {
    /**
     * Business modes for the intent extra. initView and onSizeChange test only for the mortgage
     * value, so any other value except -1 is handled as the second-car mode.
     */
    public static final int BUSINESS_MODE_MORTGAGE = 0x0001000a;
    public static final int BUSINESS_MODE_SECOND_CAR = 0x0001000b;

    /**
     * Key for the mode extra. controlResult forwards the mode under the same literal string.
     */
    public static final String PARAM_BUSINESS_MODE = "business_mode";
    /**
     * Request codes for the two pickers, matched again in onActivityResult.
     */
    private final int REQUEST_BRAND_SERISE = 1;
    private final int REQUEST_MODEl = 2;
    private Context mContext;

    private TextView tv_title;
    private InputMethodRelativeLayout layout_bac;
    private TextView tv_bottom_text;
    private RelativeLayout layout_province;
    private TextView tv_province;
    private EditText et_auto_licence;
    private TextView tv_auto_brand_serise;
    private TextView tv_auto_model;
    private TextView tv_regist_data;
    private EditText et_mileage;
    private Button btn_get_price;

    /**
     * Kept so that a second tap on the date field dismisses the earlier calendar before a new one
     * is built.
     */
    private Dialog mCalendarDialog;
    private int mBusinessMode;


    /**
     * Current car selection. Brand and series are always set together, and the model is cleared
     * whenever they change, so a model from another series is never sent.
     */
    private AutoBrandX autoBrand;
    private AutoSerieX autoSerie;
    private AutoModelX autoModel;
    /**
     * The record being edited. It is set to null on most edits, so that when the follow-up fetch
     * fails, the old record is shown only if nothing was changed since it was loaded or last
     * returned.
     */
    private AutoLoanLog autoLoanLog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mortgage_modify);
        mContext = this;
        autoLoanLog = (AutoLoanLog) getIntent().getSerializableExtra("autoLoanLog");
        // 校验业务模式
        mBusinessMode = getIntent().getIntExtra(PARAM_BUSINESS_MODE, -1);
        // -1 is the default when the extra is absent. The return stops initView from running on an
        // activity that is already finishing.
        if (mBusinessMode == -1) {
            ToastUtil.showShort(mContext, "参数错误！");
            finish();
            return;
        }
        initView();
        controlView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改信息");
        layout_bac = (InputMethodRelativeLayout) findViewById(R.id.layout_bac);
        tv_bottom_text = (TextView) findViewById(R.id.tv_bottom_text);
        layout_province = (RelativeLayout) findViewById(R.id.layout_province);
        tv_province = (TextView) findViewById(R.id.tv_province);
        et_auto_licence = (EditText) findViewById(R.id.et_auto_licence);
        tv_auto_brand_serise = (TextView) findViewById(R.id.tv_auto_brand_serise);
        tv_auto_model = (TextView) findViewById(R.id.tv_auto_model);
        tv_regist_data = (TextView) findViewById(R.id.tv_regist_data);
        et_mileage = (EditText) findViewById(R.id.et_mileage);
        btn_get_price = (Button) findViewById(R.id.btn_get_price);
        // In second-car mode the bottom text is made INVISIBLE, so it keeps its space but is not
        // drawn.
        if (mBusinessMode == BUSINESS_MODE_MORTGAGE) {
            btn_get_price.setText("重新计算额度");
        } else {
            btn_get_price.setText("重新计算估值");
            tv_bottom_text.setVisibility(View.INVISIBLE);
        }

        // Default province, which controlView replaces when the record has a plate.
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        layout_province.setOnClickListener(this);
        tv_province.setOnClickListener(this);
        et_auto_licence.setOnClickListener(this);
        tv_auto_brand_serise.setOnClickListener(this);
        tv_auto_model.setOnClickListener(this);
        tv_regist_data.setOnClickListener(this);
        // Keyboard show and hide changes are reported to onSizeChange.
        layout_bac.setOnSizeChangedListenner(this);
        btn_get_price.setOnClickListener(this);
    }

    private void controlView() {
        // Each level of the plate chain is checked, so a record without a car or plate leaves the
        // default province and an empty plate.
        if (autoLoanLog != null && autoLoanLog.getAuto() != null && autoLoanLog.getAuto().getAuto_license() != null) {
            tv_province.setText(autoLoanLog.getAuto().getAuto_license().getProvince());
            et_auto_licence.setText(autoLoanLog.getAuto().getAuto_license().getNumber());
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

        // The stored date is parsed with "yyyyMMdd" and shown as "yyyy年MM月", the same pattern
        // controlMortgagePrice parses before sending.
        if (autoLoanLog.getReg_date() != null) {
            String regData = DateUtil.interceptDateStr(
                    DateUtil.getLongOfString(autoLoanLog.getReg_date(), "yyyyMMdd"), "yyyy年MM月");
            tv_regist_data.setText(regData);
        }

        // Mileage is shown in units of 10,000, e.g. 35000 is stored and 3.5 is shown. Zero leaves
        // the field blank, which is also sent as no mileage.
        if (autoLoanLog.getMileage() != 0) {
            float mileage = autoLoanLog.getMileage() / 10000f;
            et_mileage.setText(DataUtil.getIntFloat(mileage));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_auto_licence:// 车牌键盘
                // Tapping the plate clears both the text and the stored record. The keyboard
                // dialog then writes into this EditText and can also set the province view.
                autoLoanLog = null;
                String province = tv_province.getText().toString().trim();
                et_auto_licence.setText("");
                Dialog licenseDialog = DialogUtil.autoLicensekeyBoardDialog(this, province, (EditText) v,
                        tv_province, true, null);
                licenseDialog.show();
                break;
            case R.id.layout_province:
            case R.id.tv_province:// 选择省份
                Dialog sexDialog = DialogUtil.provinceDialog(MortgageModifyActivity.this, new DialogUtil.InputCallBack() {

                    @Override
                    public void onOKClick(String msg) {
                        // A new province counts as an edit, so the stored record is dropped.
                        autoLoanLog = null;
                        tv_province.setText(msg);
                    }

                    @Override
                    public void onCancelClick() {
                    }

                });
                sexDialog.show();
                break;
            case R.id.tv_auto_brand_serise: {// 选择品牌车系
                Intent selectAutoIntent = new Intent(MortgageModifyActivity.this, SelectAutoActivity.class);
                selectAutoIntent.putExtra("type", 4);
                selectAutoIntent.putExtra("isLoanType", true);
                // The chosen brand and series come back in onActivityResult under this request
                // code.
                startActivityForResult(selectAutoIntent, REQUEST_BRAND_SERISE);
                AnimUtil.leftOut(MortgageModifyActivity.this);
                break;
            }
            case R.id.tv_auto_model: {// 车型款式
                // Models are listed per series, so a series must be chosen first. The return skips
                // the break but has the same effect.
                if (autoSerie == null) {
                    ToastUtil.showShort(MortgageModifyActivity.this, "请选择汽车车系");
                    return;
                }
                Intent modelsIntent = new Intent(MortgageModifyActivity.this, AutoModelsActivity.class);
                modelsIntent.putExtra("autoBrand", autoBrand);
                modelsIntent.putExtra("autoSerie", autoSerie);
                modelsIntent.putExtra("type", 3);
                modelsIntent.putExtra("isLoanType", true);
                startActivityForResult(modelsIntent, REQUEST_MODEl);
                AnimUtil.leftOut(MortgageModifyActivity.this);
                break;
            }
            case R.id.tv_regist_data:// 日历弹框
                if (mCalendarDialog != null) {
                    mCalendarDialog.dismiss();
                    mCalendarDialog = null;
                }
                long currentTime = System.currentTimeMillis();
                // The current time is passed both as a start value and as a bound. The picked
                // value arrives in onSuccess as a long.
                mCalendarDialog = DialogView.getTimeDialog(v.getContext(), currentTime, 1, 0L, currentTime,
                        new DataCallBack() {

                            @Override
                            public void onSuccess(Object object) {
                                try {
                                    // If the cast or formatting throws, the catch leaves both the
                                    // text and the stored record unchanged.
                                    tv_regist_data.setText(
                                            DateUtil.interceptDateStr((long) object, "yyyy年MM月"));
                                    autoLoanLog = null;
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                            }
                        });
                mCalendarDialog.show();
                break;
            case R.id.btn_get_price:// 获取报价
                controlMortgagePrice();
                break;
        }
    }


    /**
     * 描        述：获取报价
     */
    private void controlMortgagePrice() {

        // Reads all inputs as displayed text. The date is in "yyyy年MM月" form until it is converted
        // below.
        String province = tv_province.getText().toString().trim();
        String autoLicense = et_auto_licence.getText().toString().trim();
        String mileage = et_mileage.getText().toString().trim();
        String regisData = tv_regist_data.getText().toString().trim();

        // Only the plate number is required as text. The province is taken as shown and is not
        // checked.
        if (StringUtils.isBlank(autoLicense)) {
            ToastUtil.showShort(MortgageModifyActivity.this, "请输入您的车牌号");
            return;
        }

        float autoMileage = 0;
        try {
            // Mileage is typed in units of 10,000, so 3.5 becomes 35000. Blank text throws here,
            // the catch leaves 0, and the range check below passes. Unparseable text is rejected.
            autoMileage = Float.valueOf(mileage) * 10000;
        } catch (Exception e) {
            e.printStackTrace();
            if (!StringUtils.isBlank(mileage)) {
                ToastUtil.showShort(MortgageModifyActivity.this, "请输入正确的里程数");
                return;
            }
        }

        // After scaling, the allowed range is 0 to 1,000,000, i.e. typed values from 0 to 100.
        // 100.5 becomes 1,005,000 and is rejected.
        if (autoMileage < 0 || autoMileage > 1000000) {
            ToastUtil.showShort(MortgageModifyActivity.this, "请输入正确的里程数");
            return;
        }

        // The checks run in order and stop at the first failure, so only one toast is shown at a
        // time.
        if (StringUtils.isBlank(regisData)) {
            ToastUtil.showShort(MortgageModifyActivity.this, "请选择车辆注册日期");
            return;
        }

        if (autoBrand == null || autoSerie == null) {
            ToastUtil.showShort(MortgageModifyActivity.this, "请选择车辆品牌车系");
            return;
        }
        if (autoModel == null) {
            ToastUtil.showShort(MortgageModifyActivity.this, "请选择车辆车型");
            return;
        }

        // Converts the shown month back to "yyyyMMdd" for the server.
        regisData = DateUtil.interceptDateStr(DateUtil.getLongOfString(regisData, "yyyy年MM月"), "yyyyMMdd");

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("auto_license_province", province);
        params.put("auto_license_number", autoLicense);
        if (!StringUtils.isBlank(mileage)) {
            // Sent only when the field has text.
            params.put("mileage", (int) autoMileage + "");
        }
        params.put("register_date", regisData);
        params.put("brand_id", autoBrand.get_id());
        params.put("series_id", autoSerie.get_id());
        params.put("model_id", autoModel.get_id());
        params.put("brand_name", autoBrand.getBrand_name());
        params.put("series_name", autoSerie.getSeries_name());
        params.put("model_name", autoModel.getModel_name());

        // The wait dialog is dismissed on every exit path below: fetch success, fetch failure,
        // parse error and request failure.
        final Dialog dialog = DialogUtil.getWaitDialog(this, "查询中");
        dialog.show();

        // A two-step exchange: this request returns only the new record's id, and a second call
        // loads the full record by that id.
        HttpUtils.get(this, Constants.API_AUTO_LOAN_REQUEST_PRICE, params,
                new HttpRequestCallBack() {

                    @Override
                    public void onSuccess(Object object) {
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            // getString throws when the key is missing, which falls into the catch
                            // with a retry toast.
                            String auto_loan_log_id = jsonObject.getString("auto_loan_log_id");
                            // 获取记录
                            DPUtil.getAutoLoanLog(MortgageModifyActivity.this, auto_loan_log_id, new OnObjectCallBack() {

                                @Override
                                public void onSuccess(Object object) {
                                    dialog.dismiss();
                                    // The local variable shadows the field. controlResult stores
                                    // it into the field.
                                    AutoLoanLog autoLoanLog = (AutoLoanLog) object;
                                    controlResult(autoLoanLog);
                                }

                                @Override
                                public void onFailed(String msg) {
                                    dialog.dismiss();
                                    // Falls back to the stored record, which is non-null only when
                                    // nothing was edited since it was loaded or returned.
                                    if (autoLoanLog == null) {
                                        ToastUtil.showShort(MortgageModifyActivity.this, "查询失败,请重试");
                                        return;
                                    }
                                    controlResult(autoLoanLog);
                                }
                            });
                        } catch (Exception e) {
                            ToastUtil.showShort(MortgageModifyActivity.this, "查询失败,请重试");
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(int arg0, String arg1) {
                        // A request failure only closes the dialog and shows no message.
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Stores the result even when the status is 101, so a later failed fetch can fall back to it
     * if the user resubmits without edits.
     */
    private void controlResult(AutoLoanLog autoLoanLog1) {
        autoLoanLog = autoLoanLog1;
        // Status 101 marks a failed estimate. The user stays on this screen to correct the inputs.
        if (autoLoanLog1.getStatus() == 101) {
            ToastUtil.showShort(MortgageModifyActivity.this, "估价失败，请确认信息后重试");
            return;
        }

        // This activity is not finished, so going back from the result screen returns here with
        // the inputs intact.
        Intent intent = new Intent(this, MortgageMsgActivity.class);
        intent.putExtra("business_mode", mBusinessMode);
        intent.putExtra("autoLoanLog", autoLoanLog);
        startActivity(intent);
        AnimUtil.leftOut(MortgageModifyActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. When a picker returns null data, the exception is caught
        // before the stored record is cleared, so nothing changes.
        try {
            switch (requestCode) {
                case REQUEST_BRAND_SERISE: {// 品牌车系
                    Bundle bundle = data.getExtras();
                    autoBrand = (AutoBrandX) bundle.getSerializable("autoBrand");
                    autoSerie = (AutoSerieX) bundle.getSerializable("autoSerie");
                    // A new brand and series clears the model, and the user must pick one again
                    // before submitting.
                    tv_auto_brand_serise.setText(autoBrand.getBrand_name() + autoSerie.getSeries_name());
                    tv_auto_model.setText("");
                    autoModel = null;
                    break;
                }
                case REQUEST_MODEl:// 车型款式
                    Bundle bundle = data.getExtras();
                    autoModel = (AutoModelX) bundle.getSerializable("autoModel");
                    tv_auto_model.setText(autoModel.getModel_name());
                    break;
            }
            // Runs after the switch for any request code that completes without an exception.
            autoLoanLog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The super call runs even when handling the result threw.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 描        述：返回
     */
    public void back(View view) {
        // Routes through onBackPressed so both exit paths play the same animation.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish comes first, and the slide-out animation is then applied to that exit.
        finish();
        AnimUtil.rightOut(MortgageModifyActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * When flag is set, the layout is pulled up by 60dp and the bottom text is removed from
     * layout. Otherwise padding is reset and the text is shown again in mortgage mode.
     */
    @Override
    public void onSizeChange(boolean flag, int w, int h) {
        if (flag) {
            // Negative top padding shifts the content upward, and GONE frees the bottom text's
            // space while the keyboard is shown.
            layout_bac.setPadding(0, Utils.dip2px(MortgageModifyActivity.this, -60), 0, 0);
            tv_bottom_text.setVisibility(View.GONE);
        } else {
            layout_bac.setPadding(0, 0, 0, 0);
            // Restores the same visibility initView set, so second-car mode keeps its text
            // INVISIBLE.
            tv_bottom_text.setVisibility(mBusinessMode == BUSINESS_MODE_MORTGAGE ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
