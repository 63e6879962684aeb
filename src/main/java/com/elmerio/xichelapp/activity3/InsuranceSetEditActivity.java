/*
 * Builds a table of a shop's insurance policies, one block of rows per insurance company coded 0,
 * 1 and 2, plus an "other" block, in three parallel columns: policy name, shop profit, and owner
 * coupon or rebate. dispatchBindingDataByAlias reads the shop's payment mode and the enabled
 * companies, then takes either the discount path or the rebate path. Each path filters the shop's
 * entries for a company and pairs each user entry with the shop entries it matches into
 * InsuranceDiscountCompose rows, which are rendered as TextView cells.
 * filterAvailableShopDiscountData also stores hdDeductionValue, which the later pairing step
 * reads, so the filter must run before pairing. Edit buttons open a dialog on a copy of the
 * matching row list, and a successful save rebinds the whole page.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.DiscountSetting;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.entity.InsuranceDiscount;
import com.elmerio.xichelapp.entity.InsuranceDiscountCompose;
import com.elmerio.xichelapp.entity.OtherConfigDiscount;
import com.elmerio.xichelapp.entity.ShopConfigDiscount;
import com.elmerio.xichelapp.entity.UserConfigDiscount;
import com.elmerio.xichelapp.entity.UserConfigRebate;
import com.elmerio.xichelapp.entity.UserConfigRebate.UserRebate;
import com.elmerio.xichelapp.utils.IncludeInsuranceViewUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 车险政策设置页面
 */
@ContentView(R.layout.activity_insurance_set_edit)
public class InsuranceSetEditActivity extends BaseActivity {

    /**
     * The three column containers are filled in step: every rendered row appends exactly one cell
     * to each, so row i in one column lines up with row i in the others.
     */
    @ViewInject(R.id.ll_policy_type_parent)
    LinearLayout ll_policy_type_parent;
    @ViewInject(R.id.ll_shop_profit_parent)
    LinearLayout ll_shop_profit_parent;
    @ViewInject(R.id.ll_auto_owner_coupon)
    LinearLayout ll_auto_owner_coupon;
    /**
     * Hidden in rebate mode; the discount branch leaves its visibility as the layout sets it.
     */
    @ViewInject(R.id.ll_package_discount)
    View ll_package_discount;
    /**
     * Each company label is shown only while its company flag is true, and its height is stretched
     * to span all of that company's rows.
     */
    @ViewInject(R.id.iv_company_0)
    View iv_company_0;
    @ViewInject(R.id.iv_company_1)
    View iv_company_1;
    @ViewInject(R.id.iv_company_2)
    View iv_company_2;
    @ViewInject(R.id.iv_edit_strategy_0)
    View iv_edit_strategy_0;
    @ViewInject(R.id.iv_edit_strategy_1)
    View iv_edit_strategy_1;
    @ViewInject(R.id.iv_edit_strategy_2)
    View iv_edit_strategy_2;
    /**
     * The edit button and label for the "other" block are only resized when computeViewSize is
     * called with isOther set.
     */
    @ViewInject(R.id.iv_edit_strategy_other)
    ImageView iv_edit_strategy_other;
    @ViewInject(R.id.tv_strategy_other)
    TextView tv_strategy_other;
    @ViewInject(R.id.include_insurance_strategy_2)
    private View include_insurance_strategy_2;
    @ViewInject(R.id.tv_insurance_strategy_title)
    TextView tv_insurance_strategy_title;

    /**
     * Set to this activity in onCreate, before any binding; it is used for dp conversion, for
     * creating cells and for the edit dialog.
     */
    private Context mContext;
    /**
     * 公司启用状态
     */
    private boolean company2Enable;
    /**
     * All three flags are first read from the system settings (true only when the company value is
     * 1), then narrowed to also require at least one usable row.
     */
    private boolean company1Enable;
    private boolean company0Enable;

    /**
     * Set on every dispatch; onEvent uses it to pick the discount or rebate list and passes its
     * negation as the dialog's rebate flag.
     */
    private boolean isDiscountMode;  //是否优惠政策

    /**
     * Written only when a company-2 shop entry with that cleaned alias is found, so otherwise it
     * keeps its earlier value (0 at start). It is read only when the shop's is_ren_bao_hd value is
     * 1.
     */
    private float hdDeductionValue;//HD_DEDUCTION_DISCOUNT_2 的值

    /**
     * Discount rows per company; a list stays null when the shop has no entries for that company,
     * because filterDiscountData returns null in that case.
     */
    private ArrayList<InsuranceDiscountCompose> mDiscountData2;
    private ArrayList<InsuranceDiscountCompose> mDiscountData1;
    private ArrayList<InsuranceDiscountCompose> mDiscountData0;

