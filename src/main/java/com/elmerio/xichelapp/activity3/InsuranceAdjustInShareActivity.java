package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.InsuranceOfferActivity;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Auto;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceAdjustParam;
import com.elmerio.xichelapp.entity.InsuranceCompany;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.helpers.InsuranceRequestHelper;
import com.elmerio.xichelapp.utils.helpers.InsuranceShareHelper;
import com.elmerio.xichelapp.view.DialogView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 保险调整Activity
 */
@ContentView(R.layout.activity_insurance_adjust)
public class InsuranceAdjustInShareActivity extends BaseActivity {

    /**
     * Default for the from extra when the caller gives none; the value is passed on unchanged to
     * InsuranceOfferActivity.
     */
    public static final int FROM_PUSH_INSURANCE = 26;
    /**
     * Intent extra keys for callers. onCreate reads the insurance, auto, category and company
     * extras under the same literal strings, and reads the from and price id extras through these
     * constants.
     */
    public static final String PARAM_INSURANCE = "insurance";
    public static final String PARAM_AUTO = "auto";
    public static final String PARAM_CATEGORY = "category";
    public static final String PARAM_INSURANCE_COMPANY = "insurance_company";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_INSURANCE_PRICE_ID = "insurance_price_id";
    /**
     * Message codes for EventHandler. REQ_FAIL repeats the price id request; REQ_OFFER_FAIL polls
     * the price result again for the request id carried in msg.obj.
     */
    private static final int REQ_FAIL = -1;
    private static final int REQ_OFFER_FAIL = 1;
    /**
     * Compared with the shop's region city. When they match, choosing vehicle loss coverage while
     * driver or passenger coverage is unchosen shows a suggestion toast.
     */
    private static final int SHOP_CITY_DONG_GUAN = 71;

    /**
     * Each coverage row has a _price view for the premium text and a _data view. The _data view
     * shows the chosen option's label and opens the option dialog when tapped (see onEvent).
     */
    @ViewInject(R.id.tv_insurance_price)
    private TextView tv_insurance_price;
    @ViewInject(R.id.tv_insurance_data)
    private TextView tv_insurance_data;

    @ViewInject(R.id.tv_insurance_tax_price)
    private TextView tv_insurance_tax_price;
    @ViewInject(R.id.tv_insurance_tax_data)
    private TextView tv_insurance_tax_data;

    @ViewInject(R.id.tv_insurance_third_duty_price)
    private TextView tv_insurance_third_duty_price;
    @ViewInject(R.id.tv_insurance_third_duty_data)
    private TextView tv_insurance_third_duty_data;

    @ViewInject(R.id.tv_insurance_driver_duty_price)
    private TextView tv_insurance_driver_duty_price;
    @ViewInject(R.id.tv_insurance_driver_duty_data)
    private TextView tv_insurance_driver_duty_data;

    @ViewInject(R.id.tv_insurance_passenger_duty_price)
    private TextView tv_insurance_passenger_duty_price;
    @ViewInject(R.id.tv_insurance_passenger_duty_data)
    private TextView tv_insurance_passenger_duty_data;

    @ViewInject(R.id.tv_insurance_loss_price)
    private TextView tv_insurance_loss_price;
    @ViewInject(R.id.tv_insurance_loss_data)
    private TextView tv_insurance_loss_data;

    @ViewInject(R.id.tv_insurance_glass_price)
    private TextView tv_insurance_glass_price;
    @ViewInject(R.id.tv_insurance_glass_data)
    private TextView tv_insurance_glass_data;

    @ViewInject(R.id.tv_insurance_water_price)
    private TextView tv_insurance_water_price;
    @ViewInject(R.id.tv_insurance_water_data)
    private TextView tv_insurance_water_data;

    @ViewInject(R.id.tv_insurance_auto_fire_price)
    private TextView tv_insurance_auto_fire_price;
    @ViewInject(R.id.tv_insurance_auto_fire_data)
    private TextView tv_insurance_auto_fire_data;

    @ViewInject(R.id.tv_insurance_scratch_price)
    private TextView tv_insurance_scratch_price;
    @ViewInject(R.id.tv_insurance_scratch_data)
    private TextView tv_insurance_scratch_data;

    @ViewInject(R.id.tv_insurance_spirit_price)
    private TextView tv_insurance_spirit_price;
    @ViewInject(R.id.tv_insurance_spirit_data)
    private TextView tv_insurance_spirit_data;

    @ViewInject(R.id.tv_insurance_no_third_price)
    private TextView tv_insurance_no_third_price;
    @ViewInject(R.id.tv_insurance_no_third_data)
    private TextView tv_insurance_no_third_data;

    @ViewInject(R.id.tv_insurance_deduction_price)
    private TextView tv_insurance_deduction_price;
    @ViewInject(R.id.tv_insurance_deduction_data)
    private TextView tv_insurance_deduction_data;

    @ViewInject(R.id.tv_insurance_vehicle_loss_price)
    private TextView tv_insurance_vehicle_loss_price;
    @ViewInject(R.id.tv_insurance_vehicle_loss_data)
    private TextView tv_insurance_vehicle_loss_data;

    /**
     * Struck-through undiscounted sum. It is cleared on every price calculation and filled only
     * when a discount is shown.
     */
    @ViewInject(R.id.tv_original_price)
    TextView tv_original_price;

    @ViewInject(R.id.tv_insurance_price_sum)
    private TextView tv_insurance_price_sum;

    /**
     * Its label switches between the confirm-change text and the requote text in
     * calculateFinalPrice.
     */
    @ViewInject(R.id.bt_confirm)
    Button bt_confirm;

    /**
     * The quote handed in by the caller. When its is_all_insurance flag is 1, its price_request is
     * the baseline that choices are compared with; otherwise the quote itself is the baseline.
     */
    public Insurance mInsurance;
    /**
     * Built by the helper from the current choices in confirmOperate, which runs before
     * requestPriceByAdjust reads it.
     */
    private Insurance mFinalInsurance;

    private Auto mAuto;

    private Categorie mCategory;

    /**
     * 主调整页面
     */
    private InsuranceAdjustInShareActivity mContext;

