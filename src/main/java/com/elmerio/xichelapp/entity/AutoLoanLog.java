/*
 * Plain serializable data holder for a loan record: private fields with matching getters and
 * setters, and a toString that prints every field. It has no logic, defaults or validation, so
 * whatever the caller or deserializer sets is kept as is.
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

/**
 * Java serialization of an instance also serializes the nested Auto, AutoBrandX, AutoSerieX,
 * AutoModelX and Created objects, so each of those types must be Serializable or writing fails at
 * runtime.
 */
public class AutoLoanLog implements Serializable {
    private String _id;
    /**
     * Raw integer code; no values are defined or checked in this class.
     */
    private int status;
    private Auto auto;
    // 贷款公司ID
    private int loan_company;
    /**
     * Brand, series and model are held as whole objects rather than as ids, so a copy of this
     * record carries their full field sets.
     */
    private AutoBrandX loan_brand;
    private AutoSerieX loan_series;
    private AutoModelX loan_model;
    /**
     * Kept as an unparsed string, unlike the two Created-typed dates below.
     */
    private String reg_date;
    private int mileage;
    private Created mileage_time;
    private Created expires_date;
    /**
     * Held as a float with about seven significant digits: setting 1234567.89f stores 1234567.875,
     * which prints as 1234567.9.
     */
    private float loan_sum;

    @Override
    public String toString() {
        return "AutoLoanLog{" +
                "_id='" + _id + '\'' +
                ", status=" + status +
                ", auto=" + auto +
                ", loan_company=" + loan_company +
                ", loan_brand=" + loan_brand +
                ", loan_series=" + loan_series +
                ", loan_model=" + loan_model +
                ", reg_date='" + reg_date + '\'' +
                ", mileage=" + mileage +
                ", mileage_time=" + mileage_time +
                ", expires_date=" + expires_date +
                ", loan_sum=" + loan_sum +
                '}';
    }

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

    public Auto getAuto() {
        return auto;
    }

    public void setAuto(Auto auto) {
        this.auto = auto;
    }

    public int getLoan_company() {
        return loan_company;
    }

    public void setLoan_company(int loan_company) {
        this.loan_company = loan_company;
    }

    public AutoBrandX getLoan_brand() {
        return loan_brand;
    }

    public void setLoan_brand(AutoBrandX loan_brand) {
        this.loan_brand = loan_brand;
    }

    public AutoSerieX getLoan_series() {
        return loan_series;
    }

    public void setLoan_series(AutoSerieX loan_series) {
        this.loan_series = loan_series;
    }

    public AutoModelX getLoan_model() {
        return loan_model;
    }

    public void setLoan_model(AutoModelX loan_model) {
        this.loan_model = loan_model;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public Created getMileage_time() {
        return mileage_time;
    }

    public void setMileage_time(Created mileage_time) {
        this.mileage_time = mileage_time;
    }

    public Created getExpires_date() {
        return expires_date;
    }

    public void setExpires_date(Created expires_date) {
        this.expires_date = expires_date;
    }

    public float getLoan_sum() {
        return loan_sum;
    }

    public void setLoan_sum(float loan_sum) {
        this.loan_sum = loan_sum;
    }
}
