/*
 * Holds one insurance deposit: id, int deposit type and status, the DepositAccount it concerns,
 * and a ratio and a sum as floats. It is a serializable holder with void setters. Nothing here
 * derives deposit_ratio or deposit_sum from the other, so each is set on its own.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * entity: InsuranceDeposit
 * description: 保险押金
 */
public class InsuranceDeposit implements Serializable {
    private String _id;
    private int deposit_type;
    private DepositAccount deposit_account;
    /**
     * Ratio and sum are independent floats that both default to 0.
     */
    private float deposit_ratio;
    private float deposit_sum;
    private int status;

    /**
     * The nested deposit_account prints through its own toString, or as null when unset, while the
     * primitives print as numbers.
     */
    @Override
    public String toString() {
        return "InsuranceDeposit{" +
                "_id='" + _id + '\'' +
                ", deposit_type=" + deposit_type +
                ", deposit_account=" + deposit_account +
                ", deposit_ratio=" + deposit_ratio +
                ", deposit_sum=" + deposit_sum +
                ", status=" + status +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getDeposit_type() {
        return deposit_type;
    }

    public void setDeposit_type(int deposit_type) {
        this.deposit_type = deposit_type;
    }

    public DepositAccount getDeposit_account() {
        return deposit_account;
    }

    public void setDeposit_account(DepositAccount deposit_account) {
        this.deposit_account = deposit_account;
    }

    public float getDeposit_ratio() {
        return deposit_ratio;
    }

    public void setDeposit_ratio(float deposit_ratio) {
        this.deposit_ratio = deposit_ratio;
    }

    public float getDeposit_sum() {
        return deposit_sum;
    }

    public void setDeposit_sum(float deposit_sum) {
        this.deposit_sum = deposit_sum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
