/*
 * Fills prebuilt insurance screens from state read through Variable: the shop's insurance
 * strategies, its discount settings, and the system flags for which of three insurance companies
 * (indexed 0, 1, 2) are enabled. insuranceShareView and insuranceStrategyShareView turn the first
 * two strategies into percentages per company, subtracting a hardware deduction for company 2 when
 * the shop flag is_ren_bao_hd equals 1. insuranceShopCard renders one shop card's contents, type
 * badge and promotion line, or an empty placeholder when there is no card.
 * includeInsuranceStrategyRebateRadioView builds TextView rows at run time: it filters discount
 * entries by alias for each company, groups two special entries into an "other" section, and
 * stretches each column's rows to a shared height. Each visibility change made through
 * setVisibility is followed by a VdsAgent.onSetViewVisibility call with the same view and value.
 */
package com.elmerio.xichelapp.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.DiscountSetting;
import com.elmerio.xichelapp.entity.InsuranceCompanySet;
import com.elmerio.xichelapp.entity.InsuranceDiscount;
import com.elmerio.xichelapp.entity.InsuranceStrategy;
import com.elmerio.xichelapp.entity.OtherConfigDiscount;
import com.elmerio.xichelapp.entity.ShopConfigDiscount;
import com.elmerio.xichelapp.entity.Shop_card;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no state of its own; each method reads Variable at call time, and
 * the results of getShop and getSystemSetting are used without null checks.
 */
