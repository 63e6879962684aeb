/*
 * Builds, for each insurance kind, the list of selectable options with a price and a display text
 * for the share-adjust screen, and turns the screen's choices back into an Insurance.
 * calculatePrice2 fills all fourteen option lists from a quote, initSelectStatus marks the entries
 * at the activity's current indexes, getParamArray hands one list to the screen, and
 * makeFinalInsurance writes the choices into a deep clone. The four SparseIntArray maps built by
 * init convert coverage amounts to option positions and back, so init must run before
 * checkInsuranceAdjusted, makeFinalInsurance or the index getters. All this state lives in one
 * shared instance and is emptied by release.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.content.res.Resources;
import android.util.SparseIntArray;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.InsuranceAdjustInShareActivity;
import com.elmerio.xichelapp.entity.Insurance;
import com.elmerio.xichelapp.entity.InsuranceAdjustParam;
import com.elmerio.xichelapp.entity.InsuranceUnitEntity;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

//保险费用
public class InsuranceShareHelper {

    /**
     * Flags that getParamArray accepts to pick an option list; any other value makes it return
     * null.
     */
    public static final int INSURANCE_FORCE = 1;// 交强险
    public static final int INSURANCE_VEHICLE_TAX = 2;// 车船税
    public static final int INSURANCE_THIRD = 3;// 第三者责任
    public static final int INSURANCE_VEHICLE_LOSS = 4;// 车辆损失
    public static final int INSURANCE_DRIVER = 5;// 司机座位责任
    public static final int INSURANCE_PASSENGER = 6;// 乘客座位责任
    public static final int INSURANCE_LOSS = 7;// 道抢
    public static final int INSURANCE_GLASS = 8;// 玻璃
    public static final int INSURANCE_WATER = 9;// 涉水
    public static final int INSURANCE_AUTO_FIRE = 10;// 自燃
    public static final int INSURANCE_SCRATCH = 11;// 划痕
    public static final int INSURANCE_NO_THIRD = 12;// 无第三方特约

    public static final int INSURANCE_SPIRIT = 13;// 精神损失抚慰金
    public static final int INSURANCE_DISREGARD = 14;// 不计免赔  // 不投为 0 投保为 1

    private static final int P_CERT_TYPE = 1;// 证件类型为 P 证

    /**
     * Each list holds the options of one insurance kind in display order, so a list position
     * equals the activity's selected index for that kind; the two-option kinds hold 不投 at position
     * 0 and 投保 at position 1.
     */
    private List<InsuranceAdjustParam> mForceInsuranceArray = new ArrayList<>();// 交强险
    private List<InsuranceAdjustParam> mVehicleTaxArray = new ArrayList<>();// 车船税
    private List<InsuranceAdjustParam> mThirdDutyArray = new ArrayList<>();// 三者
    private List<InsuranceAdjustParam> mDriverDutyArray = new ArrayList<>();// 车上人员责任险 司机
    private List<InsuranceAdjustParam> mPassengerDutyArray = new ArrayList<>();// 车上人员责任险 乘客

    private List<InsuranceAdjustParam> mLossArray = new ArrayList<>();// 道抢
    private List<InsuranceAdjustParam> mDeductionsArray = new ArrayList<>();// 不计免赔
    private List<InsuranceAdjustParam> mGlassArray = new ArrayList<>();// 玻璃
    private List<InsuranceAdjustParam> mWaterArray = new ArrayList<>();// 涉水
    private List<InsuranceAdjustParam> mAutoFireArray = new ArrayList<>();// 自燃
    private List<InsuranceAdjustParam> mScratchArray = new ArrayList<>();// 划痕
    private List<InsuranceAdjustParam> mSpiritArray = new ArrayList<>();// 精神损失抚慰金
    private List<InsuranceAdjustParam> mNoThirdArray = new ArrayList<>();// 无第三方特约
    private List<InsuranceAdjustParam> mVehicleLossArray = new ArrayList<>();// 车辆损失

    /**
     * Map a coverage amount to its option position. Keys were added in ascending order with
     * positions 0, 1, 2 and so on, so keyAt(position) gives the amount back, which
     * makeFinalInsurance relies on. SparseIntArray.get returns 0 for an amount that is not a key,
     * so an unknown amount reads as the first option.
     */
    private SparseIntArray mThirdDutyIndexMap = new SparseIntArray();// 三责保费索引map
    private SparseIntArray mDriverIndexMap = new SparseIntArray(); // 乘客和司机保费索引map
    private SparseIntArray mScratchIndexMap = new SparseIntArray();// 划痕保费索引map
    private SparseIntArray mSpiritIndexMap = new SparseIntArray();// 精神损失抚慰金

    /**
     * Third-party tier values, indexed the same way as mThirdDutyIndexMap; each call picks one
     * array by whether the vehicle's cert type equals P_CERT_TYPE.
     */
    private float[] INSURANCE_P_ARRAY = new float[]{0, 877, 999, 1087, 1226, 1472, 1917, 2200.57f, 2444.91f, 2683.14f, 2918.92f};
    private float[] INSURANCE_C_ARRAY = new float[]{0, 942, 1065, 1148, 1287, 1531, 1994, 2231.66f, 2463.09f, 2688.74f, 2912.06f};
    /**
     * Each equals entry 5 of its tier array, the 500000 tier. A quoted premium divided by it gives
     * a ratio that is then multiplied by any other tier's value.
     */
    private static final float INSURANCE_P_FEE_500000 = 1472;
    private static final float INSURANCE_C_FEE_500000 = 1531;

    /**
     * Holder idiom: the instance is created when Holder is first loaded, and every caller shares
     * its lists and maps.
     */
    public static InsuranceShareHelper getInstance() {
        return InsuranceShareHelper.Holder.instance;
    }

    /**
     * Rebuilds the four amount-to-position maps, clearing each first so repeated calls leave no
     * stale keys. Positions must follow the order of the matching option string arrays; for
     * example, scratch amount 5000 is option 2.
     */
    public void init() {
        mThirdDutyIndexMap.clear();
        mThirdDutyIndexMap.put(0, 0);
        mThirdDutyIndexMap.put(100000, 1);// 10万
        mThirdDutyIndexMap.put(150000, 2);// 15万
        mThirdDutyIndexMap.put(200000, 3);// 20万
        mThirdDutyIndexMap.put(300000, 4);// 30万
        mThirdDutyIndexMap.put(500000, 5);// 50万
        mThirdDutyIndexMap.put(1000000, 6);// 100万
        mThirdDutyIndexMap.put(1500000, 7);// 150万
        mThirdDutyIndexMap.put(2000000, 8);// 200万
        mThirdDutyIndexMap.put(2500000, 9);// 250万
        mThirdDutyIndexMap.put(3000000, 10);// 300万

        mDriverIndexMap.clear();
        mDriverIndexMap.put(0, 0);
        mDriverIndexMap.put(10000, 1);// 1
        mDriverIndexMap.put(20000, 2);// 2
        mDriverIndexMap.put(30000, 3);// 3
        mDriverIndexMap.put(50000, 4);// 5
        mDriverIndexMap.put(100000, 5);// 10
        mDriverIndexMap.put(200000, 6);// 20

        mScratchIndexMap.clear();
        mScratchIndexMap.put(0, 0);
        mScratchIndexMap.put(2000, 1);// 0.2
        mScratchIndexMap.put(5000, 2);// 0.5
        mScratchIndexMap.put(10000, 3);// 1
        mScratchIndexMap.put(20000, 4);// 2

        mSpiritIndexMap.clear();
        mSpiritIndexMap.put(0, 0);
        mSpiritIndexMap.put(2000, 1);// 0.2
        mSpiritIndexMap.put(5000, 2);// 0.5
        mSpiritIndexMap.put(10000, 3); // 1
        mSpiritIndexMap.put(20000, 4); // 2
        mSpiritIndexMap.put(50000, 5);// 5
    }


    /**
     * Rebuilds every option list from a quote. Each kind's first entry is added with reset, which
     * drops old entries, and the rest are appended in order. When is_all_insurance is 1, every
     * option shows its price. Otherwise only the option at the activity's current index shows a
     * price and the others show 重新报价. For a single quote this replaces insuranceResult's bihu
     * result as well.
     */
    public void calculatePrice2(InsuranceAdjustInShareActivity activity, Insurance insuranceResult) {
        Resources resources = activity.getResources();
        // The option names come from string arrays, and each array's length sets the size of its
        // list, so positions must match the maps built in init.
        String[] glass = resources.getStringArray(R.array.insurance_glass_options);
        String[] driver = resources.getStringArray(R.array.insurance_driver_options);
        String[] passenger = resources.getStringArray(R.array.insurance_passenger_options);
        String[] scratch = resources.getStringArray(R.array.insurance_scratch_options);// 划痕
        String[] spirit = resources.getStringArray(R.array.insurance_spirit_options);// 精神损失抚慰金
        String[] third = resources.getStringArray(R.array.insurance_third_options);

        // One factor per seat option, shared by driver and passenger and read at the same position
        // as the option name.
        int[] optionFactors = resources.getIntArray(R.array.insurance_driver_option_factors); // 系数

        boolean isAllInsurance = insuranceResult.getIs_all_insurance() == 1;

        InsuranceUnitEntity bihuResult = insuranceResult.getBihu_result();
        // For a single quote, the bihu result is replaced with a wrapper holding every object read
        // below: the two-option covers priced as quoted, and driver, passenger, third-party and
        // deductible objects. It is written back to insuranceResult so the third-party and
        // deductible calculations read the same object.
        if(!isAllInsurance){
            bihuResult = new InsuranceUnitEntity();
            InsuranceUnitEntity. InsuranceUnitWrapper insuranceUnitWrapper = new InsuranceUnitEntity. InsuranceUnitWrapper();
            insuranceUnitWrapper.setCheSun(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.getCheSun().setBaoFei(insuranceResult.getChesun_price());
            insuranceUnitWrapper.setDqoQiang(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.getDqoQiang().setBaoFei(insuranceResult.getDaoqiang_price());
            insuranceUnitWrapper.setSheShui(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.getSheShui().setBaoFei(insuranceResult.getSheshui_price());
            insuranceUnitWrapper.setZiRan(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.getZiRan().setBaoFei(insuranceResult.getZiran_price());
            insuranceUnitWrapper.setHcSanFangTeYue(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.getHcSanFangTeYue().setBaoFei(insuranceResult.getHcsanfangteyue_price());
            insuranceUnitWrapper.setSiJi(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.setChengKe(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.setSanZhe(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.setBuJiMianCheSun(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.setBuJiMianDaoQiang(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.setBuJiMianSheShui(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.setBuJiMianZiRan(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.setBuJiMianSanZhe(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.setBuJiMianSiJi(new InsuranceUnitEntity. InsuranceType());
            insuranceUnitWrapper.setBuJiMianChengKe(new InsuranceUnitEntity. InsuranceType());
            bihuResult.setItem(insuranceUnitWrapper);
            insuranceResult.setBihu_result(bihuResult);
        }

        // 交强险
        float price = insuranceResult.getForce_insurance_price();
        // The 投保 text is the formatted price, for example 950元 for 950. On a single quote it
        // becomes 重新报价 unless the current index is 1.
        String append = DataUtil.getIntFloatWithoutPoint(price) + "元";
        append = getAppendByIndex(activity.mForceInsuranceIndex, 1, append, isAllInsurance);
        // The 不投 entry carries no price and resets the list, so it must be added before 投保 to keep
        // 不投 at position 0.
        calculateSubOperate(mForceInsuranceArray, new InsuranceAdjustParam("不投", getAppendByIndex(activity.mForceInsuranceIndex, 0, "0元", isAllInsurance)), true);
        calculateSubOperate(mForceInsuranceArray, new InsuranceAdjustParam("投保", price, append), false);

        // 车船税
        price = insuranceResult.getTax_price();
        append = DataUtil.getIntFloatWithoutPoint(price) + "元";
        append = getAppendByIndex(activity.mVehicleTaxIndex, 1, append, isAllInsurance);
        calculateSubOperate(mVehicleTaxArray, new InsuranceAdjustParam("不投", getAppendByIndex(activity.mVehicleTaxIndex, 0, "0元", isAllInsurance)), true);
        calculateSubOperate(mVehicleTaxArray, new InsuranceAdjustParam("投保", price, append), false);


        // For an all-insurance quote this is the quoted wrapper. For a single quote it is the
        // wrapper built above, whose premiums come from the Insurance's own price fields.
        InsuranceUnitEntity.InsuranceUnitWrapper insuranceUnitWrapper = bihuResult.getItem();
        // 车损
        price = insuranceUnitWrapper.getCheSun().getBaoFei();
        append = DataUtil.getIntFloatWithoutPoint(price) + "元";
        append = getAppendByIndex(activity.mVehicleLossIndex, 1, append, isAllInsurance);
        calculateSubOperate(mVehicleLossArray, new InsuranceAdjustParam("不投", getAppendByIndex(activity.mVehicleLossIndex, 0, "0元", isAllInsurance)), true);
        calculateSubOperate(mVehicleLossArray, new InsuranceAdjustParam("投保", price, append), false);

        // 道抢
        price = insuranceUnitWrapper.getDqoQiang().getBaoFei();
        append = DataUtil.getIntFloatWithoutPoint(price) + "元";
        append = getAppendByIndex(activity.mLossIndex, 1, append, isAllInsurance);
        calculateSubOperate(mLossArray, new InsuranceAdjustParam("不投", getAppendByIndex(activity.mLossIndex, 0, "0元", isAllInsurance)), true);
        calculateSubOperate(mLossArray, new InsuranceAdjustParam("投保", price, append), false);

        //涉水
        price = insuranceUnitWrapper.getSheShui().getBaoFei();
        append = DataUtil.getIntFloatWithoutPoint(price) + "元";
        append = getAppendByIndex(activity.mWaterIndex, 1, append, isAllInsurance);
        calculateSubOperate(mWaterArray, new InsuranceAdjustParam("不投", getAppendByIndex(activity.mWaterIndex, 0, "0元", isAllInsurance)), true);
        calculateSubOperate(mWaterArray, new InsuranceAdjustParam("投保", price, append), false);
        //自燃
        price = insuranceUnitWrapper.getZiRan().getBaoFei();
        append = DataUtil.getIntFloatWithoutPoint(price) + "元";
        append = getAppendByIndex(activity.mAutoFireIndex, 1, append, isAllInsurance);
        calculateSubOperate(mAutoFireArray, new InsuranceAdjustParam("不投", getAppendByIndex(activity.mAutoFireIndex, 0, "0元", isAllInsurance)), true);
        calculateSubOperate(mAutoFireArray, new InsuranceAdjustParam("投保", price, append), false);
        //无第三方特约
        price = insuranceUnitWrapper.getHcSanFangTeYue().getBaoFei();
        append = DataUtil.getIntFloatWithoutPoint(price) + "元";
        append = getAppendByIndex(activity.mNoThirdIndex, 1, append, isAllInsurance);
        calculateSubOperate(mNoThirdArray, new InsuranceAdjustParam("不投", getAppendByIndex(activity.mNoThirdIndex, 0, "0元", isAllInsurance)), true);
        calculateSubOperate(mNoThirdArray, new InsuranceAdjustParam("投保", price, append), false);


        // 划痕
        price = insuranceResult.getHuahen_price();
        // Scratch, spirit and glass have a known price only for the selected option, so every
        // other option except the first is shown as 重新报价.
        calculateRetryOfferInsurance(scratch, mScratchArray, price, activity.mScratchIndex);

        // 精神损失抚慰金 的重新报价
        price = insuranceResult.getHcjingshensunshi_price();
        calculateRetryOfferInsurance(spirit, mSpiritArray, price, activity.mSpiritIndex);

        // 玻璃
        price = insuranceResult.getBoli_price();
        calculateRetryOfferInsurance(glass, mGlassArray, price, activity.mGlassIndex);

        insuranceUnitWrapper = bihuResult.getItem();

        // Driver and passenger premiums here are base amounts that calculateDriverInsurance
        // multiplies by each option's factor.
        InsuranceUnitEntity.InsuranceType siji = insuranceUnitWrapper.getSiJi();
        InsuranceUnitEntity.InsuranceType chengke = insuranceUnitWrapper.getChengKe();

        // 车上人员责任险 司机
        calculateDriverInsurance(siji, driver, optionFactors, mDriverDutyArray, insuranceResult, activity.mDriverDutyIndex, true);
        // 车上人员责任险 乘客
        calculateDriverInsurance(chengke, passenger, optionFactors, mPassengerDutyArray, insuranceResult, activity.mPassengerDutyIndex, false);
        // 三者
        calculateThirdDutyInsurance(insuranceResult, third, activity.mThirdDutyIndex);

        // 不计免赔
        calculateDeductionInsurance(activity, insuranceResult);
    }

    /**
     * 计算不计免赔的保费
     * 已投保的车损险、道抢险、涉水险、自燃险的不计免赔保费直接相加；
     * 司机、乘客的不计免赔保费按所选档位的系数折算后相加；
     * 三者的不计免赔保费按证件类型对应的档位比例折算后相加。
     */
    public void calculateDeductionInsurance(InsuranceAdjustInShareActivity activity, Insurance insuranceResult) {
        Resources resources = activity.getResources();

        int[] optionFactors = resources.getIntArray(R.array.insurance_driver_option_factors); // 系数


        // Reads the bihu result stored in insuranceResult, so for a single quote calculatePrice2
        // must already have built the wrapper; its deductible entries are then the objects created
        // there.
        InsuranceUnitEntity bihuResult = insuranceResult.getBihu_result();

        InsuranceUnitEntity.InsuranceUnitWrapper insuranceUnitWrapper = bihuResult.getItem();
        // 不计免赔
        InsuranceUnitEntity.InsuranceType buJiMianChunSun = insuranceUnitWrapper.getBuJiMianCheSun();
        InsuranceUnitEntity.InsuranceType buJiMianChengKe = insuranceUnitWrapper.getBuJiMianChengKe();
        InsuranceUnitEntity.InsuranceType buJiMianSiJi = insuranceUnitWrapper.getBuJiMianSiJi();
        InsuranceUnitEntity.InsuranceType buJiMianDaoQiang = insuranceUnitWrapper.getBuJiMianDaoQiang();
        InsuranceUnitEntity.InsuranceType buJiMianSheShui = insuranceUnitWrapper.getBuJiMianSheShui();
        InsuranceUnitEntity.InsuranceType buJiMianSanZhe = insuranceUnitWrapper.getBuJiMianSanZhe();
        InsuranceUnitEntity.InsuranceType buJiMianZiRan = insuranceUnitWrapper.getBuJiMianZiRan();


        float BJMPbaoChe = buJiMianChunSun.getBaoFei();       // 车损
        float BJMPbaodao = buJiMianDaoQiang.getBaoFei();      // 道抢
        float BJMPbaoshui = buJiMianSheShui.getBaoFei();      // 涉水
        float BJMPbaozirao = buJiMianZiRan.getBaoFei();       // 自燃
        float BJMPbaoSan = buJiMianSanZhe.getBaoFei();        // 三者
        float BJMPbaoSiJi = buJiMianSiJi.getBaoFei();         // 司机
        float BJMPbaoChengKe = buJiMianChengKe.getBaoFei();   // 乘客


        // Each two-option kind adds its deductible premium only when its index is 1 (投保). For
        // example, vehicle loss 120 and theft 30 selected give 150 before the seat and third-party
        // parts are added.
        float price = 0.0f;
        if (activity.mVehicleLossIndex == 1) {
            price = DataUtil.floatPlus(price, BJMPbaoChe);
        }
        if (activity.mLossIndex == 1) {
            price = DataUtil.floatPlus(price, BJMPbaodao);
        }
        if (activity.mWaterIndex == 1) {
            price = DataUtil.floatPlus(price, BJMPbaoshui);
        }
        if (activity.mAutoFireIndex == 1) {
            price = DataUtil.floatPlus(price, BJMPbaozirao);
        }

        // 司机
        if (activity.mDriverDutyIndex > 0) {
            // Scales the driver deductible by the factor of the chosen seat option; with a factor
            // of 2, a base of 15 adds 30. optionFactors must have an entry at that index.
            price = DataUtil.floatPlus(price, BJMPbaoSiJi * optionFactors[activity.mDriverDutyIndex]);
        }
        // 乘客
        if (activity.mPassengerDutyIndex > 0) {
            price = DataUtil.floatPlus(price, BJMPbaoChengKe * optionFactors[activity.mPassengerDutyIndex]);
        }
        // 三责
        if (activity.mThirdDutyIndex > 0) {
            // Rescales the quoted third-party deductible from the 500000 tier to the chosen tier.
            // For a P cert with a base of 147.2 and index 4, the sum grows by 147.2 / 1472 × 1226
            // = 122.6.
            float[] factor;
            float baseCharge;
            if (insuranceResult.getAuto().getCert_type() == P_CERT_TYPE) {
                factor = INSURANCE_P_ARRAY;
                baseCharge = INSURANCE_P_FEE_500000;
            } else {
                factor = INSURANCE_C_ARRAY;
                baseCharge = INSURANCE_C_FEE_500000;
            }
            price = DataUtil.floatPlus(price, BJMPbaoSan / baseCharge * factor[activity.mThirdDutyIndex]);
        }

        // getAppendByIndex is passed true here, so 投保 always shows the summed price and 不投 shows
        // 0元, whatever the quote type.
        String append = DataUtil.getIntFloatWithoutPoint(price) + "元";
        append = getAppendByIndex(activity.mDisregardIndex, 1, append, true);
        InsuranceAdjustParam pParam = new InsuranceAdjustParam("不投", getAppendByIndex(activity.mDisregardIndex, 0, "0元", true));
        InsuranceAdjustParam cParam = new InsuranceAdjustParam("投保", price, append);

        // Marks the chosen entry directly, so the rebuilt list carries the current selection.
        if (activity.mDisregardIndex == 0) {
            pParam.setSelected(1);
        } else {
            cParam.setSelected(1);
        }
        calculateSubOperate(mDeductionsArray, pParam, true);
        calculateSubOperate(mDeductionsArray, cParam, false);
    }

    // 计算三者
    // 当 是否全保 标志位1 的时候，所有三责保费显示有具体价格，当标志位0 的时候，只有选中值有具体价格，其他选项不显示具体价格，只显示重新报价
    private void calculateThirdDutyInsurance(Insurance insuranceResult, String[] third, int selectedPosition) {
        boolean isAllInsurance = insuranceResult.getIs_all_insurance() == 1;
        float[] factor;
        float baseCharge;
        if (insuranceResult.getAuto().getCert_type() == P_CERT_TYPE) {
            factor = INSURANCE_P_ARRAY;
            baseCharge = INSURANCE_P_FEE_500000;
        } else {
            factor = INSURANCE_C_ARRAY;
            baseCharge = INSURANCE_C_FEE_500000;
        }

        // defaultThirdPrice is the wrapper's 500000-tier premium, which is scaled to every tier.
        // appMatcherPrice is the app's own price and is used for the selected option of a single
        // quote.
        float defaultThirdPrice = insuranceResult.getBihu_result().getItem().getSanZhe().getBaoFei();
        float appMatcherPrice = insuranceResult.getSanzhe_price();
        for (int i = 0; i < third.length; i++) {
            String name = third[i];
            // Example for a C cert: a quoted 3062 is twice 1531, so option 6 costs 2 × 1994 =
            // 3988. factor is read at i, so third must have no more than eleven options.
            float price = defaultThirdPrice / baseCharge * factor[i];
            String append;
            if(isAllInsurance){// 全保
                append = DataUtil.getIntFloatWithoutPoint(price) + "元";
            }else {// 单保
                if(i == selectedPosition){
                    price = appMatcherPrice;
                }
                append = (i == selectedPosition) ? DataUtil.getIntFloatWithoutPoint(appMatcherPrice) + "元" : "重新报价";
            }
            // Only the stored price is rounded; append was already formatted from the unrounded
            // value.
            price = DataUtil.getRoundFloat(price);
            // Resets the list on option 0, so after each call the list holds exactly third.length
            // entries.
            calculateSubOperate(mThirdDutyArray, new InsuranceAdjustParam(name, price, append), i == 0);
        }
    }

    // 计算所有重新报价的保险 比如 划痕
    private void calculateRetryOfferInsurance(String[] optionArray,
                                              List<InsuranceAdjustParam> parentArray,
                                              float targetPrice,
                                              int selectPosition) {

        // The option at selectPosition shows targetPrice, and this includes option 0. If no
        // position matches, option 0 shows 0元, the others show 重新报价, and every price stays 0.
        for (int i = 0; i < optionArray.length; i++) {
            String name = optionArray[i];
            String append = (i == 0) ? "0元" : "重新报价";
            float price = 0.0f;
            if (i == selectPosition) {
                append = DataUtil.getIntFloatWithoutPoint(targetPrice) + "元";
                price = targetPrice;
            }

            calculateSubOperate(parentArray, new InsuranceAdjustParam(name, price, append), i == 0);
        }
    }

    /**
     * @param isDriver        是否是司机
     */
    private void calculateDriverInsurance(InsuranceUnitEntity.InsuranceType driver,
                                          String[] optionArray,
                                          int[] optionFactors,
                                          List<InsuranceAdjustParam> list,
                                          Insurance insuranceResult, int index,
                                          boolean isDriver) {
        // For an all-insurance quote each option's price is its factor times the quoted base. For
        // a single quote only the option at index gets a price, taken from the app's siji or
        // chengke price, and the rest get 0 and 重新报价.
        boolean isAllInsurance = insuranceResult.getIs_all_insurance() == 1;
        float appModifiedPrice = isDriver ? insuranceResult.getSiji_price() : insuranceResult.getChengke_price();

        float baseFreightPrice = driver.getBaoFei();
        float price;
        for (int i = 0; i < optionArray.length; i++) {
            String name = optionArray[i];
            int factor = optionFactors[i];

            // With a base of 40 and a factor of 5, an all-insurance option costs 200 before
            // rounding.
            price = (isAllInsurance || i == index) ? factor * baseFreightPrice : 0.0f;
            if(!isAllInsurance && i == index){
                price = appModifiedPrice;
            }
            price = DataUtil.getRoundFloat(price);

            String append = DataUtil.getIntFloatWithoutPoint(price) + "元";
            if(!isAllInsurance && i != index){
                append = "重新报价";
            }
            calculateSubOperate(list, new InsuranceAdjustParam(name, price, append), i == 0);
        }
    }

    // 重新报价通用逻辑
    private void calculateSubOperate(List<InsuranceAdjustParam> array, InsuranceAdjustParam param, boolean isReset) {
        // Clearing on the first entry lets each builder refill its list from scratch. Entries
        // added without reset keep their order, so a position equals the option index.
        if (isReset) {
            array.clear();
        }
        array.add(param);
    }

    /**
     * Counts differences between the activity's indexes and the stored quote, and returns true
     * when at least one differs. For an all-insurance quote it compares against price_request,
     * otherwise against the Insurance itself. Amounts are turned into positions through the maps,
     * so init must have run; if it has not, every lookup yields 0.
     */
    public boolean checkInsuranceAdjusted(InsuranceAdjustInShareActivity activity, Insurance insuranceResult) {
        boolean modified = false;
        if(insuranceResult.getIs_all_insurance() == 1){
            insuranceResult = insuranceResult.getPrice_request();
        }


        int mCount = 0;
        // Force and tax are both compared to the single force_tax flag, and the tax is checked
        // only when the force index matches it.
        if (activity.mForceInsuranceIndex != insuranceResult.getForce_tax()) {// 交强险
            mCount++;
        } else if (activity.mVehicleTaxIndex != insuranceResult.getForce_tax()) {// 车船税
            mCount++;
        }

        if (activity.mGlassIndex != insuranceResult.getBoli()) { // 是否投保玻璃险
            mCount++;
        }

        // An amount that is not a key in the map counts as position 0.
        int driverIndex = mDriverIndexMap.get(insuranceResult.getSiji());// 司机
        if (activity.mDriverDutyIndex != driverIndex) {
            mCount++;
        }

        int passengerIndex = mDriverIndexMap.get(insuranceResult.getChengke());// 乘客
        if (activity.mPassengerDutyIndex != passengerIndex) {
            mCount++;
        }

        int thirdIndex = mThirdDutyIndexMap.get(insuranceResult.getSanzhe());// 三者
        if (activity.mThirdDutyIndex != thirdIndex) {
            mCount++;
        }

        // Theft counts as changed only between the 0 and 1 states: a stored value above 0 with
        // index 0, or a stored 0 with index 1. For example, a stored 2 with index 1 counts as
        // unchanged.
        int daoqiang = insuranceResult.getDaoqiang();// 是否投保道抢险
        if (activity.mLossIndex != daoqiang) {
            if (daoqiang > 0 && activity.mLossIndex == 0) {
                mCount++;
            } else if (daoqiang == 0 && activity.mLossIndex == 1) {
                mCount++;
            }
        }

        if (activity.mWaterIndex != insuranceResult.getSheshui()) { // 是否投保涉水险
            mCount++;
        }

        if (activity.mAutoFireIndex != insuranceResult.getZiran()) { // 是否投保自燃险
            mCount++;
        }

        // Scratch and spirit use their own maps, although a shared amount such as 5000 is position
        // 2 in both.
        int scratchIndex = mScratchIndexMap.get(insuranceResult.getHuahen());// 划痕
        if (activity.mScratchIndex != scratchIndex) {
            mCount++;
        }

        int spiritIndex = mSpiritIndexMap.get(insuranceResult.getHcjingshensunshi());// 精神损失抚慰金
        if (activity.mSpiritIndex != spiritIndex) {
            mCount++;
        }

        // 不计免赔
        if (activity.mDisregardIndex != insuranceResult.getBujimianpei()) {
            mCount++;
        }


        if (mCount > 0) {
            modified = true;
        }

        return modified;
    }


    /**
     * Marks the entry at each current index as selected. It reads the lists by position, so
     * calculatePrice2 must have filled them first, and an index beyond a list's size throws
     * IndexOutOfBoundsException. It only sets flags and never clears them.
     */
    public void initSelectStatus(InsuranceAdjustInShareActivity activity) {
        mForceInsuranceArray.get(activity.mForceInsuranceIndex).setSelected(1);//交强险
        mVehicleTaxArray.get(activity.mVehicleTaxIndex).setSelected(1);// 车船税
        mThirdDutyArray.get(activity.mThirdDutyIndex).setSelected(1); // 第三方责任
        mVehicleLossArray.get(activity.mVehicleLossIndex).setSelected(1); // 车辆损失
        mDriverDutyArray.get(activity.mDriverDutyIndex).setSelected(1); // 车上人员责任
        mPassengerDutyArray.get(activity.mPassengerDutyIndex).setSelected(1); // 车上人员责任
        mLossArray.get(activity.mLossIndex).setSelected(1); // 道抢
        mGlassArray.get(activity.mGlassIndex).setSelected(1); // 玻璃
        mWaterArray.get(activity.mWaterIndex).setSelected(1); // 涉水
        mAutoFireArray.get(activity.mAutoFireIndex).setSelected(1); // 自燃
        mScratchArray.get(activity.mScratchIndex).setSelected(1); // 划痕
        mNoThirdArray.get(activity.mNoThirdIndex).setSelected(1); //无第三方特约
        mSpiritArray.get(activity.mSpiritIndex).setSelected(1); // 精神损失抚慰金
        mDeductionsArray.get(activity.mDisregardIndex).setSelected(1); // 不计免赔
    }

    /**
     * Returns the live internal list, so changes the caller makes are seen by later calls; an
     * unknown flag gives null.
     */
    public List<InsuranceAdjustParam> getParamArray(int flag) {
        List<InsuranceAdjustParam> list = null;

        switch (flag) {
            case INSURANCE_FORCE:// 交强险
                list = mForceInsuranceArray;
                break;
            case INSURANCE_VEHICLE_TAX:// 车船税
                list = mVehicleTaxArray;
                break;
            case INSURANCE_VEHICLE_LOSS:// 车辆损失
                list = mVehicleLossArray;
                break;
            case INSURANCE_THIRD:// 三者
                list = mThirdDutyArray;
                break;
            case INSURANCE_DRIVER:// 司机
                list = mDriverDutyArray;
                break;
            case INSURANCE_PASSENGER:// 乘客
                list = mPassengerDutyArray;
                break;
            case INSURANCE_LOSS:// 道抢
                list = mLossArray;
                break;
            case INSURANCE_GLASS:// 玻璃险
                list = mGlassArray;
                break;
            case INSURANCE_WATER:// 涉水
                list = mWaterArray;
                break;
            case INSURANCE_AUTO_FIRE:// 自燃
                list = mAutoFireArray;
                break;
            case INSURANCE_SCRATCH:// 划痕
                list = mScratchArray;
                break;
            case INSURANCE_NO_THIRD:// 无第三方特约
                list = mNoThirdArray;
                break;
            case INSURANCE_DISREGARD:// 不计免赔
                list = mDeductionsArray;
                break;
            case INSURANCE_SPIRIT:// 精神损失抚慰金
                list = mSpiritArray;
                break;
        }

        return list;
    }

    /**
     * 构建最终保险项目
     */
    public Insurance makeFinalInsurance(InsuranceAdjustInShareActivity activity) {
        // Deep-clones activity.mInsurance and overwrites its choice and price fields from the
        // current indexes and the built lists. If the clone throws IOException or
        // ClassNotFoundException, the trace is printed and null is returned, so callers must check
        // for null.
        Insurance result = null;
        try {
            result = (Insurance) activity.mInsurance.deepClone();

            // force_tax is 1 only when both force and tax are insured; any other combination
            // stores 0.
            boolean hasForce = activity.mVehicleTaxIndex == 1 && activity.mForceInsuranceIndex == 1;
            result.setForce_tax(hasForce ? 1 : 0);

            // keyAt turns the position back into an amount; for example, index 4 gives 300000.
            // This works because init's keys ascend together with their positions.
            int sanZheIndex = mThirdDutyIndexMap.keyAt(activity.mThirdDutyIndex);
            float sanZhePrice = mThirdDutyArray.get(activity.mThirdDutyIndex).getCoverage_price();
            result.setSanzhe(sanZheIndex);
            result.setSanzhe_price(sanZhePrice);

            float cheLiangSunPrice = mVehicleLossArray.get(activity.mVehicleLossIndex).getCoverage_price();
            result.setChesun(activity.mVehicleLossIndex);
            result.setChesun_price(cheLiangSunPrice);

            // Driver and passenger amounts both come from the shared seat map.
            float siJiPrice = mDriverDutyArray.get(activity.mDriverDutyIndex).getCoverage_price();
            result.setSiji(mDriverIndexMap.keyAt(activity.mDriverDutyIndex));
            result.setSiji_price(siJiPrice);

            float passengerPrice = mPassengerDutyArray.get(activity.mPassengerDutyIndex).getCoverage_price();
            result.setChengke(mDriverIndexMap.keyAt(activity.mPassengerDutyIndex));
            result.setChengke_price(passengerPrice);

            // Theft, water, auto-fire and the deductible store only the chosen index, without a
            // price.
            result.setDaoqiang(activity.mLossIndex);

            float boLiPrice = mGlassArray.get(activity.mGlassIndex).getCoverage_price();
            result.setBoli(activity.mGlassIndex);
            result.setBoli_price(boLiPrice);

            result.setSheshui(activity.mWaterIndex);
            result.setZiran(activity.mAutoFireIndex);

            InsuranceAdjustParam huaHenParam = mScratchArray.get(activity.mScratchIndex);
            result.setHuahen(mScratchIndexMap.keyAt(activity.mScratchIndex));
            result.setHuahen_price(huaHenParam.getCoverage_price());

            InsuranceAdjustParam hcParam = mNoThirdArray.get(activity.mNoThirdIndex);
            // As with chesun, the no-third-party choice is stored as the index itself, with the
            // price taken from the chosen entry.
            result.setHcsanfangteyue(activity.mNoThirdIndex);
            result.setHcsanfangteyue_price(hcParam.getCoverage_price());


            InsuranceAdjustParam spiritParam = mSpiritArray.get(activity.mSpiritIndex);
            result.setHcjingshensunshi(mSpiritIndexMap.keyAt(activity.mSpiritIndex));
            result.setHcjingshensunshi_price(spiritParam.getCoverage_price());

            result.setBujimianpei(activity.mDisregardIndex);

            LogUtil.d("打印克隆结果 ------------- " + result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the option position for a seat coverage amount, for example 50000 gives 4. An
     * unknown amount gives 0, and so does an empty map before init or after release.
     */
    public int getDriverInsuranceIndex(int originIndex) {
        if (mDriverIndexMap == null) {
            init();
        }
        return mDriverIndexMap.get(originIndex);
    }

    /**
     * Returns the position for a scratch amount, for example 10000 gives 3; an unknown amount
     * gives 0.
     */
    public int getScratchIndex(int originIndex) {
        if (mScratchIndexMap == null) {
            init();
        }
        return mScratchIndexMap.get(originIndex);
    }

    /**
     * Returns the position for a spirit amount, for example 50000 gives 5; an unknown amount gives
     * 0.
     */
    public int getSpiritIndex(int originIndex) {
        if (mSpiritIndexMap == null) {
            init();
        }
        return mSpiritIndexMap.get(originIndex);
    }

    /**
     * Returns the position for a third-party amount, for example 1500000 gives 7; an unknown
     * amount gives 0.
     */
    public int getThirdDutyIndex(int originIndex) {
        if (mThirdDutyIndexMap == null) {
            init();
        }
        return mThirdDutyIndexMap.get(originIndex);
    }

    /**
     * Empties the maps and most option lists. Afterwards init and calculatePrice2 must run again
     * before the index lookups, initSelectStatus or makeFinalInsurance.
     */
    public void release() {
        if (mThirdDutyIndexMap != null) {
            mThirdDutyIndexMap.clear();
            mScratchIndexMap.clear();
            mSpiritIndexMap.clear();
            mDriverIndexMap.clear();
        }


        if (mVehicleLossArray != null) {
            mVehicleLossArray.clear();
            mDeductionsArray.clear();
            mGlassArray.clear();
            mLossArray.clear();
            mWaterArray.clear();
            mThirdDutyArray.clear();
            mSpiritArray.clear();
            mDriverDutyArray.clear();
            mPassengerDutyArray.clear();
            mAutoFireArray.clear();
            mVehicleTaxArray.clear();
            mNoThirdArray.clear();
        }
    }

    /**
     * Returns append for an all-insurance quote or when option i is the one currently selected,
     * and 重新报价 otherwise. For example, index 0 and i 1 on a single quote give 重新报价.
     */
    private String getAppendByIndex(int index, int i, String append, boolean isAllInsurance) {
        return isAllInsurance || index == i ? append : "重新报价";
    }

    private static class Holder {
        private static InsuranceShareHelper instance = new InsuranceShareHelper();
    }
}