    private InsuranceCompany mInsuranceCompany;

    private float mFinalPrice;

    private boolean mIsInit = true;
    private int mFrom;
    /**
     * Price id passed to the next screen or back to the caller. It is replaced by the id of any
     * parsed offer that carries one.
     */
    private String mPushPriceId;

    /**
     * 赔付方案下标
     */
    public int mForceInsuranceIndex;
    /**
     * Each index is a position in the option list that getParamArray returns for its type, and the
     * checks and labels here treat index 0 as not insured. mVehicleTaxIndex always starts equal to
     * mForceInsuranceIndex. These fields are public, and this activity is passed into the helper's
     * calculation methods.
     */
    public int mVehicleTaxIndex;
    public int mThirdDutyIndex;
    public int mDriverDutyIndex;
    public int mPassengerDutyIndex;
    public int mLossIndex;
    public int mGlassIndex;
    public int mWaterIndex;
    public int mAutoFireIndex;
    public int mScratchIndex;
    public int mSpiritIndex;
    /**
     * 不计免赔
     */
    public int mDisregardIndex;
    /**
     * 车辆损失险
     */
    public int mVehicleLossIndex;
    /**
     * 第三方特约
     */
    public int mNoThirdIndex;
    /**
     * 是否调整了保险
     */
    private boolean mAdjustedInsurance;
    /**
     * 是否需要重新请求报价
     */
    private boolean mRetryOffer;
    private int mShopCity;

    /**
     * Each dialog reference is dismissed and replaced before a new dialog of the same kind is
     * shown, so this class keeps at most one of each open.
     */
    private Dialog mOptionDialog;
    private Dialog mConfirmDialog;
    private Dialog loadingDialog;

    private EventHandler mHandler = new EventHandler(this);

    /**
     * Recreates the handler after onDestroy has set it to null; a new handler starts with its
     * retry counter at 0.
     */
    private EventHandler getHandler() {
        if (mHandler == null) {
            mHandler = new EventHandler(this);
        }
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("险种调整");
        mContext = this;
        Intent intent = getIntent();
        mInsurance = (Insurance) intent.getSerializableExtra("insurance");
        mAuto = (Auto) intent.getSerializableExtra("auto");
        mCategory = (Categorie) intent.getSerializableExtra("category");
        mInsuranceCompany = (InsuranceCompany) intent.getSerializableExtra("insurance_company");
        // When the caller gives no from extra, FROM_PUSH_INSURANCE is used.
        mFrom = intent.getIntExtra(PARAM_FROM, FROM_PUSH_INSURANCE);
        mPushPriceId = intent.getStringExtra(PARAM_INSURANCE_PRICE_ID);
        // The helper is initialised before initDataIndex because every amount-to-index lookup goes
        // through it.
        InsuranceShareHelper.getInstance().init();
        // Needs a shop with a region set in Variable; the city is used only by conditionCheck.
        mShopCity = Variable.getShop().getRegion().getCity();
        //初始化系统设置
        Variable.getSystemSetting();
        bindingEvent();
        initDataIndex();
        try {
            initOptionData();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShort(mContext,"数据错误，请退出重试");
        }
    }