public class IncludeInsuranceViewUtil {
    //加载优惠策略通用方法
    public static void insuranceShareView(View view){


        // Looks up three company blocks, each with two strategy rows (a discount text and a
        // strategy-name text), plus one policy-explain text. The view passed in must contain all
        // these ids, because every lookup result is used without a null check.
        RelativeLayout rlInsurance_0 = (RelativeLayout) view.findViewById(R.id.ll_insurance_0);
        LinearLayout llStrategy01 = (LinearLayout)view.findViewById(R.id.ll_strategy_0_1);
        TextView tvDiscount01 = (TextView)view.findViewById(R.id.tv_discount_0_1);
        TextView tvStrategy01 = (TextView)view.findViewById(R.id.tv_strategy_0_1);

        LinearLayout llStrategy02 = (LinearLayout)view.findViewById(R.id.ll_strategy_0_2);
        TextView tvDiscount02 = (TextView)view.findViewById(R.id.tv_discount_0_2);
        TextView tvStrategy02 = (TextView)view.findViewById(R.id.tv_strategy_0_2);

        RelativeLayout rlInsurance_1 = (RelativeLayout) view.findViewById(R.id.ll_insurance_1);
        LinearLayout llStrategy11 = (LinearLayout)view.findViewById(R.id.ll_strategy_1_1);
        TextView tvDiscount11 = (TextView)view.findViewById(R.id.tv_discount_1_1);
        TextView tvStrategy11 = (TextView)view.findViewById(R.id.tv_strategy_1_1);

        LinearLayout llStrategy12 = (LinearLayout)view.findViewById(R.id.ll_strategy_1_2);
        TextView tvDiscount12 = (TextView)view.findViewById(R.id.tv_discount_1_2);
        TextView tvStrategy12 = (TextView)view.findViewById(R.id.tv_strategy_1_2);

        RelativeLayout rlInsurance_2 = (RelativeLayout) view.findViewById(R.id.ll_insurance_2);
        LinearLayout llStrategy21 = (LinearLayout)view.findViewById(R.id.ll_strategy_2_1);
        TextView tvDiscount21 = (TextView)view.findViewById(R.id.tv_discount_2_1);
        TextView tvStrategy21 = (TextView)view.findViewById(R.id.tv_strategy_2_1);

        LinearLayout llStrategy22 = (LinearLayout)view.findViewById(R.id.ll_strategy_2_2);
        TextView tvDiscount22 = (TextView)view.findViewById(R.id.tv_discount_2_2);
        TextView tvStrategy22 = (TextView)view.findViewById(R.id.tv_strategy_2_2);

        TextView tvPolicyExplain = (TextView) view.findViewById(R.id.tv_policy_explain);

        // A null company set is replaced by a default-constructed one, so the flag checks below
        // read its default values instead of failing.
        InsuranceCompanySet insule  = Variable.getSystemSetting().getInsurance_companies();

        if(insule==null){
            insule = new InsuranceCompanySet();
        }
        // A company block is shown only when its flag equals exactly 1; any other value hides it.
        int visibility0 = insule.getCompany_0()==1?View.VISIBLE:View.GONE;
        rlInsurance_0.setVisibility(visibility0);
        VdsAgent.onSetViewVisibility(rlInsurance_0, visibility0);
        int visibility1 = insule.getCompany_1()==1?View.VISIBLE:View.GONE;
        rlInsurance_1.setVisibility(visibility1);
        VdsAgent.onSetViewVisibility(rlInsurance_1, visibility1);
        int visibility2 = insule.getCompany_2()==1?View.VISIBLE:View.GONE;
        rlInsurance_2.setVisibility(visibility2);
        VdsAgent.onSetViewVisibility(rlInsurance_2, visibility2);
        // All six strategy rows start hidden and are reopened below only for strategies that
        // exist, so rows filled by an earlier call do not stay visible.
        llStrategy01.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llStrategy01, View.GONE);
        llStrategy02.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llStrategy02, View.GONE);
        llStrategy11.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llStrategy11, View.GONE);
        llStrategy12.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llStrategy12, View.GONE);
        llStrategy21.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llStrategy21, View.GONE);
        llStrategy22.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(llStrategy22, View.GONE);
        // Only the first two strategies in this list are ever read.
        ArrayList<InsuranceStrategy> insuranceStrategies = Variable.getShop().getInsurance_strategies();
        InsuranceStrategy insuranceStrategy1 =null,insuranceStrategy2=null;
        // If the list is null or empty, get(0) throws, and the empty catch leaves
        // insuranceStrategy1 null; the policy-explain text is then left untouched. When a first
        // strategy exists, the text is shown only if its explanation is non-blank.
        try{
            insuranceStrategy1 =  insuranceStrategies.get(0);
            if(StringUtils.isNotBlank(insuranceStrategy1.getPolicy_explain())){
                tvPolicyExplain.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(tvPolicyExplain, View.VISIBLE);
                tvPolicyExplain.setText(insuranceStrategy1.getPolicy_explain());
            }else{
                tvPolicyExplain.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvPolicyExplain, View.GONE);
            }
        }catch (Exception e){}
        // Same pattern for the second strategy: a list with fewer than two entries leaves
        // insuranceStrategy2 null.
        try{
            insuranceStrategy2 =  insuranceStrategies.get(1);
        }catch (Exception e){}
        // The first strategy opens its row in all three company blocks; a block hidden above still
        // keeps its row out of sight. Each value is 100 minus the strategy's shop discount, and
        // the (int) cast truncates toward zero if the result has a fraction, so a discount of 15
        // gives "85%".
        if(insuranceStrategy1!=null){
            llStrategy01.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llStrategy01, View.VISIBLE);
            llStrategy11.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llStrategy11, View.VISIBLE);
            llStrategy21.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llStrategy21, View.VISIBLE);
            tvDiscount01.setText((int)(100-insuranceStrategy1.getInsurance_shop_discount_0())+"%");
            tvDiscount11.setText((int)(100-insuranceStrategy1.getInsurance_shop_discount_1())+"%");
            // For company 2, a hardware deduction is also subtracted and the rental-return suffix
            // appended, but only when the shop flag is_ren_bao_hd is 1. The strategy's own
            // deduction takes priority; the shop-level deduction is used only when the strategy's
            // is not above 0. Example: discount 10 with deduction 5 gives "85%" plus the suffix.
            if(Variable.getShop().getIs_ren_bao_hd()==1&&insuranceStrategy1.getHd_deduction_discount_2()>0){
                tvDiscount21.setText((int)(100-insuranceStrategy1.getInsurance_shop_discount_2()-insuranceStrategy1.getHd_deduction_discount_2())+"%+硬件租金返还");
            }else if(Variable.getShop().getIs_ren_bao_hd()==1&&Variable.getShop().getHd_deduction_discount_2()>0){
                tvDiscount21.setText((int)(100-insuranceStrategy1.getInsurance_shop_discount_2()-Variable.getShop().getHd_deduction_discount_2())+"%+硬件租金返还");
            }else{
                tvDiscount21.setText((int)(100-insuranceStrategy1.getInsurance_shop_discount_2())+"%");
            }
            // The strategy name is wrapped in parentheses, or the label is set to an empty string
            // when the name is blank.
            tvStrategy01.setText(StringUtils.isBlank(insuranceStrategy1.getName())?"":"("+insuranceStrategy1.getName()+")");
            tvStrategy11.setText(StringUtils.isBlank(insuranceStrategy1.getName())?"":"("+insuranceStrategy1.getName()+")");
            tvStrategy21.setText(StringUtils.isBlank(insuranceStrategy1.getName())?"":"("+insuranceStrategy1.getName()+")");
        }
        if(insuranceStrategy2!=null){
            llStrategy02.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llStrategy02, View.VISIBLE);
            llStrategy12.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llStrategy12, View.VISIBLE);
            llStrategy22.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(llStrategy22, View.VISIBLE);
            tvDiscount02.setText((int)(100-insuranceStrategy2.getInsurance_shop_discount_0())+"%");
            tvDiscount12.setText((int)(100-insuranceStrategy2.getInsurance_shop_discount_1())+"%");
            // Unlike the first strategy, the second uses only its own deduction, with no fallback
            // to the shop-level value.
            if(Variable.getShop().getIs_ren_bao_hd()==1&&insuranceStrategy2.getHd_deduction_discount_2()>0){
                tvDiscount22.setText((int)(100-insuranceStrategy2.getInsurance_shop_discount_2()-insuranceStrategy2.getHd_deduction_discount_2())+"%+硬件租金返还");
            }else{
                tvDiscount22.setText((int)(100-insuranceStrategy2.getInsurance_shop_discount_2())+"%");
            }
            tvStrategy02.setText(StringUtils.isBlank(insuranceStrategy2.getName())?"":"("+insuranceStrategy2.getName()+")");
            tvStrategy12.setText(StringUtils.isBlank(insuranceStrategy2.getName())?"":"("+insuranceStrategy2.getName()+")");
            tvStrategy22.setText(StringUtils.isBlank(insuranceStrategy2.getName())?"":"("+insuranceStrategy2.getName()+")");
        }
        // When both strategies give a company the same discount, that company's second row is
        // hidden together with the first row's name label, leaving one unlabelled value. Companies
        // whose two discounts differ keep both labelled rows.
        if(insuranceStrategy1!=null&&insuranceStrategy2!=null){
            if(insuranceStrategy1.getInsurance_shop_discount_0()==insuranceStrategy2.getInsurance_shop_discount_0()){
                llStrategy02.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(llStrategy02, View.GONE);
                tvStrategy01.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvStrategy01, View.GONE);
            }
            if(insuranceStrategy1.getInsurance_shop_discount_1()==insuranceStrategy2.getInsurance_shop_discount_1()){
                llStrategy12.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(llStrategy12, View.GONE);
                tvStrategy11.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvStrategy11, View.GONE);
            }
            if(insuranceStrategy1.getInsurance_shop_discount_2()==insuranceStrategy2.getInsurance_shop_discount_2()){
                llStrategy22.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(llStrategy22, View.GONE);
                tvStrategy21.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvStrategy21, View.GONE);
            }
        }else if(insuranceStrategy2 ==null){
            // Reached whenever the second strategy is missing, whether or not the first exists:
            // all second rows and all first-row name labels are hidden, so a single strategy
            // appears without its name.
            llStrategy02.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llStrategy02, View.GONE);
            tvStrategy01.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvStrategy01, View.GONE);
            llStrategy12.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llStrategy12, View.GONE);
            tvStrategy11.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvStrategy11, View.GONE);
            llStrategy22.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(llStrategy22, View.GONE);
            tvStrategy21.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvStrategy21, View.GONE);
        }
    }

    //加载车卡节点通用方法
    public static void insuranceShopCard(View view,Shop_card shop_card){
        // A null card shows the empty placeholder and hides the card layout, then returns before
        // any other id is looked up.
        if(shop_card==null){
            View tv_empty_shop_card = view.findViewById(R.id.tv_empty_shop_card);
            tv_empty_shop_card.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_empty_shop_card, View.VISIBLE);
            View rl_shop_card = view.findViewById(R.id.rl_shop_card);
            rl_shop_card.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(rl_shop_card, View.GONE);
            return;
        }
        TextView tv_shop_card_name = (TextView) view.findViewById(R.id.tv_shop_card_name);
        TextView tv_shop_card_expire = (TextView) view.findViewById(R.id.tv_shop_card_expire);
        TextView tv_shop_card_price = (TextView) view.findViewById(R.id.tv_shop_card_price);
        TextView tv_shop_card_business = (TextView) view.findViewById(R.id.tv_shop_card_business);
        TextView tv_shop_card_type = (TextView)view.findViewById(R.id.tv_shop_card_type);
        TextView tv_senseless_payment = (TextView)view.findViewById(R.id.tv_senseless_payment);
        LinearLayout layout_shop_card_promotion = (LinearLayout) view.findViewById(R.id.layout_shop_card_promotion);
        TextView tv_shop_card_promotion = (TextView) view.findViewById(R.id.tv_shop_card_promotion);

        tv_shop_card_name.setText(shop_card.getName());

        // The expiry line is fixed text rather than a value from the card, and the price text is
        // always blanked.
        tv_shop_card_expire.setText("有效期至本保单商业险到期日");
        //隐藏购买价格
        tv_shop_card_price.setText("");


        // Builds one line per business, joined by newlines with no trailing newline; a null
        // business list leaves the text empty.
        ArrayList<Business> businesses = shop_card.getBusinesses();
        String shopCardCount="";
        if(businesses!=null) {
            for (int i = 0; i < shop_card.getBusinesses().size(); i++) {
                // For a non-rechargeable card (is_rechargeable 0), a line shows the business
                // quantity plus the card's default promotion quantity as a count, so quantity 5
                // with promotion 2 gives "name  7次". Otherwise the line shows the business price,
                // formatted by DataUtil.getIntFloat, as a per-use price.
                if (shop_card.getIs_rechargeable()== 0) {

                    shopCardCount += shop_card.getBusinesses().get(i).getName()+"  " + (shop_card.getBusinesses().get(i).getQuantity()+shop_card.getDefault_promotion_quantity()) + "次";
                } else {
                    shopCardCount += shop_card.getBusinesses().get(i).getName()+"  " + DataUtil.getIntFloat(shop_card.getBusinesses().get(i).getPrice()) + "元/次";
                }

                if (i!=shop_card.getBusinesses().size()-1) {
                    shopCardCount+="\n";
                }
            }
        }
        tv_shop_card_business.setText(shopCardCount);

        // The senseless-payment option takes precedence. When it is set, the badge shows its own
        // label and background whatever the rechargeable flag says, and the senseless-payment text
        // is shown; otherwise the badge follows the rechargeable flag and that text is hidden.
        if(shop_card.getOptions()!=null&&shop_card.getOptions().is_senseless_payment()){
            tv_shop_card_type.setText("免");
            tv_shop_card_type.setBackgroundResource(R.drawable.bac_solid_ffe035_2);
            tv_senseless_payment.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_senseless_payment, View.VISIBLE);
        }else{
            tv_senseless_payment.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_senseless_payment, View.GONE);
            if (shop_card.getIs_rechargeable()== 0) {
                tv_shop_card_type.setText("次");
                tv_shop_card_type.setBackgroundResource(R.drawable.bac_solid_febe6f_2);
            }else{
                tv_shop_card_type.setText("储");
                tv_shop_card_type.setBackgroundResource(R.drawable.bac_solid_358e44_2);
            }
        }



        String promotionContent="";
        // The promotion text starts from either the default promotion quantity or the default
        // promotion amount, depending on the rechargeable flag; a zero value contributes nothing.
        if (shop_card.getIs_rechargeable()== 0) {
            promotionContent+=shop_card.getDefault_promotion_quantity()==0?"": shop_card.getDefault_promotion_quantity() +"次";
        } else {
            promotionContent+=shop_card.getDefault_promotion()==0?"":"¥"+DataUtil.getIntFloat(shop_card.getDefault_promotion());
        }

        // The coupon count is appended, with a "/" separator only when text came before it. For
        // example, promotion quantity 3 and two coupon templates give "3次/优惠券 2张".
        if(shop_card.getCoupon_templates() != null && !shop_card.getCoupon_templates().isEmpty()){
            promotionContent += StringUtils.isNotBlank(promotionContent) ?"/":"";
            promotionContent += "优惠券 "+shop_card.getCoupon_templates().size() + "张";
        }


        // The promotion row is hidden when the combined text is blank, meaning there is neither a
        // promotion nor any coupon.
        if (StringUtils.isNotBlank(promotionContent)) {
            layout_shop_card_promotion.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(layout_shop_card_promotion, View.VISIBLE);
            tv_shop_card_promotion.setText(promotionContent);

        } else {
            layout_shop_card_promotion.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(layout_shop_card_promotion, View.GONE);
        }
    }

    //加载各保险公司优惠策略通用方法
    public static void insuranceStrategyShareView(View view){
        // Fills a table with one area per company and two strategy columns: the column headers
        // take the strategy names, and each cell gets a percentage string.
        TextView tv_strategy_1_type = (TextView)view.findViewById(R.id.tv_strategy_1_type);
        TextView tv_strategy_2_type = (TextView)view.findViewById(R.id.tv_strategy_2_type);
        View ll_company_1_area = view.findViewById(R.id.ll_company_1_area);
        View ll_company_0_area = view.findViewById(R.id.ll_company_0_area);
        View ll_company_2_area = view.findViewById(R.id.ll_company_2_area);


        TextView tv_company_2 = (TextView)view.findViewById(R.id.tv_company_picc);
        TextView tv_company_0 = (TextView)view.findViewById(R.id.tv_company_ping_an);
        TextView tv_company_1 = (TextView)view.findViewById(R.id.tv_company_pacific);


        TextView  tv_company_2_s_1 = (TextView)view.findViewById(R.id.tv_company_2_s_1);
        TextView  tv_company_0_s_1 = (TextView)view.findViewById(R.id.tv_company_0_s_1);
        TextView  tv_company_1_s_1 = (TextView)view.findViewById(R.id.tv_company_1_strategy_1);


        TextView  tv_company_2_s_2 = (TextView)view.findViewById(R.id.tv_company_2_s_2);
        TextView  tv_company_0_s_2 = (TextView)view.findViewById(R.id.tv_company_0_s_2);
        TextView  tv_company_1_s_2 = (TextView)view.findViewById(R.id.tv_company_1_strategy_2);

        ArrayList<InsuranceStrategy> strategies = Variable.getShop().getInsurance_strategies();
        InsuranceCompanySet insule  = Variable.getSystemSetting().getInsurance_companies();

        // Same null handling as in insuranceShareView. Each company's area and its name text share
        // one visibility, driven by whether the flag equals 1.
        if(insule==null){
            insule = new InsuranceCompanySet();
        }

        boolean company_insure_0 = insule.getCompany_0()==1;
        boolean company_insure_1 = insule.getCompany_1()==1;
        boolean company_insure_2 = insule.getCompany_2()==1;
        int visibility_0 = company_insure_0?View.VISIBLE:View.GONE;
        int visibility_1 = company_insure_1?View.VISIBLE:View.GONE;
        int visibility_2 = company_insure_2?View.VISIBLE:View.GONE;
        ll_company_0_area.setVisibility(visibility_0);
        VdsAgent.onSetViewVisibility(ll_company_0_area, visibility_0);
        ll_company_1_area.setVisibility(visibility_1);
        VdsAgent.onSetViewVisibility(ll_company_1_area, visibility_1);
        ll_company_2_area.setVisibility(visibility_2);
        VdsAgent.onSetViewVisibility(ll_company_2_area, visibility_2);
        tv_company_2.setVisibility(visibility_2);
        VdsAgent.onSetViewVisibility(tv_company_2, visibility_2);
        tv_company_0.setVisibility(visibility_0);
        VdsAgent.onSetViewVisibility(tv_company_0, visibility_0);
        tv_company_1.setVisibility(visibility_1);
        VdsAgent.onSetViewVisibility(tv_company_1, visibility_1);
        // With a null or empty strategy list, no text is set and the cells keep whatever they
        // held; with a single strategy, only the first column is filled.
        if(strategies!=null&&!strategies.isEmpty()){
            InsuranceStrategy strategy_1 = null;
            InsuranceStrategy strategy_2 = null;
            try{
                strategy_1 = strategies.get(0);
            }catch (Exception e){}
            try{
                strategy_2 = strategies.get(1);
            }catch (Exception e){}
            String company_2_s_1="",company_0_s_1="",company_1_s_1="",
                    company_2_s_2 = "",company_0_s_2="",company_1_s_2="";
            // Both values are read once here and shared by the two strategy branches below.
            int is_ren_bao_hd = Variable.getShop().getIs_ren_bao_hd();
            int hd_deduction_discount_2_shop = Variable.getShop().getHd_deduction_discount_2();
            if(strategy_1!=null){
                int hd_deduction_discount_2 = strategy_1.getHd_deduction_discount_2();

                company_0_s_1=((int)(100-strategy_1.getInsurance_shop_discount_0())+"%");
                company_1_s_1 = (int)(100-strategy_1.getInsurance_shop_discount_1())+"%";

                // Company 2's value subtracts the strategy's own hardware deduction when
                // is_ren_bao_hd is 1 and that deduction is above 0. Otherwise it subtracts the
                // shop-level deduction under the same flag, or else nothing. Unlike
                // insuranceShareView, no suffix is added. Example: discount 10, strategy deduction
                // 0 and shop deduction 4 give "86%".
                if(is_ren_bao_hd==1&&hd_deduction_discount_2>0){
                    company_2_s_1 = (int)(100-strategy_1.getInsurance_shop_discount_2()-strategy_1.getHd_deduction_discount_2())+"%";
                }else if(is_ren_bao_hd==1&&hd_deduction_discount_2_shop>0){
                    company_2_s_1 = (int)(100-strategy_1.getInsurance_shop_discount_2()-Variable.getShop().getHd_deduction_discount_2())+"%";
                }else{
                    company_2_s_1 = (int)(100-strategy_1.getInsurance_shop_discount_2())+"%";
                }
                tv_company_1_s_1.setText(company_1_s_1);
                tv_company_2_s_1.setText(company_2_s_1);
                tv_company_0_s_1.setText(company_0_s_1);
                tv_strategy_1_type.setText(strategy_1.getName());

            }
            if(strategy_2!=null){
                int strategy_2_hd_deduction_discount_2 = strategy_2.getHd_deduction_discount_2();

                company_0_s_2 = (int)(100-strategy_2.getInsurance_shop_discount_0())+"%";
                company_1_s_2 = (int)(100-strategy_2.getInsurance_shop_discount_1())+"%";
                // The second strategy checks only its own deduction, with no shop-level fallback.
                if(is_ren_bao_hd==1&&strategy_2_hd_deduction_discount_2>0){
                    company_2_s_2 = (int)(100-strategy_2.getInsurance_shop_discount_2()-strategy_2.getHd_deduction_discount_2())+"%";
                }else{
                    company_2_s_2 = (int)(100-strategy_2.getInsurance_shop_discount_2())+"%";
                }
                tv_company_1_s_2.setText(company_1_s_2);
                tv_company_2_s_2.setText(company_2_s_2);
                tv_company_0_s_2.setText(company_0_s_2);
                tv_strategy_2_type.setText(strategy_2.getName());

            }
        }
    }



