/*
 * Shows a shop's insurance cooperation policy as a grid: one column of policy-type names and up to
 * three company columns of rebate percentages, followed by the compulsory-insurance rebate, an
 * add-on rebate and a special-matter note. onCreate works out the base row height and calls
 * bindingData. bindingData reads the company switches from the system settings and the discount
 * setting from the current shop, then passes each part to its own binding method.
 * bindingInsuranceDiscountData filters each enabled company's list, which also records the force
 * discount and the company 2 deduction as side effects. It then turns off any company left with no
 * rows, and only after that sizes, shows and fills the columns. Rows in shorter columns are
 * stretched so that every column matches the tallest one.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.ConfigSetting;
import com.elmerio.xichelapp.entity.DiscountSetting;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.entity.InsuranceDiscount;
import com.elmerio.xichelapp.entity.OtherConfigDiscount;
import com.elmerio.xichelapp.entity.ShopConfigDiscount;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.CustomBgTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_insurance_cooperation_policy)
public class InsuranceCooperationPolicyActivity extends BaseActivity {


    /**
     * 政策类型名称列表
     */
    @ViewInject(R.id.ll_policy_type_area)
    LinearLayout ll_policy_type_area;

    @ViewInject(R.id.ll_company_0_area)
    LinearLayout ll_company_0_area;

    @ViewInject(R.id.ll_company_1_area)
    LinearLayout ll_company_1_area;

    @ViewInject(R.id.ll_company_2_area)
    LinearLayout ll_company_2_area;

    @ViewInject(R.id.cbt_empty_view)
    View cbt_empty_view;

    /**
     * These start as the system company switches and are later cleared for any company whose
     * filtered list is empty; controlInsuranceCompanyShow and controlBusinessLayoutParam read
     * them.
     */
    private boolean company0Enable;

    private boolean company1Enable;

    private boolean company2Enable;

    @ViewInject(R.id.ll_jia_yi_xian_area)
    View ll_jia_yi_xian_area;


    private Context mContext;

    /**
     * 商户的交强险折扣
     */
    private float shopForceDiscount;
    /**
     * 最大有效显示条数
     */
    private int maxAvailableSize;

    /**
     * Label beside the policy-name column; controlBusinessLayoutParam sets its height to 40dp per
     * name row.
     */
    @ViewInject(R.id.cbt_business_rebate_left)
    CustomBgTextView cbt_business_rebate_left;


    /**
     * 车险折扣
     */
    @ViewInject(R.id.cbt_force_insurance_rebate_value)
    CustomBgTextView cbt_force_insurance_rebate_value;

    /**
     * 加一险优惠
     */
    @ViewInject(R.id.cbt_jia_yi_xian_privilege)
    TextView cbt_jia_yi_xian_privilege;

    /**
     * 特别注意
     */
    @ViewInject(R.id.cbt_special_matter)
    CustomBgTextView cbt_special_matter;

    @ViewInject(R.id.cbt_special_matter_detail)
    CustomBgTextView cbt_special_matter_detail;

    /**
     * 单行基础高度
     */
    private int item_height;


    /**
     * 公司2的折扣需要扣除的值
     */
    private float hdDeductionValue;


    /**
     * mContext and item_height must be set before bindingData, because makeAndAddSubView builds
     * its cells from mContext and uses item_height (40dp in pixels) as the base row height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("车险合作政策");
        mContext = this;
        item_height = Utils.dip2px(this, 40);
        bindingData();
    }


    /**
     * Each visibility change is also reported to VdsAgent with the same value. This runs after the
     * enable flags are narrowed, so a company with no filtered rows is hidden even when it is
     * switched on in settings.
     */
    private void controlInsuranceCompanyShow() {
        ll_company_2_area.setVisibility(company2Enable ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(ll_company_2_area, company2Enable ? View.VISIBLE : View.GONE);
        ll_company_1_area.setVisibility(company1Enable ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(ll_company_1_area, company1Enable ? View.VISIBLE : View.GONE);
        ll_company_0_area.setVisibility(company0Enable ? View.VISIBLE : View.GONE);
        VdsAgent.onSetViewVisibility(ll_company_0_area, company0Enable ? View.VISIBLE : View.GONE);
    }

    private void bindingData() {
        // A company counts as enabled only when its switch equals 1; with no company set, all
        // three flags stay false.
        InsuranceCompanySet insuranceCompanySet = Variable.getSystemSetting().getInsurance_companies();
        company0Enable = insuranceCompanySet != null && insuranceCompanySet.getCompany_0() == 1;
        company2Enable = insuranceCompanySet != null && insuranceCompanySet.getCompany_2() == 1;
        company1Enable = insuranceCompanySet != null && insuranceCompanySet.getCompany_1() == 1;

        // A null at any step leaves the later values null. The binding methods check for null
        // themselves, but a null shop discount skips the whole discount grid, so company
        // visibility stays as the layout sets it.
        DiscountSetting discountSetting = Variable.getShop().getSet_discount();
        ShopConfigDiscount shopDiscount = discountSetting != null ? discountSetting.getShop_discount() : null;
        List<ConfigSetting> specialAttention = discountSetting != null ? discountSetting.getOther_set() : null;
        OtherConfigDiscount jiaYiXianDiscount = discountSetting != null ? discountSetting.getJia_yi_xian_discount() : null;
        List<InsuranceDiscount> jiaYiXianDiscounts = jiaYiXianDiscount != null ? jiaYiXianDiscount.getJia_yi_xian_discount_2() : null;


        if (shopDiscount != null) {
            bindingInsuranceDiscountData(shopDiscount);
        }
        //特别注意
        bindingSpecialAttention(specialAttention);
        //加一险
        bindingJiaYiXianValue(jiaYiXianDiscounts);

    }


    private void bindingSpecialAttention(List<ConfigSetting> specialAttention) {

        if (specialAttention == null || specialAttention.isEmpty()) {
            return;
        }
        String orderRuleValue = "";
        String orderRuleName = "";
        for (ConfigSetting configSetting : specialAttention) {
            if ("ORDER_RULE".equals(configSetting.getAlias())) {
                orderRuleValue = configSetting.getValue();
                orderRuleName = configSetting.getName();
                break;
            }
        }
        String valueEffect = ((!StringUtils.isBlank(orderRuleValue) ? orderRuleValue : ""));
        cbt_special_matter.setText(orderRuleName);
        cbt_special_matter_detail.setText(Html.fromHtml(valueEffect));

    }

    private void bindingInsuranceDiscountData(ShopConfigDiscount shopDiscount) {

        if (shopDiscount == null) {
            return;
        }

        List<InsuranceDiscount> listInsuranceDiscounts0 = shopDiscount.getShop_discount_0();
        List<InsuranceDiscount> listInsuranceDiscounts1 = shopDiscount.getShop_discount_1();
        List<InsuranceDiscount> listInsuranceDiscounts2 = shopDiscount.getShop_discount_2();

        //最后一个优先展示的政策位置类型
        List<InsuranceDiscount> currentIns = null;
        // Policy names come from the first non-empty list in the order company 2, 1, 0, whether or
        // not that company is enabled; if none has rows, the empty list yields no name rows.
        if (listInsuranceDiscounts2 != null && !listInsuranceDiscounts2.isEmpty()) {
            currentIns = listInsuranceDiscounts2;
        } else if (listInsuranceDiscounts1 != null && !listInsuranceDiscounts1.isEmpty()) {
            currentIns = listInsuranceDiscounts1;
        } else {
            currentIns = listInsuranceDiscounts0 != null ? listInsuranceDiscounts0 : new ArrayList<InsuranceDiscount>();
        }

        // Disabled companies pass null, so filterData returns null and their lists are never
        // scanned, not even for the force discount or deduction aliases. Company 2 is filtered
        // first, which sets hdDeductionValue before it is read below.
        final List<InsuranceDiscount> finialListInsuranceDiscounts2 = filterData(company2Enable ? listInsuranceDiscounts2 : null, 2);
        final List<InsuranceDiscount> finialListInsuranceDiscounts1 = filterData(company1Enable ? listInsuranceDiscounts1 : null, 1);
        final List<InsuranceDiscount> finialListInsuranceDiscounts0 = filterData(company0Enable ? listInsuranceDiscounts0 : null, 0);

        //用于计算最大的显示条数,如果车险合作有公司取不到政策 那么关闭,不执行
        int p2 = finialListInsuranceDiscounts2 != null ? finialListInsuranceDiscounts2.size() : 0;
        int p1 = finialListInsuranceDiscounts1 != null ? finialListInsuranceDiscounts1.size() : 0;
        int p0 = finialListInsuranceDiscounts0 != null ? finialListInsuranceDiscounts0.size() : 0;

        // The tallest column sets the target height. For example, sizes 4, 2 and 0 give 4, and the
        // 2-row column is later drawn at twice the row height.
        maxAvailableSize = Math.max(p2, Math.max(p0, p1));

        // Clear the flag for any company with no filtered rows, so that it is hidden and left out
        // of the width rule.
        company0Enable &= p0 > 0;
        company1Enable &= p1 > 0;
        company2Enable &= p2 > 0;

        bindingPolicyName(currentIns);

        // The company 2 deduction applies only when this shop flag equals 1; otherwise company 2
        // rows use a deduction of zero.
        boolean hdFlag = Variable.getShop().getIs_ren_bao_hd() == 1;

        float hdDeduction = hdFlag ? hdDeductionValue : 0;


        controlInsuranceCompanyShow();

        // Each column gets its own colour and its own row count, which makeAndAddSubView compares
        // with maxAvailableSize to decide whether to stretch the rows.
        bindingDiscountValue(finialListInsuranceDiscounts2, ll_company_2_area, R.color.col_ff644e, hdDeduction, p2);
        bindingDiscountValue(finialListInsuranceDiscounts1, ll_company_1_area, R.color.col_91d2ff, 0, p1);
        bindingDiscountValue(finialListInsuranceDiscounts0, ll_company_0_area, R.color.col_e8a66f, 0, p0);

        // The rebate is 100 minus the force discount found during filtering, or 100 if none was
        // found. The float is concatenated directly, so a discount of 85 shows as 15.0%.
        float value = 100 - shopForceDiscount;
        String rebate = value + "%";


        cbt_force_insurance_rebate_value.setText(rebate);

    }


    /**
     * 根据公司过滤折扣数据 只取 INSURANCE_SHOP_DISCOUNT_2，INSURANCE_SHOP_DISCOUNT_1等等类型的折扣配置项
     *
     * @param listInsuranceDiscounts2 待过滤的折扣配置项
     * @param cate                    公司序号
     */
    private List<InsuranceDiscount> filterData(List<InsuranceDiscount> listInsuranceDiscounts2, int cate) {

        // A null input, as passed for disabled companies, yields null rather than an empty list,
        // and callers count it as size 0.
        if (listInsuranceDiscounts2 == null) {
            return null;
        }

        List<InsuranceDiscount> currentList = new ArrayList<>();


        for (InsuranceDiscount insuranceDiscount : listInsuranceDiscounts2) {
            // Both aliases pass through clearAllComputerFlags before any comparison. Company 2
            // rows are kept by their parent alias, while company 0 and company 1 rows are kept by
            // their own alias.
            String alias = StringUtils.clearAllComputerFlags(insuranceDiscount.getAlias());
            String parent_alias = StringUtils.clearAllComputerFlags(insuranceDiscount.getParent_alias());
            float value = insuranceDiscount.getFloatValue();

            if (cate == 2 && ("INSURANCE_SHOP_DISCOUNT_2".equals(parent_alias))) {
                currentList.add(insuranceDiscount);
            } else if (cate == 0 && "INSURANCE_SHOP_DISCOUNT_0".equals(alias)) {
                currentList.add(insuranceDiscount);
            } else if (cate == 1 && "INSURANCE_SHOP_DISCOUNT_1".equals(alias)) {
                currentList.add(insuranceDiscount);
            }

            // These side values are read from whichever list is being scanned, whether or not the
            // row was kept. If several lists hold the force discount alias, the last one filtered
            // wins, and company 0 is filtered last.
            if (cate == 2 && "HD_DEDUCTION_DISCOUNT_2".equals(alias)) {
                this.hdDeductionValue = value;
            }
            //商户的交强险折扣
            if ("INSURANCE_SHOP_FORCE_DISCOUNT".equals(alias)) {
                this.shopForceDiscount = value;
            }
        }
        return currentList;

    }

    /**
     * Adds one base-height name cell for each row that matches any company's rule; with adaptive
     * false, count only numbers the rows. It then sizes the side label to the final count.
     */
    private void bindingPolicyName(List<InsuranceDiscount> currentIns) {

        int count = 0;
        for (InsuranceDiscount insuranceDiscount : currentIns) {

            String name = StringUtils.clearAllComputerFlags(insuranceDiscount.getName());
            String parent_alias = StringUtils.clearAllComputerFlags(insuranceDiscount.getParent_alias());
            String alias = StringUtils.clearAllComputerFlags(insuranceDiscount.getAlias());

            if (("INSURANCE_SHOP_DISCOUNT_1".equals(alias) || ("INSURANCE_SHOP_DISCOUNT_2".equals(parent_alias)) || "INSURANCE_SHOP_DISCOUNT_0".equals(alias))) {
                count++;
                makeAndAddSubView(ll_policy_type_area, name, R.color.col_d6e4cd, false, count);
            }
        }

        controlBusinessLayoutParam(count);
    }


    /**
     * 车险折扣的数据
     */
    private void bindingDiscountValue(List<InsuranceDiscount> currentList, ViewGroup viewGroup, int color, float hdDeductionValue, int count) {

        if (currentList == null) {
            return;
        }
        int size = currentList.size();
        for (int i = 0; i < size; i++) {
            InsuranceDiscount insuranceShopDiscounts = currentList.get(i);
            float value = insuranceShopDiscounts.getFloatValue();
            // The shown rebate is 100 minus the deduction minus the stored discount; a discount of
            // 20 with a deduction of 5 reads 75.0%.
            value = 100 - hdDeductionValue - value;
            String show_value = value + "%";

            makeAndAddSubView(viewGroup, show_value, color, true, count);
        }
    }

    private void bindingJiaYiXianValue(List<InsuranceDiscount> insuranceShopDiscounts) {
        // A missing or empty list hides the whole add-on section.
        if ((insuranceShopDiscounts == null || insuranceShopDiscounts.isEmpty())) {
            ll_jia_yi_xian_area.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(ll_jia_yi_xian_area, View.GONE);
        } else {
            float jiaYiXianDiscount = 0;
            for (InsuranceDiscount details : insuranceShopDiscounts) {
                String alias = details.getAlias();
                if ("shop_jia_yi_xian_discount".equals(alias)) {
                    // Only the first row aliased shop_jia_yi_xian_discount is used; if no row has
                    // that alias, the discount stays 0.
                    jiaYiXianDiscount = details.getIntValue();
                    break;
                }
            }
            int jiaYiXianValue = (int) (100 - jiaYiXianDiscount);
            // Results below 0, or 100 and above, show as 0%. So no matching row gives 100 and
            // shows 0%, while a discount of 30 shows 70%.
            jiaYiXianValue = jiaYiXianValue < 0 || jiaYiXianValue >= 100 ? 0 : jiaYiXianValue;
            String value = jiaYiXianValue + "%";
            cbt_jia_yi_xian_privilege.setText(value);

        }
    }

    private void controlBusinessLayoutParam(int count) {
        // The label is 40dp tall per policy row, so three rows give 120dp and zero rows give zero
        // height.
        int hdFromHeight = Utils.dip2px(mContext, count * 40);
        ViewGroup.LayoutParams businessTagLayoutParams = cbt_business_rebate_left.getLayoutParams();
        businessTagLayoutParams.height = hdFromHeight;
        cbt_business_rebate_left.setLayoutParams(businessTagLayoutParams);

        ViewGroup.LayoutParams businessIndicatorLayoutParams = ll_policy_type_area.getLayoutParams();
        // bindingPolicyName runs after the flags are narrowed, so a company with no rows is not
        // counted here.
        if (company2Enable && company1Enable && company0Enable) {
            // The name column is narrowed to 86dp only when all three company columns are visible,
            // and is 135dp otherwise; the existing params object is changed in place.
            businessIndicatorLayoutParams.width = Utils.dip2px(mContext, 86);
        } else {
            businessIndicatorLayoutParams.width = Utils.dip2px(mContext, 135);
        }
    }


    /**
     * Builds one centred single-line cell with a white stroke of width 1. On Android 8.0 and
     * above, the full text is also set as a tooltip, because a single line may cut it off.
     */
    private void makeAndAddSubView(ViewGroup cbt_business_indicator, String text, int color, boolean adaptive, int count) {

        CustomBgTextView customBgTextView = new CustomBgTextView(mContext);
        customBgTextView.setBackgroundColorRes(color);
        customBgTextView.setStrokeColorRes(R.color.white);
        customBgTextView.setStrokeWidth(1);
        customBgTextView.setText(text);
        customBgTextView.setTextColor(Color.BLACK);
        customBgTextView.setGravity(Gravity.CENTER);
        customBgTextView.setMaxLines(1);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            customBgTextView.setTooltipText(text);
        }
        int height = item_height;

        // 条数不足最大条数时按比例拉高行高，使各列等高
        if (adaptive && count < maxAvailableSize) {
            // Example: a 120px base, a column of 2 rows and maxAvailableSize 4 give 120 × 4 / 2 =
            // 240px per row. That column then spans 480px, the same as the 4-row column. Count is
            // at least 1 here, because adaptive calls pass the list size and only run for rows
            // that exist.
            height = (int) (height * ((float) maxAvailableSize / count));
        }
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        customBgTextView.setLayoutParams(layoutParams);
        cbt_business_indicator.addView(customBgTextView);
    }


}
