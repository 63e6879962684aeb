/*
 * Holds one debtor unit as a plain bean: each private field has a getter and setter that read or
 * write it directly, with no checks or derived values. The class is Serializable, so a whole
 * instance, including its list of AutoLicense entries, can be passed as one object.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A debtor unit (a company whose orders are put on account): name, contact, limit and balance.
 */
public class DebtorUnits implements Serializable {

    private String _id;
    private String unit_name;
    private String name;
    private String mobile;
    private String remark;
    /**
     * Boxed Float, so the amount may be null when unset; unboxing it into a float primitive then
     * throws NullPointerException.
     */
    private Float remind_amount;
    private Float total_amount;
    /**
     * Plain int, so an unset status reads 0 and cannot be told apart from an explicit 0.
     */
    private int status;
    private List<AutoLicense> auto_licenses;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Float getRemind_amount() {
        return remind_amount;
    }

    public void setRemind_amount(Float remind_amount) {
        this.remind_amount = remind_amount;
    }

    public Float getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Float total_amount) {
        this.total_amount = total_amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object; null unless a list was set.
     */
    public List<AutoLicense> getAuto_licenses() {
        return auto_licenses;
    }

    public void setAuto_licenses(List<AutoLicense> auto_licenses) {
        this.auto_licenses = auto_licenses;
    }
}
