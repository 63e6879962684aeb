/*
 * Carries one gift package record: an _id, an integer status, and three float amounts (total
 * value, settlement and write-off). The class does not compute one amount from another or check
 * them against each other; getters return the stored values unchanged.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class InsuranceGiftPackage implements Serializable {

    private String _id;
    /**
     * No status codes are named or checked in this class, and an unset status reads 0.
     */
    private int status;
    private float total_value;
    private float settlement_amount;
    private float write_off_amount;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getTotal_value() {
        return total_value;
    }

    public void setTotal_value(float total_value) {
        this.total_value = total_value;
    }

    public float getSettlement_amount() {
        return settlement_amount;
    }

    public void setSettlement_amount(float settlement_amount) {
        this.settlement_amount = settlement_amount;
    }

    public float getWrite_off_amount() {
        return write_off_amount;
    }

    public void setWrite_off_amount(float write_off_amount) {
        this.write_off_amount = write_off_amount;
    }
}
