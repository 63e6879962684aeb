/*
 * Collects and validates vehicle and insured-person details for an insurance quote, then either
 * updates a passed-in Auto or looks the vehicle up remotely and moves on to the combo screen.
 * Intent extras seed the fields, scan data may then overwrite them, and when an existing Auto is
 * given its sensitive values are shown masked and swapped back for the originals on submit.
 * Pressing next runs checkParam, then a plate confirmation dialog if the plate was editable, then
 * next(). For a new vehicle, next() shows a wait dialog whose progress bar a background thread
 * advances through InnerHandler. Failed lookups are retried with reTryTime until the bar passes a
 * threshold, after which the entered data is used directly.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.TextWatcherUpCase;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.CarModel;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handles its own clicks and the transfer-date switch, dispatching on view id in onClick and
 * onCheckedChanged.
 */
public class InsuranceAutoMsgActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView tv_title;
    private SwitchButton sb_transf_data;
    private Button btn_next;
    private AwsomeTextView atv_msg_scan;
    private CheckBox cb_is_last_year_new_car;

    private EditText et_auto_licence;
    private EditText et_auto_vin;
    private EditText et_auto_fadongji;
    private EditText et_auto_username;
    private EditText et_auto_user_id;
    private EditText et_auto_insurance_model_name;
    private EditText et_auto_insurance_seat_cnt;

    private RelativeLayout layout_province;
    private TextView tv_cert_type;
    private TextView tv_province;
    private TextView tv_offer_model;
    private RelativeLayout layout_transf_data;
    private TextView tv_guohu_data;
    private TextView tv_auto_license;
    private TextView tv_register_date;
    private AwsomeTextView atv_vin_remove;
    private AwsomeTextView atv_fadongji_remove;
    private AwsomeTextView atv_model_remove;
    private AwsomeTextView atv_auto_name_remove;
    private AwsomeTextView atv_auto_user_id_remove;

    private View rl_auto_license_region;

    /**
     * Vehicle passed in by the caller; when non-null the screen edits it in place and next()
     * writes the fields back into it, otherwise next() does a remote lookup.
     */
    private Auto auto;
    /**
     * Read from the type extra with default 0; with an existing auto, value 1 leads on to an offer
     * screen and any other value returns the auto as a result.
     */
    private int type;
    /**
     * Model chosen from the offer-model list or taken from auto; copied into every Auto that
     * next() builds, and stays null if none was picked.
     */
    private CarModel carModel;
    /**
     * Certificate type counted from 1: the selection dialog stores position + 1, so the default 1
     * matches the first entry of BussDataControl.certType.
     */
    private int cert_type = 1;

    /**
     * Plate parts from the extras; initView turns blank values into empty strings, and checkParam
     * and next() overwrite them from the input fields while the plate is editable.
     */
    private String auto_license_province;
    private String auto_license_number;
    private Categorie categorie;
    private InsuranceCompany insuranceCompany;

    /**
     * Intent keys that callers use for the edit flag and the scan data read in onCreate.
     */
    public static final String PARAM_SUPPORT_EDIT = "support_edit_license";
    public static final String PARAM_SCAN_OBJECT = "scan_object";
    private boolean mSupportEditLicense;  // 是否支持修改车牌
    /**
     * Kept so an already open plate keyboard or confirmation dialog can be dismissed before a new
     * one is created.
     */
    private Dialog mLicenseDialog;
    private Dialog mConfirmDialog;
    private ScanObject mScanObject;       // 扫描数据

    private Dialog dialogwait;//等待Dialog
    /**
     * Number of lookup retries so far; it selects both the progress start point in next() and the
     * tick interval of the progress thread. Reset on each next-button press and when the wait
     * dialog is dismissed.
     */
    private int reTryTime;
    /**
     * Progress thread; its loop runs only while this field still points at it, so setting the
     * field to null stops it. The field is volatile so the worker sees that write.
     */
    private volatile Thread thread;
    private ProgressBar progressBar;
    /**
     * Base for tick intervals: divided by 9000, 500, 300, 200 or 100 in integer math, which gives
     * sleeps of 3, 60, 100, 150 and 300 ms.
     */
    private int outtime = 30000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_auto_msg);
        // Every input comes from the launching intent; categorie is dereferenced later in
        // initView, checkParam and next(), so callers must supply it.
        auto = (Auto) getIntent().getSerializableExtra("auto");
        insuranceCompany = (InsuranceCompany) getIntent().getSerializableExtra("insuranceCompany");
        type = getIntent().getIntExtra("type", 0);
        auto_license_province = getIntent().getStringExtra("auto_license_province");
        auto_license_number = getIntent().getStringExtra("auto_license_number");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        mSupportEditLicense = getIntent().getBooleanExtra(PARAM_SUPPORT_EDIT, false);
        mScanObject = (ScanObject) getIntent().getSerializableExtra(PARAM_SCAN_OBJECT);
        // initView must run before bindingScanData, which writes into the views initView looks up;
        // scan values therefore override those filled in from auto.
        initView();
        bindingScanData();
    }

    /**
     * 绑定扫描数据
     */
    private void bindingScanData(){
        // Each scanned value is turned into an empty string when blank and then written over its
        // field, so a blank scan value clears what initView filled in.
        if(mScanObject != null){
            String vin = StringUtils.isBlank(mScanObject.getVin()) ? "" : mScanObject.getVin();
            String engineNum = StringUtils.isBlank(mScanObject.getEngine_num()) ? "" : mScanObject.getEngine_num();
            String registerDate = StringUtils.isBlank(mScanObject.getRegister_date()) ? "" : mScanObject.getRegister_date();
            String model = StringUtils.isBlank(mScanObject.getModel()) ? "" : mScanObject.getModel();
            String plateNum = StringUtils.isBlank(mScanObject.getPlate_num()) ? "" : mScanObject.getPlate_num();

            et_auto_vin.setText(vin);
            et_auto_fadongji.setText(engineNum);
            tv_register_date.setText(registerDate);
            et_auto_insurance_model_name.setText(model);
            // The plate is taken from the scan only when the intent did not supply both parts. The
            // first character becomes the province when it is Chinese; otherwise the default
            // province is shown and the whole plate goes into the number field. For example, a
            // plate read as "AB123" keeps "AB123" in the number field and also in the title.
            if(StringUtils.isBlank(auto_license_province) || StringUtils.isBlank(auto_license_number)){
                if(plateNum.length() > 0){
                    String region = plateNum.substring(0, 1);
                    String number = plateNum.substring(1);
                    if(PatternUtil.isChinese(region)){
                        tv_province.setText(region);
                        et_auto_licence.setText(number);
                    }else{
                        tv_province.setText(StringUtils.getAutoLicenseProvince());
                        et_auto_licence.setText(plateNum);
                    }
                    tv_auto_license.setText(region + number);
                }else{
                    // With no scanned plate the default province is shown, the number is cleared
                    // and the title falls back to its plain label.
                    tv_province.setText(StringUtils.getAutoLicenseProvince());
                    et_auto_licence.setText("");
                    tv_auto_license.setText("车辆信息");
                }
            }else if(StringUtils.isBlank(auto_license_province) && StringUtils.isBlank(auto_license_number)){
                tv_auto_license.setText(plateNum + "车辆信息");
            }
        }
    }

    /**
     * Looks up every view, wires listeners, fills fields from the intent and from auto, and builds
     * the wait dialog used by next(); controlCert runs last so the certificate label reflects a
     * cert_type taken from auto.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("完善车辆信息");

        atv_msg_scan = (AwsomeTextView) findViewById(R.id.atv_msg_scan);
        atv_msg_scan.setVisibility(View.VISIBLE);

        tv_auto_license = (TextView) findViewById(R.id.tv_auto_license);
        layout_province = (RelativeLayout) findViewById(R.id.layout_province);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_province.setText(StringUtils.getAutoLicenseProvince());
        et_auto_licence = (EditText) findViewById(R.id.et_auto_licence);
        et_auto_vin = (EditText) findViewById(R.id.et_auto_vin);
        et_auto_fadongji = (EditText) findViewById(R.id.et_auto_fadongji);
        et_auto_username = (EditText) findViewById(R.id.et_auto_username);

        tv_cert_type = (TextView) findViewById(R.id.tv_cert_type);
        et_auto_user_id = (EditText) findViewById(R.id.et_auto_user_id);

        et_auto_insurance_model_name = (EditText) findViewById(R.id.et_auto_insurance_model_name);
        tv_offer_model = (TextView) findViewById(R.id.tv_offer_model);
        tv_register_date = (TextView) findViewById(R.id.tv_register_date);
        sb_transf_data = (SwitchButton) findViewById(R.id.sb_transf_data);
        layout_transf_data = (RelativeLayout) findViewById(R.id.layout_transf_data);
        tv_guohu_data = (TextView) findViewById(R.id.tv_guohu_data);
        et_auto_insurance_seat_cnt = (EditText) findViewById(R.id.et_auto_insurance_seat_cnt);
        cb_is_last_year_new_car = (CheckBox) findViewById(R.id.cb_is_last_year_new_car);
        btn_next = (Button) findViewById(R.id.btn_next);

        atv_vin_remove = (AwsomeTextView) findViewById(R.id.atv_vin_remove);
        atv_fadongji_remove = (AwsomeTextView) findViewById(R.id.atv_fadongji_remove);
        atv_model_remove = (AwsomeTextView) findViewById(R.id.atv_model_remove);
        atv_auto_name_remove = (AwsomeTextView) findViewById(R.id.atv_auto_name_remove);
        atv_auto_user_id_remove = (AwsomeTextView) findViewById(R.id.atv_auto_user_id_remove);

        rl_auto_license_region = findViewById(R.id.rl_auto_license_region);

        atv_msg_scan.setOnClickListener(this);
        sb_transf_data.setOnCheckedChangeListener(this);
        tv_guohu_data.setOnClickListener(this);
        tv_offer_model.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        layout_province.setOnClickListener(this);
        // The system soft keyboard is suppressed for the plate field; plate entry goes through the
        // dialog keyboard opened by its click handler.
        Utils.hideSystemSoftInput(this, et_auto_licence);
        et_auto_licence.setOnClickListener(this);
        tv_register_date.setOnClickListener(this);
        tv_cert_type.setOnClickListener(this);
        atv_vin_remove.setOnClickListener(this);
        atv_fadongji_remove.setOnClickListener(this);
        atv_model_remove.setOnClickListener(this);
        atv_auto_name_remove.setOnClickListener(this);
        atv_auto_user_id_remove.setOnClickListener(this);

        // The raw extra is set first; it is set again below if the plate is editable, and replaced
        // by auto's plate further down when auto is present.
        et_auto_licence.setText(auto_license_number);
        auto_license_province = StringUtils.isBlank(auto_license_province) ? "" : auto_license_province;
        auto_license_number = StringUtils.isBlank(auto_license_number) ? "" : auto_license_number;
        // A missing province or number always makes the plate editable, whatever
        // PARAM_SUPPORT_EDIT said.
        if(StringUtils.isBlank(auto_license_province) || StringUtils.isBlank(auto_license_number)){
            mSupportEditLicense = true;
        }
        tv_auto_license.setText(auto_license_province + auto_license_number + "车辆信息");
        String licenseProvince = StringUtils.isBlank(auto_license_province) ? StringUtils.getAutoLicenseProvince():auto_license_province;
        if(mSupportEditLicense){
            rl_auto_license_region.setVisibility(View.VISIBLE);
            tv_province.setText(licenseProvince);
            et_auto_licence.setText(auto_license_number);
            // Not focusable, so taps reach onClick and open the custom plate keyboard instead of
            // editing the text in place.
            et_auto_licence.setFocusable(false);
        }

        // VIN and engine fields are wrapped in TextWatcherUpCase; each inner watcher only toggles
        // the field's clear button, which is shown while the field is non-empty.
        et_auto_vin.addTextChangedListener(new TextWatcherUpCase(et_auto_vin, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    atv_vin_remove.setVisibility(View.GONE);
                } else {
                    atv_vin_remove.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }));

        et_auto_fadongji.addTextChangedListener(new TextWatcherUpCase(et_auto_fadongji, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    atv_fadongji_remove.setVisibility(View.GONE);
                } else {
                    atv_fadongji_remove.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        }));

        // The remaining watchers do the same show-or-hide of the clear button without a wrapper.
        et_auto_insurance_model_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    atv_model_remove.setVisibility(View.GONE);
                } else {
                    atv_model_remove.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_auto_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    atv_auto_name_remove.setVisibility(View.GONE);
                } else {
                    atv_auto_name_remove.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_auto_user_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    atv_auto_user_id_remove.setVisibility(View.GONE);
                } else {
                    atv_auto_user_id_remove.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Without auto the button leads to a lookup; with auto the fields are prefilled and the
        // button confirms the edits.
        if (auto == null) {
            btn_next.setText("下一步");
        } else {
            btn_next.setText("确定");
            if (auto.getAuto_license() != null) {
                String province = auto.getAuto_license().getProvince();
                String number = auto.getAuto_license().getNumber();
                province = StringUtils.isBlank(province) ? "" : province;
                number = StringUtils.isBlank(number) ? "" : number;
                tv_province.setText(province);
                et_auto_licence.setText(number);
            }
            if (!StringUtils.isBlank(auto.getCar_vin())) {
                // Sensitive values are shown masked; checkParam and next() recognize an unchanged
                // masked value by comparing the field with the same masking of the original, and
                // then use the original.
                et_auto_vin.setText(StringUtils.hidePartString(auto.getCar_vin()));
            }
            if (!StringUtils.isBlank(auto.getEngine_no())) {
                et_auto_fadongji.setText(StringUtils.hidePartString(auto.getEngine_no()));
            }
            if (!StringUtils.isBlank(auto.getName())) {

                et_auto_username.setText(StringUtils.encryptName(auto.getName()));
            }
            if (!StringUtils.isBlank(auto.getCert_no())) {
                et_auto_user_id.setText(StringUtils.hidePartString(auto.getCert_no()));
            }
            if (!StringUtils.isBlank(auto.getInsurance_model_name())) {
                et_auto_insurance_model_name.setText(auto.getInsurance_model_name());
            }
            if (!StringUtils.isBlank(auto.getRegister_date())) {
                tv_register_date.setText(auto.getRegister_date());
            }
            // A seat count of 0 is treated as unknown and leaves the field empty.
            if (auto.getSeat_count() != 0) {
                et_auto_insurance_seat_cnt.setText(auto.getSeat_count() + "");
            }
            if (auto.getCar_model() != null) {
                carModel = auto.getCar_model();
                // The model label joins name, alias, price, number, seats, year and exhaust with
                // slashes, the same format the selection list uses.
                tv_offer_model.setText(carModel.getVehicle_name() + "/" + carModel.getVehicle_alias() + "/" + carModel.getPurchase_price() + "/" + carModel.getVehicle_no() + "/"
                        + carModel.getVehicle_seat() + "/" + carModel.getVehicle_year() + "/" + carModel.getVehicle_exhaust());
            }

            // A stored transfer date turns the switch on and shows that date.
            if (!StringUtils.isBlank(auto.getTransfer_date())) {
                sb_transf_data.setChecked(true);
                tv_guohu_data.setText(auto.getTransfer_date());
            }

            // A stored flag of 1 means checked and any other value leaves the box unchecked; the
            // stored certificate type replaces the default before controlCert runs.
            cb_is_last_year_new_car.setChecked(auto.getIs_last_year_new_car()==1 ? true : false);
            cert_type = auto.getCert_type();
        }
        // The wait dialog variant depends on list style 5 and on a shop package check; every
        // variant must contain a view with id progressBar, because it is looked up right after.
        if(categorie.getList_style()== 5){
            dialogwait = DialogUtil.getWaitProgressHalfInsuranceDialog(this, "请稍后", "正在获取车辆信息...");
        }
        else {
            if(Variable.getShop()._isSupportPackage("insurance_gift_package_3")) {
                dialogwait = DialogUtil.getWaitProgressDialog(this, "请稍后", "正在获取车辆信息...");
            }
            else {
                dialogwait = DialogUtil.getWaitProgressDialog0(this, "请稍后", "正在获取车辆信息...");
            }
        }
        progressBar = (ProgressBar) dialogwait.findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // Dismissing the wait dialog, whether after success, a final failure or by the user, ends
        // the progress thread and clears the retry state so the next lookup starts fresh.
        dialogwait.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                thread = null;
                reTryTime = 0;
                progressBar.setProgress(0);
            }
        });

        controlCert();

    }

    /**
     * Created eagerly; getHandler recreates it only if it is null.
     */
    private Handler eventHandler = new InnerHandler(this);

    /**
     * Used by the progress thread to post ticks to this activity.
     */
    private Handler getHandler() {
        if (eventHandler == null) {
            eventHandler = new InnerHandler(this);
        }
        return eventHandler;
    }

    /**
     * Holds the activity weakly so pending tick messages do not keep a finished activity alive; a
     * message with what 1 advances the bar by one step.
     */
    private static class InnerHandler extends Handler {
        WeakReference<InsuranceAutoMsgActivity> reference;

        private InnerHandler(InsuranceAutoMsgActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks are dropped once the activity is gone, is finishing, or has no bar.
            if (reference == null || reference.get() == null || reference.get().isFinishing() || reference.get().progressBar == null)
                return;
            final InsuranceAutoMsgActivity activity = reference.get();
            if (msg.what == 1) {
                int progress = activity.progressBar.getProgress();
                ++progress;
                activity.progressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the cases that open dialogs write their results straight into the
        // fields that checkParam and next() read later.
        Intent intent;
        switch (v.getId()) {
            case R.id.atv_msg_scan:
                // Starts the scan screen with the current plate values and edit flag;
                // FLAG_ACTIVITY_CLEAR_TOP makes an existing instance of that screen in the task be
                // reused, with the activities above it cleared.
                intent = new Intent(this, CameraScanActivity.class);
                intent.putExtra("SCANTYPE", 1);
                intent.putExtra("auto_license_province", auto_license_province);
                intent.putExtra("auto_license_number", auto_license_number);
                intent.putExtra("edit_auto_msg_enable", mSupportEditLicense);
                intent.putExtra("categorie", categorie);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;
            case R.id.et_auto_licence:
                // The province is read before clearing so the keyboard opens on it; the number
                // field is emptied so the plate is typed anew.
                final String content_dialog_choice = tv_province.getText().toString().trim();
                //清空输入框内的数据
                et_auto_licence.setText("");
                showAutoLicenseDialog(content_dialog_choice);
                break;
            case R.id.atv_vin_remove:
                et_auto_vin.setText("");
                break;
            case R.id.atv_fadongji_remove:
                et_auto_fadongji.setText("");
                break;
            case R.id.atv_model_remove:
                et_auto_insurance_model_name.setText("");
                break;
            case R.id.atv_auto_name_remove:
                et_auto_username.setText("");
                break;
            case R.id.atv_auto_user_id_remove:
                et_auto_user_id.setText("");
                break;
            case R.id.btn_next:
                // Each press restarts the progress and the retry count; the confirmation dialog is
                // shown only when the plate was editable, otherwise next() runs directly.
                progressBar.setProgress(0);
                reTryTime = 0;
                if (checkParam()) {
                    if(mSupportEditLicense){
                        showConfirmAutoLicenseDialog();
                    }else{
                        next();
                    }
                }
                break;
            case R.id.tv_register_date://注册日期的选择
                // The picker starts at now, or at the stored register date parsed as yyyyMMdd, and
                // the current time is passed as its upper bound.
                long timelong0 = System.currentTimeMillis();
                if (auto != null && !StringUtils.isBlank(auto.getRegister_date())) {
                    timelong0 = DateUtil.getLongOfString(auto.getRegister_date(), "yyyyMMdd");//已有注册日期时作为初始值
                }
                Dialog dialog2 = DialogUtil.getTimeDialog(this, timelong0, 0, 0, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object time) {
                        // The result is formatted as yyyyMMdd and also stored in auto; any
                        // conversion failure is swallowed and leaves the field unchanged.
                        try {
                            tv_register_date.setText(DateUtil.interceptDateStr((long) time, "yyyyMMdd"));
                            if (auto != null) {
                                auto.setRegister_date(tv_register_date.getText().toString().trim());
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog2.show();
                break;
            case R.id.tv_offer_model:
                // The model query uses the plate from the intent unless auto carries its own
                // license.
                String province = auto_license_province;
                String number = auto_license_number;
                if (auto != null && auto.getAuto_license() != null) {
                    province = auto.getAuto_license().getProvince();
                    number = auto.getAuto_license().getNumber();
                }

                String add_new_car_model_name = et_auto_insurance_model_name.getText().toString().trim();
                // A blank model name stops here with a toast. With auto, a name, VIN or engine
                // number that contains '*' is taken as the masked original and replaced by the
                // stored value before querying.
                if(StringUtils.isBlank(add_new_car_model_name)){
                    ToastUtil.showShort(this, "请输入品牌型号");
                    return;
                }else if(auto != null && add_new_car_model_name.contains("*")){//带*时使用原车型名称
                     add_new_car_model_name = auto.getInsurance_model_name();
                }
                String vin = et_auto_vin.getText().toString().trim();
                if(auto != null && vin.contains("*")){
                    vin = auto.getCar_vin();
                }
                String engine = et_auto_fadongji.getText().toString().trim();
                if(auto != null && engine.contains("*")){
                    engine = auto.getEngine_no();
                }
                final Dialog dialogwait2 = DialogUtil.getWaitDialog(this, "车型获取中");
                dialogwait2.show();
                // On success each CarModel becomes one slash-joined label; the chosen entry
                // becomes carModel, fills the model label and the seat count, and is stored in
                // auto if present.
                DPUtil.getCarModeLists(this, province, number, add_new_car_model_name, vin, engine, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        final ArrayList<CarModel> carModels = (ArrayList<CarModel>) object;
                        // An empty result gives an empty array to the selection dialog.
                        String array[] = new String[carModels.size()];
                        for (int i = 0; i < carModels.size(); i++) {
                            CarModel carModel = carModels.get(i);
                            array[i] = carModel.getVehicle_name() + "/" + carModel.getVehicle_alias() + "/" + carModel.getPurchase_price() + "/" + carModel.getVehicle_no() + "/"
                                    + carModel.getVehicle_seat() + "/" + carModel.getVehicle_year() + "/" + carModel.getVehicle_exhaust();
                        }
                        Dialog dialog = DialogUtil.singleSeleteDialog(InsuranceAutoMsgActivity.this, "报价车型", array, 0,
                                new DialogUtil.PositionCallBack() {
                                    @Override
                                    public void onChoice(int position) {
                                        // This shared field is what next() later copies into the
                                        // Auto it submits.
                                        carModel = carModels.get(position);
                                        tv_offer_model.setText(carModel.getVehicle_name() + "/" + carModel.getVehicle_alias() + "/" + carModel.getPurchase_price() + "/" + carModel.getVehicle_no() + "/"
                                                + carModel.getVehicle_seat() + "/" + carModel.getVehicle_year() + "/" + carModel.getVehicle_exhaust());
                                        et_auto_insurance_seat_cnt.setText(carModel.getVehicle_seat() + "");
                                        if (auto != null) {
                                            auto.setCar_model(carModel);
                                        }
                                    }
                                });
                        dialog.show();
                        dialogwait2.dismiss();
                    }

                    @Override
                    public void onFailed(final String errorCode) {
                        // A failed model query only closes the wait dialog; carModel keeps its
                        // previous value.
                        dialogwait2.dismiss();
                    }
                });

                break;
            case R.id.tv_guohu_data: //过户时间的选择
                Dialog dialog1 = DialogUtil.getTimeDialog(this, System.currentTimeMillis(), 0, 0, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object time) {
                        try {
                            // The transfer-date picker starts at now with now as its bound; the
                            // chosen date is formatted as yyyyMMdd and copied into auto.
                            tv_guohu_data.setText(DateUtil.interceptDateStr((long) time, "yyyyMMdd"));
                            if (auto != null) {
                                auto.setTransfer_date(tv_guohu_data.getText().toString().trim());
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog1.show();
                break;
            case R.id.layout_province:
                // Only the province label changes; the number field is left as it is.
                Dialog dialog = DialogUtil.provinceDialog(this, new DialogUtil.InputCallBack() {
                    @Override
                    public void onOKClick(String string) {
                        tv_province.setText(string);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                break;
            case R.id.tv_cert_type:
                Dialog dialog3 = DialogUtil.singleSeleteDialog(this, "请选择证件类型", BussDataControl.certType, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // Example: choosing the second entry gives cert_type 2, and controlCert
                        // then updates the label and the hint.
                        cert_type = position + 1;
                        controlCert();
                    }
                });
                dialog3.show();
                break;
        }
    }

    /**
     * 显示车牌输入键盘
     */
    private void showAutoLicenseDialog(String license_province) {

        // An open keyboard dialog is dismissed before a new one replaces the field, so only one is
        // shown at a time.
        if (mLicenseDialog != null && mLicenseDialog.isShowing()) {
            mLicenseDialog.dismiss();
        }
        // The keyboard dialog gets both the number field and the province label to write into;
        // when it closes, the title is rebuilt from whatever they then hold.
        mLicenseDialog = DialogUtil.autoLicensekeyBoardDialog(this, license_province, et_auto_licence, tv_province, true, null);
        mLicenseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                tv_auto_license.setText(tv_province.getText().toString().trim() + et_auto_licence.getText().toString().trim() + "车辆信息");
            }
        });
        mLicenseDialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sb_transf_data:
                layout_transf_data.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // Switching off clears the transfer date, so next() then sends an empty transfer
                // date.
                if(!isChecked){
                    tv_guohu_data.setText("");
                }
                break;
        }
    }


    /**
     * Shows the name for cert_type from BussDataControl on the label and in the ID field's hint;
     * called at startup and after each selection.
     */
    private void controlCert() {
        tv_cert_type.setText(BussDataControl.getCertType(cert_type) + "");
        et_auto_user_id.setHint("请输入被保险人" + BussDataControl.getCertType(cert_type));
    }

    /**
     * 显示确认车牌号
     */
    private void showConfirmAutoLicenseDialog() {
        // A previous confirmation dialog is dismissed before a new one is built.
        if(mConfirmDialog != null){
            mConfirmDialog.dismiss();
        }
        // The plate text comes from the inputs when editable, otherwise from the stored values;
        // confirming proceeds to next(), and cancelling does nothing.
        String province = tv_province.getText().toString().trim();
        String number = et_auto_licence.getText().toString().trim();
        if(!mSupportEditLicense){
            province = auto_license_province;
            number = auto_license_number;
        }
        mConfirmDialog = DialogView.confirmDialog(InsuranceAutoMsgActivity.this, "提示",
                "请确认车牌号是 " + province + number +"，如有错误，请修改", "下一步", "取消", new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        next();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        mConfirmDialog.show();
    }

    /**
     * Validates the fields in order and stops at the first failure with a toast, returning false;
     * while the plate is editable it updates auto_license_province and auto_license_number, but it
     * leaves auto untouched.
     */
    private boolean checkParam(){
        if (mSupportEditLicense) {
            auto_license_province = tv_province.getText().toString().trim();
            auto_license_number = et_auto_licence.getText().toString().trim();
        }
        if(StringUtils.isBlank(auto_license_province)){
            ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请选择省份");
            return false;
        }

        if(StringUtils.isBlank(auto_license_number)){
            ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请输入车牌号");
            return false;
        }

        // The combined plate must pass PatternUtil.isNewEnergyAuto.
        if(!PatternUtil.isNewEnergyAuto(auto_license_province + auto_license_number)){
            ToastUtil.showShort(this, "请输入正确的车牌号");
            return false;
        }

        String username = et_auto_username.getText().toString().trim();
        if (StringUtils.isBlank(username)) {
            ToastUtil.showShort(this, "请输入被保险人姓名");
            return false;
        }
        // An unchanged masked value is rejected only when the stored original itself contains '*',
        // because using that original would submit a masked value.
        if (auto != null && username.equals(StringUtils.encryptName(auto.getName())) && auto.getName().contains("*")) {
            ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请输入正确的被保险人姓名");
            return false;
        }

        String cert_no = et_auto_user_id.getText().toString().trim();
        if (StringUtils.isBlank(cert_no)) {
            ToastUtil.showShort(this, "请输入被保险人证件号");
            return false;
        }
        if (auto != null && cert_no.equals(StringUtils.hidePartString(auto.getCert_no())) && auto.getCert_no().contains("*")) {
            ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请输入正确的被保险人证件号");
            return false;
        }

        String car_vin = et_auto_vin.getText().toString().trim();
        if (StringUtils.isBlank(car_vin)) {
            ToastUtil.showShort(this, "请输入车架号");
            return false;
        }
        // For the VIN, an unchanged masked value is replaced by the original so the style check
        // below sees the real VIN; any other value containing '*' is rejected.
        if (auto != null) {
            if (car_vin.equals(StringUtils.hidePartString(auto.getCar_vin()))) {
                car_vin = auto.getCar_vin();
            }else if(car_vin.contains("*")){
                ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请输入正确的车架号");
                return false;
            }
        }

        String engine_no = et_auto_fadongji.getText().toString().trim();
        if (StringUtils.isBlank(engine_no)) {
            ToastUtil.showShort(this, "请输入发动机号");
            return false;
        }
        if (auto != null && engine_no.equals(StringUtils.hidePartString(auto.getEngine_no())) && auto.getEngine_no().contains("*")) {
            ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请输入正确的发动机号");
            return false;
        }

        String auto_insurance_model_name = et_auto_insurance_model_name.getText().toString().trim();
        if (StringUtils.isBlank(auto_insurance_model_name)) {
            ToastUtil.showShort(this, "请输入车型名称");
            return false;
        }

        String register_date = tv_register_date.getText().toString().trim();//注册日期值获取
        if (StringUtils.isBlank(register_date)) {
            ToastUtil.showShort(this, "请选择注册时间");
            return false;
        }

        SystemSetting systemSetting = Variable.getSystemSetting();
        // For list style 5, when system settings exist, the vehicle is refused if the number
        // vinStringToIn derives from the VIN exceeds the configured year limit, or if the model
        // name contains one of the controlled models.
        if (categorie.getList_style() == 5 && systemSetting != null && (StringUtils.vinStringToIn(car_vin) > systemSetting.getSheet_metal_vip_auto_years() || StringUtils.contains(auto_insurance_model_name, systemSetting.getSheet_metal_vip_control_models()))) {
            ToastUtil.showShort(InsuranceAutoMsgActivity.this, "该车辆不支持米米车险订单");
            return false;
        }
        return true;
    }

    /**
     * Repeats the checks with masked values swapped for originals, then either writes them into
     * auto and leaves, or runs the remote lookup with progress and retries. It calls itself again
     * on a retry, so each step here must tolerate running again with the same field values.
     */
    private void next() {
        if (mSupportEditLicense) {
            auto_license_province = tv_province.getText().toString().trim();
            auto_license_number = et_auto_licence.getText().toString().trim();
        }

        if (StringUtils.isBlank(auto_license_number)) {
            ToastUtil.showShort(this, "请输入车牌号");
            return;
        }
        String username = et_auto_username.getText().toString().trim();
        if (StringUtils.isBlank(username)) {
            ToastUtil.showShort(this, "请输入被保险人姓名");
            return;
        }else if(auto != null){
            // An unchanged masked name is restored to the original; a changed value that still
            // contains '*' is rejected. The certificate number, VIN and engine number below follow
            // the same rule.
            if (username.equals(StringUtils.encryptName(auto.getName()))) {
                username = auto.getName();
            }else if(username.contains("*")){
                ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请输入正确的被保险人姓名");
                return;
            }
        }

        String cert_no = et_auto_user_id.getText().toString().trim();
        if (StringUtils.isBlank(cert_no)) {
            ToastUtil.showShort(this, "请输入被保险人证件号");
            return;
        }else if(auto != null){
            if (cert_no.equals(StringUtils.hidePartString(auto.getCert_no()))) {
                cert_no = auto.getCert_no();
            }else if(cert_no.contains("*")){
                ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请输入正确的被保险人证件号");
                return;
            }
        }

        String car_vin = et_auto_vin.getText().toString().trim();
        if (StringUtils.isBlank(car_vin)) {
            ToastUtil.showShort(this, "请输入车架号");
            return;
        }
        if (auto != null) {
            if (car_vin.equals(StringUtils.hidePartString(auto.getCar_vin()))) {
                car_vin = auto.getCar_vin();
            }else if(car_vin.contains("*")){
                ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请输入正确的车架号");
                return;
            }
        }

        String engine_no = et_auto_fadongji.getText().toString().trim();
        if (StringUtils.isBlank(engine_no)) {
            ToastUtil.showShort(this, "请输入发动机号");
            return;
        }
        if (auto != null) {
            if (engine_no.equals(StringUtils.hidePartString(auto.getEngine_no()))) {
                engine_no = auto.getEngine_no();
            }else if(engine_no.contains("*")){
                ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请输入正确的发动机号");
                return;
            }
        }

        // The checkbox state becomes 1 or 0 for the lookup request.
        int is_last_year_new_car = cb_is_last_year_new_car.isChecked() ? 1 : 0;
        String auto_insurance_model_name = et_auto_insurance_model_name.getText().toString().trim();
        if (StringUtils.isBlank(auto_insurance_model_name)) {
            ToastUtil.showShort(this, "请输入车型名称");
            return;
        }
        String register_date = tv_register_date.getText().toString().trim();//注册日期值获取
        if (StringUtils.isBlank(register_date)) {

            ToastUtil.showShort(this, "请选择注册时间");
            return;
        }
        String transfer_date = tv_guohu_data.getText().toString().trim();
        String str_seat = et_auto_insurance_seat_cnt.getText().toString().trim();
        // A blank or non-numeric seat count falls back to 0.
        int seat_cnt = 0;
        try {
            seat_cnt = Integer.parseInt(str_seat);
        } catch (Exception ex) {

        }

        SystemSetting systemSetting = Variable.getSystemSetting();
        if (categorie.getList_style() == 5 && systemSetting != null && (StringUtils.vinStringToIn(car_vin) > systemSetting.getSheet_metal_vip_auto_years() || StringUtils.contains(auto_insurance_model_name, systemSetting.getSheet_metal_vip_control_models()))) {
            ToastUtil.showShort(InsuranceAutoMsgActivity.this, "该车辆不支持米米车险订单");
            return;
        }
        if (auto != null) {

            // The old id is kept in auto_id_old and auto_id is cleared; the uppercased VIN, engine
            // number and model name and the current carModel replace the previous values.
            if (!StringUtils.isBlank(auto.getAuto_id())) {
                auto.setAuto_id_old(auto.getAuto_id());
            }
            auto.setAuto_id("");

            AutoLicense license = new AutoLicense();
            license.setNumber(auto_license_number);
            license.setProvince(auto_license_province);
            auto.setAuto_license(license);
            auto.setCar_vin(car_vin.toUpperCase());
            auto.setCert_type(cert_type);
            auto.setEngine_no(engine_no.toUpperCase());
            auto.setName(username);
            auto.setCert_no(cert_no);
            auto.setInsurance_model_name(auto_insurance_model_name.toUpperCase());
            auto.setSeat_count(seat_cnt);
            auto.setRegister_date(register_date);
            auto.setCar_model(carModel);
            auto.setTransfer_date(transfer_date);
            // Type 1 with no company goes to the combo screen through inInsuranceOffer; with a
            // company it goes straight to InsuranceOfferActivity.
            if (type == 1) {
                if (insuranceCompany == null) {
                    inInsuranceOffer(auto);
                } else {
                    Intent intent = new Intent(this, InsuranceOfferActivity.class);
                    intent.putExtra("categorie", categorie);
                    intent.putExtra("insuranceCompany", insuranceCompany);
                    intent.putExtra("auto", auto);
                    startActivity(intent);
                    AnimUtil.leftOut(this);
                }
            } else {
                // Any other type returns the updated auto under key auto with result code 2 and
                // closes the screen.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("auto", auto);
                intent.putExtras(bundle);
                setResult(2, intent);
                onBackPressed();
            }
        } else {
            // Progress start for each attempt: 0 on the first, which also shows the dialog, then
            // 9000, 9500, 9800 and 10000 for retries 1 to 4.
            switch (reTryTime) {
                case 0:
                    progressBar.setProgress(0);
                    dialogwait.show();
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

            // Only one worker runs: on a retry the existing thread keeps going and picks up the
            // new reTryTime, so its tick interval grows from 3 ms to 60, 100, 150 and 300 ms.
            if (thread == null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The loop ends once thread no longer refers to this worker; the
                            // dismiss listener and onDestroy cause this by setting the field to
                            // null.
                            while (thread == Thread.currentThread()) {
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
                                // Each pass posts one tick to the main thread, where InnerHandler
                                // adds 1 to the bar.
                                getHandler().sendEmptyMessage(1);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                thread = new Thread(runnable);
                thread.start();
            }

            // Final copies let the callbacks build a fallback Auto from the values already
            // checked.
            final String finalName = username;
            final String finalCert_no = cert_no;
            final String finalCar_vin = car_vin;
            final String finalEngine_no = engine_no;
            final int finalSeatCnt = seat_cnt;
            // The lookup sends the plate, insured name, certificate type and number, uppercased
            // VIN and engine number, and the last-year-new-car flag.
            DPUtil.getInsuranceAutoInfo(this, 1, auto_license_province, auto_license_number, finalName, cert_type, finalCert_no, finalCar_vin.toUpperCase(), finalEngine_no.toUpperCase(), is_last_year_new_car, 30000, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    // Success fills the bar, dismisses the dialog, which stops the worker, runs
                    // any returned insurance through reviseInsuranceData and passes the returned
                    // Auto on.
                    progressBar.setProgress(10000);
                    dialogwait.dismiss();
                    Auto auto = (Auto) object;
                    if (auto.getInsurance() != null) {
                        Insurance insurance = new Insurance().reviseInsuranceData(auto.getInsurance());
                        auto.setInsurance(insurance);
                    }
                    inInsuranceOffer(auto);
                }

                @Override
                public void onFailed(final String errorCode) {

                    // The error code string is parsed as an int and matched against 10013 and 0;
                    // any other code shows a network toast and dismisses the dialog.
                    switch (Integer.parseInt(errorCode)) {
                        case 10013:
                            dialogwait.dismiss();
                            // For 10013 an Auto is built from the entered values without
                            // insurance, so inInsuranceOffer applies its default plan; only this
                            // path also sets the combined plate string.
                            Auto auto_not_exist = new Auto();
                            AutoLicense autoLicense = new AutoLicense();
                            autoLicense.setNumber(auto_license_number);
                            autoLicense.setProvince(auto_license_province);
                            autoLicense.setString(auto_license_province + auto_license_number);
                            auto_not_exist.setAuto_license(autoLicense);
                            auto_not_exist.setCar_vin(finalCar_vin.toUpperCase());
                            auto_not_exist.setCert_type(cert_type);
                            auto_not_exist.setEngine_no(finalEngine_no.toUpperCase());
                            auto_not_exist.setName(finalName);
                            auto_not_exist.setCert_no(finalCert_no.toUpperCase());
                            auto_not_exist.setInsurance_model_name(auto_insurance_model_name.toUpperCase());
                            auto_not_exist.setRegister_date(register_date);
                            auto_not_exist.setSeat_count(finalSeatCnt);
                            auto_not_exist.setCar_model(carModel);
                            auto_not_exist.setTransfer_date(transfer_date);
                            inInsuranceOffer(auto_not_exist);
                            break;
                        case 0:
                            // For code 0 the bar position decides: above 9900 the entered values
                            // are used as in the 10013 case, otherwise reTryTime is incremented
                            // and next() runs again. Trace: retries 1 to 3 start the bar at 9000,
                            // 9500 and 9800, and retry 4 sets it to 10000, so a failure then
                            // exceeds 9900 and ends the retries, unless ticks carried the bar past
                            // 9900 sooner.
                            if (progressBar.getProgress() > 9900) {
                                dialogwait.dismiss();
                                Auto auto_2 = new Auto();
                                AutoLicense autoLicense1 = new AutoLicense();
                                autoLicense1.setNumber(auto_license_number);
                                autoLicense1.setProvince(auto_license_province);
                                auto_2.setAuto_license(autoLicense1);
                                auto_2.setCar_vin(finalCar_vin.toUpperCase());
                                auto_2.setCert_type(cert_type);
                                auto_2.setEngine_no(finalEngine_no.toUpperCase());
                                auto_2.setName(finalName);
                                auto_2.setCert_no(finalCert_no.toUpperCase());
                                auto_2.setInsurance_model_name(auto_insurance_model_name.toUpperCase());
                                auto_2.setRegister_date(register_date);
                                auto_2.setSeat_count(finalSeatCnt);
                                auto_2.setCar_model(carModel);
                                auto_2.setTransfer_date(transfer_date);
                                /**
                                 * 超时拼装数据到保单界面
                                 */
                                inInsuranceOffer(auto_2);
                            } else {
                                reTryTime++;
                                next();
                            }
                            break;
                        default:
                            ToastUtil.showShort(InsuranceAutoMsgActivity.this, "请检查网络");
                            dialogwait.dismiss();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Sends an Auto to InsuranceComboActivity with type 1, paired with an InsuranceCompany whose
     * insurance is either a fixed default plan or the vehicle's previous one.
     */
    private void inInsuranceOffer(Auto auto) {
        if (auto.getInsurance() == null) {
            // Without prior insurance, a default plan with fixed coverage values is built under
            // company id 2.
            Insurance last_c_insurance = new Insurance();
            last_c_insurance.set_id("insuranceid");
            last_c_insurance.setChesun(1);
            last_c_insurance.setSanzhe(500000);
            last_c_insurance.setSiji(10000);
            last_c_insurance.setChengke(10000);
            last_c_insurance.setBujimianpei(1);
            InsuranceCompany insuranceCompany = new InsuranceCompany();
            insuranceCompany.setSubmit_company((long) 2);
            insuranceCompany.setId((long) 2);
            insuranceCompany.setInsurance(last_c_insurance);

            Intent intent = new Intent(InsuranceAutoMsgActivity.this, InsuranceComboActivity.class);
            intent.putExtra("categorie", categorie);
            intent.putExtra("auto", auto);
            intent.putExtra("insuranceCompany", insuranceCompany);
            intent.putExtra("insurance", insuranceCompany.getInsurance());
            intent.putExtra("type", 1);
            startActivity(intent);
            AnimUtil.leftOut(InsuranceAutoMsgActivity.this);
        } else {
            // The previous insurance gets a fixed id and is passed on both as the company's
            // insurance and as the separate insurance extra.
            auto.getInsurance().set_id("insuranceoldid");
            Insurance insurance = auto.getInsurance();
            InsuranceCompany insuranceCompany1 = new InsuranceCompany();
            // Example: last_company 5 is mapped to company 2, while 1 or 2 is kept as it is;
            // submit_company and id always receive the same value.
            if (insurance.getLast_company() > 2) {
                insuranceCompany1.setSubmit_company((long) 2);
                insuranceCompany1.setId((long) 2);
            } else {
                insuranceCompany1.setSubmit_company(insurance.getLast_company());
                insuranceCompany1.setId(insurance.getLast_company());
            }
            insuranceCompany1.setInsurance(insurance);

            Intent intent = new Intent(InsuranceAutoMsgActivity.this, InsuranceComboActivity.class);
            intent.putExtra("categorie", categorie);
            intent.putExtra("auto", auto);
            intent.putExtra("insuranceCompany", insuranceCompany1);
            intent.putExtra("insurance", insuranceCompany1.getInsurance());
            intent.putExtra("type", 1);
            startActivity(intent);
            AnimUtil.leftOut(InsuranceAutoMsgActivity.this);
        }
    }

    /**
     * Has the View-parameter signature used by XML onClick handlers and delegates to
     * onBackPressed.
     */
    public void back(View v) {
        onBackPressed();
    }

    /**
     * Back, including the path after next() sets a result, applies the right-out transition after
     * the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Setting thread to null makes the progress loop exit at its next check, and pending tick
     * messages are removed so none reach the handler after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        thread = null;
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
    }
}
