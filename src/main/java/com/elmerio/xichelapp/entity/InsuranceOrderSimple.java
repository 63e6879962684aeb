/*
 * Describes one insurance order as a flat serializable record: counts and float amounts for
 * write-offs and deductions, an order id string, an issue time held in a Created object, an int
 * commission-sent flag, the policy total and a rebate amount. Each field has a getter and setter
 * that store or return the value as given, and toString prints all ten fields.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure, and
 * adding, removing or retyping a field changes it.
 */
public class InsuranceOrderSimple implements Serializable {

    /**
     * 抵扣后金额
     */
    private float commission_deduction_hd;
    /**
     * 抵扣核销数
     */
    private int total_number;
    /**
     * 抵扣核销后总额
     */
    private float total_value;
    /**
     * 保险核销数
     */
    private int write_off_number;
    /**
     * 保险核销总额
     */
    private float write_off_amount;
    /**
     * 订单id
     */
    private String order_id;

    /**
     * 开单时间
     */
    private Created issued_time;
    /**
     * 是否发放返利
     */
    private int is_commission_send;
    /**
     * 保单总额
     */
    private float trade_sum;

    /**
     * 返利
     */
    private float settlement_amount;

    /**
     * Leaves the numeric fields at 0 or 0.0f, and order_id and issued_time at null.
     */
    public InsuranceOrderSimple() {
    }

    public float getCommission_deduction_hd() {
        return commission_deduction_hd;
    }

    public void setCommission_deduction_hd(float commission_deduction_hd) {
        this.commission_deduction_hd = commission_deduction_hd;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

    public float getTotal_value() {
        return total_value;
    }

    public void setTotal_value(float total_value) {
        this.total_value = total_value;
    }

    public int getWrite_off_number() {
        return write_off_number;
    }

    public void setWrite_off_number(int write_off_number) {
        this.write_off_number = write_off_number;
    }

    public float getWrite_off_amount() {
        return write_off_amount;
    }

    public void setWrite_off_amount(float write_off_amount) {
        this.write_off_amount = write_off_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Hands back the same Created reference the setter stored; no copy is made in either
     * direction.
     */
    public Created getIssued_time() {
        return issued_time;
    }

    public void setIssued_time(Created issued_time) {
        this.issued_time = issued_time;
    }

    /**
     * Kept as an int rather than a boolean, so any int is accepted; nothing here maps particular
     * values to sent or not sent.
     */
    public int getIs_commission_send() {
        return is_commission_send;
    }

    public void setIs_commission_send(int is_commission_send) {
        this.is_commission_send = is_commission_send;
    }

    public float getTrade_sum() {
        return trade_sum;
    }

    public void setTrade_sum(float trade_sum) {
        this.trade_sum = trade_sum;
    }

    public float getSettlement_amount() {
        return settlement_amount;
    }

    public void setSettlement_amount(float settlement_amount) {
        this.settlement_amount = settlement_amount;
    }


    /**
     * order_id is wrapped in single quotes while issued_time is printed through its own toString;
     * a null id prints as 'null' and a null time as null.
     */
    @Override
    public String toString() {
        return "InsuranceOrderSimple{" +
                "commission_deduction_hd=" + commission_deduction_hd +
                ", total_number=" + total_number +
                ", total_value=" + total_value +
                ", write_off_number=" + write_off_number +
                ", write_off_amount=" + write_off_amount +
                ", order_id='" + order_id + '\'' +
                ", issued_time=" + issued_time +
                ", is_commission_send=" + is_commission_send +
                ", trade_sum=" + trade_sum +
                ", settlement_amount=" + settlement_amount +
                '}';
    }
}
