/*
 * Collects which car insurance lines to quote, lets the user edit them, and then hands the result
 * on. It reads an Insurance and the related vehicle and company objects from the launching Intent.
 * initData prepares the screen: it loads the drive-accident options on a background thread, hides
 * lines that the shop configuration turns off, counts the chosen lines, validates the start dates
 * and then binds everything to the views. Each switch toggle or dialog choice writes into the
 * shared insurance object, cascades to the dependent add-ons, recounts through
 * calculateInsuranceNum and redraws through bindingInsuranceData. requestOffer checks the
 * selection and the dates before realRequestOffer either returns the insurance to the caller or
 * opens the offer screen.
 */
package com.elmerio.xichelapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.DriveAccidentOption;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.entity.Model;
import com.elmerio.xichelapp.entity.Param;
import com.elmerio.xichelapp.entity.SystemFunction;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.InsuranceUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.CustomBgTextView;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.SwitchButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 车险套餐报价信息填写
 */
@ContentView(R.layout.activity_insurance_combo2)
public class InsuranceComboActivity extends com.elmerio.xichelapp.activity3.BaseActivity
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * The activity itself, kept so that dialogs and toasts built in callbacks have a Context.
     */
    private Context mContext;
    /**
     * The mutable quote that every handler reads and writes; it comes from the Intent extra
     * "insurance" and is later returned or forwarded by realRequestOffer.
     */
    private Insurance insurance;
    /**
     * When null, the screen works as an editor and returns its result; otherwise realRequestOffer
     * attaches the insurance to this company and opens the offer screen.
     */
    private InsuranceCompany insuranceCompany;
    private Auto auto;
    /**
     * A value of 2 hides the start-date area in calculateInsuranceDate and skips the date checks
     * in requestOffer.
     */
    private int type;
    private Categorie categorie;
    private int insuranceNum = 0;// 险种数量
    private String auto_brand_logo;
    /**
     * Built on a worker thread in initDriveAccidentOptions and filtered by vehicle use type, so
     * its positions match DRIVE_ACCIDENT_OPTIONS shifted by one for the leading "不投" entry.
     */
    private ArrayList<DriveAccidentOption> mDriveOptionArray ;
    @ViewInject(R.id.sw_vehicle_tax)
    SwitchButton sw_vehicle_tax; // 车船税
    @ViewInject(R.id.sw_force_insurance)
    SwitchButton sw_force_insurance; // 强制险
    @ViewInject(R.id.sw_vehicle_damage_insurance)
    SwitchButton sw_vehicle_damage_insurance;
    @ViewInject(R.id.sw_engine_special)
    SwitchButton sw_engine_special;
    @ViewInject(R.id.tv_force_time_selector)
    TextView tv_force_time_selector;
    @ViewInject(R.id.tv_business_time_selector)
    TextView tv_business_time_selector;
    @ViewInject(R.id.tv_selected_insurance)
    TextView tv_selected_insurance;
    @ViewInject(R.id.sw_third_duty_holiday_double)
    SwitchButton sw_third_duty_holiday_double;
    @ViewInject(R.id.ctv_drive_accident_insurance_switch)
    CustomBgTextView ctv_drive_accident_insurance_switch;
    @ViewInject(R.id.ctv_deduction)
    CustomBgTextView ctv_deduction;
    @ViewInject(R.id.ctv_third_duty)
    CustomBgTextView ctv_third_duty;
    @ViewInject(R.id.ctv_driver_duty)
    CustomBgTextView ctv_driver_duty;
    @ViewInject(R.id.ctv_passenger_duty)
    CustomBgTextView ctv_passenger_duty;
    @ViewInject(R.id.ctv_scratch)
    CustomBgTextView ctv_scratch;
    @ViewInject(R.id.ctv_spirit_comfort)
    CustomBgTextView ctv_spirit_comfort;
    @ViewInject(R.id.tv_insurance_spirit_comfort_append)
    TextView tv_insurance_spirit_comfort_append; // 精神慰问追加险种
    @ViewInject(R.id.tv_insurance_abs_deduction_append)
    TextView tv_insurance_abs_deduction_append; // 绝对免赔追加险种
    /**
     * The last index chosen in the spirit-comfort dialog; changeInsurance reapplies it whenever a
     * third-party, driver or passenger amount is set, so the add-on follows the main lines.
     */
    private int mSpiritIndex;
    /**
     * The last index into ABSOLUTE_DEDUCTION_RATIOS; it is reapplied when a main line is added and
     * is reset to 0 by the cancel cascades once no main line remains.
     */
    private int mAbsDeductionIndex;
    /**
     * Filled by the background loader; it stays null until the cached options have been parsed.
     */
    String[] DRIVE_ACCIDENT_OPTIONS ;
    /**
     * Set by calculateInsuranceDate from InsuranceUtil.validateNextStartDate, and read by
     * requestOffer to block a quote whose compulsory start date fails validation.
     */
    private boolean forceDateEnable;
    private boolean businessDateEnable;
    private Dialog mCalendarDialog;
    private Dialog mQuotaOptionDialog;
    /**
     * Mirrors the compulsory switch state as last seen in onCheckedChanged;
     * changeForceVehicleInsurance reads it together with mVehicleTaxEnable to decide force_tax.
     */
    private boolean mForceInsuranceEnable;
    private boolean mVehicleTaxEnable;
    @ViewInject(R.id.tv_drive_accident_insurance_desc)
    TextView tv_drive_accident_insurance_desc;
    @ViewInject(R.id.ll_jia_yi_xian_area)
    View ll_jia_yi_xian_area;
    @ViewInject(R.id.rl_insure_time)
    View rl_insure_time;

    /**
     * Reads every input from the Intent before any view work, because initEvent and initData both
     * dereference insurance and auto. The listeners are attached in initEvent before initData
     * binds the stored values to the switches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("险种选择");
        mContext = this;
        insurance = (Insurance) getIntent().getSerializableExtra("insurance");
        insuranceCompany = (InsuranceCompany) getIntent().getSerializableExtra("insuranceCompany");
        auto = (Auto) getIntent().getSerializableExtra("auto");
        type = getIntent().getIntExtra("type", 0);
        categorie = (Categorie) getIntent().getSerializableExtra("categorie");
        auto_brand_logo = getIntent().getStringExtra("auto_brand_logo");
        initEvent();
        initData();
    }
    /**
     * Labels for the third-party dialog; index 0 means none, and each other label is turned into
     * an amount by DataUtil.stringToInt in changeInsurance case 12.
     */
    private String[] THIRD_DUTY_QUOTA = new String[]{"不投", "10万", "15万", "20万",
            "30万", "50万", "100万", "150万", "200万", "250万", "300万", "500万", "1000万"};

    // 司机险
    private String[] DRIVER_DUTY_QUOTAS = new String[]{"不投", "1千", "2千", "3千", "5千", "1万", "2万",
            "3万", "5万", "10万", "20万"};

    // 乘客险
    private String[] PASSENGER_DUTY_QUOTAS = new String[]{"不投", "1千/座",
            "2千/座", "3千/座", "5千/座", "1万/座", "2万/座", "3万/座", "5万/座", "10万/座",
            "20万/座"};

    // 划痕险
    private String[] SCRATCH_QUOTAS = new String[]{"不投", "2000", "5000", "1万", "2万",};

    // 精神安慰险
    private String[] SPIRIT_COMFORT_QUOTAS = new String[]{"不投", "2000", "5000", "1万", "2万", "5万"};

    // 绝对免赔
    private String[] ABSOLUTE_DEDUCTION_RATIOS = new String[]{"不投", "5%", "10%", "15%", "20%"};

    /**
     * The positions line up with the use-type codes 211, 212 and 213 that bindingInsuranceData
     * tests.
     */
    String[] AUTO_NATURE_OPTIONS = new String[]{"家庭自用汽车", "非营业企业客车","非营业机关、事业团体用车"};


    /**
     * Order matters: the date and renewal adjustment has to change force_tax before
     * calculateInsuranceNum counts it. The view map has to exist before remoteControlInsurance
     * looks rows up, and the legacy fields are cleared before the first bind.
     */
    private void initData() {
        // If the compulsory policy expires outside the renewal window, force_tax is set to 0. For
        // example, with expiry 60 days away and a 30-day window, the window opens in 30 days, now
        // is still earlier, so no compulsory cover is preselected.
        if (insurance.getForce_expire_date() != null) {
            Created force_expire_date = insurance.getForce_expire_date();
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(force_expire_date.getSec() * 1000);
            instance.add(Calendar.DAY_OF_MONTH, -(Variable.getSystemSetting().getDays_of_renewal()));
            long nowMills = System.currentTimeMillis();
            // 当前时间小于日期限制
            if (nowMills < instance.getTimeInMillis()) {
                // 默认不投车船税
                insurance.setForce_tax(0);
            }
        }

        // The drive-accident cover starts together with the commercial cover;
        // changeInsuranceBeginTime keeps the two in step when the business date is edited.
        insurance.setNext_jia_yi_xian_start_date(insurance.getNext_business_start_date());
        // 是否支持驾乙险的控制
        SystemFunction systemFunction = Variable.getShop().getSystem_functions();
        // Defaults to 0, so the drive-accident row stays hidden unless the shop reports the
        // feature with is_support equal to 1.
        int is_support_jia_yi_xian = 0;
        if (systemFunction != null && systemFunction.getJia_yi_xian() != null) {
            is_support_jia_yi_xian = systemFunction.getJia_yi_xian().getIs_support();
        }
        ll_jia_yi_xian_area.setVisibility(is_support_jia_yi_xian == 1 ? View.VISIBLE : View.GONE);

        initDriveAccidentOptions();
        initViewMap();
        // 计算险种数目
        calculateInsuranceNum();
        // 初始化保险日期
        calculateInsuranceDate();
        cleanOldInsurance();
        bindingInsuranceData();
        remoteControlInsurance();
    }

    /**
     * The cached JSON is parsed off the main thread, and only the hide call is posted back with
     * runOnUiThread. Until the thread finishes, DRIVE_ACCIDENT_OPTIONS and mDriveOptionArray keep
     * their earlier values.
     */
    private void initDriveAccidentOptions() {

        // 驾乙险可选项
        new Thread(new Runnable() {
            @Override
            public void run() {
                String optionJSON = MimiApplication.getCache().getAsString("drive_accident_insurance_options");
                // With no cached JSON the loader stops without hiding the row, whereas an empty or
                // unparseable list hides it in the else branch below.
                if (optionJSON == null) {
                    return;
                }
                mDriveOptionArray = new Gson().fromJson(optionJSON, new TypeToken<ArrayList<DriveAccidentOption>>() {
                }.getType());
                if (mDriveOptionArray != null && !mDriveOptionArray.isEmpty()) {
                    int car_used_type = auto.getCar_used_type();
                    ArrayList<DriveAccidentOption> mDriveAccidentOptionRealArray = new ArrayList<>();
                    // Use type 212 keeps only the four listed aliases; every other use type keeps
                    // the full list. For example, six cached options that include all four aliases
                    // give a dialog of five entries once "不投" is added.
                    if (car_used_type == 212) {
                        for (int i = 0; i < mDriveOptionArray.size(); i++) {
                            DriveAccidentOption driveAccidentOption = mDriveOptionArray.get(i);
                            String alias = driveAccidentOption.getAlias();
                            if ("ji_chu".equals(alias) || "chao_yue".equals(alias) || "zuan_shi".equals(alias)
                                    || "bai_jin".equals(alias)) {
                                mDriveAccidentOptionRealArray.add(driveAccidentOption);
                            }
                        }
                    } else { // 其他类型车辆
                        mDriveAccidentOptionRealArray.addAll(mDriveOptionArray);
                    }

                    int itemCount = mDriveAccidentOptionRealArray.size();
                    // One extra slot at index 0 holds "不投", so dialog position p corresponds to
                    // mDriveOptionArray position p - 1 in changeInsurance case 22.
                    DRIVE_ACCIDENT_OPTIONS = new String[itemCount + 1];
                    DRIVE_ACCIDENT_OPTIONS[0] = "不投";
                    for (int i = 0; i < itemCount; i++) {
                        DriveAccidentOption driveAccidentOption = mDriveAccidentOptionRealArray.get(i);
                        String name = driveAccidentOption.getName();
                        String val = driveAccidentOption.getValue() + "";
                        // Each label joins the option name with its per-seat price; an option
                        // valued 50 is shown as name（50元/座）.
                        DRIVE_ACCIDENT_OPTIONS[i + 1] = name + "（" + val + "元/座）";
                    }
                    // 选项下标与筛选后的列表一一对应
                    mDriveOptionArray = mDriveAccidentOptionRealArray;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ll_jia_yi_xian_area.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Maps configuration aliases to row ids. Several deduction and spirit aliases share one row,
     * so a single disabled alias hides the whole shared row. The field initializer runs at
     * construction, before initViewMap fills the map.
     */
    private HashMap<String, Integer> INSURANCES_VIEW_ID_MAP = new HashMap<>();

    private void initViewMap() {
        INSURANCES_VIEW_ID_MAP.put("chesun", R.id.rl_insurance_vehicle_damage);
        INSURANCES_VIEW_ID_MAP.put("sanzhe", R.id.rl_insurance_third_duty);
        INSURANCES_VIEW_ID_MAP.put("siji", R.id.rl_insurance_driver_duty);
        INSURANCES_VIEW_ID_MAP.put("chengke", R.id.rl_insurance_passenger_duty);
        INSURANCES_VIEW_ID_MAP.put("huahen", R.id.rl_insurance_scratch);
        INSURANCES_VIEW_ID_MAP.put("fadongjiteyue", R.id.rl_insurance_engine_special);
        INSURANCES_VIEW_ID_MAP.put("jiejiarifanbei", R.id.rl_insurance_third_holiday_double);
        INSURANCES_VIEW_ID_MAP.put("mianpeisanzhe", R.id.rl_insurance_abs_deduction);
        INSURANCES_VIEW_ID_MAP.put("mianpeichesun", R.id.rl_insurance_abs_deduction);
        INSURANCES_VIEW_ID_MAP.put("mianpeisiji", R.id.rl_insurance_abs_deduction);
        INSURANCES_VIEW_ID_MAP.put("mianpeichengke", R.id.rl_insurance_abs_deduction);
        INSURANCES_VIEW_ID_MAP.put("jingshensanzhe", R.id.rl_insurance_spirit_comfort);
        INSURANCES_VIEW_ID_MAP.put("jingshensiji", R.id.rl_insurance_spirit_comfort);
        INSURANCES_VIEW_ID_MAP.put("jingshenchengke", R.id.rl_insurance_spirit_comfort);
    }

    /**
     * Runs only when the shop's new_insurance_function is supported and a model with that alias
     * exists. For each of its params whose value prints as "0", the mapped row is hidden. Params
     * without a mapped id are ignored, and the loop stops after the first matching model.
     */
    private void remoteControlInsurance() {
        SystemFunction systemFunctions = Variable.getShop().getSystem_functions();
        int newInsuranceFuncOn = 0;
        if (systemFunctions != null) {
            SystemFunction.Value newInsuranceFunction = systemFunctions.getNew_insurance_function();
            if (newInsuranceFunction != null && newInsuranceFunction.getIs_support() == 1) {
                newInsuranceFuncOn = 1;
            }
        }
        ArrayList<Model> models = Variable.getShop().getModels();
        if (newInsuranceFuncOn == 0 || models == null || models.isEmpty()) {
            return;
        }
        for (Model model : models) {
            if ("new_insurance_function".equals(model.getAlias())) {
                ArrayList<Param> modelConfigs = model.getModel_configs();
                if (modelConfigs != null) {
                    for (Param param : modelConfigs) {
                        String insuranceName = param.getAlias();
                        String onOff = param.getValue() + "";
                        Integer id = INSURANCES_VIEW_ID_MAP.get(insuranceName);
                        if (id != null && "0".equals(onOff)) {
                            View rl_view = findViewById(id);
                            if (rl_view != null) {
                                rl_view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Redraws every control from the insurance object, so it runs after each change. Besides
     * updating the views it writes back the sanzhe correction below, and it derives the summary
     * texts for the bundled add-ons from the main amounts.
     */
    private void bindingInsuranceData() {
        // force_tax 1 and 2 both turn both switches on. Only 0 turns them off, which keeps the
        // compulsory cover and the vehicle tax shown as a pair.
        if (insurance.getForce_tax() == 0) {
            sw_force_insurance.setChecked(false);
            sw_vehicle_tax.setChecked(false);
        } else {
            sw_force_insurance.setChecked(true);
            sw_vehicle_tax.setChecked(true);
        }

        int chesun = insurance.getChesun();
        sw_vehicle_damage_insurance.setChecked(chesun == 0 ? false : true);

        int jiejiarifanbei = insurance.getJiejiarifanbei();
        sw_third_duty_holiday_double.setChecked(jiejiarifanbei == 0 ? false : true);

        int fadongjiteyue = insurance.getFadongjiteyue();
        sw_engine_special.setChecked(fadongjiteyue == 0 ? false : true);

        int sanzhe = insurance.getSanzhe();
        ctv_third_duty.setSelected(sanzhe != 0);
        if (sanzhe == 0) {
            ctv_third_duty.setText(THIRD_DUTY_QUOTA[0]);
        } else {
            if (sanzhe == 50000) { // 修正老的
                // The corrected amount is stored on insurance as well as shown, so the quote sent
                // onward carries it.
                insurance.setSanzhe(500000);
                sanzhe = 500000;
            }
            String amount = DataUtil.intToString(sanzhe);
            ctv_third_duty.setText(amount);
        }

        int siji = insurance.getSiji();
        ctv_driver_duty.setSelected(siji != 0);
        if (siji == 0) {
            ctv_driver_duty.setText(DRIVER_DUTY_QUOTAS[0]);
        } else {
            String amount = DataUtil.intToString(siji);
            ctv_driver_duty.setText(amount);
        }

        int chengke = insurance.getChengke();
        ctv_passenger_duty.setSelected(chengke != 0);
        if (chengke == 0) {
            ctv_passenger_duty.setText(DRIVER_DUTY_QUOTAS[0]);
        } else {
            String amount = DataUtil.intToString(chengke) + "/座";
            ctv_passenger_duty.setText(amount);
        }

        int huahen = insurance.getHuahen();
        ctv_scratch.setSelected(huahen != 0);
        if (huahen == 0) {
            ctv_scratch.setText(SCRATCH_QUOTAS[0]);
        } else {
            String amount = DataUtil.intToString(huahen);
            ctv_scratch.setText(amount);
        }

        // A seat count of 0 or less leaves the seat part out of the description, and an unknown
        // use type leaves an empty nature text inside the full-width brackets.
        int seats = auto.getSeat_count();
        // 车辆座位数显示:未知时不显示
        int car_used_type = auto.getCar_used_type();
        String carUseType = "";
        if (car_used_type == 211) {
            carUseType = AUTO_NATURE_OPTIONS[0];
        } else if (car_used_type == 212) {
            carUseType = AUTO_NATURE_OPTIONS[1];
        } else if (car_used_type == 213) {
            carUseType = AUTO_NATURE_OPTIONS[2];
        }
        String str_append = "（" + carUseType + (seats > 0 ? (seats + "座") : "") + "）";
        tv_drive_accident_insurance_desc.setText(str_append);
        // 新版驾乙险
        int jia_yi_xian = insurance.getJia_yi_xian();
        ctv_drive_accident_insurance_switch.setSelected(jia_yi_xian > 0);
        if (jia_yi_xian > 0) {
            String amount = jia_yi_xian + "元/座";
            ctv_drive_accident_insurance_switch.setText(amount);
        } else {
            ctv_drive_accident_insurance_switch.setText("不投");
        }

        // 精神慰问追加险种
        int jingshensiji = insurance.getJingshensiji(); // 精神-司机
        int jingshenchengke = insurance.getJingshenchengke(); // 精神-乘客
        int jingshensanzhe = insurance.getJingshensanzhe(); // 精神-三者
        // The spirit button shows the largest of the three amounts, and the bracket names each
        // covered main line that is also insured. For example, sanzhe and siji set with 5000 on
        // both spirit fields gives（三者/司机）.
        ctv_spirit_comfort.setSelected(jingshensiji != 0 || jingshenchengke != 0 || jingshensanzhe != 0);
        if (jingshensiji == 0 && jingshenchengke == 0 && jingshensanzhe == 0) {
            ctv_spirit_comfort.setText(SPIRIT_COMFORT_QUOTAS[0]);
            tv_insurance_spirit_comfort_append.setText("");
        } else {
            int maxValue = 0;
            maxValue = Math.max(maxValue, jingshensiji);
            maxValue = Math.max(maxValue, jingshenchengke);
            maxValue = Math.max(maxValue, jingshensanzhe);
            StringBuilder sb = new StringBuilder();
            int index = 0;
            // The index counter decides whether a name opens the bracket or follows a slash, and
            // the closing bracket is added only when at least one name was appended.
            if (jingshensanzhe != 0 && sanzhe != 0) {
                sb.append("（三者");
                index++;
            }
            if (jingshensiji != 0 && siji != 0) {
                if (index > 0) {
                    sb.append("/司机");
                } else {
                    sb.append("（司机");

                }
                index++;
            }
            if (jingshenchengke != 0 && chengke != 0) {
                if (index > 0) {
                    sb.append("/乘客");
                } else {
                    sb.append("（乘客");

                }
                index++;
            }
            if (index > 0) {
                sb.append("）");
            }
            tv_insurance_spirit_comfort_append.setText(sb);
            String amount = DataUtil.intToString(maxValue);
            ctv_spirit_comfort.setText(amount);
        }

        // 绝对免赔追加险种
        int mianpeichesun = insurance.getMianpeichesun(); //免赔-车损
        int mianpeisiji = insurance.getMianpeisiji(); //免赔-司机
        int mianpeichengke = insurance.getMianpeichengke(); //免赔-乘客
        int mianpeisanzhe = insurance.getMianpeisanzhe(); //免赔-三者
        // Works like the spirit summary but over four main lines. For example, 10 on mianpeichesun
        // and mianpeisanzhe with chesun and sanzhe insured gives 10% and（车损/三者）.
        ctv_deduction.setSelected(mianpeichesun != 0 || mianpeisiji != 0 || mianpeichengke != 0 || mianpeisanzhe != 0);
        if (mianpeichesun == 0 && mianpeisiji == 0 && mianpeichengke == 0 && mianpeisanzhe == 0) {
            ctv_deduction.setText(ABSOLUTE_DEDUCTION_RATIOS[0]);
            tv_insurance_abs_deduction_append.setText("");
        } else {
            int maxValue = 0;
            maxValue = Math.max(maxValue, mianpeichesun);
            maxValue = Math.max(maxValue, mianpeisiji);
            maxValue = Math.max(maxValue, mianpeichengke);
            maxValue = Math.max(maxValue, mianpeisanzhe);
            StringBuilder sb = new StringBuilder();
            int index = 0;
            if (mianpeichesun != 0 && chesun != 0) {
                sb.append("（车损");
                index++;
            }

            if (mianpeisiji != 0 && siji != 0) {
                if (index > 0) {
                    sb.append("/司机");
                } else {
                    sb.append("（司机");

                }
                index++;
            }

            if (mianpeichengke != 0 && chengke != 0) {
                if (index > 0) {
                    sb.append("/乘客");
                } else {
                    sb.append("（乘客");

                }
                index++;
            }

            if (mianpeisanzhe != 0 && sanzhe != 0) {
                if (index > 0) {
                    sb.append("/三者");
                } else {
                    sb.append("（三者");

                }
                index++;
            }
            if (index > 0) {
                sb.append("）");
            }
            tv_insurance_abs_deduction_append.setText(sb);
            String amount = DataUtil.intToString(maxValue) + "%";
            ctv_deduction.setText(amount);
        }

    }

    /**
     * Each quota dialog gets a numeric code that changeInsurance switches on: 12 third party, 13
     * driver, 14 passenger, 15 scratch, 17 spirit, 19 deduction, 22 drive accident.
     */
    @Event({R.id.ctv_drive_accident_insurance_switch,  R.id.tv_force_time_selector, R.id.tv_business_time_selector, R.id.bt_req_offer, R.id.ctv_third_duty, R.id.ctv_driver_duty,
            R.id.ctv_passenger_duty, R.id.ctv_scratch, R.id.ctv_deduction, R.id.ctv_spirit_comfort})
    private void onEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_req_offer:
                requestOffer();
                break;
            case R.id.ctv_scratch:
                showInsuranceQuotaOptionDialog(15, R.string.str_insurance_scratch, SCRATCH_QUOTAS);
                break;
            case R.id.ctv_deduction:
                showInsuranceQuotaOptionDialog(19, R.string.str_insurance_deduction_ratio, ABSOLUTE_DEDUCTION_RATIOS);
                break;
            case R.id.ctv_driver_duty:
                showInsuranceQuotaOptionDialog(13, R.string.str_insurance_driver_duty, DRIVER_DUTY_QUOTAS);
                break;
            case R.id.ctv_spirit_comfort:
                showInsuranceQuotaOptionDialog(17, R.string.str_insurance_spirit, SPIRIT_COMFORT_QUOTAS);
                break;
            case R.id.ctv_passenger_duty:
                showInsuranceQuotaOptionDialog(14, R.string.str_insurance_passenger_duty, PASSENGER_DUTY_QUOTAS);
                break;
            case R.id.ctv_third_duty:
                showInsuranceQuotaOptionDialog(12, R.string.str_insurance_third_duty, THIRD_DUTY_QUOTA);
                break;
            case R.id.ctv_drive_accident_insurance_switch:
                // Passes whatever DRIVE_ACCIDENT_OPTIONS holds at click time, which depends on the
                // background loader having run.
                showInsuranceQuotaOptionDialog(22, R.string.str_drive_accident_insurance, DRIVE_ACCIDENT_OPTIONS);
                break;
            case R.id.tv_force_time_selector:
                changeForceTime();
                break;
            case R.id.tv_business_time_selector:
                changeBusinessTime();
                break;
            default:
                break;
        }
    }

    /**
     * Shared listener for the five switches; every path that does not return ends by rebinding
     * force_tax, recounting and redrawing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sw_force_insurance:
                // The compulsory switch and the tax switch mirror each other. The guard calls
                // setChecked only when the two differ, so once they match, no further toggle is
                // triggered.
                if (isChecked && !sw_vehicle_tax.isChecked()) {
                    sw_vehicle_tax.setChecked(true);
                } else if (!isChecked && sw_vehicle_tax.isChecked()) {
                    sw_vehicle_tax.setChecked(false);
                }
                mForceInsuranceEnable = isChecked;
                break;
            case R.id.sw_vehicle_tax:
                if (isChecked && !sw_force_insurance.isChecked()) {
                    sw_force_insurance.setChecked(true);
                } else if (!isChecked && sw_force_insurance.isChecked()) {
                    sw_force_insurance.setChecked(false);
                }
                mVehicleTaxEnable = isChecked;
                break;
            case R.id.sw_vehicle_damage_insurance:
                insurance.setChesun(isChecked ? 1 : 0);
                if (!isChecked) {
                    cancelRelateVehicleDamageInsurance();
                } else { // 选中
                    // Turning vehicle damage back on restores its deduction from the remembered
                    // index; index 2 reads "10%", drops the sign and stores 10.
                    if (mAbsDeductionIndex != 0) {
                        insurance.setMianpeichesun(Integer.parseInt(
                                ABSOLUTE_DEDUCTION_RATIOS[mAbsDeductionIndex].replace("%", "")));
                    }
                }
                break;
            case R.id.sw_engine_special:
                if (isChecked) {
                    if (insurance.getChesun() == 0) {
                        // Engine special needs vehicle damage. The switch is turned back off, and
                        // the return skips the common tail below.
                        showTips("请先投保主险【车损险】");
                        buttonView.setChecked(false);
                        return;
                    } else {
                        insurance.setFadongjiteyue(1);
                    }
                } else {
                    insurance.setFadongjiteyue(0);
                }
                break;
            case R.id.sw_third_duty_holiday_double:
                if (isChecked) {
                    if (insurance.getSanzhe() == 0) {
                        // Unlike the engine case, this branch does not return, so the tail still
                        // recounts and redraws after the switch is reset.
                        showTips("请先投保主险【三者险】");
                        buttonView.setChecked(false);
                    } else {
                        insurance.setJiejiarifanbei(1);
                    }
                } else {
                    insurance.setJiejiarifanbei(0);
                }
                break;
        }
        // 交强险和车船税捆绑
        changeForceVehicleInsurance();
        calculateInsuranceNum();
        bindingInsuranceData();
    }

    /**
     * Translates the two compulsory flags into force_tax: 0 means none, 1 means compulsory plus
     * other lines, 2 means compulsory only. When only one flag is on, force_tax is left as it is.
     */
    private void changeForceVehicleInsurance() {
        int force_tax = insurance.getForce_tax();
        boolean isForceCheck = mForceInsuranceEnable;
        boolean isVehicleTaxCheck = mVehicleTaxEnable;
        if (!isForceCheck || !isVehicleTaxCheck) {
            if (!isForceCheck && !isVehicleTaxCheck) { // 车船税和强制险都不选择
                if (force_tax == 1 || force_tax == 2) {
                    insurance.setForce_tax(0);
                }
            }
        } else {
            // 没有其他险种:默认选交强险 否则:全选
            if (force_tax == 0) {
                // With no lines counted yet, force_tax becomes 2, and otherwise 1.
                if (insuranceNum == 0) {
                    insurance.setForce_tax(2);
                } else {
                    insurance.setForce_tax(1);
                }
            }
            // 其他险种都没有:强制选中交强险
            if (insuranceNum == 0 || insuranceNum == 2) {
                insurance.setForce_tax(2);
            }
        }
    }

    /**
     * Returns true only for a non-blank yyyyMMdd registration date parsed earlier than exactly
     * three years before now; a null auto or a blank date returns false. changeInsurance case 15
     * uses it to refuse scratch cover.
     */
    private boolean checkRegisterDateOver3Year(){
        String registerData = auto != null && StringUtils.isNotBlank(auto.getRegister_date()) ? auto.getRegister_date() : "";
        if(StringUtils.isBlank(registerData)) return false;
        long registerDataLong =  DateUtil.getLongOfString(registerData,"yyyyMMdd");
        Calendar registerDataCalendar = Calendar.getInstance();
        registerDataCalendar.setTimeInMillis(System.currentTimeMillis());
        registerDataCalendar.add(Calendar.YEAR,-3);
        if(registerDataLong < registerDataCalendar.getTimeInMillis()){
            return true;
        }
        return false;
    }

    /**
     * Validation happens in a fixed order, and each failure shows a toast and stops. The checks
     * are: some line chosen, the start dates for type other than 2, the drive-accident
     * prerequisites, then the city-specific advice dialog.
     */
    private void requestOffer() {
        if (insuranceNum == 0) {
            showTips("请选择险种");
            return;
        }
        // type 为 2 时不校验起保日期
        if (type != 2) {
            if (sw_force_insurance.isChecked()) {
                if (insurance.getNext_force_start_date() == null) {
                    showTips("请输入您的交强险起保日期！");
                    return;
                }
                if (!forceDateEnable) {
                    showTips("您的交强险未到期暂不可投保");
                    return;
                }
            }


            // The compulsory pair counts as 2, so with the compulsory switch on, a count above 2
            // means at least one commercial line needs a business date. For example, compulsory
            // plus third party gives 3 and requires it; with the switch off, any count of 1 or
            // more requires it.
            if ((sw_force_insurance.isChecked() && insuranceNum > 2)
                    || (!sw_force_insurance.isChecked() && insuranceNum >= 1)) {
                if (insurance.getNext_business_start_date() == null) {
                    showTips("请输入您的商业险起保日期！");
                    return;
                }

                if (!businessDateEnable) {
                    showTips("您的商业险未到期暂不可投保！");
                    return;
                }
            }
        }
        // 投保驾意险的条件限制
        int jia_yi_xian = insurance.getJia_yi_xian();
        if (jia_yi_xian > 0) {
            int siji = insurance.getSiji();
            int chengke = insurance.getChengke();
            // This repeats the rule from changeInsurance case 22 here, because lowering the driver
            // or passenger amount afterwards is handled only by clearing jia_yi_xian in cases 13
            // and 14.
            if (siji < 10000 || chengke < 10000) {
                showTips("投保驾意险，需同时投保司机和乘客责任险且各自保额不低于1万元！");
                return;
            }
        }
        // 特定城市的车损险搭配提醒
        int cityCode = Variable.getShop().getRegion() != null ? Variable.getShop().getRegion().getCity() : 0;
        // For city code 71 with vehicle damage chosen, fewer than three main groups brings up the
        // advice dialog. Its confirm button, command 1, continues to realRequestOffer; cancel
        // leaves the screen open for edits.
        if (cityCode == 71) {
            int chesun = insurance.getChesun();
            if (chesun != 0) {
                // Driver and passenger together count as one group. For example, chesun with siji
                // only gives 2, which is below 3 and shows the advice.
                int maxNum = 1; // 车损险本身
                int sanzhe = insurance.getSanzhe();
                if (sanzhe != 0) {
                    maxNum++;
                }
                int siji = insurance.getSiji();
                int chengke = insurance.getChengke();
                if (siji != 0 || chengke != 0) {
                    maxNum++;
                }
                int daoqiang = insurance.getDaoqiang();
                if (daoqiang != 0) {
                    maxNum++;
                }
                if (maxNum < 3) {
                    showTipsDialog("提示", "建议：投保车损险时需同时投保另外两项主险（司机与乘客为同一个险）价格会比较优惠；\n例如：车损，三者100万，车上人员司机险！", "继续报价", "修改险种", 1);
                    return;
                }
            }
        }
        realRequestOffer();
    }

    /**
     * Without a company, the insurance goes back through setResult with code 1 and the screen
     * closes. With one, the company carries the insurance to InsuranceOfferActivity together with
     * the vehicle, category and logo.
     */
    private void realRequestOffer() {
        if (insuranceCompany == null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("insurance", insurance);
            intent.putExtras(bundle);
            setResult(1, intent);
            finish();
        } else {
            insuranceCompany.setInsurance(insurance);
            HashMap<String, Object> map = new HashMap<>();
            map.put("auto", auto);
            map.put("insuranceCompany", insuranceCompany);
            map.put("categorie", categorie);
            map.put("auto_brand_logo", auto_brand_logo);
            openActivity(InsuranceOfferActivity.class, map);
            AnimUtil.leftOut(this);
        }
    }

    /**
     * Command 1 continues the quote and command 0 closes the activity; any other value, such as
     * the 2 used in changeInsurance, only dismisses the dialog.
     */
    private void showTipsDialog(String title, String tip, String okButton, String cancelButton, final int command) {
        Dialog dialog = DialogView.confirmDialog(this, title, tip, okButton, cancelButton,
                new ConfirmCallBack() {
                    @Override
                    public void onOKClick() {
                        if (command == 1) {
                            realRequestOffer();
                        } else if (command == 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
        dialog.show();
    }

    // 取消车损险，发动机特约、划痕自动不投保
    private void cancelRelateVehicleDamageInsurance() {
        sw_engine_special.setChecked(false);
        insurance.setHuahen(0);
        insurance.setFadongjiteyue(0);
        insurance.setMianpeichesun(0);
        // 车损、三者、司机、乘客均不投时，绝对免赔自动改为不投
        int sanzhe = insurance.getSanzhe();
        int siji = insurance.getSiji();
        int chengke = insurance.getChengke();
        if (sanzhe == 0 && siji == 0 && chengke == 0) {
            mAbsDeductionIndex = 0;
            changeInsurance(19, 0);
        }
    }

    /**
     * Any open quota dialog is dismissed first, so only one exists at a time. The choice handler
     * applies the selection and then rebinds force_tax from the count that changeInsurance has
     * just recomputed. The 0 passed to singleSeleteDialog is a fixed argument and does not reflect
     * the current selection.
     */
    private void showInsuranceQuotaOptionDialog(final int type, int title, String[] options) {
        String titleStr = getResources().getString(title);
        if (mQuotaOptionDialog != null) {
            mQuotaOptionDialog.dismiss();
            mQuotaOptionDialog = null;
        }
        mQuotaOptionDialog = DialogUtil.singleSeleteDialog(mContext, titleStr, options, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                changeInsurance(type, position);
                changeForceVehicleInsurance();
            }
        });
        mQuotaOptionDialog.show();
    }

    /**
     * Applies dialog index to the line chosen by quota, cascading to the dependent add-ons, and
     * always ends by recounting and redrawing. Early returns either follow a recursive call that
     * has already redrawn, or leave the previous state as it was.
     */
    private void changeInsurance(int quota, int index) {
        switch (quota) {
            // 绝对免赔
            case 19:
                mAbsDeductionIndex = index;
                if (index == 0) {
                    insurance.setMianpeichengke(0);
                    insurance.setMianpeichesun(0);
                    insurance.setMianpeisanzhe(0);
                    insurance.setMianpeisiji(0);
                } else {
                    // 如果车损、司乘、三者均为不投，则不支持绝对免赔，需提醒并复原为不投
                    int chesun = insurance.getChesun();
                    int sanzhe = insurance.getSanzhe();
                    int siji = insurance.getSiji();
                    int chengke = insurance.getChengke();
                    // Deduction needs some main line. The recursive call with index 0 clears all
                    // four fields and redraws, and the return skips a second redraw.
                    if (chesun == 0 && sanzhe == 0 && siji == 0 && chengke == 0) {
                        showTips("请先投保以下主险中的至少一种（车损险、三者险、司机险、乘客险）");
                        changeInsurance(quota, 0);
                        return;
                    }
                    // The ratio label loses its percent sign: "15%" becomes 15, which is stored
                    // only on the main lines currently insured.
                    int quotaValue = Integer.parseInt(ABSOLUTE_DEDUCTION_RATIOS[index].replace("%", ""));
                    if (chesun != 0) {
                        insurance.setMianpeichesun(quotaValue);
                    }
                    if (sanzhe != 0) {
                        insurance.setMianpeisanzhe(quotaValue);
                    }
                    if (siji != 0) {
                        insurance.setMianpeisiji(quotaValue);
                    }
                    if (chengke != 0) {
                        insurance.setMianpeichengke(quotaValue);
                    }
                }
                break;
            // 精神
            case 17:
                mSpiritIndex = index;
                // 精神安慰绑定
                if (index == 0) {
                    insurance.setJingshenchengke(0);
                    insurance.setJingshensiji(0);
                    insurance.setJingshensanzhe(0);
                } else {
                    // 如果三者、司机、乘客险均不投，则不支持精神安慰，需提醒并复原为不投
                    int sanzhe = insurance.getSanzhe();
                    int siji = insurance.getSiji();
                    int chengke = insurance.getChengke();
                    // Spirit comfort needs third party, driver or passenger; vehicle damage alone
                    // does not qualify, unlike the deduction case.
                    if (sanzhe == 0 && siji == 0 && chengke == 0) {
                        showTips("请先投保以下主险中的至少一种（三者险、司机险、乘客险）");
                        changeInsurance(quota, 0);
                        return;
                    }
                    // The same amount goes to each insured main line, and bindingInsuranceData
                    // then shows the maximum, which here equals that amount.
                    int quotaValue = DataUtil.stringToInt(SPIRIT_COMFORT_QUOTAS[index]);
                    if (sanzhe != 0) {
                        insurance.setJingshensanzhe(quotaValue);
                    }
                    if (siji != 0) {
                        insurance.setJingshensiji(quotaValue);
                    }
                    if (chengke != 0) {
                        insurance.setJingshenchengke(quotaValue);
                    }
                }
                break;
            case 22: // 驾乙险
                // Any index of 0 or less clears the cover.
                if (index <= 0) {
                    insurance.setJia_yi_xian(0);
                } else {
                    // 投保驾乙险需先投保司机和乘客责任险，且各自保额不低于1万元
                    int siji = insurance.getSiji();
                    int chengke = insurance.getChengke();
                    int seat_count = auto != null ? auto.getSeat_count() : 0;
                    // 如果没有车辆信息座位数:不满足投保提醒
                    if (seat_count <= 0) {
                        // Command 0 makes confirm close this screen so that the seat count can be
                        // supplied elsewhere; jia_yi_xian is left unchanged and no redraw happens.
                        showTipsDialog("提示", "无车辆座位数信息，请返回补充车辆座位数", "确认", "", 0);
                        return;
                    }
                    if (siji < 10000 || chengke < 10000) {
                        // Command 2 only informs the user. The cover is cleared, but the return
                        // skips the recount and redraw.
                        showTipsDialog("未满足驾意险投保条件", "需同时投保司机和乘客责任险且各自保额不低于1万元", "确定", "", 2);
                        insurance.setJia_yi_xian(0);
                        return;
                    }
                    // Shifted by one because dialog position 0 is the "不投" entry.
                    DriveAccidentOption driveAccidentOption = mDriveOptionArray.get(index - 1);
                    int value = driveAccidentOption.getValue();
                    insurance.setJia_yi_xian(value);
                }
                break;
            case 12:
                if (index == 0) {
                    insurance.setSanzhe(0);
                    cancelThirdDutyRelativeInsurance();
                } else {
                    int quotaValue = DataUtil.stringToInt(THIRD_DUTY_QUOTA[index]);
                    insurance.setSanzhe(quotaValue);
                    // 如果之前选择了精神安慰,绝对免赔:需要两者绑定
                    if (mSpiritIndex > 0) {
                        changeInsurance(17, mSpiritIndex);
                    }
                    if (mAbsDeductionIndex > 0) {
                        changeInsurance(19, mAbsDeductionIndex);
                    }
                }
                break;
            case 13:
                if (index == 0) {
                    insurance.setSiji(0);
                    cancelDriverRelativeInsurance();
                } else {
                    int quotaValue = DataUtil.stringToInt(DRIVER_DUTY_QUOTAS[index]);
                    insurance.setSiji(quotaValue);
                    // 如果之前选择了精神安慰,绝对免赔:需要两者绑定
                    if (mSpiritIndex > 0) {
                        changeInsurance(17, mSpiritIndex);
                    }
                    if (mAbsDeductionIndex > 0) {
                        changeInsurance(19, mAbsDeductionIndex);
                    }
                    // 司机险低于1万时取消驾意险
                    if (quotaValue < 10000) {
                        insurance.setJia_yi_xian(0);
                    }
                }
                break;
            case 14:
                if (index == 0) {
                    insurance.setChengke(0);
                    cancelPassengerRelativeInsurance();
                } else {
                    // The "/座" suffix is removed before conversion because the passenger labels
                    // are per seat.
                    int quotaValue = DataUtil.stringToInt(PASSENGER_DUTY_QUOTAS[index].replace(
                            "/座", ""));
                    insurance.setChengke(quotaValue);
                    // 如果之前选择了精神安慰,绝对免赔:需要两者绑定
                    if (mSpiritIndex > 0) {
                        changeInsurance(17, mSpiritIndex);
                    }
                    if (mAbsDeductionIndex > 0) {
                        changeInsurance(19, mAbsDeductionIndex);
                    }
                    // 乘客险低于1万时取消驾意险
                    if (quotaValue < 10000) {
                        insurance.setJia_yi_xian(0);
                    }
                }
                break;
            case 15:
                if (index == 0) {
                    insurance.setHuahen(0);
                } else {
                    // Vehicles registered more than three years ago are refused with a toast and
                    // huahen keeps its old value. Younger vehicles also need vehicle damage,
                    // otherwise huahen is reset to 0.
                    if(!checkRegisterDateOver3Year()){
                        if (insurance.getChesun() == 0) {
                            showTips("请先投保主险【车损险】");
                            insurance.setHuahen(0);
                        } else {
                            int quotaValue = DataUtil.stringToInt(SCRATCH_QUOTAS[index]);
                            insurance.setHuahen(quotaValue);
                        }
                    }else{
                        showTips("您的车辆年限已经超过3年，不能投保划痕险");
                    }
                }
                break;
        }
        calculateInsuranceNum();
        bindingInsuranceData();
    }

    // 取消乘客险，相关附加险不投
    private void cancelPassengerRelativeInsurance() {
        insurance.setMianpeichengke(0);
        insurance.setJingshenchengke(0);
        int chesun = insurance.getChesun();
        int sanzhe = insurance.getSanzhe();
        int siji = insurance.getSiji();
        if (sanzhe == 0 && siji == 0) {
            insurance.setMianpeisiji(0);
            insurance.setMianpeisanzhe(0);
            insurance.setJingshensanzhe(0);
            insurance.setJingshensiji(0);
            if (chesun == 0) {
                mSpiritIndex = 0;
                mAbsDeductionIndex = 0;
                insurance.setMianpeichesun(0);
            }
        }
    }

    // 取消司机险，相关附加险不投
    private void cancelDriverRelativeInsurance() {
        insurance.setMianpeisiji(0);
        insurance.setJingshensiji(0);
        int chesun = insurance.getChesun();
        int sanzhe = insurance.getSanzhe();
        int chengke = insurance.getChengke();
        if (sanzhe == 0 && chengke == 0) {
            insurance.setMianpeichengke(0);
            insurance.setMianpeisanzhe(0);
            insurance.setJingshensanzhe(0);
            insurance.setJingshenchengke(0);
            if (chesun == 0) {
                mSpiritIndex = 0;
                mAbsDeductionIndex = 0;
                insurance.setMianpeichesun(0);
            }
        }
    }

    // 取消三者险，相关险种不投
    private void cancelThirdDutyRelativeInsurance() {
        insurance.setJiejiarifanbei(0);
        insurance.setMianpeisanzhe(0);
        insurance.setJingshensanzhe(0);
        int chesun = insurance.getChesun();
        int siji = insurance.getSiji();
        int chengke = insurance.getChengke();
        if (siji == 0 && chengke == 0) {
            insurance.setMianpeichengke(0);
            insurance.setMianpeisiji(0);
            insurance.setJingshensiji(0);
            insurance.setJingshenchengke(0);
            if (chesun == 0) {
                mSpiritIndex = 0;
                mAbsDeductionIndex = 0;
                insurance.setMianpeichesun(0);
            }
        }
    }

    /**
     * The picker opens at the stored compulsory start or now, starts one day ahead and ends
     * days_of_renewal days ahead. For example, 30 days gives now plus 2,592,000,000 ms; with no
     * positive window, 0 is passed.
     */
    private void changeForceTime() {
        long currentTime = System.currentTimeMillis();
        long currentForceDate = insurance.getNext_force_start_date() != null ? insurance
                .getNext_force_start_date().getSec() * 1000L : currentTime;
        int days_of_renewal = Variable.getSystemSetting().getDays_of_renewal();
        long now = System.currentTimeMillis();
        long ago = days_of_renewal > 0 ? now
                + (days_of_renewal * 24 * 60 * 60 * 1000L) : 0;
        showCalendarDialog(0, currentForceDate, now + 24L * 60 * 60 * 1000L, ago);
    }

    /**
     * Same bounds as changeForceTime, but for the commercial start date.
     */
    private void changeBusinessTime() {
        long currentTime = System.currentTimeMillis();
        long currentBusinessDate = insurance.getNext_business_start_date() != null ? insurance
                .getNext_business_start_date().getSec() * 1000L : currentTime;
        int days_of_renewal = Variable.getSystemSetting().getDays_of_renewal();
        long now = System.currentTimeMillis();
        long ago = days_of_renewal > 0 ? now
                + (days_of_renewal * 24 * 60 * 60 * 1000L) : 0;
        showCalendarDialog(1, currentBusinessDate, now + 24L * 60 * 60 * 1000L, ago);
    }

    /**
     * obj is the picked time in milliseconds as a Long. The start is stored in seconds and the
     * expiry one day earlier: 90,000,000 ms gives start 90,000 and expiry 3,600. Missing date
     * objects are created first so the setters have targets.
     */
    private void changeInsuranceBeginTime(int type, Object obj) {
        if (type == 0) {
            if (insurance.getNext_force_start_date() == null) {
                insurance.setNext_force_start_date(new Created());
            }
            if (insurance.getForce_expire_date() == null) {
                insurance.setForce_expire_date(new Created());
            }
            insurance.setIs_next_force_start_date_changed(true);
            insurance.getForce_expire_date().setSec(((Long) obj) / 1000 - 24 * 3600);
            insurance.getNext_force_start_date().setSec(((Long) obj) / 1000);
        } else {
            if (insurance.getNext_business_start_date() == null) {
                insurance.setNext_business_start_date(new Created());
            }
            if (insurance.getBusiness_expire_date() == null) {
                insurance.setBusiness_expire_date(new Created());
            }
            insurance.setIs_next_business_start_date_changed(true);
            insurance.getBusiness_expire_date().setSec(((Long) obj) / 1000 - 24 * 3600);
            insurance.getNext_business_start_date().setSec(((Long) obj) / 1000);
            // Keeps the drive-accident start tied to the business start, as initData does.
            insurance.setNext_jia_yi_xian_start_date(insurance.getNext_business_start_date());
        }
        // Revalidates and redraws the dates so requestOffer sees fresh enable flags.
        calculateInsuranceDate();
    }

    /**
     * Both flags are reset first, so a missing date or type 2 always leaves them false. A date
     * that fails validation is shown in red and one that passes in black.
     */
    private void calculateInsuranceDate() {
        forceDateEnable = false;
        businessDateEnable = false;
        int days_of_renewal = Variable.getSystemSetting().getDays_of_renewal();
        if (type == 2) {
            rl_insure_time.setVisibility(View.GONE);
            return;
        }
        int color = Color.parseColor("#ff0000");
        // 强险起保日期
        if (insurance.getNext_force_start_date() == null) {
            tv_force_time_selector.setText("无法判定您的交强险起保日期,请选择");
        } else {
            String date = DateUtil.interceptDateStrPhp(insurance.getNext_force_start_date().getSec(), "yyyy-MM-dd");
            tv_force_time_selector.setText(date);
            forceDateEnable = InsuranceUtil.validateNextStartDate(insurance.getNext_force_start_date() != null ? insurance
                            .getNext_force_start_date().getSec() : 0, Variable.getSystemSetting()
                    .getDays_of_renewal(), System.currentTimeMillis());
            if (forceDateEnable) {
                tv_force_time_selector.setTextColor(Color.BLACK);
            } else {
                tv_force_time_selector.setTextColor(color);
            }
        }
        // 商业险起保日期
        if (insurance.getNext_business_start_date() == null) {
            tv_business_time_selector.setText("无法判定您的商业险起保日期,请选择");
        } else {
            String date = DateUtil.interceptDateStrPhp(insurance.getNext_business_start_date().getSec(),
                    "yyyy-MM-dd");
            tv_business_time_selector.setText(date);
            businessDateEnable = InsuranceUtil.validateNextStartDate(insurance.getNext_business_start_date() != null ? insurance
                            .getNext_business_start_date().getSec() : 0, days_of_renewal,
                    System.currentTimeMillis());
            if (businessDateEnable) {
                tv_business_time_selector.setTextColor(Color.BLACK);
            } else {
                tv_business_time_selector.setTextColor(color);
            }
        }
    }

    /**
     * Replaces any open date dialog, and the confirm callback routes the picked time to the line
     * chosen by type: 0 compulsory, 1 business.
     */
    private void showCalendarDialog(final int type, long currentForceDate, long afterTime, long beforeTime) {
        if (mCalendarDialog != null) {
            mCalendarDialog.dismiss();
            mCalendarDialog = null;
        }
        mCalendarDialog = DialogUtil.getTimeDialog(mContext, currentForceDate,
                0, afterTime, beforeTime, new DialogUtil.ObjectCallBack() {
                    @Override
                    public void onOKClick(Object obj) {
                        changeInsuranceBeginTime(type, obj);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
        mCalendarDialog.show();
    }

    /**
     * The compulsory pair counts as two lines, each add-on family counts as one, and drive
     * accident counts as one without setting otherInsurance. It then rewrites force_tax: 1 with
     * other lines, 2 without. With nothing chosen, force_tax stays as it is.
     */
    private void calculateInsuranceNum() {
        insuranceNum = 0;
        boolean compulsoryInsurance = false; //强制保险:交强险和车船税
        boolean otherInsurance = false; //其他保险
        int forceTax = insurance.getForce_tax();
        if (forceTax == 1 || forceTax == 2) {
            insuranceNum += 2;
            compulsoryInsurance = true;
        }
        if (insurance.getSanzhe() != 0) {
            insuranceNum++;
            otherInsurance = true;
        }
        if (insurance.getChesun() != 0) {
            insuranceNum++;
            otherInsurance = true;
        }
        if (insurance.getSiji() != 0) {
            insuranceNum++;
            otherInsurance = true;
        }
        if (insurance.getChengke() != 0) {
            insuranceNum++;
            otherInsurance = true;
        }
        if (insurance.getHuahen() != 0) {
            insuranceNum++;
            otherInsurance = true;
        }
        if (insurance.getJiejiarifanbei() != 0) {
            insuranceNum++;
            otherInsurance = true;
        }
        if (insurance.getJingshensanzhe() != 0 || insurance.getJingshensiji() != 0
                || insurance.getJingshenchengke() != 0) {
            insuranceNum++;
            otherInsurance = true;
        }
        if (insurance.getFadongjiteyue() != 0) {
            insuranceNum++;
            otherInsurance = true;
        }
        // 绝对免赔算作一个险种
        if (((insurance.getMianpeisanzhe() != 0 || insurance.getMianpeichengke() != 0 || insurance
                .getMianpeisiji() != 0) || (insurance.getMianpeichesun() != 0))) {
            insuranceNum++;
            otherInsurance = true;
        }
        // 驾乙险投保算做一个分险
        int jia_yi_xian = insurance.getJia_yi_xian();
        if (jia_yi_xian > 0) {
            insuranceNum++;
        }
        Spanned selectedInsuranceNumHtml = Html.fromHtml("已选：<font color='red'>"
                + insuranceNum + "个险种</font>");
        tv_selected_insurance.setText(selectedInsuranceNumHtml);
        // For example, force_tax 2 followed by adding third party gives a count of 3 with both
        // flags set, which moves force_tax to 1.
        if (compulsoryInsurance && otherInsurance) {//两个强制保险和其他保险全选
            insurance.setForce_tax(1);
        } else if (compulsoryInsurance) { //仅强制保险
            insurance.setForce_tax(2);
        } else if (otherInsurance){//仅其他保险
            insurance.setForce_tax(0);
        }
    }

    /**
     * Zeroes the legacy coverage fields this screen does not offer, so a reused insurance object
     * does not carry them into the count or the quote.
     */
    private void cleanOldInsurance() {
        insurance.setSheshui(0);
        insurance.setDaoqiang(0);
        insurance.setZiran(0);
        insurance.setBujimianpei(0);
        insurance.setHcsanfangteyue(0);
        insurance.setBujimianpei(0);
        insurance.setHcjingshensunshi(0);
    }

    /**
     * Registers this activity for the five switches, then makes each info row toggle its
     * description. Views are looked up once and cached in the SparseArrays. The two id arrays are
     * paired by position, so they must keep the same length and order.
     */
    private void initEvent() {
        sw_force_insurance.setOnCheckedChangeListener(this);
        sw_vehicle_tax.setOnCheckedChangeListener(this);
        sw_vehicle_damage_insurance.setOnCheckedChangeListener(this);
        sw_engine_special.setOnCheckedChangeListener(this);
        sw_third_duty_holiday_double.setOnCheckedChangeListener(this);

        for (int index = 0; index < RL_EVENT_IDS.length; index++) {
            int eventViewId = RL_EVENT_IDS[index];
            View view = RL_INSURANCE_VIEWS.get(eventViewId);
            if (view == null) {
                view = this.findViewById(eventViewId);
                RL_INSURANCE_VIEWS.put(eventViewId, view);
            }
            final int position = index;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int descId = RL_DESC_EVENT_IDS[position];
                    View descView = RL_DESC_INSURANCE_VIEWS.get(descId);
                    if (descView == null) {
                        descView = findViewById(descId);
                        RL_DESC_INSURANCE_VIEWS.put(descId, descView);
                    }
                    // Each click flips the paired description between VISIBLE and GONE.
                    boolean descViewVisibility = descView.getVisibility() == View.VISIBLE;
                    descView.setVisibility(descViewVisibility ? View.GONE : View.VISIBLE);
                }
            });
        }

    }

    /**
     * These field initializers run at construction, before onCreate calls initEvent, even though
     * they appear after it.
     */
    private SparseArray<View> RL_INSURANCE_VIEWS = new SparseArray<>();
    private SparseArray<View> RL_DESC_INSURANCE_VIEWS = new SparseArray<>();
    private int[] RL_EVENT_IDS = new int[]{R.id.rl_insurance_force, R.id.rl_insurance_vehicle_tax,
            R.id.rl_insurance_vehicle_damage, R.id.rl_insurance_third_duty,
            R.id.rl_insurance_driver_duty, R.id.rl_insurance_passenger_duty, R.id.rl_insurance_scratch,
            R.id.rl_insurance_third_holiday_double, R.id.rl_insurance_spirit_comfort,
            R.id.rl_insurance_engine_special, R.id.rl_insurance_abs_deduction, R.id.rl_insurance_proxy_drive,
            R.id.rl_insurance_safety_inspect, R.id.rl_insurance_route_rescue,
            R.id.rl_insurance_proxy_annual_inspect
    };

    private int[] RL_DESC_EVENT_IDS = new int[]{R.id.tv_force_insurance_desc, R.id.tv_vehicle_tax_desc,
            R.id.tv_vehicle_damage_desc, R.id.tv_third_duty_desc,
            R.id.tv_driver_duty_desc, R.id.tv_passenger_duty_desc, R.id.tv_scratch_desc,
            R.id.tv_third_holiday_double_desc, R.id.tv_spirit_comfort_desc,
            R.id.tv_engine_special_desc, R.id.tv_abs_deduction_desc, R.id.tv_proxy_drive,
            R.id.tv_safety_inspect_desc, R.id.tv_route_rescue_desc, R.id.tv_proxy_annual_inspect_desc
    };

    /**
     * Short toast on this activity; used for every validation message in the file.
     */
    private void showTips(String tips) {
        ToastUtil.showShort(mContext, tips);
    }

    /**
     * Returns true once now is within days_of_renewal days before insuranceTime. With a 30-day
     * window and insuranceTime 40 days away the result is false; at 20 days away it is true.
     */
    private boolean checkInsuranceTimeSupportContinueBuyInsurance(long insuranceTime) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(insuranceTime);
        instance.add(Calendar.DAY_OF_MONTH, -Variable.getSystemSetting().getDays_of_renewal());
        long nowMills = System.currentTimeMillis();
        return nowMills >= instance.getTimeInMillis();
    }
}
