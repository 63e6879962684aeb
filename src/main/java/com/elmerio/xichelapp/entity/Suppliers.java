/*
 * Holds one supplier: a string id, two name fields, mobile, address and remark, three int codes
 * and four Float amounts. The class only stores values and never adds, compares or recalculates
 * the amounts, so any totals must be set from outside.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A supplier of the shop (its own or a system one, type 1), with its purchase and payment totals.
 */
public class Suppliers implements Serializable {

    private String _id;
    /**
     * supplier_name and name are two separate strings; setting one leaves the other unchanged.
     */
    private String supplier_name;
    private String name;
    private String mobile;
    private String address;
    private String remark;
    /**
     * An int code with no range check.
     */
    private int type;
    private int status;
    /**
     * An int, so it reads 0 when unset; nothing here keeps only one supplier marked as default.
     */
    private int is_default;
    /**
     * The four amounts are boxed Float and start as null, so null marks a missing amount. Unboxing
     * an unset one, as in float a = getAmount(), throws NullPointerException.
     */
    private Float amount;
    private Float ori_amount;
    private Float purchase_amount;
    private Float account_amount;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getOri_amount() {
        return ori_amount;
    }

    public void setOri_amount(Float ori_amount) {
        this.ori_amount = ori_amount;
    }

    public Float getPurchase_amount() {
        return purchase_amount;
    }

    public void setPurchase_amount(Float purchase_amount) {
        this.purchase_amount = purchase_amount;
    }

    public Float getAccount_amount() {
        return account_amount;
    }

    public void setAccount_amount(Float account_amount) {
        this.account_amount = account_amount;
    }
}
