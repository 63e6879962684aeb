/*
 * Holds one insurance business entry: id, business type and status as text, a float price, the
 * vehicle license, a settle date and a contract number. Every setter returns this, so a record can
 * be built in one chained expression such as new
 * InsuranceBusiness().set_id(id).setPrice(1200f).setStatus(s).
 */
package com.elmerio.xichelapp.entity;

import java.io.Serializable;

public class InsuranceBusiness implements Serializable {
    private String _id;
    private String business_type;
    /**
     * status is a String here, unlike the int status codes of other entities, so comparisons
     * against it must be string comparisons.
     */
    private String status;
    /**
     * Price is a float and defaults to 0 until set.
     */
    private float price;
    private String auto_license;
    /**
     * The settle date is kept as text; no parsing or format check happens in this class.
     */
    private String settle_date;
    private String contract_number;

    @Override
    public String toString() {
        return "InsuranceBusiness{" +
                "_id='" + _id + '\'' +
                ", business_type='" + business_type + '\'' +
                ", status='" + status + '\'' +
                ", price=" + price +
                ", auto_license='" + auto_license + '\'' +
                ", settle_date='" + settle_date + '\'' +
                ", contract_number='" + contract_number + '\'' +
                '}';
    }

    public String get_id() {
        return _id;
    }

    public InsuranceBusiness set_id(String _id) {
        this._id = _id;
        return this;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public InsuranceBusiness setBusiness_type(String business_type) {
        this.business_type = business_type;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public InsuranceBusiness setStatus(String status) {
        this.status = status;
        return this;
    }

    public float getPrice() {
        return price;
    }

    public InsuranceBusiness setPrice(float price) {
        this.price = price;
        return this;
    }

    public String getAuto_license() {
        return auto_license;
    }

    public InsuranceBusiness setAuto_license(String auto_license) {
        this.auto_license = auto_license;
        return this;
    }

    public String getSettle_date() {
        return settle_date;
    }

    public InsuranceBusiness setSettle_date(String settle_date) {
        this.settle_date = settle_date;
        return this;
    }

    public String getContract_number() {
        return contract_number;
    }

    public InsuranceBusiness setContract_number(String contract_number) {
        this.contract_number = contract_number;
        return this;
    }
}
