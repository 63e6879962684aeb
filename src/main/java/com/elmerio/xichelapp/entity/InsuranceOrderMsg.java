/*
 * Persists the owner, second-party, contact, delivery-region and recipient details of an order in
 * a local xUtils table, one row per licence string. The @Column annotations map each field to a
 * column of the same name. Both database methods go through MimiApplication.getDbManager(): save
 * writes a row with saveOrUpdate, and getByAutoLicense reads one back by its key. Both print and
 * swallow any exception, so neither ever throws to its caller.
 */
package com.elmerio.xichelapp.entity;

import com.elmerio.xichelapp.application.MimiApplication;
import java.io.Serializable;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The order details last entered for a car, kept in the local table "InsuranceOrderMsg" keyed by the car licence.
 */
@Table(name = "InsuranceOrderMsg")
public class InsuranceOrderMsg implements Serializable {

    /**
     * isId makes this the primary key, and autoGen = false means the database does not assign it,
     * so the caller supplies the licence string. saveOrUpdate uses this key to choose between
     * inserting a new row and updating an existing one.
     */
    @Column(name = "auto_license_string", isId = true, autoGen = false)
    private String auto_license_string;
    @Column(name = "owner_name")
    private String owner_name;
    /**
     * The certificate types are plain ints with no named values here, and an unset one is stored
     * as 0.
     */
    @Column(name = "owner_cert_type")
    private int owner_cert_type;
    @Column(name = "owner_cert_no")
    private String owner_cert_no;
    /**
     * name, cert_type and cert_no form a second identity set beside the owner_* fields; nothing in
     * this class links the two sets or copies one into the other.
     */
    @Column(name = "name")
    private String name;
    @Column(name = "cert_type")
    private int cert_type;
    @Column(name = "cert_no")
    private String cert_no;
    @Column(name = "address")
    private String address;
    @Column(name = "invoice")
    private String invoice;
    @Column(name = "orderPhone")
    private String orderPhone;
    @Column(name = "orderEmail")
    private String orderEmail;
    /**
     * Each region is held as a pair of a code and its display name (province/province_name,
     * city/city_name, district/district_name); the setters are separate, so nothing keeps a code
     * and its name in step.
     */
    @Column(name = "province")
    private String province;
    @Column(name = "province_name")
    private String province_name;
    @Column(name = "city")
    private String city;
    @Column(name = "city_name")
    private String city_name;
    @Column(name = "district")
    private String district;
    @Column(name = "district_name")
    private String district_name;
    /**
     * send_name and send_mobile are separate from orderPhone, and none of them is filled in from
     * another.
     */
    @Column(name = "send_name")
    private String send_name;
    @Column(name = "send_mobile")
    private String send_mobile;
    @Column(name = "remark")
    private String remark;

    public String getAuto_license_string() {
        return auto_license_string;
    }

    public void setAuto_license_string(String auto_license_string) {
        this.auto_license_string = auto_license_string;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public int getOwner_cert_type() {
        return owner_cert_type;
    }

    public void setOwner_cert_type(int owner_cert_type) {
        this.owner_cert_type = owner_cert_type;
    }

    public String getOwner_cert_no() {
        return owner_cert_no;
    }

    public void setOwner_cert_no(String owner_cert_no) {
        this.owner_cert_no = owner_cert_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCert_type() {
        return cert_type;
    }

    public void setCert_type(int cert_type) {
        this.cert_type = cert_type;
    }

    public String getCert_no() {
        return cert_no;
    }

    public void setCert_no(String cert_no) {
        this.cert_no = cert_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getOrderPhone() {
        return orderPhone;
    }

    public void setOrderPhone(String orderPhone) {
        this.orderPhone = orderPhone;
    }

    public String getOrderEmail() {
        return orderEmail;
    }

    public void setOrderEmail(String orderEmail) {
        this.orderEmail = orderEmail;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getSend_mobile() {
        return send_mobile;
    }

    public void setSend_mobile(String send_mobile) {
        this.send_mobile = send_mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** Stores msg, replacing the record of the same car. */
    public void save(InsuranceOrderMsg msg) {
        // Only the argument msg is written; the instance the method is called on is not read, so
        // any instance, even a blank one, can serve as the accessor. A failed write is printed and
        // dropped, and the caller gets no return value or exception to show it.
        try {
            MimiApplication.getDbManager().saveOrUpdate(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The stored record of the car with this licence, or null. */
    public InsuranceOrderMsg getByAutoLicense(String autoLicense) {
        try {
            // The lookup uses the auto_license_string key. Null comes back both when no row
            // matches and, through the catch, when the read throws, so a caller cannot tell "not
            // stored" from "read failed".
            return MimiApplication.getDbManager().findById(InsuranceOrderMsg.class, autoLicense);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
