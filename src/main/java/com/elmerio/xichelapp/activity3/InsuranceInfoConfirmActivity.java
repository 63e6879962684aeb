/*
 * Lets the user check and edit the vehicle, related-party and prior-insurance details of a
 * car-insurance order before quoting. Intent extras supply a working Auto record, the order
 * category, a plate and optionally a scan result. onCreate then fills the views through
 * initAutoData, initRelativeInfo and initInsuranceHistoryInfo, in that order, because initAutoData
 * is where a missing Auto gets created. Dialogs, pickers and child activities write their choices
 * back into that one shared Auto. The confirm button copies edited text into it, validates it,
 * checks the related-party fields and routes by mFrom: open InsuranceComboActivity, return result
 * code 2 to the caller, or first fetch the record from the server.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.BaseApplication;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceComboActivity;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.CarModel;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.CustomBgTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.util.Calendar;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 车险订单-修改车辆信息
 */

@ContentView(R.layout.activity_insurance_info_confirm)
public class InsuranceInfoConfirmActivity extends BaseActivity {
    /**
     * Masking kinds passed to dealNumberPrivacy; each value matches one case of its switch (1 to
     * 4).
     */
    private static final int ENCRYPT_ENGINE_NUM = 1;//发动机号加密
    private static final int ENCRYPT_VIN = 2;//车架号
    private static final int ENCRYPT_IDENTITY_CARD = 3;//身份证
    private static final int ENCRYPT_ORG_CODE = 4;//组织机构代码

    /**
     * Values of the "from" extra; mFrom decides where the confirm button leads in
     * saveAutoInfoAndNext and in the hint dialog.
     */
    public static final int FROM_INSURANCE = 1000;
    public static final int FROM_INSURANCE_OFFER = 1001;
    public static final int FROM_CAMERA_SCAN = 1002;
    public static final int FROM_REPLENISH_INFO = 1003;// 补充投保人、被投保人、车主

    /**
     * Extra key under which a ScanObject may arrive; onCreate reads it, and initAutoData uses it
     * only when mFrom is FROM_CAMERA_SCAN.
     */
    public static final String PARAM_SCAN_OBJECT = "scan_object";

    /**
     * Request code for MultiImageSelActivity; its result is read from the "scanObject" extra in
     * onActivityResult.
     */
    private static final int REQ_IDENTIFY_DRIVING_LICENSE = 100;


    //使用性质
    public static final int AUTO_NATURE_HOUSE = 211;//家庭自用
    /**
     * Use-type codes; changeAutoUseNature maps AUTO_NATURE_OPTIONS positions 0, 1 and 2 to 211,
     * 212 and 213.
     */
    public static final int AUTO_NATURE_NO_BUSINESS = 212;//非营业企业客车
    public static final int AUTO_NATURE_NO_PUBLIC = 213;//非营业机关、事业团体用车

    /**
     * Request codes for the model picker and the related-party editor; they differ from each other
     * and from 100, so onActivityResult can tell the three results apart.
     */
    private int REQ_AUTO_MODEL_CODE = 1000;
    private int REQ_MODIFY_RELATIVE_CODE = 1001;

    private Context mContext;
    /**
     * Holds at most one open single-choice dialog; showSingleDialog dismisses the old one before
     * building a new one.
     */
    private Dialog mSelectDialog;
    /**
     * Set from the intent, and switched to FROM_CAMERA_SCAN after a driving-licence scan returns,
     * which also changes where confirm leads.
     */
    private int mFrom;
    private ScanObject scanObject;
    /**
     * Working vehicle record that every handler reads and writes; it may be null until
     * initAutoIfNull runs inside initAutoData, and later methods use it without null checks.
     */
    private Auto auto;
    /**
     * Set by showLoading and cleared by hideLoading around the server request.
     */
    private Dialog mLoadingDialog;

    @ViewInject(R.id.tv_auto_owner)
    TextView tv_auto_owner;
    @ViewInject(R.id.cb_identify_license)
    CustomBgTextView cb_identify_license;
    @ViewInject(R.id.tv_province)
    private TextView tv_province;
    @ViewInject(R.id.et_auto_license)
    EditText et_auto_license;
    @ViewInject(R.id.tv_register_date)
    TextView tv_register_date;
    @ViewInject(R.id.tv_transfer_date)
    TextView tv_transfer_date;
    @ViewInject(R.id.rg_radio_group)
    RadioGroup rg_radio_group;
    @ViewInject(R.id.layout_transfer_date)
    View layout_transfer_date;
    @ViewInject(R.id.et_seat_count)
    EditText et_seat_count;
    @ViewInject(R.id.et_auto_structure_num)
    EditText et_auto_structure_num;
    @ViewInject(R.id.et_engine_num)
    EditText et_engine_num;
    @ViewInject(R.id.et_brand_model)
    EditText et_brand_model;
    @ViewInject(R.id.tv_auto_model_info)
    TextView tv_auto_model_info;
    @ViewInject(R.id.tv_use_nature)
    TextView tv_use_nature;
    @ViewInject(R.id.tv_history_insurance_company)
    TextView tv_history_insurance_company;
    @ViewInject(R.id.tv_history_force_expire_before)
    TextView tv_history_force_expire_before;
    @ViewInject(R.id.tv_history_business_expire_before)
    TextView tv_history_business_expire_before;
    @ViewInject(R.id.tv_history_insurances)
    TextView tv_history_insurances;
    @ViewInject(R.id.tv_insurance_recognizee)
    TextView tv_insurance_recognizee;
    @ViewInject(R.id.tv_insurance_applicant)
    TextView tv_insurance_applicant;
    /**
     * Copy buttons for the frame and engine numbers; onEvent sends their clicks to copyKeyMsg.
     */
    @ViewInject(R.id.iv_copy_vehicle_frame_num)
    View iv_copy_vehicle_frame_num;
    @ViewInject(R.id.iv_copy_engine_num)
    View iv_copy_engine_num;

