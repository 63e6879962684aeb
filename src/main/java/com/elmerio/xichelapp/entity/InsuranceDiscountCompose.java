/*
 * Holds one editable insurance discount entry: shop and user discounts, a deduction value, a user
 * rebate with a rebate flag and a max limit, a company index, alias and name strings, and a
 * modified flag. It implements Cloneable with a clone that returns this type, so an entry can be
 * copied before it is changed. It is not Serializable and does not override toString.
 */
package com.elmerio.xichelapp.entity;

/**
 * entity: InsuranceDiscountCompose
 * description: 保险折扣设置录入
 */
public class InsuranceDiscountCompose implements Cloneable {
    /**
     * Public constants hold fixed alias strings that callers can compare param_alias or user_alias
     * against instead of repeating the literals.
     */
    public static final String PARAM_ALIAS_USER_DISCOUNT = "user_discount";
    public static final String PARAM_ALIAS_USER_FORCE = "user_force_discount";
    public static final String PARAM_ALIAS_JIA_YI_XIAN = "jia_yi_xian_discount";
    public static final String PARAM_ALIAS_USER_JIA_YI_XIAN = "user_jia_yi_xian_discount";
    public static final String PARAM_ALIAS_USER_REBATE = "user_rebate";

    private String name;
    private String hint;
    private float shop_discount;
    /**
     * user_discount starts at 100 rather than 0, so a fresh entry reads 100 until set, while
     * shop_discount and the other floats start at 0.
     */
    private float user_discount = 100;
    private float hd_deduction_value;
    private float user_rebate;
    /**
     * The flag is named isRebate but its accessors are isRebate() and setRebate(boolean), the
     * usual boolean bean pattern.
     */
    private boolean isRebate;
    private float limitMax;
    /**
     * company starts at -1, so a fresh entry can be told apart from one set to company 0.
     */
    private int company = -1;
    private String user_alias;
    private String parent_alias;
    /**
     * modified is only stored; no other setter changes it, so callers must set it themselves.
     */
    private boolean modified;
    private String param_alias;
    private String param_name;
    public float getShop_discount() {
        return shop_discount;
    }

    public void setShop_discount(float shop_discount) {
        this.shop_discount = shop_discount;
    }

    public float getUser_discount() {
        return user_discount;
    }

    public void setUser_discount(float user_discount) {
        this.user_discount = user_discount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getHd_deduction_value() {
        return hd_deduction_value;
    }

    public void setHd_deduction_value(float hd_deduction_value) {
        this.hd_deduction_value = hd_deduction_value;
    }

    public float getUser_rebate() {
        return user_rebate;
    }

    public void setUser_rebate(float user_rebate) {
        this.user_rebate = user_rebate;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isRebate() {
        return isRebate;
    }

    public void setRebate(boolean rebate) {
        isRebate = rebate;
    }

    public float getLimitMax() {
        return limitMax;
    }

    public void setLimitMax(float limitMax) {
        this.limitMax = limitMax;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public String getUser_alias() {
        return user_alias;
    }

    public void setUser_alias(String user_alias) {
        this.user_alias = user_alias;
    }

    public String getParent_alias() {
        return parent_alias;
    }

    public void setParent_alias(String parent_alias) {
        this.parent_alias = parent_alias;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getParam_alias() {
        return param_alias;
    }

    public void setParam_alias(String param_alias) {
        this.param_alias = param_alias;
    }

    public String getParam_name() {
        return param_name;
    }

    public void setParam_name(String param_name) {
        this.param_name = param_name;
    }

    /**
     * Object.clone copies every field one level deep. All fields are primitives or immutable
     * Strings, so the copy can be changed without touching the original. The cast is needed
     * because super.clone returns Object, and the Cloneable marker on the class keeps it from
     * throwing CloneNotSupportedException.
     */
    @Override
    protected InsuranceDiscountCompose clone() throws CloneNotSupportedException {
        return (InsuranceDiscountCompose) super.clone();
    }
}