    /**
     * Rebate rows per company; filterRebateData returns an empty list rather than null, but these
     * stay null until the rebate path runs with both configs present.
     */
    private ArrayList<InsuranceDiscountCompose> mRebateData2;
    private ArrayList<InsuranceDiscountCompose> mRebateData1;
    private ArrayList<InsuranceDiscountCompose> mRebateData0;

    /**
     * Built only on the discount path; in rebate mode it stays null unless an earlier discount
     * binding set it, and then the "other" edit button opens nothing.
     */
    private ArrayList<InsuranceDiscountCompose> otherComposeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initTitle("车险政策");
        // The included strategy view is handed to the utility before any data is bound.
        IncludeInsuranceViewUtil.includeInsuranceStrategyRebateRadioView(include_insurance_strategy_2);
        // All initial rendering goes through the same dispatch that runs again after a dialog
        // save.
        dispatchBindingDataByAlias();
    }

    /**
     * Each company button opens the dialog on that company's list for the current mode; a null
     * list makes the dialog call return without showing anything.
     */
    @Event({R.id.iv_edit_strategy_2, R.id.iv_edit_strategy_1, R.id.iv_edit_strategy_0,R.id.iv_edit_strategy_other})
    private void onEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_strategy_2:
                showEditInsuranceDiscountDialog(2, isDiscountMode ? mDiscountData2 : mRebateData2, !isDiscountMode);
                break;
            case R.id.iv_edit_strategy_1:
                showEditInsuranceDiscountDialog(1, isDiscountMode ? mDiscountData1 : mRebateData1, !isDiscountMode);
                break;
            case R.id.iv_edit_strategy_0:
                showEditInsuranceDiscountDialog(0, isDiscountMode ? mDiscountData0 : mRebateData0, !isDiscountMode);
                break;
            case R.id.iv_edit_strategy_other:
                // The "other" block is always edited in discount form, with company code -2 and
                // the rebate flag false.
                showEditInsuranceDiscountDialog(-2, otherComposeData, false);
                break;
        }
    }

    /**
     * 车险优惠政策
     */
    private void bindingDiscountData() {
        // The user config is optional: if it is missing, the user lists are null and
        // filterDiscountData returns empty lists, so every company flag becomes false.
        DiscountSetting discountSetting = Variable.getShop().getSet_discount();
        ShopConfigDiscount shopDiscount = discountSetting != null ? discountSetting.getShop_discount() : null;
        UserConfigDiscount userDiscount = discountSetting != null ? discountSetting.getUser_discount() : null;
        // Without a shop discount config, the columns are still cleared but nothing is rebound,
        // and the edit lists keep their previous values.
        clearAllView();
        if (shopDiscount != null) {
            List<InsuranceDiscount> shopDiscounts2 = shopDiscount.getShop_discount_2();
            List<InsuranceDiscount> shopDiscounts0 = shopDiscount.getShop_discount_0();
            List<InsuranceDiscount> shopDiscounts1 = shopDiscount.getShop_discount_1();

            List<InsuranceDiscount> userDiscounts2 = userDiscount != null ? userDiscount.getUser_discount_2() : null;
            List<InsuranceDiscount> userDiscounts0 = userDiscount != null ? userDiscount.getUser_discount_0() : null;
            List<InsuranceDiscount> userDiscounts1 = userDiscount != null ? userDiscount.getUser_discount_1() : null;

            // Java evaluates the inner filterAvailableShopDiscountData argument first, so for
            // company 2 hdDeductionValue is set before filterDiscountData reads it.
            mDiscountData2 = filterDiscountData(userDiscounts2, filterAvailableShopDiscountData(shopDiscounts2, 2), 2);
            mDiscountData0 = filterDiscountData(userDiscounts0, filterAvailableShopDiscountData(shopDiscounts0, 0), 0);
            mDiscountData1 = filterDiscountData(userDiscounts1, filterAvailableShopDiscountData(shopDiscounts1, 1), 1);

            // A null list counts as size 0. For example, company 2 enabled in settings but with 0
            // matched rows gives company2Enable = true && false = false, which hides its label and
            // edit button.
            int size2 = mDiscountData2 == null ? 0 : mDiscountData2.size();
            int size1 = mDiscountData1 == null ? 0 : mDiscountData1.size();
            int size0 = mDiscountData0 == null ? 0 : mDiscountData0.size();

            //公司已启用且有可用数据时才显示
            this.company2Enable = this.company2Enable && size2 > 0;
            this.company1Enable = this.company1Enable && size1 > 0;
            this.company0Enable = this.company0Enable && size0 > 0;

            // This clear runs again after the flags are narrowed, so only the companies that are
            // still enabled contribute rows.
            clearAllView();
            changeOperatorViewStatus();

            // Rows are appended in the order company 2, 0, 1, so the cells in each column follow
            // that order.
            if (company2Enable) bindingDiscountData(mDiscountData2, 2, size2, false);
            if (company0Enable) bindingDiscountData(mDiscountData0, 0, size0, false);
            if (company1Enable) bindingDiscountData(mDiscountData1, 1, size1, false);
        }
    }

    /**
     * Builds the "other" block from two items, the compulsory-insurance discount in the company-2
     * shop and user lists and the driver-accident discount in the jia_yi_xian list. Both user and
     * shop values for the driver-accident item come from that same list.
     */
    private void bindingOtherStrategyData() {
        DiscountSetting discountSetting = Variable.getShop().getSet_discount();
        OtherConfigDiscount otherConfigDiscount = discountSetting != null ? discountSetting.getJia_yi_xian_discount() : null;
        List<InsuranceDiscount> jia_yi_xian_discount_2 = otherConfigDiscount != null ? otherConfigDiscount.getJia_yi_xian_discount_2() : null;

        ShopConfigDiscount shopConfigDiscount = discountSetting != null ? discountSetting.getShop_discount() : null;
        UserConfigDiscount userConfigDiscount = discountSetting != null ? discountSetting.getUser_discount() : null;
        List<InsuranceDiscount> shopDiscounts2 = shopConfigDiscount != null ? shopConfigDiscount.getShop_discount_2() : null;
        List<InsuranceDiscount> userDiscounts2 = userConfigDiscount != null ? userConfigDiscount.getUser_discount_2() : null;

        List<InsuranceDiscount> userDiscounts = new ArrayList<>();
        List<InsuranceDiscount> shopDiscounts = new ArrayList<>();

        // Each add may put null into the list when no entry has that alias; filterDiscountData
        // skips null user entries and composeOtherData skips null shop entries.
        userDiscounts.add(filterAvailableOtherDiscountData(userDiscounts2, "INSURANCE_USER_FORCE_DISCOUNT", ""));//交强险
        userDiscounts.add(filterAvailableOtherDiscountData(jia_yi_xian_discount_2, "user_jia_yi_xian_discount", ""));//驾意险

        // The shop entries also get a display name, which composeOtherData copies into the row
        // name and hint.
        shopDiscounts.add(filterAvailableOtherDiscountData(shopDiscounts2, "INSURANCE_SHOP_FORCE_DISCOUNT", "交强险"));//交强险
        shopDiscounts.add(filterAvailableOtherDiscountData(jia_yi_xian_discount_2, "shop_jia_yi_xian_discount", "驾意险"));//驾意险

        // Because filterAvailableOtherDiscountData marked the user entries with the
        // fake_other_discount parent alias, company 2 here sends them down the special branch of
        // filterDiscountData instead of the normal company-2 branch.
        ArrayList<InsuranceDiscountCompose> discountComposes = filterDiscountData(userDiscounts, shopDiscounts, 2);
        otherComposeData = discountComposes;
        // The list is never null because shopDiscounts is a non-null list. These rows are appended
        // after the company rows without clearing, which is why dispatch calls this after
        // bindingDiscountData.
        bindingDiscountData(discountComposes, 2, discountComposes.size(), true);
    }

    /**
     * 车险返现政策
     */
    private void bindingUserRebateData() {
        // Same flow as the discount path, but it pairs the shop entries with the user's rebate
        // entries.
        DiscountSetting discountSetting = Variable.getShop().getSet_discount();
        ShopConfigDiscount shopDiscount = discountSetting != null ? discountSetting.getShop_discount() : null;
        UserConfigRebate userRebate = discountSetting != null ? discountSetting.getUser_rebate() : null;
        // If either the shop discount config or the user rebate config is missing, nothing is
        // cleared or rebound, and the flags and label visibility stay as they were.
        if (shopDiscount != null) {
            List<InsuranceDiscount> shopDiscounts0 = shopDiscount.getShop_discount_0();
            List<InsuranceDiscount> shopDiscounts1 = shopDiscount.getShop_discount_1();
            List<InsuranceDiscount> shopDiscounts2 = shopDiscount.getShop_discount_2();
            if (userRebate != null) {
                List<UserRebate> userRebate0 = userRebate.getUser_rebate_0();
                List<UserRebate> userRebate1 = userRebate.getUser_rebate_1();
                List<UserRebate> userRebate2 = userRebate.getUser_rebate_2();

                // As on the discount path, the inner filter runs first, so for company 2
                // hdDeductionValue is ready before filterRebateData uses it.
                mRebateData2 = filterRebateData(userRebate2, filterAvailableShopDiscountData(shopDiscounts2, 2), 2);
                mRebateData0 = filterRebateData(userRebate0, filterAvailableShopDiscountData(shopDiscounts0, 0), 0);
                mRebateData1 = filterRebateData(userRebate1, filterAvailableShopDiscountData(shopDiscounts1, 1), 1);

                // A null list counts as 0 rows, and a company is shown only if it is enabled and
                // has at least one rebate row.
                int size2 = mRebateData2 == null ? 0 : mRebateData2.size();
                int size1 = mRebateData1 == null ? 0 : mRebateData1.size();
                int size0 = mRebateData0 == null ? 0 : mRebateData0.size();


                //公司已启用且有可用数据时才显示
                this.company2Enable = this.company2Enable && size2 > 0;
                this.company1Enable = this.company1Enable && size1 > 0;
                this.company0Enable = this.company0Enable && size0 > 0;

                // Clearing after narrowing the flags and before binding means the columns hold
                // only the current rebate rows.
                clearAllView();
                changeOperatorViewStatus();

                // The append order 2, 0, 1 matches the discount path.
                if (company2Enable) bindingUserRebateData(mRebateData2, 2, size2);
                if (company0Enable) bindingUserRebateData(mRebateData0, 0, size0);
                if (company1Enable) bindingUserRebateData(mRebateData1, 1, size1);
            }
        }
    }

    /**
     * 控制公司名称和更改按钮的显示状态
     */
    private void changeOperatorViewStatus() {
        // Each company's label and edit button share one flag, so they are always shown or hidden
        // together.
        iv_company_2.setVisibility(company2Enable ? View.VISIBLE : View.GONE);
        iv_company_0.setVisibility(company0Enable ? View.VISIBLE : View.GONE);
        iv_company_1.setVisibility(company1Enable ? View.VISIBLE : View.GONE);
        iv_edit_strategy_2.setVisibility(company2Enable ? View.VISIBLE : View.GONE);
        iv_edit_strategy_1.setVisibility(company1Enable ? View.VISIBLE : View.GONE);
        iv_edit_strategy_0.setVisibility(company0Enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 过滤门店配置的保险公司政策
     *
     * @param shopDiscounts 门店配置的该公司政策列表
     * @return 过滤后的支持优惠设置的公司名称字段
     */
    private List<InsuranceDiscount> filterAvailableShopDiscountData(List<InsuranceDiscount> shopDiscounts, int company) {
        // Null input gives null, while an input with no matches gives an empty list; callers treat
        // these differently.
        if (shopDiscounts == null) return null;
        List<InsuranceDiscount> availableDiscount = new ArrayList<>();//执行折扣保险公司的配置列表
        for (InsuranceDiscount discount : shopDiscounts) {
            String key = StringUtils.clearAllComputerFlags(discount.getAlias());
            String parentKey = StringUtils.clearAllComputerFlags(discount.getParent_alias());
            float value = discount.getFloatValue();
            // Company 2 entries are selected by their cleaned parent alias, while companies 0 and
            // 1 are selected by their own cleaned alias.
            if (company == 2 && "INSURANCE_SHOP_DISCOUNT_2".equals(parentKey)) {
                availableDiscount.add(discount);
            } else if (company == 0 && "INSURANCE_SHOP_DISCOUNT_0".equals(key)) {
                availableDiscount.add(discount);
            } else if (company == 1 && "INSURANCE_SHOP_DISCOUNT_1".equals(key)) {
                availableDiscount.add(discount);
            }
            // This check is independent of the selection above, so the deduction entry sets
            // hdDeductionValue whether or not it is itself added to the result.
            if (company == 2 && "HD_DEDUCTION_DISCOUNT_2".equals(key)) hdDeductionValue = value;
        }
        return availableDiscount;
    }

    /**
     * 过滤门店配置的保险公司政策
     *
     * @param userRebates   返现公司信息列表
     * @param shopDiscounts 该用户可用的执行折扣列表
     * @return 过滤后的返现保险公司的政策
     */
    private ArrayList<InsuranceDiscountCompose> filterRebateData(List<UserRebate> userRebates, List<InsuranceDiscount> shopDiscounts, int company) {
        // Returning an empty list here and below keeps callers from getting null.
        ArrayList<InsuranceDiscountCompose> rebates = new ArrayList<>();
        if (shopDiscounts == null) return rebates;
        if (userRebates != null) {
            for (int i = 0; i < userRebates.size(); i++) {
                UserRebate userRebate = userRebates.get(i);
                String userRebateKey = StringUtils.clearAllComputerFlags(userRebate.getAlias());
                String userRebateParentKey = StringUtils.clearAllComputerFlags(userRebate.getParent_alias());
                float userRebateValue = userRebate.getValue();
                // The keys USER_REBATE_0 and USER_REBATE_1 are matched regardless of the company
                // argument; they only produce rows if the company-filtered shop list holds the
                // matching shop alias.
                if ("USER_REBATE_0".equals(userRebateKey)) {
                    List<InsuranceDiscountCompose> composes = filterAndComposeData("INSURANCE_SHOP_DISCOUNT_0", 100, userRebateValue, 0, shopDiscounts, true, company, userRebateKey, userRebateParentKey);
                    rebates.addAll(composes);
                } else if ("USER_REBATE_1".equals(userRebateKey)) {
                    List<InsuranceDiscountCompose> composes = filterAndComposeData("INSURANCE_SHOP_DISCOUNT_1", 100, userRebateValue, 0, shopDiscounts, true, company, userRebateKey, userRebateParentKey);
                    rebates.addAll(composes);
                } else if ("INSURANCE_SHOP_DISCOUNT_2".equals(userRebateParentKey)) {
                    // The deduction applies only when the shop's is_ren_bao_hd value is 1;
                    // otherwise 0 is passed, so the limit is computed from the shop value alone.
                    float hdDeduction = Variable.getShop().getIs_ren_bao_hd() == 1 ? hdDeductionValue : 0;
                    // For company 2 the user's own cleaned alias is the shop key, so a row is made
                    // only when a shop entry has the same alias. The user value is fixed at 100
                    // and the rebate value is passed separately.
                    List<InsuranceDiscountCompose> composes = filterAndComposeData(userRebateKey, 100, userRebateValue, hdDeduction, shopDiscounts, true, company, userRebateKey, userRebateParentKey);
                    rebates.addAll(composes);
                }
            }
        }
        return rebates;
    }

    /**
     * Finds the first entry whose raw, uncleaned alias equals itemKey, so an alias that would
     * match only after cleaning is not found here.
     */
    private InsuranceDiscount filterAvailableOtherDiscountData(List<InsuranceDiscount> shopDiscounts, String itemKey, String aliasName) {
        if (shopDiscounts != null) {
            for (InsuranceDiscount discountCompose : shopDiscounts) {
                String shopKey = discountCompose.getAlias();
                if (itemKey.equals(shopKey)) {
                    // The found entry object itself is marked and possibly renamed, and that
                    // marker is what routes it to the "other" branch of filterDiscountData.
                    discountCompose.setParent_alias("fake_other_discount");
                    if (StringUtils.isNotBlank(aliasName)) discountCompose.setName(aliasName);
                    return discountCompose;
                }
            }
        }
        return null;
    }


    /**
     * 过滤门店配置的保险公司政策
     *
     * @param userDiscounts 当前用户为用户指定的政策
     * @param shopDiscounts 门店配置的该公司政策列表
     * @return 过滤后的执行折扣公司政策
     */
    private ArrayList<InsuranceDiscountCompose> filterDiscountData(List<InsuranceDiscount> userDiscounts, List<InsuranceDiscount> shopDiscounts, int company) {
        // A null shop list gives null, unlike filterRebateData; callers turn null into size 0.
        if (shopDiscounts == null) return null;
        ArrayList<InsuranceDiscountCompose> insuranceDiscounts = new ArrayList<>();
        if (userDiscounts != null) {
            for (int i = 0; i < userDiscounts.size(); i++) {
                InsuranceDiscount userDiscount = userDiscounts.get(i);
                // Null entries are expected here because bindingOtherStrategyData can add null
                // items.
                if (userDiscount == null) continue;
                // Prefixing with "" turns a null result into the text "null" instead of a null
                // reference, so the equals checks below can run on it.
                String parentKey = "" + StringUtils.clearAllComputerFlags(userDiscount.getParent_alias());
                String userDiscountKey = "" + StringUtils.clearAllComputerFlags(userDiscount.getAlias());
                float userDiscountValue = userDiscount.getFloatValue();

                // For companies 0 and 1 only the single user key for that company counts, and it
                // is paired with the shop's fixed discount alias for the same company.
                if (company == 0 && "INSURANCE_USER_DISCOUNT_0".equals(userDiscountKey)) {
                    List<InsuranceDiscountCompose> composes = filterAndComposeData("INSURANCE_SHOP_DISCOUNT_0", userDiscountValue, 0, 0, shopDiscounts, false, company, userDiscountKey, parentKey);
                    insuranceDiscounts.addAll(composes);
                } else if (company == 1 && "INSURANCE_USER_DISCOUNT_1".equals(userDiscountKey)) {
                    List<InsuranceDiscountCompose> composes = filterAndComposeData("INSURANCE_SHOP_DISCOUNT_1", userDiscountValue, 0, 0, shopDiscounts, false, company, userDiscountKey, parentKey);
                    insuranceDiscounts.addAll(composes);
                } else if (company == 2) {
                    if ("INSURANCE_SHOP_DISCOUNT_2".equals(parentKey)) {
                        // The deduction is folded into the row only when the shop's is_ren_bao_hd
                        // value is 1.
                        float hdDeduction = Variable.getShop().getIs_ren_bao_hd() == 1 ? hdDeductionValue : 0;
                        List<InsuranceDiscountCompose> composes = filterAndComposeData(userDiscountKey, userDiscountValue, 0, hdDeduction, shopDiscounts, false, company, userDiscountKey, parentKey);
                        insuranceDiscounts.addAll(composes);
                    } else if ("fake_other_discount".equals(parentKey)) {
                        // Each of the two known items sets the shop key to look up and the
                        // parameter names the row carries for the edit dialog.
                        String shopKey = "";
                        String paramName = "";
                        String paramKey = "";
                        if ("INSURANCE_USER_FORCE_DISCOUNT".equals(userDiscountKey)) {//交强险
                            paramName = "user_discount_" + company;
                            shopKey = "INSURANCE_SHOP_FORCE_DISCOUNT";
                            paramKey = "user_discount";
                        } else if ("user_jia_yi_xian_discount".equals(userDiscountKey)) {//驾意险
                            paramName = "user_jia_yi_xian_discount_" + company;
                            shopKey = "shop_jia_yi_xian_discount";
                            paramKey = "jia_yi_xian_discount";
                        }
                        // composeOtherData returns null when no shop entry has that key, and then
                        // no row is added.
                        InsuranceDiscountCompose composes = composeOtherData(shopDiscounts, userDiscountValue, shopKey, company, userDiscountKey, paramKey, paramName);
                        if (composes != null) insuranceDiscounts.add(composes);
                    }
                }
            }
        }
        return insuranceDiscounts;
    }


    /**
     * 根据不同公司和用户指定汇总交强险和驾意险数据
     *
     * @param shopDiscounts 门店政策列表
     * @param userDiscount  用户政策
     * @param shopKey       门店政策key
     * @param company       保险公司编码
     * @param userKey       用户政策key
     * @param paramKey      参数key
     * @param paramName     全局参数名称
     * @return null/组装后的数据
     */
    private InsuranceDiscountCompose composeOtherData(List<InsuranceDiscount> shopDiscounts, float userDiscount, String shopKey, int company, String userKey, String paramKey, String paramName) {
        // Every matching shop entry creates a new row, so when several match, the last one wins.
        InsuranceDiscountCompose insuranceDiscounts = null;
        for (InsuranceDiscount shopDiscount : shopDiscounts) {
            if (shopDiscount == null) continue;
            String aliasKey = StringUtils.clearAllComputerFlags(shopDiscount.getAlias());
            String aliasName = shopDiscount.getName();
            float shopDiscountValue = shopDiscount.getFloatValue();

            if (shopKey.equals(aliasKey)) {
                insuranceDiscounts = new InsuranceDiscountCompose();
                insuranceDiscounts.setName(aliasName);
                insuranceDiscounts.setShop_discount(shopDiscountValue);
                insuranceDiscounts.setUser_discount(userDiscount);
                // The user value is capped by what the shop keeps: a shop value of 20 gives
                // limitMax 80.
                insuranceDiscounts.setLimitMax(100 - shopDiscountValue);
                insuranceDiscounts.setCompany(company);
                insuranceDiscounts.setParent_alias("fake_other_discount");
                insuranceDiscounts.setParam_alias(paramKey);
                insuranceDiscounts.setParam_name(paramName);
                insuranceDiscounts.setUser_alias(userKey);
                insuranceDiscounts.setHint(aliasName + "优惠值");
            }
        }
        return insuranceDiscounts;
    }

    /**
     * 过滤出该公司下支持的政策信息,并且将政策字段匹配
     *
     * @param shopKey      匹配的门店key
     * @param userValue    用户优惠值
     * @param userRebate   用户设置的返现字段
     * @param hdDeduction  惠典扣除值
     * @param shopDiscount 总的门店数据
     */
    private List<InsuranceDiscountCompose> filterAndComposeData(String shopKey, float userValue, float userRebate, float hdDeduction, List<InsuranceDiscount> shopDiscount, boolean isRebate, int company, String userChooseKey, String userChooseParentKey) {
        List<InsuranceDiscountCompose> composes = new ArrayList<>();
        // One row is produced for each shop entry whose cleaned alias equals shopKey, so a key
        // with no match gives an empty list.
        for (InsuranceDiscount discount : shopDiscount) {
            String shopDiscountKey = StringUtils.clearAllComputerFlags(discount.getAlias());
            String shopDiscountName = discount.getName();
            float shopDiscountValue = discount.getFloatValue();
            if (shopKey.equals(shopDiscountKey)) {
                InsuranceDiscountCompose discountCompose = new InsuranceDiscountCompose();
                discountCompose.setName(shopDiscountName);
                discountCompose.setShop_discount(shopDiscountValue);
                discountCompose.setUser_discount(userValue);
                discountCompose.setHd_deduction_value(hdDeduction);
                // For example, a shop value of 15 with a deduction of 5 leaves limitMax 100 - 15 -
                // 5 = 80.
                discountCompose.setLimitMax(100 - shopDiscountValue - hdDeduction);
                discountCompose.setUser_rebate(userRebate);
                discountCompose.setRebate(isRebate);
                discountCompose.setCompany(company);
                discountCompose.setParent_alias(userChooseParentKey);
                discountCompose.setUser_alias(userChooseKey);
                String hint = isRebate ? "返现值" : "优惠值";
                discountCompose.setHint(shopDiscountName + hint);
                discountCompose.setParam_alias(isRebate ? "user_rebate" : "user_discount");
                // For example, a discount row for company 2 gets param_name user_discount_2, and a
                // rebate row for company 0 gets user_rebate_0.
                discountCompose.setParam_name(discountCompose.getParam_alias() + "_" + company);
                composes.add(discountCompose);
            }
        }
        return composes;
    }


    /**
     * 绑定优惠政策数据,并且控制textView高度,使其适应父控件
     *
     * @param totalDiscount 总数据列表
     * @param totalSize     总大小
     * @param isOther       其他汇总数据列表,需要单独处理
     */
    private void bindingDiscountData(List<InsuranceDiscountCompose> totalDiscount, int company, int totalSize, boolean isOther) {
        // Returning early on an empty list also skips computeViewSize, so that company's label and
        // button heights are left untouched.
        if (totalDiscount == null || totalDiscount.isEmpty()) return;
        int shopIsHd = Variable.getShop().getIs_ren_bao_hd();
        int sizeHeight = computeViewSize(company, totalSize, isOther);
        for (InsuranceDiscountCompose discountCompose : totalDiscount) {
            float userPercent = discountCompose.getUser_discount();
            float shopPercent = discountCompose.getShop_discount();
            float hdDeductionValue = discountCompose.getHd_deduction_value();
            String policyTypeName = discountCompose.getName();
            // Float concatenation gives text such as: user 30 and shop 20 show coupon "70.0%" and
            // profit "10.0%"; with the deduction active for company 2 and a deduction of 5, profit
            // becomes "5.0%".
            String discountLimitValue = (100 - userPercent) + "%";
            String shopProfitLimit;
            if (shopIsHd == 1 && company == 2)
                shopProfitLimit = (userPercent - shopPercent - hdDeductionValue) + "%";
            else shopProfitLimit = (userPercent - shopPercent) + "%";
            // Adding the same row to all three columns with the same height keeps the columns
            // aligned.
            makeAndAddSubView(ll_policy_type_parent, policyTypeName, sizeHeight);
            makeAndAddSubView(ll_shop_profit_parent, shopProfitLimit, sizeHeight);
            makeAndAddSubView(ll_auto_owner_coupon, discountLimitValue, sizeHeight);
        }
    }

    /**
     * 绑定返现政策数据,并且控制textView高度,使其适应父控件
     */
    private void bindingUserRebateData(List<InsuranceDiscountCompose> totalDiscount, int company, int totalSize) {
        // Same early return as the discount binding, which leaves the heights untouched for an
        // empty company.
        if (totalDiscount == null || totalDiscount.isEmpty()) return;
        int shopIsHd = Variable.getShop().getIs_ren_bao_hd();
        int sizeHeight = computeViewSize(company, totalSize, false);
        for (InsuranceDiscountCompose discountCompose : totalDiscount) {
            float userPercent = discountCompose.getUser_rebate();
            float shopPercent = discountCompose.getShop_discount();
            float hdDeduction = discountCompose.getHd_deduction_value();
            String policyTypeName = discountCompose.getName();
            // The third column shows the rebate itself. For example, shop 20, deduction 5 and
            // rebate 10 show "10.0%" and a shop-profit cell of "65.0%", or "70.0%" when the
            // deduction does not apply.
            String policyTypeValue = userPercent + "%";
            String limitValue;
            if (shopIsHd == 1 && company == 2)
                limitValue = (100 - shopPercent - hdDeduction - userPercent) + "%";
            else limitValue = (100 - shopPercent - userPercent) + "%";
            makeAndAddSubView(ll_policy_type_parent, policyTypeName, sizeHeight);
            makeAndAddSubView(ll_shop_profit_parent, limitValue, sizeHeight);
            makeAndAddSubView(ll_auto_owner_coupon, policyTypeValue, sizeHeight);
        }
    }

    /**
     * 计算控件大小
     *
     * @param totalSize 数据总量
     * @param isOther   其他属性
     * @return 控件大小
     */
    private int computeViewSize(int company, int totalSize, boolean isOther) {
        // Each row is 36dp. With two or more rows the block height is 36dp times the count, so 3
        // rows give 108dp. A single row, or zero, is doubled to 72dp, so the label and button keep
        // room.
        int sizeHeight = Utils.dip2px(mContext, 36);
        int totalHeight;
        if (totalSize >= 2) totalHeight = sizeHeight * totalSize;
        else {
            sizeHeight *= 2;
            totalHeight = sizeHeight;
        }
        View tvCompany = null;
        View ivEditStrategy = null;
        if (company == 1) {
            tvCompany = iv_company_1;
            ivEditStrategy = iv_edit_strategy_1;
        } else if (company == 0) {
            tvCompany = iv_company_0;
            ivEditStrategy = iv_edit_strategy_0;
        } else if (company == 2) {
            if (isOther) {
                tvCompany = tv_strategy_other;
                ivEditStrategy = iv_edit_strategy_other;
            } else {
                tvCompany = iv_company_2;
                ivEditStrategy = iv_edit_strategy_2;
            }
        }
        // The label and edit button are set to the whole block height so they line up beside the
        // rows; the return value is the height of one row.
        controlCompanyAndEditorHeight(tvCompany, ivEditStrategy, totalHeight);
        return sizeHeight;
    }

    /**
     * 添加子控件
     *
     * @param linearLayout 父控件
     * @param content      文字内容
     * @param height       高度
     */
    private void makeAndAddSubView(ViewGroup linearLayout, String content, int height) {
        // Each call appends one styled cell with a fixed height and full parent width.
        TextView tvView = new TextView(mContext);
        tvView.setTextSize(11);
        tvView.setTextColor(getResources().getColor(R.color.black));
        tvView.setBackgroundResource(R.drawable.bac_empty_f6f6f8_stroke);
        tvView.setGravity(Gravity.CENTER);
        tvView.setText(content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        tvView.setLayoutParams(params);
        linearLayout.addView(tvView);
    }

    // 清空已添加的子控件
    private void clearAllView() {
        // Only the three data columns are cleared; the company labels and buttons are handled
        // through their visibility and height.
        ll_policy_type_parent.removeAllViews();
        ll_shop_profit_parent.removeAllViews();
        ll_auto_owner_coupon.removeAllViews();
    }

    /**
     * 通知公司名称和修改按钮的大小
     *
     * @param tvCompany        名称控件
     * @param ivEditSet        编辑按钮控件
     * @param calculateBudSize 控件大小
     */
    private void controlCompanyAndEditorHeight(View tvCompany, View ivEditSet, int calculateBudSize) {
        // Company codes other than 0, 1 and 2 leave both views null, so nothing is resized.
        if (tvCompany == null || ivEditSet == null) return;
        ViewGroup.LayoutParams layoutParams = tvCompany.getLayoutParams();
        ViewGroup.LayoutParams layoutEdit = ivEditSet.getLayoutParams();
        // The existing layout params objects are changed in place rather than replaced.
        layoutParams.height = calculateBudSize;
        layoutEdit.height = calculateBudSize;
    }

    /**
     * Is_Payment_Total_Cost 为1时为返现模式,
     * 否则为优惠模式,并绑定优惠政策(车险政策)
     */
    private void dispatchBindingDataByAlias() {
        // A value of 1 selects rebate mode; any other value selects discount mode.
        int payBetterValue = Variable.getShop().getIs_payment_total_cost();


        //车险政策
        InsuranceCompanySet companySet = Variable.getSystemSetting().getInsurance_companies();
        // The flags are re-read from the system settings on every dispatch, so narrowing them
        // during binding never carries over into the next rebind.
        this.company0Enable = companySet != null && companySet.getCompany_0() == 1;
        this.company2Enable = companySet != null && companySet.getCompany_2() == 1;
        this.company1Enable = companySet != null && companySet.getCompany_1() == 1;
        if (payBetterValue == 1) {//商业险金额最大返现比例
            isDiscountMode = false;
            tv_insurance_strategy_title.setText("合作政策——商业险保单金额最大返还比例");
            // In rebate mode the package discount section is hidden and the "other" block is not
            // built.
            ll_package_discount.setVisibility(View.GONE);
            bindingUserRebateData();
        } else {//商业险金额最大优惠比例
            isDiscountMode = true;
            tv_insurance_strategy_title.setText("合作政策——商业险保单金额最大优惠比例");
            bindingDiscountData();
        }
        // The "other" block runs after the discount binding so that method's clearAllView cannot
        // remove its rows.
        if (payBetterValue != 1) bindingOtherStrategyData();
    }

    private void showEditInsuranceDiscountDialog(int company, ArrayList<InsuranceDiscountCompose> discountComposes, boolean rebate) {
        // A null list means that mode's data was never built, so no dialog opens.
        if(discountComposes==null)return;
        // ArrayList.clone copies only the list, not the elements, so the dialog can add or remove
        // items without touching this list but shares the row objects.
        ArrayList<InsuranceDiscountCompose> discountComposesNew = (ArrayList<InsuranceDiscountCompose>) discountComposes.clone();
        Dialog dialog = DialogView.showInputInsuranceDiscountDialog(mContext, company, discountComposesNew, rebate, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                // On success the page is rebuilt entirely from the global shop and system
                // settings, not from the edited list; failure changes nothing.
                dispatchBindingDataByAlias();
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
        dialog.show();
    }
}
