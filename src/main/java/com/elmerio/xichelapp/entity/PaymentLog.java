/*
 * Serializable record of one payment: its time, single amount, method code, operator, user card
 * id, trade log uuid and refund money, plus a selection flag used outside the stored data. It has
 * only plain getters and void setters, and a toString that prints part of the fields.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class PaymentLog implements Serializable {

    private Created payment_time;
    private float single_payment_amount;
    /**
     * Integer method code that this class does not interpret; it reads 0 until set.
     */
    private int payment_method;
    private String payment_operator;
    private String user_card_id;
    private String trade_log_uuid;
    /**
     * Kept separately from single_payment_amount; nothing here checks one against the other.
     */
    private float refund_money;
    /**
     * Stays 0 until a caller sets it.
     */
    private int select;//是否选中，不是会后数据库字段

    public String getTrade_log_uuid() {
        return trade_log_uuid;
    }

    public void setTrade_log_uuid(String trade_log_uuid) {
        this.trade_log_uuid = trade_log_uuid;
    }

    public float getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(float refund_money) {
        this.refund_money = refund_money;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public Created getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(Created payment_time) {
        this.payment_time = payment_time;
    }

    public float getSingle_payment_amount() {
        return single_payment_amount;
    }

    public void setSingle_payment_amount(float single_payment_amount) {
        this.single_payment_amount = single_payment_amount;
    }

    public int getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(int payment_method) {
        this.payment_method = payment_method;
    }

    public String getPayment_operator() {
        return payment_operator;
    }

    public void setPayment_operator(String payment_operator) {
        this.payment_operator = payment_operator;
    }

    public String getUser_card_id() {
        return user_card_id;
    }

    public void setUser_card_id(String user_card_id) {
        this.user_card_id = user_card_id;
    }

    /**
     * Omits payment_time, trade_log_uuid, refund_money and select, and labels user_card_id as
     * user_card, so log output does not show those fields.
     */
    @Override
    public String toString() {
        return "PaymentLog{" +
                "single_payment_amount=" + single_payment_amount +
                ", payment_method=" + payment_method +
                ", payment_operator='" + payment_operator + '\'' +
                ", user_card=" + user_card_id +
                '}';
    }
}
