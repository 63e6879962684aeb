/*
 * Collects a vehicle's plate, insurer, coverage plan, start dates and a scanned driving-licence
 * photo, then asks the server for a manual insurance quote. onCreate reads the optional Auto and
 * Categorie extras and builds the insurer list from system settings, and initView wires every
 * control to onClick. Choices come back through PositionCallbackImpl into bindingSelectData, date
 * picks come back through showTimeDialog's callback, and the scan and coverage editor return
 * through onActivityResult, all writing into the shared insurance object and fields. Submitting
 * runs checkParams, then uploadDriverLicense, then applyOffer, and DataCallbackImpl ends the flow
 * by opening the success screen or showing the error code.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.InsuranceCheckUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.camerascan.CameraScanActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: com.elmerio.xichelapp.activity.InsuranceArtificialOfferActivity
 */

public class InsuranceArtificialOfferActivity extends BaseActivity implements View
        .OnClickListener  {

    /**
     * Opens the coverage editor when tapped; its result replaces insurance.
     */
    private AwsomeTextView atv_insurance_edit;
    /**
     * Local file path of the scanned licence photo; submission is blocked while it is empty.
     */
    private String driverLicensePath;
    /**
     * Coverage being quoted; selection callbacks, the date picker and the coverage editor all
     * change it, and applyOffer reads it field by field.
     */
    private Insurance insurance;
    private TextView tv_title;

    private EditText et_auto_licence;
    private TextView tv_province;
    /**
     * Plate province and number; seeded from the passed Auto, then re-read from the views by
     * checkParams before each request.
     */
    private String province;
    private String carNumber;
    private EditText et_user_name;
    private EditText et_user_phone;

    private TextView tv_select_car_master;
    private TextView tv_select_insurance_person;
    private TextView tv_select_insurance_inc;
    private TextView tv_force_insurance_start_date;
    private TextView tv_business_insurance_start_date;
    private TextView tv_insurance_type;
    private TextView tv_register_date;

    private ImageView iv_drive_license;
    private View rl_drive_license_bg;
    private View iv_drive_upload_tip;
    /**
     * Display labels shared by the owner-type and beneficiary pickers; the picked index plus one
     * is stored as the type code.
     */
    private final String[] masterTypes = new String[] {"个人", "公户"};
    /**
     * Replaced in onCreate by only the insurers enabled in system settings, so this initial
     * content is never shown.
     */
    private String[] insuranceInc =  new String[] {"平安", "太平洋", "中国人保"};
    private final String[] insuranceType = new String[] {"全险方案", "基础险"};

    private Dialog mListDialog;
    private Dialog mTimeDialog;
    private Dialog mPromptDialog;
    private Dialog mLoadingDialog;
    private Dialog autoLicenseDialog;
    private Dialog provinceDialog;

    private Calendar mCalendar;
    private Context mContext;

    /**
     * Both stay -1 until the user picks an entry, then hold 1 or 2.
     */
    private int masterType = -1;
    private int beneficiaryType = -1;
    /**
     * Company code sent to the server (0, 1 or 2); bindingSelectData sets it from the picked
     * label, not from its list position.
     */
    private int selectCompany = 2;
    /**
     * 1 or 2 after a picker choice; after the coverage editor returns it holds the kind reported
     * by InsuranceCheckUtil instead.
     */
    private int insurancePlan = 0;
    private TextView tv_insurance_detail;

    /**
     * Start dates of the two policies in seconds, taken from the picker or the edited coverage.
     */
    private long forceInsDate;
    private long bussInsDate;
    /**
     * Registration date in milliseconds, unlike the two second-based fields above.
     */
    private long mRegisterDate;

    /**
     * VIN, engine number and model from the licence scan; when null, applyOffer omits those fields
     * and the registration date.
     */
    private ScanObject mScanResult;
    private Auto auto;
    private Categorie categorie;

    /**
     * Created once on first use and reused by every list dialog.
     */
    private PositionCallbackImpl mSelectCallback;

    /**
     * Intent extra keys; callers put an Auto and a Categorie under these, both optional.
     */
    public static final String PARAM_AUTO = "auto";
    public static final String PARAM_CATEGORY = "categorie";


    // 日期选择类型
    private static final int INSURANCE_FORCE = 26;
    /**
     * Tells showTimeDialog's callback which field and policy date a pick belongs to.
     */
    private static final int INSURANCE_BUSINESS = 27;
    private static final int REGISTER_DATE = 28;
    /**
     * Request codes that let onActivityResult tell the licence scan from the coverage editor.
     */
    private static final int REQUEST_SCAN_CAMERA_CODE = 98;
    private static final int REQUEST_FIX_COVERAGE_CODE = 99;

    /**
     * Passed into the list dialog and handed back with the picked position, so one callback can
     * route the result.
     */
    private static final int FLAG_MASTER = 0;
    private static final int FLAG_BENEFICIARY = 1;
    private static final int FLAG_INC = 2;
    private static final int FLAG_INSURANCE_TYPE = 3;

    /**
     * Positions in insuranceType; position 0 is the full plan and 1 the basic one.
     */
    private static final int INSURANCE_PLAN_ALL = 0;
    private static final int INSURANCE_PLAN_BASIC = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_artificial_offer);

        mContext = this;
        // Both extras may be absent; auto is null-checked before use.
        categorie = (Categorie) getIntent().getSerializableExtra(PARAM_CATEGORY);
        auto = (Auto) getIntent().getSerializableExtra(PARAM_AUTO);
        if (auto != null) {
            AutoLicense autoLicense = auto.getAuto_license();
            if (autoLicense != null) {
                province = autoLicense.getProvince();
                carNumber = autoLicense.getNumber();
            }
        }

        // When settings carry no company set, a default one enabling all three insurers is used
        // instead.
        InsuranceCompanySet set = Variable.getSystemSetting().getInsurance_companies();
        if (set == null) {
            set = new InsuranceCompanySet();
            set.setCompany_0(1);
            set.setCompany_1(1);
            set.setCompany_2(1);
        }

        // Insert order fixes picker order: company_2 first, then company_0, then company_1. With
        // all three enabled, position 0 is company_2's label.
        List<String> mList = new ArrayList<>();

        if (set.getCompany_2() == 1) {
            mList.add("中国人保");
        }

        if (set.getCompany_0() == 1) {
            mList.add("平安");
        }

        if (set.getCompany_1() == 1) {
            mList.add("太平洋");
        }
        // Copied into an array because the list dialog and bindingSelectData index a String array.
        insuranceInc = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            insuranceInc[i] = mList.get(i);
        }

        // Must run after insuranceInc is rebuilt, because initView binds insurer position 0 from
        // it.
        initView();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("人工报价");

        et_auto_licence = (EditText) findViewById(R.id.et_auto_licence);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_select_car_master = (TextView) findViewById(R.id.tv_select_car_master);
        tv_select_insurance_person = (TextView) findViewById(R.id.tv_select_insurance_person);
        tv_select_insurance_inc = (TextView) findViewById(R.id.tv_select_insurance_inc);
        tv_force_insurance_start_date = (TextView) findViewById(R.id.tv_force_insurance_start_date);
        tv_business_insurance_start_date = (TextView) findViewById(R.id.tv_business_insurance_start_date);
        tv_insurance_type = (TextView) findViewById(R.id.tv_insurance_type);
        tv_register_date = (TextView) findViewById(R.id.tv_register_date);
        tv_insurance_detail = (TextView) findViewById(R.id.tv_insurance_detail);

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        atv_insurance_edit = (AwsomeTextView) findViewById(R.id.atv_insurance_edit);

        rl_drive_license_bg = findViewById(R.id.rl_drive_license_bg);
        iv_drive_upload_tip = findViewById(R.id.iv_drive_upload_tip);
        iv_drive_license = (ImageView) findViewById(R.id.iv_drive_license);

        tv_select_car_master.setOnClickListener(this);
        tv_select_insurance_person.setOnClickListener(this);
        tv_select_insurance_inc.setOnClickListener(this);
        tv_force_insurance_start_date.setOnClickListener(this);
        tv_business_insurance_start_date.setOnClickListener(this);
        tv_insurance_type.setOnClickListener(this);
        rl_drive_license_bg.setOnClickListener(this);
        et_auto_licence.setOnClickListener(this);
        // The plate field is typed through the custom plate keyboard opened in onClick, so the
        // system keyboard is suppressed here.
        Utils.hideSystemSoftInput(this, et_auto_licence);
        tv_province.setOnClickListener(this);
        atv_insurance_edit.setOnClickListener(this);
        tv_register_date.setOnClickListener(this);

        // The plate is pre-filled only when both province and number came from the passed Auto.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(carNumber)) {
            tv_province.setText(province);
            et_auto_licence.setText(carNumber);
        }

        // Fresh coverage for a vehicle without one; replaced below when the Auto already carries
        // insurance.
        insurance = new Insurance();

        if (auto != null && auto.getInsurance() != null) {
            // 沿用车辆已有的保险方案
            insurance = auto.getInsurance();
            tv_insurance_type.setText("续保险种");
        } else {
            // With no existing coverage, the full plan (isBasic false) is applied as the starting
            // coverage.
            InsuranceCheckUtil.setSpecificInsurance(insurance, false);
            tv_insurance_type.setText("全险方案");
        }

        // 默认第一项
        bindingSelectData(FLAG_INC, 0);
        // These bindings run after the branch above, so the insurer label and the first plan's
        // label and coverage, set through bindingSelectData, are what remains.
        bindingSelectData(FLAG_INSURANCE_TYPE, 0);

    }


    /**
     * Besides validating, this copies the current plate views into province and carNumber, which
     * applyOffer sends; it must therefore run before every request. Dates, name and phone are not
     * checked.
     */
    private boolean checkParams() {
        province = tv_province.getText().toString().trim();
        carNumber = et_auto_licence.getText().toString().trim();
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(carNumber)) {
            ToastUtil.showShort(mContext, "请填写完整车牌号");
            return false;
        }
        String company = tv_select_insurance_inc.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            ToastUtil.showShort(mContext, "请选择保险公司");
            return false;
        }

        if (TextUtils.isEmpty(driverLicensePath)) {
            ToastUtil.showShort(mContext, "请上传行驶证照片");
            return false;
        }
        return true;
    }


    /**
     * Hooked from the layout; nothing is sent unless plate, insurer and licence photo are all
     * present.
     */
    public void submit(View view) {
        if (!checkParams()) {
            return;
        }
        uploadDriverLicense();
    }



    /**
     * The loading dialog opened here stays up through the quote request and is dismissed by
     * DataCallbackImpl; a failed upload dismisses it here and applyOffer is never called.
     */
    private void uploadDriverLicense() {
        // Dismisses any earlier loading dialog so only one is tracked in mLoadingDialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = DialogView.loadingDialog(mContext, "报价申请中...");
        Dialog alertDialog = mLoadingDialog;
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);

        DPUtil.uploadImage(mContext, driverLicensePath, "order", "",
                "", 0, new DPUtil.GetDataProgressCallBack() {
                    @Override
                    public void onSuccess(Object object) {
                        // The upload result's text form is sent as the licence image URL.
                        applyOffer(object.toString());
                    }

                    @Override
                    public void onProgress(final long totals, final long curr) {
                    }

                    @Override
                    public void onFailed(String msg) {

                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                    }
                });

    }

    /**
     * 申请报价
     */
    private void applyOffer(String driving_license_url) {
        // Builds the quote request from the plate, chosen insurer, uploaded image URL and each
        // coverage item in insurance.
        Map<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        params.put("auto_license_province", province);
        params.put("auto_license_number", carNumber);
        params.put("is_detail", String.valueOf(1));
        params.put("company", String.valueOf(selectCompany));
        params.put("driving_license_url", driving_license_url);


        // Most items are sent only when nonzero; chesun, force_tax and jiejiarifanbei are sent
        // only when exactly 1, so any other value for them is left out.
        if (insurance.getHuahen() != 0)
            params.put("huahen", String.valueOf(insurance.getHuahen()));
        if (insurance.getSiji() != 0)
            params.put("siji", String.valueOf(insurance.getSiji()));
        if (insurance.getChengke() != 0)
            params.put("chengke", String.valueOf(insurance.getChengke()));
        if (insurance.getChesun() == 1)
            params.put("chesun", String.valueOf(insurance.getChesun()));
        if (insurance.getSanzhe() != 0)
            params.put("sanzhe", String.valueOf(insurance.getSanzhe()));
        if (insurance.getForce_tax() == 1)
            params.put("force_tax", String.valueOf(insurance.getForce_tax()));
        if (insurance.getJiejiarifanbei() == 1)
            params.put("jiejiarifanbei", String.valueOf(insurance.getJiejiarifanbei()));
        if (insurance.getFadongjiteyue() != 0)
            params.put("fadongjiteyue",String.valueOf(insurance.getFadongjiteyue()));

        if (insurance.getJingshensanzhe() != 0)
            params.put("jingshensanzhe", ""+insurance.getJingshensanzhe());
        if (insurance.getJingshensiji() != 0)
            params.put("jingshensiji", ""+insurance.getJingshensiji());
        if (insurance.getJingshenchengke() != 0)
            params.put("jingshenchengke",""+insurance.getJingshenchengke());

        if (insurance.getMianpeichesun() != 0)
            params.put("mianpeichesun", ""+insurance.getMianpeichesun());
        if (insurance.getMianpeisanzhe() != 0)
            params.put("mianpeisanzhe", ""+insurance.getMianpeisanzhe());
        if (insurance.getMianpeisiji() != 0)
            params.put("mianpeisiji",""+insurance.getMianpeisiji());
        if (insurance.getMianpeichengke() != 0)
            params.put("mianpeichengke",""+insurance.getMianpeichengke());

        // Scan-derived fields, and the registration date as displayed text, are sent only after a
        // successful licence scan.
        if (mScanResult != null) {
            params.put("car_vin", mScanResult.getVin());
            params.put("engine_no", mScanResult.getEngine_num());
            params.put("register_date", tv_register_date.getText().toString().trim());
            params.put("insurance_model_name", mScanResult.getModel());
        }
        // Lazily created and reused for later submissions; onDestroy clears it.
        if (mDataCallback == null)
            mDataCallback = new DataCallbackImpl();

        // Sends the parameters with HttpUtils.get; the reply reaches DataCallbackImpl.
        HttpUtils.get(mContext, Constants.API_ARTIFICIAL_REQUEST_PRICE, params, mDataCallback);
    }




    private DataCallbackImpl mDataCallback;


    @Override
    public void onClick(View v) {
        // Passes each click to VdsAgent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.atv_insurance_edit:
                // 编辑保险方案
                toEditCoverage();
                break;
            case R.id.rl_drive_license_bg:
                toScanDriverLicense();
                break;
            // Tapping the plate field opens the plate keyboard dialog rather than the system
            // keyboard.
            case R.id.et_auto_licence:
                showCarNumberDialog();
                break;
            case R.id.tv_province:
                showProvinceDialog();
                break;
            case R.id.tv_select_car_master:
                showSelectDialog(FLAG_MASTER);
                break;
            case R.id.tv_select_insurance_person:
                showSelectDialog(FLAG_BENEFICIARY);
                break;
            case R.id.tv_select_insurance_inc:
                showSelectDialog(FLAG_INC);
                break;
            case R.id.tv_insurance_type:
                showSelectDialog(FLAG_INSURANCE_TYPE);
                break;
            case R.id.tv_force_insurance_start_date:
                showTimeDialog(INSURANCE_FORCE, tv_force_insurance_start_date);
                break;
            case R.id.tv_business_insurance_start_date:
                showTimeDialog(INSURANCE_BUSINESS, tv_business_insurance_start_date);
                break;
            case R.id.tv_register_date:
                showTimeDialog(REGISTER_DATE, tv_register_date);
                break;
        }
    }

    /**
     * Sends the current coverage with type 2 and the Auto to the coverage editor; an "insurance"
     * extra in its result replaces the coverage in onActivityResult.
     */
    private void toEditCoverage() {
        Intent intent = new Intent(mContext, InsuranceComboActivity.class);
        intent.putExtra("insurance", insurance);
        intent.putExtra("type", 2);

        intent.putExtra(PARAM_AUTO,auto);
        startActivityForResult(intent, REQUEST_FIX_COVERAGE_CODE);
    }


    /**
     * Starts the camera scanner asking it to save the photo; onActivityResult reads "pic_path" and
     * "scanObject" from its result.
     */
    private void toScanDriverLicense() {
        Intent intent = new Intent(mContext, CameraScanActivity.class);
        intent.putExtra("SCANTYPE", 1);
        intent.putExtra("need_save_pic", true);
        intent.putExtra("pic_name", "driver_license.jpg");
        intent.putExtra("categorie", categorie);
        startActivityForResult(intent, REQUEST_SCAN_CAMERA_CODE);
    }


    /**
     * Any province dialog still showing is dismissed before a new one is made; a confirmed choice
     * is written straight into tv_province, which checkParams later reads.
     */
    private void showProvinceDialog() {
        if (provinceDialog != null && provinceDialog.isShowing()) {
            provinceDialog.dismiss();
        }
        provinceDialog = DialogUtil.provinceDialog(mContext, new DialogUtil.InputCallBack() {
            @Override
            public void onOKClick(String string) {
                tv_province.setText(string);
            }

            @Override
            public void onCancelClick() {

            }
        });
        Dialog alertDialog = provinceDialog;
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);
    }

    /**
     * Gives the keyboard dialog the province list along with both plate views.
     */
    private void showCarNumberDialog() {
        if (autoLicenseDialog != null && autoLicenseDialog.isShowing()) {
            autoLicenseDialog.dismiss();
        }
        autoLicenseDialog = DialogUtil.autoLicensekeyBoardDialog(mContext,
                StringUtils.getAutoLicenseProvince(), et_auto_licence,
                tv_province,false,null);
        Dialog alertDialog = autoLicenseDialog;
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);
    }


    /**
     * 选择日期：交强险起保日期，商业险起保日期，注册日期
     *
     * @param type
     * @param tv
     */
    private void showTimeDialog(final int type, final TextView tv) {
        if (mTimeDialog != null && mTimeDialog.isShowing()) {
            mTimeDialog.dismiss();
        }
        long current;
        long min;
        long max;
        // 注册日期，日期只能选择今天及今天以前的日期
        if (type == REGISTER_DATE) {
            min = 0;
            current = System.currentTimeMillis();
            max = current;
        } else {
            current = System.currentTimeMillis();
            // Formatting now as yyyyMMdd and parsing it back gives the start of today, and adding
            // 86,400,000 ms moves it to the start of tomorrow.
            long today = DateUtil.getLongOfString(DateUtil.interceptDateStr(current,
                    "yyyyMMdd"), "yyyyMMdd");
            min = today + 1000 * 24 * 3600;
            max = 0;
        }

        mTimeDialog = DialogUtil.getTimeDialog(mContext, current,
                0,
                min,
                max, new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object object) {
                        // The picker returns milliseconds; e.g. 1,700,000,000,000 ms becomes
                        // 1,700,000,000 s, which is what the policy dates store.
                        long mills = (Long) object;
                        long sec = mills / 1000;
                        Created date = new Created();
                        date.setSec(sec);
                        if (type == INSURANCE_FORCE) {
                            forceInsDate = sec;
                            insurance.setNext_force_start_date(date);
                        } else if (type == INSURANCE_BUSINESS) {
                            bussInsDate = sec;
                            insurance.setNext_business_start_date(date);
                        } else if (type == REGISTER_DATE) {
                            // The registration date keeps milliseconds, while the text view shows
                            // the same day formatted from seconds.
                            mRegisterDate = mills;
                        }
                        String timeStr = DateUtil.interceptDateStrPhp(sec,
                                "yyyy-MM-dd");
                        tv.setText(timeStr);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        Dialog alertDialog = mTimeDialog;
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);
    }


    /**
     * 选择对话框，车主类型，受益人，保险公司，保险方案
     *
     * @param flagType
     */
    private void showSelectDialog(int flagType) {
        // Owner-type labels are the default and also serve FLAG_BENEFICIARY.
        String[] mList = masterTypes;
        if (flagType == FLAG_INC) {
            mList = insuranceInc;
        } else if (flagType == FLAG_INSURANCE_TYPE) {
            mList = insuranceType;
        }
        if (mListDialog != null && mListDialog.isShowing()) {
            mListDialog.dismiss();
        }
        if (mSelectCallback == null)
            mSelectCallback = new PositionCallbackImpl();
        // flagType rides along with the dialog so onSelected can tell which picker answered.
        mListDialog = DialogUtil.sampleListDialog(mContext, flagType, mList, mSelectCallback);
        Dialog alertDialog = mListDialog;
        alertDialog.show();
        VdsAgent.showDialog(alertDialog);
    }


    /**
     * Routes every list-dialog choice back into bindingSelectData with its flag.
     */
    private class PositionCallbackImpl implements DialogUtil.PositionAndTypeCallback {

        @Override
        public void onSelected(int flagType, int position) {
            bindingSelectData(flagType, position);
        }
    }


    /**
     * Applies a picked position for the given picker to its label, its stored code and, for
     * insurer and plan, to insurance; also used by initView for the defaults.
     */
    private void bindingSelectData(int flagType, int position) {
        switch (flagType) {
            case FLAG_MASTER:
                tv_select_car_master.setText(masterTypes[position]);
                masterType = position + 1;
                break;
            case FLAG_BENEFICIARY:
                tv_select_insurance_person.setText(masterTypes[position]);
                beneficiaryType = position + 1;
                break;
            case FLAG_INC:
                tv_select_insurance_inc.setText(insuranceInc[position]);
                // Maps the label back to its company code because positions shift with the enabled
                // set; e.g. with company_2 disabled, position 0 is company_0's label and gives
                // code 0.
                switch (insuranceInc[position]) {
                    case "平安":
                        selectCompany = 0;
                        break;
                    case "太平洋":
                        selectCompany = 1;
                        break;
                    case "中国人保":
                        selectCompany = 2;
                        break;
                }
                insurance.setCompany(selectCompany);
                break;
            case FLAG_INSURANCE_TYPE:
                tv_insurance_type.setText(insuranceType[position]);
                insurancePlan = position + 1;
                // Position 0 picks the full plan with its description; any other position keeps
                // the basic plan.
                boolean isBasic = true;
                int finalStr = R.string.str_insurance_type_basic;

                if (position == INSURANCE_PLAN_ALL) {
                    finalStr = R.string.str_insurance_type_all;
                    isBasic = false;
                } else if (position == INSURANCE_PLAN_BASIC) {
                    finalStr = R.string.str_insurance_type_basic;
                }

                // The amount put into the description is 50, or 150 when the shop's
                // is_payment_total_cost is 1.
                int dis = 50;
                boolean isFree = Variable.getShop().getIs_payment_total_cost() == 1;
                if (isFree)
                    dis = 150;

                String detail = String.format(getResources().getString(finalStr), dis);
                tv_insurance_detail.setText(detail);
                // Resets the coverage items in insurance to the chosen plan, so edits made earlier
                // in the coverage editor are replaced.
                InsuranceCheckUtil.setSpecificInsurance(insurance, isBasic);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no data and changes nothing.
        if (data == null)
            return;
        if (requestCode == REQUEST_SCAN_CAMERA_CODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String path = bundle.getString("pic_path");
                // A missing path or scan result keeps the earlier value, so rescanning without a
                // photo leaves the previous one in use.
                if (!TextUtils.isEmpty(path)) {
                    driverLicensePath = path;
                }
                ScanObject bean =
                        (ScanObject) bundle.getSerializable("scanObject");
                if (bean != null) {
                    mScanResult = bean;
                }
                // Swaps the upload hint for the photo preview once a path is known.
                if (StringUtils.isNotBlank(driverLicensePath)) {
                    rl_drive_license_bg.setBackground(null);
                    iv_drive_upload_tip.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(iv_drive_upload_tip, View.GONE);
                    iv_drive_license.setVisibility(View.VISIBLE);
                    MimiApplication.getBitmapUtils().display(iv_drive_license,
                            driverLicensePath);
                }
            }
        } else if (requestCode == REQUEST_FIX_COVERAGE_CODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Insurance mInsurance = (Insurance) bundle.getSerializable("insurance");
                if (mInsurance != null) {
                    // The edited coverage becomes the one sent with the quote.
                    insurance = mInsurance;
                    Created forceTime = insurance.getNext_force_start_date();
                    Created businessTime = insurance.getNext_business_start_date();
                    // Dates missing or not positive in the returned coverage become 0 in the
                    // stored fields.
                    long forceInsDate = 0;
                    long businessInsDate = 0;
                    if (forceTime != null && forceTime.getSec() > 0)
                        forceInsDate = forceTime.getSec();
                    if (businessTime != null && businessTime.getSec() > 0)
                        businessInsDate = businessTime.getSec();
                    this.forceInsDate = forceInsDate;
                    this.bussInsDate = businessInsDate;
                    // The date labels are updated only when both dates are positive; otherwise
                    // they keep their old text.
                    if (forceInsDate > 0 && businessInsDate > 0) {
                        String fisStr = DateUtil.interceptDateStrPhp(forceInsDate,
                                "yyyy-MM-dd");
                        String bisStr = DateUtil.interceptDateStrPhp(businessInsDate,
                                "yyyy-MM-dd");
                        tv_force_insurance_start_date.setText(fisStr);
                        tv_business_insurance_start_date.setText(bisStr);
                    }
                    // Kinds 0 and 1 name the full and basic plans; kind 2 gets a custom-plan label
                    // and any other kind a not-insured label.
                    int currType = InsuranceCheckUtil.checkInsuranceKind(mInsurance);
                    String content = StringUtils.getInsuranceString(mInsurance);
                    tv_insurance_detail.setText(content);
                    insurancePlan = currType;

                    if (insurancePlan == INSURANCE_PLAN_ALL) {
                        tv_insurance_type.setText(insuranceType[currType]);
                    } else if (insurancePlan == INSURANCE_PLAN_BASIC) {
                        tv_insurance_type.setText(insuranceType[currType]);
                    } else {
                        tv_insurance_type.setText(currType == 2 ? "自定义" : "不投");
                    }
                }
            }
        }
    }


    public void back(View view) {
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


    /**
     * Dismisses the loading dialog so its window is not left attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSelectCallback = null;
        mDataCallback = null;
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }


    /**
     * Handles the quote reply; the loading dialog from uploadDriverLicense is dismissed either
     * way.
     */
    private class DataCallbackImpl implements HttpRequestCallBack {

        @Override
        public void onSuccess(final Object obj) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            ToastUtil.showShort(mContext, "人工报价申请成功");
            // On success the Categorie is passed on and this screen finishes, so back navigation
            // does not return to the form.
            Intent intent = new Intent(mContext, InsuranceArtificialOfferSuccessActivity.class);
            intent.putExtra(PARAM_CATEGORY, categorie);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }

        @Override
        public void onFailure(final int code, String msg) {
             // On failure the form stays open; a new submit uploads the photo again before asking
             // for a quote.
             ToastUtil.showShort(mContext, "申请报价出错,错误码:" + code);
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }
}