/**
 * 保险公司优惠策略返点（底部View）
 */

    public static void includeInsuranceStrategyRebateRadioView(View view) {
        // Builds the rebate table. Company name texts and value columns are toggled by the company
        // flags, and TextView rows are created at run time inside the value columns, the label
        // column and the "other" section.
        LinearLayout layoutStrategyNames = (LinearLayout) view.findViewById(R.id.ll_strategy_name_area);
        // 公司名称view
        TextView tvCompany2 = (TextView) view.findViewById(R.id.tv_company_picc);
        TextView tvCompany1 = (TextView) view.findViewById(R.id.tv_company_pacific);
        TextView tvCompany0 = (TextView) view.findViewById(R.id.tv_company_ping_an);
        // 折扣layout
        LinearLayout layoutCompany2 = (LinearLayout) view.findViewById(R.id.ll_company_2_value_area);
        LinearLayout layoutCompany0 = (LinearLayout) view.findViewById(R.id.ll_company_0_value_area);
        LinearLayout layoutCompany1 = (LinearLayout) view.findViewById(R.id.ll_company_1_area);
        View tvTitleOther = view.findViewById(R.id.cb_other_title);
        LinearLayout layoutOtherStrategyNames = (LinearLayout) view.findViewById(R.id.ll_other_strategy_name_area);
        LinearLayout layoutOtherStrategyValues = (LinearLayout) view.findViewById(R.id.ll_other_strategy_values);


        // 是否显示公司
        boolean showCompany0 = false, showCompany1 = false, showCompany2 = false;
        // Unlike the other methods, a null company set leaves all three flags false, which hides
        // every company and skips the table build below.
        InsuranceCompanySet insuranceCompany = Variable.getSystemSetting().getInsurance_companies();
        if (insuranceCompany != null) {
            //insureCompany 的 值 : 0=未选, 1=已选 ,
            showCompany0 = insuranceCompany.getCompany_0() == 1;
            showCompany1 = insuranceCompany.getCompany_1() == 1;
            showCompany2 = insuranceCompany.getCompany_2() == 1;
        }

        int visibility2 = showCompany2 ? View.VISIBLE : View.GONE;
        int visibility1 = showCompany1 ? View.VISIBLE : View.GONE;
        int visibility0 = showCompany0 ? View.VISIBLE : View.GONE;

        tvCompany2.setVisibility(visibility2);
        VdsAgent.onSetViewVisibility(tvCompany2, visibility2);
        tvCompany1.setVisibility(visibility1);
        VdsAgent.onSetViewVisibility(tvCompany1, visibility1);
        tvCompany0.setVisibility(visibility0);
        VdsAgent.onSetViewVisibility(tvCompany0, visibility0);

        layoutCompany2.setVisibility(visibility2);
        VdsAgent.onSetViewVisibility(layoutCompany2, visibility2);
        layoutCompany1.setVisibility(visibility1);
        VdsAgent.onSetViewVisibility(layoutCompany1, visibility1);
        layoutCompany0.setVisibility(visibility0);
        VdsAgent.onSetViewVisibility(layoutCompany0, visibility0);

        // 折扣策略

        DiscountSetting discountSet = Variable.getShop().getSet_discount();
        // The table is built only when at least one company is enabled and the shop has discount
        // settings that include a shop-discount part; otherwise only the visibility changes above
        // take effect.
        if ((showCompany0 || showCompany1 || showCompany2) && discountSet != null && discountSet.getShop_discount() != null) {
            ShopConfigDiscount shopConfigDiscount = discountSet.getShop_discount();
            OtherConfigDiscount otherConfigDiscount = discountSet.getJia_yi_xian_discount();
            List<InsuranceDiscount> jiaYiXians = null;

            if (otherConfigDiscount != null) {
                jiaYiXians = otherConfigDiscount.getJia_yi_xian_discount_2();
            }

            // composeOtherDiscountData runs before filterData and rewrites the parent alias of the
            // entries it picks. If getShop_discount_2 hands back the same entry objects both
            // times, filterData sees the rewritten value for company 2.
            List<InsuranceDiscount> sourShop = shopConfigDiscount.getShop_discount_2();
            // 组装其他类型
            List<InsuranceDiscount> otherDatas = composeOtherDiscountData(sourShop, jiaYiXians);
            boolean isDisplayOtherDatas = otherDatas.size() > 0;

            // The "other" title, label column and value column share one visibility, shown only
            // when at least one special entry was found.
            int otherVisibility = isDisplayOtherDatas ? View.VISIBLE : View.GONE;
            tvTitleOther.setVisibility(otherVisibility);
            VdsAgent.onSetViewVisibility(tvTitleOther, otherVisibility);
            layoutOtherStrategyNames.setVisibility(otherVisibility);
            VdsAgent.onSetViewVisibility(layoutOtherStrategyNames, otherVisibility);
            layoutOtherStrategyValues.setVisibility(otherVisibility);
            VdsAgent.onSetViewVisibility(layoutOtherStrategyValues, otherVisibility);

            // 主体数据,以公司区分
            List<InsuranceDiscount> datas0 = filterData(shopConfigDiscount.getShop_discount_0(), 0);
            // Each company's entries come from its own shop-discount list; a null list yields null
            // data and a size of 0.
            List<InsuranceDiscount> datas1 = filterData(shopConfigDiscount.getShop_discount_1(), 1);
            List<InsuranceDiscount> datas2 = filterData(shopConfigDiscount.getShop_discount_2(), 2);


            int size0 = datas0 != null ? datas0.size() : 0;
            int size1 = datas1 != null ? datas1.size() : 0;
            int size2 = datas2 != null ? datas2.size() : 0;

            // 计算贴标需要展示的 discount 条目总数
            if (datas2 != null) {
                // The hardware-deduction entry is not counted in company 2's row total, because
                // filterStrategyDataAndBinding folds its value into the other rows instead of
                // drawing it as a row. Only the first such entry is subtracted, so three entries
                // including one deduction give a size2 of 2.
                for (InsuranceDiscount iDiscount : datas2) {
                    // 优惠减去硬件租金贴标,alias为 "HD_DEDUCTION_DISCOUNT_2"
                    if ("HD_DEDUCTION_DISCOUNT_2".equals(iDiscount.getAlias())) {
                        size2 = size2 - 1;
                        break;
                    }
                }
            }

            // A company column is drawn only when the company is enabled and has at least one row.
            boolean isDisplay2 = (showCompany2 && size2 > 0);
            boolean isDisplay0 = (showCompany0 && size0 > 0);
            boolean isDisplay1 = (showCompany1 && size1 > 0);

            // maxSize is the row count of the longest list and becomes the shared target for
            // stretching; it includes the lists of companies that are not displayed. The label
            // list is chosen as the first displayed list in the order 2, 0, 1, but
            // bindingStrategyName keeps only entries whose parent alias equals
            // INSURANCE_SHOP_DISCOUNT_2.
            int maxSize = Math.max(size0, Math.max(size1, size2));

            // 1. 贴标
            bindingStrategyName(isDisplay2 ? datas2 : (isDisplay0 ? datas0 : datas1), "INSURANCE_SHOP_DISCOUNT_2", layoutStrategyNames);

            // 2. 实赋值
            // 2.1, alias为 INSURANCE_SHOP_DISCOUNT_0
            if (isDisplay0) {
                filterStrategyDataAndBinding(datas0, layoutCompany0, 0, maxSize);
            } else {
                // A company without rows is hidden here even when its flag enabled it above.
                tvCompany0.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvCompany0, View.GONE);
                layoutCompany0.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutCompany0, View.GONE);
            }

            // 2.2, alias为 INSURANCE_SHOP_DISCOUNT_1
            if (isDisplay1) {
                filterStrategyDataAndBinding(datas1, layoutCompany1, 1, maxSize);
            } else {
                tvCompany1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvCompany1, View.GONE);
                layoutCompany1.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutCompany1, View.GONE);
            }

            // 2.3, priId为 INSURANCE_SHOP_DISCOUNT_2,且alias不为 HD_DEDUCTION_DISCOUNT_2
            if (isDisplay2) {
                filterStrategyDataAndBinding(datas2, layoutCompany2, 2, maxSize);
            } else {
                tvCompany2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(tvCompany2, View.GONE);
                layoutCompany2.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(layoutCompany2, View.GONE);
            }


            // 3.将其他特例组装完毕(贴标&数据)
            if (isDisplayOtherDatas) {
                // The other section's values subtract no deduction, and passing its own size as
                // maxSize keeps the stretch factor at 1, so each row gets the base height.
                bindingStrategyName(otherDatas, "fake_other_discount", layoutOtherStrategyNames);
                bindingDiscountData(otherDatas, layoutOtherStrategyValues, 0, otherDatas.size());
            }

        }
    }


    /**
     * 组装交强险和驾意险到其他项中
     */
    private static List<InsuranceDiscount> composeOtherDiscountData(List<InsuranceDiscount> sourShop, List<InsuranceDiscount
            > jia_yi_xians) {
        // Picks at most two entries, in this order: the first entry with alias
        // INSURANCE_SHOP_FORCE_DISCOUNT from the shop list, then the first with alias
        // shop_jia_yi_xian_discount from the second list. Each picked entry is changed in place:
        // its parent alias becomes fake_other_discount, which bindingStrategyName later matches,
        // and its name becomes a fixed label. Null lists are skipped, so the result is never null
        // but may be empty.
        List<InsuranceDiscount> otherDatas = new ArrayList<>();

        if (sourShop != null) {
            for (InsuranceDiscount iDiscount : sourShop) {
                // 交强险
                if ("INSURANCE_SHOP_FORCE_DISCOUNT".equals(iDiscount.getAlias())) {
                    iDiscount.setParent_alias("fake_other_discount");
                    iDiscount.setName("交强险");
                    otherDatas.add(iDiscount);
                    break;
                }
            }
        }

        // 驾意险
        if (jia_yi_xians != null) {
            for (InsuranceDiscount jobj : jia_yi_xians) {
                if ("shop_jia_yi_xian_discount".equals(jobj.getAlias())) {
                    jobj.setParent_alias("fake_other_discount");
                    jobj.setName("驾意险");

                    otherDatas.add(jobj);
                    break;
                }
            }
        }

        return otherDatas;
    }


    private static List<InsuranceDiscount> filterData(List<InsuranceDiscount> discounts, int which) {

        // Returns null for a null input; otherwise returns a new list, possibly empty, holding the
        // matching entries in their original order.
        if (discounts == null) {
            return null;
        }


        List<InsuranceDiscount> finals = new ArrayList<>();

        for (InsuranceDiscount dis : discounts) {
            // Both aliases pass through StringUtils.clearAllComputerFlags before being compared,
            // so matching uses the returned values.
            String alis = StringUtils.clearAllComputerFlags(dis.getAlias());
            String parent = StringUtils.clearAllComputerFlags(dis.getParent_alias());
            ///"INSURANCE_SHOP_DISCOUNT_2"  保险公司第三个(picc)
            if (which == 2 && ("INSURANCE_SHOP_DISCOUNT_2".equals(parent) || "HD_DEDUCTION_DISCOUNT_2".equals(alis))) {
                // Company 2 keeps entries by parent alias, plus the hardware-deduction entry by
                // its own alias; companies 0 and 1 match on the entry alias itself. Any other
                // which value yields an empty list.
                finals.add(dis);
            } else if (which == 0 && "INSURANCE_SHOP_DISCOUNT_0".equals(alis)) {
                finals.add(dis);
            } else if (which == 1 && "INSURANCE_SHOP_DISCOUNT_1".equals(alis)) {
                finals.add(dis);
            }
        }
        return finals;
    }


    // 贴标
    private static void bindingStrategyName(List<InsuranceDiscount> discounts, String
            preID, ViewGroup container) {
        // Adds one fixed-height label for each entry whose parent alias equals preID exactly,
        // without cleaning; a null list adds nothing. The selfSize of 0 passed on is never used as
        // a divisor, because stretching is off.
        if (discounts == null) {
            return;
        }
        for (InsuranceDiscount dis : discounts) {
            if (preID.equals(dis.getParent_alias())) {
                makeAndAddSubView(container, dis.getName(), false, 0, 0);
            }
        }
    }


    /**
     * 过滤其中不需要展示的key
     */
    private static void filterStrategyDataAndBinding(List<InsuranceDiscount> discounts, ViewGroup container, int
            which, int maxSize) {
        // Separates the hardware-deduction entry from the value rows. Its value is kept aside, and
        // the remaining rows are bound with that value subtracted only for company 2 when
        // is_ren_bao_hd is 1; in every other case 0 is subtracted.
        int isRenBao = Variable.getShop().getIs_ren_bao_hd();
        boolean isOpenRenBao = (isRenBao == 1);

        List<InsuranceDiscount> finaldata = new ArrayList<>();
        //隐藏 column_name 为hd_deduction_discount_2 这个值的字段
        float hdDeduction = 0;
        float otherDiscount = 0;

        for (InsuranceDiscount dis : discounts) {
            String preID = StringUtils.clearAllComputerFlags(dis.getParent_alias());
            String alis = StringUtils.clearAllComputerFlags(dis.getAlias());
            float f = dis.getFloatValue();
            //硬件优惠(HD_DEDUCTION_DISCOUNT_2)
            if ("HD_DEDUCTION_DISCOUNT_2".equals(alis)) {
                // If several deduction entries are present, the value of the last one is kept;
                // with none, hdDeduction stays 0.
                hdDeduction = f;
            } else if ("INSURANCE_SHOP_DISCOUNT_2".equals(preID) || "INSURANCE_SHOP_DISCOUNT_1".equals(alis) ||
                    "INSURANCE_SHOP_DISCOUNT_0".equals(alis)) {
                // Entries that match none of the three tests are dropped, so only company value
                // rows reach the binding step.
                finaldata.add(dis);
            }
        }
        // Example: company 2 rows of 15 and 20, with a deduction of 3 and the flag on, become
        // "82.0%" and "77.0%", since the float result is concatenated directly.
        bindingDiscountData(finaldata, container, isOpenRenBao && which == 2 ? hdDeduction : otherDiscount,
                maxSize);
    }

    /**
     * 优惠策略和比例
     */
    private static void bindingDiscountData(List<InsuranceDiscount> discounts, ViewGroup container, float
            hdDeduction, int maxSize) {
        // Each row's text is 100 minus the entry's float value minus hdDeduction, converted
        // through float-to-string, so 100 - 15 - 0 shows "85.0%". Every row is stretched by
        // maxSize divided by this list's size.
        for (InsuranceDiscount discount : discounts) {
            makeAndAddSubView(container, (100 - discount.getFloatValue() - hdDeduction) + "%", true, discounts.size(),
                    maxSize);
        }
    }

    private static void makeAndAddSubView(ViewGroup container, String str, boolean isStretch, int selfSize, int
            maxSize) {
        // Creates a centered label with the shared background and text color and a text size of 11
        // scaled pixels, at a base height from Utils.dip2px(…, 23). The label is appended to the
        // container, and existing children are left in place.
        int height = Utils.dip2px(container.getContext(), 23);
        TextView child = new TextView(container.getContext());
        child.setTextSize(11);
        child.setBackgroundResource(R.drawable.bac_empty_f6f6f8_stroke);
        child.setTextColor(container.getResources().getColor(R.color.col_68));
        child.setText(str);
        child.setGravity(Gravity.CENTER);
        if (isStretch) {
            // A stretched row scales the base height by maxSize / selfSize, truncated to int, so a
            // column with fewer rows fills the same total height as the longest one; maxSize 4
            // with selfSize 2 doubles the height.
            height = (int) (((float) maxSize / selfSize) * height);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT,
                height);
        child.setLayoutParams(params);
        container.addView(child);


    }
}