    /**
     * Plate parts from the intent extras; FROM_REPLENISH_INFO shows them directly and
     * requestAutoInfoIfNeed sends them to the server.
     */
    private String auto_license_province;
    private String auto_license_number;
    /**
     * Order category; list style 5 makes backRetryOffer and requestAutoInfoIfNeed check the car
     * against the system-setting limits.
     */
    private Categorie categorie;
    /**
     * Driven by the transfer radio group; when true, checkAutoInfoCompletion demands a transfer
     * date.
     */
    private boolean mHasTransfer;
    /**
     * Whether today falls inside the renewal window of each expiry date; recomputed whenever a
     * date is set, and the change*ExpireDate methods use it to pick the text colour.
     */
    private boolean mSupportContinueBuyForceInsurance;
    private boolean mSupportContinueBuyBusinessInsurance;
    /**
     * Not used on this screen; passed on to the combo and related-party screens.
     */
    private String auto_brand_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("完善车辆信息");
        mContext = this;
        auto = (Auto) getIntent().getSerializableExtra("auto");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        auto_brand_logo = getIntent().getStringExtra("auto_brand_logo");
        // Default -1 marks a missing "from" extra, which the guard below rejects by closing the
        // screen.
        mFrom = getIntent().getIntExtra("from", -1);
        scanObject = (ScanObject) getIntent().getSerializableExtra(PARAM_SCAN_OBJECT);

        auto_license_province = getIntent().getStringExtra("auto_license_province");
        auto_license_number = getIntent().getStringExtra("auto_license_number");

