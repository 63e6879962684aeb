/*
 * Holds a shop's display settings as plain int flags, mostly about how insurance details, quotes,
 * expiring customers, marketing customers and insurer labels are shown. Every field starts at 0,
 * and each setter returns this so calls can chain. Categorie.getLevel1Category reads an
 * auto_insurance_quote value and keeps insurance categories only when it equals 1.
 */
package com.elmerio.xichelapp.entity;

/**
 * Unlike the neighbouring entity classes it does not implement Serializable, so Java serialization
 * rejects it on its own or as a field of a serialized object.
 */
public class ConfigViewShow {
    //保险信息显示方式
    private int insurance_information_display;
    //车险报价配置
    private int auto_insurance_quote;
    //车险分类下的到期客户显示方式
    private int style_of_insurance_expiration;
    //车险营销客户显示方式
    private int auto_insurance_marketing;
    //保司策略标签显示策略配置
    private int insurance_company_strategy_label;

    @Override
    public String toString() {
        // Lists all five flags in declaration order.
        return "ConfigViewShow{" +
                "insurance_information_display=" + insurance_information_display +
                ", auto_insurance_quote=" + auto_insurance_quote +
                ", style_of_insurance_expiration=" + style_of_insurance_expiration +
                ", auto_insurance_marketing=" + auto_insurance_marketing +
                ", insurance_company_strategy_label=" + insurance_company_strategy_label +
                '}';
    }

    public int getInsurance_information_display() {
        return insurance_information_display;
    }

    public ConfigViewShow setInsurance_information_display(int insurance_information_display) {
        this.insurance_information_display = insurance_information_display;
        return this;
    }

    /**
     * Only the value 1 counts as on for the insurance filter in Categorie; any other value,
     * including the default 0, hides those categories.
     */
    public int getAuto_insurance_quote() {
        return auto_insurance_quote;
    }

    public ConfigViewShow setAuto_insurance_quote(int auto_insurance_quote) {
        this.auto_insurance_quote = auto_insurance_quote;
        return this;
    }

    public int getStyle_of_insurance_expiration() {
        return style_of_insurance_expiration;
    }

    public ConfigViewShow setStyle_of_insurance_expiration(int style_of_insurance_expiration) {
        this.style_of_insurance_expiration = style_of_insurance_expiration;
        return this;
    }

    public int getAuto_insurance_marketing() {
        return auto_insurance_marketing;
    }

    public ConfigViewShow setAuto_insurance_marketing(int auto_insurance_marketing) {
        this.auto_insurance_marketing = auto_insurance_marketing;
        return this;
    }

    public int getInsurance_company_strategy_label() {
        return insurance_company_strategy_label;
    }

    public ConfigViewShow setInsurance_company_strategy_label(int insurance_company_strategy_label) {
        this.insurance_company_strategy_label = insurance_company_strategy_label;
        return this;
    }
}
