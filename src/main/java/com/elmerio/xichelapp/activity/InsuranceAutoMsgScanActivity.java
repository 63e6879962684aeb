/*
 * Collects vehicle details for an insurance quote, pre-filled from a scanned object passed in the
 * intent, and sends them to DPUtil.getInsuranceAutoInfo. While the request runs, a wait dialog is
 * shown, and a background ticker thread advances its progress bar through the main-thread handler.
 * The UI thread, the ticker, the dialog's dismiss listener and onDestroy share the thread and
 * reTryTime fields: clearing thread stops the ticker, and reTryTime picks both the bar's starting
 * value and the tick interval. Callback status 0 re-runs next() until the bar passes 9900.
 * Success, status 10013 or a high enough bar open InsuranceComboActivity through inInsuranceOffer.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.TextWatcherUpCase;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

public class InsuranceAutoMsgScanActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private RelativeLayout layout_province;
    private TextView tv_province;
    private EditText et_auto_licence;
    private EditText et_auto_vin;
    private EditText et_auto_fadongji;
    private EditText et_auto_insurance_model_name;
    private TextView tv_register_date;
    private CheckBox cb_is_last_year_new_car;

    private Button btn_next;


    /**
     * Passed to the request and set on locally built Auto objects; no code here assigns it after
     * this declaration.
     */
    private int cert_type = 1;

    /**
     * Plate split in two: the province is the first character and the number is the rest. next()
     * reloads both from the views on each call, including retries.
     */
    private String auto_license_number;
    private String auto_license_province;

    private ScanObject scanObject;

    private Categorie categorie;


    private Dialog dialogwait;
    private ProgressBar progressBar;
    /**
     * Volatile because the ticker thread reads it on every pass and stops once it no longer refers
     * to itself. Setting it to null from the main thread is the only way it ends.
     */
    private volatile Thread thread;
    /**
     * Retry stage, from 0 on a fresh press of the next button up to 4 after repeated status 0
     * replies. Both next() and the ticker switch on it.
     */
    private int reTryTime;
    /**
     * Base for the ticker's sleep. Integer division gives 30000/9000 = 3 ms per tick at stage 0,
     * then 60, 100, 150 and 300 ms at stages 1 to 4.
     */
    private int outtime = 30000;


    /**
     * Created with no Looper on the activity's thread, so each what == 1 message from the ticker
     * adds 1 to the bar on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                progressBar.setProgress(progressBar.getProgress() + 1);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_auto_msg_scan);

        // Both extras must be present: initView calls categorie.getList_style() and
        // controlScanObject reads scanObject without null checks. They are read before initView
        // for that reason.
        scanObject = (ScanObject) getIntent().getSerializableExtra("scanObject");

        categorie = (Categorie) getIntent().getSerializableExtra("categorie");

        initView();

        // Runs after initView because it writes scanned values into the views found there.
        controlScanObject();
    }

    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("完善车辆信息");
        layout_province = (RelativeLayout) findViewById(R.id.layout_province);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        et_auto_licence = (EditText) findViewById(R.id.et_auto_licence);
        et_auto_vin = (EditText) findViewById(R.id.et_auto_vin);
        et_auto_fadongji = (EditText) findViewById(R.id.et_auto_fadongji);
        et_auto_insurance_model_name = (EditText) findViewById(R.id.et_auto_insurance_model_name);
        tv_register_date = (TextView) findViewById(R.id.tv_register_date);
        cb_is_last_year_new_car = (CheckBox) findViewById(R.id.cb_is_last_year_new_car);

        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        layout_province.setOnClickListener(this);
        // The plate field opens a custom keyboard dialog on click, and the system soft input is
        // hidden for this field.
        Utils.hideSystemSoftInput(this, et_auto_licence);
        et_auto_licence.setOnClickListener(this);
        tv_register_date.setOnClickListener(this);


        tv_province.setText(auto_license_province);
        et_auto_licence.setText(auto_license_number);

        et_auto_vin.addTextChangedListener(new TextWatcherUpCase(et_auto_vin, null));
        et_auto_fadongji.addTextChangedListener(new TextWatcherUpCase(et_auto_fadongji, null));

        // Picks the wait dialog variant. List style 5 wins first, then shop support for
        // "insurance_gift_package_3", otherwise the default. Every variant must contain
        // R.id.progressBar for the lookup below.
        if (categorie.getList_style() == 5) {
            dialogwait = DialogUtil.getWaitProgressHalfInsuranceDialog(this, "请稍后", "正在获取车辆信息...");
        } else if (Variable.getShop()._isSupportPackage("insurance_gift_package_3")) {
            dialogwait = DialogUtil.getWaitProgressDialog(this, "请稍后", "正在获取车辆信息...");
        } else {
            dialogwait = DialogUtil.getWaitProgressDialog0(this, "请稍后", "正在获取车辆信息...");
        }

        progressBar = (ProgressBar) dialogwait.findViewById(R.id.progressBar);
        progressBar.setProgress(0);

        // Dismissing the dialog on any path stops the ticker by clearing thread and resets the
        // stage and the bar. A later press then starts again from stage 0.
        dialogwait.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                thread = null;
                reTryTime = 0;
                progressBar.setProgress(0);
            }
        });
    }

    /**
     * Returns early when the scan has no plate, or when the plate equals the concatenation of the
     * current province and number fields.
     */
    private void controlScanObject() {
        if (StringUtils.isBlank(scanObject.getPlate_num()) || scanObject.getPlate_num().equals(auto_license_province + auto_license_number)) {
            return;
        }
        try {
            // A one-character plate yields an empty number, because substring(1, 1) is empty. An
            // exception here is swallowed and leaves both fields as they were.
            auto_license_province = scanObject.getPlate_num().substring(0, 1);
            auto_license_number = scanObject.getPlate_num().substring(1, scanObject.getPlate_num().length());
        } catch (Exception ex) {
        }


        tv_province.setText(auto_license_province);
        et_auto_licence.setText(auto_license_number);
        // Only non-blank scanned values overwrite the matching fields; blank ones keep whatever is
        // already shown.
        if (!StringUtils.isBlank(scanObject.getVin())) {
            et_auto_vin.setText(scanObject.getVin());
        }
        if (!StringUtils.isBlank(scanObject.getEngine_num())) {
            et_auto_fadongji.setText(scanObject.getEngine_num());
        }
        if (!StringUtils.isBlank(scanObject.getModel())) {
            et_auto_insurance_model_name.setText(scanObject.getModel());
        }
        if (!StringUtils.isBlank(scanObject.getRegister_date())) {
            tv_register_date.setText(scanObject.getRegister_date());
        }
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.layout_province:
                Dialog dialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String inputMessage) {
                        tv_province.setText(inputMessage);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                VdsAgent.showDialog(dialog);
                break;
            case R.id.et_auto_licence:
                // The current province is handed to the plate keyboard dialog, and the plate field
                // is cleared first so input starts from empty.
                String firstword = tv_province.getText().toString().trim();
                et_auto_licence.setText("");
                Dialog dialog2 = DialogUtil.autoLicensekeyBoardDialog(this, firstword, (EditText) v, tv_province, true, null);
                dialog2.show();
                VdsAgent.showDialog(dialog2);
                break;
            case R.id.tv_register_date:
                // The picker opens at the current time with the current time as its upper bound.
                // The chosen value is expected to be a Long, and a failed cast or format is
                // ignored, leaving the date unchanged.
                Dialog dialog3 = DialogUtil.getTimeDialog(this, System.currentTimeMillis(), 0, 0L, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object obj) {
                        try {
                            tv_register_date.setText(DateUtil.interceptDateStr((Long) obj, "yyyyMMdd"));
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog3.show();
                VdsAgent.showDialog(dialog3);
                break;
            case R.id.btn_next:
                // Resets to stage 0 so next() shows the dialog again; retries call next() directly
                // and skip this reset.
                progressBar.setProgress(0);
                reTryTime = 0;
                next();
                break;


        }
    }

    /**
     * Validates the fields in a fixed order, and the first blank one stops with a toast before any
     * dialog or request. It then starts the ticker if none is running and issues the request,
     * whose callback may call this method again.
     */
    private void next() {
        auto_license_province = tv_province.getText().toString().trim();
        auto_license_number = et_auto_licence.getText().toString().trim();
        if (StringUtils.isBlank(auto_license_number)) {
            ToastUtil.showShort(this, "请输入车牌号");
            return;
        }

        final String finalCar_vin = et_auto_vin.getText().toString().trim();
        if (StringUtils.isBlank(finalCar_vin)) {
            ToastUtil.showShort(this, "请输入车架号");
            return;
        }

        final String finalEngine_no = et_auto_fadongji.getText().toString().trim();
        if (StringUtils.isBlank(finalEngine_no)) {
            ToastUtil.showShort(this, "请输入发动机号");
            return;
        }

        final String regist_data = tv_register_date.getText().toString().trim();
        if (StringUtils.isBlank(regist_data)) {
            ToastUtil.showShort(this, "请选择注册时间");
            return;
        }

        final String auto_mode = et_auto_insurance_model_name.getText().toString().trim();
        if (StringUtils.isBlank(auto_mode)) {
            ToastUtil.showShort(this, "请输入车型名称");
            return;
        }

        SystemSetting systemSetting = Variable.getSystemSetting();
        // For list style 5 with settings loaded, the car is refused when the number vinStringToIn
        // derives from the VIN exceeds the configured auto years, or when the model name matches
        // the controlled models.
        if (categorie.getList_style() == 5 && systemSetting != null) {
            if (StringUtils.vinStringToIn(finalCar_vin) > systemSetting.getSheet_metal_vip_auto_years()
                    || StringUtils.contains(auto_mode, systemSetting.getSheet_metal_vip_control_models())) {
                ToastUtil.showShort(this, "该车辆不支持米米车险订单");
                return;
            }
        }

        final int is_last_year_new_car = cb_is_last_year_new_car.isChecked() ? 1 : 0;


        // each retry moves the progress bar further towards completion
        switch (reTryTime) {
            // Only stage 0 shows the dialog; the higher stages just move the bar of the dialog
            // that is already visible.
            case 0:
                progressBar.setProgress(0);
                dialogwait.show();
                VdsAgent.showDialog(dialogwait);
                break;
            case 1:
                progressBar.setProgress(9000);
                break;
            case 2:
                progressBar.setProgress(9500);
                break;
            case 3:
                progressBar.setProgress(9800);
                break;
            case 4:
                progressBar.setProgress(10000);
                break;
        }


        // A retry finds the first ticker still running, since the dialog stays open, so only one
        // ticker exists per dialog showing.
        if (thread == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    try {
                        // Loops until the wait dialog's dismiss listener or onDestroy clears thread;
                        // each pass sleeps, then posts one tick that adds 1 to the progress bar on
                        // the main thread.
                        while (thread == Thread.currentThread()) {
                            // reTryTime is read on every pass, so the interval slows as soon as
                            // next() moves to a new stage. For example, stage 1 starts at 9000 and
                            // ticks every 60 ms, so it reaches about 9500 after roughly 30 s,
                            // where stage 2 begins.
                            switch (reTryTime) {
                                case 0:
                                    Thread.sleep(outtime / 9000);
                                    break;
                                case 1:
                                    Thread.sleep(outtime / 500);
                                    break;
                                case 2:
                                    Thread.sleep(outtime / 300);
                                    break;
                                case 3:
                                    Thread.sleep(outtime / 200);
                                    break;
                                case 4:
                                    Thread.sleep(outtime / 100);
                                    break;
                            }
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            thread = new Thread(runnable);
            thread.start();
        }

        // The request timeout, 30 * 1000, equals outtime, so stage 0's 3 ms ticks add about 10000
        // over one timeout period.
        DPUtil.getInsuranceAutoInfo(this, 1, auto_license_province, auto_license_number, "", cert_type, "", finalCar_vin.toUpperCase(), finalEngine_no.toUpperCase(), is_last_year_new_car, 30 * 1000, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The bar is set full before the dismiss, whose listener then resets it to 0.
                progressBar.setProgress(10000);
                dialogwait.dismiss();
                Auto auto = (Auto) object;

                if (auto.getInsurance() != null) {
                    Insurance insurance = new Insurance();
                    // The returned insurance is replaced by the result of reviseInsuranceData
                    // before it is handed on.
                    insurance = insurance.reviseInsuranceData(auto.getInsurance());
                    auto.setInsurance(insurance);
                }

                inInsuranceOffer(auto);


            }

            @Override
            public void onFailed(String msg) {
                // msg must be numeric text; anything else makes Integer.valueOf throw
                // NumberFormatException out of this callback.
                int status = Integer.valueOf(msg);
                // For status 10013, an Auto is built from the entered fields and the flow
                // continues without server data.
                if (status == 10013) {
                    dialogwait.dismiss();
                    Auto auto = new Auto();
                    AutoLicense autoLicense = new AutoLicense();
                    autoLicense.setNumber(auto_license_number);
                    autoLicense.setProvince(auto_license_province);
                    auto.setAuto_license(autoLicense);
                    auto.setCar_vin(finalCar_vin.toUpperCase());
                    auto.setCert_type(cert_type);
                    auto.setEngine_no(finalEngine_no.toUpperCase());
                    auto.setRegister_date(regist_data);
                    auto.setInsurance_model_name(auto_mode);

                    inInsuranceOffer(auto);

                } else if (status == 0) {
                    // Status 0 retries with the next stage until the bar exceeds 9900, then
                    // proceeds with a locally built Auto. Stages 0 to 3 each start below that
                    // threshold.
                    if (progressBar.getProgress() > 9900) {
                        dialogwait.dismiss();

                        Auto auto = new Auto();
                        AutoLicense autoLicense = new AutoLicense();
                        autoLicense.setNumber(auto_license_number);
                        autoLicense.setProvince(auto_license_province);
                        auto.setAuto_license(autoLicense);
                        auto.setCar_vin(finalCar_vin.toUpperCase());
                        auto.setCert_type(cert_type);
                        auto.setEngine_no(finalEngine_no.toUpperCase());
                        auto.setRegister_date(regist_data);
                        auto.setInsurance_model_name(auto_mode);

                        inInsuranceOffer(auto);

                    } else {
                        reTryTime++;
                        next();
                    }
                } else {
                    ToastUtil.showShort(InsuranceAutoMsgScanActivity.this, "请检查网络");
                    dialogwait.dismiss();
                }
            }
        });
    }

    /**
     * Chooses the insurer and coverage to pass on. With no prior insurance, it uses fixed default
     * coverage and company 2. Otherwise it keeps the prior insurance and its last company, capped
     * at 2: a last company of 5 becomes 2, while 1 stays 1.
     */
    private void inInsuranceOffer(Auto auto) {
        InsuranceCompany insuranceCompany = new InsuranceCompany();
        if (auto.getInsurance() == null) {
            Insurance insurance = new Insurance();
            insurance.set_id("insuranceid");
            insurance.setChesun(1);
            insurance.setSanzhe(500000);
            insurance.setSiji(10000);
            insurance.setChengke(10000);
            insurance.setBujimianpei(1);

            insuranceCompany.setSubmit_company(2L);
            insuranceCompany.setId(2L);
            insuranceCompany.setInsurance(insurance);
        } else {
            auto.getInsurance().set_id("insuranceoldid");
            if (auto.getInsurance().getLast_company() > 2L) {
                insuranceCompany.setSubmit_company(2L);
                insuranceCompany.setId(2L);
            } else {
                insuranceCompany.setSubmit_company(auto.getInsurance().getLast_company());
                insuranceCompany.setId(auto.getInsurance().getLast_company());
            }
            insuranceCompany.setInsurance(auto.getInsurance());
        }

        Intent intent = new Intent(InsuranceAutoMsgScanActivity.this, InsuranceComboActivity.class);
        intent.putExtra("auto", auto);
        intent.putExtra("insuranceCompany", insuranceCompany);
        // The insurance goes both inside the InsuranceCompany extra and as its own extra.
        intent.putExtra("insurance", insuranceCompany.getInsurance());
        intent.putExtra("type", 1);
        intent.putExtra("categorie", categorie);
        startActivity(intent);
        AnimUtil.leftOut(InsuranceAutoMsgScanActivity.this);
    }

    /**
     * Delegates to onBackPressed so the right-out animation also runs.
     */
    public void back(View v) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the exit animation applies to the finishing activity.
        AnimUtil.rightOut(InsuranceAutoMsgScanActivity.this);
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops a still-running ticker after its current sleep when the dialog was never
        // dismissed.
        thread = null;
    }
}