        if (mFrom == -1) {
            ToastUtil.showShort(mContext, "参数错误");
            finish();
            return;
        }
        // Because && binds tighter than ||, this is true when auto has a non-blank plate string,
        // or when the intent plate number is non-blank whatever auto holds.
        if (auto != null && StringUtils.isNotBlank(auto.getAuto_license().getString())
                || StringUtils.isNotBlank(auto_license_number)) {
            // XB_TYPE values 2 and 1 log a click record under different event names and enable
            // copy records; any other value, or no plate, leaves isCurrentCar false.
            if (BaseApplication.XB_TYPE == 2) {
                isCurrentCar = true;
                DPUtils.requestAddClickRecord(getApplicationContext(), "get_auto_info", getLicense());
            } else if (BaseApplication.XB_TYPE == 1) {
                isCurrentCar = true;
                DPUtils.requestAddClickRecord(getApplicationContext(), "today_get_auto_info", getLicense());
            } else {
                isCurrentCar = false;
            }
        } else {
            isCurrentCar = false;
        }
        // initAutoData must come before the other two initialisers, since it guarantees auto and
        // its Insurance are non-null.
        initView();
        initAutoData();
        initRelativeInfo();
        initInsuranceHistoryInfo();
    }

    private void initView() {
        // The yes and no buttons toggle the transfer-date row; each VdsAgent call is given the
        // same event the line before it handles.
        rg_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                if (checkedId == R.id.rb_yes) {
                    layout_transfer_date.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(layout_transfer_date, View.VISIBLE);
                    mHasTransfer = true;
                } else if (checkedId == R.id.rb_no) {
                    layout_transfer_date.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(layout_transfer_date, View.GONE);
                    mHasTransfer = false;
                    auto.setTransfer_date("");
                }
            }
        });
    }

    // 根据扫描的结果初始化部分car_info值
    private void initAutoDataByScanResult(ScanObject scanObject) {
        // Blank scan values become "", so the setters below never receive null.
        String vin = StringUtils.isBlank(scanObject.getVin()) ? "" : scanObject.getVin();
        String engine_num = StringUtils.isBlank(scanObject.getEngine_num()) ? "" : scanObject.getEngine_num();
        String register_date = StringUtils.isBlank(scanObject.getRegister_date()) ? "" : scanObject.getRegister_date();
        String model = StringUtils.isBlank(scanObject.getModel()) ? "" : scanObject.getModel();
        String plate_num = StringUtils.isBlank(scanObject.getPlate_num()) ? "" : scanObject.getPlate_num();
        String province = "";
        // The first character of the scanned plate becomes the province and the rest the number;
        // for example "X12345" gives province "X" and number "12345".
        if (StringUtils.isNotBlank(plate_num)) {
            province = plate_num.substring(0, 1);
            plate_num = plate_num.substring(1);
        }
        // Makes sure auto exists before the scanned values overwrite its VIN, engine number,
        // register date and model name.
        initAutoIfNull();
        auto.setCar_vin(vin);
        auto.setEngine_no(engine_num);
        auto.setRegister_date(register_date);
        auto.setInsurance_model_name(model);
        // A fresh AutoLicense replaces any existing plate, including when the scan had no plate
        // (all three parts are then empty).
        AutoLicense autoLicense = new AutoLicense();
        autoLicense.setNumber(plate_num);
        autoLicense.setProvince(province);
        autoLicense.setString(province + plate_num);
        auto.setAuto_license(autoLicense);
    }

    /**
     * Creates an empty Auto and Insurance where either is missing.
     */
    private void initAutoIfNull() {
        boolean mReConstruct = false;
        if (auto == null) {
            mReConstruct = true;
            auto = new Auto();
        }
        if (auto.getInsurance() == null) {
            Insurance insurance = new Insurance();
            auto.setInsurance(insurance);
        }
        // The defaults last_company -1 and force_tax 0 apply only to a newly built Auto; an
        // existing Auto that just lacked Insurance gets a blank Insurance without them.
        if (mReConstruct) {
            auto.getInsurance().setLast_company(-1L);
            auto.getInsurance().setForce_tax(0);
        }
    }

    //init view value
    private void initAutoData() {
        // Runs from onCreate and again after a driving-licence scan; when scan values were applied
        // they are shown unmasked, otherwise VIN and engine number are masked.
        boolean refreshViewByScanResult = false;
        if (mFrom == FROM_CAMERA_SCAN && scanObject != null) {
            refreshViewByScanResult = true;
            initAutoDataByScanResult(scanObject);
        }
        initAutoIfNull();
        // The scanner's 编辑 sends no scan result, only the plate it was given.
        if (mFrom == FROM_CAMERA_SCAN && scanObject == null && StringUtils.isNotBlank(auto_license_number)) {
            AutoLicense plate = new AutoLicense();
            plate.setProvince(auto_license_province);
            plate.setNumber(auto_license_number);
            plate.setString(auto_license_province + auto_license_number);
            auto.setAuto_license(plate);
        }

        // With no plate on auto, the default province abbreviation from StringUtils is shown and
        // the number stays empty.
        AutoLicense license = auto.getAuto_license();
        String province = "";
        String number = "";
        if (license != null) {
            province = license.getProvince();
            number = license.getNumber();
        } else {
            province = StringUtils.getAutoLicenseProvince();//简称，如鲁
        }
        tv_province.setText(province);
        et_auto_license.setText(number);

        // Replenish mode always shows the intent plate, overriding whatever auto held.
        if (mFrom == FROM_REPLENISH_INFO) {
            tv_province.setText(auto_license_province);
            et_auto_license.setText(auto_license_number);
        }

        String vin = auto.getCar_vin();
        String engine_no = auto.getEngine_no();
        String register_date = auto.getRegister_date();
        String insurance_model_name = auto.getInsurance_model_name();
        int seat_count = auto.getSeat_count();
        CarModel model = auto.getCar_model();

        // dealNumberPrivacy leaves values that already contain '*' untouched, so masking twice
        // changes nothing.
        if (!refreshViewByScanResult) {
            vin = dealNumberPrivacy(vin, ENCRYPT_VIN);
        }
        if (!refreshViewByScanResult) {
            engine_no = dealNumberPrivacy(engine_no, ENCRYPT_ENGINE_NUM);
        }
        // Use type is reset to family use on every call, matching the label set from
        // AUTO_NATURE_OPTIONS[0] further down.
        auto.setCar_used_type(AUTO_NATURE_HOUSE);
        // Blank values leave the current field text in place, so a rescan with an empty VIN keeps
        // the text shown before.
        if (StringUtils.isNotBlank(vin)) {
            et_auto_structure_num.setText(vin);
        }
        if (StringUtils.isNotBlank(engine_no)) {
            et_engine_num.setText(engine_no);
        }
        if (StringUtils.isNotBlank(register_date)) {
            tv_register_date.setText(register_date);
        }
        if (StringUtils.isNotBlank(insurance_model_name)) {
            et_brand_model.setText(insurance_model_name);
        }

        // getCarModel returns "" for a null model, which leaves the model view untouched.
        String vehicle_exhaust = getCarModel(model);
        if (StringUtils.isNotBlank(vehicle_exhaust)) {
            tv_auto_model_info.setText(vehicle_exhaust);
        }
        // A seat count of zero or less leaves the field empty; saveAutoInfoAndNext stores an empty
        // field as 0.
        if (seat_count > 0) {
            et_seat_count.setText(String.valueOf(seat_count));
        }
        tv_use_nature.setText(AUTO_NATURE_OPTIONS[0]);
        // Default company id 2; insuranceCompany shares auto's Insurance object, and
        // saveAutoInfoAndNext may replace both ids.
        insuranceCompany.setSubmit_company(2L);
        insuranceCompany.setId(2L);
        insuranceCompany.setInsurance(auto.getInsurance());
    }

    /**
     * Shows owner, insured and holder as masked "name/number" text; also re-run after the
     * related-party editor returns.
     */
    private void initRelativeInfo() {
        String owner_name = auto.getOwner_name();
        String owner_cert_no = auto.getOwner_cert_no();
        String name = auto.getName();
        String cert_no = auto.getCert_no();
        String holder_cert_no = auto.getHolder_cert_no();
        String holder_name = auto.getHolder_name();

        // A number that passes the identity-card check is masked as an ID; anything else,
        // including blank, is masked as an organisation code.
        int owner_type = PatternUtil.verifyIdentityCard(owner_cert_no) ?
                ENCRYPT_IDENTITY_CARD : ENCRYPT_ORG_CODE;
        int insurance_type = PatternUtil.verifyIdentityCard(cert_no) ?
                ENCRYPT_IDENTITY_CARD : ENCRYPT_ORG_CODE;
        int holder_type = PatternUtil.verifyIdentityCard(holder_cert_no) ?
                ENCRYPT_IDENTITY_CARD : ENCRYPT_ORG_CODE;

        String owner = jointRelativeInfo(owner_name, owner_cert_no, owner_type);
        String insurance = jointRelativeInfo(name, cert_no, insurance_type);
        String holder = jointRelativeInfo(holder_name, holder_cert_no, holder_type);

        tv_auto_owner.setText(owner);
        tv_insurance_recognizee.setText(insurance);
        tv_insurance_applicant.setText(holder);
    }

    // 获取历史投保信息
    private void initInsuranceHistoryInfo() {
        Insurance insurance = auto.getInsurance();
        // An absent previous company shows as "---".
        String last_company_name = StringUtils.isBlank(auto.getLast_company_name()) ? "---" : auto.getLast_company_name();
        long force_expire_date_sec = 0;
        long business_expire_date_sec = 0;
        String insurances = "";
        if (insurance != null) {
            Created force_created = insurance.getForce_expire_date();
            Created business_created = insurance.getBusiness_expire_date();
            force_expire_date_sec = force_created == null ? 0 : force_created.getSec();
            business_expire_date_sec = business_created == null ? 0 : business_created.getSec();
            insurances = StringUtils.getInsuranceString(insurance);

            Created next_business_start_date = insurance.getNext_business_start_date();
            Created next_force_start_date = insurance.getNext_force_start_date();
            long next_business_start_date_sec = next_business_start_date != null ? next_business_start_date.getSec() : 0;
            long next_force_start_date_sec = next_force_start_date != null ? next_force_start_date.getSec() : 0;

            // 若存在商业险且下一年商业险起期<=当前商业险截期，则下一年商业险起期自动为当前商业险截期后一天
            int one_day_in_ms = 86400000;
            // Only when an expiry exists: if the next start is at or before the expiry, or not
            // after the value DateUtil.getOneDayBoundary gives for it (converted from ms to s),
            // the next start becomes expiry plus 86400 s. For example, with expiry E and no next
            // start (0), 0 <= E, so next start is set to E + 86400.
            if (business_expire_date_sec > 0
                    && (next_business_start_date_sec <= business_expire_date_sec
                    || next_business_start_date_sec <= DateUtil.getOneDayBoundary(business_expire_date_sec, false) / 1000)) {
                // A new Created is built when none exists so it can be stored on the Insurance.
                if (next_business_start_date == null) {
                    next_business_start_date = new Created();
                }
                next_business_start_date.setSec(business_expire_date_sec + one_day_in_ms / 1000);
                insurance.setNext_business_start_date(next_business_start_date);
            }
            if (force_expire_date_sec > 0
                    && (next_force_start_date_sec <= force_expire_date_sec
                    || next_force_start_date_sec <= DateUtil.getOneDayBoundary(force_expire_date_sec, false) / 1000)) {
                if (next_force_start_date == null) {
                    next_force_start_date = new Created();
                }
                next_force_start_date.setSec(force_expire_date_sec + one_day_in_ms / 1000);
                insurance.setNext_force_start_date(next_force_start_date);
            }
        }

        // Seconds become milliseconds here; a missing expiry passes 0, and since now is always
        // after 0 minus the renewal days, that case yields true.
        mSupportContinueBuyForceInsurance = checkInsuranceTimeSupportContinueBuyInsurance(force_expire_date_sec * 1000);
        mSupportContinueBuyBusinessInsurance = checkInsuranceTimeSupportContinueBuyInsurance(business_expire_date_sec * 1000);
        tv_history_insurance_company.setText(last_company_name);
        // A second value above 0 is formatted as yyyy-MM-dd; a missing date shows "--".
        String force_expire_date = force_expire_date_sec > 0 ?
                DateUtil.interceptDateStrPhp(force_expire_date_sec, "yyyy-MM-dd") :
                "--";
        String business_expire_date = business_expire_date_sec > 0 ?
                DateUtil.interceptDateStrPhp(business_expire_date_sec, "yyyy-MM-dd") :
                "--";
        tv_history_business_expire_before.setText(business_expire_date);
        tv_history_force_expire_before.setText(force_expire_date);
        tv_history_insurances.setText(insurances);
    }

    /**
     * Set in onCreate; when true, copy-button clicks on a non-blank field also record a click
     * event.
     */
    private boolean isCurrentCar = false;

    @Event({R.id.iv_copy_vehicle_frame_num, R.id.iv_copy_engine_num, R.id.tv_auto_model_info, R.id.layout_province, R.id.cb_identify_license, R.id.et_auto_license
            , R.id.tv_register_date, R.id.bt_confirm, R.id.tv_auto_owner, R.id.tv_insurance_recognizee, R.id.tv_insurance_applicant
            , R.id.tv_transfer_date, R.id.tv_use_nature})
    private void onEvent(View v) {
        // Each of the 13 ids in the @Event list has a case here; the switch has no default.
        switch (v.getId()) {
            case R.id.layout_province:
                showProvinceBoardDialog();
                break;
            case R.id.cb_identify_license:
                identifyDrivingLicense();
                break;
            case R.id.tv_auto_model_info:
                toChooseAutoModel();
                break;
            case R.id.iv_copy_vehicle_frame_num: // 复制车架号
                // The click record needs isCurrentCar and a non-blank field, but the copy below
                // runs in every case.
                if (isCurrentCar) {
                    if (StringUtils.isNotBlank(et_auto_structure_num.getText().toString().trim())) {
                        LogUtil.d("" + getLicense());
                        if (BaseApplication.XB_TYPE == 1) {
                            DPUtils.requestAddClickRecord(getApplicationContext(), "today_copy_auto_info", getLicense());
                        } else if (BaseApplication.XB_TYPE == 2) {
                            DPUtils.requestAddClickRecord(getApplicationContext(), "copy_auto_info", getLicense());
                        }
                    }
                }
                copyKeyMsg(et_auto_structure_num, false);
                break;
            case R.id.iv_copy_engine_num: // 复制发动机号
                if (isCurrentCar) {
                    if (StringUtils.isNotBlank(et_engine_num.getText().toString().trim())) {
                        LogUtil.d("" + getLicense());
                        if (BaseApplication.XB_TYPE == 1) {
                            DPUtils.requestAddClickRecord(getApplicationContext(), "today_copy_auto_info", getLicense());
                        } else if (BaseApplication.XB_TYPE == 2) {
                            DPUtils.requestAddClickRecord(getApplicationContext(), "copy_auto_info", getLicense());
                        }
                    }
                }
                copyKeyMsg(et_engine_num, true);
                break;
            // The plate field opens a custom keyboard dialog instead of free typing.
            case R.id.et_auto_license:
                showLicenseNumKeyBoardDialog();
                break;
            case R.id.tv_register_date:
                adjustRegisterDate();
                break;
            case R.id.tv_use_nature:
                // Action 1 sends the chosen position to changeAutoUseNature.
                showSingleDialog("乘用车使用性质", AUTO_NATURE_OPTIONS, 1);
                break;
            case R.id.bt_confirm:
                saveAutoInfoAndNext();
                break;
            // Any of the three party views opens the editor with its save flag set to true.
            case R.id.tv_auto_owner:
            case R.id.tv_insurance_recognizee:
            case R.id.tv_insurance_applicant:
                toModifyRelativeInfo(true);
                break;
            case R.id.tv_transfer_date:
                injectVehicleTransferDate();
                break;
        }
    }

    // 复制关键信息
    private void copyKeyMsg(EditText editText, boolean isEngineKey) {
        String result = editText.getText().toString().trim();
        if (PatternUtil.containsSymbol(result)) {
            if (auto == null) return;
            result = isEngineKey ? auto.getEngine_no() : auto.getCar_vin();
            Utils.copyToClipboard(mContext, "label", result);
        } else {
            Utils.copyToClipboard(mContext, "label", result);
        }
        ToastUtil.showShort(mContext, "已成功复制到剪贴板");
    }

    /**
     * Prefers the plate string on auto; without auto it joins the intent province and number.
     */
    private String getLicense() {
        if (auto != null) {
            return auto.getAuto_license().getString();
        } else if (StringUtils.isNotBlank(auto_license_province + auto_license_number)) {
            return auto_license_province + auto_license_number;
        }
        return "";
    }

    // 识别行驶本
    private void identifyDrivingLicense() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("scan_type", 1);
        map.put("param_support_capture", true);
        map.put("maxPic", 1);
        map.put("identify_and_return_data", true);
        openActivityForResult(MultiImageSelActivity.class, map, REQ_IDENTIFY_DRIVING_LICENSE);
    }

    /**
     * Picking a province updates only the province on auto's plate, not the number or the combined
     * string; the keyboard dialog rewrites all three.
     */
    private void showProvinceBoardDialog() {
        Dialog dialog = DialogUtil.provinceDialog(mContext, new DialogUtil.InputCallBack() {
            @Override
            public void onOKClick(String s) {
                tv_province.setText(s);
                AutoLicense license = auto.getAuto_license();
                if (license == null) {
                    license = new AutoLicense();
                }
                license.setProvince(s);
                auto.setAuto_license(license);
            }

            @Override
            public void onCancelClick() {

            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * The keyboard dialog is given et_auto_license and tv_province and edits them directly; on
     * success the plate is rebuilt from their text.
     */
    private void showLicenseNumKeyBoardDialog() {
        Dialog dialog = DialogUtil.autoLicensekeyBoardDialog(this, tv_province.getText().toString().trim(),
                et_auto_license, tv_province, true, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        String licenseNum = et_auto_license.getText().toString().trim();
                        String province = tv_province.getText().toString().trim();
                        AutoLicense license = auto.getAuto_license();
                        if (license == null) {
                            license = new AutoLicense();
                        }
                        license.setProvince(province);
                        license.setNumber(licenseNum);
                        license.setString(province + licenseNum);
                        auto.setAuto_license(license);
                    }

                    @Override
                    public void onFailed(String s) {

                    }
                });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }


    /**
     * Opens the picker on today with action 3, which routes the chosen time to the overload below.
     */
    private void injectVehicleTransferDate() {
        long date = System.currentTimeMillis();
        showCalendarDialog(date, 0, date, 3);
    }

    // 设置过户日期
    private void injectVehicleTransferDate(long date) {
        // The date is stored compact (yyyyMMdd) on auto and shown with slashes.
        String transferDate = DateUtil.interceptDateStr(date, "yyyyMMdd");
        String transferDateText = DateUtil.interceptDateStr(date, "yyyy/MM/dd");
        auto.setTransfer_date(transferDate);
        tv_transfer_date.setText(transferDateText);
    }

    /**
     * Returns the edited auto to the caller with result code 2, unless the list-style-5 check
     * fails: the number StringUtils.vinStringToIn derives from the VIN exceeds the configured
     * years, or the model name contains a controlled model. In that case a toast appears and the
     * screen stays open.
     */
    private void backRetryOffer() {
        String car_vin = auto.getCar_vin();
        String car_model = auto.getInsurance_model_name();
        SystemSetting systemSetting = Variable.getSystemSetting();
        if ((categorie.getList_style() == 5)
                && systemSetting != null
                && (StringUtils.vinStringToIn(car_vin) > systemSetting.getSheet_metal_vip_auto_years() || StringUtils.contains(car_model, systemSetting.getSheet_metal_vip_control_models()))) {
            ToastUtil.showShort(this, "该车辆不支持优选车险订单");
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //        保存投保单信息
        bundle.putSerializable("auto", auto);
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }

    /**
     * Company selection handed to the next screens; initAutoData points its Insurance at auto's
     * Insurance.
     */
    private InsuranceCompany insuranceCompany = new InsuranceCompany();

    /**
     * Opens the combo screen without finishing this one, so the user can come back and edit.
     */
    private void go2AdjustInsurance() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("categorie", categorie);
        params.put("auto", auto);
        params.put("insuranceCompany", insuranceCompany);
        params.put("insurance", insuranceCompany.getInsurance());
        params.put("type", 1);
        params.put("auto_brand_logo", auto_brand_logo);
        openActivity(InsuranceComboActivity.class, params);
    }

    /**
     * Checks run in a fixed order and the first failure decides the toast and the false result.
     * The plate is read from the views, while VIN, engine number and register date are read from
     * auto, so masked field text does not fail the check as long as auto holds the values.
     */
    private boolean checkAutoInfoCompletion(boolean needPrompt) {
        String number = et_auto_license.getText().toString().trim();
        if (StringUtils.isBlank(tv_province.getText().toString().trim()) || StringUtils.isBlank(number)) {
            if (needPrompt) {
                ToastUtil.showShort(mContext, "请输入车牌号");
            }
            return false;
        }
        if (mHasTransfer) {
            if (StringUtils.isBlank(auto.getTransfer_date())) {
                if (needPrompt) {
                    ToastUtil.showShort(mContext, "请选择过户时间");
                }
                return false;
            }
        }
        if (StringUtils.isBlank(auto.getCar_vin())) {
            if (needPrompt) {
                ToastUtil.showShort(mContext, "请输入车架号");
            }
            return false;
        }
        if (StringUtils.isBlank(auto.getEngine_no())) {
            if (needPrompt) {
                ToastUtil.showShort(mContext, "请输入发动机号");
            }
            return false;
        }
        if (StringUtils.isBlank(auto.getRegister_date())) {
            if (needPrompt) {
                ToastUtil.showShort(mContext, "请选择注册时间");
            }
            return false;
        }
        return true;
    }

    // 关系人状态 -1：信息都不全，-2：车主姓名为空，0：部分信息不全，1：信息都全
    private int checkPrivyInfo() {
        String holder_name = auto.getHolder_name();
        String holder_cert_no = auto.getHolder_cert_no();

        String owner_name = auto.getOwner_name();
        String owner_cert_no = auto.getOwner_cert_no();

        String name = auto.getName();
        String cert_no = auto.getCert_no();

        int result = 0;
        boolean mOwnerNameEmpty = false;
        if (StringUtils.isBlank(owner_name)) {
            result += 1;
            mOwnerNameEmpty = true;
        }
        if (StringUtils.isBlank(owner_cert_no)) {
            result += 1;
        }
        if (StringUtils.isBlank(name)) {
            result += 1;
        }
        if (StringUtils.isBlank(cert_no)) {
            result += 1;
        }
        if (StringUtils.isBlank(holder_name)) {
            result += 1;
        }
        if (StringUtils.isBlank(holder_cert_no)) {
            result += 1;
        }

        if (result == 0) {//全部完善
            return 1;
        } else if (result == 6) {//6项全部不存在
            return -1;
        } else if (mOwnerNameEmpty) {//车主姓名为空
            return -2;
        } else {
            return 0;
        }
    }

    // 保存车辆信息并进入下一步操作
    private void saveAutoInfoAndNext() {
        String vin = et_auto_structure_num.getText().toString().trim();
        if (StringUtils.isNotBlank(vin) && !vin.contains("*")) {
            auto.setCar_vin(vin);
            auto.setIs_modified(1);
        }
        String engineNum = et_engine_num.getText().toString().trim();
        if (StringUtils.isNotBlank(engineNum) && !engineNum.contains("*")) {
            auto.setEngine_no(engineNum);
            auto.setIs_modified(1);
        }
        String insuranceModelNo = et_brand_model.getText().toString().trim();
        if (StringUtils.isNotBlank(insuranceModelNo)) {
            auto.setInsurance_model_name(insuranceModelNo);
            auto.setIs_modified(1);
        }
        String seat_count = et_seat_count.getText().toString().trim();
        if (StringUtils.isNotBlank(seat_count)) {
            auto.setSeat_count(Integer.parseInt(seat_count));
            auto.setIs_modified(1);
        } else {
            auto.setSeat_count(0);
        }

        // A last company above 2 is sent as 2; 0, 1, 2 and the default -1 are sent unchanged.
        if (auto.getInsurance().getLast_company() > 2) {
            insuranceCompany.setSubmit_company(2L);
            insuranceCompany.setId(2L);
        } else {
            insuranceCompany.setSubmit_company(auto.getInsurance().getLast_company());
            insuranceCompany.setId(auto.getInsurance().getLast_company());
        }
        // Validation runs after the field text has been copied into auto, so fresh edits count.
        boolean isAutoCompleted = checkAutoInfoCompletion(true);
        if (!isAutoCompleted) {
            return;
        }

        // 未设置证件类型时默认为 1
        String cert_no = auto.getCert_no();
        if (auto.getCert_type() == 0) {
            auto.setCert_type(1);
        }

        // Anything short of a complete set shows the hint dialog, which then decides whether to go
        // on or open the editor.
        int privy_info = checkPrivyInfo();
        if (privy_info != 1) {
            showPrivyInfoHintDialog(cert_no, vin, engineNum, privy_info);
            return;
        }
        // Routing: insurance and camera-scan origins open the combo screen, an offer origin
        // returns a result, and replenish first queries the server.
        if (mFrom == FROM_INSURANCE || mFrom == FROM_CAMERA_SCAN) {
            go2AdjustInsurance();
        } else if (mFrom == FROM_INSURANCE_OFFER) {
            backRetryOffer();
        } else if (mFrom == FROM_REPLENISH_INFO) {
            requestAutoInfoIfNeed(cert_no, vin, engineNum);
        }
    }

    /**
     * Code -1 asks the user to complete the data and -2 to fix the owner name, each with one
     * labelled button (the cancel label is blank); code 0 offers to continue quoting, or to
     * complete the data through cancel.
     */
    private void showPrivyInfoHintDialog(final String cert_no, final String vin, final String engineNum, final int privy_info) {
        String message = privy_info == -1 ? "请完善关系人信息" :
                privy_info == -2 ? "请填写正确的车主姓名" : "当前关系人信息不完整，完善信息可获取更准确的报价";
        String okButtonName = privy_info == 0 ? "继续报价" : "完善信息";
        String cancelButtonName = privy_info == 0 ? "完善信息" : "";
        Dialog privyDialog = DialogView.confirmDialog(mContext, "温馨提示", message,
                okButtonName, cancelButtonName, new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        // For insurance and scan origins only -1 blocks progress by opening the
                        // editor; -2 and 0 go on to the combo screen. Other origins proceed
                        // whatever the code.
                        if (mFrom == FROM_INSURANCE || mFrom == FROM_CAMERA_SCAN) {
                            if (privy_info == -1) {
                                toModifyRelativeInfo(false);
                            } else {
                                go2AdjustInsurance();
                            }
                        } else if (mFrom == FROM_INSURANCE_OFFER) {
                            backRetryOffer();
                        } else if (mFrom == FROM_REPLENISH_INFO) {
                            requestAutoInfoIfNeed(cert_no, vin, engineNum);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        toModifyRelativeInfo(false);
                    }
                });

        privyDialog.show();
        VdsAgent.showDialog(privyDialog);
    }

    /**
     * outsideClick is true from direct taps on the party views and false from the hint dialog; it
     * is sent as save_autoInfo, and the edited Auto comes back through REQ_MODIFY_RELATIVE_CODE.
     */
    private void toModifyRelativeInfo(boolean outsideClick) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("auto_info", auto);
        params.put("save_autoInfo", outsideClick);
        params.put("categorie", categorie);
        params.put("auto_info", auto);
        params.put("insurance_company", insuranceCompany);
        params.put("type", 1);
        params.put("auto_brand_logo", auto_brand_logo);
        params.put("from", mFrom);
        openActivityForResult(PrivyInfoActivity.class, params, REQ_MODIFY_RELATIVE_CODE);
    }

    private void adjustForceExpireDate() {
        // Formatting now as yyyyMMdd and parsing it back drops the time of day, giving the ms
        // start of today.
        long current = DateUtil.getLongOfString(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd");
        long currentForceExpireSec = current;
        if (auto.getInsurance().getForce_expire_date() != null) {
            // A stored expiry in seconds is converted to ms so the picker opens on it.
            currentForceExpireSec = auto.getInsurance().getForce_expire_date().getSec() * 1000;
        }
        showCalendarDialog(currentForceExpireSec, current, 0, 0);
    }

    /**
     * time is in ms; the expiry is stored in seconds and the next start is set one day (86400 s)
     * later. For example, 86,400,000 ms gives expiry 86,400 s and next start 172,800 s; the
     * changed flag records the manual edit.
     */
    private void changeForceExpireDate(long time) {
        if (auto.getInsurance().getNext_force_start_date() == null) {
            auto.getInsurance().setNext_force_start_date(new Created());
        }
        if (auto.getInsurance().getForce_expire_date() == null) {
            auto.getInsurance().setForce_expire_date(new Created());
        }
        auto.getInsurance().setIs_next_force_start_date_changed(true);
        Created date = auto.getInsurance().getForce_expire_date();
        date.setSec(time / 1000);
        auto.getInsurance().getNext_force_start_date().setSec(time / 1000 + 24 * 60 * 60);
        int red = Color.parseColor("#ff2600");
        int black = Color.parseColor("#606266");

        mSupportContinueBuyForceInsurance = checkInsuranceTimeSupportContinueBuyInsurance(time);
        String dateStr = DateUtil.interceptDateStr(time, "yyyy-MM-dd");
        tv_history_force_expire_before.setText(dateStr);
        // Black when renewal is already allowed, red otherwise.
        tv_history_force_expire_before.setTextColor(mSupportContinueBuyForceInsurance ? black : red);
    }

    /**
     * Same as the force version but for the business expiry, with picker action 1.
     */
    private void adjustBusinessExpireDate() {
        long current = DateUtil.getLongOfString(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd");
        long currentBusinessExpireSec = current;
        if (auto.getInsurance().getBusiness_expire_date() != null) {
            currentBusinessExpireSec = auto.getInsurance().getBusiness_expire_date().getSec() * 1000;
        }
        showCalendarDialog(currentBusinessExpireSec, current, 0, 1);
    }

    /**
     * Mirrors changeForceExpireDate for the business policy: seconds stored, next start one day
     * later, colour from the renewal window.
     */
    private void changeBusinessExpireDate(long time) {
        if (auto.getInsurance().getNext_business_start_date() == null) {
            auto.getInsurance().setNext_business_start_date(new Created());
        }
        if (auto.getInsurance().getBusiness_expire_date() == null) {
            auto.getInsurance().setBusiness_expire_date(new Created());
        }
        auto.getInsurance().setIs_next_business_start_date_changed(true);
        Created date = auto.getInsurance().getBusiness_expire_date();
        date.setSec(time / 1000);
        auto.getInsurance().getNext_business_start_date().setSec(time / 1000 + 24 * 60 * 60);

        mSupportContinueBuyBusinessInsurance = checkInsuranceTimeSupportContinueBuyInsurance(time);
        String dateStr = DateUtil.interceptDateStr(time, "yyyy-MM-dd");
        tv_history_business_expire_before.setText(dateStr);
        int red = Color.parseColor("#ff2600");
        int black = Color.parseColor("#606266");
        tv_history_business_expire_before.setTextColor(mSupportContinueBuyBusinessInsurance ? black : red);
    }

    /**
     * The picker opens on the stored register date when there is one, otherwise on now; action 2
     * routes the choice to changeRegisterDate.
     */
    private void adjustRegisterDate() {
        long current = System.currentTimeMillis();
        if (!StringUtils.isBlank(auto.getRegister_date())) {
            current = DateUtil.getLongOfString(auto.getRegister_date(), "yyyyMMdd");
        }
        showCalendarDialog(current, 0, System.currentTimeMillis(), 2);
    }

    /**
     * Writes the same yyyyMMdd string to the view and to auto and marks auto as modified.
     */
    private void changeRegisterDate(long date) {
        String temp = DateUtil.interceptDateStr(date, "yyyyMMdd");
        tv_register_date.setText(temp);
        auto.setRegister_date(temp);
        auto.setIs_modified(1);
    }

    /**
     * The chosen value comes back as a Long of ms; action 0 is the force expiry, 1 the business
     * expiry, 2 the register date and 3 the transfer date, and other values are ignored.
     */
    private void showCalendarDialog(long selectedTime, long min, long max, final int action) {
        Dialog timePicker = DialogUtil.getTimeDialog(this, selectedTime, 0, 0L, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
            @Override
            public void onOKClick(Object o) {
                long time = (Long) o;
                if (action == 2) {
                    changeRegisterDate(time);
                } else if (action == 0) {
                    changeForceExpireDate(time);
                } else if (action == 1) {
                    changeBusinessExpireDate(time);
                } else if (action == 3) {
                    injectVehicleTransferDate(time);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
        timePicker.show();
        VdsAgent.showDialog(timePicker);
    }

    /**
     * Dismisses any open choice dialog before building a new one; position indexes data, and
     * action 1 changes the use type while 2 changes the last-year company.
     */
    private void showSingleDialog(String title, final String[] data, final int action) {
        if (mSelectDialog != null) {
            mSelectDialog.dismiss();
            mSelectDialog = null;
        }
        mSelectDialog = DialogUtil.singleSeleteDialog(mContext, title, data, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                if (action == 1) {
                    changeAutoUseNature(position);
                } else if (action == 2) {
                    changeLastYearCompany(position);
                }
            }
        });
        mSelectDialog.show();
        VdsAgent.showDialog(mSelectDialog);
    }

    /**
     * The order of these labels must match the position mappings in changeAutoUseNature and
     * changeLastYearCompany.
     */
    String[] AUTO_NATURE_OPTIONS = {"家庭自用汽车", "非营业企业客车", "非营业机关、事业团体用车"};
    String[] INSURANCE_COMPANY_ARRAY = {"中国人民保险", "中国平安保险", "中国太平洋保险"};

    /**
     * Position 0 maps to company 2, position 1 to 0, and position 2 to 1; with no Insurance, only
     * the label changes.
     */
    private void changeLastYearCompany(int position) {
        Insurance insurance = auto.getInsurance();
        if (insurance != null) {
            int last_company = 1;
            if (position == 0) {
                last_company = 2;
            } else if (position == 1) {
                last_company = 0;
            }
            insurance.setLast_company(last_company);
        }
        auto.setInsurance(insurance);
        tv_history_insurance_company.setText(INSURANCE_COMPANY_ARRAY[position]);
    }


    /**
     * Position 0 or any unmatched value gives family use; 1 and 2 give the two non-business codes,
     * and the label is taken from the same position.
     */
    private void changeAutoUseNature(int position) {
        int use = AUTO_NATURE_HOUSE;
        if (position == 1) {
            use = AUTO_NATURE_NO_BUSINESS;
        } else if (position == 2) {
            use = AUTO_NATURE_NO_PUBLIC;
        }
        auto.setCar_used_type(use);
        tv_use_nature.setText(AUTO_NATURE_OPTIONS[position]);
    }

    /**
     * Prefers unmasked typed values over auto's stored ones; if the value finally chosen still
     * contains '*', meaning auto itself only holds a masked value, a toast is shown and the picker
     * does not open.
     */
    private void toChooseAutoModel() {
        String vin = auto.getCar_vin();
        String input_vin = et_auto_structure_num.getText().toString().trim();
        if (StringUtils.isNotBlank(input_vin)) {
            if (!input_vin.contains("*")) {
                vin = input_vin;
            }
        }
        String model_name = auto.getInsurance_model_name();
        String input_model_name = et_brand_model.getText().toString().trim();
        if (StringUtils.isNotBlank(input_model_name)) {
            model_name = input_model_name;
        }
        String engineNo = auto.getEngine_no();
        String input_engineNo = et_engine_num.getText().toString().trim();
        if (StringUtils.isNotBlank(input_engineNo)) {
            if (!input_engineNo.contains("*")) {
                engineNo = input_engineNo;
            }
        }
        if (StringUtils.isNotBlank(engineNo) && engineNo.contains("*")) {
            ToastUtil.showShort(mContext, "请输入正确的发动机号");
            return;
        }
        if (StringUtils.isNotBlank(vin) && vin.contains("*")) {
            ToastUtil.showShort(mContext, "请输入正确的车架号");
            return;
        }
        AutoLicense autoLicense = auto.getAuto_license();
        // With no plate on auto, both plate parts are sent as "".
        String province = autoLicense != null ? autoLicense.getProvince() : "";
        String number = autoLicense != null ? autoLicense.getNumber() : "";

        HashMap<String, Object> params = new HashMap<>();
        params.put("car_vin", vin);
        params.put("model_name", model_name);
        params.put("engine_num", engineNo);
        params.put("license_province", province);
        params.put("license_num", number);
        openActivityForResult(AutoModelSelectActivity.class, params, REQ_AUTO_MODEL_CODE);
    }

    /**
     * Copies only the related-party fields from the edited copy; is_modified is raised from 0 to
     * the returned flag but never lowered once set. Then the party views are redrawn.
     */
    private void changePrivyInfo(Auto tmpAuto) {
        this.auto.setOwner_cert_no(tmpAuto.getOwner_cert_no());
        this.auto.setOwner_cert_type(tmpAuto.getOwner_cert_type());
        this.auto.setOwner_name(tmpAuto.getOwner_name());

        this.auto.setName(tmpAuto.getName());
        this.auto.setCert_no(tmpAuto.getCert_no());
        this.auto.setCert_type(tmpAuto.getCert_type());

        this.auto.setHolder_name(tmpAuto.getHolder_name());
        this.auto.setHolder_cert_no(tmpAuto.getHolder_cert_no());
        this.auto.setHolder_cert_type(tmpAuto.getHolder_cert_type());
        this.auto.setHolder_mobile(tmpAuto.getHolder_mobile());

        if (this.auto.getIs_modified() == 0) {
            this.auto.setIs_modified(tmpAuto.getIs_modified());
        }
        initRelativeInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_AUTO_MODEL_CODE && data != null) {
            CarModel model = (CarModel) data.getSerializableExtra("finish_set_result");
            if (model != null) {
                auto.setCar_model(model);
                auto.setIs_modified(1);
                int vehicle_seat = model.getVehicle_seat();
                // A model with a positive seat count overrides the typed seats; 0 leaves them as
                // they are.
                if (vehicle_seat > 0) {//强行重置座位数
                    auto.setSeat_count(vehicle_seat);
                    et_seat_count.setText(String.valueOf(auto.getSeat_count()));
                }
                tv_auto_model_info.setText(getCarModel(model));
            }
        } else if (requestCode == REQ_MODIFY_RELATIVE_CODE && data != null) {
            Auto tmpAuto = (Auto) data.getSerializableExtra("return_result");
            changePrivyInfo(tmpAuto);
        } else if (requestCode == REQ_IDENTIFY_DRIVING_LICENSE && data != null) {
            ScanObject scanObject = (ScanObject) data.getSerializableExtra("scanObject");
            if (scanObject != null) {
                // Switching to camera-scan mode makes initAutoData show the scanned values
                // unmasked and later sends confirm to the combo screen whatever the original
                // origin was.
                this.mFrom = InsuranceInfoConfirmActivity.FROM_CAMERA_SCAN;
                this.scanObject = scanObject;
                initAutoData();
            }
        }
    }


    /**
     * @param insuranceStartMs 保险到期时间ms
     * @return TRUE: 支持提前续保. FALSE: 反之
     */
    private boolean checkInsuranceTimeSupportContinueBuyInsurance(long insuranceStartMs) {
        // True when now is at or after the expiry minus the configured renewal days. For example,
        // with 30 renewal days, an expiry 40 days away gives false and one 20 days away gives
        // true; an expiry already past also gives true.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(insuranceStartMs);
        calendar.add(Calendar.DATE, -Variable.getSystemSetting().getDays_of_renewal());
        return System.currentTimeMillis() >= calendar.getTimeInMillis();
    }


    /**
     * Joins seven model fields with "/" in a fixed order for the model view.
     */
    private String getCarModel(CarModel carModel) {
        if (carModel == null) return "";
        /*
         * vehicle_name品牌型号、vehicle_alias车型描述、purchase_price新车购置价、vehicle_no、
         * vehicle_seat座位数、vehicle_year使用年限、vehicle_exhaust排量
         * */
        return carModel.getVehicle_name() + "/" + carModel.getVehicle_alias() + "/"
                + carModel.getPurchase_price() + "/" + carModel.getVehicle_no() + "/"
                + carModel.getVehicle_seat() + "/" + carModel.getVehicle_year() + "/"
                + carModel.getVehicle_exhaust();
    }

    // 关系人的字段均采用/分割：脱敏姓名/脱敏证件号
    private String jointRelativeInfo(String name, String no, int type) {
        String privyName = dealNamePrivacy(name);
        String privyNo = dealNumberPrivacy(no, type);

        String msg;
        if (StringUtils.isNotBlank(privyName) && StringUtils.isNotBlank(privyNo)) {
            msg = privyName + "/" + privyNo;
        } else if (StringUtils.isBlank(privyName) && StringUtils.isBlank(privyNo)) {
            msg = "---";
        } else {
            msg = StringUtils.isBlank(privyName) ? privyNo : privyName;
        }
        return msg;
    }

    /**
     * Blank gives ""; text with '*' is taken as already masked and returned as is; types 1 to 4
     * use the matching StringUtils masker; any other type returns the number unchanged.
     */
    private String dealNumberPrivacy(String number, int type) {
        String result = "";
        if (StringUtils.isBlank(number)) return result;
        if (number.contains("*")) return number;
        switch (type) {
            case 1:
                result = StringUtils.encryptEngineNum(number);
                break;
            case 2:
                result = StringUtils.encryptVin(number);
                break;
            case 3:
                result = StringUtils.encryptIDNumber(number);
                break;
            case 4:
                result = StringUtils.encryptOrgCode(number);//组织代码证
                break;
            default:
                result = number;
                break;
        }
        return result;
    }

    /**
     * Same blank and already-masked rules as dealNumberPrivacy, for names.
     */
    private String dealNamePrivacy(String name) {
        String result = "";
        if (StringUtils.isBlank(name)) return result;
        if (name.contains("*")) return name;
        result = StringUtils.encryptName(name);
        return result;
    }

    /**
     * Each call builds a new loading dialog and stores it in the field for hideLoading to dismiss.
     */
    private void showLoading() {
        mLoadingDialog = DialogView.loadingDialog(mContext, "请求中..");
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    private void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Queries the server with the intent plate, the cert number and the VIN and engine text from
     * the confirm step, with a 30 s timeout.
     */
    private void requestAutoInfoIfNeed(final String cert_no, final String car_vin, final String engine_num) {
        showLoading();
        int timeout = 30 * 1000;
        DPUtil.getInsuranceAutoInfo(mContext, 0, auto_license_province, auto_license_number, null, 1, cert_no, car_vin, engine_num, 0, timeout, new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                hideLoading();
                // On success the returned record replaces auto entirely, so the combo screen
                // receives the server's version.
                InsuranceInfoConfirmActivity.this.auto = (Auto) o;
                SystemSetting systemSetting = Variable.getSystemSetting();
                // Same list-style-5 check as backRetryOffer; on confirm the order is turned into
                // list style 3 before opening the combo screen, and cancel leaves the user on this
                // screen.
                if ((categorie.getList_style() == 5)
                        && systemSetting != null
                        && (StringUtils.vinStringToIn(auto.getCar_vin()) > systemSetting.getSheet_metal_vip_auto_years() || StringUtils.contains(auto.getInsurance_model_name(), systemSetting.getSheet_metal_vip_control_models()))) {
                    Dialog dialog = DialogUtil.confirmDialog2(mContext, "确认", "该车辆不支持优选车险订单，是否转为普通车险订单？", "确定", "取消", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            categorie.setList_style(3);
                            categorie.setName("普通车险");
                            go2AdjustInsurance();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                    VdsAgent.showDialog(dialog);
                } else {
                    go2AdjustInsurance();
                }
            }

            @Override
            public void onFailed(String s) {
                // A failed request still goes on to the combo screen with the local auto.
                hideLoading();
                go2AdjustInsurance();
            }
        });
    }
}
