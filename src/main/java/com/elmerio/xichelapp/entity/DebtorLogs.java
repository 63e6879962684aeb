/*
 * Holds one debtor log entry: scalar fields (id, created, amount, paid flag, type), references to
 * DebtorUnits, Orders, Shop, AutoLicense and Templates objects, a list of ids, a check flag and a
 * remark. Accessors read and overwrite fields directly; only setRemark returns the object, for
 * chaining.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

public class DebtorLogs implements Serializable {
    private String _id;
    /**
     * Boxed Long, like the Float fields amount and promotion_sum, so each starts null, and
     * unboxing one while it is unset throws NullPointerException.
     */
    private Long created;
    private Float amount; //消账金额
    /**
     * Primitive int, so an entry whose setter never ran reads 0.
     */
    private int is_paid;//是否已支付
    private int type;
    private  DebtorUnits debtor_unit;
    private  Orders order;
    private Shop shop;
    private AutoLicense auto_license;
    private Templates template; //配件模板
    private Float promotion_sum;
    // 记账单ids
    private List<String> log_ids;
    /**
     * Starts false; its accessors are named isChkeck and setChkeck.
     */
    private boolean isChkeck;
    // 备注
    private String remark;

    public Float getPromotion_sum() {
        return promotion_sum;
    }

    public void setPromotion_sum(Float promotion_sum) {
        this.promotion_sum = promotion_sum;
    }

    /**
     * Returns the stored list itself, so adding ids through it changes this entry; it is null
     * until setLog_ids runs.
     */
    public List<String> getLog_ids() {
        return log_ids;
    }

    public void setLog_ids(List<String> log_ids) {
        this.log_ids = log_ids;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public boolean isChkeck() {
        return isChkeck;
    }

    public void setChkeck(boolean chkeck) {
        isChkeck = chkeck;
    }

    public int getIs_paid() {
        return is_paid;
    }

    public void setIs_paid(int is_paid) {
        this.is_paid = is_paid;
    }

    public AutoLicense getAuto_license() {
        return auto_license;
    }

    public void setAuto_license(AutoLicense auto_license) {
        this.auto_license = auto_license;
    }

    public Templates getTemplate() {
        return template;
    }

    public void setTemplate(Templates template) {
        this.template = template;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public DebtorUnits getDebtor_unit() {
        return debtor_unit;
    }

    public void setDebtor_unit(DebtorUnits debtor_unit) {
        this.debtor_unit = debtor_unit;
    }

    public Orders getOrder() {
        return order;
    }

    public void setOrder(Orders order) {
        this.order = order;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Unlike the other setters, returns this, so calls can chain, as in new
     * DebtorLogs().setRemark(text).setType(1).
     */
    public DebtorLogs setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}
