/*
 * Shows a vehicle's insurance details for confirmation before a renewal quote, lets the user
 * correct them, and then opens InsuranceComboActivity with the result. The Auto passed in the
 * launching intent is the shared state: initView copies it into the read-only summary views and
 * the edit fields, the pickers and dialogs write changes straight back into it, and intentToCombo
 * copies the edit fields into it when an edit panel is open. initInsuranceExpire derives isForce
 * and isBusiness from the two expiry dates, and these decide whether the commit button is enabled
 * and which confirmation dialog commit shows. Every handler that touches auto.getInsurance() first
 * calls initInsurance, which creates a default Insurance if none exists.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceComboActivity;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.CarModel;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.utils.BussDataControl;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.Calendar;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_insurance_msg_confirm)
public class InsuranceMsgConfirmActivity extends BaseActivity {


    @ViewInject(R.id.ll_auto_msg)
    private LinearLayout ll_auto_msg;
    @ViewInject(R.id.tv_auto_vin)
    private TextView tv_auto_vin;
    @ViewInject(R.id.tv_auto_fadongji)
    private TextView tv_auto_fadongji;
    @ViewInject(R.id.tv_regist_data)
    private TextView tv_regist_data;
    @ViewInject(R.id.tv_offer_model)
    private TextView tv_offer_model;
    @ViewInject(R.id.tv_auto_owner_msg)
    private TextView tv_auto_owner_msg;
    @ViewInject(R.id.tv_auto_insurance_model_name)
    private TextView tv_auto_insurance_model_name;

    @ViewInject(R.id.ll_auto_insurance_msg)
    private LinearLayout ll_auto_insurance_msg;
    @ViewInject(R.id.tv_auto_insurance_company)
    private TextView tv_auto_insurance_company;
    @ViewInject(R.id.tv_auto_insurance_combo)
    private TextView tv_auto_insurance_combo;

    @ViewInject(R.id.tv_auto_insurance_user_msg)
    private TextView tv_auto_insurance_user_msg;
    @ViewInject(R.id.bt_contact_people_info)
    Button bt_contact_people_info;

    @ViewInject(R.id.layout_transf_data)
    private RelativeLayout layout_transf_data;
    @ViewInject(R.id.sb_transf_data)
    private SwitchCompat sb_transf_data;
    @ViewInject(R.id.tv_guohu_data)
    private TextView tv_guohu_data;

    @ViewInject(R.id.tv_business_expire)
    private TextView tv_business_expire;
    @ViewInject(R.id.tv_business_expire_hint)
    private TextView tv_business_expire_hint;
    @ViewInject(R.id.tv_force_expire)
    private TextView tv_force_expire;
    @ViewInject(R.id.tv_force_expire_hint)
    private TextView tv_force_expire_hint;
    @ViewInject(R.id.btn_commit)
    private Button btn_commit;

    /**
     * The vehicle being confirmed, read from the intent extra "auto"; every handler reads and
     * mutates it in place, and the same object is forwarded to the next screen.
     */
    private Auto auto;
    /**
     * Read from the intent and only passed on unchanged to InsuranceComboActivity.
     */
    private Categorie categorie;
    private String auto_brand_logo;
    /**
     * Built up here and sent to InsuranceComboActivity; its submit company and id are set from the
     * insurance's last company in intentToCombo.
     */
    private InsuranceCompany insuranceCompany = new InsuranceCompany();

    /**
     * Whether each policy has reached its renewal window; recomputed by initInsuranceExpire and
     * false when the matching expiry date is missing.
     */
    private boolean isForce = false;
    private boolean isBusiness = false;

    /**
     * Set when the user picks a transfer date or commits with an edit panel open; nothing in this
     * class resets it to false, and once set it makes intentToCombo move auto_id into auto_id_old.
     */
    boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast fails with ClassCastException if the extra is present but of another type; a
        // missing extra yields null and is handled below.
        auto = (Auto) getIntent().getSerializableExtra("auto");
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        auto_brand_logo = getIntent().getStringExtra("auto_brand_logo");

        // With no vehicle or no licence the views are never filled, and the activity stays open
        // with layout defaults; later handlers still dereference auto.
        if (auto == null || auto.getAuto_license() == null) {
            ToastUtil.showShort(this, "车辆信息异常");
        } else {
            initView();
        }
    }


    private void initView() {
        // The licence string becomes the screen title.
        initTitle(auto.getAuto_license().getString());
        if (StringUtils.isNotBlank(auto.getCar_vin())) {
            // Each value is shown twice: masked in the summary TextView and in full in the
            // matching EditText of the hidden edit panel. Blank values show "--" in the summary
            // and an empty edit field.
            tv_auto_vin.setText(StringUtils.hidePartString(auto.getCar_vin()));
            et_auto_vin.setText(auto.getCar_vin());
        } else {
            tv_auto_vin.setText("--");
            et_auto_vin.setText("");
        }

        if (StringUtils.isNotBlank(auto.getEngine_no())) {
            tv_auto_fadongji.setText(StringUtils.hidePartString(auto.getEngine_no()));
            et_auto_fadongji.setText(auto.getEngine_no());
        } else {
            tv_auto_fadongji.setText("--");
            et_auto_fadongji.setText("");
        }

        if (StringUtils.isNotBlank(auto.getRegister_date())) {
            tv_regist_data.setText(auto.getRegister_date());
            et_regist_data.setText(auto.getRegister_date());
        } else {
            tv_regist_data.setText("--");
            et_regist_data.setText("");
        }

        if (StringUtils.isNotBlank(auto.getInsurance_model_name())) {
            tv_auto_insurance_model_name.setText(auto.getInsurance_model_name());
            et_auto_insurance_model_name.setText(auto.getInsurance_model_name());
        } else {
            tv_auto_insurance_model_name.setText("--");
            et_auto_insurance_model_name.setText("");
        }


        if (auto.getCar_model() != null) {
            CarModel carModel = auto.getCar_model();
            // Joins seven CarModel fields with "/", for example name A, alias B, price 100000,
            // number C, seats 5, year 2020 and exhaust 1.5 give "A/B/100000/C/5/2020/1.5".
            String offerMsg = carModel.getVehicle_name() + "/" + carModel.getVehicle_alias() + "/" + carModel.getPurchase_price() + "/"
                    + carModel.getVehicle_no() + "/" + carModel.getVehicle_seat() + "/" + carModel.getVehicle_year() + "/" + carModel.getVehicle_exhaust();
            et_offer_model.setText(offerMsg);
            // A seat count of 0 is treated as unset; otherwise the summary gets two spaces, the
            // count and a seat suffix, while the edit field keeps the bare number and the
            // seat-count field is filled.
            if (auto.getSeat_count() != 0) {
                offerMsg = offerMsg + "  " + auto.getSeat_count() + "座";
                et_auto_insurance_seat_cnt.setText(auto.getSeat_count() + "");
            }
            tv_offer_model.setText(offerMsg);
        } else {
            tv_offer_model.setText("--");
            et_offer_model.setText("");
        }

        // Builds "masked name/masked certificate number", using "--" for either blank part, so an
        // owner with neither reads "--/--".
        String owner = "";
        if (StringUtils.isNotBlank(auto.getOwner_name())) {
            owner = StringUtils.encryptName(auto.getOwner_name());
            et_owner_name.setText(auto.getOwner_name());
        } else {
            et_owner_name.setText("");
            owner = "--";
        }
        owner = owner + "/";
        // The certificate type is written to the edit field even when the other owner values are
        // blank.
        et_owner_cert_type.setText(BussDataControl.getCertType(auto.getOwner_cert_type()));

        if (StringUtils.isNotBlank(auto.getOwner_cert_no())) {
            owner = owner + StringUtils.hidePartString(auto.getOwner_cert_no());
            et_owner_cert_no.setText(auto.getOwner_cert_no());
        } else {
            owner = owner + "--";
            et_owner_cert_no.setText("");
        }

        tv_auto_owner_msg.setText(owner);


        // The company name comes from the insurance's last_company code; without an insurance
        // record both summary lines show "--".
        if (auto.getInsurance() != null) {
            tv_auto_insurance_company.setText(BussDataControl.getCompanyByCode(auto.getInsurance().getLast_company()));
            et_auto_insurance_company.setText(BussDataControl.getCompanyByCode(auto.getInsurance().getLast_company()));
            tv_auto_insurance_combo.setText(StringUtils.getInsuranceString(auto.getInsurance()));
        } else {
            tv_auto_insurance_company.setText("--");
            et_auto_insurance_company.setText("");
            tv_auto_insurance_combo.setText("--");
        }

        // Same "name/certificate" summary as the owner's, built from the insured person's fields.
        String insured = "";
        if (StringUtils.isNotBlank(auto.getName())) {
            insured = StringUtils.encryptName(auto.getName());
            et_auto_insurance_name.setText(auto.getName());
        } else {
            et_auto_insurance_name.setText("");
            insured = "--";
        }
        insured = insured + "/";
        et_auto_insurance_cert_type.setText(BussDataControl.getCertType(auto.getCert_type()));

        if (StringUtils.isNotBlank(auto.getCert_no())) {
            insured = insured + StringUtils.hidePartString(auto.getCert_no());
            et_auto_insurance_cert_no.setText(auto.getCert_no());
        } else {
            insured = insured + "--";
            et_auto_insurance_cert_no.setText("");
        }
        tv_auto_insurance_user_msg.setText(insured);

        // Runs after the field setup because it also sets the transfer switch and enables the
        // commit button.
        initInsuranceExpire();

        bt_contact_people_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map = new HashMap<>();
                // The whole Auto is handed to PrivyInfoActivity under the key "auto_info".
                map.put("auto_info", auto);
                openActivity(PrivyInfoActivity.class, map);
            }
        });
    }


    /**
     * Called at start-up and again after each expiry date pick, so both flags are cleared first
     * and then recomputed from the current dates.
     */
    private void initInsuranceExpire() {
        isForce = false;
        isBusiness = false;
        // A missing date shows "--", hides the hint and marks the view selected, yet leaves
        // isForce false, so commit still treats it as not renewable.
        if (auto.getInsurance() == null || auto.getInsurance().getForce_expire_date() == null) {
            tv_force_expire.setSelected(true);
            tv_force_expire.setText("--");
            tv_force_expire_hint.setVisibility(View.GONE);
        } else {
            Created created = auto.getInsurance().getForce_expire_date();
            // Dates arrive as seconds (Created.getSec) and are turned into milliseconds; the
            // renewal window opens days_of_renewal days before expiry. With days_of_renewal 30, an
            // expiry on day D makes the policy renewable from day D-30 onward, including after D.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(created.getSec() * 1000);
            calendar.add(Calendar.DAY_OF_MONTH, -Variable.getSystemSetting().getDays_of_renewal());

            tv_force_expire.setText(DateUtil.interceptDateStrPhp(created.getSec(), "yyyy-MM-dd"));
            if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
                // In the renewable case the hint text is set but kept hidden; only the
                // not-renewable hint is ever visible.
                tv_force_expire_hint.setText("可以续保");
                tv_force_expire_hint.setVisibility(View.GONE);
                tv_force_expire.setSelected(true);
                isForce = true;
            } else {
                tv_force_expire_hint.setText("不可续保");
                tv_force_expire_hint.setVisibility(View.VISIBLE);
                tv_force_expire.setSelected(false);
            }

        }
        // Same check as above, applied to the business policy expiry date and isBusiness.
        if (auto.getInsurance() == null || auto.getInsurance().getBusiness_expire_date() == null) {
            tv_business_expire.setSelected(true);
            tv_business_expire.setText("--");
            tv_business_expire_hint.setVisibility(View.GONE);
        } else {
            Created created = auto.getInsurance().getBusiness_expire_date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(created.getSec() * 1000);
            calendar.add(Calendar.DAY_OF_MONTH, -Variable.getSystemSetting().getDays_of_renewal());

            tv_business_expire.setText(DateUtil.interceptDateStrPhp(created.getSec(), "yyyy-MM-dd"));
            if (System.currentTimeMillis() >= calendar.getTimeInMillis()) {
                tv_business_expire_hint.setText("可以续保");
                tv_business_expire_hint.setVisibility(View.GONE);
                tv_business_expire.setSelected(true);
                isBusiness = true;
            } else {
                tv_business_expire_hint.setText("不可续保");
                tv_business_expire_hint.setVisibility(View.VISIBLE);
                tv_business_expire.setSelected(false);
            }
        }


        // The transfer switch and its date row follow whether auto already has a transfer date.
        if (!StringUtils.isBlank(auto.getTransfer_date())) {
            sb_transf_data.setChecked(true);
            layout_transf_data.setVisibility(View.VISIBLE);
            tv_guohu_data.setText(auto.getTransfer_date());
        } else {
            sb_transf_data.setChecked(false);
            layout_transf_data.setVisibility(View.GONE);
            tv_guohu_data.setText("");
        }
        // Committing needs at least one policy in its renewal window; commit then asks for
        // confirmation about the other one.
        btn_commit.setEnabled(isForce || isBusiness);


    }



    //车辆信息修改显示
    @Event(R.id.tv_auto_msg_into)
    private void autoMsgEdit(View v) {
        // Swaps the vehicle summary for its edit panel; nothing in this class swaps it back, and
        // intentToCombo reads the edit fields only while this panel is visible.
        ll_auto_msg.setVisibility(View.GONE);
        ll_auto_msg_edit.setVisibility(View.VISIBLE);
    }


    @Event(R.id.tv_auto_insurance_msg_into)
    private void autoInsuranceMsgEdit(View v) {
        // Same swap for the insured-person panel.
        ll_auto_insurance_msg.setVisibility(View.GONE);
        ll_auto_insurance_msg_edit.setVisibility(View.VISIBLE);
    }


    @Event(value = R.id.sb_transf_data, type = CompoundButton.OnCheckedChangeListener.class)
    private void transfData(CompoundButton buttonView, boolean isChecked) {
        // Unchecking clears only the shown date; auto's transfer date keeps its value.
        layout_transf_data.setVisibility(isChecked ? View.VISIBLE : View.GONE);

        if (!isChecked) {
            tv_guohu_data.setText("");
        }

    }

    //    登记日期选择
    @Event(R.id.et_regist_data)
    private void registData(View v) {
        long cur_time = System.currentTimeMillis();

        // The picker starts on the stored registration date, parsed as yyyyMMdd, or on the current
        // time when auto or that date is missing.
        Dialog reg_date_dialog = DialogUtil.getTimeDialog(InsuranceMsgConfirmActivity.this, auto == null || StringUtils.isBlank(auto.getRegister_date()) ? cur_time : DateUtil.getLongOfString(auto.getRegister_date(), "yyyyMMdd"), 0, 0, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
            @Override
            public void onOKClick(Object obj) {
                try {
                    // The picked value is in milliseconds; it is formatted as yyyyMMdd and stored
                    // on auto straight away, not only at commit. Formatting or parsing errors are
                    // swallowed and leave the field unchanged.
                    et_regist_data.setText(DateUtil.interceptDateStr((long) obj, "yyyyMMdd"));
                    auto.setRegister_date(et_regist_data.getText().toString().trim());
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
        reg_date_dialog.show();
    }

    //      车型报价
    @Event(R.id.et_offer_model)
    private void offerModel(View v) {
        // Reads the licence directly, so it needs the licence that onCreate checked.
        String license_province = auto.getAuto_license().getProvince();
        String license_num = auto.getAuto_license().getNumber();
        String model_name = et_auto_insurance_model_name.getText().toString().trim();
        // A model name is required before the model search screen opens.
        if (StringUtils.isBlank(model_name)){
            ToastUtil.showShort(this, "请输入品牌型号");
            return;
        }

        String car_vin = et_auto_vin.getText().toString().trim();
        String engine_num = et_auto_fadongji.getText().toString().trim();
        HashMap<String, Object> data = new HashMap<>();
        data.put("license_province", license_province);
        data.put("license_num", license_num);
        data.put("engine_num", engine_num);
        data.put("model_name", model_name);
        data.put("car_vin", car_vin);
        // The chosen model comes back in onActivityResult under this request code.
        openActivityForResult(AutoModelSelectActivity.class, data, REQ_AUTO_MODEL_CODE);
    }

    /**
     * Request code matched in onActivityResult for the model search.
     */
    private static final int REQ_AUTO_MODEL_CODE = 100;

    //    车主证件类型选择
    @Event(R.id.et_owner_cert_type)
    private void ownerCertType(View v) {
        Dialog certTypesDialog = DialogUtil.singleSeleteDialog(
                this, "请选择证件类型", BussDataControl.certType, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // Certificate types are stored 1-based, so list position 0 is saved as
                        // type 1; the label is then read back from the stored value.
                        auto.setOwner_cert_type(position + 1);
                        et_owner_cert_type.setText(BussDataControl.getCertType(auto.getOwner_cert_type()));
                    }
                });
        certTypesDialog.show();
    }

    //    被保人证件类型选择
    @Event(R.id.et_auto_insurance_cert_type)
    private void certType(View v) {
        Dialog certTypesDialog = DialogUtil.singleSeleteDialog(
                this, "请选择证件类型", BussDataControl.certType, 0, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int position) {
                        // Same 1-based mapping as the owner picker, stored on the insured person's
                        // certificate type.
                        auto.setCert_type(position + 1);
                        et_auto_insurance_cert_type.setText(BussDataControl.getCertType(auto.getCert_type()));
                    }
                });
        certTypesDialog.show();
    }

    //    保险公司选择
    @Event(R.id.et_auto_insurance_company)
    private void insuranceCompany(View v) {
        Dialog company_dialog = DialogUtil.bottomInsuranceCompanyDialog(
                this, new DialogUtil.PositionCallBack() {
                    @Override
                    public void onChoice(int index) {
                        // Only indexes 0 to 2 change the shown company name; any other index
                        // leaves the text as it was.
                        switch (index) {
                            case 0: {
                                et_auto_insurance_company.setText("中国平安保险");
                                break;
                            }

                            case 1: {
                                et_auto_insurance_company.setText("中国太平洋保险");
                                break;
                            }

                            case 2: {
                                et_auto_insurance_company.setText("中国人民保险");
                                break;
                            }
                        }
                        // Ensures auto has an Insurance before last_company is set, because the
                        // vehicle may arrive without one.
                        initInsurance();
                        // The list index is stored directly as the company code, which
                        // intentToCombo later uses as the submit company.
                        auto.getInsurance().setLast_company(index);

                    }
                });

        company_dialog.show();
    }

    //交强险到期时间选择
    @Event(R.id.tv_force_expire)
    private void forceExpire(View v) {
        // Creates a default insurance if needed, so the date reads below cannot hit a null
        // insurance.
        initInsurance();
        long cur_time = System.currentTimeMillis();
        // Formats the current time as yyyyMMdd and parses it back, which drops the time of day and
        // gives today's midnight; it is the default start date when no expiry is stored.
        long cur_time_day_start = DateUtil.getLongOfString(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd");
        long select_time = auto.getInsurance().getForce_expire_date() == null ? cur_time_day_start : auto.getInsurance().getForce_expire_date().getSec() * 1000;

        Dialog time_dialog = DialogUtil.getTimeDialog(InsuranceMsgConfirmActivity.this, select_time, 0, cur_time_day_start, 0, new DialogUtil.ObjectCallBack() {
            @Override
            public void onOKClick(Object obj) {
                // The Created holders are created on first use so the setters below always have an
                // object to write to.
                if (auto.getInsurance().getNext_force_start_date() == null) {
                    auto.getInsurance().setNext_force_start_date(new Created());
                }
                if (auto.getInsurance().getForce_expire_date() == null) {
                    auto.getInsurance().setForce_expire_date(new Created());
                }

                auto.getInsurance().setIs_next_force_start_date_changed(true);
                // obj is in milliseconds and is stored as seconds; the next policy starts exactly
                // one day (86400 s) later, so a pick of 5,000,000 ms stores 5000 s and a next
                // start of 91400 s.
                auto.getInsurance().getForce_expire_date().setSec((long) obj / 1000);
                auto.getInsurance().getNext_force_start_date().setSec((long) obj / 1000 + 24 * 60 * 60);
                // Re-runs the renewal check so the hint, the flag and the commit button reflect
                // the new date.
                initInsuranceExpire();
            }

            @Override
            public void onCancelClick() {

            }
        });
        time_dialog.show();
    }

    //商业险到期时间选择
    @Event(R.id.tv_business_expire)
    private void businessExpire(View v) {
        initInsurance();

        // Today's midnight, built the same way as in forceExpire.
        long cur_time_day_start = DateUtil.getLongOfString(DateUtil.interceptDateStr(System.currentTimeMillis(), "yyyyMMdd"), "yyyyMMdd");


        long select_time = auto.getInsurance().getBusiness_expire_date() == null ? cur_time_day_start : auto.getInsurance().getBusiness_expire_date().getSec() * 1000;


        Dialog time_dialog = DialogUtil.getTimeDialog(InsuranceMsgConfirmActivity.this, select_time, 0, cur_time_day_start, 0, new DialogUtil.ObjectCallBack() {
            @Override
            public void onOKClick(Object obj) {
                if (auto.getInsurance().getNext_business_start_date() == null) {
                    auto.getInsurance().setNext_business_start_date(new Created());
                }
                if (auto.getInsurance().getBusiness_expire_date() == null) {
                    auto.getInsurance().setBusiness_expire_date(new Created());
                }

                auto.getInsurance().setIs_next_business_start_date_changed(true);
                // Same seconds conversion and one-day offset as the force date, applied to the
                // business policy.
                auto.getInsurance().getBusiness_expire_date().setSec((long) obj / 1000);
                auto.getInsurance().getNext_business_start_date().setSec((long) obj / 1000 + 60 * 60 * 24);
                initInsuranceExpire();
            }

            @Override
            public void onCancelClick() {

            }
        });
        time_dialog.show();
    }

    //过户日期选择
    @Event(R.id.tv_guohu_data)
    private void transfData(View v) {
        // The transfer picker always opens on the current time, not on any stored transfer date.
        Dialog reg_date_dialog = DialogUtil.getTimeDialog(InsuranceMsgConfirmActivity.this, System.currentTimeMillis(), 0, 0, System.currentTimeMillis(), new DialogUtil.ObjectCallBack() {
            @Override
            public void onOKClick(Object obj) {
                try {
                    tv_guohu_data.setText(DateUtil.interceptDateStr((long) obj, "yyyyMMdd"));
                    auto.setTransfer_date(tv_guohu_data.getText().toString().trim());
                    // Picking a transfer date counts as an edit, so the next commit moves auto_id
                    // into auto_id_old.
                    isEdit = true;
                } catch (Exception e) {
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
        reg_date_dialog.show();
    }

    /**
     * Does nothing if auto already has an insurance. Otherwise it attaches a default Insurance
     * with the placeholder id "insuranceid" and fixed coverage values, and points insuranceCompany
     * at company 2.
     */
    private void initInsurance() {
        if (auto.getInsurance() == null) {
            Insurance insurance = new Insurance();
            // intentToCombo keeps this exact id and replaces every other id with "insuranceoldid",
            // which is how a default record is told apart from one that came with the vehicle.
            insurance.set_id("insuranceid");
            insurance.setChesun(1);
            insurance.setSanzhe(500000);
            insurance.setSiji(10000);
            insurance.setChengke(10000);
            insurance.setBujimianpei(1);
            insuranceCompany.setSubmit_company(2);
            insuranceCompany.setId(2);
            insuranceCompany.setInsurance(insurance);
            auto.setInsurance(insurance);
        }

    }

    @ViewInject(R.id.et_auto_vin)
    private EditText et_auto_vin;

    @ViewInject(R.id.et_auto_fadongji)
    private EditText et_auto_fadongji;

    @ViewInject(R.id.et_regist_data)
    private EditText et_regist_data;

    @ViewInject(R.id.et_offer_model)
    private EditText et_offer_model;

    @ViewInject(R.id.et_owner_name)
    private EditText et_owner_name;

    @ViewInject(R.id.et_owner_cert_type)
    private EditText et_owner_cert_type;

    @ViewInject(R.id.et_owner_cert_no)
    private EditText et_owner_cert_no;


    @ViewInject(R.id.et_auto_insurance_model_name)
    private EditText et_auto_insurance_model_name;


    @ViewInject(R.id.et_auto_insurance_seat_cnt)
    private EditText et_auto_insurance_seat_cnt;

    @ViewInject(R.id.et_auto_insurance_company)
    private EditText et_auto_insurance_company;

    @ViewInject(R.id.et_auto_insurance_name)
    private EditText et_auto_insurance_name;

    @ViewInject(R.id.et_auto_insurance_cert_type)
    private EditText et_auto_insurance_cert_type;

    @ViewInject(R.id.et_auto_insurance_cert_no)
    private EditText et_auto_insurance_cert_no;

    @ViewInject(R.id.ll_auto_msg_edit)
    private LinearLayout ll_auto_msg_edit;

    @ViewInject(R.id.ll_auto_insurance_msg_edit)
    private LinearLayout ll_auto_insurance_msg_edit;

    /**
     * Bound by xUtils; the button is only enabled when at least one policy is renewable.
     */
    @Event(R.id.btn_commit)
    private void commit(View v) {
        // If the force policy is not renewable only its dialog is shown; the business dialog
        // appears only when force is renewable and business is not. Confirming either dialog
        // continues as if both were renewable.
        if (!isForce) {
            DialogView.confirmDialog(this, "确定", "车辆交强险未到续保期，确定要继续吗？", new ConfirmCallBack() {
                @Override
                public void onOKClick() {
                    intentToCombo();
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else if (!isBusiness) {
            DialogView.confirmDialog(this, "确定", "车辆商业险未到续保期，确定要继续吗？", new ConfirmCallBack() {
                @Override
                public void onOKClick() {
                    intentToCombo();
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else {
            intentToCombo();
        }

    }

    private void intentToCombo() {
        // Guarantees auto.getInsurance() is non-null for the id and company steps below.
        initInsurance();
        // Edit fields are copied only from a panel that was opened; a panel that was never opened
        // leaves auto's values as set in initView or by the pickers.
        if (ll_auto_msg_edit.getVisibility() == View.VISIBLE) {
            String vin = et_auto_vin.getText().toString().trim();
            String fadongji = et_auto_fadongji.getText().toString().trim();
            String insuranceModel = et_auto_insurance_model_name.getText().toString().trim();
            String seat_cnt = et_auto_insurance_seat_cnt.getText().toString().trim();
            String owener_name = et_owner_name.getText().toString().trim();
            String owener_cert_no = et_owner_cert_no.getText().toString().trim();


            auto.setCar_vin(vin);
            auto.setEngine_no(fadongji);
            auto.setInsurance_model_name(insuranceModel);
            try {

                // A blank or non-numeric seat count throws and is ignored, leaving the previous
                // seat count on auto.
                auto.setSeat_count(Integer.parseInt(seat_cnt));
            } catch (Exception e) {

            }
            auto.setOwner_name(owener_name);
            auto.setOwner_cert_no(owener_cert_no);
            isEdit = true;
        }

        if (ll_auto_insurance_msg_edit.getVisibility() == View.VISIBLE) {
            String insured_name = et_auto_insurance_name.getText().toString().trim();
            String insured_cert_no = et_auto_insurance_cert_no.getText().toString().trim();

            auto.setName(insured_name);
            auto.setCert_no(insured_cert_no);

            isEdit = true;
        }

        // After any edit, the current auto_id moves to auto_id_old and auto_id becomes empty. A
        // blank auto_id, as on a second commit, leaves auto_id_old untouched.
        if(isEdit){
            if (!StringUtils.isBlank(auto.getAuto_id())) {
                auto.setAuto_id_old(auto.getAuto_id());
            }
            auto.setAuto_id("");
        }

        // This check runs after the edits and the auto_id change above, so returning here leaves
        // those changes on auto.
        if (sb_transf_data.isChecked() && StringUtils.isBlank(auto.getTransfer_date())) {
            ToastUtil.showShort(this, "请输入用户过户日期");
            return;
        }

        // Any id other than the placeholder, including a blank one, becomes "insuranceoldid".
        if (StringUtils.isBlank(auto.getInsurance().get_id()) || !"insuranceid".equals(auto.getInsurance().get_id())) {
            auto.getInsurance().set_id("insuranceoldid");
        }

        // Codes above 2 fall back to company 2; codes 0 to 2 are used as both the submit company
        // and the id.
        if (auto.getInsurance().getLast_company() > 2) {
            insuranceCompany.setSubmit_company(2);
            insuranceCompany.setId(2);
        } else {
            insuranceCompany.setSubmit_company(auto.getInsurance().getLast_company());
            insuranceCompany.setId(auto.getInsurance().getLast_company());
        }
        insuranceCompany.setInsurance(auto.getInsurance());

        // InsuranceComboActivity gets the same Insurance object under "insurance" and inside
        // insuranceCompany, with type fixed at 1.
        HashMap<String, Object> data = new HashMap<>();
        data.put("categorie", categorie);
        data.put("auto", auto);
        data.put("insuranceCompany", insuranceCompany);
        data.put("insurance", insuranceCompany.getInsurance());
        data.put("type", 1);
        data.put("auto_brand_logo", auto_brand_logo);
        openActivity(InsuranceComboActivity.class, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked; the model is read from
        // "finish_set_result".
        if (requestCode == REQ_AUTO_MODEL_CODE && data != null) {
            CarModel carModel = (CarModel) data.getSerializableExtra("finish_set_result");

            // Builds the same "/"-joined text as initView, but writes it only to the edit field;
            // the summary view is left unchanged.
            String offerMsg = carModel.getVehicle_name() + "/" + carModel.getVehicle_alias() + "/" + carModel.getPurchase_price() + "/"
                    + carModel.getVehicle_no() + "/" + carModel.getVehicle_seat() + "/" + carModel.getVehicle_year() + "/" + carModel.getVehicle_exhaust();
            et_offer_model.setText(offerMsg);
            // The model's seat count replaces whatever was typed, and intentToCombo copies it into
            // auto while the vehicle edit panel is open.
            et_auto_insurance_seat_cnt.setText(String.valueOf(carModel.getVehicle_seat()));
            // The chosen model is stored on auto straight away, whether or not the edit panel is
            // visible.
            auto.setCar_model(carModel);

        }
    }
}
