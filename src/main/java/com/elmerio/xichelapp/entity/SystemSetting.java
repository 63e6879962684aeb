/*
 * Holds shop-wide configuration: a free-freight sum, seven insurance gift packages, four
 * insurance-company sets, WeChat insurance options, a holiday hint, sheet-metal VIP rules, a
 * transport insurance sum, paper-policy and violation switches, gas-recharge policy entries,
 * 4S-group brand settings, renewal days and a few more ints. Apart from toString and
 * controlCategorieHint, every method is a plain getter or setter. controlCategorieHint looks up
 * the holiday-hint entry for a category in the shared setting returned by
 * Variable.getSystemSetting(). It does nothing if a flag for that category is already stored
 * through SPUtil; otherwise it shows a notice dialog for the matching entry.
 */
package com.elmerio.xichelapp.entity;

import android.app.Dialog;
import android.content.Context;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemSetting implements Serializable {

    private int free_freight_sum;
    /**
     * The seven gift packages are separate fields, not a list. Adding another one means a new
     * field, a getter and setter pair, and a toString entry.
     */
    private InsurancePackage insurance_gift_package_1;
    private InsurancePackage insurance_gift_package_2;
    private InsurancePackage insurance_gift_package_3;
    private InsurancePackage insurance_gift_package_4;
    private InsurancePackage insurance_gift_package_5;
    private InsurancePackage insurance_gift_package_6;
    private InsurancePackage insurance_gift_package_7;
    /**
     * InsuranceCompanySet is used for four fields: all companies, half-price companies, e-policy
     * support and e-invoice support. Each one is null until set.
     */
    private InsuranceCompanySet insurance_companies;
    private InsuranceCompanySet half_price_insurance_companies;
    private String insurance_wechat_theme;
    private int insurance_wechat_gift_package;
    private int insurance_wechat_new_car;
    private InsuranceCompanySet support_e_policy;
    private InsuranceCompanySet support_e_invoice;
    /**
     * controlCategorieHint reads a holiday hint, but from the instance returned by
     * Variable.getSystemSetting(), not from this field of the instance it is called on.
     */
    private HolidayHint holiday_hint;
    /**
     * Starts at 8 when constructed and stays 8 until setSheet_metal_vip_auto_years or another
     * field write replaces it.
     */
    private int sheet_metal_vip_auto_years = 8;
    private String sheet_metal_vip_control_models;
    /**
     * Starts at 20.0F rather than 0, and keeps that value unless it is overwritten.
     */
    private float transport_sum_insurance = 20.0F;
    /**
     * This field and is_violation_operated both start at 2, not 0. This class gives the value 2 no
     * meaning of its own, so the code that reads these fields decides what it means.
     */
    private int is_close_the_paper_policy = 2;
    private int is_violation_operated = 2;
    /**
     * Printed with Arrays.toString in toString, so the elements appear instead of the array's
     * identity text.
     */
    private String[] gas_recharge_policy;
    private List<AutoBrandSetting> auto_brands_support_4s_group;
    /**
     * Starts at 90 and keeps that value unless setDays_of_renewal replaces it.
     */
    private int days_of_renewal = 90;
    /**
     * This field and the two below start at 0 and have no default of their own.
     */
    private int annual_inspect_config_month;
    private int edit_the_insurance_setting;
    private int identify_native_driving_license_count;

    /**
     * Lists every field. Strings are wrapped in single quotes, and nested objects and the list
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "SystemSetting{" +
                "free_freight_sum=" + free_freight_sum +
                ", insurance_gift_package_1=" + insurance_gift_package_1 +
                ", insurance_gift_package_2=" + insurance_gift_package_2 +
                ", insurance_gift_package_3=" + insurance_gift_package_3 +
                ", insurance_gift_package_4=" + insurance_gift_package_4 +
                ", insurance_gift_package_5=" + insurance_gift_package_5 +
                ", insurance_gift_package_6=" + insurance_gift_package_6 +
                ", insurance_gift_package_7=" + insurance_gift_package_7 +
                ", insurance_companies=" + insurance_companies +
                ", half_price_insurance_companies=" + half_price_insurance_companies +
                ", insurance_wechat_theme='" + insurance_wechat_theme + '\'' +
                ", insurance_wechat_gift_package=" + insurance_wechat_gift_package +
                ", insurance_wechat_new_car=" + insurance_wechat_new_car +
                ", support_e_policy=" + support_e_policy +
                ", support_e_invoice=" + support_e_invoice +
                ", holiday_hint=" + holiday_hint +
                ", sheet_metal_vip_auto_years=" + sheet_metal_vip_auto_years +
                ", sheet_metal_vip_control_models='" + sheet_metal_vip_control_models + '\'' +
                ", transport_sum_insurance=" + transport_sum_insurance +
                ", is_close_the_paper_policy=" + is_close_the_paper_policy +
                ", is_violation_operated=" + is_violation_operated +
                ", gas_recharge_policy=" + Arrays.toString(gas_recharge_policy) +
                ", auto_brands_support_4s_group=" + auto_brands_support_4s_group +
                ", days_of_renewal=" + days_of_renewal +
                ", annual_inspect_config_month=" + annual_inspect_config_month +
                ", edit_the_insurance_setting=" + edit_the_insurance_setting +
                ", identify_native_driving_license_count=" + identify_native_driving_license_count +
                '}';
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this setting.
     */
    public String[] getGas_recharge_policy() {
        return gas_recharge_policy;
    }

    public void setGas_recharge_policy(String[] gas_recharge_policy) {
        this.gas_recharge_policy = gas_recharge_policy;
    }

    public int getFree_freight_sum() {
        return free_freight_sum;
    }

    public void setFree_freight_sum(int free_freight_sum) {
        this.free_freight_sum = free_freight_sum;
    }

    public InsurancePackage getInsurance_gift_package_1() {
        return insurance_gift_package_1;
    }

    public void setInsurance_gift_package_1(InsurancePackage insurance_gift_package_1) {
        this.insurance_gift_package_1 = insurance_gift_package_1;
    }

    public InsurancePackage getInsurance_gift_package_2() {
        return insurance_gift_package_2;
    }

    public void setInsurance_gift_package_2(InsurancePackage insurance_gift_package_2) {
        this.insurance_gift_package_2 = insurance_gift_package_2;
    }

    public InsurancePackage getInsurance_gift_package_3() {
        return insurance_gift_package_3;
    }

    public void setInsurance_gift_package_3(InsurancePackage insurance_gift_package_3) {
        this.insurance_gift_package_3 = insurance_gift_package_3;
    }

    public InsurancePackage getInsurance_gift_package_4() {
        return insurance_gift_package_4;
    }

    public void setInsurance_gift_package_4(InsurancePackage insurance_gift_package_4) {
        this.insurance_gift_package_4 = insurance_gift_package_4;
    }

    public InsurancePackage getInsurance_gift_package_5() {
        return insurance_gift_package_5;
    }

    public void setInsurance_gift_package_5(InsurancePackage insurance_gift_package_5) {
        this.insurance_gift_package_5 = insurance_gift_package_5;
    }

    public InsuranceCompanySet getHalf_price_insurance_companies() {
        return half_price_insurance_companies;
    }

    public void setHalf_price_insurance_companies(InsuranceCompanySet half_price_insurance_companies) {
        this.half_price_insurance_companies = half_price_insurance_companies;
    }

    public InsuranceCompanySet getInsurance_companies() {
        return insurance_companies;
    }

    public void setInsurance_companies(InsuranceCompanySet insurance_companies) {
        this.insurance_companies = insurance_companies;
    }

    public String getInsurance_wechat_theme() {
        return insurance_wechat_theme;
    }

    public void setInsurance_wechat_theme(String insurance_wechat_theme) {
        this.insurance_wechat_theme = insurance_wechat_theme;
    }

    public int getInsurance_wechat_gift_package() {
        return insurance_wechat_gift_package;
    }

    public void setInsurance_wechat_gift_package(int insurance_wechat_gift_package) {
        this.insurance_wechat_gift_package = insurance_wechat_gift_package;
    }

    public int getInsurance_wechat_new_car() {
        return insurance_wechat_new_car;
    }

    public void setInsurance_wechat_new_car(int insurance_wechat_new_car) {
        this.insurance_wechat_new_car = insurance_wechat_new_car;
    }

    public InsuranceCompanySet getSupport_e_policy() {
        return support_e_policy;
    }

    public void setSupport_e_policy(InsuranceCompanySet support_e_policy) {
        this.support_e_policy = support_e_policy;
    }

    public InsuranceCompanySet getSupport_e_invoice() {
        return support_e_invoice;
    }

    public void setSupport_e_invoice(InsuranceCompanySet support_e_invoice) {
        this.support_e_invoice = support_e_invoice;
    }

    public HolidayHint getHoliday_hint() {
        return holiday_hint;
    }

    public void setHoliday_hint(HolidayHint holiday_hint) {
        this.holiday_hint = holiday_hint;
    }

    public int getSheet_metal_vip_auto_years() {
        return sheet_metal_vip_auto_years;
    }

    public void setSheet_metal_vip_auto_years(int sheet_metal_vip_auto_years) {
        this.sheet_metal_vip_auto_years = sheet_metal_vip_auto_years;
    }

    public String getSheet_metal_vip_control_models() {
        return sheet_metal_vip_control_models;
    }

    public void setSheet_metal_vip_control_models(String sheet_metal_vip_control_models) {
        this.sheet_metal_vip_control_models = sheet_metal_vip_control_models;
    }

    public float getTransport_sum_insurance() {
        return transport_sum_insurance;
    }

    public void setTransport_sum_insurance(float transport_sum_insurance) {
        this.transport_sum_insurance = transport_sum_insurance;
    }

    public int getIs_close_the_paper_policy() {
        return is_close_the_paper_policy;
    }

    public void setIs_close_the_paper_policy(int is_close_the_paper_policy) {
        this.is_close_the_paper_policy = is_close_the_paper_policy;
    }

    public int getIs_violation_operated() {
        return is_violation_operated;
    }

    public void setIs_violation_operated(int is_violation_operated) {
        this.is_violation_operated = is_violation_operated;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * setting.
     */
    public List<AutoBrandSetting> getAuto_brands_support_4s_group() {
        return auto_brands_support_4s_group;
    }

    public void setAuto_brands_support_4s_group(List<AutoBrandSetting> auto_brands_support_4s_group) {
        this.auto_brands_support_4s_group = auto_brands_support_4s_group;
    }

    public int getDays_of_renewal() {
        return days_of_renewal;
    }

    public void setDays_of_renewal(int days_of_renewal) {
        this.days_of_renewal = days_of_renewal;
    }

    public InsurancePackage getInsurance_gift_package_6() {
        return insurance_gift_package_6;
    }

    public void setInsurance_gift_package_6(InsurancePackage insurance_gift_package_6) {
        this.insurance_gift_package_6 = insurance_gift_package_6;
    }

    public InsurancePackage getInsurance_gift_package_7() {
        return insurance_gift_package_7;
    }

    public void setInsurance_gift_package_7(InsurancePackage insurance_gift_package_7) {
        this.insurance_gift_package_7 = insurance_gift_package_7;
    }

    public int getAnnual_inspect_config_month() {
        return annual_inspect_config_month;
    }

    public void setAnnual_inspect_config_month(int annual_inspect_config_month) {
        this.annual_inspect_config_month = annual_inspect_config_month;
    }

    public int getEdit_the_insurance_setting() {
        return edit_the_insurance_setting;
    }

    public void setEdit_the_insurance_setting(int edit_the_insurance_setting) {
        this.edit_the_insurance_setting = edit_the_insurance_setting;
    }

    public int getIdentify_native_driving_license_count() {
        return identify_native_driving_license_count;
    }

    public void setIdentify_native_driving_license_count(int identify_native_driving_license_count) {
        this.identify_native_driving_license_count = identify_native_driving_license_count;
    }

    /**
     * Shows at most one notice dialog for the given category and returns nothing. All exits before
     * the dialog are silent.
     */
    public void controlCategorieHint(Context context, Categorie categorie) {
        // This instance and its own fields are ignored; the check runs on the shared setting, so
        // calling it on any SystemSetting gives the same result.
        SystemSetting systemSetting = Variable.getSystemSetting();
        // The shared setting, its holiday hint and the hint's category list must all be non-null,
        // or nothing happens. An empty list passes this check but then finds no match.
        if (systemSetting != null && systemSetting.getHoliday_hint() != null && systemSetting.getHoliday_hint().getCategories() != null) {
            // A null category returns here, after the setting checks, so nothing is shown.
            if (categorie == null) return;
            // 获取标记
            String flag = (String) SPUtil.get(context, Constants.appid + "holiday" + categorie.get_id(), "");
            // Any non-blank stored value stops the dialog. This method only reads the flag and
            // never writes it.
            if (!StringUtils.isBlank(flag))
                return;

            ArrayList<HolidayCategorie> categorieList = systemSetting.getHoliday_hint().getCategories();
            HolidayCategorie holidayCategorie = null;
            // An exception thrown during the scan, for example by a null entry in the list, is
            // caught and ignored. Because the loop breaks right after a match, holidayCategorie is
            // still null at that point, so no dialog appears.
            try {
                for (int i = 0; i < categorieList.size(); i++) {
                    // Matches on equal _id and takes the first match only. A blank category id
                    // never matches, even against an entry whose id is blank as well.
                    if (!StringUtils.isBlank(categorie.get_id()) && categorie.get_id().equals(categorieList.get(i).get_id())) {
                        holidayCategorie = categorieList.get(i);
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // Only a matched entry produces a dialog.
            if (holidayCategorie != null) {
                // DialogUtil.noticeShow builds the dialog from the matched entry. The dialog is
                // shown first and then passed to VdsAgent.showDialog.
                Dialog dialog = DialogUtil.noticeShow(context, holidayCategorie);
                dialog.show();
                VdsAgent.showDialog(dialog);
            }
        }
    }
}
