/*
 * Drives the order form that turns a priced insurance quote into a placed order. onCreate reads
 * the vehicle, insurer, optional gift package and category from the launching Intent. initView
 * binds the views, then controlNumber, controlAuto and controlSaveMsg fill the form, with cached
 * values from the last visit to the same plate applied last so they win. submit validates the
 * form, and httpOrder posts it and opens the payment screen on success. A separate underwriting
 * path, httpSubmitInsurance then getPriceResult, polls every two seconds and either places the
 * order or opens a recovery dialog through fail; onDestroy writes the form back to the per-plate
 * cache.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.entity.InsuranceOrderMsg;
import com.elmerio.xichelapp.entity.InsurancePackage;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Regions;
import com.elmerio.xichelapp.entity.SystemSetting;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.regex.Matcher;
import com.elmerio.xichelapp.view.AwsomeTextView;
import com.elmerio.xichelapp.view.pickerview.picker.RegionsPicker;
import com.elmerio.xichelapp.view.switchbtn.SwitchButton;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as its own listener for three kinds of events: onClick dispatches on view id, the
 * CompoundButton callback serves only cb_copy_msg (the paper-policy switch and the copy-shop label
 * have their own anonymous listeners), and the RadioGroup callback serves only rg_deposit_type.
 */
public class InsuranceOrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    private TextView tv_title;
    private ImageView iv_insurance_logo;
    private TextView tv_insurance_number;
    private TextView tv_sum_des;
    private TextView tv_trade_sum;
    private TextView tv_auto_username;
    private TextView tv_cert_type;
    private TextView tv_auto_cert_no;
    private TextView tv_auto_autolicense;
    private EditText tv_user_username;
    private EditText tv_user_cert_no;
    private EditText tv_owner_user_username;
    private TextView tv_owner_cert_type;
    private EditText tv_owner_user_cert_no;
    private TextView tv_baodanjisong;
    private TextView cb_delivery_msg_copy_shop;
    private SwitchButton sb_is_need_paper_policy;
    private LinearLayout layout_delivery_msg;
    private TextView tv_order_address;
    private EditText et_order_username, et_order_phone, et_order_address_detail, et_order_invoice, et_order_remark;
    private TextView tv_hiten;
    private AwsomeTextView view19, view20;
    private LinearLayout layout_e_policy;
    private EditText et_insured_mobile, et_insured_email;
    private TextView tv_insured_mobile_verify;
    private TextView tv_mimi_hezuo;
    private LinearLayout layout_delivery_content;
    private LinearLayout layout_deposits_msg;
    private TextView tv_deposits_type_title, tv_deposits_account_title, tv_deposits_username_title, tv_deposits_account_verify;
    private RadioGroup rg_deposit_type;
    private EditText et_deposits_account, et_deposits_username, et_deposits_bank;
    private RelativeLayout layout_deposits_bank;
    private View view_deposits_bank;
    private View view_force_expire;
    private RelativeLayout layout_force_expire;
    private TextView tv_force_expire;
    private LinearLayout layout_force_expire_edit;
    private View view_business_expire;
    private RelativeLayout layout_business_expire;
    private TextView tv_business_expire;
    private LinearLayout layout_business_expire_edit;
    /**
     * A single wait dialog built once in initView and shared by submit, httpOrder and the
     * underwriting poll; each terminal branch of those flows dismisses it, and dialogText is its
     * label, rewritten per phase.
     */
    private Dialog dialog;
    private TextView tv_change_insurance_msg;
    private CheckBox cb_copy_msg;
    private Auto auto;
    private InsuranceCompany insuranceCompany;
    private InsurancePackage insurancePackage;
    private InsuranceCompanySet insuranceCompanySet;
    private SystemSetting systemSetting;
    //省
    private Regions province;
    //市
    private Regions city;
    //区
    private Regions county;
    /**
     * Built lazily by controlRegions on first use and kept for the life of the screen, so the
     * region list is fetched at most once unless the first fetch fails.
     */
    private RegionsPicker picker;
    /**
     * Region ids sent with a paper-policy order; set by the picker callback, by the copy-shop
     * toggle or by the cache restore, and reset to "" when the copy-shop toggle is turned off.
     */
    private String province_id, city_id, district_id;
    /**
     * Certificate type codes chosen on screen; they start from the vehicle's values and are only
     * written back into auto in submit and saveOrderMsg, so the on-screen choice and auto can
     * differ until then.
     */
    private int cert_type; //证件类型
    private int owner_cert_type; //车主证件类型
    /**
     * Underwriting request id returned by httpSubmitInsurance; getPriceResult treats a blank value
     * as "no request" and stops polling, and onDestroy clears it.
     */
    private String request_id = "";
    private Categorie categorie;
    /**
     * Set to true only when controlAuto finds the insured's name or certificate number missing;
     * afterwards it decides whether changing the owner's certificate type may show the copy-owner
     * checkbox.
     */
    private boolean isCbChange = false;
    private LinearLayout layout_delivery_switch;
    /**
     * Computed once in initView from the current time and the shop id, so every order post from
     * this screen instance carries the same value in its second request map.
     */
    private String device_request_id;
    private TextView dialogText;
    /**
     * Decided in initView from the per-insurer flag in insuranceCompanySet; when true, the
     * electronic-policy block is shown, an insured mobile number becomes mandatory in submit, and
     * the cached phone and email are restored.
     */
    private boolean support_e_policy = false;//是否开通电子保单

    /**
     * Expects "auto" and "insuranceCompany" extras to be present, because both are dereferenced
     * without a null check; "insurancePackage" and "categorie" may be absent. The setup calls must
     * run in this order: initView binds every view and sets support_e_policy before the others
     * read them, and controlSaveMsg runs last so cached values overwrite the defaults derived from
     * auto.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_order);
        auto = (Auto) getIntent().getSerializableExtra("auto");
        auto.modifyMsg();
        insuranceCompany = (InsuranceCompany) getIntent().getSerializableExtra("insuranceCompany");
        insurancePackage = (InsurancePackage) getIntent().getSerializableExtra("insurancePackage");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        // Any exception while reading the e-policy settings is swallowed, and the null check below
        // then substitutes an empty InsuranceCompanySet, so the per-insurer getters called in
        // initView always have an object to read.
        try{
            insuranceCompanySet = Variable.getSystemSetting().getSupport_e_policy();
        }catch (Exception e){

        }
        if (null == insuranceCompanySet){
            insuranceCompanySet = new InsuranceCompanySet();
        }
        systemSetting = Variable.getSystemSetting();
        // When no system setting is available the screen starts closing, but execution still
        // continues into initView below, which reads systemSetting.
        if (null == systemSetting){
            ToastUtil.showShort(this,"读取系统配置出错");
            back(null);
        }
        initView();
        controlRegions(false);
        controlNumber();
        controlAuto();
        controlSaveMsg();

    }

    //加载地址信息
    public void controlRegions(final  boolean all){
        // With all == false this only preloads the picker silently, as onCreate does; with all ==
        // true, as from the address row, it shows a wait dialog during the fetch and opens the
        // picker once loaded, or opens the cached picker directly.
        if (null == picker){
            final Dialog dialog = DialogUtil.getWaitDialog(this,"数据获取中");
            if(all){
                dialog.show();
            }
            Regions regions = new Regions();
            regions.getRegionsPicker(this,new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    picker = (RegionsPicker)object;
                    if (all){
                        dialog.dismiss();
                        picker.show();
                    }
                    // The pick listener is attached only when the picker is first built; it writes
                    // the visible address label, the three Regions objects and their ids together,
                    // so submit and saveOrderMsg always see a matching set.
                    picker.setOnAddressPickListener(new RegionsPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Regions province1, Regions city1, Regions county1) {
                            tv_order_address.setText(province1.getName()+"  "+city1.getName()+"  "+county1.getName());
                            province = province1;
                            city = city1;
                            county = county1;
                            province_id = province1.get_id();
                            city_id = city1.get_id();
                            district_id =county1.get_id();
                        }

                    });
                }

                @Override
                public void onFailed(String msg) {
                    // On a failed fetch picker stays null, so the next tap on the address row
                    // tries the download again.
                    if (all){
                        dialog.dismiss();
                    }
                }
            });
        }else {
            if (all){
                picker.show();
            }
        }


    }

    /**
     * Fills the insured, owner and vehicle sections from auto and decides which fields stay
     * editable; identity numbers are shown masked through hidePartString, which is why submit and
     * saveOrderMsg later treat any value containing "*" as unchanged.
     */
    private void controlAuto(){
        cert_type = auto.getCert_type();
        owner_cert_type = auto.getOwner_cert_type();
        tv_cert_type.setText(""+ BussDataControl.getCertType(auto.getCert_type()));
        tv_owner_cert_type.setText(""+ BussDataControl.getCertType(auto.getOwner_cert_type()));
        if (!StringUtils.isBlank(auto.getName())){
            tv_user_username.setText(auto.getName());
            et_order_invoice.setText(auto.getName());
            // The insured name always seeds the invoice title, but seeds the recipient name only
            // up to five characters; for example, a four-character name fills both, while a
            // six-character name leaves the recipient empty.
            if (auto.getName().length() <= 5){
                et_order_username.setText(auto.getName());
            }

        }
        if (!StringUtils.isBlank(auto.getOwner_name())){
            tv_owner_user_username.setText(auto.getOwner_name());
        }
        if (!StringUtils.isBlank(auto.getCert_no())){
            tv_user_cert_no.setText(StringUtils.hidePartString(auto.getCert_no()));
        }
        if (!StringUtils.isBlank(auto.getOwner_cert_no())){
            tv_owner_user_cert_no.setText(StringUtils.hidePartString(auto.getOwner_cert_no()));
        }
        // Owner fields are unlocked if either the owner name or the owner certificate number is
        // missing, and locked otherwise; view20 is shown only in the unlocked case.
        if (StringUtils.isBlank(auto.getOwner_name()) || StringUtils.isBlank(auto.getOwner_cert_no())){
            tv_owner_user_username.setEnabled(true);
            tv_owner_user_cert_no.setEnabled(true);
            tv_owner_cert_type.setEnabled(true);
            view20.setVisibility(View.VISIBLE);
        }else {
            tv_owner_user_username.setEnabled(false);
            tv_owner_user_cert_no.setEnabled(false);
            tv_owner_cert_type.setEnabled(false);
            view20.setVisibility(View.GONE);
        }
        // Incomplete insured data unlocks the insured fields and hides the change link; complete
        // data locks them and shows tv_change_insurance_msg, which onClick uses to unlock them
        // later. The copy-owner checkbox is offered only for owner certificate types 1 and 2.
        if (StringUtils.isBlank(auto.getName()) ||  StringUtils.isBlank(auto.getCert_no())){
            tv_user_username.setEnabled(true);
            tv_user_cert_no.setEnabled(true);
            tv_cert_type.setEnabled(true);
            tv_change_insurance_msg.setVisibility(View.GONE);
            if (auto.getOwner_cert_type() == 1 || auto.getOwner_cert_type() == 2){
                cb_copy_msg.setVisibility(View.VISIBLE);
            }else {
                cb_copy_msg.setVisibility(View.GONE);
            }
            isCbChange = true;
            view19.setVisibility(View.VISIBLE);
        }else {
            tv_user_username.setEnabled(false);
            tv_user_cert_no.setEnabled(false);
            tv_cert_type.setEnabled(false);
            tv_change_insurance_msg.setVisibility(View.VISIBLE);
            cb_copy_msg.setVisibility(View.GONE);
            view19.setVisibility(View.GONE);
        }

        if (!StringUtils.isBlank(auto.getCar_vin())){
            tv_auto_username.setText(StringUtils.hidePartString(auto.getCar_vin()));
        }
        if (!StringUtils.isBlank(auto.getEngine_no())){
            tv_auto_cert_no.setText(StringUtils.hidePartString(auto.getEngine_no()));
        }
        if (!StringUtils.isBlank(auto.getCert_no())){
            tv_user_cert_no.setText(StringUtils.hidePartString(auto.getCert_no()));
        }
        if (null != auto.getAuto_license()){
            tv_auto_autolicense.setText(auto.getAuto_license().getProvince()+auto.getAuto_license().getNumber());
        }
        //控制强险和商业险的有效时间
        switch (insuranceCompany.getInsurance().getForce_tax()){
            // force_tax chooses which start-date rows appear: 0 hides the compulsory row, 1 shows
            // both rows, 2 hides the commercial row; any other value leaves the rows as the layout
            // declares them.
            case 0:
                view_force_expire.setVisibility(View.GONE);
                layout_force_expire.setVisibility(View.GONE);
                view_business_expire.setVisibility(View.VISIBLE);
                layout_business_expire.setVisibility(View.VISIBLE);
                break;
            case 1:
                view_force_expire.setVisibility(View.VISIBLE);
                layout_force_expire.setVisibility(View.VISIBLE);
                view_business_expire.setVisibility(View.VISIBLE);
                layout_business_expire.setVisibility(View.VISIBLE);
                break;
            case 2:
                view_force_expire.setVisibility(View.VISIBLE);
                layout_force_expire.setVisibility(View.VISIBLE);
                view_business_expire.setVisibility(View.GONE);
                layout_business_expire.setVisibility(View.GONE);
                break;

        }
        // Start dates are held as seconds in Created objects and formatted as yyyy-MM-dd; a
        // missing date shows "--" and is also left out of the order request in httpOrder.
        if (null != insuranceCompany.getInsurance().getNext_force_start_date()){
            tv_force_expire.setText(DateUtil.interceptDateStrPhp(insuranceCompany.getInsurance().getNext_force_start_date().getSec(),"yyyy-MM-dd"));
        }else {
            tv_force_expire.setText("--");
        }
        if (null != insuranceCompany.getInsurance().getNext_business_start_date()){
            tv_business_expire.setText(DateUtil.interceptDateStrPhp(insuranceCompany.getInsurance().getNext_business_start_date().getSec(),"yyyy-MM-dd"));
        }else {
            tv_business_expire.setText("--");
        }

        // Mirrors every edit of the insured name into the invoice title, and into the recipient
        // name when it has at most five characters; programmatic setText calls, such as those in
        // controlSaveMsg and onCheckedChanged, fire this watcher too.
        tv_user_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                et_order_invoice.setText(s);
                try {
                    if(s.length() <= 5){
                        et_order_username.setText(s);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Copies the insured mobile into the recipient phone on every change, and once the text
        // reaches exactly 11 characters asks the server whether the number may still place orders;
        // any other length clears the warning without a request.
        et_insured_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                et_order_phone.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

                tv_insured_mobile_verify.setText("");
                if (s.length() == 11)
                    verifyMobile(et_insured_mobile.getText().toString().trim());
            }
        });

        // The deposit account is checked only when the field loses focus and holds non-blank text,
        // rather than on every keystroke.
        et_deposits_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!StringUtils.isBlank(et_deposits_account.getText().toString().trim()))
                        verifyDepositsAccount(et_deposits_account.getText().toString().trim());
                }
            }

        });
    }

    /**
     * 判断账户是否能下单
     */
    private void verifyDepositsAccount(String account){
        if (StringUtils.isBlank(account)){
            return;
        }
        // Query type "2" marks an account check (verifyMobile sends "1"), and deposit_type mirrors
        // the radio group: "1" for rb_deposit_1, "2" for any other choice.
        HashMap<String,String>map=new HashMap<>();
        map.put("appid",Constants.appid);
        map.put("type","2");
        HashMap<String, Object> params = new HashMap<>();
        if (rg_deposit_type.getCheckedRadioButtonId() == R.id.rb_deposit_1) {
            params.put("deposit_type", "1");
        }else {
            params.put("deposit_type", "2");
        }
        params.put("deposit_account_no", account);
        HttpUtils.post(this, Constants.API_USEABLE_VERIFY, map, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Success clears the warning and failure shows a too-many-orders message; neither
                // result blocks submit, which does not read this label.
                tv_deposits_account_verify.setText("");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                tv_deposits_account_verify.setText("账户下单过多");
            }
        });

    }

    /**
     * 判断电话号是否能下单
     * @param mobile 电话号
     */
    private void verifyMobile(String mobile){
        // Returns without a request unless the quote's price_request_type is 1, the same mode in
        // which the deposit section is shown.
        if (insuranceCompany.getInsurance().getPrice_request_type() != 1)
            return;
        HashMap<String,String>map=new HashMap<>();
        map.put("appid",Constants.appid);
        map.put("type","1");
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpUtils.post(this, Constants.API_USEABLE_VERIFY, map, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                tv_insured_mobile_verify.setText("");
            }

            @Override
            public void onFailure(int errorCode, String message) {
                tv_insured_mobile_verify.setText("手机号下单过多");

            }
        });

    }



    /**
     * Restores the form from the cache record keyed by the plate string, which is the province
     * prefix concatenated with the number; each cached field overrides the screen only when it is
     * non-blank, and a cached certificate number also carries its certificate type into both auto
     * and the local type fields.
     */
    private void controlSaveMsg(){
        //缓存处理
        try {
            // Everything sits in one catch-all, so an exception at any step, for example a vehicle
            // without a licence object, silently abandons the remaining restores while keeping
            // those already applied.
            InsuranceOrderMsg insuranceOrderMsg = new InsuranceOrderMsg().getByAutoLicense(auto.getAuto_license().getProvince()+auto.getAuto_license().getNumber());
            if (null == insuranceOrderMsg){
                return;
            }
            if (!StringUtils.isBlank(insuranceOrderMsg.getOwner_name())){
                tv_owner_user_username.setText(insuranceOrderMsg.getOwner_name());
                auto.setOwner_name(insuranceOrderMsg.getOwner_name());
            }
            if (!StringUtils.isBlank(insuranceOrderMsg.getOwner_cert_no())){
                tv_owner_user_cert_no.setText(StringUtils.hidePartString(insuranceOrderMsg.getOwner_cert_no()));
                auto.setOwner_cert_no(insuranceOrderMsg.getOwner_cert_no());
                tv_owner_cert_type.setText(""+BussDataControl.getCertType(insuranceOrderMsg.getOwner_cert_type()));
                auto.setOwner_cert_type(insuranceOrderMsg.getOwner_cert_type());
                owner_cert_type = auto.getOwner_cert_type();
            }
            if (!StringUtils.isBlank(insuranceOrderMsg.getName())){
                // This setText fires the insured-name watcher, which overwrites the invoice and
                // possibly the recipient name; the cached send name and invoice are applied
                // afterwards so the cached values end up on screen.
                tv_user_username.setText(insuranceOrderMsg.getName());
                auto.setName(insuranceOrderMsg.getName());
            }
            if (!StringUtils.isBlank(insuranceOrderMsg.getCert_no())){
                tv_user_cert_no.setText(StringUtils.hidePartString(insuranceOrderMsg.getCert_no()));
                auto.setCert_no(insuranceOrderMsg.getCert_no());
                tv_cert_type.setText(""+BussDataControl.getCertType(insuranceOrderMsg.getCert_type()));
                auto.setCert_type(insuranceOrderMsg.getCert_type());
                cert_type = auto.getCert_type();
            }
            if (!StringUtils.isBlank(insuranceOrderMsg.getSend_name())){
                et_order_username.setText(insuranceOrderMsg.getSend_name());
            }
            if (!StringUtils.isBlank(insuranceOrderMsg.getSend_mobile())){
                et_order_phone.setText(insuranceOrderMsg.getSend_mobile());
            }
            if (!StringUtils.isBlank(insuranceOrderMsg.getAddress())){
                et_order_address_detail.setText(insuranceOrderMsg.getAddress());
            }
            if (!StringUtils.isBlank(insuranceOrderMsg.getInvoice())){
                // The cached invoice is applied only while the invoice field is enabled; initView
                // enables it only for insurer id 0, so for other insurers the invoice stays tied
                // to the insured name.
                if (et_order_invoice.isEnabled()){
                    et_order_invoice.setText(insuranceOrderMsg.getInvoice());
                }
            }
            if (!StringUtils.isBlank(insuranceOrderMsg.getRemark())){
                et_order_remark.setText(insuranceOrderMsg.getRemark());
            }


            // The address is restored only when all six id and name values are present, so a
            // partial cache entry never leaves a half-filled region set.
            if (!StringUtils.isBlank(insuranceOrderMsg.getProvince()) && !StringUtils.isBlank(insuranceOrderMsg.getProvince_name()) &&
            !StringUtils.isBlank(insuranceOrderMsg.getCity()) && !StringUtils.isBlank(insuranceOrderMsg.getCity_name()) &&
            !StringUtils.isBlank(insuranceOrderMsg.getDistrict()) && !StringUtils.isBlank(insuranceOrderMsg.getDistrict_name())){
                province = new Regions();
                province.set_id(insuranceOrderMsg.getProvince());
                province.setName(insuranceOrderMsg.getProvince_name());
                city = new Regions();
                city.set_id(insuranceOrderMsg.getCity());
                city.setName(insuranceOrderMsg.getCity_name());
                county = new Regions();
                county.set_id(insuranceOrderMsg.getDistrict());
                county.setName(insuranceOrderMsg.getDistrict_name());
                province_id = insuranceOrderMsg.getProvince();
                city_id = insuranceOrderMsg.getCity();
                district_id = insuranceOrderMsg.getDistrict();
                tv_order_address.setText(province.getName() + "  " +city.getName()+ "  " + county.getName());
            }
            // Restoring the insured mobile fires its watcher, which copies it into the recipient
            // phone and overwrites the send_mobile restored above; this block runs only when
            // support_e_policy is true.
            if (support_e_policy){
                if (!StringUtils.isBlank(insuranceOrderMsg.getOrderPhone())){
                    et_insured_mobile.setText(insuranceOrderMsg.getOrderPhone());
                }
                if (!StringUtils.isBlank(insuranceOrderMsg.getOrderEmail())){
                    et_insured_email.setText(insuranceOrderMsg.getOrderEmail());
                }
            }
        }catch (Exception e){

        }


    }


    /**
     * Renders the insurer logo, the coverage count and the price line, and is re-run by
     * initDeliveryMsg each time the paper-policy switch changes so the delivery fee appears or
     * disappears; only insurer ids 0, 1 and 2 set a logo.
     */
    private void controlNumber(){
        Insurance insurance = insuranceCompany.getInsurance();
        int number = StringUtils.getInsuranceNum(insurance);
        if (insuranceCompany.getId() == 2){
            iv_insurance_logo.setImageResource(R.drawable.pic_picc);
        }else if (insuranceCompany.getId() == 0){
            iv_insurance_logo.setImageResource(R.drawable.pic_pingan);
        }else if (insuranceCompany.getId() == 1){
            iv_insurance_logo.setImageResource(R.drawable.pic_cpic);
        }
        tv_insurance_number.setText(""+number);
        if (insurancePackage == null) {
            tv_sum_des.setText("个险种");
            // The fee is appended as a separate "+¥" term only while paper delivery is on and the
            // transport fee is non-zero; for example, with trade_sum 1000, deposit 200 and fee 20
            // the line reads 1000 + 200 then +20, each value formatted by DataUtil.getIntFloat.
            if (sb_is_need_paper_policy.isChecked() && systemSetting.getTransport_sum_insurance() != 0f) {
                tv_baodanjisong.setText("保单寄送(快递费" + DataUtil.getIntFloat(systemSetting.getTransport_sum_insurance()) + "元)");
                tv_trade_sum.setText("¥" + DataUtil.getIntFloat(insurance.getTrade_sum() + insurance.getDeposit_sum()) + "+¥" + DataUtil.getIntFloat(systemSetting.getTransport_sum_insurance()));
            } else {
                tv_baodanjisong.setText("保单寄送");
                tv_trade_sum.setText("¥" + DataUtil.getIntFloat(insurance.getTrade_sum() + insurance.getDeposit_sum()));
            }

        } else {
            tv_sum_des.setText("个险种");
            String package_name = insurancePackage.getAlias()+"";
            // The two listed package aliases are priced from the components instead of trade_sum:
            // business, tax and compulsory prices plus the package price and deposit. For example,
            // 3000 + 300 + 950 + 100 + 0 gives 4350, where other packages would use trade_sum +
            // 100 + 0.
            boolean isMiMiPackage = package_name.equals("insurance_gift_package_6") || package_name.equals("insurance_gift_package_7");
            if (sb_is_need_paper_policy.isChecked()&& systemSetting.getTransport_sum_insurance() != 0f) {
                tv_baodanjisong.setText("保单寄送(快递费" + DataUtil.getIntFloat(systemSetting.getTransport_sum_insurance()) + "元)");
                String price = "¥" + DataUtil.getIntFloat(insurance.getTrade_sum() + insurancePackage.getPrice() + insurance.getDeposit_sum()) + "+¥" + DataUtil.getIntFloat(systemSetting.getTransport_sum_insurance());
                if (isMiMiPackage) {
                    price = "¥"+DataUtil.getIntFloat(insurance.getBusiness_insurance_price()+insurance.getTax_price()+insurance.getForce_insurance_price()+insurancePackage.getPrice() + insurance.getDeposit_sum()) + "+¥" + DataUtil.getIntFloat(systemSetting.getTransport_sum_insurance());
                }
                tv_trade_sum.setText(price);
            } else {
                tv_baodanjisong.setText("保单寄送");
                String price = "¥" + DataUtil.getIntFloat(insurance.getTrade_sum() +insurancePackage.getPrice() + insurance.getDeposit_sum());
                if (isMiMiPackage) {
                    price = "¥"+DataUtil.getIntFloat(insurance.getBusiness_insurance_price()+insurance.getTax_price()+insurance.getForce_insurance_price()+insurancePackage.getPrice() + insurance.getDeposit_sum());
                }
                tv_trade_sum.setText(price);
            }

        }
    }

    private void initView(){
        // Must run before any order is sent, because httpOrder reads device_request_id; it also
        // requires Variable.getShop() to be non-null.
        device_request_id = System.currentTimeMillis()+ Variable.getShop().get_id();
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("填写订单");
        iv_insurance_logo = (ImageView)findViewById(R.id.iv_insurance_logo);
        tv_insurance_number = (TextView)findViewById(R.id.tv_insurance_number);
        tv_sum_des = (TextView)findViewById(R.id.tv_sum_des);
        tv_trade_sum = (TextView)findViewById(R.id.tv_trade_sum);
        tv_change_insurance_msg = (TextView)findViewById(R.id.tv_change_insurance_msg);
        cb_copy_msg = (CheckBox)findViewById(R.id.cb_copy_msg);
        tv_auto_username = (TextView)findViewById(R.id.tv_auto_username);
        tv_cert_type = (TextView)findViewById(R.id.tv_cert_type);
        tv_auto_cert_no = (TextView)findViewById(R.id.tv_auto_cert_no);
        tv_auto_autolicense = (TextView)findViewById(R.id.tv_auto_autolicense);
        tv_user_username = (EditText)findViewById(R.id.tv_user_username);
        tv_user_cert_no = (EditText)findViewById(R.id.tv_user_cert_no);
        tv_owner_user_username = (EditText)findViewById(R.id.tv_owner_user_username);
        tv_owner_cert_type = (TextView)findViewById(R.id.tv_owner_cert_type);
        tv_owner_user_cert_no = (EditText)findViewById(R.id.tv_owner_user_cert_no);
        tv_baodanjisong = (TextView)findViewById(R.id.tv_baodanjisong);
        cb_delivery_msg_copy_shop = (TextView) findViewById(R.id.cb_delivery_msg_copy_shop);
        sb_is_need_paper_policy = (SwitchButton)findViewById(R.id.sb_is_need_paper_policy);
        layout_delivery_msg = (LinearLayout)findViewById(R.id.layout_delivery_msg);
        layout_delivery_switch = (LinearLayout)findViewById(R.id.layout_delivery_switch);
        et_order_username = (EditText)findViewById(R.id.et_order_username);
        et_order_phone = (EditText)findViewById(R.id.et_order_phone);
        tv_order_address = (TextView)findViewById(R.id.tv_order_address);
        et_order_address_detail = (EditText)findViewById(R.id.et_order_address_detail);
        et_order_invoice = (EditText)findViewById(R.id.et_order_invoice);
        et_order_remark = (EditText)findViewById(R.id.et_order_remark);
        tv_hiten = (TextView)findViewById(R.id.tv_hiten);
        view19 = (AwsomeTextView)findViewById(R.id.view19) ;
        view20 = (AwsomeTextView)findViewById(R.id.view20);
        layout_e_policy = (LinearLayout)findViewById(R.id.layout_e_policy);
        et_insured_mobile = (EditText)findViewById(R.id.et_insured_mobile);
        tv_insured_mobile_verify = (TextView)findViewById(R.id.tv_insured_mobile_verify);
        et_insured_email = (EditText)findViewById(R.id.et_insured_email);
        tv_mimi_hezuo = (TextView)findViewById(R.id.tv_mimi_hezuo);
        tv_mimi_hezuo.setVisibility(View.VISIBLE);
        tv_mimi_hezuo.setText(Html.fromHtml("提交订单即视为您认可<font color=\"#06c15a\">《米米商户合作政策》</font>"));
        layout_delivery_content = (LinearLayout)findViewById(R.id.layout_delivery_content);
        layout_deposits_msg = (LinearLayout)findViewById(R.id.layout_deposits_msg);
        tv_deposits_type_title = (TextView)findViewById(R.id.tv_deposits_type_title);
        rg_deposit_type = (RadioGroup)findViewById(R.id.rg_deposit_type);
        tv_deposits_account_title = (TextView)findViewById(R.id.tv_deposits_account_title);
        et_deposits_account = (EditText)findViewById(R.id.et_deposits_account);
        tv_deposits_account_verify = (TextView)findViewById(R.id.tv_deposits_account_verify);
        tv_deposits_username_title = (TextView)findViewById(R.id.tv_deposits_username_title);
        et_deposits_username = (EditText)findViewById(R.id.et_deposits_username);
        et_deposits_bank = (EditText)findViewById(R.id.et_deposits_bank);
        layout_deposits_bank = (RelativeLayout)findViewById(R.id.layout_deposits_bank);
        view_deposits_bank = findViewById(R.id.view_deposits_bank);
        view_force_expire = findViewById(R.id.view_force_expire);
        layout_force_expire = (RelativeLayout)findViewById(R.id.layout_force_expire);
        tv_force_expire = (TextView)findViewById(R.id.tv_force_expire);
        layout_force_expire_edit = (LinearLayout)findViewById(R.id.layout_force_expire_edit);
        view_business_expire = findViewById(R.id.view_business_expire);
        layout_business_expire = (RelativeLayout)findViewById(R.id.layout_business_expire);
        tv_business_expire = (TextView)findViewById(R.id.tv_business_expire);
        layout_business_expire_edit = (LinearLayout)findViewById(R.id.layout_business_expire_edit);
        layout_force_expire_edit.setOnClickListener(this);
        layout_business_expire_edit.setOnClickListener(this);


        // The deposit-refund section appears only for price_request_type 1. The listener is
        // attached before check() so the initial selection of rb_deposit_2 runs onCheckedChanged
        // and sets the Alipay labels; that call's account check returns at once because the field
        // is still empty.
        if (insuranceCompany.getInsurance().getPrice_request_type() == 1){
            layout_deposits_msg.setVisibility(View.VISIBLE);
            rg_deposit_type.setOnCheckedChangeListener(this);
            rg_deposit_type.check(R.id.rb_deposit_2);

        }else {
            layout_deposits_msg.setVisibility(View.GONE);
        }
        tv_order_address.setOnClickListener(this);
        tv_cert_type.setOnClickListener(this);
        tv_owner_cert_type.setOnClickListener(this);
        tv_change_insurance_msg.setOnClickListener(this);

        cb_copy_msg.setOnCheckedChangeListener(this);
        tv_mimi_hezuo.setOnClickListener(this);
        dialog = DialogUtil.getWaitDialog(this,"订单提交中");
        dialogText = (TextView) dialog.findViewById(R.id.tvLoad);
        // Only insurer id 0 lets the user edit the invoice title; for other ids it stays disabled
        // and is filled only by the insured-name watcher and controlAuto.
        if (insuranceCompany.getId() == 0){
            tv_hiten.setText("发票抬头如果是个人，必须与被保险人姓名一致");
            et_order_invoice.setEnabled(true);
        }else {
            tv_hiten.setText("人保与太平洋的发票抬头必须与被保险人一致");
            et_order_invoice.setEnabled(false);
        }

        // Each insurer id reads its own flag from insuranceCompanySet, where any non-zero value
        // means true; an id other than 0, 1 or 2 keeps the default false.
        if (insuranceCompany.getId() == 2){
            support_e_policy = insuranceCompanySet.getCompany_2()==0?false:true;
        }else if (insuranceCompany.getId() == 0){
            support_e_policy = insuranceCompanySet.getCompany_0()==0?false:true;
        }else if (insuranceCompany.getId() == 1){
            support_e_policy = insuranceCompanySet.getCompany_1()==0?false:true;
        }
        if (support_e_policy){
            layout_e_policy.setVisibility(View.VISIBLE);
        }else {
            layout_e_policy.setVisibility(View.GONE);
        }

        sb_is_need_paper_policy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                initDeliveryMsg();
            }
        });
        // is_close_the_paper_policy sets the delivery mode: 0 forces paper off and hides the
        // delivery block and switch, 1 forces paper on with the switch hidden, and 2 lets the user
        // toggle it. setChecked fires the listener above only when the state actually changes.
        switch (systemSetting.getIs_close_the_paper_policy()){
            case 0:
                sb_is_need_paper_policy.setChecked(false);
                sb_is_need_paper_policy.setEnabled(false);
                tv_baodanjisong.setText("保单寄送信息");
                layout_delivery_content.setVisibility(View.GONE);
                layout_delivery_switch.setVisibility(View.GONE);
                break;
            case 1:
                sb_is_need_paper_policy.setChecked(true);
                sb_is_need_paper_policy.setEnabled(false);
                tv_baodanjisong.setText("保单寄送(快递费" + DataUtil.getIntFloat(systemSetting.getTransport_sum_insurance()) + "元)");
                layout_delivery_content.setVisibility(View.VISIBLE);
                layout_delivery_switch.setVisibility(View.GONE);
                break;
            case 2:
                sb_is_need_paper_policy.setChecked(false);
                sb_is_need_paper_policy.setEnabled(true);
                tv_baodanjisong.setText("保单寄送(快递费" + DataUtil.getIntFloat(systemSetting.getTransport_sum_insurance()) + "元)");
                layout_delivery_content.setVisibility(View.VISIBLE);
                layout_delivery_switch.setVisibility(View.VISIBLE);
                break;
        }

        // The selected state of this TextView acts as a checkbox: selecting copies the shop's
        // contact, phone and region into the delivery fields, and deselecting clears them along
        // with the region objects and ids.
        cb_delivery_msg_copy_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Exceptions are swallowed here, so a shop with no region data may leave the
                    // fields partly filled while the label is already marked selected.
                    if (cb_delivery_msg_copy_shop.isSelected()){
                        cb_delivery_msg_copy_shop.setSelected(false);
                        et_order_username.setText("");
                        et_order_phone.setText("");
                        tv_order_address.setText("");
                        et_order_address_detail.setText("");
                        province = null;
                        city = null;
                        county = null;
                        province_id = "";
                        city_id = "";
                        district_id = "";
                    }else {
                        cb_delivery_msg_copy_shop.setSelected(true);
                        et_order_username.setText(Variable.getShop().getName());
                        et_order_phone.setText(Variable.getShop().getCustomer_tel_1());
                        // The region names are joined without separators here, unlike the
                        // double-space format used by the picker and the cache restore; submit
                        // only checks that the label is non-blank.
                        tv_order_address.setText(Variable.getShop().getRegion().getProvince_name() + Variable.getShop().getRegion().getCity_name() + Variable.getShop().getRegion().getDistrict_name());
                        et_order_address_detail.setText(Variable.getShop().getRegion().getAddress());
                        province = new Regions();
                        province.set_id(""+Variable.getShop().getRegion().getProvince());
                        province.setName(Variable.getShop().getRegion().getProvince_name());
                        city = new Regions();
                        city.set_id(""+Variable.getShop().getRegion().getCity());
                        city.setName(Variable.getShop().getRegion().getCity_name());
                        county = new Regions();
                        county.set_id(""+Variable.getShop().getRegion().getDistrict());
                        county.setName(Variable.getShop().getRegion().getDistrict_name());
                        province_id = ""+Variable.getShop().getRegion().getProvince();
                        city_id = ""+Variable.getShop().getRegion().getCity();
                        district_id = ""+Variable.getShop().getRegion().getDistrict();
                    }
                }catch (Exception e){

                }
            }
        });
        // Called explicitly because setChecked(false) on an already unchecked switch does not fire
        // the listener, so without this call cases 0 and 2 would never sync the delivery layout
        // and price.
        initDeliveryMsg();
    }

    /**
     * Shows the copy-shop label and the delivery form only while paper delivery is on, then
     * recomputes the price line, whose fee term depends on the same switch.
     */
    public void initDeliveryMsg(){
        if (sb_is_need_paper_policy.isChecked()){
            cb_delivery_msg_copy_shop.setVisibility(View.VISIBLE);
            layout_delivery_msg.setVisibility(View.VISIBLE);
        }else {
            cb_delivery_msg_copy_shop.setVisibility(View.GONE);
            layout_delivery_msg.setVisibility(View.GONE);
        }
        controlNumber();
    }

    @Override
    public void onClick(View view) {
        // Handles the two start-date editors, the address picker, both certificate type pickers,
        // the unlock link for the insured data, and the agreement link.
        switch (view.getId()){
            case R.id.layout_force_expire_edit:
                // The dialog opens at the stored next start date, converted from seconds to
                // milliseconds, or at the current time when none is set yet.
                long time = System.currentTimeMillis();
                if (null != insuranceCompany.getInsurance().getNext_force_start_date()){
                    time = insuranceCompany.getInsurance().getNext_force_start_date().getSec()*1000L;
                }
                // The bound passed after the zero is built by formatting now as yyyyMMdd, parsing
                // it back, and adding 24*3600*1000 ms, that is one day after the start of the
                // current date.
                Dialog dialog = DialogUtil.getTimeDialog(this, time, 0, DateUtil.getLongOfString(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd")+24*3600*1000, 0, new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object object) {
                        if (insuranceCompany.getInsurance().getNext_force_start_date() == null){
                            insuranceCompany.getInsurance().setNext_force_start_date(new Created());
                        }
                        if (insuranceCompany.getInsurance().getForce_expire_date() == null){
                            insuranceCompany.getInsurance().setForce_expire_date(new Created());
                        }
                        insuranceCompany.getInsurance().setIs_next_force_start_date_changed(true);
                        // The picked value arrives in milliseconds and is stored in seconds; the
                        // previous policy's expiry is set one day earlier. For example,
                        // 1,700,000,000,000 ms becomes a start of 1,700,000,000 s and an expiry of
                        // 1,699,913,600 s. The changed flag lets getPriceResult carry this edit
                        // over to a freshly quoted Insurance.
                        insuranceCompany.getInsurance().getForce_expire_date().setSec(((long)object / 1000)-24*3600);
                        insuranceCompany.getInsurance().getNext_force_start_date().setSec(((long)object / 1000));
                        tv_force_expire.setText(DateUtil.interceptDateStrPhp(insuranceCompany.getInsurance().getNext_force_start_date().getSec(),"yyyy-MM-dd"));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
                break;
            case R.id.layout_business_expire_edit:
                long time_bus = System.currentTimeMillis();
                if (null != insuranceCompany.getInsurance().getNext_business_start_date()){
                    time_bus = insuranceCompany.getInsurance().getNext_business_start_date().getSec()*1000L;
                }
                // Mirrors the compulsory-date case for the commercial policy: the same bounds, the
                // same seconds conversion, the same one-day-earlier expiry, and a separate changed
                // flag.
                Dialog dialog_bus = DialogUtil.getTimeDialog(this, time_bus, 0, DateUtil.getLongOfString(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd")+24*3600*1000, 0, new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object object) {

                        if (insuranceCompany.getInsurance().getNext_business_start_date() == null){
                            insuranceCompany.getInsurance().setNext_business_start_date(new Created());
                        }

                        if (insuranceCompany.getInsurance().getBusiness_expire_date() == null){
                            insuranceCompany.getInsurance().setBusiness_expire_date(new Created());
                        }
                        insuranceCompany.getInsurance().setIs_next_business_start_date_changed(true);
                        insuranceCompany.getInsurance().getBusiness_expire_date().setSec(((long)object / 1000)-24*3600);
                        insuranceCompany.getInsurance().getNext_business_start_date().setSec(((long)object / 1000));
                        tv_business_expire.setText(DateUtil.interceptDateStrPhp(insuranceCompany.getInsurance().getNext_business_start_date().getSec(),"yyyy-MM-dd"));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog_bus.show();
                break;
            case R.id.tv_order_address:
                controlRegions(true);
                break;
            case R.id.tv_cert_type:
                final Dialog dialog2 = DialogUtil.singleSeleteDialog(InsuranceOrderActivity.this, "请选择证件类型", BussDataControl.certType, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // Dialog positions are zero-based while type codes start at 1, so position
                        // 0 gives code 1; only cert_type changes here, and auto is updated in
                        // submit or saveOrderMsg.
                        cert_type = position+1;
                        tv_cert_type.setText(""+ BussDataControl.getCertType(cert_type));
                    }
                });
                dialog2.show();
                break;
            case R.id.tv_owner_cert_type:
                final Dialog dialog3 = DialogUtil.singleSeleteDialog(InsuranceOrderActivity.this, "请选择证件类型", BussDataControl.certTypeget, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        owner_cert_type = position+1;
                        tv_owner_cert_type.setText(""+  BussDataControl.getCertType(owner_cert_type));
                        // When the insured data was incomplete at load, the copy-owner checkbox
                        // follows the new owner type and is shown only for codes 1 and 2;
                        // otherwise its visibility is left alone.
                        if (isCbChange){
                            if (owner_cert_type == 1 || owner_cert_type == 2){
                                cb_copy_msg.setVisibility(View.VISIBLE);
                            }else {
                                cb_copy_msg.setVisibility(View.GONE);
                            }
                        }

                    }
                });
                dialog3.show();
                break;
            case R.id.tv_change_insurance_msg:
                // Unlocks the insured fields that controlAuto locked, shows view19, moves the
                // caret to the end of the name and opens the soft keyboard so the user can edit at
                // once.
                tv_user_username.setEnabled(true);
                tv_user_cert_no.setEnabled(true);
                tv_cert_type.setEnabled(true);
                tv_user_username.setFocusable(true);
                tv_user_username.setFocusableInTouchMode(true);

                view19.setVisibility(View.VISIBLE);
                tv_user_username.requestFocus();//获取焦点
                Editable etext = tv_user_username.getText();
                Selection.setSelection(etext, etext.length());
                Utils.showSoftInput(this);
                break;
            case R.id.tv_mimi_hezuo:
                Intent intent = new Intent(this,WebViewActivity.class);
                // The agreement page URL depends on the insurance channel: channel 130 gets its
                // own page, and every other channel gets the default one.
                if (StringUtils.getInsuranceChannel() == 130)
                    intent.putExtra("url", Constants.PAGES_INSURANCE_INTRODUCTION_SHIJIAZHUANG);
                else
                    intent.putExtra("url", Constants.PAGES_INSURANCE_INTRODUCTION);
                intent.putExtra("title","米米商户合作政策");
                startActivity(intent);
                AnimUtil.leftOut(this);
                break;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Copies the owner's identity into the insured fields when checked, and refuses,
        // unchecking itself with a toast, while the owner name or certificate number is blank;
        // unchecking does not undo a copy.
        if (b){
            String username = tv_owner_user_username.getText().toString().trim();
            String user_cert_no = tv_owner_user_cert_no.getText().toString().trim();
            if (StringUtils.isBlank(username)){
                compoundButton.setChecked(false);
                ToastUtil.showShort(this,"请输入车主姓名");
                return;
            }else if (StringUtils.isBlank(user_cert_no)){
                compoundButton.setChecked(false);
                ToastUtil.showShort(this,"请输入车主证件号");
                return;
            }
            tv_user_username.setText(username);
            // The owner number may be the masked text, so auto's insured certificate fields are
            // also copied from the owner's; submit then compares the masked text against
            // hidePartString of this copied value, and that comparison matches.
            tv_user_cert_no.setText(user_cert_no);
            cert_type = owner_cert_type;
            tv_cert_type.setText(""+ BussDataControl.getCertType(cert_type));
            auto.setName(auto.getOwner_name());
            auto.setCert_type(auto.getOwner_cert_type());
            auto.setCert_no(auto.getOwner_cert_no());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Bank transfer (rb_deposit_1) shows the bank-name row and bank wording; the other option
        // hides it and uses Alipay wording. The current account is then checked again, because its
        // validity depends on deposit_type.
        if (checkedId == R.id.rb_deposit_1) {
            layout_deposits_bank.setVisibility(View.VISIBLE);
            view_deposits_bank.setVisibility(View.VISIBLE);
            tv_deposits_type_title.setText("理赔保证金退还信息(银联转账)");
            tv_deposits_account_title.setText("账号：");
            et_deposits_account.setHint("请输入退款账号");
            tv_deposits_username_title.setText("户名：");
            et_deposits_username.setHint("请输入退款账号的户名");
        } else {
            layout_deposits_bank.setVisibility(View.GONE);
            view_deposits_bank.setVisibility(View.GONE);
            tv_deposits_type_title.setText("理赔保证金退还信息(支付宝转账)");
            tv_deposits_account_title.setText("支付宝账号：");
            et_deposits_account.setHint("请输入退款支付宝账号");
            tv_deposits_username_title.setText("姓名：");
            et_deposits_username.setHint("请输入退款账号的姓名");
        }
        verifyDepositsAccount(et_deposits_account.getText().toString().trim());
    }

    /**
     * Validates the form in a fixed order, shows a toast for the first problem and returns, then
     * syncs the screen into auto, opens the wait dialog and hands off to httpOrder. Also called
     * with null from the resubmit choice in fail.
     */
    public void submit(View view){
        String order_username = et_order_username.getText().toString().trim();
        String order_phone = et_order_phone.getText().toString().trim();
        String order_address = tv_order_address.getText().toString().trim();
        String order_address_detail = et_order_address_detail.getText().toString().trim();
        String order_invoice = et_order_invoice.getText().toString().trim();
        String insured_username = tv_user_username.getText().toString().trim();
        String insured_user_cert_no = tv_user_cert_no.getText().toString().trim();
        String owner_username = tv_owner_user_username.getText().toString().trim();
        String owner_user_cert_no = tv_owner_user_cert_no.getText().toString().trim();
        String insured_mobile = et_insured_mobile.getText().toString().trim();
        String insured_email = et_insured_email.getText().toString().trim();
        String deposits_account = et_deposits_account.getText().toString().trim();
        String deposits_username = et_deposits_username.getText().toString().trim();
        String deposits_bank = et_deposits_bank.getText().toString().trim();
        // Identity checks come first and alternate insured, owner, insured, owner; the recipient
        // checks run only while paper delivery is on, and the phone is tested for presence before
        // format.
        if (StringUtils.isBlank(insured_username)){
            ToastUtil.showShort(this,"请输入被保险人姓名");
            return;
        }else if (StringUtils.isBlank(owner_username)){
            ToastUtil.showShort(this,"请输入车主姓名");
            return;
        }else if (StringUtils.isBlank(insured_user_cert_no)){
            ToastUtil.showShort(this,"请输入被保险人证件号");
            return;
        }else if (StringUtils.isBlank(owner_user_cert_no)){
            ToastUtil.showShort(this,"请输入车主证件号");
            return;
        }
        if (sb_is_need_paper_policy.isChecked()){
            if (StringUtils.isBlank(order_username)){
                ToastUtil.showShort(this,"请输入收件人姓名");
                return;
            }else if (StringUtils.isBlank(order_phone)){
                ToastUtil.showShort(this,"请输入收件人手机号");
                return;
            }else if(!Matcher.verifyPhoneNumber(order_phone)){
                ToastUtil.showShort(this,"请输入正确的收件人手机号");
                return;
            }else if (StringUtils.isBlank(order_address)){
                ToastUtil.showShort(this,"请选择收件人地址");
                return;
            }else if (StringUtils.isBlank(order_address_detail)){
                ToastUtil.showShort(this,"请输入详细地址");
                return;
            }

        }
        // auto is updated before the certificate checks below, so an early return from those
        // checks still leaves the new types and names in auto.
        if (auto.getCert_type() != cert_type){
            auto.setCert_type(cert_type);
        }
        if(auto.getOwner_cert_type() != owner_cert_type){
            auto.setOwner_cert_type(owner_cert_type);
        }
        if (!insured_username.equals(auto.getName())){
            auto.setName(insured_username);
        }
        // Text without "*" is treated as a newly typed number and stored; masked text is accepted
        // only if it equals the mask of the stored number, which catches edits made to the masked
        // form.
        if (!insured_user_cert_no.contains("*")){
            auto.setCert_no(insured_user_cert_no);
        }else{
            if(!insured_user_cert_no.equals(StringUtils.hidePartString(auto.getCert_no()))){
                ToastUtil.showShort(this,"请输入正确的证件信息");
                return;
            }
        }

        if (!owner_username.equals(auto.getOwner_name())){
            auto.setOwner_name(owner_username);
        }
        if (!owner_user_cert_no.contains("*")){
            auto.setOwner_cert_no(owner_user_cert_no);
        }else {
            if (!owner_user_cert_no.equals(StringUtils.hidePartString(auto.getOwner_cert_no()))){
                ToastUtil.showShort(this,"请输入正确的证件信息");
                return;
            }
        }

        // The insured mobile is mandatory, and checked for format, only when electronic policies
        // are enabled; otherwise it is optional and sent only if non-blank.
        if (support_e_policy){
            if (StringUtils.isBlank(insured_mobile)){
                ToastUtil.showShort(this, "请输入被保险人手机号");
                return;
            }else if(!Matcher.verifyPhoneNumber(insured_mobile)){
                ToastUtil.showShort(this, "请输入正确的被保险人手机号");
                return;
            }
        }

        // For price_request_type 1 the refund account and holder name are required, and the bank
        // name additionally only for bank transfer.
        if (insuranceCompany.getInsurance().getPrice_request_type() == 1) {
            if (StringUtils.isBlank(deposits_account)) {
                ToastUtil.showShort(this, "请输入理赔保证金退款账号");
                return;
            } else if (StringUtils.isBlank(deposits_username)) {
                ToastUtil.showShort(this, "请输入退款账号的户名");
                return;
            } else if (rg_deposit_type.getCheckedRadioButtonId() == R.id.rb_deposit_1) {
                if (StringUtils.isBlank(deposits_bank)) {
                    ToastUtil.showShort(this, "请输入退款账户开户行");
                    return;
                }
            }
        }

        if (insuranceCompany.getInsurance() != null){
            insuranceCompany.getInsurance().getSubmit_suggestion();
        }
        // The dialog is shown here and dismissed inside httpOrder's callbacks, so every path
        // through httpOrder must close it.
        dialog.show();
        httpOrder();

    }

    /**
     * Builds the order request from auto, the quote and the delivery fields and posts it; on
     * success it parses the response into Orders, opens the payment screen and finishes this one.
     * Also reached from getPriceResult after a successful underwriting result.
     */
    private void httpOrder(){
        dialogText.setText("订单提交中...");
        String order_username = et_order_username.getText().toString().trim();
        String order_phone = et_order_phone.getText().toString().trim();
        String order_address = tv_order_address.getText().toString().trim();
        String order_address_detail = et_order_address_detail.getText().toString().trim();
        String order_invoice = et_order_invoice.getText().toString().trim();
        String order_remark = et_order_remark.getText().toString().trim();
        String insured_mobile = et_insured_mobile.getText().toString().trim();
        String insured_email = et_insured_email.getText().toString().trim();
        String deposits_account = et_deposits_account.getText().toString().trim();
        String deposits_username = et_deposits_username.getText().toString().trim();
        String deposits_bank = et_deposits_bank.getText().toString().trim();
        // Trims the stored insured certificate number before sending; the catch covers a null
        // number, which is then sent unchanged.
        try{
            auto.setCert_no(auto.getCert_no().trim());
        }catch (Exception e){

        }

        HashMap<String, String> maps = new HashMap<>();
        maps.put("insurance_precise_price_id", insuranceCompany.getInsurance().get_id());
        maps.put("insurance_name", auto.getName());
        maps.put("insurance_cert_no", auto.getCert_no());
        maps.put("insurance_cert_type", auto.getCert_type()+"");
        // Mobile and email are optional keys that are omitted when blank, while invoice and remark
        // are always sent, possibly as empty strings.
        if (!StringUtils.isBlank(insured_mobile)){
            maps.put("insurance_mobile", insured_mobile);
        }
        if (!StringUtils.isBlank(insured_email)){
            maps.put("insurance_email", insured_email);
        }
        maps.put("owner_name", auto.getOwner_name());
        maps.put("owner_cert_no", auto.getOwner_cert_no());
        maps.put("owner_cert_type", auto.getOwner_cert_type()+"");
        maps.put("invoice",order_invoice);
        maps.put("remark",order_remark);
        if (insurancePackage != null) {
            maps.put("gift_package_alias", insurancePackage.getAlias());
        }
        // Dates are sent as yyyyMMdd and only when present, so a date picked in onClick is sent
        // even if the quote had none before.
        if (null != insuranceCompany.getInsurance().getNext_force_start_date()){
            maps.put("next_force_start_date",DateUtil.interceptDateStrPhp(insuranceCompany.getInsurance().getNext_force_start_date().getSec(),"yyyyMMdd"));
        }
        if (null != insuranceCompany.getInsurance().getNext_business_start_date()){
            maps.put("next_business_start_date",DateUtil.interceptDateStrPhp(insuranceCompany.getInsurance().getNext_business_start_date().getSec(),"yyyyMMdd"));
        }
        maps.put("price_request_type",insuranceCompany.getInsurance().getPrice_request_type()+"");
        // Deposit fields are sent only in price_request_type 1; the bank name is included even for
        // the Alipay option, where it may be empty.
        if (insuranceCompany.getInsurance().getPrice_request_type() == 1) {
            if (rg_deposit_type.getCheckedRadioButtonId() == R.id.rb_deposit_1) {
                maps.put("deposit_type", "1");
            }else {
                maps.put("deposit_type", "2");
            }
            maps.put("deposit_account_name",deposits_username);
            maps.put("deposit_account_no",deposits_account);
            maps.put("deposit_account_bank_name",deposits_bank);
        }
        // change_price is sent only when the insurer's trade sum is non-zero.
        if (insuranceCompany.getTrade_sum() != 0f){
            maps.put("change_price", insuranceCompany.getTrade_sum()+"");
        }
        // delivery_type "2" sends the recipient and region ids for a paper policy, and "0" sends
        // no address at all.
        if (sb_is_need_paper_policy.isChecked()) {
            maps.put("delivery_type","2");
            maps.put("consignee", order_username);
            maps.put("mobile", order_phone);
            maps.put("province_id", province_id);
            maps.put("city_id", city_id);
            maps.put("district_id", district_id);
            maps.put("address", order_address_detail);
        } else {
            maps.put("delivery_type", "0");
        }

        maps.put("appid", Constants.appid);
        // The second map carries device_request_id, which is fixed per screen instance in
        // initView.
        HashMap<String,Object>headMaps=new HashMap<>();
        headMaps.put("device_request_id",device_request_id);

        HttpUtils.post(this, Constants.API_POST_INSURANCE, maps, headMaps, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The dialog is closed before parsing; if parsing fails the exception is only
                // printed and the user stays on the form with no message.
                dialog.dismiss();
                JSONObject object1 = null;
                try {
                    Gson gson = new Gson();
                    object1 = new JSONObject(object.toString());
                    Orders order = gson.fromJson(object1.toString(), Orders.class);
                    Intent intent = new Intent(InsuranceOrderActivity.this,InsuranceOrderPayActivity.class);
                    intent.putExtra("order",order);
                    startActivity(intent);
                    AnimUtil.leftOut(InsuranceOrderActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the dialog shown after an unsuccessful underwriting result. A null Insurance only
     * toasts a network hint; price == 1 reads the price suggestion and message, and any other
     * value reads the submit suggestion and message.
     */
    private void fail(Insurance insurance,int price){
        if (insurance == null){
            ToastUtil.showShort(InsuranceOrderActivity.this,"请检查网络");
            return;
        }
        final int suggestion;
        String title = "";
        String hitn = "";
        if(price == 1){
            suggestion = insurance.getPrice_suggestion();
            title = BussDataControl.getPriceSuggestion(insurance.getPrice_suggestion());
            hitn = insurance.getOptimized_price_message()+"" ;
        }else {
            suggestion = insurance.getSubmit_suggestion();
            title = BussDataControl.getSubmitSuggestion(insurance.getSubmit_suggestion());
            hitn = insurance.getOptimized_submit_message()+"" ;
        }
        // In price mode with a confirmed commission, the only offered path is back to the offer
        // screen, with the message extended by a suggestion to change insurer.
        if (price == 1 && insurance.getIs_commision_confirmed() == 1){
            Dialog dialog = DialogUtil.confirmDialog2(InsuranceOrderActivity.this, title, hitn + "，建议修改保险公司", "确定", "取消", new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick() {
                    MimiApplication.backToActivity(InsuranceOrderActivity.this, InsuranceOfferActivity.class.getName());
                    AnimUtil.leftOut(InsuranceOrderActivity.this);

                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        }else if(suggestion == 20 || suggestion == 30){
            Dialog dialog = DialogUtil.confirmDialog2(InsuranceOrderActivity.this, title, hitn, "确定", "取消", new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick() {
                    if (suggestion == 20){
                        Intent intent = new Intent(InsuranceOrderActivity.this, InsuranceAutoMsgActivity.class);
                        intent.putExtra("insuranceCompany",insuranceCompany);
                        intent.putExtra("auto",auto);
                        intent.putExtra("type",1);
                        intent.putExtra("categorie",categorie);
                        startActivity(intent);
                        AnimUtil.leftOut(InsuranceOrderActivity.this);
                    }else if (suggestion == 30){
                        Intent intent = new Intent(InsuranceOrderActivity.this, InsuranceComboActivity.class);
                        intent.putExtra("insurance",insurance);
                        intent.putExtra("insuranceCompany",insuranceCompany);
                        intent.putExtra("auto",auto);
                        intent.putExtra("categorie",categorie);
                        startActivity(intent);
                        AnimUtil.leftOut(InsuranceOrderActivity.this);
                    }

                }

                @Override
                public void onCancelClick() {

                }
            });
            dialog.show();
        }else {
            // Any other suggestion gets three choices keyed "0", "1" and "2": edit the vehicle,
            // edit the coverages, or resubmit through submit(null), which repeats the full
            // validation.
            Dialog dialog = DialogUtil.threeButtonDialog(this, title, hitn,"修改车辆信息" , "修改保险险种", "重新提交", new OnObjectCallBack() {
                @Override
                public void onSuccess(Object object) {
                    switch (object.toString()) {
                        case "0":
                            Intent intent = new Intent(InsuranceOrderActivity.this, InsuranceAutoMsgActivity.class);
                            intent.putExtra("insuranceCompany",insuranceCompany);
                            intent.putExtra("auto",auto);
                            intent.putExtra("type",1);
                            intent.putExtra("categorie",categorie);
                            startActivity(intent);
                            AnimUtil.leftOut(InsuranceOrderActivity.this);
                            break;
                        case "1":
                            Intent comboIntent = new Intent(InsuranceOrderActivity.this, InsuranceComboActivity.class);
                            comboIntent.putExtra("insurance",insurance);
                            comboIntent.putExtra("insuranceCompany",insuranceCompany);
                            comboIntent.putExtra("auto",auto);
                            comboIntent.putExtra("categorie",categorie);
                            startActivity(comboIntent);
                            AnimUtil.leftOut(InsuranceOrderActivity.this);
                            break;
                        case "2":
                            submit(null);
                            break;
                    }
                }

                @Override
                public void onFailed(String msg) {

                }
            });
            dialog.show();
        }
    }

    /**
     * Starts underwriting for the current quote and vehicle, then always hands off to
     * getPriceResult: with the returned request id on success, or with whatever request_id already
     * holds when the request or parsing fails.
     */
    private void httpSubmitInsurance(){

        try{
            auto.setCert_no(auto.getCert_no().trim());
        }catch (Exception e){

        }
        dialogText.setText("正在提交核保...");
        //请求参数
        Insurance ins = insuranceCompany.getInsurance();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("alias", ins.getPrice_request_alias());
        maps.put("submit_company",insuranceCompany.getId()+"");
        if (auto.getAuto_license() != null) {
            maps.put("auto_license_province", auto.getAuto_license().getProvince());
            maps.put("auto_license_number", auto.getAuto_license().getNumber());
        }
        // Without an auto_id the full vehicle details are flagged (is_detail "1") and the old id
        // is sent if one exists, otherwise an empty string; with an auto_id only that id is sent
        // and is_detail is "0".
        if (StringUtils.isBlank(auto.getAuto_id())){
            maps.put("is_detail", "1");
            if(!StringUtils.isBlank(auto.getAuto_id_old())){
                maps.put("auto_id", auto.getAuto_id_old());
            }else {
                maps.put("auto_id", "");
            }
        }else {
            maps.put("is_detail", "0");
            maps.put("auto_id", auto.getAuto_id());
        }

        // These five coverages are collapsed to a 0/1 flag before sending, for example chesun
        // 50000 becomes 1; the values are written back into the shared Insurance object, not only
        // into the request.
        if (ins.getChesun() != 0){
            ins.setChesun(1);
        }
        if (ins.getDaoqiang() != 0){
            ins.setDaoqiang(1);
        }
        if (ins.getSheshui() != 0){
            ins.setSheshui(1);
        }
        if (ins.getZiran() != 0){
            ins.setZiran(1);
        }
        if (ins.getBujimianpei() != 0){
            ins.setBujimianpei(1);
        }

        maps.put("name", auto.getName());
        maps.put("cert_type", auto.getCert_type()+"");
        maps.put("cert_no", auto.getCert_no());
        maps.put("car_vin", auto.getCar_vin());
        maps.put("engine_no", auto.getEngine_no());
        maps.put("register_date", auto.getRegister_date());
        maps.put("insurance_model_name", auto.getInsurance_model_name());



        maps.put("boli", ins.getBoli()+"");
        maps.put("sheshui", ins.getSheshui()+"");
        maps.put("huahen", ins.getHuahen()+"");
        maps.put("siji", ins.getSiji()+"");
        maps.put("chengke", ins.getChengke()+"");
        maps.put("chesun", ins.getChesun()+"");
        maps.put("daoqiang", ins.getDaoqiang()+"");
        maps.put("sanzhe", ins.getSanzhe()+"");
        maps.put("ziran", ins.getZiran()+"");
        maps.put("hcsanfangteyue", ins.getHcsanfangteyue()+"");
        maps.put("hcjingshensunshi", ins.getHcjingshensunshi()+"");
        maps.put("hcxiulichang", ins.getHcxiulichang()+"");
        maps.put("bujimianpei", ins.getBujimianpei()+"");

        // The date keys follow the same rule as in httpOrder: yyyyMMdd, and sent only when set.
        maps.put("force_tax", ins.getForce_tax()+"");
        if (null != ins.getNext_force_start_date()){
            maps.put("next_force_start_date",DateUtil.interceptDateStrPhp(ins.getNext_force_start_date().getSec(),"yyyyMMdd"));
        }
        if (null != ins.getNext_business_start_date()){
            maps.put("next_business_start_date",DateUtil.interceptDateStrPhp(ins.getNext_business_start_date().getSec(),"yyyyMMdd"));
        }
        maps.put("price_request_type",ins.getPrice_request_type()+"");
        maps.put("appid", Constants.appid);

        HttpUtils.get(this, Constants.API_REQUEST_PRICE, maps, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                // A response without request_id throws inside the try, and the catch still calls
                // getPriceResult, which then acts on the current request_id.
                JSONObject jso = null;
                try {
                    jso = new JSONObject(object.toString());
                    request_id = jso.getString("request_id");
                    getPriceResult();
                } catch (Exception e) {
                    getPriceResult();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                getPriceResult();
            }
        });

    }

    // 	获取核保结果
    private void getPriceResult() {

        // A blank id ends the flow: the dialog is closed and fail(null, 0) shows the network hint.
        // Because onDestroy clears the id, a poll scheduled before the screen closed ends here
        // too.
        if (StringUtils.isBlank(request_id)) {
            dialog.dismiss();
            fail(null,0);
            return;
        }

        HashMap<String, String> maps = new HashMap<>();
        maps.put("appid", Constants.appid);
        maps.put("company", insuranceCompany.getId()+"");
        maps.put("price_request_id", request_id);

        HttpUtils.get(this, Constants.API_GET_PRICE_RESULT, maps, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object) {
                try {
                    Gson gson = new Gson();
                    JSONObject jso = new JSONObject(object.toString());
                    int status = jso.getInt("status");
                    // Status 1 is a result: suggestion 3 polls again after 2 s; suggestions 1, 10,
                    // 40 and 4 go on to the order; any other suggestion opens fail in submit mode.
                    // Status 10 polls again, and any other status opens fail in price mode.
                    if (status == 1) {
                        Insurance insurance = gson.fromJson(jso.toString(), Insurance.class);
                        // Start dates the user edited in onClick are copied onto the freshly
                        // parsed Insurance, so replacing the quote below does not lose them.
                        if (insuranceCompany.getInsurance().is_next_force_start_date_changed()){
                            insurance.setIs_next_force_start_date_changed(true);
                            insurance.setForce_expire_date(insuranceCompany.getInsurance().getForce_expire_date());
                            insurance.setNext_force_start_date(insuranceCompany.getInsurance().getNext_force_start_date());
                        }

                        if (insuranceCompany.getInsurance().is_next_business_start_date_changed()){
                            insurance.setIs_next_business_start_date_changed(true);
                            insurance.setBusiness_expire_date(insuranceCompany.getInsurance().getBusiness_expire_date());
                            insurance.setNext_business_start_date(insuranceCompany.getInsurance().getNext_business_start_date());
                        }
                        if (insurance.getSubmit_suggestion() == 3) {
                            // The 2 s wait runs off the main thread and the next request is issued
                            // from onPostExecute, so each poll starts only after the previous
                            // answer has arrived.
                            new AsyncTask() {

                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    try {
                                        Thread.sleep(2000);
                                    } catch (Exception e) {

                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    getPriceResult();
                                    super.onPostExecute(o);
                                }
                            }.execute();
                        } else if (insurance.getSubmit_suggestion() == 1 || insurance.getSubmit_suggestion() == 10 || insurance.getSubmit_suggestion() == 40 || insurance.getSubmit_suggestion() == 4) { //核保成功  去订单
                            // A zero trade sum is rejected with a custom message instead of
                            // placing an order; otherwise the new quote replaces the old one so
                            // httpOrder sends the underwritten price and the new id.
                            if(insurance.getTrade_sum() ==0){
                                insurance.setOptimized_submit_message("核保价格有误");
                                fail(insurance,0);
                                dialog.dismiss();
                            }else {
                                insuranceCompany.setInsurance(insurance);
                                httpOrder();
                            }
                        } else {
                            fail(insurance,0);
                            dialog.dismiss();

                        }
                    }else if(status == 10){
                        // Status 10 waits 2 s and polls again, with no limit on the number of
                        // retries.
                        new AsyncTask() {

                            @Override
                            protected Object doInBackground(Object[] objects) {
                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) {

                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Object o) {
                                getPriceResult();
                                super.onPostExecute(o);
                            }
                        }.execute();
                    }else {
                        dialog.dismiss();
                        // The error body is still parsed as an Insurance so fail can show its
                        // price suggestion and message; a parsing error falls to the outer catch
                        // and the network hint.
                        Insurance mInsurance = gson.fromJson(jso.toString(), Insurance.class);
                        fail(mInsurance,1);
                    }
                } catch (Exception e) {
                    dialog.dismiss();
                    fail(null,0);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Error code 10013 is also retried after 2 s; any other failure closes the dialog
                // without a message.
                if (errorCode == 10013) {
                    new AsyncTask() {

                        @Override
                        protected Object doInBackground(Object[] objects) {
                            try {
                                Thread.sleep(2000);
                            } catch (Exception e) {

                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            getPriceResult();
                            super.onPostExecute(o);
                        }
                    }.execute();
                } else {
                    dialog.dismiss();
                }
            }
        });


    }


    /**
     * Target of the layout's back control; onCreate also calls it with null when no system setting
     * is available.
     */
    public void back(View view) {
        onBackPressed();

    }

    /**
     * The exit animation runs after the standard back handling has started closing the screen.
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

    /**
     * request_id is cleared first so any poll already scheduled stops at its blank-id check, and
     * the form is then written to the cache that controlSaveMsg reads on the next visit.
     */
    @Override
    protected void onDestroy() {
        request_id = "";
        saveOrderMsg();
        super.onDestroy();
    }

    /**
     * Merges the current form into auto and stores a snapshot keyed by the plate string; it
     * assumes a non-null licence object, unlike controlSaveMsg, which guards the same access with
     * a catch.
     */
    private void saveOrderMsg(){
        InsuranceOrderMsg insuranceOrderMsg = new InsuranceOrderMsg();
        insuranceOrderMsg.setAuto_license_string(auto.getAuto_license().getProvince() + auto.getAuto_license().getNumber());
        String owner_name = tv_owner_user_username.getText().toString().trim();
        String owner_cert_no = tv_owner_user_cert_no.getText().toString().trim();
        String name = tv_user_username.getText().toString().trim();
        String cert_no = tv_user_cert_no.getText().toString().trim();
        String send_name =  et_order_username.getText().toString().trim();
        String send_mobile =  et_order_phone.getText().toString().trim();
        String address =  et_order_address_detail.getText().toString().trim();
        String invoice =  et_order_invoice.getText().toString().trim();
        String remark =  et_order_remark.getText().toString().trim();
        String orderPhone =  et_insured_mobile.getText().toString().trim();
        String orderEmail =  et_insured_email.getText().toString().trim();
        // Names replace the vehicle values only when non-blank, and certificate numbers only when
        // non-blank and unmasked, so masked text never overwrites a stored full number.
        if (!StringUtils.isBlank(owner_name) && !owner_name.equals(auto.getOwner_name())){
            auto.setOwner_name(owner_name);
        }
        if(!StringUtils.isBlank(name) && !name.equals(auto.getName())){
            auto.setName(name);
        }
        if (!StringUtils.isBlank(owner_cert_no) && !owner_cert_no.contains("*")){
            auto.setOwner_cert_no(owner_cert_no);
        }
        if (!StringUtils.isBlank(cert_no) && !cert_no.contains("*")){
            auto.setCert_no(cert_no);
        }

        // The on-screen type codes always win, so a type picked without submitting is still
        // remembered for the next visit.
        if (auto.getCert_type() != cert_type){
            auto.setCert_type(cert_type);
        }
        if(auto.getOwner_cert_type() != owner_cert_type){
            auto.setOwner_cert_type(owner_cert_type);
        }
        // Identity values come from auto after the merge, so the cache holds full certificate
        // numbers even while the screen showed them masked.
        insuranceOrderMsg.setOwner_name(auto.getOwner_name());
        insuranceOrderMsg.setOwner_cert_type(auto.getOwner_cert_type());
        insuranceOrderMsg.setOwner_cert_no(auto.getOwner_cert_no());
        insuranceOrderMsg.setName(auto.getName());
        insuranceOrderMsg.setCert_type(auto.getCert_type());
        insuranceOrderMsg.setCert_no(auto.getCert_no());
        if (!StringUtils.isBlank(send_name)){
            insuranceOrderMsg.setSend_name(send_name);
        }
        // Optional fields are stored only when non-blank; the recipient phone is additionally
        // required to pass the phone-number check, so an invalid number is not cached.
        if (!StringUtils.isBlank(send_mobile) && Matcher.verifyPhoneNumber(send_mobile)){
            insuranceOrderMsg.setSend_mobile(send_mobile);
        }
        if(!StringUtils.isBlank(address)){
            insuranceOrderMsg.setAddress(address);
        }
        if (!StringUtils.isBlank(invoice)){
            insuranceOrderMsg.setInvoice(invoice);
        }
        if (!StringUtils.isBlank(remark)){
            insuranceOrderMsg.setRemark(remark);
        }
        if (!StringUtils.isBlank(orderPhone)){
            insuranceOrderMsg.setOrderPhone(orderPhone);
        }
        if (!StringUtils.isBlank(orderEmail)){
            insuranceOrderMsg.setOrderEmail(orderEmail);
        }
        // Each region level is stored separately; controlSaveMsg restores the address only when
        // all three levels are present with both id and name.
        if (null != province){
            insuranceOrderMsg.setProvince(province.get_id());
            insuranceOrderMsg.setProvince_name(province.getName());
        }
        if (null != city){
            insuranceOrderMsg.setCity(city.get_id());
            insuranceOrderMsg.setCity_name(city.getName());
        }
        if (null != county){
            insuranceOrderMsg.setDistrict(county.get_id());
            insuranceOrderMsg.setDistrict_name(county.getName());
        }

        // Persists the record through the instance's own save method.
        insuranceOrderMsg.save(insuranceOrderMsg);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
