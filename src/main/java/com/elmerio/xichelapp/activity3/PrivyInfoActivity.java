/*
 * Edits the owner, recognizee and applicant details of an Auto received in the Intent. Names and
 * certificate numbers are shown after passing through the StringUtils encrypt helpers, while the
 * m* fields keep the values last bound; the code treats any value containing '*' as already
 * encrypted. onCreate reads the extras, and bindingData fills all three sections through the
 * bindingXxxInfo methods, which share bindInfo for encryption and the certificate-type label.
 * Checkboxes copy one section into another, scan icons start MultiImageSelActivity for a
 * ScanObject, and type labels open a single-choice dialog. On save, checkInfo validates the fields
 * and updates the m* values, then saveInfo writes them into the Auto and either forwards it to
 * InsuranceComboActivity or returns it.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xiche.base.entity.camerascan.ScanObject;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceComboActivity;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.PatternUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关系人信息
 */
@ContentView(R.layout.activity_privy_info)
public class PrivyInfoActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
    @ViewInject(R.id.bt_save)
    Button bt_save;
    @ViewInject(R.id.cb_applicant_same_as_owner)
    CheckBox cb_applicant_same_as_owner;
    @ViewInject(R.id.cb_applicant_same_as_recoginzee)
    CheckBox cb_applicant_same_as_recoginzee;
    @ViewInject(R.id.cb_recognizee_same_as_owner)
    CheckBox cb_recognizee_same_as_owner;
    @ViewInject(R.id.et_applicant_certificate_value)
    EditText et_applicant_certificate_value;
    @ViewInject(R.id.et_applicant_phone_value)
    EditText et_applicant_phone_value;
    @ViewInject(R.id.et_applicant_value)
    EditText et_applicant_value;
    @ViewInject(R.id.et_certificate_value)
    EditText et_certificate_value;
    @ViewInject(R.id.et_name_value)
    EditText et_name_value;
    @ViewInject(R.id.et_recognizee_certificate_value)
    EditText et_recognizee_certificate_value;
    @ViewInject(R.id.et_recognizee_value)
    EditText et_recognizee_value;
    @ViewInject(R.id.tv_applicant_certificate_type_value)
    TextView tv_applicant_certificate_type_value;
    @ViewInject(R.id.tv_certificate_type_value)
    TextView tv_certificate_type_value;
    @ViewInject(R.id.tv_recognizee_certificate_type_value)
    TextView tv_recognizee_certificate_type_value;
    @ViewInject(R.id.iv_applicant_license_scan)
    View iv_applicant_license_scan;
    @ViewInject(R.id.iv_auto_master_license_scan)
    View iv_auto_master_license_scan;
    @ViewInject(R.id.iv_recognizee_license_scan)
    View iv_recognizee_license_scan;

    /**
     * The record being edited; it is required, and onCreate finishes at once when it is missing
     * from the Intent.
     */
    private Auto mAuto ;
    private InsuranceCompany insuranceCompany;
    private Categorie categorie;
    /**
     * True (the default) returns the edited Auto to the caller; false together with from 1000 or
     * 1002 continues to InsuranceComboActivity instead.
     */
    private boolean saveAutoInfo ;
    private int type;
    private int from;
    private Context mContext;

    /**
     * Values last bound to each section, kept as passed in rather than as displayed. checkInfo
     * encrypts them to compare against the fields, and saveInfo copies them into mAuto.
     */
    private  String mOwnerName;
    private  String mRecognizeeName;
    private  String mApplicantName;
    private  String mOwnerCertNum;
    private  String mRecognizeeCertNum;
    private  String mApplicantCertNum;
    private  String mApplicantMobile;

    /**
     * Indexed by certificate type code minus one, so code 1 is ID card and code 2 is organization
     * code; code 0 is treated as unset.
     */
    private String[] CERTIFICATE_TYPE_ARRAY = {"身份证", "组织机构代码"};
    /**
     * Section codes passed to showCertificateDialog and modifyCertificateType;
     * changeLicenseScanStatus uses its own 0, 1 and 2 for the same sections.
     */
    private static final int OWNER_CERTIFICATE = 1;
    private static final int RECOGNIZEE_CERTIFICATE = 2;
    private static final int APPLICANT_CERTIFICATE = 3;
    /**
     * Current certificate type code (1 or 2, 0 when unset) of each section, read from mAuto and
     * changed by the dialog or the copy checkboxes.
     */
    private int mAutoOwnerCertificateType = 0;
    private int mRecognizeeCertificateType = 0;
    private int mApplicantCertificateType = 0;

    /**
     * Request codes for the scan screen; onActivityResult passes them back, and bindingScanData
     * uses them to pick which section receives the scanned data.
     */
    public static final int REQ_AUTO_OWNER_LICENSE_INFO = 101;
    public static final int REQ_RECOGNIZEE_LICENSE_INFO = 102;
    public static final int REQ_APPLICANT_LICENSE_INFO = 103;

    /**
     * Intent extra keys this screen reads; PARAM_CATEGORY, PARAM_TYPE and PARAM_AUTO_BRAND_LOGO
     * are also reused as keys when forwarding to InsuranceComboActivity.
     */
    public static final String PARAM_AUTO = "auto_info";
    public static final String PARAM_AUTO_BRAND_LOGO = "auto_brand_logo";
    public static final String PARAM_INSURANCE_COMPANY = "insurance_company";
    public static final String PARAM_CATEGORY = "categorie";
    public static final String AUTO_INFO_JUST_SAVE = "save_autoInfo";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_TYPE = "type";
    public static final String RETURN_RESULT = "return_result";

    /**
     * Kept so that a second tap on a type label dismisses the previous dialog before another is
     * built.
     */
    private Dialog mCertificateDialog;
    /**
     * Text colours applied to a checkbox label at the end of onCheckedChanged, according to its
     * new state.
     */
    private final int mCheckedColor = Color.parseColor("#06c15a");
    private final int mUnCheckedColor =Color.parseColor("#868686");

    private String  auto_brand_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before the extras are read, so the listeners and title exist even when the
        // missing-Auto check below finishes the screen.
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();

        mAuto = (Auto) getIntent().getSerializableExtra(PARAM_AUTO);
        // A missing extra defaults to true, so callers that pass nothing get the return-result
        // behaviour and the first button label.
        saveAutoInfo = getIntent().getBooleanExtra(AUTO_INFO_JUST_SAVE,true);
        insuranceCompany = (InsuranceCompany) getIntent().getSerializableExtra(PARAM_INSURANCE_COMPANY);
        categorie = (Categorie) getIntent().getSerializableExtra(PARAM_CATEGORY);
        auto_brand_logo = getIntent().getStringExtra(PARAM_AUTO_BRAND_LOGO);
        type = getIntent().getIntExtra(PARAM_TYPE, 0);
        from = getIntent().getIntExtra(PARAM_FROM, 0);

        String buttonText = saveAutoInfo ? "确认保存" : "继续报价";
        bt_save.setText(buttonText);

        // Without an Auto nothing can be bound or saved, so the screen shows a parameter-error
        // toast and closes.
        if (null == mAuto) {
            ToastUtil.showShort(this, "参数错误");
            finish();
            return;
        }

        bindingData();
    }

    private void initView() {
        initTitle("关系人信息");
        // All three checkboxes share this activity as listener; onCheckedChanged tells them apart
        // by view id.
        cb_recognizee_same_as_owner.setOnCheckedChangeListener(this);
        cb_applicant_same_as_owner.setOnCheckedChangeListener(this);
        cb_applicant_same_as_recoginzee.setOnCheckedChangeListener(this);
    }

    /**
     * Fills every section from mAuto with encryption on. The recognizee uses the Auto's plain
     * name, cert_no and cert_type, the owner uses the owner_* fields, and the applicant uses the
     * holder_* fields.
     */
    private void bindingData() {
        String recognizeeName = mAuto.getName();
        String recognizeeCertNum = mAuto.getCert_no();
        mRecognizeeCertificateType = mAuto.getCert_type();
        String ownerName = mAuto.getOwner_name();
        String ownerCertNum = mAuto.getOwner_cert_no();
        mAutoOwnerCertificateType = mAuto.getOwner_cert_type();
        mApplicantCertificateType = mAuto.getHolder_cert_type();
        // Only the applicant type gets this default to 1 here; the recognizee's 0 is replaced only
        // in checkInfo, and the owner's is never replaced.
        if (mApplicantCertificateType == 0) {
            mApplicantCertificateType = 1;
        }
        String applicantCertNum = mAuto.getHolder_cert_no();
        String applicantName = mAuto.getHolder_name();
        String applicantMobile = mAuto.getHolder_mobile();

        bindingAutoOwnerInfo(ownerName, ownerCertNum, mAutoOwnerCertificateType, true, true);
        bindingRecognizeeInfo(recognizeeName, recognizeeCertNum, mRecognizeeCertificateType, true, true);
        bindingApplicantInfo(applicantName, applicantCertNum, mApplicantCertificateType, applicantMobile, true, true);
    }

    /**
     * Stores the raw values before bindInfo encrypts them for display, so later comparisons and
     * the save use what was passed in, not the displayed text.
     */
    private void bindingAutoOwnerInfo(String ownerName, String certNum, int certificateType, boolean encryptName, boolean encryptCertNum) {
        mOwnerName = ownerName;
        mOwnerCertNum = certNum;
        bindInfo(ownerName, certNum, certificateType, et_name_value, tv_certificate_type_value, et_certificate_value, encryptName, encryptCertNum);
        // Section 0 is the owner; a type of 2 hides the owner's scan icon.
        changeLicenseScanStatus(0, certificateType);
    }

    private void bindingRecognizeeInfo(String ownerName, String certNum, int certificateType, boolean encryptName, boolean encryptCertNum) {
        mRecognizeeName = ownerName;
        mRecognizeeCertNum = certNum;
        bindInfo(ownerName, certNum, certificateType, et_recognizee_value, tv_recognizee_certificate_type_value, et_recognizee_certificate_value, encryptName, encryptCertNum);
        changeLicenseScanStatus(1, certificateType);
    }

    /**
     * Besides name and certificate, stores the mobile as given and shows it through encryptMobile
     * unless it is blank or already contains '*'.
     */
    private void bindingApplicantInfo(String ownerName, String certNum, int certificateType, String phoneNum, boolean encryptName, boolean encryptCertNum) {
        mApplicantName = ownerName;
        mApplicantCertNum = certNum;
        mApplicantMobile = phoneNum;
        bindInfo(ownerName, certNum, certificateType, et_applicant_value, tv_applicant_certificate_type_value, et_applicant_certificate_value, encryptName, encryptCertNum);
        String encryptMobile = phoneNum;
        if (StringUtils.isNotBlank(phoneNum) && !phoneNum.contains("*")) {
            encryptMobile = StringUtils.encryptMobile(phoneNum);
        }
        et_applicant_phone_value.setText(encryptMobile);
        changeLicenseScanStatus(2, certificateType);
    }

    /**
     * Shared by the three sections. A value is encrypted only when it is non-blank, has no '*',
     * and its flag is set, so passing already-encrypted text twice leaves it unchanged.
     */
    private void bindInfo(String ownerName, String certNum, int certType, EditText et_name_value, TextView tv_certificate_type_value, EditText et_certificate_value, boolean encryptName, boolean encryptCertNum) {
        if (StringUtils.isNotBlank(ownerName) && !ownerName.contains("*") && encryptName) {
            ownerName = StringUtils.encryptName(ownerName);
        }
        if (StringUtils.isNotBlank(certNum) && !certNum.contains("*") && encryptCertNum) {
            // The number's form, not the selected type, picks the helper: anything that fails
            // verifyIdentityCard goes through encryptOrgCode.
            if (PatternUtil.verifyIdentityCard(certNum)) {
                certNum = StringUtils.encryptIDNumber(certNum);
            } else {
                certNum = StringUtils.encryptOrgCode(certNum);
            }
        }
        // Converts the 1-based code to an array index: code 1 gives 0, ID card; code 2 gives 1,
        // organization code; code 0 gives -1 and an empty label; code 3 gives 2, which is out of
        // range and also leaves the label empty.
        certType = certType-1;
        et_name_value.setText(ownerName);
        et_certificate_value.setText(certNum);
        String certTypeStr = "";
        if (certType >= 0 && certType < CERTIFICATE_TYPE_ARRAY.length) {
            certType = certType > 1 ? 1 : certType;
            certTypeStr = CERTIFICATE_TYPE_ARRAY[certType];
        }
        tv_certificate_type_value.setText(certTypeStr);
    }

    /**
     * whoseCode 0 is the owner, 1 the recognizee, and anything else the applicant. Type 2 hides
     * that section's scan icon; every other code shows it.
     */
    private void changeLicenseScanStatus(int whoseCode, int certType) {
        if (whoseCode == 0) {
            iv_auto_master_license_scan.setVisibility(certType == 2 ? View.GONE : View.VISIBLE);
        } else if (whoseCode == 1) {
            iv_recognizee_license_scan.setVisibility(certType == 2 ? View.GONE : View.VISIBLE);
        } else {
            iv_applicant_license_scan.setVisibility(certType == 2 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Starts the image/scan screen for at most one picture. requestCode travels with the request
     * so that onActivityResult can route the returned ScanObject to the right section.
     */
    private void identifyIDCard(int requestCode) {
        HashMap<String, Object> paramsMap = new HashMap<>(10);
        paramsMap.put("param_support_capture", true);
        paramsMap.put("scan_type", 0);
        paramsMap.put("identify_and_return_data", true);
        paramsMap.put("maxPic", 1);
        openActivityForResult(MultiImageSelActivity.class, paramsMap, requestCode);
    }

    @Event({
            R.id.bt_save,
            R.id.iv_auto_master_license_scan,
            R.id.iv_recognizee_license_scan,
            R.id.iv_applicant_license_scan,
            R.id.tv_certificate_type_value,
            R.id.tv_recognizee_certificate_type_value,
            R.id.tv_applicant_certificate_type_value})
    private void onEvent(View view) {
        // bt_save saves only when checkInfo passes; scan icons start identifyIDCard with their
        // section's request code; type labels open the dialog preselected from that section's
        // current type.
        switch (view.getId()) {
            case R.id.bt_save:
               if(checkInfo()) {
                   saveInfo();
               }
                break;
            case R.id.iv_auto_master_license_scan:
                identifyIDCard(REQ_AUTO_OWNER_LICENSE_INFO);
                break;
            case R.id.iv_recognizee_license_scan:
                identifyIDCard(REQ_RECOGNIZEE_LICENSE_INFO);
                break;
            case R.id.iv_applicant_license_scan:
                identifyIDCard(REQ_APPLICANT_LICENSE_INFO);
                break;
            case R.id.tv_certificate_type_value:
                showCertificateDialog(mAutoOwnerCertificateType, OWNER_CERTIFICATE);
                break;
            case R.id.tv_recognizee_certificate_type_value:
                showCertificateDialog(mRecognizeeCertificateType, RECOGNIZEE_CERTIFICATE);
                break;
            case R.id.tv_applicant_certificate_type_value:
                showCertificateDialog(mApplicantCertificateType, APPLICANT_CERTIFICATE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the event to VdsAgent before handling it.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        switch (buttonView.getId()) {
            case R.id.cb_applicant_same_as_owner:
                if (isChecked) {
                    String valueName = getValue(et_name_value);
                    String valueCertificate = getValue(et_certificate_value);
                    // If PatternUtil.containsSymbol flags the displayed text, the stored owner
                    // value is copied instead of what the field shows.
                    if(PatternUtil.containsSymbol(valueName)){
                        valueName= mOwnerName;
                    }
                    if(PatternUtil.containsSymbol(valueCertificate)){
                        valueCertificate= mOwnerCertNum;
                    }
                    // The two applicant checkboxes exclude each other. This call re-enters
                    // onCheckedChanged with isChecked false, which only recolours the other box.
                    cb_applicant_same_as_recoginzee.setChecked(false);
                    // The type is copied before rebinding so the applicant label, scan icon and
                    // later save all use the owner's type.
                    mApplicantCertificateType = mAutoOwnerCertificateType;

                    // The copy is encrypted only if the source field currently shows '*', so text
                    // typed in clear in the owner section stays clear in the applicant section.
                    boolean hideName = isHideName(et_name_value);
                    boolean hideCertNum = isHideCertNum(et_certificate_value);
                    bindingApplicantInfo(valueName, valueCertificate, mAutoOwnerCertificateType, mApplicantMobile, hideName, hideCertNum);
                }
                break;
            case R.id.cb_applicant_same_as_recoginzee:
                // Mirrors the owner case with the recognizee as source; the applicant mobile is
                // kept either way. Unchecking either applicant box leaves the copied values in
                // place.
                if (isChecked) {
                    cb_applicant_same_as_owner.setChecked(false);
                    String valueName = getValue(et_recognizee_value);
                    String valueCertificate = getValue(et_recognizee_certificate_value);
                    if(PatternUtil.containsSymbol(valueName)){
                        valueName= mRecognizeeName;
                    }
                    if(PatternUtil.containsSymbol(valueCertificate)){
                        valueCertificate= mRecognizeeCertNum;
                    }
                    boolean hideName = isHideName(et_recognizee_value);
                    boolean hideCertNum = isHideCertNum(et_recognizee_certificate_value);
                    mApplicantCertificateType = mRecognizeeCertificateType;
                    bindingApplicantInfo(valueName, valueCertificate, mApplicantCertificateType, mApplicantMobile, hideName, hideCertNum);
                }
                break;
            case R.id.cb_recognizee_same_as_owner:
                if (isChecked) {
                    String valueName = getValue(et_name_value);
                    String valueCertificate = getValue(et_certificate_value);
                    if(PatternUtil.containsSymbol(valueName)){
                        valueName= mOwnerName;
                    }
                    if(PatternUtil.containsSymbol(valueCertificate)){
                        valueCertificate= mOwnerCertNum;
                    }

                    mRecognizeeCertificateType = mAutoOwnerCertificateType;
                    boolean hideName = isHideName(et_name_value);
                    boolean hideCertNum = isHideCertNum(et_certificate_value);
                    bindingRecognizeeInfo(valueName, valueCertificate, mAutoOwnerCertificateType, hideName, hideCertNum);
                } else {
                    mRecognizeeCertificateType = mAuto.getCert_type();
                    bindingRecognizeeInfo(mAuto.getName(), mAuto.getCert_no(), mRecognizeeCertificateType, true, true);
                }
                break;
        }
        // Runs for every checkbox and both states, including the re-entrant calls made by
        // setChecked(false) above.
        buttonView.setTextColor(isChecked ? mCheckedColor : mUnCheckedColor);
    }

    /**
     * True when the field is non-blank and contains '*'; callers use it to decide whether
     * rebinding should encrypt again.
     */
    private boolean isHideName(EditText et_name_value) {
        String name = getValue(et_name_value);
        return StringUtils.isNotBlank(name) && name.contains("*");
    }

    private boolean isHideCertNum(EditText et_certificate_value) {
        String certNum = getValue(et_certificate_value);
        return StringUtils.isNotBlank(certNum) && certNum.contains("*");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a result without data leaves the fields unchanged.
        if (resultCode == RESULT_OK && data != null) {
            ScanObject scanObject = (ScanObject) data.getSerializableExtra("scanObject");
            bindingScanData(scanObject, requestCode);
        }
    }

    /**
     * Scanned values are bound with both encrypt flags false, so the name and number show in
     * clear. The section keeps its current certificate type; an unknown request code or a null
     * ScanObject does nothing.
     */
    private void bindingScanData(ScanObject scanObject, int requestCode) {
        if (null != scanObject) {
            String name = scanObject.getName();
            String certNum = scanObject.getNum();
            switch (requestCode) {
                case REQ_AUTO_OWNER_LICENSE_INFO:
                    bindingAutoOwnerInfo(name, certNum, mAutoOwnerCertificateType, false, false);
                    break;
                case REQ_RECOGNIZEE_LICENSE_INFO:
                    bindingRecognizeeInfo(name, certNum, mRecognizeeCertificateType, false, false);
                    break;
                case REQ_APPLICANT_LICENSE_INFO:
                    bindingApplicantInfo(name, certNum, mApplicantCertificateType, mApplicantMobile, false, false);
                    break;
            }
        }
    }

    /**
     * Assumes getText is non-null; getTextString below is the null-guarded variant.
     */
    private String getValue(TextView textView) {
        return  textView.getText().toString().trim();
    }

    /**
     * 检查当前输入的名字或者证件号是否含有隐藏的字符 *
     * @param currentValue  当前输入值
     * @param originValue 原始值
     * @return 是否通过验证
     */
    private boolean checkValue(String currentValue,String originValue) {
        // Returns false only when currentValue is non-blank, differs from originValue, and
        // originValue is non-blank and contains '*'. For example, current "A**" against stored
        // "A*C" fails, while a blank current value, a value equal to the stored one, or any value
        // without '*' passes.
        boolean isContain = true;
        if(StringUtils.isNotBlank(currentValue)&&!currentValue.contains("*")){
            isContain = true;
        }else {
            if ( (StringUtils.isNotBlank(currentValue)&&!currentValue.equals(originValue))
                    && (StringUtils.isNotBlank(originValue)&& originValue.contains("*")) || (StringUtils.isNotBlank(currentValue)&&!currentValue.contains("*"))) {
                isContain = false;
            } else {
                isContain = true;
            }
        }
        return isContain;
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns false before any
     * stored value changes: owner name present, then owner, recognizee and applicant name and
     * number against the encrypted stored values. Only then are the stored values updated.
     */
    private boolean checkInfo() {
        String ownerName = getTextString(et_name_value);
        String ownerCertNum = getTextString(et_certificate_value);

        // Only the owner name is required; every other field may be left blank.
        if(StringUtils.isBlank(ownerName)){
            ToastUtil.showShort(mContext,"请输入车主姓名");
            return false;
        }

        String recognizeeName = getTextString(et_recognizee_value);
        String recognizeeCertNum = getTextString(et_recognizee_certificate_value);
        String applicantName = getTextString(et_applicant_value);
        String applicantCertNum = getTextString(et_applicant_certificate_value);
        String applicantMobile = getTextString(et_applicant_phone_value);

        // Encrypts the stored owner name the way bindInfo would, so an untouched field that still
        // shows the encrypted text equals it and passes checkValue.
        String encrytedOwnerName = mOwnerName;
        if(StringUtils.isNotBlank(encrytedOwnerName)&&!mOwnerName.contains("*")){
            encrytedOwnerName=StringUtils.encryptName(mOwnerName);
        }
        if(!checkValue(ownerName,encrytedOwnerName)){
            ToastUtil.showShort(mContext,"车主姓名含非法字符*");
            return false;
        }

        String encrytedOwnerCertNum ;
        encrytedOwnerCertNum = mOwnerCertNum;
        if(StringUtils.isNotBlank(encrytedOwnerCertNum)&&!mOwnerCertNum.contains("*")){
            if (PatternUtil.verifyIdentityCard(mOwnerCertNum)) {
                encrytedOwnerCertNum = StringUtils.encryptIDNumber(mOwnerCertNum);
            } else {
                encrytedOwnerCertNum = StringUtils.encryptOrgCode(mOwnerCertNum);
            }
        }
        if(!checkValue(ownerCertNum,encrytedOwnerCertNum)){
            ToastUtil.showShort(mContext,"车主证件号含非法字符*");
            return false;
        }

        // The recognizee and applicant checks repeat the owner's steps: encrypt the stored value
        // unless it already has '*', then compare the field against it.
        String encrytedRecognizeeName = mRecognizeeName;
        String encryptedRecognizeeCertNum = mRecognizeeCertNum;
        if(StringUtils.isNotBlank(encrytedRecognizeeName)&&!mRecognizeeName.contains("*")){
            encrytedRecognizeeName=StringUtils.encryptName(mRecognizeeName);
        }
        if(StringUtils.isNotBlank(encryptedRecognizeeCertNum)&&!encryptedRecognizeeCertNum.contains("*")){
            if (PatternUtil.verifyIdentityCard(encryptedRecognizeeCertNum)) {
                encryptedRecognizeeCertNum = StringUtils.encryptIDNumber(encryptedRecognizeeCertNum);
            } else {
                encryptedRecognizeeCertNum = StringUtils.encryptOrgCode(encryptedRecognizeeCertNum);
            }
        }
        boolean recognizeeNameLogo=checkValue(recognizeeName,encrytedRecognizeeName);
        boolean recognizeeCertNumLogo=checkValue(recognizeeCertNum,encryptedRecognizeeCertNum);

        if(!recognizeeNameLogo){
            ToastUtil.showShort(mContext,"被保人姓名含非法字符*");
            return false;
        }

        if(!recognizeeCertNumLogo){
            ToastUtil.showShort(mContext,"被保人证件号含非法字符*");
            return false;
        }

        String encrytedApplicantName = mApplicantName;
        String cryptedApplicantCertNum = mApplicantCertNum;

        if(StringUtils.isNotBlank(encrytedApplicantName)&&!mApplicantName.contains("*")){
            encrytedApplicantName=StringUtils.encryptName(mApplicantName);
        }
        if(StringUtils.isNotBlank(cryptedApplicantCertNum)&&!cryptedApplicantCertNum.contains("*")){
            if (PatternUtil.verifyIdentityCard(mApplicantCertNum)) {
                cryptedApplicantCertNum = StringUtils.encryptIDNumber(mApplicantCertNum);
            } else {
                cryptedApplicantCertNum = StringUtils.encryptOrgCode(mApplicantCertNum);
            }
        }

        boolean applicantNameLogo=checkValue(applicantName,encrytedApplicantName);
        boolean applicantCertNumLogo=checkValue(applicantCertNum,cryptedApplicantCertNum);

        if(!applicantNameLogo){
            ToastUtil.showShort(mContext,"投保人姓名含非法字符*");
            return false;
        }

        if(!applicantCertNumLogo){
            ToastUtil.showShort(mContext,"投保人证件号含非法字符*");
            return false;
        }

        // A stored value is replaced, and the Auto's is_modified set to 1, when the field is
        // blank, or is non-blank, differs from the stored value and has no symbol per
        // containsSymbol. An unchanged encrypted field therefore keeps the stored value.
        if (StringUtils.isNotBlank(ownerName)&& !ownerName.equals(mOwnerName) && !PatternUtil.containsSymbol(ownerName)
                || StringUtils.isBlank(ownerName)) {
            mOwnerName = ownerName;
            mAuto.setIs_modified(1);
        }
        if (StringUtils.isNotBlank(ownerCertNum)&& !ownerCertNum.equals(mOwnerCertNum) && !PatternUtil.containsSymbol(ownerCertNum)
                ||StringUtils.isBlank(ownerCertNum)) {
            mOwnerCertNum = ownerCertNum;
            mAuto.setIs_modified(1);
        }

        if (StringUtils.isNotBlank(recognizeeName)&& !recognizeeName.equals(mRecognizeeName) && !PatternUtil.containsSymbol(recognizeeName)
                ||StringUtils.isBlank(recognizeeName)) {
            mRecognizeeName = recognizeeName;
            mAuto.setIs_modified(1);
        }
        if (StringUtils.isNotBlank(recognizeeCertNum)&& !recognizeeCertNum.equals(mRecognizeeCertNum) && !PatternUtil.containsSymbol(recognizeeCertNum)
                ||StringUtils.isBlank(recognizeeCertNum)) {
            mRecognizeeCertNum = recognizeeCertNum;
            mAuto.setIs_modified(1);
        }

        // An unset recognizee type is saved as 1; the owner type is never defaulted, and the
        // applicant type was defaulted in bindingData.
        if (mRecognizeeCertificateType == 0) {
            mRecognizeeCertificateType = 1;
        }

        if (StringUtils.isNotBlank(applicantName)&& !applicantName.equals(mApplicantName) && !PatternUtil.containsSymbol(applicantName)
                ||StringUtils.isBlank(applicantName)) {
            mApplicantName = applicantName;
            mAuto.setIs_modified(1);
        }
        if (StringUtils.isNotBlank(applicantCertNum)&& !applicantCertNum.equals(mApplicantCertNum) && !PatternUtil.containsSymbol(applicantCertNum)
                ||StringUtils.isBlank(applicantCertNum)) {
            mApplicantCertNum = applicantCertNum;
            mAuto.setIs_modified(1);
        }

        // The mobile is taken only when it is blank, or non-blank with no '*' and no symbol; an
        // encrypted number left as displayed keeps the stored mobile. A blank field is also passed
        // to checkPhoneNum, and a number that fails it stops the save with a format-error toast.
        if (StringUtils.isNotBlank(applicantMobile)&& !applicantMobile.contains("*") && !PatternUtil.containsSymbol(applicantMobile)
                ||StringUtils.isBlank(applicantMobile)) {
            if (StringUtils.checkPhoneNum(applicantMobile)) {
                mApplicantMobile = applicantMobile;
                mAuto.setIs_modified(1);
            }else {
                ToastUtil.showShort(mContext,"手机号格式错误");
                return false;
            }
        }

        return true;
    }

    /**
     * Returns an empty string when getText is null, so the isBlank and equals checks in checkInfo
     * get a string.
     */
    private String getTextString(TextView textView) {
        CharSequence cs = textView.getText();
        return (null == cs) ? "" : cs.toString().trim();
    }

    /**
     * Must run only after checkInfo has passed, because it copies the m* values and type codes
     * that checkInfo updates straight into mAuto.
     */
    private void saveInfo() {
        mAuto.setOwner_name(mOwnerName);
        mAuto.setOwner_cert_no(mOwnerCertNum);
        mAuto.setOwner_cert_type(mAutoOwnerCertificateType);
        mAuto.setHolder_name(mApplicantName);
        mAuto.setHolder_cert_type(mApplicantCertificateType);
        mAuto.setHolder_cert_no(mApplicantCertNum);
        mAuto.setHolder_mobile(mApplicantMobile);
        mAuto.setName(mRecognizeeName);
        mAuto.setCert_no(mRecognizeeCertNum);
        mAuto.setCert_type(mRecognizeeCertificateType);

        // The continue-to-quote path applies only when from is 1000 or 1002; any other from value
        // falls through to returning the result, even with saveAutoInfo false.
        if (!saveAutoInfo) {
            if(from == 1000||from==1002) {
                HashMap<String,Object> paramsMap = new HashMap<>();
                paramsMap.put(PARAM_CATEGORY,categorie);
                paramsMap.put("auto",mAuto);
                paramsMap.put("insuranceCompany",insuranceCompany);
                // insuranceCompany must have been passed in on this path, because getInsurance is
                // called on it.
                paramsMap.put("insurance",insuranceCompany.getInsurance());
                paramsMap.put(PARAM_TYPE,type);
                paramsMap.put(PARAM_AUTO_BRAND_LOGO,auto_brand_logo);
                openActivityFinish(InsuranceComboActivity.class, paramsMap);
                return;
            }
        }
        // The edited Auto goes back to the caller under RETURN_RESULT with RESULT_OK.
        Intent data = new Intent();
        data.putExtra(RETURN_RESULT, mAuto);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Converts the stored code to a preselected index: type 0 or 1 selects index 0, and type 2
     * selects index 1. The choice is converted back by adding one.
     */
    private void showCertificateDialog(int oldCertificateType, final int whoseCode) {
        if (null != mCertificateDialog) {
            mCertificateDialog.dismiss();
            mCertificateDialog = null;
        }
        mCertificateDialog = DialogUtil.singleSeleteDialog(mContext, "选择证件类型", CERTIFICATE_TYPE_ARRAY, Math.max(oldCertificateType - 1, 0), new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                modifyCertificateType(whoseCode, position + 1);
            }
        });
        mCertificateDialog.show();
    }

    /**
     * Reads the encrypt flags before rebinding, because the rebind rewrites the fields. The stored
     * raw values are then shown again under the new type, which also updates the scan icon's
     * visibility.
     */
    private void modifyCertificateType(int whoseCode, int certType) {
        switch (whoseCode) {
            case OWNER_CERTIFICATE:
                boolean hideName = isHideName(et_name_value);
                boolean hideCertNum = isHideCertNum(et_certificate_value);
                mAutoOwnerCertificateType = certType;
                bindingAutoOwnerInfo(mOwnerName, mOwnerCertNum, certType, hideName, hideCertNum);
                break;
            case RECOGNIZEE_CERTIFICATE:
                hideName = isHideName(et_recognizee_value);
                hideCertNum = isHideCertNum(et_recognizee_certificate_value);
                mRecognizeeCertificateType = certType;
                bindingRecognizeeInfo(mRecognizeeName, mRecognizeeCertNum, mRecognizeeCertificateType, hideName, hideCertNum);
                break;
            case APPLICANT_CERTIFICATE:
                hideName = isHideName(et_applicant_value);
                hideCertNum = isHideCertNum(et_applicant_certificate_value);
                mApplicantCertificateType = certType;
                bindingApplicantInfo(mApplicantName, mApplicantCertNum, mApplicantCertificateType, mApplicantMobile, hideName, hideCertNum);
                break;
        }
    }
}