    private void initOptionData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread. The views are touched only in the runnable posted back
                // to the UI thread, and only after calculatePrice2 and initSelectStatus have
                // finished.
                InsuranceShareHelper.getInstance().calculatePrice2(mContext, mInsurance);
                InsuranceShareHelper.getInstance().initSelectStatus(mContext);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindingData(0);
                    }
                });
            }
        }).start();
    }

    /**
     * 检查用户操作的条件,主要用于获取报价前的条件验证
     * @return true 条件满足，false 不满足
     */
    private boolean conditionCheck(int type, int index) {
        // The deductible-waiver type 14 can be chosen only when some type from 3 to 13 already has
        // a nonzero index. Picking its option 0 is always allowed.
        if (type == 14) {
            if (index != 0 && mThirdDutyIndex == 0 && mVehicleLossIndex == 0
                    && mDriverDutyIndex == 0 && mPassengerDutyIndex == 0 && mLossIndex == 0
                    && mGlassIndex == 0 && mWaterIndex == 0 && mAutoFireIndex == 0 && mScratchIndex == 0
                    && mNoThirdIndex == 0 && mSpiritIndex == 0) {
                //未选择任何商业险
                showConfirmDialog("投保不计免赔险，需要先选择投保商业险", 14, index);
                return false;
            }
            return true;
        } else if (type == 12) {
            // Types 12, 7, 9 and 8 require vehicle loss coverage first. For 12, 7 and 9 the
            // dialog's OK button selects vehicle loss and applies the pick; for 8 the dialog only
            // informs.
            if (index != 0 && mVehicleLossIndex == 0) {
                //需要先投保车辆损失险
                showConfirmDialog("需要先投保机动车辆损失险,是否选择投保机动车辆损失险？", 12, index);
                return false;
            }
        } else if (type == 7) {
            if (index != 0 && mVehicleLossIndex == 0) {
                showConfirmDialog("需要先投保机动车辆损失险,是否选择投保机动车辆损失险？", 7, index);
                return false;
            }
        } else if (type == 9) {
            if (index != 0 && mVehicleLossIndex == 0) {
                showConfirmDialog("需要先投保机动车辆损失险,是否选择投保机动车辆损失险？", 9, index);
                return false;
            }
        } else if (type == 8) {
            if (index != 0 && mVehicleLossIndex == 0) {
                showConfirmDialog("投保玻璃险 请先选择投保机动车辆损失险", 8, index);
                return false;
            }
        } else if (type == 11 && index != 0) {
            // A nonzero scratch pick is refused silently when there is no car. Otherwise the
            // register date, parsed as yyyyMMdd, must be no earlier than three years before now;
            // for example, a car registered four years ago parses to a time before the cutoff and
            // is refused. Vehicle loss coverage must also be chosen. Neither dialog changes
            // anything on OK.
            if (mAuto == null) {
                return false;
            }
            long registDate = DateUtil.getLongOfString(mAuto.getRegister_date(), "yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.YEAR, -3);
            long currentTime = calendar.getTimeInMillis();
            if (registDate < currentTime) {
                //车辆注册日期已超过三年，不能投保划痕险
                showConfirmDialog("您的车辆年限已经超过3年，不能投保划痕险", 11, index);
                return false;
            }
            if (mVehicleLossIndex == 0) {
                //投保划痕险 请先选择投保机动车辆损失险
                showConfirmDialog("投保划痕险 请先选择投保机动车辆损失险",
                        11, index);
                return false;
            }
        } else if (type == 5) {
            // Driver coverage (5) and passenger coverage (6) require third-party coverage (3)
            // first; their dialogs only inform.
            if (index != 0 && mThirdDutyIndex == 0) {
                showConfirmDialog("投保司机险 请先选择投保第三者责任险",
                        5, index);
                return false;
            }
        } else if (type == 6) {
            if (index != 0 && mThirdDutyIndex == 0) {
                showConfirmDialog("投保乘客险 请先选择投保第三者责任险",
                        6, index);
                return false;
            }
        } else if (type == 3) {
            // Dropping third-party coverage also clears driver and passenger coverage. Their
            // indices go to 0, their lists' flags move to option 0 and both rows are rebound; the
            // caller then applies the third-party pick itself.
            if (index == 0) {
                //取消第三者责任险相关险种需要同步
                ToastUtil.showLong(mContext, "取消第三者责任险 将同时取消司机和乘客险");
                mDriverDutyIndex = 0;
                mPassengerDutyIndex = 0;
                List<InsuranceAdjustParam> driverParams = InsuranceShareHelper.getInstance().getParamArray(5);
                resetArrayStatus(driverParams, mDriverDutyIndex);
                List<InsuranceAdjustParam> passengerParams = InsuranceShareHelper.getInstance().getParamArray(6);
                resetArrayStatus(passengerParams, mPassengerDutyIndex);
                bindingData(5);
                bindingData(6);
                return true;
            }
        } else if (type == 4) {
            // Dropping vehicle loss clears its dependants (types 9, 8, 10, 11 and 12) the same
            // way.
            if (index == 0) {
                //取消车辆损失险相关险种需要同步
                ToastUtil.showLong(mContext, "取消车辆损失险 将同时取消涉水，玻璃，自燃，划痕和无法找到第三方特约险等");
                mWaterIndex = 0;
                mGlassIndex = 0;
                mAutoFireIndex = 0;
                mScratchIndex = 0;
                mNoThirdIndex = 0;
                List<InsuranceAdjustParam> waterParams =InsuranceShareHelper.getInstance().getParamArray(9);
                resetArrayStatus(waterParams, mWaterIndex);
                List<InsuranceAdjustParam> glassParams = InsuranceShareHelper.getInstance().getParamArray(8);
                resetArrayStatus(glassParams, mGlassIndex);
                List<InsuranceAdjustParam> autoFireParams = InsuranceShareHelper.getInstance().getParamArray(10);
                resetArrayStatus(autoFireParams, mAutoFireIndex);
                List<InsuranceAdjustParam> scratchParams = InsuranceShareHelper.getInstance().getParamArray(11);
                resetArrayStatus(scratchParams, mScratchIndex);
                List<InsuranceAdjustParam> noThirdParams = InsuranceShareHelper.getInstance().getParamArray(12);
                resetArrayStatus(noThirdParams, mNoThirdIndex);
                bindingData(9);
                bindingData(8);
                bindingData(10);
                bindingData(11);
                bindingData(12);
                return true;
            } else if (mShopCity == SHOP_CITY_DONG_GUAN) {
                if (mDriverDutyIndex == 0 || mPassengerDutyIndex == 0) {
                    ToastUtil.showLong(mContext, "建议您同时投保司机和乘客险，可能会享受更多优惠");
                }
            }
        }
        // Types 1, 2, 10 and 13 have no rule here, so they are accepted together with any pick not
        // stopped above.
        return true;
    }

    /**
     * 初始化数据下标
     */
    private void initDataIndex() {
        // Same baseline choice as in bindingData and calculateFinalPrice: price_request for an
        // all-insurance quote, else the quote itself.
        Insurance insurance;
        if (mInsurance.getIs_all_insurance() == 1) {
            insurance = mInsurance.getPrice_request();
        } else {
            insurance = mInsurance;
        }
        // Yes/no coverages collapse any nonzero amount to index 1. Force insurance and vehicle tax
        // share one index taken from force_tax. Third-party, driver, passenger, scratch and spirit
        // amounts are mapped to list positions by the helper, and driver and passenger use the
        // same lookup. The glass value is used as the index directly.
        int forceIndex = insurance.getForce_tax() == 0 ? 0 : 1;
        mForceInsuranceIndex = forceIndex;
        mVehicleTaxIndex = forceIndex;
        int thirdDuty = insurance.getSanzhe();
        mThirdDutyIndex = InsuranceShareHelper.getInstance().getThirdDutyIndex(thirdDuty);
        mVehicleLossIndex = insurance.getChesun() == 0 ? 0 : 1;
        int driver = insurance.getSiji();
        int passenger = insurance.getChengke();
        mDriverDutyIndex = InsuranceShareHelper.getInstance().getDriverInsuranceIndex(driver);
        mPassengerDutyIndex = InsuranceShareHelper.getInstance().getDriverInsuranceIndex(passenger);
        mLossIndex = insurance.getDaoqiang() == 0 ? 0 : 1;
        mGlassIndex = insurance.getBoli();
        mWaterIndex = insurance.getSheshui() == 0 ? 0 : 1;
        mAutoFireIndex = insurance.getZiran() == 0 ? 0 : 1;
        int scratch = insurance.getHuahen();
        mScratchIndex = InsuranceShareHelper.getInstance().getScratchIndex(scratch);
        mNoThirdIndex = insurance.getHcsanfangteyue() == 0 ? 0 : 1;
        int spirit = insurance.getHcjingshensunshi();
        mSpiritIndex = InsuranceShareHelper.getInstance().getSpiritIndex(spirit);
        mDisregardIndex = insurance.getBujimianpei() == 0 ? 0 : 1;
    }

    /**
     * 绑定数据
     * @param param 绑定数据，0为所有，如不为0， 只绑定对应险种
     */
    private void bindingData(int param) {
        if (mInsurance == null) {
            return;
        }
        InsuranceShareHelper helper = InsuranceShareHelper.getInstance();
        // A single-type rebind first lets the helper recompute the deductible waiver, since the
        // waiver's premium follows the other choices. The totals are recalculated on every call.
        if (param != 0) {
            helper.calculateDeductionInsurance(this, mInsurance);
        }
        calculateFinalPrice();
        String remark = "不投";
        String empty = "";
        String spliter = "元  |";
        // Force insurance and vehicle tax prices come straight from the quote; index 0 shows no
        // price and the not-insured label.
        if (param == 0 || param == 1) {
            float price = mInsurance.getForce_insurance_price();
            tv_insurance_price.setText(mForceInsuranceIndex == 0 ? empty :
                    DataUtil.getIntFloatWithoutPoint(price) + spliter);
            tv_insurance_data.setText(mForceInsuranceIndex == 0 ? remark : "投保");
        }
        if (param == 0 || param == 2) {
            float price = mInsurance.getTax_price();
            tv_insurance_tax_price.setText(mVehicleTaxIndex == 0 ? empty : (
                    DataUtil.getIntFloatWithoutPoint(price) + spliter));
            tv_insurance_tax_data.setText(mVehicleTaxIndex == 0 ? remark : "投保");
        }
        Insurance insurance;
        if (mInsurance.getIs_all_insurance() == 1) {
            insurance = mInsurance.getPrice_request();
        } else {
            insurance = mInsurance;
        }
        // For list-based rows, the baseline index is derived from the baseline quote the same way
        // as in initDataIndex, so bindingSubMsg can tell whether the row was moved.
        if (param == 0 || param == 3) {
            int thirdDuty = insurance.getSanzhe();
            int thirdDutyIndex = helper.getThirdDutyIndex(thirdDuty);
            bindingSubMsg(tv_insurance_third_duty_data, tv_insurance_third_duty_price, mThirdDutyIndex,
                    3, InsuranceShareHelper.getInstance().getParamArray(3),  thirdDutyIndex);
        }
        // Vehicle loss shows the quote's price only when it is positive, otherwise the
        // not-insurable text; index 0 blanks either.
        if (param == 0 || param == 4) {
            float price = mInsurance.getChesun_price();
            String insuranceMsg = price > 0 ?  DataUtil.getIntFloatWithoutPoint(price) + spliter : "不可投保";
            insuranceMsg = (mVehicleLossIndex == 0 ? empty : insuranceMsg);
            tv_insurance_vehicle_loss_data.setText(mVehicleLossIndex == 0 ? remark : "投保");
            tv_insurance_vehicle_loss_price.setText(insuranceMsg);
        }
        if (param == 0 || param == 5) {
            int driver = insurance.getSiji();
            int index = helper.getDriverInsuranceIndex(driver);
            bindingSubMsg(tv_insurance_driver_duty_data, tv_insurance_driver_duty_price,
                    mDriverDutyIndex, 5,
                    helper.getParamArray(5), index);
        }
        if (param == 0 || param == 6) {
            int passenger = insurance.getChengke();
            int index = helper.getDriverInsuranceIndex(passenger);
            bindingSubMsg(tv_insurance_passenger_duty_data, tv_insurance_passenger_duty_price,
                    mPassengerDutyIndex, 6,
                    helper.getParamArray(6), index);
        }
        if (param == 0 || param == 7) {
            int intLoss = insurance.getDaoqiang();
            int loss = intLoss == 0 ? 0 : 1;
            bindingSubMsg(tv_insurance_loss_data, tv_insurance_loss_price, mLossIndex,
                    7, helper.getParamArray(7), loss);
        }
        if (param == 0 || param == 8) {
            int glass = insurance.getBoli();
            bindingSubMsg(tv_insurance_glass_data, tv_insurance_glass_price, mGlassIndex,
                    8, helper.getParamArray(8),
                    glass);
        }
        if (param == 0 || param == 9) {
            int intWater = insurance.getSheshui();
            int water = intWater == 0 ? 0 : 1;
            bindingSubMsg(tv_insurance_water_data, tv_insurance_water_price, mWaterIndex,
                    9,
                    helper.getParamArray(9), water);
        }
        if (param == 0 || param == 10) {
            int intFire = insurance.getZiran();
            int fire = intFire == 0 ? 0 : 1;
            bindingSubMsg(tv_insurance_auto_fire_data, tv_insurance_auto_fire_price, mAutoFireIndex,
                    10,
                    helper.getParamArray(10), fire);
        }
        if (param == 0 || param == 11) {
            int scratch = insurance.getHuahen();
            int index = helper.getScratchIndex(scratch);
            bindingSubMsg(tv_insurance_scratch_data, tv_insurance_scratch_price, mScratchIndex,
                    11,
                    helper.getParamArray(11), index);
        }
        // The no-third-party row compares with no baseline: it shows the list price whenever
        // chosen. mNoThirdIndex must lie inside the type-12 list.
        if (param == 0 || param == 12) {
            int index = mNoThirdIndex;
            List<InsuranceAdjustParam> dupleParams = helper.getParamArray(12);
            InsuranceAdjustParam name = dupleParams.get(index);
            float price = name.getCoverage_price();
            String insuranceMsg = index > 0 ? DataUtil.getIntFloatWithoutPoint(price) + spliter : "";
            tv_insurance_no_third_data.setText(index > 0 ? "投保" : "不投");
            tv_insurance_no_third_price.setText(insuranceMsg);
        }
        if (param == 0 || param == 13) {
            int spirit = insurance.getHcjingshensunshi();
            int index = helper.getSpiritIndex(spirit);
            bindingSubMsg(tv_insurance_spirit_data, tv_insurance_spirit_price, mSpiritIndex,
                    13,
                    helper.getParamArray(13), index);
        }
        // The deductible row is rebound on every call, whatever param is. With index 1 and a
        // coverage price of 0 it shows the not-insurable text; with index 0 the price stays blank
        // whatever the coverage.
        int index = mDisregardIndex;
        List<InsuranceAdjustParam> disParams = helper.getParamArray(14);
        InsuranceAdjustParam name = disParams.get(index);
        float coveragePrice = name.getCoverage_price();
        String disPrice = index > 0 ? DataUtil.getIntFloatWithoutPoint(coveragePrice) + spliter : "";
        disPrice = coveragePrice == 0 ? "无法投保" : disPrice;
        disPrice = index != 0 ? disPrice : empty;
        tv_insurance_deduction_data.setText(index > 0 ? "投保" : remark);
        tv_insurance_deduction_price.setText(disPrice);
        mIsInit = false;
    }

    /**
     * 绑定子选项消息
     */
    private void bindingSubMsg(TextView tv_data, TextView tv_price, int index, int type,
                               List<InsuranceAdjustParam> data, int initIndex) {
        // An index past the end of the list leaves the row unchanged.
        if (index >= data.size()) {
            return;
        }
        if (tv_data == null || tv_price == null) {
            return;
        }
        boolean allInsurance = mInsurance.getIs_all_insurance() == 1;
        InsuranceAdjustParam name = data.get(index);
        String msg = "";
        String spliter = "元  |";
        // Option 0 shows no price; any other option shows the list's coverage price followed by
        // the same separator the other rows use.
        if (index > 0) {
            float coverPrice = name.getCoverage_price();
            msg = DataUtil.getIntFloatWithoutPoint(coverPrice) + spliter;
        }
        tv_data.setText(name.getCoverage_data());
        Insurance insurance;
        if (mInsurance.getIs_all_insurance() == 1) {
            insurance = mInsurance.getPrice_request();
        } else {
            insurance = mInsurance;
        }
        // Recomputed on every row bind, so calculateFinalPrice and confirmOperate see the value
        // from the most recent bind.
        mAdjustedInsurance = InsuranceShareHelper.getInstance().checkInsuranceAdjusted(this, insurance);
        // Glass, scratch and spirit (types 8, 11 and 13) always show the requote text instead of a
        // price when moved off their baseline option. Every other row does the same when the quote
        // is not all-insurance and the helper reports a change. For example, a glass baseline of 0
        // with a pick of 1 shows the requote text.
        if ((type == 8 || type == 11 || type == 13)
                || (!allInsurance && mAdjustedInsurance)) {
            if (index != initIndex) {
                msg = "需重新报价";
            }
        }
        tv_price.setText(msg);
    }

    /**
     * 计算最终价格
     */
    private void calculateFinalPrice() {
        Insurance insurance;
        if (mInsurance.getIs_all_insurance() == 1) {
            insurance = mInsurance.getPrice_request();
        } else {
            insurance = mInsurance;
        }
        // Baseline indices are derived with the same mappings as in initDataIndex.
        int primaryScratch = insurance.getHuahen();
        int initScratch = InsuranceShareHelper.getInstance().getScratchIndex(primaryScratch);
        int initGlass = insurance.getBoli();
        int primarySpirit = insurance.getHcjingshensunshi();
        int initSpirit = InsuranceShareHelper.getInstance().getSpiritIndex(primarySpirit);
        //报价是否需要重新进行
        boolean reBindPrice = false;
        // A requote is needed when glass moves to a nonzero option other than its baseline, or
        // when spirit or scratch is nonzero and either differs from its baseline. For example,
        // with both baselines 0, setting scratch to 2 sets it; setting scratch and spirit back to
        // 0 clears it.
        if ((mGlassIndex != initGlass && mGlassIndex != 0) ||
                ((mSpiritIndex != 0 || mScratchIndex !=0)
                        && (mSpiritIndex != initSpirit || mScratchIndex != initScratch))) {
            reBindPrice = true;
        }
        mRetryOffer = reBindPrice;
        // Types 1 and 2 are summed first so that their total can be kept apart as the undiscounted
        // base.
        float price = 0;
        price = DataUtil.floatPlus(price, calculatePrice(1));
        price = DataUtil.floatPlus(price, calculatePrice(2));
        //交强险和车船税不参与折扣
        float originPrice = price;
        price = DataUtil.floatPlus(price, calculatePrice(3));
        price = DataUtil.floatPlus(price, calculatePrice(4));
        price = DataUtil.floatPlus(price, calculatePrice(5));
        price = DataUtil.floatPlus(price, calculatePrice(6));
        price = DataUtil.floatPlus(price, calculatePrice(7));
        price = DataUtil.floatPlus(price, calculatePrice(9));
        price = DataUtil.floatPlus(price, calculatePrice(10));
        price = DataUtil.floatPlus(price, calculatePrice(12));
        price = DataUtil.floatPlus(price, calculatePrice(14));
        price = DataUtil.floatPlus(price, calculatePrice(8));
        price = DataUtil.floatPlus(price, calculatePrice(13));
        price = DataUtil.floatPlus(price, calculatePrice(11));
        // user_discount is a percentage, applied only to the part above the base and only when it
        // lies strictly between 0 and 100. For example, a base of 1000, a total of 5000 and a
        // discount of 85 give 1000 + 4000 × 85 / 100 = 4400.
        float discount = mInsurance.getUser_discount();
        boolean useDiscount = false;
        float originalPrice = price;
        if (discount > 0 && discount < 100) {
            // 如果不需要重新报价
            price = originPrice + (originalPrice - originPrice) * discount / 100;
            useDiscount = !reBindPrice;
        }
        mFinalPrice = originalPrice;
        String priceSum = DataUtil.getIntFloatWithoutPoint(originalPrice);
        int isAllInsuranceType = mInsurance.getIs_all_insurance();
        tv_original_price.setText("");
        // Confirm-change mode needs no requote and either an all-insurance quote or no reported
        // change; mAdjustedInsurance here is the value left by the last bindingSubMsg call.
        // Otherwise the sum and the button both show the requote text.
        if (!reBindPrice && (isAllInsuranceType == 1 || !mAdjustedInsurance)) {
            bt_confirm.setText("确认修改");
            if (useDiscount) {
                mFinalPrice = price;
                priceSum = DataUtil.getIntFloatWithoutPoint(price);
                tv_original_price.setText("原价：" +
                        DataUtil.getIntFloatWithoutPoint(originalPrice));
                tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        } else {
            priceSum = "重新报价";
            bt_confirm.setText("重新报价");
        }
        tv_insurance_price_sum.setText(priceSum);
    }

    /**
     * 计算具体组合险种的价格
     * @param type 险种类型
     */
    private float calculatePrice(int type) {
        // Returns the coverage price of the first option flagged as selected, or 0 when none is.
        // Totals therefore follow the flags kept by resetArrayStatus, not the index fields.
        List<InsuranceAdjustParam> params = InsuranceShareHelper.getInstance().getParamArray(type);
        float price = 0;
        for (int i = 0; i < params.size(); i++) {
            InsuranceAdjustParam name = params.get(i);
            if (name.getSelected() == 1) {
                price += name.getCoverage_price();
                break;
            }
        }
        return price;
    }

    /**
     * 显示常用选项列表
     */
    private void showOptionDialog(int titleResId, List<InsuranceAdjustParam> params, int initIndex, final int type) {
        if (mOptionDialog != null) {
            mOptionDialog.dismiss();
            mOptionDialog = null;
        }
        String title = getString(titleResId);
        // Flags the current choice so that the dialog shows it; other flags are left as they are.
        if (initIndex < params.size()) {
            InsuranceAdjustParam param = params.get(initIndex);
            param.setSelected(1);
        }
        mOptionDialog = DialogView.adjustInsuranceDialog(mContext, title, "保额",
                "所需保费", params, new CommonCallback() {
            @Override
            public void onCallback(Object obj) {
                // The callback's object is the picked position as text. A refused pick changes
                // neither the flags nor the index; an accepted pick moves the flag, then stores
                // the index and rebinds.
                int index = Integer.parseInt(obj.toString());
                if (!conditionCheck(type, index)) {
                    return;
                }
                resetArrayStatus(params, index);
                splitOptionByIndex(type, index);
            }
        });
        mOptionDialog.show();
        VdsAgent.showDialog(mOptionDialog);
    }

    /**
     * 显示确认对话框
     * 因为关联问题需要确认是否需要关联投保相关险种
     */
    private void showConfirmDialog(String tip, int insuranceType, final int index) {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
            mConfirmDialog = null;
        }
        mConfirmDialog = DialogView.confirmDialog(mContext, "提示", tip,
                "确定", "取消", new ConfirmCallBack() {
            @Override
            public void onOKClick() {
                //需要关联处理的险种在此统一处理
                if (insuranceType == 12 ||
                        insuranceType == 9
                        || insuranceType == 7) {
                    // Only types 12, 9 and 7 have an OK action; the other types' dialogs only
                    // inform, and Cancel does nothing.
                    adjustVehicleLossInsurance(insuranceType, index);
                }
            }

            @Override
            public void onCancelClick() {

            }
        });
        mConfirmDialog.show();
        VdsAgent.showDialog(mConfirmDialog);
    }

    /**
     * 修改车辆损失险
     * @param insuranceType 关联的险种
     * @param index 关联险种的选项索引
     */
    private void adjustVehicleLossInsurance(int insuranceType, int index) {
        // Selects vehicle loss option 1 and applies the pick that conditionCheck held back: first
        // the indices and rows, then the selection flags of both lists, because the dialog
        // callback had returned before moving the flags.
        mVehicleLossIndex = 1;
        splitOptionByIndex(insuranceType, index);
        bindingData(4);
        List<InsuranceAdjustParam> vehicleParams = InsuranceShareHelper.getInstance().getParamArray(4);
        resetArrayStatus(vehicleParams, mVehicleLossIndex);
        List<InsuranceAdjustParam> originParams = InsuranceShareHelper.getInstance().getParamArray(insuranceType);
        resetArrayStatus(originParams, index);
    }

    /**
     * 数据选择更新，改变列表选择状态为选中或非选中状态
     * @param params 选项列表
     * @param index 当前选择下标
     */
    private void resetArrayStatus(List<InsuranceAdjustParam> params, int index) {
        // Leaves exactly one option selected. The index must lie within the list; otherwise get
        // throws IndexOutOfBoundsException after all the flags have already been cleared.
        for (InsuranceAdjustParam param : params) {
            param.setSelected(0);
        }
        InsuranceAdjustParam param = params.get(index);
        param.setSelected(1);
    }

    /**
     * 根据选择下标绑定对应数据
     * @param type 险种类型
     * @param index 选项下标
     */
    private void splitOptionByIndex(int type, int index) {
        // Maps a type number to its index field. An unknown type stores nothing, and its rebind
        // only recomputes the totals and the deductible row.
        switch (type) {
            case 1:
                mForceInsuranceIndex = index;
                break;
            case 2:
                mVehicleTaxIndex = index;
                break;
            case 3:
                mThirdDutyIndex = index;
                break;
            case 4:
                mVehicleLossIndex = index;
                break;
            case 5:
                mDriverDutyIndex = index;
                break;
            case 6:
                mPassengerDutyIndex = index;
                break;
            case 7:
                mLossIndex = index;
                break;
            case 8:
                mGlassIndex = index;
                break;
            case 9:
                mWaterIndex = index;
                break;
            case 10:
                mAutoFireIndex = index;
                break;
            case 11:
                mScratchIndex = index;
                break;
            case 12:
                mNoThirdIndex = index;
                break;
            case 13:
                mSpiritIndex = index;
                break;
            case 14:
                mDisregardIndex = index;
                break;
            default:
                break;
        }
        bindingData(type);
    }

    /**
     * xUtils routes taps on these view ids here. Rows 1 and 2 only show a toast; every other row
     * opens the option dialog with its list, current index and type number.
     */
    @Event({R.id.bt_confirm, R.id.tv_insurance_data, R.id.tv_insurance_tax_data,
            R.id.tv_insurance_third_duty_data, R.id.tv_insurance_driver_duty_data,
            R.id.tv_insurance_passenger_duty_data, R.id.tv_insurance_loss_data,
            R.id.tv_insurance_glass_data, R.id.tv_insurance_water_data, R.id.tv_insurance_auto_fire_data,
            R.id.tv_insurance_scratch_data, R.id.tv_insurance_no_third_data,
            R.id.tv_insurance_spirit_data, R.id.tv_insurance_deduction_data, R.id.tv_insurance_vehicle_loss_data})
    private void onEvent(View view) {
        InsuranceShareHelper helper = InsuranceShareHelper.getInstance();
        switch (view.getId()) {
            case R.id.tv_insurance_data:
            case R.id.tv_insurance_tax_data:
                ToastUtil.showShort(mContext, "交强险和车船税不可以修改");
                break;
            case R.id.tv_insurance_third_duty_data:
                showOptionDialog(R.string.str_insurance_third_duty, helper.getParamArray(3),
                        mThirdDutyIndex, 3);
                break;
            case R.id.tv_insurance_driver_duty_data:
                showOptionDialog(R.string.str_insurance_driver_duty, helper.getParamArray(5),
                        mDriverDutyIndex, 5);
                break;
            case R.id.tv_insurance_passenger_duty_data:
                showOptionDialog(R.string.str_insurance_passenger_duty, helper.getParamArray(6),
                        mPassengerDutyIndex, 6);
                break;
            case R.id.tv_insurance_vehicle_loss_data:
                showOptionDialog(R.string.str_insurance_vehicle_loss,
                        helper.getParamArray(4), mVehicleLossIndex,
                        4);
                break;
            case R.id.tv_insurance_loss_data:
                showOptionDialog(R.string.str_insurance_loss, helper.getParamArray(7),
                        mLossIndex, 7);
                break;
            case R.id.tv_insurance_glass_data:
                showOptionDialog(R.string.str_insurance_glass, helper.getParamArray(8),
                        mGlassIndex, 8);
                break;
            case R.id.tv_insurance_water_data:
                showOptionDialog(R.string.str_insurance_water, helper.getParamArray(9),
                        mWaterIndex, 9);
                break;
            case R.id.tv_insurance_auto_fire_data:
                showOptionDialog(R.string.str_insurance_auto_fire, helper.getParamArray(10),
                        mAutoFireIndex, 10);
                break;
            case R.id.tv_insurance_scratch_data:
                showOptionDialog(R.string.str_insurance_scratch, helper.getParamArray(11),
                        mScratchIndex, 11);
                break;
            case R.id.tv_insurance_spirit_data:
                showOptionDialog(R.string.str_insurance_spirit, helper.getParamArray(13),
                        mSpiritIndex, 13);
                break;
            case R.id.tv_insurance_no_third_data:
                showOptionDialog(R.string.str_insurance_no_third,
                        helper.getParamArray(12),
                        mNoThirdIndex, 12);
                break;
            case R.id.tv_insurance_deduction_data:
                showOptionDialog(R.string.str_insurance_deduction, helper.getParamArray(14),
                        mDisregardIndex, 14);
                break;
            case R.id.bt_confirm:
                confirmOperate();
                break;
            default:
                break;
        }
    }

    /**
     * 对修改过的险种重新进行报价
     */
    private void requestPriceByAdjust(){
        String bizType = "";
        // bizType is custom when the helper finds the final quote's price request changed, and
        // renew otherwise.
        if (InsuranceShareHelper.getInstance().checkInsuranceAdjusted(this, mFinalInsurance.getPrice_request())) {
            bizType = "custom";//定制
        } else {
            bizType = "renew";//默认
        }
        showLoading("价格确认中...");

        // Success yields a price request id, which is then polled. A failure retries after 3
        // seconds through REQ_FAIL while the handler's counter is below 10; after that the loading
        // dialog is hidden.
        InsuranceRequestHelper.getInstance().requestPriceId(mContext, mFinalInsurance, mAuto, bizType,
                mCategory.getList_style(), new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                final String reqId = (String) data;
                getPriceResult(reqId);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getHandler().mReqCount < 10) {
                    getHandler().sendEmptyMessageDelayed(REQ_FAIL, 3000);
                } else {
                    hideLoading();
                }
            }
        });

    }

    /**
     * 获取报价结果
     * @param reqId 报价请求id
     */
    private void getPriceResult(final String reqId) {
        // A blank id ends the flow and hides the loading dialog.
        if (StringUtils.isBlank(reqId)) {
            hideLoading();
            return;
        }
        int insuranceCompany = mInsurance.getCompany();
        // Fetches the company's price for the request id; a failure schedules a REQ_OFFER_FAIL
        // poll that carries the same id.
        InsuranceRequestHelper.getInstance().requestInsurancePrice(mContext, insuranceCompany,
                reqId, "", new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                parseOfferData(reqId, data);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (getHandler().mReqCount < 10) {
                    Message msg = Message.obtain(getHandler(), REQ_OFFER_FAIL, reqId);
                    getHandler().sendMessageDelayed(msg, 3000);
                } else {
                    hideLoading();
                }
            }
        });
    }

    /**
     * 解析报价数据
     * @param reqId 报价请求id
     * @param data 报价结果
     */
    private void parseOfferData(final String reqId, Object data) {
        Insurance insurance = (Insurance) data;
        if (StringUtils.isNotBlank(insurance.get_id())) {
            // Keeps the newest offer id so that the result or the next screen gets it.
            mPushPriceId = insurance.get_id();
        }
        // Status 1 with a trade sum above 10 is a finished quote. Status 1 with a sum of 10 or
        // less, and status 10, are polled again after 3 seconds; other statuses are polled only
        // while the counter is under 10. For example, status 1 with a sum of 8 is polled again,
        // and the handler ends polling once its counter reaches 10.
        int status = insurance.getStatus();
        Message msg = Message.obtain();
        msg.what = REQ_OFFER_FAIL;
        msg.obj = reqId;
        if (status == 1) {
            float tradSum = insurance.getTrade_sum();
            if (tradSum <= 10) {
                getHandler().sendMessageDelayed(msg, 3000);
            } else {
                hideLoading();
                requestOfferSuccess(insurance);
            }
        } else if (status == 10) {
            //还在报价中，需要再次请求
            getHandler().sendMessageDelayed(msg, 3000);
        } else if (getHandler().mReqCount < 10) {
            getHandler().sendMessageDelayed(msg, 3000);
        }
    }

    /**
     * 请求成功
     */
    private void requestOfferSuccess(Insurance insurance){
        // Returns the new quote inside the company object under insuranceCompany, together with
        // the latest price id, using result code 100.
        Intent intent = new Intent();
        mInsuranceCompany.setInsurance(insurance);
        intent.putExtra("insuranceCompany", mInsuranceCompany);
        intent.putExtra("price_id", mPushPriceId);
        // 设置结果，并进行传送
        this.setResult(100, intent);
        this.finish();
    }

    /**
     * 确认操作，将对应险种全部重新赋值,并进入后续操作界面
     */
    private void confirmOperate() {
        // The final quote is built before either branch, since both the offer screen and
        // requestPriceByAdjust use it.
        mFinalInsurance = InsuranceShareHelper.getInstance().makeFinalInsurance(this);
        //需要重新报价时进入报价页面
        if (mRetryOffer || (!(mInsurance.getIs_all_insurance() == 1) && mAdjustedInsurance)) {
            mInsuranceCompany.setInsurance(mFinalInsurance);
            HashMap<String, Object> param = new HashMap<>();
            param.put("insuranceCompany", mInsuranceCompany);
            param.put("categorie", mCategory);
            param.put("auto", mAuto);
            param.put(PARAM_FROM, mFrom);
            param.put("price_id", mPushPriceId);
            openActivity(InsuranceOfferActivity.class, param);
        } else {
            if (InsuranceShareHelper.getInstance().checkInsuranceAdjusted(this, mInsurance)) {
                getHandler().mReqCount = 0;
                requestPriceByAdjust();
            } else {
                InsuranceAdjustInShareActivity.this.finish();
            }
        }
    }

    private void bindingEvent() {
        // The three arrays are parallel: entry i names the tapped view, the section it shows or
        // hides, and that section's arrow.
        TypedArray offerEventIds = getResources()
                .obtainTypedArray(R.array.share_insurance_offer_event_ids);
        TypedArray viewIds = getResources()
                .obtainTypedArray(R.array.share_insurance_offer_event_effect_view_ids);
        TypedArray arrowIds = getResources()
                .obtainTypedArray(R.array.share_insurance_offer_arrow_ids);
        for (int i = 0; i < offerEventIds.length(); i++) {
            int eventId = offerEventIds.getResourceId(i, 0);
            final int viewId = viewIds.getResourceId(i, 0);
            View triggerView = findViewById(eventId);
            final int arrowImageId = arrowIds.getResourceId(i, 0);
            if (triggerView != null) {
                triggerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        View effectView = findViewById(viewId);
                        ImageView arrowView = (ImageView) findViewById(arrowImageId);
                        if (effectView != null) {
                            // A blank tag means collapsed: the arrow turns to open and the tag is
                            // set; otherwise the arrow turns back and the tag is cleared.
                            if (StringUtils.isBlank((String)arrowView.getTag())) {

                                rotateArrow(arrowView, true);
                                arrowView.setTag("open");
                            } else {
                                rotateArrow(arrowView, false);
                                arrowView.setTag(null);
                            }
                            // Visibility toggles between VISIBLE and GONE, so a hidden section
                            // takes no space.
                            int visibility = effectView.getVisibility() == View.VISIBLE
                                    ? View.GONE : View.VISIBLE;
                            effectView.setVisibility(visibility);
                            VdsAgent.onSetViewVisibility(effectView, visibility);
                        }
                    }
                });
            }

        }
        // The listeners capture only resource ids, so the arrays can be recycled once the loop
        // ends.
        arrowIds.recycle();
        offerEventIds.recycle();
        viewIds.recycle();
    }

    private void rotateArrow(ImageView imageView, boolean open) {
        if (imageView == null) return;
        // measure(0, 0) passes unspecified specs, so the image reports its natural size for the
        // pivot.
        imageView.measure(0, 0);
        int imageHeight = imageView.getMeasuredHeight();
        int imageWidth = imageView.getMeasuredWidth();
        Matrix imageMatrix = imageView.getMatrix();
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // 90 degrees when opening; 360 is a full turn, the same as no turn. The pivot is the
        // centre, for example (24, 24) for a 48×48 image.
        float angle = open ? 90: 360;
        imageMatrix.postRotate(angle, imageWidth>>1, imageHeight>>1);
        imageView.setImageMatrix(imageMatrix);
    }

    private void showLoading(String msg) {
        // Any earlier loading dialog is dismissed first, so only one is referenced at a time.
        hideLoading();
        loadingDialog = DialogView.loadingDialog(mContext, msg);
        loadingDialog.show();
        VdsAgent.showDialog(loadingDialog);
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending retry messages are dropped so that no poll runs after destroy, and the helper's
        // shared state is released.
        getHandler().removeCallbacksAndMessages(null);
        mHandler = null;
        InsuranceShareHelper.getInstance().release();
    }

    /**
     * Static and holding only a weak reference, so queued delayed messages do not keep a destroyed
     * activity reachable.
     */
    private static class EventHandler extends Handler{
        /**
         * The counter rises when a REQ_FAIL or REQ_OFFER_FAIL retry is handled, and retries stop
         * once it reaches 10. Each confirm resets it to 0, and so does recreating the handler.
         */
        private int mReqCount;
        private WeakReference<InsuranceAdjustInShareActivity> reference;

        private EventHandler(InsuranceAdjustInShareActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the activity is gone or finishing.
            if (reference.get() == null || reference.get().isFinishing()) {
                return;
            }
            // REQ_FAIL re-requests first and counts after. REQ_OFFER_FAIL compares before
            // incrementing, so with the counter at 9 one more poll runs and the counter becomes
            // 10; the next message then hides the loading dialog instead of polling.
            if (msg.what == REQ_FAIL) {
                reference.get().requestPriceByAdjust();
                mReqCount++;
            } else if (msg.what == REQ_OFFER_FAIL) {
                // msg.obj is the request id that getPriceResult or parseOfferData attached.
                String reqId = msg.obj.toString();
                if (mReqCount++ < 10) {
                    reference.get().getPriceResult(reqId);
                } else {
                    reference.get().hideLoading();
                }
            }
        }
    }
}
