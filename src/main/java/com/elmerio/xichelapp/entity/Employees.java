/*
 * Holds one employee record as a bean with plain accessors, mixing profile fields (name, mobile,
 * jobs, address, remark, status, barcode, created time) with reward fields and a checked flag. No
 * method derives one field from another, so amount and total_reward hold only what was last set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * A shop employee; the reward fields are filled where the API lists an employee's commissions.
 */
public class Employees implements Serializable {

    private String _id;
    private String name;
    private String mobile;
    /**
     * jobs is a single String, not a list.
     */
    private String jobs;
    private String address;
    private String remark;
    private int status;
    private String reward_name;
    /**
     * amount and total_reward are boxed Floats that stay null when the reward fields are not
     * filled; unboxing them into float then throws NullPointerException, so test for null first.
     */
    private Float amount;
    private Float total_reward;
    /**
     * barcode is a plain String, so no format is checked here.
     */
    private String barcode;
    /**
     * Creation time as a Created object, null until set.
     */
    private Created created;
    /**
     * Defaults to false and changes only through setChecked.
     */
    private boolean checked;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getJobs() {
        return jobs;
    }

    public void setJobs(String jobs) {
        this.jobs = jobs;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReward_name() {
        return reward_name;
    }

    public void setReward_name(String reward_name) {
        this.reward_name = reward_name;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getTotal_reward() {
        return total_reward;
    }

    public void setTotal_reward(Float total_reward) {
        this.total_reward = total_reward;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Created getCreated() {
        return created;
    }

    public void setCreated(Created created) {
        this.created = created;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
