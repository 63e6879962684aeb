/*
 * Mutable, serializable holder for seven string fields that describe a withdrawal destination:
 * name, bank number, bank, subbranch, province, city and a remark. Each field has a plain getter
 * and setter with no validation. Any field may therefore be null or empty until it is set.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Java serialization accepts instances because every field is a String, which is itself
 * serializable; a field of a non-serializable type would make writing an instance fail with
 * NotSerializableException.
 */
public class WithdrawMsg implements Serializable{
    private String withdraw_name;
    private String withdraw_bank_no;
    private String withdraw_bank;
    private String withdraw_subbranch;
    private String withdraw_province;
    private String withdraw_city;
    private String withdraw_remark;

    public String getWithdraw_name() {
        return withdraw_name;
    }

    public void setWithdraw_name(String withdraw_name) {
        this.withdraw_name = withdraw_name;
    }

    public String getWithdraw_bank_no() {
        return withdraw_bank_no;
    }

    public void setWithdraw_bank_no(String withdraw_bank_no) {
        this.withdraw_bank_no = withdraw_bank_no;
    }

    public String getWithdraw_bank() {
        return withdraw_bank;
    }

    public void setWithdraw_bank(String withdraw_bank) {
        this.withdraw_bank = withdraw_bank;
    }

    public String getWithdraw_subbranch() {
        return withdraw_subbranch;
    }

    public void setWithdraw_subbranch(String withdraw_subbranch) {
        this.withdraw_subbranch = withdraw_subbranch;
    }

    public String getWithdraw_province() {
        return withdraw_province;
    }

    public void setWithdraw_province(String withdraw_province) {
        this.withdraw_province = withdraw_province;
    }

    public String getWithdraw_city() {
        return withdraw_city;
    }

    public void setWithdraw_city(String withdraw_city) {
        this.withdraw_city = withdraw_city;
    }

    public String getWithdraw_remark() {
        return withdraw_remark;
    }

    public void setWithdraw_remark(String withdraw_remark) {
        this.withdraw_remark = withdraw_remark;
    }

    @Override
    public String toString() {
        // Lists all seven fields in declaration order, each wrapped in single quotes; an unset
        // field prints as null because string concatenation turns a null reference into the text
        // null rather than throwing.
        return "WithdrawMsg{" +
                "withdraw_name='" + withdraw_name + '\'' +
                ", withdraw_bank_no='" + withdraw_bank_no + '\'' +
                ", withdraw_bank='" + withdraw_bank + '\'' +
                ", withdraw_subbranch='" + withdraw_subbranch + '\'' +
                ", withdraw_province='" + withdraw_province + '\'' +
                ", withdraw_city='" + withdraw_city + '\'' +
                ", withdraw_remark='" + withdraw_remark + '\'' +
                '}';
    }
}
