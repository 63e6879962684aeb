/*
 * Shows a car's license, seat class, use type, registration date, compulsory-insurance expiry and
 * violation status, and enables a next-step button only when these allow an annual-inspection
 * order. The intent supplies the product, the category, the license and optionally a saved car and
 * a violation record. onCreate reads these, then asks the server for the car, and bindingDateInfo
 * fills the dates and properties from the reply. The user can override each date and property
 * through dialogs. Each change reruns UserAutoExtend.checkAutoInAnnualDate, redraws the inspection
 * window and re-evaluates the button through refreshConfirmUI. A background category and product
 * lookup decides where the pay-for-violation link leads.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.WeiZhangActivity;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.UserAutoExtend;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.AutoViolation;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.Product;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.Violation;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchImageButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_annual_inspection_info)
public class AnnualInspectionInfoActivity extends BaseActivity {

    /**
     * Fixed requirement text shown unchanged in the service-demand field.
     */
    private final String mServiceDemand = "1.车辆无违章\n2.服务时间在年检期内（年检到期日前三个月）\n3.交强险在有效期内";
    /**
     * Index order matters: choiceAutoProperty maps option 0 to six virtual seats and option 1 to
     * seven.
     */
    private final String[] SEAT_COUNTS = {"6座及以下", "7座及以上"};
    /**
     * Option 0 is an operating vehicle and maps to mOperationAutoIndex 1; option 1 maps to 0,
     * matching car_user_type 1 in bindingDateInfo.
     */
    private final String[] AUTO_PORPERTYS = {"营运", "非营运"};

    @ViewInject(R.id.tv_seat_count_value)
    TextView tv_seat_count_value;
    @ViewInject(R.id.tv_auto_property_value)
    TextView tv_auto_property_value;
    @ViewInject(R.id.tv_auto_license)
    TextView tv_auto_license;
    @ViewInject(R.id.tv_append_auto_info)
    TextView tv_append_auto_info;
    @ViewInject(R.id.tv_register_date)
    TextView tv_register_date;
    @ViewInject(R.id.tv_annual_date_range)
    TextView tv_annual_date_range;
    @ViewInject(R.id.tv_register_date_value)
    TextView tv_register_date_value;
    @ViewInject(R.id.tv_force_insurance_expire_date)
    TextView tv_force_insurance_expire_date;
    @ViewInject(R.id.tv_force_insurance_expire_date_value)
    TextView tv_force_insurance_expire_date_value;
    @ViewInject(R.id.tv_service_demand_value)
    TextView tv_service_demand_value;
    @ViewInject(R.id.tv_violation_detail)
    TextView tv_violation_detail;
    @ViewInject(R.id.tv_pay_for_violation)
    TextView tv_pay_for_violation;
    @ViewInject(R.id.cb_has_treated)
    CheckBox cb_has_treated;
    @ViewInject(R.id.tv_untreated_violation_count)
    TextView tv_untreated_violation_count;
    @ViewInject(R.id.iv_auto_brand_logo)
    ImageView iv_auto_brand_logo;
    @ViewInject(R.id.tib_next_step)
    TouchImageButton tib_next_step;
    @ViewInject(R.id.loading_view)
    View loading_view;
    /**
     * Not injected; showLoading looks it up inside loading_view on first use and keeps it.
     */
    private TextView tv_loading_desc;
    @ViewInject(R.id.switch_event)
    Switch switch_event;


    /**
     * Each dialog is kept so a second open can dismiss the earlier instance before building a new
     * one.
     */
    private Dialog mCalendarDialog, mPromptDialog, mAutoPropertyDialog;
    private Context mContext;
    private boolean mSeatCountSupport = true;// 座位数
    private boolean mIsTrafficVehicle;
    private boolean mIsServiceCar;
    /**
     * Held in seconds, because it is compared with System.currentTimeMillis() / 1000; 0 means the
     * server gave no expiry.
     */
    private long mForceInsuranceExpireDate;// 交强险到期时间
    /**
     * Held in milliseconds, since it is fed to Calendar.setTimeInMillis and set straight from the
     * date picker's millisecond result.
     */
    private long mRegisterDate;//注册时间
    /**
     * Raw seat count from the server, or 6 or 7 after a manual pick; any value above 6 sends
     * service type 1 in confirmService.
     */
    private int mVirtualSeatCount;//虚拟座位数
    private int mOperationAutoIndex;//营运属性
    private int mRedColor, mBlackColor;
    /**
     * Stays false until checkAutoInAnnualDate passes, so the next-step button starts out blocked.
     */
    private boolean mDateIsValid;

    /**
     * Written by changeRegisterDateView and read by showPromptDialog, so it must be built before
     * the prompt opens.
     */
    private String mInspectTimeRange;// 年检时间范围

    private Product mProduct;
    private Categorie mCategory, mViolationCategory;
    private Product mViolationProduct;

    private String mAutoLicense;
    private String mAutoProvince;
    private UserAuto mUserAuto;
    private AutoViolation mAutoViolation;
    private Auto mAuto;
    /**
     * When true, refreshConfirmUI and confirmService also require the handled checkbox to be
     * ticked.
     */
    private boolean mHasViolation;
    /**
     * Set true as well when the server reply lacks either date, which keeps the next step
     * disabled.
     */
    private boolean mExpireForce;// 交强险是否到期

    /**
     * Extra keys that initData reads; callers must put product and category under these names or
     * the screen closes.
     */
    public static final String PARAM_USER_AUTO = "user_auto";
    public static final String PARAM_AUTO_LICENSE = "auto_license";
    public static final String PARAM_AUTO_PROVINCE = "province";
    public static final String PARAM_PRODUCT = "product";
    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_VIOLATION = "auto_violation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("确认车辆信息");
        mContext = this;
        // initData runs first because requestAutoInfo sends the province and license it reads from
        // the intent.
        initData();
        requestAutoInfo();
    }

    private void initData() {
        Intent intent = getIntent();
        mAutoLicense = intent.getStringExtra(PARAM_AUTO_LICENSE);
        Serializable userAuto = intent.getSerializableExtra(PARAM_USER_AUTO);
        mAutoProvince = intent.getStringExtra(PARAM_AUTO_PROVINCE);
        Serializable product = intent.getSerializableExtra(PARAM_PRODUCT);
        Serializable category = intent.getSerializableExtra(PARAM_CATEGORY);
        Serializable violation = intent.getSerializableExtra(PARAM_VIOLATION);
        // Product and category are required; without them the screen shows a parameter-error toast
        // and finishes.
        if (product == null || category == null) {
            ToastUtil.showShort(mContext, "参数异常");
            finish();
            return;
        }
        mProduct = (Product) product;
        mCategory = (Categorie) category;
        if (violation != null) {
            mAutoViolation = (AutoViolation) violation;
            List<Violation> violations = mAutoViolation.getViolations();
            // True only when the record carries a non-empty violation list; a missing record
            // leaves it false.
            mHasViolation = (violations == null || violations.isEmpty()) ? false : true;
        }
        mRedColor = getResources().getColor(R.color.col_ff2600);
        mBlackColor = getResources().getColor(R.color.black);
        // An empty logo string is passed when the saved car has no brand logo, so the display call
        // uses the default mipmap.
        String logo = "";
        if (userAuto != null) {
            mUserAuto = (UserAuto) userAuto;
            if (mUserAuto.getAuto_brand() != null && !TextUtils.isEmpty(mUserAuto.getAuto_brand().getBrand_logo())) {
                logo = mUserAuto.getAuto_brand().getBrand_logo();
            }
        }
        BitmapUtils.display(iv_auto_brand_logo, logo, R.mipmap.logo_mimiyangche, R.mipmap.logo_mimiyangche);
        String license = "";
        if (mUserAuto != null && mUserAuto.getAuto_license() != null
                && !TextUtils.isEmpty(mUserAuto.getAuto_license().getString())) {
            license = mUserAuto.getAuto_license().getString();
        }
        // Province and license from the intent take precedence over the saved car's license
        // whenever their concatenation is non-empty.
        String inputLicense = mAutoProvince + mAutoLicense;
        if (!TextUtils.isEmpty(inputLicense)) {
            license = inputLicense;
        }
        tv_auto_license.setText(license);
        tv_register_date_value.setHint(R.string.str_choice_please);
        tv_force_insurance_expire_date_value.setHint(R.string.str_choice_please);
        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_state);
        // setCompoundDrawables draws nothing without bounds, so the arrow is sized to its
        // intrinsic dimensions first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_register_date_value.setCompoundDrawablePadding(Utils.dip2px(mContext, 5));
        tv_force_insurance_expire_date_value.setCompoundDrawablePadding(Utils.dip2px(mContext, 5));
        tv_register_date_value.setCompoundDrawables(null, null, drawable, null);
        tv_force_insurance_expire_date_value.setCompoundDrawables(null, null, drawable, null);
        tv_service_demand_value.setText(mServiceDemand);
        // Runs after the colors are loaded and the static fields are filled.
        initViolationData();
    }

    private void bindingDateInfo(Auto auto) {
        mAuto = auto;
        String registerDate = auto.getRegister_date();
        Insurance insurance = auto.getInsurance();
        // The server expiry is read in seconds through getSec; a missing insurance or date yields
        // 0.
        mForceInsuranceExpireDate = (insurance != null && insurance.getForce_expire_date() != null)
                ? insurance.getForce_expire_date().getSec() : 0;
        // The server's registration string is in yyyyMMdd form; as long as either date is 0, the
        // branch below is skipped.
        mRegisterDate = DateUtil.getLongOfString(registerDate, "yyyyMMdd");
        int seatCount = auto.getSeat_count();
        int autoProperty = auto.getCar_user_type();//车辆用途
        mVirtualSeatCount = seatCount;
        mSeatCountSupport = seatCount >= 7 ? false : true;
        mIsServiceCar = autoProperty == 1 ? true : false;// 是否营运车
        mOperationAutoIndex = autoProperty;
        // For example, 5 seats shows the six-or-fewer label and 7 shows the seven-or-more label;
        // the threshold 7 matches the picker's mapping.
        String seatCounStr = seatCount >= 7 ? SEAT_COUNTS[1] : SEAT_COUNTS[0];
        String autoPropertyStr = (autoProperty == 1) ? AUTO_PORPERTYS[0] : AUTO_PORPERTYS[1];
        tv_seat_count_value.setText(seatCounStr);
        tv_auto_property_value.setText(autoPropertyStr);

        // Both dates must be known before validity can be judged; otherwise the insurance is
        // treated as expired.
        if (mForceInsuranceExpireDate != 0 && mRegisterDate != 0) {
            String registerDateStr = DateUtil.interceptDateStr(mRegisterDate, "yyyy年MM月dd日");
            String expireDate = DateUtil.interceptDateStrPhp(mForceInsuranceExpireDate, "yyyy年MM月dd日");
            tv_register_date_value.setText(registerDateStr);
            long currentTime = System.currentTimeMillis() / 1000;
            // Expired means the current second has reached or passed the expiry; an expiry equal
            // to now already counts.
            mExpireForce = currentTime >= mForceInsuranceExpireDate;
            tv_force_insurance_expire_date_value.setText(expireDate);
            // The order matters: changeRegisterDateView fills mInspectTimeRange, which
            // showPromptDialog then puts into its message.
            mDateIsValid = UserAutoExtend.checkAutoInAnnualDate(mRegisterDate, mOperationAutoIndex, mVirtualSeatCount);
            changeRegisterDateView();
            refreshExpireDate();
            refreshRegisterDate();
            refreshConfirmUI();
            if (!mDateIsValid) {
                showPromptDialog();
            }
        } else {
            mExpireForce = true;
        }
    }

    private void initViolationData() {
        // Nothing to pay: the count reads "-" when no record was passed at all and "无" when the
        // record has no violations.
        if (mAutoViolation == null || mAutoViolation.getViolations() == null || mAutoViolation.getViolations().isEmpty()) {
            tv_violation_detail.setVisibility(View.GONE);
            tv_pay_for_violation.setVisibility(View.GONE);
            cb_has_treated.setVisibility(View.GONE);
            // "-" distinguishes "not queried" from "queried, none found".
            String des = mAutoViolation == null ? "-" : "无";
            tv_untreated_violation_count.setText(des);
            return;
        }
        List<Violation> violations = mAutoViolation.getViolations();
        int count = violations == null || violations.isEmpty() ? 0 : violations.size();
        if (count > 0) {
            mHasViolation = true;
            // For example, three violations display as "3条".
            tv_untreated_violation_count.setText(String.valueOf(count).concat("条"));
        } else {
            cb_has_treated.setVisibility(View.GONE);
            tv_pay_for_violation.setVisibility(View.GONE);
            tv_violation_detail.setVisibility(View.GONE);
        }
        final int green = getResources().getColor(R.color.col_06c15a);
        final int gray = getResources().getColor(R.color.col_86);
        final int black = getResources().getColor(R.color.black);
        // Ticking the box means the user says the violations are handled: the pay link turns gray
        // and is disabled, and the button state is recalculated.
        cb_has_treated.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                tv_pay_for_violation.setBackgroundResource(check ? R.drawable.bac_empty_86 : R.drawable.bac_empty_green);
                tv_pay_for_violation.setTextColor(check ? gray : green);
                tv_pay_for_violation.setEnabled(!check);
                tv_untreated_violation_count.setTextColor(check ? gray : black);
                refreshConfirmUI();
            }
        });
        // The violation product lookup only starts when there are violations to pay.
        initViolationParam();
    }

    //判断当前注册日期是否在合适的年检时间段内
    private boolean computeInspectDate() {
        boolean inInspectDate = true;
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(mRegisterDate);
        int maxDay = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        int registerYear = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        boolean crossYearCheck = false;
        if (month == 1) {
            crossYearCheck = true;
            month = 11;
        } else if (month == 0) {
            crossYearCheck = true;
            month = 10;
        } else {
            month = month - 2;
        }
        instance.set(Calendar.DAY_OF_MONTH, maxDay);
        long endTime = instance.getTimeInMillis();
        int endMonth = instance.get(Calendar.MONTH);
        String endTimeStr = DateUtil.interceptDateStr(endTime, "MM月dd日");
        if (crossYearCheck) {
            int year = instance.get(Calendar.YEAR);
            instance.set(Calendar.YEAR, year - 1);
        }
        instance.set(Calendar.MONTH, month);
        instance.set(Calendar.DAY_OF_MONTH, 1);
        long startTime = instance.getTimeInMillis();
        int startMonth = instance.get(Calendar.MONTH);
        String startTimeStr = DateUtil.interceptDateStr(startTime, "MM月dd日");
        instance.setTimeInMillis(System.currentTimeMillis());
        int currentMonth = instance.get(Calendar.MONTH);//获取当前月份
        if (currentMonth < startMonth || currentMonth > endMonth) {
            inInspectDate = false;
        }
        if (crossYearCheck) {
            if (month == 10) {
                inInspectDate = currentMonth == 10 || currentMonth == 11 || currentMonth == 1;
            } else {
                inInspectDate = currentMonth == 11 || currentMonth == 0 || currentMonth == 1;
            }
        }
        if (inInspectDate) {
            tv_register_date.setText(R.string.str_register_date);
        } else {
            Spanned red = StringUtils.changeTextColor("red", "（不在年检期）", "注册日期", "");
            tv_register_date.setText(red);
        }
        mInspectTimeRange = startTimeStr + "-" + endTimeStr;
        String timeRangeStr = "可代办年检期：" + mInspectTimeRange;
        tv_annual_date_range.setText(timeRangeStr);
        return inInspectDate;
    }

    /**
     * Builds the window from the registration month: it starts on the first day two months earlier
     * and ends on the last day of that month. For example, a March date gives "1月01日-3月31日", and a
     * January date wraps to "11月01日-1月31日".
     */
    private void changeRegisterDateView() {
        if (mDateIsValid) {
            tv_register_date.setText(R.string.str_register_date);
        } else {
            Spanned red = StringUtils.changeTextColor("red", "（不在年检期）", "注册日期", "");
            tv_register_date.setText(red);
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(mRegisterDate);
        int currentMonth = instance.get(Calendar.MONTH);
        int startMonth = 0;
        // January and February wrap to November and December, because subtracting 2 would give a
        // negative month.
        if (currentMonth == 0) {
            startMonth = 10;
        } else if (currentMonth == 1) {
            startMonth = 11;
        } else {
            startMonth = currentMonth - 2;
        }
        // The month length comes from the registration date's own year, so a February in a leap
        // year ends on the 29th.
        int monthMax = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, hence the +1 for display.
        String startTimeStr = (startMonth + 1) + "月01日";
        String endTimeStr = (currentMonth + 1) + "月" + monthMax + "日";
        mInspectTimeRange = startTimeStr + "-" + endTimeStr;
        String timeRangeStr = "可代办年检期：" + mInspectTimeRange;
        tv_annual_date_range.setText(timeRangeStr);
    }

    private void refreshExpireDate() {
        // Marks the label in red with "（已脱保）" and colors the date red when the insurance has
        // lapsed.
        if (mExpireForce) {
            Spanned red = StringUtils.changeTextColor("red", "（已脱保）", "交强险到期日", "");
            tv_force_insurance_expire_date.setText(red);
        } else {
            tv_force_insurance_expire_date.setText("交强险到期日");
        }
        tv_force_insurance_expire_date_value.setTextColor(mExpireForce ? mRedColor : mBlackColor);
    }

    private void refreshRegisterDate() {
        // A registration date outside the allowed period is shown in red.
        tv_register_date_value.setTextColor(mDateIsValid ? mBlackColor : mRedColor);
    }

    private void refreshConfirmUI() {
        // The button needs a valid date and live insurance. With violations present, the checkbox
        // must also be ticked. For example, valid and insured with unticked violations gives a
        // gray, disabled button.
        boolean enable = mDateIsValid && !mExpireForce;
        if (enable && mHasViolation) {
            enable = cb_has_treated.isChecked();
        }
        tib_next_step.setEnabled(enable);
        tib_next_step.setBackgroundResource(enable ? R.drawable.bac_solid_green : R.drawable.bac_solid_gray);
    }

    private void showPromptDialog() {
        // A prompt that is already showing is closed first, so repeated checks never stack
        // dialogs.
        if (mPromptDialog != null && mPromptDialog.isShowing()) {
            mPromptDialog.dismiss();
        }
        String register = DateUtil.interceptDateStr(mRegisterDate, "yyyy年MM月dd日");
        String inspectRange = mInspectTimeRange;
        mPromptDialog = DialogView.annualInspectPromptDialog(mContext, R.mipmap.icon_annual_inspection_car, "车辆不在年检期",
                "车辆注册日期为" + register + ",本次可年检时间为" + inspectRange + ",如果注册时间有误，可修改时间进行下单。");
        mPromptDialog.show();
    }

    /*******************************获取车辆信息**********************************************/
    private void requestAutoInfo() {
        // The loading overlay covers the screen until either callback hides it.
        showLoading("正在连接到车管所，请稍候…");
        // The request sends the province and license from the intent; the reply object is cast to
        // Auto and drives all date fields.
        DPUtil.getInsuranceAutoInfo(mContext, 0, mAutoProvince,
                mAutoLicense, "", 1, null, null, null, 0, 60000, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        hideLoading();
                        Auto auto = (Auto) obj;
                        bindingDateInfo(auto);
                    }

                    @Override
                    public void onFailed(String error) {
                        hideLoading();
                        // On failure the flags keep their defaults, with mDateIsValid false, so
                        // the button stays disabled until the user enters a valid registration
                        // date.
                        refreshConfirmUI();
                    }
                });
    }

    /*****************选择时间**********************/
    @Event({R.id.tv_register_date_value, R.id.tv_force_insurance_expire_date_value, R.id.tib_next_step,
            R.id.tv_seat_count_value, R.id.tv_auto_property_value, R.id.tv_pay_for_violation})
    private void clickEvent(View view) {
        // The date picker takes 1 for the registration date and 0 for the insurance expiry; the
        // property picker takes 0 for seats and 1 for use type.
        switch (view.getId()) {
            case R.id.tv_register_date_value:
                choiceTimeDialog(1);
                break;
            case R.id.tv_force_insurance_expire_date_value:
                choiceTimeDialog(0);
                break;
            case R.id.tv_seat_count_value:
                choiceAutoProperty(0);
                break;
            case R.id.tv_auto_property_value:
                choiceAutoProperty(1);
                break;
            case R.id.tib_next_step://确认下一步
                confirmService();
                break;
            case R.id.tv_pay_for_violation:
                goToViolation();
                break;
        }
    }

    /**
     * The insurance picker starts at the stored expiry, converted from seconds to milliseconds, or
     * at now, and gets 0 as its end argument. The registration picker starts at the stored date,
     * or now, and ends at now.
     */
    private void choiceTimeDialog(final int index) {//0.交强险到期时间 1.注册日期
        if (mCalendarDialog != null && mCalendarDialog.isShowing()) {
            mCalendarDialog.dismiss();
        }
        long inspectTimeStart = 0, inspectTimeEnd = 0;
        long time = System.currentTimeMillis();
        if (index == 0) {//交强险
            inspectTimeStart = (mForceInsuranceExpireDate > 0) ? 1000 * mForceInsuranceExpireDate : time;
        } else {//注册日期
            inspectTimeStart = (mRegisterDate > 0) ? mRegisterDate : time;
        }
        inspectTimeEnd = (index == 0) ? 0 : inspectTimeStart;
        inspectTimeEnd = (index == 1) ? System.currentTimeMillis() : inspectTimeEnd;
        mCalendarDialog = DialogView.getTimeDialog(mContext, inspectTimeStart, 0, 0, inspectTimeEnd, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The picker returns milliseconds as an object whose string form parses to a long.
                Long millisecond = Long.valueOf(obj.toString());
                String dateStr = DateUtil.interceptDateStr(millisecond, "yyyy年MM月dd日");
                if (index == 0) {//交强险
                    // The value is stored back in seconds to stay in the same unit as the server
                    // expiry and the comparison below.
                    mForceInsuranceExpireDate = millisecond / 1000;
                    long currentTime = System.currentTimeMillis() / 1000;
                    mExpireForce = currentTime >= mForceInsuranceExpireDate;
                    tv_force_insurance_expire_date_value.setText(dateStr);
                    refreshExpireDate();
                    refreshConfirmUI();
                } else {
                    tv_register_date_value.setText(dateStr);
                    // This value stays in milliseconds, unlike the insurance expiry.
                    mRegisterDate = millisecond;
                    // Validity is recomputed with the current use type and seat count, so a date
                    // change and a property change use the same check.
                    mDateIsValid = UserAutoExtend.checkAutoInAnnualDate(mRegisterDate, mOperationAutoIndex, mVirtualSeatCount);
                    changeRegisterDateView();
                    refreshRegisterDate();
                    refreshConfirmUI();
                }
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
        mCalendarDialog.show();
    }

    /**
     * Index 0 edits the seat class and index 1 edits the use type; both paths rerun the
     * inspection-period check.
     */
    private void choiceAutoProperty(final int index) {
        if (mAutoPropertyDialog != null) {
            mAutoPropertyDialog.dismiss();
        }
        String title = index == 0 ? "请选择座位数" : "请选择使用性质";
        String[] list = null;
        if (index == 0) {
            list = SEAT_COUNTS;
        } else {
            list = AUTO_PORPERTYS;
        }
        mAutoPropertyDialog = DialogUtil.singleSeleteDialog(mContext, title, list, 0, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int indexPosition) {
                if (index == 0) {
                    mSeatCountSupport = (indexPosition == 0) ? true : false;
                    tv_seat_count_value.setText(SEAT_COUNTS[indexPosition]);
                    // Picking a seat class replaces the server count with a fixed 6 or 7, which is
                    // enough for the over-6 test in confirmService.
                    mVirtualSeatCount = (indexPosition == 0) ? 6 : 7;
                } else {
                    mIsServiceCar = (indexPosition == 0) ? true : false;
                    tv_auto_property_value.setText(AUTO_PORPERTYS[indexPosition]);
                    // The inverted mapping keeps 1 meaning an operating vehicle, as with
                    // car_user_type in bindingDateInfo.
                    mOperationAutoIndex = (indexPosition == 0) ? 1 : 0;
                }
                // Unlike the date paths, this does not recolor the registration value through
                // refreshRegisterDate.
                mDateIsValid = UserAutoExtend.checkAutoInAnnualDate(mRegisterDate, mOperationAutoIndex, mVirtualSeatCount);
                changeRegisterDateView();
                refreshConfirmUI();
            }
        });
        mAutoPropertyDialog.show();
    }

    private void showLoading(String des) {
        // The visibility is changed only when it differs from the wanted state.
        if (loading_view.getVisibility() != View.VISIBLE) {
            loading_view.setVisibility(View.VISIBLE);
        }
        if (tv_loading_desc == null) {
            tv_loading_desc = (TextView) loading_view.findViewById(R.id.tv_loading_desc);
        }
        tv_loading_desc.setText(des);
    }

    private void hideLoading() {
        if (loading_view.getVisibility() != View.GONE) {
            loading_view.setVisibility(View.GONE);
        }
    }

    /**
     * This is checked again even though the button may be disabled, so unhandled violations always
     * block with a toast.
     */
    private void confirmService() {
        if (mHasViolation) {
            if (!cb_has_treated.isChecked()) {
                ToastUtil.showShort(mContext, "请先处理违章");
                return;
            }
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(mRegisterDate);
        int registerYear = instance.get(Calendar.YEAR);
        instance.setTimeInMillis(System.currentTimeMillis());//当前时间
        int currentYear = instance.get(Calendar.YEAR);//获取当前年份
        int serviceType = 0;

        // Service type 1 is chosen when the switch is on, the calendar-year gap exceeds 6, the car
        // is operating, or there are more than six seats. For example, a registration year seven
        // years back gives a gap of 7 and type 1.
        if (switch_event.isChecked() || (currentYear - registerYear > 6) || mOperationAutoIndex != 0 || mVirtualSeatCount > 6) {
            serviceType = 1;
        } else {
            serviceType = 0;
        }
        // The insurance expiry goes out in seconds and the registration date in milliseconds.
        HashMap<String, Object> param = new HashMap<>();
        param.put("service_type", serviceType);
        param.put("product", mProduct);
        param.put("category", mCategory);
        param.put("auto_license_province", mAutoProvince);
        param.put("auto_license_number", mAutoLicense);
        param.put("force_insurance_expire_date", mForceInsuranceExpireDate);
        param.put("register_date", mRegisterDate);
        openActivity(AnnualInspectionServiceActivity.class, param);
    }

    private void goToViolation() {

        // With no violation category or product loaded, the user is sent to the general violation
        // query screen with the car and license.
        if (mViolationProduct == null && mViolationCategory == null) {
            Intent intent = new Intent(mContext, WeiZhangActivity.class);
            intent.putExtra("W", mViolationCategory);
            intent.putExtra("userAuto", mUserAuto);
            intent.putExtra("auto_license_num", mAutoLicense);
            intent.putExtra("auto_license_province", mAutoProvince);
            startActivity(intent);
            return;
        }
        // Otherwise the loaded violation record and product are passed to the violation results
        // screen.
        HashMap<String, Object> param = new HashMap<>();
        param.put("autoViolation", mAutoViolation);
        param.put("product", mViolationProduct);
        param.put("userAuto", mUserAuto);
        openActivity(ViolationResultsNewActivity.class, param);
    }

    /**
     * Loads the top-level categories, takes the first one whose list style equals 7, and loads its
     * products. The result fills mViolationCategory and mViolationProduct for goToViolation.
     */
    private void initViolationParam() {
        Categorie categorie = new Categorie();
        categorie.getLevel1Category(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                ArrayList<Categorie> categories = (ArrayList<Categorie>) obj;
                if (categories == null) {
                    return;
                }
                // Only the first matching category is used; if none matches, both fields stay
                // null.
                for (Categorie value : categories) {
                    if (value.getList_style() != 7) {
                        continue;
                    }
                    initViolationProduct(value);
                    break;
                }
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    private void initViolationProduct(Categorie category) {
        // The category is stored before the product request, so a failed product fetch still
        // leaves it set.
        mViolationCategory = category;
        String categoryId = category.get_id();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(categoryId);
        // The product query is limited to the single category id; only the first product returned
        // is kept.
        DPUtil.getProducts(mContext, 0, 1, null, ids, new DPUtil.GetArryDataCallBack() {
            @Override
            public void onSuccess(Object object, int start, int size, int del) {
                ArrayList<Product> products = (ArrayList<Product>) object;
                if (products.isEmpty()) {
                    return;
                }
                mViolationProduct = products.get(0);
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }


}
